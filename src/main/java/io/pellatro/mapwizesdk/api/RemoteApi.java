/*
 * Turns each ApiClient request into an asynchronous HTTP call against the configured server and
 * hands the answer back through callbacks. url builds the address with the API key, call sends it
 * and reads the whole body as text, and get checks the status and parses that text with Gson into
 * the requested type. Every typed method but getPlaceWithName differs from the others only in
 * path, query and result type, while send bypasses get and passes the raw code and body on. The
 * config reference, OkHttp client and Gson instance are set once and shared by all requests.
 */
package io.pellatro.mapwizesdk.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import config.MapwizeConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The map REST API over HTTP (OkHttp, JSON read with Gson). Callbacks run on OkHttp's threads. A
 * response other than 2xx fails with an {@link IOException} naming the code and the URL.
 */
class RemoteApi implements ApiClient {
    /**
     * Used only by send; the charset makes RequestBody.create encode the body string as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final MapwizeConfig config;
    private final OkHttpClient http = new OkHttpClient();
    private final Gson gson = new Gson();

    RemoteApi(MapwizeConfig config) {
        this.config = config;
    }

    /**
     * Reads the server URL and key from config at each request, and a non-null key is added as the
     * api_key query parameter, so send's requests carry it too. HttpUrl.get throws
     * IllegalArgumentException for a malformed address, on the caller's thread before anything is
     * enqueued.
     */
    private HttpUrl.Builder url(String path) {
        HttpUrl.Builder url = HttpUrl.get(config.getServerUrl() + path).newBuilder();
        if (config.getApiKey() != null) {
            url.addQueryParameter("api_key", config.getApiKey());
        }
        return url;
    }

    /**
     * The body is read whole and closed by the try block, which frees the connection, and a
     * missing body counts as an empty string. A read error goes to onFailure and returns before
     * onResponse, so the callback gets one answer per request.
     */
    private void call(Request request, RequestCallback callback) {
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body != null ? body.string() : "";
                } catch (IOException e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onResponse(response.code(), text);
            }
        });
    }

    private <T> void get(HttpUrl url, Type type, ApiCallback<T> callback) {
        call(new Request.Builder().url(url).build(), new RequestCallback() {
            @Override
            public void onResponse(int code, String body) {
                // Integer division keeps the hundreds digit: 200 and 204 give 2 and go on to
                // parsing, while 304 gives 3 and 404 gives 4 and fail.
                if (code / 100 != 2) {
                    callback.onFailure(new IOException("HTTP " + code + " for " + url));
                    return;
                }
                T result;
                try {
                    // Gson returns null for an empty body, so a 2xx with no content reaches
                    // onSuccess as null; malformed JSON throws a RuntimeException, which goes to
                    // onFailure instead.
                    result = gson.fromJson(body, type);
                } catch (RuntimeException e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    /**
     * Erasure leaves List.class without an element type; this parameterized Type lets Gson build
     * elements of the given class rather than generic maps.
     */
    private static Type listOf(Class<?> type) {
        return TypeToken.getParameterized(List.class, type).getType();
    }

    @Override
    public void getPersonState(ApiCallback<PersonState> callback) {
        get(url("/user/me").build(), PersonState.class, callback);
    }

    @Override
    public void getVenueObject(String universeId, ApiCallback<PellatroObject> callback) {
        get(url("/venues/" + universeId).build(), PellatroObject.class, callback);
    }

    @Override
    public void getFloor(String universeId, ApiCallback<Floor> callback) {
        get(url("/floors/" + universeId).build(), Floor.class, callback);
    }

    @Override
    public void getBuilding(String universeId, ApiCallback<Building> callback) {
        get(url("/buildings/" + universeId).build(), Building.class, callback);
    }

    @Override
    public void getObject(String id, ApiCallback<PellatroObject> callback) {
        get(url("/places/" + id).build(), PellatroObject.class, callback);
    }

    @Override
    public void getObjects(String id, ApiCallback<List<PellatroObject>> callback) {
        get(url("/places").addQueryParameter("venueId", id).build(), listOf(PellatroObject.class), callback);
    }

    @Override
    public void getObjectForPlace(String id, Place place, ApiCallback<PellatroObject> callback) {
        get(url("/places/" + place.getId()).addQueryParameter("venueId", id).build(), PellatroObject.class, callback);
    }

    @Override
    public void getChatRooms(String id, ApiCallback<List<ChatRoom>> callback) {
        get(url("/accessGroups").addQueryParameter("venueId", id).build(), listOf(ChatRoom.class), callback);
    }

    /**
     * The scope is used as the query parameter's name and the target as its value: scope s with
     * target t requests accessGroups?s=t.
     */
    @Override
    public void getChatRoomsFor(PersonAdapter person, ApiCallback<List<ChatRoom>> callback) {
        get(url("/accessGroups").addQueryParameter(person.getScope(), person.getTarget()).build(), listOf(ChatRoom.class), callback);
    }

    @Override
    public void getLabels(String id, ApiCallback<List<PellatroObject>> callback) {
        get(url("/labels").addQueryParameter("venueId", id).build(), listOf(PellatroObject.class), callback);
    }

    @Override
    public void getVenue(String id, ApiCallback<Venue> callback) {
        get(url("/venues/" + id).build(), Venue.class, callback);
    }

    @Override
    public void getPlace(String id, ApiCallback<Place> callback) {
        get(url("/places/" + id).build(), Place.class, callback);
    }

    @Override
    public void getPlaceWithName(String name, Venue venue, ApiCallback<Place> callback) {
        HttpUrl url = url("/places").addQueryParameter("venueId", venue.getId()).addQueryParameter("name", name).build();
        get(url, listOf(Place.class), new ApiCallback<List<Place>>() {
            @Override
            public void onSuccess(List<Place> places) {
                // Takes the first match in the server's order; a null or empty list becomes an
                // IllegalArgumentException, so a missing place is reported as a failure rather
                // than as null.
                if (places == null || places.isEmpty()) {
                    callback.onFailure(new IllegalArgumentException("No place named " + name + " in venue " + venue.getId()));
                } else {
                    callback.onSuccess(places.get(0));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    @Override
    public void validateApiKey(ApiCallback<ChatRoomPagerAdapter> callback) {
        get(url("/applications/validate").build(), ChatRoomPagerAdapter.class, callback);
    }

    /**
     * Without a body the request stays a GET; with one it is a POST of that text as JSON. Any
     * status code reaches the callback with its body, since get's 2xx check and parsing are
     * skipped.
     */
    @Override
    public void send(ApiRequest request, RequestCallback callback) {
        Request.Builder builder = new Request.Builder().url(url(request.getPath()).build());
        if (request.getBody() != null) {
            builder.post(RequestBody.create(JSON, request.getBody()));
        }
        call(builder.build(), callback);
    }

    @Override
    public void getRoute(PeopleDirections from, PeopleDirections to, ViewItem options, ApiCallback<InputItem> callback) {
        // A null options sends accessible=false, and both ends go out as the same query values
        // RouteLookup.findRoute hands to the offline cache.
        HttpUrl url = url("/directions")
                .addQueryParameter("from", from.toApiLocation().toQueryValue())
                .addQueryParameter("to", to.toApiLocation().toQueryValue())
                .addQueryParameter("accessible", String.valueOf(options != null && options.isAccessible()))
                .build();
        get(url, InputItem.class, callback);
    }
}
