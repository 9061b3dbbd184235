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
import com.qualadex.android.adapter.GroupingAdapter;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;
import com.qualadex.android.viewmodel.GroupingViewModel;

import java.util.ArrayList;

/**
 * Displays a list of groupings for a category type.
 */
public class GroupingListFragment extends BaseFragment {
    /**
     * Lives as long as the fragment; the resource id is set once in onCreate.
     */
    private GroupingViewModel mGroupingViewModel;
    /**
     * Created in onCreate, before any view exists, so onViewCreated can attach it and data can
     * reach it while no view is present.
     */
    private GroupingAdapter mGroupingAdapter;

    /**
     * Creates a new instance of {@link GroupingListFragment }.
     *
     * @param navigationItemAsset The {@link NavigationItemAsset } to display in the {@link GroupingListFragment }.
     * @return The new {@link GroupingListFragment } instance.
     */
    @NonNull
    public static GroupingListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);
        GroupingListFragment groupingListFragment = new GroupingListFragment();

        // Bundle
        Bundle bundle = new Bundle();
        // The navigation item travels in the arguments bundle so it survives the fragment being
        // recreated.
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);
        groupingListFragment.setArguments(bundle);

        return groupingListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // Adapter
        mGroupingAdapter = new GroupingAdapter(activityContext);

        // View model
        mGroupingViewModel = new ViewModelProvider(this).get(GroupingViewModel.class);
        // The navigation item's resource id is used as the category type id for loading.
        mGroupingViewModel.setCategoryTypeId(navigationItemAsset.getResourceId());
        // Observed with the fragment as owner, so updates go to the adapter even after the view
        // has been destroyed.
        mGroupingViewModel.getData().observe(this, new FragmentObserver(this, 8));

        // Update todo item state
        TodoListHelper.updateTodoListItemStatesForTodoItemType(activityContext, "view_asset_type", navigationItemAsset.getNavigationDestination(), navigationItemAsset.getResourceId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is stored in mainView and also returned.
        return mainView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();

        // Reloads on every resume so the list reflects changes made on other screens.
        mGroupingViewModel.loadData(activityContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        Debug.v();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Recycler view
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // A vertical, non-reversed list with a divider between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerViewListDivider(activityContext));
        recyclerView.setAdapter(mGroupingAdapter);
    }

    private void updateGroupingAssets(ArrayList groupingAssets) {
        // The raw list is passed to the adapter as it is, with no type check.
        mGroupingAdapter.setGroupingAssets(groupingAssets);
    }

    /**
     * Static entry for delivering a new grouping list to the private update method.
     */
    static void onGroupingAssetsChanged(GroupingListFragment fragment, ArrayList data) {
        fragment.updateGroupingAssets(data);
    }
}
