/*
 * Room access to the contact_tag table: read all ContactTag rows as a Single list, insert one that
 * replaces any conflicting row, and delete every row at once.
 */
package com.dravono.apps.core.data.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.contacts.ContactTag
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface ContactTagDao {
    @Query("SELECT * FROM contact_tag")
    fun getAll(): Single<List<ContactTag>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(tag: ContactTag): Completable

    @Query("DELETE FROM contact_tag")
    fun deleteAll(): Completable
}
