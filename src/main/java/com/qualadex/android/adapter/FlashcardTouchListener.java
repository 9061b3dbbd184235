/*
 * Shares one touch listener between two callers: mode 0 hands the touch to
 * FlashcardFrontAdapter.startHotspotDrag, any other mode to BaseTerminologyFragment.isMoveEvent,
 * and the returned boolean tells Android whether the event was consumed.
 */
package com.qualadex.android.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.qualadex.android.fragment.BaseTerminologyFragment;

public final class FlashcardTouchListener implements View.OnTouchListener {
    public final int mode;

    public FlashcardTouchListener(int i) {
        this.mode = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                return FlashcardFrontAdapter.startHotspotDrag(view, motionEvent);
            default:
                return BaseTerminologyFragment.isMoveEvent(view, motionEvent);
        }
    }
}
