/*
 * Saves the profile edits made on screen. observeChanges listens to the communicator's profile
 * stream, collapses bursts of edits and hands each settled profile to saveProfile. A save is one
 * chain: upload a newly picked picture, push the user fields, then upload local custom-field
 * images and push the editable custom fields, with each step waiting for the one before it. The
 * state goes from IDLE to UPDATING and ends in UPDATED or UPDATE_ERROR.
 */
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
import customfields.UrlCustomField as SimpleTextCustomField
import app.customfields.SingleSelectCustomField
import app.customfields.TextCustomField2
import com.apollographql.apollo.api.Input
import logging.Logger
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.util.CrashReporter
import app.util.nullIfEmpty
import androidx.core.net.toUri
import java.util.concurrent.TimeUnit

internal class EditProfileViewModel(private val userRepository: UserRepository) :
  BaseEventViewModel<EditProfileViewState>() {
  /**
   * The running save. It is disposed when a new save starts, so only the latest save sets the
   * final state.
   */
  private var subscription: Disposable? = null
  /**
   * Set by updateProfile and read by saveProfile, so calling saveProfile before any change has
   * arrived throws.
   */
  private lateinit var profile: EditableProfile
  private var communicator: ProfileCommunicator? = null

  init {
    setState(EditProfileViewState(EditProfileState.IDLE))
  }

  private fun pushUpdatedProfile(profile: EditableProfile) = with(profile) {
    // Null social media stays null, and toInput then leaves it out of the request.
    val socialMediaCoreInput = socialMedia?.map { it.toCoreInput() }

    // Both phone entries are always sent, each carrying its number even when that number is null.
    val newPhones = listOf(
      Core_PhoneNumberInput(
        Core_PhoneNumberEnum.MOBILE,
        number = Input.optional(mobileNumber)
      ),
      Core_PhoneNumberInput(
        Core_PhoneNumberEnum.LANDLINE,
        number = Input.optional(landlineNumber)
      )
    )

    // With no address, or one that orNullIfEmpty drops, an empty address list is sent.
    val addressCoreInput = address?.orNullIfEmpty()?.toAddressInput()

    val userApiInput = Core_UserInput(
      firstName = Input.optional(firstName),
      lastName = Input.optional(lastName),
      email = email.toInput(),
      occupation = job.toInput(),
      imageUrl = imageUrl.toInput(),
      company = company.toInput(),
      companyUrl = website.toInput(),
      address = Input.optional(listOfNotNull(addressCoreInput)),
      phoneNumbers = newPhones.toInput(),
      socialMedia = socialMediaCoreInput.toInput(),
      bio = biography.toInput()
    )
    userRepository.updateUser(userApiInput)
  }

  /**
   * Sends the inputs for the event person of the fields' context. ignoreElement drops the returned
   * value, so only success or failure matters.
   */
  private fun pushCustomFields(
    customFields: EditableCustomFields,
    fieldInputs: List<Core_CustomFieldUnionInput>
  ) = userRepository.updateEventPerson(customFields.eventContext.eventPersonId, fieldInputs)
    .ignoreElement()

  private fun toUnionInputs(fields: List<CustomField>) =
    fields.mapNotNull { it.toCustomFieldInput() }

  private fun CustomField.toCustomFieldInput(): Core_CustomFieldUnionInput? {
    // A simple text field with no value becomes an empty string, so it still produces a text input
    // whose value goes through nullIfEmpty.
    val stringValue = when (this) {
      is TextCustomField2 -> text
      is LongTextCustomField -> text
      is SimpleTextCustomField -> text ?: ""
      is ImageCustomField -> imageUrl
      else -> null
    }
    val textInput = stringValue?.let { Core_CustomFieldTextInput(value = Input.optional(stringValue.nullIfEmpty())) }
    val text = Input.optional(textInput)

    // A single select with nothing chosen gives an empty id list rather than null, so a choices
    // input is still built. A multi select with null selections builds no choices input.
    val idsValue = when (this) {
      is SingleSelectCustomField -> listOfNotNull(selectedValue?.id)
      is MultiSelectCustomField -> selectedValues?.map { it.id }
      else -> null
    }
    val choicesInput = idsValue?.let { Core_CustomFieldChoicesInput(values = it) }
    val choices = Input.optional(choicesInput)

    val textsInput = when (this) {
      is MultipleTextCustomField -> values?.let {
        listOf(
          Core_CustomFieldTextsInput(
            value = Input.optional(it)
          )
        )
      }
      else -> null
    }
    val texts = Input.optional(textsInput)

    // Absent both for other field types and for a number field without a number.
    val numberInput = if (this is NumberCustomField) (this.number?.let { Core_CustomFieldNumberInput(it) }).toInput() else Input.absent()

    // Sent as the string form of the local date. A missing date gives no date input.
    val dateInput = if  (this is DateCustomField) {
      date?.toLocalDate()?.toString()?.let { Core_CustomFieldDateInput(value = it) }
    } else {
      null
    }

    val date = Input.optional(dateInput)

    val inputs = listOf(text, choices, texts, numberInput, date)

    // If none of the five inputs is defined, the field is logged and reported, then dropped by
    // toUnionInputs instead of being sent as an empty union.
    return if (inputs.none { it.defined }) {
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

  /**
   * Turns null into an absent Input, so the field is omitted from the request instead of being
   * sent.
   */
  private fun <T : Any> T?.toInput(): Input<T> = Input.fromNullable(this)

  /**
   * Uploads each image field whose URL does not start with "http", and each upload yields a copy
   * holding the returned URL. With no such images the fields pass through unchanged, and one
   * failed upload fails the whole save.
   */
  private fun uploadCustomImages(fields: EditableCustomFields) = Single.merge(
    fields.customFields
      .values
      .flatten()
      .filterIsInstance<ImageCustomField>()
      .mapNotNull {
        it.imageUrl?.takeIf { imageUrl -> !imageUrl.startsWith("http") }?.toUri()
          ?.let { imageUri ->
            userRepository.uploadImage(imageUri).map { imageUrl ->
              it.copy(imageUrl = imageUrl)
            }
          }
      }).toList().map { fields.withUploadedImages(it) }

  private fun EditableCustomFields.withUploadedImages(uploadedFields: List<CustomField>): EditableCustomFields {
    // Matches by id, so the order in which the uploads finish does not matter. For a repeated id,
    // the first uploaded copy wins.
    val newCustomFields = customFields.mapValues {
      it.value.map { field ->
        uploadedFields.firstOrNull { it.id == field.id } ?: field
      }
    }
    return copy(customFields = HashMap(newCustomFields))
  }

  private fun uploadPhotoIfNeeded(profile: EditableProfile): Single<EditableProfile> {
    // Without a new picture, the profile passes through unchanged.
    return profile.updatedPicture?.let { imageUri ->
      userRepository.uploadImage(imageUri).map {
        profile.copy(imageUrl = it, updatedPicture = null)
      }
        .observeOn(schedulerProvider.mainScheduler)
        // The screens' next edits start from the communicator's profile: it takes the new URL.
        .doOnSuccess { uploaded -> communicator?.let { it.emitProfile(it.profile.copy(imageUrl = uploaded.imageUrl, updatedPicture = null)) } }
    } ?: Single.just(profile)
  }

  private fun onProfileUpdated() {
    Logger.info("User profile updated!")
    setState(EditProfileViewState(EditProfileState.UPDATED))
  }

  private fun onUpdateError(error: Throwable) {
    Logger.error(error, "Update profile error!")
    // exceptionHandler is inherited from the base view model and turns the error into the message
    // sent with UPDATE_ERROR.
    val errorMessage = exceptionHandler.getErrorMessage(error)
    setState(EditProfileViewState(EditProfileState.UPDATE_ERROR, errorMessage))
  }

  private fun updateProfile(profile: EditableProfile) {
    this.profile = profile
    saveProfile()
  }

  fun observeChanges(communicator: ProfileCommunicator) {
    this.communicator = communicator
    // debounce waits for 100 ms of quiet: three edits 30 ms apart lead to one save about 100 ms
    // after the last, carrying the last profile.
    val changes = communicator.profileStream
      .skip(1) // Ignore the latest value (it's the initial value from the view)
      .debounce(100, TimeUnit.MILLISECONDS)
    addDisposable(changes.subscribeBy(onNext = ::updateProfile))
  }

  @SuppressWarnings("ReturnCount")
  private fun saveCustomFields(customFields: EditableCustomFields?): Completable {
    // Null custom fields complete at once. Otherwise images are uploaded first, and then only
    // editable fields are sent.
    return customFields?.let { fields ->
      uploadCustomImages(fields)
        .map { getEditableFields(it) }
        .map(::toUnionInputs)
        .flatMapCompletable {
          pushCustomFields(
            customFields = fields,
            fieldInputs = it
          )
        }
    } ?: Completable.complete()
  }

  private fun getEditableFields(customFields: EditableCustomFields) =
    customFields.customFields.values.flatMap { fieldsInSection ->
      fieldsInSection.filter { field -> field.isEditable }
    }

  fun saveProfile() {
    // Cancels a save that is still running so two saves do not overlap. The cancelled save sets no
    // final state.
    subscription?.dispose()
    Logger.debug("Update profile: $profile")
    setState(EditProfileViewState(EditProfileState.UPDATING))
    // Custom fields are taken from the profile as it is when the chain is built, and they are
    // saved only after the user update completes.
    val saveChain = uploadPhotoIfNeeded(profile)
      .flatMapCompletable { pushUpdatedProfile(it) }
      .andThen(saveCustomFields(profile.customFields))
    // An error from any step (photo upload, user update, image uploads or custom fields) sets
    // UPDATE_ERROR.
    subscription = saveChain.subscribeBy(::onUpdateError, ::onProfileUpdated)
  }
}
