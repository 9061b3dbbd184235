/*
 * Carries a fragment, a payload and a boolean flag into a click handler, so one listener class
 * serves three screens. The first constructor fixes kind 0, posting a comment on a flashcard's
 * back. The second takes the kind from the caller, where 1 means creating a custom quiz and any
 * other value means the performance action.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.viewmodel.WidgetPerformancePopViewModel;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int kind;
    public final boolean flag;
    public final BaseFragment fragment;
    public final Object payload;

    public DelegatingClickListener(FlashcardBackFragment flashcardBackFragment, DiscussionAsset discussionAsset, boolean z) {
        this.kind = 0;
        this.fragment = flashcardBackFragment;
        this.payload = discussionAsset;
        this.flag = z;
    }

    /**
     * The kind is not checked here; with 0, onClick would apply the FlashcardBackFragment cast to
     * this widget fragment and payload.
     */
    public DelegatingClickListener(boolean z, WidgetBaseFragment widgetBaseFragment, Object obj, int i) {
        this.kind = i;
        this.flag = z;
        this.fragment = widgetBaseFragment;
        this.payload = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 1 and up pass the flag as the first argument, while kind 0 passes it after the
        // payload, so the argument order differs by branch.
        switch (this.kind) {
            case 0:
                FlashcardBackFragment.onCommentSubmitClicked((FlashcardBackFragment) this.fragment, (DiscussionAsset) this.payload, this.flag, view);
                return;
            case 1:
                WidgetCustomQuizFragment.onCreateQuizClicked(this.flag, (WidgetCustomQuizFragment) this.fragment, (NavigationItemAsset) this.payload, view);
                return;
            default:
                WidgetPerformancePopFragment.onActionClick(this.flag, (WidgetPerformancePopFragment) this.fragment, (WidgetPerformancePopViewModel.Data) this.payload, view);
                return;
        }
    }
}
