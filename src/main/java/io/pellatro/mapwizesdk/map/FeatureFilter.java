/*
 * Chooses which non-point map feature should be selected for a given geographic point, working off
 * the calling thread, and reports the chosen feature's "_id" only when the selection changes.
 * filterAsync cancels any pending run and submits a FilterTask to a single-thread executor, so
 * tasks never overlap and selectedFeature is only touched on that one thread. Each task drops
 * point features and features not yet shown at the current zoom, and keeps the current selection
 * if it still contains the point. Otherwise it prefers the first feature containing the point,
 * then the first feature intersecting the visible bounds, and otherwise clears the selection.
 */
package io.pellatro.mapwizesdk.map;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import geometry.GeometryUtils;

import io.pellatro.mapwizesdk.api.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

class FeatureFilter {

    /**
     * This holds the last feature reported to the callback, and its "_id" is compared to suppress
     * repeat callbacks.
     */
    private Feature selectedFeature;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Future pendingTask;

    interface Callback {
        void onResult(String id);
    }

    /**
     * Only the outer ring (index 0) of the polygon is used, so any holes are ignored.
     */
    private List<LatLng> toLatLngs(Polygon polygon) {
        List<Point> positions = polygon.coordinates().get(0);
        List<LatLng> latLngs = new ArrayList<>();
        for(Point position : positions) {
            latLngs.add(new LatLng(position.latitude(), position.longitude()));
        }
        return latLngs;
    }

    private static boolean sameId(Feature a, Feature b) {
        String idA = a.getStringProperty("_id");
        String idB = b.getStringProperty("_id");
        // Two features that both lack an "_id" count as the same.
        return idA == null ? idB == null : idA.equals(idB);
    }

    void filterAsync(FeatureCollection features, LatLngBounds visibleBounds, GeoPoint filter, Double zoom, Callback callback) {
        if (pendingTask != null) {
            // cancel(true) interrupts a running task, and FilterTask checks the interrupt flag
            // between stages, so a superseded run stops at its next check without calling back.
            pendingTask.cancel(true);
        }

        pendingTask = executor.submit(new FilterTask(features, visibleBounds, filter, zoom, callback));
    }

    class FilterTask implements Runnable {

        FeatureCollection features;
        LatLngBounds visibleBounds;
        GeoPoint filter;
        Callback callback;
        Double zoom;

        FilterTask(FeatureCollection features, LatLngBounds visibleBounds, GeoPoint filter, Double zoom, Callback callback) {
            this.features = features;
            this.visibleBounds = visibleBounds;
            this.filter = filter;
            this.zoom = zoom;
            this.callback = callback;
        }

        @Override
        public void run() {
            List<Feature> selectableFeatures = new ArrayList<>();

            for (int i = 0 ; i < features.features().size() ; i++) {
                Feature feature = features.features().get(i);

                if (feature.geometry() instanceof Point) {
                    continue;
                }
                // Skip features that are not yet shown at the current zoom
                if ((feature.hasNonNullValueForProperty("entering-zoom") && feature.getNumberProperty("entering-zoom").doubleValue() >= this.zoom) || (!feature.hasNonNullValueForProperty("entering-zoom") && this.zoom < 15) ) {
                    // With entering-zoom 17, a zoom of exactly 17 is still skipped because the
                    // test is >=, while 17.2 passes. Features without the property need a zoom of
                    // at least 15.
                    continue;
                }
                selectableFeatures.add(feature);
            }

            if (selectableFeatures.size() == 0) {
                // With nothing selectable, the selection is cleared, and the callback fires with
                // null only if something was selected before.
                if (selectedFeature != null) {
                    selectedFeature = null;
                    callback.onResult(null);
                }
                return;
            }

            if (Thread.currentThread().isInterrupted()) return;

            if (selectedFeature != null) {
                // Check if selected feature is still in selectable features
                boolean found = false;
                for (Feature feature : selectableFeatures) {
                    // A match here needs both features to have a non-null "_id", unlike sameId, so
                    // a selection without an id is never treated as still selectable.
                    if (selectedFeature.hasNonNullValueForProperty("_id") && feature.hasNonNullValueForProperty("_id") && selectedFeature.getStringProperty("_id").equals(feature.getStringProperty("_id"))) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    Polygon polygon = (Polygon) selectedFeature.geometry();
                    List<LatLng> latLngs = toLatLngs(polygon);
                    // The current selection is kept, with no callback, while the point lies inside
                    // its outer ring, even if another feature also contains the point.
                    if (GeometryUtils.isPointInPolygon(filter, latLngs)) {
                        return;
                    }
                }
            }

            if (Thread.currentThread().isInterrupted()) return;

            List<Feature> featuresInView = new ArrayList<>();
            List<Feature> featuresMatching = new ArrayList<>();

            for (int i = 0 ; i < selectableFeatures.size() ; i++) {
                Feature feature = selectableFeatures.get(i);
                if (feature.geometry() instanceof Point)  {
                    continue;
                }
                Polygon polygon = (Polygon) feature.geometry();
                if (polygon == null) {
                    // A feature whose geometry is null ends the whole run with no callback and
                    // leaves the selection unchanged.
                    return;
                }

                if (Thread.currentThread().isInterrupted()) return;

                List<LatLng> latLngs = new ArrayList<>();
                List<Point> positions = polygon.coordinates().get(0);
                for (Point position : positions) {
                    latLngs.add(new LatLng(position.latitude(), position.longitude()));
                }
                LatLngBounds bounds = new LatLngBounds.Builder().includes(latLngs).build();
                // This is the bounding box of the outer ring, and any overlap with the visible
                // bounds counts as in view.
                if (visibleBounds.intersect(bounds) != null) {
                    featuresInView.add(feature);
                }
                List<LatLng> polygonLatLngs = toLatLngs(polygon);

                if (GeometryUtils.isPointInPolygon(filter, polygonLatLngs)) {
                    featuresMatching.add(feature);
                }
            }

            if (Thread.currentThread().isInterrupted()) return;

            // For example, three features in view with none containing the point selects the first
            // one in view. If any feature contains the point, the next branch picks the first
            // containing feature, whether or not it is in view.
            if (featuresInView.size() > 0 && featuresMatching.size() == 0) {
                if (selectedFeature == null || !sameId(selectedFeature, featuresInView.get(0))) {
                    selectedFeature = featuresInView.get(0);
                    // The callback runs on the executor thread, not the caller's thread.
                    callback.onResult(selectedFeature.getStringProperty("_id"));
                }
                return;
            }

            if (featuresMatching.size() > 0) {
                if (selectedFeature == null || !sameId(selectedFeature, featuresMatching.get(0))) {
                    selectedFeature = featuresMatching.get(0);
                    callback.onResult(selectedFeature.getStringProperty("_id"));
                }
                return;
            }

            // This is reached only when no feature is in view and none contains the point.
            if (selectedFeature != null) {
                selectedFeature = null;
                callback.onResult(null);
            }
        }
    }
}
