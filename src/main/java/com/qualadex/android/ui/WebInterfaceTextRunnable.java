/*
 * Carries a web interface and a string into a Runnable. When run, it passes both to one of five
 * WebInterface dispatch methods chosen by the action id.
 */
package com.qualadex.android.ui;

public final class WebInterfaceTextRunnable implements Runnable {

    public final ContentWebView.WebInterface webInterface;
    public final String text;
    public final int actionId;

    public WebInterfaceTextRunnable(ContentWebView.WebInterface webInterface, String text, int actionId) {
        this.actionId = actionId;
        this.webInterface = webInterface;
        this.text = text;
    }

    @Override public final void run() {
      switch (actionId) {
        case 0: ContentWebView.WebInterface.dispatchClozeValue(webInterface, text); break;
        case 1: ContentWebView.WebInterface.dispatchHighlightClick(webInterface, text); break;
        case 2: ContentWebView.WebInterface.dispatchRemoveHighlight(webInterface, text); break;
        case 3: ContentWebView.WebInterface.dispatchOpenImage(webInterface, text); break;
        // Ids 0 to 3 have their own cases; 4 and every other id reach this one.
        default: ContentWebView.WebInterface.dispatchElementClick(webInterface, text); break;
      }
    }}
