/*
 * Holds one numeric setting, a day count, as a Gson-exposed field and carries it across Android
 * parcels through the CREATOR, the private parcel constructor and writeToParcel. Those two must
 * read and write that single long in the same order.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.Objects;

public class WidgetMessagesMarqueeConfig extends Asset {
    public static final Parcelable.Creator<WidgetMessagesMarqueeConfig> CREATOR = new Parcelable.Creator<WidgetMessagesMarqueeConfig>() {
        @Override
        public WidgetMessagesMarqueeConfig createFromParcel(Parcel in) {
            return new WidgetMessagesMarqueeConfig(in);
        }

        @Override
        public WidgetMessagesMarqueeConfig[] newArray(int size) {
            return new WidgetMessagesMarqueeConfig[size];
        }
    };

    /**
     * The number of days until the message disappears.
     */
    @Expose
    public long days_until_disappear;

    /**
     * Only the CREATOR calls this; it reads back the one long that writeToParcel writes.
     */
    private WidgetMessagesMarqueeConfig(Parcel in) {
        days_until_disappear = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(days_until_disappear);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(days_until_disappear);
    }
}
