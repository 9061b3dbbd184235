/*
 * Maps seven click actions on a CustomCoordinatorLayout to its static handlers by action id,
 * passing the stored layout and the clicked view to each.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class LayoutClickListener implements View.OnClickListener {

    public final CustomCoordinatorLayout layout;
    public final int actionId;

    public LayoutClickListener(CustomCoordinatorLayout layout, int actionId) {
        this.actionId = actionId;
        this.layout = layout;
    }

    @Override public final void onClick(View view) {
      switch (actionId) {
        case 0: CustomCoordinatorLayout.closeMenuOnClick(layout, view); break;
        case 1: CustomCoordinatorLayout.onFabClick(layout, view); break;
        case 2: CustomCoordinatorLayout.onPrimaryButtonClick(layout, view); break;
        case 3: CustomCoordinatorLayout.expandAssetTray(layout, view); break;
        case 4: CustomCoordinatorLayout.onAssetTrayButtonClick(layout, view); break;
        case 5: CustomCoordinatorLayout.onEmptySecondaryButtonClick(layout, view); break;
        // Ids 0 to 5 have explicit cases; 6 and any other value, including a negative one, reach
        // this default handler.
        default: CustomCoordinatorLayout.showNoteOnClick(layout, view); break;
      }
    }}
