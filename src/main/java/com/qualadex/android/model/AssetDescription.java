/*
 * Declares the accessors of a described asset that is both Syncable and Parcelable, so lists of
 * them can travel in bundles. The content source is exposed two ways: the full ContentSourceAsset,
 * and its id, name and preview URL as flat values. Nothing declared here keeps those two in step.
 * Difficulty is given as a lower and an upper bound, with a label only for the lower bound.
 */
package com.qualadex.android.model;

import android.os.Parcelable;

/**
 * An asset described on its own page: display title and description, difficulty range and the
 * content source it comes from. Lists of them travel in a navigation item's extras.
 */
public interface AssetDescription extends Syncable, Parcelable {

    AssetViewAsset getAssetViewAsset();

    void setAssetViewAsset(AssetViewAsset assetViewAsset);

    ContentSourceAsset getContentSourceAsset();

    void setContentSourceAsset(ContentSourceAsset contentSourceAsset);

    int getContentSourceId();

    void setContentSourceId(int contentSourceId);

    String getContentSourceName();

    void setContentSourceName(String contentSourceName);

    String getContentSourcePreviewUrl();

    void setContentSourcePreviewUrl(String contentSourcePreviewUrl);

    long getCreatedAt();

    void setCreatedAt(long createdAt);

    int getDifficultyLowerBound();

    void setDifficultyLowerBound(int difficultyLowerBound);

    String getDifficultyLowerBoundLabel();

    void setDifficultyLowerBoundLabel(String difficultyLowerBoundLabel);

    int getDifficultyUpperBound();

    void setDifficultyUpperBound(int difficultyUpperBound);

    int getDisplayAttachmentId();

    void setDisplayAttachmentId(int displayAttachmentId);

    String getDisplayAttachmentUrl();

    void setDisplayAttachmentUrl(String displayAttachmentUrl);

    String getDisplayDescription();

    void setDisplayDescription(String displayDescription);

    String getDisplayTitle();

    void setDisplayTitle(String displayTitle);
}
