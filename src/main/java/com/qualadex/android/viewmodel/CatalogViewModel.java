package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;

/**
 * Loads the catalog page that a navigation item points to, for the active user.
 */
public class CatalogViewModel extends BaseViewModel<CatalogPageAsset> {

    private NavigationItemAsset mNavigationItemAsset;

    /**
     * Sets the arguments for loading a catalog page.
     *
     * @param navigationItemAsset The navigation item whose values are used to load the catalog page.
     */
    public void setNavigationItemAsset(final NavigationItemAsset navigationItemAsset) {
        mNavigationItemAsset = navigationItemAsset;
    }

    @Override
    public CatalogPageAsset doWork(@NonNull Context context) {
        CatalogPageAsset catalogPageAsset = null;

        // Returns null when no navigation item was set or no active user exists.
        if (mNavigationItemAsset != null) {

            // Get the active user.
            final UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
            if (userAsset != null) {

                // Load the catalog page.
                catalogPageAsset = AssetHelper.loadCatalogPageAsset(
                        context,
                        mNavigationItemAsset.getResourceId(),
                        userAsset.getId(),
                        true);
            }
        }

        // Return result.
        Debug.v("catalogPageAsset: %s", catalogPageAsset);
        return catalogPageAsset;
    }

}
