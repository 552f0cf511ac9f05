/*
 * Stands in for the indoor-map SDK's map (drawn with Mapbox GL, whose native renderer can't run
 * here): it keeps the position source and the long-press listeners the app gives it, and tells
 * them of a long press at a point.
 */
package io.pellatro.mapwizesdk.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.indoorlocation.core.IndoorLocation;
import io.indoorlocation.core.IndoorLocationProvider;
import io.pellatro.mapwizesdk.api.LatLngFloor;

public class MapwizeMap {
    public interface OnLongClickListener {
        void onLongClickEvent(ClickEvent event);
    }

    public static class ClickEvent {
        private final LatLngFloor latLngFloor;

        public ClickEvent(LatLngFloor latLngFloor) {
            this.latLngFloor = latLngFloor;
        }

        public LatLngFloor getLatLngFloor() {
            return latLngFloor;
        }
    }

    private final List<OnLongClickListener> longClickListeners = new CopyOnWriteArrayList<>();
    private IndoorLocationProvider provider;
    private IndoorLocation userLocation;
    private final IndoorLocationProvider.Listener locationListener = location -> userLocation = location;

    public void setIndoorLocationProvider(IndoorLocationProvider provider) {
        if (this.provider != null) {
            this.provider.removeListener(locationListener);
        }
        this.provider = provider;
        provider.addListener(locationListener);
    }

    /** The last position the provider gave, or null. */
    public IndoorLocation getUserLocation() {
        return userLocation;
    }

    public void addOnLongClickListener(OnLongClickListener listener) {
        longClickListeners.add(listener);
    }

    /** A long press on the map at the given point. */
    public void longClick(LatLngFloor point) {
        ClickEvent event = new ClickEvent(point);
        for (OnLongClickListener listener : longClickListeners) {
            listener.onLongClickEvent(event);
        }
    }
}
