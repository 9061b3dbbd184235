/*
 * Links one navigation item to one purchase order: the API id is the item id, and
 * purchase_order_id comes from Purchasable. Insert goes through Purchasable's single-row operation
 * using the two join columns written here. Delete removes only the row that matches both ids. Both
 * use the sync-adapter form of the purchase-orders-navigation-items URI.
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
 * Join entry between a purchase order and a navigation item. It is fetched with the
 * purchasable=navigation_item filter and with deltas turned off.
 */
@Api(deltas = false, params = "purchasable=navigation_item", path = "purchasables")
public class PurchasableNavigationItem extends Purchasable {

    /**
     * Rebuilds instances through the private Parcel constructor, where Purchasable restores the
     * base fields and the order id.
     */
    public static final Parcelable.Creator<PurchasableNavigationItem> CREATOR = new Parcelable.Creator<PurchasableNavigationItem>() {
        @Override
        public PurchasableNavigationItem createFromParcel(Parcel in) {
            return new PurchasableNavigationItem(in);
        }

        @Override
        public PurchasableNavigationItem[] newArray(int size) {
            return new PurchasableNavigationItem[size];
        }
    };

    /**
     * Kept because a second constructor is declared. purchase_order_id and id stay at their
     * defaults until Gson or a caller sets them.
     */
    public PurchasableNavigationItem() {
    }

    private PurchasableNavigationItem(Parcel in) {
        super(in);
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        // Example: purchase order 3 and navigation item 17 give the selection arguments "3" and
        // "17".
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Rows are keyed by the purchase order and navigation item pair, so only this one link is
        // removed.
        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("purchase_order_id=? AND navigation_item_id=?",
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
        // The asset id fills navigation_item_id. Id 17 under order 3 writes purchase_order_id=3
        // and navigation_item_id=17.
        values.put("navigation_item_id", id);

        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        // A DatabaseContract table constant, used for both the insert and the delete.
        return DatabaseContract.PurchaseOrdersNavigationItems.CONTENT_URI;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds no fields, so it only passes through to Purchasable, which writes the base fields
        // and then purchase_order_id.
        super.writeToParcel(dest, flags);
    }
}
