/*
 * Drives an indoor map: it loads a style result and a list of venues, waits until both the venue
 * data and the map are ready, then draws venue footprints, and entering a venue fetches that
 * venue's content for its current universe and floor and draws it. Floor, universe and language
 * changes go through a cached SelectionState per venue, while values chosen before any venue is
 * current are parked in pending fields and applied by applyPendingState when a venue is entered.
 * Routes, navigation with snapped user positions, route markers, user annotations and highlighted
 * places are kept as separate feature lists and re-filtered by floor through refreshOverlays.
 * Network callbacks hand their results to the main looper before touching currentVenue or the
 * view, and changes are fanned out to the matching listener lists.
 */
package io.pellatro.mapwizesdk.map;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.m_2;

import analytics.EventBus;
import analytics.VenueDeselected;
import analytics.VenueSelected;
import analytics.VenuesLoaded;
import configuration.RefreshSettings;
import geometry.GeoUtils;
import indoorlocation.GeoLocation;
import indoorlocation.LocationEngine;
import indoorlocation.LocationListener;
import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.api.ApiClient;
import io.pellatro.mapwizesdk.api.ApiClientFactory;
import io.pellatro.mapwizesdk.api.Floor;
import io.pellatro.mapwizesdk.api.FloorLevel;
import io.pellatro.mapwizesdk.api.LatLngFloor;
import io.pellatro.mapwizesdk.api.LoadCallback;
import io.pellatro.mapwizesdk.api.MapPlace;
import io.pellatro.mapwizesdk.api.MapSource;
import io.pellatro.mapwizesdk.api.Participant;
import io.pellatro.mapwizesdk.api.PersonViewModel;
import io.pellatro.mapwizesdk.api.Place;
import io.pellatro.mapwizesdk.api.Roundtable;
import io.pellatro.mapwizesdk.api.RouteFeature;
import io.pellatro.mapwizesdk.api.RouteOrigin;
import io.pellatro.mapwizesdk.api.RouteResult;
import io.pellatro.mapwizesdk.api.SearchResult;
import io.pellatro.mapwizesdk.api.Venue;
import io.pellatro.mapwizesdk.api.VenueContent;
import io.pellatro.mapwizesdk.api.VenueDetails;
import io.pellatro.mapwizesdk.api.VenuesResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements both the map controller interface and the location listener, so a LocationEngine set
 * through setLocationProvider pushes positions straight into onLocationUpdated.
 */
class VenueMapController implements MapController, LocationListener {
    private DirectionOptions directionOptions;
    private ActiveRoute activeRoute;
    private LocationEngine locationProvider;
    private UserLocation userLocation;
    private List<FloorLevel> floors;
    /**
     * Id of the venue whose selection is in flight; loadVenueAndSelect enters a venue only while
     * this still equals its id, then resets it to null.
     */
    private String pendingVenueId;
    private ChatRoomCommunicator routeCallback;
    private StyleLoadTask venueResult;
    private FeatureCollection venueFeatures;
    private FeatureCollection contentFeatures;
    private List<MapSource> contentSources;
    private List<Venue> venueList;
    private String language;
    /**
     * Floor asked for while no venue is current; applyPendingState clears it only once a venue
     * accepts it through setFloor.
     */
    private Double floor;
    /**
     * Universe asked for while no venue is current, from the style result or setUniverse; cleared
     * only when a venue accepts it.
     */
    private Floor pendingUniverse;
    /**
     * Venue the map is inside, or null; the public getters return null then, and applyFeatures
     * needs it set because it reads the venue's external id matchers.
     */
    private SelectionState currentVenue;
    private RouteResult route;
    /**
     * Venue ids whose footprints get is-hidden set to true; only the presence of the key counts,
     * the Boolean value is not read.
     */
    private Map<String, Boolean> hiddenVenues = new HashMap<>();
    /**
     * Style overrides keyed either by a feature's _id or by a matcher>>externalId string, as
     * looked up in applyStyles.
     */
    private Map<String, Roundtable> styleOverrides = new HashMap<>();
    /**
     * Ids of features already in the content that receive an order and the isPromoted flag in
     * updatePromotedFeatures.
     */
    private Set<String> promotedIds = new HashSet<>();
    /**
     * Places to promote by id; updatePromotedFeatures injects features built from them when the
     * content lacks that id.
     */
    private Map<String, MapPlace> poisById = new HashMap<>();
    /**
     * Position in this list is the order value given to promoted features; an absent id gets
     * indexOf's -1.
     */
    private List<String> orderedIds = new ArrayList<>();
    /**
     * Language asked for a venue not yet cached, keyed by venue id and read by applyPendingState.
     */
    private Map<String, String> venueLanguages = new HashMap<>();
    /**
     * Universe asked for a venue not yet cached, keyed by venue id; applyPendingState applies and
     * then removes it.
     */
    private Map<String, Floor> pendingUniverses = new HashMap<>();
    /**
     * Cache of venue states created by getOrCreateVenue, keyed by venue id, so re-entering a venue
     * keeps its last universe, floor and language.
     */
    private Map<String, SelectionState> venueContents;
    /**
     * User annotations by id, checked by focusFeature after the route markers.
     */
    private Map<String, StyleRequest> annotations;
    /**
     * Route markers (start, end and floor-change labels) in the order added; focusFeature scans
     * this list first.
     */
    private List<StyleRequest> annotationList;
    private List<OnContentEvent> placeListeners;
    private List<OnMarkerEvent> venueListeners;
    private List<OnPlacesChanged> universeListeners;
    private List<OnRouteEvent> floorListeners;
    private List<OnVenuesLoaded> floorsListeners;
    private List<OnMapStateChanged> cameraListeners;
    private List<OnStyleLoaded> viewListeners;
    private List<OnAnnotationSelected> annotationListeners;
    private List<OnCenterChanged> modeListeners;
    private List<OnStringReceived> languageListeners;
    private List<OnLanguagesReceived> externalIdListeners;
    private List<OnEntitiesLoaded> searchListeners;
    /**
     * Features for the route markers in annotationList, filtered by floor in refreshOverlays and
     * sent to setPointFeatures.
     */
    private List<Feature> visibleFeatures;
    /**
     * venuesLoaded and mapReady are set by two independent paths; whichever is set second posts
     * onMapReady.
     */
    private boolean venuesLoaded;
    private boolean mapReady;
    /**
     * Becomes true in onMapReady; until then runWhenReady queues actions in pendingActions.
     */
    private boolean contentReady;
    private Handler handler;
    /**
     * Self-rescheduling venue refresh job, or null when no venue is being refreshed.
     */
    private Runnable refreshTask;
    /**
     * Highlighted place features from addPoi or showSelectedPlace; each of those calls replaces
     * the whole list.
     */
    private List<Feature> overlayFeatures;
    /**
     * Features built from user annotations, sent to setLabelFeatures after floor filtering.
     */
    private List<Feature> annotationFeatures;
    private List<MapView.PendingAction> pendingActions;
    private FollowMode followMode;
    private Context context;
    private MapView view;
    private RefreshSettings settings;
    private ApiClient apiClient;
    private Participant venueApi;
    private FeatureFilter cameraCalculator;

    /**
     * Every list and map is created before loadVenues runs, because its callbacks write into them
     * and may notify listeners. The constructor only starts the style and venue loading; map
     * readiness arrives separately through setMapReady.
     */
    VenueMapController(Context context, MapView view, RefreshSettings settings, MapOptions mapOptions, StyleLoadTask.StyleLoadCallback styleCallback) {
        new HashMap<>();
        venueContents = new HashMap<>();
        annotations = new HashMap<>();
        annotationList = new ArrayList<>();
        placeListeners = new ArrayList<>();
        venueListeners = new ArrayList<>();
        universeListeners = new ArrayList<>();
        floorListeners = new ArrayList<>();
        floorsListeners = new ArrayList<>();
        cameraListeners = new ArrayList<>();
        viewListeners = new ArrayList<>();
        annotationListeners = new ArrayList<>();
        modeListeners = new ArrayList<>();
        languageListeners = new ArrayList<>();
        externalIdListeners = new ArrayList<>();
        searchListeners = new ArrayList<>();
        visibleFeatures = new ArrayList<>();
        venuesLoaded = false;
        mapReady = false;
        contentReady = false;
        new ArrayList<>();
        // A Handler built without a Looper binds to the constructing thread's Looper, so the
        // refresh loop from publishVenueRefresh runs on that thread.
        handler = new Handler();
        refreshTask = null;
        overlayFeatures = new ArrayList<>();
        annotationFeatures = new ArrayList<>();
        pendingActions = new ArrayList<>();
        followMode = FollowMode.NONE;
        this.context = context;
        this.view = view;
        this.settings = settings;
        this.apiClient = ApiClientFactory.forSettings(settings);
        venueApi = new Participant(settings);
        this.cameraCalculator = new FeatureFilter();
        // The event bus is initialised with the application's label before any venue event can be
        // posted.
        EventBus.init(settings, getAppName());
        loadVenues(venueApi, apiClient, mapOptions, styleCallback);
    }

    /**
     * Called with the finished style load: keeps the result for its colour, takes its language
     * only when non-null so a configured language is not replaced by null, and parks its floor and
     * universe as pending values for the first venue entered. The venue list request starts before
     * styleCallback runs, so the caller hears about the style while venues are still loading.
     */
    private void applyVenueResult(
            Participant manager,
            LoadCallback<VenuesResponse> loadCallback,
            StyleLoadTask.StyleLoadCallback styleCallback,
            StyleLoadTask result) {
        venueResult = result;
        String resultLanguage = result.language;
        if (resultLanguage != null) {
            language = resultLanguage;
        }
        floor = result.floor;
        pendingUniverse = result.universe;
        manager.loadVenueList(result.filter, true, false, loadCallback);
        styleCallback.onLoaded(result);
    }

    /**
     * Chains the two loads: the style task first, then, from applyVenueResult, the venue list with
     * the style's filter. A successful list stores the footprint collection and the venue list and
     * marks venues ready; a failure only shows an error in the view, so venuesLoaded stays false
     * and queued actions stay queued.
     */
    private void loadVenues(Participant manager, ApiClient apiCaller, MapOptions mapOptions, StyleLoadTask.StyleLoadCallback styleCallback) {
        LoadCallback<VenuesResponse> loadCallback = new LoadCallback<VenuesResponse>() {
            @Override
            public void onSuccess(VenuesResponse data) {
                venueFeatures = data.getFeatures();
                venueList = data.getVenues();
                setVenuesReady();
            }

            @Override
            public void onError(Throwable throwable) {
                // A null throwable still gives a readable message instead of failing on
                // getLocalizedMessage.
                view.showError("Error fetching venues: " + (throwable != null ? throwable.getLocalizedMessage() : "Unresolved error"));
            }
        };
        fetchVenues(mapOptions, apiCaller, styleResult -> applyVenueResult(manager, loadCallback, styleCallback, styleResult));
    }

