package io.pellatro.mapwizesdk.map;

/**
 * Immutable route display options; instances are created only through DirectionOptionsBuilder.
 */
public class DirectionOptions {

    private final MarkerStyle startStyle;
    private final MarkerStyle endStyle;
    private final MarkerStyle routeStyle;
    private final MarkerOptions startIcon;
    private final MarkerOptions endIcon;

    private final boolean animated;

    /**
     * Only the icons, the three styles and the animated flag are kept on the instance.
     */
    DirectionOptions(MarkerOptions startIcon, MarkerOptions endIcon, MarkerStyle startStyle, MarkerStyle endStyle, MarkerStyle routeStyle, String startIconName, String endIconName, boolean startIconSet, boolean endIconSet, boolean animated, boolean showEntranceInstructions) {
        this.startStyle = startStyle;
        this.endStyle = endStyle;
        this.routeStyle = routeStyle;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.animated = animated;
    }

    /**
     * @return Marker Style of the start marker
     */
    public MarkerStyle getStartStyle() {
        return startStyle;
    }

    /**
     * @return Marker Style of the end marker
     */
    public MarkerStyle getEndStyle() {
        return endStyle;
    }

    /**
     * @return Route Style
     */
    public MarkerStyle getRouteStyle() {
        return routeStyle;
    }

    /**
     * @return Start icon
     */
    public MarkerOptions getStartIcon() {
        return startIcon;
    }

    /**
     * @return End icon
     */
    public MarkerOptions getEndIcon() {
        return endIcon;
    }

    /**
     * @return Animated state of the route
     */
    public boolean isAnimated() {
        return animated;
    }

    /**
     * Defaults are no custom icons or styles, with animation on. Since startIconSet and endIconSet
     * start true and are only ever set to true, build() always returns non-null start and end
     * icons.
     */
    public static class DirectionOptionsBuilder {
        private MarkerOptions startIcon = null;
        private MarkerOptions endIcon = null;
        private MarkerStyle startStyle = null;
        private MarkerStyle endStyle = null;
        private MarkerStyle routeStyle = null;

        private String startIconName = "pellatro_default_direction_start_marker_icon";
        private String endIconName = "pellatro_default_direction_end_marker_icon";
        private boolean startIconSet = true;
        private boolean endIconSet = true;

        private boolean animated = true;
        private boolean showEntranceInstructions = true;

        /**
         * Build the DirectionOptions object based on the parameters given to the DirectionOptionsBuilder
         *
         * @return A DirectionOptions object
         */
        public DirectionOptions build() {
            // A supplied icon's own name replaces the default icon name.
            if (this.startIcon != null) {
                this.startIconName = this.startIcon.getIconName();
                this.startIconSet = true;
            }
            if (this.endIcon != null) {
                this.endIconName = this.endIcon.getIconName();
                this.endIconSet = true;
            }
            // Fall back to marker options built from the default icon names
            if (startIconSet && startIcon == null) {
                // Reached only when no start icon was supplied, so the marker uses the default
                // start icon name.
                startIcon = new MarkerOptions.MarkerOptionsBuilder()
                        .setIconName(startIconName)
                        .build();
            }

            if (endIconSet && endIcon == null) {
                endIcon = new MarkerOptions.MarkerOptionsBuilder()
                        .setIconName(endIconName)
                        .build();
            }
            // build() stores the fallback icons back into the builder, so a second build() reuses
            // the icons created by the first call.
            return new DirectionOptions(startIcon, endIcon, startStyle, endStyle, routeStyle, startIconName, endIconName, startIconSet, endIconSet, animated, showEntranceInstructions);
        }

        /**
         * Set the start icon
         * @param startIcon PellatroSDK Marker Options
         * @return DirectionOptionsBuilder object
         */
        public DirectionOptionsBuilder setStartIcon(MarkerOptions startIcon) {
            // Passing null makes build() fall back to the default start icon.
            this.startIcon = startIcon;
            return this;
        }

        /**
         * Set the end icon
         * @param endIcon PellatroSDK Marker options
         * @return DirectionOptionsBuilder object
         */
        public DirectionOptionsBuilder setEndIcon(MarkerOptions endIcon) {
            // Passing null makes build() fall back to the default end icon.
            this.endIcon = endIcon;
            return this;
        }

    }
}
