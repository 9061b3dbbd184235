/*
 * Holds one product variable type, which adds only a key string to BaseAsset and is stored in the
 * product_var_types table. It can be built by Gson through the @Expose field, from a Cursor, or
 * from a Parcel. It writes itself back through getContentValues and the single-operation insert
 * and delete builders, all of which target the URI from getDatabaseUri.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;

@Api(path = "product_var_types")
public class ProductVarTypeAsset extends BaseAsset {

    public static final Parcelable.Creator<ProductVarTypeAsset> CREATOR = new Parcelable.Creator<ProductVarTypeAsset>() {
        @Override
        public ProductVarTypeAsset createFromParcel(Parcel in) {
            return new ProductVarTypeAsset(in);
        }

        @Override
        public ProductVarTypeAsset[] newArray(int size) {
            return new ProductVarTypeAsset[size];
        }
    };

    @Expose private String key;

    public ProductVarTypeAsset() {
    }

    /**
     * BaseAsset's fields are restored from a parcel, followed by key.
     */
    public ProductVarTypeAsset(Parcel in) {
        super(in);
        key = in.readString();
    }

    /**
     * If the cursor has no key column, key stays null. BaseAsset's columns are read first through
     * super(cursor).
     */
    public ProductVarTypeAsset(Cursor cursor) {
        super(cursor);

        int keyIndex = cursor.getColumnIndex("key");
        if (keyIndex != -1) {
            key = cursor.getString(keyIndex);
        }
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());

        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues()).build());

        return operations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();

        values.put("key", key);

        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.ProductVarTypes.CONTENT_URI;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key is written after super, which matches the Parcel constructor, so key is
        // carried across a parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(key);
    }
}
