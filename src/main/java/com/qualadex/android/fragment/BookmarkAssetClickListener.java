package com.qualadex.android.fragment;

import android.view.View;
import android.widget.TextView;

import com.qualadex.android.databinding.FragmentWidgetActivityTrackerBinding;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.TopicAsset;

/**
 * Fields are typed Object because kinds 0 to 2 hold bookmark objects while other kinds hold
 * activity tracker objects.
 */
public final class BookmarkAssetClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public BookmarkAssetClickListener(BookmarksListFragment bookmarksListFragment, BookmarksListFragment.BookmarkedAssetAdapter bookmarkedAssetAdapter, BaseAsset baseAsset, int i) {
        this.kind = i;
        this.first = bookmarksListFragment;
        this.second = bookmarkedAssetAdapter;
        this.third = baseAsset;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Kinds 0 to 2 need the asset in third to match the holder type: attachment,
                // flashcard or topic.
                BookmarksListFragment.BookmarkedAssetAdapter.AttachmentAssetHolder.onAttachmentClick((BookmarksListFragment) this.first, (AttachmentAsset) this.third, (BookmarksListFragment.BookmarkedAssetAdapter) this.second, view);
                return;
            case 1:
                BookmarksListFragment.BookmarkedAssetAdapter.FlashcardAssetHolder.onFlashcardClick((BookmarksListFragment) this.first, (BookmarksListFragment.BookmarkedAssetAdapter) this.second, (FlashcardAsset) this.third, view);
                return;
            case 2:
                BookmarksListFragment.BookmarkedAssetAdapter.TopicAssetHolder.onTopicClick((BookmarksListFragment) this.first, (BookmarksListFragment.BookmarkedAssetAdapter) this.second, (TopicAsset) this.third, view);
                return;
            // Here first is a binding, second the tracker fragment and third a TextView, so this
            // kind must be built with the generic constructor.
            default:
                WidgetActivityTrackerFragment.onTextViewClick((FragmentWidgetActivityTrackerBinding) this.first, (TextView) this.third, (WidgetActivityTrackerFragment) this.second, view);
                return;
        }
    }

    /**
     * Parameter order is first, kind, third, second, not the field order; swapping arguments sends
     * wrong types to the casts.
     */
    public BookmarkAssetClickListener(Object first, int i, Object third, Object second) {
        this.kind = i;
        this.first = first;
        this.third = third;
        this.second = second;
    }
}
