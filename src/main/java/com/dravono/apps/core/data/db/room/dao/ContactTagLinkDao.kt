/*
 * Room access to the contact_tag_link table, which pairs contacts with tags: find the Contact rows
 * linked to one tag through an inner join, insert a link that replaces any conflicting one, and
 * clear all links.
 */
package com.dravono.apps.core.data.db.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.contacts.ContactTagLink
import contact.Contact
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface ContactTagLinkDao {
    @Query("SELECT contact.* FROM contact INNER JOIN contact_tag_link ON contact.id = contact_tag_link.contactId WHERE contact_tag_link.tagId = :tagId")
    fun getContactsByTag(tagId: String): Single<List<Contact>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(link: ContactTagLink): Completable

    @Query("DELETE FROM contact_tag_link")
    fun deleteAll(): Completable
}
