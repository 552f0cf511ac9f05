/*
 * Holds the three string arguments the speakers screen needs. fromBundle checks each key in turn
 * (program id, then event id, then title) and stops at the first one that fails. A missing key and
 * a key holding null both cause an IllegalArgumentException with a different message, so the
 * object is only created when all three values are non-null.
 */
package com.dravono.apps.feature.sessions.details.speakers

data class ProgramSpeakersFragmentArgs(
    val programId: String,
    val eventId: String,
    val title: String
) {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: android.os.Bundle): ProgramSpeakersFragmentArgs {
            // Sets the loader before any value is read from the bundle.
            bundle.classLoader = ProgramSpeakersFragmentArgs::class.java.classLoader
            val programId: String
            if (bundle.containsKey("programId")) {
                // A key that is present but set to null is rejected just like an absent key.
                programId = bundle.getString("programId") ?: throw IllegalArgumentException("Argument \"programId\" is marked as non-null but was passed a null value.")
            } else throw IllegalArgumentException("Required argument \"programId\" is missing and does not have an android:defaultValue")

            val eventId: String
            if (bundle.containsKey("eventId")) {
                eventId = bundle.getString("eventId") ?: throw IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.")
            } else throw IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue")

            val title: String
            if (bundle.containsKey("title")) {
                title = bundle.getString("title") ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")

            // Reached only when all three checks pass.
            return ProgramSpeakersFragmentArgs(programId, eventId, title)
        }
    }

}
