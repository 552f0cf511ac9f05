package io.pellatro.mapwizesdk.api;

import config.MapwizeConfig;

/**
 * The one map API client of the process, talking to the server of {@link MapwizeConfig#getDefault()}.
 */
public final class PellatroApiFactory {
    private static ApiClient api;

    private PellatroApiFactory() {
    }

    public static synchronized ApiClient getApi() {
        if (api == null) {
            api = new RemoteApi(MapwizeConfig.getDefault());
        }
        return api;
    }
}
