/*
 * Wraps an IndoorLocation as a PeopleDirections so the user's position can start a route. The copy
 * constructor takes over provider, coordinates, floor, time and accuracy. toApiLocation sends
 * latitude and longitude, and places the floor in the altitude field.
 */
package io.pellatro.mapwizesdk.map;

import io.indoorlocation.core.IndoorLocation;
import io.pellatro.mapwizesdk.api.ApiLocation;
import io.pellatro.mapwizesdk.api.PeopleDirections;

public class UserLocation extends IndoorLocation implements PeopleDirections {


    public UserLocation(IndoorLocation location) {
        super(location.getProvider(), location.getLatitude(), location.getLongitude(), location.getFloor(), location.getTime());
        this.setAccuracy(location.getAccuracy());
    }

    @Override
    public ApiLocation toApiLocation() {
        return new ApiLocation.ApiLocationBuilder()
                .setLatitude(this.getLatitude())
                .setLongitude(this.getLongitude())
                .setAltitude(this.getFloor())
                .build();
    }
}
