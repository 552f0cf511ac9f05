/*
 * Stands in for ML Kit's BarcodeScanner (see InputImage). It decodes the frame's luminance with
 * ZXing (QR codes and the other formats ZXing reads) instead of ML Kit's native model. A frame
 * with no code gives an empty list; the task fails only when decoding itself fails.
 */
package com.google.mlkit.vision.barcode;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.List;

public final class BarcodeScanner {

    BarcodeScanner() {
    }

    @NonNull
    public Task<List<Barcode>> process(@NonNull InputImage image) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getLuminance(),
                image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return Tasks.forResult(Collections.singletonList(new Barcode(result.getText())));
        } catch (NotFoundException e) {
            return Tasks.forResult(Collections.<Barcode>emptyList());
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
