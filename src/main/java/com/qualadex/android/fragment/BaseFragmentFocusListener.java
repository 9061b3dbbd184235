/*
 * Forwards focus changes to a static handler chosen by kind: two handlers on
 * BaseUserAccountFragment or one on ProfileNameEditFragment. The view and its new focus state are
 * passed through untouched.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class BaseFragmentFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final BaseFragment fragment;

    public BaseFragmentFocusListener(BaseFragment baseFragment, int i) {
        this.kind = i;
        this.fragment = baseFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        // Only kinds 0 and 1 reach the account handlers; every other value, negative included,
        // falls to the profile-name handler.
        switch (this.kind) {
            case 0:
                BaseUserAccountFragment.onEmailFocusChange((BaseUserAccountFragment) this.fragment, view, z);
                return;
            case 1:
                BaseUserAccountFragment.onPasswordFocusChange((BaseUserAccountFragment) this.fragment, view, z);
                return;
            default:
                ProfileNameEditFragment.handleFocusChange((ProfileNameEditFragment) this.fragment, view, z);
                return;
        }
    }
}
