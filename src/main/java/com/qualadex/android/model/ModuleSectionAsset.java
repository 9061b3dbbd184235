/*
 * Maps one module section between API JSON, a ModuleSections row and a Parcel, and carries the
 * section's ordered asset associations alongside. Those associations are not a column: the Cursor
 * constructor and getContentValues ignore them, so a section read from the database has an empty
 * list until setSectionAssets is called. The Parcel form does include them, written last after the
 * scalar fields, and equals and hashCode compare them too.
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
 * {@link ModuleSectionAsset} class represents a row of data in the {@link
 * DatabaseContract.ModuleSections} table and JSON object received from the API: one section of a
 * learning module. The section's assets are its asset associations in order, loaded with it; a
 * grouping among them comes as a GroupingAssetAssociation carrying the grouping's own cards.
 */
@Api(path = "module_sections")
@AssetType(type = "ModuleSection")
public class ModuleSectionAsset extends BaseAsset {

    // Fields.
    @Expose
    private String title;
    @Expose
    private String description;
    /**
     * Page content as an HTML string, stored and returned unchanged by getCompletionPageHtml.
     */
    @Expose
    private String completion_page_html;
    @Expose
    private int learning_module_id;
    /**
     * Position within its learning module. It is sent as the JSON key order but kept in the
     * sort_order column.
     */
    @Expose
    private int order;
    /**
     * Stored as received; the class does no arithmetic on either timestamp.
     */
    @Expose
    private long created_at;
    @Expose
    private long updated_at;
    private ArrayList<AssetAssociation> sectionAssets = new ArrayList<>();

    // Constructor.
    public ModuleSectionAsset() {
        super();
    }

    /**
     * Reads a row using the column names written by getContentValues; a missing column leaves the
     * field at its default.
     */
    public ModuleSectionAsset(Cursor cursor) {
        // Reads only the scalar columns; sectionAssets stays the empty list from the field
        // initializer.
        super(cursor);
        int index;
        index = cursor.getColumnIndex("title");
        if (index != -1) {
            title = cursor.getString(index);
        }
        index = cursor.getColumnIndex("description");
        if (index != -1) {
            description = cursor.getString(index);
        }
        index = cursor.getColumnIndex("completion_page_html");
        if (index != -1) {
            completion_page_html = cursor.getString(index);
        }
        index = cursor.getColumnIndex("learning_module_id");
        if (index != -1) {
            learning_module_id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("sort_order");
        if (index != -1) {
            order = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("created_at");
        if (index != -1) {
            created_at = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("updated_at");
        if (index != -1) {
            updated_at = cursor.getLong(index);
        }
    }

    // Parcelable Methods.
    public ModuleSectionAsset(@NonNull Parcel in) {
        super(in);
        // readString accepts null, so a section without a title or description comes back from the
        // round trip as null.
        title = in.readString();
        description = in.readString();
        completion_page_html = in.readString();
        learning_module_id = in.readInt();
        order = in.readInt();
        created_at = in.readLong();
        updated_at = in.readLong();
        // Appends to the initializer's list and comes last because writeToParcel writes it last.
        // Nested grouping associations come back as their own class, with their cards.
        in.readList(sectionAssets, AssetAssociation.class.getClassLoader());
    }

    public static final Parcelable.Creator<ModuleSectionAsset> CREATOR = new Parcelable.Creator<ModuleSectionAsset>() {
        @Override
        public ModuleSectionAsset createFromParcel(Parcel in) {
            return new ModuleSectionAsset(in);
        }

        @Override
        public ModuleSectionAsset[] newArray(int size) {
            return new ModuleSectionAsset[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with ModuleSectionAsset(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(completion_page_html);
        dest.writeInt(learning_module_id);
        dest.writeInt(order);
        dest.writeLong(created_at);
        dest.writeLong(updated_at);
        dest.writeList(sectionAssets);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Database Methods.
    @Override
    public ContentValues getContentValues() {
        // Null strings are put as null, so a missing title becomes SQL NULL rather than an empty
        // text.
        ContentValues values = super.getContentValues();
        values.put("title", title);
        values.put("description", description);
        values.put("completion_page_html", completion_page_html);
        values.put("learning_module_id", learning_module_id);
        values.put("sort_order", order);
        values.put("created_at", created_at);
        values.put("updated_at", updated_at);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.ModuleSections.CONTENT_URI;
    }

    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Removes only this ModuleSections row, found by id; nothing in sectionAssets produces an
        // operation.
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

    // Accessors.
    public ArrayList<AssetAssociation> getSectionAssets() {
        // Returns the live list, so adding to it changes this section and the result of equals.
        return sectionAssets;
    }

    /**
     * Stores the caller's list itself rather than a copy; equals and hashCode tolerate a null list
     * through Objects.
     */
    public void setSectionAssets(ArrayList<AssetAssociation> sectionAssets) {
        this.sectionAssets = sectionAssets;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCompletionPageHtml() {
        return completion_page_html;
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
        ModuleSectionAsset that = (ModuleSectionAsset) o;
        // Includes sectionAssets, so a section read from a Cursor, with its empty list, is not
        // equal to the same section after its assets have been set.
        return Objects.equals(title, that.title)
                && Objects.equals(description, that.description)
                && Objects.equals(completion_page_html, that.completion_page_html)
                && learning_module_id == that.learning_module_id
                && order == that.order
                && created_at == that.created_at
                && updated_at == that.updated_at
                && Objects.equals(sectionAssets, that.sectionAssets);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), title, description, completion_page_html, learning_module_id, order, created_at, updated_at, sectionAssets);
    }
}
