package io.pellatro.mapwizesdk.map;

import com.mapbox.mapboxsdk.maps.l_2;
import com.mapbox.mapboxsdk.maps.m_2;

class MapStateUtils {

    /**
     * Null arguments count as not ready and are checked before w() or v() is called.
     */
    static boolean isNotReady(l_2 pellatroMap, m_2 mapboxStyle) {
        if (mapboxStyle == null || mapboxStyle.w() == null || pellatroMap == null || pellatroMap.v()) {
            return true;
        }
        return false;
    }

}
