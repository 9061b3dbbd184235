/*
 * Represents a review attached to a catalog page: date, title, text and byline strings, a page id
 * and a sort position, stored under the catalog_page_reviews content URI. Each field passes the
 * same way through the cursor constructor, the parcel pair, getContentValues, equals and hashCode,
 * always after BaseAsset's part. The insert and delete builders reuse getContentValues and id. The
 * date is kept as the raw string taken from the cursor or parcel, with no parsing or format check
 * here.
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
 * Model for a catalog page review.
 */
@Api(path = "catalog_page_reviews")
public class CatalogPageReviewAsset extends BaseAsset {

    /**
     * Stored and compared as plain text. Two strings naming the same day in different formats are
     * therefore not equal.
     */
    @Expose
    private String review_date;
    @Expose
    private String title;
    @Expose
    private String review_text;
    @Expose
    private String by_line;
    @Expose
    private int catalog_page_id;
    @Expose
    private int order;

    public CatalogPageReviewAsset() {

    }

    public CatalogPageReviewAsset(Cursor cursor) {
        super(cursor);
        int columnIndex;

        // A column the query leaves out yields -1 here. The String fields then stay null and the
        // ints stay 0, with no error raised.
        columnIndex = cursor.getColumnIndex("review_date");
        if (columnIndex != -1) {
            review_date = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("title");
        if (columnIndex != -1) {
            title = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("review_text");
        if (columnIndex != -1) {
            review_text = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("by_line");
        if (columnIndex != -1) {
            by_line = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("catalog_page_id");
        if (columnIndex != -1) {
            catalog_page_id = cursor.getInt(columnIndex);
        }

        // The Java field order maps to the sort_order column, as in getContentValues below.
        columnIndex = cursor.getColumnIndex("sort_order");
        if (columnIndex != -1) {
            order = cursor.getInt(columnIndex);
        }
    }

    public CatalogPageReviewAsset(Parcel in) {
        // Reads four strings and then two ints, exactly as writeToParcel writes them. A null
        // passed to writeString comes back as null from readString, so null text fields survive
        // the round trip.
        super(in);
        review_date = in.readString();
        title = in.readString();
        review_text = in.readString();
        by_line = in.readString();
        catalog_page_id = in.readInt();
        order = in.readInt();
    }

    @NonNull
    @Override
    public String toString() {
        return new StringBuilder("CatalogPageReviewAsset{")
            .append("id=").append(id)
            .append(", review_date=").append(review_date)
            .append(", title='").append(title).append('\'')
            .append(", review_text='").append(review_text).append('\'')
            .append(", by_line='").append(by_line).append('\'')
            .append(", catalog_page_id=").append(catalog_page_id)
            .append(", order=").append(order)
            .append('}')
            .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        CatalogPageReviewAsset that = (CatalogPageReviewAsset) o;
        // Compares the ints first, then the strings with Objects.equals, which treats two nulls as
        // equal.
        return catalog_page_id == that.catalog_page_id && order == that.order
            && Objects.equals(review_date, that.review_date) && Objects.equals(title, that.title)
            && Objects.equals(review_text, that.review_text) && Objects.equals(by_line, that.by_line);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields as equals together with the superclass hash, so equal reviews
        // hash alike.
        return Objects.hash(super.hashCode(), review_date, title, review_text, by_line, catalog_page_id, order);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order here must match the Parcel constructor: superclass, review_date, title,
        // review_text, by_line, catalog_page_id, order.
        dest.writeString(review_date);
        dest.writeString(title);
        dest.writeString(review_text);
        dest.writeString(by_line);
        dest.writeInt(catalog_page_id);
        dest.writeInt(order);
    }

    @Override
    public ContentValues getContentValues() {
        // Adds the six fields on top of the superclass values. A null String is stored as a NULL
        // value rather than skipped.
        ContentValues values = super.getContentValues();

        values.put("review_date", review_date);
        values.put("title", title);
        values.put("review_text", review_text);
        values.put("by_line", by_line);
        values.put("catalog_page_id", catalog_page_id);
        values.put("sort_order", order);

        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.CatalogPageReviews.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Builds one insert against the sync-adapter form of the review URI, with values read from
        // the fields at call time.
        operations.add(ContentProviderOperation
            .newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withValues(getContentValues())
            .build());

        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Deletes by id only; the other fields of this object do not narrow the selection.
        operations.add(ContentProviderOperation
            .newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withSelection("id=?", new String[] { String.valueOf(id) })
            .build());

        return operations;
    }

    /**
     * Android locates this public static CREATOR field to rebuild reviews, and newArray sizes
     * arrays for typed parcel reads.
     */
    public static final Parcelable.Creator<CatalogPageReviewAsset> CREATOR = new Parcelable.Creator<CatalogPageReviewAsset>() {

        @Override
        public CatalogPageReviewAsset createFromParcel(Parcel parcel) {
            return new CatalogPageReviewAsset(parcel);
        }

        @Override
        public CatalogPageReviewAsset[] newArray(int size) {
            return new CatalogPageReviewAsset[size];
        }
    };

    public String getReviewDate() {
        return review_date;
    }

    public void setReviewDate(String review_date) {
        this.review_date = review_date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReviewText() {
        return review_text;
    }

    public void setReviewText(String review_text) {
        this.review_text = review_text;
    }

    public String getByLine() {
        return by_line;
    }

    public void setByLine(String by_line) {
        this.by_line = by_line;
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
