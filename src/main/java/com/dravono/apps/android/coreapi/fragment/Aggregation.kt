/*
 * Models the Aggregation GraphQL fragment as Kotlin objects: the companion `invoke` functions
 * build them from a ResponseReader, and `marshaller` writes them back through a
 * ResponseFieldMarshaller. Reading and writing both index a private RESPONSE_FIELDS array by
 * position, so each class's array order must match both functions. The polymorphic `value`
 * selection is split into two type-conditioned fragments. The reader fills whichever variant's
 * condition matches the returned `__typename` and leaves the other null.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.CustomType

/**
 * Each property matches one selection in FRAGMENT_DEFINITION; all except `__typename` have no
 * default and must come from the response.
 */
data class Aggregation(
  val __typename: String = "Core_Aggregation",
  val aggregationId: String,
  val size: Int,
  val value: Value
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // The cast is valid only because index 1 is built with forCustomType; reordering
    // RESPONSE_FIELDS would make it throw ClassCastException.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, aggregationId)
    writer.writeInt(RESPONSE_FIELDS[2], size)
    // The nested object serialises itself, so `value` must already hold a complete Value.
    writer.writeObject(RESPONSE_FIELDS[3], value.marshaller())
  }

  @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
  data class Value(
    val __typename: String = "Core_AggregationValue",
    val asCore_AggregationDateValue: AsCore_AggregationDateValue?,
    val asCore_AggregationTextValue: AsCore_AggregationTextValue?
  ) {
    /**
     * Both variant marshallers are handed to writeFragment, so the variant that was read writes
     * its own fields after the shared `__typename`.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeFragment(asCore_AggregationDateValue?.marshaller())
      writer.writeFragment(asCore_AggregationTextValue?.marshaller())
    }

    companion object {
      /**
       * For a value whose `__typename` is "Core_AggregationTextValue", the date fragment reads as
       * null and the text fragment is populated; `!!` turns a missing `__typename` into a
       * NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): Value {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val asCore_AggregationDateValue = reader.readFragment(RESPONSE_FIELDS[1]) { reader ->
          AsCore_AggregationDateValue.invoke(reader) }
        val asCore_AggregationTextValue = reader.readFragment(RESPONSE_FIELDS[2]) { reader ->
          AsCore_AggregationTextValue.invoke(reader) }
        return Value(
          __typename = __typename,
          asCore_AggregationDateValue = asCore_AggregationDateValue,
          asCore_AggregationTextValue = asCore_AggregationTextValue
        )
      }

      fun Mapper(): ResponseFieldMapper<Value> = ResponseFieldMapper { reader ->
        Value.invoke(reader) }

      /**
       * All three entries share the response name `__typename`; entries 1 and 2 differ only by
       * their type condition, which decides which fragment is read.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString(
          "__typename",
          "__typename",
          null,
          false,
          null
        ),
          ResponseField.forFragment("__typename", "__typename",
          listOf(ResponseField.Condition.typeCondition(arrayOf("Core_AggregationDateValue")))),
          ResponseField.forFragment("__typename", "__typename",
          listOf(ResponseField.Condition.typeCondition(arrayOf("Core_AggregationTextValue"))))
      )
    }
  }

  /**
   * A common type for both variants, so a caller can hold either one and still marshal it.
   */
  interface ValueCore_AggregationValue {
    fun marshaller(): ResponseFieldMarshaller
  }

  @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
  data class AsCore_AggregationDateValue(
    val __typename: String = "Core_AggregationDateValue",
    val date: String
  ) : ValueCore_AggregationValue {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, date)
    }

    companion object {
      operator fun invoke(reader: ResponseReader): AsCore_AggregationDateValue {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The custom field is read as Any and cast to String, so this succeeds only while the
        // CORE_DATETIME mapping yields a String.
        val date = reader.readCustomType<Any>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!! as String
        return AsCore_AggregationDateValue(
          __typename = __typename,
          date = date
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_AggregationDateValue> = ResponseFieldMapper { reader ->
        AsCore_AggregationDateValue.invoke(reader) }

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString(
          "__typename",
          "__typename",
          null,
          false,
          null
        ),
          ResponseField.forCustomType(
          "date",
          "date",
          null,
          false,
          CustomType.CORE_DATETIME,
          null
        )
      )
    }
  }

  @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
  data class AsCore_AggregationTextValue(
    val __typename: String = "Core_AggregationTextValue",
    val text: String
  ) : ValueCore_AggregationValue {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], text)
    }

    companion object {
      operator fun invoke(reader: ResponseReader): AsCore_AggregationTextValue {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // `text` is declared non-null in RESPONSE_FIELDS; a missing value fails here rather than
        // producing a partial object.
        val text = reader.readString(RESPONSE_FIELDS[1])!!
        return AsCore_AggregationTextValue(
          __typename = __typename,
          text = text
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_AggregationTextValue> = ResponseFieldMapper { reader ->
        AsCore_AggregationTextValue.invoke(reader) }

      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString(
          "__typename",
          "__typename",
          null,
          false,
          null
        ),
          ResponseField.forString(
          "text",
          "text",
          null,
          false,
          null
        )
      )
    }
  }

  companion object {
    /**
     * Reads the four fields in RESPONSE_FIELDS order and delegates the nested object to
     * Value.invoke; each `!!` makes an absent field throw instead of returning an incomplete
     * Aggregation.
     */
    operator fun invoke(reader: ResponseReader): Aggregation {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // aggregationId arrives through the ID custom type and is cast to String, which holds only
      // if that type is mapped to String.
      val aggregationId = reader.readCustomType<Any>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!! as
          String
      val size = reader.readInt(RESPONSE_FIELDS[2])!!
      val value = reader.readObject(RESPONSE_FIELDS[3]) { reader ->
        Value.invoke(reader) }!!
      return Aggregation(
        __typename = __typename,
        aggregationId = aggregationId,
        size = size,
        value = value
      )
    }

    /**
     * Wraps invoke for APIs that expect a ResponseFieldMapper rather than a direct call.
     */
    fun Mapper(): ResponseFieldMapper<Aggregation> = ResponseFieldMapper{ reader ->
      Aggregation.invoke(reader) }

    /**
     * The GraphQL text that requests these fields; its selections must stay in step with the
     * RESPONSE_FIELDS arrays here and in the nested classes.
     */
    val FRAGMENT_DEFINITION: String =
        "fragment Aggregation on Core_Aggregation {\n" +
        "  __typename\n" +
        "  aggregationId\n" +
        "  size\n" +
        "  value {\n" +
        "    __typename\n" +
        "    ... on Core_AggregationDateValue {\n" +
        "      date\n" +
        "    }\n" +
        "    ... on Core_AggregationTextValue {\n" +
        "      text\n" +
        "    }\n" +
        "  }\n" +
        "}"

    /**
     * The positions are fixed: 0 is `__typename`, 1 is aggregationId, 2 is size and 3 is value;
     * both invoke and marshaller rely on them.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
        "__typename",
        "__typename",
        null,
        false,
        null
      ),
        ResponseField.forCustomType(
        "aggregationId",
        "aggregationId",
        null,
        false,
        CustomType.ID,
        null
      ),
        ResponseField.forInt(
        "size",
        "size",
        null,
        false,
        null
      ),
        ResponseField.forObject(
        "value",
        "value",
        null,
        false,
        null
      )
    )
  }
}
