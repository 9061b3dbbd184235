/*
 * Routes sign-in screen clicks to the fragment's static handlers, each receiving the clicked view.
 * Kind 0 goes to the sign-up link and every other kind goes to forgot-password.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class SignInClickListener implements View.OnClickListener {
    public final int kind;
    public final SignInFragment fragment;

    public SignInClickListener(SignInFragment signInFragment, int i) {
        this.kind = i;
        this.fragment = signInFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SignInFragment.onSignUpLinkClick(this.fragment, view);
                return;
            default:
                SignInFragment.onForgotPasswordClick(this.fragment, view);
                return;
        }
    }
}
