/*
 * Drives the OCR card screen. scanCardImage uploads the image, keeps the returned URL and asks the
 * backend to read a contact from it. createContact then sends the edited contact, with that URL,
 * as a new person. Both chains subscribe on the IO scheduler and report back only through
 * setState, which either replaces the OCRViewState or copies it. cardUrl is the state the two
 * flows share.
 */
package com.dravono.apps.feature.scan.card.edit

import android.net.Uri
import com.apollographql.apollo.api.Input
import com.dravono.apps.android.coreapi.CreateContactMutation
import com.dravono.apps.android.coreapi.CreateOCRContactMutation
import com.dravono.apps.android.coreapi.type.Core_PersonInput
import com.dravono.apps.android.coreapi.type.Core_PhoneNumberEnum
import com.dravono.apps.android.coreapi.type.Core_PhoneNumberInput
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import app.contact.view.OcrContact
import graphql.GraphqlResponseException
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import app.util.nullIfEmpty
import app.util.nullIfEmptyCollection

class OcrViewModel(private val userRepository: UserRepository) : BaseEventViewModel<OCRViewState>() {

    private var cardUrl: String? = null

    init {
        // The screen starts in loading, and every success or error handler below ends it.
        setState(OCRViewState(person = null, isLoading = true, contactCreated = false))
    }

    private fun onContactCreated(data: CreateContactMutation.Data) {
        // A missing id becomes an empty string. The contact keeps its edited fields and only gains
        // the server id.
        val id = data.core_createContact?.id ?: ""
        val contact = state.person?.copy(id = id)
        // A new state object resets errorCode and errorMessage to their defaults.
        setState(OCRViewState(person = contact, isLoading = false, contactCreated = true))
    }

    private fun onCreateContactError(e: Throwable) {
        Logger.d(e, "Error creating the contact!")

        val exception = e as? GraphqlResponseException

        // The generic message is the fallback and stays in place when the nested validation detail
        // is absent.
        var message = exceptionHandler.getMessage(e)

        // Walks the first GraphQL error's extensions to validationErrors, takes the first list
        // entry and reads its message. For example, extensions = {validationErrors: [{field:
        // email, message: invalid}]} gives "invalid".
        exception?.errors?.firstOrNull()?.customAttributes
            ?.filter { it.key == "extensions" }
            ?.values?.firstOrNull()
            ?.let { it as? LinkedHashMap<*, *> }
            ?.filter { it.key == "validationErrors" }
            ?.let { errors ->
                // errors ['validationErrors' => ['array of fields']]
                errors.values.firstOrNull()?.let {
                    // errors ['array of fields']
                    (it as ArrayList<*>).toTypedArray().firstOrNull()?.let {
                        // errors ['array of fields'] [0] - first field with error message
                        val subTitleField = (it as? LinkedHashMap<*, *>)
                        subTitleField?.entries?.forEach {
                            if (it.key == "message") {
                                message = it.value.toString()
                            }
                        }
                    }
                }
            }

        // copy keeps person, so the user's edited fields survive the failure.
        setState(
                state.copy(
                    isLoading = false,
                    errorCode = OcrErrorCode.CREATE_CONTACT_ERROR,
                    errorMessage = message
                )
        )
    }

    private fun onOCRError(e: Throwable) {
        Logger.d(e, "Error creating the OCR contact!")

        val message = exceptionHandler.getMessage(e)

        setState(
                state.copy(
                    isLoading = false,
                    errorCode = OcrErrorCode.CREATE_OCR_ERROR,
                    errorMessage = message
                )
        )
    }

    private fun onPersonInfo(data: CreateOCRContactMutation.Data) {
        // Without the fragment, loading ends and the OCR error code is set.
        data.contact?.fragments?.oCRPersonInfoFragment?.let {
            val person = OcrContact.toOcrPerson(it)
            // This replaces the whole state, so contactCreated, errorCode and errorMessage return
            // to their defaults.
            setState(OCRViewState(person = person, isLoading = false))
        } ?: setState(state.copy(isLoading = false, errorCode = OcrErrorCode.CREATE_OCR_ERROR))
    }

    fun createContact(contact: OcrContact) {
        // Shows loading and clears any earlier error or created flag before the request is sent.
        setState(
                OCRViewState(person = contact, isLoading = true, contactCreated = false)
        )

        // A phone entry is built only for a non-null number and is labelled by kind.
        val mobilePhoneNumber = if (contact.mobile != null) {
            Core_PhoneNumberInput(
                label = Core_PhoneNumberEnum.MOBILE,
                number = Input.fromNullable(contact.mobile))
        } else null

        val landlinePhoneNumber = if (contact.landline != null) {
            Core_PhoneNumberInput(
                label = Core_PhoneNumberEnum.LANDLINE,
                number = Input.fromNullable(contact.landline))
        } else null

        val firstName: Input<String> = Input.fromNullable(contact.firstName)
        val lastName: Input<String> = Input.fromNullable(contact.lastName)
        val email: Input<String> = Input.fromNullable(contact.email.nullIfEmpty())
        val company: Input<String> = Input.fromNullable(contact.company.nullIfEmpty())
        val position: Input<String> = Input.fromNullable(contact.position.nullIfEmpty())
        // listOfNotNull drops missing numbers, so the list holds zero, one or two entries, with
        // mobile first.
        val phoneNumbers: Input<List<Core_PhoneNumberInput>> = Input.fromNullable(
            listOfNotNull(mobilePhoneNumber, landlinePhoneNumber).nullIfEmptyCollection())
        val website: Input<String> = Input.fromNullable(contact.website.nullIfEmpty())

        val person =
          Core_PersonInput(
            firstName = firstName,
            lastName = lastName,
            email = email,
            position = position,
            company = company,
            website = website,
            phoneNumbers = phoneNumbers as Input<List<Core_PhoneNumberInput?>?>
          )

        // cardUrl is the value stored by the last scanCardImage upload, or null if no upload has
        // finished.
        userRepository
          .createContact(cardUrl, person, eventId)
          .subscribeOn(schedulerProvider.ioScheduler)
          .subscribeBy(onError = ::onCreateContactError, onSuccess = ::onContactCreated)
    }

    fun scanCardImage(uri: Uri) {
        userRepository
                .uploadImage(uri)
                .flatMap {
                    // The URL is stored before the OCR request. A later createContact can
                    // therefore attach it even when recognition fails.
                    cardUrl = it
                    userRepository.createOCRContact(it)
                }
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribeBy(onError = ::onOCRError, onSuccess = ::onPersonInfo)
    }

    fun loadCardUrl(url: String) {
        setEventId(url)
    }
}
