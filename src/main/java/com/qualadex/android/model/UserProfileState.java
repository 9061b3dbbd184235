/*
 * Holds the user_profile map of string keys to string values as an exposed field, plus the
 * Parcelable plumbing its base class requires. writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so an instance rebuilt through CREATOR has a null map.
 */
package com.qualadex.android.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;

import java.util.Map;

@Api(path = "user_profile")
public class UserProfileState extends BaseState {

    //**********************************************************************************************
    // Overridden Methods
    //**********************************************************************************************

    @SuppressWarnings("unused")
    @Expose
    public Map<String, String> user_profile;

    public UserProfileState() {

    }

    /**
     * Returns 0, as this state holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

    }

    /**
     * Returns null rather than a content URI, so no table location is available for this state.
     */
    @Override
    public Uri getDatabaseUri() {
        return null;
    }

    public UserProfileState(Parcel parcel) {

    }

    public static final Parcelable.Creator<UserProfileState> CREATOR = new Parcelable.Creator<UserProfileState>() {

        @Override
        public UserProfileState createFromParcel(Parcel parcel) {
            return new UserProfileState(parcel);
        }

        @Override
        public UserProfileState[] newArray(int size) {
            return new UserProfileState[size];
        }
    };

}
