/*
 * Shows a scrolling list of asset descriptions handed in through the navigation item's extra
 * bundle. onCreate reads the list and a base asset, builds the adapter, passes the list to an
 * AssetDescriptionListViewModel and starts observing its data. onViewCreated then attaches that
 * adapter to a vertical RecyclerView. Each onResume asks the view model to load data and sets the
 * toolbar title from the navigation item's name. Data arriving through onDataChanged replaces the
 * adapter's list.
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
import com.qualadex.android.adapter.AssetDescriptionListAdapter;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;
import com.qualadex.android.viewmodel.AssetDescriptionListViewModel;

import java.util.ArrayList;

/**
 * Displays a list of the provided asset descriptions.
 */
public class AssetDescriptionListFragment extends BaseFragment {

    /**
     * Key of the description list inside the navigation item's extra bundle.
     */
    public static final String KEY_ASSET_DESCRIPTIONS_LIST = "key_asset_descriptions_list";

    private AssetDescriptionListViewModel mAssetDescriptionListViewModel;
    private AssetDescriptionListAdapter mAssetDescriptionListAdapter;
    private RecyclerView mRecyclerView;

    public static AssetDescriptionListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        AssetDescriptionListFragment fragment = new AssetDescriptionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        Bundle extraBundle = navigationItemAsset.getExtraBundle();
        // Read as a raw list; if the key is absent, getParcelableArrayList returns null and that
        // null goes to the view model as is.
        ArrayList assetDescriptions = extraBundle.getParcelableArrayList(KEY_ASSET_DESCRIPTIONS_LIST);
        BaseAsset baseAsset = (BaseAsset) extraBundle.getParcelable("key_extra_bundle_asset");

        // The adapter is built in onCreate, before any view exists, so onViewCreated can attach it
        // directly.
        mAssetDescriptionListAdapter = new AssetDescriptionListAdapter(activityContext, baseAsset);
        mAssetDescriptionListViewModel = new ViewModelProvider(this).get(AssetDescriptionListViewModel.class);
        mAssetDescriptionListViewModel.setAssetDescriptions(assetDescriptions);
        // Observing with this fragment as lifecycle owner ties updates to the fragment's
        // lifecycle.
        mAssetDescriptionListViewModel.getData().observe(this, new FragmentObserver(this, 0));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecyclerViewListDivider(activityContext));
        mRecyclerView.setAdapter(mAssetDescriptionListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the screen refreshes the list.
        mAssetDescriptionListViewModel.loadData(activityContext);
        setToolbarTitle(navigationItemAsset.getName());
    }

    private void applyAssetDescriptions(ArrayList assetDescriptions) {
        mAssetDescriptionListAdapter.setAssetDescriptions(assetDescriptions);
    }

    /**
     * Static forwarder that lets code outside the instance push new data into the private apply
     * method.
     */
    static void onDataChanged(AssetDescriptionListFragment fragment, ArrayList data) {
        fragment.applyAssetDescriptions(data);
    }
}
