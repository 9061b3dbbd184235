/*
 * Handles an action mode menu item click by passing the stored view, the action mode and the item
 * to a static handler. Id 0 casts the view to ContentWebView, and any other id casts it to
 * HighlightableTextView. The handler's return value becomes the click result, so a view of the
 * wrong type for the id fails with ClassCastException.
 */
package com.qualadex.android.ui;

import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;

public final class HighlightMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final View view;
    public final ActionMode actionMode;
    public final int actionId;

    public HighlightMenuItemListener(View view, ActionMode actionMode, int actionId){
        this.actionId = actionId;
        this.view = view;
        this.actionMode = actionMode;
   }

    @Override public final boolean onMenuItemClick(MenuItem item) {
      switch (actionId) {
        case 0: return ContentWebView.onCreateHighlightItemClicked((ContentWebView) view, actionMode, item);
        default: return HighlightableTextView.onHighlightActionClicked((HighlightableTextView) view, actionMode, item);
      }
    }}
