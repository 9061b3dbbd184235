/*
 * Draws a semicircular gauge across the top half of its bounds: one arc per segment, with small
 * gaps between them, dimmed except where highlighted. In PERCENTAGE mode an opaque arc grows from
 * the left end. In SEGMENTS mode the segment holding the value is lit and a white-ringed dot marks
 * the value. The constructor fixes color, mode, segments and value, and draw reads them on each
 * call.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.FloatRange;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.PossibilityOfPassingView.Segment;

import java.util.ArrayList;

public class PossibilityOfPassingDrawable extends Drawable {

    @IntDef({GageType.PERCENTAGE, GageType.SEGMENTS})
    public @interface GageType {
        int PERCENTAGE = 0;
        int SEGMENTS = 1;
    }

    private final int mColor;
    private final ArrayList<Segment> mSegments;
    private @GageType final int mType;
    /**
     * -1 means no value, so nothing is filled, lit or marked; the constructor only replaces it
     * with 0 to 100.
     */
    private int mPercentage = -1;

    public PossibilityOfPassingDrawable(@NonNull Context context, @GageType int type, int percentage,
                                        @Nullable ArrayList<Segment> segments) {
        Debug.v();
        mColor = ContextCompat.getColor(context, R.color.primary);
        mType = type;

        // A null or empty list becomes one segment from 0 to 100, so a full background arc is
        // still drawn.
        if (segments == null || segments.size() <= 0) {
            mSegments = new ArrayList<>();
            mSegments.add(new Segment(0, 100, null));
        } else {
            mSegments = segments;
        }
        if (percentage >= 0 && percentage <= 100) {
            mPercentage = percentage;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Debug.v();
        Paint paint = new Paint();
        float strokeWidth = 28f;
        paint.setStrokeWidth(strokeWidth);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(mColor);

        // A half circle needs a width twice its height, so the smaller of the width and the
        // doubled height keeps it inside the bounds.
        float canvasSize = Math.min(getBounds().width(), getBounds().height() * 2f);
        Debug.v("canvasSize: %s", canvasSize);

        float margin = 40f;
        // The inset is one margin at the sides and top and two at the bottom, so the vertical
        // radius is smaller than the horizontal one.
        RectF oval = new RectF(margin, margin, canvasSize - margin, canvasSize - (margin * 2));

        float padding = 7f;

        for (Segment segment : mSegments) {
            Debug.v("segmentStarts: %d, segmentEnds: %d", segment.start, segment.end);
            int alpha = 100;
            if (mType == GageType.SEGMENTS && mPercentage >= segment.start && mPercentage <= segment.end) {
                alpha = 255;
            }
            paint.setAlpha(alpha);
            // Angle 180 is the left end and angles grow clockwise over the top. Each arc loses the
            // padding, half at each end. For a 0 to 50 segment the arc starts at 183.5 and sweeps
            // 83 degrees. Bounds are inclusive, so a value on a shared boundary lights both
            // segments.
            canvas.drawArc(oval, 180 + padding / 2 + getSegmentAngleDegree(segment.start),
                    getSegmentAngleDegree((segment.end - segment.start)) - padding, false, paint);
        }

        if (mPercentage >= 0 && mPercentage <= 100) {
            if (mType == GageType.PERCENTAGE) {
                // Worked: 50 sweeps 50 / 1.0388889 * 1.8, about 86.6 degrees, while 100 sweeps
                // about 173.3.
                paint.setAlpha(255);
                // Scaled so that 100% spans the arc minus the padding
                canvas.drawArc(oval, 180 + padding / 2, getSegmentAngleDegree(mPercentage / 1.0388889f), false, paint);
            } else if (mType == GageType.SEGMENTS) {
                // 0 maps to 180 (left end), 50 to 90 (top) and 100 to 0 (right end).
                double targetDegrees = getTargetDegrees(1.0f * mPercentage);
                float r = (canvasSize / 2) - margin;
                float rb = (canvasSize / 2) - (margin * 2);
                // Sine is subtracted because canvas y grows downward. At 50, cx is canvasSize / 2
                // and cy is r - rb, which equals margin, the top of the oval. At 0, cx is margin,
                // the left edge.
                float cx = (float) ((canvasSize / 2) + (r * Math.cos(Math.toRadians(targetDegrees))));
                float cy = (float) (r - (rb * Math.sin(Math.toRadians(targetDegrees))));

                Debug.v("cx: %s, cy: %s", cx, cy);

                Paint rectPaint = new Paint();
                rectPaint.setStyle(Paint.Style.FILL);
                rectPaint.setColor(Color.WHITE);
                rectPaint.setAntiAlias(true);
                rectPaint.setShadowLayer(6, 0, 0, Color.DKGRAY);
                canvas.drawCircle(cx, cy, strokeWidth + 2f, rectPaint);

                Paint fillPaint = new Paint();
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(mColor);
                fillPaint.setAntiAlias(true);
                canvas.drawCircle(cx, cy, strokeWidth - 10f, fillPaint);
            }

        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    private float getSegmentAngleDegree(@FloatRange(from = 0, to = 100) float segment) {
        // The half circle's 180 degrees cover 100 percent, so each percent is 1.8 degrees.
        return (segment * 1.8f);
    }

    private double getTargetDegrees(@FloatRange(from = 0, to = 100) float percentage) {
        return 180f - (percentage * 1.8f);
    }
}
