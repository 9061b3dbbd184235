/*
 * Carries an ordered array of checklist ids for a widget and makes it Parcelable. Only that array
 * is written and read, and because the Parcel constructor is private, CREATOR is the shown way to
 * rebuild one from a Parcel.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.Objects;

public class WidgetChecklistConfig extends Asset {

    @Expose
    public int[] checklist_id_priority;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeIntArray(checklist_id_priority);
    }

    private WidgetChecklistConfig(Parcel parcel) {

        // createIntArray returns a new array, or null when a null array was written.
        checklist_id_priority = parcel.createIntArray();
    }

    @Override
    public int hashCode() {

        return Objects.hash(checklist_id_priority);
    }

    public static final Parcelable.Creator<WidgetChecklistConfig> CREATOR = new Parcelable.Creator<WidgetChecklistConfig>() {

        @Override
        public WidgetChecklistConfig createFromParcel(Parcel parcel) {
            return new WidgetChecklistConfig(parcel);
        }

        @Override
        public WidgetChecklistConfig[] newArray(int size) {
            return new WidgetChecklistConfig[size];
        }
    };
}
