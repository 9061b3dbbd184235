/*
 * Converts one recommended catalog page entry between a database cursor row, an Android Parcel and
 * ContentValues for the content provider. Each conversion handles the superclass data first, such
 * as the inherited id, and then the four int fields. The insert and delete methods each wrap one
 * provider operation against the table URI from getDatabaseUri and return it in a one-element
 * list.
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
 * {@link CatalogRecommendedPageAsset} class represents a row of data in the
 * {@link DatabaseContract.CatalogRecommendedPages} table and JSON object received from the API.
 */
@Api(path = "recommended_catalog_pages")
public class CatalogRecommendedPageAsset extends BaseAsset {

    // Fields.
    @Expose
    private int classification_id;
    @Expose
    private int catalog_page_id;
    @Expose
    private int catalog_id;
    /**
     * Persisted in the sort_order column, as the cursor constructor and getContentValues show,
     * while the field itself keeps the name order.
     */
    @Expose
    private int order;

    // Constructor.
    public CatalogRecommendedPageAsset() {
        super();
    }

    /**
     * Each column is looked up by name and read only when present, because getColumnIndex returns
     * -1 for a column outside the projection; a query that omits catalog_id, for example, leaves
     * that field at 0 instead of failing.
     */
    public CatalogRecommendedPageAsset(Cursor cursor) {
        super(cursor);
        int index;
        index = cursor.getColumnIndex("classification_id");
        if (index != -1) {
            classification_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("catalog_page_id");
        if (index != -1) {
            catalog_page_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("catalog_id");
        if (index != -1) {
            catalog_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("sort_order");
        if (index != -1) {
            order = cursor.getInt(index);
        }
    }

    // Parcelable Methods.
    public CatalogRecommendedPageAsset(@NonNull Parcel in) {
        // Reads must mirror writeToParcel exactly: superclass data, then classification_id,
        // catalog_page_id, catalog_id and order. A field added on one side only would shift every
        // later read.
        super(in);
        classification_id = in.readInt();
        catalog_page_id = in.readInt();
        catalog_id = in.readInt();
        order = in.readInt();
    }

    /**
     * The Parcelable contract needs this creator to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<CatalogRecommendedPageAsset> CREATOR = new Parcelable.Creator<CatalogRecommendedPageAsset>() {
        @Override
        public CatalogRecommendedPageAsset createFromParcel(Parcel in) {
            return new CatalogRecommendedPageAsset(in);
        }

        @Override
        public CatalogRecommendedPageAsset[] newArray(int size) {
            return new CatalogRecommendedPageAsset[size];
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
        // Superclass data is written first so that super(in) in the Parcel constructor consumes it
        // before the four ints.
        super.writeToParcel(parcel, partsFlags);
        parcel.writeInt(classification_id);
        parcel.writeInt(catalog_page_id);
        parcel.writeInt(catalog_id);
        parcel.writeInt(order);
    }

    // Methods.

    @Override
    public ContentValues getContentValues() {
        // Starts from the superclass values so that shared columns are included, then adds this
        // table's columns, writing order under sort_order.
        ContentValues values = super.getContentValues();
        values.put("classification_id", classification_id);
        values.put("catalog_page_id", catalog_page_id);
        values.put("catalog_id", catalog_id);
        values.put("sort_order", order);
        return values;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The table URI is passed through setUriAsCalledFromSyncAdapter before the insert is
        // built.
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The inherited id is bound as a selection argument, so only the row with that id is
        // deleted, and nothing happens if no row has it.
        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?",
                        new String[]{String.valueOf(id)})
                .build());
        return operations;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.CatalogRecommendedPages.CONTENT_URI;
    }

    // Getters / Setters.

    public int getClassificationId() {
        return classification_id;
    }

    public void setClassificationId(int classification_id) {
        this.classification_id = classification_id;
    }

    public int getCatalogPageId() {
        return catalog_page_id;
    }

    public void setCatalogPageId(int catalog_page_id) {
        this.catalog_page_id = catalog_page_id;
    }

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

    // Equals.

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals this class, even
        // with identical fields. super.equals must also agree.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        CatalogRecommendedPageAsset that = (CatalogRecommendedPageAsset) o;
        return classification_id == that.classification_id &&
                catalog_page_id == that.catalog_page_id &&
                catalog_id == that.catalog_id &&
                order == that.order;
    }

    @Override
    public int hashCode() {
        // Hashes super.hashCode together with exactly the fields that equals compares, so equal
        // objects get equal hashes.
        return Objects.hash(super.hashCode(), classification_id, catalog_page_id, catalog_id, order);
    }

    // Object.

    @NonNull
    @Override
    public String toString() {
        // Prints the inherited id and the four fields by their field names. The sort_order column
        // name does not appear here.
        return "CatalogRecommendedPageAsset{" +
                "id=" + id +
                ", classification_id=" + classification_id +
                ", catalog_page_id=" + catalog_page_id +
                ", catalog_id=" + catalog_id +
                ", order=" + order +
                '}';
    }

}
