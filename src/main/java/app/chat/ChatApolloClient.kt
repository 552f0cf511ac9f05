/*
 * Wraps one Apollo GraphQL client for the chat backend and exposes its queries, mutations and live
 * subscriptions as RxJava types. Queries return Observables that may emit more than once, because
 * the client is built with a cache-then-network fetcher. Mutations are narrowed either to a Single
 * with firstOrError or lastOrError, or to a Completable that drops the payload. Each public
 * subscription method defers to a private twin, which first reads the access token from the
 * AuthRepository and then opens the websocket subscription with that token as a variable. Small
 * private extension functions pull the needed fragment or count out of the generated response
 * data.
 */
package app.chat

import com.apollographql.apollo.subscription.WebSocketSubscriptionTransport

import com.apollographql.apollo.ApolloClient

import com.dravono.apps.android.chatapi.AddReactionMutation
import com.dravono.apps.android.chatapi.ChannelUserActivitySubscription
import com.dravono.apps.android.chatapi.ChannelsWithUnreadMessageCountQuery
import com.dravono.apps.android.chatapi.ChannelsWithUnreadMessageCountSubscription
import com.dravono.apps.android.chatapi.CreateChannelMutation
import com.dravono.apps.android.chatapi.CreateVideoCallRoomMutation
import com.dravono.apps.android.chatapi.DeclareLatestMessageSeenMutation
import com.dravono.apps.android.chatapi.DeleteMessagesMutation
import com.dravono.apps.android.chatapi.JoinChannelMutation
import com.dravono.apps.android.chatapi.JoinVideoCallRoomMutation
import com.dravono.apps.android.chatapi.LeaveChannelMutation
import com.dravono.apps.android.chatapi.LeaveVideoCallRoomMutation
import com.dravono.apps.android.chatapi.MessageDeletedSubscription
import com.dravono.apps.android.chatapi.MessageUpdatedSubscribtionSubscription
import com.dravono.apps.android.chatapi.MyChannelQuery
import com.dravono.apps.android.chatapi.NewMessageSubscription
import com.dravono.apps.android.chatapi.OwnedChannelDetailsQuery
import com.dravono.apps.android.chatapi.OwnedChannelMessagesQuery
import com.dravono.apps.android.chatapi.OwnedUsersQuery
import com.dravono.apps.android.chatapi.PublicChannelDetailsQuery
import com.dravono.apps.android.chatapi.PublicChannelMessagesQuery
import com.dravono.apps.android.chatapi.PublicChannelsQuery
import com.dravono.apps.android.chatapi.QuestionsQuery
import com.dravono.apps.android.chatapi.RemoveReactionMutation
import com.dravono.apps.android.chatapi.RequestFileUploadMutation
import com.dravono.apps.android.chatapi.SendMessageMutation
import com.dravono.apps.android.chatapi.VideoCallRoomCreatedSubscribtionSubscription
import com.dravono.apps.android.chatapi.VoteOnMessageMutation
import com.dravono.apps.android.chatapi.fragment.MessageFragment
import com.dravono.apps.android.chatapi.fragment.VideoCallRoom
import com.dravono.apps.android.chatapi.type.CreateMessageInput
import com.dravono.apps.android.chatapi.type.CursorPaginationInput
import com.dravono.apps.android.chatapi.type.CustomType
import com.dravono.apps.android.chatapi.type.ExternalLinkInput
import com.dravono.apps.android.chatapi.type.ExternalLinkType
import com.dravono.apps.android.chatapi.type.PublicChannelFilterInput
import com.dravono.apps.android.chatapi.type.VideoCallProviderEnum
import com.dravono.apps.android.chatapi.type.VoteState

import com.dravono.apps.core.data.AuthRepository

import timber.log.Timber

import app.config.AppConfig2

import app.rx.asSingle

import com.apollographql.apollo.fetcher.ApolloResponseFetchers

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

import graphql.DateTypeAdapter
import graphql.toFlowable
import graphql.toObservable

import okhttp3.OkHttpClient

import com.apollographql.apollo.api.Input

/**
 * Takes three things: an OkHttpClient shared by HTTP and websocket traffic, the repository that
 * supplies access tokens for subscriptions, and the config that holds both endpoint URLs.
 */
class ChatApolloClient constructor(okHttpClient: OkHttpClient, private val accessRepository: AuthRepository, config: AppConfig2) {

    /**
     * Both URLs are read once, at construction, so a later change in the config never reaches this
     * client.
     */
    private val serverUrl = config.chatApiUrl
    private val webSocketUrl = config.chatSubscriptionsUrl

