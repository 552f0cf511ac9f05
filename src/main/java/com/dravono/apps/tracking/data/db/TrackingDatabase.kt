/*
 * Room database of EventRecord rows in one table at schema version 1, read and written through
 * eventDao.
 */
package com.dravono.apps.tracking.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import storage.EventRecord

@Database(entities = [EventRecord::class], version = 1, exportSchema = false)
abstract class TrackingDatabase : RoomDatabase() {
    abstract fun eventDao(): EventDao
}
