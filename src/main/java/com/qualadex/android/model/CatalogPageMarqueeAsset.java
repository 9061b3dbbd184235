/*
 * Represents a marquee shown on a catalog page: icon and image attachment ids, a description, a
 * title, a page id and a sort position, plus two display URLs. The stored fields pass the same way
 * through the cursor constructor, the parcel pair and getContentValues, always after BaseAsset's
 * data. The URLs are not columns of this table. PROJECTION computes them with subqueries into
 * attachments, and the cursor constructor picks them up by their aliases. Nothing else fills them,
 * so they hold values only on objects built from such a query or set through the setters.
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
 * Model for a "catalog_page_marquee".
 */
@Api(path = "catalog_page_marquees")
public class CatalogPageMarqueeAsset extends BaseAsset {

    /**
     * These aliases serve as result column names in PROJECTION and as the names the cursor
     * constructor looks up, so both places must use the same strings.
     */
    private static final String ICON_URL = "icon_url";
    private static final String IMAGE_URL = "image_url";

    /**
     * Column list for querying marquees with both URLs resolved from attachments through icon_id
     * and image_id. For the icon, NULLIF turns an empty small_preserved_ratio_url into NULL, and
     * IFNULL then falls back to small_content_url. An attachment with '' and 'b.png' yields
     * 'b.png', while one with 'a.png' yields 'a.png'. The image takes large_content_url directly.
     * If no attachment row matches, the subquery gives NULL and the URL field stays null.
     */
    public static final String[] PROJECTION = new String[] {
        DatabaseContractHelper.formatQueryDistinctParameter("catalog_page_marquees.id"),
        "catalog_page_marquees.icon_id",
        "catalog_page_marquees.description",
        "catalog_page_marquees.image_id",
        "catalog_page_marquees.catalog_page_id",
        "catalog_page_marquees.sort_order",
        "catalog_page_marquees.title",
        "(SELECT IFNULL(NULLIF(small_preserved_ratio_url,''), small_content_url) FROM attachments WHERE attachments.id = catalog_page_marquees.icon_id) " + ICON_URL,
        "(SELECT large_content_url FROM attachments WHERE attachments.id = catalog_page_marquees.image_id) " + IMAGE_URL
    };

    @Expose
    private int icon_id;
    @Expose
    private String description;
    @Expose
    private int image_id;
    @Expose
    private int catalog_page_id;
    @Expose
    private int order;
    @Expose
    private String title;

    /**
     * Filled only by the cursor constructor or the setters. They are not written to the parcel or
     * to content values, and they are left out of equals and hashCode. As a result, an object
     * rebuilt from a Parcel has both as null.
     */
    private String iconUrl;
    private String imageUrl;

    public CatalogPageMarqueeAsset() {

    }

    public CatalogPageMarqueeAsset(Cursor cursor) {
        super(cursor);
        int columnIndex;

        // Every column is optional. A missing one leaves an int at 0 and a String at null.
        columnIndex = cursor.getColumnIndex("icon_id");
        if (columnIndex != -1) {
            icon_id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("description");
        if (columnIndex != -1) {
            description = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("image_id");
        if (columnIndex != -1) {
            image_id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("catalog_page_id");
        if (columnIndex != -1) {
            catalog_page_id = cursor.getInt(columnIndex);
        }

        // The Java field order maps to the sort_order column, as in PROJECTION and
        // getContentValues.
        columnIndex = cursor.getColumnIndex("sort_order");
        if (columnIndex != -1) {
            order = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("title");
        if (columnIndex != -1) {
            title = cursor.getString(columnIndex);
        }

        // Looked up by alias, so only a query using PROJECTION, or the same aliases, fills these
        // two.
        columnIndex = cursor.getColumnIndex(ICON_URL);
        if (columnIndex != -1) {
            iconUrl = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(IMAGE_URL);
        if (columnIndex != -1) {
            imageUrl = cursor.getString(columnIndex);
        }
    }

    public CatalogPageMarqueeAsset(Parcel in) {
        // Reads in the exact order writeToParcel writes: superclass, icon_id, description,
        // image_id, catalog_page_id, order, title. The two URLs are not read.
        super(in);
        icon_id = in.readInt();
        description = in.readString();
        image_id = in.readInt();
        catalog_page_id = in.readInt();
        order = in.readInt();
        title = in.readString();
    }

    @NonNull
    @Override
    public String toString() {
        return new StringBuilder("CatalogPageMarqueeAsset{")
            .append("id=").append(id)
            .append(", icon_id=").append(icon_id)
            .append(", description='").append(description).append('\'')
            .append(", image_id=").append(image_id)
            .append(", catalog_page_id=").append(catalog_page_id)
            .append(", order=").append(order)
            .append(", title='").append(title).append('\'')
            .append(", iconUrl='").append(iconUrl).append('\'')
            .append(", imageUrl='").append(imageUrl).append('\'')
            .append('}')
            .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        CatalogPageMarqueeAsset that = (CatalogPageMarqueeAsset) o;
        // Compares only stored fields. Objects.equals treats two null descriptions or two null
        // titles as equal. iconUrl and imageUrl take no part.
        return icon_id == that.icon_id && image_id == that.image_id && catalog_page_id == that.catalog_page_id
            && order == that.order && Objects.equals(description, that.description) && Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields as equals plus the superclass hash, so equal marquees hash
        // alike.
        return Objects.hash(super.hashCode(), icon_id, description, image_id, catalog_page_id, order, title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(icon_id);
        dest.writeString(description);
        dest.writeInt(image_id);
        dest.writeInt(catalog_page_id);
        dest.writeInt(order);
        dest.writeString(title);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();

        // Writes order under sort_order. The URL aliases are not columns of this table and are not
        // put here.
        values.put("icon_id", icon_id);
        values.put("description", description);
        values.put("image_id", image_id);
        values.put("catalog_page_id", catalog_page_id);
        values.put("sort_order", order);
        values.put("title", title);

        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.CatalogPageMarquees.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // A one-element list, which is the form ContentResolver.applyBatch takes; the values are
        // read from the fields at call time.
        operations.add(ContentProviderOperation
            .newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withValues(getContentValues())
            .build());

        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Deletes by id only, through the sync-adapter form of the marquee URI.
        operations.add(ContentProviderOperation
            .newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withSelection("id=?", new String[] { String.valueOf(id) })
            .build());

        return operations;
    }

    /**
     * createFromParcel goes through the Parcel constructor, so the result has no iconUrl or
     * imageUrl.
     */
    public static final Parcelable.Creator<CatalogPageMarqueeAsset> CREATOR = new Parcelable.Creator<CatalogPageMarqueeAsset>() {

        @Override
        public CatalogPageMarqueeAsset createFromParcel(Parcel parcel) {
            return new CatalogPageMarqueeAsset(parcel);
        }

        @Override
        public CatalogPageMarqueeAsset[] newArray(int size) {
            return new CatalogPageMarqueeAsset[size];
        }
    };

    public int getIconId() {
        return icon_id;
    }

    public void setIconId(int icon_id) {
        this.icon_id = icon_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImageId() {
        return image_id;
    }

    public void setImageId(int image_id) {
        this.image_id = image_id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
