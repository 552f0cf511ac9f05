package app.chat

import android.content.Context
import android.net.Uri
import com.apollographql.apollo.cache.normalized.sql.SqlNormalizedCacheFactory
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
import com.dravono.apps.android.coreapi.type.Core_EventSortInput
import com.dravono.apps.android.coreapi.type.Core_ExportEventAgendaAsICalendarInput
import com.dravono.apps.android.coreapi.type.Core_MeetingPlaceInput
import com.dravono.apps.android.coreapi.type.Core_PersonInput
import com.dravono.apps.android.coreapi.type.Core_PlanningFilterInput
import com.dravono.apps.android.coreapi.type.Core_PlanningFormatEnum
import com.dravono.apps.android.coreapi.type.Core_ProductsFilterInput
import com.dravono.apps.android.coreapi.type.Core_SendConnectionRequestInput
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
import configuration.AppConfig
import d3.g_2
import d3.k_2
import graphql.DateTypeAdapter
import graphql.GraphqlResponseException
import graphql.OperationFailedException
import graphql.formatISO8601
import graphql.toFlowable
import graphql.toObservable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import mc.o
import mc.u_2
import okhttp3.OkHttpClient
import pagination.CursorPaginatedListResponse
import app.util.DateProvider

/**
 * Holds one configured client per instance; every method below builds a single query or mutation
 * on it. Subscriptions use config.apiSubscriptionUrl over the same OkHttpClient as the HTTP calls.
 */
