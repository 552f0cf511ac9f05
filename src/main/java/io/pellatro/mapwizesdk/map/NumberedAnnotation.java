/*
 * A StyleRequest that also carries a number, which may be null. createNumbered supplies a fresh
 * identifier from StyleRequest.randomId, so callers only provide the config, the marker options
 * and the number.
 */
package io.pellatro.mapwizesdk.map;

import io.pellatro.mapwizesdk.api.PellatroConfig;

class NumberedAnnotation extends StyleRequest {

    private Double number = null;

    NumberedAnnotation(String identifier, PellatroConfig venue, MarkerOptions styleOptions, Double number) {
        super(identifier, venue, styleOptions);
        this.number = number;
    }

    Double getNumber() {
        return number;
    }

    static NumberedAnnotation createNumbered(PellatroConfig venue, MarkerOptions markerOptions, Double aDouble) {
        String identifier = StyleRequest.randomId();
        return new NumberedAnnotation(identifier, venue, markerOptions, aDouble);
    }
}
