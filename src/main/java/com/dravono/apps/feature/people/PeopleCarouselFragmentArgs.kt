/*
 * Carries the people carousel's start position and fragment factory through a Bundle. toBundle
 * writes both values under fixed keys and fromBundle reads them back, so the key strings in the
 * two methods must stay the same.
 */
package com.dravono.apps.feature.people

import android.os.Bundle
import com.dravono.apps.core.ui.base.carousel.FragmentFactory

/**
 * Built from the fragment's argument bundle. fromBundle throws if a required key is absent.
 */
data class PeopleCarouselFragmentArgs(
    val startPosition: Int,
    val fragmentFactory: FragmentFactory,
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("startPosition", this.startPosition)
        // The factory goes in as a Serializable, so the factory and everything it holds must be
        // serializable.
        result.putSerializable("fragmentFactory", this.fragmentFactory)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PeopleCarouselFragmentArgs {
            // Setting the class loader lets the app's own factory class be found when the
            // Serializable is read back.
            bundle.classLoader = PeopleCarouselFragmentArgs::class.java.classLoader
            val __startPosition: Int
            if (bundle.containsKey("startPosition")) {
                __startPosition = bundle.getInt("startPosition")
            } else {
                throw IllegalArgumentException("Required argument \"startPosition\" is missing and does not have an android:defaultValue")
            }
            val __fragmentFactory: FragmentFactory?
            if (bundle.containsKey("fragmentFactory")) {
                // A present key whose value is null is rejected below, the same as a missing key.
                __fragmentFactory = bundle.getSerializable("fragmentFactory") as FragmentFactory?
                if (__fragmentFactory == null) {
                    throw IllegalArgumentException("Argument \"fragmentFactory\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"fragmentFactory\" is missing and does not have an android:defaultValue")
            }
            return PeopleCarouselFragmentArgs(__startPosition, __fragmentFactory)
        }
    }
}
