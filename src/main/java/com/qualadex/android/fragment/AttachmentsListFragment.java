/*
 * Shows the attachments of one navigation item as a vertical list. The item arrives through the
 * argument bundle and is handed to a fragment-scoped view model in onCreate. That view model is
 * reloaded on every resume, and its data is observed for the fragment's whole lifecycle. The list
 * adapter is created in onCreate, before any view exists, and is attached to the RecyclerView once
 * the layout is inflated, so it can hold data even while no view is present.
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

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.adapter.AssetDescriptionListAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;
import com.qualadex.android.viewmodel.AttachmentsListViewModel;

import java.util.ArrayList;

public class AttachmentsListFragment extends BaseFragment {

    /* ----------------------------------------------- Members ----------------------------------------- */

    public static AttachmentsListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItem: %s", navigationItemAsset);
        AttachmentsListFragment attachmentsListFragment = new AttachmentsListFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        attachmentsListFragment.setArguments(args);
        return attachmentsListFragment;
    }

    private AssetDescriptionListAdapter mAdapter;

    private AttachmentsListViewModel mAttachmentsListViewModel;

    /* ----------------------------------------------- Lifecycle --------------------------------------- */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        Analytics.trackEvent(activityContext, getString(R.string.event_viewed_attachments));

        mAdapter = new AssetDescriptionListAdapter(activityContext);

        // Set up the ViewModel for this fragment
        mAttachmentsListViewModel = new ViewModelProvider(this).get(AttachmentsListViewModel.class);
        mAttachmentsListViewModel.setNavigationItemAsset(navigationItemAsset);

        // Observing with the fragment rather than its view lifecycle keeps the observer active
        // from creation until destroy, including while no view exists.
        mAttachmentsListViewModel.getData().observe(this, new FragmentObserver(this, 1));

        // Update To-Do Item for viewed assets
        TodoListHelper.updateTodoListItemStatesForTodoItemType(
                activityContext,
                "view_asset_type",
                navigationItemAsset.getNavigationDestination(),
                navigationItemAsset.getResourceId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();
        // Runs on every resume, not just the first, so returning to the screen refreshes the list;
        // the item must already have been set on the view model in onCreate.
        mAttachmentsListViewModel.loadData(activityContext);
        setToolbarTitle(navigationItemAsset.getName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerViewListDivider(activityContext));
        // The adapter comes from onCreate, so it already exists here and is reused if the view is
        // recreated.
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Static hook that takes the fragment explicitly and only passes the list to its adapter, so
     * it is valid any time after onCreate.
     */
    static void onAssetDescriptionsChanged(AttachmentsListFragment fragment, ArrayList data) {
        fragment.mAdapter.setAssetDescriptions(data);
    }
}
