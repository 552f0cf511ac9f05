package io.pellatro.mapwizesdk.api;

/**
 * Options of a route request (for example, accessible paths only), sent as query parameters.
 */
public class ViewItem {
    private final boolean accessible;

    public ViewItem(boolean accessible) {
        this.accessible = accessible;
    }

    public boolean isAccessible() {
        return accessible;
    }
}
