/*
 * Maps one deck-in-widget link between three forms: API JSON through the @Expose fields, a
 * database row through the Cursor constructor and getContentValues, and a Parcel through the
 * Parcel constructor and writeToParcel. Each form is read in the same order it is written, and
 * BaseAsset's own fields are handled first by the super calls. The insert and delete operations
 * reuse getDatabaseUri, getContentValues and the inherited id, so an inserted row holds exactly
 * what the Cursor constructor reads back.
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
 * {@link DashboardWidgetsDeckAsset} class represents a row of data in the {@link
 * DatabaseContract.DashboardWidgetsDecks} table and JSON object received from the API: a deck
 * shown by a deck widget, in order.
 */
@Api(path = "dashboard_widgets_decks")
public class DashboardWidgetsDeckAsset extends BaseAsset {

    // Fields.
    @Expose
    private int dashboard_widget_id;
    @Expose
    private int deck_id;
    /**
     * Position of the deck within its widget. It travels as the JSON key order but is stored in
     * the sort_order column, so the Cursor constructor and getContentValues must both use
     * sort_order.
     */
    @Expose
    private int order;

    // Constructor.
    public DashboardWidgetsDeckAsset() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public DashboardWidgetsDeckAsset(Cursor cursor) {
        super(cursor);
        int index;
        index = cursor.getColumnIndex("dashboard_widget_id");
        if (index != -1) {
            dashboard_widget_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("deck_id");
        if (index != -1) {
            deck_id = cursor.getInt(index);
        }
        // Reads sort_order, not order, to match the column getContentValues writes; a row without
        // it leaves order at 0.
        index = cursor.getColumnIndex("sort_order");
        if (index != -1) {
            order = cursor.getInt(index);
        }
    }

    // Parcelable Methods.
    public DashboardWidgetsDeckAsset(@NonNull Parcel in) {
        super(in);
        dashboard_widget_id = in.readInt();
        deck_id = in.readInt();
        order = in.readInt();
    }

    public static final Parcelable.Creator<DashboardWidgetsDeckAsset> CREATOR = new Parcelable.Creator<DashboardWidgetsDeckAsset>() {
        @Override
        public DashboardWidgetsDeckAsset createFromParcel(Parcel in) {
            return new DashboardWidgetsDeckAsset(in);
        }

        @Override
        public DashboardWidgetsDeckAsset[] newArray(int size) {
            return new DashboardWidgetsDeckAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with DashboardWidgetsDeckAsset(Parcel).
        super.writeToParcel(dest, flags);
        // The three ints follow BaseAsset's fields in a fixed order. Because they share a type,
        // swapping two writes would not fail; it would silently swap the values on the reading
        // side.
        dest.writeInt(dashboard_widget_id);
        dest.writeInt(deck_id);
        dest.writeInt(order);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // Starts from BaseAsset's values, so the row carries the inherited columns as well as
        // these three.
        ContentValues values = super.getContentValues();
        values.put("dashboard_widget_id", dashboard_widget_id);
        values.put("deck_id", deck_id);
        values.put("sort_order", order);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.DashboardWidgetsDecks.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Finds the row by the inherited id alone; the other fields play no part. The single
        // operation is returned in a list so it can be joined with others into one batch.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return ops;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals this
        // class, even with the same field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        DashboardWidgetsDeckAsset that = (DashboardWidgetsDeckAsset) o;
        return dashboard_widget_id == that.dashboard_widget_id
                && deck_id == that.deck_id
                && order == that.order;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, with the parent's hash first, so equal objects
        // always hash alike.
        return Objects.hash(super.hashCode(), dashboard_widget_id, deck_id, order);
    }
}
