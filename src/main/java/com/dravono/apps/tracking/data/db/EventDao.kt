/*
 * Room DAO for the tracking events table. It reads all rows as a Single, inserts one row or
 * deletes all as a Completable, and deletes by ids blocking.
 */
package com.dravono.apps.tracking.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import storage.EventRecord

@Dao
interface EventDao {
    @Query("SELECT * FROM events")
    fun getAll(): Single<List<EventRecord>>

    @Insert
    fun insert(event: EventRecord): Completable

    @Query("DELETE FROM events")
    fun deleteAll(): Completable

    @Query("DELETE FROM events WHERE id IN (:ids)")
    fun deleteByIds(ids: List<Long>)
}
