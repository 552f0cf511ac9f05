/*
 * Loads the contacts that carry one tag and publishes them as a list state. loadUsers fetches
 * through the repository on the io scheduler, turns each Contact into a UserContact or a
 * ConnectionContact according to its type, then sets a state holding either that list or an error
 * message. tag must be assigned before loadUsers runs, because reading an unset lateinit throws.
 */
package com.dravono.apps.android.ui.contacts

import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.model.FilterSelection
import contact.Contact
import contact.ContactType
import app.contacts.ConnectionContact
import app.contacts.UserContact
import logging.Logger
import app.contact.view.Person
import io.reactivex.rxjava3.kotlin.subscribeBy

class ContactsByTagViewModel(
    private val usersRepository: UserRepository
) : BaseEventViewModel<ListState<Person>>() {

    lateinit var tag: String

    fun loadUsers() {
        val task = usersRepository.getUsersByTag(tag)
            .subscribeOn(schedulerProvider.ioScheduler)
            .map { contacts -> mapContacts(contacts) }

        // Subscribing starts the work; a failure in either the fetch or the mapping goes to
        // showError.
        task.subscribeBy(::showError) {
            showContacts(it)
        }
    }

    private fun showContacts(contacts: List<Person>) {
        setState(ListState(contacts))
    }

    private fun showError(error: Throwable) {
        // Logs the error together with the tag, then publishes a state that carries only the
        // message returned by the exception handler.
        Logger.error(error, "Error loading users by tag: $tag")
        val message = exceptionHandler.getErrorMessage(error)
        setState(ListState(error = message))
    }

    private fun mapContacts(contacts: List<Contact>) = contacts.mapNotNull(::toContactItem)

    /**
     * USER contacts keep their id as userId and CONTACT ones keep it as contactId; every other
     * field is copied across, and type is left null.
     */
    private fun toContactItem(contact: Contact) = when (contact.type) {
        ContactType.USER -> UserContact(
            userId = contact.id,
            firstName = contact.firstName,
            lastName = contact.lastName,
            position = contact.position,
            company = contact.company,
            image = contact.image,
            status = contact.status,
            connected = contact.connected, type = null
        )
        ContactType.CONTACT -> ConnectionContact(
            contactId = contact.id,
            firstName = contact.firstName,
            lastName = contact.lastName,
            position = contact.position,
            company = contact.company,
            image = contact.image,
            status = contact.status,
            connected = contact.connected, type = null
        )
    }
}
