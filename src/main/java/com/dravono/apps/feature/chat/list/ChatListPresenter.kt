/*
 * Presents the user's chat channels as a paged list that updates live, along with a switcher
 * between owned accounts. subscribeToEvents shows an empty state, requests the first page and
 * listens for channel changes. Each page request runs fetchAccountsIfNeeded first, which loads
 * only while accounts is empty, and then getMyChannels. Results from pages and from live updates
 * both go through renderChats, which removes duplicate ids and sorts newest first. hasNextPage,
 * lastFetchedPage and isFetchingNextPage control paging, and reset clears the first two and
 * reloads from page 0. Shimmer placeholders are appended while a page loads and dropped when chats
 * or an error arrive.
 */
package com.dravono.apps.feature.chat.list

import android.content.res.Resources
import app.chat.model.Exhibitor
import app.chat.model.UserParticipant
import app.chat.model.VideoCallMessage
import app.contact.view.SimpleUser
import logging.Logger
import app.rx.retryWithDelay
import app.text.repeatedList as repeat
import com.dravono.apps.android.chatapi.fragment.ChannelUserFragment
import com.dravono.apps.android.chatapi.fragment.MessageFragment
import com.dravono.apps.android.chatapi.type.ChannelType
import com.dravono.apps.core.data.ChatRepository
import paging.PaginatedListResponse
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.ProductContract
import contact.ConnectionStatus as PersonStatus
import com.dravono.apps.data.SessionMode
import com.dravono.apps.feature.chat.ChatAccountCommunicator
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.chatroom.ChatRoomHelper
import com.dravono.apps.feature.chat.list.account.Account
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.threeten.bp.ZonedDateTime

