/*
 * Routes clicks to six static handlers on BaseUserAccountFragment, with each instance holding one
 * kind that fixes its handler. The fragment that built the listener is passed along with the
 * clicked view, so every handler works on that same fragment instance.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class BaseUserAccountClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseUserAccountFragment fragment;

    public BaseUserAccountClickListener(BaseUserAccountFragment baseUserAccountFragment, int i) {
        this.kind = i;
        this.fragment = baseUserAccountFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BaseUserAccountFragment.handleContinueClick(this.fragment, view);
                return;
            case 1:
                BaseUserAccountFragment.onUpArrowClick(this.fragment, view);
                return;
            case 2:
                BaseUserAccountFragment.onFacebookLoginClick(this.fragment, view);
                return;
            case 3:
                BaseUserAccountFragment.onGoogleLoginClick(this.fragment, view);
                return;
            case 4:
                BaseUserAccountFragment.onEulaLinkClick(this.fragment, view);
                return;
            // Any kind above 4 or below 0 runs the privacy-policy handler, so a new handler needs
            // its own case before this default.
            default:
                BaseUserAccountFragment.onPrivacyPolicyLinkClick(this.fragment, view);
                return;
        }
    }
}
