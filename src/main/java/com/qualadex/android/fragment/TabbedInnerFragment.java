/*
 * Shows a tabbed pager, one page per asset in the list stored under BUNDLE_EXTRA_INNER_DASHBOARDS
 * in the navigation item's extra bundle. newInstance puts the preferred dashboard id in the
 * arguments, and onCreate reads it back. onViewCreated builds the AddOnAdapter, links the
 * TabLayout to the ViewPager2 with a TabLayoutMediator, and on first creation moves to the tab
 * getPreferredIndex picks. configureTab labels each tab from the adapter, so it depends on
 * onViewCreated having set mAddOnAdapter.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class TabbedInnerFragment extends TabbedFragment {

    /**
     * Key in the navigation item's extra bundle whose list becomes the tab pages, in order.
     */
    public static final String BUNDLE_EXTRA_INNER_DASHBOARDS = "bundle_extra_inner_dashboards";
    public static final String BUNDLE_EXTRA_PREFERRED_DASHBOARD_ID = "bundle_extra_preferred_dashboard_id";

    /**
     * Stays 0 when the fragment has no arguments, and getPreferredIndex compares every tab asset
     * against it.
     */
    private int mPreferredDashboardId;

    /**
     * Assigned in onViewCreated; configureTab reads it, so tabs can only be labelled once the view
     * exists.
     */
    private AddOnAdapter mAddOnAdapter;

    @NonNull
    public static TabbedInnerFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                  int preferredDashboardId) {
        Debug.v("navigationItemAsset: %s, preferredDashboardId: %d", navigationItemAsset, preferredDashboardId);

        TabbedInnerFragment fragment = new TabbedInnerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);
        bundle.putInt(BUNDLE_EXTRA_PREFERRED_DASHBOARD_ID, preferredDashboardId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        Bundle arguments = getArguments();
        if (arguments != null) {
            mPreferredDashboardId = arguments.getInt(BUNDLE_EXTRA_PREFERRED_DASHBOARD_ID);
        }

        Debug.v("navigationItem: %s, preferredDashboardId: %d", navigationItemAsset, mPreferredDashboardId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_tabbed_addon_container, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Debug.v("savedInstanceState: %s", savedInstanceState);

        ArrayList<NavigationItemAsset> assets = navigationItemAsset.getExtraBundle().getParcelableArrayList(BUNDLE_EXTRA_INNER_DASHBOARDS);
        Debug.v("assets: %s", assets);

        mAddOnAdapter = new AddOnAdapter(TabbedInnerFragment.this, assets);

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);

        viewPager.setAdapter(mAddOnAdapter);
        // The pager gets its adapter on the previous line because TabLayoutMediator.attach()
        // throws if the ViewPager2 has no adapter.
        new TabLayoutMediator(tabLayout, viewPager, new FragmentCallbacks(this, 13)).attach();

        // Only the first creation jumps to the preferred tab; after a state restore the pager
        // brings back the page it showed.
        if (savedInstanceState == null) {
            final int preferredIndex = getPreferredIndex(assets);
            Debug.v("preferredIndex: %d", preferredIndex);

            // Posted, so the jump runs on a later turn of the main thread's message queue, after
            // this setup has finished.
            viewPager.post(() -> viewPager.setCurrentItem(preferredIndex));
        }
    }

    /**
     * Returns the index of the first asset that Utils.isPreferredDashboard accepts, else 0; for
     * three assets where only index 2 matches it returns 2, and with no match or an empty list it
     * returns 0.
     */
    private int getPreferredIndex(@NonNull ArrayList<NavigationItemAsset> assets) {
        Debug.v();

        int preferredIndex = 0;
        for (int i = 0; i < assets.size(); i++) {
            if (Utils.isPreferredDashboard(assets.get(i), mPreferredDashboardId)) {
                preferredIndex = i;
                break;
            }
        }

        return preferredIndex;
    }

    @SuppressWarnings("WeakerAccess")
    public class AddOnAdapter extends FragmentStateAdapter {

        private final ArrayList<NavigationItemAsset> mNavigationItemAssets;

        public AddOnAdapter(@NonNull Fragment fragment,
                            @NonNull ArrayList<NavigationItemAsset> navigationItemAssets) {
            super(fragment);
            Debug.v();

            mNavigationItemAssets = navigationItemAssets;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Fragment fragment = FragmentFactory.getFragment(activityContext, mNavigationItemAssets.get(position));
            // createFragment is NonNull, so a blank Fragment is shown when FragmentFactory returns
            // null for the asset.
            return (fragment != null) ? fragment : new Fragment();
        }

        @Override
        public int getItemCount() {
            // A null list gives a pager with zero pages.
            return (mNavigationItemAssets == null) ? 0 : mNavigationItemAssets.size();
        }

        @Nullable
        public String getTabTitle(int position) {
            return mNavigationItemAssets.get(position).getName();
        }
    }

    /**
     * Sets the tab text at a position to the matching asset's name, which getTabTitle may return
     * as null.
     */
    public static void configureTab(TabbedInnerFragment fragment, TabLayout.Tab tab, int position) {
        tab.setText(fragment.mAddOnAdapter.getTabTitle(position));
    }
}
