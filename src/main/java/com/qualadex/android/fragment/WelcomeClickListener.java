/*
 * Dispatches welcome screen clicks to four static handlers on the fragment: sign up, log in,
 * privacy policy and terms of use. The kind chosen at construction picks the handler.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class WelcomeClickListener implements View.OnClickListener {
    public final int kind;
    public final WelcomeFragment fragment;

    public WelcomeClickListener(WelcomeFragment welcomeFragment, int i) {
        this.kind = i;
        this.fragment = welcomeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WelcomeFragment.onSignUpClick(this.fragment, view);
                return;
            case 1:
                WelcomeFragment.onLogInClick(this.fragment, view);
                return;
            case 2:
                WelcomeFragment.onPrivacyPolicyClick(this.fragment, view);
                return;
            // Kind 3 and any value outside 0 to 2 run the terms-of-use handler.
            default:
                WelcomeFragment.onTermsOfUseClick(this.fragment, view);
                return;
        }
    }
}
