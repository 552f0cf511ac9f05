/*
 * Declares the calls the map code makes to the indoor-map API. None returns a value: each reports
 * through its ApiCallback, with one of onSuccess or onFailure, except send, which takes a raw
 * ApiRequest and answers through a RequestCallback.
 */
package io.pellatro.mapwizesdk.api;

import java.util.List;

/**
 * The indoor-map REST API: venues, places, their map objects and routes.
 */
public interface ApiClient {
    void getPersonState(ApiCallback<PersonState> callback);

    void getVenueObject(String universeId, ApiCallback<PellatroObject> callback);

    void getFloor(String universeId, ApiCallback<Floor> callback);

    void getBuilding(String universeId, ApiCallback<Building> callback);

    void getObject(String id, ApiCallback<PellatroObject> callback);

    void getObjects(String id, ApiCallback<List<PellatroObject>> callback);

    void getObjectForPlace(String id, Place place, ApiCallback<PellatroObject> callback);

    void getChatRooms(String id, ApiCallback<List<ChatRoom>> callback);

    void getChatRoomsFor(PersonAdapter person, ApiCallback<List<ChatRoom>> callback);

    void getLabels(String id, ApiCallback<List<PellatroObject>> callback);

    void getVenue(String id, ApiCallback<Venue> callback);

    void getPlace(String id, ApiCallback<Place> callback);

    /** The first place of the venue with the given name; a venue without one fails. */
    void getPlaceWithName(String name, Venue venue, ApiCallback<Place> callback);

    /**
     * Answers with whether the checked key is white-label, read through isWhiteLabel.
     */
    void validateApiKey(ApiCallback<ChatRoomPagerAdapter> callback);

    void send(ApiRequest request, RequestCallback callback);

    /**
     * Both ends are PeopleDirections values and the route settings come as a ViewItem; the result
     * is an InputItem carrying distance and travel time.
     */
    void getRoute(PeopleDirections from, PeopleDirections to, ViewItem options, ApiCallback<InputItem> callback);
}
