package storage

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.threeten.bp.ZonedDateTime

/**
 * One tracking payload waiting to be sent. The id is given by the database on insert.
 */
@Entity(tableName = "events")
data class EventRecord(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val payload: String,
    val createdAt: Long = ZonedDateTime.now().toInstant().toEpochMilli()
)
