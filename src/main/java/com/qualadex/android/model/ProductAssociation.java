/*
 * Describes one link from a category to an asset, given by asset id and asset type, along with a
 * sort order, a visibility flag and two timestamps. Instances are filled by Gson through the
 * @Expose fields, from a database Cursor, or from a Parcel. They write themselves back through
 * getContentValues and the insert and delete operation builders. The field named order is stored
 * in the column sort_order, and visibility is read as an int in which only 1 means true. The @Api
 * annotation gives the path product_associations and a limit of 5000.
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
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

@Api(path = "product_associations", limit = 5000)
public class ProductAssociation extends BaseAsset {

    public static final Parcelable.Creator<ProductAssociation> CREATOR = new Parcelable.Creator<ProductAssociation>() {
        @Override
        public ProductAssociation createFromParcel(Parcel in) {
            return new ProductAssociation(in);
        }

        @Override
        public ProductAssociation[] newArray(int size) {
            return new ProductAssociation[size];
        }
    };

    @Expose private int category_id;
    @Expose private int asset_id;
    @Expose private String asset_type;
    @Expose private int order;
    @Expose private boolean visibility;
    @Expose private long created_at;
    @Expose private long updated_at;

    /**
     * Each column is optional. When getColumnIndex returns -1, the field keeps its default, so a
     * projection without visibility leaves it false and one without asset_type leaves it null.
     * BaseAsset reads its own columns first through super(cursor).
     */
    public ProductAssociation(Cursor cursor) {
        super(cursor);

        int categoryIdIndex = cursor.getColumnIndex("category_id");
        if (categoryIdIndex != -1) {
            category_id = cursor.getInt(categoryIdIndex);
        }

        int assetIdIndex = cursor.getColumnIndex("asset_id");
        if (assetIdIndex != -1) {
            asset_id = cursor.getInt(assetIdIndex);
        }

        int assetTypeIndex = cursor.getColumnIndex("asset_type");
        if (assetTypeIndex != -1) {
            asset_type = cursor.getString(assetTypeIndex);
        }

        // The field is named order but the column is sort_order, and getContentValues writes it
        // under the same column name.
        int orderIndex = cursor.getColumnIndex("sort_order");
        if (orderIndex != -1) {
            order = cursor.getInt(orderIndex);
        }

        int visibilityIndex = cursor.getColumnIndex("visibility");
        if (visibilityIndex != -1) {
            // Only a stored 1 counts as true. For example, 0 or 2 both give false.
            visibility = cursor.getInt(visibilityIndex) == 1;
        }

        int createdAtIndex = cursor.getColumnIndex("created_at");
        if (createdAtIndex != -1) {
            created_at = cursor.getLong(createdAtIndex);
        }

        int updatedAtIndex = cursor.getColumnIndex("updated_at");
        if (updatedAtIndex != -1) {
            updated_at = cursor.getLong(updatedAtIndex);
        }
    }

    public ProductAssociation() {
    }

    /**
     * After BaseAsset reads its part, the fields are read in the order writeToParcel writes them.
     * The boolean travels as an int, 1 or 0.
     */
    public ProductAssociation(Parcel in) {
        super(in);

        category_id = in.readInt();
        asset_id = in.readInt();
        asset_type = in.readString();
        order = in.readInt();
        visibility = in.readInt() == 1;
        created_at = in.readLong();
        updated_at = in.readLong();
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());

        // This URI is built from the association id, so any row filtering comes from the URI
        // itself rather than from a selection.
        operations.add(ContentProviderOperation.newDelete(
                DatabaseContractHelper.setUriAsCalledFromSyncAdapter(
                        DatabaseContract.LessonsProductAssociations.buildProductAssociationUri(String.valueOf(id)))
                ).build());

        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues()).build());

        return operations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A getClass check rather than instanceof, so a subclass instance never equals a
        // ProductAssociation. BaseAsset's equality has to hold before the fields here are
        // compared.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ProductAssociation that = (ProductAssociation) o;
        return category_id == that.category_id &&
                asset_id == that.asset_id &&
                order == that.order &&
                visibility == that.visibility &&
                created_at == that.created_at &&
                updated_at == that.updated_at &&
                Objects.equals(asset_type, that.asset_type);
    }

    public int getAssetId() {
        return asset_id;
    }

    public String getAssetType() {
        return asset_type;
    }

    public int getCategoryId() {
        return category_id;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();

        values.put("category_id", category_id);
        values.put("asset_id", asset_id);
        values.put("asset_type", asset_type);
        values.put("sort_order", order);
        values.put("visibility", visibility);
        values.put("created_at", created_at);
        values.put("updated_at", updated_at);

        return values;
    }

    public long getCreatedAt() {
        return created_at;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.ProductAssociations.CONTENT_URI;
    }

    public int getOrder() {
        return order;
    }

    public long getUpdatedAt() {
        return updated_at;
    }

    public boolean getVisibility() {
        return visibility;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, plus super.hashCode, so two equal objects
        // get the same hash.
        return Objects.hash(super.hashCode(), category_id, asset_id, asset_type, order, visibility, created_at, updated_at);
    }

    public void setAssetId(int asset_id) {
        this.asset_id = asset_id;
    }

    public void setAssetType(String asset_type) {
        this.asset_type = asset_type;
    }

    public void setCategoryId(int category_id) {
        this.category_id = category_id;
    }

    public void setCreatedAt(long created_at) {
        this.created_at = created_at;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setUpdatedAt(long updated_at) {
        this.updated_at = updated_at;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseAsset's fields go first, and the Parcel constructor reads them back in that same
        // order.
        super.writeToParcel(dest, flags);

        dest.writeInt(category_id);
        dest.writeInt(asset_id);
        dest.writeString(asset_type);
        dest.writeInt(order);
        dest.writeInt(visibility ? 1 : 0);
        dest.writeLong(created_at);
        dest.writeLong(updated_at);
    }
}
