/*
 * Models one category type record as three strings on top of BaseAsset's fields. Gson fills it
 * through the @Expose fields, the Cursor constructor fills it from a local row, or it is rebuilt
 * from a Parcel. It is written out either as ContentValues or as ready-made
 * ContentProviderOperations for a batch. Both operations target the category types URI after
 * passing it through DatabaseContractHelper.setUriAsCalledFromSyncAdapter, and a delete matches on
 * the id column using the inherited id. Equality combines BaseAsset's equality with the three
 * strings.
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
import com.qualadex.android.annotation.AssetType;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * {@link CategoryTypeAsset} class represents a row of data in the {@link
 * DatabaseContract.CategoryTypes} table and JSON object received from the API: a kind of category
 * (question bank, quiz, terminology ...) with the names the app shows for one or several of its
 * items.
 */
@Api(path = "category_types")
@AssetType(type = "CategoryType")
public class CategoryTypeAsset extends BaseAsset {

    // Fields.
    @Expose
    private String name;
    @Expose
    private String display_name_singular;
    @Expose
    private String display_name_plural;

    // Constructor.
    public CategoryTypeAsset() {
        // Used by Gson; all three strings start as null.
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public CategoryTypeAsset(Cursor cursor) {
        // BaseAsset reads its own columns first; each string column read here may itself hold
        // null.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("name");
        if (index != -1) {
            name = cursor.getString(index);
        }
        index = cursor.getColumnIndex("display_name_singular");
        if (index != -1) {
            display_name_singular = cursor.getString(index);
        }
        index = cursor.getColumnIndex("display_name_plural");
        if (index != -1) {
            display_name_plural = cursor.getString(index);
        }
    }

    // Parcelable Methods.
    public CategoryTypeAsset(@NonNull Parcel in) {
        // Reads the strings in the order writeToParcel writes them, after the base fields;
        // readString returns null when null was written, so null names survive the round trip.
        super(in);
        name = in.readString();
        display_name_singular = in.readString();
        display_name_plural = in.readString();
    }

    public static final Parcelable.Creator<CategoryTypeAsset> CREATOR = new Parcelable.Creator<CategoryTypeAsset>() {
        @Override
        public CategoryTypeAsset createFromParcel(Parcel in) {
            return new CategoryTypeAsset(in);
        }

        @Override
        public CategoryTypeAsset[] newArray(int size) {
            return new CategoryTypeAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with CategoryTypeAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(display_name_singular);
        dest.writeString(display_name_plural);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // A null name is kept under its key in ContentValues, so it is stored as SQL NULL rather
        // than being left out.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("display_name_singular", display_name_singular);
        values.put("display_name_plural", display_name_plural);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.CategoryTypes.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Builds a single delete for rows whose id column equals this asset's id, e.g. id 7 gives
        // selection "id=?" with the argument "7"; the match is on id, not on _id.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Wraps a single insert of getContentValues in a list, the same shape that
        // createDeleteDatabaseOperations returns.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return ops;
    }

    // Accessors.
    public String getDisplayNamePlural() {
        return display_name_plural;
    }

    public String getDisplayNameSingular() {
        return display_name_singular;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Base fields must match first; only then are the three strings compared with
        // Objects.equals, which treats two nulls as equal.
        if (!super.equals(o)) {
            return false;
        }
        CategoryTypeAsset that = (CategoryTypeAsset) o;
        return Objects.equals(name, that.name)
                && Objects.equals(display_name_singular, that.display_name_singular)
                && Objects.equals(display_name_plural, that.display_name_plural);
    }

    @Override
    public int hashCode() {
        // Folds in super.hashCode so the hash follows the same fields that equals checks.
        return Objects.hash(super.hashCode(), name, display_name_singular, display_name_plural);
    }
}
