/*
 * Delivers observed asset data to one of two apply methods on the asset description activity.
 */
package com.qualadex.android.activity;

import androidx.lifecycle.Observer;

import com.qualadex.android.model.AssetViewAsset;
import com.qualadex.android.model.ContentSourceAsset;

public final class AssetDescriptionObserver implements Observer {
    public final int selector;

    public final AssetDescriptionActivity activity;

    public AssetDescriptionObserver(AssetDescriptionActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.selector) {
            case 0:
                AssetDescriptionActivity.applyContentSourceAsset(this.activity, (ContentSourceAsset) obj);
                return;
            default:
                // Selector 0 expects a ContentSourceAsset and any other selector expects an
                // AssetViewAsset, so each observer instance must be attached to LiveData of the
                // matching type.
                AssetDescriptionActivity.applyAssetViewAsset(this.activity, (AssetViewAsset) obj);
                return;
        }
    }
}
