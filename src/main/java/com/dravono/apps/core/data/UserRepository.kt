package com.dravono.apps.core.data

import android.net.Uri
import androidx.core.net.toFile
import app.chat.AmazonStorageClient
import app.chat.GraphqlApiClient
import app.contacts.ContactTag
import app.data.local.LocalDataRepository
import app.scheduling.SchedulerProvider
import app.util.DateProvider
import com.dravono.apps.android.coreapi.CreateContactMutation
import com.dravono.apps.android.coreapi.CreateOCRContactMutation
import com.dravono.apps.android.coreapi.MyConnectionsQuery
import com.dravono.apps.android.coreapi.MyEventConnectionsQuery
import com.dravono.apps.android.coreapi.UserQuery
import com.dravono.apps.android.coreapi.fragment.BasicUserInfo
import com.dravono.apps.android.coreapi.fragment.Company
import com.dravono.apps.android.coreapi.fragment.ScanCodeResult
import com.dravono.apps.android.coreapi.type.Core_CompanyCreateInput
import com.dravono.apps.android.coreapi.type.Core_CompanyInput
import com.dravono.apps.android.coreapi.type.Core_CustomFieldUnionInput
import com.dravono.apps.android.coreapi.type.Core_PersonInput
import com.dravono.apps.android.coreapi.type.Core_SendConnectionRequestInput
import com.dravono.apps.android.coreapi.type.Core_TagInput
import com.dravono.apps.android.coreapi.type.Core_TagTypeEnum
import com.dravono.apps.android.coreapi.type.Core_UserInput
import com.dravono.apps.core.data.db.room.model.OfflineScan
import com.dravono.apps.data.SessionManager
import com.apollographql.apollo.api.Input
import com.jakewharton.rxrelay3.PublishRelay
import contact.ConnectionStatus
import contact.Contact
import contact.ContactInfo
import com.dravono.apps.android.coreapi.MeetingsWithUserQuery
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import paging.Page
import io.reactivex.rxjava3.core.Single
import model.Connection
import model.HostMeetingSlot
import pagination.CursorPaginatedListResponse

/**
 * The signed-in user's own data: profile, company, matchmaking criteria, connections and the
 * scans and contact notes kept on the device until they are sent.
 */
