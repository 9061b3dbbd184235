/*
 * Carries a map alongside the home widget activity, so that a notification modal's accept or
 * dismiss handler receives it when a button is pressed.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

import java.util.HashMap;

public final class HomeWidgetDialogClickListener implements DialogInterface.OnClickListener {
    public final int selector;

    public final HomeWidgetActivity activity;

    public final HashMap map;

    /**
     * The map reference is stored as given and later handed to whichever handler runs; nothing
     * here copies it.
     */
    public HomeWidgetDialogClickListener(HomeWidgetActivity activity, HashMap map, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.map = map;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.selector) {
            case 0:
                HomeWidgetActivity.onNotificationModalAccepted(this.activity, this.map, dialogInterface, i);
                return;
            default:
                // Every selector other than 0 counts as a dismissal.
                HomeWidgetActivity.onNotificationModalDismissed(this.activity, this.map, dialogInterface, i);
                return;
        }
    }
}
