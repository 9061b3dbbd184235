/*
 * Binds a dialog button to a handler that needs two pieces of context, an owner object and one
 * extra argument. The selector decides both casts, so the pair given to the constructor must suit
 * it: a sign-in or sign-up callback with a String, a base activity with MessageData, a home widget
 * activity with AppUpdateInfo, or a view pager activity with a HashMap.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.qualadex.android.assistant.database.model.MessageData;

import java.util.HashMap;

public final class MultiDialogClickListener implements DialogInterface.OnClickListener {
    public final int selector;

    public final Object obj;

    public final Object argument;

    public MultiDialogClickListener(Object obj, Object obj2, int i) {
        this.selector = i;
        this.obj = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.selector) {
            case 0:
                UserAccountActivity.SignInCallback.onSignUpDialogClick((UserAccountActivity.SignInCallback) this.obj, (String) this.argument, dialogInterface, i);
                return;
            case 1:
                UserAccountActivity.SignUpCallback.onLoginDialogClick((UserAccountActivity.SignUpCallback) this.obj, (String) this.argument, dialogInterface, i);
                return;
            case 2:
                BaseActivity.onInAppMessagePositiveClick((BaseActivity) this.obj, (MessageData) this.argument, dialogInterface, i);
                return;
            case 3:
                HomeWidgetActivity.onUpdateRequiredConfirmed((HomeWidgetActivity) this.obj, (AppUpdateInfo) this.argument, dialogInterface, i);
                return;
            // Selectors 0 to 3 are matched explicitly; every other value is read as the rate-limit
            // dismissal case.
            default:
                ViewPagerActivity.trackRateLimitDismissed((ViewPagerActivity) this.obj, (HashMap) this.argument, dialogInterface, i);
                return;
        }
    }
}
