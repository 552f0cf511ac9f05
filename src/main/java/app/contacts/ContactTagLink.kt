package app.contacts

import androidx.room.Entity

/**
 * Pairs a contact with one of its tags.
 */
@Entity(tableName = "contact_tag_link", primaryKeys = ["contactId", "tagId"])
data class ContactTagLink(val contactId: String, val tagId: String)
