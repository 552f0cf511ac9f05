package app.store

class RecordCache {
    private val recordMap = mutableMapOf<String, ApolloRecord>()

    /**
     * Returns a copy of the values, so later merges that add records do not change a list already
     * handed out.
     */
    fun getRecords(): Collection<ApolloRecord> = this.recordMap.values.toList()

    /**
     * Stores the record when its id is new and returns an empty set,
     * otherwise merges it into the stored record and returns the merge result.
     */
    fun mergeRecord(apolloRecord: ApolloRecord): Set<String> {
        val oldRecord = this.recordMap[apolloRecord.id]
        return if (oldRecord == null) {
            // The first record seen for an id is stored as is. Later records are merged into that
            // same stored instance.
            this.recordMap[apolloRecord.id] = apolloRecord
            emptySet()

        } else {
            oldRecord.merge(apolloRecord)
        }
    }
}
