package io.pellatro.mapwizesdk.api;

/**
 * A venue of the map API: a site with its floors, where places lie.
 */
public class Venue extends PellatroObject {
}
