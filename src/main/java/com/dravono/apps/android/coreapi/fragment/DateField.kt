/*
 * Maps a GraphQL fragment over Core_DateField between Apollo's response reader and writer and a
 * tree of Kotlin data classes. Reading starts at the companion invoke, which reads each
 * RESPONSE_FIELDS entry in turn and descends into Value and Definition through their own invoke
 * functions. Writing goes the other way through marshaller(), which emits the same entries by the
 * same indexes. Each class keeps its own private RESPONSE_FIELDS array, so a class's reader and
 * writer must stay in step with that array. Definition has no fields of its own beyond __typename
 * and takes the rest from the FieldDefinition fragment, read from the same JSON object.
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
data class DateField(
  val __typename: String = "Core_DateField",
  val id: String,
  val name: String?,
  val value: Value?,
  val definition: Definition?
) {
  /**
   * Writes the fields in array order. The id entry is cast to CustomTypeField because
   * forCustomType built it, so reordering RESPONSE_FIELDS without updating these indexes would
   * write values under the wrong keys or fail the cast.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@DateField.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@DateField.id)
    writer.writeString(RESPONSE_FIELDS[2], this@DateField.name)
    writer.writeObject(RESPONSE_FIELDS[3], this@DateField.value?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[4], this@DateField.definition?.marshaller())
  }

  data class Value(
    val __typename: String = "Core_AggregationValue",
    val date: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Value.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Value.date)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("date", "date", null, true, CustomType.CORE_DATETIME, null)
      )

      operator fun invoke(reader: ResponseReader): Value {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // date is marked optional in its ResponseField, so there is no !! here and a missing date
        // stays null.
        val date = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
        return Value(
          __typename = __typename,
          date = date
        )
      }

      fun Mapper(): ResponseFieldMapper<Value> = ResponseFieldMapper { reader ->
        Value(reader)
      }
    }
  }

  data class Definition(
    val __typename: String = "Core_FieldDefinitionInterface",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Definition.__typename)
      // The fragment's fields go into the same writer as __typename, not into a nested object.
      // This mirrors how Definition.invoke reads them from the same reader.
      this@Definition.fragments.marshaller().marshal(writer)
    }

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
          // This fragment entry has no type condition, so it applies to any type. The !! asserts
          // that the reader produced a FieldDefinition and throws if it returned null.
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
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Definition {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from this same reader, because the ...FieldDefinition spread places its
        // fields in the definition object itself.
        val fragments = Fragments(reader)
        return Definition(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Definition> = ResponseFieldMapper { reader ->
        Definition(reader)
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forObject("value", "value", null, true, null),
        ResponseField.forObject("definition", "definition", null, true, null)
    )

    /**
     * Query text for this fragment. Its selections must line up with the RESPONSE_FIELDS of this
     * class and its nested classes, and under GraphQL rules any document using it must also define
     * the FieldDefinition fragment it spreads.
     */
    val FRAGMENT_DEFINITION: String = "fragment DateField on Core_DateField {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  value {\n" +
        "    __typename\n" +
        "    date\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): DateField {
      // __typename and id are non-optional, so !! turns a missing value into a
      // NullPointerException rather than a half-built DateField. name, value and definition stay
      // nullable.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[2])
      val value = reader.readObject<Value>(RESPONSE_FIELDS[3]) { reader ->
        Value(reader)
      }
      val definition = reader.readObject<Definition>(RESPONSE_FIELDS[4]) { reader ->
        Definition(reader)
      }
      return DateField(
        __typename = __typename,
        id = id,
        name = name,
        value = value,
        definition = definition
      )
    }

    /**
     * Wraps invoke for APIs that take a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<DateField> = ResponseFieldMapper { reader ->
      DateField(reader)
    }
  }
}
