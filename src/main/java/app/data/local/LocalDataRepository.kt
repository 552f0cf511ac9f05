package app.data.local

import com.dravono.apps.core.data.db.room.AppDatabase
import com.dravono.apps.core.data.db.room.NonPurgeableDatabase
import com.dravono.apps.core.data.db.room.model.event.Event
import contact.Contact
import contacts.ContactTag
import contacts.ContactTagLink
import io.realm.Realm
import io.realm.RealmConfiguration
import logging.Logger
import mc.b_2
import mc.f_2
import mc.j_2
import mc.u_2
import model.Connection
import model.HostMeetingSlot
import com.dravono.apps.core.data.db.room.model.OfflineScan
import app.scheduling.SchedulerProvider
import app.util.DateProvider
import uc.d

class LocalDataRepository(
    private val realmConfiguration: RealmConfiguration,
    private val dateProvider: DateProvider,
    private val nonPurgeableDb: NonPurgeableDatabase,
    private val appDatabase: AppDatabase,
    private val schedulerProvider: SchedulerProvider
) {


    /**
     * Only appDatabase and Realm are cleared here; users and scans in nonPurgeableDb survive and
     * need clearUsers separately.
     */
    fun clearAppDatabase() {
        // The outcome of clear is only logged through the two callbacks; nothing is returned to
        // the caller.
        appDatabase
            .clear()
            .A(schedulerProvider.ioScheduler)
            .d({
                    Logger.error(it, "Error clearing app database!")
                }, {
                   Logger.debug("App database cleaned!")
               })
        // Realm is wiped on the calling thread, independently of the app database clear above.
        inRealm {
            executeTransaction {
                it.deleteAll()
            }
        }
    }

    fun clearUsers(): b_2 {
        return nonPurgeableDb.userDao().deleteAll()
    }

    fun getConnection(connectionId: String): j_2<Connection> {
        return appDatabase.connectionDao().get(connectionId)
    }

    fun getConnections(): j_2<List<Connection>> {
        return appDatabase.connectionDao().getAll()
    }

    fun getContactTags(): u_2<List<ContactTag>> {
        return appDatabase.contactTagDao().getAll()
    }

    fun getContacts(): u_2<List<Contact>> {
        return appDatabase.contactDao().getAll()
    }

    fun getContactsByTag(tag: String): u_2<List<Contact>> {
        return appDatabase.contactTagLinkDao().getContactsByTag(tag)
    }

    fun getEvent(eventId: String): j_2<Event> {
        return appDatabase.eventDao().get(eventId)
    }

    fun getEvents(limit: Int): u_2<List<Event>> {
        return appDatabase.eventDao().getEvents(limit)
    }

    fun getScans(): u_2<List<OfflineScan>> {
        return nonPurgeableDb.offlineScanDao().getAll()
    }

    fun getUsers(): u_2<List<HostMeetingSlot>> {
        return nonPurgeableDb.userDao().getAll()
    }

    // Opens a Realm, starts a write transaction if none is active and closes the Realm after the block
    private fun <T> inRealm(block: Realm.() -> T): T {
        val realm = Realm.getInstance(realmConfiguration)
        // use closes the Realm even when block throws.
        return realm.use {
            if (!it.isInTransaction) {
                it.beginTransaction()
            }
            block(it)
        }
    }

    /**
     * Each tag yields a tag row plus a link row pairing contact.id with tag.id; an empty tags list
     * yields no inserts.
     */
    private fun insertContactTags(contact: Contact, tags: List<ContactTag>): b_2 {
        return b_2.t(tags.map { tag ->
            val tagIdRef = ContactTagLink(contact.id, tag.id)

            b_2.g(listOf(
                appDatabase.contactTagDao().insert(tag),
                appDatabase.contactTagLinkDao().insert(tagIdRef)
            ))
        })
    }

    fun insertConnection(info: Connection): b_2 {
        return appDatabase.connectionDao().insert(info)
    }

    fun deleteUser(id: String): b_2 {
        return appDatabase.contactDao().delete(id)
    }

    fun insertUser(user: HostMeetingSlot): u_2<Long> {
        return nonPurgeableDb.userDao().insert(user)
    }

    fun deleteConnection(info: Connection): b_2 {
        return appDatabase.connectionDao().delete(info)
    }

    /**
     * Covers both the tag table and the link table.
     */
    private fun deleteContactTags(): b_2 {
        return b_2.t(listOf(
            appDatabase.contactTagDao().deleteAll(),
            appDatabase.contactTagLinkDao().deleteAll()
        ))
    }

    /**
     * Builds the tag and link deletions plus one insert group per contact; the contact table
     * itself is not emptied, and an empty list builds deletions only.
     */
    fun saveContacts(contacts: List<Pair<Contact, List<ContactTag>>>): b_2 {
        return appDatabase.contactTagDao().deleteAll()
            .c(deleteContactTags())
            .c(b_2.t(contacts.map {
                val (contact, tags) = it
                b_2.g(listOf(
                    appDatabase.contactDao().insert(contact),
                    insertContactTags(contact, tags)
                ))
            }))
    }

    fun insertEvent(event: Event): b_2 {
        return appDatabase.eventDao().insert(event)
    }

    fun insertScan(scan: OfflineScan): u_2<Long> {
        return nonPurgeableDb.offlineScanDao().insert(scan)
    }

    fun updateScan(scan: OfflineScan): b_2 {
        return nonPurgeableDb.offlineScanDao().update(scan)
    }

    fun createScan(
        content: String,
        firstName: String?,
        lastName: String?,
        company: String?,
        tags: List<String>?
    ): u_2<OfflineScan> {
        // Empty content gives an IllegalArgumentException and no row is inserted.
        if (content.isEmpty()) {
            return u_2.k(IllegalArgumentException("Empty content!"))
        }
        // Timestamp is taken once, before the insert.
        val scannedOn = dateProvider.now()
        // Id 0 is a placeholder; the object returned below gets its id from the insert result.
        val scan = OfflineScan(
            0,
            content,
            scannedOn,
            firstName,
            lastName,
            company,
            tags
        )
        // The copy uses the Long from insertScan as its id; scan itself keeps 0.
        return insertScan(scan).v {
            scan.copy(id = it)
        }
    }

    fun observeScans(): f_2<List<OfflineScan>> {
        return nonPurgeableDb.offlineScanDao().observeAll()
    }

    fun observeEvents(): f_2<Event> {
        return appDatabase.eventDao().observe()
    }
}
