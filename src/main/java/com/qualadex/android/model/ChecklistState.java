/*
 * Records one user's progress on a checklist: the ids of the items done, in the order they were
 * added and without duplicates, plus a completed flag. The state arrives from the API, a
 * content-provider row or a Parcel. getContentValues writes it back with the id list as JSON text,
 * which parseIds turns into a list again. Unset timestamps fall back to the mobile creation time
 * from the base class. user_id goes only into the JSON and is never stored, parcelled or compared.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.qualadex.android.Debug;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.Objects;

/**
 * {@link ChecklistState} class represents a row of the user-scoped {@link
 * DatabaseContract.ChecklistStates} table and the JSON state exchanged with the API: which items
 * of a checklist the user has done, and whether the whole checklist is. The user id is only set
 * for the upload.
 */
@Api(path = "checklist_states")
public class ChecklistState extends BaseState {

    // Fields.
    @Expose
    private int checklist_id;
    @Expose
    private ArrayList<Integer> completed_checklist_item_ids = new ArrayList<>();
    @Expose
    private boolean completed;
    @Expose
    private long created_at;
    @Expose
    private long updated_at;
    @Expose
    private int user_id;

    // Constructor.
    public ChecklistState() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public ChecklistState(Cursor cursor) {
        // user_id is not among the columns read, so a loaded state has user_id 0 until setUserId
        // is called.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("checklist_id");
        if (index != -1) {
            checklist_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("completed_checklist_item_ids");
        if (index != -1) {
            completed_checklist_item_ids = parseIds(cursor.getString(index));
        }
        index = cursor.getColumnIndex("completed");
        if (index != -1) {
            // The boolean went in through ContentValues and SQLite keeps it as 1 or 0, so any
            // other stored value reads as false.
            completed = cursor.getInt(index) == 1;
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
    public ChecklistState(@NonNull Parcel in) {
        super(in);
        checklist_id = in.readInt();
        // The list arrives as the Gson text that writeToParcel wrote, for example "[3,5]", and
        // parseIds reads it back. user_id is not in the parcel, so the copy has 0.
        completed_checklist_item_ids = parseIds(in.readString());
        completed = in.readByte() != 0;
        created_at = in.readLong();
        updated_at = in.readLong();
    }

    public static final Parcelable.Creator<ChecklistState> CREATOR = new Parcelable.Creator<ChecklistState>() {
        @Override
        public ChecklistState createFromParcel(Parcel in) {
            return new ChecklistState(in);
        }

        @Override
        public ChecklistState[] newArray(int size) {
            return new ChecklistState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with ChecklistState(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeInt(checklist_id);
        dest.writeString(new Gson().toJson(completed_checklist_item_ids));
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeLong(created_at);
        dest.writeLong(updated_at);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("checklist_id", checklist_id);
        values.put("completed_checklist_item_ids", new Gson().toJson(completed_checklist_item_ids));
        values.put("completed", completed);
        // The table has created_at and updated_at instead of mobile_created_at; a state saved
        // without its own creation time takes the mobile one.
        values.remove("mobile_created_at");
        // With created_at 0, updated_at 0 and a mobile creation time of 500, both columns get 500.
        // With created_at 100 and updated_at 0, both get 100. When both are set, each keeps its
        // own value.
        values.put("created_at", created_at > 0 ? created_at : getMobileCreatedAt());
        values.put("updated_at", updated_at > 0 ? updated_at : (created_at > 0 ? created_at : getMobileCreatedAt()));
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.ChecklistStates.CONTENT_URI;
    }

    // Accessors.
    public ArrayList<Integer> getCompletedChecklistItemIds() {
        // Returns the live list, not a copy, so the caller's changes alter this state and what
        // getContentValues writes.
        return completed_checklist_item_ids;
    }

    public long getUpdatedAt() {
        return updated_at;
    }

    public void setUserId(int user_id) {
        this.user_id = user_id;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void addCompletedChecklistItemId(int checklistItemId) {
        // contains boxes the int and compares by value, so adding 5 to [3,5] leaves [3,5]
        // unchanged.
        if (!completed_checklist_item_ids.contains(checklistItemId)) {
            completed_checklist_item_ids.add(checklistItemId);
        }
    }

    // The id list is kept in the database as its JSON text, "[3,5]".
    @NonNull
    private static ArrayList<Integer> parseIds(@Nullable String text) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            try {
                // A failure such as non-array text or a non-numeric element is logged and ends the
                // loop. Ids read before it stay, so "[3,\"x\"]" gives [3].
                for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
                    ids.add(element.getAsInt());
                }
            } catch (RuntimeException e) {
                Debug.v("Invalid id list: %s", text);
            }
        }
        return ids;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The list is compared by order as well as content, so [3,5] and [5,3] differ. user_id is
        // not compared.
        ChecklistState that = (ChecklistState) o;
        return checklist_id == that.checklist_id
                && Objects.equals(completed_checklist_item_ids, that.completed_checklist_item_ids)
                && completed == that.completed
                && created_at == that.created_at
                && updated_at == that.updated_at;
    }

    @Override
    public int hashCode() {
        return Objects.hash(checklist_id, completed_checklist_item_ids, completed, created_at, updated_at);
    }
}
