/*
 * Stands in for ML Kit's Barcode (see InputImage): one code read from a frame. Only the member the
 * app calls.
 */
package com.google.mlkit.vision.barcode;

import androidx.annotation.Nullable;

public final class Barcode {

    @Nullable
    private final String rawValue;

    public Barcode(@Nullable String rawValue) {
        this.rawValue = rawValue;
    }

    @Nullable
    public String getRawValue() {
        return rawValue;
    }
}
