/*
 * Owns the Mapbox sources and layers for venue, place, level, POI, label, area and marker content,
 * and swaps marker styles with a cross-fade. The constructor creates the sources and layers
 * through MapLayerFactory, and the set*Data methods replace the GeoJSON of the matching source.
 * setMarkers hands marker sources to StyleSourceLoader; the resulting style builder is posted to
 * the main looper and applied by transitionLayers, which diffs the new MapStyle against
 * currentLayers. Raster layers fade in and out over half a second, while fill, extrusion and line
 * layers and GeoJSON sources are swapped at once.
 */
package io.pellatro.mapwizesdk.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import io.pellatro.mapwizesdk.api.MapSource;


import java.util.ArrayList;
import java.util.List;

class MapLayerManager {

    private MapboxMap mapboxMap;
    private GeoJsonSource levelSource;
    private GeoJsonSource placeSource;
    private SymbolLayer placeTitleLayer;
    private SymbolLayer venueTitleLayer;
    private StyleSourceLoader markerManager;
    private ValueAnimator fadeAnimator;
    private GeoJsonSource poiSource;
    /**
     * This is the style applied by the last transition, or null before the first one, and it
     * becomes the "before" side of the next diff.
     */
    private MapStyle currentLayers;
    String venueId;
    private GeoJsonSource labelSource;
    private GeoJsonSource areaSource;

    MapLayerManager(MapView mapView, MapboxMap mapboxMap, String venueId) {
        this.mapboxMap = mapboxMap;
        // The loader only receives the view's context; map style changes from its results are
        // applied in applyLayerChanges on the main thread.
        this.markerManager = new StyleSourceLoader(mapView.getContext());

        this.venueId = venueId;

        placeSource = MapLayerFactory.addPlaceSource(mapboxMap);
        placeTitleLayer = MapLayerFactory.addPlaceTitleLayer(mapView.getContext(), mapboxMap);

        levelSource = MapLayerFactory.addLevelSource(mapboxMap);
        venueTitleLayer = MapLayerFactory.addVenueTitleLayer(mapView.getContext(), mapboxMap);

        MapLayerFactory.addVenueLayer(mapboxMap);
        MapLayerFactory.addPlaceLayer(mapboxMap);
        MapLayerFactory.addLevelLayer(mapboxMap);
        MapLayerFactory.addPlaceSymbolLayer(mapboxMap);
        poiSource = MapLayerFactory.addPoiSource(mapboxMap);
        labelSource = MapLayerFactory.addLabelSource(mapboxMap);
        areaSource = MapLayerFactory.addAreaSource(mapboxMap);

        MapLayerFactory.addPoiLayer(mapView.getContext(), mapboxMap, this.venueId);
        MapLayerFactory.addLabelLayer(mapView.getContext(), mapboxMap, this.venueId);
        MapLayerFactory.addAreaLayer(mapView.getContext(), mapboxMap, this.venueId);
        MapLayerFactory.addMarkerLayer(mapboxMap, this.venueId);
    }

    void setPlaceData(FeatureCollection data) {
        placeSource.setGeoJson(data);
    }

    void setLevelData(FeatureCollection data) {
        levelSource.setGeoJson(data);
    }

    void setPoiData(FeatureCollection data) {
        poiSource.setGeoJson(data);
    }

    void setAreaData(FeatureCollection data) {
        areaSource.setGeoJson(data);
    }

    void setTitleLanguage(String language) {
        // The text falls back from the LocalizedKeyFactory key to "title_" plus the language, then
        // to plain "title". With "fr", a feature lacking the first key but having "title_fr" shows
        // that value; otherwise it shows its "title".
        String title = "title";
        // Titles are only shown where "title-display" is set
        venueTitleLayer.setProperties(PropertyFactory.textField(Expression.switchCase(
                Expression.toBool(CustomStyleFactory.create("title-display")),
                Expression.coalesce(Expression.get(LocalizedKeyFactory.create("title_")),
                        Expression.get("title_" + language), Expression.get(title)),
                Expression.literal(""))));
    }

    void setPlaceTitleLanguage(String language) {
        String title = "title";
        // This uses the same fallback chain as the venue titles but has no "title-display"
        // condition.
        placeTitleLayer.setProperties(PropertyFactory.textField(Expression.coalesce(
                Expression.get(LocalizedKeyFactory.create("title_")),
                Expression.get("title_" + language), Expression.get(title))));
    }

    void setMarkers(List<MapSource> sources) {
        // loadLayers completes through runOnMainThread, so the style switch happens on the main
        // looper whichever thread the loader calls back on.
        markerManager.loadLayers(sources, this::runOnMainThread);
    }

    void clearPlaces() {
        // Only the level source is emptied here; placeSource keeps its data.
        levelSource.setGeoJson("{\"type\":\"FeatureCollection\", \"features\":[]}");
    }

    void clear() {
        // An empty source list is run through the marker pipeline, so the next transition diffs
        // the current style against a style built from no sources.
        setMarkers(new ArrayList<>());
    }

    private void runOnMainThread(MapStyle.MapStyleBuilder style) {
        // Each change is posted to the main looper, so successive marker updates are applied in
        // the order they were posted.
        new Handler(Looper.getMainLooper()).post(() -> applyLayerChanges(style));
    }

