package io.pellatro.mapwizesdk.api;

/**
 * An object drawn on the map (a place, a venue, a label), with the name it shows.
 */
public class PellatroObject {
    private String id;
    private String name;
    private PellatroConfig config;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PellatroConfig getConfig() {
        return config;
    }
}
