package io.pellatro.mapwizesdk.api;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/**
 * A layer of a venue's map as the API gives it: raster tiles ("Tiles") or shapes ("GeoJSON") with
 * the style rules that colour them by class.
 */
public class MapSource {
    private String id;
    private String type;
    private String data;
    private StyleRuleSet styleRuleSet;
    private String tileUrl;
    private LatLngBounds bounds;
    private Integer tileMinZoom;
    private Integer tileMaxZoom;
    private Float minZoom;
    private Float maxZoom;

    public String getId() {
        return id;
    }

    /** "Tiles" or "GeoJSON". */
    public String getType() {
        return type;
    }

    /** The GeoJSON of a "GeoJSON" layer. */
    public String getData() {
        return data;
    }

    public StyleRuleSet getStyleRuleSet() {
        return styleRuleSet;
    }

    /** The tile URL template ({z}/{x}/{y}) of a "Tiles" layer. */
    public String getTileUrl() {
        return tileUrl;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public Number getTileMinZoom() {
        return tileMinZoom;
    }

    public Number getTileMaxZoom() {
        return tileMaxZoom;
    }

    public Float getMinZoom() {
        return minZoom;
    }

    public Float getMaxZoom() {
        return maxZoom;
    }
}
