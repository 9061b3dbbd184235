/*
 * Loads the learning modules for a navigation item's resource id, filtered by an int array of
 * category ids. That array is read from the item's extra bundle under
 * EXTRA_LEARNING_MODULES_CATEGORY_IDS. setNavigationItemAsset supplies the item and must be called
 * before doWork.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class LearningModuleListViewModel extends BaseViewModel<ArrayList<LearningModuleAsset>> {

    /**
     * Callers store the category id array under this bundle key; getIntArray returns null when the
     * key is absent.
     */
    public static final String EXTRA_LEARNING_MODULES_CATEGORY_IDS = "extra_learning_modules_category_ids";

    private NavigationItemAsset mNavigationItemAsset;

    @Override
    public ArrayList<LearningModuleAsset> doWork(@NonNull Context context) {
        return AssetHelper.loadLearningModuleAssets(
                context,
                mNavigationItemAsset.getResourceId(),
                mNavigationItemAsset.getExtraBundle().getIntArray(EXTRA_LEARNING_MODULES_CATEGORY_IDS));
    }

    public void setNavigationItemAsset(NavigationItemAsset navigationItemAsset) {
        mNavigationItemAsset = navigationItemAsset;
    }
}
