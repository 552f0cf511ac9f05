/*
 * Room access to the contact table: read every Contact as a Single list, insert a row that
 * replaces any conflicting one, and delete the row whose id matches a given string.
 */
package com.dravono.apps.core.data.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import contact.Contact
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface ContactDao {
    @Query("SELECT * FROM contact")
    fun getAll(): Single<List<Contact>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contact: Contact): Completable

    @Query("DELETE FROM contact WHERE id = :id")
    fun delete(id: String): Completable
}
