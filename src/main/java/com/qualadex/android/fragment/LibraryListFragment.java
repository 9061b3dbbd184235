/*
 * Shows a swipeable, tabbed ViewPager2 of list sections for a primary and a secondary tag taken
 * from the navigation item's extra bundle. onCreate reads both tags, builds the adapter and the
 * view model, and observes the view model for the fragment's whole life, passing each delivered
 * list to the adapter. Every resume asks the view model to load again and sets the toolbar title
 * from the two tag names. A TabLayoutMediator links tabs to pages, and a floating search button,
 * when the layout has one, opens the search widget.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.adapter.LibraryListViewPagerAdapter;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.viewmodel.LibraryListViewModel;

import java.util.ArrayList;

/**
 * Fragment for library list.
 */
public class LibraryListFragment extends BaseFragment
        implements CustomCoordinatorLayout.ViewActions {

    /**
     * Primary tag argument.
     */
    public final static String ARGS_PRIMARY_TAG = "args_primary_tag";

    /**
     * Secondary tag argument.
     */
    public final static String ARGS_SECONDARY_TAG = "args_secondary_tag";

    /**
     * Primary tag asset for this UI.
     */
    private TagAsset mPrimaryTagAsset;

    /**
     * Secondary tag asset for this UI.
     */
    private TagAsset mSecondaryTagAsset;

    /**
     * View model.
     */
    private LibraryListViewModel mLibraryListViewModel;

    /**
     * View pager adapter.
     */
    private LibraryListViewPagerAdapter mLibraryListViewPagerAdapter;

    /**
     * Sets the tab text at the specified tab index.
     *
     * @param tab      The tab object.
     * @param position The adapter position index.
     */
    private void setTabText(@NonNull TabLayout.Tab tab, int position) {
        // Titles come from the adapter, so the position must be valid for its current data.
        tab.setText(mLibraryListViewPagerAdapter.getTabTitle(position));
    }

    /**
     * Updates the section list data.
     *
     * @param listData The list data.
     */
    private void updateListData(ArrayList listData) {
        // The raw list is handed on as is; its element types are whatever the adapter expects.
        mLibraryListViewPagerAdapter.updateData(listData);
    }

    /**
     * Returns a new instance of this fragment.
     *
     * @param navigationItemAsset The NavigationItemAsset.
     */
    public static LibraryListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        LibraryListFragment fragment = new LibraryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both tags are required: the extra bundle must be present, and onResume reads each tag's
        // name, so a missing tag fails there.
        Bundle extraData = navigationItemAsset.getExtraBundle();
        mPrimaryTagAsset = extraData.getParcelable(ARGS_PRIMARY_TAG);
        mSecondaryTagAsset = extraData.getParcelable(ARGS_SECONDARY_TAG);

        // Setup the adapter.
        mLibraryListViewPagerAdapter = new LibraryListViewPagerAdapter(activityContext);

        // Setup view model.
        mLibraryListViewModel = new ViewModelProvider(this).get(LibraryListViewModel.class);
        // The tags are set before data is observed or loaded, so the first load in onResume uses
        // them.
        mLibraryListViewModel.setArguments(mPrimaryTagAsset, mSecondaryTagAsset);
        // Observed with the fragment rather than its view as owner, matching the adapter, which is
        // made once here; it keeps its data when the view is destroyed and re-created, and
        // onViewCreated only reattaches it.
        mLibraryListViewModel.getData().observe(this, new FragmentObserver(this, 12));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_library_list, container, false);

        return mainView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        // Keeps one neighbour page built on each side; swiping stays enabled here, unlike the
        // library tags screen.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(mLibraryListViewPagerAdapter);

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        new TabLayoutMediator(tabLayout, viewPager, new FragmentCallbacks(this, 9)).attach();

        /*
         * Setup views for the floating action menu as needed.
         */

        CustomCoordinatorLayout fabCoordinatorLayout = view.findViewById(R.id.floating_action_menu_view);
        // The layout may lack the menu view; then no search button is set up.
        if (fabCoordinatorLayout != null) {
            fabCoordinatorLayout.setupMenu(1, null, this);
            fabCoordinatorLayout.setFabIcon(R.drawable.icon_search, Utils.getSearchWidgetColor(activityContext));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so each return to the screen reloads the lists.
        mLibraryListViewModel.loadData(activityContext);

        // Update the section toolbar.
        setToolbarTitle(getString(R.string.library_list_title, mPrimaryTagAsset.getName(),
                mSecondaryTagAsset.getName()));
    }

    @Override
    public void sendMenuAnalytics(int actionItemType) {
    }

    @Override
    public void onButtonPrimaryClick() {
        // Only the primary button acts; the other menu callbacks do nothing on this screen.
        Utils.openSearchViaWidget(activityContext);
    }

    @Override
    public void onButtonSecondaryClick(@NonNull AssetAssociable assetAssociable) {
    }

    @Override
    public void onButtonAssetTrayClick() {
    }

    @Override
    public void onMenuItemSelected(@NonNull NavigationItemAsset navigationItemAsset) {
    }

    public static void configureTab(LibraryListFragment fragment, TabLayout.Tab tab, int position) {
        // Static route to the private setTabText.
        fragment.setTabText(tab, position);
    }

    static void updateListData(LibraryListFragment fragment, ArrayList data) {
        // Static route to the private updateListData for other classes in this package.
        fragment.updateListData(data);
    }
}
