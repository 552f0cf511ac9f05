package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A person met by scanning their badge, kept in the non-purgeable database (table
 * scannedconnection) so it survives a logout.
 */
@Entity(tableName = "scannedconnection")
data class HostMeetingSlot(
    @PrimaryKey val userId: String,
    val firstName: String,
    val lastName: String,
    val image: String?,
    val company: String?,
    val position: String?,
    val isUser: Boolean,
    val status: String?,
    val eventId: String?
)
