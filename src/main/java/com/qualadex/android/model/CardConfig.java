/*
 * Holds the parsed config JSON of a card, whose navigation_destination CardAsset.getDescription
 * switches on to choose which count to show. It travels through a Parcel as that single string,
 * and equality needs the exact same class and an equal destination string.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.Objects;

@SuppressWarnings("unused")
public class CardConfig extends Asset {

    public static final Parcelable.Creator<CardConfig> CREATOR = new Parcelable.Creator<CardConfig>() {
        @Override
        public CardConfig createFromParcel(Parcel in) {
            return new CardConfig(in);
        }

        @Override
        public CardConfig[] newArray(int size) {
            return new CardConfig[size];
        }
    };

    /**
     * Public and marked Expose so Gson can fill it; it stays null when not set.
     */
    @Expose
    public String navigation_destination;

    public CardConfig() {
        // No code necessary.
    }

    /**
     * Reads the single string that writeToParcel writes.
     */
    public CardConfig(Parcel in) {
        navigation_destination = in.readString();
    }

    @Override
    public int describeContents() {
        // Carries no file descriptors, so no contents flags are set.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CardConfig that = (CardConfig) o;

        return Objects.equals(navigation_destination, that.navigation_destination);
    }

    @Override
    public int hashCode() {
        return Objects.hash(navigation_destination);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(navigation_destination);
    }

}
