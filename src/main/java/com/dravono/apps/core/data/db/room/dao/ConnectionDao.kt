/*
 * Room access to the contact_info table as Connection objects: find one by id, read all rows,
 * insert a row that replaces any conflicting one, and delete an entity. Results come back as
 * RxJava Maybe or Completable.
 */
package com.dravono.apps.core.data.db.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import model.Connection

@Dao
interface ConnectionDao {
    @Query("SELECT * FROM contact_info WHERE id = :id")
    fun get(id: String): Maybe<Connection>

    @Query("SELECT * FROM contact_info")
    fun getAll(): Maybe<List<Connection>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(connection: Connection): Completable

    @Delete
    fun delete(connection: Connection): Completable
}
