/*
 * A frame layout that inflates a meter with a title, a position number and a horizontal bar of
 * colored segments, and sizes those segments through their LinearLayout weights. setColors
 * rebuilds the segments as one zero-weight View per color. updateProgressBar then sets each
 * segment's weight to its count's percentage of a total, either at once or animated. Counts are
 * matched to segments by index, so setColors must have produced at least as many segments as there
 * are counts. Unless the show_progress_numbers attribute is true, the title and number are hidden,
 * and the meter's elevation and bar margins are removed.
 */
package com.qualadex.android.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ProgressMeter extends FrameLayout {

//------------------------------------------------------------------------------
//  Initializers
//------------------------------------------------------------------------------

    public ProgressMeter(Context context) {
        super(context);
        // With no attributes, the numbers take the hidden default.
        initialize(context, null);
    }

    public ProgressMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ProgressMeter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(@NonNull Context context, @Nullable AttributeSet attrs) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so the child views can be looked up and adjusted before the
        // single addView at the end.
        View layout = inflater.inflate(R.layout.progress_meter, this, false);

        mProgressTitle = layout.findViewById(R.id.progress_title);
        mProgressNumber = layout.findViewById(R.id.progress_number);
        mProgressBarHolder = layout.findViewById(R.id.progress_bar_holder);
        mProgressBar = layout.findViewById(R.id.progress_bar);

        /*
         * Set default progress bar segment colors.
         */
        setColors(context, R.color.accent_two, R.color.accent_three, R.color.accent_four);

        // Stays false when there are no attributes, as with the one-argument constructor.
        boolean showProgressNumbers = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressMeter);
            showProgressNumbers = a.getBoolean(R.styleable.ProgressMeter_show_progress_numbers, false);
            // Recycling hands the TypedArray back to the framework, so it must not be read after
            // this.
            a.recycle();
        }

        if (!showProgressNumbers) {
            mProgressTitle.setVisibility(GONE);
            mProgressNumber.setVisibility(GONE);

            // Remove elevation and any margins around the progress bar
            layout.setElevation(0f);
            // The cast assumes the holder sits directly inside a ConstraintLayout in the inflated
            // layout.
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) mProgressBarHolder.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }

        addView(layout);
    }


//------------------------------------------------------------------------------
//  Public Methods
//------------------------------------------------------------------------------

    public void clearProgressBar() {
        // Collapses every segment to weight 0 without animation; requestLayout makes the new
        // weight take effect. A later animated update then grows each segment from empty.
        int childs = mProgressBar.getChildCount();
        for (int i = 0; i < childs; i++) {
            View view = mProgressBar.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.weight = 0;
            view.requestLayout();
        }
    }

    public void setColors(@NonNull Context context, @NonNull int... colorValues) {
        Debug.v("colorValues: %s", Arrays.toString(colorValues));
        // Removing the old segments also discards their weights, so a recolored bar stays empty
        // until updateProgressBar runs again.
        mProgressBar.removeAllViews();
        for (int colorValue : colorValues) {
            View progressBarSection = new View(context);
            progressBarSection.setLayoutParams(
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0f));
            progressBarSection.setBackgroundResource(colorValue);
            // Opting out of force dark keeps the segment colors as given when the system applies
            // automatic dark theming.
            progressBarSection.setForceDarkAllowed(false);
            mProgressBar.addView(progressBarSection);
        }
        Debug.v(getChildCount());
    }

    public void updateProgressBar(boolean animate, int total, final int... counts) {
        Debug.v("total: %d, counts: %s", total, Arrays.toString(counts));
        // The raw counts become the content description; for example, counts 3 and 5 give "[3,
        // 5]".
        mProgressBar.setContentDescription(Arrays.toString(counts));
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animations = new ArrayList<>();
        // The loop runs over the counts, not the children, so any extra segments keep their
        // current weights.
        int count = counts.length;
        for (int i = 0; i < count; i++) {
            View child = mProgressBar.getChildAt(i);
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            final float startWeight = layoutParams.weight;
            // The target weight is the count's percentage of total: a count of 3 out of 12 gives
            // 25.0. A total of 0 gives 0 for every segment.
            float endWeight = getProgressPercentage(counts[i], total);
            Debug.v("startWeight: %s", startWeight);
            // Segments already at their target are skipped, so no animator is created for them.
            if (startWeight != endWeight) {
                if (animate) {

                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(startWeight, endWeight);
                    valueAnimator.addUpdateListener(animation -> {
                        // The fraction runs from 0 to 1 and is applied by hand to the captured
                        // start and end weights. With start 10 and end 25, a fraction of 0.4 gives
                        // 16.
                        float animatedValue = animation.getAnimatedFraction();
                        Debug.v("updatedWeight: %s", animatedValue);
                        layoutParams.weight = startWeight + (endWeight - startWeight) * animatedValue;
                        // Setting the layout params again, not only changing the field, triggers a
                        // relayout on each frame.
                        child.setLayoutParams(layoutParams);
                    });

                    animations.add(valueAnimator);
                } else {
                    layoutParams.weight = endWeight;
                    child.requestLayout();
                }
            }
        }

        // All segment animators run together and share one interpolator and one duration taken
        // from a resource.
        animatorSet.playTogether(animations);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(getResources().getInteger(R.integer.animation_duration));
        animatorSet.start();
    }

    public void updateProgressNumber(int currentPosition, int maxPosition) {
        Debug.v("Setting progress number: %d of %d", currentPosition, maxPosition);
        // Formats both numbers into one string resource; for example, 2 and 10 for the second
        // position of ten.
        mProgressNumber.setText(getContext().getString(R.string.progress_number_x_x, currentPosition, maxPosition));
    }

    public void updateTitle(@Nullable String title) {
        Debug.v("Set title: %s", title);
        mProgressTitle.setText(title);
    }

    /**
     * Returns 0 instead of dividing when the second argument, the total, is 0. Otherwise it
     * returns count over total times 100, so 1 and 4 give 25.0.
     */
    private float getProgressPercentage(int count, int percent) {
        return percent == 0 ? 0 : (((float) count) / ((float) percent)) * 100f;
    }

//------------------------------------------------------------------------------
//  Internal Variables
//------------------------------------------------------------------------------

    private TextView mProgressTitle;
    private TextView mProgressNumber;
    private View mProgressBarHolder;
    /**
     * Holds one child View per color; those children's weights are the bar's only progress state.
     */
    private LinearLayout mProgressBar;

}
