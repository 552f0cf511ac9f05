/*
 * Holds an optional text answer and writes it under "value" only when the Input was set.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_CustomFieldTextInput(
  val value: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_CustomFieldTextInput.value.defined) {
      writer.writeString("value", this@Core_CustomFieldTextInput.value.value)
    }
  }
}
