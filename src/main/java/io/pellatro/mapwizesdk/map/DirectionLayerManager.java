/*
 * Draws route lines from two GeoJSON sources through three line layers: a direction line, a
 * thinner dash line stacked on it from the same source, and a separate navigation line. The
 * constructor adds everything to the map's current style and then snapshots each layer's
 * properties as its default MarkerStyle. updateStyles later overlays caller styles onto those
 * defaults. The setters replace a source's whole GeoJSON, and the clear methods swap in an empty
 * FeatureCollection.
 */
package io.pellatro.mapwizesdk.map;

import android.graphics.Color;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.utils.ColorUtils;

import io.pellatro.mapwizesdk.api.RouteFeature;
import io.pellatro.mapwizesdk.api.GeoJsonConverter;

import java.util.List;

import org.json.JSONException;

class DirectionLayerManager {

    private GeoJsonSource navigationSource;
    private GeoJsonSource directionSource;
    private LineLayer navigationLayer;
    private LineLayer directionLayer;
    private LineLayer dashLayer;
    /**
     * Defaults captured from each layer right after construction; applyStyle falls back to them
     * field by field.
     */
    private MarkerStyle directionStyle;
    private MarkerStyle dashStyle;
    private MarkerStyle navigationStyle;
    private MapboxMap mapboxMap;

    /**
     * mapboxMap must already have a style, since getStyle() is used at once; color must be a
     * string Color.parseColor accepts, such as "#3366FF", or an IllegalArgumentException is
     * thrown.
     */
    DirectionLayerManager(MapView mapView, MapboxMap mapboxMap, String color) {
        this.mapboxMap = mapboxMap;
        // The source and its layer share this id string; the dash layer also reads this source, so
        // both layers draw the same features.
        directionSource = new GeoJsonSource("direction-line-layer");
        this.mapboxMap.getStyle().addSource(directionSource);
        directionLayer = new LineLayer("direction-line-layer", "direction-line-layer");
        directionLayer.setProperties(
                PropertyFactory.lineColor(ColorUtils.colorToRgbaString(Color.parseColor(color))),
                PropertyFactory.lineWidth(6f),
                PropertyFactory.lineCap("round"),
                PropertyFactory.lineJoin("round")
        );
        this.mapboxMap.getStyle().addLayerBelow(directionLayer, "connector-plac-symbol-layer");

        // Drawn 2 px narrower directly above the direction line, so with differing colors the
        // lower line shows as a 1 px edge on each side.
        dashLayer = new LineLayer("direction-dash-layer", "direction-line-layer");
        dashLayer.setProperties(
                PropertyFactory.lineColor(color),
                PropertyFactory.lineWidth(4f),
                PropertyFactory.lineCap("round"),
                PropertyFactory.lineJoin("round"));
        this.mapboxMap.getStyle().addLayerAbove(dashLayer, "direction-line-layer");

        navigationSource = new GeoJsonSource("navigation-layer");
        this.mapboxMap.getStyle().addSource(navigationSource);
        navigationLayer = new LineLayer("navigation-layer", "navigation-layer");
        navigationLayer.setProperties(
                PropertyFactory.lineColor("white"),
                PropertyFactory.lineWidth(6f),
                PropertyFactory.lineCap("round"),
                PropertyFactory.lineJoin("round")
        );
        this.mapboxMap.getStyle().addLayerBelow(navigationLayer, "place-symbol-layer");

        // Must run after the setProperties calls above so the snapshots hold the constructed
        // width, color, cap and join.
        directionStyle = createStyle(directionLayer);
        dashStyle = createStyle(dashLayer);
        navigationStyle = createStyle(navigationLayer);
    }

