/*
 * Answers whether the map is unusable: true if either argument is null, its style is not loaded
 * yet, or the view is destroyed.
 */
package io.pellatro.mapwizesdk.map;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

class MapStateUtils {

    static boolean isNotReady(MapView pellatroMap, MapboxMap mapboxStyle) {
        if (mapboxStyle == null || mapboxStyle.getStyle() == null || pellatroMap == null || pellatroMap.isDestroyed()) {
            return true;
        }
        return false;
    }

}
