/*
 * Acts as both a dialog dismiss listener and a web view value callback for flashcard adapters,
 * with target cast to whatever type the callback in use expects.
 */
package com.qualadex.android.adapter;

import com.qualadex.android.dialog.BaseDialogFragment;
import com.qualadex.android.ui.ContentWebView;

public final class FlashcardCallbackListener implements BaseDialogFragment.OnDismissListener, ContentWebView.WebViewCallback {
    public final int mode;
    public final Object target;

    public FlashcardCallbackListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onDismiss(Object obj) {
        // Mode 0 needs target to be a DiscussionHeaderHolder; any other mode treats it as a
        // FlashcardBackAdapter.
        switch (mode) {
            case 0:
                FlashcardBackAdapter.DiscussionHeaderHolder.onDialogDismissed((FlashcardBackAdapter.DiscussionHeaderHolder) target, obj);
                return;
            default:
                FlashcardBackAdapter.onDialogDismissed((FlashcardBackAdapter) target, obj);
                return;
        }
    }

    @Override
    public void onValueSelected(String str) {
        // Mode is not consulted here; target must be a FlashcardFrontAdapter for the cast to
        // succeed.
        FlashcardFrontAdapter.invokeHighlightSegmentClick((FlashcardFrontAdapter) target, str);
    }
}
