package io.pellatro.mapwizesdk.api;

/**
 * A place of a venue (a booth, a room), found by id or by name, with the point where it is marked.
 */
public class Place extends PellatroObject {
    private String venueId;
    private Double floor;
    private String version;
    private Double latitude;
    private Double longitude;

    public String getVenueId() {
        return venueId;
    }

    public Double getFloor() {
        return floor;
    }

    /** Changes whenever the place is edited; cached map objects are matched by it. */
    public String getVersion() {
        return version;
    }

    /** Where the place is marked, or null when it has no position. */
    public LatLngFloor getMarker() {
        return latitude == null || longitude == null ? null : new LatLngFloor(latitude, longitude, floor);
    }
}
