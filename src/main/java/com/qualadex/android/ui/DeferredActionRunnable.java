/*
 * Runs one of three stored actions when executed, passing the payload and the view to a static
 * method chosen by the action id.
 */
package com.qualadex.android.ui;

import android.view.View;
import android.webkit.WebView;

public final class DeferredActionRunnable implements Runnable {

    public final View view;
    public final int actionId;
    public final Object payload;

    public DeferredActionRunnable(View view, int actionId, Object payload) {
        this.actionId = actionId;
        this.payload = payload;
        this.view = view;
    }

    @Override public final void run() {
      switch (actionId) {
        case 0: ContentWebView.WebClient.reportContentHeight((ContentWebView.WebClient) payload, (WebView) view); break;
        // Case 1 expects the view to be a HighlightableTextView and the payload a
        // ContentSmartView. Case 0 expects a WebView with a ContentWebView.WebClient payload, and
        // the default expects a ContentWebView.WebInterface payload.
        case 1: ContentSmartView.notifyHeightChanged((ContentSmartView) payload, (HighlightableTextView) view); break;
        default: ContentWebView.WebInterface.dispatchViewClick((ContentWebView.WebInterface) payload, view); break;
      }
    }}
