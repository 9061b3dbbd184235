/*
 * Links one category to one purchase order: the API id is the category id, and purchase_order_id
 * comes from Purchasable. Insert uses Purchasable's one-row operation with the two columns below.
 * Delete removes only the row that matches both ids. Both go through the sync-adapter form of the
 * purchase-orders-categories URI.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;

/**
 * Join entry between a purchase order and a category. It is fetched with the
 * purchasable=category filter and with deltas turned off.
 */
@Api(deltas = false, params = "purchasable=category", path = "purchasables")
public class PurchasableCategory extends Purchasable {

    /**
     * Rebuilds instances through the private Parcel constructor, where Purchasable restores the
     * base fields and the order id.
     */
    public static final Parcelable.Creator<PurchasableCategory> CREATOR = new Parcelable.Creator<PurchasableCategory>() {
        @Override
        public PurchasableCategory createFromParcel(Parcel in) {
            return new PurchasableCategory(in);
        }

        @Override
        public PurchasableCategory[] newArray(int size) {
            return new PurchasableCategory[size];
        }
    };

    /**
     * Required because a second constructor exists. purchase_order_id and id stay at their
     * defaults until Gson or a caller sets them.
     */
    public PurchasableCategory() {
    }

    private PurchasableCategory(Parcel in) {
        super(in);
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        // Example: purchase order 5 and category 31 give the selection arguments "5" and "31".
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Rows are keyed by the purchase order and category pair, so only this one link is
        // removed.
        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("purchase_order_id=? AND category_id=?",
                        new String[]{String.valueOf(purchase_order_id), String.valueOf(id)})
                .build());

        return operations;
    }

    @Override
    public ContentValues getContentValues() {
        // This starts from empty ContentValues rather than super's, so only the two join columns
        // are written.
        ContentValues values = new ContentValues();

        values.put("purchase_order_id", purchase_order_id);
        // The asset id fills category_id. Id 31 under order 5 writes purchase_order_id=5 and
        // category_id=31.
        values.put("category_id", id);

        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        // A DatabaseContract table constant, used by both the insert and the delete.
        return DatabaseContract.PurchaseOrdersCategories.CONTENT_URI;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Declares no extra fields, so it simply passes through to Purchasable, which writes the
        // base fields and then purchase_order_id.
        super.writeToParcel(dest, flags);
    }
}
