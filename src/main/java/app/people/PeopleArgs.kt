/*
 * Carries an exhibitor's team-list arguments in a Bundle. toBundle writes both ids under fixed
 * keys and fromBundle reads them back under the same keys, so renaming a key on one side breaks
 * the other.
 */
package app.people

import android.os.Bundle

/**
 * Arguments of an exhibitor's team list: the exhibitor and its event.
 */
data class PeopleArgs(
    val exhibitorId: String,
    val eventId: String
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("exhibitorId", this.exhibitorId)
        result.putString("eventId", this.eventId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PeopleArgs {
            bundle.classLoader = PeopleArgs::class.java.classLoader
            // A missing id, or one stored as null, throws IllegalArgumentException rather than
            // building args with a null.
            val exhibitorId = bundle.getString("exhibitorId")
                ?: throw IllegalArgumentException("Argument \"exhibitorId\" is marked as non-null but was passed a null value.")
            val eventId = bundle.getString("eventId")
                ?: throw IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.")
            return PeopleArgs(exhibitorId, eventId)
        }
    }
}
