/*
 * Sends a click to FlashcardBackAdapter's improve question handler in mode 0, or to its highlight
 * legend handler for any other mode, passing the stored adapter and the clicked view.
 */
package com.qualadex.android.adapter;

import android.view.View;

public final class FlashcardBackClickListener implements View.OnClickListener {
    public final int mode;
    public final FlashcardBackAdapter adapter;

    public FlashcardBackClickListener(FlashcardBackAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FlashcardBackAdapter.onImproveQuestionClick(adapter, view);
                return;
            default:
                FlashcardBackAdapter.onHighlightLegendClick(adapter, view);
                return;
        }
    }
}
