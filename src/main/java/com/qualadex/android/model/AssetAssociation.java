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

/**
 * AssetAssociation - assocation of two assets.
 */
@Api(path = "asset_associations")
public class AssetAssociation extends BaseAsset {

    // Fields
    @Expose
    private int asset_a_id;
    @Expose
    private String asset_a_type;
    @Expose
    private String asset_a_context;
    @Expose
    private int asset_b_id;
    @Expose
    private String asset_b_type;
    @Expose
    private String asset_b_context;
    @Expose
    private String button_text;
    @Expose
    private long created_at;
    @Expose
    private long updated_at;
    @Expose
    private int order;
    @Expose
    private String display_type;

    // State
    private String state;

    /**
     * Ctor.
     */
    public AssetAssociation() {
        super();
    }

    /**
     * Ctor.
     *
     * @param cursor    Cursor for a single asset association entity; any of these columns that are present are read:
     *                  asset_association_states_state,
     *                  asset_a_id,
     *                  asset_a_type,
     *                  asset_a_context,
     *                  asset_b_id,
     *                  asset_b_type,
     *                  asset_b_context,
     *                  button_text,
     *                  created_at,
     *                  updated_at,
     *                  sort_order,
     *                  display_type
     * @see BaseAsset#BaseAsset(Cursor)
     */
    public AssetAssociation(Cursor cursor) {
        super(cursor);

        int columnIndex;

        // Each column is read only when the cursor's projection includes it, so a partial
        // projection leaves the other fields at their defaults (0 or null) instead of failing.
        if ((columnIndex = cursor.getColumnIndex("asset_a_id")) != -1) {
            asset_a_id = cursor.getInt(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("asset_a_type")) != -1) {
            asset_a_type = cursor.getString(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("asset_a_context")) != -1) {
            asset_a_context = cursor.getString(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("asset_b_id")) != -1) {
            asset_b_id = cursor.getInt(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("asset_b_type")) != -1) {
            asset_b_type = cursor.getString(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("asset_b_context")) != -1) {
            asset_b_context = cursor.getString(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("button_text")) != -1) {
            button_text = cursor.getString(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("created_at")) != -1) {
            created_at = cursor.getLong(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("updated_at")) != -1) {
            updated_at = cursor.getLong(columnIndex);
        }
        // The database column is "sort_order" while the field is "order"; getContentValues writes
        // back under the same column name, so both sides must change together.
        if ((columnIndex = cursor.getColumnIndex("sort_order")) != -1) {
            order = cursor.getInt(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("display_type")) != -1) {
            display_type = cursor.getString(columnIndex);
        }
        // This alias comes from PROJECTION_ASSETS_WITH_STATES, which joins the state table; the
        // state field is filled only by queries that use that alias.
        if ((columnIndex = cursor.getColumnIndex("asset_association_states_state")) != -1) {
            state = cursor.getString(columnIndex);
        }
    }

    /**
     * Create the operation(s) to delete this object from the database.
     *
     * @return the resulting database operations.
     */
    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // Rows are matched by the inherited id alone, so an unsaved object with the default id of
        // 0 selects only a row whose id is 0.
        ops.add(ContentProviderOperation
                .newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());