    /**
     * With CACHE_AND_NETWORK as the default fetcher, a query can deliver a cached response first
     * and the network response after it. DateTypeAdapter converts DATETIME scalars, and the
     * websocket transport reuses the same OkHttpClient.
     */
    private val apolloClient: ApolloClient = ApolloClient.builder()
            .serverUrl(serverUrl)
            .addCustomTypeAdapter(CustomType.DATETIME, DateTypeAdapter())
            .okHttpClient(okHttpClient)
            .subscriptionTransportFactory(
                    WebSocketSubscriptionTransport.Factory(
                            webSocketUrl,
                            okHttpClient
                    )
            )
            .defaultResponseFetcher(ApolloResponseFetchers.CACHE_AND_NETWORK)
            .build()

    /**
     * Always sends a filter list holding exactly one PublicChannelFilterInput, even when
     * attendeeIds and externalLink are both null. Each nullable part is wrapped separately with
     * Input.fromNullable.
     */
    fun getPublicChannels(
        attendeeIds: List<String>?,
        externalLink: ExternalLinkInput?,
        asUserId: String
    ): Observable<PublicChannelsQuery.Data> = apolloClient.query(
            PublicChannelsQuery(asUserId, Input.fromNullable(
                    listOf(PublicChannelFilterInput(Input.fromNullable(attendeeIds), Input.fromNullable(externalLink)))
            ))
    ).toObservable()

    /**
     * Responses with an empty ownedUsers list are dropped by the filter rather than raising an
     * error, so first() in the map never sees an empty list. Because limit and skip are passed
     * through, the element taken is the first user of the requested page.
     */
    fun observeFirstOwnedUser(limit: Int, skip: Int, userIds: List<String>): Observable<MyChannelQuery.OwnedUser> = apolloClient.query(
            MyChannelQuery(userIds, limit, skip)
    ).toObservable()
            .filter { it.viewer.ownedUsers.isNotEmpty() }
            .map { it.viewer.ownedUsers.first() }

    fun getOwnedChannelDetails(channelId: String): Observable<OwnedChannelDetailsQuery.Data> = apolloClient.query(
            OwnedChannelDetailsQuery(channelId)
    ).toObservable()

    fun getOwnedChannelMessages(channelId: String, pagination: CursorPaginationInput): Observable<OwnedChannelMessagesQuery.Data> = apolloClient.query(
        OwnedChannelMessagesQuery(channelId, pagination)
    ).toObservable()

    fun getOwnedUsers2(): Observable<OwnedUsersQuery.Data> = apolloClient.query(
        OwnedUsersQuery()
    ).toObservable()

    fun getPublicChannelDetails(userId: String, channelId: String): Observable<PublicChannelDetailsQuery.Data> = apolloClient.query(
            PublicChannelDetailsQuery(userId, channelId)
    ).toObservable()

    /**
     * Which page of messages comes back is set by the cursor pagination input; successive pages
     * need a new call with the next cursor.
     */
    fun getPublicChannelMessages(channelId: String, pagination: CursorPaginationInput, asUserId: String): Observable<PublicChannelMessagesQuery.Data> = apolloClient.query(
            PublicChannelMessagesQuery(channelId, asUserId, pagination)
    ).toObservable()

    /**
     * pollingIndex is optional and is wrapped with Input.fromNullable, so a null value is allowed.
     */
    fun getQuestions(channelId: String, pollingIndex: String?, asUserId: String): Observable<QuestionsQuery.Data> = apolloClient.query(
            QuestionsQuery(asUserId, channelId, Input.fromNullable(pollingIndex))
    ).toObservable()

    /**
     * Each query response, cached or from the network, is reduced to a plain number by
     * extractUnreadCount, so subscribers may receive two counts for one call.
     */
    fun getUnreadChannelCount(asUserId: String): Observable<Int> = apolloClient.query(
            ChannelsWithUnreadMessageCountQuery(asUserId)
    ).toObservable().map { data ->
            data.extractUnreadCount()
        }

    /**
     * The mutation payload is discarded, and the Completable only signals completion or error.
     */
    fun joinChannel(channelId: String, asUserId: String): Completable = apolloClient.mutate(
            JoinChannelMutation(asUserId, channelId)
    ).toObservable().ignoreElements()

    /**
     * lastOrError waits for the stream to complete and keeps its final item. An empty stream fails
     * with NoSuchElementException.
     */
    fun joinVideoCallRoom(videoCallRoomId: String, asUserId: String): Single<JoinVideoCallRoomMutation.Data> = apolloClient.mutate(
            JoinVideoCallRoomMutation(asUserId, videoCallRoomId)
    ).toObservable().lastOrError()

