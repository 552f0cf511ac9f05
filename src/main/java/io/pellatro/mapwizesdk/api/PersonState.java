package io.pellatro.mapwizesdk.api;

/**
 * The signed-in API user's state, as the API answers it.
 */
public class PersonState {
    private String id;
}
