/*
 * Holds one question-of-the-day record: a date string, a flashcard id and a category id on top of
 * the fields kept by BaseAsset. An instance can be built from a Cursor row, from a Parcel, or by
 * Gson from the @Expose fields. It goes back to the content provider as ContentValues or as
 * single-item insert and delete operation lists, both aimed at a URI marked as called from the
 * sync adapter. The Parcel constructor reads values in exactly the order writeToParcel writes
 * them: base fields first, then date, v3_flashcard_id and category_id.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

@Api(path = "qotds")
public class QuestionOfTheDayAsset extends BaseAsset {

    public static final int DAY_START_OFFSET_HOURS = 3;

    /**
     * Column list for queries that join flashcards, flashcard states and question-of-the-day rows.
     * The first entry goes through DatabaseContractHelper.formatQueryDistinctParameter. The last
     * two use the same table-qualified names that the Cursor constructor looks up.
     */
    public static final String[] PROJECTION_FLASHCARD = {
            DatabaseContractHelper.formatQueryDistinctParameter("flashcards.id"),
            "flashcards.question",
            "flashcard_states.correct",
            "flashcard_states.mobile_created_at",
            "question_of_the_days.date",
            "question_of_the_days.category_id"
    };

    @Expose
    private String date;
    @Expose
    private int v3_flashcard_id;
    @Expose
    private int category_id;

    public QuestionOfTheDayAsset() {
        super();
    }

    /**
     * Each field is set only when the cursor has a matching column; otherwise it keeps its default
     * of null or 0. For example, a cursor built from PROJECTION_FLASHCARD has no v3_flashcard_id
     * column, so that field stays 0.
     */
    public QuestionOfTheDayAsset(Cursor cursor) {
        super(cursor);

        int columnIndex;

        columnIndex = cursor.getColumnIndex("question_of_the_days.date");
        if (columnIndex != -1) {
            date = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("question_of_the_days.v3_flashcard_id");
        if (columnIndex != -1) {
            v3_flashcard_id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("question_of_the_days.category_id");
        if (columnIndex != -1) {
            category_id = cursor.getInt(columnIndex);
        }
    }

    @NonNull
    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        // The row is matched on the inherited id alone, so the returned list always holds exactly
        // one delete.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        operations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)}).build());

        return operations;
    }

    @NonNull
    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // The inserted values come from getContentValues, so any column added there is inserted
        // here without further changes.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues());
        operations.add(builder.build());

        return operations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        // Base fields count towards equality here, and hashCode mixes in super.hashCode() to
        // match.
        if (!super.equals(object)) return false;
        QuestionOfTheDayAsset that = (QuestionOfTheDayAsset) object;
        return Objects.equals(date, that.date)
                && Objects.equals(v3_flashcard_id, that.v3_flashcard_id)
                && Objects.equals(category_id, that.category_id);
    }

    public int getCategoryId() {
        return category_id;
    }

    @NonNull
    @Override
    public ContentValues getContentValues() {
        // Starts from the base class values so inherited columns are kept. The keys are bare
        // column names, unlike the table-qualified names read by the Cursor constructor.
        ContentValues values = super.getContentValues();

        values.put("date", date);
        values.put("v3_flashcard_id", v3_flashcard_id);
        values.put("category_id", category_id);

        return values;
    }

    @NonNull
    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.QuestionOfTheDays.CONTENT_URI;
    }

    public String getDate() {
        return date;
    }

    public int getV3FlashcardId() {
        return v3_flashcard_id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), date, v3_flashcard_id, category_id);
    }

    public void setCategoryId(int value) {
        category_id = value;
    }

    public void setDate(String value) {
        date = value;
    }

    public void setV3FlashcardId(int value) {
        v3_flashcard_id = value;
    }

    @CallSuper
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The base fields must be written first because the Parcel constructor calls super(in)
        // before reading date and the two ids.
        super.writeToParcel(dest, flags);

        dest.writeString(date);
        dest.writeInt(v3_flashcard_id);
        dest.writeInt(category_id);
    }

    /**
     * Reads in the same order as writeToParcel: string, then int, then int. A change to either
     * method must be mirrored in the other.
     */
    public QuestionOfTheDayAsset(Parcel in) {
        super(in);

        date = in.readString();
        v3_flashcard_id = in.readInt();
        category_id = in.readInt();
    }

    public static final Parcelable.Creator<QuestionOfTheDayAsset> CREATOR = new Parcelable.Creator<QuestionOfTheDayAsset>() {
        @Override
        public QuestionOfTheDayAsset createFromParcel(Parcel source) {
            return new QuestionOfTheDayAsset(source);
        }

        @Override
        public QuestionOfTheDayAsset[] newArray(int size) {
            return new QuestionOfTheDayAsset[size];
        }
    };
}
