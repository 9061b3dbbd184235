/*
 * Dispatches clicks to one of five static handlers across several view classes, chosen by the
 * action id, with the payload cast to the type each handler takes.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public final class ViewClickDispatcher implements View.OnClickListener {

    public final int actionId;
    public final Object payload;

    public ViewClickDispatcher(Object payload, int actionId) {
        this.actionId = actionId;
        this.payload = payload;
    }

    @Override public final void onClick(View view) {
      switch (actionId) {
        // Id 0 takes a Context payload and id 2 a Button, while the other cases take view
        // instances; any id above 3 reaches the TooltipCard handler.
        case 0: CustomBaseLayout.handleUpgradeFabClick((Context) payload, view); break;
        case 1: CustomBaseLayout.handleCloseClick((CustomBaseLayout) payload, view); break;
        case 2: RateLimitBanner.onUpgradeClicked((Button) payload, view); break;
        case 3: ScenarioBoxView.onToggleClick((ScenarioBoxView) payload, view); break;
        default: TooltipCard.onActionClick((TooltipCard) payload, view); break;
      }
    }}
