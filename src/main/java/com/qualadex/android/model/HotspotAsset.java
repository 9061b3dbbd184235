/*
 * Maps a hotspot rectangle between API JSON, a Hotspots row and a Parcel, each read in the order
 * it is written after BaseAsset's own fields. HotspotEntry reads the corners and the width through
 * the getters to judge a tap. The insert and delete operations reuse getContentValues and the
 * inherited id. Corner order is not enforced here: x1 may be greater than x2, because HotspotEntry
 * takes the minimum and maximum of each pair.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * {@link HotspotAsset} class represents a row of data in the {@link DatabaseContract.Hotspots}
 * table and JSON object received from the API: the correct region of a hotspot question, a
 * rectangle from (x1, y1) to (x2, y2) on the question's image measured at the image width given.
 */
@Api(path = "hotspots")
public class HotspotAsset extends BaseAsset {

    // Fields.
    @Expose
    private int v3_flashcard_id;
    /**
     * Exposed through getAttachmentId; this class stores and compares it but applies no logic to
     * it.
     */
    @Expose
    private int attachment_id;
    /**
     * The corners may come in any order. HotspotEntry treats x1=300, y1=50, x2=100, y2=150 as the
     * same rectangle as x1=100, y1=50, x2=300, y2=150.
     */
    @Expose
    private int x1;
    @Expose
    private int y1;
    @Expose
    private int x2;
    @Expose
    private int y2;
    /**
     * The image width at which the corners are measured, and taps must use the same scale. With
     * width 800 on an image drawn 400 wide, a tap at x 150 counts as 300.
     */
    @Expose
    private int width;

    // Constructor.
    public HotspotAsset() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public HotspotAsset(Cursor cursor) {
        super(cursor);
        int index;
        // getColumnIndex returns -1 for a column the cursor lacks, so a projection without, say,
        // width leaves width at 0 instead of failing.
        index = cursor.getColumnIndex("v3_flashcard_id");
        if (index != -1) {
            v3_flashcard_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("attachment_id");
        if (index != -1) {
            attachment_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("x1");
        if (index != -1) {
            x1 = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("y1");
        if (index != -1) {
            y1 = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("x2");
        if (index != -1) {
            x2 = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("y2");
        if (index != -1) {
            y2 = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("width");
        if (index != -1) {
            width = cursor.getInt(index);
        }
    }

    // Parcelable Methods.
    public HotspotAsset(@NonNull Parcel in) {
        super(in);
        // Seven ints, read in the order writeToParcel writes them; any change must be made in both
        // places at once.
        v3_flashcard_id = in.readInt();
        attachment_id = in.readInt();
        x1 = in.readInt();
        y1 = in.readInt();
        x2 = in.readInt();
        y2 = in.readInt();
        width = in.readInt();
    }

    public static final Parcelable.Creator<HotspotAsset> CREATOR = new Parcelable.Creator<HotspotAsset>() {
        @Override
        public HotspotAsset createFromParcel(Parcel in) {
            return new HotspotAsset(in);
        }

        @Override
        public HotspotAsset[] newArray(int size) {
            return new HotspotAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with HotspotAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeInt(v3_flashcard_id);
        dest.writeInt(attachment_id);
        dest.writeInt(x1);
        dest.writeInt(y1);
        dest.writeInt(x2);
        dest.writeInt(y2);
        dest.writeInt(width);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        // Column names equal the JSON field names here, so each value has one name in JSON, in the
        // row and in the cursor.
        values.put("v3_flashcard_id", v3_flashcard_id);
        values.put("attachment_id", attachment_id);
        values.put("x1", x1);
        values.put("y1", y1);
        values.put("x2", x2);
        values.put("y2", y2);
        values.put("width", width);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Hotspots.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Finds the row by the inherited id alone; the URI passes through
        // DatabaseContractHelper.setUriAsCalledFromSyncAdapter before use.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Inserts every column getContentValues produces, inherited ones included, as one
        // operation in a list so it can be batched.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return ops;
    }

    // Accessors.
    public int getAttachmentId() {
        return attachment_id;
    }

    public int getWidth() {
        return width;
    }

    public int getX1() {
        return x1;
    }

    public int getX2() {
        return x2;
    }

    public int getY1() {
        return y1;
    }

    public int getY2() {
        return y2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HotspotAsset that = (HotspotAsset) o;
        // Compares every stored field after the parent's, so two hotspots with the same rectangle
        // but different widths are unequal.
        return v3_flashcard_id == that.v3_flashcard_id
                && attachment_id == that.attachment_id
                && x1 == that.x1
                && y1 == that.y1
                && x2 == that.x2
                && y2 == that.y2
                && width == that.width;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), v3_flashcard_id, attachment_id, x1, y1, x2, y2, width);
    }
}
