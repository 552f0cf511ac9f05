/*
 * Builds implicit intents for dialing a number or showing a location or search. The caller starts
 * them; nothing is launched here.
 */
package app.text

import android.content.Intent
import android.net.Uri
import app.util.urlEncode

/**
 * This class is responsible for creating intents.
 */
object IntentHelper {

    fun createDialIntent(number: String): Intent {
        val preparedNumber = Uri.parse("tel:${number.trim()}")
        return Intent(Intent.ACTION_DIAL, preparedNumber)
    }

    fun createGeoIntent(latitude: Float? = null, longitude: Float? = null, query: String? = null, label: String? = null): Intent {
        if (latitude == null && longitude == null && query == null) {
            throw IllegalArgumentException("All parameters all null!")
        }
        // Rejects a coordinate pair with only one half set.
        if (latitude == null && longitude != null || latitude != null && longitude == null) {
            throw IllegalArgumentException("If you specify latitude you have to specify longitude and vice versa! Lat: $latitude, long: $longitude")
        }
        // A query-only call yields "geo:0,0?q=…", a search with no fixed point. Latitude 1.5 and
        // longitude 2.0 give "geo:1.5,2.0".
        val rawUri = "geo:${latitude ?: "0"},${longitude ?: "0"}"
        val uri = Uri.parse(if (query != null) "$rawUri?q=${query.urlEncode()}" else rawUri)
        return Intent(Intent.ACTION_VIEW, uri)
    }
}
