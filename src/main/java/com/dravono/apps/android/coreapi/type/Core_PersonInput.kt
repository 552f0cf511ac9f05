/*
 * Describes a person's contact details, with every field optional. The marshaller writes each set
 * string field, then the phone number list, in declaration order. Unset fields are left out
 * entirely, so a caller can send just a subset.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_PersonInput(
  val firstName: Input<String> = Input.absent(),
  val lastName: Input<String> = Input.absent(),
  val email: Input<String> = Input.absent(),
  val position: Input<String> = Input.absent(),
  val company: Input<String> = Input.absent(),
  val website: Input<String> = Input.absent(),
  val phoneNumbers: Input<List<Core_PhoneNumberInput?>?> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_PersonInput.firstName.defined) {
      // A field set to null still reaches writeString, as null, and is not skipped.
      writer.writeString("firstName", this@Core_PersonInput.firstName.value)
    }
    if (this@Core_PersonInput.lastName.defined) {
      writer.writeString("lastName", this@Core_PersonInput.lastName.value)
    }
    if (this@Core_PersonInput.email.defined) {
      writer.writeString("email", this@Core_PersonInput.email.value)
    }
    if (this@Core_PersonInput.position.defined) {
      writer.writeString("position", this@Core_PersonInput.position.value)
    }
    if (this@Core_PersonInput.company.defined) {
      writer.writeString("company", this@Core_PersonInput.company.value)
    }
    if (this@Core_PersonInput.website.defined) {
      writer.writeString("website", this@Core_PersonInput.website.value)
    }
    if (this@Core_PersonInput.phoneNumbers.defined) {
      // phoneNumbers allows both a null list and null items. A null list passes a null ListWriter,
      // and writeObject is called for every item, so a null item passes a null marshaller.
      writer.writeList("phoneNumbers", this@Core_PersonInput.phoneNumbers.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeObject(it?.marshaller()) }
          }
        })
    }
  }
}
