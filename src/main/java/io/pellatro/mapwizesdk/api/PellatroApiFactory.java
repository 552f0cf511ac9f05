package io.pellatro.mapwizesdk.api;

import config.MapwizeConfig;

/**
 * The one map API client of the process, talking to the server of {@link MapwizeConfig#getDefault()};
 * made again when that server is set to another one.
 */
public final class PellatroApiFactory {
    private static ApiClient api;
    private static String apiServerUrl;

    private PellatroApiFactory() {
    }

    public static synchronized ApiClient getApi() {
        MapwizeConfig config = MapwizeConfig.getDefault();
        if (api == null || !config.getServerUrl().equals(apiServerUrl)) {
            api = new RemoteApi(config);
            apiServerUrl = config.getServerUrl();
        }
        return api;
    }
}