    /**
     * Redraws what depends on the floor after new content is in place: overlays and markers are
     * re-filtered, the floor-change button compares the user's floor with the shown one, and route
     * legs and labels are filtered for the floor passed in. Listeners hear of the floor last, so
     * they see a map that is already consistent.
     */
    private void setFloorAndRefresh(FloorLevel floor) {
        refreshOverlays();
        updateFloorButton(userLocation, getCurrentFloor() != null ? getCurrentFloor().getNumber() : null);
        showRoute(route, directionOptions, floor != null ? floor.getNumber() : null);
        showRouteSteps(activeRoute, floor != null ? floor.getNumber() : null);
        notifyFloorChanged(floor);
    }

    /**
     * Adds a label image at the end of a leg that leaves its floor, telling which floor it leads
     * to and in which direction. Legs that stay on one floor, legs without floor data and the last
     * leg get no label.
     */
    private void addDistanceLabelForRoute(RouteFeature feature) {
        if (feature.getToFloor() == null || feature.getToFloor().equals(feature.getFloor())) {
            return;
        }

        if (feature.isLast() || feature.getToFloor() == null || feature.getFloor() == null) {
            return;
        }

        // Anchored at the leg's final point on the floor being left, so the label appears where
        // the user changes level.
        LatLng targetPoint = feature.getPath().get(feature.getPath().size() - 1);
        LatLngFloor position = new LatLngFloor(targetPoint, feature.getFloor());
        boolean goingUp = feature.getFloor() < feature.getToFloor();
        // The key combines target floor, direction and connector, so equal labels share one image:
        // a leg from floor 0.0 to 2.0 through a connector named lift gives "true-2.0-true-lift".
        String imageKey = "true-" + feature.getToFloor() + "-" + goingUp + "-" + feature.getConnector();
        // Without floor details the text is the destination floor rounded, for example 2.0 becomes "2".
        String distanceText = feature.getFloorDetails() != null ? feature.getFloorDetails().getTranslation(getLanguage()).getName() : String.valueOf(Math.round(feature.getToFloor()));
        // The label is drawn with the style result's main colour, so venueResult must be set;
        // applyVenueResult stores it before the venue list even loads.
        Bitmap labelImage = LabelBitmapFactory.renderLabel(context, true, distanceText, goingUp, feature.getConnector(), venueResult.mainColor);
        // The destination floor travels with the marker; focusFeature later moves the map to a
        // NumberedAnnotation's target floor when that marker is picked.
        addFloorChangeMarker(position, imageKey, labelImage, feature.getToFloor());
    }

    /**
     * Tells content listeners which venue is about to be shown; selectVenue and onVenueLoaded post
     * it before the content request finishes.
     */
    private void notifyPlaceChanged(Place place) {
        for (OnContentEvent listener : placeListeners) {
            listener.onPlaceChanged(place);
        }
    }

    /**
     * Fans a universe switch out to place listeners once content for it has been drawn or its load
     * has failed.
     */
    private void notifyUniverseChanged(Floor universe) {
        for (OnPlacesChanged listener : universeListeners) {
            listener.onUniverseChanged(universe);
        }
    }

    /**
     * Runs on the main thread, posted by focusFeature when a user annotation is picked.
     */
    private void notifyAnnotationUpdated(StyleRequest annotation) {
        for (OnAnnotationSelected listener : annotationListeners) {
            listener.onAnnotationSelected(annotation);
        }
    }

    /**
     * Reports a universe the current venue rejected or whose content failed to load.
     */
    private void notifyUniverseError(Floor universe, Throwable throwable) {
        for (OnPlacesChanged listener : universeListeners) {
            listener.onUniverseError(universe, throwable);
        }
    }

    /**
     * Tells marker listeners that a venue was left or that its selection was superseded, then
     * posts a VenueDeselected event with its id.
     */
    private void notifyPlaceFocused(Place place) {
        for (OnMarkerEvent listener : venueListeners) {
            listener.onPlaceFocused(place);
        }
        EventBus.getInstance().post(new VenueDeselected(place.getId()));
    }

    /**
     * Reports that content for a venue being entered failed to load; in that path the venue still
     * becomes current.
     */
    private void notifyPlaceError(Place place, Throwable throwable) {
        for (OnContentEvent listener : placeListeners) {
            listener.onPlaceError(place, throwable);
        }
    }

    private void notifyVenuePlaceChanged(SelectionState venue) {
        notifyPlaceChanged(venue.getVenue());
    }

    /**
     * Wraps StyleLoadTask.load so its result reaches a private ValueCallback; the method reference
     * adapts one callback type to the other.
     */
    private void fetchVenues(MapOptions mapOptions, ApiClient apiCaller, ValueCallback<StyleLoadTask> callback) {
        StyleLoadTask.load(mapOptions, apiCaller, context, callback::accept);
    }

