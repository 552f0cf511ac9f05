package people

import app.contacts.UserContact
import app.people.PeopleListItem
import com.dravono.apps.android.coreapi.MyEventConnectionsQuery
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.data.toPageFromBis
import com.dravono.apps.core.ui.base.list.SimpleListViewModel
import contact.ConnectionStatus
import io.reactivex.rxjava3.core.Observable
import logging.Logger
import paging.Page

/**
 * The people the user connected with at an event, for the People tab of My visits.
 */
class MyPeopleViewModel(
    private val userRepository: UserRepository
) : SimpleListViewModel<PeopleListItem>() {

    fun initEventId(eventId: String) {
        setEventId(eventId)
    }

    override fun nextPageObservable(): Observable<Page<PeopleListItem>> =
        userRepository.getMyEventConnections(requireEventId(), null)
            .map { it.toPage() }

    override fun onPageError(throwable: Throwable) {
        Logger.d(throwable, "Error fetching my event connections")
        postState(state.copy(isRefreshing = false, error = exceptionHandler.getErrorMessage(throwable)))
    }

    /** The whole list is posted with each page, so no single insertion is reported. */
    override fun notifyItemsInserted(position: Int, count: Int) = Unit

    /** Connections without a user (contacts added by hand) are left out. */
    private fun MyEventConnectionsQuery.Data.toPage(): Page<PeopleListItem> =
        toPageFromBis(
            connections.pageInfo.fragments.pageInfoBis,
            connections.nodes.mapNotNull { node ->
                val user = node.user?.fragments?.basicUserInfo ?: return@mapNotNull null
                val person = user.fragments.basicPersonInfo
                UserContact(
                    userId = user.id,
                    firstName = person?.firstName ?: "",
                    lastName = person?.lastName ?: "",
                    position = person?.jobTitle,
                    company = person?.organization,
                    image = person?.photoUrl,
                    status = ConnectionStatus.CONNECTED,
                    connected = null,
                    type = null
                )
            },
            connections.totalCount
        )
}
