/*
 * Shows the library's primary tags as tabs over a ViewPager2, one page per tag, and each page is a
 * LibraryAssetsFragment built from its tag. The view model is created and told to load in
 * onCreate, and its data is observed for each view. Each list it delivers replaces the adapter's
 * tags and bumps a generation counter, so every page is rebuilt. A TabLayoutMediator links tabs to
 * pages and takes tab titles from tag names, while tab selections and resumes are sent to
 * Analytics. A floating search button, when the layout has one, opens the search widget.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.viewmodel.LibraryPrimaryTagsViewModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment for library selection.
 */
public class LibraryFragment extends BaseFragment
        implements CustomCoordinatorLayout.ViewActions, TabLayout.OnTabSelectedListener {

    /**
     * View model.
     */
    private LibraryPrimaryTagsViewModel mLibraryPrimaryTagsViewModel;

    /**
     * Library view pager adapter.
     */
    private LibraryViewPagerAdapter mLibraryViewPagerAdapter;

    /**
     * Sets the tab text at the specified tab index.
     *
     * @param tab      The tab object.
     * @param position The adapter position index.
     */
    private void setTabText(@NonNull TabLayout.Tab tab, int position) {
        // Titles are read from the adapter's current tag list, so the position must be below its
        // item count; a null tag name leaves the tab without text.
        tab.setText(mLibraryViewPagerAdapter.getTabTitle(position));
    }

    /**
     * Updates the tag assets data.
     *
     * @param tagAssets The tag assets.
     */
    private void updateTagAssets(ArrayList<TagAsset> tagAssets) {
        // Replaces the whole tag list; the adapter discards every existing page rather than
        // matching old pages to new tags.
        mLibraryViewPagerAdapter.updateData(tagAssets);
    }

    /**
     * Returns a new instance of this fragment.
     *
     * @param navigationItemAsset The navigation item asset.
     */
    public static LibraryFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        // Arguments go through a Bundle so they come back when the system re-creates the fragment,
        // which a constructor parameter would not.
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        LibraryFragment fragment = new LibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup view model.
        mLibraryPrimaryTagsViewModel = new ViewModelProvider(this).get(LibraryPrimaryTagsViewModel.class);
        // Loading starts here, not in onResume, so it runs once per fragment instance rather than
        // on every return to the screen.
        mLibraryPrimaryTagsViewModel.loadData(activityContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_library, container, false);

        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Setup the adapter.
        mLibraryViewPagerAdapter = new LibraryViewPagerAdapter(this);

        // A new adapter is made for each view, so the observer is tied to the view lifecycle: it
        // is removed with the view, and LiveData hands its latest list to the observer registered
        // for the next view, refilling that view's fresh adapter.
        mLibraryPrimaryTagsViewModel.getData().observe(getViewLifecycleOwner(), new FragmentObserver(this, 11));

        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        // Keeps one page on each side of the current one built.
        viewPager.setOffscreenPageLimit(1);
        // Swiping is off, so pages change only through the tabs the mediator links to them.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(mLibraryViewPagerAdapter);

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(this);
        // Attaching makes the mediator build one tab per adapter item and rebuild the tabs when
        // the adapter reports a change, as updateData does; the selection listener is added before
        // this.
        new TabLayoutMediator(tabLayout, viewPager, new FragmentCallbacks(this, 8)).attach();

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

        HashMap<String, String> analyticsData = new HashMap<>();
        // Sent on every resume, so each return to this screen logs another view event.
        analyticsData.put(getString(R.string.property_nav_item_name), navigationItemAsset.getName());
        Analytics.trackEvent(activityContext, getString(R.string.event_viewed_dashboard),
                analyticsData);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        HashMap<String, String> data = new HashMap<>();
        // The cast holds because tab titles are set from the String tag names in setTabText.
        data.put(activityContext.getString(R.string.property_parent_tag), (String) tab.getText());
        Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_selected_parent_tag), data);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void sendMenuAnalytics(int actionItemType) {
    }

    @Override
    public void onButtonPrimaryClick() {
        // Of the menu callbacks, only the primary button does anything on this screen.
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

    /**
     * View pager adapter for this UI.
     */
    public static class LibraryViewPagerAdapter extends FragmentStateAdapter {

        /**
         * Tags in page order; the adapter never edits this list, it only swaps it in updateData.
         */
        private ArrayList<TagAsset> mPrimaryTagAssets;

        /**
         * Counts data updates; part of every item id so pages of an earlier list are not reused.
         */
        private int mGeneration;

        public LibraryViewPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);

            mPrimaryTagAssets = new ArrayList<>();
        }

        @Override
        @NonNull
        public Fragment createFragment(int position) {
            // Each page is built from the tag at this position; updateData recreates pages because
            // each update gives its pages new item ids.
            TagAsset tagAsset = mPrimaryTagAssets.get(position);
            return LibraryAssetsFragment.newInstance(tagAsset);
        }

        @Override
        public long getItemId(int position) {
            // The high 32 bits carry the generation and the low 32 the position: generation 2,
            // position 3 gives (2 << 32) | 3 = 8589934595. Positions are never negative, so the
            // int does not sign-extend into the high bits.
            return ((long) mGeneration << 32) | position;
        }

        @Override
        public boolean containsItem(long itemId) {
            // Reverses getItemId: once the generation is 3, id 8589934595 reads back as generation
            // 2 and is reported absent, so FragmentStateAdapter removes that page's fragment and
            // saved state. Comparing the high part as an int keeps the check working even after
            // the counter wraps past Integer.MAX_VALUE.
            int position = (int) itemId;
            return (int) (itemId >>> 32) == mGeneration && position >= 0
                    && position < mPrimaryTagAssets.size();
        }

        @Override
        public int getItemCount() {
            return mPrimaryTagAssets.size();
        }

        @Nullable
        public String getTabTitle(int position) {
            // Throws IndexOutOfBoundsException for a position outside the current list.
            return mPrimaryTagAssets.get(position).getName();
        }

        public void updateData(@NonNull ArrayList<TagAsset> primaryTagAssets) {
            // The new list is kept by reference, not copied.
            mPrimaryTagAssets = primaryTagAssets;
            mGeneration++;
            // The generation must change before notifying, so every id the ViewPager2 asks for
            // afterwards is new and each page is re-created from the new list.
            notifyDataSetChanged();
        }
    }

    public static void configureTab(LibraryFragment fragment, TabLayout.Tab tab, int position) {
        // Public static route to the private setTabText for code outside this class that holds a
        // fragment reference.
        fragment.setTabText(tab, position);
    }

    static void updateTagAssets(LibraryFragment fragment, ArrayList data) {
        // Unchecked cast: the elements are not checked here, so a list holding anything but
        // TagAsset fails only when the adapter reads a tag.
        fragment.updateTagAssets((ArrayList<TagAsset>) data);
    }
}
