package com.qualadex.android.dialog;

import android.view.View;

/**
 * Implements OnClickListener for the filter dialog.
 */
public final class FilterDialogClickListener implements View.OnClickListener {

    private static final int CLOSE_BUTTON = 0;

    public final int mode;
    public final FilterDialogFragment fragment;

    /**
     * Mode 0 marks the close button, as FilterDialogFragment passes it. Any other mode value acts
     * as a choice button.
     */
    public FilterDialogClickListener(final FilterDialogFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Any mode other than CLOSE_BUTTON (0) is treated as a choice button.
        switch (mode) {
            case CLOSE_BUTTON: {
                FilterDialogFragment.onCloseButtonClicked(fragment, view);
                break;
            }
            default: {
                FilterDialogFragment.onChoiceButtonClicked(fragment, view);
                break;
            }
        }
    }
}
