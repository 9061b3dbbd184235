/*
 * Holds one user's progress record for a category as four ints on top of the fields BaseState
 * manages. An instance comes from Gson through the @Expose fields, from a database row through the
 * Cursor constructor, or from a Parcel. It goes back out through getContentValues to the URI that
 * getDatabaseUri returns. Each step here calls its BaseState counterpart first, so the base fields
 * always come before this class's fields in the parcel and in the content values. Equality and
 * hashing look only at the four fields declared here, so two records that differ only in
 * BaseState's fields compare equal.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.Objects;

/**
 * {@link CategoryState} class represents a row of the user-scoped {@link
 * DatabaseContract.CategoryStates} table and the JSON state exchanged with the API: how far the
 * user got in a category's quiz (its CategoryStatus id and the number of the card reached) and the
 * longest run of correct answers in it.
 */
@Api(path = "category_states")
public class CategoryState extends BaseState {

    /**
     * The default columns for category state queries that name none.
     */
    public static final String[] PROJECTION = {
            "category_states._id",
            "category_states.category_id",
            "category_states.category_status_id",
            "category_states.number",
            "category_states.longest_streak",
            "category_states.mobile_created_at",
            "category_states.synced",
    };

    // Fields.
    @Expose
    private int category_id;
    /**
     * Holds one of the ids CategoryStatus exposes (notStarted, inProgress, completed); those
     * default to 1, 2 and 4 but may be replaced by ids read from the database.
     */
    @Expose
    private int category_status_id;
    @Expose
    private int number;
    @Expose
    private int longest_streak;

    // Constructor.
    public CategoryState() {
        // Used by Gson and by callers that build a new record; every int here starts at 0.
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public CategoryState(Cursor cursor) {
        // BaseState reads its own columns from the same cursor before the four ints below are
        // looked up by their bare column names.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("category_id");
        if (index != -1) {
            category_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("category_status_id");
        if (index != -1) {
            category_status_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("number");
        if (index != -1) {
            number = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("longest_streak");
        if (index != -1) {
            longest_streak = cursor.getInt(index);
        }
    }

    // Parcelable Methods.
    public CategoryState(@NonNull Parcel in) {
        // Reads the four ints after the base fields, in the same order writeToParcel writes them;
        // any mismatch would shift every later value into the wrong field.
        super(in);
        category_id = in.readInt();
        category_status_id = in.readInt();
        number = in.readInt();
        longest_streak = in.readInt();
    }

    /**
     * Lets Android rebuild CategoryState objects, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<CategoryState> CREATOR = new Parcelable.Creator<CategoryState>() {
        @Override
        public CategoryState createFromParcel(Parcel in) {
            return new CategoryState(in);
        }

        @Override
        public CategoryState[] newArray(int size) {
            return new CategoryState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with CategoryState(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeInt(category_id);
        dest.writeInt(category_status_id);
        dest.writeInt(number);
        dest.writeInt(longest_streak);
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // Starts from the base values so the base columns go into every write; the keys added here
        // are the same names the Cursor constructor reads back.
        ContentValues values = super.getContentValues();
        values.put("category_id", category_id);
        values.put("category_status_id", category_status_id);
        values.put("number", number);
        values.put("longest_streak", longest_streak);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.CategoryStates.CONTENT_URI;
    }

    // Accessors.
    public int getCategoryId() {
        return category_id;
    }

    public int getCategoryStatusId() {
        return category_status_id;
    }

    public int getLongestStreak() {
        return longest_streak;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public boolean equals(Object o) {
        // getClass rather than instanceof keeps an instance of a subclass from ever equalling a
        // plain CategoryState.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CategoryState that = (CategoryState) o;
        // super.equals is not consulted here, unlike in CategoryTypeAsset and ChecklistAsset, so
        // BaseState's fields have no effect on equality.
        return category_id == that.category_id
                && category_status_id == that.category_status_id
                && number == that.number
                && longest_streak == that.longest_streak;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects always get equal
        // hashes.
        return Objects.hash(category_id, category_status_id, number, longest_streak);
    }
}
