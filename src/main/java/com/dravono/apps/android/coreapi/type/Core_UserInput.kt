/*
 * Describes a user profile in which every field is optional; the marshaller writes only the fields
 * whose Input was set, in declaration order. Plain strings are written directly. Addresses, phone
 * numbers and social links are lists of nested input objects, each item serialized by its own
 * marshaller. The language is sent as its raw string, preferences as one nested object, and the
 * looking-for tags as a list of strings. Because unset fields are left out, a caller can send only
 * the fields it wants to change.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_UserInput(
  val firstName: Input<String> = Input.absent(),
  val lastName: Input<String> = Input.absent(),
  val email: Input<String> = Input.absent(),
  val occupation: Input<String> = Input.absent(),
  val imageUrl: Input<String> = Input.absent(),
  val company: Input<String> = Input.absent(),
  val companyUrl: Input<String> = Input.absent(),
  val address: Input<List<Core_AddressInput>> = Input.absent(),
  val phoneNumbers: Input<List<Core_PhoneNumberInput>> = Input.absent(),
  val socialMedia: Input<List<Core_SocialNetworkInput>> = Input.absent(),
  val bio: Input<String> = Input.absent(),
  val language: Input<Core_LanguageEnum> = Input.absent(),
  val userPreferences: Input<Core_UserPreferencesInput> = Input.absent(),
  val lookingForTags: Input<List<String>> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_UserInput.firstName.defined) {
      // Every string field below follows this pattern: set to null is written as null, while
      // absent is left out.
      writer.writeString("firstName", this@Core_UserInput.firstName.value)
    }
    if (this@Core_UserInput.lastName.defined) {
      writer.writeString("lastName", this@Core_UserInput.lastName.value)
    }
    if (this@Core_UserInput.email.defined) {
      writer.writeString("email", this@Core_UserInput.email.value)
    }
    if (this@Core_UserInput.occupation.defined) {
      writer.writeString("occupation", this@Core_UserInput.occupation.value)
    }
    if (this@Core_UserInput.imageUrl.defined) {
      writer.writeString("imageUrl", this@Core_UserInput.imageUrl.value)
    }
    if (this@Core_UserInput.company.defined) {
      writer.writeString("company", this@Core_UserInput.company.value)
    }
    if (this@Core_UserInput.companyUrl.defined) {
      writer.writeString("companyUrl", this@Core_UserInput.companyUrl.value)
    }
    // The address, phone number and social media lists all write each element as an object item
    // through its marshaller, keeping list order, and a list set to null passes a null ListWriter.
    if (this@Core_UserInput.address.defined) {
      writer.writeList("address", this@Core_UserInput.address.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeObject(it.marshaller()) }
          }
        })
    }
    // These Core_PhoneNumberInput items are non-null, unlike in Core_PersonInput, so each item
    // always supplies a marshaller.
    if (this@Core_UserInput.phoneNumbers.defined) {
      writer.writeList("phoneNumbers", this@Core_UserInput.phoneNumbers.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeObject(it.marshaller()) }
          }
        })
    }
    if (this@Core_UserInput.socialMedia.defined) {
      writer.writeList("socialMedia", this@Core_UserInput.socialMedia.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeObject(it.marshaller()) }
          }
        })
    }
    if (this@Core_UserInput.bio.defined) {
      writer.writeString("bio", this@Core_UserInput.bio.value)
    }
    if (this@Core_UserInput.language.defined) {
      // language is sent through rawValue, so EN_US writes "en_US", not its constant name.
      writer.writeString("language", this@Core_UserInput.language.value?.rawValue)
    }
    if (this@Core_UserInput.userPreferences.defined) {
      // userPreferences is written as one nested object, and set to null it passes a null
      // marshaller.
      writer.writeObject("userPreferences", this@Core_UserInput.userPreferences.value?.marshaller())
    }
    if (this@Core_UserInput.lookingForTags.defined) {
      // Tags are written with writeString rather than writeCustom, so they go out as plain
      // strings, one per item.
      writer.writeList("lookingForTags", this@Core_UserInput.lookingForTags.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeString(it) }
          }
        })
    }
  }
}
