/*
 * Maps a tag between a database cursor, ContentValues for provider writes, and a Parcel. Rows come
 * in through the Cursor constructor, which fills only the columns the cursor holds. Writes go out
 * as ContentProviderOperation lists built from getContentValues and getDatabaseUri, all aimed at
 * sync-adapter URIs. Only name and visibility go into the row; the tagging link, total asset count
 * and taggables live on the object alone, and of those only the tagging link survives a Parcel
 * round trip.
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
import java.util.Objects;

@Api(path = "tags", deltas = false)
public class TagAsset extends BaseAsset {

    /**
     * Columns for a tag query joined with library_taggings. The tagging id is aliased so the
     * Cursor constructor can find it under LIBRARY_TAGGINGS_ID. No visibility column is listed, so
     * a cursor holding only these columns leaves visibility false.
     */
    public static final String[] PROJECTION = new String[]{
        "tags.id",
        "tags.name",
        "library_taggings.id AS library_taggings_id",
    };

    @Expose private String name;
    @Expose private boolean visibility;

    private static final String LIBRARY_TAGGINGS_ID = "library_taggings_id";
    private LibraryTaggingAsset libraryTaggingAsset;

    private int totalAssetCount;

    private ArrayList<Taggable> taggables;

    public TagAsset() {
        super();
    }

    /**
     * Each column is optional: a lookup that returns -1 leaves the field at its default (null
     * name, false visibility, null tagging), so partial projections are accepted.
     */
    public TagAsset(Cursor cursor) {
        super(cursor);


        int nameColumn = cursor.getColumnIndex("tags.name");
        if (nameColumn != -1) {
            this.name = cursor.getString(nameColumn);
        }

        int visibilityColumn = cursor.getColumnIndex("tags.visibility");
        if (visibilityColumn != -1) {
            // Only a stored 1 counts as visible; 0 or any other integer gives false.
            this.visibility = cursor.getInt(visibilityColumn) == 1;
        }

        int libraryTaggingsIdColumn = cursor.getColumnIndex(LIBRARY_TAGGINGS_ID);
        if (libraryTaggingsIdColumn != -1) {
            // A tagging object is made only when the aliased column is present, and only its id is
            // filled in.
            this.libraryTaggingAsset = new LibraryTaggingAsset();
            this.libraryTaggingAsset.setId(cursor.getInt(libraryTaggingsIdColumn));
        }
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // The tag row is deleted first, then every tags-assets row whose tag_id matches this id,
        // so the link rows for the tag are removed along with it.
        operations.add(ContentProviderOperation
            .newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
            .withSelection("id=?", new String[]{String.valueOf(id)})
            .build());

        operations.add(ContentProviderOperation
            .newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.TagsAssets.CONTENT_URI))
            .withSelection("tag_id=?", new String[]{String.valueOf
                (id)})
            .build());

        return operations;
    }

    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // A single insert of the row values; the tagging, count and taggables are not part of it.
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        TagAsset tagAsset = (TagAsset) o;
        // Also compares the object-only fields, so two tags with the same stored row but different
        // counts or taggables are unequal; hashCode uses the same set of fields.
        return visibility == tagAsset.visibility &&
                totalAssetCount == tagAsset.totalAssetCount &&
                Objects.equals(libraryTaggingAsset, tagAsset.libraryTaggingAsset) &&
                Objects.equals(name, tagAsset.name) &&
                Objects.equals(taggables, tagAsset.taggables);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("visibility", visibility);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Tags.CONTENT_URI;
    }

    public LibraryTaggingAsset getLibraryTaggingAsset() {
        return libraryTaggingAsset;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Taggable> getTaggables() {
        return taggables;
    }

    public int getTotalAssetCount() {
        return totalAssetCount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), name, visibility, libraryTaggingAsset, taggables, totalAssetCount);
    }

    public boolean isVisible() {
        return visibility;
    }

    public void setLibraryTaggingAsset(LibraryTaggingAsset libraryTaggingAsset) {
        this.libraryTaggingAsset = libraryTaggingAsset;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTaggables(ArrayList<Taggable> taggables) {
        this.taggables = taggables;
    }

    public void setTotalAssetCount(int totalAssetCount) {
        this.totalAssetCount = totalAssetCount;
    }

    public void setVisibility(boolean visible) {
        this.visibility = visible;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: base fields, name, visibility as 1 or 0, then
        // the tagging, which writeTypedObject may write as null. totalAssetCount and taggables are
        // not written, so a copy read back has 0 and null for them and may not equal the source.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeInt(this.visibility ? 1 : 0);
        dest.writeTypedObject(this.libraryTaggingAsset, flags);
    }

    public TagAsset(Parcel in) {
        super(in);
        this.name = in.readString();
        this.visibility = in.readInt() == 1;
        this.libraryTaggingAsset = in.readTypedObject(LibraryTaggingAsset.CREATOR);
    }

    public static final Parcelable.Creator<TagAsset> CREATOR = new Parcelable.Creator<TagAsset>() {
        @Override
        public TagAsset createFromParcel(Parcel source) {
            return new TagAsset(source);
        }

        @Override
        public TagAsset[] newArray(int size) {
            return new TagAsset[size];
        }
    };
}