internal class ChatListPresenter(
    private val resources: Resources,
    private val chatsRepository: ChatRepository,
    private val chatAccountCommunicator: ChatAccountCommunicator,
    private val messageMapper: ChatRoomHelper
) : ProductContract, BaseEventViewModel<ChatListViewState>() {


    /**
     * Owned accounts, with at most one flagged current. The list stays empty until
     * fetchAccountsIfNeeded fills it, and that emptiness is what starts the fetch.
     */
    private var accounts: List<Account> = emptyList()

    /**
     * Set from each page response; once false, loadNextPage does nothing until reset.
     */
    private var hasNextPage: Boolean = true
    /**
     * The value -1 means nothing is loaded yet, so the next page requested is 0.
     */
    private var lastFetchedPage: Int = -1
    /**
     * True from the page request's subscription until it ends or is disposed; blocks overlapping
     * page loads.
     */
    private var isFetchingNextPage: Boolean = false
    /**
     * Kept so that reset can cancel a running page request. Disposing it runs doFinally, which
     * clears isFetchingNextPage so the reload can proceed.
     */
    private var pageRequest: Disposable? = null

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        // Starts from an empty list so the first load's placeholders are the only rows.
        setStateImmediately(ChatListViewState(chats = emptyList()))
        loadNextPage()
        // Live channel changes are delivered on the main thread and merged into whatever is shown.
        track(
            chatsRepository.observeMyChannels()
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
                .retryWithDelay(1000L, "Error observing chat list changes")
                .subscribeBy(onNext = this::onChatUpdated)
        )
    }

    /**
     * Starts the list over from page 0 and shows an empty list that is refreshing. accounts is
     * kept, so accounts are not fetched again.
     */
    override fun reset() {
        pageRequest?.dispose()
        hasNextPage = true
        lastFetchedPage = -1
        setState(ChatListViewState(emptyList(), accounts = getVisibleAccounts(), isRefreshing = true))
        loadNextPage()
    }

    /**
     * Flags only the account with a matching id as current, using the passed instance for it, then
     * tells the communicator and reloads. If no id matches, no account stays current.
     */
    fun selectAccount(account: Account) {
        accounts = accounts.map {
            if(it.id == account.id) {
                account.copy(isCurrent = true)
            } else {
                it.copy(isCurrent = false)
            }
        }
        chatAccountCommunicator.setCurrentAccount(account.participant)
        reset()
    }

    /**
     * Accounts shown in the switcher are those with channels, plus user accounts even without
     * channels.
     */
    fun getVisibleAccounts(): List<Account> {
        return accounts.filter {
            it.hasChannels || it.participant is UserParticipant
        }
    }

    /**
     * Null before accounts are fetched or when none is flagged current.
     */
    fun getCurrentAccount(): Account? {
        return accounts.firstOrNull { it.isCurrent }
    }

    fun loadNextPage() {

        // When logged out, shows an empty list flagged as logged out and leaves paging state
        // untouched.
        if(sessionMode != SessionMode.LOGGED_IN) {
            setState(ChatListViewState(
                chats = emptyList(),
                isLoggedIn = false
            ))
            return
        }

        val pageToFetch = lastFetchedPage + 1

        // Skips the request when no page remains or a page is already loading.
        if (!hasNextPage || isFetchingNextPage) {
            Logger.debug("There is nothing to fetch, or new page is now being fetched.\n" +
                    "lastFetchedPage: $lastFetchedPage, hasNextPage: $hasNextPage, isFetchingNextPage: $isFetchingNextPage"
            )
            return
        }

        // For example, after reset pageToFetch is 0, so nine shimmers fill the empty list and
        // isRefreshing is true; later pages add one shimmer after the existing chats.
        val placeHolders =
            if (pageToFetch == 0) repeat(ShimmerItem, 9)
            else listOf(ShimmerItem)

        val newChats = state.chats + placeHolders

        setState(ChatListViewState(newChats, accounts = getVisibleAccounts(), isRefreshing = pageToFetch == 0))

        // Accounts are loaded before channels. defer builds the page request only after the
        // accounts step completes.
        track(
            fetchAccountsIfNeeded()
                .subscribeOn(schedulerProvider.ioScheduler)
                .andThen(Observable.defer {
                    chatsRepository.getMyChannels(pageToFetch)
                })
                .observeOn(schedulerProvider.mainScheduler)
                .doOnSubscribe {
                    isFetchingNextPage = true
                }
                .doFinally {
                    isFetchingNextPage = false
                }
                .subscribeBy(
                    onError = this::onNextPageError,
                    onNext = this::onNextPage
                )
                .also { pageRequest = it }
        )
    }

    /**
     * Accounts are fetched once; a non-empty list skips the request. Owned users that are neither
     * bravano nor external users are dropped.
     */
    private fun fetchAccountsIfNeeded(): Completable {
        if(accounts.isNotEmpty()) {
            return Completable.complete()
        }
        return chatsRepository.getOwnedUsers()
            .map { self ->
                self.viewer.ownedUsers.mapNotNull { user ->
                    val hasChannels = user.channelUserCount > 0
                    // An exhibitor resource wins over an external user. It becomes an account with
                    // an empty description, while an external user becomes the self account with a
                    // string description.
                    user.externalRessource?.fragments?.externalExhibitorFragment?.let { exhibitor ->
                        Account(
                            Exhibitor(
                                exhibitor.id,
                                exhibitor.displayName.orEmpty(),
                                exhibitor.pictureUrl
                            ),
                            "",
                            user.unreadMessageCount,
                            hasChannels
                        )
                    } ?: user.externalRessource?.fragments?.externalUser?.let { externalUser ->
                        Account(
                            UserParticipant(
                                SimpleUser(
                                    externalUser.id,
                                    externalUser.firstName ?: "",
                                    externalUser.lastName ?: "",
                                    externalUser.jobTitle,
                                    externalUser.organization,
                                    externalUser.pictureUrl,
                                    PersonStatus.SELF,
                                    true,
                                    null
                                )
                            ),
                            resources.getString(R.string.chat_self_account_description),
                            user.unreadMessageCount,
                            hasChannels
                        )
                    }
                }
            }
            .doOnNext { accounts ->
                val currentAcc = chatAccountCommunicator.currentAccount
                val newAccounts = accounts.toMutableList()
                // The communicator's stored account wins; otherwise the first fetched account is
                // chosen. For example, with no stored account and accounts [A, B], A is flagged
                // and pushed back to the communicator. A stored id that is not among the fetched
                // accounts leaves none flagged.
                val currentAccId = currentAcc?.id ?: accounts.firstOrNull()?.id

                val index = newAccounts.indexOfFirst { it.id == currentAccId }
                if(index > -1) {
                    newAccounts[index] = newAccounts[index].copy(isCurrent = true)
                    chatAccountCommunicator.setCurrentAccount(newAccounts[index].participant)
                }
                // Set before the Completable completes, so the page request that follows sees it.
                // If getOwnedUsers fails, accounts stays empty and the next load fetches it again.
                this.accounts = newAccounts
            }
            .ignoreElements()
    }

    /**
     * Records the page number and whether more pages follow. filterIsInstance drops shimmer
     * placeholders from the shown list. New items come first, so renderChats keeps the fresh copy
     * when an id repeats.
     */
    private fun onNextPage(chatItemResponse: PaginatedListResponse<ChannelUserFragment>) {
        lastFetchedPage = chatItemResponse.page
        hasNextPage = chatItemResponse.hasNext

        val newItems: Sequence<ChatItem> = chatItemResponse.items
            .mapNotNull(this::toChatItem)
            .asSequence()

        val oldItems = state.chats
            .asSequence()
            .filterIsInstance<ChatItem>()


        renderChats(
            newItems + oldItems
        )
    }

    /**
     * lastFetchedPage is unchanged, so the next load asks for the same page again.
     */
    private fun onNextPageError(e: Throwable) {
        Logger.exception(e, "Error fetching next page")

        val errorMessage: String = exceptionHandler.getErrorMessage(e)
        val newItems = state.chats.filter { it !is ShimmerItem }

        setState(state.copy(chats = newItems, errorMessage = errorMessage, isRefreshing = false))
    }

    /**
     * Channels without an activity time are dropped by toChatItem. The cast also removes shimmers,
     * even those of a page still loading.
     */
    private fun onChatUpdated(channelList: List<ChannelUserFragment>) {
        val channels = channelList.mapNotNull(this::toChatItem)
        // Chats from the update replace the older entries with the same id
        val oldChannels =
            state.chats
                .asSequence()
                .mapNotNull(ChatItemCaster)
                .filterNot(ContainsIdPredicate(channels))

        renderChats(oldChannels + channels)
    }

    /**
     * Keeps the first item seen for each id, sorts newest first and ends refreshing. Callers place
     * fresher items first for that reason.
     */
    private fun renderChats(items: Sequence<ChatItem>) {
        setState(
            ChatListViewState(
                items.distinctBy(ChatIdMapper)
                    .sortedWith(ByLastActivityComparator<ChatItem>())
                    .toList(),
                accounts = getVisibleAccounts(),
                isRefreshing = false
            )
        )
    }

    /**
     * Returns null, which drops the channel, when it has no latest activity time.
     */
    private fun toChatItem(fragment: ChannelUserFragment): ChatItem? {

        val channelFragment = fragment.channel.fragments.channelFragment
        val lastMessageDescription = channelFragment.lastMessage.firstOrNull()?.fragments?.messageFragment?.let(this::describeMessage)

        // The same last message is read once as preview text and once mapped to detect a video
        // call that has not ended.
        val lastMessage = channelFragment.lastMessage.firstOrNull()?.fragments?.messageFragment?.let { messageMapper.map(it) }
        val isCallOngoing = lastMessage is VideoCallMessage && !lastMessage.hasEnded

        val channelAvatar =
            if (channelFragment.channelUserCount == 2) {
                channelFragment.users.mapNotNull { it.fragments.userFragment.externalRessource?.fragments?.externalExhibitorFragment }
                    .firstOrNull()
            } else {
                null
            }

        // Photos of all members except the current account, with missing or empty URLs moved last.
        // For example, [null, a, "", b] becomes [a, b, null, ""], because the sort is stable.
        val firstUserPhotos = channelFragment.users
            .asSequence()
            .filter { it.fragments.userFragment.id != getCurrentAccount()?.id }
            .map(PictureUrlMapper)
            .sortedWith(EmptyLastStringComparator())
            .toList()

        val id: String = channelFragment.id
        val channelUserId: String = fragment.id
        val channelDisplayName: String = fragment.channelDisplayName
        val lastActivityAt: ZonedDateTime? = fragment.latestActivityAt
        val notSeenMessageCount: Int = fragment.notSeenMessageCount
        val isStage = channelFragment.type === ChannelType.LIVESTREAM
        val communityImageUrl: String? = channelFragment.imageUrl
        val channelUserCount: Int = channelFragment.channelUserCount

        if (lastActivityAt === null) {
            Logger.error("Error! ChannelUser with id=" + fragment.id + " doesn't have a latestActivityAt()!")
            return null
        }

        return ChatItem(
            id,
            channelUserId,
            channelDisplayName,
            lastMessageDescription,
            lastActivityAt,
            notSeenMessageCount,
            isStage,
            firstUserPhotos,
            communityImageUrl,
            channelUserCount,
            isCallOngoing,
            channelAvatar?.pictureUrl
        )
    }

    /**
     * A running call names its creator, or "?" when unknown, and an ended call gets a fixed text.
     * Otherwise the preview is the content with line breaks replaced by spaces, or empty.
     */
    private fun describeMessage(fragment: MessageFragment): String {
        val videoCallRoom = fragment.videoCallRoom?.fragments?.videoCallRoom
        if(videoCallRoom != null && !videoCallRoom.hasEnded) {
            val caller = videoCallRoom.createdBy?.user?.fragments?.userFragment?.externalRessource?.fragments?.externalRessourceInterfaceFragment?.displayName ?: "?"
            return resources.getString(R.string.video_call_launched, caller)
        }
        if(videoCallRoom != null && videoCallRoom.hasEnded) {
            return resources.getString(R.string.video_call_ended)
        }
        return fragment.content?.replace("\n", " ") ?: ""
    }
}
