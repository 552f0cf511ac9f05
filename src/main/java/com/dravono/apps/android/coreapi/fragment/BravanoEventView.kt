/*
 * Reads and writes the BravanoEventView fragment on Core_EventExhibitorListView, which holds only
 * __typename and an id of the ID custom scalar. invoke reads both fields through RESPONSE_FIELDS
 * in order and rejects null values. marshaller writes them back at the same indices.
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
data class BravanoEventView(
  val __typename: String = "Core_EventExhibitorListView",
  val id: String
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@BravanoEventView.__typename)
    // The cast to CustomTypeField holds because index 1 is created with forCustomType. writeCustom
    // needs that type to know which custom scalar it is writing.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@BravanoEventView.id)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment BravanoEventView on Core_EventExhibitorListView {\n" +
        "  __typename\n" +
        "  id\n" +
        "}"

    operator fun invoke(reader: ResponseReader): BravanoEventView {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // A null id from the reader throws here instead of producing an object, since id is
      // non-nullable and has no default.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      return BravanoEventView(
        __typename = __typename,
        id = id
      )
    }

    fun Mapper(): ResponseFieldMapper<BravanoEventView> = ResponseFieldMapper { reader ->
      BravanoEventView(reader)
    }
  }
}
