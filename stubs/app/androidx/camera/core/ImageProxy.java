/*
 * Stands in for CameraX's ImageProxy (see ImageAnalysis): one camera frame, its rotation, and
 * close() to hand the frame back. Only the members the app calls.
 */
package androidx.camera.core;

import android.media.Image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImageProxy extends AutoCloseable {

    @Nullable
    Image getImage();

    @NonNull
    ImageInfo getImageInfo();

    @Override
    void close();
}
