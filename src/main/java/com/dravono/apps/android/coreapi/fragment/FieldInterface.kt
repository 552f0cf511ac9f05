/*
 * Converts one Core_FieldInterface GraphQL object, together with its nested Section, between an
 * Apollo ResponseReader or writer and an immutable Kotlin value. Reading starts at the companion's
 * invoke, which pulls each field through its RESPONSE_FIELDS entry and builds the data class.
 * marshaller() walks the same entries to write the value back. Both directions address fields by
 * array index, so the order of RESPONSE_FIELDS, the reads in invoke and the writes in marshaller
 * must stay in step.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class FieldInterface(
  val __typename: String = "Core_FieldInterface",
  val id: String,
  val name: String?,
  val isEditable: Boolean?,
  val section: Section?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@FieldInterface.__typename)
    // id is declared with CustomType.ID, so it goes through writeCustom, and the cast works only
    // while index 1 stays a custom-type entry.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@FieldInterface.id)
    writer.writeString(RESPONSE_FIELDS[2], this@FieldInterface.name)
    writer.writeBoolean(RESPONSE_FIELDS[3], this@FieldInterface.isEditable)
    // A null section passes null here instead of calling Section.marshaller().
    writer.writeObject(RESPONSE_FIELDS[4], this@FieldInterface.section?.marshaller())
  }

  data class Section(
    val __typename: String = "Core_Section",
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Section.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Section.name)
    }

    companion object {
      /**
       * Section keeps its own private RESPONSE_FIELDS, and inside Section this array shadows the
       * outer one, so its indexes 0 and 1 are local to Section.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Section {
        // __typename is non-nullable in its entry, so !! throws a NullPointerException rather than
        // building a Section without it.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val name = reader.readString(RESPONSE_FIELDS[1])
        return Section(
          __typename = __typename,
          name = name
        )
      }

      fun Mapper(): ResponseFieldMapper<Section> = ResponseFieldMapper { reader ->
        Section(reader)
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forBoolean("isEditable", "isEditable", null, true, null),
        ResponseField.forObject("section", "section", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment FieldInterface on Core_FieldInterface {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  isEditable\n" +
        "  section {\n" +
        "    __typename\n" +
        "    name\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): FieldInterface {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // id is read as a custom type with String as the target. Like __typename, it is required,
      // and !! throws when it is absent. name, isEditable and section simply stay null when the
      // response omits them.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[2])
      val isEditable = reader.readBoolean(RESPONSE_FIELDS[3])
      // The nested object is parsed by Section's own invoke. The lambda's reader, which shadows
      // the outer one, reads that nested object.
      val section = reader.readObject<Section>(RESPONSE_FIELDS[4]) { reader ->
        Section(reader)
      }
      return FieldInterface(
        __typename = __typename,
        id = id,
        name = name,
        isEditable = isEditable,
        section = section
      )
    }

    fun Mapper(): ResponseFieldMapper<FieldInterface> = ResponseFieldMapper { reader ->
      FieldInterface(reader)
    }
  }
}
