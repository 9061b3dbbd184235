/*
 * Represents a catalog that adds no fields of its own. Cursor reads, parcel writes, content values
 * and equality all pass straight to BaseAsset. The class itself only fixes the table URI and
 * builds the insert and delete operations against that URI. Callers build an object from a row
 * with the cursor constructor, pass it between components with the parcel constructor and CREATOR,
 * and write it back through the two operation lists.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;

/**
 * Model for a "catalog".
 */
@Api(path = "catalogs")
public class CatalogAsset extends BaseAsset {

    public CatalogAsset() {

    }

    /**
     * Reads only the columns BaseAsset reads, since this class declares no fields.
     */
    public CatalogAsset(Cursor cursor) {
        super(cursor);
    }

    public CatalogAsset(Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only id, which is the only field this class refers to.
        return new StringBuilder("CatalogAsset{")
            .append("id=").append(id)
            .append('}')
            .toString();
    }

    @Override
    public boolean equals(Object o) {
        // Equality comes entirely from BaseAsset, and hashCode below delegates the same way, so
        // equal objects still hash alike.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public ContentValues getContentValues() {
        return super.getContentValues();
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Catalogs.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // The URI goes through setUriAsCalledFromSyncAdapter before the insert is built. The
        // values are taken from getContentValues at this moment, so setter calls made later do not
        // change an operation already built.
        operations.add(ContentProviderOperation
            .newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withValues(getContentValues())
            .build());

        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Matches rows whose id column equals this object's id. The id is passed as a bound
        // selection argument rather than joined into the selection string.
        operations.add(ContentProviderOperation
            .newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withSelection("id=?", new String[] { String.valueOf(id) })
            .build());

        return operations;
    }

    /**
     * Android looks up a Parcelable type through this public static CREATOR field.
     * createFromParcel goes through the constructor that reads the parcel in the order
     * writeToParcel writes it.
     */
    public static final Parcelable.Creator<CatalogAsset> CREATOR = new Parcelable.Creator<CatalogAsset>() {

        @Override
        public CatalogAsset createFromParcel(Parcel parcel) {
            return new CatalogAsset(parcel);
        }

        @Override
        public CatalogAsset[] newArray(int size) {
            return new CatalogAsset[size];
        }
    };

}
