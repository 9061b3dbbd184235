/*
 * Sends a view click to BookmarksListFragment. Kind 0 calls its view-click handler and every other
 * kind calls its edit-action handler, each with the fragment and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class BookmarksClickListener implements View.OnClickListener {
    public final int kind;
    public final BookmarksListFragment fragment;

    public BookmarksClickListener(BookmarksListFragment bookmarksListFragment, int i) {
        this.kind = i;
        this.fragment = bookmarksListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BookmarksListFragment.onViewClick(this.fragment, view);
                return;
            default:
                BookmarksListFragment.onEditActionClick(this.fragment, view);
                return;
        }
    }
}
