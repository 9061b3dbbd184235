/*
 * Routes a click from a discussion footer, a topic header or a custom quiz row to that row's
 * static handler, passing the stored target, position and item along with the clicked view. The
 * typed constructor fixes the selector at 2 for quiz rows. The general one takes a view holder and
 * a caller-chosen selector for types 0 and 1.
 */
package com.qualadex.android.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.viewmodel.DiscussionViewModel;

public final class DiscussionClickListener implements View.OnClickListener {
    // Selects which handler runs on click; the other fields are its arguments.
    public final int type;
    public final Object target;
    public final int position;
    public final Object item;

    public DiscussionClickListener(CustomQuizAdapter customQuizAdapter, NavigationItemAsset navigationItemAsset, int i) {
        this.type = 2;
        this.target = customQuizAdapter;
        this.item = navigationItemAsset;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FlashcardAdapter.FlashcardFooterHolder.onViewAllCommentsClick((FlashcardAdapter.FlashcardFooterHolder) this.target, this.position, (DiscussionViewModel.DiscussionData) this.item, view);
                return;
            case 1:
                TopicAdapter.TopicHeaderLayout.onHeaderClicked((TopicAdapter.TopicHeaderLayout) this.target, this.position, (TopicAsset) this.item, view);
                return;
            default:
                CustomQuizAdapter.onQuizItemClick((CustomQuizAdapter) this.target, (NavigationItemAsset) this.item, this.position, view);
                return;
        }
    }

    /**
     * Meant for selectors 0 and 1. Any other value reaches the default case, which casts target to
     * CustomQuizAdapter.
     */
    public DiscussionClickListener(RecyclerView.ViewHolder viewHolder, int i, Object obj, int i2) {
        this.type = i2;
        this.target = viewHolder;
        this.position = i;
        this.item = obj;
    }
}
