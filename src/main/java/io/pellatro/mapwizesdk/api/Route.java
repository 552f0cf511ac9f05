package io.pellatro.mapwizesdk.api;

import java.util.List;

/**
 * A route as the API computes it: its legs, and its length in metres.
 */
public class Route {
    private List<RouteFeature> routes;
    private Double distance;

    public List<RouteFeature> getRoutes() {
        return routes;
    }

    public Double getDistance() {
        return distance;
    }
}
