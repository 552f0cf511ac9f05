/*
 * createContact first puts the screen in a loading state. It then sends the names and the optional
 * email and company to UserRepository.createContact, with no card and the current eventId, and
 * subscribes on the io scheduler. The call ends in one of two states: saved, or failed with the
 * exception handler's message.
 */
package createcontact

import app.contact.view.Person
import app.text.toPersonModel
import com.apollographql.apollo.api.Input
import com.dravono.apps.android.coreapi.CreateContactMutation
import com.dravono.apps.android.coreapi.type.Core_PersonInput
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

/**
 * Creates a contact by hand (no business card) in the current event, and keeps the created
 * person so the screen can open its profile.
 */
class CreateContactViewModel(
    private val userRepository: UserRepository
) : BaseEventViewModel<CreateContactViewState>() {

    /**
     * Only onCreated writes this, so it stays null until a save succeeds. The screen can read it
     * but cannot set it.
     */
    var createdContact: Person? = null
        private set

    init {
        setState(CreateContactViewState())
    }

    fun createContact(firstName: String, lastName: String, email: String?, company: String?) {
        // Each state is a new CreateContactViewState, so moving to loading also drops any earlier
        // error or saved flag.
        setState(CreateContactViewState(isLoading = true))
        val person = Core_PersonInput(
            firstName = Input.optional(firstName),
            lastName = Input.optional(lastName),
            email = Input.fromNullable(email),
            company = Input.fromNullable(company)
        )
        addDisposable(
            userRepository.createContact(null, person, eventId)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribeBy(onError = ::onError, onSuccess = ::onCreated)
        )
    }

    private fun onCreated(data: CreateContactMutation.Data) {
        val contact = data.core_createContact
        // This stays null when the mutation returns no contact, or a contact without the basic
        // person fragment; the state still becomes saved in that case.
        createdContact = contact?.fragments?.basicPersonInfo?.toPersonModel(contact.id)
        setState(CreateContactViewState(isSaved = true))
    }

    private fun onError(error: Throwable) {
        Logger.error(error, "Error creating the contact")
        setState(CreateContactViewState(errorMessage = exceptionHandler.getErrorMessage(error)))
    }
}
