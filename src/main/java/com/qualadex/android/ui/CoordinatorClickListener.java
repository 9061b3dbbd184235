/*
 * Dispatches a click on any view to a static CustomCoordinatorLayout method chosen by the action
 * id. It passes the stored layout, the payload cast for that case, and the clicked view.
 */
package com.qualadex.android.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.NavigationItemAsset;

public final class CoordinatorClickListener implements View.OnClickListener {

    public final CustomCoordinatorLayout layout;
    public final Object payload;
    public final int actionId;

    public CoordinatorClickListener(CustomCoordinatorLayout layout, Object payload, int actionId) {
        this.actionId = actionId;
        this.layout = layout;
        this.payload = payload;
    }

    @Override public final void onClick(View view) {
      // The payload type depends on the id: 0 needs an AssetAssociable, 1 a NavigationItemAsset,
      // and any other id a FrameLayout. A wrong pairing throws ClassCastException when the view is
      // clicked.
      switch (actionId) {
        case 0: CustomCoordinatorLayout.onSecondaryButtonClick(layout, (AssetAssociable) payload, view); break;
        case 1: CustomCoordinatorLayout.selectMenuItem(layout, (NavigationItemAsset) payload, view); break;
        default: CustomCoordinatorLayout.removeOverlayOnClick(layout, (FrameLayout) payload, view); break;
      }
    }}
