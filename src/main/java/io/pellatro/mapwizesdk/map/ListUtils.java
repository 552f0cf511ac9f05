package io.pellatro.mapwizesdk.map;

import io.pellatro.mapwizesdk.api.Floor;
import io.pellatro.mapwizesdk.api.Zone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ListUtils {
        /**
         * After the reverse, index size-1 is the original first element, so this scans the
         * original list front to back. It returns the first zone with value >= 0, or the
         * original first zone if all are negative. For example, [-1, 2, 3] gives 2 and [-1, -2]
         * gives -1. It returns null for a null or empty list.
         */
        static Zone findLastWithValue(List<Zone> venues) {
        if (venues == null) {
            return null;
        }
        List<Zone> copy = new ArrayList<>(venues);
        Collections.reverse(copy);
        if (copy.size() > 0) {
            Zone venue = copy.get(copy.size() - 1);
            int index = 2;
            while (venue.getValue() < 0) {
                if (index > copy.size()) {
                    return copy.get(copy.size() - 1);
                }
                venue = copy.get(copy.size() - index);
                index++;
            }
            return venue;
        }
        return null;
    }

    /**
     * Matches on id only; floor.getId() must not be null.
     */
    static boolean containsSameId(Floor floor, List<Floor> l) {
        for (Floor e : l) {
            if (floor.getId().equals(e.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null value never matches.
     */
    static boolean containsValue(final Double value, final List<Zone> l) {
        if (value == null) {
            return false;
        }
        for (Zone e : l) {
            if (value.equals(e.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * value must not be null.
     */
    static boolean containsString(final String value, final List<String> l) {
        for (String e : l) {
            if (value.equals(e)) {
                return true;
            }
        }
        return false;
    }
}
