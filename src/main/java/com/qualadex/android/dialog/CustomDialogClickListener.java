package com.qualadex.android.dialog;

import android.view.View;

/**
 * Implements OnClickListener for the custom dialog.
 */
public final class CustomDialogClickListener implements View.OnClickListener {

    private static final int NEGATIVE_BUTTON = 0;
    private static final int NEUTRAL_BUTTON = 1;
    private static final int POSITIVE_BUTTON = 2;

    public final int mode;
    public final CustomDialogFragment fragment;

    /**
     * The mode is one of the button constants. Any other value makes this a close-button listener.
     */
    public CustomDialogClickListener(final CustomDialogFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Modes 0 to 2 map to the negative, neutral and positive buttons. Anything else runs the
        // close handler.
        switch (mode) {
            case POSITIVE_BUTTON: {
                fragment.onPositiveButtonClicked(view);
                break;
            }
            case NEGATIVE_BUTTON: {
                fragment.onNegativeButtonClicked(view);
                break;
            }
            case NEUTRAL_BUTTON: {
                fragment.onNeutralButtonClicked(view);
                break;
            }
            default: {
                fragment.onCloseButtonClicked(view);
                break;
            }
        }
    }
}
