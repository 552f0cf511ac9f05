/*
 * Answers API requests for the SDK by checking a local ApiCache first and falling back to a
 * RemoteApi, while some calls go straight to the remote side. Most cache-backed methods move to an
 * AsyncTask background thread, read the cache there, and then either call the callback with the
 * cached value or forward the same callback to the remote call, so callbacks may run on that
 * background thread. The chat-room and key-validation requests wrap the remote callback so that a
 * failed request can still be answered from cached rooms or stored key settings. The
 * SharedPreferences file written on a successful key validation is read back when a later
 * validation fails.
 */
package io.pellatro.mapwizesdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.List;

import org.json.JSONException;

import config.MapwizeConfig;

/**
 * ApiClient serving requests from a local cache when possible
 */
class CachedApiClient implements ApiClient {

    private ApiCache cache;
    private RemoteApi remote;
    private LocalStore localStore;

    private MapwizeConfig config;
    private SharedPreferences prefs;

    CachedApiClient(MapwizeConfig config) {
        this.config = config;
        this.cache = new ApiCache();
        // The cache is initialised here, before any request method can read it.
        this.cache.init(config.getContext());
        this.remote = new RemoteApi(config);
        this.localStore = new LocalStore(config);
        // This private preferences file is shared by the success and failure paths of
        // validateApiKey.
        this.prefs = config.getContext().getSharedPreferences("SDKConfig", Context.MODE_PRIVATE);
    }

    ApiCache getCache() {
        return this.cache;
    }

    LocalStore getLocalStore() {
        return localStore;
    }

    @Override
    public void getPersonState(ApiCallback<PersonState> callback) {
        // This call is passed through on the caller's thread with no cache lookup, as are
        // getObject, getPlaceWithName and send.
        remote.getPersonState(callback);
    }

    @Override
    public void getVenueObject(final String universeId, final ApiCallback<PellatroObject> callback) {
        // The cache read runs on AsyncTask's background executor, so a cache hit calls the
        // callback off the calling thread.
        AsyncTask.execute(() -> fetchCachedVenue(universeId, callback));
    }

    private void fetchCachedVenue(final String universeId, final ApiCallback<PellatroObject> callback) {
        PellatroObject obj = cache.getVenueObject(universeId);
        // A null cache result counts as a miss, and the untouched callback is handed to the remote
        // API.
        if (obj != null) {
            callback.onSuccess(obj);
        } else {
            remote.getVenueObject(universeId, callback);
        }
    }

    @Override
    public void getFloor(String universeId, ApiCallback<Floor> callback) {
        // This call completes synchronously on the caller's thread with a floor built from the id
        // and an empty second argument. Neither the cache nor the remote API is consulted.
        callback.onSuccess(new Floor(universeId, ""));
    }

    @Override
    public void getBuilding(String universeId, ApiCallback<Building> callback) {
        // Only the thread changes here; buildings are never looked up in the cache.
        AsyncTask.execute(() -> fetchPlaces(universeId, callback));
    }

    private void fetchPlaces(String universeId, ApiCallback<Building> callback) {
        remote.getBuilding(universeId, callback);
    }

    @Override
    public void getObject(final String id, final ApiCallback<PellatroObject> callback) {
        remote.getObject(id, callback);
    }

    @Override
    public void getObjects(final String id, final ApiCallback<List<PellatroObject>> callback) {
        AsyncTask.execute(() -> fetchCachedList(id, callback));
    }

    private void fetchCachedList(final String id, final ApiCallback<List<PellatroObject>> callback) {
        List<PellatroObject> objects = cache.getObjects(id);
        // An empty cached list is treated as a miss, so an id with zero cached objects always goes
        // to the remote API.
        if (!objects.isEmpty()) {
            callback.onSuccess(objects);
        } else {
            remote.getObjects(id, callback);
        }
    }

    @Override
    public void getObjectForPlace(final String id, final Place universe, final ApiCallback<PellatroObject> callback) {
        AsyncTask.execute(() -> fetchCachedPlace(id, universe, callback));
    }

    private void fetchCachedPlace(final String id, Place place, final ApiCallback<PellatroObject> callback) {
        // The cache key includes the place's version, so an entry stored for another version of
        // the same place misses and goes remote.
        PellatroObject obj = cache.getObjectForPlace(id, place.getVersion());
        if (obj != null) {
            callback.onSuccess(obj);
        } else {
            remote.getObjectForPlace(id, place, callback);
        }
    }

    @Override
    public void getChatRooms(final String id, final ApiCallback<List<ChatRoom>> callback) {
        // The isCached check runs on the caller's thread. Only a hit moves to the background; on a
        // miss the remote API is called from the caller's thread.
        if (cache.isCached(id)) {
            AsyncTask.execute(() -> fetchCachedNames(id, callback));
        } else {
            remote.getChatRooms(id, callback);
        }
    }

    private void fetchCachedNames(final String id, final ApiCallback<List<ChatRoom>> callback) {
        List<ChatRoom> objects = cache.getChatRooms(id);
        // Whatever the cache returns is passed on, even an empty list, because isCached has
        // already chosen the cache path.
        callback.onSuccess(objects);
    }

