package io.pellatro.mapwizesdk.api;

/**
 * A route between two points, as the API computes it.
 */
public class InputItem {
    private Double distance;
    private Double traveltime;
}
