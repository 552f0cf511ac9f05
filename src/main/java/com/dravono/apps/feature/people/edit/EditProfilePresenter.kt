package com.dravono.apps.feature.people.edit

import com.dravono.apps.android.coreapi.type.Core_CustomFieldChoicesInput
import com.dravono.apps.android.coreapi.type.Core_CustomFieldDateInput
import com.dravono.apps.android.coreapi.type.Core_CustomFieldNumberInput
import com.dravono.apps.android.coreapi.type.Core_CustomFieldTextInput
import com.dravono.apps.android.coreapi.type.Core_CustomFieldTextsInput
import com.dravono.apps.android.coreapi.type.Core_CustomFieldUnionInput
import com.dravono.apps.android.coreapi.type.Core_PhoneNumberEnum
import com.dravono.apps.android.coreapi.type.Core_PhoneNumberInput
import com.dravono.apps.android.coreapi.type.Core_UserInput
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.feature.people.edit.EditProfileViewState.EditProfileState
import app.customfields.CustomField
import app.customfields.DateCustomField
import app.customfields.ImageCustomField
import app.customfields.LongTextCustomField
import app.customfields.MultiSelectCustomField
import app.customfields.MultipleTextCustomField
import app.customfields.NumberCustomField
import customfields.SimpleTextCustomField
import app.customfields.SingleSelectCustomField
import app.customfields.TextCustomField2
import d3.k_2
import logging.Logger
import mc.b_2
import mc.u_2
import nc.d_2
import uc.d
import uc.l
import app.util.CrashReporter
import util.nullIfEmpty
import util.toUri
import java.util.concurrent.TimeUnit

