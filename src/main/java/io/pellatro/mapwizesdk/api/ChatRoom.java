package io.pellatro.mapwizesdk.api;

/**
 * One access-group entry the API lists for an id or a person's scope.
 */
public class ChatRoom {
    private String id;
    private String name;
}
