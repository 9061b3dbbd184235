/*
 * Forwards a TextView editor action to a static handler on one of three fragment classes, chosen
 * by the kind fixed at construction. The handler's boolean result is returned unchanged as the
 * answer to whether the action was consumed.
 */
package com.qualadex.android.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

public final class BaseFragmentEditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final BaseFragment fragment;

    public BaseFragmentEditorActionListener(BaseFragment baseFragment, int i) {
        this.kind = i;
        this.fragment = baseFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                return BaseUserAccountFragment.handleEditorAction((BaseUserAccountFragment) this.fragment, textView, i, keyEvent);
            case 1:
                return ProfileNameEditFragment.handleEditorAction((ProfileNameEditFragment) this.fragment, textView, i, keyEvent);
            default:
                // Any kind other than 0 or 1 lands here, and the cast throws ClassCastException if
                // the stored fragment is not a ResetPasswordFragment.
                return ResetPasswordFragment.onEditorAction((ResetPasswordFragment) this.fragment, textView, i, keyEvent);
        }
    }
}
