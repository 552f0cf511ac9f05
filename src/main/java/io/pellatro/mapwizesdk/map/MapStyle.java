/*
 * Turns plain source and layer descriptions into Mapbox style objects. Callers fill a
 * MapStyleBuilder with SourceSpec and LayerSpec values, and build() walks each list in order. It
 * creates a RasterSource or GeoJsonSource per source spec, one raster layer per raster spec, and a
 * fill, fill-extrusion and line layer per fill spec, then wraps both lists in a MapStyle.
 * getSharedSourceIds compares two built styles by source id. Specs of any other implementing type
 * match no branch in build() and are skipped.
 */
package io.pellatro.mapwizesdk.map;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.style.sources.TileSet;

import java.util.ArrayList;
import java.util.List;

class MapStyle {

    /**
     * Both are marker interfaces with no methods, because build() dispatches on the concrete class
     * with instanceof; a new spec class needs its own branch there or it produces nothing.
     */
    interface SourceSpec {}
    interface LayerSpec {}

    /**
     * One fill spec yields three layers on the same source: fillColor colours both the flat fill
     * and the extrusion, while lineColor and lineWidth style the outline.
     */
    static class FillLayerSpec implements LayerSpec {
        Expression fillColor;
        Expression fillOpacity;
        Expression lineColor;
        Expression lineWidth;
        String sourceId;
        /**
         * Boxed so null can mean "not set": build() calls setMinZoom or setMaxZoom only for
         * non-null values, leaving the layer's default range otherwise.
         */
        Float minZoom;
        Float maxZoom;

        FillLayerSpec(Expression fillColor, Expression fillOpacity, Expression lineColor, Expression lineWidth, String sourceId, Float minZoom, Float maxZoom) {
            this.fillColor = fillColor;
            this.fillOpacity = fillOpacity;
            this.lineColor = lineColor;
            this.lineWidth = lineWidth;
            this.sourceId = sourceId;
            this.minZoom = minZoom;
            this.maxZoom = maxZoom;
        }
    }

    static class GeoJsonSourceSpec implements SourceSpec {
        String sourceId;
        String url;

        /**
         * The url is handed unchanged to the GeoJsonSource constructor in build().
         */
        GeoJsonSourceSpec(String sourceId, String url) {
            this.sourceId = sourceId;
            this.url = url;
        }
    }

    static class RasterSourceSpec implements SourceSpec {
        String sourceId;
        TileSet tileSet;
        int tileSize;

        RasterSourceSpec(String sourceId, TileSet tileSet, int tileSize) {
            this.sourceId = sourceId;
            this.tileSet = tileSet;
            this.tileSize = tileSize;
        }
    }

    /**
     * No styling fields: the raster layer built from this spec differs from the defaults only in
     * its zoom range.
     */
    static class RasterLayerSpec implements LayerSpec {
        String sourceId;
        Float minZoom;
        Float maxZoom;

        RasterLayerSpec(String sourceId, Float minZoom, Float maxZoom) {
            this.sourceId = sourceId;
            this.minZoom = minZoom;
            this.maxZoom = maxZoom;
        }
    }

    List<Source> sources;
    List<Layer> layers;

    public MapStyle(List<Source> sources, List<Layer> layers) {
        this.sources = sources;
        this.layers = layers;
    }

    /**
     * Returns the ids of a's sources that also occur in b, in a's order, or an empty list if
     * either style is null. Example: a has sources [base, floors] and b has [floors, pois], so the
     * result is [floors]. Ids are compared with equals, and a duplicated id in a is added once per
     * occurrence.
     */
    static List<String> getSharedSourceIds(MapStyle a, MapStyle b) {
        List<String> ret = new ArrayList<>();
        if (a != null && b != null) {
            for (Source aSource : a.sources) {
                boolean shared = false;
                for (Source bSource : b.sources) {
                    if (aSource.getId().equals(bSource.getId())) {
                        shared = true;
                    }
                }
                if (shared) {
                    ret.add(aSource.getId());
                }
            }
        }
        return ret;
    }

    static class MapStyleBuilder {

        List<SourceSpec> sourceSpecs;
        List<LayerSpec> layerSpecs;

        public MapStyleBuilder(List<SourceSpec> sourceSpecs, List<LayerSpec> layerSpecs) {
            this.sourceSpecs = sourceSpecs;
            this.layerSpecs = layerSpecs;
        }

