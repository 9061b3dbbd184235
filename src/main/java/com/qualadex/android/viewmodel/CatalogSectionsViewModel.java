/*
 * Builds the sections of the active user's purchased catalog, each carrying its catalog pages.
 * doWork first adds an optional recommended section, then each stored section in the order
 * AssetHelper returns them, dropping any section with no pages. A missing user or catalog gives an
 * empty list.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CatalogSectionAsset;
import com.qualadex.android.model.UserAsset;

import java.util.ArrayList;

public class CatalogSectionsViewModel extends BaseViewModel<ArrayList<CatalogSectionAsset>> {

    @Override
    public ArrayList<CatalogSectionAsset> doWork(@NonNull Context context) {
        ArrayList<CatalogSectionAsset> items = new ArrayList<>();
        UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        if (userAsset != null) {

            // Load catalog.
            final BaseAsset catalogAsset = PurchaseOrderHelper.getInstance(context).getPurchaseData().catalogAsset;
            Debug.v("catalogAsset: %s", catalogAsset);
            if (catalogAsset != null) {

                // Load recommended page
                Debug.v("Loading recommended pages");
                ArrayList<CatalogPageAsset> recommendedPageAssets = AssetHelper.loadCatalogPageRecommendedAssets(context, catalogAsset.getId(), userAsset.getId());
                // The recommended section is built here rather than loaded and is titled from a
                // string resource. It is added only when at least one page is recommended, so when
                // present it is always first.
                if (recommendedPageAssets.size() > 0) {
                    CatalogSectionAsset recommendedSectionAsset = new CatalogSectionAsset();
                    recommendedSectionAsset.setTitle(context.getString(R.string.catalog_recommended_addon));
                    recommendedSectionAsset.setCatalogPageAssets(recommendedPageAssets);
                    items.add(recommendedSectionAsset);
                }

                // Load sections.
                Debug.v("Load sections");
                for (CatalogSectionAsset catalogSectionAsset : AssetHelper.loadCatalogSectionAssets(context, catalogAsset.getId())) {
                    Debug.v("catalogSectionAsset: %s", catalogSectionAsset);
                    ArrayList<CatalogPageAsset> catalogPageAssets = AssetHelper.loadCatalogPageAssets(context, catalogSectionAsset.getId(), userAsset.getId());
                    final int size = catalogPageAssets.size();
                    Debug.v("size: %d", size);
                    // Sections whose page lookup for this user returns nothing are left out, so
                    // sections with 4, 0 and 2 pages yield two entries.
                    if (size > 0) {
                        catalogSectionAsset.setCatalogPageAssets(catalogPageAssets);
                        items.add(catalogSectionAsset);
                    }
                }
            }
        }
        Debug.v("items: %s", items);
        return items;
    }
}
