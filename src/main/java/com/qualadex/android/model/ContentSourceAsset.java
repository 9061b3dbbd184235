/*
 * Moves a content source between the API's JSON, a content-provider row and a Parcel. The name,
 * HTML description, two attachment ids and visibility go everywhere. The two URL fields are filled
 * only from a Cursor, then parcelled and compared, but getContentValues never writes them. Delete
 * and insert operations on the content source URI are built from the inherited id and from
 * getContentValues.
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
 * {@link ContentSourceAsset} class represents a row of data in the {@link
 * DatabaseContract.ContentSource} table and JSON object received from the API: the publisher or
 * book an asset's content comes from. The two attachment URLs are not stored; they are read from
 * the attachments joined in by the loading query under the featured_attachment_url and
 * preview_attachment_url aliases.
 */
@Api(path = "content_sources")
public class ContentSourceAsset extends BaseAsset {

    // Fields.
    @Expose
    private String name;
    @Expose
    private String description_html;
    @Expose
    private int featured_attachment_id;
    @Expose
    private int preview_attachment_id;
    @Expose
    private int visibility;
    private String featuredAttachmentUrl;
    private String previewAttachmentUrl;

    // Constructor.
    public ContentSourceAsset() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public ContentSourceAsset(Cursor cursor) {
        // Only the last two lookups read columns that getContentValues never writes, so a plain
        // query on the table leaves both URLs null.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("name");
        if (index != -1) {
            name = cursor.getString(index);
        }
        index = cursor.getColumnIndex("description_html");
        if (index != -1) {
            description_html = cursor.getString(index);
        }
        index = cursor.getColumnIndex("featured_attachment_id");
        if (index != -1) {
            featured_attachment_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("preview_attachment_id");
        if (index != -1) {
            preview_attachment_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("visibility");
        if (index != -1) {
            visibility = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("featured_attachment_url");
        if (index != -1) {
            featuredAttachmentUrl = cursor.getString(index);
        }
        index = cursor.getColumnIndex("preview_attachment_url");
        if (index != -1) {
            previewAttachmentUrl = cursor.getString(index);
        }
    }

    // Parcelable Methods.
    public ContentSourceAsset(@NonNull Parcel in) {
        // Reads in exactly the order writeToParcel writes, base fields first. The URLs travel in
        // the parcel, so a parcelled copy keeps them even though the table does not.
        super(in);
        name = in.readString();
        description_html = in.readString();
        featured_attachment_id = in.readInt();
        preview_attachment_id = in.readInt();
        visibility = in.readInt();
        featuredAttachmentUrl = in.readString();
        previewAttachmentUrl = in.readString();
    }

    public static final Parcelable.Creator<ContentSourceAsset> CREATOR = new Parcelable.Creator<ContentSourceAsset>() {
        @Override
        public ContentSourceAsset createFromParcel(Parcel in) {
            return new ContentSourceAsset(in);
        }

        @Override
        public ContentSourceAsset[] newArray(int size) {
            return new ContentSourceAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with ContentSourceAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(description_html);
        dest.writeInt(featured_attachment_id);
        dest.writeInt(preview_attachment_id);
        dest.writeInt(visibility);
        dest.writeString(featuredAttachmentUrl);
        dest.writeString(previewAttachmentUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // Writes the two attachment ids, not the URLs, which come back only through a query that
        // joins the attachments again.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("description_html", description_html);
        values.put("featured_attachment_id", featured_attachment_id);
        values.put("preview_attachment_id", preview_attachment_id);
        values.put("visibility", visibility);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.ContentSource.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Deletes the row whose id matches the inherited id, so id 9 gives the selection id=? with
        // the argument "9".
        ops.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());
        return ops;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Inserts only what getContentValues holds, so URLs set on this object are not saved.
        ops.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());
        return ops;
    }

    // Accessors.
    public String getDescriptionHtml() {
        return description_html;
    }

    /**
     * Null when the loading query did not provide the URL.
     */
    public String getFeaturedAttachmentUrl() {
        return featuredAttachmentUrl;
    }

    public String getName() {
        return name;
    }

    public String getPreviewAttachmentUrl() {
        return previewAttachmentUrl;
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
        ContentSourceAsset that = (ContentSourceAsset) o;
        // Unlike the stored row, equality also covers both URLs, so the same row loaded with and
        // without the attachment join compares unequal.
        return Objects.equals(name, that.name)
                && Objects.equals(description_html, that.description_html)
                && featured_attachment_id == that.featured_attachment_id
                && preview_attachment_id == that.preview_attachment_id
                && visibility == that.visibility
                && Objects.equals(featuredAttachmentUrl, that.featuredAttachmentUrl)
                && Objects.equals(previewAttachmentUrl, that.previewAttachmentUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, URLs included.
        return Objects.hash(super.hashCode(), name, description_html, featured_attachment_id, preview_attachment_id, visibility, featuredAttachmentUrl, previewAttachmentUrl);
    }
}
