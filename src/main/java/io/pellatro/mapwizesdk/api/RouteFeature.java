package io.pellatro.mapwizesdk.api;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

/**
 * One leg of a route: the path walked on one floor, up to the next connector.
 */
public class RouteFeature {
    private Double floor;
    private List<LatLng> path;

    public Double getFloor() {
        return floor;
    }

    public List<LatLng> getPath() {
        return path;
    }
}
