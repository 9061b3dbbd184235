/*
 * Models one user-profile configuration row made of a classification id, a profile column name, a
 * display name, a sort position and a data type. The same five fields move through the Cursor
 * constructor, the Parcel pair, getContentValues and equals/hashCode, so a new field has to be
 * added to each of those paths. getDatabaseUri supplies the table URI that both operation builders
 * use, and both builders pass that URI through setUriAsCalledFromSyncAdapter before building their
 * single operation.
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Objects;

@Api(deltas = false, path = "user_profile_configurations")
public class UserProfileConfigurationAsset extends BaseAsset {

    /**
     * Column names are table-qualified here, but the Cursor constructor looks columns up by bare
     * name, and the Java field order is stored in the sort_order column.
     */
    public static final String[] PROJECTION = {
            "user_profile_configuration.id",
            "user_profile_configuration.classification_id",
            "user_profile_configuration.user_profile_column_name",
            "user_profile_configuration.display_name",
            "user_profile_configuration.sort_order",
            "user_profile_configuration.data_type"
    };

    /**
     * Source-retention constants for data_type values; UserProfileStateEntry compares against them
     * with equalsIgnoreCase, so a stored "Date" still counts as DATE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataType {
        String STATUS = "status";
        String DATE = "date";
        String NUMBER = "number";
    }

    @Expose
    private int classification_id;

    @Expose
    private String user_profile_column_name;

    @Expose
    private String display_name;

    /**
     * Sort position, named order in Java but read from and written to the sort_order column.
     */
    @Expose
    private int order;

    @Expose
    private String data_type;

    //**********************************************************************************************
    // Overridden Methods
    //**********************************************************************************************

    public UserProfileConfigurationAsset() {

    }

    /**
     * The cursor goes to the base constructor first. Each field here is read only if its column
     * exists, so a narrower projection leaves the missing fields at 0 or null instead of throwing.
     */
    @SuppressWarnings("unused")
    public UserProfileConfigurationAsset(Cursor cursor) {
        super(cursor);

        int columnIndex = 0;
        if ((columnIndex = cursor.getColumnIndex("classification_id")) != -1) {
            classification_id = cursor.getInt(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("user_profile_column_name")) != -1) {
            user_profile_column_name = cursor.getString(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("display_name")) != -1) {
            display_name = cursor.getString(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("sort_order")) != -1) {
            order = cursor.getInt(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("data_type")) != -1) {
            data_type = cursor.getString(columnIndex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Base fields are written first and the subclass fields follow in a fixed order; the
        // Parcel constructor reads in exactly this order, so reordering one side alone shifts
        // every later value.
        super.writeToParcel(parcel, flags);

        parcel.writeInt(classification_id);
        parcel.writeString(user_profile_column_name);
        parcel.writeString(display_name);
        parcel.writeInt(order);
        parcel.writeString(data_type);
    }

    /**
     * Mirror of writeToParcel: super(parcel) consumes the base fields before these five reads.
     */
    public UserProfileConfigurationAsset(Parcel parcel) {
        super(parcel);

        classification_id = parcel.readInt();
        user_profile_column_name = parcel.readString();
        display_name = parcel.readString();
        order = parcel.readInt();
        data_type = parcel.readString();
    }

    public static final Parcelable.Creator<UserProfileConfigurationAsset> CREATOR = new Parcelable.Creator<UserProfileConfigurationAsset>() {

        @Override
        public UserProfileConfigurationAsset createFromParcel(Parcel parcel) {
            return new UserProfileConfigurationAsset(parcel);
        }

        @Override
        public UserProfileConfigurationAsset[] newArray(int size) {
            return new UserProfileConfigurationAsset[size];
        }
    };

    /**
     * Hashes the same five fields that equals compares, plus the base hash, so objects that are
     * equal also hash equally.
     */
    @Override
    public int hashCode() {

        return Objects.hash(
                super.hashCode(),
                classification_id,
                user_profile_column_name,
                display_name,
                order,
                data_type
        );
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals an instance of this type.
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        UserProfileConfigurationAsset that = (UserProfileConfigurationAsset) object;
        return classification_id == that.classification_id
                && order == that.order
                && Objects.equals(user_profile_column_name, that.user_profile_column_name)
                && Objects.equals(display_name, that.display_name)
                && Objects.equals(data_type, that.data_type);
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.UserProfileConfigurations.CONTENT_URI;
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the base values and adds the five columns; order goes under sort_order to
        // match PROJECTION and the Cursor constructor.
        ContentValues contentValues = super.getContentValues();

        contentValues.put("classification_id", classification_id);
        contentValues.put("user_profile_column_name", user_profile_column_name);
        contentValues.put("display_name", display_name);
        contentValues.put("sort_order", order);
        contentValues.put("data_type", data_type);

        return contentValues;
    }

    /**
     * Returns a one-element list holding a delete on this table, restricted to rows whose id
     * equals this object's id so no other rows are touched. Example: id 7 yields selection id=?
     * with the single argument "7".
     */
    @Override
    public ArrayList<ContentProviderOperation> createDeleteDatabaseOperations() {

        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

        contentProviderOperations.add(ContentProviderOperation.newDelete(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withSelection("id=?", new String[]{String.valueOf(id)})
                .build());

        return contentProviderOperations;
    }

    /**
     * Returns a one-element list holding an insert of getContentValues into the sync-adapter form
     * of the table URI.
     */
    @Override
    public ArrayList<ContentProviderOperation> createInsertDatabaseOperations() {

        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

        contentProviderOperations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(getDatabaseUri()))
                .withValues(getContentValues())
                .build());

        return contentProviderOperations;
    }

    public int getClassificationId() {
        return classification_id;
    }

    public void setClassificationId(int classificationId) {
        this.classification_id = classificationId;
    }

    public String getUserProfileColumnName() {
        return user_profile_column_name;
    }

    public void setUserProfileColumnName(String userProfileColumnName) {
        this.user_profile_column_name = userProfileColumnName;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String displayName) {
        this.display_name = displayName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getDataType() {
        return data_type;
    }

    public void setDataType(String dataType) {
        this.data_type = dataType;
    }

}
