/*
 * Wraps the per-day answered-question counts that arrive with the user states; Gson fills the list
 * from questions_answered_count_states, and the Parcel form carries the same list as a typed list.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;

import java.util.ArrayList;

/**
 * The user's statistics as the API sends them with the other user states; only the counts of
 * questions answered per day are kept, as {@link QuestionsAnsweredCountState} rows.
 */
@Api(path = "user_stats")
public class UserStats extends Asset {

    @Expose
    @SerializedName("questions_answered_count_states")
    public ArrayList<QuestionsAnsweredCountState> questionsAnsweredCountStates;

    public UserStats() {
        // No code necessary.
    }

    protected UserStats(Parcel in) {
        // Reads with the element CREATOR matching writeTypedList below; a null list written there
        // reads back as null, not empty.
        questionsAnsweredCountStates = in.createTypedArrayList(QuestionsAnsweredCountState.CREATOR);
    }

    public static final Parcelable.Creator<UserStats> CREATOR = new Parcelable.Creator<UserStats>() {
        @Override
        public UserStats createFromParcel(Parcel in) {
            return new UserStats(in);
        }

        @Override
        public UserStats[] newArray(int size) {
            return new UserStats[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(questionsAnsweredCountStates);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
