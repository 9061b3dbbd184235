/*
 * Records one answer: a question id, a timestamp and the response text, all exposed to Gson and
 * parceled in timestamp, id, response order. It can be built from a database Cursor row, from
 * explicit values, empty, or from a Parcel. equals and hashCode compare all three fields, so lists
 * of states compare element by element.
 */
package com.qualadex.android.model.questionnaire;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.Debug;
import com.qualadex.android.model.Asset;

import java.util.Objects;

public class State extends Asset {
    public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            return new State(in);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    @Expose
    private long timestamp;

    @Expose
    private int question_id;

    @Expose
    private String response;

    /**
     * Reads only the columns the cursor actually has. getColumnIndex returns -1 for a missing
     * column, so that field keeps its default; for example, a row with only question_id 7 gives
     * timestamp 0 and response null. The cursor must already be positioned on a row.
     */
    public State(Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("timestamp");
        if (columnIndex != -1) {
            this.timestamp = cursor.getLong(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("question_id");
        if (columnIndex != -1) {
            this.question_id = cursor.getInt(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("response");
        if (columnIndex != -1) {
            this.response = cursor.getString(columnIndex);
        }
    }

    /**
     * The argument order is id, timestamp, response, which differs from the field declaration
     * order and the parcel order.
     */
    public State(int question_id, long timestamp, String response) {
        Debug.v();

        this.question_id = question_id;
        this.timestamp = timestamp;
        this.response = response;
    }

    public State() {
        Debug.v();
    }

    /**
     * Must mirror writeToParcel: a long, then an int, then a string.
     */
    public State(Parcel in) {
        timestamp = in.readLong();
        question_id = in.readInt();
        response = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        State state = (State) o;
        return timestamp == state.timestamp &&
                question_id == state.question_id &&
                Objects.equals(response, state.response);
    }

    public int getQuestionId() {
        return question_id;
    }

    public String getResponse() {
        return response;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp, question_id, response);
    }

    public void setQuestionId(int question_id) {
        this.question_id = question_id;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeInt(question_id);
        dest.writeString(response);
    }
}
