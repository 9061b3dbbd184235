/*
 * Serves two unrelated callbacks from one class: configuring a tab for the tiered subscription
 * pager, and reacting when the home widget notification modal is created.
 */
package com.qualadex.android.activity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.dialog.CustomDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class TabAndDialogListener implements CustomDialogFragment.OnDialogCreatedListener, TabLayoutMediator.TabConfigurationStrategy {
    public final BaseActivity activity;

    /**
     * Its type depends on which callback is used: an ArrayList for tab setup and a HashMap for the
     * dialog callback.
     */
    public final Object data;

    public TabAndDialogListener(BaseActivity activity, Object obj) {
        this.activity = activity;
        this.data = obj;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int i) {
        // Valid only when constructed with a TieredSubscriptionActivity; the data is passed on as
        // the tab list.
        TieredSubscriptionActivity.configureTab((TieredSubscriptionActivity) this.activity, (ArrayList) this.data, tab, i);
    }

    @Override
    public void onDialogCreated(CustomDialogFragment customDialogFragment) {
        HomeWidgetActivity.onNotificationModalCreated((HomeWidgetActivity) this.activity, (HashMap) this.data, customDialogFragment);
    }
}
