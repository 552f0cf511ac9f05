package io.pellatro.mapwizesdk.api;

/**
 * Something drawn on the map from a venue's content (a place, a label), by id and name.
 */
public class MapEntity extends PellatroObject {
}