internal class EditProfilePresenter(private val userRepository: UserRepository) :
  BaseEventViewModel<EditProfileViewState>() {
  private var subscription: d_2? = null
  private lateinit var profile: EditableProfile

  init {
    setState(EditProfileViewState(EditProfileState.IDLE))
  }

  /**
   * Photo upload runs before this, so imageUrl is already the uploaded URL when a new picture was
   * picked.
   */
  private fun pushUpdatedProfile(profile: EditableProfile) = with(profile) {
    val socialMediaCoreInput = socialMedia?.map { it.toCoreInput() }

    // Both phone kinds are always sent, even when a number is empty.
    val newPhones = listOf(
      Core_PhoneNumberInput(
        Core_PhoneNumberEnum.MOBILE,
        number = k_2.c.c(mobileNumber)
      ),
      Core_PhoneNumberInput(
        Core_PhoneNumberEnum.LANDLINE,
        number = k_2.c.c(landlineNumber)
      )
    )

    // The address goes out as a list of at most one entry; a missing or empty address gives an
    // empty list.
    val addressCoreInput = address?.orNullIfEmpty()?.toAddressInput()

    val userApiInput = Core_UserInput(
      firstName = k_2.c.c(firstName),
      lastName = k_2.c.c(lastName),
      email = email.toInput(),
      occupation = job.toInput(),
      imageUrl = imageUrl.toInput(),
      company = company.toInput(),
      companyUrl = website.toInput(),
      address = k_2.c.c(listOfNotNull(addressCoreInput)),
      phoneNumbers = newPhones.toInput(),
      socialMedia = socialMediaCoreInput.toInput(),
      bio = biography.toInput()
    )
    userRepository.updateUser(userApiInput)
  }

  private fun pushCustomFields(
    customFields: EditableCustomFields,
    fieldInputs: List<Core_CustomFieldUnionInput>
  ) = userRepository.updateEventPerson(customFields.eventContext.eventPersonId, fieldInputs)
    .t()

  private fun toUnionInputs(fields: List<CustomField>) =
    fields.mapNotNull { it.toCustomFieldInput() }

  private fun CustomField.toCustomFieldInput(): Core_CustomFieldUnionInput? {
    val stringValue = when (this) {
      is TextCustomField2 -> text
      is LongTextCustomField -> text
      is SimpleTextCustomField -> value ?: ""
      is ImageCustomField -> imageUrl
      else -> null
    }
    val textInput = stringValue?.let { Core_CustomFieldTextInput(value = k_2.c.c(stringValue.nullIfEmpty())) }
    val text = k_2.c.c(textInput)

    val idsValue = when (this) {
      is SingleSelectCustomField -> listOfNotNull(selectedValue?.id)
      is MultiSelectCustomField -> selectedValues?.map { it.id }
      else -> null
    }
    val choicesInput = idsValue?.let { Core_CustomFieldChoicesInput(values = it) }
    val choices = k_2.c.c(choicesInput)

    val textsInput = when (this) {
      is MultipleTextCustomField -> values?.let {
        listOf(
          Core_CustomFieldTextsInput(
            value = k_2.c.c(it)
          )
        )
      }
      else -> null
    }
    val texts = k_2.c.c(textsInput)

    val numberInput = if (this is NumberCustomField) (this.number?.let { Core_CustomFieldNumberInput(it) }).toInput() else k_2.c.a()

    val dateInput = if  (this is DateCustomField) {
      date?.x0()?.toString()?.let { Core_CustomFieldDateInput(value = it) }
    } else {
      null
    }

    val date = k_2.c.c(dateInput)

    val inputs = listOf(text, choices, texts, numberInput, date)

    // If none of the five inputs reports b, the field is logged and reported, then dropped by
    // toUnionInputs instead of being sent as an empty union.
    return if (inputs.none { it.b }) {
      Logger.error("Can't save the custom field: $this").also {
        CrashReporter.logMessage("Can't save the custom field: $this")
      }

      null
    } else {
      Core_CustomFieldUnionInput(
        customFieldId = id,
        choiceInput = choices,
        textInput = text,
        textsInput = texts,
        numberInput = numberInput,
        dateInput = date
      )
    }
  }

  private fun <T> T.toInput(): k_2<T> = k_2.c.b(this)

  private fun uploadCustomImages(fields: EditableCustomFields) = u_2.w(
    fields.customFields
      .values
      .flatten()
      .filterIsInstance<ImageCustomField>()
      .mapNotNull {
        // Only URLs not starting with "http" (which covers "https") are uploaded as local URIs.
        // Remote images are left as they are.
        it.imageUrl?.takeIf { imageUrl -> !imageUrl.startsWith("http") }?.toUri()
          ?.let { imageUri ->
            userRepository.uploadImage(imageUri).v { imageUrl ->
              it.copy(imageUrl = imageUrl)
            }
          }
      }).e0().v { fields.withUploadedImages(it) }

  private fun EditableCustomFields.withUploadedImages(uploadedFields: List<CustomField>): EditableCustomFields {
    val newCustomFields = customFields.mapValues {
      it.value.map { field ->
        uploadedFields.firstOrNull { it.id == field.id } ?: field
      }
    }
    return copy(customFields = HashMap(newCustomFields))
  }

  private fun uploadPhotoIfNeeded(profile: EditableProfile): u_2<EditableProfile> {
    return profile.updatedPicture?.let { imageUri ->
      userRepository.uploadImage(imageUri).v {
        // updatedPicture is cleared so a later save of this profile does not upload the same
        // picture again.
        profile.copy(imageUrl = it, updatedPicture = null)
      }
    } ?: u_2.u(profile)
  }

  private fun onProfileUpdated() {
    Logger.info("User profile updated!")
    setState(EditProfileViewState(EditProfileState.UPDATED))
  }

  private fun onUpdateError(error: Throwable) {
    Logger.error(error, "Update profile error!")
    val errorMessage = exceptionHandler.errorMessage(error)
    setState(EditProfileViewState(EditProfileState.UPDATE_ERROR, errorMessage))
  }

  private fun updateProfile(profile: EditableProfile) {
    // saveProfile reads this stored profile rather than taking a parameter.
    this.profile = profile
    saveProfile()
  }

  fun observeChanges(communicator: ProfileCommunicator) {
    val changes = communicator.observable
      .h0(1) // Ignore the latest value (it's the initial value from the view)
      .o(100, TimeUnit.MILLISECONDS)
    addDisposable(changes.l(onNext = ::updateProfile))
  }

  @SuppressWarnings("ReturnCount")
  private fun saveCustomFields(customFields: EditableCustomFields?): b_2 {
    return customFields?.let { fields ->
      uploadCustomImages(fields)
        .v { getEditableFields(it) }
        .v(::toUnionInputs)
        .n {
          pushCustomFields(
            customFields = fields,
            fieldInputs = it
          )
        }
    } ?: b_2.f()
  }

  /**
   * Only editable fields are turned into inputs and sent.
   */
  private fun getEditableFields(customFields: EditableCustomFields) =
    customFields.customFields.values.flatMap { fieldsInSection ->
      fieldsInSection.filter { field -> field.isEditable }
    }

  fun saveProfile() {
    // The previous save is dropped so only the latest profile's chain can set UPDATED or
    // UPDATE_ERROR.
    subscription?.dispose()
    // Throws UninitializedPropertyAccessException if called before any profile has been stored.
    Logger.debug("Update profile: $profile")
    setState(EditProfileViewState(EditProfileState.UPDATING))
    // The custom field save is chained after the profile update.
    val saveChain = uploadPhotoIfNeeded(profile)
      .n { pushUpdatedProfile(it) }
      .c(saveCustomFields(profile.customFields))
    subscription = saveChain.d(::onUpdateError, ::onProfileUpdated)
  }
}
