/*
 * A FrameLayout that paints a filled, fading circle behind its children. Attaching starts an
 * endless 0-to-1 animator whose updates store the fraction and invalidate, onDraw turns that
 * fraction into the circle's size and opacity, and detaching cancels the animator.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qualadex.android.R;

/**
 * Target marker of the onboarding tour: a ring that grows from the center of the view and fades
 * out, over and over, for as long as the view is attached.
 */
public class PulseLayout extends FrameLayout {

    /**
     * Milliseconds for one pulse, from a dot to the full ring.
     */
    private static final long PULSE_DURATION = 1_200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * Progress of the current pulse, 0 to 1, written by the animator and read by onDraw.
     */
    private float mFraction;

    public PulseLayout(@NonNull Context context) {
        this(context, null);
    }

    public PulseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // A layout draws nothing by default; the ring needs onDraw.
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.mastery_blue_500));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new animator on every attach, so a view added again starts pulsing from zero.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(PULSE_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation would otherwise keep the view alive after the tour removed it.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // Half the shorter side, so at full size the circle meets the nearer pair of edges.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Opacity falls from half to none as the ring grows: fraction 0 gives 127, 0.5 gives 63, 1
        // gives 0.
        mPaint.setAlpha((int) (255 * 0.5f * (1f - mFraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * mFraction, mPaint);
    }
}
