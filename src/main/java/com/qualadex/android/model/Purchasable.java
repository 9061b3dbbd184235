/*
 * Shared base for the purchase-order join entries. It adds the purchase order id to BaseAsset and
 * parcels that id right after the base fields. It inserts one row built from the subclass's
 * getContentValues at the subclass's getDatabaseUri. Subclasses supply the delete operation, the
 * values and the URI. They must call super in their Parcel constructor and in writeToParcel so the
 * id stays in its place.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Join entry between a purchase order and one asset it sells, as the purchasables API lists it:
 * the id is the asset's id. Each subclass names the join table and its asset column.
 */
public abstract class Purchasable extends BaseAsset {

    /**
     * Filled from the API or a parcel. Subclasses write it into the join row's purchase_order_id
     * column and use it in their delete selection.
     */
    @Expose
    protected int purchase_order_id;

    public Purchasable() {
        // No code necessary.
    }

    protected Purchasable(Parcel in) {
        super(in);
        purchase_order_id = in.readInt();
    }

    /**
     * Inserts the one join row, using the sync-adapter URI.
     */
    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Exactly one operation is returned, because a join entry maps to a single row.
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());

        return operations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The concrete classes, BaseAsset's equals and the order ids must all match. So the same
        // asset id under two purchase orders gives two unequal entries.
        return super.equals(o) && purchase_order_id == ((Purchasable) o).purchase_order_id;
    }

    @Override
    public int hashCode() {
        // Mixes the order id into the base hash, matching what equals compares.
        return Objects.hash(super.hashCode(), purchase_order_id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with Purchasable(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeInt(purchase_order_id);
    }
}
