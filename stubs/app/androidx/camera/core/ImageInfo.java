/*
 * Stands in for CameraX's ImageInfo (see ImageAnalysis): the rotation, in degrees, that turns the
 * frame upright. Only the member the app calls.
 */
package androidx.camera.core;

public interface ImageInfo {

    int getRotationDegrees();
}
