/*
 * Carries one checklist step between three forms: the API's JSON fields, a content-provider row
 * and a Parcel. A Cursor row or the API fills the fields, and getContentValues and the two
 * create...DatabaseOperations methods turn them back into a row or into delete and insert
 * operations on the checklist items URI. The linked navigation item is not part of the row or the
 * JSON: only its id is kept, and getNavigationItemAsset builds a bare item from it unless
 * setNavigationItemAsset was called first. Parcelling carries every field, that item included, in
 * one fixed order shared by both sides.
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
 * {@link ChecklistItemAsset} class represents a row of data in the {@link
 * DatabaseContract.ChecklistItems} table and JSON object received from the API: one step of a
 * checklist, done when the user performs its action, and the navigation item that takes the user
 * there.
 */
@Api(path = "checklist_items")
public class ChecklistItemAsset extends BaseAsset {

    // Fields.
    @Expose
    private int checklist_id;
    @Expose
    private String display_name;
    @Expose
    private String action;
    @Expose
    private int value;
    @Expose
    private int navigation_item_id;
    /**
     * The in-memory order is stored under the column sort_order, not order, and getContentValues
     * and the Cursor constructor both use that name.
     */
    @Expose
    private int order;
    @Expose
    private long created_at;
    @Expose
    private long updated_at;
    private NavigationItemAsset navigationItemAsset;

    // Constructor.
    public ChecklistItemAsset() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public ChecklistItemAsset(Cursor cursor) {
        // The base constructor reads the inherited columns first. Cursor.getColumnIndex returns -1
        // for any column the query did not select.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("checklist_id");
        if (index != -1) {
            checklist_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("display_name");
        if (index != -1) {
            display_name = cursor.getString(index);
        }
        index = cursor.getColumnIndex("action");
        if (index != -1) {
            action = cursor.getString(index);
        }
        index = cursor.getColumnIndex("value");
        if (index != -1) {
            value = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("navigation_item_id");
        if (index != -1) {
            navigation_item_id = cursor.getInt(index);
        }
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
    }

    // Parcelable Methods.
    public ChecklistItemAsset(@NonNull Parcel in) {
        // Reads the base fields first, then this class's fields in exactly the order writeToParcel
        // writes them, because a mismatch would shift every later value. navigationItemAsset comes
        // last and reads back as null when none was set before writing.
        super(in);
        checklist_id = in.readInt();
        display_name = in.readString();
        action = in.readString();
        value = in.readInt();
        navigation_item_id = in.readInt();
        order = in.readInt();
        created_at = in.readLong();
        updated_at = in.readLong();
        navigationItemAsset = in.readParcelable(NavigationItemAsset.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChecklistItemAsset> CREATOR = new Parcelable.Creator<ChecklistItemAsset>() {
        @Override
        public ChecklistItemAsset createFromParcel(Parcel in) {
            return new ChecklistItemAsset(in);
        }

        @Override
        public ChecklistItemAsset[] newArray(int size) {
            return new ChecklistItemAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with ChecklistItemAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeInt(checklist_id);
        dest.writeString(display_name);
        dest.writeString(action);
        dest.writeInt(value);
        dest.writeInt(navigation_item_id);
        dest.writeInt(order);
        dest.writeLong(created_at);
        dest.writeLong(updated_at);
        dest.writeParcelable(navigationItemAsset, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // Starts from the base class's values and adds this class's columns. The navigation item
        // object is left out and only its id is written.
        ContentValues values = super.getContentValues();
        values.put("checklist_id", checklist_id);
        values.put("display_name", display_name);
        values.put("action", action);
        values.put("value", value);
        values.put("navigation_item_id", navigation_item_id);
        values.put("sort_order", order);
        values.put("created_at", created_at);
        values.put("updated_at", updated_at);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.ChecklistItems.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Builds one delete matched by the inherited id, so id 42 gives the selection id=? with
        // the argument "42". The URI is first passed through
        // DatabaseContractHelper.setUriAsCalledFromSyncAdapter.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Builds one insert carrying the whole getContentValues map, on the same helper-wrapped
        // URI as the delete.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return ops;
    }

    // Accessors.
    public String getAction() {
        return action;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setNavigationItemAsset(NavigationItemAsset navigationItemAsset) {
        this.navigationItemAsset = navigationItemAsset;
    }

    /**
     * The navigation item the step opens. Unless a loader set the full item, it is one that
     * carries only the item's id, for the caller to fill in.
     */
    @NonNull
    public NavigationItemAsset getNavigationItemAsset() {
        // The bare item, for example one holding id 7, is cached in the field, so later calls
        // return the same object and any changes the caller makes to it persist until
        // setNavigationItemAsset replaces it.
        if (navigationItemAsset == null) {
            navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setId(navigation_item_id);
        }
        return navigationItemAsset;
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
        ChecklistItemAsset that = (ChecklistItemAsset) o;
        // navigationItemAsset is not compared, so a step with its full item loaded equals the same
        // step holding only the bare id item.
        return checklist_id == that.checklist_id
                && Objects.equals(display_name, that.display_name)
                && Objects.equals(action, that.action)
                && value == that.value
                && navigation_item_id == that.navigation_item_id
                && order == that.order
                && created_at == that.created_at
                && updated_at == that.updated_at;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, plus the base hash, so equal steps hash
        // alike.
        return Objects.hash(super.hashCode(), checklist_id, display_name, action, value, navigation_item_id, order, created_at, updated_at);
    }
}
