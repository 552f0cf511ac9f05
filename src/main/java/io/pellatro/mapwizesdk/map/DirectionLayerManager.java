package io.pellatro.mapwizesdk.map;

import android.graphics.Color;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.l_2;
import com.mapbox.mapboxsdk.maps.m_2;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import io.pellatro.mapwizesdk.api.RouteFeature;
import io.pellatro.mapwizesdk.api.GeoJsonConverter;

import java.util.List;

import org.json.JSONException;

/**
 * Draws the direction route as a solid line with a dashed line over it, plus a separate navigation
 * line. Each layer and its GeoJSON source share an id.
 */
class DirectionLayerManager {

    private GeoJsonSource navigationSource;
    private GeoJsonSource directionSource;
    private LineLayer navigationLayer;
    private LineLayer directionLayer;
    private LineLayer dashLayer;
    private MarkerStyle directionStyle;
    private MarkerStyle dashStyle;
    private MarkerStyle navigationStyle;
    private m_2 mapboxMap;

    /**
     * color goes through Color.parseColor, which throws IllegalArgumentException on a string it
     * cannot parse, and is also passed raw to the dash layer.
     */
    DirectionLayerManager(l_2 mapView, m_2 mapboxMap, String color) {
        this.mapboxMap = mapboxMap;
        directionSource = new GeoJsonSource("direction-line-layer");
        this.mapboxMap.w().g(directionSource);
        directionLayer = new LineLayer("direction-line-layer", "direction-line-layer");
        directionLayer.i(
                com.mapbox.mapboxsdk.style.layers.c_2.w(dc.b_2.a(Color.parseColor(color))),
                com.mapbox.mapboxsdk.style.layers.c_2.F(6f),
                com.mapbox.mapboxsdk.style.layers.c_2.A("round"),
                com.mapbox.mapboxsdk.style.layers.c_2.v("round")
        );
        this.mapboxMap.w().f(directionLayer, "connector-plac-symbol-layer");

        // Takes its data from directionSource (source id "direction-line-layer"), so direction
        // updates move both the solid and the dashed line.
        dashLayer = new LineLayer("direction-dash-layer", "direction-line-layer");
        dashLayer.i(
                com.mapbox.mapboxsdk.style.layers.c_2.x(color),
                com.mapbox.mapboxsdk.style.layers.c_2.F(4f),
                com.mapbox.mapboxsdk.style.layers.c_2.A("round"),
                com.mapbox.mapboxsdk.style.layers.c_2.v("round"));
        this.mapboxMap.w().d(dashLayer, "direction-line-layer");

        navigationSource = new GeoJsonSource("navigation-layer");
        this.mapboxMap.w().g(navigationSource);
        navigationLayer = new LineLayer("navigation-layer", "navigation-layer");
        navigationLayer.i(
                com.mapbox.mapboxsdk.style.layers.c_2.x("white"),
                com.mapbox.mapboxsdk.style.layers.c_2.F(6f),
                com.mapbox.mapboxsdk.style.layers.c_2.A("round"),
                com.mapbox.mapboxsdk.style.layers.c_2.v("round")
        );
        this.mapboxMap.w().f(navigationLayer, "place-symbol-layer");

        // Runs after the initial properties are set, so these snapshots hold the constructor
        // values that applyStyle falls back to.
        directionStyle = createStyle(directionLayer);
        dashStyle = createStyle(dashLayer);
        navigationStyle = createStyle(navigationLayer);
    }

