package io.pellatro.mapwizesdk.api;

/**
 * An end of a route: a place by id, or a position.
 */
public interface PeopleDirections {
    ApiLocation toApiLocation();
}
