/*
 * Turns values SQLite has no column type for into text and back, in pairs. Room calls a from
 * function when writing a column and the matching to function when reading it. Both database
 * classes register this class.
 */
package com.dravono.apps.core.data.db.room

import androidx.room.TypeConverter
import com.dravono.apps.core.data.db.room.model.event.EventType
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import org.json.JSONArray
import org.threeten.bp.ZonedDateTime
import time.DateTime

/**
 * How the databases store the column types SQLite lacks: dates as ISO-8601 text with their zone,
 * lists as JSON arrays, enums by name.
 */
class Converters {
    @TypeConverter
    fun fromDateTime(value: DateTime?): String? = value?.toString()

    @TypeConverter
    fun toDateTime(value: String?): DateTime? = value?.let { ZonedDateTime.parse(it) }

    @TypeConverter
    fun fromStringList(value: List<String>?): String? = value?.let { JSONArray(it).toString() }

    @TypeConverter
    fun toStringList(value: String?): List<String>? =
        value?.let { json -> JSONArray(json).let { array -> List(array.length()) { array.getString(it) } } }

    @TypeConverter
    fun fromEventType(value: EventType): String = value.name

    @TypeConverter
    fun toEventType(value: String): EventType = EventType.fromValue(value)

    @TypeConverter
    fun fromTabs(value: List<MyVisitTabType>): String = JSONArray(value.map { it.name }).toString()

    @TypeConverter
    fun toTabs(value: String): List<MyVisitTabType> =
        toStringList(value).orEmpty().mapNotNull { name -> MyVisitTabType.values().firstOrNull { it.name == name } }
}
