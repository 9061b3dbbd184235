/*
 * Holds one difficulty level, a number and its label, and moves it between cursor rows, Gson
 * payloads, Parcels and content-provider batches. DeckAsset's subqueries match deck difficulty
 * bounds against difficulty_level to fetch the label. Writes go through getContentValues into a
 * single insert, deletes remove the row by id, and parcel reading must follow writeToParcel's
 * order.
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

@Api(path = "difficulty_levels")
public class DifficultyLevelAsset extends BaseAsset {

    /**
     * The level number is separate from the inherited row id; it is the value that deck difficulty
     * bounds are matched against.
     */
    @Expose
    private int difficulty_level;
    @Expose
    private String label;

    // Constructor - Cursor

    public DifficultyLevelAsset(Cursor cursor) {
        // BaseAsset's cursor constructor runs first; columns missing below leave difficulty_level
        // at 0 and label null.
        super(cursor);
        int column;
        column = cursor.getColumnIndex("difficulty_level");
        if (column != -1) {
            difficulty_level = cursor.getInt(column);
        }
        column = cursor.getColumnIndex("label");
        if (column != -1) {
            label = cursor.getString(column);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel.
        return 0;
    }

    /**
     * Equal only with the same runtime class, equal base fields, level and label.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        if (!super.equals(obj)) {
            return false;
        }

        DifficultyLevelAsset that = (DifficultyLevelAsset) obj;

        return difficulty_level == that.difficulty_level &&
                Objects.equals(label, that.label);
    }

    /**
     * Adds the two level columns to the base values for the difficulty_levels table.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("difficulty_level", difficulty_level);
        values.put("label", label);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.DifficultyLevels.CONTENT_URI;
    }

    public int getDifficultyLevel() {
        return difficulty_level;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Hashes the same fields that equals compares, so equal levels hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                super.hashCode(),
                difficulty_level,
                label);
    }

    public void setDifficultyLevel(int difficulty_level) {
        this.difficulty_level = difficulty_level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @NonNull
    @Override
    public String toString() {
        return "DifficultyLevelAsset{" +
                "id=" + id +
                ", difficulty_level=" + difficulty_level +
                ", label='" + label + '\'' +
                '}';
    }

    /**
     * Base fields first, then level and label; the Parcel constructor reads them back in this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(difficulty_level);
        dest.writeString(label);
    }

    public DifficultyLevelAsset() {
    }

    /**
     * Must mirror writeToParcel: base fields, then the int level, then the label string.
     */
    public DifficultyLevelAsset(Parcel dest) {
        super(dest);
        difficulty_level = dest.readInt();
        label = dest.readString();
    }

    /**
     * One operation removes the row whose id matches, with the id bound as a selection argument.
     */
    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        // Delete this difficulty level's database record.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?",
                        new String[]{
                                String.valueOf(id)
                        })
                .build());

        return ops;
    }

    /**
     * One insert of this level's values; unlike decks, there are no linked tag rows to rewrite.
     */
    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        // Insert this difficulty level's database record.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());

        return ops;
    }

    /**
     * Parcelable requires this field to rebuild levels through the Parcel constructor.
     */
    public static final Parcelable.Creator<DifficultyLevelAsset> CREATOR = new Parcelable.Creator<DifficultyLevelAsset>() {
        @Override
        public DifficultyLevelAsset createFromParcel(Parcel in) {
            return new DifficultyLevelAsset(in);
        }

        @Override
        public DifficultyLevelAsset[] newArray(int size) {
            return new DifficultyLevelAsset[size];
        }
    };
}
