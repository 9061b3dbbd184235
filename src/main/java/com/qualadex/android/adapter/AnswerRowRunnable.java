/*
 * Defers an answer-row position update so it can run later as a Runnable. The constructor captures
 * a row holder, a position and an int array, and run() passes all three to one of two static
 * applyPosition handlers.
 */
package com.qualadex.android.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class AnswerRowRunnable implements Runnable {
    // Selects which answer row handler runs.
    public final int type;
    public final RecyclerView.ViewHolder holder;
    public final int position;
    public final int[] values;

    /**
     * The selector is the last parameter. The holder must be the row holder type that this
     * selector picks, or the cast in run() throws ClassCastException.
     */
    public AnswerRowRunnable(RecyclerView.ViewHolder viewHolder, int i, int[] iArr, int i2) {
        this.type = i2;
        this.holder = viewHolder;
        this.position = i;
        this.values = iArr;
    }

    @Override
    public final void run() {
        RecyclerView.ViewHolder viewHolder = this.holder;
        int i = this.position;
        int[] iArr = this.values;
        // Type 0 goes to the bowtie column row, and every other value, not only 1, goes to the
        // drag-and-drop grid row.
        switch (this.type) {
            case 0:
                FlashcardAdapter.BowtieAnswerHolder.BowtieAdapter.ColumnHolder.ColumnAdapter.AnswerRowHolder.applyPosition((FlashcardAdapter.BowtieAnswerHolder.BowtieAdapter.ColumnHolder.ColumnAdapter.AnswerRowHolder) viewHolder, i, iArr);
                return;
            default:
                FlashcardAdapter.DragAndDropAnswerHolder.GridAdapter.AnswerRowHolder.applyPosition((FlashcardAdapter.DragAndDropAnswerHolder.GridAdapter.AnswerRowHolder) viewHolder, i, iArr);
                return;
        }
    }
}
