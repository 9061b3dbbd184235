/*
 * Represents one link between a catalog section and a catalog page, with a sort position, stored
 * under the catalog_pages_catalog_sections content URI. The cursor constructor, the writeToParcel
 * and Parcel-constructor pair, and getContentValues each layer the same three ints over
 * BaseAsset's data, always calling the superclass first. The insert and delete builders reuse
 * getContentValues and id. The Java field order is stored in the column sort_order, so that name
 * mapping must stay the same in the cursor constructor and in getContentValues.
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
 * Model for a "catalog_page_catalog_section".
 */
@Api(path = "catalog_pages_catalog_sections")
public class CatalogPageCatalogSectionAsset extends BaseAsset {

    @Expose
    private int catalog_section_id;
    @Expose
    private int catalog_page_id;
    /**
     * Named order in Java, but read from and written to the sort_order column.
     */
    @Expose
    private int order;

    public CatalogPageCatalogSectionAsset() {

    }

    public CatalogPageCatalogSectionAsset(Cursor cursor) {
        super(cursor);
        int columnIndex;

        // getColumnIndex returns -1 when the query leaves a column out, and the field then keeps
        // its default of 0. For example, a cursor holding only id gives catalog_section_id 0
        // rather than an error.
        columnIndex = cursor.getColumnIndex("catalog_section_id");
        if (columnIndex != -1) {
            catalog_section_id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("catalog_page_id");
        if (columnIndex != -1) {
            catalog_page_id = cursor.getInt(columnIndex);
        }

        // The column is sort_order, not order, matching the key written in getContentValues.
        columnIndex = cursor.getColumnIndex("sort_order");
        if (columnIndex != -1) {
            order = cursor.getInt(columnIndex);
        }
    }

    public CatalogPageCatalogSectionAsset(Parcel in) {
        // Reads the superclass part first, then the three ints in the exact order writeToParcel
        // writes them. Swapping any two reads would silently move one id into another field.
        super(in);
        catalog_section_id = in.readInt();
        catalog_page_id = in.readInt();
        order = in.readInt();
    }

    @NonNull
    @Override
    public String toString() {
        return new StringBuilder("CatalogPageCatalogSectionAsset{")
            .append("id=").append(id)
            .append(", catalog_section_id=").append(catalog_section_id)
            .append(", catalog_page_id=").append(catalog_page_id)
            .append(", order=").append(order)
            .append('}')
            .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two links are equal only when BaseAsset's state and all three ints match. hashCode mixes
        // the same values, so the equals and hashCode contract holds.
        if (!super.equals(o)) return false;
        CatalogPageCatalogSectionAsset that = (CatalogPageCatalogSectionAsset) o;
        return catalog_section_id == that.catalog_section_id && catalog_page_id == that.catalog_page_id
            && order == that.order;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), catalog_section_id, catalog_page_id, order);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay in step with the Parcel constructor: superclass fields, then section id, page
        // id and order.
        dest.writeInt(catalog_section_id);
        dest.writeInt(catalog_page_id);
        dest.writeInt(order);
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the superclass values, so BaseAsset's keys end up in the same ContentValues
        // as these three.
        ContentValues values = super.getContentValues();

        values.put("catalog_section_id", catalog_section_id);
        values.put("catalog_page_id", catalog_page_id);
        values.put("sort_order", order);

        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.CatalogPagesCatalogSections.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        operations.add(ContentProviderOperation
            .newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withValues(getContentValues())
            .build());

        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Deletes by id only; the section and page ids do not narrow the selection.
        operations.add(ContentProviderOperation
            .newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withSelection("id=?", new String[] { String.valueOf(id) })
            .build());

        return operations;
    }

    public static final Parcelable.Creator<CatalogPageCatalogSectionAsset> CREATOR = new Parcelable.Creator<CatalogPageCatalogSectionAsset>() {

        @Override
        public CatalogPageCatalogSectionAsset createFromParcel(Parcel parcel) {
            return new CatalogPageCatalogSectionAsset(parcel);
        }

        @Override
        public CatalogPageCatalogSectionAsset[] newArray(int size) {
            return new CatalogPageCatalogSectionAsset[size];
        }
    };

    public int getCatalogSectionId() {
        return catalog_section_id;
    }

    public void setCatalogSectionId(int catalog_section_id) {
        this.catalog_section_id = catalog_section_id;
    }

    public int getCatalogPageId() {
        return catalog_page_id;
    }

    public void setCatalogPageId(int catalog_page_id) {
        this.catalog_page_id = catalog_page_id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

}
