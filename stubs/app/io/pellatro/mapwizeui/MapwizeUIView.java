/*
 * Stands in for the indoor-map UI's view callbacks (the UI library is not served by any reachable
 * registry): what the map's host is asked and told.
 */
package io.pellatro.mapwizeui;

import java.util.List;

import io.pellatro.mapwizesdk.api.Floor;
import io.pellatro.mapwizesdk.api.PellatroObject;
import io.pellatro.mapwizesdk.map.MapwizeMap;

public final class MapwizeUIView {
    private MapwizeUIView() {
    }

    public interface OnViewInteractionListener {
        /** The map is shown and can take a position source and listeners. */
        default void onFragmentReady(MapwizeMap mapwizeMap) {
        }

        default boolean shouldDisplayInformationButton(PellatroObject object) {
            return false;
        }

        default void onInformationButtonClick(PellatroObject object) {
        }

        default boolean shouldDisplayFloorController(List<Floor> floors) {
            return true;
        }
    }
}