        /**
         * Sources come out in source-spec order and layers in layer-spec order, with each fill
         * spec adding its layers as fill, then fill-extrusion, then line.
         */
        MapStyle build() {
            List<Source> sources = new ArrayList<>();
            List<Layer> layers = new ArrayList<>();

            for (SourceSpec sourceSpec : sourceSpecs) {
                if (sourceSpec instanceof RasterSourceSpec) {
                    RasterSourceSpec rasterSourceSpec = (RasterSourceSpec) sourceSpec;
                    sources.add(new RasterSource(rasterSourceSpec.sourceId, rasterSourceSpec.tileSet, rasterSourceSpec.tileSize));
                } else if (sourceSpec instanceof GeoJsonSourceSpec) {
                    GeoJsonSourceSpec geoJsonSourceSpec = (GeoJsonSourceSpec) sourceSpec;
                    sources.add(new GeoJsonSource(geoJsonSourceSpec.sourceId, geoJsonSourceSpec.url));
                }
            }

            for (LayerSpec layerSpec : layerSpecs) {
                if (layerSpec instanceof RasterLayerSpec) {
                    RasterLayerSpec rasterLayerSpec = (RasterLayerSpec) layerSpec;
                    // The layer id is the source id itself, so two raster specs naming one source
                    // give two layers with the same id.
                    Layer layer = new RasterLayer(rasterLayerSpec.sourceId, rasterLayerSpec.sourceId);
                    if (rasterLayerSpec.minZoom != null) {
                        layer.setMinZoom(rasterLayerSpec.minZoom);
                    }
                    if (rasterLayerSpec.maxZoom != null) {
                        layer.setMaxZoom(rasterLayerSpec.maxZoom);
                    }
                    layers.add(layer);

                } else if (layerSpec instanceof FillLayerSpec){
                    FillLayerSpec fillLayerSpec = (FillLayerSpec) layerSpec;
                    // The prefixes keep the three layer ids from one fill spec distinct; sourceId
                    // "floors" gives "fill-floors", "fillExtrusion-floors" and "line-floors".
                    Layer layer = new FillLayer("fill-" + fillLayerSpec.sourceId, fillLayerSpec.sourceId);
                    ((FillLayer)layer).setProperties(
                            com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillColor(fillLayerSpec.fillColor),
                            com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillOpacity(fillLayerSpec.fillOpacity)
                    );
                    if (fillLayerSpec.minZoom != null) {
                        layer.setMinZoom(fillLayerSpec.minZoom);
                    }
                    if (fillLayerSpec.maxZoom != null) {
                        layer.setMaxZoom(fillLayerSpec.maxZoom);
                    }
                    layers.add(layer);



                    FillExtrusionLayer fillExtrusionLayer = new FillExtrusionLayer("fillExtrusion-" + fillLayerSpec.sourceId, fillLayerSpec.sourceId);
                    // Only features with a "height" property are extruded, and that same property
                    // supplies the extrusion height; opacity is fixed at 1 rather than taken from
                    // fillOpacity.
                    fillExtrusionLayer.setFilter(Expression.has("height"));

                    fillExtrusionLayer.setProperties(
                            com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillExtrusionColor(fillLayerSpec.fillColor),
                            com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillExtrusionOpacity(1f),
                            com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillExtrusionHeight(Expression.get("height"))
                    );
                    if (fillLayerSpec.minZoom != null) {
                        fillExtrusionLayer.setMinZoom(fillLayerSpec.minZoom);
                    }
                    if (fillLayerSpec.maxZoom != null) {
                        fillExtrusionLayer.setMaxZoom(fillLayerSpec.maxZoom);
                    }
                    layers.add(fillExtrusionLayer);



                    // Reusing the local variable is harmless because the fill layer was already
                    // added to the list, which keeps its own reference.
                    layer = new LineLayer("line-" + fillLayerSpec.sourceId, fillLayerSpec.sourceId);
                    ((LineLayer)layer).setProperties(
                            com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor(fillLayerSpec.lineColor),
                            com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth(fillLayerSpec.lineWidth)
                    );
                    if (fillLayerSpec.minZoom != null) {
                        layer.setMinZoom(fillLayerSpec.minZoom);
                    }
                    if (fillLayerSpec.maxZoom != null) {
                        layer.setMaxZoom(fillLayerSpec.maxZoom);
                    }
                    layers.add(layer);
                }
            }

            return new MapStyle(sources, layers);
        }
    }
}
