/*
 * Forwards focus changes to one of two fragments. Each call passes a view captured at
 * construction, along with the view whose focus changed and the new focus state.
 */
package com.qualadex.android.fragment;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public final class FragmentFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final BaseFragment fragment;
    public final View view;

    public FragmentFocusListener(BaseFragment baseFragment, View view, int i) {
        this.kind = i;
        this.fragment = baseFragment;
        this.view = view;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        // Kind 0 targets FlashcardBackFragment with any View. Every other kind targets
        // SignUpFragment and requires the captured view to be a TextInputLayout.
        switch (this.kind) {
            case 0:
                FlashcardBackFragment.onViewFocusChange((FlashcardBackFragment) this.fragment, this.view, v, hasFocus);
                return;
            default:
                SignUpFragment.onInputLayoutFocusChange((SignUpFragment) this.fragment, (TextInputLayout) this.view, v, hasFocus);
                return;
        }
    }
}
