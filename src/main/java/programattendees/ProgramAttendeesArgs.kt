package programattendees

import android.os.Bundle

/**
 * The arguments of a session's attendee list: the session and its event, under the keys the
 * session page's action puts them.
 */
data class ProgramAttendeesArgs(
    val programId: String,
    val eventId: String
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProgramAttendeesArgs {
            bundle.classLoader = ProgramAttendeesArgs::class.java.classLoader
            val programId = bundle.getString("programId")
                ?: throw IllegalArgumentException("Required argument \"programId\" is missing or null")
            val eventId = bundle.getString("eventId")
                ?: throw IllegalArgumentException("Required argument \"eventId\" is missing or null")
            return ProgramAttendeesArgs(programId, eventId)
        }
    }
}
