package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.adapter.NavigationItemAdapter;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.viewmodel.NavigationItemViewModel;

import java.util.ArrayList;

/**
 * Base class for navigation fragments.
 *
 * This class shows a list of items based on the
 * navigation item asset for this UI.
 */
public class NavigationFragment extends BaseFragment {

    /**
     * This key is read back in onCreate; subclasses that call setupBundle rely on the same key.
     */
    private static final String ARGS_NAVIGATION_GROUP_ID = "args_navigation_group_id";

    protected NavigationItemAdapter mAdapter;

    /**
     * The navigation group id.
     */
    private int mNavigationGroupId;

    /**
     * The view model.
     */
    private NavigationItemViewModel mNavigationItemViewModel;

    /**
     * Sets the new list of navigation items.
     *
     * @param navigationItemAssets The list of navigation item assets.
     */
    private void setNavigationItems(ArrayList<NavigationItemAsset> navigationItemAssets) {
        // Called for every change the view model emits, replacing the adapter's whole item list.
        mAdapter.setNavigationItems(navigationItemAssets);
    }

    /**
     * Returns a new instance of this fragment.
     *
     * @param navigationItemAsset NavigationItemAsset for this fragment.
     * @param navigationGroupId   The navigation group id.
     */
    public static NavigationFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                 int navigationGroupId) {
        Debug.v();

        NavigationFragment fragment = new NavigationFragment();
        // Kept separate so subclasses can build their own instance and still set the same
        // arguments.
        setupBundle(fragment, navigationItemAsset, navigationGroupId);

        return fragment;
    }

    /**
     * Sets up the bundle arguments for this fragment.
     *
     * @param fragment            The fragment.
     * @param navigationItemAsset The navigation item asset.
     * @param navigationGroupId   The navigation group id.
     */
    public static void setupBundle(Fragment fragment,
                                   NavigationItemAsset navigationItemAsset,
                                   int navigationGroupId) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("key_navigation_item_asset", navigationItemAsset);
        arguments.putInt(ARGS_NAVIGATION_GROUP_ID, navigationGroupId);

        // Replaces any arguments set before, including the navigation item asset.
        fragment.setArguments(arguments);
    }

    /**
     * Returns the layout resource for the UI.
     */
    public int getLayoutViewId() {
        // Subclasses may override this to use another layout; that layout must still contain a
        // recycler_view id, which onViewCreated looks up.
        return R.layout.fragment_recycler_view;
    }

    @Override
    @Nullable
    public String getToolbarTitle() {
        Debug.v();

        return navigationItemAsset.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init the group id from the arguments.
        final Bundle arguments = getArguments();
        // Without arguments the group id keeps its default of 0.
        if (arguments != null) {
            mNavigationGroupId = arguments.getInt(ARGS_NAVIGATION_GROUP_ID);
        }

        Debug.v("Navigation Group Id: %s", mNavigationGroupId);

        // Init the adapter.
        mAdapter = new NavigationItemAdapter(activityContext);

        // Init the view model.
        mNavigationItemViewModel = new ViewModelProvider(this).get(NavigationItemViewModel.class);
        // The group id is set before observing, so the data that arrives matches this group.
        mNavigationItemViewModel.setNavigationGroupAssetId(mNavigationGroupId);
        // Observed with the fragment lifecycle because the adapter is created once here and reused
        // by each new view.
        mNavigationItemViewModel.getData().observe(this, new FragmentObserver(this, 13));

        // Update the todo list item state.
        TodoListHelper.updateTodoListItemStatesForTodoItemType(activityContext,
                "view_asset_type", navigationItemAsset.getNavigationDestination(),
                navigationItemAsset.getResourceId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(getLayoutViewId(), container, false);

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext,
                RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();

        // Reloads on every resume so the item list reflects changes made on other screens.
        mNavigationItemViewModel.loadData(activityContext);

        // Update the UI.
        setToolbarTitle(getToolbarTitle());
    }

    static void setNavigationItems(NavigationFragment fragment, ArrayList data) {
        fragment.setNavigationItems((ArrayList<NavigationItemAsset>) data);
    }
}
