/*
 * Models an annotation record that holds a single text body on top of the shared BaseAsset fields.
 * It moves that record between three forms: a database Cursor row, an Android Parcel, and
 * ContentValues for content-provider inserts and deletes against the annotations table. In each
 * form the superclass is handled first and body second, so in a parcel and in the values the
 * superclass part always comes before body.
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
import com.qualadex.android.annotation.AssetType;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Represents an "AnnotationAsset" asset.
 */
@Api(path = "annotations")
@AssetType(type = "Annotation")
public class AnnotationAsset extends BaseAsset {

    /**
     * Creates an parcelable class.
     */
    public static final Parcelable.Creator<AnnotationAsset> CREATOR = new Parcelable.Creator<AnnotationAsset>() {
        @Override
        public AnnotationAsset createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must read body after the superclass
            // fields because writeToParcel writes it last.
            return new AnnotationAsset(in);
        }
        @Override
        public AnnotationAsset[] newArray(int size) {
            return new AnnotationAsset[size];
        }
    };

    /**
     * Instance fields.
     */
    @Expose
    private String body;

    /**
     * Constructor.
     */
    public AnnotationAsset() {
        super();
    }

    /**
     * Constructor.
     *
     * @param cursor the cursor to unpersist from
     */
    public AnnotationAsset(Cursor cursor) {
        super(cursor);
        // getColumnIndex gives -1 when the cursor has no body column, as with a projection that
        // leaves it out; body then stays null instead of the read failing.
        int index = cursor.getColumnIndex("body");
        if (index != -1) {
            body = cursor.getString(index);
        }
    }

    /**
     * Constructor.
     *
     * @param parcel to unpersist from
     */
    public AnnotationAsset(Parcel parcel) {
        super(parcel);
        // Must stay in step with writeToParcel: the superclass data is read first, then body as
        // the next string, which may be null.
        body = parcel.readString();
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        // delete the existing entry based on the "id" field
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(1);
        // One delete keyed only on the inherited id, sent to the annotations URI after
        // DatabaseContractHelper.setUriAsCalledFromSyncAdapter; nothing runs until the caller
        // applies the returned list.
        operations.add(
                ContentProviderOperation
                        .newDelete(
                                DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                        .withSelection("id=?", new String[]{String.valueOf(id)})
                        .build());
        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        // insert the new entry
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(1);
        // The inserted row carries every column from getContentValues, which is the superclass
        // columns plus body.
        operations.add(
                ContentProviderOperation
                        .newInsert(
                                DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                        .withValues(getContentValues())
                        .build());
        return operations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        AnnotationAsset that = (AnnotationAsset) obj;
        // Only body is compared here because the class check and super.equals cover the rest;
        // hashCode mixes in the same fields, so equal annotations hash alike.
        return Objects.equals(body, that.body);
    }

    /**
     * Get: "body"
     *
     * @return current body value
     */
    public String getBody() {
        return body;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("body", body);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Annotations.CONTENT_URI;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), body);
    }

    /**
     * Set: "body"
     *
     * @param body to set
     */
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(body);
    }
}
