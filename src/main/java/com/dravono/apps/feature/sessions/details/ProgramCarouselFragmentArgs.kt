/*
 * Converts program carousel arguments to and from a Bundle under the keys startPosition and
 * factory. toBundle stores the factory as Parcelable when its class implements Parcelable, else as
 * Serializable, and fromBundle reads it back with a generic get, so either form round-trips. Both
 * directions throw UnsupportedOperationException when the factory class implements neither
 * interface.
 */
package com.dravono.apps.feature.sessions.details

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

data class ProgramCarouselFragmentArgs(
        val startPosition: Int,
        val factory: ProgramFragmentFactory
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("startPosition", this.startPosition)
        // Parcelable is checked first, so it wins when the type implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(ProgramFragmentFactory::class.java)) {
            result.putParcelable("factory", this.factory as Parcelable?)
        } else {
            if (!Serializable::class.java.isAssignableFrom(ProgramFragmentFactory::class.java)) {
                throw UnsupportedOperationException(ProgramFragmentFactory::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putSerializable("factory", this.factory as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProgramCarouselFragmentArgs {
            // Set before any read so that a stored factory resolves against this module's classes.
            bundle.classLoader = ProgramCarouselFragmentArgs::class.java.classLoader
            val startPosition: Int
            if (!bundle.containsKey("startPosition")) {
                throw IllegalArgumentException("Required argument \"startPosition\" is missing and does not have an android:defaultValue")
            } else {
                // getInt returns 0 for a value of the wrong type, so a stored 0 and a mistyped
                // entry look the same; the containsKey check only rules out absence.
                startPosition = bundle.getInt("startPosition")
                if (!bundle.containsKey("factory")) {
                    throw IllegalArgumentException("Required argument \"factory\" is missing and does not have an android:defaultValue")
                } else if (!Parcelable::class.java.isAssignableFrom(ProgramFragmentFactory::class.java) && !Serializable::class.java.isAssignableFrom(ProgramFragmentFactory::class.java)) {
                    throw UnsupportedOperationException(ProgramFragmentFactory::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    // A key that is present but maps to null is rejected, because factory is
                    // non-null.
                    val factory = bundle.get("factory") as ProgramFragmentFactory?
                            ?: throw IllegalArgumentException("Argument \"factory\" is marked as non-null but was passed a null value.")
                    return ProgramCarouselFragmentArgs(startPosition, factory)
                }
            }
        }
    }
}
