/*
 * Declares the Room queries for the offlinescan table as RxJava types, so no work runs until
 * subscription; getAll reads the rows once, while observeAll emits them again after each change to
 * the table.
 */
package com.dravono.apps.core.data.db.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dravono.apps.core.data.db.room.model.OfflineScan
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

@Dao
interface OfflineScanDao {
    @Query("SELECT * FROM offlinescan")
    fun getAll(): Single<List<OfflineScan>>

    @Query("SELECT * FROM offlinescan")
    fun observeAll(): Flowable<List<OfflineScan>>

    /**
     * A scan whose id is already stored overwrites that row, and the Single emits the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(scan: OfflineScan): Single<Long>

    @Update
    fun update(scan: OfflineScan): Completable

    @Delete
    fun delete(scan: OfflineScan): Completable
}
