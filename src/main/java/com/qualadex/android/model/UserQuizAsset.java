/*
 * Models a user's quiz record: quiz id, name, category, review flag, and arrays of
 * product-association and flashcard ids. The scalar fields travel through the Cursor constructor,
 * getContentValues and the Parcel, while the two id arrays appear only in the Parcel and the
 * exposed JSON fields. The category-state fields are filled only when the cursor carries the
 * columns from PROJECTION_JOIN_CATEGORY_STATE, and the flashcard asset list lives only in memory
 * through its accessors.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;

@Api(path = "user_quizzes")
public class UserQuizAsset extends BaseState {

    /**
     * With this projection the cursor has no category_status_id or number column, so both
     * category-state fields stay 0.
     */
    public static final String[] PROJECTION =
            {
                    "user_quizzes._id",
                    "user_quizzes.quiz_id",
                    "user_quizzes.quiz_name",
                    "user_quizzes.category_id",
                    "user_quizzes.review_after_finish",
                    "user_quizzes.deleted",
            };

    /**
     * Adds two category_states columns, which the constructor looks up by the bare names
     * category_status_id and number.
     */
    public static final String[] PROJECTION_JOIN_CATEGORY_STATE =
            {
                    "user_quizzes._id",
                    "user_quizzes.quiz_id",
                    "user_quizzes.quiz_name",
                    "user_quizzes.category_id",
                    "user_quizzes.review_after_finish",
                    "user_quizzes.deleted",

                    "category_states.category_status_id",
                    "category_states.number"
            };

    /**
     * The JSON key id maps to this field, while the database column is quiz_id.
     */
    @Expose
    @SerializedName("id")
    private int quiz_id;

    @Expose
    private String quiz_name;

    @Expose
    private int category_id;

    @Expose
    private boolean review_after_finish;

    /**
     * Both arrays start empty, so when nothing sets them callers get a zero-length array rather
     * than null.
     */
    @Expose()
    private int[] product_association_ids = new int[0];

    @Expose()
    private int[] flashcard_ids = new int[0];

    /**
     * Not exposed and not persisted; it is filled only through setFlashcardAssets.
     */
    private ArrayList<FlashcardAsset> flashcardAssets = new ArrayList<>();

    /**
     * Filled from the category_states join; 0 when that join is absent.
     */
    private int category_state_status_id;

    private int category_state_number;

    //**********************************************************************************************
    // Overridden Methods
    //**********************************************************************************************

    public UserQuizAsset() {

    }

    @SuppressWarnings("unused")
    public UserQuizAsset(Cursor cursor) {
        super(cursor);

        int columnIndex;

        if ((columnIndex = cursor.getColumnIndex("quiz_id")) != -1) {
            quiz_id = cursor.getInt(columnIndex);
        }

        if ((columnIndex = cursor.getColumnIndex("quiz_name")) != -1) {
            quiz_name = cursor.getString(columnIndex);
        }

        if ((columnIndex = cursor.getColumnIndex("category_id")) != -1) {
            category_id = cursor.getInt(columnIndex);
        }

        // Stored as an integer; exactly 1 means true, and 0 or any other number means false.
        if ((columnIndex = cursor.getColumnIndex("review_after_finish")) != -1) {
            review_after_finish = (cursor.getInt(columnIndex) == 1);
        }

        if ((columnIndex = cursor.getColumnIndex("category_status_id")) != -1) {
            category_state_status_id = cursor.getInt(columnIndex);
        }

        if ((columnIndex = cursor.getColumnIndex("number")) != -1) {
            category_state_number = cursor.getInt(columnIndex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flashcard assets are not parcelled, so they are lost across a Parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(quiz_id);
        parcel.writeString(quiz_name);
        parcel.writeInt(category_id);
        // The boolean is written as a single byte, 1 or 0, and the constructor treats only 1 as
        // true.
        parcel.writeByte((byte) (review_after_finish ? 1 : 0));
        // writeIntArray records the length before the elements and createIntArray reads it back as
        // a new array; a null array is written as a marker and comes back as null.
        parcel.writeIntArray(product_association_ids);
        parcel.writeIntArray(flashcard_ids);
        parcel.writeInt(category_state_status_id);
        parcel.writeInt(category_state_number);
    }

    public UserQuizAsset(Parcel parcel) {
        // Reads in exactly the order writeToParcel writes; flashcardAssets keeps its empty default
        // list from the field initializer.
        super(parcel);
        quiz_id = parcel.readInt();
        quiz_name = parcel.readString();
        category_id = parcel.readInt();
        review_after_finish = parcel.readByte() == 1;
        product_association_ids = parcel.createIntArray();
        flashcard_ids = parcel.createIntArray();
        category_state_status_id = parcel.readInt();
        category_state_number = parcel.readInt();
    }

    public static final Parcelable.Creator<UserQuizAsset> CREATOR = new Parcelable.Creator<UserQuizAsset>() {

        @Override
        public UserQuizAsset createFromParcel(Parcel parcel) {
            return new UserQuizAsset(parcel);
        }

        @Override
        public UserQuizAsset[] newArray(int size) {
            return new UserQuizAsset[size];
        }
    };

    @Override
    public ContentValues getContentValues() {
        // The id arrays and category-state fields are not written here; deleted comes from the
        // base isDeleted().
        ContentValues contentValues = super.getContentValues();

        contentValues.put("quiz_id", quiz_id);
        contentValues.put("quiz_name", quiz_name);
        contentValues.put("category_id", category_id);
        contentValues.put("review_after_finish", review_after_finish);
        contentValues.put("deleted", isDeleted());

        return contentValues;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.UserQuiz.CONTENT_URI;
    }

    //**********************************************************************************************
    // New Methods
    //**********************************************************************************************

    public int getQuizId() {
        return quiz_id;
    }

    public void setQuizId(int quizId) {
        this.quiz_id = quizId;
    }

    public String getQuizName() {
        return quiz_name;
    }

    public void setQuizName(String quizName) {
        this.quiz_name = quizName;
    }

    public int getCategoryId() {
        return category_id;
    }

    public void setCategoryId(int categoryId) {
        this.category_id = categoryId;
    }

    public boolean isReviewAfterFinish() {
        return review_after_finish;
    }

    public void setReviewAfterFinish(boolean reviewAfterFinish) {
        this.review_after_finish = reviewAfterFinish;
    }

    public int[] getProductAssociationIds() {
        return product_association_ids;
    }

    public void setProductAssociationIds(int[] productAssociationIds) {
        this.product_association_ids = productAssociationIds;
    }

    public int[] getFlashcardIds() {
        return flashcard_ids;
    }

    public void setFlashcardIds(int[] flashcardIds) {
        this.flashcard_ids = flashcardIds;
    }

    public ArrayList<FlashcardAsset> getFlashcardAssets() {
        return flashcardAssets;
    }

    public void setFlashcardAssets(ArrayList<FlashcardAsset> flashcardAssets) {
        this.flashcardAssets = flashcardAssets;
    }

    public int getCategoryStateStatusId() {
        return category_state_status_id;
    }

    public void setCategoryStateStatusId(int categoryStateStatusId) {
        this.category_state_status_id = categoryStateStatusId;
    }

    public int getCategoryStateNumber() {
        return category_state_number;
    }

    public void setCategoryStateNumber(int categoryStateNumber) {
        this.category_state_number = categoryStateNumber;
    }
}