    /**
     * Each null field of style falls back to the same field of defaultStyle. A null style
     * reapplies every default, undoing earlier overrides.
     */
    private void applyStyle(MarkerStyle style, MarkerStyle defaultStyle, LineLayer styleLayer) {
        if (style != null) {
            styleLayer.i(
                    com.mapbox.mapboxsdk.style.layers.c_2.F(style.getWidth() != null?style.getWidth():defaultStyle.getWidth()),
                    com.mapbox.mapboxsdk.style.layers.c_2.x(style.getName() != null?style.getName():defaultStyle.getName()),
                    com.mapbox.mapboxsdk.style.layers.c_2.u(style.getOpacity() != null?style.getOpacity():defaultStyle.getOpacity()),
                    com.mapbox.mapboxsdk.style.layers.c_2.C(style.getHeight() != null?style.getHeight():defaultStyle.getHeight()),
                    com.mapbox.mapboxsdk.style.layers.c_2.B(style.getOffsetX() != null?style.getOffsetX():defaultStyle.getOffsetX()),
                    com.mapbox.mapboxsdk.style.layers.c_2.E(style.getOffsetY() != null?style.getOffsetY():defaultStyle.getOffsetY()),
                    com.mapbox.mapboxsdk.style.layers.c_2.A(style.getUrl() != null?style.getUrl():defaultStyle.getUrl()),
                    com.mapbox.mapboxsdk.style.layers.c_2.v(style.getText() != null?style.getText():defaultStyle.getText()),
                    com.mapbox.mapboxsdk.style.layers.c_2.z(style.getAnchor() != null?style.getAnchor():defaultStyle.getAnchor())
            );
        } else {
            styleLayer.i(
                    com.mapbox.mapboxsdk.style.layers.c_2.F(defaultStyle.getWidth()),
                    com.mapbox.mapboxsdk.style.layers.c_2.x(defaultStyle.getName()),
                    com.mapbox.mapboxsdk.style.layers.c_2.u(defaultStyle.getOpacity()),
                    com.mapbox.mapboxsdk.style.layers.c_2.C(defaultStyle.getHeight()),
                    com.mapbox.mapboxsdk.style.layers.c_2.B(defaultStyle.getOffsetX()),
                    com.mapbox.mapboxsdk.style.layers.c_2.E(defaultStyle.getOffsetY()),
                    com.mapbox.mapboxsdk.style.layers.c_2.A(defaultStyle.getUrl()),
                    com.mapbox.mapboxsdk.style.layers.c_2.v(defaultStyle.getText()),
                    com.mapbox.mapboxsdk.style.layers.c_2.z(defaultStyle.getAnchor())
            );
        }
    }

    /**
     * The casts assume each property value has the listed type. A mismatch throws
     * ClassCastException.
     */
    public MarkerStyle createStyle(LineLayer styleLayer) {
        return new MarkerStyle.MarkerStyleBuilder()
                .setOpacity((Float) styleLayer.r().b)
                .setName((String) styleLayer.l().b)
                .setWidth((Float) styleLayer.j().b)
                .setHeight((Float) styleLayer.p().b)
                .setOffsetX((Float) styleLayer.o().b)
                .setOffsetY((Float) styleLayer.q().b)
                .setUrl((String) styleLayer.n().b)
                .setText((String) styleLayer.k().b)
                .setAnchor((Float[]) styleLayer.m().b)
                .build();
    }

    /**
     * An empty FeatureCollection keeps the source and layer registered but leaves nothing to draw.
     */
    void clearNavigation() {
        this.navigationSource.c("{\"type\":\"FeatureCollection\", \"features\":[]}");
    }

    /**
     * Start style goes to the direction layer, end style to the dash layer, and route style to the
     * navigation layer. A null options object restores all three defaults.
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

    /**
     * On JSONException the trace is printed and the source keeps its previous data.
     */
    void setNavigationPath(List<List<LatLng>> path) {
        try {
            this.navigationSource.c(GeoJsonConverter.pathToGeoJson(path));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    void clearDirection() {
        this.directionSource.c("{\"type\":\"FeatureCollection\", \"features\":[]}");
    }

    /**
     * On JSONException the trace is printed and the direction line is left unchanged.
     */
    void setDirectionFeatures(List<RouteFeature> features) {
        try {
            this.directionSource.c(GeoJsonConverter.featuresToGeoJson(features).toString());
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
}
