package io.pellatro.mapwizesdk.api;

import java.util.List;

/**
 * A place of a venue (a booth, a room), found by id or by name, with the point where it is marked.
 */
public class Place extends PellatroObject {
    private String venueId;
    private Double floor;
    private String version;
    private Double latitude;
    private Double longitude;
    private List<String> locales;
    private String defaultLocale;
    private Double defaultZoneValue;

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

    /** The languages the place has texts in. */
    public List<String> getLocales() {
        return locales;
    }

    public String getDefaultLocale() {
        return defaultLocale;
    }

    /** The level of its floor the place opens on. */
    public Double getDefaultZoneValue() {
        return defaultZoneValue;
    }

    /** Where the place is marked, or null when it has no position. */
    public LatLngFloor getMarker() {
        return latitude == null || longitude == null ? null : new LatLngFloor(latitude, longitude, floor);
    }
}
