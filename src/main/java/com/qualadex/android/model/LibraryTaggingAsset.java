/*
 * Maps one library tagging row, holding a tag id, a sort order and a parent id, between a database
 * cursor, ContentValues, content-provider insert and delete operations, and a Parcel. Each path
 * adds only these three integers to what the base asset class handles. The parcel write and read
 * must keep the same field order.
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
import com.qualadex.android.annotation.AssetType;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

@Api(deltas = false, path = "library_taggings")
@AssetType(type = "Library")
public class LibraryTaggingAsset extends BaseAsset {

    // Automatically populated. (from "server")
    @Expose public int tag_id;
    @Expose public int order;
    @Expose public int parent_id;

    /**
     * Constructor.
     *
     * @param cursor Cursor to get data from.
     */
    public LibraryTaggingAsset(Cursor cursor) {
        super(cursor);

        // Columns are looked up by their table-qualified names, so they are found only when the
        // cursor names its columns that way; otherwise each field stays 0.
        int tagIdIndex = cursor.getColumnIndex("library_taggings.tag_id");
        if(tagIdIndex != -1) {
            tag_id = cursor.getInt(tagIdIndex);
        }

        // The Java field order is loaded from the sort_order column and saved back to it in
        // getContentValues.
        int sortOrderIndex = cursor.getColumnIndex("library_taggings.sort_order");
        if(sortOrderIndex != -1) {
            order = cursor.getInt(sortOrderIndex);
        }

        int parentIdIndex = cursor.getColumnIndex("library_taggings.parent_id");
        if(parentIdIndex != -1) {
            parent_id = cursor.getInt(parentIdIndex);
        }

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                  BaseAsset Overridden Methods                              //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        // A single delete that selects only this asset's id, returned as a list so it can join a
        // larger batch of provider operations.
        Uri uri = DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri());

        operations.add(ContentProviderOperation
                .newDelete(uri)
                .withSelection("id=?", new String[] { String.valueOf(id) })
                .build());

        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        Uri uri = DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri());

        // Inserts the row using getContentValues, so the database gets exactly the columns written
        // there on top of the base class values.
        operations.add(ContentProviderOperation
                .newInsert(uri)
                .withValues(getContentValues())
                .build());

        return operations;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                   Overridden Object Methods                                //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        LibraryTaggingAsset that = (LibraryTaggingAsset) o;
        // Two taggings are equal when the base fields match and all three integers match; hashCode
        // uses the same fields, so equal objects hash alike.
        return tag_id == that.tag_id && order == that.order && parent_id == that.parent_id;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("tag_id", tag_id);
        // Written under sort_order, the same column the cursor constructor reads as
        // library_taggings.sort_order.
        values.put("sort_order", order);
        values.put("parent_id", parent_id);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.LibraryTaggings.CONTENT_URI;
    }

    public int getOrder() {
        return order;
    }

    public int getParentId() {
        return parent_id;
    }

    public int getTagId() {
        return tag_id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), tag_id, order, parent_id);
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setParentId(int parentId) {
        this.parent_id = parentId;
    }

    public void setTagId(int tagId) {
        this.tag_id = tagId;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        super.writeToParcel(destination, flags);

        // Written after the base fields in the order tag_id, order, parent_id, which the Parcel
        // constructor must read back in the same order.
        destination.writeInt(tag_id);
        destination.writeInt(order);
        destination.writeInt(parent_id);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                    Parcelable Creator                                      //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Default constructor.
     */
    public LibraryTaggingAsset() {
        super();
    }

    /**
     * Parcelable constructor.
     *
     * @param in The in parcel.
     */
    public LibraryTaggingAsset(Parcel in) {
        super(in);

        // Mirrors writeToParcel: base fields first, then tag_id, order, parent_id; reading in any
        // other order would shift every value into the wrong field.
        this.tag_id = in.readInt();
        this.order = in.readInt();
        this.parent_id = in.readInt();
    }

    /**
     * For Parcelable use.
     */
    public static final Parcelable.Creator<LibraryTaggingAsset> CREATOR = new Parcelable.Creator<LibraryTaggingAsset>() {
        @Override
        public LibraryTaggingAsset createFromParcel(Parcel in) {
            return new LibraryTaggingAsset(in);
        }

        @Override
        public LibraryTaggingAsset[] newArray(int size) {
            return new LibraryTaggingAsset[size];
        }
    };

}
