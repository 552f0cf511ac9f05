package com.dravono.apps.android.ui.contacts

import app.contacts.ConnectionContact
import app.contacts.ContactItem
import app.contacts.ContactTag
import app.contacts.UserContact
import contact.ConnectionStatus
import contact.Contact
import contact.ContactType
import com.dravono.apps.android.coreapi.MyConnectionsQuery
import com.dravono.apps.core.data.ScanRepository
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import contactlist.TagsSection
import dateparsing.parse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

/**
 * The signed-in user's contacts, loaded from the platform: narrowed by the search text or by a
 * tag, sorted and sectioned in the chosen sort mode, under a row of the user's tags; with the
 * count of scans waiting offline and the export of all contacts.
 */
class ContactsViewModel(
    private val userRepository: UserRepository,
    private val scanRepository: ScanRepository,
    private val sortModeRepository: SortModeRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : BaseEventViewModel<ContactsViewState>() {

    private var query: String? = null
    private var tag: String? = null
    private var contacts: List<Pair<ContactItem, List<String>>> = emptyList()

    /** The tag or search text the list is narrowed to; null or blank shows every contact. */
    val filterValue: String?
        get() = tag ?: query

    private val currentState: ContactsViewState
        get() = if (hasState()) state else ContactsViewState()

    fun updateQuery(query: String) {
        this.query = query
        tag = null
        showContacts(hasNewData = true)
    }

    fun updateFilter(tag: String?) {
        this.tag = tag
        showContacts(hasNewData = true)
    }

    /** Reloads the contacts and the offline scans and shows them in the current sort mode. */
    fun refreshViewState() = load(isRefreshing = false)

    fun eventRefreshContacts() = load(isRefreshing = true)

    /** Records how many contacts the user has, as a property of their analytics profile. */
    fun trackProfileProperty() {
        firebaseAnalytics.setUserProperty(CONTACTS_COUNT_PROPERTY, contacts.size.toString())
    }

    fun eventExportContacts() {
        userRepository.exportContacts()
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribe({ url ->
                // Each state is delivered before the next replaces it, so the screen sees the URL once.
                postState(currentState.copy(exportUrl = url))
                postState(currentState.copy(exportUrl = null))
            }, ::showError)
            .track()
    }

    private fun load(isRefreshing: Boolean) {
        setState(currentState.copy(isRefreshing = isRefreshing || contacts.isEmpty(), hasNewData = false))
        userRepository.getMyConnections()
            .map { nodes -> nodes.mapNotNull(::toContact) }
            // The contacts and their tags are kept on the device, where the contacts of a tag are read.
            .flatMap { contacts -> userRepository.saveContacts(contacts.map { (item, tags) -> toLocal(item) to tags }).toSingleDefault(contacts) }
            .zipWith(scanRepository.getScans().map { it.size }) { contacts, offlineCount -> contacts to offlineCount }
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onError = ::showError, onSuccess = { (contacts, offlineCount) ->
                this.contacts = contacts
                setState(currentState.copy(offlineCount = offlineCount))
                showContacts(hasNewData = false)
            })
            .track()
    }

    private fun showContacts(hasNewData: Boolean) {
        val tags = contacts.flatMap { it.second }.distinct().map { ContactTag(it, it) }.sorted()
        val query = query?.trim().orEmpty()
        val shown = contacts.filter { (contact, contactTags) ->
            tag?.let { it in contactTags } ?: listOf(contact.name, contact.company, contact.position)
                .any { it?.contains(query, ignoreCase = true) == true }
        }.map { it.first }
        // A search that matches nobody shows no tags row either, so the no-result view shows.
        val lead = if (tags.isEmpty() || shown.isEmpty()) emptyList() else listOf(TagsSection(tags))
        setState(currentState.copy(
            contactItems = lead + sortModeRepository.sortMode.createSorter().sort(shown, firstPosition = lead.size),
            hasNewData = hasNewData,
            isRefreshing = false,
            errorMessage = null
        ))
    }

    private fun showError(error: Throwable) {
        Logger.error(error, "Error loading contacts")
        setState(currentState.copy(isRefreshing = false, errorMessage = exceptionHandler.getErrorMessage(error)))
    }

    /** A platform user becomes a UserContact, a contact of the user's own a ConnectionContact. */
    private fun toContact(node: MyConnectionsQuery.Node): Pair<ContactItem, List<String>>? {
        node.asCore_ConnectionUser?.let { user ->
            val info = user.fragments.basicUserInfo ?: return null
            val person = info.fragments.basicPersonInfo
            return UserContact(
                userId = info.id,
                firstName = person.firstName.orEmpty(),
                lastName = person.lastName.orEmpty(),
                position = person.jobTitle,
                company = person.organization,
                image = person.photoUrl,
                status = null,
                connected = user.createdAt.parse(), type = null
            ) to user.tags.orEmpty().map { it.value }
        }
        return node.asCore_ConnectionContact?.let { contact ->
            val person = contact.fragments.basicPersonInfo ?: return null
            ConnectionContact(
                contactId = contact.id,
                firstName = person.firstName.orEmpty(),
                lastName = person.lastName.orEmpty(),
                position = person.jobTitle,
                company = person.organization,
                image = person.photoUrl,
                status = null,
                connected = contact.createdAt.parse(), type = null
            ) to contact.tags.orEmpty().map { it.value }
        }
    }

    /** A listed contact as the device keeps it. */
    private fun toLocal(item: ContactItem): Contact = when (item) {
        is UserContact -> Contact(item.userId, item.firstName, item.lastName, item.position, item.company, item.image,
            ConnectionStatus.CONNECTED, item.connected, ContactType.USER)
        else -> (item as ConnectionContact).let {
            Contact(it.contactId, it.firstName, it.lastName, it.position, it.company, it.image, ConnectionStatus.CONNECTED, it.connected, ContactType.CONTACT)
        }
    }

    private companion object {
        const val CONTACTS_COUNT_PROPERTY = "contacts_count"
    }
}
