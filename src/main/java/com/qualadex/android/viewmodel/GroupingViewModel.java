/*
 * Loads the grouping assets for the category type id stored by setCategoryTypeId and passes that
 * id straight to AssetHelper.loadGroupings. If the setter is never called, the int field's default
 * of 0 is used.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.model.GroupingAsset;

import java.util.ArrayList;

public class GroupingViewModel extends BaseViewModel<ArrayList<GroupingAsset>> {

    private int mCategoryTypeId;

    @Override
    public ArrayList<GroupingAsset> doWork(@NonNull Context context) {
        return AssetHelper.loadGroupings(context, mCategoryTypeId);
    }

    public void setCategoryTypeId(int categoryTypeId) {
        mCategoryTypeId = categoryTypeId;
    }
}
