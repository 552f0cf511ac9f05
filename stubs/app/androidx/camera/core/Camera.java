/*
 * Stands in for CameraX's Camera (see ImageAnalysis): what ProcessCameraProvider.bindToLifecycle
 * hands back. The app only keeps it.
 */
package androidx.camera.core;

public interface Camera {
}
