/*
 * Holds one camera position (center, zoom, tilt, bearing) of the kind MapController.moveCamera
 * accepts. Values are set once in the constructor and are only read through getters after that.
 */
package io.pellatro.mapwizesdk.map;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.pellatro.mapwizesdk.api.ApiClient;

public class CameraState {

    private Double zoom;
    private Double tilt;
    private LatLng center;
    private Double bearing;
    private ApiClient client;

    /**
     * Nothing is validated, so any Double argument may be null and the matching getter then
     * returns null.
     */
    public CameraState(String objectId, String organizationId, String placeId, LatLng center, Double tilt, Double zoom, Double fovMax, Double bearing, ApiClient client) {
        this.center = center;
        this.tilt = tilt;
        this.zoom = zoom;
        this.bearing = bearing;
        this.client = client;
    }

    /**
     *
     * @return returns the zoom of the point of view
     */
    public Double getZoom() {
        return zoom;
    }

    public LatLng getCenter() {
        return center;
    }

    public Double getBearing() {
        return bearing;
    }

    public Double getTilt() {
        return tilt;
    }

}
