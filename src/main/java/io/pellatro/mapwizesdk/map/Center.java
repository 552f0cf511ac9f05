package io.pellatro.mapwizesdk.map;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Where the map looks: a point and a zoom.
 */
public class Center {
    private final LatLng position;
    private final double zoom;

    public Center(LatLng position, double zoom) {
        this.position = position;
        this.zoom = zoom;
    }

    public LatLng getPosition() {
        return position;
    }

    public double getZoom() {
        return zoom;
    }
}
