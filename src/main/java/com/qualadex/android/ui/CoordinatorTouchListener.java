/*
 * Routes touch events to a static handler chosen by the action id, passing the payload as the
 * handler's first argument. The handler's return value tells the framework whether the touch was
 * consumed.
 */
package com.qualadex.android.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class CoordinatorTouchListener implements View.OnTouchListener {

    public final int actionId;
    public final Object payload;

    public CoordinatorTouchListener(Object payload, int actionId) {
        this.actionId = actionId;
        this.payload = payload;
    }

    @Override public final boolean onTouch(View view, MotionEvent motionEvent) {
      switch (actionId) {
        case 0: return CustomBaseLayout.handleOutsideTouch((CustomBaseLayout) payload, view, motionEvent);
        case 1: return CustomCoordinatorLayout.handleTrayDrag((CustomCoordinatorLayout) payload, view, motionEvent);
        // Here the payload is a GestureDetector rather than a layout, so any id other than 0 or 1
        // must be built with one.
        default: return CustomCoordinatorLayout.forwardTouchToDetector((GestureDetector) payload, view, motionEvent);
      }
    }}
