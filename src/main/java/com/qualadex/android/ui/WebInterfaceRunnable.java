/*
 * Runs one of three payload-only actions when executed, selected by the action id. Ids 0 and 1
 * expect a ContentWebView.WebInterface payload, and any other id expects a HighlightableTextView.
 */
package com.qualadex.android.ui;

public final class WebInterfaceRunnable implements Runnable {

    public final int actionId;
    public final Object payload;

    public WebInterfaceRunnable(Object payload, int actionId) {
        this.actionId = actionId;
        this.payload = payload;
    }

    @Override public final void run() {
      switch (actionId) {
        case 0: ContentWebView.WebInterface.dispatchMathJaxRendered((ContentWebView.WebInterface) payload); break;
        case 1: ContentWebView.WebInterface.dispatchClick((ContentWebView.WebInterface) payload); break;
        default: HighlightableTextView.refreshHighlights((HighlightableTextView) payload); break;
      }
    }}
