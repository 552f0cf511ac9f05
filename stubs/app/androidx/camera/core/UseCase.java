/*
 * Stands in for CameraX's UseCase (androidx.camera:camera-core; see ImageAnalysis): the base of
 * what a camera can be bound to (preview, capture, analysis).
 */
package androidx.camera.core;

public abstract class UseCase {

    UseCase() {
    }
}
