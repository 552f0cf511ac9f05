/*
 * Declares the Room queries for HostMeetingSlot rows in the scannedconnection table, returned as
 * RxJava types: a one-time read of all rows, a replacing insert, and deletion of all rows or of
 * one userId.
 */
package com.dravono.apps.core.data.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import model.HostMeetingSlot

@Dao
interface UserDao {
    @Query("SELECT * FROM scannedconnection")
    fun getAll(): Single<List<HostMeetingSlot>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: HostMeetingSlot): Single<Long>

    @Query("DELETE FROM scannedconnection")
    fun deleteAll(): Completable

    @Query("DELETE FROM scannedconnection WHERE userId = :id")
    fun delete(id: String): Completable
}
