package com.qualadex.android.dialog;

import android.view.View;

/**
 * Implements OnClickListener for the filter dialog.
 */
public final class FilterDialogClickListener implements View.OnClickListener {

    private static final int CHOICE_BUTTON = 0;

    public final int mode;
    public final FilterDialogFragment fragment;

    /**
     * Mode 0 marks a choice button. Any other mode value acts as close.
     */
    public FilterDialogClickListener(final FilterDialogFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Any mode other than CHOICE_BUTTON (0) is treated as the close button.
        switch (mode) {
            case CHOICE_BUTTON: {
                fragment.onChoiceButtonClicked(view);
                break;
            }
            default: {
                fragment.onCloseButtonClicked(view);
                break;
            }
        }
    }
}
