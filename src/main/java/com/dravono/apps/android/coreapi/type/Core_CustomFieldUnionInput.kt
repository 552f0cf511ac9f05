/*
 * Builds one custom field answer from a required field ID plus five optional typed inputs, each
 * nested one serialized by its own marshaller. The marshaller writes customFieldId first, then
 * every input that was set, in declaration order. Nothing here limits how many inputs are set, so
 * setting both textInput and numberInput sends both.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_CustomFieldUnionInput(
  val customFieldId: String,
  val choiceInput: Input<Core_CustomFieldChoicesInput> = Input.absent(),
  val textInput: Input<Core_CustomFieldTextInput> = Input.absent(),
  val textsInput: Input<List<Core_CustomFieldTextsInput>> = Input.absent(),
  val numberInput: Input<Core_CustomFieldNumberInput> = Input.absent(),
  val dateInput: Input<Core_CustomFieldDateInput> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeCustom("customFieldId", CustomType.ID, this@Core_CustomFieldUnionInput.customFieldId)
    if (this@Core_CustomFieldUnionInput.choiceInput.defined) {
      // Nested objects are written by passing the child's marshaller to writeObject, so an input
      // set to null passes a null marshaller.
      writer.writeObject("choiceInput", this@Core_CustomFieldUnionInput.choiceInput.value?.marshaller())
    }
    if (this@Core_CustomFieldUnionInput.textInput.defined) {
      writer.writeObject("textInput", this@Core_CustomFieldUnionInput.textInput.value?.marshaller())
    }
    if (this@Core_CustomFieldUnionInput.textsInput.defined) {
      // textsInput is a list of objects, so each element's marshaller becomes one list item, in
      // list order.
      writer.writeList("textsInput", this@Core_CustomFieldUnionInput.textsInput.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeObject(it.marshaller()) }
          }
        })
    }
    if (this@Core_CustomFieldUnionInput.numberInput.defined) {
      writer.writeObject("numberInput", this@Core_CustomFieldUnionInput.numberInput.value?.marshaller())
    }
    if (this@Core_CustomFieldUnionInput.dateInput.defined) {
      writer.writeObject("dateInput", this@Core_CustomFieldUnionInput.dateInput.value?.marshaller())
    }
  }
}
