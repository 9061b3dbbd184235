/*
 * Returns the primary tag given to setPrimaryTagAsset together with the secondary library tags
 * loaded for it, including their assets. The empty secondary list that Data starts with is
 * replaced by whatever the loader returns.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.model.TagAsset;

import java.util.ArrayList;

public class LibraryAssetsViewModel extends BaseViewModel<LibraryAssetsViewModel.Data> {

    public static class Data {
        public TagAsset primaryTagAsset;
        public ArrayList<TagAsset> secondaryTagAssets = new ArrayList<>();
    }

    private TagAsset mPrimaryTagAsset;

    @Override
    public Data doWork(@NonNull Context context) {
        Data data = new Data();
        data.primaryTagAsset = mPrimaryTagAsset;
        data.secondaryTagAssets = AssetHelper.loadSecondaryLibraryTagsWithAssets(
                context,
                data.primaryTagAsset);
        return data;
    }

    public void setPrimaryTagAsset(TagAsset tagAsset) {
        mPrimaryTagAsset = tagAsset;
    }
}
