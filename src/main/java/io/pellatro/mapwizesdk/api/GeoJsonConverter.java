package io.pellatro.mapwizesdk.api;

import com.mapbox.mapboxsdk.geometry.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Routes as GeoJSON for the map's line layers: each path or leg is a LineString feature.
 */
public final class GeoJsonConverter {
    private GeoJsonConverter() {
    }

    /** A FeatureCollection with one LineString per path. */
    public static String pathToGeoJson(List<List<LatLng>> paths) throws JSONException {
        JSONArray features = new JSONArray();
        for (List<LatLng> path : paths) {
            features.put(lineString(path, new JSONObject()));
        }
        return collection(features).toString();
    }

    /** A FeatureCollection with one LineString per leg, its floor as the "floor" property. */
    public static JSONObject featuresToGeoJson(List<RouteFeature> legs) throws JSONException {
        JSONArray features = new JSONArray();
        for (RouteFeature leg : legs) {
            JSONObject properties = new JSONObject();
            if (leg.getFloor() != null) {
                properties.put("floor", leg.getFloor().doubleValue());
            }
            features.put(lineString(leg.getPath(), properties));
        }
        return collection(features);
    }

    private static JSONObject lineString(List<LatLng> path, JSONObject properties) throws JSONException {
        JSONArray coordinates = new JSONArray();
        for (LatLng point : path) {
            // GeoJSON positions are longitude first.
            coordinates.put(new JSONArray().put(point.getLongitude()).put(point.getLatitude()));
        }
        return new JSONObject()
                .put("type", "Feature")
                .put("properties", properties)
                .put("geometry", new JSONObject().put("type", "LineString").put("coordinates", coordinates));
    }

    private static JSONObject collection(JSONArray features) throws JSONException {
        return new JSONObject().put("type", "FeatureCollection").put("features", features);
    }
}
