package io.pellatro.mapwizesdk.api;

/**
 * A building of a venue, as the API describes it.
 */
public class Building {
    private String id;
    private String name;

    public String getId() {
        return id;
    }
}
