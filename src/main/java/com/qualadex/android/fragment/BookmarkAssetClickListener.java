/*
 * Holds three untyped references and a kind, and on a click forwards them, cast by kind, to a
 * widget handler. Only kind 3 is handled: first must be the activity-tracker binding, second the
 * WidgetActivityTrackerFragment and third a TextView.
 */
package com.qualadex.android.fragment;

import android.view.View;
import android.widget.TextView;

import com.qualadex.android.databinding.FragmentWidgetActivityTrackerBinding;
import com.qualadex.android.model.BaseAsset;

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
        // Every kind other than 3 throws when the view is clicked, so a listener built with
        // another kind fails on its first click.
        switch (this.kind) {
            case 3:
                WidgetActivityTrackerFragment.onTextViewClick((FragmentWidgetActivityTrackerBinding) this.first, (TextView) this.third, (WidgetActivityTrackerFragment) this.second, view);
                return;
            default:
                throw new IllegalArgumentException("Unknown kind: " + this.kind);
        }
    }

    /**
     * The parameters come in the order first, kind, third, second, which differs from the field
     * order.
     */
    public BookmarkAssetClickListener(Object first, int i, Object third, Object second) {
        this.kind = i;
        this.first = first;
        this.third = third;
        this.second = second;
    }
}
