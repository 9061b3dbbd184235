package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;

import java.util.Objects;

/**
 * Model for tallying asset views.
 */
@Api(path = "asset_views")
public class AssetViewAsset extends Asset {

    @Expose
    public long total_views;

    /**
     * Ctor.
     */
    public AssetViewAsset() {
        super();
    }

    @Override
    public int describeContents() {
        // The equality and hashing below look only at total_views and ignore every inherited
        // field.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AssetViewAsset that = (AssetViewAsset) o;
        return total_views == that.total_views;
    }

    @Override
    public int hashCode() {
        return Objects.hash(total_views);
    }

    @Override
    public String toString() {
        return "AssetViewAsset{" +
                "total_views=" + total_views +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Asset holds no fields, so total_views is the whole state.
        dest.writeLong(total_views);
    }

    /**
     * Ctor used by Parcelable.
     *
     * @param in Parcel that this object is rebuilt from
     */
    public AssetViewAsset(Parcel in) {
        // Asset holds no fields, so total_views is the whole state.
        total_views = in.readLong();
    }

    /**
     * Used by Parcelable to create new instances of this Parcelable.
     *
     * @see Parcelable
     */
    public static final Parcelable.Creator<AssetViewAsset> CREATOR = new Parcelable.Creator<AssetViewAsset>() {
        public AssetViewAsset createFromParcel(Parcel in) {
            return new AssetViewAsset(in);
        }

        public AssetViewAsset[] newArray(int size) {
            return new AssetViewAsset[size];
        }
    };
}