    /**
     * Records the requested id first, so a slower response for an earlier request is recognised in
     * loadVenueAndSelect and only reported as focused. A cached venue is announced on the main
     * thread and its content is requested right away with pending values applied; an unknown venue
     * first needs its details from fetchVenueMetadata.
     */
    private void selectVenue(String venueId) {
        pendingVenueId = venueId;
        SelectionState current = getVenueContent(venueId);
        if (current == null) {
            fetchVenueMetadata(venueId, venue -> onVenueLoaded(venue));
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> showVenue(current));
            loadVenueAndSelect(applyPendingState(current));
        }
    }

    private void notifySearchResults(List<SearchResult> results) {
        for (OnEntitiesLoaded listener : searchListeners) {
            listener.onSearchResults(results);
        }
    }

    /**
     * Runs on the main thread once directions arrive. keepNavigation is true so setRoute does not
     * tear down the activeRoute that startNavigation's callback just stored. Feeding the last
     * known position back in snaps it to the new route before the callback hears that navigation
     * started.
     */
    private void onRouteReady(ChatRoomCommunicator callback, ActiveRoute activeRoute) {
        this.routeCallback = callback;
        setRoute(activeRoute.route, activeRoute.options, true);
        onLocationUpdated(userLocation);
        callback.onNavigationStart();
    }

    /**
     * Looks up a feature of the current venue content by its _id; contentFeatures is null while no
     * venue is entered, so it must only be called while content is loaded. A collection without
     * features or an unknown id gives null.
     */
    private Feature findFeatureById(String id) {
        List<Feature> features = contentFeatures.features();
        if (features == null) {
            return null;
        }
        // A polygon feature wins over a point feature with the same id
        for (Feature feature : features) {
            if (id.equals(feature.getStringProperty("_id")) && feature.geometry() instanceof Polygon) {
                return feature;
            }
        }
        for (Feature feature : features) {
            if (id.equals(feature.getStringProperty("_id"))) {
                return feature;
            }
        }
        return null;
    }

    /**
     * Folds values chosen before the venue was ready into its state, in a fixed order where later
     * steps win: the global pending universe, the per-venue universe, the global language, the
     * per-venue language, the pending floor and finally the user's floor when follow mode is on.
     * For example a pending floor 3.0 with follow mode on and the user on 1.0 leaves the venue on
     * 1.0 if both floors exist, while this.floor is still cleared because 3.0 was accepted first.
     */
    private SelectionState applyPendingState(SelectionState venue) {
        Floor universe = pendingUniverse;
        // The global pending universe is dropped only when this venue accepts it, so a universe
        // this venue lacks stays pending for the next one.
        if (universe != null && venue.setUniverse(universe)) {
            pendingUniverse = null;
        }
        // The per-venue universe is removed whether or not setUniverse accepted it.
        if (pendingUniverses.containsKey(venue.getVenue().getId())) {
            venue.setUniverse(pendingUniverses.get(venue.getVenue().getId()));
            pendingUniverses.remove(venue.getVenue().getId());
        }
        String language = this.language;
        if (language != null) {
            venue.setLanguage(language);
        }
        // Per-venue languages are read but not removed, so they apply again each time this venue
        // is prepared.
        if (venueLanguages.containsKey(venue.getVenue().getId())) {
            venue.setLanguage(venueLanguages.get(venue.getVenue().getId()));
        }
        Double floor = this.floor;
        if (floor != null && venue.setFloor(floor)) {
            this.floor = null;
        }
        if (followMode != FollowMode.NONE) {
            GeoLocation location = userLocation;
            if (location != null && location.getFloor() != null) {
                venue.setFloor(userLocation.getFloor());
            }
        }
        return venue;
    }

    /**
     * Keeps one refresh loop from this method: an earlier task is cancelled before the new one is
     * created, the task re-posts itself after each run, and the first refresh also runs
     * immediately rather than after one interval. With an interval of 30000 the venue is refreshed
     * now and then about every 30 seconds, since postDelayed takes milliseconds, until unloadVenue
     * cancels it.
     */
    private void publishVenueRefresh(Place venue) {
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
            refreshTask = null;
        }
        refreshTask = new Runnable() {
            @Override
            public void run() {
                updateVenueMetadata(venue);
                handler.postDelayed(this, settings.getRefreshInterval());
            }
        };
        handler.postDelayed(refreshTask, settings.getRefreshInterval());
        updateVenueMetadata(venue);
    }

    /**
     * Stores the floor list for the shown universe and hands it to floor-list listeners;
     * clearVenue sends an empty list here when a venue is left.
     */
    private void updateFloors(List<FloorLevel> floors) {
        this.floors = floors;
        for (OnVenuesLoaded listener : floorsListeners) {
            listener.onFloorsUpdated(floors);
        }
    }

    /**
     * One refresh tick: fetches fresh details for the venue and, on the main thread, applies them
     * to whichever venue is current when the post runs, then re-fetches that venue's content. With
     * no current venue by then, nothing is applied. A failure is only logged; the loop keeps going
     * because publishVenueRefresh re-posts independently of this request.
     */
    private void updateVenueMetadata(Place venue) {
        venueApi.loadVenueDetails(venue.getId(), false, true, new LoadCallback<VenueDetails>() {
            private void applyUpdate(VenueDetails data) {
                if (currentVenue == null) {
                    return;
                }
                // A null payload skips the merge but still triggers the content refresh.
                if (data != null) {
                    applyVenueUpdate(currentVenue, data);
                }
                refreshVenueContent(currentVenue);
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("io.pellatro.map", "Error updating venue " + (throwable != null ? throwable.getLocalizedMessage() : "Unresolved error"));
            }

            @Override
            public void onSuccess(VenueDetails data) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> applyUpdate(data));
            }
        });
    }

    /**
     * Orders features for showPoi: the styled order key set on promoted features is read first,
     * the feature's own order property second, and a feature with neither counts as 1000. For
     * example order 2 against no order gives 2 - 1000 = -998, so the ordered feature sorts first;
     * a promoted feature at index 0 of orderedIds sorts before both.
     */
    private static int compareByOrder(Feature f1, Feature f2) {
        Integer order1 = f1.hasNonNullValueForProperty(StyleKeys.key("order"))
                ? f1.getNumberProperty(StyleKeys.key("order")).intValue()
                : null;
        if (order1 == null && f1.hasNonNullValueForProperty("order")) {
            order1 = f1.getNumberProperty("order").intValue();
        }
        Integer order2 = f2.hasNonNullValueForProperty(StyleKeys.key("order"))
                ? f2.getNumberProperty(StyleKeys.key("order")).intValue()
                : null;
        if (order2 == null && f2.hasNonNullValueForProperty("order")) {
            order2 = f2.getNumberProperty("order").intValue();
        }
        int r1 = order1 == null ? 1000 : order1;
        int r2 = order2 == null ? 1000 : order2;
        return r1 - r2;
    }

    /**
     * Reloads content after a floor change inside the current venue; the venue must already hold
     * the new floor, since its number is read here. Success replaces sources and features and
     * tells floor listeners; failure reports a floor error, drops the venue's floor and draws an
     * empty collection so the old floor's features disappear.
     */
    private void loadVenueContent(SelectionState venue) {
        String venueId = venue.getVenue().getId();
        String universeId = venue.getUniverse().getId();
        Double floorNum = venue.getFloor().getNumber();
        venueApi.loadContent(venueId, universeId, floorNum, true, false, new LoadCallback<VenueContent>() {
            private void applyContent(SelectionState venue, VenueContent data) {
                currentVenue = venue;
                contentSources = new ArrayList<>();
                // GeoJSON sources take their data from the venue's own source data for that source
                // id; other source types are passed through unchanged, and the same rule is
                // repeated in every content load below.
                for (MapSource source : data.getSources()) {
                    if (source.getType().equals("GeoJSON")) {
                        source.setData(currentVenue.getSourceData(source.getId()));
                    }
                    contentSources.add(source);
                }
                contentFeatures = data.getFeatures();
                showVenueFeatures(currentVenue.getFloor(), contentSources, contentFeatures);
                notifyFloorChanged(venue.getFloor());
            }

            private void applyContentError(SelectionState venue, Throwable throwable) {
                notifyFloorError(venue.getFloor(), throwable == null ? new Throwable("Unresolved error") : throwable);
                // Clearing the floor makes refreshVenueContent skip this venue until a floor is
                // chosen again.
                venue.setFloor(null);
                applyFeatures(new ArrayList<>(), FeatureCollection.fromFeatures(new ArrayList<>()));
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("io.pellatro.map", "Error retrieving venue content : " + (throwable != null ? throwable.getLocalizedMessage() : "Unresolved error"));
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> applyContentError(venue, throwable));
            }

            @Override
            public void onSuccess(VenueContent data) {
                // A null payload is ignored: nothing is redrawn and no listener is told.
                if (data == null) {
                    return;
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> applyContent(venue, data));
            }
        });
    }

    /**
     * Direction results may arrive on a worker thread while setRoute draws on the view, so the
     * route is handed to the main looper.
     */
    private void dispatchRouteReady(ActiveRoute activeRoute, ChatRoomCommunicator communicator) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> onRouteReady(communicator, activeRoute));
    }

    /**
     * A null id leaves the current venue, if any; any other id starts a selection even when it
     * names the venue already shown, which runs its content load again.
     */
    private void handleVenueSelection(String venueId) {
        if (venueId == null) {
            if (currentVenue != null) {
                unloadVenue();
            }
        } else {
            selectVenue(venueId);
        }
    }

    /**
     * Sends the view the labels of the active navigation whose leg lies on the given floor; legs
     * without a floor keep their label on every floor. With floor 1.0, labels of legs on 1.0 and
     * floor-less legs are kept while those on 0.0 are dropped. A null active route leaves the
     * labels untouched.
     */
    private void showRouteSteps(ActiveRoute activeRoute, Double floor) {
        if (activeRoute == null) {
            return;
        }
        List labels = new ArrayList<>();
        for (Map.Entry entry : activeRoute.routeLabels.entrySet()) {
            RouteFeature feature = (RouteFeature) entry.getKey();
            if (feature.getFloor() != null && !feature.getFloor().equals(floor)) {
                continue;
            }
            labels.add(entry.getValue());
        }
        view.setRouteLabels(labels);
    }

    private void notifyExternalIds(List<String> externalIds) {
        for (OnLanguagesReceived listener : externalIdListeners) {
            listener.onExternalIdsReceived(externalIds);
        }
    }

    /**
     * Continuation of a fetch for an uncached venue that may run off the main thread, so only the
     * announcement is posted while the content request starts at once.
     */
    private void onVenueLoaded(SelectionState venue) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> notifyVenuePlaceChanged(venue));
        loadVenueAndSelect(applyPendingState(venue));
    }

    /**
     * Builds a position from the default-center object of a content or promoted feature plus its
     * optional floor property; the feature must carry default-center with latitude and longitude
     * keys.
     */
    private LatLngFloor parseCenter(Feature f) {
        JsonObject coordsJson = f.getProperty("default-center").getAsJsonObject();
        double latitude = coordsJson.get("latitude").getAsDouble();
        double longitude = coordsJson.get("longitude").getAsDouble();
        Double floor = null;
        if (f.hasNonNullValueForProperty("floor")) {
            floor = f.getNumberProperty("floor").doubleValue();
        }
        return new LatLngFloor(latitude, longitude, floor);
    }

    /**
     * Merges refreshed details into a cached venue. Listeners hear of new universes or floors only
     * when the counts change, checked only while the venue is still current, so a change that
     * keeps the count is stored without an event; search results are stored and re-sent on every
     * update.
     */
    private void applyVenueUpdate(SelectionState venue, VenueDetails data) {
        setVenuesList(data.getVenues());
        if (currentVenue == venue) {
            if (venue.getUniverses().size() != data.getUniverses().size()) {
                notifyUniversesLoaded(data.getUniverses());
            }
            // Expects the refreshed details to contain a floor list for the current universe.
            if (data.getFloorsByUniverse().get(currentVenue.getUniverse().getId()).size() != currentVenue.getFloors().size()) {
                updateFloors(data.getFloorsByUniverse().get(currentVenue.getUniverse().getId()));
            }
        }
        venue.setUniverses(data.getUniverses());
        venue.setFloorsByUniverse(data.getFloorsByUniverse());
        venue.setSearchResults(data.getSearchResults());
        notifySearchResults(venue.getSearchResults());
    }

    /**
     * Adds a route marker without redrawing; setRoute calls refreshOverlays once after all its
     * markers are in.
     */
    private StyleRequest addAnnotation(LatLngFloor point, MarkerOptions markerOptions) {
        StyleRequest annotation = StyleRequest.create(point, markerOptions);
        Feature feature = createAnnotationFeature(annotation);
        visibleFeatures.add(feature);
        annotationList.add(annotation);
        return annotation;
    }

    /**
     * Changes the floor of the current venue, or parks it in this.floor when no venue is entered.
     * Asking for the floor already shown returns at once, which also leaves follow mode untouched.
     * An accepted floor warns listeners and starts an asynchronous content load; a rejected one
     * reports an error with a placeholder level. disableFollowMode is true for user choices and
     * false when the change comes from the user's own position, so following does not cancel
     * itself.
     */
    private void setFloor(Double floor, boolean disableFollowMode) {
        SelectionState currentVenue = this.currentVenue;
        if (currentVenue != null) {
            FloorLevel oldFloor = currentVenue.getFloor();
            if (FloorLevel.isSameFloor(oldFloor, floor)) {
                return;
            }
            if (this.currentVenue.setFloor(floor)) {
                notifyFloorWillChange(oldFloor);
                loadVenueContent(this.currentVenue);
            } else {
                notifyFloorError(new FloorLevel(floor, "Floor Error"), new Throwable("Floor is not valid"));
            }
        } else {
            this.floor = floor;
        }
        if (disableFollowMode) {
            setFollowMode(FollowMode.NONE);
        }
    }

    /**
     * Stops the refresh loop before clearing, so no further refresh ticks are scheduled once the
     * venue is left; a call outside a venue does nothing.
     */
    private void unloadVenue() {
        if (currentVenue == null) {
            return;
        }
        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
            refreshTask = null;
        }
        clearVenue();
    }

    /**
     * Like addAnnotation, but the marker remembers a floor that focusFeature uses to switch
     * floors.
     */
    private StyleRequest addMarker(LatLngFloor point, MarkerOptions markerOptions, Double floor) {
        NumberedAnnotation number = NumberedAnnotation.withNumber(point, markerOptions, floor);
        Feature label = createAnnotationFeature(number);
        visibleFeatures.add(label);
        annotationList.add(number);
        return number;
    }

    /**
     * Quiet content reload used by the refresh loop. It needs a floor, and it applies the response
     * only if the same venue is still current when the main-thread post runs, so a refresh racing
     * a venue switch is dropped. Unlike the floor-change load it tells no floor listener, and a
     * failure is only logged, leaving the old content on screen.
     */
    private void refreshVenueContent(SelectionState venue) {
        if (venue.getFloor() == null) {
            return;
        }
        String venueId = venue.getVenue().getId();
        String universeId = venue.getUniverse().getId();
        Double floorNum = venue.getFloor().getNumber();
        venueApi.loadContent(venueId, universeId, floorNum, false, true, new LoadCallback<VenueContent>() {
            private void applyContent(SelectionState venue, VenueContent data) {
                if (currentVenue != venue) {
                    return;
                }
                currentVenue = venue;
                contentSources = new ArrayList<>();
                for (MapSource source : data.getSources()) {
                    if (source.getType().equals("GeoJSON")) {
                        source.setData(currentVenue.getSourceData(source.getId()));
                    }
                    contentSources.add(source);
                }
                contentFeatures = data.getFeatures();
                showVenueFeatures(currentVenue.getFloor(), contentSources, contentFeatures);
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("io.pellatro.map", "Error retrieving venue content : " + (throwable != null ? throwable.getLocalizedMessage() : "Unresolved error"));
            }

            @Override
            public void onSuccess(VenueContent data) {
                if (data == null) {
                    return;
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> applyContent(venue, data));
            }
        });
    }

    /**
     * Scores progress for the navigation callback: traveled distance is the route total minus what
     * remains, traveled time is that distance divided by 1.3, and distance to route is the
     * straight distance between the raw and the snapped position. For a route of 100 with 35 left,
     * traveled distance is 65 and traveled time 50.
     */
    private RouteScore computeRouteCost(ActiveRoute pr, GeoLocation location, GeoLocation snappedLocation) {
        double remaining = pr.getRemainingDistance();
        RouteScore routeScore = new RouteScore();
        routeScore.setTraveledDistance(pr.route.getDistance() - remaining);
        routeScore.setTraveledTime(routeScore.getTraveledDistance() / 1.3);
        routeScore.setDistanceToRoute(GeoUtils.distance(new LatLng(location.getLatitude(), location.getLongitude()),
                new LatLng(snappedLocation.getLatitude(), snappedLocation.getLongitude())));

        // The user is off the route when no leg is on the user's floor
        boolean offRouteFloor = true;
        for (RouteFeature leg : pr.route.getRoutes()) {
            if (location.getFloor() != null && leg.getFloor() != null && leg.getFloor().equals(location.getFloor())) {
                offRouteFloor = false;
            }
        }
        // The largest double marks the user as far from the route whatever the snapped point is; a
        // position without a floor also ends here, since the loop above needs a floor to match.
        if (offRouteFloor) {
            routeScore.setDistanceToRoute(Double.MAX_VALUE);
        }
        return routeScore;
    }

    /**
     * Loads details for a venue not yet cached. The venue list goes to the view on the main
     * thread, while the venue state is created and handed to the callback on the response thread.
     * On failure the error is only logged and pendingVenueId keeps the id, so a later request for
     * another venue still replaces it.
     */
    private void fetchVenueMetadata(String venueId, VenueCallback callback) {
        venueApi.loadVenueDetails(venueId, true, false, new LoadCallback<VenueDetails>() {
            private void applyMetadata(VenueDetails data) {
                view.setVenues(data.getVenues());
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("io.pellatro.map", "Error retrieving venue metadata :" + (throwable != null ? throwable.getLocalizedMessage() : "Unresolved error"));
            }

            @Override
            public void onSuccess(VenueDetails data) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> applyMetadata(data));
                SelectionState activeVenue = getOrCreateVenue(data);
                callback.accept(activeVenue);
            }
        });
    }

    /**
     * Main-thread end of selectVenueLater.
     */
    private void setVenueLater(String venueId) {
        handleVenueSelection(venueId);
    }

    /**
     * Runs the queued actions in a later main-thread turn rather than inside onMapReady itself.
     */
    private void postActions(List<MapView.PendingAction> actions) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> runActions(actions));
    }

    /**
     * Drains the list while running it: each action, null or not, is removed through the iterator
     * after its turn, which avoids a concurrent modification error. Actions arriving later do not
     * land here, because contentReady is already true and runWhenReady then runs them directly.
     */
    private void runActions(List<MapView.PendingAction> actions) {
        Iterator<MapView.PendingAction> it = actions.iterator();
        while (it.hasNext()) {
            MapView.PendingAction action = it.next();
            if (action != null) {
                action.perform(this);
            }
            it.remove();
        }
    }

    /**
     * Returns the cached state for the venue or builds it from the details the first time; later
     * details for the same id do not replace the cached state. External id matchers pair every
     * scope with every venue external id: scopes a and b with id x give a>>x and b>>x, and a
     * missing list gives none.
     */
    private SelectionState getOrCreateVenue(VenueDetails venue) {
        SelectionState currentVenue = venueContents.get(venue.getVenue().getId());
        if (currentVenue == null) {
            List<String> fullExternalIdsMatchers = new ArrayList<>();
            List<String> scopes = venue.getExternalIdScopes();
            List<String> venueExternalIds = venue.getVenue().getExternalIds();
            if (scopes != null && venueExternalIds != null) {
                for (String scope : scopes) {
                    for (String externalId : venueExternalIds) {
                        fullExternalIdsMatchers.add(scope + ">>" + externalId);
                    }
                }
            }
            currentVenue = new SelectionState(venue.getVenue(), venue.getUniverses(), venue.getFloorsByUniverse(), venue.getOptions(), venue.getSearchResults(), fullExternalIdsMatchers);
            venueContents.put(venue.getVenue().getId(), currentVenue);
        }
        return currentVenue;
    }

    /**
     * Prepares content in place before drawing: promoted places are merged in first and style
     * overrides applied second, so injected promoted features are styled too.
     */
    private void applyFeatures(List<MapSource> sources, FeatureCollection featureCollection) {
        updatePromotedFeatures(featureCollection, poisById, promotedIds);
        applyStyles(featureCollection, styleOverrides, currentVenue.getExternalIdMatchers());
        view.setSources(sources, featureCollection);
    }

    private void showRouteLegs(List<RouteFeature> features, DirectionOptions options) {
        view.showRoutes(features, options);
    }

    /**
     * A labelRes of 0 means the label is a plain string rather than a resource, so the
     * non-localized label is used.
     */
    private String getAppName() {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        return labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(labelRes);
    }

    /**
     * Navigation step for a new position: it is snapped to the active route and scored before the
     * callback is consulted. If the callback keeps the route, labels for the shown floor and the
     * snapped position are drawn; otherwise the raw position is shown and directions are requested
     * again from here, with notify false so the callback keeps listening and hears no stop. A
     * missing location during that restart is only printed.
     */
    private void onLocationChanged(GeoLocation location) {
        GeoLocation snappedLocation = RouteSnapper.snap(activeRoute, location);
        RouteScore routeScore = computeRouteCost(activeRoute, location, snappedLocation);
        ChatRoomCommunicator activeCallback = routeCallback;
        if (activeCallback == null) {
            return;
        }
        if (!activeCallback.shouldRecomputeNavigation(routeScore)) {
            showRouteSteps(activeRoute, getCurrentFloor() != null ? getCurrentFloor().getNumber() : null);
            view.updateUserLocation(snappedLocation);
        } else {
            refreshUserLocation();
            try {
                ActiveRoute current = activeRoute;
                startNavigation(current.origin, current.destination, current.options, routeCallback, false);
            } catch (LocationUnavailableException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads content after a universe change on the current venue. Floor controls are reset first
     * so the picker does not show the old universe's floors next to new content; on success
     * universe, search results, floor list and floor are announced in that order.
     */
    private void loadVenueWithState(SelectionState venue) {
        String venueId = venue.getVenue().getId();
        String universeId = venue.getUniverse().getId();
        Double floorNum = venue.getFloor().getNumber();
        venueApi.loadContent(venueId, universeId, floorNum, true, false, new LoadCallback<VenueContent>() {
            private void applyContent(SelectionState venue, VenueContent data) {
                currentVenue = venue;
                resetFloorControls();
                contentSources = new ArrayList<>();
                for (MapSource source : data.getSources()) {
                    if (source.getType().equals("GeoJSON")) {
                        source.setData(currentVenue.getSourceData(source.getId()));
                    }
                    contentSources.add(source);
                }
                contentFeatures = data.getFeatures();
                showVenueFeatures(currentVenue.getFloor(), contentSources, contentFeatures);
                notifyUniverseChanged(currentVenue.getUniverse());
                notifySearchResults(venue.getSearchResults());
                updateFloors(venue.getFloors());
                notifyFloorChanged(venue.getFloor());
            }

            private void applyContentError(SelectionState venue, Throwable throwable) {
                notifyUniverseError(venue.getUniverse(), throwable == null ? new Throwable("Unresolved error") : throwable);
                // After the error the current universe is announced again, then its floor list
                // with no floor, and an empty collection is drawn.
                notifyUniverseChanged(currentVenue.getUniverse());
                notifySearchResults(venue.getSearchResults());
                updateFloors(venue.getFloors());
                notifyFloorChanged(null);
                currentVenue.setFloor(null);
                applyFeatures(new ArrayList<>(), FeatureCollection.fromFeatures(new ArrayList<>()));
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("io.pellatro.map", "Error retrieving venue content : " + (throwable != null ? throwable.getLocalizedMessage() : "Unresolved error"));
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> applyContentError(venue, throwable));
            }

            @Override
            public void onSuccess(VenueContent data) {
                if (data == null) {
                    return;
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> applyContent(venue, data));
            }
        });
    }

    /**
     * Turns a promoted place into features to inject into venue content: a point at its location
     * and, when its geometry is a polygon, a polygon feature built from the same property object.
     * Titles and subtitles are keyed per language as title_ and subtitle_ plus the language code,
     * matching the lookups in showPoi. The was-invisible flag marks them as injected, so
     * updatePromotedFeatures removes them once the place is promoted no more; order is the place's
     * index in orderedIds, -1 when absent.
     */
    private List<Feature> buildPoiFeatures(MapPlace object) {
        if (object == null) {
            return new ArrayList<>();
        }
        List<Feature> features = new ArrayList<>();
        JsonObject properties = new JsonObject();
        for (PersonViewModel t : object.getTranslations()) {
            properties.addProperty("title_" + t.getLanguage(), t.getTitle());
            properties.addProperty("subtitle_" + t.getLanguage(), t.getSubtitle());
        }
        properties.addProperty("_id", object.getId());
        properties.addProperty("icon-url", object.getIconUrl());
        properties.addProperty("is-clickable", object.isClickable());
        properties.addProperty("order", orderedIds.indexOf(object.getId()));
        properties.addProperty("fill-color", object.getFillColor());
        properties.addProperty("fill-opacity", object.getFillOpacity());
        properties.addProperty("stroke-color", object.getStrokeColor());
        properties.addProperty("stroke-opacity", object.getStrokeOpacity());
        properties.addProperty("stroke-width", object.getStrokeWidth());
        properties.addProperty("was-invisible", true);
        properties.addProperty("isPromoted", true);

        properties.addProperty("object-class", "place");

        properties.addProperty("marker-display", object.getMarkerDisplay());
        properties.addProperty("polygon-display", true);
        properties.addProperty("title-display", true);
        properties.add("default-center", new JsonParser().parse(object.getLocation().toJson()).getAsJsonObject());
        properties.addProperty("floor", object.getFloor());
        Feature pointFeature = Feature.fromGeometry(Point.fromLngLat(object.getLocation().getLongitude(), object.getLocation().getLatitude()), properties);
        features.add(pointFeature);
        if (object.getGeometry() instanceof Polygon) {
            Feature polygonFeature = Feature.fromGeometry(object.getGeometry(), properties);
            features.add(polygonFeature);
        }
        return features;
    }

    /**
     * The floor-change button appears only when the user's floor and the shown floor are both
     * known and differ: user on 2.0 while 1.0 is shown shows it, equal or unknown floors hide it.
     * A null location leaves the button as it is.
     */
    private void updateFloorButton(GeoLocation currentLocation, Double floorNum) {
        if (currentLocation == null) {
            return;
        }
        if (currentLocation.getFloor() != null && floorNum != null && !floorNum.equals(currentLocation.getFloor())) {
            view.showFloorChangeButton();
        } else {
            view.hideFloorChangeButton();
        }
    }

    /**
     * The feature filter answers on its own thread, so the selection is moved to the main looper.
     */
    private void selectVenueLater(String venueId) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> setVenueLater(venueId));
    }

    /**
     * Ends navigation if one is active. With notify true the callback hears of the stop and is
     * forgotten; with false, as in the restart from onLocationChanged, routeCallback survives. The
     * raw position is redrawn because snapping stops, and the route drawing and its markers are
     * removed.
     */
    private void clearRoute(boolean notify) {
        if (activeRoute == null) {
            return;
        }
        activeRoute = null;
        if (notify) {
            ChatRoomCommunicator callback = routeCallback;
            if (callback != null) {
                callback.onNavigationStop();
            }
            routeCallback = null;
        }
        refreshUserLocation();
        clearRouteFeatures();
        view.clearRouteView();
    }

    private void setVenuesList(List<Venue> venues) {
        view.setVenues(venues);
    }

    /**
     * shouldNotify picks the audience: true, as for a long click in dispatchMapClick, goes to
     * style-loaded listeners, false to map-state listeners.
     */
    private void notifyViewChanged(boolean shouldNotify, QueryParams queryResult) {
        if (shouldNotify) {
            for (OnStyleLoaded listener : viewListeners) {
                listener.onQueryLoaded(queryResult);
            }
        } else {
            for (OnMapStateChanged listener : cameraListeners) {
                listener.onQueryReady(queryResult);
            }
        }
    }

    /**
     * Writes the override under styled keys next to the feature's own properties, leaving those
     * intact; marker and polygon visibility both follow isDisplayed.
     */
    private void applyStyle(Feature f, Roundtable style) {
        f.addStringProperty(StyleKeys.key("icon-url"), style.getIconUrl());
        f.addStringProperty(StyleKeys.key("fill-color"), style.getFillColor());
        f.addNumberProperty(StyleKeys.key("fill-opacity"), style.getFillOpacity());
        f.addNumberProperty(StyleKeys.key("stroke-opacity"), style.getStrokeOpacity());
        f.addNumberProperty(StyleKeys.key("stroke-width"), style.getStrokeWidth());
        f.addStringProperty(StyleKeys.key("stroke-color"), style.getStrokeColor());
        f.addBooleanProperty(StyleKeys.key("marker-display"), style.isDisplayed());
        f.addBooleanProperty(StyleKeys.key("polygon-display"), style.isDisplayed());
        f.addBooleanProperty(StyleKeys.key("title-display"), style.isTitleDisplayed());
        f.addStringProperty(StyleKeys.key("title_"), style.getTitle());
    }

    /**
     * Marks every venue footprint hidden or shown by whether its id is a key of overrides, then
     * hands the whole collection to the view; loadVenueAndSelect adds the entered venue to
     * hiddenVenues before calling this.
     */
    private void updateHiddenFlags(FeatureCollection collection, Map<String, Boolean> overrides) {
        if (collection.features() == null) {
            return;
        }
        for (int i = 0; i < collection.features().size(); i++) {
            Feature f = collection.features().get(i);
            f.addBooleanProperty("is-hidden", overrides.containsKey(f.getStringProperty("_id")));
        }
        view.setFeatures(collection);
    }

    /**
     * Picks a style per feature: a direct _id match wins; otherwise, for features with an
     * externalIds array, every matcher and external id pair is tried and, since the loops do not
     * stop early, the last matching pair wins. With matchers m1 and m2, external id e and
     * overrides for m1>>e and m2>>e, the m2>>e style is used. Features without a match have
     * earlier overrides cleared, so removing an override takes effect on the next apply.
     */
    private void applyStyles(FeatureCollection collection, Map<String, Roundtable> styleOverrides, List<String> matchers) {
        if (collection.features() == null) {
            return;
        }

        for (int i = 0; i < collection.features().size(); i++) {
            Feature f = collection.features().get(i);
            Roundtable style = styleOverrides.get(f.getStringProperty("_id"));
            if (f.getProperty("externalIds") != null) {
                JsonArray externalIds = f.getProperty("externalIds").getAsJsonArray();
                if (style == null) {
                    for (String matcher : matchers) {
                        for (int j = 0; j < externalIds.size(); j++) {
                            String newId = matcher + ">>" + externalIds.get(j).getAsString();
                            if (styleOverrides.containsKey(newId)) {
                                style = styleOverrides.get(newId);
                            }
                        }
                    }
                }
            }
            if (style != null) {
                applyStyle(f, style);
            } else {
                clearStyle(f);
            }
        }
    }

    private SelectionState getVenueContent(String venueId) {
        return venueContents.get(venueId);
    }

    /**
     * Merges promotion state into venue content in place. An id in promotedIds gets its list
     * position as styled order and the isPromoted flag; an id found only among the promoted places
     * is noted so it is not injected twice; any other feature loses both marks and is removed if
     * it was injected earlier. Promoted places missing from the content are then added through
     * buildPoiFeatures.
     */
    private void updatePromotedFeatures(FeatureCollection collection, Map<String, MapPlace> promotedObjects, Set<String> promotedIds) {
        if (collection.features() == null) {
            return;
        }
        List<String> alreadyPromotedFeatureIds = new ArrayList<>();
        List<Feature> removedFeatures = new ArrayList<>();
        for (int i = 0; i < collection.features().size(); i++) {
            Feature f = collection.features().get(i);
            String id = f.getStringProperty("_id");
            if (promotedIds.contains(id)) {
                f.addNumberProperty(StyleKeys.key("order"), orderedIds.indexOf(id));
                f.addBooleanProperty("isPromoted", true);
            } else if (promotedObjects.containsKey(id)) {
                alreadyPromotedFeatureIds.add(id);
            } else {
                if (f.getProperty("was-invisible") != null) {
                    removedFeatures.add(f);
                }
                f.removeProperty(StyleKeys.key("order"));
                f.removeProperty("isPromoted");
            }
        }

        // Removal waits until after the index loop, so deleting cannot shift the indices still to
        // be visited.
        for (Feature removedFeature : removedFeatures) {
            collection.features().remove(removedFeature);
        }

        for (String id : promotedObjects.keySet()) {
            if (alreadyPromotedFeatureIds.contains(id)) {
                continue;
            }
            List<Feature> features = buildPoiFeatures(promotedObjects.get(id));
            collection.features().addAll(features);
        }
    }

    /**
     * Removes the same ten styled keys that applyStyle writes, so only the feature's own
     * properties remain.
     */
    private void clearStyle(Feature f) {
        f.removeProperty(StyleKeys.key("icon-url"));
        f.removeProperty(StyleKeys.key("fill-color"));
        f.removeProperty(StyleKeys.key("fill-opacity"));
        f.removeProperty(StyleKeys.key("marker-display"));
        f.removeProperty(StyleKeys.key("polygon-display"));
        f.removeProperty(StyleKeys.key("title-display"));
        f.removeProperty(StyleKeys.key("stroke-opacity"));
        f.removeProperty(StyleKeys.key("stroke-width"));
        f.removeProperty(StyleKeys.key("stroke-color"));
        f.removeProperty(StyleKeys.key("title_"));
    }

    /**
     * Runs once the map and the venue list are both ready: draws footprints in the chosen
     * language, marks content ready and then runs queued actions. contentReady is set before the
     * queue is posted, so actions arriving in between run at once instead of joining the queue.
     */
    private void onMapReady() {
        view.setVenuesLanguage(language);
        setVenuesList(venueList);
        updateHiddenFlags(venueFeatures, hiddenVenues);
        view.venueLabels.refresh();
        contentReady = true;
        EventBus.getInstance().post(new VenuesLoaded());
        postActions(pendingActions);
    }

    private void addRouteLabels(RouteResult routeResult) {
        for (RouteFeature feature : routeResult.getRoutes()) {
            addDistanceLabelForRoute(feature);
        }
    }

    /**
     * Draws only legs on the given floor plus legs without a floor; with legs on 0.0, 1.0 and none
     * and floor 1.0, the 1.0 and floor-less legs are drawn.
     */
    private void showRouteForFloor(RouteResult routeResult, DirectionOptions options, Double floorNum) {
        List<RouteFeature> filtered = new ArrayList<>();
        for (RouteFeature feature : routeResult.getRoutes()) {
            if (feature.getFloor() == null || feature.getFloor().equals(floorNum)) {
                filtered.add(feature);
            }
        }
        showRouteLegs(filtered, options);
    }

    /**
     * Fetches content for a venue being entered; the venue must already have a universe and a
     * floor, since both are read for the request, and the outcome is applied on the main thread.
     */
    private void loadVenueAndSelect(SelectionState venue) {
        String venueId = venue.getVenue().getId();
        String universeId = venue.getUniverse().getId();
        Double floorNum = venue.getFloor().getNumber();
        venueApi.loadContent(venueId, universeId, floorNum, true, false, new LoadCallback<VenueContent>() {
            private void applyContent(VenueContent data, SelectionState venue) {
                if (data == null) {
                    return;
                }
                // Only the most recently requested venue gets entered
                if (pendingVenueId != null && pendingVenueId.equals(venue.getVenue().getId())) {
                    // Clearing the pending id makes any later response for the same venue count as
                    // superseded.
                    pendingVenueId = null;
                    currentVenue = venue;
                    contentSources = new ArrayList<>();
                    for (MapSource source : data.getSources()) {
                        if (source.getType().equals("GeoJSON")) {
                            source.setData(currentVenue.getSourceData(source.getId()));
                        }
                        contentSources.add(source);
                    }
                    contentFeatures = data.getFeatures();
                    // The entered venue's footprint is hidden before its content is drawn, and the
                    // refresh loop starts only after the content is on screen.
                    hiddenVenues.put(currentVenue.getVenue().getId(), Boolean.TRUE);
                    view.setPlacesLanguage(venue.getLanguage());
                    updateHiddenFlags(venueFeatures, hiddenVenues);
                    showVenueFeatures(currentVenue.getFloor(), contentSources, contentFeatures);
                    publishVenueRefresh(currentVenue.getVenue());
                    // Listeners are told in a fixed order: venue, universes, current universe,
                    // search results, floors, current floor, identifiers, language.
                    notifyPlaceUpdated(venue.getVenue());
                    notifyUniversesLoaded(venue.getUniverses());
                    notifyUniverseChanged(venue.getUniverse());
                    notifySearchResults(venue.getSearchResults());
                    updateFloors(venue.getFloors());
                    notifyFloorChanged(venue.getFloor());
                    notifyExternalIds(venue.getVenue().getIdentifiers());
                    notifyLanguageChanged(venue.getLanguage());
                    return;
                }
                // A response for a venue other than the one last requested is only reported as
                // focused; its content is not drawn.
                notifyPlaceFocused(venue.getVenue());
            }

            // The venue is still entered when its content fails: its footprint is hidden and
            // listeners receive its universes and floors, but its floor is cleared and no refresh
            // loop is started.
            private void applyContentError(SelectionState venue, Throwable throwable) {
                currentVenue = venue;
                hiddenVenues.put(currentVenue.getVenue().getId(), Boolean.TRUE);
                view.setPlacesLanguage(venue.getLanguage());
                updateHiddenFlags(venueFeatures, hiddenVenues);
                notifyPlaceError(venue.getVenue(), throwable == null ? new Throwable("Unresolved error") : throwable);
                notifyUniversesLoaded(venue.getUniverses());
                notifyUniverseChanged(venue.getUniverse());
                notifySearchResults(venue.getSearchResults());
                updateFloors(venue.getFloors());
                notifyFloorChanged(null);
                venue.setFloor(null);
                notifyExternalIds(venue.getVenue().getIdentifiers());
                notifyLanguageChanged(venue.getLanguage());
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("io.pellatro.map", "Error retrieving venue content : " + (throwable != null ? throwable.getLocalizedMessage() : "Unresolved error"));
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> applyContentError(venue, throwable));
            }

            @Override
            public void onSuccess(VenueContent data) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> applyContent(data, venue));
            }
        });
    }

    private void showRoute(RouteResult routeResult, DirectionOptions options, Double floorNum) {
        if (routeResult == null) {
            return;
        }
        showRouteForFloor(routeResult, options, floorNum);
    }

    /**
     * Sent with the old floor before content for the new one is requested.
     */
    private void notifyFloorWillChange(FloorLevel floor) {
        for (OnRouteEvent listener : floorListeners) {
            listener.onFloorWillChange(floor);
        }
    }

    /**
     * Whichever of setVenuesReady and setMapReady finds the other flag already set posts
     * onMapReady.
     */
    private void setVenuesReady() {
        venuesLoaded = true;
        if (mapReady) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(this::onMapReady);
        }
    }

    /**
     * Shows a computed route. A previous route's markers and labels are cleared first, and with
     * keepNavigation false an active navigation is stopped too, as displayRoute does. The route
     * needs at least one leg with a path, since the first point of the first leg is the start.
     */
    private void setRoute(RouteResult routeResult, DirectionOptions options, boolean keepNavigation) {
        if (route != null) {
            clearRouteFeatures();
            if (!keepNavigation && activeRoute != null) {
                clearRoute(true);
            }
        }
        route = routeResult;
        directionOptions = options;
        List<RouteFeature> features = routeResult.getRoutes();
        boolean onStartFloor = false;
        RouteFeature first = features.get(0);
        Double startFloor = first.getFloor();
        LatLngFloor startPoint = new LatLngFloor(first.getPath().get(0), startFloor);
        // Centring moves the camera to the start at zoom 18 and switches floor if needed; that
        // switch loads content asynchronously and, because route is already stored,
        // setFloorAndRefresh draws the legs once the new floor is shown.
        if (options.isCenterOnStart()) {
            view.animateCamera(startPoint, 18.0, 500);
            if (!FloorLevel.matchesFloor(startFloor, getCurrentFloor())) {
                setFloor(startFloor, true);
            } else {
                onStartFloor = true;
            }
        } else {
            onStartFloor = true;
        }
        // The end marker sits at the last point of the last leg, on that leg's floor.
        if (options.getEndMarkerOptions() != null) {
            RouteFeature lastFeature = routeResult.getRoutes().get(routeResult.getRoutes().size() - 1);
            LatLng lastCoord = lastFeature.getPath().get(lastFeature.getPath().size() - 1);
            addAnnotation(new LatLngFloor(lastCoord, lastFeature.getFloor()), options.getEndMarkerOptions());
        }
        if (options.getStartMarkerOptions() != null) {
            addAnnotation(startPoint, options.getStartMarkerOptions());
        }
        addRouteLabels(routeResult);
        refreshOverlays();
        // Reads as startFloor == null || (floor matches && onStartFloor): legs are drawn now only
        // when the start floor is unknown or already shown, otherwise they appear with the next
        // floor refresh.
        if (startFloor == null || FloorLevel.matchesFloor(startFloor, getCurrentFloor()) && onStartFloor) {
            showRoute(routeResult, options, getCurrentFloor() != null ? getCurrentFloor().getNumber() : null);
        }
    }

    /**
     * Sent once the current venue accepts a new universe, before its content is reloaded.
     */
    private void notifyUniverseUpdated(Floor universe) {
        for (OnPlacesChanged listener : universeListeners) {
            listener.onUniverseUpdated(universe);
        }
    }

    /**
     * Requests directions from the user's current position. Nothing happens without a callback,
     * and a user location with a floor is required, else LocationUnavailableException is thrown.
     * An active route is cleared first, with notify deciding whether its callback hears a stop. On
     * success an ActiveRoute is stored and drawn on the main thread; a failure goes straight to
     * the callback on whatever thread the client answers.
     */
    private void startNavigation(RouteOrigin origin, SearchResult destination, DirectionOptions options, ChatRoomCommunicator activeCallback, boolean notify) throws LocationUnavailableException {
        if (activeCallback == null) {
            return;
        }
        UserLocation location = userLocation;
        if (location == null || location.getFloor() == null) {
            throw new LocationUnavailableException();
        }
        if (activeRoute != null) {
            clearRoute(notify);
        }
        // The callback hears onNavigationWillStart before the request is sent.
        activeCallback.onNavigationWillStart();
        LatLngFloor currentLocation = new LatLngFloor(userLocation.getLatitude(), userLocation.getLongitude(), userLocation.getFloor());
        // A client is built from the settings for this request instead of reusing apiClient.
        ApiClientFactory.forSettings(this.settings)
                .getDirection(currentLocation, origin, destination, new ApiCallback<RouteResult>() {
            @Override
            public void onSuccess(RouteResult routeResponse) {
                // activeRoute is set on the response thread, before the main-thread post draws it.
                activeRoute = new ActiveRoute(routeResponse, origin, options, destination);
                dispatchRouteReady(activeRoute, activeCallback);
            }

            @Override
            public void onError(Throwable t) {
                activeCallback.onNavigationError(t);
            }
        });
    }

    /**
     * Sent when a venue has been entered with its content; posts VenueSelected with its id.
     */
    private void notifyPlaceUpdated(Place place) {
        for (OnContentEvent listener : placeListeners) {
            listener.onPlaceUpdated(place);
        }
        EventBus.getInstance().post(new VenueSelected(place.getId()));
    }

    /**
     * Redraws the last raw position, used when snapping to a route stops or is about to be redone.
     */
    private void refreshUserLocation() {
        UserLocation location = userLocation;
        if (location != null) {
            view.updateUserLocation(location);
        }
    }

    private void notifyFloorChanged(FloorLevel floor) {
        for (OnRouteEvent listener : floorListeners) {
            listener.onFloorChange(floor);
        }
    }

    /**
     * Indexes a user annotation by id and adds its feature; a repeated id replaces the map entry
     * while annotationFeatures gains a second feature.
     */
    private void registerAnnotation(StyleRequest annotation) {
        annotations.put(annotation.getId(), annotation);
        Feature feature = createAnnotationFeature(annotation);
        annotationFeatures.add(feature);
    }

    private void resetFloorControls() {
        view.clearFloors();
        view.resetFloorPicker();
    }

    private void notifyFloorError(FloorLevel floor, Throwable throwable) {
        for (OnRouteEvent listener : floorListeners) {
            listener.onFloorChangeError(floor, throwable);
        }
    }

    /**
     * Leaves the entered venue; currentVenue must be non-null, which unloadVenue checks. Its
     * footprint is shown again, floor controls, floors and universes are emptied, and listeners
     * get place focused. The state stays in venueContents, so entering again restores its
     * universe, floor and language.
     */
    private void clearVenue() {
        SelectionState oldVenue = currentVenue;
        currentVenue = null;
        contentFeatures = null;
        contentSources = null;
        hiddenVenues.remove(oldVenue.getVenue().getId());
        updateHiddenFlags(venueFeatures, hiddenVenues);
        resetFloorControls();
        notifyFloorChanged(null);
        updateFloors(new ArrayList<>());
        notifyUniversesLoaded(new ArrayList<>());
        notifyPlaceFocused(oldVenue.getVenue());
    }

    /**
     * Content reaches the view before the floor-dependent redraws, so overlays and route legs are
     * filtered against the floor whose content is on screen.
     */
    private void showVenueFeatures(FloorLevel floor, List<MapSource> sources, FeatureCollection featureCollection) {
        applyFeatures(sources, featureCollection);
        setFloorAndRefresh(floor);
    }

    /**
     * Rebuilds the three overlay layers for the shown floor: route markers, user annotations and
     * highlighted places. A feature without a floor is kept on every floor; others pass only when
     * their floor matches the current one. Each call sends all three lists, so a change to any
     * list shows only after this runs.
     */
    private void refreshOverlays() {
        List<Feature> filtered = new ArrayList<>();
        for (Feature feature : visibleFeatures) {
            if (feature.hasNonNullValueForProperty("floor")
                    && !FloorLevel.matchesFloor((Double) feature.getNumberProperty("floor"), getCurrentFloor())) {
                continue;
            }
            filtered.add(feature);
        }
        List<Feature> annotationFiltered = new ArrayList<>();
        for (Feature feature : annotationFeatures) {
            if (feature.hasNonNullValueForProperty("floor")
                    && !FloorLevel.matchesFloor((Double) feature.getNumberProperty("floor"), getCurrentFloor())) {
                continue;
            }
            annotationFiltered.add(feature);
        }
        List<Feature> overlayFiltered = new ArrayList<>();
        if (overlayFeatures != null) {
            for (Feature feature : overlayFeatures) {
                if (feature.hasNonNullValueForProperty("floor")
                        && !FloorLevel.matchesFloor((Double) feature.getNumberProperty("floor"), getCurrentFloor())) {
                    continue;
                }
                overlayFiltered.add(feature);
            }
        }
        view.setPointFeatures(filtered);
        view.setLabelFeatures(annotationFiltered);
        view.setPromotedFeatures(overlayFiltered);
    }

    private void showVenue(SelectionState current) {
        notifyPlaceChanged(current.getVenue());
    }

    /**
     * The image is registered under its key before the marker that names it as icon is added.
     */
    private void addFloorChangeMarker(LatLngFloor position, String imageKey, Bitmap image, Double floor) {
        view.addImage(imageKey, image);
        addMarker(position, new MarkerOptions.Builder().iconName(imageKey).iconAnchor("bottom-left").iconOffset(StyleKeys.LABEL_ICON_OFFSET).build(), floor);
    }

    private void notifyLanguageChanged(String language) {
        for (OnStringReceived listener : languageListeners) {
            listener.onLanguageChanged(language);
        }
    }

    private void notifyUniversesLoaded(List<Floor> universes) {
        for (OnPlacesChanged listener : universeListeners) {
            listener.onUniversesLoaded(universes);
        }
    }

    @Override
    public void addStyleLoadedListener(OnStyleLoaded listener) {
        viewListeners.add(listener);
    }

    /**
     * A tap becomes a query around the location with limit 0, delivered on the main thread; long
     * clicks go to style-loaded listeners and short ones to map-state listeners.
     */
    void dispatchMapClick(LatLngFloor location, boolean longClick) {
        QueryParams click = new QueryParams.Builder().filter(location).limit(0).build();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> notifyViewChanged(longClick, click));
    }

    /**
     * Removes user annotations only; route markers in visibleFeatures stay.
     */
    @Override
    public void clearAnnotations() {
        annotationFeatures.clear();
        annotations.clear();
        refreshOverlays();
    }

    /**
     * Re-posts VenueSelected for the venue already shown; nothing is posted outside a venue.
     */
    void publishVenueSelected() {
        if (getCurrentVenue() != null) {
            EventBus.getInstance().post(new VenueSelected(getCurrentVenue().getId()));
        }
    }

    /**
     * Registers this controller as the provider's listener and asks the view to start showing
     * locations.
     */
    @Override
    public void setLocationProvider(LocationEngine locationProvider) {
        this.locationProvider = locationProvider;
        locationProvider.addListener(this);
        view.startLocationUpdates();
    }

    @Override
    public void addCenterListener(OnCenterChanged listener) {
        modeListeners.add(listener);
    }

    /**
     * Stops navigation and tells the callback; clearRoute also removes the route drawing.
     */
    @Override
    public void stopNavigation() {
        clearRoute(true);
    }

    /**
     * Removes the drawn route and its markers but leaves activeRoute, so navigation state
     * survives; clearRoute calls this as part of its teardown.
     */
    @Override
    public void clearRouteFeatures() {
        visibleFeatures.clear();
        annotationList.clear();
        view.clearAnnotations();
        route = null;
        directionOptions = null;
        refreshOverlays();
    }

    /**
     * Inside a venue the change goes through setPlaceUniverse; otherwise it is parked for the next
     * venue entered.
     */
    @Override
    public void setUniverse(Floor universe) {
        SelectionState currentVenue = this.currentVenue;
        if (currentVenue != null) {
            setPlaceUniverse(universe, currentVenue.getVenue());
        } else {
            pendingUniverse = universe;
        }
    }

    @Override
    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * All annotations are registered before a single redraw.
     */
    @Override
    public void addAnnotations(List<StyleRequest> annotations) {
        for (StyleRequest annotation : annotations) {
            registerAnnotation(annotation);
        }
        refreshOverlays();
    }

    @Override
    public void addSearchListener(OnEntitiesLoaded listener) {
        searchListeners.add(listener);
    }

    /**
     * Runs the action now once onMapReady has happened, else queues it; the queue is drained by
     * runActions on the main thread.
     */
    void runWhenReady(MapView.PendingAction action) {
        if (contentReady) {
            action.perform(this);
        } else {
            pendingActions.add(action);
        }
    }

    void flushEvents() {
        EventBus.getInstance().flush();
    }

    /**
     * Counterpart of setVenuesReady for the map side of the readiness handshake.
     */
    void setMapReady() {
        mapReady = true;
        if (venuesLoaded) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(this::onMapReady);
        }
    }

    /**
     * Turns an annotation into a point feature whose marker properties carry its options; offsets
     * are added only when exactly two values are given.
     */
    public Feature createAnnotationFeature(StyleRequest annotation) {
        Feature feature = Feature.fromGeometry(Point.fromLngLat(annotation.getLocation().getLongitude(), annotation.getLocation().getLatitude()));
        feature.addStringProperty("_id", annotation.getId());
        feature.addNumberProperty("floor", annotation.getLocation().getFloor());
        feature.addStringProperty("title_", annotation.getOptions().getTitle());
        feature.addStringProperty("marker-title-color", annotation.getOptions().getTitleColor());
        feature.addStringProperty("marker-anchor", annotation.getOptions().getAnchor());
        Float[] offset = annotation.getOptions().getOffset();
        if (offset != null && offset.length == 2) {
            JsonArray array = new JsonArray();
            array.add(offset[0]);
            array.add(offset[1]);
            feature.addProperty("marker-offset", array);
        }
        Float[] iconOffset = annotation.getOptions().getIconOffset();
        if (iconOffset != null && iconOffset.length == 2) {
            JsonArray array = new JsonArray();
            array.add(iconOffset[0]);
            array.add(iconOffset[1]);
            feature.addProperty("marker-icon-offset", array);
        }
        feature.addNumberProperty("marker-font-size", annotation.getOptions().getFontSize());
        feature.addStringProperty("marker-icon-name", annotation.getOptions().getIconName());
        Float iconScale = annotation.getOptions().getIconScale();
        Resources resources = context.getResources();
        // Unit 1 is density-independent pixels, so the scale becomes pixels for this display: the
        // default 0.3 on a density of 3.0 gives 0.9, and an icon scale of 1 gives 3.0.
        float defaultScale = TypedValue.applyDimension(1, 0.3F, resources.getDisplayMetrics());
        feature.addNumberProperty("marker-icon-scale",
                iconScale != null ? TypedValue.applyDimension(1, iconScale.floatValue(), resources.getDisplayMetrics())
                : defaultScale);
        feature.addStringProperty("marker-icon-anchor", annotation.getOptions().getIconAnchor());
        return feature;
    }

    @Override
    public void addListener(OnMapStateChanged listener) {
        cameraListeners.add(listener);
    }

    /**
     * Entry point for location updates. The floor button is checked against the new position
     * before it is stored; without navigation the raw position is drawn, with navigation it is
     * snapped and scored. A null location is ignored.
     */
    @Override
    public void onLocationUpdated(GeoLocation location) {
        if (location != null) {
            updateFloorButton(location, getCurrentFloor() != null ? getCurrentFloor().getNumber() : null);
            // Stored as a UserLocation, which onRouteReady, startNavigation and setFollowMode read
            // later.
            userLocation = new UserLocation(location);
            if (activeRoute == null) {
                view.updateUserLocation(location);
            } else {
                onLocationChanged(location);
            }
            FollowMode mode = this.followMode;
            // In the two follow modes the map follows the user's floor without turning following
            // off; NONE keeps the shown floor.
            if (mode == FollowMode.FOLLOW_USER || mode == FollowMode.FOLLOW_USER_AND_HEADING) {
                setFloor(location.getFloor(), false);
            }
        }
    }

    @Override
    public void addMarkerListener(OnMarkerEvent listener) {
        venueListeners.add(listener);
    }

    /**
     * Handles a tap on an overlay feature by id, checking route markers first, then user
     * annotations, then venue content. A floor-change marker moves the map to its target floor and
     * turns follow mode off; other route markers do nothing. An annotation is reported on the main
     * thread, and any other id is looked up in the current content and shown as a place card, so
     * it must belong to that content.
     */
    void focusFeature(String id) {
        for (StyleRequest index : annotationList) {
            if (index.getId().equals(id)) {
                if (index instanceof NumberedAnnotation) {
                    setFloor(((NumberedAnnotation) index).getTargetFloor(), true);
                }
                return;
            }
        }
        StyleRequest annotation = annotations.get(id);
        if (annotation != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> notifyAnnotationUpdated(annotation));
        } else {
            List<Feature> features = new ArrayList<>();
            Feature point = findFeatureById(id);
            features.add(point);
            showPoi(parseCenter(point), features, false);
        }
    }

    @Override
    public void setPlaceListener(OnPlacesChanged listener) {
        universeListeners.add(listener);
    }

    /**
     * Public start of navigation; notify is true so an earlier navigation's callback hears it
     * stop.
     */
    @Override
    public void navigate(RouteOrigin origin, SearchResult destination, DirectionOptions directionOptions, ChatRoomCommunicator callback) throws LocationUnavailableException {
        startNavigation(origin, destination, directionOptions, callback, true);
    }

    @Override
    public void highlightPlace(Place venue, int duration) {
        view.highlightPlace(venue, duration);
    }

    /**
     * Switches to the object's floor first, which turns follow mode off and loads content
     * asynchronously, then highlights the object.
     */
    @Override
    public void highlightObject(MapPlace place, int duration) {
        if (!FloorLevel.matchesFloor(place.getFloor(), getCurrentFloor())) {
            setFloor(place.getFloor(), true);
        }
        view.highlightObject(place, duration);
    }

    /**
     * Routes a universe choice by the venue's state: an unknown venue keeps it pending by id, the
     * current venue validates it and reloads content, and another cached venue just stores it,
     * ignoring whether it was accepted.
     */
    @Override
    public void setPlaceUniverse(Floor universe, Place place) {
        SelectionState venue = getVenueContent(place.getId());
        if (venue == null) {
            pendingUniverses.put(place.getId(), universe);
            return;
        }
        if (venue == currentVenue) {
            if (venue.setUniverse(universe)) {
                notifyUniverseUpdated(universe);
                loadVenueWithState(currentVenue);
            } else {
                notifyUniverseError(universe, new Throwable("Universe is not valid"));
            }
        } else {
            venue.setUniverse(universe);
        }
    }

    /**
     * An unknown venue keeps the language pending; for cached venues the controller-wide language
     * is replaced too, so later venues without their own setting inherit it. Only the current
     * venue updates the view and listeners, and asking for its present language does nothing.
     */
    @Override
    public void setPlaceLanguage(String language, Place place) {
        SelectionState venue = getVenueContent(place.getId());
        if (venue == null) {
            venueLanguages.put(place.getId(), language);
            return;
        }
        if (venue == currentVenue) {
            if (language.equals(currentVenue.getLanguage())) {
                return;
            }
            this.language = language;
            venue.setLanguage(language);
            view.setPlacesLanguage(language);
            notifyLanguageChanged(currentVenue.getLanguage());
        } else {
            this.language = language;
            venue.setLanguage(language);
        }
    }

    @Override
    public void addLanguageListener(OnStringReceived listener) {
        languageListeners.add(listener);
    }

    @Override
    public Floor getCurrentUniverse() {
        if (currentVenue != null) {
            return currentVenue.getUniverse();
        }
        return null;
    }

    /**
     * Pulls the provider's current position on demand, updating the floor button and storing it as
     * the user location; without a provider or position it returns null and keeps the stored
     * location.
     */
    GeoLocation createCurrentLocation() {
        LocationEngine provider = locationProvider;
        if (provider != null && provider.getLocation() != null) {
            updateFloorButton(locationProvider.getLocation(), getCurrentFloor() != null ? getCurrentFloor().getNumber() : null);
            return userLocation = new UserLocation(locationProvider.getLocation());
        }
        return null;
    }

    public FloorLevel getCurrentFloor() {
        if (currentVenue != null) {
            return currentVenue.getFloor();
        }
        return null;
    }

    @Override
    public RouteResult getRouteResult() {
        return route;
    }

    public Place getCurrentVenue() {
        if (currentVenue != null) {
            return currentVenue.getVenue();
        }
        return null;
    }

    @Override
    public FollowMode getMode() {
        return followMode;
    }

    @Override
    public void displayRoute(RouteResult route, DirectionOptions directionOptions) {
        setRoute(route, directionOptions, false);
    }

    void publishVenueDeselected() {
        if (getCurrentVenue() != null) {
            EventBus.getInstance().post(new VenueDeselected(getCurrentVenue().getId()));
        }
    }

    /**
     * The current venue's language wins; outside a venue the controller-wide language is returned,
     * which may be null.
     */
    @Override
    public String getLanguage() {
        if (currentVenue != null) {
            return currentVenue.getLanguage();
        }
        return language;
    }

    /**
     * Shows one place as the highlight, replacing any earlier one: a feature for its geometry and
     * a point at its location, titled in the controller-wide language rather than the venue's,
     * with the default marker icon and the place's floor for filtering.
     */
    @Override
    public void addPoi(MapPlace poi) {
        Feature f = Feature.fromGeometry(poi.getGeometry());
        f.addStringProperty("title_", poi.getTranslation(language).getTitle());
        f.addStringProperty("_id", poi.getId());
        f.addStringProperty("marker-icon-name", "pellatro_default_marker_icon");
        f.addNumberProperty("floor", poi.getFloor());
        Feature f2 = Feature.fromGeometry(Point.fromLngLat(poi.getLocation().getLongitude(), poi.getLocation().getLatitude()));
        f2.addStringProperty("title_", poi.getTranslation(language).getTitle());
        f2.addStringProperty("_id", poi.getId());
        f2.addStringProperty("marker-icon-name", "pellatro_default_marker_icon");
        f2.addNumberProperty("floor", poi.getFloor());

        overlayFeatures.clear();
        overlayFeatures.add(f);
        overlayFeatures.add(f2);
        refreshOverlays();
    }

    @Override
    public void addVenuesListener(OnVenuesLoaded listener) {
        floorsListeners.add(listener);
    }

    /**
     * Clears only the highlight overlay.
     */
    @Override
    public void clearPromotedPlaces() {
        overlayFeatures.clear();
        refreshOverlays();
    }

    @Override
    public void moveToCamera(CameraState cameraPosition, int duration) {
        view.moveToCamera(cameraPosition, duration);
    }

    /**
     * Highlights a place from the venue content, borrowing the geometry of the content feature
     * with the same id, a polygon when one exists; an id not in the content draws nothing. Like
     * addPoi it replaces the previous highlight.
     */
    @Override
    public void showSelectedPlace(ContentRequest poi) {
        Feature f = findFeatureById(poi.getId());
        if (f == null) {
            return;
        }
        Feature f3 = Feature.fromGeometry(f.geometry());
        f3.addStringProperty("title_", poi.getTitle());
        f3.addStringProperty("_id", poi.getId());
        f3.addStringProperty("marker-icon-name", "pellatro_default_marker_icon");
        f3.addNumberProperty("floor", poi.getLocation().getFloor());
        Feature f4 = Feature.fromGeometry(Point.fromLngLat(poi.getLocation().getLongitude(), poi.getLocation().getLatitude()));
        f4.addStringProperty("title_", poi.getTitle());
        f4.addStringProperty("_id", poi.getId());
        f4.addStringProperty("marker-icon-name", "pellatro_default_marker_icon");
        f4.addNumberProperty("floor", poi.getLocation().getFloor());

        overlayFeatures.clear();
        overlayFeatures.add(f3);
        overlayFeatures.add(f4);
        refreshOverlays();
    }

    @Override
    public void addContentListener(OnContentEvent listener) {
        placeListeners.add(listener);
    }

    @Override
    public UserLocation getUserLocation() {
        return userLocation;
    }

    /**
     * Ignored until a user location exists. Both follow modes switch to the user's floor when it
     * is known and not shown, passing false so following is kept, and listeners hear the new mode
     * in every accepted case, NONE included.
     */
    @Override
    public void setFollowMode(FollowMode mode) {
        if (userLocation == null) {
            return;
        }
        this.followMode = mode;
        switch (mode) {
            case NONE:
                view.clearFollowMode();
                break;
            case FOLLOW_USER:
                view.showFollowUser();
                if (!FloorLevel.matchesFloor(userLocation.getFloor(), getCurrentFloor()) && userLocation.getFloor() != null) {
                    setFloor(userLocation.getFloor(), false);
                }
                break;
            case FOLLOW_USER_AND_HEADING:
                view.showFollowHeading();
                if (!FloorLevel.matchesFloor(userLocation.getFloor(), getCurrentFloor()) && userLocation.getFloor() != null) {
                    setFloor(userLocation.getFloor(), false);
                }
                break;
            default:
                break;
        }
        for (OnCenterChanged listener : modeListeners) {
            listener.onModeChanged(mode);
        }
    }

    /**
     * Asks the feature filter, off the main thread, which venue footprint fits the bounds and
     * location; its answer selects that venue through handleVenueSelection, and a null answer
     * leaves the current one.
     */
    void queryFeaturesInBounds(LatLngFloor location, double radius, LatLngBounds bounds) {
        cameraCalculator.filterAsync(venueFeatures, bounds, location, radius, venueId -> selectVenueLater(venueId));
    }

    @Override
    public void addRouteListener(OnRouteEvent listener) {
        floorListeners.add(listener);
    }

    /**
     * Builds a venue card query from a footprint's default-center, default-zoom, default-floor,
     * default-bearing and default-pitch properties, so the feature must carry all of them. The
     * title follows the current language with plain title as fallback, and byCamera picks
     * style-loaded listeners, otherwise map-state listeners.
     */
    void showVenueCard(LatLngFloor location, Feature feature, boolean byCamera) {
        String id = feature.getStringProperty("_id");
        String title = feature.getStringProperty("title_" + getLanguage());
        if (title == null) {
            title = feature.getStringProperty("title");
        }
        String iconUrl = feature.getStringProperty("icon-url");
        JsonObject coordsJson = feature.getProperty("default-center").getAsJsonObject();
        double latitude = coordsJson.get("latitude").getAsDouble();
        double longitude = coordsJson.get("longitude").getAsDouble();
        LatLng position = new LatLng(latitude, longitude);
        Double zoom = feature.getNumberProperty("default-zoom").doubleValue();
        Double floor = feature.getNumberProperty("default-floor").doubleValue();
        Double direction = feature.getNumberProperty("default-bearing").doubleValue();
        // Bearing is brought into 0 to 360: -90 becomes 270.
        if (direction < 0) {
            direction += 360;
        }
        Double pitch = feature.getNumberProperty("default-pitch").doubleValue();
        QueryParams queryResult = new QueryParams.Builder().filter(location).limit(2).range(new CameraState(id, title, iconUrl, position, zoom, direction, floor, pitch, apiClient)).build();
        if (byCamera) {
            for (OnStyleLoaded listener : viewListeners) {
                listener.onQueryLoaded(queryResult);
            }
        } else {
            for (OnMapStateChanged listener : cameraListeners) {
                listener.onQueryReady(queryResult);
            }
        }
    }

    @Override
    public void selectFloor(Double floorValue) {
        setFloor(floorValue, true);
    }

    @Override
    public m_2 getMapboxMap() {
        return view.mapboxMap;
    }

    /**
     * Shows the best of several features hit at one place: the list is sorted in place with
     * compareByOrder and the first entry is used, so it must not be empty. Titles and subtitles
     * follow the current language with unlocalised fallbacks, zoom is min-zoom or 18, and external
     * ids are qualified with the venue's matchers, none outside a venue.
     */
    void showPoi(LatLngFloor location, List<Feature> features, boolean byCamera) {
        Collections.sort(features, (f1, f2) -> compareByOrder(f1, f2));
        Feature feature = features.get(0);
        String id = feature.getStringProperty("_id");
        String title = feature.getStringProperty("title_" + getLanguage());
        if (title == null) {
            title = feature.getStringProperty("title");
        }
        String subtitle = feature.getStringProperty("subtitle_" + getLanguage());
        if (subtitle == null) {
            subtitle = feature.getStringProperty("subtitle");
        }
        String iconUrl = feature.getStringProperty("icon-url");
        LatLngFloor position = parseCenter(feature);
        double zoom = 18;
        if (feature.hasNonNullValueForProperty("min-zoom")) {
            zoom = feature.getNumberProperty("min-zoom").doubleValue();
        }
        List<String> externalIds = new ArrayList<>();
        if (feature.getProperty("externalIds") != null) {
            JsonArray extIdsArr = feature.getProperty("externalIds").getAsJsonArray();
            if (currentVenue != null) {
                for (String matcher : currentVenue.getExternalIdMatchers()) {
                    for (int i = 0; i < extIdsArr.size(); i++) {
                        externalIds.add(matcher + ">>" + extIdsArr.get(i).getAsString());
                    }
                }
            }
        }

        QueryParams info = new QueryParams.Builder().filter(location).limit(1).sort(new ContentRequest(id, title, subtitle, iconUrl, position, zoom, apiClient, externalIds)).build();
        if (byCamera) {
            for (OnStyleLoaded listener : viewListeners) {
                listener.onQueryLoaded(info);
            }
        } else {
            for (OnMapStateChanged listener : cameraListeners) {
                listener.onQueryReady(info);
            }
        }
    }

    /**
     * One-argument callback that carries StyleLoadTask's result into applyVenueResult.
     */
    private interface ValueCallback<T> {
        void accept(T value);
    }

    /**
     * Receives the venue state built by fetchVenueMetadata, on the thread of the details response.
     */
    interface VenueCallback {
        void accept(SelectionState venue);
    }
}
