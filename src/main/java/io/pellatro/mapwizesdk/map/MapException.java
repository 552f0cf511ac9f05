package io.pellatro.mapwizesdk.map;

/**
 * A map request that can't be made in the map's current state (for example a route with no
 * venue shown).
 */
public class MapException extends Exception {
    public MapException(String message) {
        super(message);
    }
}
