package io.pellatro.mapwizesdk.map;

/**
 * Immutable marker style. Every field the builder leaves unset is null, so readers must treat null
 * as "not specified".
 */
public class MarkerStyle {

    private final Float width;
    private final Float height;
    private final Float opacity;
    private final String url;
    private final String text;
    private final String name;
    private final Float offsetX;
    private final Float offsetY;
    /**
     * The anchor array is kept and returned as given, without a copy.
     */
    private final Float[] anchor;

    /**
     * Parameter order differs from field order. Width, opacity, height and both offsets are all
     * Float, so a swapped argument still compiles.
     */
    MarkerStyle(Float width, String name, Float opacity, Float height, Float offsetX, Float offsetY, String url, String text, Float[] anchor) {
        this.width = width;
        this.name = name;
        this.opacity = opacity;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.url = url;
        this.text = text;
        this.anchor = anchor;
    }

    public Float[] getAnchor() {
        return anchor;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public Float getHeight() {
        return height;
    }

    public Float getWidth() {
        return width;
    }

    public Float getOffsetX() {
        return offsetX;
    }

    public Float getOffsetY() {
        return offsetY;
    }

    public Float getOpacity() {
        return opacity;
    }

    /**
     * All values start null. build() can be called repeatedly; each call gives a new MarkerStyle
     * with the current values.
     */
    public static class MarkerStyleBuilder {
        private Float opacity;
        private String url;
        private String text;
        private String name;
        private Float width;
        private Float height;
        private Float offsetX;
        private Float offsetY;
        private Float[] anchor;

        /**
         * Build the MarkerStyle object based on the parameters given to the MarkerStyleBuilder
         * @return a new MarkerStyle object
         */
        public MarkerStyle build() {
            // Arguments must follow the constructor's order (width, name, opacity, height, ...),
            // not the field order.
            return new MarkerStyle(width, name, opacity, height, offsetX, offsetY, url, text, anchor);
        }

        /**
         * Set the opacity of the marker
         * @param opacity Opacity of the marker
         * @return A MarkerStyleBuilder object
         */
        public MarkerStyleBuilder setOpacity(Float opacity) {
            this.opacity = opacity;
            return this;
        }

        /**
         * Set the text attribute of the marker style
         * @param text Text of the marker style
         * @return A MarkerStyleBuilder object
         */
        public MarkerStyleBuilder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Set the name attribute of the marker style
         * @param name Name of the marker style
         * @return A MarkerStyleBuilder object
         */
        public MarkerStyleBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Set the icon url of the marker style
         * @param url Url of the desired icon
         * @return A MarkerStyleBuilder object
         */
        public MarkerStyleBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Set the x offset of the marker style
         * @param x x offset of the marker style
         * @return A MarkerStyleBuilder object
         */
        public MarkerStyleBuilder setOffsetX(Float x) {
            this.offsetX = x;
            return this;
        }

        /**
         * Set the width of the marker
         * @param width Width of the marker
         * @return A MarkerStyleBuilder object
         */
        public MarkerStyleBuilder setWidth(Float width) {
            this.width = width;
            return this;
        }

        /**
         * Set the height of the marker
         * @param height Height of the marker
         * @return A MarkerStyleBuilder object
         */
        public MarkerStyleBuilder setHeight(Float height) {
            this.height = height;
            return this;
        }

        /**
         * Set the anchor of the marker
         * @param anchor anchors of the marker
         * @return A MarkerStyleBuilder object
         */
        public MarkerStyleBuilder setAnchor(Float[] anchor) {
            // The array reference is stored as is.
            this.anchor = anchor;
            return this;
        }

        /**
         * Set the y offset of the marker style
         * @param y y offset of the marker style
         * @return A MarkerStyleBuilder object
         */
        public MarkerStyleBuilder setOffsetY(Float y) {
            this.offsetY = y;
            return this;
        }
    }
}
