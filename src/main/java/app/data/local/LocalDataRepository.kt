/*
 * Wraps two Room databases and a Realm store behind RxJava types. Connections, contacts, tags and
 * events live in appDatabase. Users and offline scans live in nonPurgeableDb, which
 * clearAppDatabase leaves untouched. Most methods hand back the DAO's Rx type unchanged.
 * saveContacts and createScan combine several DAO calls into one Completable or Single.
 */
package app.data.local

import com.dravono.apps.core.data.db.room.AppDatabase
import com.dravono.apps.core.data.db.room.NonPurgeableDatabase
import com.dravono.apps.core.data.db.room.model.event.Event
import contact.Contact
import app.contacts.ContactTag
import app.contacts.ContactTagLink
import io.realm.Realm
import io.realm.RealmConfiguration
import logging.Logger
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import model.Connection
import model.HostMeetingSlot
import com.dravono.apps.core.data.db.room.model.OfflineScan
import app.scheduling.SchedulerProvider
import app.util.DateProvider
import io.reactivex.rxjava3.kotlin.subscribeBy

class LocalDataRepository(
    private val realmConfiguration: RealmConfiguration,
    private val dateProvider: DateProvider,
    private val nonPurgeableDb: NonPurgeableDatabase,
    private val appDatabase: AppDatabase,
    private val schedulerProvider: SchedulerProvider
) {


    /**
     * Subscribes to the Room clear itself on the io scheduler and returns at once. Failures are
     * only logged and never reach the caller, so callers cannot tell when or whether the Room data
     * is gone.
     */
    fun clearAppDatabase() {
        appDatabase
            .clear()
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy({
                    // subscribeBy takes onError first and onComplete second, so this logs failures
                    // and the next lambda logs success.
                    Logger.error(it, "Error clearing app database!")
                }, {
                   Logger.debug("App database cleaned!")
               })
        // The Realm wipe runs synchronously on the calling thread, so it may finish before the
        // asynchronous Room clear does.
        inRealm {
            executeTransaction {
                it.deleteAll()
            }
        }
    }

    fun clearUsers(): Completable {
        return nonPurgeableDb.userDao().deleteAll()
    }

    fun getConnection(connectionId: String): Maybe<Connection> {
        return appDatabase.connectionDao().get(connectionId)
    }

    fun getConnections(): Maybe<List<Connection>> {
        return appDatabase.connectionDao().getAll()
    }

    fun getContactTags(): Single<List<ContactTag>> {
        return appDatabase.contactTagDao().getAll()
    }

    fun getContacts(): Single<List<Contact>> {
        return appDatabase.contactDao().getAll()
    }

    fun getContactsByTag(tag: String): Single<List<Contact>> {
        return appDatabase.contactTagLinkDao().getContactsByTag(tag)
    }

    fun getEvent(eventId: String): Maybe<Event> {
        return appDatabase.eventDao().get(eventId)
    }

    fun getEvents(limit: Int): Single<List<Event>> {
        return appDatabase.eventDao().getEvents(limit)
    }

    fun getScans(): Single<List<OfflineScan>> {
        return nonPurgeableDb.offlineScanDao().getAll()
    }

    fun getUsers(): Single<List<HostMeetingSlot>> {
        return nonPurgeableDb.userDao().getAll()
    }

    // Opens a Realm and closes it after the block; the block runs its own transaction
    private fun <T> inRealm(block: Realm.() -> T): T {
        val realm = Realm.getInstance(realmConfiguration)
        // use closes the Realm even if the block throws, so no instance stays open after a failed
        // transaction.
        return realm.use {
            block(it)
        }
    }

    /**
     * Builds one step per tag and runs the steps one after another. Within a step, the tag row and
     * its contact link are inserted concurrently. An empty tag list completes immediately without
     * touching the database.
     */
    private fun insertContactTags(contact: Contact, tags: List<ContactTag>): Completable {
        return Completable.concat(tags.map { tag ->
            val tagIdRef = ContactTagLink(contact.id, tag.id)

            Completable.merge(listOf(
                appDatabase.contactTagDao().insert(tag),
                appDatabase.contactTagLinkDao().insert(tagIdRef)
            ))
        })
    }

    fun insertConnection(info: Connection): Completable {
        return appDatabase.connectionDao().insert(info)
    }

    fun deleteUser(id: String): Completable {
        return nonPurgeableDb.userDao().delete(id)
    }

    fun insertUser(user: HostMeetingSlot): Single<Long> {
        return nonPurgeableDb.userDao().insert(user)
    }

    fun deleteConnection(info: Connection): Completable {
        return appDatabase.connectionDao().delete(info)
    }

    private fun deleteContactTags(): Completable {
        return Completable.concat(listOf(
            appDatabase.contactTagDao().deleteAll(),
            appDatabase.contactTagLinkDao().deleteAll()
        ))
    }

    /**
     * The tag and link tables are emptied before any insert. Existing contact rows are not deleted
     * here. Contacts are then written in list order, and an empty list leaves only the deletions.
     */
    fun saveContacts(contacts: List<Pair<Contact, List<ContactTag>>>): Completable {
        return appDatabase.contactTagDao().deleteAll()
            .andThen(deleteContactTags())
            .andThen(Completable.concat(contacts.map {
                val (contact, tags) = it
                // Merges each contact's row insert with its tag inserts. For example, a contact
                // with 3 tags runs its row insert alongside 3 sequential tag-and-link pairs. The
                // next contact starts only after all of these complete.
                Completable.merge(listOf(
                    appDatabase.contactDao().insert(contact),
                    insertContactTags(contact, tags)
                ))
            }))
    }

    fun insertEvent(event: Event): Completable {
        return appDatabase.eventDao().insert(event)
    }

    fun insertScan(scan: OfflineScan): Single<Long> {
        return nonPurgeableDb.offlineScanDao().insert(scan)
    }

    fun updateScan(scan: OfflineScan): Completable {
        return nonPurgeableDb.offlineScanDao().update(scan)
    }

    fun deleteScan(scan: OfflineScan): Completable {
        return nonPurgeableDb.offlineScanDao().delete(scan)
    }

    fun createScan(
        content: String,
        firstName: String?,
        lastName: String?,
        company: String?,
        tags: List<String>?
    ): Single<OfflineScan> {
        // Empty content yields an error Single instead of throwing, and no database call is made.
        if (content.isEmpty()) {
            return Single.error(IllegalArgumentException("Empty content!"))
        }
        // The timestamp is taken when createScan is called, not when the returned Single is
        // subscribed.
        val scannedOn = dateProvider.now()
        // The id is passed as 0; callers get the id from the insert result instead.
        val scan = OfflineScan(
            0,
            content,
            scannedOn,
            firstName,
            lastName,
            company,
            tags
        )
        // Returns a copy carrying the row id from the insert, so an insert returning 17 yields a
        // scan with id 17. The local scan object keeps id 0.
        return insertScan(scan).map {
            scan.copy(id = it)
        }
    }

    fun observeScans(): Flowable<List<OfflineScan>> {
        return nonPurgeableDb.offlineScanDao().observeAll()
    }

    /**
     * Emits single Event values rather than lists, unlike observeScans.
     */
    fun observeEvents(): Flowable<Event> {
        return appDatabase.eventDao().observe()
    }
}
