package geometry;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

import io.pellatro.mapwizesdk.api.GeoPoint;

/**
 * Plane geometry on latitude and longitude, fine at the scale of a venue.
 */
public final class GeometryUtils {
    private GeometryUtils() {
    }

    /**
     * Ray casting: a point is inside when a ray from it crosses the ring's edges an odd number of
     * times. The ring may be closed (last point equal to the first) or not.
     */
    public static boolean isPointInPolygon(GeoPoint point, List<LatLng> ring) {
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            LatLng a = ring.get(i);
            LatLng b = ring.get(j);
            if ((a.getLatitude() > point.getLatitude()) != (b.getLatitude() > point.getLatitude())
                    && point.getLongitude() < (b.getLongitude() - a.getLongitude()) * (point.getLatitude() - a.getLatitude())
                    / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
                inside = !inside;
            }
        }
        return inside;
    }
}
