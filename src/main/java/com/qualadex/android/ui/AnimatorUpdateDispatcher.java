/*
 * Forwards each frame of a ValueAnimator to a static update method chosen by the action id. The
 * stored view group is cast to the type that method expects, so a group and id that don't match
 * throw ClassCastException on the first frame.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {

    public final int actionId;
    public final ViewGroup group;

    public AnimatorUpdateDispatcher(ViewGroup group, int actionId) {
        this.actionId = actionId;
        this.group = group;
    }
    @Override public final void onAnimationUpdate(ValueAnimator animation) {
      switch (actionId) {
        case 0: CustomCoordinatorLayout.applyAnimatedTrayHeight((CustomCoordinatorLayout) group, animation); break;
        case 1: ProgressRing.applyAnimatedProgress((ProgressRing) group, animation); break;
        // Ids other than 0 and 1 all land here.
        default: ScenarioBoxView.onExpandAnimationUpdate((ScenarioBoxView) group, animation); break;
      }
    }}
