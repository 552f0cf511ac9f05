/*
 * Carries the exhibitor carousel's arguments through a Bundle: toBundle writes position and
 * factory, and fromBundle reads the same two keys back, as BravanoActivity.createBundle and
 * ExhibitorCarouselFragment do.
 */
package com.dravono.apps.feature.bravano

import android.os.Bundle
import com.dravono.apps.core.ui.base.carousel.FragmentFactory

/**
 * Arguments of the exhibitor details carousel: the page to open first and the factory of its
 * pages.
 */
data class ExhibitorDetailsArgs(
    val position: Int,
    val factory: FragmentFactory
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("position", position)
        result.putSerializable("factory", factory)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExhibitorDetailsArgs {
            bundle.classLoader = ExhibitorDetailsArgs::class.java.classLoader
            // Checked first because getInt returns 0 for a missing key, which would open the first
            // page without complaint.
            if (!bundle.containsKey("position")) {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            val position = bundle.getInt("position")
            // A missing factory also comes back null and throws.
            val factory = bundle.getSerializable("factory") as FragmentFactory?
                ?: throw IllegalArgumentException("Argument \"factory\" is marked as non-null but was passed a null value.")
            return ExhibitorDetailsArgs(position, factory)
        }
    }
}
