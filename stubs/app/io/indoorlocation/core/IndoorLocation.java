/*
 * Stands in for IndoorLocation's IndoorLocation (io.indoorlocation:core, not served by any
 * reachable registry): an Android Location with the floor it was taken on.
 */
package io.indoorlocation.core;

import android.location.Location;

public class IndoorLocation extends Location {
    private final Double floor;

    public IndoorLocation(String provider, double latitude, double longitude, Double floor, long time) {
        super(provider);
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(time);
        this.floor = floor;
    }

    public Double getFloor() {
        return floor;
    }
}
