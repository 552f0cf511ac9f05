/*
 * Rebuilds the two profile arguments of the person mask screen from a navigation Bundle. Both
 * profiles must be present under their keys and non-null, or fromBundle throws. Equality and
 * hashing compare both profiles.
 */
package com.dravono.apps.feature.people.mask

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

class PersonMaskFragmentArgs(val userProfile: ProfileMask, val eventProfile: ProfileMask) {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): PersonMaskFragmentArgs {
            // The class loader is set before reading, so the serialized ProfileMask values can be
            // resolved to the app's own classes.
            bundle.classLoader = PersonMaskFragmentArgs::class.java.classLoader
            // A missing key throws IllegalArgumentException. A key stored with a null value passes
            // the cast and is then rejected by the elvis throw that follows the if-expression.
            val __userProfile = if (bundle.containsKey("userProfile")) {
                // ProfileMask implements Serializable, so this check always passes and the
                // UnsupportedOperationException branch cannot be reached.
                if (Parcelable::class.java.isAssignableFrom(ProfileMask::class.java) || Serializable::class.java.isAssignableFrom(
                        ProfileMask::class.java
                    )
                ) {
                    // The cast is to a nullable type, so a stored null reaches the null check
                    // instead of failing here.
                    bundle.get("userProfile") as ProfileMask?
                } else {
                    throw UnsupportedOperationException(ProfileMask::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userProfile\" is missing and does not have an android:defaultValue")
            } ?: throw IllegalArgumentException("Argument \"userProfile\" is marked as non-null but was passed a null value.")

            // The event profile goes through the same checks after the user profile, so a bundle
            // missing both keys reports "userProfile".
            val __eventProfile = if (bundle.containsKey("eventProfile")) {
                if (Parcelable::class.java.isAssignableFrom(ProfileMask::class.java) || Serializable::class.java.isAssignableFrom(
                        ProfileMask::class.java
                    )
                ) {
                    bundle.get("eventProfile") as ProfileMask?
                } else {
                    throw UnsupportedOperationException(ProfileMask::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"eventProfile\" is missing and does not have an android:defaultValue")
            } ?: throw IllegalArgumentException("Argument \"eventProfile\" is marked as non-null but was passed a null value.")
            return PersonMaskFragmentArgs(__userProfile, __eventProfile)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PersonMaskFragmentArgs) return false

        if (userProfile != other.userProfile) return false
        if (eventProfile != other.eventProfile) return false

        return true
    }

    override fun hashCode(): Int {
        // With user profile hash 2 and event profile hash 3, the result is 2 × 31 + 3 = 65.
        var result = userProfile.hashCode()
        result = 31 * result + eventProfile.hashCode()
        return result
    }

    override fun toString(): String {
        return "PersonMaskFragmentArgs(userProfile=$userProfile, eventProfile=$eventProfile)"
    }
}
