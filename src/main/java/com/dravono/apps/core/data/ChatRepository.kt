/*
 * Wraps a chat GraphQL client, a core GraphQL client and a storage client behind RxJava streams
 * for channels, messages, reactions, questions, video call rooms and file uploads. Most
 * user-scoped public calls first resolve the current user id through asUser and then pass it to a
 * private request method, so they fail with IllegalStateException while no user id is known.
 * Sending a file runs in a fixed order: resolve the Uri into name, size, type and stream, request
 * an upload slot, check the size limit, upload the bytes to storage, then send a message that
 * refers to the returned upload id. Exhibitor-to-event lookups share one LRU cache across all
 * instances, and public channel details are joined with plannings and an event title from the core
 * client.
 */
package com.dravono.apps.core.data

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.collection.LruCache
import app.chat.AmazonStorageClient
import app.chat.ChatApolloClient
import app.chat.GraphqlApiClient
import com.apollographql.apollo.api.Input
import com.dravono.apps.android.chatapi.AddReactionMutation
import com.dravono.apps.android.chatapi.ChannelUserActivitySubscription
import com.dravono.apps.android.chatapi.CreateChannelMutation
import com.dravono.apps.android.chatapi.CreateVideoCallRoomMutation
import com.dravono.apps.android.chatapi.JoinVideoCallRoomMutation
import com.dravono.apps.android.chatapi.LeaveVideoCallRoomMutation
import com.dravono.apps.android.chatapi.MyChannelQuery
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
import com.dravono.apps.android.chatapi.fragment.ChannelUserFragment
import com.dravono.apps.android.chatapi.fragment.MessageFragment
import com.dravono.apps.android.chatapi.fragment.VideoCallRoom
import com.dravono.apps.android.chatapi.type.CreateMessageInput
import com.dravono.apps.android.chatapi.type.CursorPaginationInput
import com.dravono.apps.android.chatapi.type.ExternalLinkInput
import com.dravono.apps.android.chatapi.type.ExternalLinkType
import com.dravono.apps.android.chatapi.type.MessageFileInput
import com.dravono.apps.android.chatapi.type.MessageMentionInput
import com.dravono.apps.android.chatapi.type.MessageType
import com.dravono.apps.android.chatapi.type.VideoCallProviderEnum
import com.dravono.apps.android.chatapi.type.VoteState
import com.dravono.apps.android.coreapi.BasicExhibitorQuery
import com.dravono.apps.android.coreapi.PlanningsQuery
import content.ContentResolverWrapper
import javax.inject.Provider
import app.error.FileTooBigException
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import logging.Logger
import models.ChatDetailsQueryData
import paging.PaginatedListResponse
import app.rx.flatMapConditional
import app.scheduling.SchedulerProvider
import androidx.core.net.toFile
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.Locale

/**
 * coreClient serves the exhibitor lookups, while providerCoreApolloClient is asked for a client
 * each time channel details, plannings or an event are loaded.
 */
