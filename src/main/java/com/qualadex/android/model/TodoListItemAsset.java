/*
 * The same fields move through three forms: Gson reads them from JSON by their field names, the
 * Cursor constructor and getContentValues map them to table columns, and the Parcel constructor
 * and writeToParcel carry them between components. attachment_ids is kept as JSON text in both the
 * database and the parcel and is parsed back by parseIds. attachmentAsset is absent from the JSON
 * and the database and travels only in the parcel, so a copy read from either lacks it until the
 * loader sets it. The delete and insert methods each build one content provider operation on the
 * table URI passed through setUriAsCalledFromSyncAdapter.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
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
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * {@link TodoListItemAsset} class represents a row of data in the {@link
 * DatabaseContract.TodoListItems} table and JSON object received from the API: a task a to-do list
 * can offer the user (a to-do item type, the destination it opens and how often it may come up).
 * Its attachment, when it has one, is set by the loader.
 */
@Api(path = "todo_list_items")
public class TodoListItemAsset extends BaseAsset {

    // Fields.
    @Expose
    private int todo_list_id;
    @Expose
    private String display_name;
    @Expose
    private String todo_item_type;
    @Expose
    private int probability;
    @Expose
    private boolean initial_experience;
    @Expose
    private int max_occurrences;
    @Expose
    private int max_completions;
    @Expose
    private int expires_in_days;
    /**
     * Starts empty and is never left null, so getAttachmentId can test isEmpty; parseIds also
     * always returns a list.
     */
    @Expose
    private ArrayList<Integer> attachment_ids = new ArrayList<>();
    @Expose
    private int num;
    @Expose
    private String navigation_destination;
    @Expose
    private int asset_id;
    @Expose
    private int category_id;
    @Expose
    private boolean enabled;
    /**
     * Stored in the sort_order column, because ORDER is an SQL keyword.
     */
    @Expose
    private int order;
    /**
     * Not exposed to Gson and not a column; it is set by setAttachmentAsset and kept only through
     * the parcel.
     */
    private AttachmentAsset attachmentAsset;

