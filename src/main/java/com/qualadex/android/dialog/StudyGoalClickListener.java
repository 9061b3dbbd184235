/*
 * Forwards a click in the study goal dialog to one of two static StudyGoalDialogFragment handlers,
 * chosen by a mode fixed at construction.
 */
package com.qualadex.android.dialog;

import android.view.View;

/**
 * Implements OnClickListener for the study goal dialog.
 */
public final class StudyGoalClickListener implements View.OnClickListener {

    private static final int CUSTOM_GOAL_BUTTON = 0;

    public final int mode;
    public final StudyGoalDialogFragment fragment;

    public StudyGoalClickListener(final StudyGoalDialogFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Only mode 0 reaches the custom goal handler; every other value, not just one, runs the
        // close handler.
        switch (mode) {
            case CUSTOM_GOAL_BUTTON: {
                StudyGoalDialogFragment.onCustomGoalClick(fragment, view);
                break;
            }
            default: {
                StudyGoalDialogFragment.onCloseClick(fragment, view);
                break;
            }
        }
    }
}
