/*
 * Holds the text for a rate-limit dialog: a title, a subtitle and two button labels. Gson fills
 * the fields marked @Expose, and the object travels through a Parcel. Neither the Parcel
 * constructor nor writeToParcel calls into Asset, so only these four strings make the round trip,
 * and each side must keep the same order.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;

public class RateLimitModalConfig extends Asset {

    public RateLimitModalConfig() {
    }

    @Expose
    public String title;

    @Expose
    public String subtitle;

    @Expose
    public String button_positive;

    @Expose
    public String button_negative;

    /**
     * Reads the four strings in the order writeToParcel writes them. A null string written by
     * writeString comes back as null.
     */
    public RateLimitModalConfig(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        button_positive = in.readString();
        button_negative = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists all four fields, with each string value in single quotes.
        return "RateLimitModalConfig{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", button_positive='" + button_positive + '\'' +
                ", button_negative='" + button_negative + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(button_positive);
        dest.writeString(button_negative);
    }

    public static final Parcelable.Creator<RateLimitModalConfig> CREATOR = new Parcelable.Creator<RateLimitModalConfig>() {
        @Override
        public RateLimitModalConfig createFromParcel(Parcel in) {
            return new RateLimitModalConfig(in);
        }

        @Override
        public RateLimitModalConfig[] newArray(int size) {
            return new RateLimitModalConfig[size];
        }
    };
}
