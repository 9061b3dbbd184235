/*
 * Maps a theme, made of a name and a CSS string, between a cursor, ContentValues for provider
 * writes and a Parcel. The Cursor constructor fills whatever columns are present, getContentValues
 * feeds the insert operation, and the delete operation removes the row by id. Both operations
 * target the themes URI flagged as a sync-adapter call.
 */
package com.qualadex.android.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;

@Api(path = "themes")
public class ThemeAsset extends BaseAsset {

    @Expose private String name;
    @Expose private String content_css;

    public ThemeAsset() {
        super();
    }

    /**
     * Unlike the other assets, columns are looked up by bare name, so the cursor must expose them
     * as name and content_css; a missing column leaves the field null.
     */
    public ThemeAsset(Cursor cursor) {
        super(cursor);

        int nameColumn = cursor.getColumnIndex("name");
        if (nameColumn != -1) {
            this.name = cursor.getString(nameColumn);
        }

        int cssColumn = cursor.getColumnIndex("content_css");
        if (cssColumn != -1) {
            this.content_css = cursor.getString(cssColumn);
        }
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // One delete, matching the row by id; no related rows are touched.
        operations.add(ContentProviderOperation
            .newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withSelection("id=?", new String[]{String.valueOf(id)})
            .build());
        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // One insert built from getContentValues, so the row holds the base values plus name and
        // content_css.
        operations.add(ContentProviderOperation
            .newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withValues(getContentValues())
            .build());
        return operations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContentCss() {
        return content_css;
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the base class values so the insert carries those columns too, then adds the
        // two theme columns; a null field is put as a null value.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("content_css", content_css);

        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Themes.CONTENT_URI;
    }

    public String getName() {
        return name;
    }

    public void setContentCss(String content_css) {
        this.content_css = content_css;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written first, then name and content_css, in the order the Parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(content_css);
    }

    /**
     * Reads in the same order writeToParcel writes: base fields, name, then content_css.
     */
    public ThemeAsset(Parcel in) {
        super(in);
        this.name = in.readString();
        this.content_css = in.readString();
    }

    public static final Parcelable.Creator<ThemeAsset> CREATOR = new Parcelable.Creator<ThemeAsset>() {
        @Override
        public ThemeAsset createFromParcel(Parcel source) {
            return new ThemeAsset(source);
        }

        @Override
        public ThemeAsset[] newArray(int size) {
            return new ThemeAsset[size];
        }
    };
}