    // Constructor.
    public TodoListItemAsset() {
        // Leaves every field at its Java default and attachment_ids empty, ready for Gson to fill.
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public TodoListItemAsset(Cursor cursor) {
        // super(cursor) reads the BaseAsset columns, and the rest of the row is read by name, so
        // the cursor may hold a subset of the columns or extra joined ones.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("todo_list_id");
        if (index != -1) {
            todo_list_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("display_name");
        if (index != -1) {
            display_name = cursor.getString(index);
        }
        index = cursor.getColumnIndex("todo_item_type");
        if (index != -1) {
            todo_item_type = cursor.getString(index);
        }
        index = cursor.getColumnIndex("probability");
        if (index != -1) {
            probability = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("initial_experience");
        if (index != -1) {
            // getContentValues writes booleans as Boolean values, and they read back as true only
            // when the column holds the integer 1.
            initial_experience = cursor.getInt(index) == 1;
        }
        index = cursor.getColumnIndex("max_occurrences");
        if (index != -1) {
            max_occurrences = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("max_completions");
        if (index != -1) {
            max_completions = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("expires_in_days");
        if (index != -1) {
            expires_in_days = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("attachment_ids");
        if (index != -1) {
            // A NULL or empty column gives an empty list, and unparseable text gives the ids read
            // before the failure.
            attachment_ids = parseIds(cursor.getString(index));
        }
        index = cursor.getColumnIndex("num");
        if (index != -1) {
            num = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("navigation_destination");
        if (index != -1) {
            navigation_destination = cursor.getString(index);
        }
        index = cursor.getColumnIndex("asset_id");
        if (index != -1) {
            asset_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("category_id");
        if (index != -1) {
            category_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("enabled");
        if (index != -1) {
            enabled = cursor.getInt(index) == 1;
        }
        index = cursor.getColumnIndex("sort_order");
        if (index != -1) {
            order = cursor.getInt(index);
        }
    }

    // Parcelable Methods.
    public TodoListItemAsset(@NonNull Parcel in) {
        // super(in) must consume exactly what super.writeToParcel wrote before these reads begin,
        // and each read below matches the write in the same position of writeToParcel.
        super(in);
        todo_list_id = in.readInt();
        display_name = in.readString();
        todo_item_type = in.readString();
        probability = in.readInt();
        initial_experience = in.readByte() != 0;
        max_occurrences = in.readInt();
        max_completions = in.readInt();
        expires_in_days = in.readInt();
        // The id list arrives as JSON text, the same form getContentValues stores, so one parser
        // serves both.
        attachment_ids = parseIds(in.readString());
        num = in.readInt();
        navigation_destination = in.readString();
        asset_id = in.readInt();
        category_id = in.readInt();
        enabled = in.readByte() != 0;
        order = in.readInt();
        // Comes back null when no attachment was set, because writeParcelable records null as an
        // absent value.
        attachmentAsset = in.readParcelable(AttachmentAsset.class.getClassLoader());
    }

    public static final Parcelable.Creator<TodoListItemAsset> CREATOR = new Parcelable.Creator<TodoListItemAsset>() {
        @Override
        public TodoListItemAsset createFromParcel(Parcel in) {
            return new TodoListItemAsset(in);
        }

        @Override
        public TodoListItemAsset[] newArray(int size) {
            return new TodoListItemAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with TodoListItemAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeInt(todo_list_id);
        dest.writeString(display_name);
        dest.writeString(todo_item_type);
        dest.writeInt(probability);
        dest.writeByte((byte) (initial_experience ? 1 : 0));
        dest.writeInt(max_occurrences);
        dest.writeInt(max_completions);
        dest.writeInt(expires_in_days);
        // Gson writes the list as JSON text, so [3, 5] becomes "[3,5]" and an empty list becomes
        // "[]".
        dest.writeString(new Gson().toJson(attachment_ids));
        dest.writeInt(num);
        dest.writeString(navigation_destination);
        dest.writeInt(asset_id);
        dest.writeInt(category_id);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(order);
        // Written last, after the base fields and every column field, so the Parcel constructor
        // reads it last.
        dest.writeParcelable(attachmentAsset, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("todo_list_id", todo_list_id);
        values.put("display_name", display_name);
        values.put("todo_item_type", todo_item_type);
        values.put("probability", probability);
        values.put("initial_experience", initial_experience);
        values.put("max_occurrences", max_occurrences);
        values.put("max_completions", max_completions);
        values.put("expires_in_days", expires_in_days);
        // Same JSON text as the parcel, so the Cursor constructor can parse it with parseIds.
        values.put("attachment_ids", new Gson().toJson(attachment_ids));
        values.put("num", num);
        values.put("navigation_destination", navigation_destination);
        values.put("asset_id", asset_id);
        values.put("category_id", category_id);
        values.put("enabled", enabled);
        values.put("sort_order", order);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.TodoListItems.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Deletes by id alone, and the returned list always holds exactly this one operation.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Inserts the full getContentValues row, including the BaseAsset columns added by
        // super.getContentValues.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return ops;
    }

    // Accessors.
    public AttachmentAsset getAttachmentAsset() {
        return attachmentAsset;
    }

    public void setAttachmentAsset(AttachmentAsset attachmentAsset) {
        this.attachmentAsset = attachmentAsset;
    }

    public int getNum() {
        return num;
    }

    public int getTodoListId() {
        return todo_list_id;
    }

    /**
     * The first of the item's attachments, 0 when it has none.
     */
    public int getAttachmentId() {
        // Example: attachment_ids [3,5] gives 3, and the later ids are not used here.
        return attachment_ids.isEmpty() ? 0 : attachment_ids.get(0);
    }

    /**
     * How long the item's attachment plays, 0 without one.
     */
    public long getDuration() {
        // Delegates to the attachment the loader set, so it returns 0 until setAttachmentAsset
        // runs, even when attachment_ids is not empty.
        return attachmentAsset != null ? attachmentAsset.getDuration() : 0;
    }

    // The id list is kept in the database as its JSON text, "[3,5]".
    @NonNull
    private static ArrayList<Integer> parseIds(@Nullable String text) {
        ArrayList<Integer> ids = new ArrayList<>();
        // TextUtils.isEmpty covers both null and the empty string, so neither reaches the JSON
        // parser.
        if (!TextUtils.isEmpty(text)) {
            try {
                // parseString throws on malformed text, getAsJsonArray on a non-array and getAsInt
                // on a non-numeric element; all of these are RuntimeExceptions and are caught
                // below.
                for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
                    ids.add(element.getAsInt());
                }
            } catch (RuntimeException e) {
                // Ids added before the failure are kept, so [3,"x"] yields [3].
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
        if (!super.equals(o)) {
            return false;
        }
        TodoListItemAsset that = (TodoListItemAsset) o;
        // attachmentAsset is not compared, so an item equals its copy that was read without the
        // attachment.
        return todo_list_id == that.todo_list_id
                && Objects.equals(display_name, that.display_name)
                && Objects.equals(todo_item_type, that.todo_item_type)
                && probability == that.probability
                && initial_experience == that.initial_experience
                && max_occurrences == that.max_occurrences
                && max_completions == that.max_completions
                && expires_in_days == that.expires_in_days
                && Objects.equals(attachment_ids, that.attachment_ids)
                && num == that.num
                && Objects.equals(navigation_destination, that.navigation_destination)
                && asset_id == that.asset_id
                && category_id == that.category_id
                && enabled == that.enabled
                && order == that.order;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal items get the same hash.
        return Objects.hash(super.hashCode(), todo_list_id, display_name, todo_item_type, probability, initial_experience, max_occurrences, max_completions, expires_in_days, attachment_ids, num, navigation_destination, asset_id, category_id, enabled, order);
    }
}
