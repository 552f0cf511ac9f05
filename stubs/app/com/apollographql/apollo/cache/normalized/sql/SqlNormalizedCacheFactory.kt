/*
 * Stands in for SqlNormalizedCacheFactory of Apollo Android 2.x (artifact
 * apollo-normalized-cache-sqlite), which the registry does not serve in a 2.x version. Only what
 * the app uses: the (Context, database name) constructor and a normalized cache that keeps each
 * record as JSON in one SQLite table, keyed by the record's cache key.
 */
package com.apollographql.apollo.cache.normalized.sql

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.apollographql.apollo.cache.CacheHeaders
import com.apollographql.apollo.cache.normalized.CacheKey
import com.apollographql.apollo.cache.normalized.NormalizedCache
import com.apollographql.apollo.cache.normalized.NormalizedCacheFactory
import com.apollographql.apollo.cache.normalized.Record
import com.apollographql.apollo.cache.normalized.RecordFieldJsonAdapter

class SqlNormalizedCacheFactory(context: Context, name: String) : NormalizedCacheFactory<SqlNormalizedCache>() {

    private val helper = object : SQLiteOpenHelper(context, name, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE records (key TEXT PRIMARY KEY NOT NULL, record TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    override fun create(recordFieldAdapter: RecordFieldJsonAdapter) =
        SqlNormalizedCache(helper.writableDatabase, recordFieldAdapter)
}

class SqlNormalizedCache(
    private val database: SQLiteDatabase,
    private val recordFieldAdapter: RecordFieldJsonAdapter
) : NormalizedCache() {

    /**
     * The cache headers are ignored here, so a read that carries EVICT_AFTER_READ keeps the row.
     * Apollo's own SQL cache deletes the record it returns in that case.
     */
    override fun loadRecord(key: String, cacheHeaders: CacheHeaders): Record? =
        selectRecord(key) ?: nextCache?.loadRecord(key, cacheHeaders)

    override fun performMerge(apolloRecord: Record, oldRecord: Record?, cacheHeaders: CacheHeaders): Set<String> {
        val merged = oldRecord ?: Record.builder(apolloRecord.key).build()
        val changedKeys = merged.mergeWith(apolloRecord)
        if (changedKeys.isEmpty()) return changedKeys
        val values = ContentValues().apply {
            put("key", merged.key)
            put("record", recordFieldAdapter.toJson(merged.fields))
        }
        database.insertWithOnConflict("records", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        return changedKeys
    }

    override fun clearAll() {
        nextCache?.clearAll()
        database.delete("records", null, null)
    }

    override fun remove(cacheKey: CacheKey, cascade: Boolean): Boolean {
        val nextRemoved = nextCache?.remove(cacheKey, cascade) ?: false
        val record = selectRecord(cacheKey.key) ?: return nextRemoved
        if (cascade) {
            record.referencedFields().forEach { remove(CacheKey(it.key), true) }
        }
        return database.delete("records", "key = ?", arrayOf(cacheKey.key)) > 0
    }

    private fun selectRecord(key: String): Record? =
        database.query("records", arrayOf("record"), "key = ?", arrayOf(key), null, null, null).use { cursor ->
            if (!cursor.moveToFirst()) return null
            Record.builder(key).addFields(recordFieldAdapter.from(cursor.getString(0)).orEmpty()).build()
        }
}
