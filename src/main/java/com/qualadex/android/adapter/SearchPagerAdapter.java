/*
 * Supplies one SearchResultsFragment per search navigation item held by the base pager adapter.
 * Tab titles are taken from each item's name, and all tabs share one custom tab layout. Item ids
 * are the assets' hash codes, so getItemId and containsItem agree on which pages still exist.
 */
package com.qualadex.android.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.fragment.SearchResultsFragment;
import com.qualadex.android.model.NavigationItemAsset;

public class SearchPagerAdapter extends BasePagerAdapter {

    public SearchPagerAdapter(@NonNull FragmentActivity activity, @NonNull NavigationItemAsset searchNavigation) {
        super(activity, searchNavigation);
    }

    @Override
    public boolean containsItem(long itemId) {
        for (Object asset : mAssets) {
            if (asset.hashCode() == itemId) {
                return true;
            }
        }

        return false;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Debug.v(position);

        // The cast requires the asset at this position to be a NavigationItemAsset.
        NavigationItemAsset navigationItem = (NavigationItemAsset) getAssets().get(position);
        Fragment fragment = SearchResultsFragment.newInstance(navigationItem);
        Debug.v("fragment: %s", fragment);
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        return mAssets.get(position).hashCode();
    }

    @Override
    public int getTabCustomView() {
        return R.layout.tab_item_view;
    }

    @Override
    public String getTabTitle(int position, boolean active) {
        NavigationItemAsset navigationItem = (NavigationItemAsset) getAssets().get(position);
        return navigationItem.getName();
    }
}
