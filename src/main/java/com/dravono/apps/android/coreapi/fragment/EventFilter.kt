/*
 * Converts the EventFilter GraphQL fragment between Apollo response readers and writers, for a
 * filter, its values and each value's path entries. EventFilter, Value and Path each keep a
 * companion with a RESPONSE_FIELDS table, an invoke(reader) that builds the object from that
 * table, and a Mapper() that wraps invoke. marshaller() writes the object back through the same
 * table. Reading goes top-down: EventFilter reads its list items as Value, and Value reads its
 * items as Path. Reads and writes address fields by index into the class's own table, so the
 * table, both methods and FRAGMENT_DEFINITION must change together.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_EventFilterDisplay
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * A filter as read from a response; only __typename, id and values are non-null, and invoke
 * enforces this with !! when it reads them.
 */
data class EventFilter(
  val __typename: String = "Core_EventFilter",
  val id: String,
  val name: String?,
  val displayName: String?,
  val display: Core_EventFilterDisplay?,
  val values: List<Value>
) {
  /**
   * Writes fields in the same index order that invoke reads them, so a field added here needs the
   * matching RESPONSE_FIELDS entry at the same position.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@EventFilter.__typename)
    // The table is typed as plain ResponseField, so the id entry is cast back to CustomTypeField
    // and written as the custom ID scalar.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@EventFilter.id)
    writer.writeString(RESPONSE_FIELDS[2], this@EventFilter.name)
    writer.writeString(RESPONSE_FIELDS[3], this@EventFilter.displayName)
    // The enum is written as its rawValue string; a null display writes null for the field.
    writer.writeString(RESPONSE_FIELDS[4], this@EventFilter.display?.rawValue)
    // Each item supplies its own marshaller, so a Value and its nested Path list are written
    // recursively inside this list.
    writer.writeList(RESPONSE_FIELDS[5], this@EventFilter.values) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
  }

  /**
   * One selectable value of a filter; the id property is filled from the aliased "_id" field
   * described in the Value table.
   */
  data class Value(
    val __typename: String = "Core_Values",
    val id: String,
    val value: String?,
    val name: String?,
    val color: String?,
    val path: List<Path>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Value.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Value.id)
      writer.writeString(RESPONSE_FIELDS[2], this@Value.value)
      writer.writeString(RESPONSE_FIELDS[3], this@Value.name)
      writer.writeString(RESPONSE_FIELDS[4], this@Value.color)
      writer.writeList(RESPONSE_FIELDS[5], this@Value.path) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    data class Path(
      val __typename: String = "Core_Path",
      val value: String?,
      val text: String?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Path.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@Path.value)
        writer.writeString(RESPONSE_FIELDS[2], this@Path.text)
      }

      companion object {
        /**
         * Only __typename is non-optional here, and it is the only Path field read with !!.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("value", "value", null, true, null),
            ResponseField.forString("text", "text", null, true, null)
        )

        /**
         * Reads the three fields in table order and throws if __typename is absent; value and text
         * stay null when missing.
         */
        operator fun invoke(reader: ResponseReader): Path {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val value = reader.readString(RESPONSE_FIELDS[1])
          val text = reader.readString(RESPONSE_FIELDS[2])
          return Path(
            __typename = __typename,
            value = value,
            text = text
          )
        }

        fun Mapper(): ResponseFieldMapper<Path> = ResponseFieldMapper { reader ->
          Path(reader)
        }
      }
    }

    companion object {
      /**
       * The id entry has response name "id" and field name "_id", mirroring the "id: _id" alias in
       * FRAGMENT_DEFINITION, so the reader looks up the key "id" in the response.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
          ResponseField.forString("value", "value", null, true, null),
          ResponseField.forString("name", "name", null, true, null),
          ResponseField.forString("color", "color", null, true, null),
          ResponseField.forList("path", "path", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Value {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A missing id throws here, because the property is non-null String.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val value = reader.readString(RESPONSE_FIELDS[2])
        val name = reader.readString(RESPONSE_FIELDS[3])
        val color = reader.readString(RESPONSE_FIELDS[4])
        // The path list itself may be absent and then stays null, but map { it!! } throws if any
        // item inside it is null; for example [Path, null] fails on the second item.
        val path = reader.readList<Path>(RESPONSE_FIELDS[5]) { reader ->
          reader.readObject<Path> { reader ->
            Path(reader)
          }
        }?.map { it!! }
        return Value(
          __typename = __typename,
          id = id,
          value = value,
          name = name,
          color = color,
          path = path
        )
      }

      fun Mapper(): ResponseFieldMapper<Value> = ResponseFieldMapper { reader ->
        Value(reader)
      }
    }
  }

  companion object {
    /**
     * Index order here is the contract for both invoke and marshaller: 0 __typename, 1 id, 2 name,
     * 3 displayName, 4 display, 5 values.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("displayName", "displayName", null, true, null),
        ResponseField.forEnum("display", "display", null, true, null),
        ResponseField.forList("values", "values", null, false, null)
    )

    /**
     * Query text for this fragment; its selections must list the same fields, alias and nesting as
     * the three RESPONSE_FIELDS tables.
     */
    val FRAGMENT_DEFINITION: String = "fragment EventFilter on Core_EventFilter {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  displayName\n" +
        "  display\n" +
        "  values {\n" +
        "    __typename\n" +
        "    id: _id\n" +
        "    value\n" +
        "    name\n" +
        "    color\n" +
        "    path {\n" +
        "      __typename\n" +
        "      value\n" +
        "      text\n" +
        "    }\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): EventFilter {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[2])
      val displayName = reader.readString(RESPONSE_FIELDS[3])
      // display arrives as a raw string and is converted with Core_EventFilterDisplay.safeValueOf;
      // when the string is null, the let is skipped and display stays null.
      val display = reader.readString(RESPONSE_FIELDS[4])?.let { Core_EventFilterDisplay.safeValueOf(it) }
      // values is required: the final !! throws if the list is missing, and map { it!! } throws on
      // any null item, so an empty list is the only way to have no values.
      val values = reader.readList<Value>(RESPONSE_FIELDS[5]) { reader ->
        reader.readObject<Value> { reader ->
          Value(reader)
        }
      }?.map { it!! }!!
      return EventFilter(
        __typename = __typename,
        id = id,
        name = name,
        displayName = displayName,
        display = display,
        values = values
      )
    }

    /**
     * Lets Apollo build an EventFilter from a reader by delegating to invoke.
     */
    fun Mapper(): ResponseFieldMapper<EventFilter> = ResponseFieldMapper { reader ->
      EventFilter(reader)
    }
  }
}
