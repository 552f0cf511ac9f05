/*
 * Turns MapSource descriptions into source and layer specs for a MapStyle on a background thread.
 * loadLayers cancels any pending load and queues a LoadTask on a single-thread executor, so loads
 * run one at a time and a newer request supersedes an older one. The task builds a raster source
 * and layer for each "Tiles" entry and a GeoJSON source and fill layer for each "GeoJSON" entry.
 * It then passes both lists to the callback inside a MapStyle.MapStyleBuilder.
 */
package io.pellatro.mapwizesdk.map;

import android.content.Context;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.sources.TileSet;

import io.pellatro.mapwizesdk.api.MapSource;
import io.pellatro.mapwizesdk.api.StyleRule;
import io.pellatro.mapwizesdk.api.StyleRuleSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

class StyleSourceLoader {

    private Future pendingTask;
    private ExecutorService executor;
    private Context context;

    StyleSourceLoader(Context context) {
        this.context = context;
        executor = Executors.newSingleThreadExecutor();
    }


    private MapStyle.GeoJsonSourceSpec buildGeoJsonSource(MapSource layer) {
        return new MapStyle.GeoJsonSourceSpec(layer.getId(), layer.getData());
    }

    /**
     * Builds four match expressions on each feature's "class" property, one stop per rule keyed by
     * class name. Example: a rule for "room" with fill "#FF0000" and no stroke gives red fill at
     * the rule's opacity and a line of width 0; a class with no rule gets opaque green fill and a
     * 1 px green line.
     */
    private MapStyle.FillLayerSpec buildGeoJsonStyle(MapSource layer) {
        StyleRuleSet styleRuleSet = layer.getStyleRuleSet();
        Expression.Stop[] fillColorList = new Expression.Stop[styleRuleSet.getRules().size()];
        Expression.Stop[] opacityFillList = new Expression.Stop[styleRuleSet.getRules().size()];
        Expression.Stop[] lineColorList = new Expression.Stop[styleRuleSet.getRules().size()];
        Expression.Stop[] lineWidthList = new Expression.Stop[styleRuleSet.getRules().size()];
        int i = 0;

        for (StyleRule rule: styleRuleSet.getRules()) {
            // An empty fill color still needs a stop, so it becomes white at opacity 0, hiding the
            // fill instead of leaving the class to the green fallback.
            if (rule.getFillColor().length() > 0) {
                fillColorList[i] = Expression.stop(Expression.literal(rule.getClassName()), Expression.literal(rule.getFillColor()));
                opacityFillList[i] = Expression.stop(Expression.literal(rule.getClassName()), Expression.literal(rule.getFillOpacity()));
            } else {
                fillColorList[i] = Expression.stop(Expression.literal(rule.getClassName()), Expression.literal("#FFFFFF"));
                opacityFillList[i] = Expression.stop(Expression.literal(rule.getClassName()), Expression.literal(0f)); //We must have a fillColor
            }
            if (rule.getStrokeColor().length() > 0) { //If we have a stroke, set the stroke color, else hide it
                lineColorList[i] = Expression.stop(Expression.literal(rule.getClassName()), Expression.literal(rule.getStrokeColor()));
                lineWidthList[i] = Expression.stop(Expression.literal(rule.getClassName()), Expression.literal(rule.getStrokeWidth()));
            } else {
                lineColorList[i] = Expression.stop(Expression.literal(rule.getClassName()), Expression.literal("#FFFFFF"));
                lineWidthList[i] = Expression.stop(Expression.literal(rule.getClassName()), Expression.literal(0f));
            }
            i = i +1;
        }
        //Fallback color
        Expression fillColor = Expression.match(Expression.get("class"), Expression.color(0xFF00FF00), fillColorList);
        Expression opacity = Expression.match(Expression.get("class"), Expression.literal(1f), opacityFillList);
        Expression lineColor = Expression.match(Expression.get("class"), Expression.color(0xFF00FF00), lineColorList);
        Expression lineWidth = Expression.match(Expression.get("class"), Expression.literal(1f), lineWidthList);
        return new MapStyle.FillLayerSpec(fillColor,opacity,lineColor, lineWidth,layer.getId(), layer.getMinZoom(), layer.getMaxZoom());
    }

