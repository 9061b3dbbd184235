/*
 * Records a rating given to an item identified by rateable_id and rateable_type. It also holds a
 * rating_type and a rating value that may be null, on top of BaseState. It is read from a Cursor,
 * a Parcel or Gson, and saved through getContentValues. The null rating is kept through every
 * path: the cursor check, ContentValues and Parcel writeValue/readValue. This lets an unrated item
 * be told apart from a rating of 0. equals and hashCode use only the four rating fields.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.Objects;

@Api(path = "ratings")
public class RatingState extends BaseState {

    @Expose
    private int rateable_id;
    @Expose
    private String rateable_type;
    @Expose
    private String rating_type;
    /**
     * Boxed Integer so that null can mean no rating has been set.
     */
    @Expose
    private Integer rating;

    public RatingState() {
        super();
    }

    public RatingState(Cursor cursor) {
        super(cursor);

        int columnIndex;

        columnIndex = cursor.getColumnIndex("rateable_id");
        if (columnIndex != -1) {
            rateable_id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("rateable_type");
        if (columnIndex != -1) {
            rateable_type = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("rating_type");
        if (columnIndex != -1) {
            rating_type = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("rating");
        // The isNull check keeps rating null for a NULL column instead of turning it into the 0
        // that getInt would give.
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            rating = cursor.getInt(columnIndex);
        }
    }

    /**
     * Builds an entry for an item that has not been rated yet; rating stays null until setRating
     * is called.
     */
    public RatingState(int rateableId, String rateableType, String ratingType) {
        super();

        rateable_id = rateableId;
        rateable_type = rateableType;
        rating_type = ratingType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        // Like hashCode, this comparison leaves out the base state fields.
        RatingState that = (RatingState) object;
        return Objects.equals(rateable_id, that.rateable_id)
                && Objects.equals(rateable_type, that.rateable_type)
                && Objects.equals(rating_type, that.rating_type)
                && Objects.equals(rating, that.rating);
    }

    @NonNull
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();

        values.put("rateable_id", rateable_id);
        values.put("rateable_type", rateable_type);
        values.put("rating_type", rating_type);
        // A null rating is put as a null value, which stores NULL in the column.
        values.put("rating", rating);

        return values;
    }

    @NonNull
    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.RatingStates.CONTENT_URI;
    }

    public int getRateableId() {
        return rateable_id;
    }

    public String getRateableType() {
        return rateable_type;
    }

    @Nullable
    public Integer getRating() {
        return rating;
    }

    public String getRatingType() {
        return rating_type;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so two states with different base data but the same
        // rating fields hash alike and compare equal.
        return Objects.hash(rateable_id, rateable_type, rating_type, rating);
    }

    public void setRateableId(int value) {
        rateable_id = value;
    }

    public void setRateableType(String value) {
        rateable_type = value;
    }

    public void setRating(@Nullable Integer value) {
        rating = value;
    }

    public void setRatingType(String value) {
        rating_type = value;
    }

    @CallSuper
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(rateable_id);
        dest.writeString(rateable_type);
        dest.writeString(rating_type);
        // writeValue is used instead of writeInt so that a null rating survives the Parcel. The
        // constructor reads it back with readValue and casts it to Integer.
        dest.writeValue(rating);
    }

    /**
     * Private, so a Parcel can only be turned into a RatingState through CREATOR.
     */
    private RatingState(Parcel in) {
        super(in);

        rateable_id = in.readInt();
        rateable_type = in.readString();
        rating_type = in.readString();
        rating = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<RatingState> CREATOR = new Parcelable.Creator<RatingState>() {
        @Override
        public RatingState createFromParcel(Parcel source) {
            return new RatingState(source);
        }

        @Override
        public RatingState[] newArray(int size) {
            return new RatingState[size];
        }
    };
}
