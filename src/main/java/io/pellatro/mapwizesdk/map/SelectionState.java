/*
 * Holds a venue's floors, zones, annotations and places together with the selected floor, zoom
 * value and locale. The select methods accept a value only if it belongs to the venue's data and
 * report acceptance as a boolean. The getters fill an unset floor, zoom or locale lazily from the
 * first floor, the venue's default zone value and its default locale. Zoom checks read the
 * selected floor, so the floor should be settled before the zoom.
 */
package io.pellatro.mapwizesdk.map;

import io.pellatro.mapwizesdk.api.Floor;
import io.pellatro.mapwizesdk.api.Place;
import io.pellatro.mapwizesdk.api.StyleRuleSet;
import io.pellatro.mapwizesdk.api.ViewItem;
import io.pellatro.mapwizesdk.api.Zone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stores the current map selection
 */
class SelectionState {

    private Double zoom;
    private Floor floor;
    private String locale;

    private Place venue;
    private List<Floor> floors;
    private Map<String, List<Zone>> zoneGroups;
    private Map<String, StyleRuleSet> annotations;
    private Map<String, List<ViewItem>> placesByFloor;
    List<String> ids;

    SelectionState(Place universe, List<Floor> floors, Map<String, List<Zone>> zoneMap, Map<String, StyleRuleSet> annotations, Map<String, List<ViewItem>> placeMap, List<String> ids) {
        this.venue = universe;
        this.floors = floors;
        this.zoneGroups = zoneMap;
        this.annotations = annotations;
        this.placesByFloor = placeMap;
        this.ids = ids;
    }

    List<Floor> getFloors() {
        return floors;
    }

    void setFloors(List<Floor> floors) {
        this.floors = floors;
    }

    void setZoneGroups(Map<String, List<Zone>> zoneGroups) {
        this.zoneGroups = zoneGroups;
    }

    boolean selectFloor(Floor floor) {
        // Null clears the floor; any other floor is accepted only if ListUtils.containsSameId
        // finds it in floors.
        if (floor == null || ListUtils.containsSameId(floor, this.floors)) {
            this.floor = floor;
            return true;
        } else {
            return false;
        }
    }

    boolean selectZoom(Double zoom) {
        // The zoom is checked against the zones of the selected floor, which defaults to the first
        // floor. The method returns true only when the stored value actually changes, so
        // reselecting the same zoom returns false.
        if (zoom == null || ListUtils.containsValue(zoom, getZonesForFloor())) {
            if (zoom == null ? this.zoom == null : zoom.equals(this.zoom)) {
                return false;
            }
            this.zoom = zoom;
            return true;
        } else {
            return false;
        }
    }

    boolean selectLocale(String locale) {
        if (ListUtils.containsString(locale, this.venue.getLocales())) {
            this.locale = locale;
            return true;
        } else {
            return false;
        }
    }

    public StyleRuleSet getAnnotation(String environment) {
        return annotations.get(environment);
    }

    List<ViewItem> getPlaces() {
        if (floor == null) {
            return new ArrayList<ViewItem>();
        }
        // This can return null when the map has no entry for the floor id; the empty list is
        // returned only for an unset floor.
        return placesByFloor.get(floor.getId());
    }

    public void setPlacesByFloor(Map<String, List<ViewItem>> placesByFloor) {
        this.placesByFloor = placesByFloor;
    }

    Zone getSelectedZone() {
        // The floor field is read directly, so a floor must already be set, for example by
        // getSelectedFloor. A null zoom is resolved here and stored as a side effect.
        if (zoom == null) {
            Zone selectedZone = null;
            List<Zone> zones = zoneGroups.get(floor.getId());
            if (zones != null) {
                for (Zone zone : zones) {
                    // There is no break, so the last zone matching the venue's default value wins.
                    if (zone.getValue().equals(venue.getDefaultZoneValue())) {
                        selectedZone = zone;
                    }
                }
            }
            if (selectedZone == null) {
                selectedZone = ListUtils.findLastWithValue(zoneGroups.get(floor.getId()));
            }
            if (selectedZone != null) {
                zoom = selectedZone.getValue();
            }
        }
        List<Zone> zones = zoneGroups.get(floor.getId());
        if (zones == null) {
            return new Zone(0.0, "Default");
        }
        for (Zone zone : zones) {
            if (zone.getValue().equals(zoom)) {
                return zone;
            }
        }
        // A zero-valued "Default" zone is returned when the floor has no zones or none matches the
        // zoom.
        return new Zone(0.0, "Default");
    }

    List<Zone> getZonesForFloor() {
        return this.zoneGroups.get(getSelectedFloor().getId());
    }

    String getLocale() {
        if (locale == null) {
            // The default locale is stored on first read and reused after that.
            locale = venue.getDefaultLocale();
        }
        return locale;
    }

    Floor getSelectedFloor() {
        if (floor == null) {
            // This requires a non-empty floors list.
            floor = floors.get(0);
        }
        if (floor.getName().length() == 0) {
            // A floor with an empty name is swapped for the equal element held in floors.
            floor = floors.get(floors.indexOf(floor));
        }
        return floor;
    }

    public List<String> getIds() {
        return ids;
    }

    Place getVenue() {
        return venue;
    }
}
