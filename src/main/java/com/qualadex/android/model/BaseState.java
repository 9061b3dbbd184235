/*
 * Base for locally recorded state rows keyed by a local _id, with a mobile creation timestamp and
 * a synced flag. It loads from a Cursor, skipping absent columns, and turns back into
 * ContentValues that hold only the values that are set. A Parcel carries _id and then
 * mobile_created_at, in the order the Parcel constructor reads them; deleted and synced are not
 * parceled, so they come back false.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import androidx.annotation.CallSuper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

/**
 * Note: Field names must have the same name as the database and/or API column names.
 */
@SuppressWarnings("unused")
public abstract class BaseState extends Asset {

    @Expose
    private boolean                                       deleted;
    private int                                           _id;
    @Expose
    @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer.class)
    private long                                          mobile_created_at;
    private boolean                                       synced;

    public BaseState() {
        // No code necessary.
    }

    public BaseState(Parcel in) {
        this._id = in.readInt();
        this.mobile_created_at = in.readLong();
    }

    public BaseState(Cursor cursor) {
        // Column names are literal strings that match the field names, as the class note requires.
        int columnIndex = cursor.getColumnIndex("_id");
        if (columnIndex != -1) {
            this._id = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("mobile_created_at");
        if (columnIndex != -1) {
            this.mobile_created_at = cursor.getLong(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("synced");
        if (columnIndex != -1) {
            // Only exactly 1 reads as true.
            this.synced = cursor.getInt(columnIndex) == 1;
        }
    }

    /**
     * A zero _id, a zero or negative timestamp and a false synced flag are left out rather than
     * written. For example, a new record with _id 0 and synced false produces values with no _id
     * and no synced column at all.
     */
    @CallSuper
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();

        if (_id > 0) {
            contentValues.put("_id", _id);
        }

        if (synced) {
            contentValues.put("synced", synced);
        }

        if (mobile_created_at > 0) {
            contentValues.put("mobile_created_at", mobile_created_at);
        }

        return contentValues;
    }

    public int getId() {
        return _id;
    }

    public long getMobileCreatedAt() {
        return mobile_created_at;
    }

    public abstract Uri getDatabaseUri();

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setId(int id) {
        this._id = id;
    }

    public void setMobileCreatedAt(long mobile_created_at) {
        this.mobile_created_at = mobile_created_at;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    @CallSuper
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeLong(this.mobile_created_at);
    }
}
