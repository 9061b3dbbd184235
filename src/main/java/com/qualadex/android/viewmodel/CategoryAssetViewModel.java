package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * Builds or loads the category that a navigation item opens.
 */
public class CategoryAssetViewModel extends BaseViewModel<CategoryAsset> {

    private NavigationItemAsset mNavigationItemAsset;
    private int mCategoryId;

    /**
     * Sets the arguments for loading a category asset.
     *
     * @param navigationItemAsset The {@link NavigationItemAsset} whose {@link NavigationItemAsset#getNavigationDestination()} is used to load the category asset.
     * @param categoryId          The id of the category asset to load.
     */
    public void setArguments(@NonNull final NavigationItemAsset navigationItemAsset, final int categoryId) {
        mNavigationItemAsset = navigationItemAsset;
        mCategoryId = categoryId;
    }

    @Override
    public CategoryAsset doWork(@NonNull Context context) {

        // Load category asset.
        CategoryAsset categoryAsset;

        // User quizzes get a new category holding only the id and the item's name, with no
        // database lookup.
        if (NavigationDestination.isUserQuiz(mNavigationItemAsset.getNavigationDestination())) {
            Debug.v("Custom quiz");
            categoryAsset = new CategoryAsset();
            categoryAsset.setId(mCategoryId);
            categoryAsset.setName(mNavigationItemAsset.getName());
        } else {
            // Other destinations load the stored category and may return null when none exists.
            categoryAsset = AssetHelper.loadCategory(context, mCategoryId, false, false);
        }

        Debug.v("categoryAsset: %s", categoryAsset);
        return categoryAsset;
    }
}
