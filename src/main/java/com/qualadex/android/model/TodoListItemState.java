package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.Objects;

/**
 * {@link TodoListItemState} class represents a row of the user-scoped {@link
 * DatabaseContract.TodoListItemStates} table and the JSON state exchanged with the API: one to-do
 * item offered to the user, its progress and, once done, its completion date. Read from the
 * active-states query, which joins todo_list_items, it also carries its item.
 */
@Api(path = "todo_list_item_states")
public class TodoListItemState extends BaseState {

    // Fields.
    @Expose
    private int todo_list_item_id;
    @Expose
    private String display_name;
    @Expose
    private int progress;
    @Expose
    private String expires_at;
    @Expose
    private String completed_at;
    @Expose
    private long created_at;
    @Expose
    private long updated_at;
    /**
     * Not exposed to Gson and not written by getContentValues; it lives only in this object and
     * its parcels.
     */
    private TodoListItemAsset todoListItemAsset;

    // Constructor.
    public TodoListItemState() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public TodoListItemState(Cursor cursor) {
        // super(cursor) reads the BaseState columns before the state's own columns below.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("todo_list_item_id");
        if (index != -1) {
            todo_list_item_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("display_name");
        if (index != -1) {
            display_name = cursor.getString(index);
        }
        index = cursor.getColumnIndex("progress");
        if (index != -1) {
            progress = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("expires_at");
        if (index != -1) {
            expires_at = cursor.getString(index);
        }
        index = cursor.getColumnIndex("completed_at");
        if (index != -1) {
            completed_at = cursor.getString(index);
        }
        index = cursor.getColumnIndex("created_at");
        if (index != -1) {
            created_at = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("updated_at");
        if (index != -1) {
            updated_at = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("todo_list_id");
        if (index != -1) {
            // The item reads the same row by column name, so display_name gives the item and the
            // state the same text.
            todoListItemAsset = new TodoListItemAsset(cursor);
        }
    }

    // Parcelable Methods.
    public TodoListItemState(@NonNull Parcel in) {
        super(in);
        todo_list_item_id = in.readInt();
        display_name = in.readString();
        progress = in.readInt();
        expires_at = in.readString();
        completed_at = in.readString();
        created_at = in.readLong();
        updated_at = in.readLong();
        // Null when the state was built without the joined item.
        todoListItemAsset = in.readParcelable(TodoListItemAsset.class.getClassLoader());
    }

    public static final Parcelable.Creator<TodoListItemState> CREATOR = new Parcelable.Creator<TodoListItemState>() {
        @Override
        public TodoListItemState createFromParcel(Parcel in) {
            return new TodoListItemState(in);
        }

        @Override
        public TodoListItemState[] newArray(int size) {
            return new TodoListItemState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with TodoListItemState(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeInt(todo_list_item_id);
        dest.writeString(display_name);
        dest.writeInt(progress);
        dest.writeString(expires_at);
        dest.writeString(completed_at);
        dest.writeLong(created_at);
        dest.writeLong(updated_at);
        // Written last so the Parcel constructor reads the item after every state field, and a
        // null item is written as an absent value.
        dest.writeParcelable(todoListItemAsset, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("todo_list_item_id", todo_list_item_id);
        values.put("display_name", display_name);
        values.put("progress", progress);
        // expires_at is stored exactly as received, null included.
        values.put("expires_at", expires_at);
        // An open state has an empty completion date, never NULL; the active-state query matches on it.
        values.put("completed_at", completed_at != null ? completed_at : "");
        // The table has created_at and updated_at instead of mobile_created_at; a state saved
        // without its own creation time takes the mobile one.
        values.remove("mobile_created_at");
        // Example: created_at 0 with a mobile creation time of 1000 stores 1000, while created_at
        // 500 stores 500.
        values.put("created_at", created_at > 0 ? created_at : getMobileCreatedAt());
        // Falls back first to created_at and then to the mobile time: updated 0 with created 500
        // stores 500, and both 0 store the mobile time.
        values.put("updated_at", updated_at > 0 ? updated_at : (created_at > 0 ? created_at : getMobileCreatedAt()));
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.TodoListItemStates.CONTENT_URI;
    }

    // Accessors.
    public String getCompletedAt() {
        return completed_at;
    }

    public long getCreatedAt() {
        return created_at;
    }

    public String getDisplayName() {
        return display_name;
    }

    public int getProgress() {
        return progress;
    }

    public TodoListItemAsset getTodoListItemAsset() {
        return todoListItemAsset;
    }

    /**
     * The attachment of the state's item, when the loader set one.
     */
    @Nullable
    public AttachmentAsset getAttachmentAsset() {
        // Null both when the row had no join and when the item has no attachment set.
        return todoListItemAsset != null ? todoListItemAsset.getAttachmentAsset() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TodoListItemState that = (TodoListItemState) o;
        // Compares only the fields declared in this class; the joined item is not compared, so a
        // state equals its copy read without the join.
        return todo_list_item_id == that.todo_list_item_id
                && Objects.equals(display_name, that.display_name)
                && progress == that.progress
                && Objects.equals(expires_at, that.expires_at)
                && Objects.equals(completed_at, that.completed_at)
                && created_at == that.created_at
                && updated_at == that.updated_at;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares.
        return Objects.hash(todo_list_item_id, display_name, progress, expires_at, completed_at, created_at, updated_at);
    }
}
