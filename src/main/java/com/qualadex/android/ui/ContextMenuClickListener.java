/*
 * Carries a view, an untyped payload and an action mode into a menu item click, then hands all
 * three to a static handler chosen by the action id. Each case casts the view and the payload to
 * different types. The id and the objects given at construction must agree, or the click throws
 * ClassCastException.
 */
package com.qualadex.android.ui;

import android.text.style.ClickableSpan;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;

import com.qualadex.android.activity.BaseActivity;

public final class ContextMenuClickListener implements MenuItem.OnMenuItemClickListener {

    public final View view;
    public final Object payload;
    public final ActionMode actionMode;
    public final int actionId;

    public ContextMenuClickListener(View view, Object payload, ActionMode actionMode, int actionId) {
        this.view = view;
        this.payload = payload;
        this.actionMode = actionMode;
        this.actionId = actionId;
    }

    @Override public final boolean onMenuItemClick(MenuItem item) {
      switch (actionId) {
        case 0: return ContentWebView.onRemoveHighlightItemClicked((ContentWebView) view, (String) payload, actionMode, item);
        // Ids 1 and 2 both expect a BaseActivity payload, while id 0 expects a String and the
        // default expects a ClickableSpan.
        case 1: return ContentWebView.onAskMiraItemClicked((ContentWebView) view, (BaseActivity) payload, actionMode, item);
        case 2: return HighlightableTextView.onAskMiraClicked((HighlightableTextView) view, (BaseActivity) payload, actionMode, item);
        default: return HighlightableTextView.onRemoveHighlightClicked((HighlightableTextView) view, (ClickableSpan) payload, actionMode, item);
      }
    }}
