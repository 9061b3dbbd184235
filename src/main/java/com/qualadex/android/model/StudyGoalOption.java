/*
 * One option for a study goal: an int goal and a time-estimate string. Gson fills the fields
 * marked @Expose, and Parcelable is implemented directly rather than through Asset. equals and
 * hashCode both use only these two fields. writeToParcel and the Parcel constructor handle the int
 * first and then the string.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.Objects;

public class StudyGoalOption implements Parcelable {

    public StudyGoalOption() {
    }

    @Expose
    public int goal;
    @Expose
    public String time_estimate;

    public StudyGoalOption(Parcel in) {
        goal = in.readInt();
        time_estimate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        StudyGoalOption that = (StudyGoalOption) object;
        // Objects.equals boxes the int goal and compares by value. time_estimate may be null on
        // both sides and still match.
        return Objects.equals(goal, that.goal)
                && Objects.equals(time_estimate, that.time_estimate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(goal, time_estimate);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goal);
        dest.writeString(time_estimate);
    }

    public static final Creator<StudyGoalOption> CREATOR = new Creator<StudyGoalOption>() {
        @Override
        public StudyGoalOption createFromParcel(Parcel in) {
            return new StudyGoalOption(in);
        }

        @Override
        public StudyGoalOption[] newArray(int size) {
            return new StudyGoalOption[size];
        }
    };
}
