/*
 * Reads and writes a payload error made of __typename, code and message. invoke pulls the three
 * fields from a ResponseReader through the shared RESPONSE_FIELDS table, Mapper exposes that read
 * as a ResponseFieldMapper, and marshaller writes the same three entries back in the same index
 * order.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class PayloadError(
  val __typename: String = "Core_PayloadError",
  val code: String?,
  val message: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@PayloadError.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@PayloadError.code)
    writer.writeString(RESPONSE_FIELDS[2], this@PayloadError.message)
  }

  companion object {
    /**
     * Only __typename is required; code and message are flagged optional and map to nullable
     * properties.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("code", "code", null, true, null),
        ResponseField.forString("message", "message", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment PayloadError on Core_PayloadError {\n" +
        "  __typename\n" +
        "  code\n" +
        "  message\n" +
        "}"

    operator fun invoke(reader: ResponseReader): PayloadError {
      // The !! throws if __typename is absent. A missing code or message just leaves that property
      // null.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val code = reader.readString(RESPONSE_FIELDS[1])
      val message = reader.readString(RESPONSE_FIELDS[2])
      return PayloadError(
        __typename = __typename,
        code = code,
        message = message
      )
    }

    fun Mapper(): ResponseFieldMapper<PayloadError> = ResponseFieldMapper { reader ->
      PayloadError(reader)
    }
  }
}