    /**
     * Sets all nine line properties at once: each non-null field of style wins, else the matching
     * field of defaultStyle is used. Fields map as they stand: name to color, height to gap width,
     * offsetX to offset, offsetY to blur, url to cap, text to join, anchor to dash array. A null
     * style resets the layer to defaultStyle.
     */
    private void applyStyle(MarkerStyle style, MarkerStyle defaultStyle, LineLayer styleLayer) {
        if (style != null) {
            styleLayer.setProperties(
                    PropertyFactory.lineWidth(style.getWidth() != null?style.getWidth():defaultStyle.getWidth()),
                    PropertyFactory.lineColor(style.getName() != null?style.getName():defaultStyle.getName()),
                    PropertyFactory.lineOpacity(style.getOpacity() != null?style.getOpacity():defaultStyle.getOpacity()),
                    PropertyFactory.lineGapWidth(style.getHeight() != null?style.getHeight():defaultStyle.getHeight()),
                    PropertyFactory.lineOffset(style.getOffsetX() != null?style.getOffsetX():defaultStyle.getOffsetX()),
                    PropertyFactory.lineBlur(style.getOffsetY() != null?style.getOffsetY():defaultStyle.getOffsetY()),
                    PropertyFactory.lineCap(style.getUrl() != null?style.getUrl():defaultStyle.getUrl()),
                    PropertyFactory.lineJoin(style.getText() != null?style.getText():defaultStyle.getText()),
                    PropertyFactory.lineDasharray(style.getAnchor() != null?style.getAnchor():defaultStyle.getAnchor())
            );
        } else {
            styleLayer.setProperties(
                    PropertyFactory.lineWidth(defaultStyle.getWidth()),
                    PropertyFactory.lineColor(defaultStyle.getName()),
                    PropertyFactory.lineOpacity(defaultStyle.getOpacity()),
                    PropertyFactory.lineGapWidth(defaultStyle.getHeight()),
                    PropertyFactory.lineOffset(defaultStyle.getOffsetX()),
                    PropertyFactory.lineBlur(defaultStyle.getOffsetY()),
                    PropertyFactory.lineCap(defaultStyle.getUrl()),
                    PropertyFactory.lineJoin(defaultStyle.getText()),
                    PropertyFactory.lineDasharray(defaultStyle.getAnchor())
            );
        }
    }

    /**
     * Reads the layer's current values into a MarkerStyle with the same field mapping as
     * applyStyle, so applying the result reproduces the layer as read; each cast throws
     * ClassCastException if the value has another type.
     */
    public MarkerStyle createStyle(LineLayer styleLayer) {
        return new MarkerStyle.MarkerStyleBuilder()
                .setOpacity((Float) styleLayer.getLineOpacity().value)
                .setName((String) styleLayer.getLineColor().value)
                .setWidth((Float) styleLayer.getLineWidth().value)
                .setHeight((Float) styleLayer.getLineGapWidth().value)
                .setOffsetX((Float) styleLayer.getLineOffset().value)
                .setOffsetY((Float) styleLayer.getLineBlur().value)
                .setUrl((String) styleLayer.getLineCap().value)
                .setText((String) styleLayer.getLineJoin().value)
                .setAnchor((Float[]) styleLayer.getLineDasharray().value)
                .build();
    }

    void clearNavigation() {
        this.navigationSource.setGeoJson("{\"type\":\"FeatureCollection\", \"features\":[]}");
    }

    /**
     * Null restores all three layers to their constructed look; otherwise the start style goes to
     * the direction line, the end style to the dash line and the route style to the navigation
     * line.
     */
    public void updateStyles(DirectionOptions directionOptions) {
        if (directionOptions == null) {
            applyStyle(null, directionStyle, directionLayer);
            applyStyle(null, dashStyle, dashLayer);
            applyStyle(null, navigationStyle, navigationLayer);
            return;
        }
        applyStyle(directionOptions.getStartStyle(), directionStyle, directionLayer);
        applyStyle(directionOptions.getEndStyle(), dashStyle, dashLayer);
        applyStyle(directionOptions.getRouteStyle(), navigationStyle, navigationLayer);
    }

    void setNavigationPath(List<List<LatLng>> path) {
        try {
            this.navigationSource.setGeoJson(GeoJsonConverter.pathToGeoJson(path));
        } catch (JSONException exception) {
            // On a conversion failure the error is only printed and the previous navigation data
            // stays on the map.
            exception.printStackTrace();
        }
    }

    void clearDirection() {
        this.directionSource.setGeoJson("{\"type\":\"FeatureCollection\", \"features\":[]}");
    }

    /**
     * Replacing the direction data also updates the dash layer, which shares this source.
     */
    void setDirectionFeatures(List<RouteFeature> features) {
        try {
            this.directionSource.setGeoJson(GeoJsonConverter.featuresToGeoJson(features).toString());
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
}
