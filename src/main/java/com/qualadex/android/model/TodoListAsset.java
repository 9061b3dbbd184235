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

@Api(path = "todo_lists")
public class TodoListAsset extends BaseAsset {

    /**
     * Qualified column names that match the keys the Cursor constructor passes to getColumnIndex;
     * renaming one here without the other leaves that field at its default.
     */
    public static final String[] PROJECTION = new String[]{
        "todo_lists.id",
        "todo_lists.display_name",
        "todo_lists.type",
        "todo_lists.max_active_todo_list_items",
        "todo_lists.enabled",
    };

    @Expose private String display_name;
    @Expose private String type;
    @Expose private int max_active_todo_list_items;
    @Expose private boolean enabled;

    public TodoListAsset() {
        super();
    }

    /**
     * Each field is set only when its column is found. Otherwise the defaults stay, for example 0
     * for the item limit and false for enabled.
     */
    public TodoListAsset(Cursor cursor) {
        super(cursor);

        int displayNameColumn = cursor.getColumnIndex("todo_lists.display_name");
        if (displayNameColumn != -1) {
            this.display_name = cursor.getString(displayNameColumn);
        }

        int typeColumn = cursor.getColumnIndex("todo_lists.type");
        if (typeColumn != -1) {
            this.type = cursor.getString(typeColumn);
        }

        int maxActiveTodoListItemsColumn = cursor.getColumnIndex("todo_lists.max_active_todo_list_items");
        if (maxActiveTodoListItemsColumn != -1) {
            this.max_active_todo_list_items = cursor.getInt(maxActiveTodoListItemsColumn);
        }

        int enabledColumn = cursor.getColumnIndex("todo_lists.enabled");
        if (enabledColumn != -1) {
            // Only 1 means enabled: a stored 0 or 2 both give false.
            enabled = cursor.getInt(enabledColumn) == 1;
        }
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // One delete matching the row id; no related rows are removed here.
        operations.add(ContentProviderOperation
            .newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withSelection("id=?", new String[]{String.valueOf(id)})
            .build());

        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // A single insert of getContentValues, which holds the base values plus the four list
        // columns.
        operations.add(ContentProviderOperation
            .newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withValues(getContentValues())
            .build());

        return operations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        TodoListAsset that = (TodoListAsset) o;
        // Compares the primitives first, then the two strings with null-safe checks; hashCode
        // hashes the same fields together with the base hash.
        return max_active_todo_list_items == that.max_active_todo_list_items &&
                enabled == that.enabled &&
                Objects.equals(display_name, that.display_name) &&
                Objects.equals(type, that.type);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("display_name", display_name);
        values.put("type", type);
        values.put("max_active_todo_list_items", max_active_todo_list_items);
        values.put("enabled", enabled);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.TodoLists.CONTENT_URI;
    }

    public String getDisplayName() {
        return display_name;
    }

    /**
     * Returns the type field under a different name; setListType is its setter.
     */
    public String getListType() {
        return type;
    }

    public int getMaxActiveTodoListItems() {
        return max_active_todo_list_items;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(),
                display_name, type, max_active_todo_list_items, enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListType(String type) {
        this.type = type;
    }

    public void setMaxActiveTodoListItems(int max_active_todo_list_items) {
        this.max_active_todo_list_items = max_active_todo_list_items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: base fields, display_name, type, the limit,
        // then enabled written as 1 or 0 and read back as true only for 1.
        super.writeToParcel(dest, flags);
        dest.writeString(this.display_name);
        dest.writeString(this.type);
        dest.writeInt(this.max_active_todo_list_items);
        dest.writeInt(this.enabled ? 1 : 0);
    }

    public TodoListAsset(Parcel in) {
        super(in);
        this.display_name = in.readString();
        this.type = in.readString();
        this.max_active_todo_list_items = in.readInt();
        this.enabled = in.readInt() == 1;
    }

    public static final Parcelable.Creator<TodoListAsset> CREATOR = new Parcelable.Creator<TodoListAsset>() {
        @Override
        public TodoListAsset createFromParcel(Parcel source) {
            return new TodoListAsset(source);
        }

        @Override
        public TodoListAsset[] newArray(int size) {
            return new TodoListAsset[size];
        }
    };
}
