/*
 * Stands in for SparkButton (a toggle image button with a burst animation; not served by any
 * reachable registry). A tap toggles the checked state, shows the active or inactive image and,
 * on checking, plays a short pop with a ring in the given colours. Only the members the app calls.
 */
package com.dravono.apps.core.ui.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import sparkbutton.SparkButtonEventListener;

public class SparkButton extends AppCompatImageView {

    private static final long ANIMATION_MILLIS = 300;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @DrawableRes private int activeImage;
    @DrawableRes private int inactiveImage;
    @ColorInt private int activeImageTint;
    @ColorInt private int inactiveImageTint;
    @ColorInt private int primaryColor;
    @ColorInt private int secondaryColor;
    private boolean checked;
    private float ringProgress = -1f;
    private ValueAnimator animator;
    private SparkButtonEventListener listener;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        inactiveImageTint = getImageTintList() != null ? getImageTintList().getDefaultColor() : 0;
        setOnClickListener(v -> toggle());
    }

    private void toggle() {
        setChecked(!checked);
        if (checked) {
            playAnimation();
        }
        if (listener != null) {
            listener.onEvent(this, checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateImage();
    }

    public void setActiveImage(@DrawableRes int resId) {
        activeImage = resId;
        updateImage();
    }

    public void setInactiveImage(@DrawableRes int resId) {
        inactiveImage = resId;
        updateImage();
    }

    @ColorInt
    public int getActiveImageTint() {
        return activeImageTint;
    }

    public void setActiveImageTint(@ColorInt int color) {
        activeImageTint = color;
        updateImage();
    }

    /** The tints of the image when unchecked and when checked. */
    public void setIconColors(@ColorInt int inactiveColor, @ColorInt int activeColor) {
        inactiveImageTint = inactiveColor;
        activeImageTint = activeColor;
        updateImage();
    }

    /** The colours of the ring the check animation draws. */
    public void setColors(@ColorInt int primaryColor, @ColorInt int secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    public void setEventListener(SparkButtonEventListener listener) {
        this.listener = listener;
    }

    public boolean isAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    public void playAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(a -> {
            ringProgress = (float) a.getAnimatedValue();
            float pop = 1f + 0.3f * (float) Math.sin(Math.PI * ringProgress);
            setScaleX(pop);
            setScaleY(pop);
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.onAnimationStart(SparkButton.this, checked);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ringProgress = -1f;
                setScaleX(1f);
                setScaleY(1f);
                invalidate();
                if (listener != null) listener.onAnimationEnd(SparkButton.this, checked);
            }
        });
        animator.start();
    }

    private void updateImage() {
        int image = checked ? activeImage : inactiveImage;
        if (image != 0) {
            setImageResource(image);
        }
        int tint = checked ? activeImageTint : inactiveImageTint;
        setImageTintList(tint != 0 ? ColorStateList.valueOf(tint) : null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The SparkButton library builds the burst from a circle view and a dots view placed in a
        // frame around the icon; this stub extends the image view itself and only paints one ring,
        // growing out to half the smaller side, in the primary colour until halfway and then in
        // the secondary.
        if (ringProgress >= 0f) {
            float radius = Math.min(getWidth(), getHeight()) / 2f * ringProgress;
            ringPaint.setStrokeWidth(Math.max(1f, radius / 4f));
            ringPaint.setColor(ringProgress < 0.5f ? primaryColor : secondaryColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
        }
    }
}
