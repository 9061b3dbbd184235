/*
 * Forwards a click to a handler that needs only the holder or view it was built with, so one class
 * covers ten click targets across several adapters. The constructor takes the target first and the
 * selector second. onClick casts target to the type its case expects and passes it with the
 * clicked view.
 */
package com.qualadex.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class HolderClickListener implements View.OnClickListener {
    // Selects which holder handler runs on click.
    public final int type;
    /**
     * The holder or view whose handler runs; case 0 and the default take a plain ImageView or
     * ViewGroup rather than a holder.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                CategoriesHeaderAdapter.openFiltersSheet((ImageView) obj, view);
                return;
            case 1:
                FlashcardAdapter.BowtieAnswerHolder.onToggleButtonClick((FlashcardAdapter.BowtieAnswerHolder) obj, view);
                return;
            case 2:
                FlashcardAdapter.BowtieAnswerHolder.BowtieAdapter.ColumnHolder.ColumnAdapter.AnswerRowHolder.onAnswerRowClick((FlashcardAdapter.BowtieAnswerHolder.BowtieAdapter.ColumnHolder.ColumnAdapter.AnswerRowHolder) obj, view);
                return;
            case 3:
                FlashcardAdapter.DragAndDropAnswerHolder.GridAdapter.AnswerRowHolder.onAnswerRowClick((FlashcardAdapter.DragAndDropAnswerHolder.GridAdapter.AnswerRowHolder) obj, view);
                return;
            case 4:
                FlashcardBackAdapter.DiscussionItemHolder.onProfileIconClick((FlashcardBackAdapter.DiscussionItemHolder) obj, view);
                return;
            case 5:
                FlashcardBackAdapter.ToggleQuestionViewHolder.onToggleClick((FlashcardBackAdapter.ToggleQuestionViewHolder) obj, view);
                return;
            case 6:
                LibraryAssetsAdapter.TagAssetsHolder.onTagAssetsClick((LibraryAssetsAdapter.TagAssetsHolder) obj, view);
                return;
            // A Kotlin inner holder carries no static members, so its handler is called on it.
            case 7:
                ((LibraryListAdapter.HeaderHolder) obj).onSortButtonClick((LibraryListAdapter.HeaderHolder) obj, view);
                return;
            case 8:
                TopicAdapter.TopicRatingLayout.onRatingClicked((TopicAdapter.TopicRatingLayout) obj, view);
                return;
            // Every selector from 9 upward, and any negative one, lands here and casts target to
            // ViewGroup.
            default:
                MatrixGridAnswerAdapter.onAnswerClick((ViewGroup) obj, view);
                return;
        }
    }

    public HolderClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
