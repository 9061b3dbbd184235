package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

/**
 * AssetAssociationState - state of an asset association.
 */
@Api(path = "asset_association_states")
public class AssetAssociationState extends BaseState {

    /**
     * The annotation is kept only in source, so these constants are plain strings at run time and
     * nothing checks them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface States {

        String VIEWED = "viewed"; // -- the asset has been viewed
        String UNVIEWED = "unviewed"; // -- the asset has not been viewed
    }

    @Expose
    private int asset_association_id;
    @Expose
    private String state;
    /**
     * The adapter changes how an empty or zero timestamp is sent in JSON, so a timestamp of 0 does
     * not go out as a literal 0.
     */
    @Expose
    @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer.class)
    private long timestamp;

    /**
     * Ctor.
     */
    public AssetAssociationState() {
        super();
    }

    /**
     * Ctor.
     *
     * @param cursor    Cursor for a single asset association state entity; any of these columns that are present are read:
     *                  asset_association_id,
     *                  state,
     *                  timestamp
     * @see BaseState#BaseState(Cursor)
     */
    public AssetAssociationState(Cursor cursor) {
        super(cursor);

        int columnIndex;

        // Columns absent from the cursor are skipped, so the fields keep their defaults of 0 or
        // null.
        if ((columnIndex = cursor.getColumnIndex("asset_association_id")) != -1) {
            asset_association_id = cursor.getInt(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("state")) != -1) {
            state = cursor.getString(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("timestamp")) != -1) {
            timestamp = cursor.getLong(columnIndex);
        }
    }

    /**
     * Describe the kinds of special objects contained in this
     * Parcelable's marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by
     * this Parcelable object instance.
     * @see Parcelable
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so the content bitmask is empty.
        return 0;
    }

    /**
     * Getter.
     *
     * @return the asset association id
     */
    public int getAssetAssociationId() {
        return asset_association_id;
    }

    /**
     * Get content values.
     *
     * @return object
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();

        // The keys here match the column names read by the Cursor constructor, so a row written
        // and read again keeps these fields.
        values.put("asset_association_id", asset_association_id);
        values.put("state", state);
        values.put("timestamp", timestamp);

        return values;
    }

    /**
     * Getter.
     *
     * @return the database uri
     */
    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.AssetAssociationStates.CONTENT_URI;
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
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                super.hashCode(),
                asset_association_id,
                state,
                timestamp
        );
    }

    /**
     * Setter.
     *
     * @param asset_association_id the asset association id to set
     */
    public void setAssetAssociationId(final int asset_association_id) {
        this.asset_association_id = asset_association_id;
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
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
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
        // The superclass data goes first, and the Parcel constructor must read the fields in this
        // same order.
        super.writeToParcel(dest, flags);

        dest.writeInt(asset_association_id);
        dest.writeString(state);
        dest.writeLong(timestamp);
    }

    /**
     * Ctor used by Parcelable.
     *
     * @param in Parcel that this object is rebuilt from
     */
    public AssetAssociationState(Parcel in) {
        super(in);

        // These reads mirror the order and types in writeToParcel.
        asset_association_id = in.readInt();
        state = in.readString();
        timestamp = in.readLong();
    }

    /**
     * Used by Parcelable to create new instances of this Parcelable.
     *
     * @see Parcelable
     */
    public static final Parcelable.Creator<AssetAssociationState> CREATOR = new Parcelable.Creator<AssetAssociationState>() {
        public AssetAssociationState createFromParcel(Parcel in) {
            return new AssetAssociationState(in);
        }

        public AssetAssociationState[] newArray(int size) {
            return new AssetAssociationState[size];
        }
    };
}
