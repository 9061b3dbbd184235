/*
 * Turns a list of asset descriptions into loaded assets, keeping input order, by dispatching on
 * each description's type string to an AssetHelper loader. setAssetDescriptions must be given the
 * list before doWork runs; an unset or empty list yields an empty result.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.model.AssetDescription;

import java.util.ArrayList;

public class AssetDescriptionListViewModel extends BaseViewModel<ArrayList<AssetDescription>> {

    private ArrayList<AssetDescription> mAssetDescriptions;

    /**
     * Sets the arguments for loading the asset list.
     *
     * @param assetDescriptions The list of {@link AssetDescription} objects for which assets may be loaded.
     */
    public void setAssetDescriptions(final ArrayList<AssetDescription> assetDescriptions) {
        mAssetDescriptions = assetDescriptions;
    }

    @Override
    public ArrayList<AssetDescription> doWork(@NonNull final Context context) {
        final ArrayList<AssetDescription> assets = new ArrayList<>();
        if (mAssetDescriptions != null && !mAssetDescriptions.isEmpty()) {
            for (AssetDescription assetDescription : mAssetDescriptions) {
                // The type match is exact and case-sensitive, and a description whose type is none
                // of the three strings is skipped. The result can therefore be shorter than the
                // input: three descriptions with one of type "Quiz" give two assets.
                switch (assetDescription.getType()) {
                    case "Attachment":
                        assets.add(AssetHelper.loadAttachment(context, assetDescription.getId()));
                        break;
                    case "Topic":
                        assets.add(AssetHelper.loadTopicAsset(context, assetDescription.getId()));
                        break;
                    case "Deck":
                        assets.add(AssetHelper.loadDeckAsset(context, assetDescription.getId(), true));
                        break;
                }
            }
        }
        return assets;
    }
}
