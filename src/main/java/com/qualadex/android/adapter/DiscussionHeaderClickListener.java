/*
 * Routes clicks from a discussion header row to one of three static handlers on
 * FlashcardBackAdapter.DiscussionHeaderHolder, choosing by the mode number fixed at construction
 * and passing along the stored holder and the clicked view.
 */
package com.qualadex.android.adapter;

import android.view.View;

public final class DiscussionHeaderClickListener implements View.OnClickListener {
    public final int mode;
    public final FlashcardBackAdapter.DiscussionHeaderHolder holder;

    public DiscussionHeaderClickListener(FlashcardBackAdapter.DiscussionHeaderHolder discussionHeaderHolder, int mode) {
        this.mode = mode;
        this.holder = discussionHeaderHolder;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 goes to the comment count handler and 1 to add comment; any other value,
        // negatives included, goes to the sort container handler.
        switch (mode) {
            case 0:
                FlashcardBackAdapter.DiscussionHeaderHolder.onCommentCountClick(holder, view);
                return;
            case 1:
                FlashcardBackAdapter.DiscussionHeaderHolder.onAddCommentClick(holder, view);
                return;
            default:
                FlashcardBackAdapter.DiscussionHeaderHolder.onSortContainerClick(holder, view);
                return;
        }
    }
}
