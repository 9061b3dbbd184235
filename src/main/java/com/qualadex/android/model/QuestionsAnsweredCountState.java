/*
 * Stores how many questions were answered on one day, as a date string and a count on top of
 * BaseState. It is read from a Cursor or a Parcel, or filled by Gson, and written to the provider
 * through getContentValues. The static getFormattedDate helpers turn a Calendar or an
 * epoch-millisecond time into the yyyy-MM-dd text kept in the date field. Instances built with the
 * same day therefore share the same date value.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.qualadex.android.provider.DatabaseContract;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;

public class QuestionsAnsweredCountState extends BaseState {

    /**
     * The pattern gives a four-digit year and a two-digit, zero-padded month and day, joined by
     * hyphens.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    @Expose
    private String date;
    @Expose
    private int count;

    public QuestionsAnsweredCountState() {
        super();
    }

    public QuestionsAnsweredCountState(Cursor cursor) {
        super(cursor);

        int columnIndex;

        // Bare column names are used here. A column the cursor lacks leaves date null or count 0.
        columnIndex = cursor.getColumnIndex("date");
        if (columnIndex != -1) {
            date = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex("count");
        if (columnIndex != -1) {
            count = cursor.getInt(columnIndex);
        }
    }

    @NonNull
    public static String getFormattedDate(@NonNull Calendar value) {
        // DateFormatUtils formats in the Calendar's own time zone. A Calendar set to another zone
        // can therefore give a different day than the long overload below.
        return DateFormatUtils.format(value, DATE_FORMAT);
    }

    @NonNull
    public static String getFormattedDate(long time) {
        // The time is read as milliseconds since the epoch and formatted in the JVM's default time
        // zone.
        return DateFormatUtils.format(time, DATE_FORMAT);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public ContentValues getContentValues() {
        // A fresh ContentValues is built instead of calling super.getContentValues(), so only date
        // and count are written.
        final ContentValues values = new ContentValues();

        values.put("date", date);
        values.put("count", count);

        return values;
    }

    public int getCount() {
        return count;
    }

    @NonNull
    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.QuestionsAnsweredCountStates.CONTENT_URI;
    }

    public String getDate() {
        return date;
    }

    public void setCount(int value) {
        count = value;
    }

    public void setDate(String value) {
        date = value;
    }

    @CallSuper
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Base state fields go into the parcel first, followed by date and count, which are read
        // back in the same order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(date);
        dest.writeInt(count);
    }

    /**
     * Reads the fields written by writeToParcel, in the same order.
     */
    public QuestionsAnsweredCountState(Parcel in) {
        super(in);
        date = in.readString();
        count = in.readInt();
    }

    public static final Parcelable.Creator<QuestionsAnsweredCountState> CREATOR = new Parcelable.Creator<QuestionsAnsweredCountState>() {
        @Override
        public QuestionsAnsweredCountState createFromParcel(Parcel source) {
            return new QuestionsAnsweredCountState(source);
        }

        @Override
        public QuestionsAnsweredCountState[] newArray(int size) {
            return new QuestionsAnsweredCountState[size];
        }
    };
}
