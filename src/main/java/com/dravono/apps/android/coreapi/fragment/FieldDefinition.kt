/*
 * Models a GraphQL object that implements Core_FieldDefinitionInterface. It has a required id, an
 * optional name and placeholder, localized versions of both, and an optional Section.
 * invoke(reader) reads the fields in RESPONSE_FIELDS order; translation lists are read item by
 * item through NameTranslation or PlaceholderTranslation, and the section through Section.
 * marshaller() writes the same indexes back, so entries cast to ResponseField.CustomTypeField must
 * stay at the indexes where forCustomType creates them. Language values cross the boundary as raw
 * strings and become Core_LanguageEnum only on read.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_LanguageEnum
import com.dravono.apps.android.coreapi.type.CustomType

/**
 * Field definition model. id is the only non-null value besides __typename.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class FieldDefinition(
  val __typename: String = "Core_FieldDefinitionInterface",
  val id: String,
  val name: String?,
  val nameTranslations: List<NameTranslation>?,
  val placeholder: String?,
  val placeholderTranslations: List<PlaceholderTranslation>?,
  val section: Section?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@FieldDefinition.__typename)
    // The cast is valid because index 1 is built with forCustomType. Moving that entry would make
    // this line throw ClassCastException.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@FieldDefinition.id)
    writer.writeString(RESPONSE_FIELDS[2], this@FieldDefinition.name)
    // A null list goes to writeList as null, and value?.forEach writes no items. Otherwise each
    // translation is written as an object in list order.
    writer.writeList(RESPONSE_FIELDS[3], this@FieldDefinition.nameTranslations) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeString(RESPONSE_FIELDS[4], this@FieldDefinition.placeholder)
    // Same pattern as nameTranslations, using the PlaceholderTranslation marshaller for each item.
    writer.writeList(RESPONSE_FIELDS[5], this@FieldDefinition.placeholderTranslations) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeObject(RESPONSE_FIELDS[6], this@FieldDefinition.section?.marshaller())
  }

  /**
   * One localized name. Both the text and the language are optional.
   */
  data class NameTranslation(
    val __typename: String = "Core_NameTranslations",
    val value: String?,
    val language: Core_LanguageEnum?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@NameTranslation.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@NameTranslation.value)
      // The enum is written as its rawValue string, and a null language stays null.
      writer.writeString(RESPONSE_FIELDS[2], this@NameTranslation.language?.rawValue)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("value", "value", null, true, null),
          ResponseField.forEnum("language", "language", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): NameTranslation {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val value = reader.readString(RESPONSE_FIELDS[1])
        // The raw string is converted through Core_LanguageEnum.safeValueOf only when it is
        // non-null; a null language is kept as null.
        val language = reader.readString(RESPONSE_FIELDS[2])?.let { Core_LanguageEnum.safeValueOf(it) }
        return NameTranslation(
          __typename = __typename,
          value = value,
          language = language
        )
      }

      fun Mapper(): ResponseFieldMapper<NameTranslation> = ResponseFieldMapper { reader ->
        NameTranslation(reader)
      }
    }
  }

  /**
   * Localized placeholder with the same shape and handling as NameTranslation.
   */
  data class PlaceholderTranslation(
    val __typename: String = "Core_PlaceholderTranslations",
    val value: String?,
    val language: Core_LanguageEnum?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PlaceholderTranslation.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PlaceholderTranslation.value)
      writer.writeString(RESPONSE_FIELDS[2], this@PlaceholderTranslation.language?.rawValue)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("value", "value", null, true, null),
          ResponseField.forEnum("language", "language", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PlaceholderTranslation {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val value = reader.readString(RESPONSE_FIELDS[1])
        // Same conversion as in NameTranslation: only a non-null raw string reaches safeValueOf.
        val language = reader.readString(RESPONSE_FIELDS[2])?.let { Core_LanguageEnum.safeValueOf(it) }
        return PlaceholderTranslation(
          __typename = __typename,
          value = value,
          language = language
        )
      }

      fun Mapper(): ResponseFieldMapper<PlaceholderTranslation> = ResponseFieldMapper { reader ->
        PlaceholderTranslation(reader)
      }
    }
  }

  /**
   * The section the field belongs to. Its id is required and uses the ID custom type.
   */
  data class Section(
    val __typename: String = "Core_Section",
    val description: String?,
    val id: String,
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Section.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Section.description)
      // Index 2 of Section's array is the ID custom field, which makes this cast valid.
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@Section.id)
      writer.writeString(RESPONSE_FIELDS[3], this@Section.name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("description", "description", null, true, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forString("name", "name", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Section {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val description = reader.readString(RESPONSE_FIELDS[1])
        // readCustomType<String> reads the ID as a String, and !! makes a missing section id fail
        // the parse.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        val name = reader.readString(RESPONSE_FIELDS[3])
        return Section(
          __typename = __typename,
          description = description,
          id = id,
          name = name
        )
      }

      fun Mapper(): ResponseFieldMapper<Section> = ResponseFieldMapper { reader ->
        Section(reader)
      }
    }
  }

  companion object {
    /**
     * Index 1 is the ID custom type and indexes 3 and 5 are lists. marshaller and invoke both cast
     * or read by these positions.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forList("nameTranslations", "nameTranslations", null, true, null),
        ResponseField.forString("placeholder", "placeholder", null, true, null),
        ResponseField.forList("placeholderTranslations", "placeholderTranslations", null, true, null),
        ResponseField.forObject("section", "section", null, true, null)
    )

    /**
     * Selection text that matches RESPONSE_FIELDS. It has no fragment spreads, so nothing else
     * needs to be included for it to be valid.
     */
    val FRAGMENT_DEFINITION: String = "fragment FieldDefinition on Core_FieldDefinitionInterface {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  nameTranslations {\n" +
        "    __typename\n" +
        "    value\n" +
        "    language\n" +
        "  }\n" +
        "  placeholder\n" +
        "  placeholderTranslations {\n" +
        "    __typename\n" +
        "    value\n" +
        "    language\n" +
        "  }\n" +
        "  section {\n" +
        "    __typename\n" +
        "    description\n" +
        "    id\n" +
        "    name\n" +
        "  }\n" +
        "}"

    /**
     * Reads all seven fields in order. Only __typename and id are required.
     */
    operator fun invoke(reader: ResponseReader): FieldDefinition {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[2])
      // Each list element is read as an object. A null list gives null, but map { it!! } throws if
      // any single element is null, so a list never holds null entries.
      val nameTranslations = reader.readList<NameTranslation>(RESPONSE_FIELDS[3]) { reader ->
        reader.readObject<NameTranslation> { reader ->
          NameTranslation(reader)
        }
      }?.map { it!! }
      val placeholder = reader.readString(RESPONSE_FIELDS[4])
      // Same rule as nameTranslations: a null list is kept, and a null item fails the parse.
      val placeholderTranslations = reader.readList<PlaceholderTranslation>(RESPONSE_FIELDS[5]) { reader ->
        reader.readObject<PlaceholderTranslation> { reader ->
          PlaceholderTranslation(reader)
        }
      }?.map { it!! }
      // The section stays null when the response has no section object.
      val section = reader.readObject<Section>(RESPONSE_FIELDS[6]) { reader ->
        Section(reader)
      }
      return FieldDefinition(
        __typename = __typename,
        id = id,
        name = name,
        nameTranslations = nameTranslations,
        placeholder = placeholder,
        placeholderTranslations = placeholderTranslations,
        section = section
      )
    }

    /**
     * Mapper wrapper around invoke for APIs that expect a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<FieldDefinition> = ResponseFieldMapper { reader ->
      FieldDefinition(reader)
    }
  }
}