    private void transitionLayers(MapStyle before, MapStyle after) {
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            // Cancelling also fires onAnimationEnd for the previous run. That snaps its fade-in
            // layers to full opacity and removes its fade-out layers and sources before this diff
            // begins.
            fadeAnimator.cancel();
        }

        List<String> sharedSourceIds = MapStyle.getSharedSourceIds(before, after);

        final List<RasterLayer> fadeOutLayers = new ArrayList<>();
        final List<RasterSource> fadeOutSources = new ArrayList<>();
        final List<RasterLayer> fadeInLayers = new ArrayList<>();

        if (before != null) {
            for (Layer layer : before.layers) {
                // Layer ids are mapped to source ids by stripping "fill-", "fillExtrusion-" and
                // "line-", so "fill-abc" is kept when "abc" is shared by both styles. When after
                // is null, every old layer is dropped.
                if (after != null && sharedSourceIds.contains(layer.getId().replace("fill-", "").replace("fillExtrusion-", "").replace("line-", ""))) {
                    continue;
                }
                if (layer instanceof RasterLayer) {
                    // Old raster layers stay on the map until the fade ends, so they can fade out.
                    fadeOutLayers.add((RasterLayer)layer);
                }

                if (layer instanceof FillLayer || layer instanceof FillExtrusionLayer || layer instanceof LineLayer) {
                    mapboxMap.getStyle().removeLayer(layer.getId());
                }
            }
            for (Source source : before.sources) {
                if (after != null && sharedSourceIds.contains(source.getId())) {
                    continue;
                }
                if (source instanceof RasterSource) {
                    fadeOutSources.add((RasterSource)source);
                }
                if (source instanceof GeoJsonSource) {
                    // GeoJSON sources are removed at once, after their old layers were removed
                    // above. Raster sources wait for the animation end, where their layers are
                    // removed first.
                    mapboxMap.getStyle().removeSource(source.getId());
                }
            }
        }

        if (after != null) {
            for (Source source : after.sources) {
                // On the first transition before is null, so every source is added without the
                // existence check.
                if (before != null && mapboxMap.getStyle().getSource(source.getId()) != null) {
                    continue;
                }
                mapboxMap.getStyle().addSource(source);
            }

            for (Layer layer : after.layers) {
                if (before != null && mapboxMap.getStyle().getLayer(layer.getId()) != null) {
                    continue;
                }
                if (layer instanceof RasterLayer) {
                    fadeInLayers.add((RasterLayer) layer);
                    layer.setProperties(PropertyFactory.rasterOpacity(0.0f));
                    // New raster layers start transparent below "venue-layer" and are then faded
                    // in. Layer types other than raster, fill, line and fill-extrusion are not
                    // added.
                    mapboxMap.getStyle().addLayerBelow(layer, "venue-layer");
                }
                if (layer instanceof FillLayer || layer instanceof LineLayer) {
                    mapboxMap.getStyle().addLayerBelow(layer, "venue-layer");
                }
                if (layer instanceof FillExtrusionLayer) {
                    // Extrusions are placed below "place-symbol-layer" rather than "venue-layer".
                    mapboxMap.getStyle().addLayerBelow(layer, "place-symbol-layer");
                }
            }
        }

        fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeAnimator.setDuration(500);
        fadeAnimator.addUpdateListener(animation -> updateAnimation(fadeInLayers, fadeOutLayers, animation));
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (RasterLayer layer : fadeInLayers) {
                    // Full opacity is set explicitly at the end, so a cancelled fade still leaves
                    // its new layers fully visible.
                    layer.setProperties(PropertyFactory.rasterOpacity(1.0f));
                }
                for (RasterLayer layer : fadeOutLayers) {
                    mapboxMap.getStyle().removeLayer(layer.getId());
                }
                for (RasterSource source : fadeOutSources) {
                    mapboxMap.getStyle().removeSource(source.getId());
                }
            }
        });
        fadeAnimator.start();
        // currentLayers is updated when the fade starts, not when it ends, so a transition started
        // mid-fade diffs against this target style.
        currentLayers = after;
    }

    private static void updateAnimation(List<RasterLayer> fadeInLayers, List<RasterLayer> fadeOutLayers, ValueAnimator animation) {
        float animatedValue = ((Float) animation.getAnimatedValue()).floatValue();
        // At an animated value of 0.3, the new rasters are at opacity 0.3 and the old ones at 0.7.
        float inverseValue = 1.0f - animatedValue;
        for (RasterLayer layer : fadeInLayers) {
            layer.setProperties(PropertyFactory.rasterOpacity(animatedValue));
        }
        for (RasterLayer layer : fadeOutLayers) {
            layer.setProperties(PropertyFactory.rasterOpacity(inverseValue));
        }
    }

    private void applyLayerChanges(MapStyle.MapStyleBuilder layerBuilder) {
        MapStyle oldStyle = currentLayers;
        // On the first call the old style is null, so nothing is removed.
        MapStyle newStyle = layerBuilder.build();
        transitionLayers(oldStyle, newStyle);
    }

    public void setLabelData(FeatureCollection data) {
        labelSource.setGeoJson(data);
    }
}
