/*
 * Stands in for PhotoView (com.github.chrisbanes.photoview), which no reachable registry serves:
 * an ImageView that pinch-zooms its image while zoom is enabled. Only the members the app calls.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private boolean zoomable = true;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    public boolean isZoomable() {
        return zoomable;
    }

    /** Turning zoom off also returns the image to its unzoomed size. */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable && scale != 1f) {
            scale = 1f;
            zoomMatrix.reset();
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) {
            return super.onTouchEvent(event);
        }
        // Only the pinch is read here, so dragging a zoomed image and double-tap zoom, which
        // PhotoView handles, do nothing in this stub.
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