class GraphqlApiClient(
    context: Context,
    okHttpClient: OkHttpClient,
    config: AppConfig,
    private val sessionManager: SessionManager,
    private val dateProvider: DateProvider
) {
    /**
     * The path is appended as plain text. A base URL ending in "/" would yield a double slash
     * before "graphql".
     */
    private val serverUrl = "${config.apiBaseUrl}/graphql"

    private val client = c3.b_2
        .a()
        .k(serverUrl)
        .a(CustomType.DATETIME, DateTypeAdapter())
        .g(true)
        .h(
            // in-memory LRU cache chained in front of the SQL cache
            k3.e_2(k3.a_2.g.a().b(10240L).a())
                .a(SqlNormalizedCacheFactory(context, "core_cache")),
            CacheResolver()
        )
        .l(
            a4.j_2.a_2(config.apiSubscriptionUrl, okHttpClient)
        )
        .j(okHttpClient)
        .f(m3.a_2.d)
        .c()

    /**
     * Returns the process-wide relay from the companion object, not a per-instance one.
     */
    fun getAcceptedRequestRelay(): o<String> {
        return acceptedRequestRelay
    }

    /**
     * Returns the process-wide relay that reject pushes ids into.
     */
    fun getRejectedRequestRelay(): o<String> {
        return rejectedRequestRelay
    }

    fun subscribeOnline(): mc.f_2<OnlineSubscribtionSubscription.Data> {
        return mc.f_2.r {
            // The token is read inside the lambda, so the session's current value is used each
            // time it runs, not the value at construction. A missing token is sent as an empty
            // string rather than aborting.
            val token = sessionManager.accessToken ?: ""
            val flow = client
                .e(OnlineSubscribtionSubscription(token))
            flow.toFlowable()
        }
    }

    // region Profile
    fun setVisibility(eventId: String, visible: Boolean): u_2<Boolean?> {
        return client
            .b(
                UpdateMyVisibilityMutation(
                    eventId, visible
                )
            )
            .toObservable()
            .G()
            .v { obj: UpdateMyVisibilityMutation.Data ->
                obj.isVisible
            }
    }

    fun loginWithSecret(key: String, secret: String): u_2<LoginSecretMutation.Data> {
        return client
            .b(
                LoginSecretMutation(
                    key, secret
                )
            )
            .toObservable()
            .W()
    }

    fun resetAndLogin(key: String, secret: String): u_2<ResetAndLoginMutation.Data> {
        return client
            .b(
                ResetAndLoginMutation(
                    key, secret
                )
            )
            .toObservable()
            .W()
    }

    fun sendMagicLink(email: String, locale: Auth_Locale?): mc.b_2 {
        return client
            .b(
                SendMagicLinkMutation(
                    email,
                    k_2.c.c(locale)
                )
            )
            .toObservable()
            .R()
    }

    fun refreshAccessToken(refreshToken: String): u_2<String?> {
        return client
            .b(
                RefreshAccessTokenMutation(
                    refreshToken
                )
            )
            .toObservable()
            .X { data: RefreshAccessTokenMutation.Data ->
                data.accessToken
            }
            .W()
    }

    fun queryUser(userId: String): o<UserQuery.Data?> {
        return client
            .d(
                UserQuery(userId)
            )
            .toObservable()
    }

    /**
     * The default is evaluated on each call, so leaving out the argument resets the counter as of
     * the current moment from dateProvider.
     */
    fun resetNotificationCounter(date: te.t_2 = dateProvider.now()): u_2<Int?> {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads. Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        // The server gets a 19-character GMT timestamp with no zone suffix and no milliseconds.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        return client
            .b(
                ResetNotificationCounterMutation(
                    dateFormat.format(Date(date.I().R()))
                )
            )
            .toObservable()
            .G()
            .v { data: ResetNotificationCounterMutation.Data ->
                data.counter
            }
    }

    fun updateUser(userData: Core_UserInput): mc.b_2 {
        return client
            .b(UpdateUserMutation(userData))
            .toObservable()
            .R()
    }

    /**
     * Both inputs default to null, so a caller can update just the user, just the person, or
     * neither. shouldJoinEvent is sent even when both inputs are null.
     */
    fun updateUserSimple(
        input: Core_UserInput? = null,
        input1: Core_PersonInput? = null,
        shouldJoinEvent: Boolean = true
    ): u_2<BasicUserInfo> {
        return client
            .b(
                UpdateUserSimpleMutation(
                    k_2.c.c(input1),
                    k_2.c.c(input),
                    k_2.c.c(shouldJoinEvent)
                )
            )
            .toObservable()
            .X { data: UpdateUserSimpleMutation.Data ->
                data.info?.fragments?.basicUserInfo
                    ?: throw IllegalArgumentException("Information not returned")
            }
            .W()
    }

    fun applyEventProfile(eventId: String): mc.b_2 {
        return client
            .b(ApplyEventProfileMutation(eventId))
            .toObservable()
            .R()
    }

    fun discardEventProfile(eventId: String): mc.b_2 {
        return client
            .b(DiscardEventProfileMutation(eventId))
            .toObservable()
            .R()
    }

    fun updateEventPerson(
        eventPersonId: String,
        fields: List<Core_CustomFieldUnionInput>
    ): u_2<UpdateEventPersonMutation.Data> {
        return client
            .b(
                UpdateEventPersonMutation(
                    eventPersonId,
                    fields
                )
            )
            .toObservable()
            .x { data: UpdateEventPersonMutation.Data ->
                data.core_updateEventPerson.errors?.map { error ->
                    g_2(error.message)
                }?.takeIf { errors ->
                    errors.isNotEmpty()
                }?.let { errors -> throw GraphqlResponseException(errors) }
            }
            .W()
    }
    // endregion

    // region Checkin
    fun sendConnectionRequest(data: Core_SendConnectionRequestInput): mc.b_2 {
        return client
            .b(SendConnectionRequestMutation(data))
            .toObservable()
            .R()
    }

    fun deleteConnection(id: String): mc.b_2 {
        return client
            .b(DeleteConnectionMutation(id))
            .toObservable()
            .R()
    }

    fun updateConnection(
        userId: String,
        description: String?,
        tagIds: List<String>?
    ): mc.b_2 {
        return client
            .b(
                UpdateConnectionMutation(
                    userId,
                    k_2.c.c(description),
                    k_2.c.c(tagIds?.map { Core_TagInput(it, Core_TagTypeEnum.USER) })
                )
            )
            .toObservable()
            .R()
    }

    fun updateConnectionRating(connectionId: String, rating: Float?): mc.b_2 {
        return client
            .b(
                UpdateConnectionRatingMutation(
                    connectionId,
                    k_2.c.c(rating?.toDouble())
                )
            )
            .toObservable()
            .R()
    }

    fun queryMeetingsWithUser(
        userId: String,
        eventId: String
    ): o<MeetingsWithUserQuery.Data?> {
        return client
            .d(
                MeetingsWithUserQuery(
                    userId, eventId
                )
            )
            .toObservable()
    }

    fun queryConnection(connectionId: String): o<ConnectionQuery.Data?> {
        return client
            .d(ConnectionQuery(connectionId))
            .toObservable()
    }

    fun queryMyConnections(
        filter: String?,
        first: Int,
        fetchPolicy: m3.b_2?
    ): o<CursorPaginatedListResponse<MyConnectionsQuery.Node>> {
        var query = client
            .d(
                MyConnectionsQuery(
                    k_2.c.c(filter),
                    first
                )
            )
        // With a null policy the query keeps whatever fetch policy the client was built with.
        if (fetchPolicy != null) {
            query = query
                .g(fetchPolicy)
        }
        return query
            .toObservable()
            .X { data: MyConnectionsQuery.Data ->
                CursorPaginatedListResponse.from(
                    data.core_connections?.pageInfo?.fragments?.pageInfo,
                    data.core_connections?.nodes?.filterNotNull().orEmpty()
                )
            }
    }

    fun queryCommonConnections(
        userId: String,
        eventId: String?
    ): o<CursorPaginatedListResponse<BasicUserInfo>> {
        return client
            .d(
                CommonConnectionsQuery(userId, k_2.c.c(eventId))
            )
            .toObservable()
            .X { data: CommonConnectionsQuery.Data ->
                CursorPaginatedListResponse.from(
                    data.core_commonConnections?.pageInfo?.fragments?.pageInfo,
                    data.core_commonConnections?.nodes?.mapNotNull { info ->
                        info?.fragments?.basicUserInfo
                    }.orEmpty()
                )
            }
    }

    fun queryMyEventConnections(
        eventId: String,
        search: String?
    ): o<MyEventConnectionsQuery.Data?> {
        return client
            .d(
                MyEventConnectionsQuery(
                    eventId,
                    k_2.c.c(Core_CursorPaginationInput(k_2.c.c(search)))
                )
            )
            .toObservable()
    }

    fun queryNotificationCounter(): o<Int?> {
        return client
            .d(NotificationCounterQuery())
            .toObservable()
            .X { data: NotificationCounterQuery.Data ->
                data.counter
            }
    }

    fun queryNotifications(after: String?): o<NotificationsQuery.Data?> {
        return client
            .d(
                NotificationsQuery(
                    k_2.c.c(Core_CursorPaginationInput(k_2.c.c(after)))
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
    ): o<ExhibitorQuery.Data?> {
        return client
            .d(
                ExhibitorQuery(
                    exhibitorId,
                    eventId,
                    memberRequested
                )
            )
            .toObservable()
    }

    fun queryExhibitorMembers(
        exhibitorId: String,
        eventId: String,
        after: String?,
        first: Int
    ): o<CursorPaginatedListResponse<BasicEventPersonInfo>> {
        return client
            .d(
                ExhibitorMembersQuery(
                    eventId,
                    exhibitorId,
                    first,
                    k_2.c.c(after)
                )
            )
            .toObservable()
            .X { data: ExhibitorMembersQuery.Data ->
                val items = data.teamMembers.nodes.map { node -> node.fragments.basicEventPersonInfo }
                // totalCount is passed through so callers can show the full size of the member
                // list.
                data.teamMembers.pageInfo.fragments.pageInfoBis
                    .toPaginatedListResponse(items, data.teamMembers.totalCount)
            }
    }

    fun queryExhibitorProgram(
        exhibitorId: String,
        after: String?,
        first: Int,
        formats: List<Core_PlanningFormatEnum>
    ): o<CursorPaginatedListResponse<ProgramBasicInfo>> {
        return client
            .d(
                ExhibitorProgramQuery(
                    exhibitorId,
                    k_2.c.c(first),
                    k_2.c.c(after), k_2.c.c(formats)
                )
            )
            .toObservable()
            .X { data: ExhibitorProgramQuery.Data ->
                val items = data.core_exhibitorPlannings?.nodes?.mapNotNull { info ->
                    info?.fragments?.programBasicInfo
                } ?: emptyList()
                data.core_exhibitorPlannings?.pageInfo?.fragments?.pageInfo
                    .toPaginatedListResponse(items)
            }
    }

    fun queryExhibitorProductsWithCategory(
        exhibitorId: String,
        after: String?,
        filters: List<Core_ProductsFilterInput>,
        first: Int,
        categoryId: String,
        eventId: String
    ): o<ExhibitorProductsWithCategoryQuery.Data?> {
        return client
            .d(
                ExhibitorProductsWithCategoryQuery(
                    exhibitorId,
                    k_2.c.c(after),
                    k_2.c.c(filters),
                    k_2.c.c(first),
                    categoryId,
                    eventId
                )
            )
            .toObservable()
    }

    fun queryBravanoList(
        eventId: String,
        viewId: String,
        after: String?,
        search: String?,
        filters: List<Core_EventExhibitorListViewFilterInput>,
        withOnlyNew: Boolean
    ): o<BravanoListQuery.Data?> {
        return client
            .d(
                BravanoListQuery(
                    viewId,
                    k_2.c.c(search),
                    eventId,
                    k_2.c.c(
                        Core_CursorPaginationInput(
                            k_2.c.c(after),
                            k_2.c.c(50)
                        )
                    ),
                    k_2.c.c(filters),
                    withOnlyNew
                )
            )
            .toObservable()
    }

    fun queryBasicExhibitor(exhibitorId: String): o<BasicExhibitorQuery.Data> {
        return client
            .d(
                BasicExhibitorQuery(exhibitorId)
            )
            .toObservable()
    }
    // endregion

    // region Program
    fun queryProgram(programId: String): o<ProgramQuery.Data?> {
        return client
            .d(ProgramQuery(programId))
            .toObservable()
    }

    fun rateSession(
        programId: String,
        rating: Float?,
        feedback: String?
    ): u_2<RateSessionMutation.Data> {
        val simpleSessionQuery = SimpleSessionQuery(programId)
        return client
            .b(
                RateSessionMutation(
                    programId,
                    k_2.c.c(rating?.toDouble()),
                    k_2.c.c(feedback)
                )
            )
            .b(simpleSessionQuery)
            .toObservable()
            .W()
    }

    fun queryForms(sessionId: String, after: String?): o<FormsQuery.Data?> {
        return client
            .d(
                FormsQuery(
                    sessionId,
                    k_2.c.c(
                        buildCursorPagination(50, after)
                    )
                )
            )
            .toObservable()
    }

    fun addReplyToForm(input: Core_AddReplyToFormInput): u_2<AddReplyToFormMutation.Data?> {
        return client
            .b(
                AddReplyToFormMutation(input)
            )
            .toObservable()
            .W()
    }
    // endregion

    // region Companies
    fun joinCompany(companyId: String): u_2<Company?> {
        return client
            .b(
                JoinCompanyMutation(companyId)
            )
            .toObservable()
            .W()
            .v { data: JoinCompanyMutation.Data ->
                data.company?.fragments?.company
            }
    }

    fun leaveCompany(): mc.b_2 {
        return client
            .b(LeaveCompanyMutation())
            .toObservable()
            .R()
    }

    fun searchCompanies(
        name: String?,
        search: String?
    ): o<CursorPaginatedListResponse<Company>> {
        return client
            .d(
                SearchCompanyQuery(
                    k_2.c.c(name),
                    k_2.c.c(search)
                )
            )
            .toObservable()
            .X { data: SearchCompanyQuery.Data ->
                val companies = data.companies.nodes.map { node ->
                    node.fragments.company
                }
                val fragments = data.companies.pageInfo.fragments.pageInfoBis
                // The search response carries only hasNextPage and endCursor here. hasPreviousPage
                // is fixed to false, startCursor to null, and both counts to 0, so callers must
                // not read totals from this result.
                CursorPaginatedListResponse(
                    fragments.hasNextPage, false, null,
                    fragments.endCursor, 0, 0, companies
                )
            }
    }

    fun createCompany(data: Core_CompanyCreateInput): mc.b_2 {
        return client
            .b(CreateCompanyMutation(data))
            .toObservable()
            .R()
    }

    fun updateCompany(data: Core_CompanyInput): mc.b_2 {
        return client
            .b(UpdateCompanyMutation(data))
            .toObservable()
            .R()
    }
    // endregion

    // region Event
    fun queryEvent(
        id: String?,
        slug: String? = null,
        fetchPolicy: m3.b_2 = m3.a_2.d
    ): o<EventQuery.Data?> {
        return client
            .d(EventQuery(k_2.c.c(id), k_2.c.c(slug)))
            .g(fetchPolicy)
            .toObservable()
    }

    fun queryEventBasicInfo(
        id: String?,
        slug: String?
    ): o<EventBasicInfo> {
        return client
            .d(
                EventBasicInfoQuery(
                    k_2.c.c(id),
                    k_2.c.c(slug)
                )
            )
            .toObservable()
            .X { data: EventBasicInfoQuery.Data ->
                data.core_event.fragments.eventBasicInfo
            }
    }

    fun queryEvents(
        after: String?,
        search: String?,
        sort: Core_EventSortInput,
        filters: List<Core_EventFilterInput>,
        limit: Int = 50
    ): o<CursorPaginatedListResponse<EventBasicInfo>> {
        return client
            .d(
                EventsQuery(
                    k_2.c.c(after),
                    limit,
                    k_2.c.c(search),
                    k_2.c.c(listOf(sort)), k_2.c.c(filters)
                )
            )
            .toObservable()
            .X { data: EventsQuery.Data ->
                val events = data.core_events?.nodes?.mapNotNull { event -> event?.fragments?.eventBasicInfo }
                    .orEmpty()
                val pageInfo = data.core_events?.pageInfo?.fragments?.pageInfo
                pageInfo.toPaginatedListResponse(events)
            }
    }

    fun querySuggestedEvents(after: String?): o<CursorPaginatedListResponse<EventBasicInfo>> {
        return client
            .d(
                SuggestedEventsQuery(k_2.c.c(after))
            )
            .toObservable()
            .X { data: SuggestedEventsQuery.Data ->
                val events = data.core_suggestedEvents?.nodes?.map { event -> event.fragments.eventBasicInfo }
                    .orEmpty()
                val pageInfo = data.core_suggestedEvents?.pageInfo?.fragments?.pageInfoBis
                pageInfo.toPaginatedListResponse(events)
            }
    }

    fun joinEvent(code: String): u_2<JoinEventMutation.Data> {
        return client
            .b(JoinEventMutation(code))
            .toObservable()
            .W()
    }

    fun joinPublicEvent(eventId: String): u_2<EventBasicInfo> {
        return client
            .b(JoinPublicEventMutation(eventId))
            .toObservable()
            .W()
            .v { data: JoinPublicEventMutation.Data ->
                data.core_joinPublicEvent.errors?.map { error ->
                    error.fragments.payloadError
                }?.takeIf { errors ->
                    errors.isNotEmpty()
                }?.let { throw it.toGraphqlException() }
                // If the payload has neither errors nor an event, the !! throws a
                // NullPointerException. So this stream fails, where joinOrganizationEvent would
                // return null instead.
                data.core_joinPublicEvent.event!!.fragments.eventBasicInfo
            }
    }

    fun joinOrganizationEvent(eventId: String): u_2<EventBasicInfo?> {
        return client
            .b(JoinOrganizationEventMutation(eventId))
            .toObservable()
            .W()
            .v { data: JoinOrganizationEventMutation.Data ->
                data.core_joinOrganizationEvent.errors?.map { error ->
                    error.fragments.payloadError
                }?.takeIf { errors ->
                    errors.isNotEmpty()
                }?.let { throw it.toGraphqlException() }
                // Unlike joinPublicEvent, a missing event here is not an error. The result is null
                // when the server reports no errors and no event.
                data.core_joinOrganizationEvent.event?.fragments?.eventBasicInfo
            }
    }

    fun updateHostMeetingDay(
        eventId: String,
        day: te.f_2,
        active: Boolean
    ): u_2<List<HostMeeting>> {
        return client
            .b(
                UpdateHostMeetingDayMutation(
                    eventId,
                    k_2.c.c(day.toString()),
                    Core_UpdateHostMeetingsByEventInput(k_2.c.c(active))
                )
            )
            .toObservable()
            .W()
            .v { data: UpdateHostMeetingDayMutation.Data ->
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
    ): o<PeopleListQuery.Data?> {
        return client
            .d(
                PeopleListQuery(
                    viewId,
                    k_2.c.c(filter),
                    eventId,
                    k_2.c.c(
                        Core_CursorPaginationInput(
                            k_2.c.c(after),
                            k_2.c.c(80)
                        )
                    ),
                    k_2.c.c(filters),
                    withOnlyNewPeople,
                    onlyLinkedInConnections,
                    k_2.c.c(sorting)
                )
            )
            .toObservable()
    }

    fun queryOnlinePeople(
        viewId: String,
        after: String?,
        first: Int
    ): o<OnlinePeopleQuery.Data?> {
        return client
            .d(
                OnlinePeopleQuery(
                    viewId,
                    k_2.c.c(
                        Core_CursorPaginationInput(
                            k_2.c.c(after),
                            k_2.c.c(first)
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
    ): o<ProgramListQuery.Data?> {
        return client
            .d(
                ProgramListQuery(
                    viewId,
                    k_2.c.c(filter),
                    k_2.c.c(cursorPagination),
                    k_2.c.c(filters),
                    k_2.c.c(timeRange),
                    k_2.c.c(aggregationIds)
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
    ): o<ProgramListInfoQuery.Data?> {
        return client
            .d(
                ProgramListInfoQuery(
                    viewId,
                    eventId,
                    k_2.c.c(filter),
                    k_2.c.c(filters),
                    k_2.c.c(timeRangeLocalISODate)
                )
            )
            .toObservable()
    }

    fun queryProgramListCursor(
        viewId: String,
        timeRangeLocalISODate: Core_DateRangeInput?,
        aggregationIds: List<String>
    ): o<ProgramListCursorQuery.Data?> {
        return client
            .d(
                ProgramListCursorQuery(
                    viewId,
                    k_2.c.c(timeRangeLocalISODate),
                    k_2.c.c(aggregationIds)
                )
            )
            .toObservable()
    }

    fun queryProgramPlaylist(
        viewId: String,
        after: te.t_2
    ): o<ProgramPlaylistQuery.Data?> {
        return client
            .d(
                ProgramPlaylistQuery(
                    viewId,
                    after.x0().toString()
                )
            )
            .toObservable()
    }

    fun queryProgramAttendees(
        eventId: String,
        programId: String,
        cursor: Core_CursorPaginationInput
    ): o<CursorPaginatedListResponse<BasicEventPersonInfo>> {
        return client
            .d(
                ProgramAttendeesQuery(
                    programId, eventId,
                    k_2.c.c(cursor)
                )
            )
            .toObservable()
            .X { data: ProgramAttendeesQuery.Data ->
                val attendees = data.attendees.nodes.map { node -> node.fragments.basicEventPersonInfo }
                // The total comes from the server and is independent of the page size in `cursor`.
                val totalCount = data.attendees.totalCount
                data.attendees.pageInfo.fragments.pageInfoBis
                    .toPaginatedListResponse(attendees, totalCount)
            }
    }

    fun queryProgramSpeakers(
        programId: String,
        cursor: Core_CursorPaginationInput
    ): o<CursorPaginatedListResponse<BasicEventPersonInfo>> {
        return client
            .d(
                ProgramSpeakersQuery(
                    programId,
                    k_2.c.c(cursor)
                )
            )
            .toObservable()
            .X { data: ProgramSpeakersQuery.Data ->
                val speakers = data.speakers.nodes.map { node -> node.fragments.basicEventPersonInfo }
                // As with attendees, the total is the server's count, not the size of this page.
                val totalCount = data.speakers.totalCount
                data.speakers.pageInfo.fragments.pageInfoBis
                    .toPaginatedListResponse(speakers, totalCount)
            }
    }

    fun queryFetchSelfCustomFields(eventId: String): o<FetchSelfCustomFieldsQuery.Data?> {
        return client
            .d(FetchSelfCustomFieldsQuery(eventId))
            .toObservable()
    }
    // endregion

    // region Calendar
    fun queryMySchedule(eventId: String): o<MyScheduleQuery.Data?> {
        return client
            .d(MyScheduleQuery(eventId))
            .toObservable()
    }

    fun exportContact(): u_2<String?> {
        return client
            .b(ExportContactMutation())
            .toObservable()
            .X { data: ExportContactMutation.Data ->
                data.contactUrl
            }
            .W()
    }

    /**
     * The result is a String, with no null allowed, because null URLs are filtered out before
     * mapping.
     */
    fun exportConnectionInfoAsPdf(connectionId: String): mc.j_2<String> {
        return client
            .b(
                ExportConnectionInfoAsPdfMutation(
                    connectionId
                )
            )
            .toObservable()
            .E { data: ExportConnectionInfoAsPdfMutation.Data -> data.url != null }
            .V()
            .l { data: ExportConnectionInfoAsPdfMutation.Data ->
                data.url
            }
    }

    fun exportMyVisitPdf(
        eventId: String,
        planningType: String?
    ): mc.j_2<String?> {
        return client
            .d(
                ExportMyVisitPdfQuery(
                    eventId,
                    k_2.c.c(planningType)
                )
            )
            .toObservable()
            .V()
            .l { data: ExportMyVisitPdfQuery.Data ->
                data.url
            }
    }

    fun exportMeetingCalendar(
        eventId: String,
        options: Core_ExportEventAgendaAsICalendarInput
    ): o<String?> {
        return client
            .d(
                ExportMeetingCalendarQuery(
                    eventId,
                    k_2.c.c(options)
                )
            )
            .toObservable()
            .E { data: ExportMeetingCalendarQuery.Data ->
                data.calendarUrl != null
            }
            .X { data: ExportMeetingCalendarQuery.Data ->
                data.calendarUrl
            }
    }

    fun queryPlanningsByIds(
        ids: List<String>,
        eventId: String
    ): o<PlanningsQuery.Data?> {
        return client
            .d(
                PlanningsQuery(
                    k_2.c.c(
                        listOf(
                            Core_PlanningFilterInput(
                                k_2.c.c(ids)
                            )
                        )
                    ), k_2.c.c(eventId)
                )
            )
            .toObservable()
    }

    fun queryPlannings(
        eventId: String,
        viewId: String?
    ): o<PlanningsQuery.Data?> {
        return client
            .d(
                PlanningsQuery(
                    k_2.c.c(
                        listOf(
                            Core_PlanningFilterInput(
                                format = k_2.c.c(
                                    listOf(
                                        Core_PlanningFormatEnum.ON_DEMAND
                                    )
                                ),
                                attendeeStatus = k_2.c.c(listOf(Core_AttendeeStatusEnum.ATTENDING))
                            )
                        )
                    ),
                    k_2.c.c(eventId),
                    k_2.c.c(viewId)
                )
            )
            .toObservable()
    }

    fun queryPlanningsLinkedToPlanning(
        programId: String,
        after: String?
    ): o<ListPlanningsLinkedToPlanningQuery.Data?> {
        return client
            .d(
                ListPlanningsLinkedToPlanningQuery(
                    programId,
                    k_2.c.c(
                        buildCursorPagination(50, after)
                    )
                )
            )
            .toObservable()
    }

    fun queryBravanoLinkedToExhibitor(
        exhibitorId: String,
        after: String?,
        search: String?
    ): o<ListBravanoLinkedToExhibitorQuery.Data?> {
        return client
            .d(
                ListBravanoLinkedToExhibitorQuery(
                    exhibitorId,
                    k_2.c.c(search),
                    k_2.c.c(
                        Core_CursorPaginationInput(
                            k_2.c.c(after),
                            k_2.c.c(50)
                        )
                    )
                )
            )
            .toObservable()
    }
    // endregion

    // region Schedule
    fun joinRoundtable(roundtableId: String): u_2<JoinRoundtableMutation.Data> {
        return client
            .b(
                JoinRoundtableMutation(roundtableId)
            )
            .toObservable()
            .W()
    }

    fun acceptMeeting(meetingId: String): u_2<AcceptMeetingMutation.Data> {
        return client
            .b(AcceptMeetingMutation(meetingId))
            .toObservable()
            .G()
    }

    fun declineMeeting(meetingId: String): mc.b_2 {
        return client
            .b(DeclineMeetingMutation(meetingId))
            .toObservable()
            .R()
    }

    fun cancelMeeting(meetingId: String): mc.b_2 {
        return client
            .b(CancelMeetingMutation(meetingId))
            .toObservable()
            .R()
    }

    fun updateHostMeetingSlot(
        meetingId: String,
        available: Boolean
    ): u_2<HostMeeting> {
        return client
            .b(
                UpdateHostMeetingSlotMutation(
                    meetingId,
                    Core_UpdateHostMeetingInput(
                        k_2.c.c(available)
                    )
                )
            )
            .toObservable()
            .W()
            .v { data: UpdateHostMeetingSlotMutation.Data ->
                data.core_updateHostMeeting.fragments.hostMeeting
            }
    }
    // endregion

    // region Scan
    fun queryMyMeetings(eventId: String): o<MyMeetingsQuery.Data?> {
        return client
            .d(MyMeetingsQuery(eventId))
            .toObservable()
    }

    fun scanCode(
        content: String,
        eventId: String?,
        scanLatitude: String?,
        tags: List<Core_TagInput>?,
        score: Double?
    ): u_2<ScanCodeMutation.Data> {
        // Connection extras are grouped into one input object, and each nullable field is passed
        // as null when absent.
        return client
            .b(
                ScanCodeMutation(
                    content,
                    k_2.c.c(eventId),
                    k_2.c.c(
                        Core_ConnectionDataInput(
                            k_2.c.c(scanLatitude),
                            k_2.c.c(tags),
                            k_2.c.c(score)
                        )
                    )
                )
            )
            .toObservable()
            .G()
    }
    // endregion

    // region Notifications
    fun sendUserMeetingRequest(
        userId: String,
        meetingId: String,
        placeId: String,
        message: String?
    ): u_2<SendUserMeetingRequestMutation.Data> {
        return client
            .b(
                SendUserMeetingRequestMutation(
                    userId,
                    Core_MeetingPlaceInput(
                        k_2.c.c(placeId)
                    ),
                    meetingId,
                    k_2.c.c(message)
                )
            )
            .toObservable()
            .W()
    }

    fun sendExhibitorMeetingRequest(
        exhibitorId: String,
        meetingId: String,
        placeId: String,
        message: String?
    ): u_2<SendExhibitorMeetingRequestMutation.Data> {
        return client
            .b(
                SendExhibitorMeetingRequestMutation(
                    Core_SendExhibitorMeetingRequestV2Input(
                        exhibitorId, meetingId,
                        placeId,
                        k_2.c.c(message)
                    )
                )
            )
            .toObservable()
            .W()
    }

    fun sendFeedbackOnMeeting(
        happened: Boolean,
        meetingId: String,
        rating: Float?
    ): mc.b_2 {
        return client
            .b(
                SendFeedbackOnMeetingMutation(
                    Core_SendFeedbackOnMeetingInput(
                        meetingId,
                        happened,
                        k_2.c.c(rating?.toDouble())
                    )
                )
            )
            .toObservable()
            .R()
    }

    fun queryMyExhibitorMeetingsCount(exhibitorId: String): o<Int?> {
        return client
            .d(
                MyExhibitorMeetingsCountQuery(exhibitorId)
            )
            .toObservable()
            .X { data: MyExhibitorMeetingsCountQuery.Data ->
                data.allExhibitorMeetings.pageInfo.totalResults
            }
    }

    fun accept(requestId: String): mc.b_2 {
        return client
            .b(AcceptRequestMutation(requestId))
            .toObservable()
            .R()
            .m { acceptedRequestRelay.e(requestId) }
    }

    fun reject(requestId: String): mc.b_2 {
        return client
            .b(RejectRequestMutation(requestId))
            .toObservable()
            .R()
            .m { rejectedRequestRelay.e(requestId) }
    }

    fun markAsSeen(vararg ids: String): mc.b_2 {
        // An empty id list sends no request at all, since the mutation would have nothing to mark.
        return if (ids.isEmpty()) {
            mc.b_2.f()
        } else client
            .b(MarkAsSeenMutation(ids.toList()))
            .toObservable()
            .R()
    }

    fun queryMeetingRequests(
        first: Int,
        after: String?
    ): o<CursorPaginatedListResponse<MeetingRequest>> {
        return client
            .d(
                MeetingRequestsQuery(
                    k_2.c.c(
                        buildCursorPagination(first, after)
                    )
                )
            )
            .toObservable()
            .X { data: MeetingRequestsQuery.Data ->
                val info = data.meetingRequests.pageInfo
                // Newest first, but only within the page just fetched. A later page is sorted on
                // its own and is not merged with earlier ones.
                val meetingRequests =
                    data.meetingRequests.nodes
                        .mapNotNull { node -> node.fragments.meetingRequest }
                        .sortedByDescending { meetingRequest -> meetingRequest.date }
                // Both totals come from the server: totalCount for all requests and
                // unseenCount.totalCount for the unseen badge.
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

    fun queryConnectionRequests(
        first: Int,
        after: String?
    ): o<CursorPaginatedListResponse<ConnectionRequest>> {
        return client
            .d(
                ConnectionRequestsQuery(
                    k_2.c.c(
                        buildCursorPagination(first, after)
                    )
                )
            )
            .toObservable()
            .X { data: ConnectionRequestsQuery.Data ->
                val info = data.connectionRequests.pageInfo
                // The list is sorted by the text of formatISO8601, not by the date value. The
                // order is chronological only while every formatted value uses the same layout and
                // offset. The sort works within this page only, so order across pages is whatever
                // the server returns.
                val connectionRequests =
                    data.connectionRequests.nodes
                        .mapNotNull { node -> node.fragments.connectionRequest }
                        .sortedByDescending { connectionRequest -> connectionRequest.date.formatISO8601() }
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
    fun queryUserTags(search: String): o<UserTagsQuery.Data?> {
        return client
            .d(
                UserTagsQuery(search)
            )
            .toObservable()
    }

    fun createContact(
        eventId: String?,
        personData: Core_PersonInput,
        locale: String?
    ): u_2<CreateContactMutation.Data?> {
        return client
            .b(
                CreateContactMutation(
                    k_2.c.c(eventId),
                    personData,
                    k_2.c.c(locale)
                )
            )
            .toObservable()
            .W()
    }

    fun createOcrContact(imageUrl: String): u_2<CreateOCRContactMutation.Data?> {
        return client
            .b(
                CreateOCRContactMutation(imageUrl)
            )
            .toObservable()
            .G()
    }

    /**
     * The file name comes from the Uri, while the content type is fixed.
     */
    fun createUploadUrl(uri: Uri): u_2<CreateUploadUrlMutation.Data?> {
        val input = Core_CreateUploadUrlInput(
            k_2.c.c(u0.b_2.a(uri).name),
            "image/jpeg"
        )
        return client
            .b(
                CreateUploadUrlMutation(input)
            )
            .toObservable()
            .W()
    }
    // endregion

    // region Misc
    fun querySelf(): o<SelfQuery.Data?> {
        return client
            .d(SelfQuery())
            .toObservable()
    }

    fun queryMatchmakingCriteria(userId: String): o<List<String>?> {
        return client
            .d(MyMatchmakingCriteriaQuery(userId))
            .toObservable()
            .X { data: MyMatchmakingCriteriaQuery.Data ->
                data.criteria?.asCore_SelfUser?.lookingForTags
            }
    }

    fun querySuggestedMatchmakingCriteria(query: String): o<List<String>> {
        return client
            .d(SuggestedMatchmakingCriteriaQuery(query))
            .toObservable()
            .X { data: SuggestedMatchmakingCriteriaQuery.Data ->
                data.suggestions.filterNotNull()
            }
    }

    fun querySettings(): o<SettingsQuery.Data?> {
        return client
            .d(SettingsQuery())
            .toObservable()
    }

    fun queryApplicationConfig(): o<ApplicationConfigQuery.Data?> {
        return client
            .d(ApplicationConfigQuery())
            .g(m3.a_2.b)
            .toObservable()
    }

    fun registerDeviceId(token: String, appId: String): mc.b_2 {
        return client
            .b(
                RegisterDeviceIdMutation(
                    appId,
                    token,
                    DeviceType.ANDROID
                )
            )
            .toObservable()
            .L { data: RegisterDeviceIdMutation.Data ->
                if (data.registerDeviceId) {
                    mc.b_2.f()
                } else {
                    mc.b_2
                        .q(
                            OperationFailedException(
                                data,
                                "Failed to register FCM token. Server returned false."
                            )
                        )
                }
            }
    }

    fun unregisterDeviceId(token: String): mc.b_2 {
        return client
            .b(UnregisterDeviceIdMutation(token))
            .toObservable()
            .L { data: UnregisterDeviceIdMutation.Data ->
                if (data.unRegisterDeviceId) {
                    mc.b_2.f()
                } else {
                    mc.b_2
                        .q(
                            OperationFailedException(
                                data,
                                "Failed to register FCM token. Server returned false."
                            )
                        )
                }
            }
    }

    fun queryProduct(productId: String): o<ProductQuery.Data?> {
        return client
            .d(
                ProductQuery(productId)
            )
            .toObservable()
    }

    fun toggleBookmarkProduct(productId: String): u_2<ToggleBookmarkProductMutation.Data?> {
        return client
            .b(
                ToggleBookmarkProductMutation(productId)
            )
            .toObservable()
            .W()
    }

    fun queryBookmarkedBravano(
        eventId: String,
        after: String?
    ): o<BookmarkedBravanoQuery.Data?> {
        return client
            .d(
                BookmarkedBravanoQuery(eventId, k_2.c.c(after))
            )
            .toObservable()
    }

    fun queryBookmarkedProducts(
        eventId: String,
        after: String?
    ): o<BookmarkedProductsQuery.Data?> {
        return client
            .d(
                BookmarkedProductsQuery(eventId, k_2.c.c(after))
            )
            .toObservable()
    }

    fun toggleBookmarkExhibitor(exhibitorId: String): u_2<Boolean> {
        return client
            .b(ToggleBookmarkExhibitorMutation(exhibitorId))
            .toObservable()
            .X { data: ToggleBookmarkExhibitorMutation.Data ->
                data.core_bookmarkExhibitor.isBookmarked ?: false
            }
            .W()
    }

    fun toggleBookmarkProgram(programId: String): u_2<ToggleBookmarkProgramMutation.Data> {
        return client
            .b(ToggleBookmarkProgramMutation(programId))
            .toObservable()
            .W()
    }

    /**
     * The three version numbers are sent with the query as given by the caller.
     */
    fun queryGeneralInfo(
        landingPageVersion: Int,
        themePropertiesVersion: Int,
        scheduleSettingsVersion: Int
    ): o<GeneralInfoQuery.Data> {
        return client
            .d(
                GeneralInfoQuery(
                    landingPageVersion,
                    themePropertiesVersion,
                    scheduleSettingsVersion
                )
            )
            .toObservable()
    }

    fun queryEventPerson(personId: String): o<EventPersonQuery.Data> {
        return client
            .d(
                EventPersonQuery(personId)
            )
            .toObservable()
    }

    fun checkSuggestedEventsCount(): u_2<Int?> {
        return client
            .d(
                CheckSuggestedEventsCountQuery()
            )
            .toObservable()
            .W()
            .v { obj: CheckSuggestedEventsCountQuery.Data ->
                obj.core_suggestedEvents?.totalCount ?: 0
            }
    }

    fun queryProductRecommendations(
        viewId: String,
        cursor: Core_CursorPaginationInput,
        productFilterInput: Core_EventProductsQueryFilterInput?
    ): o<ProductRecommendationsQuery.Data?> {
        return client
            .d(
                ProductRecommendationsQuery(
                    viewId,
                    k_2.c.c(cursor),
                    k_2.c.c(productFilterInput)
                )
            )
            .toObservable()
    }

    fun queryProductView(
        viewId: String,
        pageInfo: String?,
        cursor: Core_CursorPaginationInput,
        productFilters: Core_EventProductsQueryFilterInput?
    ): o<ProductViewQuery.Data?> {
        return client
            .d(
                ProductViewQuery(
                    viewId,
                    k_2.c.c(pageInfo),
                    k_2.c.c(cursor),
                    k_2.c.c(productFilters)
                )
            )
            .toObservable()
    }
    // endregion

    private fun buildCursorPagination(first: Int, after: String?): Core_CursorPaginationInput {
        // The input takes `after` first and the page size second, the reverse of this helper's
        // parameters. For example, buildCursorPagination(50, null) asks for the first 50 items.
        return Core_CursorPaginationInput(k_2.c.c(after), k_2.c.c(first))
    }

    // keeps each payload error's code as a custom attribute
    private fun List<PayloadError>.toGraphqlException(): GraphqlResponseException {
        return GraphqlResponseException(map { error ->
            g_2(error.message, customAttributes = mapOf("code" to error.code))
        })
    }

    /**
     * The relays live in the companion object, so there is one pair per process. Every
     * GraphqlApiClient instance and its callers share the same streams.
     */
    companion object {
        @Deprecated("")
        private val acceptedRequestRelay = com.jakewharton.rxrelay3.c_2.u0<String>()

        @Deprecated("")
        private val rejectedRequestRelay = com.jakewharton.rxrelay3.c_2.u0<String>()
    }
}
