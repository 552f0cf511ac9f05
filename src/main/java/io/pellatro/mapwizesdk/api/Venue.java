package io.pellatro.mapwizesdk.api;

/**
 * A venue of the map API: a site with its floors, where places lie.
 */
public class Venue extends PellatroObject {
    private Double floorNumber;

    /** The floor the venue opens on, or null. */
    public Double getFloorNumber() {
        return floorNumber;
    }
}
