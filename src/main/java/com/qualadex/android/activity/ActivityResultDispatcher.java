/*
 * Receives an ActivityResult from a registered launcher and hands it to the home widget or search
 * activity, according to the selector.
 */
package com.qualadex.android.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultDispatcher implements ActivityResultCallback {
    public final int selector;

    public final BaseActivity activity;

    public ActivityResultDispatcher(BaseActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.selector) {
            case 0:
                HomeWidgetActivity.onAppUpdateLauncherResult((HomeWidgetActivity) this.activity, (ActivityResult) obj);
                return;
            default:
                // Every selector other than 0 treats the activity as a SearchActivity, so a
                // mismatched pairing fails with ClassCastException.
                SearchActivity.onVoiceSearchResult((SearchActivity) this.activity, (ActivityResult) obj);
                return;
        }
    }
}
