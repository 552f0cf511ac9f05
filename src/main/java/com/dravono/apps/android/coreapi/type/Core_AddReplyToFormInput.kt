/*
 * Holds a form id and its replies as a GraphQL input object; marshalling always writes both
 * fields, the id as the ID custom scalar and each reply through its own marshaller in list order.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_AddReplyToFormInput(
  val formId: String,
  val replies: List<Core_ReplyFormFieldInput>
) : InputType {
  override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      writer.writeCustom("formId", CustomType.ID, formId)
      writer.writeList("replies") { listItemWriter -> replies.forEach { listItemWriter.writeObject(it.marshaller()) } }
    }
  }
}
