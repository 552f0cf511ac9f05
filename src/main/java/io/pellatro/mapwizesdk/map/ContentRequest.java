/*
 * Wraps an object id with language and universe settings so it can both load that object and act
 * as a route endpoint. load asks the ApiClient for the object and hands the result or error to the
 * caller's callback on the Android main thread. toApiLocation turns the request into an
 * ApiLocation that carries only the id, which is how it serves as a PeopleDirections value.
 */
package io.pellatro.mapwizesdk.map;

import android.os.Handler;
import android.os.Looper;

import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.api.ApiClient;
import io.pellatro.mapwizesdk.api.ApiLocation;
import io.pellatro.mapwizesdk.api.PellatroConfig;
import io.pellatro.mapwizesdk.api.PellatroObject;
import io.pellatro.mapwizesdk.api.PeopleDirections;

import java.util.List;

public class ContentRequest implements PeopleDirections {

    private String id;
    private String language;
    private String universeId;
    private PellatroConfig config;
    private ApiClient client;
    private List<String> venueIds;

    ContentRequest(String id, String language, String universeId, String uuid, PellatroConfig config, Double floor, ApiClient client, List<String> venueIds) {
        this.id = id;
        this.language = language;
        this.universeId = universeId;
        this.config = config;
        this.client = client;
        this.venueIds = venueIds;
    }

    /**
     * Returns the PellatroConfig given to the constructor.
     */
    public PellatroConfig getVenue() {
        return this.config;
    }

    public void load(final ResultCallback<PellatroObject> callback) {
        // Each call starts a new request; nothing is cached, so two calls fetch twice and invoke
        // the callback twice.
        client.getObject(id, new ApiCallback<PellatroObject>() {
            @Override
            public void onSuccess(final PellatroObject pellatroObject) {
                // The ApiClient may call back on any thread, and posting to the main looper lets
                // the callback touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(pellatroObject);
                    }
                });
            }

            @Override
            public void onFailure(final Throwable throwable) {
                // Errors take the same main-thread path, so a callback sees exactly one of
                // onSuccess or onError per request.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(throwable);
                    }
                });
            }
        });
    }

    @Override
    public ApiLocation toApiLocation() {
        // Only the id is set, so no coordinates or floor from this request reach the ApiLocation.
        return new ApiLocation.ApiLocationBuilder().setId(this.id).build();
    }

    public String getId() {
        return id;
    }

    public String getUniverseId() {
        return universeId;
    }

    public String getLanguage() {
        return language;
    }
}
