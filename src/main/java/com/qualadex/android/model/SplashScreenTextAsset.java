/*
 * Holds one piece of splash-screen text: a float rating, a title, body text, an author, a date
 * string and a segment. Gson fills the fields marked @Expose, and the object travels through a
 * Parcel. Nothing from Asset is written or read, so the six fields must keep the same order in the
 * Parcel constructor and in writeToParcel.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;

public class SplashScreenTextAsset extends Asset {

    /**
     * An annotation type used only as a place to keep the two segment string constants.
     */
    public @interface Segment {
        String FREE = "free";
        String PAID = "paid";
    }

    @Expose
    public float rating;
    @Expose
    public String title;
    @Expose
    public String text;
    @Expose
    public String author;
    @Expose
    public String date;
    @Expose
    public String segment;

    /**
     * Reads the float first and then the five strings, in the order writeToParcel writes them.
     */
    public SplashScreenTextAsset(Parcel in) {
        rating = in.readFloat();
        title = in.readString();
        text = in.readString();
        author = in.readString();
        date = in.readString();
        segment = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints each field, with string values in single quotes.
        return "SplashScreenReviewAsset{" +
                "rating=" + rating +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", author='" + author + '\'' +
                ", date='" + date + '\'' +
                ", segment='" + segment + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(rating);
        parcel.writeString(title);
        parcel.writeString(text);
        parcel.writeString(author);
        parcel.writeString(date);
        parcel.writeString(segment);
    }

    public static final Parcelable.Creator<SplashScreenTextAsset> CREATOR = new Parcelable.Creator<SplashScreenTextAsset>() {

        @Override
        public SplashScreenTextAsset createFromParcel(Parcel parcel) {
            return new SplashScreenTextAsset(parcel);
        }

        @Override
        public SplashScreenTextAsset[] newArray(int size) {
            return new SplashScreenTextAsset[size];
        }
    };
}
