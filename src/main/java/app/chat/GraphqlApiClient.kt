/*
 * Turns each server operation the app needs into one method call over a single Apollo GraphQL
 * client, returning RxJava types. Each method builds one generated query, mutation or subscription
 * and runs it through the client built at construction, which fetches from the network first and
 * keeps a normalized cache in memory and in SQLite. The result is bridged to an Observable or
 * Flowable, then narrowed to a Single, Maybe or Completable, or mapped to a fragment or a paged
 * list. Several methods turn error lists or false flags inside a payload into stream errors. The
 * accept and reject methods also push the request id into two relays shared through the companion
 * object, and the two getters expose those relays for reading.
 */
package app.chat

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.cache.normalized.lru.EvictionPolicy
import com.apollographql.apollo.cache.normalized.lru.LruNormalizedCacheFactory
import com.apollographql.apollo.cache.normalized.sql.SqlNormalizedCacheFactory
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.apollographql.apollo.fetcher.ResponseFetcher
import com.apollographql.apollo.subscription.WebSocketSubscriptionTransport
import com.dravono.apps.android.chatapi.type.CustomType
import com.dravono.apps.android.coreapi.AcceptMeetingMutation
import com.dravono.apps.android.coreapi.AddReplyToFormMutation
import com.dravono.apps.android.coreapi.ApplicationConfigQuery
import com.dravono.apps.android.coreapi.ApplyEventProfileMutation
import com.dravono.apps.android.coreapi.BasicExhibitorQuery
import com.dravono.apps.android.coreapi.BookmarkedBravanoQuery
import com.dravono.apps.android.coreapi.BookmarkedProductsQuery
import com.dravono.apps.android.coreapi.CancelMeetingMutation
import com.dravono.apps.android.coreapi.CheckSuggestedEventsCountQuery
import com.dravono.apps.android.coreapi.CommonConnectionsQuery
import com.dravono.apps.android.coreapi.ConnectionQuery
import com.dravono.apps.android.coreapi.CreateCompanyMutation
import com.dravono.apps.android.coreapi.CreateContactMutation
import com.dravono.apps.android.coreapi.CreateOCRContactMutation
import com.dravono.apps.android.coreapi.CreateUploadUrlMutation
import com.dravono.apps.android.coreapi.DeclineMeetingMutation
import com.dravono.apps.android.coreapi.DeleteConnectionMutation
import com.dravono.apps.android.coreapi.DiscardEventProfileMutation
import com.dravono.apps.android.coreapi.EventBasicInfoQuery
import com.dravono.apps.android.coreapi.EventIdForExhibitorQuery
import com.dravono.apps.android.coreapi.EventPersonQuery
import com.dravono.apps.android.coreapi.EventQuery
import com.dravono.apps.android.coreapi.EventsQuery
import com.dravono.apps.android.coreapi.ExhibitorMembersQuery
import com.dravono.apps.android.coreapi.ExhibitorProductsWithCategoryQuery
import com.dravono.apps.android.coreapi.ExhibitorProgramQuery
import com.dravono.apps.android.coreapi.ExhibitorQuery
import com.dravono.apps.android.coreapi.BravanoListQuery
import com.dravono.apps.android.coreapi.ExportConnectionInfoAsPdfMutation
import com.dravono.apps.android.coreapi.ExportContactMutation
import com.dravono.apps.android.coreapi.ExportMeetingCalendarQuery
import com.dravono.apps.android.coreapi.ExportMyVisitPdfQuery
import com.dravono.apps.android.coreapi.FetchSelfCustomFieldsQuery
import com.dravono.apps.android.coreapi.FormsQuery
import com.dravono.apps.android.coreapi.GeneralInfoQuery
import com.dravono.apps.android.coreapi.JoinCompanyMutation
import com.dravono.apps.android.coreapi.JoinEventMutation
import com.dravono.apps.android.coreapi.JoinOrganizationEventMutation
import com.dravono.apps.android.coreapi.JoinPublicEventMutation
import com.dravono.apps.android.coreapi.JoinRoundtableMutation
import com.dravono.apps.android.coreapi.LeaveCompanyMutation
import com.dravono.apps.android.coreapi.LeaveEventMutation
import com.dravono.apps.android.coreapi.ListBravanoLinkedToExhibitorQuery
import com.dravono.apps.android.coreapi.ListPlanningsLinkedToPlanningQuery
import com.dravono.apps.android.coreapi.LoginSecretMutation
import com.dravono.apps.android.coreapi.MeetingsWithUserQuery
import com.dravono.apps.android.coreapi.MyConnectionsQuery
import com.dravono.apps.android.coreapi.MyEventConnectionsQuery
import com.dravono.apps.android.coreapi.MyExhibitorMeetingsCountQuery
import com.dravono.apps.android.coreapi.MyMatchmakingCriteriaQuery
import com.dravono.apps.android.coreapi.MyMeetingsQuery
import com.dravono.apps.android.coreapi.MyScheduleQuery
import com.dravono.apps.android.coreapi.OnlinePeopleQuery
import com.dravono.apps.android.coreapi.OnlineSubscribtionSubscription
import com.dravono.apps.android.coreapi.PeopleListQuery
import com.dravono.apps.android.coreapi.PlanningsQuery
import com.dravono.apps.android.coreapi.ProductQuery
import com.dravono.apps.android.coreapi.ProductRecommendationsQuery
import com.dravono.apps.android.coreapi.ProductViewQuery
import com.dravono.apps.android.coreapi.ProgramAttendeesQuery
import com.dravono.apps.android.coreapi.ProgramListCursorQuery
import com.dravono.apps.android.coreapi.ProgramListInfoQuery
import com.dravono.apps.android.coreapi.ProgramListQuery
import com.dravono.apps.android.coreapi.ProgramPlaylistQuery
import com.dravono.apps.android.coreapi.ProgramQuery
import com.dravono.apps.android.coreapi.ProgramSpeakersQuery
import com.dravono.apps.android.coreapi.RefreshAccessTokenMutation
import com.dravono.apps.android.coreapi.RegisterDeviceIdMutation
import com.dravono.apps.android.coreapi.ResetAndLoginMutation
import com.dravono.apps.android.coreapi.ScanCodeMutation
import com.dravono.apps.android.coreapi.SearchCompanyQuery
import com.dravono.apps.android.coreapi.SelfQuery
import com.dravono.apps.android.coreapi.SendConnectionRequestMutation
import com.dravono.apps.android.coreapi.SendExhibitorMeetingRequestMutation
import com.dravono.apps.android.coreapi.SendFeedbackOnMeetingMutation
import com.dravono.apps.android.coreapi.SendMagicLinkMutation
import com.dravono.apps.android.coreapi.SendUserMeetingRequestMutation
import com.dravono.apps.android.coreapi.SettingsQuery
import com.dravono.apps.android.coreapi.SimpleSessionQuery
import com.dravono.apps.android.coreapi.SuggestedEventsQuery
import com.dravono.apps.android.coreapi.SuggestedMatchmakingCriteriaQuery
import com.dravono.apps.android.coreapi.ToggleBookmarkExhibitorMutation
import com.dravono.apps.android.coreapi.ToggleBookmarkProductMutation
import com.dravono.apps.android.coreapi.UnregisterDeviceIdMutation
import com.dravono.apps.android.coreapi.UnsubscribeEventMutation
import com.dravono.apps.android.coreapi.UpdateEventStatusMutation
import com.dravono.apps.android.coreapi.UpdateCompanyMutation
import com.dravono.apps.android.coreapi.UpdateConnectionMutation
import com.dravono.apps.android.coreapi.UpdateConnectionRatingMutation
import com.dravono.apps.android.coreapi.UpdateEventPersonMutation
import com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation
import com.dravono.apps.android.coreapi.UpdateHostMeetingSlotMutation
import com.dravono.apps.android.coreapi.UpdateMyVisibilityMutation
import com.dravono.apps.android.coreapi.UpdateUserMutation
import com.dravono.apps.android.coreapi.UpdateUserSimpleMutation
import com.dravono.apps.android.coreapi.UserQuery
import com.dravono.apps.android.coreapi.UserTagsQuery
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.fragment.BasicUserInfo
import com.dravono.apps.android.coreapi.fragment.Company
import com.dravono.apps.android.coreapi.fragment.ConnectionRequest
import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import com.dravono.apps.android.coreapi.fragment.HostMeeting
import com.dravono.apps.android.coreapi.fragment.MeetingRequest
import com.dravono.apps.android.coreapi.fragment.PayloadError
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.notifications.AcceptRequestMutation
import com.dravono.apps.android.coreapi.notifications.ConnectionRequestsQuery
import com.dravono.apps.android.coreapi.notifications.MarkAsSeenMutation
import com.dravono.apps.android.coreapi.notifications.MeetingRequestsQuery
import com.dravono.apps.android.coreapi.notifications.NotificationCounterQuery
import com.dravono.apps.android.coreapi.notifications.NotificationsQuery
import com.dravono.apps.android.coreapi.notifications.RateSessionMutation
import com.dravono.apps.android.coreapi.notifications.RejectRequestMutation
import com.dravono.apps.android.coreapi.notifications.ResetNotificationCounterMutation
import com.dravono.apps.android.coreapi.notifications.ToggleBookmarkProgramMutation
import com.dravono.apps.android.coreapi.type.Auth_Locale
import com.dravono.apps.android.coreapi.type.Core_AddReplyToFormInput
import com.dravono.apps.android.coreapi.type.Core_AttendeeStatusEnum
import com.dravono.apps.android.coreapi.type.Core_CompanyCreateInput
import com.dravono.apps.android.coreapi.type.Core_CompanyInput
import com.dravono.apps.android.coreapi.type.Core_ConnectionDataInput
import com.dravono.apps.android.coreapi.type.Core_CreateUploadUrlInput
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.android.coreapi.type.Core_CustomFieldUnionInput
import com.dravono.apps.android.coreapi.type.Core_DateRangeInput
import com.dravono.apps.android.coreapi.type.Core_EventExhibitorListViewFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventPeopleListViewFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventPeopleSortInput
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventProductsQueryFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventSortEnum
import com.dravono.apps.android.coreapi.type.Core_EventSortInput
import com.dravono.apps.android.coreapi.type.Core_ExportEventAgendaAsICalendarInput
import com.dravono.apps.android.coreapi.type.Core_MeetingPlaceInput
import com.dravono.apps.android.coreapi.type.Core_PersonInput
import com.dravono.apps.android.coreapi.type.Core_PlanningFilterInput
import com.dravono.apps.android.coreapi.type.Core_PlanningFormatEnum
import com.dravono.apps.android.coreapi.type.Core_ProductsFilterInput
import com.dravono.apps.android.coreapi.type.Core_SendConnectionRequestInput
import com.dravono.apps.android.coreapi.type.Core_SortOrderEnum
import com.dravono.apps.android.coreapi.type.Core_SendExhibitorMeetingRequestV2Input
import com.dravono.apps.android.coreapi.type.Core_SendFeedbackOnMeetingInput
import com.dravono.apps.android.coreapi.type.Core_TagInput
import com.dravono.apps.android.coreapi.type.Core_TagTypeEnum
import com.dravono.apps.android.coreapi.type.Core_UpdateHostMeetingInput
import com.dravono.apps.android.coreapi.type.Core_UpdateHostMeetingsByEventInput
import com.dravono.apps.android.coreapi.type.Core_UserInput
import com.dravono.apps.android.coreapi.type.DeviceType
import com.dravono.apps.core.data.toPaginatedListResponse
import com.dravono.apps.data.SessionManager
import app.config.AppConfig2
import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Input
import graphql.DateTypeAdapter
import graphql.GraphqlResponseException
import graphql.OperationFailedException
import graphql.toFlowable
import graphql.toObservable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import pagination.CursorPaginatedListResponse
import app.util.DateProvider
import com.jakewharton.rxrelay3.PublishRelay

