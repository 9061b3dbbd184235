/*
 * Callbacks through which hosted fragments read the host's asset list and position, move the
 * position, store a rating and report that they are done.
 */
package com.qualadex.android;

import com.qualadex.android.model.AssetDescription;

import java.util.ArrayList;

/**
 * Implemented by the screen that hosts asset description fragments, so the fragments can reach
 * the asset list, the current position and the rating of the current asset.
 */
public interface AssetDescriptionHostNotifications {

    ArrayList<AssetDescription> getAllAssets();

    AssetDescription getCurrentAsset();

    int getCurrentIndex();

    void setCurrentIndex(int index);

    void saveRating(boolean viewSelected, boolean selectedToggleUp);

    void onFinished();
}