    fun leaveChannel(channelUserId: String, asUserId: String): Completable = apolloClient.mutate(
            LeaveChannelMutation(asUserId, channelUserId)
    ).toObservable().ignoreElements()

    fun leaveVideoCallRoom(videoCallRoomId: String, asUserId: String): Single<LeaveVideoCallRoomMutation.Data> = apolloClient.mutate(
            LeaveVideoCallRoomMutation(asUserId, videoCallRoomId)
    ).toObservable().lastOrError()

    /**
     * defer makes every subscription fetch the token anew, including a resubscription after an
     * error. Without it, the token would be the one current when this method was called.
     */
    fun subscribeToMessageDeletions(channelId: String): Flowable<MessageFragment> {
        return Flowable.defer { subscribeToMessageDeletionsWithToken(channelId) }
    }
    fun subscribeToUserActivity(): Flowable<ChannelUserActivitySubscription.Data> {
        return Flowable.defer { subscribeToUserActivityWithToken() }
    }
    fun subscribeToVideoCallRoomCreations(): Flowable<VideoCallRoom> {
        return Flowable.defer { subscribeToVideoCallRoomCreationsWithToken() }
    }
    /**
     * Emits the unread total carried by each subscription event. The query-based
     * getUnreadChannelCount gives a one-off value instead.
     */
    fun subscribeToUnreadCount(): Flowable<Int> {
        return Flowable.defer { subscribeToUnreadCountWithToken() }
    }

    /**
     * Unlike most mutations here, reaction changes take the first emitted response with
     * firstOrError, and the rest of the stream is disposed.
     */
    fun removeReaction(messageId: String, reaction: String, asUserId: String): Single<RemoveReactionMutation.Data> = apolloClient.mutate(
            RemoveReactionMutation(asUserId, messageId, reaction)
    ).toObservable().firstOrError()

    fun requestFileUpload(name: String, contentType: String, contentSize: Int, asUserId: String): Single<RequestFileUploadMutation.Data> = apolloClient.mutate(
            RequestFileUploadMutation(asUserId, contentSize, contentType, name)
    ).toObservable().lastOrError()

    fun sendMessage(message: CreateMessageInput, asUserId: String): Single<SendMessageMutation.Data> = apolloClient.mutate(
            SendMessageMutation(asUserId, message)
    ).toObservable().lastOrError()

    /**
     * Each event yields the updated message as a MessageFragment, the same shape that new and
     * deleted messages use, so callers can treat all three streams alike.
     */
    fun subscribeToMessageUpdates(channelId: String): Flowable<MessageFragment> {
        return Flowable.defer { subscribeToMessageUpdatesWithToken(channelId) }
    }

    fun subscribeToNewMessages(channelId: String): Flowable<MessageFragment> {
        return Flowable.defer { subscribeToNewMessagesWithToken(channelId) }
    }

    /**
     * Waits for the last response, then hands back only the voted message's fragment instead of
     * the whole response data.
     */
    fun voteOnMessage(messageId: String, vote: VoteState, asUserId: String): Single<MessageFragment> = apolloClient.mutate(
        VoteOnMessageMutation(asUserId, messageId, vote)
    ).toObservable().lastOrError().map { it.extractVotedMessage() }

    fun addReaction(messageId: String, reaction: String, asUserId: String): Single<AddReactionMutation.Data> = apolloClient.mutate(
            AddReactionMutation(asUserId, messageId, reaction)
    ).toObservable().firstOrError()

    fun createVideoCallRoom(
            channelId: String,
            asUserId: String,
            provider: VideoCallProviderEnum
    ): Single<CreateVideoCallRoomMutation.Data> = apolloClient.mutate(
            CreateVideoCallRoomMutation(asUserId, channelId, Input.fromNullable(provider))
    ).toObservable().lastOrError()

    /**
     * A non-null externalLink becomes a one-element list of ExternalLinkInput typed EVENT. A null
     * link stays null before being wrapped with Input.fromNullable.
     */
    fun createChannel(
            userId: String,
        asUserId: String,
        externalLink: String?
    ): Single<CreateChannelMutation.Data> {
        return apolloClient.mutate(
            CreateChannelMutation(
                asUserId,
                userId,
                Input.fromNullable(externalLink?.let { listOf(ExternalLinkInput(it, ExternalLinkType.EVENT)) })
            )
        ).toObservable().firstOrError()
    }

    /**
     * Takes no asUserId. The mutation is keyed only by the channel user id and the id of the last
     * seen message.
     */
    fun declareLatestMessageSeen(channelUserId: String, lastSeenMessageId: String): Completable {
        return apolloClient.mutate(
            DeclareLatestMessageSeenMutation(channelUserId, lastSeenMessageId)
        ).toObservable().ignoreElements()
    }

