/*
 * Applies each frame of a ValueAnimator to one stored target, chosen by kind. Kind 0 feeds a view
 * to the back-fragment height helper, kind 1 updates the daily streak margin on the front
 * flashcard fragment, and any other kind drives an FAQ text view's expand update. The target is
 * stored as Object and cast on every frame.
 */
package com.qualadex.android.fragment;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.textview.MaterialTextView;

public final class FlashcardAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    /**
     * A target whose class does not match the kind is accepted here and fails with
     * ClassCastException on the first animation update.
     */
    public FlashcardAnimatorListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                FlashcardBackFragment.setViewHeightFromAnimator(valueAnimator, (View) this.target);
                return;
            case 1:
                FlashcardFrontFragment.updateDailyStreakMargin((FlashcardFrontFragment) this.target, valueAnimator);
                return;
            default:
                // A Kotlin inner holder carries no static members, so the handler sits on its adapter.
                PerformancePopDetailsFragment.FaqsAdapter.onExpandAnimationUpdate((MaterialTextView) this.target, valueAnimator);
                return;
        }
    }
}
