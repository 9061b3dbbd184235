/*
 * Carries the splash screen's findings (two upgrade flags, an account result code and a
 * questionnaire navigation item) to later screens as a Parcelable. The private Parcel constructor
 * must read the fields in the same order writeToParcel writes them.
 */
package com.qualadex.android;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * A simple object used to store the results gathered on the splash screen.
 */
public class SplashResults
    implements Parcelable
{
    // ---------------------------------------------------------------------------------------------
    // Parcelable implementation.
    // ---------------------------------------------------------------------------------------------

    @Override
    public int describeContents()
    {
        // No special contents such as file descriptors are included.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SplashResults> CREATOR = new Parcelable.Creator<SplashResults>() {
        @Override
        public SplashResults createFromParcel(Parcel parcel)
        {
            return new SplashResults(parcel);
        }

        @Override
        public SplashResults[] newArray(int size)
        {
            return new SplashResults[size];
        }
    };

    private SplashResults(Parcel parcel)
    {
        this.showUpgrade = parcel.readByte() != 0;
        this.showOnboardingUpgrade = parcel.readByte() != 0;
        this.userAccountResultCode = parcel.readInt();
        // NavigationItemAsset's class loader is used so its Parcelable class can be found when it
        // is read back.
        this.questionnaireNavigationItem = parcel.readParcelable(NavigationItemAsset.class.getClassLoader());
    }

    @Override
    public void writeToParcel(
        Parcel dest,
        int flags)
    {
        dest.writeInt((byte) (this.showUpgrade ? 1 : 0));
        dest.writeInt((byte) (this.showOnboardingUpgrade ? 1 : 0));
        dest.writeInt(this.userAccountResultCode);
        dest.writeParcelable(questionnaireNavigationItem, flags);
    }

    @NonNull
    @Override
    public String toString()
    {
        // Gson reflects over the public fields, so the output lists every field, including the
        // navigation item.
        return new Gson().toJson(this);
    }

    /**
     * A new instance starts with both flags false, the code 0 and no navigation item. Callers fill
     * in the public fields directly.
     */
    public SplashResults()
    {
        // No action.
    }

    public boolean showUpgrade;
    public boolean showOnboardingUpgrade;
    public int userAccountResultCode;
    public NavigationItemAsset questionnaireNavigationItem;
}
