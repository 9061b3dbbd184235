/*
 * Marks a CategoryInfo as a parent category; it adds no fields and hands all parcel reading and
 * copying to CategoryInfo.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentCategoryInfo extends CategoryInfo {

    public static final Parcelable.Creator<ParentCategoryInfo> CREATOR = new Parcelable.Creator<ParentCategoryInfo>() {
        @Override
        public ParentCategoryInfo createFromParcel(Parcel in) {
            // The parcel is first read into a temporary instance by the private constructor, and
            // that instance is then passed to the public constructor, whose result is returned.
            return new ParentCategoryInfo(new ParentCategoryInfo(in));
        }

        @Override
        public ParentCategoryInfo[] newArray(int size) {
            return new ParentCategoryInfo[size];
        }
    };

    private ParentCategoryInfo(Parcel in) {
        super(in);
    }

    public ParentCategoryInfo(CategoryInfo info) {
        super(info);
    }
}
