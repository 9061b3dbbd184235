/*
 * Converts one catalog section between a cursor row, a Parcel and ContentValues, always handling
 * superclass data first and then catalog_id, order and title. The section also carries a list of
 * catalog page assets that it does not store, parcel, hash or compare. Only the getter, the setter
 * and toString use that list. The insert and delete methods each build one provider operation on
 * the sections table URI.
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
 * {@link CatalogSectionAsset} class represents a row of data in the
 * {@link DatabaseContract.CatalogSections} table and JSON object received from the API.
 */
@Api(path = "catalog_sections")
public class CatalogSectionAsset extends BaseAsset {

    // Fields.
    @Expose
    private int catalog_id;
    @Expose
    private int order;
    /**
     * Can be null: the cursor constructor leaves it null when the column is absent,
     * Parcel.writeString accepts null, and equals compares it with Objects.equals.
     */
    @Expose
    private String title;

    // Transient.
    private ArrayList<CatalogPageAsset> catalogPageAssets = new ArrayList<>();

    // Constructor.
    public CatalogSectionAsset() {
        super();
    }

    /**
     * Uses the same name-based lookup, so a missing column leaves catalog_id or order at 0 and
     * title at null. The page list is never filled from the cursor.
     */
    public CatalogSectionAsset(Cursor cursor) {
        super(cursor);
        int index;
        index = cursor.getColumnIndex("catalog_id");
        if (index != -1) {
            catalog_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("sort_order");
        if (index != -1) {
            order = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("title");
        if (index != -1) {
            title = cursor.getString(index);
        }
    }

    // Parcelable Methods.
    public CatalogSectionAsset(@NonNull Parcel in) {
        // The read order must match writeToParcel: superclass data, then catalog_id, order and
        // title. The page list is not in the parcel, so a rebuilt section starts with the empty
        // list from the field initializer.
        super(in);
        catalog_id = in.readInt();
        order = in.readInt();
        title = in.readString();
    }

    /**
     * The Parcelable contract needs this creator to rebuild sections and arrays of sections.
     */
    public static final Parcelable.Creator<CatalogSectionAsset> CREATOR = new Parcelable.Creator<CatalogSectionAsset>() {
        @Override
        public CatalogSectionAsset createFromParcel(Parcel in) {
            return new CatalogSectionAsset(in);
        }

        @Override
        public CatalogSectionAsset[] newArray(int size) {
            return new CatalogSectionAsset[size];
        }
    };

    /**
     * Returns 0, as this asset holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int partsFlags) {
        // Superclass data goes first so that super(in) reads it back before these three fields.
        super.writeToParcel(parcel, partsFlags);
        parcel.writeInt(catalog_id);
        parcel.writeInt(order);
        parcel.writeString(title);
    }

    // Methods.

    @Override
    public ContentValues getContentValues() {
        // Adds this table's columns to the superclass values, with order stored as sort_order. The
        // page list is not part of the row.
        ContentValues values = super.getContentValues();
        values.put("catalog_id", catalog_id);
        values.put("sort_order", order);
        values.put("title", title);
        return values;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Wraps one insert of every column from getContentValues on the sections URI after
        // setUriAsCalledFromSyncAdapter.
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Deletes only the row whose id matches the inherited id, and nothing if no such row
        // exists.
        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?",
                        new String[]{String.valueOf(id)})
                .build());
        return operations;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.CatalogSections.CONTENT_URI;
    }

    // Getters / Setters.

    public int getCatalogId() {
        return catalog_id;
    }

    public void setCatalogId(int catalog_id) {
        this.catalog_id = catalog_id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers show up in this
     * section. After setCatalogPageAssets it may be null.
     */
    public ArrayList<CatalogPageAsset> getCatalogPageAssets() {
        return catalogPageAssets;
    }

    public void setCatalogPageAssets(ArrayList<CatalogPageAsset> catalogPageAssets) {
        this.catalogPageAssets = catalogPageAssets;
    }

    // Equals.

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Two null titles count as equal. Because the page list is left out, sections that differ
        // only in their pages are equal.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        CatalogSectionAsset that = (CatalogSectionAsset) o;
        return catalog_id == that.catalog_id &&
                order == that.order &&
                Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, plus super.hashCode, so the page list has
        // no effect on the hash.
        return Objects.hash(super.hashCode(), catalog_id, order, title);
    }

    // Object.

    @NonNull
    @Override
    public String toString() {
        // Includes the page list, which calls toString on every page, so the output grows with the
        // number of pages.
        return "CatalogSectionAsset{" +
                "id=" + id +
                ", catalog_id=" + catalog_id +
                ", order=" + order +
                ", title='" + title + '\'' +
                ", catalogPageAssets=" + catalogPageAssets +
                '}';
    }

}
