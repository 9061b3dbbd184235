/*
 * Adapts three callback interfaces (dialog dismissed, dialog created, calendar selection updated)
 * to static handlers on three different fragments. All three share one stored fragment and one
 * untyped argument. Which handler fires depends on the interface the caller registers this object
 * under, so the constructor's pair must fit that use or the casts fail.
 */
package com.qualadex.android.fragment;

import android.widget.TextView;

import com.qualadex.android.adapter.ActivityTrackerCalendarAdapter;
import com.qualadex.android.dialog.BaseDialogFragment;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.CatalogPageAsset;

import java.util.HashMap;

public final class FragmentCallbackListener implements
        BaseDialogFragment.OnDismissListener,
        CustomDialogFragment.OnDialogCreatedListener,
        ActivityTrackerCalendarAdapter.SelectionUpdatedCallback {

    public final BaseFragment fragment;
    public final Object argument;

    public FragmentCallbackListener(BaseFragment fragment, Object object) {
        this.fragment = fragment;
        this.argument = object;
    }

    @Override
    public void onDialogCreated(CustomDialogFragment dialog) {
        QuestionContainerFragment.onPremessageModalShown((QuestionContainerFragment) fragment,
                (HashMap) argument, dialog);
    }

    @Override
    public void onDismiss(Object myBooleanValue) {
        CatalogPricingFragment.openDashboardOrFinish((CatalogPricingFragment) fragment,
                (CatalogPageAsset) argument, myBooleanValue);
    }

    @Override
    public void updatedSelectionTimestamp(long timestamp) {
        // On this path the stored argument must be the TextView, and the timestamp is passed
        // through as received.
        WidgetActivityTrackerFragment
                .onSelectionUpdated((WidgetActivityTrackerFragment) fragment,
                        (TextView) argument, timestamp);
    }
}
