/*
 * Forwards subscription screen clicks to one of two static handlers on the fragment. Kind 0 goes
 * to choosing an option and any other kind goes to starting the purchase. The fragment stays
 * referenced for as long as the listener is attached to a view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class SubscriptionOptionsClickListener implements View.OnClickListener {
    public final int kind;
    public final SubscriptionOptionsFragment fragment;

    public SubscriptionOptionsClickListener(SubscriptionOptionsFragment subscriptionOptionsFragment, int i) {
        this.kind = i;
        this.fragment = subscriptionOptionsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SubscriptionOptionsFragment.optionClick(this.fragment, view);
                return;
            default:
                SubscriptionOptionsFragment.startPurchaseClick(this.fragment, view);
                return;
        }
    }
}
