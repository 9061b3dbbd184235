/*
 * Base for synced content assets identified by a server id and two purchase flags. An instance is
 * built from a database Cursor, from a Parcel, or empty for Gson, and each subclass extends these
 * paths by calling the matching super constructor first and adding its own fields after. The
 * parcel layout is id, then the free flag byte, then the premium flag byte, and the Parcel
 * constructor reads them back in that order. getType takes the type name from the AssetType
 * annotation on the runtime class, so each concrete subclass names its own type.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.AssetType;

import java.util.ArrayList;
import java.util.Objects;

public abstract class BaseAsset extends Asset implements Syncable {

    public static final String ID                               = "id";
    public static final String PURCHASE_ORDER_FREE              = "purchase_order_free";
    public static final String PURCHASE_ORDER_PREMIUM_PURCHASED = "purchase_order_premium_purchased";

    /**
     * Only id and deleted carry Expose, so a Gson instance that skips fields without Expose writes
     * just these two; the purchase flags stay local.
     */
    @Expose
    protected int     id;
    protected boolean purchase_order_free;
    protected boolean purchase_order_premium_purchased;
    @Expose
    protected boolean deleted;

    public BaseAsset() {
        // No code necessary.
    }

    /**
     * Each column is optional: when the cursor lacks it, getColumnIndex returns -1 and the field
     * keeps its default of 0 or false. Flags are stored as integers, and only exactly 1 reads as
     * true, so a stored 2 gives false.
     */
    public BaseAsset(Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(ID);
        if (columnIndex != -1) {
            this.id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(PURCHASE_ORDER_FREE);
        if (columnIndex != -1) {
            this.purchase_order_free = cursor.getInt(columnIndex) == 1;
        }

        columnIndex = cursor.getColumnIndex(PURCHASE_ORDER_PREMIUM_PURCHASED);
        if (columnIndex != -1) {
            this.purchase_order_premium_purchased = cursor.getInt(columnIndex) == 1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof BaseAsset)) {
            return false;
        }

        BaseAsset that = (BaseAsset) o;

        // deleted is not compared, so a deleted copy equals its live one. The instanceof check
        // lets instances of two different subclasses compare equal here; subclasses narrow this in
        // their own equals.
        return id == that.id
                && purchase_order_free == that.purchase_order_free
                && purchase_order_premium_purchased == that.purchase_order_premium_purchased;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, purchase_order_free, purchase_order_premium_purchased);
    }

    /**
     * Only the id column is put here; subclasses call this first and add their own columns to the
     * returned values.
     */
    @CallSuper
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        return contentValues;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    @Nullable
    public String getType() {
        String type = null;

        // A class without the AssetType annotation yields null.
        AssetType assetType = getClass().getAnnotation(AssetType.class);
        if (assetType != null) {
            type = assetType.type();
        }

        return type;
    }

    public abstract Uri getDatabaseUri();

    public abstract ArrayList<ContentProviderOperation> createDeleteDatabaseOperations();

    public abstract ArrayList<ContentProviderOperation> createInsertDatabaseOperations();

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public boolean isHighlightable() {
        return false;
    }

    /**
     * True when either purchase flag is set.
     */
    public boolean isOwned(@NonNull Context context) {
        return isPurchaseOrderFree(context)
                || isPurchaseOrderPremiumPurchased();
    }

    /**
     * The context is not consulted; the stored flag is returned as is.
     */
    public boolean isPurchaseOrderFree(@NonNull Context context) {
        return purchase_order_free;
    }

    public boolean isPurchaseOrderPremiumPurchased() {
        return purchase_order_premium_purchased;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPurchaseOrderFree(boolean purchase_order_free) {
        this.purchase_order_free = purchase_order_free;
    }

    public void setPurchaseOrderPremiumPurchased(boolean purchase_order_premium_purchased) {
        this.purchase_order_premium_purchased = purchase_order_premium_purchased;
    }

    @CallSuper
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor, and subclasses write their fields only
        // after calling this.
        dest.writeInt(this.id);
        dest.writeByte((byte) (this.purchase_order_free ? 1 : 0));
        dest.writeByte((byte) (this.purchase_order_premium_purchased ? 1 : 0));
    }

    public BaseAsset(Parcel in) {
        this.id = in.readInt();
        // Any nonzero byte reads back as true.
        this.purchase_order_free = in.readByte() != 0;
        this.purchase_order_premium_purchased = in.readByte() != 0;
    }

}
