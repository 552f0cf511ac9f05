/*
 * Declares to Room the five entities, schema version 4 and DAO accessors of one database; Room
 * supplies the implementations, and clear() lets callers wipe every row as an Rx Completable.
 */
package com.dravono.apps.core.data.db.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.contacts.ContactTag
import app.contacts.ContactTagLink
import com.dravono.apps.core.data.db.room.dao.ConnectionDao
import com.dravono.apps.core.data.db.room.dao.ContactDao
import com.dravono.apps.core.data.db.room.dao.ContactTagDao
import com.dravono.apps.core.data.db.room.dao.ContactTagLinkDao
import com.dravono.apps.core.data.db.room.dao.EventDao
import com.dravono.apps.core.data.db.room.model.event.Event
import contact.Contact
import io.reactivex.rxjava3.core.Completable
import model.Connection

/**
 * What belongs to the signed-in user and is wiped on logout: contacts and their tags, notes on
 * connections and the events seen.
 */
@Database(
    entities = [Contact::class, ContactTag::class, ContactTagLink::class, Connection::class, Event::class],
    version = 4,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun connectionDao(): ConnectionDao
    abstract fun contactDao(): ContactDao
    abstract fun contactTagDao(): ContactTagDao
    abstract fun contactTagLinkDao(): ContactTagLinkDao
    abstract fun eventDao(): EventDao

    /**
     * fromAction delays the wipe until subscription and reports any exception through onError.
     * clearAllTables checks that it is not on the main thread, so subscribe on a background
     * scheduler.
     */
    fun clear(): Completable = Completable.fromAction { clearAllTables() }
}
