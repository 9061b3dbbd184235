/*
 * Holds the user's note on an asset: the notable's id and type, an optional context asset's id and
 * type, and the text with its timestamps. The Cursor constructor reads the columns
 * getContentValues writes, including a deleted flag kept in the row. getContentValues also adjusts
 * the base-class columns to the shape of this table. It drops mobile_created_at and fills in
 * created_at, updated_at and context_type when they are unset. The Parcel constructor and
 * writeToParcel must agree on field order after the base class's part.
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
 * {@link NoteState} class represents a row of the user-scoped {@link DatabaseContract.Notes} table
 * and the JSON note exchanged with the API: the user's note on an asset (the notable), optionally
 * within a context asset. A deleted note keeps its row, flagged, until the deletion is uploaded.
 */
@Api(path = "notes")
public class NoteState extends BaseState {

    // Fields.
    @Expose
    private int notable_id;
    @Expose
    private String notable_type;
    @Expose
    private int context_id;
    @Expose
    private String context_type;
    @Expose
    private String content;
    @Expose
    private long created_at;
    @Expose
    private long updated_at;

    // Constructor.
    public NoteState() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public NoteState(Cursor cursor) {
        // Base columns come from super(cursor); each note column is read only when getColumnIndex
        // finds it, so a missing one leaves null or 0.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("notable_id");
        if (index != -1) {
            notable_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("notable_type");
        if (index != -1) {
            notable_type = cursor.getString(index);
        }
        index = cursor.getColumnIndex("context_id");
        if (index != -1) {
            context_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("context_type");
        if (index != -1) {
            context_type = cursor.getString(index);
        }
        index = cursor.getColumnIndex("content");
        if (index != -1) {
            content = cursor.getString(index);
        }
        index = cursor.getColumnIndex("created_at");
        if (index != -1) {
            created_at = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("updated_at");
        if (index != -1) {
            updated_at = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("deleted");
        if (index != -1) {
            // The flag is stored as a boolean; only the value 1 reads as deleted, so 0 or any
            // other number leaves the note not deleted.
            setDeleted(cursor.getInt(index) == 1);
        }
    }

    // Parcelable Methods.
    public NoteState(@NonNull Parcel in) {
        // Reads in the order writeToParcel writes: base fields, notable id and type, context id
        // and type, content, then the two timestamps.
        super(in);
        notable_id = in.readInt();
        notable_type = in.readString();
        context_id = in.readInt();
        context_type = in.readString();
        content = in.readString();
        created_at = in.readLong();
        updated_at = in.readLong();
    }

    /**
     * Android uses this static field by name to rebuild notes from a Parcel; newArray leaves every
     * slot null.
     */
    public static final Parcelable.Creator<NoteState> CREATOR = new Parcelable.Creator<NoteState>() {
        @Override
        public NoteState createFromParcel(Parcel in) {
            return new NoteState(in);
        }

        @Override
        public NoteState[] newArray(int size) {
            return new NoteState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with NoteState(Parcel).
        super.writeToParcel(dest, flags);
        // Only the seven note fields follow the base class's data; anything else on the note is
        // carried only if the base class writes it.
        dest.writeInt(notable_id);
        dest.writeString(notable_type);
        dest.writeInt(context_id);
        dest.writeString(context_type);
        dest.writeString(content);
        dest.writeLong(created_at);
        dest.writeLong(updated_at);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // Starts from the base-class values so the base columns are kept, then reshapes them for
        // the notes table below.
        ContentValues values = super.getContentValues();
        values.put("notable_id", notable_id);
        values.put("notable_type", notable_type);
        values.put("context_id", context_id);
        // The column is NOT NULL: a note without a context stores an empty type, as bookmarks do.
        values.put("context_type", context_type != null ? context_type : "");
        values.put("content", content);
        // The table has created_at and updated_at instead of mobile_created_at; a state saved
        // without its own creation time takes the mobile one.
        values.remove("mobile_created_at");
        // Fallbacks only when the time is 0 or less: with created_at 0, updated_at 0 and a mobile
        // creation time of 5000, both columns get 5000; with created_at 4000 and updated_at 0,
        // both get 4000.
        values.put("created_at", created_at > 0 ? created_at : getMobileCreatedAt());
        values.put("updated_at", updated_at > 0 ? updated_at : (created_at > 0 ? created_at : getMobileCreatedAt()));
        // Written on every save, so a note loaded with the flag set keeps it when saved again.
        values.put("deleted", isDeleted());
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Notes.CONTENT_URI;
    }

    // Accessors.
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUpdatedAt() {
        // Returns the raw field, which can be 0 even when the stored column was filled from a
        // fallback.
        return updated_at;
    }

    public void setUpdatedAt(long updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Unlike the asset classes, this does not call super.equals, so two notes with the same
        // seven fields but different base state, such as the deleted flag, are equal.
        NoteState that = (NoteState) o;
        return notable_id == that.notable_id
                && Objects.equals(notable_type, that.notable_type)
                && context_id == that.context_id
                && Objects.equals(context_type, that.context_type)
                && Objects.equals(content, that.content)
                && created_at == that.created_at
                && updated_at == that.updated_at;
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals and no base hash, which keeps it consistent with
        // equals.
        return Objects.hash(notable_id, notable_type, context_id, context_type, content, created_at, updated_at);
    }
}
