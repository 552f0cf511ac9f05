package io.pellatro.mapwizesdk.api;

/**
 * A floor of a venue, by id and name.
 */
public class Floor {
    private String id;
    private String name;

    public Floor(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
