/*
 * Holds one purchase order type: the BaseAsset fields plus a name. It converts between a cursor
 * row, a Parcel and ContentValues, and BaseAsset always handles its part first. It also builds
 * sync-adapter insert and delete operations against the purchase order types table, deleting by id
 * alone. equals and hashCode extend BaseAsset's with the name.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * {@link PurchaseOrderTypeAsset} class represents a row of data in the {@link
 * DatabaseContract.PurchaseOrderTypes} table and JSON object received from the API: the name of a
 * kind of purchase order ("Tiered Pricing" ...).
 */
@Api(path = "purchase_order_types")
public class PurchaseOrderTypeAsset extends BaseAsset {

    // Fields.
    @Expose
    private String name;

    // Constructor.
    public PurchaseOrderTypeAsset() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public PurchaseOrderTypeAsset(Cursor cursor) {
        // BaseAsset reads its own columns first. A cursor without a name column leaves name null.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("name");
        if (index != -1) {
            name = cursor.getString(index);
        }
    }

    // Parcelable Methods.
    public PurchaseOrderTypeAsset(@NonNull Parcel in) {
        super(in);
        // Read right after BaseAsset's fields, matching writeToParcel. A null name written with
        // writeString comes back null.
        name = in.readString();
    }

    public static final Parcelable.Creator<PurchaseOrderTypeAsset> CREATOR = new Parcelable.Creator<PurchaseOrderTypeAsset>() {
        @Override
        public PurchaseOrderTypeAsset createFromParcel(Parcel in) {
            return new PurchaseOrderTypeAsset(in);
        }

        @Override
        public PurchaseOrderTypeAsset[] newArray(int size) {
            return new PurchaseOrderTypeAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with PurchaseOrderTypeAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // Starts from BaseAsset's values, so the base columns go in the same row. The name key is
        // the one the cursor constructor looks up.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.PurchaseOrderTypes.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The selection uses id only, so one type row is removed regardless of its name.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // One insert of the full values, base columns included, unlike the join entries that write
        // only two columns.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return ops;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // BaseAsset's fields are checked before the name. Objects.equals treats two null names as
        // equal.
        if (!super.equals(o)) {
            return false;
        }
        PurchaseOrderTypeAsset that = (PurchaseOrderTypeAsset) o;
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the name, so objects that compare equal hash alike.
        return Objects.hash(super.hashCode(), name);
    }
}
