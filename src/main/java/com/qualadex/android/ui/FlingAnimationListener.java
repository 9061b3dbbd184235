/*
 * Forwards each DynamicAnimation frame, with its current value and velocity, to one of two static
 * FlingableContainer methods chosen by the action id.
 */
package com.qualadex.android.ui;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class FlingAnimationListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final FlingableContainer container;
    public final int actionId;

    public FlingAnimationListener(FlingableContainer container, int actionId) {
        this.actionId = actionId;
        this.container = container;
    }
    /**
     * Value and velocity pass through unchanged, so the container can react to both the
     * animation's position and its speed; every id other than 0 takes the second path.
     */
    @Override public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
      switch (actionId) {
        case 0: FlingableContainer.onTouchSpringUpdate(container, animation, value, velocity); break;
        default: FlingableContainer.onFlingOutSpringUpdate(container, animation, value, velocity); break;
      }
    }}
