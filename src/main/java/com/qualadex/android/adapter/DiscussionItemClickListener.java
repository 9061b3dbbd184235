/*
 * Routes clicks on a discussion item row to static handlers on
 * FlashcardBackAdapter.DiscussionItemHolder, passing the stored holder, the discussion asset bound
 * to that row and the clicked view; the mode number fixed at construction picks the handler, so
 * one class serves several buttons.
 */
package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.DiscussionAsset;

public final class DiscussionItemClickListener implements View.OnClickListener {
    public final int mode;
    public final FlashcardBackAdapter.DiscussionItemHolder holder;
    public final DiscussionAsset asset;

    public DiscussionItemClickListener(FlashcardBackAdapter.DiscussionItemHolder discussionItemHolder, DiscussionAsset discussionAsset, int mode) {
        this.mode = mode;
        this.holder = discussionItemHolder;
        this.asset = discussionAsset;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 3 select reply, follow, replies toggle and more options; every other value
        // falls through to the vote handler, so an unexpected mode acts as a vote click.
        switch (mode) {
            case 0:
                FlashcardBackAdapter.DiscussionItemHolder.onReplyClick(holder, asset, view);
                return;
            case 1:
                FlashcardBackAdapter.DiscussionItemHolder.onFollowClick(holder, asset, view);
                return;
            case 2:
                FlashcardBackAdapter.DiscussionItemHolder.onRepliesToggleClick(holder, asset, view);
                return;
            case 3:
                FlashcardBackAdapter.DiscussionItemHolder.onMoreOptionsClick(holder, asset, view);
                return;
            default:
                FlashcardBackAdapter.DiscussionItemHolder.onVoteClick(holder, asset, view);
                return;
        }
    }
}
