/*
 * Sends one form answer: a required field ID and a required value string.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_ReplyFormFieldInput(
  val fieldId: String,
  val value: String
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeCustom("fieldId", CustomType.ID, this@Core_ReplyFormFieldInput.fieldId)
    writer.writeString("value", this@Core_ReplyFormFieldInput.value)
  }
}
