/*
 * Moves one exhibitor page's arguments through a Bundle: toBundle writes five keys and fromBundle
 * reads them back, requiring only the two ids.
 */
package com.dravono.apps.feature.bravano.details

import android.os.Bundle
import com.dravono.apps.feature.bravano.details.model.InfoSection

/**
 * Arguments of one exhibitor page. title is the section name shown as the carousel title; section
 * is the list data shown until the details load.
 */
data class ExhibitorArgs(
    val exhibitorId: String,
    val eventId: String,
    val section: InfoSection?,
    val title: String,
    val showHint: Boolean
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("exhibitorId", exhibitorId)
        result.putString("eventId", eventId)
        result.putSerializable("section", section)
        result.putString("title", title)
        result.putBoolean("showHint", showHint)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExhibitorArgs {
            // Set before any read so the serialized InfoSection resolves with the app's class
            // loader.
            bundle.classLoader = ExhibitorArgs::class.java.classLoader
            // A missing id and an explicit null both throw.
            val exhibitorId = bundle.getString("exhibitorId")
                ?: throw IllegalArgumentException("Argument \"exhibitorId\" is marked as non-null but was passed a null value.")
            val eventId = bundle.getString("eventId")
                ?: throw IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.")
            // Optional keys fall back: a Bundle holding only exhibitorId and eventId yields
            // section null, title "" and showHint false, since getBoolean defaults to false.
            return ExhibitorArgs(
                exhibitorId,
                eventId,
                bundle.getSerializable("section") as InfoSection?,
                bundle.getString("title").orEmpty(),
                bundle.getBoolean("showHint")
            )
        }
    }
}
