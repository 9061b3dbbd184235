/*
 * Models one checklist record with five stored columns plus two links set by the loader and held
 * only in memory: its items and the user's ChecklistState. The columns travel through Gson, the
 * Cursor constructor and getContentValues. The items and state are never read from or written to
 * the database here; only the Parcel form and equals/hashCode carry all seven fields. Writes reach
 * the checklists URI as single insert or delete operations, with the URI first passed through
 * DatabaseContractHelper.setUriAsCalledFromSyncAdapter and deletes matched on the id column.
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
 * {@link ChecklistAsset} class represents a row of data in the {@link DatabaseContract.Checklists}
 * table and JSON object received from the API: a checklist shown to users of a classification in a
 * context ("Onboarding", "AddOn"). Its items and the user's state of it are set by the loader.
 */
@Api(path = "checklists")
public class ChecklistAsset extends BaseAsset {

    // Fields.
    @Expose
    private String context;
    @Expose
    private String display_name;
    @Expose
    private int classification_id;
    /**
     * created_at and updated_at are held as longs and are stored and compared exactly as given;
     * nothing here converts their unit.
     */
    @Expose
    private long created_at;
    @Expose
    private long updated_at;
    /**
     * Starts as an empty list, not null, so the Parcel constructor has a list for readTypedList to
     * fill, and getChecklistItems returns an empty list until the loader sets one.
     */
    private ArrayList<ChecklistItemAsset> checklistItems = new ArrayList<>();
    /**
     * Null until setChecklistState is called; writeParcelable writes a null marker for it and
     * readParcelable gives back null.
     */
    private ChecklistState checklistState;

    // Constructor.
    public ChecklistAsset() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public ChecklistAsset(Cursor cursor) {
        // Only the five columns are read here; the items and the state stay at their empty or null
        // starting values.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("context");
        if (index != -1) {
            context = cursor.getString(index);
        }
        index = cursor.getColumnIndex("display_name");
        if (index != -1) {
            display_name = cursor.getString(index);
        }
        index = cursor.getColumnIndex("classification_id");
        if (index != -1) {
            classification_id = cursor.getInt(index);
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
    public ChecklistAsset(@NonNull Parcel in) {
        // Reads in writeToParcel's order: base fields, the five columns, the typed item list, then
        // the state; readTypedList fills the checklistItems list that was already created.
        super(in);
        context = in.readString();
        display_name = in.readString();
        classification_id = in.readInt();
        created_at = in.readLong();
        updated_at = in.readLong();
        in.readTypedList(checklistItems, ChecklistItemAsset.CREATOR);
        // Uses ChecklistState's class loader so the nested Parcelable's class can be found while
        // unparcelling.
        checklistState = in.readParcelable(ChecklistState.class.getClassLoader());
    }

    /**
     * Lets Android rebuild ChecklistAsset objects, with their items and state, and arrays of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<ChecklistAsset> CREATOR = new Parcelable.Creator<ChecklistAsset>() {
        @Override
        public ChecklistAsset createFromParcel(Parcel in) {
            return new ChecklistAsset(in);
        }

        @Override
        public ChecklistAsset[] newArray(int size) {
            return new ChecklistAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with ChecklistAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(context);
        dest.writeString(display_name);
        dest.writeInt(classification_id);
        dest.writeLong(created_at);
        dest.writeLong(updated_at);
        dest.writeTypedList(checklistItems);
        dest.writeParcelable(checklistState, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // The items and the state are not part of these values, so saving a checklist writes only
        // its own columns and the base columns.
        ContentValues values = super.getContentValues();
        values.put("context", context);
        values.put("display_name", display_name);
        values.put("classification_id", classification_id);
        values.put("created_at", created_at);
        values.put("updated_at", updated_at);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Checklists.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Deletes only the checklist row whose id column matches this asset's id; no operation for
        // its items is added here.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // One insert holding the base values and the five checklist columns.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return ops;
    }

    // Accessors.
    public ArrayList<ChecklistItemAsset> getChecklistItems() {
        // Returns the list itself, not a copy, so any change the caller makes shows up in this
        // asset and in its hashCode.
        return checklistItems;
    }

    public void setChecklistItems(ArrayList<ChecklistItemAsset> checklistItems) {
        // Keeps the given reference as is, without copying it.
        this.checklistItems = checklistItems;
    }

    public ChecklistState getChecklistState() {
        return checklistState;
    }

    public void setChecklistState(ChecklistState checklistState) {
        this.checklistState = checklistState;
    }

    public String getDisplayName() {
        return display_name;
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
        ChecklistAsset that = (ChecklistAsset) o;
        // Beyond the stored columns, the items (compared element by element, in order) and the
        // state are compared too, so two copies of the same row differ if the loader attached
        // different items.
        return Objects.equals(context, that.context)
                && Objects.equals(display_name, that.display_name)
                && classification_id == that.classification_id
                && created_at == that.created_at
                && updated_at == that.updated_at
                && Objects.equals(checklistItems, that.checklistItems)
                && Objects.equals(checklistState, that.checklistState);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, after super.hashCode; because the item list can
        // change, an instance used as a HashMap key can no longer be found after its items change.
        return Objects.hash(super.hashCode(), context, display_name, classification_id, created_at, updated_at, checklistItems, checklistState);
    }
}
