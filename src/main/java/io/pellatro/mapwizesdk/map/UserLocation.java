package io.pellatro.mapwizesdk.map;

import io.pellatro.mapwizesdk.api.ApiLocation;
import io.pellatro.mapwizesdk.api.PeopleDirections;

/**
 * Wraps a yb.a_2 fix so it can serve as a route endpoint.
 */
public class UserLocation extends yb.a_2 implements PeopleDirections {


    /**
     * Copies provider, latitude, longitude, the a() value and time, then accuracy.
     */
    public UserLocation(yb.a_2 location) {
        super(location.getProvider(), location.getLatitude(), location.getLongitude(), location.a(), location.getTime());
        this.setAccuracy(location.getAccuracy());
    }

    @Override
    public ApiLocation toApiLocation() {
        // Only latitude, longitude and the a() value, as altitude, reach the ApiLocation.
        return new ApiLocation.ApiLocationBuilder()
                .setLatitude(this.getLatitude())
                .setLongitude(this.getLongitude())
                .setAltitude(this.a())
                .build();
    }
}
