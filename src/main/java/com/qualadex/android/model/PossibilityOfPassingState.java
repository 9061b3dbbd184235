/*
 * Carries one possibility-of-passing result through three routes: a database cursor, an Android
 * Parcel and ContentValues. Each route goes through BaseState first, so the superclass fields
 * always come before these. The segments travel as Gson JSON text on both the parcel and the
 * database route. parseSegments turns that text back into a list and never returns null. The
 * parcel constructor must read in the same order that writeToParcel writes, and the cursor
 * constructor must use the same keys that getContentValues puts.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.qualadex.android.GeneralHelpersKt;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.ui.PossibilityOfPassingView.Segment;

import java.util.ArrayList;
import java.util.Objects;

/**
 * {@link PossibilityOfPassingState} class represents the user's possibility of passing as the API
 * calculates it: the percentage, when it was calculated (seconds), the questions it considered and
 * how many more answers its next adjustment needs, with the percentage ranges (segments) and the
 * text for each. No table of the local database holds it, so the provider rejects its URI and a
 * load finds nothing.
 */
@Api(path = "possibility_of_passing_states")
public class PossibilityOfPassingState extends BaseState {

    // Fields.
    @Expose
    private int possibility_of_passing;
    /**
     * Read with getLong and written with writeLong on every route, so the full 64-bit value is
     * kept.
     */
    @Expose
    private long calculated_at;
    @Expose
    private int questions_answered;
    @Expose
    private int questions_considered;
    @Expose
    private int next_adjustment;
    /**
     * Starts as an empty list, so a state built with the no-arg constructor serialises to an empty
     * JSON array. After a cursor or parcel read, parseSegments keeps it non-null.
     */
    @Expose
    private ArrayList<Segment> segments = new ArrayList<>();

    // Constructor.
    public PossibilityOfPassingState() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public PossibilityOfPassingState(Cursor cursor) {
        // BaseState reads its own columns first. Every lookup below is by name, so the column
        // order in the cursor does not matter.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("possibility_of_passing");
        // getColumnIndex returns -1 when the projection lacks the column. The field then stays 0.
        if (index != -1) {
            possibility_of_passing = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("calculated_at");
        if (index != -1) {
            calculated_at = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("questions_answered");
        if (index != -1) {
            questions_answered = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("questions_considered");
        if (index != -1) {
            questions_considered = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("next_adjustment");
        if (index != -1) {
            next_adjustment = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("segments");
        if (index != -1) {
            // A null string or a string that cannot be parsed becomes an empty list rather than
            // failing the read.
            segments = parseSegments(cursor.getString(index));
        }
    }

    // Parcelable Methods.
    public PossibilityOfPassingState(@NonNull Parcel in) {
        // The order is base fields, then int, long, int, int, int, then the segments string.
        // Reading any of them out of that order shifts every later value.
        super(in);
        possibility_of_passing = in.readInt();
        calculated_at = in.readLong();
        questions_answered = in.readInt();
        questions_considered = in.readInt();
        next_adjustment = in.readInt();
        segments = parseSegments(in.readString());
    }

    /**
     * Android rebuilds parcelled instances through this static field, which must be named CREATOR.
     */
    public static final Parcelable.Creator<PossibilityOfPassingState> CREATOR = new Parcelable.Creator<PossibilityOfPassingState>() {
        @Override
        public PossibilityOfPassingState createFromParcel(Parcel in) {
            return new PossibilityOfPassingState(in);
        }

        @Override
        public PossibilityOfPassingState[] newArray(int size) {
            return new PossibilityOfPassingState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with PossibilityOfPassingState(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeInt(possibility_of_passing);
        dest.writeLong(calculated_at);
        dest.writeInt(questions_answered);
        dest.writeInt(questions_considered);
        dest.writeInt(next_adjustment);
        // Writes the same JSON text as getContentValues, which the parcel constructor parses back
        // with parseSegments.
        dest.writeString(new Gson().toJson(segments));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // Starts from BaseState's values, so the base columns are included along with the six
        // below.
        ContentValues values = super.getContentValues();
        values.put("possibility_of_passing", possibility_of_passing);
        values.put("calculated_at", calculated_at);
        values.put("questions_answered", questions_answered);
        values.put("questions_considered", questions_considered);
        values.put("next_adjustment", next_adjustment);
        values.put("segments", new Gson().toJson(segments));
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        // Built from the base content URI plus the API path, not from a DatabaseContract table
        // constant.
        return GeneralHelpersKt.appendPath(DatabaseContract.BASE_CONTENT_URI, "possibility_of_passing_states");
    }

    // Accessors.
    public long getCalculatedAt() {
        return calculated_at;
    }

    public int getNextAdjustment() {
        return next_adjustment;
    }

    public int getPossibilityOfPassing() {
        return possibility_of_passing;
    }

    public int getQuestionsAnswered() {
        return questions_answered;
    }

    public int getQuestionsConsidered() {
        return questions_considered;
    }

    public ArrayList<Segment> getSegments() {
        return segments;
    }

    // The segments are kept as their JSON text.
    @NonNull
    private static ArrayList<Segment> parseSegments(@Nullable String text) {
        // Gson's fromJson returns null for null text, and that case falls through to the empty
        // list just as a caught failure does. Example: "[]" and a broken string both end as an
        // empty list.
        ArrayList<Segment> segments = null;
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Segment objects rather than plain maps.
            segments = new Gson().fromJson(text, new TypeToken<ArrayList<Segment>>() { }.getType());
        } catch (RuntimeException e) {
            // Unreadable text leaves no segments.
        }
        return segments != null ? segments : new ArrayList<>();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PossibilityOfPassingState that = (PossibilityOfPassingState) o;
        // Compares only the six fields declared here. ArrayList equality compares the segments in
        // order, using Segment's own equals.
        return possibility_of_passing == that.possibility_of_passing
                && calculated_at == that.calculated_at
                && questions_answered == that.questions_answered
                && questions_considered == that.questions_considered
                && next_adjustment == that.next_adjustment
                && Objects.equals(segments, that.segments);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal states get equal hashes.
        return Objects.hash(possibility_of_passing, calculated_at, questions_answered, questions_considered, next_adjustment, segments);
    }
}
