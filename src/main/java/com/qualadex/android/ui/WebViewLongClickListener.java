/*
 * Handles a long click by passing the view to ContentWebView.consumeViewClick and returning its
 * result as the consumed flag.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class WebViewLongClickListener implements View.OnLongClickListener {

    @Override public final boolean onLongClick(View v) {
      return ContentWebView.consumeViewClick(v);
    }}
