/*
 * Stands in for ML Kit's InputImage (com.google.mlkit; the barcode model is native code that does
 * not load here). A camera frame's luminance (its first plane, YUV_420_888's Y) with its size and
 * rotation, which the barcode scanner stand-in decodes.
 */
package com.google.mlkit.vision.common;

import android.media.Image;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

public final class InputImage {

    private final byte[] luminance;
    private final int width;
    private final int height;
    private final int rotationDegrees;

    private InputImage(byte[] luminance, int width, int height, int rotationDegrees) {
        this.luminance = luminance;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    @NonNull
    public static InputImage fromMediaImage(@NonNull Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int width = image.getWidth();
        int height = image.getHeight();
        int rowStride = plane.getRowStride();
        byte[] luminance = new byte[width * height];
        // Rows may be padded past the width; only the visible pixels are copied.
        for (int row = 0; row < height; row++) {
            buffer.position(row * rowStride);
            buffer.get(luminance, row * width, width);
        }
        return new InputImage(luminance, width, height, rotationDegrees);
    }

    public byte[] getLuminance() {
        return luminance;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