class ChatRepository internal constructor(
    private val accessRepository: AuthRepository,
    private val client: ChatApolloClient,
    private val coreClient: GraphqlApiClient,
    private val amazonClient: AmazonStorageClient,
    private val contentResolver: ContentResolverWrapper,
    private val schedulerProvider: SchedulerProvider,
    private val providerCoreApolloClient: Provider<GraphqlApiClient>
) {

    /**
     * Cached id of the acting user; it starts from the signed-in user at construction and may be
     * null. asUser reloads it from accessRepository only while it is null, so a non-null value set
     * here stays in use. observeVideoCallRooms reads it directly at each emission.
     */
    var asUserId: String? = accessRepository.selfUser?.userId

    /**
     * Deferred so the id is checked at subscription time, not when the stream is built: a stream
     * assembled before sign-in still works if selfUser is set by the time it is subscribed. If
     * both the field and selfUser are null, the Single fails with IllegalStateException.
     */
    private val asUser: Single<String>
        get() = Single.defer {
            if (asUserId == null) {
                asUserId = accessRepository.selfUser?.userId
            }
            asUserId?.let { Single.just(it) }
                ?: Single.error(IllegalStateException("asUserId has not been set!"))
        }

    /**
     * The stream is opened by resolveUploadInfo before any network call and is closed by
     * uploadFile, either by use after reading or in doFinally.
     */
    private data class UploadInfo(
        val fileName: String,
        val length: Long,
        val contentType: String,
        val inputStream: InputStream,
    )

    /**
     *  Observe message updates on a chat channel
     */
    fun getMessageUpdates(channelId: String): Flowable<MessageFragment> {
        return client.subscribeToMessageUpdates(channelId)
    }

    /**
     * Observe updates of the current user's channel users
     */
    fun observeMyChannels(): Flowable<List<ChannelUserFragment>> {
        // Each user activity event is turned into the full list of that user's channel user
        // fragments, so every emission replaces the previous list.
        return client.subscribeToUserActivity()
            .map(::toChannelUserFragments)
    }

    /**
     * Observe the unread chat count.
     * - first item - current unread count
     * - next items - unread count updates
     */
    fun observeUnreadChatCount(): Flowable<Int> {
        // The user id is resolved once per subscription and then feeds both the initial count
        // query and the live updates.
        return asUser.flatMapPublisher { unreadChatCountFlow(it) }
    }

    fun addReaction(messageId: String, reaction: String): Single<AddReactionMutation.Data> {
        return asUser.flatMap {
            addReactionRequest(messageId, reaction, it)
        }
    }

    fun removeReaction(messageId: String, reaction: String): Single<RemoveReactionMutation.Data> {
        return asUser.flatMap {
            removeReactionRequest(messageId, reaction, it)
        }
    }

    fun createChannelWithUser(userId: String, eventId: String?): Single<CreateChannelMutation.Data> {
        return asUser.flatMap {
            createChannelRequest(userId, it, eventId)
        }
    }

    fun sendFileMessage(channelId: String, uri: Uri): Single<SendMessageMutation.Data> {
        return asUser.flatMap {
            sendFileMessageRequest(channelId, uri, it)
        }
    }

    fun createVideoCallRoom(channelId: String): Single<VideoCallRoom> {
        return asUser.flatMap {
            createVideoCallRoomRequest(channelId, it)
        }
    }

    fun sendQuestion(
        channelId: String,
        message: String,
        mentions: List<MessageMentionInput>
    ): Single<SendMessageMutation.Data> {
        return asUser.flatMap {
            sendQuestionRequest(message, channelId, mentions, it)
        }
    }

    fun leaveVideoCallRoom(videoCallRoomId: String): Single<LeaveVideoCallRoomMutation.Data> {
        return asUser.flatMap {
            requestLeaveVideoCallRoom(videoCallRoomId, it)
        }
    }

    /**
     * The Disposable is dropped, so this call cannot be cancelled; success and failure only reach
     * the log.
     */
    fun leaveVideoCallRoomAsync(videoCallRoomId: String) {
        leaveVideoCallRoom(videoCallRoomId)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribe({
                Logger.debug("Left the video call room: $videoCallRoomId")
            }, {
                Logger.error(it, "Error leaving the video call room: $videoCallRoomId")
            })
    }

    /**
     * This goes straight to the client with the given ids and does not pass through asUser.
     */
    fun declareMessagesSeen(channelUserId: String, lastSeenMessageId: String): Completable {
        return client.declareLatestMessageSeen(channelUserId, lastSeenMessageId)
    }

    fun declareMessagesSeenAsync(
        channelUserId: String,
        lastSeenMessageId: String
    ) {
        declareMessagesSeen(channelUserId, lastSeenMessageId)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribe({
                Logger.debug("Declared messages seen for userChannel: $channelUserId")
            }, {
                Logger.error(it, "Error declaring messages as seen!")
            })
    }

    /**
     * Pass includeOwn as true to also get rooms that the acting user created.
     */
    fun observeVideoCallRooms(includeOwn: Boolean = false): Flowable<VideoCallRoom> {
        return client.subscribeToVideoCallRoomCreations()
            .filter {
                // The comparison uses asUserId as it is when each room arrives. A room with no
                // creator passes unless asUserId is also null, because null equals null.
                if (includeOwn) true else it.createdBy?.userId != asUserId
            }
    }

    fun sendMessage(
        channelId: String,
        message: String,
        mentions: List<MessageMentionInput>
    ): Single<SendMessageMutation.Data> {
        return asUser.flatMap {
            sendMessageRequest(message, channelId, mentions, it)
        }
    }

    fun getMessages(vararg ids: String): Single<List<MessageFragment>> {
        return asUser.flatMap {
            getMessagesRequest(ids, it)
        }
    }

    fun getNewMessages(channelId: String): Flowable<MessageFragment> {
        return client.subscribeToNewMessages(channelId)
    }

    fun getDeletedMessages(channelId: String): Flowable<MessageFragment> {
        return client.subscribeToMessageDeletions(channelId)
    }

    fun getConversations(
        ids: List<String>?,
        externalLinkInput: ExternalLinkInput?,
    ): Observable<PublicChannelsQuery.Data> {
        return asUser.flatMapObservable {
            client.getPublicChannels(ids, externalLinkInput, it)
        }
    }

    fun getEventIdForExhibitor(exhibitorId: String): Single<String> {
        // A cache hit returns at once without a network call; on a miss only the first query
        // result is used and the event id is stored for later calls.
        return getCachedEventId(exhibitorId)?.let { eventId ->
            Single.just(eventId)
        } ?: run {
            coreClient.queryBasicExhibitor(exhibitorId)
                .firstOrError()
                .map(::extractEventId)
                .doOnSuccess { eventId ->
                    cacheEventId(exhibitorId, eventId)
                }
        }
    }

    /**
     * The exhibitor is asserted non-null, so a missing exhibitor throws NullPointerException
     * inside map, fails the Single and leaves the cache untouched.
     */
    private fun extractEventId(data: BasicExhibitorQuery.Data) =
        data.exhibitor!!.fragments.basicExhibitorInfo.event.fragments.eventBasicInfo.id

    /**
     * Returns null on a miss. Reads count as use for the cache's least-recently-used order.
     */
    fun getCachedEventId(exhibitorId: String): String? =
        exhibitorToEventIdCache.get(exhibitorId)

    private fun cacheEventId(exhibitorId: String, eventId: String) {
        exhibitorToEventIdCache.put(exhibitorId, eventId)
    }

    fun getMyChannels(page: Int): Observable<PaginatedListResponse<ChannelUserFragment>> {
        // A negative page throws IllegalArgumentException at call time, before any stream is
        // built.
        require(page >= 0) { "Page cannot be negative. Given page: $page}" }
        return asUser
            .flatMapObservable { userId ->
                requestMyChannelsPage(page, userId)
            }.map { response ->
                toChannelUserPage(page, response)
            }
    }

    fun voteOnMessage(messageId: String, vote: VoteState): Single<MessageFragment> {
        return asUser.flatMap {
            voteMessageRequest(messageId, vote, it)
        }
    }

    fun getOwnedChannelDetails(channelId: String): Observable<OwnedChannelDetailsQuery.OwnedChannel> {
        return client.getOwnedChannelDetails(channelId)
            .map(::extractOwnedChannel)
    }

    fun getOwnedChannelMessages(
        channelId: String,
        pagination: CursorPaginationInput
    ): Observable<OwnedChannelMessagesQuery.Data> {
        return client.getOwnedChannelMessages(channelId, pagination)
    }

    fun getOwnedUsers(): Observable<OwnedUsersQuery.Data> =
        client.getOwnedUsers2()

    fun getPublicChannelDetails(
        userId: String,
        channelId: String,
    ): Observable<ChatDetailsQueryData> {
        return client.getPublicChannelDetails(userId, channelId)
            .flatMap(::loadChannelDetails)
    }

    private fun loadChannelDetails(data: PublicChannelDetailsQuery.Data): Observable<ChatDetailsQueryData> {
        // Only the first public channel in the response is read. Its planning links give the
        // program ids (possibly an empty list) and its first event link gives the event id.
        val programsIds = data.publicChannels.firstOrNull()?.channel?.fragments?.channelFragment?.externalLinks
            ?.filter { it.type == ExternalLinkType.PLANNING }
            ?.map { it.id }
        val eventId = data.publicChannels.firstOrNull()?.channel?.fragments?.channelFragment?.externalLinks
            ?.filter { it.type == ExternalLinkType.EVENT }
            ?.firstOrNull()?.id

        // Without both links there is nothing to load, and the details stream ends empty.
        if (eventId == null || programsIds == null) {
            return Observable.empty()
        }
        // Each planning result triggers an event query, and its title is paired with the plannings
        // and the original channel data into one ChatDetailsQueryData.
        return providerCoreApolloClient.get().queryPlanningsByIds(programsIds, eventId)
            .flatMap { planning ->
                loadPlanningsForEvent(planning, eventId)
            }
            .map {
                pairPlanningsWithTitle(data, it)
            }
    }

    /**
     * Emits one pair of the given plannings and the event's title for each result the event query
     * emits.
     */
    private fun loadPlanningsForEvent(
        planning: PlanningsQuery.Data,
        eventId: String
    ) = providerCoreApolloClient.get().queryEvent(eventId)
        .map {
            Pair(planning, it.core_event.title)
        }

    private fun pairPlanningsWithTitle(
        data: PublicChannelDetailsQuery.Data,
        it: Pair<PlanningsQuery.Data, String>
    ) = ChatDetailsQueryData(data, it.first, it.second)

    fun getPublicChannelMessages(
        channelId: String,
        pagination: CursorPaginationInput
    ): Observable<PublicChannelMessagesQuery.Data> {
        return asUser.flatMapObservable {
            getPublicChannelMessagesRequest(channelId, pagination, it)
        }
    }

    fun getQuestions(
        channelId: String,
        s: String?
    ): Observable<QuestionsQuery.Data> {
        return asUser.flatMapObservable {
            getQuestionsRequest(channelId, s, it)
        }
    }

    /**
     * The user id is resolved first, and the Completable ends when the join request ends.
     */
    fun joinChannel(channelId: String): Completable {
        return asUser.flatMapCompletable {
            joinChannelRequest(channelId, it)
        }
    }

    fun joinVideoCallRoom(videoCallRoomId: String): Single<JoinVideoCallRoomMutation.Data> {
        return asUser.flatMap {
            joinVideoCallRoomRequest(videoCallRoomId, it)
        }
    }

    fun leaveChannel(channelUserId: String): Completable {
        return asUser.flatMapCompletable {
            leaveChannelRequest(channelUserId, it)
        }
    }

    /**
     * Uploads the file behind uri and emits the upload id that a file message can refer to. The
     * local fields, fileUrl and uploadId are filled by the first response and read by the later
     * steps of the same chain, so each call builds its own set.
     */
    private fun uploadFile(uri: Uri): Single<String> {

        // Unsupported schemes, unknown MIME types, missing files and null streams all end up here
        // as FileNotFoundException, without any request being sent.
        val uploadInfo = resolveUploadInfo(uri) ?: return Single.error(
            FileNotFoundException("File with given uri doesn't exist: $uri")
        )

        val fields = hashMapOf<String, String>()
        var fileUrl: String? = null
        var uploadId: String? = null
        return asUser.flatMap {
            requestUploadUrl(uploadInfo, it)
        }.doOnSuccess { response ->
            val postUploadUrl = response.requestFileUpload.first().postUploadUrl
            fileUrl = postUploadUrl.url
            uploadId = response.requestFileUpload.first().id
            postUploadUrl.fields.forEach { field ->
                fields[field.name.lowercase(Locale.getDefault())] = field.value
            }
        }.map { response ->
            val maxUploadSize = response.requestFileUpload.first().postUploadUrl.maxSizeInBytes
            // The size limit comes from the upload slot, so a file of 6,000,000 bytes against a
            // limit of 5,000,000 fails with FileTooBigException before its bytes are read.
            if (uploadInfo.length > maxUploadSize) {
                throw FileTooBigException(
                    "Max chat api upload size exceeded!",
                    uploadInfo.length,
                    maxUploadSize.toLong()
                )
            }
            // The whole file is read into memory, and use closes the stream afterwards.
            uploadInfo.inputStream.use {
                it.readBytes()
            }
        }.flatMap { fileBytes ->
            uploadToStorage(fields, uploadInfo, fileBytes, fileUrl!!, uploadId)
        }.doFinally {
            // Closes the stream on error or disposal as well; a failure while closing is swallowed
            // so it cannot replace the real result.
            runCatching { uploadInfo.inputStream.close() }
        }
    }

    private fun resolveUploadInfo(uri: Uri): UploadInfo? {
        // Only content and file schemes are handled; any other scheme returns null.
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            // The content resolver wrapper returns a pair of display name and size; a missing name
            // becomes an empty file name.
            val nameAndSize = contentResolver.query(uri)
            val fileName = nameAndSize.first
            val length = nameAndSize.second.toLong()
            val contentType: String? = contentResolver.getType(uri)

            // Without a content type no stream is opened and the Uri is treated as unusable.
            if (contentType != null) {
                val inputStream = contentResolver.openInputStream(uri)
                inputStream?.let {
                    UploadInfo(fileName ?: "", length, contentType, it)
                }
            } else {
                null
            }
        } else if (uri.scheme == ContentResolver.SCHEME_FILE) {
            // For file Uris the MIME type comes only from the extension in the Uri string, so a
            // file without a known extension is rejected even if it exists.
            val mime = MimeTypeMap.getSingleton()
            val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            val contentType: String? = mime.getMimeTypeFromExtension(extension)
            val file = uri.toFile()

            if (file.exists() && contentType != null) {
                // The stream is opened here, so the caller becomes responsible for closing it.
                UploadInfo(file.name, file.length(), contentType, FileInputStream(file))
            } else {
                null
            }
        } else {
            null
        }
    }

    companion object {
        /**
         * Page size for the channel list, used both as the query limit and to compute the offset
         * and the page count.
         */
        private const val MESSAGES_PER_PAGE = 40

        /**
         * Lives in the companion object, so every ChatRepository instance shares it. LruCache
         * counts entries by default, so past 250 exhibitors the least recently used mapping is
         * evicted.
         */
        private val exhibitorToEventIdCache = LruCache<String, String>(250)
    }

    private fun toChannelUserFragments(data: ChannelUserActivitySubscription.Data) =
        data.userActivity.channelsUsers.map { it.fragments.channelUserFragment }

    private fun toChannelUserPage(
        page: Int,
        response: MyChannelQuery.OwnedUser
    ): PaginatedListResponse<ChannelUserFragment> {
        // round-up division
        val pagesCount = (response.channelUserCount + MESSAGES_PER_PAGE - 1) / MESSAGES_PER_PAGE

        // With 81 channel users and 40 per page, pagesCount is (81 + 39) / 40 = 3; with 0 users it
        // is 0.
        return PaginatedListResponse(
            page,
            response.channelUserCount,
            pagesCount,
            response.channelsUsers.map {
                it.fragments.channelUserFragment
            }
        )
    }

    /**
     * first() throws NoSuchElementException when no owned channel comes back, which fails the
     * stream in getOwnedChannelDetails.
     */
    private fun extractOwnedChannel(data: OwnedChannelDetailsQuery.Data): OwnedChannelDetailsQuery.OwnedChannel =
        data.ownedChannels.first()

    /**
     * Posts the bytes with the slot's form fields and content type to fileUrl. Once the storage
     * Completable finishes, the Single emits the uploadId taken from the upload slot response.
     */
    private fun uploadToStorage(
        fields: HashMap<String, String>,
        uploadInfo: UploadInfo,
        fileBytes: ByteArray,
        fileUrl: String,
        uploadId: String?,
    ): Single<String> = amazonClient
        .uploadFile(
            fields,
            uploadInfo.contentType,
            fileBytes,
            fileUrl
        )
        .toSingle { uploadId!! }

    /**
     * Asks the chat API for an upload slot using the name, type and length from resolveUploadInfo.
     * The response supplies the post URL, form fields, upload id and size limit that uploadFile
     * uses.
     */
    private fun requestUploadUrl(
        uploadInfo: UploadInfo,
        currentUserId: String,
    ): Single<RequestFileUploadMutation.Data> = client
        .requestFileUpload(
            uploadInfo.fileName,
            uploadInfo.contentType,
            uploadInfo.length.toInt(),
            currentUserId
        )

    private fun requestMyChannelsPage(
        page: Int,
        currentUserId: String,
    ): Observable<MyChannelQuery.OwnedUser> {
        // Page n asks for 40 entries starting at offset 40 * n, so page 2 starts at entry 80.
        return client.observeFirstOwnedUser(
            MESSAGES_PER_PAGE,
            MESSAGES_PER_PAGE * page,
            listOfNotNull(currentUserId)
        )
    }

    private fun voteMessageRequest(
        messageId: String,
        vote: VoteState,
        currentUserId: String,
    ): Single<MessageFragment> {
        return client.voteOnMessage(messageId, vote, currentUserId)
    }

    private fun getPublicChannelMessagesRequest(
        channelId: String,
        pagination: CursorPaginationInput,
        currentUserId: String,
    ): Observable<PublicChannelMessagesQuery.Data> {
        return client.getPublicChannelMessages(channelId, pagination, currentUserId)
    }

    private fun getQuestionsRequest(
        channelId: String,
        s: String?,
        currentUserId: String,
    ): Observable<QuestionsQuery.Data> {
        return client.getQuestions(channelId, s, currentUserId)
    }

    private fun joinChannelRequest(
        channelId: String,
        currentUserId: String,
    ): Completable {
        return client.joinChannel(channelId, currentUserId)
    }

    private fun joinVideoCallRoomRequest(
        videoCallRoomId: String,
        currentUserId: String,
    ): Single<JoinVideoCallRoomMutation.Data> {
        return client.joinVideoCallRoom(videoCallRoomId, currentUserId)
    }

    private fun getMessagesRequest(
        ids: Array<out String>,
        currentUserId: String,
    ): Single<List<MessageFragment>> {
        return client.deleteMessages(arrayOf(*ids), currentUserId)
    }

    private fun sendMessageRequest(
        message: String,
        channelId: String,
        mentions: List<MessageMentionInput>,
        currentUserId: String,
    ): Single<SendMessageMutation.Data> {
        return client.sendMessage(
            CreateMessageInput(
                channelId = channelId,
                mentions = mentions,
                textContent = Input.optional(message),
            ),
            currentUserId
        )
    }

    private fun sendQuestionRequest(
        message: String,
        channelId: String,
        mentions: List<MessageMentionInput>,
        currentUserId: String,
    ): Single<SendMessageMutation.Data> {
        // Same input as sendMessageRequest except for the type, which marks the message as a
        // question.
        return client.sendMessage(
            CreateMessageInput(
                channelId = channelId,
                mentions = mentions,
                textContent = Input.optional(message),
                type = Input.optional(MessageType.QUESTION),
            ),
            currentUserId
        )
    }

    private fun createVideoCallRoomRequest(
        channelId: String,
        currentUserId: String,
    ): Single<VideoCallRoom> {
        // The room is always created with the Vonage provider.
        return client
            .createVideoCallRoom(channelId, currentUserId, VideoCallProviderEnum.VONAGE)
            .map(::extractVideoCallRoom)
            .flatMapConditional(
                {
                    // The condition holds when the created room carries join data for neither
                    // provider; the second lambda then joins the room through joinVideoCallRoom
                    // and uses the joined room's fragment as the result.
                    it.joinVideoCall?.asVideoCallJoinDataVonage == null &&
                    it.joinVideoCall?.asVideoCallJoinDataWhereBy == null
                },
                {
                    joinVideoCallRoom(it.id).map { it.videoCallRoom.fragments.videoCallRoom }
                },
            )
    }

    private fun extractVideoCallRoom(data: CreateVideoCallRoomMutation.Data): VideoCallRoom =
        data.createVideoCallRoom.fragments.videoCallRoom

    private fun sendFileMessageRequest(
        channelId: String,
        uri: Uri,
        currentUserId: String,
    ): Single<SendMessageMutation.Data> {
        // The message is sent only after the upload has finished and produced an upload id; any
        // upload error, including a size or file error, skips the send.
        return uploadFile(uri)
            .flatMap {
                sendUploadedFileMessage(channelId, currentUserId, it)
            }
    }

    /**
     * The message carries only the uploaded file and no text content.
     */
    private fun sendUploadedFileMessage(
        channelId: String,
        currentUserId: String,
        uploadId: String,
    ): Single<SendMessageMutation.Data> = client
        .sendMessage(
            CreateMessageInput(
                channelId = channelId,
                files = listOf(
                    MessageFileInput(
                        uploadId = uploadId,
                    )
                ),
            ),
            currentUserId
        )

    private fun createChannelRequest(
        userId: String,
        currentUserId: String,
        eventId: String?,
    ): Single<CreateChannelMutation.Data> {
        return client.createChannel(userId, currentUserId, eventId)
    }

    private fun removeReactionRequest(
        messageId: String,
        reaction: String,
        currentUserId: String,
    ): Single<RemoveReactionMutation.Data> {
        return client.removeReaction(messageId, reaction, currentUserId)
    }

    private fun addReactionRequest(
        messageId: String,
        reaction: String,
        currentUserId: String,
    ): Single<AddReactionMutation.Data> {
        return client.addReaction(messageId, reaction, currentUserId)
    }

    private fun unreadChatCountFlow(currentUserId: String): Flowable<Int> {
        // Both sources are subscribed at once, and live updates are buffered until the initial
        // count has been emitted, so the first item is always the queried count. An error from
        // either source is held back until both have finished.
        return Flowable.concatArrayEagerDelayError(
            client.getUnreadChannelCount(currentUserId).toFlowable(BackpressureStrategy.LATEST),
            client.subscribeToUnreadCount()
        )
    }

    private fun requestLeaveVideoCallRoom(
        videoCallRoomId: String,
        currentUserId: String,
    ): Single<LeaveVideoCallRoomMutation.Data> {
        return client.leaveVideoCallRoom(videoCallRoomId, currentUserId)
    }

    private fun leaveChannelRequest(
        channelUserId: String,
        currentUserId: String,
    ): Completable {
        return client.leaveChannel(channelUserId, currentUserId)
    }
}
