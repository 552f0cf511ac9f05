/*
 * Checks that the SQL-backed Apollo normalized cache merges records field by field and keeps them
 * on disk. Two records with the same key and different fields are merged, and a second cache
 * opened under the same database name reads both fields back.
 */
package com.apollographql.apollo.cache.normalized.sql

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.apollographql.apollo.cache.CacheHeaders
import com.apollographql.apollo.cache.normalized.Record
import com.apollographql.apollo.cache.normalized.RecordFieldJsonAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SqlNormalizedCacheFactoryTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aMergedRecordIsReadBackFromTheDatabase() {
        val cache = SqlNormalizedCacheFactory(context, "core_cache").create(RecordFieldJsonAdapter())
        cache.merge(Record.builder("Channel:c1").addField("name", "Lobby").build(), CacheHeaders.NONE)
        cache.merge(Record.builder("Channel:c1").addField("messageCount", 4).build(), CacheHeaders.NONE)

        // A second cache is created on the same database name, so the record must be read back
        // from the database rather than from the first cache object.
        val reopened = SqlNormalizedCacheFactory(context, "core_cache").create(RecordFieldJsonAdapter())
        val record = reopened.loadRecord("Channel:c1", CacheHeaders.NONE)!!
        assertEquals("Lobby", record.field("name"))
        // After the JSON round trip the count may come back as another Number type, so it is
        // compared as an Int.
        assertEquals(4, (record.field("messageCount") as Number).toInt())
    }
}
