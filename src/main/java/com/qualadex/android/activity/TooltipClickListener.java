/*
 * Closes a tooltip card when a view is clicked, using one of two ViewPagerActivity close handlers.
 */
package com.qualadex.android.activity;

import android.view.View;

import com.qualadex.android.ui.TooltipCard;

public final class TooltipClickListener implements View.OnClickListener {
    public final int selector;

    public final TooltipCard card;

    public TooltipClickListener(TooltipCard tooltipCard, int selector) {
        this.selector = selector;
        this.card = tooltipCard;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                ViewPagerActivity.closeTooltipCardOnClick(this.card, view);
                return;
            default:
                // Any selector other than 0 uses closeTooltipCard; both handlers receive the card
                // and the clicked view.
                ViewPagerActivity.closeTooltipCard(this.card, view);
                return;
        }
    }
}