    private MapStyle.RasterSourceSpec buildTileSource(MapSource layer) {
        TileSet rasterSource;
        // Tiles downloaded for offline use take precedence over the remote tile url
        boolean existsOffline = new File(context.getFilesDir() + "/layers/" + layer.getId()).exists();
        if (existsOffline) {
            rasterSource = new TileSet("2.1.0", "file://" + context.getFilesDir() + "/layers/" + layer.getId() + "/{z}/{x}/{y}.png");
        } else {
            rasterSource = new TileSet("2.1.0", layer.getTileUrl());
        }
        float bottom = (float) layer.getBounds().getSouthWest().getLatitude();
        float top = (float) layer.getBounds().getNorthEast().getLatitude();
        float left = (float) layer.getBounds().getSouthWest().getLongitude();
        float right = (float) layer.getBounds().getNorthEast().getLongitude();
        // TileSet bounds are west, south, east, north, hence the southwest longitude and latitude
        // first.
        rasterSource.setBounds(left, bottom, right, top);
        // The tile zoom range limits which tile levels are requested, while the layer's min and
        // max zoom in buildTileStyle limit where it is drawn; the values are truncated to int.
        rasterSource.setMinZoom(layer.getTileMinZoom().intValue());
        rasterSource.setMaxZoom(layer.getTileMaxZoom().intValue());
        return new MapStyle.RasterSourceSpec(layer.getId(), rasterSource, 256);
    }

    private MapStyle.RasterLayerSpec buildTileStyle(MapSource layer) {
        return new MapStyle.RasterLayerSpec(layer.getId(), layer.getMinZoom(), layer.getMaxZoom());
    }

    void loadLayers(List<MapSource> layers, LayersCallback layersCallback) {
        if (pendingTask != null) {
            // A queued task then never runs; a running one sees the interrupt at its next
            // isCancelled check.
            pendingTask.cancel(true);
        }
        pendingTask = executor.submit(new LoadTask(layers, layersCallback));
    }

    class LoadTask implements Runnable {

        private List<MapSource> sources;
        LayersCallback callback;

        LoadTask(List<MapSource> layers, LayersCallback layersCallback) {
            this.sources = layers;
            this.callback = layersCallback;
        }

        /**
         * Cancellation relies on the interrupt flag that Future.cancel(true) sets, checked only
         * before and after the build loop.
         */
        private boolean isCancelled() {
            return Thread.currentThread().isInterrupted();
        }

        @Override
        public void run() {
            try {
                List mapboxSourceList = new ArrayList<>();
                List mapboxStyleList = new ArrayList<>();
                if (isCancelled()) return;
                for (MapSource layer : sources) {
                    try {
                        // Types are compared case-sensitively; any other type adds nothing.
                        if (layer.getType().equals("Tiles")) {
                            // Both specs are built before either is added, so if one throws,
                            // neither list grows and sources and styles stay paired by index.
                            Object source = buildTileSource(layer);
                            Object style = buildTileStyle(layer);
                            mapboxSourceList.add(source);
                            mapboxStyleList.add(style);
                        }
                        if (layer.getType().equals("GeoJSON")) {
                            Object source = buildGeoJsonSource(layer);
                            Object style = buildGeoJsonStyle(layer);
                            mapboxSourceList.add(source);
                            mapboxStyleList.add(style);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Drops the result if a newer load interrupted this one during the loop.
                if (isCancelled()) return;
                if (!isCancelled()) {
                    MapStyle.MapStyleBuilder mapStyleBuilder = new MapStyle.MapStyleBuilder(mapboxSourceList, mapboxStyleList);
                    // The callback runs on the executor thread, not the main thread.
                    callback.onLayersLoaded(mapStyleBuilder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    interface LayersCallback {
        void onLayersLoaded(MapStyle.MapStyleBuilder mapStyleBuilder);
    }
}
