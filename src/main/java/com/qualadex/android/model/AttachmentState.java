package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * AttachmentState - current state of an attachment.
 */
@Api(path = "attachment_states")
public class AttachmentState extends BaseState {

    @Expose
    private int attachment_id;
    @Expose
    private int elapsed_seconds;
    /**
     * Null here means the value is unset, which is not the same as zero; the cursor, the Parcel
     * and the millisecond getter all keep that difference.
     */
    @Nullable
    @Expose
    private Integer current_timestamp; // NOTE: nullable.
    /**
     * Since this field is a primitive int, an unknown total arrives as 0, and the adapter changes
     * how that 0 is sent in JSON.
     */
    @Expose
    @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer.class)
    private int total_time;

    /**
     * Ctor.
     */
    public AttachmentState() {
        super();
    }

    /**
     * Ctor.
     *
     * @param cursor    Cursor for a single attachment state entity; any of these columns that are present are read:
     *                  attachment_id,
     *                  current_timestamp,
     *                  elapsed_seconds,
     *                  total_time.
     * @see BaseState#BaseState(Cursor)
     */
    public AttachmentState(Cursor cursor) {
        this(cursor, false);
    }

    /**
     * Ctor.
     *
     * @param cursor       Cursor for a single attachment state entity; any of these columns that are present are read:
     *                     attachment_id,
     *                     current_timestamp,
     *                     elapsed_seconds,
     *                     total_time.
     * @param usePrefixes true to parse columns as prefixed with "attachment_states_".
     * @see BaseState#BaseState(Cursor)
     */
    public AttachmentState(final Cursor cursor, final boolean usePrefixes) {
        super(cursor);

        int columnIndex;

        // Joined queries can alias these columns with the prefix "attachment_states_", for example
        // "attachment_states_elapsed_seconds", so the same constructor can read both plain and
        // joined rows.
        final String columnPrefix = (usePrefixes) ? "attachment_states_" : "";
        if ((columnIndex = cursor.getColumnIndex(columnPrefix + "attachment_id")) != -1) {
            attachment_id = cursor.getInt(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex(columnPrefix + "elapsed_seconds")) != -1) {
            elapsed_seconds = cursor.getInt(columnIndex);
        }
        // The isNull check keeps a SQL NULL from being read as 0, so the field stays null when the
        // timestamp is unset.
        if ((columnIndex = cursor.getColumnIndex(columnPrefix + "current_timestamp")) != -1 &&
                !cursor.isNull(columnIndex)) {
            current_timestamp = cursor.getInt(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex(columnPrefix + "total_time")) != -1) {
            total_time = cursor.getInt(columnIndex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Like hashCode, equality does not call super.equals, so inherited fields do not affect
        // whether two objects compare equal.
        AttachmentState that = (AttachmentState) o;
        return attachment_id == that.attachment_id &&
                elapsed_seconds == that.elapsed_seconds &&
                total_time == that.total_time &&
                Objects.equals(current_timestamp, that.current_timestamp);
    }

    /**
     * Getter.
     *
     * @return the attachment_id
     */
    public int getAttachmentId() {
        return attachment_id;
    }

    /**
     * Get content values.
     *
     * @return object
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();

        values.put("attachment_id", attachment_id);
        values.put("elapsed_seconds", elapsed_seconds);
        // A null value is stored as SQL NULL, so the unset state survives a round trip through the
        // database.
        values.put("current_timestamp", current_timestamp);
        values.put("total_time", total_time);

        return values;
    }

    /**
     * Getter.
     *
     * @return the current timestamp
     */
    @Nullable
    public Integer getCurrentTimestamp() {
        return current_timestamp;
    }

    /**
     * Getter.
     *
     * @return the current timestamp in ms, null if not set.
     */
    @Nullable
    public Long getCurrentTimestampAsMillis() {
        // The stored value is in seconds. For example, 90 gives 90000 ms, and the widening to long
        // keeps large values from overflowing.
        return (current_timestamp != null)
                ? TimeUnit.SECONDS.toMillis(current_timestamp.longValue()) :
                null;
    }

    /**
     * Getter.
     *
     * @return the database uri
     */
    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.AttachmentStates.CONTENT_URI;
    }

    /**
     * Getter.
     *
     * @return the elapsed_seconds
     */
    public int getElapsedSeconds() {
        return elapsed_seconds;
    }

    /**
     * Getter.
     *
     * @return the total_time
     */
    public int getTotalTime() {
        return total_time;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                attachment_id,
                elapsed_seconds,
                current_timestamp,
                total_time
        );
    }

    /**
     * Setter.
     *
     * @param attachment_id the attachment id to set
     */
    public void setAttachmentId(final int attachment_id) {
        this.attachment_id = attachment_id;
    }

    /**
     * Setter.
     *
     * @param current_timestamp the current timestamp to set
     */
    public void setCurrentTimestamp(@Nullable final Integer current_timestamp) {
        this.current_timestamp = current_timestamp;
    }

    /**
     * Setter.
     *
     * @param elapsed_seconds the elapsed seconds to set
     */
    public void setElapsedSeconds(final int elapsed_seconds) {
        this.elapsed_seconds = elapsed_seconds;
    }

    /**
     * Setter.
     *
     * @param total_time the total time to set
     */
    public void setTotalTime(final int total_time) {
        this.total_time = total_time;
    }

    /**
     * Flatten this object in to a {@link Parcel}.
     *
     * @param dest  Parcel that receives object
     * @param flags data about what kinds of objects are being returned
     * @see Parcelable
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(attachment_id);
        dest.writeInt(elapsed_seconds);
        // writeSerializable is used because it carries a null value; a plain writeInt could not
        // mark the timestamp as unset.
        dest.writeSerializable(current_timestamp);
        dest.writeInt(total_time);
    }

    /**
     * Ctor used by Parcelable.
     *
     * @param in Parcel that this object is rebuilt from
     */
    private AttachmentState(Parcel in) {
        super(in);

        attachment_id = in.readInt();
        elapsed_seconds = in.readInt();
        // The cast matches the Integer or null written by writeToParcel; the order of reads must
        // stay in step with those writes.
        current_timestamp = (Integer) in.readSerializable();
        total_time = in.readInt();
    }

    /**
     * Ctor used by Parcelable.
     *
     * @param in Parcel that this object is rebuilt from
     */
    public AttachmentState(Parcel in, int flags) {
        // The flags are ignored; this public constructor lets CREATOR reach the private Parcel
        // constructor.
        this(in);
    }

    /**
     * Used by Parcelable to create new instances of this Parcelable.
     *
     * @see Parcelable
     */
    public static final Parcelable.Creator<AttachmentState> CREATOR = new Parcelable.Creator<AttachmentState>() {
        public AttachmentState createFromParcel(Parcel in) {
            return new AttachmentState(in, 0);
        }

        public AttachmentState[] newArray(int size) {
            return new AttachmentState[size];
        }
    };
}
