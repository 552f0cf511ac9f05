package io.pellatro.mapwizesdk.api;

/**
 * A level of a floor's map by its number (0 the ground, below 0 underground), with its name.
 */
public class Zone {
    private final Double value;
    private final String name;

    public Zone(Double value, String name) {
        this.value = value;
        this.name = name;
    }

    public Double getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
