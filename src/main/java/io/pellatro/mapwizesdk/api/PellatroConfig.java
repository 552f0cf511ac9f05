package io.pellatro.mapwizesdk.api;

/**
 * How a map object is shown: the title and icon of its marker.
 */
public class PellatroConfig {
    private String title;
    private String iconUrl;
}
