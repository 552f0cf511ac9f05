package com.dravono.apps.core.data.db.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dravono.apps.core.data.db.room.dao.OfflineScanDao
import com.dravono.apps.core.data.db.room.dao.UserDao
import com.dravono.apps.core.data.db.room.model.OfflineScan
import model.HostMeetingSlot

/**
 * What must survive a logout: offline scans not yet sent and the people met by scanning.
 */
@Database(entities = [OfflineScan::class, HostMeetingSlot::class], version = 7, exportSchema = false)
@TypeConverters(Converters::class)
abstract class NonPurgeableDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun offlineScanDao(): OfflineScanDao
}
