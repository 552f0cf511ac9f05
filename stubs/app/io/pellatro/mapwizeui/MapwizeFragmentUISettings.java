/*
 * Stands in for the indoor-map UI's fragment settings (the UI library is not served by any
 * reachable registry): which of the map's buttons are hidden.
 */
package io.pellatro.mapwizeui;

public class MapwizeFragmentUISettings {
    private final boolean menuButtonHidden;
    private final boolean followUserButtonHidden;

    private MapwizeFragmentUISettings(Builder builder) {
        this.menuButtonHidden = builder.menuButtonHidden;
        this.followUserButtonHidden = builder.followUserButtonHidden;
    }

    public boolean isMenuButtonHidden() {
        return menuButtonHidden;
    }

    public boolean isFollowUserButtonHidden() {
        return followUserButtonHidden;
    }

    public static class Builder {
        private boolean menuButtonHidden;
        private boolean followUserButtonHidden;

        public Builder menuButtonHidden(boolean hidden) {
            this.menuButtonHidden = hidden;
            return this;
        }

        public Builder followUserButtonHidden(boolean hidden) {
            this.followUserButtonHidden = hidden;
            return this;
        }

        public MapwizeFragmentUISettings build() {
            return new MapwizeFragmentUISettings(this);
        }
    }
}
