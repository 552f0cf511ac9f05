package io.pellatro.mapwizesdk.api;

/**
 * Content a map can select and show: a place or a list of places, by id.
 */
public class Content extends PellatroObject {
}