    @Override
    public void getChatRoomsFor(final PersonAdapter person, final ApiCallback<List<ChatRoom>> callback) {
        // Cached rooms are served directly only when the person has both a scope and a target and
        // the cache holds entries for that pair. Otherwise the remote result is used, and the
        // cache serves only as a fallback on failure.
        if (isCacheable(person)) {
            AsyncTask.execute(() -> fetchCached(person, callback));
        } else {
            remote.getChatRoomsFor(person, new ApiCallback<List<ChatRoom>>() {
                @Override
                public void onSuccess(List<ChatRoom> result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onFailure(Throwable t) {
                    // Fall back to the cached rooms when the request fails
                    List<ChatRoom> rooms = cache.getChatRoomsFor(person);
                    // An empty cached list does not mask the failure; the original Throwable is
                    // passed on.
                    if (!rooms.isEmpty()) {
                        callback.onSuccess(rooms);
                    } else {
                        callback.onFailure(t);
                    }
                }
            });
        }
    }

    private boolean isCacheable(final PersonAdapter person) {
        // The null checks come first, so hasEntries is never called with a null scope or target.
        return person.getScope() != null && person.getTarget() != null && cache.hasEntries(person.getScope(), person.getTarget());
    }

    private void fetchCached(final PersonAdapter person, final ApiCallback<List<ChatRoom>> callback) {
        callback.onSuccess(cache.getChatRoomsFor(person));
    }

    @Override
    public void getLabels(String id, ApiCallback<List<PellatroObject>> callback) {
        // This follows the same caller-thread cache check as getChatRooms, and a miss goes to the
        // remote API without a thread switch.
        if (cache.isCached(id)) {
            AsyncTask.execute(() -> fetchCachedLabels(id, callback));
        } else {
            remote.getLabels(id, callback);
        }
    }

    private void fetchCachedLabels(final String id, final ApiCallback<List<PellatroObject>> callback) {
        List<PellatroObject> objects = cache.getLabels(id);
        callback.onSuccess(objects);
    }

    @Override
    public void getVenue(String universeId, ApiCallback<Venue> callback) {
        // As with getBuilding, only the thread changes; the venue always comes from the remote
        // API.
        AsyncTask.execute(() -> fetchLocales(universeId, callback));
    }

    @Override
    public void getPlace(final String id, final ApiCallback<Place> callback) {
        // The place is looked up in the cache by id on a background thread, and a null result goes
        // to the remote API.
        AsyncTask.execute(() -> fetchCachedItem(id, callback));
    }

    @Override
    public void getPlaceWithName(String name, Venue venue, ApiCallback<Place> callback) {
        remote.getPlaceWithName(name, venue, callback);
    }

    @Override
    public void validateApiKey(final ApiCallback<ChatRoomPagerAdapter> callback) {
        remote.validateApiKey(new ApiCallback<ChatRoomPagerAdapter>() {
            @Override
            public void onSuccess(ChatRoomPagerAdapter result) {
                // The white-label flag and the current api key are saved together, so a later
                // failed validation can tell whether the flag belongs to this key. apply writes
                // asynchronously.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("whiteLabel", result.isWhiteLabel());
                editor.putString("api_key", config.getApiKey());
                editor.apply();
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable t) {
                // Reuse the stored settings only if they belong to the same api key
                String key = prefs.getString("api_key", "");
                // The stored flag is reused only when the key saved by the last successful
                // validation equals the configured key. Otherwise the failure is replaced by a new
                // "Invalid api key" Throwable, and the original cause is dropped.
                if (config.getApiKey().equals(key)) {
                    boolean whiteLabel = prefs.getBoolean("whiteLabel", false);
                    ChatRoomPagerAdapter adapter = new ChatRoomPagerAdapter(whiteLabel);
                    callback.onSuccess(adapter);
                } else {
                    callback.onFailure(new Throwable("Invalid api key"));
                }
            }
        });
    }

    @Override
    public void send(ApiRequest universe, RequestCallback building) {
        remote.send(universe, building);
    }

    private void fetchLocales(String universeId, ApiCallback<Venue> callback) {
        remote.getVenue(universeId, callback);
    }

    private void fetchCachedItem(final String id, final ApiCallback<Place> callback) {
        Place item = cache.getPlace(id);
        if (item != null) {
            callback.onSuccess(item);
        } else {
            remote.getPlace(id, callback);
        }
    }

    @Override
    public void getRoute(PeopleDirections from, PeopleDirections to, final ViewItem universe, final ApiCallback<InputItem> callback) {
        AsyncTask.execute(() -> fetchRoute(from, to, universe, callback));
    }

    private void fetchRoute(PeopleDirections from, PeopleDirections to, ViewItem universe, final ApiCallback<InputItem> callback) {
        try {
            // A JSONException from the cached-route lookup is only logged. The request then falls
            // through to the remote route call, just like a cache miss.
            InputItem cachedRoute = RouteLookup.findRoute(cache, from, to, universe);
            if (cachedRoute != null) {
                callback.onSuccess(cachedRoute);
                // Returning here stops the remote call after a cache hit, so the callback fires
                // only once.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        remote.getRoute(from, to, universe, callback);
    }
}
