/*
 * Maps the select-option value fragment, a typename plus optional text and value strings, between
 * Apollo readers and a Kotlin data class. The companion invoke reads the three fields, and
 * marshaller writes them back in the same RESPONSE_FIELDS order. SelectFieldDefinition embeds it
 * through its Fragments holder.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class SelectOptionsValue(
  val __typename: String = "Core_SelectOptionsValue",
  val text: String?,
  val value: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@SelectOptionsValue.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@SelectOptionsValue.text)
    writer.writeString(RESPONSE_FIELDS[2], this@SelectOptionsValue.value)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("text", "text", null, true, null),
        ResponseField.forString("value", "value", null, true, null)
    )

    /**
     * Contains no fragment spreads, so it stands on its own; any document that uses the spread
     * ...SelectOptionsValue needs this text included.
     */
    val FRAGMENT_DEFINITION: String = "fragment SelectOptionsValue on Core_SelectOptionsValue {\n" +
        "  __typename\n" +
        "  text\n" +
        "  value\n" +
        "}"

    /**
     * Only the typename is required; text and value may each be null independently, so an option
     * with a null text and a value of "x" parses without error.
     */
    operator fun invoke(reader: ResponseReader): SelectOptionsValue {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val text = reader.readString(RESPONSE_FIELDS[1])
      val value = reader.readString(RESPONSE_FIELDS[2])
      return SelectOptionsValue(
        __typename = __typename,
        text = text,
        value = value
      )
    }

    fun Mapper(): ResponseFieldMapper<SelectOptionsValue> = ResponseFieldMapper { reader ->
      SelectOptionsValue(reader)
    }
  }
}
