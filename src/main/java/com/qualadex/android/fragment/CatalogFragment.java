/*
 * Shows catalog sections in a vertical RecyclerView. onCreate sends a page-view analytics event
 * with optional extras from the navigation bundle, creates the adapter and a fragment-scoped view
 * model, observes its data and starts the first load. Each loaded list goes to the adapter.
 * onViewCreated attaches that adapter, and a reload happens only when onTourCompleted passes true.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Callback;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.CatalogAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.viewmodel.CatalogSectionsViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CatalogFragment extends BaseFragment {
    /**
     * Extras key whose value, when present, is a String-to-String map merged into the page-view
     * analytics event.
     */
    public static final String BUNDLE_EXTRA_ANALYTICS_SOURCE_CATALOG_HOME_SCREEN = "bundle_extra_analytics_source_catalog_home_screen";

    private CatalogAdapter        mCatalogAdapter;
    private CatalogSectionsViewModel mCatalogSectionsViewModel;
    /**
     * Callback handed to the adapter; it is created with the fragment, before onCreate builds the
     * adapter.
     */
    private final Callback       mCallback = new FragmentCallbacks(this, 4);

    /**
     * A false flag is ignored; true starts a fresh load, and the observer then passes the new list
     * to the adapter.
     */
    private void onReloadRequested(boolean reload) {
        Debug.v();
        if (reload) {
            mCatalogSectionsViewModel.loadData(activityContext);
        }
    }

    private void onCatalogDataLoaded(ArrayList arrayList) {
        mCatalogAdapter.updateData(arrayList);
    }

    public static CatalogFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);
        CatalogFragment catalogFragment = new CatalogFragment();
        Bundle bundle = new Bundle();
        // The asset travels in the arguments bundle so the fragment can be recreated by the
        // system.
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);
        catalogFragment.setArguments(bundle);
        return catalogFragment;
    }

    // Overridden from Fragment.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
        HashMap<String, String> extras = new HashMap<>();
        // The cast to Map is unchecked, so a value of another Serializable type throws
        // ClassCastException here.
        Serializable param = navigationItemAsset.getExtraBundle().getSerializable(BUNDLE_EXTRA_ANALYTICS_SOURCE_CATALOG_HOME_SCREEN);
        if (param != null) {
            extras.putAll((Map<? extends String, ? extends String>) param);
        }
        Analytics.trackEvent(activityContext, getString(R.string.event_viewed_catalog_home_page), extras);
        mCatalogAdapter = new CatalogAdapter(activityContext, mCallback);
        // A provider scoped to this fragment returns the same view model across configuration
        // changes, and the observer is tied to the fragment's lifecycle.
        mCatalogSectionsViewModel = new ViewModelProvider(this).get(CatalogSectionsViewModel.class);
        mCatalogSectionsViewModel.getData().observe(this, new FragmentObserver(this, 2));
        mCatalogSectionsViewModel.loadData(activityContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
        // The adapter comes from onCreate, so data that arrives before the view exists is already
        // held by it.
        recyclerView.setAdapter(mCatalogAdapter);
    }

    /**
     * Static forwarder that lets code holding the fragment trigger the reload check.
     */
    public static void onTourCompleted(CatalogFragment fragment, boolean reload) {
        fragment.onReloadRequested(reload);
    }

    static void onCatalogDataLoaded(CatalogFragment fragment, ArrayList data) {
        fragment.onCatalogDataLoaded(data);
    }
}
