/*
 * Lets the dashboard fragment receive two unrelated callbacks through one object. The message
 * helper's completion carries a list and a flag, and a dialog dismissal carries a result object.
 * Each is forwarded straight to a static handler with no filtering.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.MessageHelper;
import com.qualadex.android.dialog.BaseDialogFragment;

import java.util.ArrayList;

public final class DashboardWidgetFragmentCallback implements BaseDialogFragment.OnDismissListener, MessageHelper.Callback {
    public final DashboardWidgetFragment fragment;

    public DashboardWidgetFragmentCallback(DashboardWidgetFragment dashboardWidgetFragment) {
        this.fragment = dashboardWidgetFragment;
    }

    @Override // com.qualadex.android.MessageHelper.Callback
    public void onCompleted(ArrayList arrayList, boolean z) {
        DashboardWidgetFragment.onUnreadMessagesChanged(this.fragment, arrayList, z);
    }

    @Override // com.qualadex.android.dialog.BaseDialogFragment.OnDismissListener
    public void onDismiss(Object obj) {
        DashboardWidgetFragment.onCatalogUpgradeResult(this.fragment, obj);
    }
}
