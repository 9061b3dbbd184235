/*
 * Extends a module-section association with the grouping's own list of associations, and that list
 * never comes from the database. The Cursor constructor leaves it empty, so it must be filled
 * through setGroupingAssetAssociations. The list does travel through a Parcel, written and read
 * after the parent's fields, and it takes part in equals and hashCode.
 */
package com.qualadex.android.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Objects;

/**
 * An {@link AssetAssociation} of a module section whose asset is a grouping. The grouping's own
 * associations (its cards, in order) are carried with it, so the learning module can step into the
 * grouping and track which of them were viewed.
 */
public class GroupingAssetAssociation extends AssetAssociation {

    // Transient.
    private ArrayList<AssetAssociation> groupingAssetAssociations = new ArrayList<>();

    // Constructor.
    public GroupingAssetAssociation() {
        super();
    }

    public GroupingAssetAssociation(Cursor cursor) {
        super(cursor);
    }

    // Parcelable Methods.
    public GroupingAssetAssociation(@NonNull Parcel in) {
        super(in);
        // Reads into the list made by the field initializer, which runs before this body. Each
        // element comes back as the class it was written as, so a nested grouping stays a
        // GroupingAssetAssociation.
        in.readList(groupingAssetAssociations, AssetAssociation.class.getClassLoader());
    }

    public static final Parcelable.Creator<GroupingAssetAssociation> CREATOR = new Parcelable.Creator<GroupingAssetAssociation>() {
        @Override
        public GroupingAssetAssociation createFromParcel(Parcel in) {
            return new GroupingAssetAssociation(in);
        }

        @Override
        public GroupingAssetAssociation[] newArray(int size) {
            return new GroupingAssetAssociation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(groupingAssetAssociations);
    }

    // Accessors.
    public ArrayList<AssetAssociation> getGroupingAssetAssociations() {
        return groupingAssetAssociations;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show here
     * and in equals.
     */
    public void setGroupingAssetAssociations(@NonNull ArrayList<AssetAssociation> groupingAssetAssociations) {
        this.groupingAssetAssociations = groupingAssetAssociations;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        GroupingAssetAssociation that = (GroupingAssetAssociation) o;
        // ArrayList equality compares element by element in order, so the same cards in another
        // order make the two objects unequal.
        return Objects.equals(groupingAssetAssociations, that.groupingAssetAssociations);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), groupingAssetAssociations);
    }
}
