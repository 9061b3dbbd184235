/*
 * Loads the scenario-category topic asset for the resource id of the navigation item given to
 * setArguments and returns it directly. setArguments must be called before doWork, because doWork
 * reads the stored item.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;

public class ScenarioReviewViewModel extends BaseViewModel<TopicAsset> {

    private NavigationItemAsset mNavigationItemAsset;

    @Override
    public TopicAsset doWork(@NonNull Context context) {
        Debug.v();
        return AssetHelper.loadTopicAssetScenarioCategory(context, mNavigationItemAsset.getResourceId());
    }

    public void setArguments(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigation item: %s", navigationItemAsset);

        mNavigationItemAsset = navigationItemAsset;
    }
}
