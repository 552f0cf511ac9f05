/*
 * Stands in for IndoorLocation's ManualIndoorLocationProvider (io.indoorlocation:manual, not served
 * by any reachable registry): the position is the one last set by hand.
 */
package io.indoorlocation.manual;

import io.indoorlocation.core.IndoorLocation;
import io.indoorlocation.core.IndoorLocationProvider;

public class ManualIndoorLocationProvider extends IndoorLocationProvider {
    public void setIndoorLocation(IndoorLocation location) {
        dispatchIndoorLocationChange(location);
    }
}
