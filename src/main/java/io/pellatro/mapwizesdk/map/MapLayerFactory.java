/*
 * Creates the GeoJSON sources and the layers that draw them, each added to the map's current style
 * as soon as it is made. Sources and layers are tied by fixed string ids, so a layer shows data
 * only once its named source has features; addMarkerLayer is the only layer method that creates
 * its own source. Text and icons come from each feature's title and icon properties, and colours
 * either per feature through CustomStyleFactory or from one app colour resource. The map's style
 * must already be loaded, since getStyle() is used directly.
 */
package io.pellatro.mapwizesdk.map;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import androidx.core.content.ContextCompat;

import com.dravono.apps.android.mining.R;

/**
 * The sources and layers the venue map draws into, added to the map's style in the order they are
 * called: venues and their levels, places with their titles and icons, points of interest,
 * labels, areas and markers. Per-venue layers show only that venue's features ("venueId").
 */
final class MapLayerFactory {
    private MapLayerFactory() {
    }

    /**
     * The new source is empty; nothing in the layers reading it is drawn until data is set on the
     * returned object.
     */
    private static GeoJsonSource addSource(MapboxMap map, String id) {
        GeoJsonSource source = new GeoJsonSource(id);
        map.getStyle().addSource(source);
        return source;
    }

    /**
     * Adds the layer above those already in the style, so call order sets drawing order; the
     * concrete type is returned so callers can keep it.
     */
    private static <T extends Layer> T addLayer(MapboxMap map, T layer) {
        map.getStyle().addLayer(layer);
        return layer;
    }

    /**
     * True only for features whose venueId property equals the given id; a feature without that
     * property is filtered out.
     */
    private static Expression ofVenue(String venueId) {
        return Expression.eq(Expression.get("venueId"), Expression.literal(venueId));
    }

    /**
     * Masks off the alpha byte and prints the rest as six hex digits: an opaque red 0xFFFF0000
     * becomes "#FF0000".
     */
    private static String mainColor(Context context) {
        return String.format("#%06X", ContextCompat.getColor(context, R.color.map_default_color) & 0xFFFFFF);
    }

    static GeoJsonSource addPlaceSource(MapboxMap map) {
        return addSource(map, "place-source");
    }

    static GeoJsonSource addLevelSource(MapboxMap map) {
        return addSource(map, "level-source");
    }

    static GeoJsonSource addPoiSource(MapboxMap map) {
        return addSource(map, "poi-source");
    }

    static GeoJsonSource addLabelSource(MapboxMap map) {
        return addSource(map, "label-source");
    }

    static GeoJsonSource addAreaSource(MapboxMap map) {
        return addSource(map, "area-source");
    }

    static SymbolLayer addPlaceTitleLayer(Context context, MapboxMap map) {
        return addLayer(map, new SymbolLayer("place-title-layer", "place-source").withProperties(
                PropertyFactory.textField(Expression.get("title")),
                PropertyFactory.textSize(12f),
                PropertyFactory.textColor(mainColor(context))));
    }

    static SymbolLayer addVenueTitleLayer(Context context, MapboxMap map) {
        return addLayer(map, new SymbolLayer("venue-title-layer", "level-source").withProperties(
                PropertyFactory.textField(Expression.get("title")),
                PropertyFactory.textSize(14f),
                PropertyFactory.textColor(mainColor(context))));
    }

    /**
     * Venue fill and level outline both read level-source, the fill at 0.3 opacity so features
     * under it stay visible.
     */
    static void addVenueLayer(MapboxMap map) {
        addLayer(map, new FillLayer("venue-layer", "level-source").withProperties(
                PropertyFactory.fillColor(CustomStyleFactory.create("fillColor")),
                PropertyFactory.fillOpacity(0.3f)));
    }

    static void addPlaceLayer(MapboxMap map) {
        addLayer(map, new FillLayer("place-layer", "place-source").withProperties(
                PropertyFactory.fillColor(CustomStyleFactory.create("fillColor")),
                PropertyFactory.fillOpacity(0.6f)));
    }

    static void addLevelLayer(MapboxMap map) {
        addLayer(map, new LineLayer("level-layer", "level-source").withProperties(
                PropertyFactory.lineColor(CustomStyleFactory.create("strokeColor")),
                PropertyFactory.lineWidth(1f)));
    }

    /**
     * iconAllowOverlap keeps each icon drawn even where it collides with another symbol instead of
     * being dropped.
     */
    static void addPlaceSymbolLayer(MapboxMap map) {
        addLayer(map, new SymbolLayer("place-symbol-layer", "place-source").withProperties(
                PropertyFactory.iconImage(Expression.get("icon")),
                PropertyFactory.iconAllowOverlap(true)));
    }

    /**
     * The venue filter hides other venues' points that share poi-source; the same holds for the
     * label, area and marker layers below.
     */
    static void addPoiLayer(Context context, MapboxMap map, String venueId) {
        SymbolLayer layer = new SymbolLayer("poi-layer", "poi-source").withProperties(
                PropertyFactory.iconImage(Expression.get("icon")),
                PropertyFactory.textField(Expression.get("title")),
                PropertyFactory.textColor(mainColor(context)));
        layer.setFilter(ofVenue(venueId));
        addLayer(map, layer);
    }

    static void addLabelLayer(Context context, MapboxMap map, String venueId) {
        SymbolLayer layer = new SymbolLayer("label-layer", "label-source").withProperties(
                PropertyFactory.textField(Expression.get("title")),
                PropertyFactory.textColor(mainColor(context)));
        layer.setFilter(ofVenue(venueId));
        addLayer(map, layer);
    }

    static void addAreaLayer(Context context, MapboxMap map, String venueId) {
        FillLayer layer = new FillLayer("area-layer", "area-source").withProperties(
                PropertyFactory.fillColor(mainColor(context)),
                PropertyFactory.fillOpacity(0.2f));
        layer.setFilter(ofVenue(venueId));
        addLayer(map, layer);
    }

    /**
     * Adds marker-source first, then draws the fixed pellatro_default_marker_icon image at each
     * feature of that source belonging to the venue.
     */
    static void addMarkerLayer(MapboxMap map, String venueId) {
        addSource(map, "marker-source");
        SymbolLayer layer = new SymbolLayer("marker-layer", "marker-source").withProperties(
                PropertyFactory.iconImage("pellatro_default_marker_icon"),
                PropertyFactory.iconAllowOverlap(true));
        layer.setFilter(ofVenue(venueId));
        addLayer(map, layer);
    }
}
