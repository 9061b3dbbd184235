/*
 * Passes a dashboard widget between the API's JSON, a content-provider row and a Parcel, with the
 * same four fields in each. config stays raw text at every stage, and nothing here parses it.
 * Reading fills the fields. getContentValues and the two create...DatabaseOperations methods write
 * them back as a row or as one delete or insert. setWidgetType is the only setter declared here.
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
import com.qualadex.android.annotation.AssetType;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * {@link DashboardWidgetAsset} class represents a row of data in the {@link
 * DatabaseContract.DashboardWidgets} table and JSON object received from the API: one widget of a
 * dashboard. The widget type picks the fragment that shows it, and config holds that widget's own
 * settings as JSON text.
 */
@Api(path = "dashboard_widgets")
@AssetType(type = "Widget")
public class DashboardWidgetAsset extends BaseAsset {

    // Fields.
    @Expose
    private String name;
    @Expose
    private String widget_type;
    @Expose
    private int navigation_group_id;
    @Expose
    private String config;

    // Constructor.
    public DashboardWidgetAsset() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public DashboardWidgetAsset(Cursor cursor) {
        // After the base columns come the four widget columns. config is taken exactly as stored,
        // with no check that it is valid JSON.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("name");
        if (index != -1) {
            name = cursor.getString(index);
        }
        index = cursor.getColumnIndex("widget_type");
        if (index != -1) {
            widget_type = cursor.getString(index);
        }
        index = cursor.getColumnIndex("navigation_group_id");
        if (index != -1) {
            navigation_group_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("config");
        if (index != -1) {
            config = cursor.getString(index);
        }
    }

    // Parcelable Methods.
    public DashboardWidgetAsset(@NonNull Parcel in) {
        // Reads base fields first, then name, widget_type, navigation_group_id and config,
        // matching writeToParcel. Swapping the two leading string reads would silently exchange
        // name and widget_type rather than fail.
        super(in);
        name = in.readString();
        widget_type = in.readString();
        navigation_group_id = in.readInt();
        config = in.readString();
    }

    public static final Parcelable.Creator<DashboardWidgetAsset> CREATOR = new Parcelable.Creator<DashboardWidgetAsset>() {
        @Override
        public DashboardWidgetAsset createFromParcel(Parcel in) {
            return new DashboardWidgetAsset(in);
        }

        @Override
        public DashboardWidgetAsset[] newArray(int size) {
            return new DashboardWidgetAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with DashboardWidgetAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(widget_type);
        dest.writeInt(navigation_group_id);
        dest.writeString(config);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // These are the same four column names the Cursor constructor looks up, so a written row
        // reads back into these fields.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("widget_type", widget_type);
        values.put("navigation_group_id", navigation_group_id);
        values.put("config", config);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.DashboardWidgets.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Deletes by the inherited id, so id 4 gives the selection id=? with the argument "4", on
        // the helper-wrapped URI.
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Builds one insert with the whole getContentValues map, config included as text.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return ops;
    }

    // Accessors.
    public String getConfig() {
        return config;
    }

    public String getName() {
        return name;
    }

    public int getNavigationGroupId() {
        return navigation_group_id;
    }

    public String getWidgetType() {
        return widget_type;
    }

    /**
     * widget_type is part of equals and hashCode, so changing it on an object already held in a
     * hash set or map changes its hash there.
     */
    public void setWidgetType(String widgetType) {
        widget_type = widgetType;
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
        DashboardWidgetAsset that = (DashboardWidgetAsset) o;
        // Compares the base fields through super.equals, then the four own fields. config is
        // compared as text, so JSON that differs only in spacing counts as different.
        return Objects.equals(name, that.name)
                && Objects.equals(widget_type, that.widget_type)
                && navigation_group_id == that.navigation_group_id
                && Objects.equals(config, that.config);
    }

    @Override
    public int hashCode() {
        // Combines the same values equals uses, so equal widgets hash alike.
        return Objects.hash(super.hashCode(), name, widget_type, navigation_group_id, config);
    }
}
