/*
 * Converts a classification between the API's JSON, a content-provider row on the classifications
 * URI and a Parcel, using the same three fields in each. Reading a row or parcel fills the fields.
 * getContentValues and the create...DatabaseOperations methods turn them back into a row or into a
 * single delete or insert operation.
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
 * {@link ClassificationAsset} class represents a row of data in the {@link
 * DatabaseContract.Classifications} table and JSON object received from the API: a kind of user
 * (by exam or profession) with the purchase order offered to it first.
 */
@Api(path = "classifications")
public class ClassificationAsset extends BaseAsset {

    // Fields.
    @Expose
    private String name;
    @Expose
    private String display_name;
    @Expose
    private int preferred_purchase_order_id;

    // Constructor.
    public ClassificationAsset() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public ClassificationAsset(Cursor cursor) {
        // After the base columns come this class's three. An absent preferred_purchase_order_id
        // stays 0, and getPreferredPurchaseOrderId hands that 0 back unchanged.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("name");
        if (index != -1) {
            name = cursor.getString(index);
        }
        index = cursor.getColumnIndex("display_name");
        if (index != -1) {
            display_name = cursor.getString(index);
        }
        index = cursor.getColumnIndex("preferred_purchase_order_id");
        if (index != -1) {
            preferred_purchase_order_id = cursor.getInt(index);
        }
    }

    // Parcelable Methods.
    public ClassificationAsset(@NonNull Parcel in) {
        // Reads base fields first, then name, display_name and the id, in the order writeToParcel
        // writes them, because reading out of order would shift every later value.
        super(in);
        name = in.readString();
        display_name = in.readString();
        preferred_purchase_order_id = in.readInt();
    }

    public static final Parcelable.Creator<ClassificationAsset> CREATOR = new Parcelable.Creator<ClassificationAsset>() {
        @Override
        public ClassificationAsset createFromParcel(Parcel in) {
            return new ClassificationAsset(in);
        }

        @Override
        public ClassificationAsset[] newArray(int size) {
            return new ClassificationAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with ClassificationAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(display_name);
        dest.writeInt(preferred_purchase_order_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // These column names are the ones the Cursor constructor looks up, so these three fields
        // survive being written and read back.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("display_name", display_name);
        values.put("preferred_purchase_order_id", preferred_purchase_order_id);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Classifications.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Deletes by the inherited id alone, so id 12 gives the selection id=? with the argument
        // "12". The URI is first passed through
        // DatabaseContractHelper.setUriAsCalledFromSyncAdapter.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Returns a one-element list holding an insert of the whole getContentValues map on the
        // same wrapped URI.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return ops;
    }

    // Accessors.
    public int getPreferredPurchaseOrderId() {
        return preferred_purchase_order_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ClassificationAsset that = (ClassificationAsset) o;
        // Compares the base fields through super.equals, then the three own fields. hashCode
        // combines the same values, so equal objects hash alike.
        return Objects.equals(name, that.name)
                && Objects.equals(display_name, that.display_name)
                && preferred_purchase_order_id == that.preferred_purchase_order_id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), name, display_name, preferred_purchase_order_id);
    }
}
