/*
 * Routes a menu item click in an action mode to one of two static handlers, chosen by the action
 * id fixed at construction. It returns that handler's result as the click's consumed flag.
 */
package com.qualadex.android.ui;

import android.view.ActionMode;
import android.view.MenuItem;

public final class ActionModeMenuListener implements MenuItem.OnMenuItemClickListener {

    public final ActionMode actionMode;
    public final int actionId;

    public ActionModeMenuListener(ActionMode actionMode, int actionId) {
        this.actionMode = actionMode;
        this.actionId = actionId;
    }

    @Override public final boolean onMenuItemClick(MenuItem item) {
      switch (actionId) {
        case 0: return ContentWebView.onCloseHighlightMenuItemClicked(actionMode, item);
        // Any id other than 0 falls through here, so an unknown id reaches the text view handler.
        default: return HighlightableTextView.onCloseActionItemClicked(actionMode, item);
      }
    }}
