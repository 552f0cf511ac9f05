/*
 * Holds the five navigation arguments for the rating screen and converts them to and from a
 * Bundle, using keys that match the property names. toBundle writes every property. fromBundle
 * checks the keys in the order sessionName, rate, feedback, sessionId, backendRate and throws
 * IllegalArgumentException at the first missing one. feedback is the only property that may be
 * null; sessionName and sessionId also throw when their key is present but holds null.
 */
package com.dravono.apps.feature.sessions.rate

import android.os.Bundle

/**
 * rate is the star value shown first, and backendRate is the value the fragment compares the
 * rating against to decide whether Save is active.
 */
data class SessionRateFragmentArgs(
    val sessionName: String,
    val rate: Float,
    val feedback: String?,
    val sessionId: String,
    val backendRate: Float,
) {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("sessionName", sessionName)
        result.putFloat("rate", rate)
        result.putString("feedback", feedback)
        result.putString("sessionId", sessionId)
        result.putFloat("backendRate", backendRate)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SessionRateFragmentArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.setClassLoader(SessionRateFragmentArgs::class.java.classLoader)
            if (bundle.containsKey("sessionName")) {
                val sessionName = bundle.getString("sessionName")
                    ?: throw IllegalArgumentException("Argument \"sessionName\" is marked as non-null but was passed a null value.")
                if (bundle.containsKey("rate")) {
                    // Read only after the containsKey check, so a missing rate throws instead of
                    // silently becoming the 0f that getFloat returns for an absent key.
                    val rate = bundle.getFloat("rate")
                    if (bundle.containsKey("feedback")) {
                        // A present key holding null is accepted here, unlike sessionName and
                        // sessionId.
                        val feedback = bundle.getString("feedback")
                        if (bundle.containsKey("sessionId")) {
                            val sessionId = bundle.getString("sessionId")
                                ?: throw IllegalArgumentException("Argument \"sessionId\" is marked as non-null but was passed a null value.")
                            if (bundle.containsKey("backendRate")) {
                                // Same containsKey guard as rate, so an absent key is never read
                                // as 0f.
                                val backendRate = bundle.getFloat("backendRate")
                                return SessionRateFragmentArgs(sessionName, rate, feedback, sessionId, backendRate)
                            } else {
                                throw IllegalArgumentException("Required argument \"backendRate\" is missing and does not have an android:defaultValue")
                            }
                        } else {
                            throw IllegalArgumentException("Required argument \"sessionId\" is missing and does not have an android:defaultValue")
                        }
                    } else {
                        throw IllegalArgumentException("Required argument \"feedback\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"rate\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sessionName\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
