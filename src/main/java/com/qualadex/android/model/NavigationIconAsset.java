/*
 * Maps one navigation icon, a filename and a url with timestamps, between the API's JSON (the
 * @Expose fields), a database row and a Parcel. The Cursor constructor reads the same column names
 * getContentValues writes. The Parcel constructor and writeToParcel must agree on field order
 * after the base class's part. The delete and insert methods each return a one-operation
 * ContentProviderOperation list for a batch the caller applies.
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
 * {@link NavigationIconAsset} class represents a row of data in the {@link
 * DatabaseContract.NavigationIcons} table and JSON object received from the API: an icon
 * navigation items refer to by id.
 */
@Api(path = "navigation_icons")
public class NavigationIconAsset extends BaseAsset {

    // Fields.
    @Expose
    private String filename;
    @Expose
    private String url;
    @Expose
    private long created_at;
    @Expose
    private long updated_at;

    // Constructor.
    public NavigationIconAsset() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public NavigationIconAsset(Cursor cursor) {
        super(cursor);
        int index;
        // A missing column (index -1) leaves the field at its default, so a query selecting only
        // id and url yields an icon whose filename is null and whose timestamps are 0.
        index = cursor.getColumnIndex("filename");
        if (index != -1) {
            filename = cursor.getString(index);
        }
        index = cursor.getColumnIndex("url");
        if (index != -1) {
            url = cursor.getString(index);
        }
        index = cursor.getColumnIndex("created_at");
        if (index != -1) {
            created_at = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("updated_at");
        if (index != -1) {
            updated_at = cursor.getLong(index);
        }
    }

    // Parcelable Methods.
    public NavigationIconAsset(@NonNull Parcel in) {
        // Reads in the same order writeToParcel writes: base fields, filename, url, created_at,
        // updated_at; swapping any two would shift every later value.
        super(in);
        filename = in.readString();
        url = in.readString();
        created_at = in.readLong();
        updated_at = in.readLong();
    }

    /**
     * Android finds this static field by name when it unparcels the type; newArray returns an
     * array whose slots are all null.
     */
    public static final Parcelable.Creator<NavigationIconAsset> CREATOR = new Parcelable.Creator<NavigationIconAsset>() {
        @Override
        public NavigationIconAsset createFromParcel(Parcel in) {
            return new NavigationIconAsset(in);
        }

        @Override
        public NavigationIconAsset[] newArray(int size) {
            return new NavigationIconAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with NavigationIconAsset(Parcel).
        super.writeToParcel(dest, flags);
        // filename and url may be null; Parcel.writeString records a null marker, so readString
        // gives null back.
        dest.writeString(filename);
        dest.writeString(url);
        dest.writeLong(created_at);
        dest.writeLong(updated_at);
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor, so the flags are 0.
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // The base columns come first, then the four icon columns under the same names the Cursor
        // constructor reads.
        ContentValues values = super.getContentValues();
        values.put("filename", filename);
        values.put("url", url);
        values.put("created_at", created_at);
        values.put("updated_at", updated_at);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.NavigationIcons.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // One delete selected by the id column with this object's id as the argument, sent to the
        // URI returned by setUriAsCalledFromSyncAdapter.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // One insert carrying every column from getContentValues, base ones included, on the same
        // adjusted URI.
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
        // getClass equality means an instance of a subclass is never equal to a plain
        // NavigationIconAsset, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NavigationIconAsset that = (NavigationIconAsset) o;
        // Both strings are compared with Objects.equals, so two icons whose url is null count as
        // equal in that field.
        return Objects.equals(filename, that.filename)
                && Objects.equals(url, that.url)
                && created_at == that.created_at
                && updated_at == that.updated_at;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals plus the base hash, so equal icons always hash alike.
        return Objects.hash(super.hashCode(), filename, url, created_at, updated_at);
    }
}
