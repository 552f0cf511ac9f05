package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The user's private notes on a connection (table contact_info): rating, note and tags.
 */
@Entity(tableName = "contact_info")
data class Connection(
    @PrimaryKey val id: String,
    val rating: Double?,
    val note: String?,
    val tags: List<String>?
)
