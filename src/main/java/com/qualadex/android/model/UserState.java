/*
 * Adds a user's longest streak to the shared state fields and moves it between a database Cursor,
 * a Parcel and ContentValues. getDatabaseUri points persistence at the UserStates content URI, and
 * getContentValues also stores the base getMobileCreatedAt value.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

@Api(path = "user_states")
public class UserState extends BaseState {

    //**********************************************************************************************
    // Overridden Methods
    //**********************************************************************************************

    @Expose
    private int longest_streak;

    public UserState() {

    }

    /**
     * The super constructor receives the same cursor first; if longest_streak is absent the field
     * stays 0 instead of throwing.
     */
    @SuppressWarnings("unused")
    public UserState(Cursor cursor) {
        super(cursor);

        int columnIndex = 0;
        if ((columnIndex = cursor.getColumnIndex("longest_streak")) != -1) {
            longest_streak = cursor.getInt(columnIndex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * longest_streak is written after the base state, so a parcelled copy keeps it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(longest_streak);
    }

    /**
     * Reads the base state first and then the single int, matching the order writeToParcel writes.
     */
    public UserState(Parcel parcel) {
        super(parcel);
        longest_streak = parcel.readInt();
    }

    public static final Parcelable.Creator<UserState> CREATOR = new Parcelable.Creator<UserState>() {

        @Override
        public UserState createFromParcel(Parcel parcel) {
            return new UserState(parcel);
        }

        @Override
        public UserState[] newArray(int size) {
            return new UserState[size];
        }
    };

    @Override
    public ContentValues getContentValues() {
        // Adds longest_streak, plus the base getMobileCreatedAt value under mobile_created_at, to
        // whatever the base values already contain.
        ContentValues contentValues = super.getContentValues();

        contentValues.put("longest_streak", longest_streak);
        contentValues.put("mobile_created_at", getMobileCreatedAt());

        return contentValues;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.UserStates.CONTENT_URI;
    }

    //**********************************************************************************************
    // New Methods
    //**********************************************************************************************

    public int getLongestStreak() {
        return longest_streak;
    }

    public void setLongestStreak(int longestStreak) {
        this.longest_streak = longestStreak;
    }
}
