/*
 * Holds one navigation entry: its labels, normal and active icon ids, the group it belongs to and
 * its position, plus what it opens. Stored fields travel three ways: from JSON through the @Expose
 * fields, to and from the database through getContentValues and the Cursor constructor, and
 * through a Parcel. In-memory fields (the extras bundle and source, the asset list and the two
 * asset counts) are never stored in the database. They are carried only by the Parcel pair and the
 * copy constructor. The copy constructor lets callers adjust an item without changing the one they
 * started from.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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
 * {@link NavigationItemAsset} class represents a row of data in the
 * {@link DatabaseContract.NavigationItems} table and JSON object received from the API. The screen
 * it opens is named by navigation_destination and the asset it opens by resource_id; the extras,
 * source and assets are set by the app when it builds items of its own.
 */
@Api(path = "navigation_items")
public class NavigationItemAsset extends BaseAsset {

    // Fields.
    @Expose
    private String name;
    @Expose
    private String active_name;
    @Expose
    private int navigation_icon_id;
    @Expose
    private int active_navigation_icon_id;
    @Expose
    private int resource_id;
    @Expose
    private String navigation_destination;
    @Expose
    private int navigation_group_id;
    /**
     * Stored in the sort_order column rather than one named order (ORDER is an SQL keyword); the
     * Cursor constructor and getContentValues both use sort_order.
     */
    @Expose
    private int order;
    @Expose
    private long created_at;
    @Expose
    private long updated_at;
    @Expose
    private String theme_color_key;

    // Transient.
    private transient Bundle extraBundle = new Bundle();
    private transient String extraSource;
    private transient ArrayList<BaseAsset> assets = new ArrayList<>();
    private int purchasedAssetsCount;
    private int totalAssetsCount;

    // Constructor.
    public NavigationItemAsset() {
        super();
    }

