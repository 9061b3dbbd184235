/*
 * Represents one user-profile value joined with its configuration and classification. Key and
 * value come from user_profile_states, while display name, data type, classification and
 * configuration id come from joined tables through PROJECTION. getContentValues writes back only
 * key and value on top of the base values. The isValue* checks pick how to read the raw string,
 * and the getValueAs* and formatting helpers convert it. All date helpers go through
 * getValueAsDate, which parses with the same yyyy-MM-dd pattern that getFormattedDateForApi
 * writes.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class UserProfileStateEntry extends BaseState {

    /**
     * These names are both the AS aliases in PROJECTION and the lookups in the Cursor constructor;
     * if an alias and its constant differ, that field silently keeps its default.
     */
    public static final String USER_PROFILE_STATE_CONFIGURATION_ID = "user_profile_state_configuration_id";
    public static final String DISPLAY_NAME = "display_name";
    public static final String DATA_TYPE = "data_type";
    public static final String CLASSIFICATION_ID = "classification_id";
    public static final String CLASSIFICATION_NAME = "classification_name";

    /**
     * One pattern is used both to parse stored values and to format outgoing ones, so a value
     * formatted for the API parses back unchanged.
     */
    private static final String DATE_FORMAT_API = "yyyy-MM-dd";
    /**
     * Display pattern; its own text also serves as the fallback result when the value cannot be
     * parsed.
     */
    private static final String DATE_FORMAT_USER_DISPLAY = "MM/dd/yy";

    /**
     * Joins states to configurations and classifications. The AS aliases give the joined columns
     * the names the Cursor constructor expects, and the first column is wrapped by
     * formatQueryDistinctParameter.
     */
    public static final String[] PROJECTION = {
        DatabaseContractHelper.formatQueryDistinctParameter("user_profile_states._id"),
        "user_profile_states.key",
        "user_profile_states.value",
        "user_profile_configuration.id AS user_profile_state_configuration_id",
        "user_profile_configuration.display_name AS display_name",
        "user_profile_configuration.data_type AS data_type",
        "classifications.id AS classification_id",
        "classifications.name AS classification_name",
    };

    private String key;
    private String value;

    private String display_name;
    private String data_type;

    private int classification_id;
    private String classification_name;

    private int user_profile_state_configuration_id;

    /**
     * Formats the calendar's instant with the API pattern as a four-digit year, two-digit month
     * and two-digit day joined by hyphens, which getValueAsDate can parse back.
     */
    public static @NonNull String getFormattedDateForApi(@NonNull Calendar calendar) {

        return DateFormatUtils.format(calendar.getTime(), DATE_FORMAT_API);
    }

    //**********************************************************************************************
    // Overridden Methods
    //**********************************************************************************************

    @SuppressWarnings("unused")
    public UserProfileStateEntry() {

    }

    /**
     * Each field is read only if the cursor has that column, so a projection without the joined
     * aliases leaves the names and data type null and the ids at 0.
     */
    @SuppressWarnings("unused")
    public UserProfileStateEntry(Cursor cursor) {
        super(cursor);

        int columnIndex = 0;
        if ((columnIndex = cursor.getColumnIndex("key")) != -1) {
            key = cursor.getString(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex("value")) != -1) {
            value = cursor.getString(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex(DISPLAY_NAME)) != -1) {
            display_name = cursor.getString(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex(CLASSIFICATION_ID)) != -1) {
            classification_id = cursor.getInt(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex(CLASSIFICATION_NAME)) != -1) {
            classification_name = cursor.getString(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex(DATA_TYPE)) != -1) {
            data_type = cursor.getString(columnIndex);
        }
        if ((columnIndex = cursor.getColumnIndex(USER_PROFILE_STATE_CONFIGURATION_ID)) != -1) {
            user_profile_state_configuration_id = cursor.getInt(columnIndex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the Parcel constructor's read order field for field, with the
        // base fields first.
        super.writeToParcel(parcel, flags);

        parcel.writeString(key);
        parcel.writeString(value);
        parcel.writeString(display_name);
        parcel.writeInt(classification_id);
        parcel.writeString(classification_name);
        parcel.writeString(data_type);
        parcel.writeInt(user_profile_state_configuration_id);
    }

    public UserProfileStateEntry(Parcel parcel) {
        super(parcel);

        key = parcel.readString();
        value = parcel.readString();
        display_name = parcel.readString();
        classification_id = parcel.readInt();
        classification_name = parcel.readString();
        data_type = parcel.readString();
        user_profile_state_configuration_id = parcel.readInt();
    }

    public static final Parcelable.Creator<UserProfileStateEntry> CREATOR = new Parcelable.Creator<UserProfileStateEntry>() {

        @Override
        public UserProfileStateEntry createFromParcel(Parcel parcel) {
            return new UserProfileStateEntry(parcel);
        }

        @Override
        public UserProfileStateEntry[] newArray(int size) {
            return new UserProfileStateEntry[size];
        }
    };

    @Override
    public ContentValues getContentValues() {
        // Only key and value are persisted. The joined display, type, classification and
        // configuration fields come from the query and are never written back through these
        // values.
        ContentValues contentValues = super.getContentValues();

        contentValues.put("key", key);
        contentValues.put("value", value);

        return contentValues;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.UserProfileStateEntries.CONTENT_URI;
    }

    //**********************************************************************************************
    // New Methods
    //**********************************************************************************************

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String displayName) {
        this.display_name = displayName;
    }

    public String getDataType() {
        return data_type;
    }

    public void setDataType(String dataType) {
        this.data_type = dataType;
    }

    /**
     * All three checks compare case-insensitively with the configuration data-type constants; a
     * null data_type makes each of them false.
     */
    public boolean isValueNumber() {
        return UserProfileConfigurationAsset.DataType.NUMBER.equalsIgnoreCase(data_type);
    }

    public boolean isValueDate() {
        return UserProfileConfigurationAsset.DataType.DATE.equalsIgnoreCase(data_type);
    }

    public boolean isValueStatus() {
        return UserProfileConfigurationAsset.DataType.STATUS.equalsIgnoreCase(data_type);
    }

    /**
     * If this method is called, make sure to check whether the value
     * is a numerical value using {@link #isValueNumber()}.
     *
     * @return value as an integer
     */
    public int getValueAsInt() {

        // Example: "42" returns 42. A null, "", "4.5" or an out-of-range number like "3000000000"
        // makes parseInt throw; the error is logged and 0 is returned, so 0 also stands for an
        // unreadable value.
        int valueAsInt = 0;

        try {

            valueAsInt = Integer.parseInt(value);
        } catch (Exception exception) {

            Debug.e(exception);
        }

        return valueAsInt;
    }

    /**
     * If this method is called, make sure to check whether the value
     * is a date value using {@link #isValueDate()}.
     */
    public @Nullable Date getValueAsDate() {
        Debug.v("value: %s", value);

        try {

            // A new formatter is built on each call. A null value or text that does not fit the
            // pattern throws, is logged, and yields null.
            return new SimpleDateFormat(DATE_FORMAT_API, Locale.getDefault()).parse(value);
        } catch (Exception exception) {

            Debug.e(exception);

            return null;
        }
    }

    /**
     * If this method is called, make sure to check whether the value
     * is a date value using {@link #isValueDate()}.
     *
     * @return value as a time in milliseconds
     */
    public long getValueAsTime() {

        Date date = getValueAsDate();

        // An unparseable value gives 0, the epoch instant, instead of an error.
        return date != null ? date.getTime() : 0;
    }

    /**
     * If this method is called, make sure to check whether the value
     * is a date value using {@link #isValueDate()}.
     */
    public @NonNull Calendar getValueAsCalenderDate() {

        // The calendar starts at the current time and is overwritten only when parsing succeeds,
        // so a bad value yields now rather than null.
        Calendar valueAsCalendar = Calendar.getInstance();
        Date valueAsDate = getValueAsDate();

        if (valueAsDate != null) {

            valueAsCalendar.setTime(valueAsDate);
        }

        return valueAsCalendar;
    }

    public @NonNull String getFormattedDateValueForUserDisplay() {
        Debug.v("value: %s", value);

        // Starts as the pattern text itself; if parsing fails, that text is what gets returned.
        String dateFormat = DATE_FORMAT_USER_DISPLAY;
        Date valueAsDate = getValueAsDate();

        if (valueAsDate != null) {

            // On success the API-form value is re-rendered as two-digit month, day and year
            // separated by slashes.
            dateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(valueAsDate);
        }

        // Lowercasing leaves a digit-only formatted date unchanged but turns the fallback pattern
        // MM/dd/yy into mm/dd/yy.
        dateFormat = dateFormat.toLowerCase();

        Debug.v("formatted: %s", dateFormat);

        return dateFormat;
    }

    public @NonNull String getFormattedStatusValueForUserDisplay(@NonNull Context context, boolean isAddState) {
        Debug.v("value: %s", value);

        // Resolution order: isAddState wins over everything; otherwise an empty or null value
        // keeps the not-applicable string, and any other value lets getStatusIsTrue pick passed or
        // unsuccessful.
        String statusCondition = context.getString(R.string.user_profile_status_na);

        if (isAddState) {

            statusCondition = context.getString(R.string.user_profile_status_add);
        } else {

            if (!TextUtils.isEmpty(value)) {

                statusCondition = context.getString(
                    getStatusIsTrue() ?
                    R.string.user_profile_status_passed :
                    R.string.user_profile_status_unsuccessful
                );
            }
        }

        Debug.v("formatted: %s", statusCondition);

        return statusCondition;
    }

    public boolean getStatusIsTrue() {

        // Boolean.parseBoolean is true only for "true" in any case; null, "1" or "yes" give false,
        // so such values show as unsuccessful in the status text.
        return Boolean.parseBoolean(value);
    }

    public int getClassificationId() {
        return classification_id;
    }

    public void setClassificationId(int classificationId) {
        this.classification_id = classificationId;
    }

    public String getClassificationName() {
        return classification_name;
    }

    public void setClassificationName(String classificationName) {
        this.classification_name = classificationName;
    }

    public int getUserProfileStateConfigurationId() {
        return user_profile_state_configuration_id;
    }

    public void setUserProfileStateConfigurationId(int userProfileStateConfigurationId) {
        this.user_profile_state_configuration_id = userProfileStateConfigurationId;
    }
}
