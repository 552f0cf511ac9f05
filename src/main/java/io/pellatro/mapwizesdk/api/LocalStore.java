package io.pellatro.mapwizesdk.api;

import config.MapwizeConfig;

/**
 * Where the offline map data of the configured api key lives on the device.
 */
class LocalStore {
    private final MapwizeConfig config;

    LocalStore(MapwizeConfig config) {
        this.config = config;
    }
}
