package io.pellatro.mapwizesdk.api;

/**
 * How the shapes of one class are drawn; an empty colour draws no fill or no stroke.
 */
public class StyleRule {
    private String className;
    private String fillColor;
    private Float fillOpacity;
    private String strokeColor;
    private Float strokeWidth;

    public String getClassName() {
        return className;
    }

    public String getFillColor() {
        return fillColor;
    }

    public Float getFillOpacity() {
        return fillOpacity;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public Float getStrokeWidth() {
        return strokeWidth;
    }
}
