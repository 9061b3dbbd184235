package com.qualadex.android.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;

import java.util.ArrayList;

/**
 * Gathers the marquee items, receipt, add ons and extensions that a catalog page shows.
 */
public class CatalogPageDataViewModel extends BaseViewModel<CatalogPageDataViewModel.CatalogPageData> {

    private CatalogPageAsset mCatalogPageAsset;

    /**
     * Sets the arguments for loading the catalog page data.
     *
     * @param catalogPageAsset The catalog page asset whose values are used to load data.
     */
    public void setCatalogPageAsset(final CatalogPageAsset catalogPageAsset) {
        mCatalogPageAsset = catalogPageAsset;
    }

    @Override
    public CatalogPageData doWork(@NonNull Context context) {
        Debug.v();

        // Init result.
        CatalogPageData result = new CatalogPageData();

        Debug.v("mCatalogPageAsset: %s", mCatalogPageAsset);
        // With no page set, an empty result is returned: a null receipt and empty, non-null lists.
        if (mCatalogPageAsset != null) {

            // Load marquee items.
            mCatalogPageAsset.setMarqueeAssets(AssetHelper.loadCatalogPageMarqueeAssets(context, mCatalogPageAsset.getId()));

            // Load the purchase order and its receipt for this catalog.
            final BaseAsset purchaseOrderAsset = AssetHelper.loadPurchaseOrder(context.getContentResolver(), mCatalogPageAsset.getPurchaseOrderId());
            Debug.v("purchaseOrderAsset: %s", purchaseOrderAsset);
            // Without a purchase order the receipt and both catalog lists stay at their defaults.
            if (purchaseOrderAsset != null) {
                result.purchaseReceiptAsset = AssetHelper.loadPurchaseReceiptCatalog(context, purchaseOrderAsset.getId(), false);
                Debug.v("purchaseReceiptAsset: %s", result.purchaseReceiptAsset);

                // Load add on catalogs.
                result.addOns = AssetHelper.loadPurchaseOrderCatalogs(context, "Add On", purchaseOrderAsset.getId());

                // Load extension catalogs.
                result.extensions = AssetHelper.loadPurchaseOrderCatalogs(context, "Extension", purchaseOrderAsset.getId());

                Debug.v("addOns: %s", result.addOns);
                Debug.v("extensions: %s", result.extensions);
            }
        }

        return result;
    }

    /**
     * The result of this view model.
     */
    public static class CatalogPageData implements Parcelable {
        /**
         * A {@link PurchaseReceiptAsset} containing the receipt
         * for the catalog.
         */
        public PurchaseReceiptAsset purchaseReceiptAsset;
        /**
         * A {@link ArrayList} containing the add ons
         * to the catalog.
         */
        public ArrayList<PurchaseOrderAsset> addOns = new ArrayList<>();
        /**
         * A {@link ArrayList} containing the extensions
         * to the catalog.
         */
        public ArrayList<PurchaseOrderAsset> extensions = new ArrayList<>();

        public CatalogPageData() {
            // Default constructor
        }

        public CatalogPageData(final Parcel in) {
            purchaseReceiptAsset = in.readParcelable(PurchaseReceiptAsset.class.getClassLoader());
            // Reading back can give null lists where a null list was written, unlike the empty
            // defaults of a new object.
            addOns = in.createTypedArrayList(PurchaseOrderAsset.CREATOR);
            extensions = in.createTypedArrayList(PurchaseOrderAsset.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(purchaseReceiptAsset, flags);
            dest.writeTypedList(addOns);
            dest.writeTypedList(extensions);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CatalogPageData> CREATOR = new Creator<CatalogPageData>() {
            @Override
            public CatalogPageData createFromParcel(Parcel in) {
                return new CatalogPageData(in);
            }

            @Override
            public CatalogPageData[] newArray(int size) {
                return new CatalogPageData[size];
            }
        };
    }
}
