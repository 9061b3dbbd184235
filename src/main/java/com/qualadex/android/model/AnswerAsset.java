/*
 * Models an answer record tied to a flashcard_id and moves it between a database Cursor row, an
 * Android Parcel, and ContentValues for content-provider inserts and deletes against the answers
 * table. Persisted fields go to the database, with the matrix_grid_correct list stored as a JSON
 * string. The selected, hidden and expanded flags and matrix_grid_selected live only in memory and
 * in parcels, so a copy rebuilt from the database starts with the flags false and the selection
 * list freshly sized. The text field may itself hold JSON, which the two getAnswerAs methods parse
 * on demand, and in every form the superclass part is handled before this class's fields.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.primitives.Booleans;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.annotation.AssetType;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Represents an "AnswerAsset" asset.
 */
@Api(limit = 10000, path = "answers")
@AssetType(type = "Answer")
public class AnswerAsset extends BaseAsset {

    /**
     * Creates an parcelable class.
     */
    public static final Parcelable.Creator<AnswerAsset> CREATOR = new Parcelable.Creator<AnswerAsset>() {
        @Override
        public AnswerAsset createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor; the field order there must mirror writeToParcel
            // exactly, or every later field is misread.
            return new AnswerAsset(in);
        }
        @Override
        public AnswerAsset[] newArray(int size) {
            return new AnswerAsset[size];
        }
    };

    /**
     * Instance fields.
     */
    @Expose
    private int flashcard_id;
    @Expose
    private int v2_answer_id;
    @Expose
    private String text;
    @Expose
    private String raw_content;
    @Expose
    private boolean correct;
    @Expose
    private int sort_order;
    @Expose
    private String raw_rationale;
    @Expose
    private int correct_order;
    /**
     * In JSON this value is named navigation_item, but the database column and the ContentValues
     * key are both navigation_item_id.
     */
    @Expose
    @SerializedName("navigation_item")
    private int navigation_item_id;
    /**
     * Stored in the database as a JSON array string and rebuilt with Gson in the cursor
     * constructor.
     */
    @Expose
    private ArrayList<Boolean> matrix_grid_correct;
    @Expose
    private String drop_down_identifier;

    // non-persisted
    private ArrayList<Boolean> matrix_grid_selected;
    /**
     * These flags, like matrix_grid_selected above, never reach ContentValues; they survive only
     * through parcels, yet they still take part in equals and hashCode.
     */
    private boolean selected;
    private boolean hidden;
    private boolean expanded;

    /**
     * Constructor.
     */
    public AnswerAsset() {
        super();
    }

    /**
     * Constructor.
     *
     * @param cursor the cursor to unpersist from
     */
    public AnswerAsset(Cursor cursor) {
        super(cursor);
        // Each column is looked up by name and read only if present (index not -1), so a partial
        // projection leaves the missing fields at 0, false or null.
        int index = cursor.getColumnIndex("flashcard_id");
        if (index != -1) {
            flashcard_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("v2_answer_id");
        if (index != -1) {
            v2_answer_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("text");
        if (index != -1) {
            text = cursor.getString(index);
        }
        index = cursor.getColumnIndex("raw_content");
        if (index != -1) {
            raw_content = cursor.getString(index);
        }
        index = cursor.getColumnIndex("correct");
        if (index != -1) {
            // Only a stored 1 counts as true; any other value gives false.
            correct = cursor.getInt(index) == 1;
        }
        index = cursor.getColumnIndex("sort_order");
        if (index != -1) {
            sort_order = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("raw_rationale");
        if (index != -1) {
            raw_rationale = cursor.getString(index);
        }
        index = cursor.getColumnIndex("correct_order");
        if (index != -1) {
            correct_order = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("navigation_item_id");
        if (index != -1) {
            navigation_item_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("matrix_grid_correct");
        if (index != -1) {
            Gson gson = new Gson();
            String temp = cursor.getString(index);
            // use special generic type token so type is not erased
            Type type = new TypeToken<ArrayList<Boolean>>() {}.getType();
            // JSON text such as [true,false,true] becomes a three-element list, while Gson returns
            // null for a null column value, which leaves the list null.
            matrix_grid_correct = gson.fromJson(temp, type);
            if (matrix_grid_correct != null) {
                // Builds a mutable selection list with the same length as matrix_grid_correct,
                // every entry false, so the three-element example gives [false,false,false].
                // Booleans.asList is fixed-size, which is why it is copied into an ArrayList. When
                // the grid list is null, matrix_grid_selected stays null too.
                matrix_grid_selected = new ArrayList<>(Booleans.asList(new boolean[matrix_grid_correct.size()]));
            }
        }
        index = cursor.getColumnIndex("drop_down_identifier");
        if (index != -1) {
            drop_down_identifier = cursor.getString(index);
        }
    }

    /**
     * Constructor.
     *
     * @param parcel to unpersist from
     */
    public AnswerAsset(Parcel parcel) {
        super(parcel);
        flashcard_id = parcel.readInt();
        v2_answer_id = parcel.readInt();
        text = parcel.readString();
        raw_content = parcel.readString();
        correct = parcel.readByte() != 0;
        sort_order = parcel.readInt();
        raw_rationale = parcel.readString();
        correct_order = parcel.readInt();
        navigation_item_id = parcel.readInt();
        // readArrayList returns null when writeList was given null, so a null list survives the
        // round trip.
        matrix_grid_correct = parcel.readArrayList(Boolean.class.getClassLoader());
        drop_down_identifier = parcel.readString();
        // matrix_grid_selected is read here, after drop_down_identifier, because writeToParcel
        // writes it at this point; the three flags follow as single bytes.
        matrix_grid_selected = parcel.readArrayList(Boolean.class.getClassLoader());
        selected = parcel.readByte() != 0;
        hidden = parcel.readByte() != 0;
        expanded = parcel.readByte() != 0;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        // delete the existing entry based on the "id" field
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(1);
        // Deletes by the inherited id alone, so every answers row with that id goes whatever its
        // other columns hold. The URI first passes through
        // DatabaseContractHelper.setUriAsCalledFromSyncAdapter, and nothing runs until the caller
        // applies the returned list.
        operations.add(
                ContentProviderOperation
                        .newDelete(
                                DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                        .withSelection("id=?", new String[]{String.valueOf(id)})
                        .build());
        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        // insert the new entry
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(1);
        // Inserts every column from getContentValues, the superclass ones plus this class's; the
        // in-memory flags and matrix_grid_selected are not among them.
        operations.add(
                ContentProviderOperation
                        .newInsert(
                                DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                        .withValues(getContentValues())
                        .build());
        return operations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
        AnswerAsset that = (AnswerAsset) obj;
        // v2_answer_id is not compared, and hashCode leaves it out too, so the two stay
        // consistent. The in-memory flags and matrix_grid_selected are compared, so two copies of
        // the same stored answer differ once one is selected or expanded.
        return flashcard_id == that.flashcard_id
                && correct == that.correct
                && sort_order == that.sort_order
                && correct_order == that.correct_order
                && navigation_item_id == that.navigation_item_id
                && selected == that.selected
                && hidden == that.hidden
                && expanded == that.expanded
                && Objects.equals(text, that.text)
                && Objects.equals(raw_content, that.raw_content)
                && Objects.equals(raw_rationale, that.raw_rationale)
                && Objects.equals(matrix_grid_correct, that.matrix_grid_correct)
                && Objects.equals(drop_down_identifier, that.drop_down_identifier)
                && Objects.equals(matrix_grid_selected, that.matrix_grid_selected);
    }

    /**
     * Gets the answer as a date format value.
     *
     * @return answer as date format (null if invalid)
     */
    @Nullable
    public String getAnswerAsDateFormat() {
        // Returns null on any failure, because the exception is printed and swallowed. Failures
        // include text that is null or not a JSON object, and an object with no usable
        // date_format. For text {"date_format":"MM/DD/YYYY"} the result is MM/DD/YYYY.
        String dateFormat = null;
        try {
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            dateFormat = root.get("date_format").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateFormat;
    }

    /**
     * Gets the answer as a numeric entry object.
     *
     * @return numeric entry object (never null)
     */
    @NonNull
    public AnswerNumericEntry getAnswerAsNumericEntry() {
        // Gson maps text onto AnswerNumericEntry. Malformed JSON throws and is printed, and null
        // or empty text makes fromJson return null; both cases end in the blank object below, so
        // callers need no null check.
        AnswerNumericEntry numericEntry = null;
        try {
            numericEntry = new Gson().fromJson(text, AnswerNumericEntry.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // make sure never null to prevent crashes
        if (numericEntry == null) {
            // blank default non-null object
            numericEntry = new AnswerNumericEntry();
        }
        return numericEntry;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("flashcard_id", flashcard_id);
        values.put("v2_answer_id", v2_answer_id);
        values.put("text", text);
        values.put("raw_content", raw_content);
        // ContentValues keeps the boolean as given; the cursor constructor reads the column back
        // as an int and treats only 1 as true.
        values.put("correct", correct);
        values.put("sort_order", sort_order);
        values.put("raw_rationale", raw_rationale);
        values.put("correct_order", correct_order);
        values.put("navigation_item_id", navigation_item_id);
        // Serialized to a JSON array string; a null list is written as the text null, which the
        // cursor constructor parses back into a null list.
        values.put("matrix_grid_correct", new Gson().toJson(matrix_grid_correct));
        values.put("drop_down_identifier", drop_down_identifier);
        return values;
    }

    /**
     * Get: "correct"
     *
     * @return current correct value
     */
    public boolean getCorrect() {
        return correct;
    }

    /**
     * Get: "correct_order"
     *
     * @return current correct_order value
     */
    public int getCorrectOrder() {
        return correct_order;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Answers.CONTENT_URI;
    }

    /**
     * Get: "drop_down_identifier"
     *
     * @return current drop_down_identifier value
     */
    public String getDropDownIdentifier() {
        return drop_down_identifier;
    }

    /**
     * Get: "flashcard_id"
     *
     * @return current flashcard_id value
     */
    public int getFlashcardId() {
        return flashcard_id;
    }

    /**
     * Get: "matrix_grid_correct"
     *
     * @return current matrix_grid_correct value
     */
    public ArrayList<Boolean> getMatrixGridCorrect() {
        // Returns the stored list itself, not a copy, so edits by the caller change this asset and
        // its hash.
        return matrix_grid_correct;
    }

    /**
     * Get: "matrix_grid_selected"
     *
     * @return current matrix_grid_selected value
     */
    public ArrayList<Boolean> getMatrixGridSelected() {
        // Sized to match matrix_grid_correct only when the asset is built from a cursor; the
        // no-argument constructor leaves it null until setMatrixGridSelected is called.
        return matrix_grid_selected;
    }

    /**
     * Get: "navigation_item_id"
     *
     * @return current navigation_item_id value
     */
    public int getNavigationItemId() {
        return navigation_item_id;
    }

    /**
     * Get: "raw_content"
     *
     * @return current raw_content value
     */
    public String getRawContent() {
        return raw_content;
    }

    /**
     * Get: "raw_rationale"
     *
     * @return current raw_rationale value
     */
    public String getRawRationale() {
        return raw_rationale;
    }

    /**
     * Get: "sort_order"
     *
     * @return current sort_order value
     */
    public int getSortOrder() {
        return sort_order;
    }

    /**
     * Get: "text"
     *
     * @return current text value
     */
    public String getText() {
        return text;
    }

    /**
     * Get: "v2_answer_id"
     *
     * @return current v2_answer_id value
     */
    public int getV2AnswerId() {
        return v2_answer_id;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so v2_answer_id is absent here as well.
        // Changing selected, hidden, expanded or either list changes the hash, which matters while
        // an answer sits in a HashSet or serves as a HashMap key.
        return Objects.hash(
                super.hashCode(),
                flashcard_id,
                text,
                raw_content,
                correct,
                sort_order,
                raw_rationale,
                correct_order,
                navigation_item_id,
                matrix_grid_correct,
                drop_down_identifier,
                matrix_grid_selected,
                selected,
                hidden,
                expanded);
    }

    /**
     * Gets the expanded value.
     *
     * @return expanded
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Gets the hidden value.
     *
     * @return hidden
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Gets the selected value.
     *
     * @return selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Set: "correct"
     *
     * @param correct to set
     */
    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    /**
     * Set: "correct_order"
     *
     * @param correct_order to set
     */
    public void setCorrectOrder(int correct_order) {
        this.correct_order = correct_order;
    }

    /**
     * Set: "drop_down_identifier"
     *
     * @param drop_down_identifier to set
     */
    public void setDropDownIdentifier(String drop_down_identifier) {
        this.drop_down_identifier = drop_down_identifier;
    }

    /**
     * Sets the expanded.
     *
     * @param expanded to set
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Set: "flashcard_id"
     *
     * @param flashcard_id to set
     */
    public void setFlashcardId(int flashcard_id) {
        this.flashcard_id = flashcard_id;
    }

    /**
     * Sets the hidden.
     *
     * @param hidden to set
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Set: "matrix_grid_correct"
     *
     * @param matrix_grid_correct to set
     */
    public void setMatrixGridCorrect(ArrayList<Boolean> matrix_grid_correct) {
        // Leaves matrix_grid_selected unchanged; of the code here, only the cursor constructor
        // sizes the selection list to match this one.
        this.matrix_grid_correct = matrix_grid_correct;
    }

    /**
     * Set: "matrix_grid_selected"
     *
     * @param matrix_grid_selected to set
     */
    public void setMatrixGridSelected(ArrayList<Boolean> matrix_grid_selected) {
        this.matrix_grid_selected = matrix_grid_selected;
    }

    /**
     * Set: "navigation_item_id"
     *
     * @param navigation_item_id to set
     */
    public void setNavigationItemId(int navigation_item_id) {
        this.navigation_item_id = navigation_item_id;
    }

    /**
     * Set: "raw_content"
     *
     * @param raw_content to set
     */
    public void setRawContent(String raw_content) {
        this.raw_content = raw_content;
    }

    /**
     * Set: "raw_rationale"
     *
     * @param raw_rationale to set
     */
    public void setRawRationale(String raw_rationale) {
        this.raw_rationale = raw_rationale;
    }

    /**
     * Sets the selected.
     *
     * @param selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Set: "sort_order"
     *
     * @param sort_order to set
     */
    public void setSortOrder(int sort_order) {
        this.sort_order = sort_order;
    }

    /**
     * Set: "text"
     *
     * @param text to set
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Set: "v2_answer_id"
     *
     * @param v2_answer_id to set
     */
    public void setV2AnswerId(int v2_answer_id) {
        this.v2_answer_id = v2_answer_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor: the superclass first, then the
        // persisted fields, then matrix_grid_selected and the three flags as 1 or 0 bytes. A new
        // field must go at the same position in both places.
        super.writeToParcel(dest, flags);
        dest.writeInt(flashcard_id);
        dest.writeInt(v2_answer_id);
        dest.writeString(text);
        dest.writeString(raw_content);
        dest.writeByte((byte) (correct ? 1 : 0));
        dest.writeInt(sort_order);
        dest.writeString(raw_rationale);
        dest.writeInt(correct_order);
        dest.writeInt(navigation_item_id);
        dest.writeList(matrix_grid_correct);
        dest.writeString(drop_down_identifier);
        dest.writeList(matrix_grid_selected);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (expanded ? 1 : 0));
    }
}