        return ops;
    }

    /**
     * Create the operation(s) to insert this object into the database.
     *
     * @return the resulting database operations.
     */
    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // The URI is marked as coming from the sync adapter, in the same way as for deletes, so
        // both operations reach the provider by the same path.
        ops.add(ContentProviderOperation
                .newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());

        return ops;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Matching the exact class keeps a subclass from ever equalling this type, which keeps
        // equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AssetAssociation that = (AssetAssociation) o;
        // state is left out of equality and hashing, so two associations that differ only in
        // viewed state compare equal.
        return asset_a_id == that.asset_a_id &&
                asset_b_id == that.asset_b_id &&
                created_at == that.created_at &&
                updated_at == that.updated_at &&
                order == that.order &&
                Objects.equals(asset_a_type, that.asset_a_type) &&
                Objects.equals(asset_a_context, that.asset_a_context) &&
                Objects.equals(asset_b_type, that.asset_b_type) &&
                Objects.equals(asset_b_context, that.asset_b_context) &&
                Objects.equals(button_text, that.button_text) &&
                Objects.equals(display_type, that.display_type);
    }

    /**
     * Getter.
     *
     * @return the asset_a_context
     */
    public String getAssetAContext() {
        return asset_a_context;
    }

    /**
     * Getter.
     *
     * @return the asset_a_id
     */
    public int getAssetAId() {
        return asset_a_id;
    }

    /**
     * Getter.
     *
     * @return the asset_a_type
     */
    public String getAssetAType() {
        return asset_a_type;
    }

    /**
     * Getter.
     *
     * @return the asset_b_context
     */
    public String getAssetBContext() {
        return asset_b_context;
    }

    /**
     * Getter.
     *
     * @return the asset_b_id
     */
    public int getAssetBId() {
        return asset_b_id;
    }

    /**
     * Getter.
     *
     * @return the asset_b_type
     */
    public String getAssetBType() {
        return asset_b_type;
    }

    /**
     * Getter.
     *
     * @return the button_text
     */
    public String getButtonText() {
        return button_text;
    }

    /**
     * Get content values.
     *
     * @return object
     */
    @Override
    public ContentValues getContentValues() {
        // The base class values come first; the keys added here must match the column names read
        // by the Cursor constructor.
        ContentValues values = super.getContentValues();

        values.put("asset_a_id", asset_a_id);
        values.put("asset_a_type", asset_a_type);
        values.put("asset_a_context", asset_a_context);
        values.put("asset_b_id", asset_b_id);
        values.put("asset_b_type", asset_b_type);
        values.put("asset_b_context", asset_b_context);
        values.put("button_text", button_text);
        values.put("created_at", created_at);
        values.put("updated_at", updated_at);
        values.put("sort_order", order);
        values.put("display_type", display_type);

        return values;
    }

    /**
     * Getter.
     *
     * @return the created_at
     */
    public long getCreatedAt() {
        return created_at;
    }

    /**
     * Getter.
     *
     * @return the database uri
     */
    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.AssetAssociations.CONTENT_URI;
    }

    /**
     * Getter.
     *
     * @return the display type
     */
    public String getDisplayType() {
        return display_type;
    }

    /**
     * Getter.
     *
     * @return the order
     */
    public int getOrder() {
        return order;
    }

    /**
     * Getter.
     *
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * Getter.
     *
     * @return the updated_at
     */
    public long getUpdatedAt() {
        return updated_at;
    }

    @Override
    public int hashCode() {
        // This hashes the same fields that equals compares, plus the superclass hash, so equal
        // objects get equal hashes.
        return Objects.hash(
                super.hashCode(),
                asset_a_id,
                asset_a_type,
                asset_a_context,
                asset_b_id,
                asset_b_type,
                asset_b_context,
                button_text,
                created_at,
                updated_at,
                order,
                display_type
        );
    }

    /**
     * Setter.
     *
     * @param asset_a_context the asset_a_context to set
     */
    public void setAssetAContext(
            final String asset_a_context
    ) {
        this.asset_a_context = asset_a_context;
    }

    /**
     * Setter.
     *
     * @param asset_a_id the asset_a_id to set
     */
    public void setAssetAId(
            final int asset_a_id
    ) {
        this.asset_a_id = asset_a_id;
    }

    /**
     * Setter.
     *
     * @param asset_a_type the asset_a_type to set
     */
    public void setAssetAType(
            final String asset_a_type
    ) {
        this.asset_a_type = asset_a_type;
    }

    /**
     * Setter.
     *
     * @param asset_b_context the asset_b_context to set
     */
    public void setAssetBContext(
            final String asset_b_context
    ) {
        this.asset_b_context = asset_b_context;
    }

    /**
     * Setter.
     *
     * @param asset_b_id the asset_b_id to set
     */
    public void setAssetBId(
            final int asset_b_id
    ) {
        this.asset_b_id = asset_b_id;
    }

    /**
     * Setter.
     *
     * @param asset_b_type the asset_b_type to set
     */
    public void setAssetBType(
            final String asset_b_type
    ) {
        this.asset_b_type = asset_b_type;
    }

    /**
     * Setter.
     *
     * @param button_text the button_text to set
     */
    public void setButtonText(
            final String button_text
    ) {
        this.button_text = button_text;
    }

    /**
     * Setter.
     *
     * @param created_at the created_at to set
     */
    public void setCreatedAt(
            final long created_at
    ) {
        this.created_at = created_at;
    }

    /**
     * Setter.
     *
     * @param display_type the display type to set
     */
    public void setDisplayType(
            final String display_type
    ) {
        this.display_type = display_type;
    }

    /**
     * Setter.
     *
     * @param order the order to set
     */
    public void setOrder(
            final int order
    ) {
        this.order = order;
    }

    /**
     * Setter.
     *
     * @param state the state to set
     */
    public void setState(final String state) {
        this.state = state;
    }

    /**
     * Setter.
     *
     * @param updated_at the updated_at to set
     */
    public void setUpdatedAt(
            final long updated_at
    ) {
        this.updated_at = updated_at;
    }

    /**
     * Flatten this object in to a {@link Parcel}.
     *
     * @param dest  Parcel that receives object
     * @param flags data about what kinds of objects are being returned
     * @see Parcelable
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, and the Parcel constructor reads them first; the
        // field writes below must stay in this exact order.
        super.writeToParcel(dest, flags);

        dest.writeInt(asset_a_id);
        dest.writeString(asset_a_type);
        dest.writeString(asset_a_context);
        dest.writeInt(asset_b_id);
        dest.writeString(asset_b_type);
        dest.writeString(asset_b_context);
        dest.writeString(button_text);
        dest.writeLong(created_at);
        dest.writeLong(updated_at);
        dest.writeInt(order);
        // state is not parcelled, so a copy rebuilt from a Parcel has a null state.
        dest.writeString(display_type);
    }

    /**
     * Ctor used by Parcelable.
     *
     * @param in Parcel that this object is rebuilt from
     */
    public AssetAssociation(Parcel in) {
        super(in);

        // These reads must mirror writeToParcel one for one; any change in order or type shifts
        // every later field.
        asset_a_id = in.readInt();
        asset_a_type = in.readString();
        asset_a_context = in.readString();
        asset_b_id = in.readInt();
        asset_b_type = in.readString();
        asset_b_context = in.readString();
        button_text = in.readString();
        created_at = in.readLong();
        updated_at = in.readLong();
        order = in.readInt();
        display_type = in.readString();
    }

    /**
     * Used by Parcelable to create new instances of this Parcelable.
     *
     * @see Parcelable
     */
    public static final Parcelable.Creator<AssetAssociation> CREATOR = new Parcelable.Creator<AssetAssociation>() {
        public AssetAssociation createFromParcel(Parcel in) {
            return new AssetAssociation(in);
        }

        public AssetAssociation[] newArray(int size) {
            return new AssetAssociation[size];
        }
    };

    /**
     * Fields from an {@link AssetAssociation} and associated entities.
     */
    public static final String[] PROJECTION_SORT_GROUPINGS = {
            "asset_associations.id",
            "asset_associations.asset_a_id",
            "asset_associations.asset_b_id",
            "asset_associations.sort_order",
    };

    /**
     * Asset & state fields from a {@link AssetAssociation} and associated entities.
     */
    public static final String[] PROJECTION_ASSETS_WITH_STATES = {
            "asset_associations.id",
            "asset_associations.asset_b_id",
            "asset_associations.asset_b_type",
            "asset_associations.button_text",
            "asset_association_states.state AS asset_association_states_state"
    };
}
