package io.pellatro.mapwizesdk.api;

import org.json.JSONException;

/**
 * Finds a route kept in the offline cache between two ends, or null.
 */
final class RouteLookup {
    private RouteLookup() {
    }

    static InputItem findRoute(ApiCache cache, PeopleDirections from, PeopleDirections to, ViewItem options) throws JSONException {
        return cache.getRoute(from.toApiLocation().toQueryValue(), to.toApiLocation().toQueryValue(),
                options != null && options.isAccessible());
    }
}
