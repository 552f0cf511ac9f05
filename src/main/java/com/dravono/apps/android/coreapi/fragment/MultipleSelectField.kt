/*
 * Maps a GraphQL fragment on Core_MultipleSelectField to nested Kotlin data classes and back,
 * using the Apollo response reader and writer. Each class's companion invoke(reader) reads fields
 * in the order of its private RESPONSE_FIELDS array and builds the instance. Its marshaller()
 * writes the same fields through the same indexes, so that array order is the contract both
 * directions share. Parsing descends from the top-level values list and definition object into
 * Value, Definition, SelectOption and Translation. The shared FieldDefinition fragment is read
 * from the same reader level as Definition's own fields.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_LanguageEnum
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * values and definition are nullable because their response fields are declared optional;
 * __typename has a default, but invoke always passes the string it read.
 */
data class MultipleSelectField(
  val __typename: String = "Core_MultipleSelectField",
  val values: List<Value>?,
  val definition: Definition?
) {
  /**
   * Writes the three fields in RESPONSE_FIELDS order. A null values list skips the per-item loop,
   * and a null definition hands writeObject a null marshaller, so neither is dereferenced.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@MultipleSelectField.__typename)
    writer.writeList(RESPONSE_FIELDS[1], this@MultipleSelectField.values) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeObject(RESPONSE_FIELDS[2], this@MultipleSelectField.definition?.marshaller())
  }

  /**
   * One selected entry; id is the only required field besides __typename, and it is read and
   * written as the ID custom type.
   */
  data class Value(
    val __typename: String = "Core_Values",
    val id: String,
    val text: String?,
    val value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Value.__typename)
      // The cast holds because index 1 is built with forCustomType; if the array is reordered so
      // another kind of field sits at index 1, this cast and the one in invoke throw
      // ClassCastException.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Value.id)
      writer.writeString(RESPONSE_FIELDS[2], this@Value.text)
      writer.writeString(RESPONSE_FIELDS[3], this@Value.value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forString("text", "text", null, true, null),
          ResponseField.forString("value", "value", null, true, null)
      )

      /**
       * A missing or null __typename or id throws NullPointerException through the !! operators,
       * while text and value may come back null.
       */
      operator fun invoke(reader: ResponseReader): Value {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val text = reader.readString(RESPONSE_FIELDS[2])
        val value = reader.readString(RESPONSE_FIELDS[3])
        return Value(
          __typename = __typename,
          id = id,
          text = text,
          value = value
        )
      }

      fun Mapper(): ResponseFieldMapper<Value> = ResponseFieldMapper { reader ->
        Value(reader)
      }
    }
  }

  /**
   * Holds the inline fields selected under definition and, in fragments, the FieldDefinition
   * fragment spread; both are read from the same response object.
   */
  data class Definition(
    val __typename: String = "Core_FieldDefinitionInterface",
    val maxChoices: Int?,
    val selectOptions: List<SelectOption>?,
    val fragments: Fragments
  ) {
    /**
     * The fragment is marshalled into the same writer after the inline fields, so its fields land
     * in this object rather than a nested one, matching how invoke reads them.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Definition.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@Definition.maxChoices)
      writer.writeList(RESPONSE_FIELDS[2], this@Definition.selectOptions) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      this@Definition.fragments.marshaller().marshal(writer)
    }

    /**
     * One choice offered by the definition, with optional per-language translations.
     */
    data class SelectOption(
      val __typename: String = "Core_SelectOptions",
      val text: String?,
      val value: String?,
      val translations: List<Translation>?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@SelectOption.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@SelectOption.text)
        writer.writeString(RESPONSE_FIELDS[2], this@SelectOption.value)
        writer.writeList(RESPONSE_FIELDS[3], this@SelectOption.translations) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value.marshaller())}
        }
      }

      /**
       * language travels as its raw string: marshaller writes rawValue and invoke converts through
       * Core_LanguageEnum.safeValueOf, with a null string staying null.
       */
      data class Translation(
        val __typename: String = "Core_Translations",
        val language: Core_LanguageEnum?,
        val value: String?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@Translation.__typename)
          writer.writeString(RESPONSE_FIELDS[1], this@Translation.language?.rawValue)
          writer.writeString(RESPONSE_FIELDS[2], this@Translation.value)
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forEnum("language", "language", null, true, null),
              ResponseField.forString("value", "value", null, true, null)
          )

          operator fun invoke(reader: ResponseReader): Translation {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val language = reader.readString(RESPONSE_FIELDS[1])?.let { Core_LanguageEnum.safeValueOf(it) }
            val value = reader.readString(RESPONSE_FIELDS[2])
            return Translation(
              __typename = __typename,
              language = language,
              value = value
            )
          }

          fun Mapper(): ResponseFieldMapper<Translation> = ResponseFieldMapper { reader ->
            Translation(reader)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("text", "text", null, true, null),
            ResponseField.forString("value", "value", null, true, null),
            ResponseField.forList("translations", "translations", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): SelectOption {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val text = reader.readString(RESPONSE_FIELDS[1])
          val value = reader.readString(RESPONSE_FIELDS[2])
          // An absent list stays null, but a null element inside a present list fails the it!! map
          // with NullPointerException; for example, [A, null] throws, while [] gives an empty
          // list.
          val translations = reader.readList<Translation>(RESPONSE_FIELDS[3]) { reader ->
            reader.readObject<Translation> { reader ->
              Translation(reader)
            }
          }?.map { it!! }
          return SelectOption(
            __typename = __typename,
            text = text,
            value = value,
            translations = translations
          )
        }

        fun Mapper(): ResponseFieldMapper<SelectOption> = ResponseFieldMapper { reader ->
          SelectOption(reader)
        }
      }
    }

    /**
     * Wraps the FieldDefinition fragment so it can be read from and written into the enclosing
     * object without a field name of its own.
     */
    data class Fragments(
      val fieldDefinition: FieldDefinition
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.fieldDefinition.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! makes FieldDefinition mandatory: if readFragment yields null, the whole
          // Definition read fails with NullPointerException.
          val fieldDefinition = reader.readFragment<FieldDefinition>(RESPONSE_FIELDS[0]) { reader ->
            FieldDefinition(reader)
          }!!
          return Fragments(
            fieldDefinition = fieldDefinition
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      /**
       * Only the inline fields are listed here; the fragment's fields are left to
       * Fragments(reader), which invoke calls with the same reader after these three reads.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("maxChoices", "maxChoices", null, true, null),
          ResponseField.forList("selectOptions", "selectOptions", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Definition {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val maxChoices = reader.readInt(RESPONSE_FIELDS[1])
        val selectOptions = reader.readList<SelectOption>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<SelectOption> { reader ->
            SelectOption(reader)
          }
        }?.map { it!! }
        // Reading the fragment last, with the same reader, keeps the order aligned with
        // marshaller, which writes the fragment after the inline fields.
        val fragments = Fragments(reader)
        return Definition(
          __typename = __typename,
          maxChoices = maxChoices,
          selectOptions = selectOptions,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Definition> = ResponseFieldMapper { reader ->
        Definition(reader)
      }
    }
  }

  companion object {
    /**
     * Index 1 is a list and index 2 an object, and both are flagged optional, which is why values
     * and definition are nullable.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("values", "values", null, true, null),
        ResponseField.forObject("definition", "definition", null, true, null)
    )

    /**
     * Query text for this fragment. The ...FieldDefinition spread is what Definition.Fragments
     * parses, so any selection added here also needs a RESPONSE_FIELDS entry and a read to reach
     * the data classes.
     */
    val FRAGMENT_DEFINITION: String = "fragment MultipleSelectField on Core_MultipleSelectField {\n" +
        "  __typename\n" +
        "  values {\n" +
        "    __typename\n" +
        "    id\n" +
        "    text\n" +
        "    value\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "    maxChoices\n" +
        "    selectOptions {\n" +
        "      __typename\n" +
        "      text\n" +
        "      value\n" +
        "      translations {\n" +
        "        __typename\n" +
        "        language\n" +
        "        value\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "}"

    /**
     * Reads __typename first, then the values list item by item through Value(reader), then the
     * definition object through Definition(reader); a null definition object stays null.
     */
    operator fun invoke(reader: ResponseReader): MultipleSelectField {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val values = reader.readList<Value>(RESPONSE_FIELDS[1]) { reader ->
        reader.readObject<Value> { reader ->
          Value(reader)
        }
      }?.map { it!! }
      val definition = reader.readObject<Definition>(RESPONSE_FIELDS[2]) { reader ->
        Definition(reader)
      }
      return MultipleSelectField(
        __typename = __typename,
        values = values,
        definition = definition
      )
    }

    /**
     * Mapper only adapts invoke to the ResponseFieldMapper interface; the nested Mapper functions
     * follow the same pattern.
     */
    fun Mapper(): ResponseFieldMapper<MultipleSelectField> = ResponseFieldMapper { reader ->
      MultipleSelectField(reader)
    }
  }
}
