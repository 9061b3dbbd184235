/*
 * Receives the value chosen in a content web view and passes it, together with the stored adapter
 * and question holder, to FlashcardFrontAdapter.invokeClozeDropdownClick.
 */
package com.qualadex.android.adapter;

import com.qualadex.android.dialog.BaseDialogFragment;
import com.qualadex.android.ui.ContentWebView;

public final class QuestionHolderCallback implements ContentWebView.WebViewCallback, BaseDialogFragment.OnDismissListener {
    /**
     * Holds the FlashcardFrontAdapter; onValueSelected casts it to that type.
     */
    public final Object tabData;
    /**
     * Holds the FlashcardAdapter.QuestionHolder that onValueSelected casts it to.
     */
    public final Object adapter;

    public QuestionHolderCallback(Object tabData, Object adapter) {
        this.tabData = tabData;
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(Object obj) {
        // Only FlashcardFrontAdapter builds this callback, and only as a WebViewCallback.
        throw new UnsupportedOperationException("onDismiss");
    }

    @Override
    public void onValueSelected(String str) {
        FlashcardFrontAdapter.invokeClozeDropdownClick((FlashcardFrontAdapter) tabData, (FlashcardAdapter.QuestionHolder) adapter, str);
    }
}
