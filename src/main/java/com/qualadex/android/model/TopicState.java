/*
 * Maps a user's viewed state for one topic between three forms: a provider row (Cursor in,
 * ContentValues out), a Parcel, and Gson JSON through the @Expose fields. Each form handles the
 * BaseState fields through super first, then topic_id and status. getDatabaseUri tells the shared
 * save code which table the values go to.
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
 * {@link TopicState} class represents a row of the user-scoped {@link
 * DatabaseContract.TopicStates} table and the JSON state exchanged with the API: that the user
 * viewed a topic ("viewed"), and when.
 */
@Api(path = "topic_states")
public class TopicState extends BaseState {

    // Fields.
    @Expose
    private int topic_id;
    @Expose
    private String status;

    // Constructor.
    public TopicState() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public TopicState(Cursor cursor) {
        super(cursor);
        // getColumnIndex gives -1 for a column the projection left out, so a projection holding
        // only topic_id still builds an object, with status left null.
        int index;
        index = cursor.getColumnIndex("topic_id");
        if (index != -1) {
            topic_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("status");
        if (index != -1) {
            status = cursor.getString(index);
        }
    }

    // Parcelable Methods.
    public TopicState(@NonNull Parcel in) {
        super(in);
        // Read in the order writeToParcel writes, base fields first, so the bytes of one field
        // never land in another.
        topic_id = in.readInt();
        status = in.readString();
    }

    public static final Parcelable.Creator<TopicState> CREATOR = new Parcelable.Creator<TopicState>() {
        @Override
        public TopicState createFromParcel(Parcel in) {
            return new TopicState(in);
        }

        @Override
        public TopicState[] newArray(int size) {
            return new TopicState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with TopicState(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeInt(topic_id);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // The base values come first so the row also carries the shared state columns; topic_id
        // and status are the names the Cursor constructor reads back.
        ContentValues values = super.getContentValues();
        values.put("topic_id", topic_id);
        values.put("status", status);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.TopicStates.CONTENT_URI;
    }

    // Accessors.
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTopicId(int topic_id) {
        this.topic_id = topic_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TopicState that = (TopicState) o;
        // Only topic_id and status are compared, not the BaseState fields, so two states of the
        // same topic and status are equal even if their base fields differ; hashCode uses the same
        // two fields to stay consistent.
        return topic_id == that.topic_id
                && Objects.equals(status, that.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(topic_id, status);
    }
}
