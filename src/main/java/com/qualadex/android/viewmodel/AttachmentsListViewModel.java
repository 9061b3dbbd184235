/*
 * Loads the attachment descriptions for a navigation item. It uses either an explicit list of
 * category ids stored in the item's extras or, failing that, the item's resource id as a category
 * type id. setNavigationItemAsset must run before doWork, which dereferences the stored item
 * without a null check.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class AttachmentsListViewModel extends BaseViewModel<ArrayList<AssetDescription>> {

    /**
     * Bundle key under which callers store an Integer ArrayList of category ids for the navigation
     * item.
     */
    public static final String EXTRA_ATTACHMENTS_CATEGORY_IDS = "extra_attachments_category_ids";
    private NavigationItemAsset mNavigationItemAsset;

    /**
     * Sets the arguments for loading the attachments.
     *
     * @param navigationItemAsset The navigation item whose extra values are used to load attachments.
     */
    public void setNavigationItemAsset(@NonNull final NavigationItemAsset navigationItemAsset) {
        mNavigationItemAsset = navigationItemAsset;
    }

    @Override
    public ArrayList<AssetDescription> doWork(@NonNull Context context) {
        final Bundle bundle = mNavigationItemAsset.getExtraBundle();
        final ArrayList<Integer> categoryIds = bundle.getIntegerArrayList(EXTRA_ATTACHMENTS_CATEGORY_IDS);
        final ArrayList<AssetDescription> attachmentsList;
        // A missing id list and an empty one both fall back to the resource-id lookup.
        if (categoryIds != null && !categoryIds.isEmpty()) {
            attachmentsList = new ArrayList<>(AssetHelper.loadSupportedAttachmentsForCategories(context, categoryIds));
        } else {
            attachmentsList = new ArrayList<>(AssetHelper.loadAttachmentsForCategoryTypeId(context, mNavigationItemAsset.getResourceId()));
        }
        return attachmentsList;
    }
}
