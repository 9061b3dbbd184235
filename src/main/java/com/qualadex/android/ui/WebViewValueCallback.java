/*
 * Receives a value from a web view callback, casts it to String, and passes it with the stored
 * ContentWebView and payload to a result handler chosen by the action id.
 */
package com.qualadex.android.ui;

import android.app.Activity;
import android.view.ActionMode;
import android.webkit.ValueCallback;

public final class WebViewValueCallback implements ValueCallback {

    public final ContentWebView webView;
    public final Object payload;
    public final int actionId;

    public WebViewValueCallback(ContentWebView webView, Object payload, int actionId) {
        this.actionId = actionId;
        this.webView = webView;
        this.payload = payload;
    }

    /**
     * ValueCallback is implemented raw, so the String cast is checked only at run time. Ids 0 and
     * 1 need an ActionMode payload, and the default needs an Activity.
     */
    @Override public final void onReceiveValue(Object value) {
      switch (actionId) {
        case 0: ContentWebView.onRemoveHighlightResult(webView, (ActionMode) payload, (String) value); break;
        case 1: ContentWebView.onCreateHighlightResult(webView, (ActionMode) payload, (String) value); break;
        default: ContentWebView.onMiraHighlightResult(webView, (Activity) payload, (String) value); break;
      }
    }}
