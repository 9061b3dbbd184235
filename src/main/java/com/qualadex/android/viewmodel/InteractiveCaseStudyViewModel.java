/*
 * Builds case-study info for a navigation item. doWork loads the grouping whose id is the item's
 * resource id, logs it and hands it to InteractiveCaseStudyHelper.loadCaseStudyInfo.
 * setNavigationItemAsset must run first, because doWork reads the stored item.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.InteractiveCaseStudyHelper;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.NavigationItemAsset;

public class InteractiveCaseStudyViewModel extends BaseViewModel<InteractiveCaseStudyHelper.CaseStudyInfo> {

    private NavigationItemAsset mNavigationItemAsset;

    @Override
    public InteractiveCaseStudyHelper.CaseStudyInfo doWork(@NonNull Context context) {
        GroupingAsset groupingAsset = AssetHelper.loadGrouping(context, mNavigationItemAsset.getResourceId());
        Debug.v("groupingAsset: %s", groupingAsset);

        // Whatever loadGrouping returned is passed on unchanged, so any handling of a missing
        // grouping is up to loadCaseStudyInfo.
        return InteractiveCaseStudyHelper.loadCaseStudyInfo(context, groupingAsset);
    }

    public void setNavigationItemAsset(NavigationItemAsset navigationItemAsset) {
        mNavigationItemAsset = navigationItemAsset;
    }
}