/**
 * Holds one ApolloClient for the lifetime of the instance. The context is used only to open the
 * SQL cache, and okHttpClient carries both HTTP requests and the WebSocket subscription transport.
 * sessionManager supplies the token for subscribeOnline, and dateProvider supplies the default
 * time for resetNotificationCounter. A second instance builds a second client over the same
 * "core_cache" database name, while the two request relays in the companion object stay shared
 * between instances.
 */
class GraphqlApiClient(
    context: Context,
    okHttpClient: OkHttpClient,
    config: AppConfig2,
    private val sessionManager: SessionManager,
    private val dateProvider: DateProvider
) {
    /**
     * The endpoint is the configured base URL with "/graphql" appended as is, so a base URL that
     * ends in a slash yields a double slash. Subscriptions do not use this URL; they go to
     * config.apiSubscriptionUrl.
     */
    private val serverUrl = "${config.apiBaseUrl}/graphql"

    /**
     * Every query and mutation below goes through this client. DATETIME scalars are converted by
     * DateTypeAdapter, and automatic persisted queries make Apollo send a query hash first and the
     * full document only when the server asks for it. Normalized records go to an LRU cache capped
     * at 10240 bytes, chained to an SQLite store, with CacheResolver passed as the key resolver.
     * NETWORK_FIRST is the default fetcher: a request goes to the network and reads the cache only
     * when the network call fails, unless a method sets another fetcher.
     */
    private val client = ApolloClient
        .builder()
        .serverUrl(serverUrl)
        .addCustomTypeAdapter(CustomType.DATETIME, DateTypeAdapter())
        .enableAutoPersistedQueries(true)
        .normalizedCache(
            // in-memory LRU cache chained in front of the SQL cache
            LruNormalizedCacheFactory(EvictionPolicy.builder().maxSizeBytes(10240L).build())
                .chain(SqlNormalizedCacheFactory(context, "core_cache")),
            CacheResolver()
        )
        .subscriptionTransportFactory(
            WebSocketSubscriptionTransport.Factory(config.apiSubscriptionUrl, okHttpClient)
        )
        .okHttpClient(okHttpClient)
        .defaultResponseFetcher(ApolloResponseFetchers.NETWORK_FIRST)
        .build()

    /**
     * Exposes the shared relay as a plain Observable, so callers can subscribe but cannot push
     * ids. It emits the id passed to accept once that mutation completes. Because it is a
     * PublishRelay, it replays nothing: a subscriber sees only ids accepted after it subscribed,
     * and the stream never terminates.
     */
    fun getAcceptedRequestRelay(): Observable<String> {
        return acceptedRequestRelay
    }

    /**
     * Same contract as getAcceptedRequestRelay, fed by reject instead of accept.
     */
    fun getRejectedRequestRelay(): Observable<String> {
        return rejectedRequestRelay
    }

    /**
     * Flowable.defer postpones building the subscription until each subscriber arrives, so the
     * access token is read from sessionManager at that moment rather than when this method is
     * called. A resubscription after a token refresh therefore sends the new token. A missing
     * token is passed on as an empty string instead of failing locally.
     */
    fun subscribeOnline(): Flowable<OnlineSubscribtionSubscription.Data> {
        return Flowable.defer {
            val token = sessionManager.accessToken ?: ""
            val flow = client
                .subscribe(OnlineSubscribtionSubscription(token))
            flow.toFlowable()
        }
    }

    // region Profile
    fun setVisibility(eventId: String, visible: Boolean): Single<Boolean?> {
        // firstOrError takes the first data the stream emits and disposes the rest. If the stream
        // completes without data, the Single fails with NoSuchElementException.
        return client
            .mutate(
                UpdateMyVisibilityMutation(
                    eventId, visible
                )
            )
            .toObservable()
            .firstOrError()
            .map { obj: UpdateMyVisibilityMutation.Data ->
                obj.isVisible
            }
    }

    /**
     * lastOrError waits for the stream to complete and emits its final data, failing with
     * NoSuchElementException when nothing was emitted. The whole payload is returned unchanged for
     * the caller to read.
     */
    fun loginWithSecret(key: String, secret: String): Single<LoginSecretMutation.Data> {
        return client
            .mutate(
                LoginSecretMutation(
                    key, secret
                )
            )
            .toObservable()
            .lastOrError()
    }

    /**
     * Takes the same key and secret arguments and handles the last value the same way as
     * loginWithSecret, but sends ResetAndLoginMutation.
     */
    fun resetAndLogin(key: String, secret: String): Single<ResetAndLoginMutation.Data> {
        return client
            .mutate(
                ResetAndLoginMutation(
                    key, secret
                )
            )
            .toObservable()
            .lastOrError()
    }

    /**
     * Apollo's Input.optional turns a null locale into an absent variable, so the field is left
     * out of the request rather than sent as null. ignoreElements discards the payload, and the
     * Completable reports only completion or the stream's error.
     */
    fun sendMagicLink(email: String, locale: Auth_Locale?): Completable {
        return client
            .mutate(
                SendMagicLinkMutation(
                    email,
                    Input.optional(locale)
                )
            )
            .toObservable()
            .ignoreElements()
    }

    /**
     * The token is extracted from each payload before lastOrError, so the Single carries the token
     * from the last emission. It fails with NoSuchElementException when the stream completes
     * empty.
     */
    fun refreshAccessToken(refreshToken: String): Single<String?> {
        return client
            .mutate(
                RefreshAccessTokenMutation(
                    refreshToken
                )
            )
            .toObservable()
            .map { data: RefreshAccessTokenMutation.Data ->
                data.accessToken
            }
            .lastOrError()
    }

    /**
     * Plain pass-through: every emission of the query stream is forwarded, using the client's
     * default NETWORK_FIRST fetcher.
     */
    fun queryUser(userId: String): Observable<UserQuery.Data> {
        return client
            .query(
                UserQuery(userId)
            )
            .toObservable()
    }

    /**
     * The default argument is evaluated on each call, so omitting date uses the provider's current
     * time. The instant is rendered as "yyyy-MM-dd HH:mm:ss" in GMT whatever the zone of date is,
     * so 14:30:00 at offset +02:00 is sent as 12:30:00. A null counter in the reply becomes 0
     * through the elvis operator.
     */
    fun resetNotificationCounter(date: ZonedDateTime = dateProvider.now()): Single<Int> {
        // A new formatter is created per call because SimpleDateFormat holds mutable parsing
        // state, so no instance is shared between concurrent calls. Locale.ENGLISH keeps the
        // digits Western regardless of the device locale.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        // Going through epoch milliseconds keeps the instant but drops the zone of date. The GMT
        // zone set here then decides which clock time is printed.
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        return client
            .mutate(
                ResetNotificationCounterMutation(
                    dateFormat.format(Date(date.toInstant().toEpochMilli()))
                )
            )
            .toObservable()
            .firstOrError()
            .map { data: ResetNotificationCounterMutation.Data ->
                data.counter ?: 0
            }
    }

    /**
     * Sends the whole Core_UserInput and discards the response. Only success or the stream's error
     * reaches the caller.
     */
    fun updateUser(userData: Core_UserInput): Completable {
        return client
            .mutate(UpdateUserMutation(userData))
            .toObservable()
            .ignoreElements()
    }

    /**
     * Both inputs default to null and become absent variables, so a call with only input1 sends
     * only the person variable. shouldJoinEvent defaults to true. The mutation receives the person
     * input first and the user input second, the reverse of this method's parameter order. When
     * the reply lacks info or its basicUserInfo fragment, the map throws IllegalArgumentException,
     * which RxJava delivers as the Single's error.
     */
    fun updateUserSimple(
        input: Core_UserInput? = null,
        input1: Core_PersonInput? = null,
        shouldJoinEvent: Boolean = true
    ): Single<BasicUserInfo> {
        return client
            .mutate(
                UpdateUserSimpleMutation(
                    Input.optional(input1),
                    Input.optional(input),
                    Input.optional(shouldJoinEvent)
                )
            )
            .toObservable()
            .map { data: UpdateUserSimpleMutation.Data ->
                data.info?.fragments?.basicUserInfo
                    ?: throw IllegalArgumentException("Information not returned")
            }
            .lastOrError()
    }

    /**
     * Discards the payload. Success means only that the mutation stream completed without error.
     */
    fun applyEventProfile(eventId: String): Completable {
        return client
            .mutate(ApplyEventProfileMutation(eventId))
            .toObservable()
            .ignoreElements()
    }

    /**
     * Same completion-only contract as applyEventProfile, sending the discard mutation for the
     * same event id.
     */
    fun discardEventProfile(eventId: String): Completable {
        return client
            .mutate(DiscardEventProfileMutation(eventId))
            .toObservable()
            .ignoreElements()
    }

    /**
     * Errors returned inside the payload, rather than as transport-level GraphQL errors, become a
     * stream failure. doOnNext turns each message into an Apollo Error and throws
     * GraphqlResponseException when at least one exists; RxJava routes that throw to onError. A
     * null or empty errors list lets the data through, and lastOrError then emits the final
     * payload.
     */
    fun updateEventPerson(
        eventPersonId: String,
        fields: List<Core_CustomFieldUnionInput>
    ): Single<UpdateEventPersonMutation.Data> {
        return client
            .mutate(
                UpdateEventPersonMutation(
                    eventPersonId,
                    fields
                )
            )
            .toObservable()
            .doOnNext { data: UpdateEventPersonMutation.Data ->
                data.core_updateEventPerson.errors?.map { error ->
                    Error(error.message)
                }?.takeIf { errors ->
                    errors.isNotEmpty()
                }?.let { errors -> throw GraphqlResponseException(errors) }
            }
            .lastOrError()
    }
    // endregion

    // region Checkin
    fun sendConnectionRequest(data: Core_SendConnectionRequestInput): Completable {
        // Passes the input object through unchanged. The Completable completes when the mutation
        // stream completes and carries no result.
        return client
            .mutate(SendConnectionRequestMutation(data))
            .toObservable()
            .ignoreElements()
    }

    /**
     * Same completion-only contract as sendConnectionRequest, identified by the connection id
     * alone.
     */
    fun deleteConnection(id: String): Completable {
        return client
            .mutate(DeleteConnectionMutation(id))
            .toObservable()
            .ignoreElements()
    }

    /**
     * Each tag id is wrapped as a Core_TagInput of type USER, so ["a", "b"] becomes two USER tags.
     * A null description or null tagIds becomes an absent variable and is left out of the request.
     * An empty list is not null, so it is still sent, as an empty list.
     */
    fun updateConnection(
        userId: String,
        description: String?,
        tagIds: List<String>?
    ): Completable {
        return client
            .mutate(
                UpdateConnectionMutation(
                    userId,
                    Input.optional(description),
                    Input.optional(tagIds?.map { Core_TagInput(it, Core_TagTypeEnum.USER) })
                )
            )
            .toObservable()
            .ignoreElements()
    }

    /**
     * The Float rating is widened to Double to match the GraphQL Float argument. A null rating is
     * left out of the request instead of being sent as null.
     */
    fun updateConnectionRating(connectionId: String, rating: Float?): Completable {
        return client
            .mutate(
                UpdateConnectionRatingMutation(
                    connectionId,
                    Input.optional(rating?.toDouble())
                )
            )
            .toObservable()
            .ignoreElements()
    }

    /**
     * Forwards every emission. The query receives userId and eventId in the same order as this
     * method's parameters.
     */
    fun queryMeetingsWithUser(
        userId: String,
        eventId: String
    ): Observable<MeetingsWithUserQuery.Data> {
        return client
            .query(
                MeetingsWithUserQuery(
                    userId, eventId
                )
            )
            .toObservable()
    }

    /**
     * Forwards every emission of the single-connection query using the default fetcher.
     */
    fun queryConnection(connectionId: String): Observable<ConnectionQuery.Data> {
        return client
            .query(ConnectionQuery(connectionId))
            .toObservable()
    }

    /**
     * Each emission is reshaped into a CursorPaginatedListResponse. A missing connections object
     * or node list yields an empty item list with null page info, and null nodes are dropped by
     * filterNotNull.
     */
    fun queryMyConnections(
        filter: String?,
        first: Int,
        fetchPolicy: ResponseFetcher?
    ): Observable<CursorPaginatedListResponse<MyConnectionsQuery.Node>> {
        var query = client
            .query(
                MyConnectionsQuery(
                    Input.optional(filter),
                    first
                )
            )
        // A null fetchPolicy keeps the client default NETWORK_FIRST, and a non-null one replaces
        // it for this call only. responseFetcher returns a new call object rather than changing
        // the existing one, which is why the result is assigned back to query.
        if (fetchPolicy != null) {
            query = query
                .responseFetcher(fetchPolicy)
        }
        return query
            .toObservable()
            .map { data: MyConnectionsQuery.Data ->
                CursorPaginatedListResponse.from(
                    data.core_connections?.pageInfo?.fragments?.pageInfo,
                    data.core_connections?.nodes?.filterNotNull().orEmpty()
                )
            }
    }

    /**
     * Only the after cursor is sent; no page size is passed. Nodes that are null or lack the
     * basicUserInfo fragment are dropped, so a page can hold fewer items than the server returned
     * nodes.
     */
    fun queryCommonConnections(
        userId: String,
        after: String?
    ): Observable<CursorPaginatedListResponse<BasicUserInfo>> {
        return client
            .query(
                CommonConnectionsQuery(userId, Input.optional(after))
            )
            .toObservable()
            .map { data: CommonConnectionsQuery.Data ->
                CursorPaginatedListResponse.from(
                    data.core_commonConnections?.pageInfo?.fragments?.pageInfo,
                    data.core_commonConnections?.nodes?.mapNotNull { info ->
                        info?.fragments?.basicUserInfo
                    }.orEmpty()
                )
            }
    }

    /**
     * The search text is wrapped into a Core_CursorPaginationInput object, and the raw query data
     * is returned without any paging conversion.
     */
    fun queryMyEventConnections(
        eventId: String,
        search: String?
    ): Observable<MyEventConnectionsQuery.Data> {
        return client
            .query(
                MyEventConnectionsQuery(
                    eventId,
                    Input.optional(Core_CursorPaginationInput(Input.optional(search)))
                )
            )
            .toObservable()
    }

    /**
     * Each emission is reduced to the counter, with null read as 0, so downstream code always
     * receives a number.
     */
    fun queryNotificationCounter(): Observable<Int> {
        return client
            .query(NotificationCounterQuery())
            .toObservable()
            .map { data: NotificationCounterQuery.Data ->
                data.counter ?: 0
            }
    }

    /**
     * The after cursor is wrapped in a Core_CursorPaginationInput with no page size. A null cursor
     * is left out of that object.
     */
    fun queryNotifications(after: String?): Observable<NotificationsQuery.Data> {
        return client
            .query(
                NotificationsQuery(
                    Input.optional(Core_CursorPaginationInput(Input.optional(after)))
                )
            )
            .toObservable()
    }
    // endregion

    // region Exhibitor
    fun queryExhibitor(
        exhibitorId: String,
        eventId: String,
        memberRequested: Boolean
    ): Observable<ExhibitorQuery.Data> {
        // memberRequested is passed as a required Boolean variable. All emissions are forwarded as
        // raw query data.
        return client
            .query(
                ExhibitorQuery(
                    exhibitorId,
                    eventId,
                    memberRequested
                )
            )
            .toObservable()
    }

    /**
     * The query takes eventId before exhibitorId, the reverse of this method's parameters. Nodes,
     * page info and totalCount are read without null checks because the generated types declare
     * them non-null. totalCount is passed with the pageInfoBis fragment so the paged response
     * carries the full member count.
     */
    fun queryExhibitorMembers(
        exhibitorId: String,
        eventId: String,
        after: String?,
        first: Int
    ): Observable<CursorPaginatedListResponse<BasicEventPersonInfo>> {
        return client
            .query(
                ExhibitorMembersQuery(
                    eventId,
                    exhibitorId,
                    first,
                    Input.optional(after)
                )
            )
            .toObservable()
            .map { data: ExhibitorMembersQuery.Data ->
                val items = data.teamMembers.nodes.map { node -> node.fragments.basicEventPersonInfo }
                data.teamMembers.pageInfo.fragments.pageInfoBis
                    .toPaginatedListResponse(items, data.teamMembers.totalCount)
            }
    }

    fun queryExhibitorProgram(
        exhibitorId: String,
        after: String?,
        first: Int,
        formats: List<Core_PlanningFormatEnum>
    ): Observable<CursorPaginatedListResponse<ProgramBasicInfo>> {
        // first, after and formats are optional variables, and a null after is left out. A missing
        // plannings connection gives an empty item list, and the null page info is still handed to
        // toPaginatedListResponse, whose receiver accepts null.
        return client
            .query(
                ExhibitorProgramQuery(
                    exhibitorId,
                    Input.optional(first),
                    Input.optional(after), Input.optional(formats)
                )
            )
            .toObservable()
            .map { data: ExhibitorProgramQuery.Data ->
                val items = data.core_exhibitorPlannings?.nodes?.mapNotNull { info ->
                    info?.fragments?.programBasicInfo
                } ?: emptyList()
                data.core_exhibitorPlannings?.pageInfo?.fragments?.pageInfo
                    .toPaginatedListResponse(items)
            }
    }

    /**
     * Only after is nullable here. filters is always sent, even when empty, because an empty list
     * is not null. The raw data is forwarded without conversion.
     */
    fun queryExhibitorProductsWithCategory(
        exhibitorId: String,
        after: String?,
        filters: List<Core_ProductsFilterInput>,
        first: Int,
        categoryId: String,
        eventId: String
    ): Observable<ExhibitorProductsWithCategoryQuery.Data> {
        return client
            .query(
                ExhibitorProductsWithCategoryQuery(
                    exhibitorId,
                    Input.optional(after),
                    Input.optional(filters),
                    Input.optional(first),
                    categoryId,
                    eventId
                )
            )
            .toObservable()
    }

    /**
     * The page size is fixed at 50 per request whatever the caller wants. after and search are
     * left out when null, and withOnlyNew is a required Boolean variable.
     */
    fun queryBravanoList(
        eventId: String,
        viewId: String,
        after: String?,
        search: String?,
        filters: List<Core_EventExhibitorListViewFilterInput>,
        withOnlyNew: Boolean
    ): Observable<BravanoListQuery.Data> {
        return client
            .query(
                BravanoListQuery(
                    viewId,
                    Input.optional(search),
                    eventId,
                    Input.optional(
                        Core_CursorPaginationInput(
                            Input.optional(after),
                            Input.optional(50)
                        )
                    ),
                    Input.optional(filters),
                    withOnlyNew
                )
            )
            .toObservable()
    }

    /**
     * Forwards every emission of the basic exhibitor query using the default fetcher.
     */
    fun queryBasicExhibitor(exhibitorId: String): Observable<BasicExhibitorQuery.Data> {
        return client
            .query(
                BasicExhibitorQuery(exhibitorId)
            )
            .toObservable()
    }
    // endregion

    // region Program
    fun queryProgram(programId: String): Observable<ProgramQuery.Data> {
        // Forwards every emission of the program query by id.
        return client
            .query(ProgramQuery(programId))
            .toObservable()
    }

    /**
     * refetchQueries makes Apollo re-run SimpleSessionQuery for the same programId after the
     * mutation, so that query's cached result is refreshed from the server. A null rating or
     * feedback is left out of the request, and the Single emits the last mutation payload.
     */
    fun rateSession(
        programId: String,
        rating: Float?,
        feedback: String?
    ): Single<RateSessionMutation.Data> {
        val simpleSessionQuery = SimpleSessionQuery(programId)
        return client
            .mutate(
                RateSessionMutation(
                    programId,
                    Input.optional(rating?.toDouble()),
                    Input.optional(feedback)
                )
            )
            .refetchQueries(simpleSessionQuery)
            .toObservable()
            .lastOrError()
    }

    /**
     * Requests pages of 50 through buildCursorPagination. A null after yields a pagination object
     * with no cursor.
     */
    fun queryForms(sessionId: String, after: String?): Observable<FormsQuery.Data> {
        return client
            .query(
                FormsQuery(
                    sessionId,
                    Input.optional(
                        buildCursorPagination(50, after)
                    )
                )
            )
            .toObservable()
    }

    /**
     * Sends the reply input unchanged and emits the last payload, failing with
     * NoSuchElementException if the stream completes empty.
     */
    fun addReplyToForm(input: Core_AddReplyToFormInput): Single<AddReplyToFormMutation.Data> {
        return client
            .mutate(
                AddReplyToFormMutation(input)
            )
            .toObservable()
            .lastOrError()
    }
    // endregion

    // region Companies
    fun joinCompany(companyId: String): Single<Company?> {
        // lastOrError runs before map, so the Single fails with NoSuchElementException if nothing
        // was emitted. The company fragment is extracted only from the last payload.
        return client
            .mutate(
                JoinCompanyMutation(companyId)
            )
            .toObservable()
            .lastOrError()
            .map { data: JoinCompanyMutation.Data ->
                data.company?.fragments?.company
            }
    }

    /**
     * The mutation carries no variables. Only completion or the stream's error is reported.
     */
    fun leaveCompany(): Completable {
        return client
            .mutate(LeaveCompanyMutation())
            .toObservable()
            .ignoreElements()
    }

    /**
     * name and search are independent optional variables; either may be null and is then left out.
     * The paged response is built by hand rather than through from or toPaginatedListResponse.
     * hasNextPage defaults to false when null, hasPreviousPage is always false, the start cursor
     * is null and both counts are 0, so only the forward flag and endCursor carry server data.
     */
    fun searchCompanies(
        name: String?,
        search: String?
    ): Observable<CursorPaginatedListResponse<Company>> {
        return client
            .query(
                SearchCompanyQuery(
                    Input.optional(name),
                    Input.optional(search)
                )
            )
            .toObservable()
            .map { data: SearchCompanyQuery.Data ->
                val companies = data.companies.nodes.mapNotNull { node ->
                    node.fragments.company
                }
                val fragments = data.companies.pageInfo.fragments.pageInfoBis
                // Positional arguments are hasNextPage, hasPreviousPage, startCursor, endCursor,
                // total count, unseen count and items, the same order used in
                // queryMeetingRequests.
                CursorPaginatedListResponse(
                    fragments.hasNextPage ?: false, false, null,
                    fragments.endCursor, 0, 0, companies
                )
            }
    }

    /**
     * Sends the creation input and discards the response; only completion or the stream's error
     * reaches the caller.
     */
    fun createCompany(data: Core_CompanyCreateInput): Completable {
        return client
            .mutate(CreateCompanyMutation(data))
            .toObservable()
            .ignoreElements()
    }

    /**
     * Same completion-only contract as createCompany, for an update input.
     */
    fun updateCompany(data: Core_CompanyInput): Completable {
        return client
            .mutate(UpdateCompanyMutation(data))
            .toObservable()
            .ignoreElements()
    }
    // endregion

    // region Event
    fun queryEvent(
        id: String?,
        slug: String? = null,
        fetchPolicy: ResponseFetcher = ApolloResponseFetchers.NETWORK_FIRST
    ): Observable<EventQuery.Data> {
        // id and slug are both optional variables, and a null one is left out. The fetcher
        // defaults to NETWORK_FIRST, the same as the client default, so passing another
        // ResponseFetcher is the only way to change cache behaviour for this query.
        return client
            .query(EventQuery(Input.optional(id), Input.optional(slug)))
            .responseFetcher(fetchPolicy)
            .toObservable()
    }

    fun queryEventBasicInfo(
        id: String?,
        slug: String?
    ): Observable<EventBasicInfo> {
        // Emits only the eventBasicInfo fragment of the event, read without null checks because
        // the generated type declares it non-null.
        return client
            .query(
                EventBasicInfoQuery(
                    Input.optional(id),
                    Input.optional(slug)
                )
            )
            .toObservable()
            .map { data: EventBasicInfoQuery.Data ->
                data.core_event.fragments.eventBasicInfo
            }
    }

    /**
     * The single sort is wrapped in a one-element list because the query takes a list of sorts.
     * limit defaults to 50 and is passed positionally between search and after. Null nodes and
     * nodes without the fragment are dropped, and a missing connection yields an empty list with
     * null page info.
     */
    fun queryEvents(
        search: String?,
        after: String?,
        sort: Core_EventSortInput,
        filters: List<Core_EventFilterInput>,
        limit: Int = 50
    ): Observable<CursorPaginatedListResponse<EventBasicInfo>> {
        return client
            .query(
                EventsQuery(
                    Input.optional(search),
                    limit,
                    Input.optional(after),
                    Input.optional(listOf(sort)), Input.optional(filters)
                )
            )
            .toObservable()
            .map { data: EventsQuery.Data ->
                val events = data.core_events?.nodes?.mapNotNull { event -> event?.fragments?.eventBasicInfo }
                    .orEmpty()
                val pageInfo = data.core_events?.pageInfo?.fragments?.pageInfo
                pageInfo.toPaginatedListResponse(events)
            }
    }

    /**
     * Unlike queryEvents, nodes here are non-null and only the connection itself may be missing.
     * Page info comes from the pageInfoBis fragment rather than pageInfo.
     */
    fun querySuggestedEvents(after: String?): Observable<CursorPaginatedListResponse<EventBasicInfo>> {
        return client
            .query(
                SuggestedEventsQuery(Input.optional(after))
            )
            .toObservable()
            .map { data: SuggestedEventsQuery.Data ->
                val events = data.core_suggestedEvents?.nodes?.mapNotNull { event -> event.fragments.eventBasicInfo }
                    .orEmpty()
                val pageInfo = data.core_suggestedEvents?.pageInfo?.fragments?.pageInfoBis
                pageInfo.toPaginatedListResponse(events)
            }
    }

    /**
     * The code is sent as given, and the whole payload of the last emission is returned for the
     * caller to inspect.
     */
    fun joinEvent(code: String): Single<JoinEventMutation.Data> {
        return client
            .mutate(JoinEventMutation(code))
            .toObservable()
            .lastOrError()
    }

    /**
     * Payload errors are collected through the payloadError fragment. When any exist, they are
     * thrown as one GraphqlResponseException with each error's code attached. The throw happens
     * inside map, so it reaches the subscriber as onError.
     */
    fun joinPublicEvent(eventId: String): Single<EventBasicInfo> {
        return client
            .mutate(JoinPublicEventMutation(eventId))
            .toObservable()
            .lastOrError()
            .map { data: JoinPublicEventMutation.Data ->
                data.core_joinPublicEvent.errors?.map { error ->
                    error.fragments.payloadError
                }?.takeIf { errors ->
                    errors.isNotEmpty()
                }?.let { throw it.toGraphqlException() }
                // If the payload has neither errors nor an event, the !! throws a
                // NullPointerException, so this stream fails. The same applies to
                // joinOrganizationEvent.
                data.core_joinPublicEvent.event!!.fragments.eventBasicInfo
            }
    }

    /**
     * Same error and event handling as joinPublicEvent, applied to the organization join mutation.
     */
    fun joinOrganizationEvent(eventId: String): Single<EventBasicInfo> {
        return client
            .mutate(JoinOrganizationEventMutation(eventId))
            .toObservable()
            .lastOrError()
            .map { data: JoinOrganizationEventMutation.Data ->
                data.core_joinOrganizationEvent.errors?.map { error ->
                    error.fragments.payloadError
                }?.takeIf { errors ->
                    errors.isNotEmpty()
                }?.let { throw it.toGraphqlException() }
                // A Single can't emit null: a payload without errors and without an event fails
                // the stream, as in joinPublicEvent.
                data.core_joinOrganizationEvent.event!!.fragments.eventBasicInfo
            }
    }

    /**
     * Each emitted payload is checked: true completes, and false fails with
     * OperationFailedException carrying the payload and a message. flatMapCompletable completes
     * only when the source and every inner Completable have completed, so a stream that emits
     * nothing completes without any check.
     */
    fun leaveEvent(eventId: String): Completable {
        return client
            .mutate(LeaveEventMutation(eventId))
            .toObservable()
            .flatMapCompletable { data: LeaveEventMutation.Data ->
                if (data.core_leaveEvent) {
                    Completable.complete()
                } else {
                    Completable.error(OperationFailedException(data, "Failed to leave the event. Server returned false."))
                }
            }
    }

    /**
     * Same boolean check as leaveEvent, applied to core_unsubscribeFromEvent.
     */
    fun unsubscribeEvent(eventId: String): Completable {
        return client
            .mutate(UnsubscribeEventMutation(eventId))
            .toObservable()
            .flatMapCompletable { data: UnsubscribeEventMutation.Data ->
                if (data.core_unsubscribeFromEvent) {
                    Completable.complete()
                } else {
                    Completable.error(OperationFailedException(data, "Failed to unsubscribe from the event. Server returned false."))
                }
            }
    }

    /**
     * Sends UpdateEventStatusMutation with hasConfirmedHost and emits the server's boolean from
     * the last payload. It fails with NoSuchElementException if nothing was emitted.
     */
    fun queryEventStatus(eventId: String, hasConfirmedHost: Boolean): Single<Boolean> {
        return client
            .mutate(UpdateEventStatusMutation(eventId, hasConfirmedHost))
            .toObservable()
            .lastOrError()
            .map { data: UpdateEventStatusMutation.Data -> data.core_updateEventStatus }
    }

    /**
     * Empty when the server knows no such exhibitor in the event.
     */
    fun getEventIdForExhibitor(eventId: String, exhibitorSlug: String?): Maybe<String> {
        // lastElement yields an empty Maybe if the stream emits nothing. A null
        // core_exhibitorEventId also maps to Maybe.empty() rather than to an error. A null
        // exhibitorSlug is left out of the request.
        return client
            .query(EventIdForExhibitorQuery(eventId, Input.optional(exhibitorSlug)))
            .toObservable()
            .lastElement()
            .flatMap { data: EventIdForExhibitorQuery.Data ->
                data.core_exhibitorEventId?.let { Maybe.just(it) } ?: Maybe.empty()
            }
    }

    /**
     * Events of any status whose name matches, latest first.
     */
    fun getSearchEvents(search: String?): Observable<CursorPaginatedListResponse<EventBasicInfo>> {
        // Delegates to queryEvents with no cursor, no filters, the default limit of 50 and a sort
        // on BEGINS_AT descending. Because no cursor is ever passed, this method returns only the
        // first page.
        return queryEvents(
            search,
            null,
            Core_EventSortInput(Core_EventSortEnum.BEGINS_AT, Input.optional(Core_SortOrderEnum.DESC)),
            emptyList()
        )
    }

    fun updateHostMeetingDay(
        eventId: String,
        day: LocalDate,
        active: Boolean
    ): Single<List<HostMeeting>> {
        // LocalDate.toString gives the ISO-8601 yyyy-MM-dd text sent as the day. The active flag
        // is wrapped in Core_UpdateHostMeetingsByEventInput. The reply's meetings are mapped one
        // to one to their hostMeeting fragments, so the list keeps the server's order and size.
        return client
            .mutate(
                UpdateHostMeetingDayMutation(
                    eventId,
                    Input.optional(day.toString()),
                    Core_UpdateHostMeetingsByEventInput(Input.optional(active))
                )
            )
            .toObservable()
            .lastOrError()
            .map { data: UpdateHostMeetingDayMutation.Data ->
                data.core_updateHostMeetingsByEvent.map { meeting ->
                    meeting.fragments.hostMeeting
                }
            }
    }
    // endregion

    // region Search
    fun queryPeopleList(
        eventId: String,
        viewId: String,
        after: String?,
        filter: String?,
        filters: List<Core_EventPeopleListViewFilterInput>,
        withOnlyNewPeople: Boolean,
        onlyLinkedInConnections: Boolean,
        sorting: Core_EventPeopleSortInput?
    ): Observable<PeopleListQuery.Data> {
        // Page size is fixed at 80, unlike the fixed 50 in queryBravanoList. after, filter and
        // sorting are left out when null, while withOnlyNewPeople and onlyLinkedInConnections are
        // always sent.
        return client
            .query(
                PeopleListQuery(
                    viewId,
                    Input.optional(filter),
                    eventId,
                    Input.optional(
                        Core_CursorPaginationInput(
                            Input.optional(after),
                            Input.optional(80)
                        )
                    ),
                    Input.optional(filters),
                    withOnlyNewPeople,
                    onlyLinkedInConnections,
                    Input.optional(sorting)
                )
            )
            .toObservable()
    }

    fun queryOnlinePeople(
        viewId: String,
        after: String?,
        first: Int
    ): Observable<OnlinePeopleQuery.Data> {
        // The caller chooses the page size with first, and after is left out when null. Raw query
        // data is forwarded.
        return client
            .query(
                OnlinePeopleQuery(
                    viewId,
                    Input.optional(
                        Core_CursorPaginationInput(
                            Input.optional(after),
                            Input.optional(first)
                        )
                    )
                )
            )
            .toObservable()
    }

    fun queryProgramList(
        viewId: String,
        cursorPagination: Core_CursorPaginationInput?,
        filter: String?,
        filters: List<Core_EventPlanningListViewFilterInput>,
        timeRange: Core_DateRangeInput?,
        aggregationIds: List<String>
    ): Observable<ProgramListQuery.Data> {
        // Takes a ready-made pagination object. A null cursorPagination, filter or timeRange is
        // left out, while filters and aggregationIds are always sent, even when empty.
        return client
            .query(
                ProgramListQuery(
                    viewId,
                    Input.optional(filter),
                    Input.optional(cursorPagination),
                    Input.optional(filters),
                    Input.optional(timeRange),
                    Input.optional(aggregationIds)
                )
            )
            .toObservable()
    }

    fun queryProgramListInfo(
        viewId: String,
        eventId: String,
        filter: String?,
        filters: List<Core_EventPlanningListViewFilterInput>,
        timeRangeLocalISODate: String?
    ): Observable<ProgramListInfoQuery.Data> {
        // The time range travels as a plain string here, unlike queryProgramList, which takes a
        // Core_DateRangeInput. A null string is left out, and the filters list is always sent.
        return client
            .query(
                ProgramListInfoQuery(
                    viewId,
                    eventId,
                    Input.optional(filter),
                    Input.optional(filters),
                    Input.optional(timeRangeLocalISODate)
                )
            )
            .toObservable()
    }

    fun queryProgramListCursor(
        viewId: String,
        timeRangeLocalISODate: Core_DateRangeInput?,
        aggregationIds: List<String>
    ): Observable<ProgramListCursorQuery.Data> {
        // The timeRangeLocalISODate parameter holds a Core_DateRangeInput and is left out when
        // null. aggregationIds is always sent.
        return client
            .query(
                ProgramListCursorQuery(
                    viewId,
                    Input.optional(timeRangeLocalISODate),
                    Input.optional(aggregationIds)
                )
            )
            .toObservable()
    }

    fun queryProgramPlaylist(
        viewId: String,
        after: ZonedDateTime
    ): Observable<ProgramPlaylistQuery.Data> {
        // The time is converted to an offset date-time and printed in ISO-8601 form, which keeps
        // the offset but drops any region id. Seconds appear only when they are non-zero, so 10:00
        // at +02:00 prints its time part as 10:00+02:00.
        return client
            .query(
                ProgramPlaylistQuery(
                    viewId,
                    after.toOffsetDateTime().toString()
                )
            )
            .toObservable()
    }

    /**
     * The query receives programId before eventId, the reverse of this method's parameters. Nodes,
     * page info and totalCount are read without null checks and combined by
     * toPaginatedListResponse.
     */
    fun queryProgramAttendees(
        eventId: String,
        programId: String,
        cursor: Core_CursorPaginationInput
    ): Observable<CursorPaginatedListResponse<BasicEventPersonInfo>> {
        return client
            .query(
                ProgramAttendeesQuery(
                    programId, eventId,
                    Input.optional(cursor)
                )
            )
            .toObservable()
            .map { data: ProgramAttendeesQuery.Data ->
                val attendees = data.attendees.nodes.map { node -> node.fragments.basicEventPersonInfo }
                val totalCount = data.attendees.totalCount
                data.attendees.pageInfo.fragments.pageInfoBis
                    .toPaginatedListResponse(attendees, totalCount)
            }
    }

    /**
     * Same shape as queryProgramAttendees, without the event id. totalCount is again handed over
     * with the pageInfoBis fragment.
     */
    fun queryProgramSpeakers(
        programId: String,
        cursor: Core_CursorPaginationInput
    ): Observable<CursorPaginatedListResponse<BasicEventPersonInfo>> {
        return client
            .query(
                ProgramSpeakersQuery(
                    programId,
                    Input.optional(cursor)
                )
            )
            .toObservable()
            .map { data: ProgramSpeakersQuery.Data ->
                val speakers = data.speakers.nodes.map { node -> node.fragments.basicEventPersonInfo }
                val totalCount = data.speakers.totalCount
                data.speakers.pageInfo.fragments.pageInfoBis
                    .toPaginatedListResponse(speakers, totalCount)
            }
    }

    /**
     * Forwards every emission of the self custom-field query for the given event.
     */
    fun queryFetchSelfCustomFields(eventId: String): Observable<FetchSelfCustomFieldsQuery.Data> {
        return client
            .query(FetchSelfCustomFieldsQuery(eventId))
            .toObservable()
    }
    // endregion

    // region Calendar
    fun queryMySchedule(eventId: String): Observable<MyScheduleQuery.Data> {
        // Forwards every emission of the schedule query for the given event.
        return client
            .query(MyScheduleQuery(eventId))
            .toObservable()
    }

    /**
     * Takes no arguments. The URL is extracted from each payload before lastOrError, so the last
     * emission decides the result.
     */
    fun exportContact(): Single<String?> {
        return client
            .mutate(ExportContactMutation())
            .toObservable()
            .map { data: ExportContactMutation.Data ->
                data.contactUrl
            }
            .lastOrError()
    }

    /**
     * Emissions without a url are dropped before lastElement. The Maybe is therefore empty when no
     * payload carried a url, and otherwise holds the url of the last payload that did.
     */
    fun exportConnectionInfoAsPdf(connectionId: String): Maybe<String> {
        return client
            .mutate(
                ExportConnectionInfoAsPdfMutation(
                    connectionId
                )
            )
            .toObservable()
            .filter { data: ExportConnectionInfoAsPdfMutation.Data -> data.url != null }
            .lastElement()
            .map { data: ExportConnectionInfoAsPdfMutation.Data ->
                data.url
            }
    }

    /**
     * Sent as a query rather than a mutation, with planningType left out when null. lastElement
     * gives an empty Maybe when the stream emits nothing.
     */
    fun exportMyVisitPdf(
        eventId: String,
        planningType: String?
    ): Maybe<String?> {
        return client
            .query(
                ExportMyVisitPdfQuery(
                    eventId,
                    Input.optional(planningType)
                )
            )
            .toObservable()
            .lastElement()
            .map { data: ExportMyVisitPdfQuery.Data ->
                data.url
            }
    }

    /**
     * Stays an Observable: every payload with a calendar URL is emitted, and payloads without one
     * are dropped, so the stream may complete without any value. The !! reads a value the filter
     * has already checked to be non-null.
     */
    fun exportMeetingCalendar(
        eventId: String,
        options: Core_ExportEventAgendaAsICalendarInput
    ): Observable<String> {
        return client
            .query(
                ExportMeetingCalendarQuery(
                    eventId,
                    Input.optional(options)
                )
            )
            .toObservable()
            .filter { data: ExportMeetingCalendarQuery.Data ->
                data.calendarUrl != null
            }
            .map { data: ExportMeetingCalendarQuery.Data ->
                data.calendarUrl!!
            }
    }

    /**
     * The ids go into one Core_PlanningFilterInput wrapped in a one-element list. No cursor
     * argument is passed.
     */
    fun queryPlanningsByIds(
        ids: List<String>,
        eventId: String
    ): Observable<PlanningsQuery.Data> {
        return client
            .query(
                PlanningsQuery(
                    Input.optional(
                        listOf(
                            Core_PlanningFilterInput(
                                Input.optional(ids)
                            )
                        )
                    ), Input.optional(eventId)
                )
            )
            .toObservable()
    }

    /**
     * One filter object combines both conditions, ON_DEMAND format and ATTENDING status, so a
     * planning must meet both. Named arguments are used so the remaining filter fields keep their
     * constructor defaults. after is left out when null.
     */
    fun queryPlannings(
        eventId: String,
        after: String?
    ): Observable<PlanningsQuery.Data> {
        return client
            .query(
                PlanningsQuery(
                    Input.optional(
                        listOf(
                            Core_PlanningFilterInput(
                                format = Input.optional(
                                    listOf(
                                        Core_PlanningFormatEnum.ON_DEMAND
                                    )
                                ),
                                attendeeStatus = Input.optional(listOf(Core_AttendeeStatusEnum.ATTENDING))
                            )
                        )
                    ),
                    Input.optional(eventId),
                    Input.optional(after)
                )
            )
            .toObservable()
    }

    /**
     * Requests pages of 50 through buildCursorPagination, starting with no cursor when after is
     * null.
     */
    fun queryPlanningsLinkedToPlanning(
        programId: String,
        after: String?
    ): Observable<ListPlanningsLinkedToPlanningQuery.Data> {
        return client
            .query(
                ListPlanningsLinkedToPlanningQuery(
                    programId,
                    Input.optional(
                        buildCursorPagination(50, after)
                    )
                )
            )
            .toObservable()
    }

    /**
     * Fixed page size of 50. search and after are left out when null.
     */
    fun queryBravanoLinkedToExhibitor(
        exhibitorId: String,
        after: String?,
        search: String?
    ): Observable<ListBravanoLinkedToExhibitorQuery.Data> {
        return client
            .query(
                ListBravanoLinkedToExhibitorQuery(
                    exhibitorId,
                    Input.optional(search),
                    Input.optional(
                        Core_CursorPaginationInput(
                            Input.optional(after),
                            Input.optional(50)
                        )
                    )
                )
            )
            .toObservable()
    }
    // endregion

    // region Schedule
    fun joinRoundtable(roundtableId: String): Single<JoinRoundtableMutation.Data> {
        // Emits the last payload, failing with NoSuchElementException if the stream completes
        // empty.
        return client
            .mutate(
                JoinRoundtableMutation(roundtableId)
            )
            .toObservable()
            .lastOrError()
    }

    /**
     * Uses firstOrError, so the Single succeeds with the first payload and disposes the rest of
     * the stream. declineMeeting and cancelMeeting, by contrast, report only completion.
     */
    fun acceptMeeting(meetingId: String): Single<AcceptMeetingMutation.Data> {
        return client
            .mutate(AcceptMeetingMutation(meetingId))
            .toObservable()
            .firstOrError()
    }

    /**
     * Completion-only: the payload is discarded and only success or the stream's error is
     * reported.
     */
    fun declineMeeting(meetingId: String): Completable {
        return client
            .mutate(DeclineMeetingMutation(meetingId))
            .toObservable()
            .ignoreElements()
    }

    /**
     * Same completion-only contract as declineMeeting.
     */
    fun cancelMeeting(meetingId: String): Completable {
        return client
            .mutate(CancelMeetingMutation(meetingId))
            .toObservable()
            .ignoreElements()
    }

    fun updateHostMeetingSlot(
        meetingId: String,
        available: Boolean
    ): Single<HostMeeting> {
        // available is wrapped in Core_UpdateHostMeetingInput. The updated slot's hostMeeting
        // fragment is taken from the last payload without null checks.
        return client
            .mutate(
                UpdateHostMeetingSlotMutation(
                    meetingId,
                    Core_UpdateHostMeetingInput(
                        Input.optional(available)
                    )
                )
            )
            .toObservable()
            .lastOrError()
            .map { data: UpdateHostMeetingSlotMutation.Data ->
                data.core_updateHostMeeting.fragments.hostMeeting
            }
    }
    // endregion

    // region Scan
    fun queryMyMeetings(eventId: String): Observable<MyMeetingsQuery.Data> {
        // Forwards every emission of the meetings query for the given event.
        return client
            .query(MyMeetingsQuery(eventId))
            .toObservable()
    }

    fun scanCode(
        content: String,
        eventId: String?,
        scanLatitude: String?,
        tags: List<Core_TagInput>?,
        score: Double?
    ): Single<ScanCodeMutation.Data> {
        // scanLatitude, tags and score are grouped into one Core_ConnectionDataInput, and each
        // null inner field is left out. The wrapping object is never null, so the connection-data
        // variable is always present, even when all three values are null. firstOrError emits the
        // first payload.
        return client
            .mutate(
                ScanCodeMutation(
                    content,
                    Input.optional(eventId),
                    Input.optional(
                        Core_ConnectionDataInput(
                            Input.optional(scanLatitude),
                            Input.optional(tags),
                            Input.optional(score)
                        )
                    )
                )
            )
            .toObservable()
            .firstOrError()
    }
    // endregion

    // region Notifications
    fun sendUserMeetingRequest(
        userId: String,
        meetingId: String,
        placeId: String,
        message: String?
    ): Single<SendUserMeetingRequestMutation.Data> {
        // placeId is wrapped in Core_MeetingPlaceInput. The mutation receives userId, the place,
        // meetingId and message in that order, which differs from this method's parameter order. A
        // null message is left out.
        return client
            .mutate(
                SendUserMeetingRequestMutation(
                    userId,
                    Core_MeetingPlaceInput(
                        Input.optional(placeId)
                    ),
                    meetingId,
                    Input.optional(message)
                )
            )
            .toObservable()
            .lastOrError()
    }

    fun sendExhibitorMeetingRequest(
        exhibitorId: String,
        meetingId: String,
        placeId: String,
        message: String?
    ): Single<SendExhibitorMeetingRequestMutation.Data> {
        // Unlike the user variant, all values go into one Core_SendExhibitorMeetingRequestV2Input,
        // where placeId is a plain string rather than a place object.
        return client
            .mutate(
                SendExhibitorMeetingRequestMutation(
                    Core_SendExhibitorMeetingRequestV2Input(
                        exhibitorId, meetingId,
                        placeId,
                        Input.optional(message)
                    )
                )
            )
            .toObservable()
            .lastOrError()
    }

    fun sendFeedbackOnMeeting(
        happened: Boolean,
        meetingId: String,
        rating: Float?
    ): Completable {
        // happened and meetingId are required. rating is widened to Double and left out when null.
        return client
            .mutate(
                SendFeedbackOnMeetingMutation(
                    Core_SendFeedbackOnMeetingInput(
                        meetingId,
                        happened,
                        Input.optional(rating?.toDouble())
                    )
                )
            )
            .toObservable()
            .ignoreElements()
    }

    /**
     * Reduces each payload to pageInfo.totalResults, with null read as 0.
     */
    fun queryMyExhibitorMeetingsCount(exhibitorId: String): Observable<Int> {
        return client
            .query(
                MyExhibitorMeetingsCountQuery(exhibitorId)
            )
            .toObservable()
            .map { data: MyExhibitorMeetingsCountQuery.Data ->
                data.allExhibitorMeetings.pageInfo.totalResults ?: 0
            }
    }

    /**
     * doOnComplete runs only after the mutation stream completes without error, so subscribers to
     * getAcceptedRequestRelay see requestId only for a finished accept, and a failed request
     * pushes nothing. The relay lives in the companion object, so every instance feeds the same
     * subscribers.
     */
    fun accept(requestId: String): Completable {
        return client
            .mutate(AcceptRequestMutation(requestId))
            .toObservable()
            .ignoreElements()
            .doOnComplete { acceptedRequestRelay.accept(requestId) }
    }

    /**
     * Mirrors accept: the id reaches rejectedRequestRelay only after the reject mutation completes
     * without error.
     */
    fun reject(requestId: String): Completable {
        return client
            .mutate(RejectRequestMutation(requestId))
            .toObservable()
            .ignoreElements()
            .doOnComplete { rejectedRequestRelay.accept(requestId) }
    }

    /**
     * With no ids, the call completes at once and no request is sent. Otherwise all ids go in one
     * mutation as a list, so markAsSeen("a", "b") sends a two-element list.
     */
    fun markAsSeen(vararg ids: String): Completable {
        return if (ids.isEmpty()) {
            Completable.complete()
        } else client
            .mutate(MarkAsSeenMutation(ids.toList()))
            .toObservable()
            .ignoreElements()
    }

    /**
     * first and after go through buildCursorPagination. Within each page the requests are sorted
     * by date, newest first, which reorders only that page. The two counts come from separate
     * fields: totalCount of the requests and totalCount of unseenCount.
     */
    fun queryMeetingRequests(
        first: Int,
        after: String?
    ): Observable<CursorPaginatedListResponse<MeetingRequest>> {
        return client
            .query(
                MeetingRequestsQuery(
                    Input.optional(
                        buildCursorPagination(first, after)
                    )
                )
            )
            .toObservable()
            .map { data: MeetingRequestsQuery.Data ->
                val info = data.meetingRequests.pageInfo
                val meetingRequests =
                    data.meetingRequests.nodes
                        .mapNotNull { node -> node.fragments.meetingRequest }
                        .sortedByDescending { meetingRequest -> meetingRequest.date }
                CursorPaginatedListResponse(
                    info.hasNextPage,
                    info.hasPreviousPage,
                    info.startCursor,
                    info.endCursor,
                    data.meetingRequests.totalCount,
                    data.unseenCount.totalCount,
                    meetingRequests
                )
            }
    }

    /**
     * Same paging, per-page sorting and counting as queryMeetingRequests, read from the connection
     * request fields.
     */
    fun queryConnectionRequests(
        first: Int,
        after: String?
    ): Observable<CursorPaginatedListResponse<ConnectionRequest>> {
        return client
            .query(
                ConnectionRequestsQuery(
                    Input.optional(
                        buildCursorPagination(first, after)
                    )
                )
            )
            .toObservable()
            .map { data: ConnectionRequestsQuery.Data ->
                val info = data.connectionRequests.pageInfo
                // The list is sorted by the ISO-8601 text of the date, not by the date value. The
                // order is chronological only while every formatted value uses the same layout and
                // offset. The sort works within this page only, so order across pages is whatever
                // the server returns.
                val connectionRequests =
                    data.connectionRequests.nodes
                        .mapNotNull { node -> node.fragments.connectionRequest }
                        .sortedByDescending { connectionRequest -> connectionRequest.date }
                CursorPaginatedListResponse(
                    info.hasNextPage,
                    info.hasPreviousPage,
                    info.startCursor,
                    info.endCursor,
                    data.connectionRequests.totalCount,
                    data.unseenCount.totalCount,
                    connectionRequests
                )
            }
    }
    // endregion

    // region Organizations
    fun queryUserTags(search: String): Observable<UserTagsQuery.Data> {
        // search is a required variable. Every emission is forwarded as raw data.
        return client
            .query(
                UserTagsQuery(search)
            )
            .toObservable()
    }

    /**
     * imageUrl and eventId are left out when null, while personData is always sent. The last
     * payload is emitted.
     */
    fun createContact(
        imageUrl: String?,
        personData: Core_PersonInput,
        eventId: String?
    ): Single<CreateContactMutation.Data> {
        return client
            .mutate(
                CreateContactMutation(
                    Input.optional(imageUrl),
                    personData,
                    Input.optional(eventId)
                )
            )
            .toObservable()
            .lastOrError()
    }

    /**
     * Sends only the image URL and takes the first payload with firstOrError.
     */
    fun createOcrContact(imageUrl: String): Single<CreateOCRContactMutation.Data> {
        return client
            .mutate(
                CreateOCRContactMutation(imageUrl)
            )
            .toObservable()
            .firstOrError()
    }

    /**
     * uri.toFile() runs when this method is called, not when the Single is subscribed. androidx's
     * toFile requires a file-scheme Uri and throws IllegalArgumentException otherwise, so such a
     * Uri makes this method throw directly instead of returning a failed Single. Only the file
     * name is sent, and the content type is always "image/jpeg".
     */
    fun createUploadUrl(uri: Uri): Single<CreateUploadUrlMutation.Data> {
        val input = Core_CreateUploadUrlInput(
            Input.optional(uri.toFile().name),
            "image/jpeg"
        )
        return client
            .mutate(
                CreateUploadUrlMutation(input)
            )
            .toObservable()
            .lastOrError()
    }
    // endregion

    // region Misc
    fun querySelf(): Observable<SelfQuery.Data> {
        // Forwards every emission of the self query using the default fetcher.
        return client
            .query(SelfQuery())
            .toObservable()
    }

    /**
     * criteria is read through the asCore_SelfUser type condition, so the tags are present only
     * when the returned object has that type.
     */
    fun queryMatchmakingCriteria(userId: String): Observable<List<String>?> {
        return client
            .query(MyMatchmakingCriteriaQuery(userId))
            .toObservable()
            .map { data: MyMatchmakingCriteriaQuery.Data ->
                data.criteria?.asCore_SelfUser?.lookingForTags
            }
    }

    /**
     * Null entries in the suggestion list are dropped, so each emission is a list of non-null
     * strings.
     */
    fun querySuggestedMatchmakingCriteria(query: String): Observable<List<String>> {
        return client
            .query(SuggestedMatchmakingCriteriaQuery(query))
            .toObservable()
            .map { data: SuggestedMatchmakingCriteriaQuery.Data ->
                data.suggestions.filterNotNull()
            }
    }

    /**
     * Forwards every emission of the settings query.
     */
    fun querySettings(): Observable<SettingsQuery.Data> {
        return client
            .query(SettingsQuery())
            .toObservable()
    }

    /**
     * NETWORK_ONLY replaces the default for this call, so the config always comes from the server,
     * and the cache is never used as a fallback when the network fails.
     */
    fun queryApplicationConfig(): Observable<ApplicationConfigQuery.Data> {
        return client
            .query(ApplicationConfigQuery())
            .responseFetcher(ApolloResponseFetchers.NETWORK_ONLY)
            .toObservable()
    }

    /**
     * The mutation receives appId before token, the reverse of this method's parameters, and
     * DeviceType.ANDROID is always sent. A false reply fails the Completable with
     * OperationFailedException carrying the payload. As in leaveEvent, a stream without emissions
     * completes.
     */
    fun registerDeviceId(token: String, appId: String): Completable {
        return client
            .mutate(
                RegisterDeviceIdMutation(
                    appId,
                    token,
                    DeviceType.ANDROID
                )
            )
            .toObservable()
            .flatMapCompletable { data: RegisterDeviceIdMutation.Data ->
                if (data.registerDeviceId) {
                    Completable.complete()
                } else {
                    Completable
                        .error(
                            OperationFailedException(
                                data,
                                "Failed to register FCM token. Server returned false."
                            )
                        )
                }
            }
    }

    /**
     * Same boolean check as registerDeviceId, on the unregister flag. Only the token is sent.
     */
    fun unregisterDeviceId(token: String): Completable {
        return client
            .mutate(UnregisterDeviceIdMutation(token))
            .toObservable()
            .flatMapCompletable { data: UnregisterDeviceIdMutation.Data ->
                if (data.unRegisterDeviceId) {
                    Completable.complete()
                } else {
                    Completable
                        .error(
                            OperationFailedException(
                                data,
                                "Failed to unregister FCM token. Server returned false."
                            )
                        )
                }
            }
    }

    /**
     * Forwards every emission of the product query by id.
     */
    fun queryProduct(productId: String): Observable<ProductQuery.Data> {
        return client
            .query(
                ProductQuery(productId)
            )
            .toObservable()
    }

    /**
     * The mutation carries only the product id. The last payload holds the server's resulting
     * state.
     */
    fun toggleBookmarkProduct(productId: String): Single<ToggleBookmarkProductMutation.Data> {
        return client
            .mutate(
                ToggleBookmarkProductMutation(productId)
            )
            .toObservable()
            .lastOrError()
    }

    fun queryBookmarkedBravano(
        eventId: String,
        after: String?
    ): Observable<BookmarkedBravanoQuery.Data> {
        // after is left out when null. Raw query data is forwarded.
        return client
            .query(
                BookmarkedBravanoQuery(eventId, Input.optional(after))
            )
            .toObservable()
    }

    fun queryBookmarkedProducts(
        eventId: String,
        after: String?
    ): Observable<BookmarkedProductsQuery.Data> {
        // Same shape as queryBookmarkedBravano, for bookmarked products.
        return client
            .query(
                BookmarkedProductsQuery(eventId, Input.optional(after))
            )
            .toObservable()
    }

    /**
     * A null isBookmarked is reported as false. The value is extracted before lastOrError, so the
     * last emission decides the result.
     */
    fun toggleBookmarkExhibitor(exhibitorId: String): Single<Boolean> {
        return client
            .mutate(ToggleBookmarkExhibitorMutation(exhibitorId))
            .toObservable()
            .map { data: ToggleBookmarkExhibitorMutation.Data ->
                data.core_bookmarkExhibitor.isBookmarked ?: false
            }
            .lastOrError()
    }

    /**
     * Returns the whole last payload of the toggle mutation rather than a Boolean, unlike
     * toggleBookmarkExhibitor.
     */
    fun toggleBookmarkProgram(programId: String): Single<ToggleBookmarkProgramMutation.Data> {
        return client
            .mutate(ToggleBookmarkProgramMutation(programId))
            .toObservable()
            .lastOrError()
    }

    fun queryGeneralInfo(
        landingPageVersion: Int,
        themePropertiesVersion: Int,
        scheduleSettingsVersion: Int
    ): Observable<GeneralInfoQuery.Data> {
        // The three version numbers are passed as required Int variables in parameter order. All
        // emissions are forwarded.
        return client
            .query(
                GeneralInfoQuery(
                    landingPageVersion,
                    themePropertiesVersion,
                    scheduleSettingsVersion
                )
            )
            .toObservable()
    }

    fun queryEventPerson(personId: String): Observable<EventPersonQuery.Data> {
        // Forwards every emission of the event person query by id.
        return client
            .query(
                EventPersonQuery(personId)
            )
            .toObservable()
    }

    /**
     * lastOrError runs before map. A missing core_suggestedEvents or a null totalCount yields 0.
     */
    fun checkSuggestedEventsCount(): Single<Int> {
        return client
            .query(
                CheckSuggestedEventsCountQuery()
            )
            .toObservable()
            .lastOrError()
            .map { obj: CheckSuggestedEventsCountQuery.Data ->
                obj.core_suggestedEvents?.totalCount ?: 0
            }
    }

    fun queryProductRecommendations(
        viewId: String,
        cursor: Core_CursorPaginationInput,
        productFilterInput: Core_EventProductsQueryFilterInput?
    ): Observable<ProductRecommendationsQuery.Data> {
        // The cursor is always present, while productFilterInput is left out when null.
        return client
            .query(
                ProductRecommendationsQuery(
                    viewId,
                    Input.optional(cursor),
                    Input.optional(productFilterInput)
                )
            )
            .toObservable()
    }

    fun queryProductView(
        viewId: String,
        pageInfo: String?,
        cursor: Core_CursorPaginationInput,
        productFilters: Core_EventProductsQueryFilterInput?
    ): Observable<ProductViewQuery.Data> {
        // pageInfo is a String variable and is left out when null, as is productFilters. The
        // cursor is always sent.
        return client
            .query(
                ProductViewQuery(
                    viewId,
                    Input.optional(pageInfo),
                    Input.optional(cursor),
                    Input.optional(productFilters)
                )
            )
            .toObservable()
    }
    // endregion

    private fun buildCursorPagination(first: Int, after: String?): Core_CursorPaginationInput {
        // Puts after in the first positional field and first in the second. A null after is left
        // out, so buildCursorPagination(50, null) produces an object carrying only the page size
        // of 50.
        return Core_CursorPaginationInput(Input.optional(after), Input.optional(first))
    }

    // keeps each payload error's code as a custom attribute
    private fun List<PayloadError>.toGraphqlException(): GraphqlResponseException {
        // A null message becomes an empty string. All payload errors are bundled into one
        // exception in their original order.
        return GraphqlResponseException(map { error ->
            Error(error.message.orEmpty(), customAttributes = mapOf("code" to error.code))
        })
    }

    /**
     * The relays are static to the class, so accept and reject on every instance feed the same two
     * streams. A PublishRelay forwards values only to current subscribers and drops them when
     * there are none.
     */
    companion object {
        @Deprecated("")
        private val acceptedRequestRelay = PublishRelay.create<String>()

        @Deprecated("")
        private val rejectedRequestRelay = PublishRelay.create<String>()
    }
}
