/*
 * Stands in for IndoorLocation's IndoorLocationProvider (io.indoorlocation:core, not served by any
 * reachable registry): a source of indoor positions that tells its listeners of each new one.
 */
package io.indoorlocation.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class IndoorLocationProvider {
    public interface Listener {
        void onIndoorLocationChange(IndoorLocation location);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    protected void dispatchIndoorLocationChange(IndoorLocation location) {
        for (Listener listener : listeners) {
            listener.onIndoorLocationChange(location);
        }
    }
}
