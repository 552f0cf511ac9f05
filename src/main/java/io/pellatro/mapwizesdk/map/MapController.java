/*
 * Declares the map control surface that the SDK's map views program against: nested single-purpose
 * listener interfaces, and calls to load and select content, change floor and center, draw routes,
 * move the camera and track the user. Listeners are attached through the set and add methods and
 * detached together by removeAllListeners. Route requests take a PeopleDirections start, which
 * both ContentRequest and UserLocation provide.
 */
package io.pellatro.mapwizesdk.map;

import com.mapbox.mapboxsdk.maps.MapboxMap;

import io.indoorlocation.core.IndoorLocationProvider;
import io.pellatro.mapwizesdk.api.ApiClient;
import io.pellatro.mapwizesdk.api.Content;
import io.pellatro.mapwizesdk.api.Floor;
import io.pellatro.mapwizesdk.api.MapEntity;
import io.pellatro.mapwizesdk.api.PellatroObject;
import io.pellatro.mapwizesdk.api.PeopleDirections;
import io.pellatro.mapwizesdk.api.Route;
import io.pellatro.mapwizesdk.api.Venue;

import java.util.List;

public interface MapController {

     interface OnStyleLoaded {
        void onStyleLoaded(QueryParams queryParams);
    }

    interface OnCenterChanged {
        void onCenterChanged(Center center);
    }

    interface OnMapStateChanged {
        void onMapStateChanged(QueryParams queryParams);
    }

    interface OnEntitiesLoaded {
        void onEntitiesLoaded(List<MapEntity> entities);
    }

    interface OnVenuesLoaded {
        void onVenuesLoaded(List<Venue> venues);
    }

    /**
     * Groups four floor callbacks in one type, so a listener must implement all of them even if it
     * needs only one.
     */
    interface OnPlacesChanged {
        void onFloorError(Floor floor, Throwable throwable);

        void onFloorsLoaded(List<Floor> floors);

        void onFloorChanged(Floor floor);

        void onFloorSelected(Floor floor);
    }

    interface OnStringReceived {
        void onStringReceived(String content);
    }

    /**
     * Load, selection and error for content share one listener, and errors carry the content they
     * concern.
     */
    interface OnContentEvent {

        void onContentLoaded(Content content);

        void onContentSelected(Content content);

        void onContentError(Content content, Throwable throwable);
    }

    interface OnMarkerEvent {
        void onMarkerSelected(Content content);
    }

    /**
     * Start, end and error are reported against the venue the route belongs to.
     */
    interface OnRouteEvent {

        void onRouteStart(Venue venue);

        void onRouteEnd(Venue venue);

        void onRouteError(Venue venue, Throwable throwable);
    }

    interface OnAnnotationSelected {
        void onAnnotationSelected(StyleRequest styleRequest);
    }

    interface OnLanguagesReceived {
        void onLanguagesReceived(List<String> languages);
    }

    /**
     * Exposes the client used for data requests, for example the one a ContentRequest loads
     * through.
     */
    ApiClient getApiClient();

    void selectContentById(String contentId, Content contentOptions);

    void setEntitiesListener(OnEntitiesLoaded listener);

    void setVenuesListener(OnVenuesLoaded listener);

    void setPlaceListener(OnPlacesChanged listener);

    void setRouteListener(OnRouteEvent listener);

    void setLanguageListener(OnStringReceived listener);

    void setMarkerListener(OnMarkerEvent listener);

    void setContentListener(OnContentEvent listener);

    void loadContent(ContentRequest contentRequest);

    void selectContent(Content content, int offset);

    void selectObjectAt(PellatroObject object, int offset);

    /**
     * MapException is checked, so every caller must catch or declare it.
     */
    void requestRoute(final PeopleDirections from, final MapEntity entity, final DirectionOptions directionOptions, final ChatRoomCommunicator chatRoomCommunicator) throws MapException;

    void showRoute(Route route, DirectionOptions directionOptions);

    void selectPellatroObject(PellatroObject object);

    void clearSelection();

    void addStyleLoadedListener(OnStyleLoaded listener);

    MapboxMap getMapboxMap();

    void setCenter(Center center);

    /**
     * Takes a Floor object, while setFloorNumber takes only the floor's Double value.
     */
    void setFloor(Floor floor);

    void enableUserLocation();

    void disableUserLocation();

    void setUserLocationListener(IndoorLocationProvider listener);

    UserLocation getUserLocation();

    Floor getFloor();

    String getLanguage();

    Center getCenter();

    Route getRoute();

    void setFloorNumber(Double floor);

    void updateFloor(Floor floor, Content content);

    /**
     * Clears the listeners registered through the set and add methods in one call.
     */
    void removeAllListeners();

    void setStyleRequests(List<StyleRequest> styleRequests);

    void addListener(OnMapStateChanged listener);

    void addCenterListener(OnCenterChanged listener);

    /**
     * The duration is an int passed through with the camera state; its unit is not fixed by this
     * interface.
     */
    void moveCamera(CameraState cameraState, int duration);
}
