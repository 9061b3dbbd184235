/*
 * Maps one navigation group between three forms: an object Gson fills from the API's JSON (the
 * @Expose fields), a database row read through a Cursor or written as ContentValues, and a Parcel
 * for passing between Android components. The Cursor constructor and getContentValues use the same
 * column names. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them, each after the base class's share. The two create*DatabaseOperations methods wrap the row
 * in ContentProviderOperation lists that a caller applies as a batch.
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
 * {@link NavigationGroupAsset} class represents a row of data in the {@link
 * DatabaseContract.NavigationGroups} table and JSON object received from the API: a named group of
 * navigation items (a bottom bar, a dashboard's tiles, the shortcuts).
 */
@Api(path = "navigation_groups")
public class NavigationGroupAsset extends BaseAsset {

    // Fields.
    @Expose
    private String name;
    @Expose
    private long created_at;
    @Expose
    private long updated_at;

    // Constructor.
    public NavigationGroupAsset() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public NavigationGroupAsset(Cursor cursor) {
        super(cursor);
        // getColumnIndex returns -1 for a column the query did not select, so a field is set only
        // when its column is present; a projection without created_at leaves it at 0.
        int index;
        index = cursor.getColumnIndex("name");
        if (index != -1) {
            name = cursor.getString(index);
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
    public NavigationGroupAsset(@NonNull Parcel in) {
        // super(in) has to run first because writeToParcel lets the base class write its fields
        // before this class's three.
        super(in);
        name = in.readString();
        created_at = in.readLong();
        updated_at = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
     * allocates, so every slot starts null.
     */
    public static final Parcelable.Creator<NavigationGroupAsset> CREATOR = new Parcelable.Creator<NavigationGroupAsset>() {
        @Override
        public NavigationGroupAsset createFromParcel(Parcel in) {
            return new NavigationGroupAsset(in);
        }

        @Override
        public NavigationGroupAsset[] newArray(int size) {
            return new NavigationGroupAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with NavigationGroupAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeLong(created_at);
        dest.writeLong(updated_at);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // Starts from the base-class columns and adds this class's three, so an insert built from
        // it carries the whole row.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("created_at", created_at);
        values.put("updated_at", updated_at);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.NavigationGroups.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Deletes by the id column, matching this object's id, on the URI after it has gone
        // through DatabaseContractHelper.setUriAsCalledFromSyncAdapter; the list always holds
        // exactly one operation.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // A single insert of every column from getContentValues; nothing here removes an older row
        // with the same id first.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return ops;
    }

    // Accessors.
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared rather than using instanceof, so an instance of a subclass never
        // equals a NavigationGroupAsset, even with the same fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NavigationGroupAsset that = (NavigationGroupAsset) o;
        return Objects.equals(name, that.name)
                && created_at == that.created_at
                && updated_at == that.updated_at;
    }

    @Override
    public int hashCode() {
        // Hashes the base hash plus the same three fields equals compares, so equal groups always
        // hash alike.
        return Objects.hash(super.hashCode(), name, created_at, updated_at);
    }
}
