/*
 * Routes sign-up screen clicks by kind to the fragment's static handlers. Kind 0 goes to the
 * have-an-account link and any other kind goes to the why-share-email handler.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class SignUpClickListener implements View.OnClickListener {
    public final int kind;
    public final SignUpFragment fragment;

    public SignUpClickListener(SignUpFragment signUpFragment, int i) {
        this.kind = i;
        this.fragment = signUpFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SignUpFragment.onHaveAccountClick(this.fragment, view);
                return;
            default:
                SignUpFragment.onWhyShareEmailClick(this.fragment, view);
                return;
        }
    }
}
