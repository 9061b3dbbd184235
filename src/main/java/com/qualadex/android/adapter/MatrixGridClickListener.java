/*
 * Forwards clicks on the matrix grid answer table's scroll arrows to static handlers on
 * FlashcardAdapter.MatrixGridAnswerTableHolder with the stored holder and clicked view; mode 0
 * goes to the scroll left handler and any other mode to the scroll right handler.
 */
package com.qualadex.android.adapter;

import android.view.View;

public final class MatrixGridClickListener implements View.OnClickListener {
    public final int mode;
    public final FlashcardAdapter.MatrixGridAnswerTableHolder holder;

    public MatrixGridClickListener(FlashcardAdapter.MatrixGridAnswerTableHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FlashcardAdapter.MatrixGridAnswerTableHolder.onScrollLeftClick(holder, view);
                return;
            default:
                FlashcardAdapter.MatrixGridAnswerTableHolder.onScrollRightClick(holder, view);
                return;
        }
    }
}
