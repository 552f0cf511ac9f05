package config;

import android.content.Context;

import app.config.ServerSetting;

/**
 * What the map API client is built with: the app context (for its cache and preferences), the api
 * key (sent as the "api_key" query parameter; none when null) and the API's base URL, which
 * {@link ServerSetting} moves to the set server.
 */
public class MapwizeConfig {
    public static final String DEFAULT_SERVER_URL = "https://api.pellatro.io/v1";

    private final Context context;
    private final String apiKey;
    private final String serverUrl;

    public MapwizeConfig(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
        this.serverUrl = ServerSetting.INSTANCE.rest(DEFAULT_SERVER_URL);
    }

    /** No context and no api key: the plain REST client of {@code PellatroApiFactory}. */
    public static MapwizeConfig getDefault() {
        return new MapwizeConfig(null, null);
    }

    public Context getContext() {
        return context;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
