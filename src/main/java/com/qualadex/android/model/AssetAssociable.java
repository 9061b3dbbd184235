/*
 * Exposes an asset's id and the association values copied onto it; the button text and order can
 * be rewritten, while the context and display type are read-only here.
 */
package com.qualadex.android.model;

/**
 * An asset that can stand on either side of an asset association; the association's button text,
 * order, context and display type are copied onto the asset when it is loaded through one.
 */
public interface AssetAssociable {

    int getAssetId();

    String getAssetAssociationAssetAContext();

    String getAssetAssociationButtonText();

    String getAssetAssociationDisplayType();

    int getAssetAssociationOrder();

    void setAssetAssociationButtonText(String assetAssociationButtonText);

    void setAssetAssociationOrder(int assetAssociationOrder);
}
