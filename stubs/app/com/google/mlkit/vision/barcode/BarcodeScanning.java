/*
 * Stands in for ML Kit's BarcodeScanning (see InputImage): hands out the scanner.
 */
package com.google.mlkit.vision.barcode;

import androidx.annotation.NonNull;

public final class BarcodeScanning {

    private BarcodeScanning() {
    }

    @NonNull
    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
