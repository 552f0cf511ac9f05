/*
 * Stands in for CameraX's ImageAnalysis (androidx.camera:camera-core; the served releases need
 * newer Android resources than this build links, and a device camera). Only the analyzer
 * interface the app implements: it gets each camera frame and must close it when done.
 */
package androidx.camera.core;

import androidx.annotation.NonNull;

public final class ImageAnalysis {

    private ImageAnalysis() {
    }

    public interface Analyzer {
        void analyze(@NonNull ImageProxy image);
    }
}