    /**
     * Copies the item so a caller can change destination, resource or extras without touching the
     * original. The free flag is taken as the context resolves it for the original.
     */
    public NavigationItemAsset(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        // Calls plain super() rather than copying the base class; the only base-class state copied
        // is id and the two purchase-order fields below.
        super();
        id = navigationItemAsset.id;
        name = navigationItemAsset.name;
        active_name = navigationItemAsset.active_name;
        navigation_icon_id = navigationItemAsset.navigation_icon_id;
        active_navigation_icon_id = navigationItemAsset.active_navigation_icon_id;
        resource_id = navigationItemAsset.resource_id;
        navigation_destination = navigationItemAsset.navigation_destination;
        navigation_group_id = navigationItemAsset.navigation_group_id;
        order = navigationItemAsset.order;
        created_at = navigationItemAsset.created_at;
        updated_at = navigationItemAsset.updated_at;
        theme_color_key = navigationItemAsset.theme_color_key;
        // New Bundle and ArrayList instances, so adding extras or assets to the copy leaves the
        // original's containers unchanged; both are shallow, so the asset objects themselves are
        // shared.
        extraBundle = new Bundle(navigationItemAsset.extraBundle);
        extraSource = navigationItemAsset.extraSource;
        assets = new ArrayList<>(navigationItemAsset.assets);
        purchasedAssetsCount = navigationItemAsset.purchasedAssetsCount;
        totalAssetsCount = navigationItemAsset.totalAssetsCount;
        // Takes the result of isPurchaseOrderFree(context) instead of the raw field, so the copy
        // holds the value as the context resolved it at copy time.
        purchase_order_free = navigationItemAsset.isPurchaseOrderFree(context);
        purchase_order_premium_purchased = navigationItemAsset.purchase_order_premium_purchased;
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public NavigationItemAsset(Cursor cursor) {
        // Base columns are read by super(cursor); each column below is read only when
        // getColumnIndex finds it, otherwise the field keeps its default (null or 0).
        super(cursor);
        int index;
        index = cursor.getColumnIndex("name");
        if (index != -1) {
            name = cursor.getString(index);
        }
        index = cursor.getColumnIndex("active_name");
        if (index != -1) {
            active_name = cursor.getString(index);
        }
        index = cursor.getColumnIndex("navigation_icon_id");
        if (index != -1) {
            navigation_icon_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("active_navigation_icon_id");
        if (index != -1) {
            active_navigation_icon_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("resource_id");
        if (index != -1) {
            resource_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("navigation_destination");
        if (index != -1) {
            navigation_destination = cursor.getString(index);
        }
        index = cursor.getColumnIndex("navigation_group_id");
        if (index != -1) {
            navigation_group_id = cursor.getInt(index);
        }
        // The column is sort_order although the field is order, because getContentValues writes it
        // under that name.
        index = cursor.getColumnIndex("sort_order");
        if (index != -1) {
            order = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("created_at");
        if (index != -1) {
            created_at = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("updated_at");
        if (index != -1) {
            updated_at = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("theme_color_key");
        if (index != -1) {
            theme_color_key = cursor.getString(index);
        }
    }

    // Parcelable Methods.
    public NavigationItemAsset(@NonNull Parcel in) {
        // Reads in exactly the order writeToParcel writes: base fields, the eleven stored fields,
        // then bundle, source, the two counts and finally the asset list.
        super(in);
        name = in.readString();
        active_name = in.readString();
        navigation_icon_id = in.readInt();
        active_navigation_icon_id = in.readInt();
        resource_id = in.readInt();
        navigation_destination = in.readString();
        navigation_group_id = in.readInt();
        order = in.readInt();
        created_at = in.readLong();
        updated_at = in.readLong();
        theme_color_key = in.readString();
        // This class's loader is passed so Parcelables stored in the extras can be rebuilt; a null
        // bundle becomes an empty one, which keeps getExtraBundle non-null.
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        extraBundle = bundle != null ? bundle : new Bundle();
        extraSource = in.readString();
        purchasedAssetsCount = in.readInt();
        totalAssetsCount = in.readInt();
        // assets already holds an empty list here, because field initializers run after super(in)
        // returns; readList appends the parcelled assets into it using BaseAsset's class loader.
        in.readList(assets, BaseAsset.class.getClassLoader());
    }

    public static final Parcelable.Creator<NavigationItemAsset> CREATOR = new Parcelable.Creator<NavigationItemAsset>() {
        @Override
        public NavigationItemAsset createFromParcel(Parcel in) {
            return new NavigationItemAsset(in);
        }

        @Override
        public NavigationItemAsset[] newArray(int size) {
            return new NavigationItemAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with NavigationItemAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(active_name);
        dest.writeInt(navigation_icon_id);
        dest.writeInt(active_navigation_icon_id);
        dest.writeInt(resource_id);
        dest.writeString(navigation_destination);
        dest.writeInt(navigation_group_id);
        dest.writeInt(order);
        dest.writeLong(created_at);
        dest.writeLong(updated_at);
        dest.writeString(theme_color_key);
        // The bundle, source and counts go after the stored fields and before the list, matching
        // the read order in NavigationItemAsset(Parcel).
        dest.writeBundle(extraBundle);
        dest.writeString(extraSource);
        dest.writeInt(purchasedAssetsCount);
        dest.writeInt(totalAssetsCount);
        // Written last, to match the readList call that ends the Parcel constructor.
        dest.writeList(assets);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // Only the eleven stored fields are added to the base columns; extras, source, assets and
        // counts are not part of the row.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("active_name", active_name);
        values.put("navigation_icon_id", navigation_icon_id);
        values.put("active_navigation_icon_id", active_navigation_icon_id);
        values.put("resource_id", resource_id);
        values.put("navigation_destination", navigation_destination);
        values.put("navigation_group_id", navigation_group_id);
        // The field order is stored under sort_order, the name the Cursor constructor looks up.
        values.put("sort_order", order);
        values.put("created_at", created_at);
        values.put("updated_at", updated_at);
        values.put("theme_color_key", theme_color_key);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.NavigationItems.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // One delete whose selection is the id column equal to this item's id, sent to the URI
        // from setUriAsCalledFromSyncAdapter.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // One insert of the full row from getContentValues, on the same adjusted URI.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return ops;
    }

    // Getters.
    public String getActiveName() {
        return active_name;
    }

    public int getActiveNavigationIconId() {
        return active_navigation_icon_id;
    }

    public ArrayList<BaseAsset> getAssets() {
        // Returns the live list, not a copy, so a caller adding or removing assets changes this
        // item and its equals and hashCode.
        return assets;
    }

    @NonNull
    public Bundle getExtraBundle() {
        // Every constructor leaves a bundle here, so callers can add extras to the returned object
        // directly.
        return extraBundle;
    }

    public String getExtraSource() {
        return extraSource;
    }

    public String getName() {
        return name;
    }

    public String getNavigationDestination() {
        return navigation_destination;
    }

    public int getNavigationGroupId() {
        return navigation_group_id;
    }

    public int getNavigationIconId() {
        return navigation_icon_id;
    }

    public int getOrder() {
        return order;
    }

    /**
     * How many of the item's assets the user owns; set by the loader that checks ownership, and
     * used to drop the lock from an item whose own purchase order is not owned.
     */
    public int getPurchasedAssetsCount() {
        return purchasedAssetsCount;
    }

    /**
     * How many assets the item leads to; set by the same loader as the purchased count.
     */
    public int getTotalAssetsCount() {
        return totalAssetsCount;
    }

    public int getResourceId() {
        return resource_id;
    }

    public String getThemeColorKey() {
        return theme_color_key;
    }

    // Setters.
    public void setAssets(ArrayList<BaseAsset> assets) {
        // Stores the reference as given; later changes to the caller's list show through this
        // item.
        this.assets = assets;
    }

    public void setExtraSource(String extraSource) {
        this.extraSource = extraSource;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigationDestination(String navigation_destination) {
        this.navigation_destination = navigation_destination;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPurchasedAssetsCount(int purchasedAssetsCount) {
        this.purchasedAssetsCount = purchasedAssetsCount;
    }

    public void setTotalAssetsCount(int totalAssetsCount) {
        this.totalAssetsCount = totalAssetsCount;
    }

    public void setResourceId(int resource_id) {
        this.resource_id = resource_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NavigationItemAsset that = (NavigationItemAsset) o;
        // Compares only the base state, name, resource, destination, group, order, extra source
        // and asset list; items that differ only in active name, icons, timestamps, theme colour,
        // extras bundle or counts are equal.
        return resource_id == that.resource_id
                && navigation_group_id == that.navigation_group_id
                && order == that.order
                && Objects.equals(name, that.name)
                && Objects.equals(navigation_destination, that.navigation_destination)
                && Objects.equals(extraSource, that.extraSource)
                && Objects.equals(assets, that.assets);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so the asset list's contents affect the hash
        // too.
        return Objects.hash(super.hashCode(), name, resource_id, navigation_destination, navigation_group_id, order, extraSource, assets);
    }
}
