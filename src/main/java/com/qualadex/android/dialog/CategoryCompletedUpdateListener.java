/*
 * Routes every frame of a ValueAnimator to one of four update methods on
 * CategoryCompletedTransitionFragment, picked by a mode fixed at construction. On each frame the
 * fragment gets both the animator stored here and the one the callback receives, so each listener
 * instance drives just one of those updates.
 */
package com.qualadex.android.dialog;

import android.animation.ValueAnimator;

/**
 * Implements ValueAnimator.AnimatorUpdateListener for the category completed dialog.
 */
public final class CategoryCompletedUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private static final int BLUE_BOTTOM_MARGIN = 0;
    private static final int BLUE_HEIGHT = 1;
    /**
     * No constant exists for the white-height branch, so callers reach it with any int outside 0
     * to 2.
     */
    private static final int COMPLETED_TOP_MARGIN = 2;

    public final int mode;
    public final CategoryCompletedTransitionFragment fragment;
    /**
     * Held apart from the callback's argument; both are passed to the fragment on every frame.
     */
    public final ValueAnimator animator;

    public CategoryCompletedUpdateListener(final CategoryCompletedTransitionFragment fragment, final ValueAnimator animator, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // Modes 0, 1 and 2 have their own branches. Any other value, such as 3, falls through to
        // updateWhiteHeight.
        switch (mode) {
            case BLUE_BOTTOM_MARGIN: {
                fragment.updateBlueBottomMargin(animator, animation);
                break;
            }
            case BLUE_HEIGHT: {
                fragment.updateBlueHeight(animator, animation);
                break;
            }
            case COMPLETED_TOP_MARGIN: {
                fragment.updateCompletedTopMargin(animator, animation);
                break;
            }
            default: {
                fragment.updateWhiteHeight(animator, animation);
                break;
            }
        }
    }
}
