/*
 * Dispatches a touch event to MiraFragment or to TextInputView's c method, depending on kind. It
 * returns that handler's boolean as the listener's result, which tells Android whether the event
 * was consumed.
 */
package com.qualadex.android.assistant.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.urbanairship.android.layout.view.TextInputView;

/**
 * On-touch-listener adapter delegating to a target's touch handler.
 * The discriminator selects the handler.
 *
 * @name TouchListenerAdapter
 */
public final class TouchListenerAdapter implements View.OnTouchListener {

    /**
     * Held as Object because its real type depends on kind: kind 0 needs a MiraFragment and any
     * other kind a TextInputView, or the cast throws.
     */
    public final Object target;
    public final int kind;

    public TouchListenerAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                return MiraFragment.onViewTouched((MiraFragment) target, v, event);
            default:
                return TextInputView.c((TextInputView) target, v, event);
        }
    }
}
