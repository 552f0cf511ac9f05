package app.chat

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.cache.normalized.CacheKey
import com.apollographql.apollo.cache.normalized.CacheKeyResolver

/**
 * Normalizes objects that carry an id under "<__typename>:<id>", so one object read by several
 * operations is stored once; objects without an id stay under their parent's record.
 */
class CacheResolver : CacheKeyResolver() {

    override fun fromFieldRecordSet(field: ResponseField, recordSet: Map<String, Any>): CacheKey {
        val id = recordSet["id"] as? String ?: return CacheKey.NO_KEY
        return CacheKey.from("${recordSet["__typename"]}:$id")
    }

    override fun fromFieldArguments(field: ResponseField, variables: Operation.Variables): CacheKey =
        CacheKey.NO_KEY
}
