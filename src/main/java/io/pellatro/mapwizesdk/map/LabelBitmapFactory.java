/*
 * Renders a map label offscreen as a bitmap: an optional icon and white text in a horizontal
 * LinearLayout over a speech-bubble background. renderLabel measures the row at a fixed 160 px
 * height and sizes a BubbleDrawable from the measured width. It then lays the views out and draws
 * them onto a Canvas backed by a new ARGB_8888 bitmap.
 */
package io.pellatro.mapwizesdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravono.apps.android.mining.R;

class LabelBitmapFactory {

    /**
     * Icon and text are added only when marker is true; otherwise the row is empty and measures to
     * just its padding, 60 + 60 = 120 px wide.
     */
    static Bitmap renderLabel(Context context, boolean marker, String labelMessage, boolean footprintStyle, String textColor, String backgroundColor) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(60, 8, 60, 8);

        if (marker) {
            ImageView imageView = new ImageView(context);
            if (footprintStyle) {
                imageView.setImageResource(R.drawable.ic_label_footprint_map);
            } else {
                imageView.setImageResource(R.drawable.ic_label_marker_map);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 40);
            imageView.setLayoutParams(layoutParams);
            linearLayout.addView(imageView);

            TextView textView = new TextView(context);
            // A null message becomes empty text, leaving the icon and the text view's padding.
            if (labelMessage == null) {
                labelMessage = "";
            }
            textView.setText(labelMessage);
            textView.setTextColor(Color.WHITE);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setPadding(8, 0, 8, 0);
            textView.setGravity(Gravity.CENTER);
            linearLayout.addView(textView);
        }

        // Width is unspecified so the row takes its natural content width; height is forced to 160
        // to match the bitmap.
        linearLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));

        int width = linearLayout.getMeasuredWidth();
        int height = 160;
        // Set after measuring because the drawable draws at the fixed size passed here, not at its
        // bounds.
        linearLayout.setBackground(new BubbleDrawable(context, backgroundColor, width, height));

        // Without layout the children have no size or position and nothing would be drawn.
        linearLayout.layout(
                0, 0, width, height);

        // Create a bitmap
        Bitmap b;
        b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        linearLayout.draw(new Canvas(b));
        return b;
    }

    static class BubbleDrawable extends Drawable {
        String color;
        Paint paint;
        Path path;
        private final int width;
        private final int height;

        public BubbleDrawable(Context context, String backgroundColor, int width, int height) {
            this.color = backgroundColor;
            this.width = width;
            this.height = height;
            initPaint();
        }

        @Override
        public void setAlpha(int i) {}

        @Override
        public void setColorFilter(ColorFilter colorFilter) {}

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        private void initPaint() {
            this.paint = new Paint();
            this.path = new Path();
        }

        /**
         * Traces the outline from the right edge over the top, down the left side to a tail, along
         * the bottom and back up. Radii are clamped to half the box: for a 120 px wide bitmap the
         * box spans x 30 to 90, so half is 30 and a radius of 25 stays 25.
         */
        public Path buildBubblePath(float x1, float y1, float x2, float y2, float rx, float ry) {
            this.path.reset();
            float width = x2 - x1;
            float height = y2 - y1;
            float rx1;
            if (rx > width / 2) {
                rx1 = width / 2;
            } else {
                rx1 = rx;
            }
            float ry1;
            if (ry > height / 2) {
                ry1 = height / 2;
            } else {
                ry1 = ry;
            }
            float widthMinusCorners = (width - (2 * rx1));
            float heightMinusCorners = (height - (2 * ry1));

            path.moveTo(x2, y1 + ry1);
            path.arcTo(x2 - (2 * rx1), y1, x2, y1 + (2 * ry1), 0f, -90f, false);
            path.rLineTo(-widthMinusCorners, 0);

            path.arcTo(x1, y1, x1 + (2 * rx1), y1 + (2 * ry1), 270f, -90f, false);

            path.lineTo(x1,y2 -ry1);
            // The tail point is (0, y1 + y2); with the bitmap's 30 and 130 that is (0, 160), the
            // bitmap's lower-left corner, so this corner gets no arc.
            path.lineTo(0,y2 +y1);
            path.lineTo(x1+ rx1 ,y2);
            path.arcTo(x2 - (2 * rx1), y2 - (2 * ry1), x2, y2, 90f, -90f, false);
            path.rLineTo(0, -heightMinusCorners);
            path.close();
            return this.path;
        }

        @Override
        public void draw(Canvas canvas) {
            // Color is parsed on each draw, so an invalid backgroundColor throws here rather than
            // in the constructor.
            paint.setStrokeWidth(10f);
            paint.setPathEffect(null);
            paint.setColor(Color.parseColor(this.color));
            paint.setStyle(Paint.Style.FILL);
            paint.setShadowLayer(15f, 2f, 2f, Color.parseColor("#333333"));
            // The 30 px inset leaves room for the 15 px shadow blur and its 2 px offset.
            canvas.drawPath(buildBubblePath(30f, 30f, this.width - 30, this.height - 30, 25f, 25f), paint);
        }
    }

}
