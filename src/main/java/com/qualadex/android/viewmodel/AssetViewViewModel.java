/*
 * Fetches a single asset view from the remote API by id and type and parses the body with
 * AssetFactory. setAssetIdAndType supplies the query values before doWork. The network call runs
 * synchronously on whichever thread calls doWork, and any unsuccessful response yields null.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.Debug;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.model.AssetViewAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

public class AssetViewViewModel extends BaseViewModel<AssetViewAsset> {

    /**
     * Stays 0 until setAssetIdAndType is called.
     */
    private int mAssetId;
    private String mAssetType;

    public void setAssetIdAndType(final int assetId, final String assetType) {
        mAssetId = assetId;
        mAssetType = assetType;
    }

    @Override
    public AssetViewAsset doWork(@NonNull Context context) {
        Debug.v("assetId: %d, assetType: %s", mAssetId, mAssetType);

        final AssetViewAsset assetViewAsset;
        // The path is read from the Api annotation on AssetViewAsset, so that annotation must be
        // present or getAnnotation returns null. The type is lower-cased, and a null type is sent
        // as an empty asset_type parameter.
        final Uri.Builder uriBuilder = Uri.parse("https://api.example/api/v3").buildUpon()
                .appendEncodedPath(AssetViewAsset.class.getAnnotation(Api.class).path())
                .appendQueryParameter("asset_id", String.valueOf(mAssetId))
                .appendQueryParameter("asset_type", mAssetType != null ? mAssetType.toLowerCase() : "");
        final Response response = new NetworkClient.Builder(context)
                .url(uriBuilder.toString())
                .buildAndRunSynchronously();
        Debug.v("response: %s", response);
        if (response.getSuccessful()) {
            assetViewAsset = AssetFactory.createAssetFromResponse(AssetViewAsset.class, response.getContent());
        } else {
            assetViewAsset = null;
        }
        Debug.v("assetViewAsset: %s", assetViewAsset);
        return assetViewAsset;
    }
}