    /**
     * The array is copied to a list for the mutation input. The result holds one MessageFragment
     * for each deleted message, in the order the response lists them.
     */
    fun deleteMessages(ids: Array<String>, asUserId: String): Single<List<MessageFragment>> {
        return apolloClient.mutate(
            DeleteMessagesMutation(asUserId, ids.toList())
        ).toObservable().firstOrError().map { it.toDeletedMessageFragments() }
    }

    private fun DeleteMessagesMutation.Data.toDeletedMessageFragments(): List<MessageFragment> {
        return deleteMessages.map { it.fragments.messageFragment }
    }

    /**
     * The token Single runs first; if it fails, the Flowable errors and no websocket subscription
     * is opened. flatMapPublisher then switches to the subscription stream and narrows each event
     * to the deleted message's fragment.
     */
    private fun subscribeToMessageDeletionsWithToken(channelId: String): Flowable<MessageFragment> {
        return withToken().flatMapPublisher{ token ->
            apolloClient.subscribe(
                    MessageDeletedSubscription(channelId, token)
            ).toFlowable()
                    .map { it.messageDeleted.fragments.messageFragment }
        }
    }

    /**
     * Unlike the other subscription helpers, this one passes the whole subscription data through
     * without narrowing it.
     */
    private fun subscribeToUserActivityWithToken(): Flowable<ChannelUserActivitySubscription.Data> {
        return withToken().flatMapPublisher{ token ->
            apolloClient.subscribe(
                    ChannelUserActivitySubscription(token)
            ).toFlowable()
        }
    }
    /**
     * Each event is narrowed to the VideoCallRoom fragment of the created room.
     */
    private fun subscribeToVideoCallRoomCreationsWithToken(): Flowable<VideoCallRoom> {
        return withToken().flatMapPublisher{ token ->
            apolloClient.subscribe(
                    VideoCallRoomCreatedSubscribtionSubscription(token)
            ).toFlowable()
                    .map { it.videoCallRoomCreated.fragments.videoCallRoom }
        }
    }

    /**
     * Each event's userActivity.count is emitted as it is, with no fallback for a missing value,
     * unlike extractUnreadCount.
     */
    private fun subscribeToUnreadCountWithToken(): Flowable<Int> {
        return withToken().flatMapPublisher { token ->
            apolloClient.subscribe(
                    ChannelsWithUnreadMessageCountSubscription(token)
            )
                    .toFlowable()
                    .map { it.userActivity.count }
        }
    }

    private fun subscribeToMessageUpdatesWithToken(channelId: String): Flowable<MessageFragment> {
        return withToken().flatMapPublisher{ token ->
            apolloClient.subscribe(
                    MessageUpdatedSubscribtionSubscription(channelId, token)
            ).toFlowable()
                    .map { it.messageUpdated.fragments.messageFragment }
        }
    }

    /**
     * Follows the same token-then-subscribe order as the other helpers, emitting each new
     * message's fragment.
     */
    private fun subscribeToNewMessagesWithToken(channelId: String): Flowable<MessageFragment>{
        return withToken().flatMapPublisher{ token ->
            apolloClient.subscribe(
                    NewMessageSubscription(channelId, token)
            ).toFlowable()
                    .map { it.newMessage.fragments.messageFragment }
        }
    }

    // The access token is read only when the Single is subscribed to.
    private fun withToken(): Single<String> {
        return Single.defer { fetchAccessToken() }
    }
    /**
     * Only withToken calls this, so the token is always fetched inside a deferred Single.
     */
    private fun fetchAccessToken(): SingleSource<String> {
        // The stored token as a Single; with no token it fails with NoSuchElementException.
        return accessRepository.accessToken.asSingle()
    }

    /**
     * Only the first owned user's count is read. When ownedUsers is empty or the count is null, an
     * error is logged and 0 is returned; for example, an empty ownedUsers list yields 0, the same
     * as a real count of zero.
     */
    private fun ChannelsWithUnreadMessageCountQuery.Data.extractUnreadCount(): Int {
        val unreadCount = viewer.ownedUsers.firstOrNull()?.count
        if(unreadCount == null){
            Timber.e("Error fetching unread chats count, returning 0")
        }
        return unreadCount ?: 0
    }

    /**
     * Picks the message fragment out of the vote response so callers of voteOnMessage work with
     * MessageFragment directly.
     */
    private fun VoteOnMessageMutation.Data.extractVotedMessage(): MessageFragment {
        return message.fragments.messageFragment
    }
}
