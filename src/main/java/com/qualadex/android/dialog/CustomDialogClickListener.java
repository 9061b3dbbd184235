package com.qualadex.android.dialog;

import android.view.View;

/**
 * Implements OnClickListener for the custom dialog.
 */
public final class CustomDialogClickListener implements View.OnClickListener {

    private static final int CLOSE_BUTTON = 0;
    private static final int POSITIVE_BUTTON = 1;
    private static final int NEGATIVE_BUTTON = 2;

    public final int mode;
    public final CustomDialogFragment fragment;

    /**
     * The mode is one of the button constants, as CustomDialogFragment passes them. Any other
     * value makes this a neutral-button listener.
     */
    public CustomDialogClickListener(final CustomDialogFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Modes 0 to 2 map to the close icon and the positive and negative buttons. Anything else
        // runs the neutral handler.
        switch (mode) {
            case CLOSE_BUTTON: {
                CustomDialogFragment.onCloseButtonClicked(fragment, view);
                break;
            }
            case POSITIVE_BUTTON: {
                CustomDialogFragment.onPositiveButtonClicked(fragment, view);
                break;
            }
            case NEGATIVE_BUTTON: {
                CustomDialogFragment.onNegativeButtonClicked(fragment, view);
                break;
            }
            default: {
                CustomDialogFragment.onNeutralButtonClicked(fragment, view);
                break;
            }
        }
    }
}
