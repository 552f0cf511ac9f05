package io.pellatro.mapwizesdk.api;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A point on the map on a floor (null: outside any building).
 */
public class LatLngFloor extends GeoPoint {
    private final Double floor;

    public LatLngFloor(double latitude, double longitude, Double floor) {
        super(latitude, longitude);
        this.floor = floor;
    }

    public LatLngFloor(LatLng latLng, Double floor) {
        this(latLng.getLatitude(), latLng.getLongitude(), floor);
    }

    public Double getFloor() {
        return floor;
    }
}
