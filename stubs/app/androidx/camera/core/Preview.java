/*
 * Stands in for CameraX's Preview (see ImageAnalysis): the use case that shows the camera's
 * frames on a surface. With no camera device here, the surface stays empty.
 */
package androidx.camera.core;

import androidx.annotation.Nullable;

public final class Preview extends UseCase {

    @Nullable
    private SurfaceProvider surfaceProvider;

    Preview() {
    }

    public void setSurfaceProvider(@Nullable SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Where the preview draws (a PreviewView gives one). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
