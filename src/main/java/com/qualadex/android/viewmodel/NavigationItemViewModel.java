/*
 * Loads the navigation items of one group, chosen by the id from setNavigationGroupAssetId, and
 * passes null as the loader's third argument. AssetHelper.setNavItemCounts then fills in counts on
 * each item before the list is returned.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class NavigationItemViewModel extends BaseViewModel<ArrayList<NavigationItemAsset>> {

    private int mNavigationGroupAssetId;

    @Override
    public ArrayList<NavigationItemAsset> doWork(@NonNull Context context) {
        ArrayList<NavigationItemAsset> assets = AssetHelper.loadNavigationItemsByGroupIdWithOwnership(context, mNavigationGroupAssetId, null);

        for (NavigationItemAsset navigationItemAsset : assets) {
            // Counts are set on the loaded items themselves, which is why the method returns the
            // same list with no copy.
            AssetHelper.setNavItemCounts(context, navigationItemAsset);
        }

        return assets;
    }

    public void setNavigationGroupAssetId(int navigationGroupAssetId) {
        mNavigationGroupAssetId = navigationGroupAssetId;
    }
}
