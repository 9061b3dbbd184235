/*
 * Gson fills the public fields from the product var JSON, matching each field name except
 * size_mini, which maps to sizeMini, and the object then travels between components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: text, sizeMini, position, icon, color.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The product var JSON that styles the upgrade button floating over the screens: its text, size,
 * corner position, icon name and background colour.
 */
public class PvarConfigUpgradeFab extends Asset {

    @Expose
    public String text;
    @Expose
    @SerializedName("size_mini")
    public boolean sizeMini;
    @Expose
    public String position;
    @Expose
    public String icon;
    @Expose
    public String color;

    public PvarConfigUpgradeFab() {
        // No code necessary.
    }

    protected PvarConfigUpgradeFab(Parcel in) {
        text = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        sizeMini = in.readByte() != 0;
        position = in.readString();
        icon = in.readString();
        color = in.readString();
    }

    /**
     * CREATOR lets Android rebuild the object through the Parcel constructor.
     */
    public static final Parcelable.Creator<PvarConfigUpgradeFab> CREATOR = new Parcelable.Creator<PvarConfigUpgradeFab>() {
        @Override
        public PvarConfigUpgradeFab createFromParcel(Parcel in) {
            return new PvarConfigUpgradeFab(in);
        }

        @Override
        public PvarConfigUpgradeFab[] newArray(int size) {
            return new PvarConfigUpgradeFab[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeByte((byte) (sizeMini ? 1 : 0));
        dest.writeString(position);
        dest.writeString(icon);
        dest.writeString(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
