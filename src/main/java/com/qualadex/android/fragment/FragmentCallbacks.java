/*
 * Implements eight callback interfaces in one object, so a call site can pass a target and a kind
 * instead of needing its own class. Each callback method forwards to a static handler and casts
 * target to whatever that handler needs. Only onConfigureTab and onDismiss(Object) look at kind;
 * the other methods ignore it and assume target has the one type they cast to. An instance
 * therefore works only for the interface and kind it was built for.
 */
package com.qualadex.android.fragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.Callback;
import com.qualadex.android.TourHelper;
import com.qualadex.android.dialog.BaseDialogFragment;
import com.qualadex.android.ui.AssetTrayResizableHolderLayout;

public final class FragmentCallbacks implements TabLayoutMediator.TabConfigurationStrategy, AssetTrayResizableHolderLayout.UserTabSelectedNotification, ProductDetailsResponseListener, BaseDialogFragment.OnDismissListener, Callback, TourHelper.TourInterface, ActivityResultCallback, OnCompleteListener {
    public final int kind;
    public final Object target;

    /**
     * The target is held untyped. Its real type depends on which interface the instance is
     * registered under and, for tab and dismiss callbacks, on the kind.
     */
    public FragmentCallbacks(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // com.qualadex.android.ui.AssetTrayResizableHolderLayout.UserTabSelectedNotification
    public void interacted() {
        // This passes the tray layout itself, not a fragment, so target must be the
        // AssetTrayResizableHolderLayout.
        BaseFlashcardFragment.onTrayInteracted((AssetTrayResizableHolderLayout) this.target);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        ProfileEditFragment.onActivityResultReceived((ProfileEditFragment) this.target, (ActivityResult) obj);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        ProfileFragment.onTaskComplete((ProfileFragment) this.target, task);
    }

    @Override
    public void onCompleted(boolean completed) {
        CatalogFragment.onTourCompleted((CatalogFragment) this.target, completed);
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public void onConfigureTab(TabLayout.Tab tab, int i) {
        int kind = this.kind;
        Object target = this.target;
        // Tab kinds: 0 is the bookmarks pager adapter, 1 pricing, 2 the asset tray, 8 the library
        // and 9 the library list. Every other number goes to a TabbedInnerFragment, and position i
        // is passed through.
        switch (kind) {
            case 0:
                BookmarksPagerFragment.configureTab((BookmarksPagerFragment.BookmarksPageAdapter) target, tab, i);
                return;
            case 1:
                // The pricing tabs need no adapter to be configured.
                CatalogPricingFragment.configureTab(tab, i);
                return;
            case 2:
                AssetTrayFragment.configureTab((AssetTrayFragment) target, tab, i);
                return;
            case 8:
                LibraryFragment.configureTab((LibraryFragment) target, tab, i);
                return;
            case 9:
                LibraryListFragment.configureTab((LibraryListFragment) target, tab, i);
                return;
            default:
                TabbedInnerFragment.configureTab((TabbedInnerFragment) target, tab, i);
                return;
        }
    }

    @Override
    public void onDismiss(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        // Dismiss kinds 5, 12 and 14 go to the bookmarks list, progress and activity tracker
        // fragments. Any other kind goes to WidgetStreakAndGoalFragment, so its target must be
        // that fragment.
        switch (kind) {
            case 5:
                BookmarksListFragment.onDialogDismiss((BookmarksListFragment) target, obj);
                return;
            case 12:
                ProgressFragment.onDialogDismiss((ProgressFragment) target, obj);
                return;
            case 14:
                WidgetActivityTrackerFragment.onDialogDismiss((WidgetActivityTrackerFragment) target, obj);
                return;
            default:
                WidgetStreakAndGoalFragment.onDialogDismiss((WidgetStreakAndGoalFragment) target, obj);
                return;
        }
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        BaseUpgradeFragment.onProductDetails((BaseUpgradeFragment) this.target, billingResult, queryProductDetailsResult);
    }

    @Override
    public void onDismiss() {
        CategoriesHeaderFragment.onHeaderDismiss((FragmentFunction0) this.target);
    }
}
