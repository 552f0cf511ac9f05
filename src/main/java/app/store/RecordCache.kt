package app.store

import com.apollographql.apollo.cache.normalized.Record

class RecordCache {
    private val recordMap = mutableMapOf<String, Record>()

    /**
     * Returns a copy of the values, so later merges that add records do not change a list already
     * handed out.
     */
    fun getRecords(): Collection<Record> = this.recordMap.values.toList()

    /**
     * Stores the record when its id is new and returns an empty set,
     * otherwise merges it into the stored record and returns the merge result.
     */
    fun mergeRecord(apolloRecord: Record): Set<String> {
        val oldRecord = this.recordMap[apolloRecord.key]
        return if (oldRecord == null) {
            // The first record seen for an id is stored as is. Later records are merged into that
            // same stored instance.
            this.recordMap[apolloRecord.key] = apolloRecord
            emptySet()

        } else {
            oldRecord.mergeWith(apolloRecord)
        }
    }
}
