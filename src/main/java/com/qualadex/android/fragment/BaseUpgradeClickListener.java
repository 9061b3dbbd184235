/*
 * Sends a click to one of two static methods on the upgrade fragment stored at construction: kind
 * 0 goes to the privacy policy handler, and any other kind goes to the terms handler.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class BaseUpgradeClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseUpgradeFragment fragment;

    public BaseUpgradeClickListener(BaseUpgradeFragment baseUpgradeFragment, int i) {
        this.kind = i;
        this.fragment = baseUpgradeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BaseUpgradeFragment.openPrivacyPolicy(this.fragment, view);
                return;
            default:
                BaseUpgradeFragment.openTermsConditions(this.fragment, view);
                return;
        }
    }
}
