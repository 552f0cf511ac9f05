package map

import android.content.Context
import android.content.Intent

/**
 * The venue map, supplied by the app's router. Builds the Intent and never starts it.
 */
interface MapNavigator {

    /** The map of venueId, placeId marked when given, the toolbar titled placeName in color. */
    fun getMapIntent(context: Context, venueId: String, placeId: String?, placeName: String?, color: Int): Intent
}