class UserRepository(
    private val db: LocalDataRepository,
    private val sessionManager: SessionManager,
    private val preferencesManager: PreferencesManager,
    private val coreClient: GraphqlApiClient,
    private val eventsRepository: ProgramsRepository,
    private val dateProvider: DateProvider,
    private val scanRepository: ScanRepository,
    private val amazonStorageClient: AmazonStorageClient,
    private val schedulerProvider: SchedulerProvider
) {

    /**
     * Connection changes made here, as (user id, new status), for lists that show people.
     */
    private val personStatusRelay = PublishRelay.create<Pair<String, ConnectionStatus>>()

    fun personStatusUpdates(): Observable<Pair<String, ConnectionStatus>> = personStatusRelay

    fun getUser(userId: String): Observable<UserQuery.Data> = coreClient.queryUser(userId)

    fun updateProfile(input: Core_UserInput): Completable = coreClient.updateUser(input)

    fun updateUser(input: Core_UserInput): Completable = coreClient.updateUser(input)

    fun updateEventPerson(eventPersonId: String, fields: List<Core_CustomFieldUnionInput>) =
        coreClient.updateEventPerson(eventPersonId, fields)

    /** The signed-in user's person in an event, with the custom fields of their event profile. */
    fun getSelfCustomFields(eventId: String) = coreClient.queryFetchSelfCustomFields(eventId)

    /** A person of an event, with the custom fields of their event profile. */
    fun getEventPerson(personId: String) = coreClient.queryEventPerson(personId)

    /**
     * Asks the server for an upload form, posts the file to it and gives the file's public URL.
     */
    fun uploadImage(uri: Uri): Single<String> = coreClient.createUploadUrl(uri)
        .map { it.core_createUploadUrl }
        .flatMap { upload ->
            amazonStorageClient
                .uploadFile(upload.fields.associate { it.name to it.value }, "image/jpeg", uri.toFile().readBytes(), upload.url)
                .toSingleDefault(upload.fileUrl)
        }

    fun createCompany(input: Core_CompanyCreateInput): Completable = coreClient.createCompany(input)

    fun updateCompany(input: Core_CompanyInput): Completable = coreClient.updateCompany(input)

    fun joinCompany(companyId: String): Single<Company?> = coreClient.joinCompany(companyId)

    /**
     * Companies whose name matches search, as one page: the search answers in a single page, so
     * the cursor of a further page is not sent.
     */
    fun getCompanies(search: String?, cursor: String?): Observable<Page<Company>> =
        coreClient.searchCompanies(null, search).map { response ->
            Page(response.hasNextPage, false, null, response.endCursor, response.totalCount, null, response.items)
        }

    fun leaveCompany(): Completable = coreClient.leaveCompany()

    fun getUserTags(search: String): Observable<List<String>> = coreClient.queryUserTags(search)
        .map { data -> data.tags.orEmpty().mapNotNull { it.value } }

    fun getUsersByTag(tag: String): Single<List<Contact>> = db.getContactsByTag(tag)

    /** Keeps the user's contacts with the names of their tags, replacing the ones kept before. */
    fun saveContacts(contacts: List<Pair<Contact, List<String>>>): Completable =
        db.saveContacts(contacts.map { (contact, tags) -> contact to tags.map { ContactTag(it, it) } })

    fun getMyMatchmakingCriteria(): Observable<List<String>> =
        coreClient.queryMatchmakingCriteria(sessionManager.selfId.orEmpty()).map { it.orEmpty() }

    fun updateMatchmakingCriteria(criteria: List<String>): Completable =
        coreClient.updateUser(Core_UserInput(lookingForTags = Input.fromNullable(criteria)))

    fun suggestCriteria(text: String): Observable<List<String>> = coreClient.querySuggestedMatchmakingCriteria(text)

    fun sendConnectionRequest(userId: String, eventId: String?, message: String?): Completable =
        coreClient.sendConnectionRequest(
            Core_SendConnectionRequestInput(
                userId = userId,
                eventId = Input.fromNullable(eventId),
                message = Input.fromNullable(message)
            )
        ).doOnComplete { personStatusRelay.accept(userId to ConnectionStatus.PENDING) }

    fun sendUserMeetingRequest(userId: String, meetingId: String, placeId: String, message: String?) =
        coreClient.sendUserMeetingRequest(userId, meetingId, placeId, message)

    fun findCommonConnections(userId: String, cursor: String?): Observable<CursorPaginatedListResponse<BasicUserInfo>> =
        coreClient.queryCommonConnections(userId, cursor)

    /** The user's connections made at the event, optionally narrowed by a search. */
    fun getMyEventConnections(eventId: String, search: String?): Observable<MyEventConnectionsQuery.Data> =
        coreClient.queryMyEventConnections(eventId, search)

    /** All the user's connections, platform users and contacts of their own (one page of up to 1000). */
    fun getMyConnections(): Single<List<MyConnectionsQuery.Node>> =
        coreClient.queryMyConnections(null, 1000, null).map { it.items }.firstOrError()

    /** Has the platform export every contact; the address of the exported file. */
    fun exportContacts(): Single<String?> = coreClient.exportContact()

    fun exportConnectionPdf(connectionId: String): Maybe<String> = coreClient.exportConnectionInfoAsPdf(connectionId)

    fun getMeetingsWithUser(userId: String, eventId: String): Observable<MeetingsWithUserQuery.Data> =
        coreClient.queryMeetingsWithUser(userId, eventId)

    fun deleteConnection(connectionId: String): Completable = coreClient.deleteConnection(connectionId)

    /** [tags] are the tags' texts as the editor holds them, sent as they are (null leaves the tags as they are). */
    fun updateConnection(connectionId: String, note: String?, tags: List<String>?): Completable =
        coreClient.updateConnection(connectionId, note, tags)

    fun qualifyUser(connectionId: String, rating: Float): Completable =
        coreClient.updateConnectionRating(connectionId, rating)

    fun requestMagicLink(email: String): Completable = coreClient.sendMagicLink(email, null)

    fun createOCRContact(imageUrl: String): Single<CreateOCRContactMutation.Data> = coreClient.createOcrContact(imageUrl)

    fun createContact(cardUrl: String?, person: Core_PersonInput, eventId: String?): Single<CreateContactMutation.Data> =
        coreClient.createContact(cardUrl, person, eventId)

    /**
     * Empty when no note, rating or tags were stored for this connection.
     */
    fun getContactInfo(connectionId: String): Maybe<ContactInfo> = db.getConnection(connectionId)
        .map { ContactInfo(it.id, it.rating, it.note, it.tags) }

    /**
     * Kept on the device first; ContactInfoWorker sends it with syncContactInfos.
     */
    fun updateContactInfo(info: ContactInfo): Completable =
        db.insertConnection(Connection(info.connectionId, info.rating, info.note, info.tags))

    /**
     * Sends each stored note, tags and rating, and forgets each one once the server has it.
     */
    fun syncContactInfos(): Completable = db.getConnections()
        .flatMapCompletable { connections ->
            Completable.concat(connections.map { connection ->
                updateConnection(connection.id, connection.note, connection.tags)
                    .andThen(coreClient.updateConnectionRating(connection.id, connection.rating?.toFloat()))
                    .andThen(db.deleteConnection(connection))
            })
        }

    /**
     * Sends each badge scanned offline to the selected event. A scan the server takes is deleted
     * and its person kept as a scanned user; a code it refuses stays, with the server's error code.
     * The first failure stops the run, leaving that scan and the rest for the next try.
     */
    fun syncOfflineScans(): Completable = scanRepository.getScans()
        .flatMapCompletable { scans ->
            Completable.concat(scans.map { scan ->
                coreClient.scanCode(scan.qrCode, preferencesManager.selectedEventId, scan.note,
                    scan.tags?.map { Core_TagInput(it, Core_TagTypeEnum.USER) }, scan.rating)
                    .flatMapCompletable { onScanSent(scan, it.core_scanCode.fragments.scanCodeResult) }
            })
        }

    private fun onScanSent(scan: OfflineScan, result: ScanCodeResult): Completable {
        val failure = result.asCore_ScanCodeFailure
        if (failure != null) return scanRepository.upsert(scan.copy(errorCode = failure.errorCode ?: "UNKNOWN_CODE")).ignoreElement()
        val person = result.asCore_ScanCodeUser?.user?.fragments?.publicUser?.let { it.id to it.fragments.publicPerson }
        val kept = person?.let { (id, p) ->
            scanRepository.insertUser(HostMeetingSlot(id, p.firstName.orEmpty(), p.lastName.orEmpty(), p.photoUrl, p.organization,
                p.jobTitle, true, null, preferencesManager.selectedEventId)).ignoreElement()
        } ?: Completable.complete()
        return kept.andThen(scanRepository.delete(scan))
    }

    /** Sends one scanned code (a badge) to the server, for the event when one is given. */
    fun scanCode(code: String, eventId: String?): Single<ScanCodeResult> =
        coreClient.scanCode(code, eventId, null, null, null).map { it.core_scanCode.fragments.scanCodeResult }
}
