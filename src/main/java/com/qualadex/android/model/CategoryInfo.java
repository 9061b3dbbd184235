package com.qualadex.android.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.qualadex.android.annotation.AssetType;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A class to hold details about a category, such as correct/incorrect and unanswered counts,
 * sub category info, color totals, time and longest streak.
 */
@AssetType(type = "Category")
public class CategoryInfo extends CategoryAsset {

    /**
     * Whether or not this category has sub-categories.
     */
    public boolean hasSubCategories = false;

    /**
     * The unanswered total.
     */
    public int unansweredTotal = 0;

    /**
     * The purchased unanswered total.
     */
    public int unansweredPurchased = 0;

    /**
     * The incorrect count.
     */
    public int incorrect = 0;

    /**
     * The correct count.
     */
    public int correct = 0;

    /**
     * The red count.
     */
    public int red = 0;

    /**
     * The yellow count.
     */
    public int yellow = 0;

    /**
     * The green count.
     */
    public int green = 0;

    /**
     * The bookmarked count.
     */
    public int bookmarked = 0;

    /**
     * The bookmarked red count.
     */
    public int bookmarkedRed = 0;

    /**
     * The bookmarked yellow count.
     */
    public int bookmarkedYellow = 0;

    /**
     * The bookmarked green count.
     */
    public int bookmarkedGreen = 0;

    /**
     * The total time for this category.
     */
    public long time = 0;

    /**
     * The longest unbroken streak.
     */
    public int longestStreak = 0;

    /**
     * A list of sub category info, if applicable.
     */
    public ArrayList<CategoryInfo> subcategoryInfos = new ArrayList<>();

    /**
     * Order key for progress lists: the categories with the most cards still marked red or yellow
     * come first.
     */
    public int getPriority() {
        return red + yellow;
    }

    /**
     * Constructor that takes a generic category asset object.
     *
     * @param categoryAsset The generic category asset object to create an object with.
     */
    public CategoryInfo(CategoryAsset categoryAsset) {
        // Only the category fields are copied. All counts start at zero and the sub-category list
        // starts empty.
        super(categoryAsset);
    }

    /**
     * Constructor that loads a category info object from a database cursor.
     *
     * @param cursor The cursor to load this object from.
     */
    public CategoryInfo(Cursor cursor) {
        super(cursor);

        // Update the hasSubCategories boolean.
        int columnIndex = cursor.getColumnIndex("child_id");
        // The value is 0 when there is no child row, because a null from the join reads as 0. Any
        // nonzero id means at least one sub-category.
        if (columnIndex != -1) {
            hasSubCategories = cursor.getInt(columnIndex) != 0;
        }
    }

    /**
     * Constructor that takes a Parcel and gives you an object populated with its values.
     *
     * @param in The parcel to construct from.
     */
    public CategoryInfo(Parcel in) {
        // The read order must match writeToParcel exactly: the nested list first, then the flag,
        // the int counts, time as a long, and longestStreak last.
        super(in);

        ArrayList<CategoryInfo> categories = new ArrayList<>();
        // Each nested entry is rebuilt through CREATOR, so sub-categories nest to any depth.
        in.readTypedList(categories, CREATOR);
        subcategoryInfos.addAll(categories);

        hasSubCategories = in.readByte() != 0;
        unansweredTotal = in.readInt();
        unansweredPurchased = in.readInt();
        incorrect = in.readInt();
        correct = in.readInt();
        red = in.readInt();
        yellow = in.readInt();
        green = in.readInt();
        bookmarked = in.readInt();
        bookmarkedRed = in.readInt();
        bookmarkedYellow = in.readInt();
        bookmarkedGreen = in.readInt();
        time = in.readLong();
        longestStreak = in.readInt();
    }

    /**
     * Constructor.
     */
    public CategoryInfo() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        CategoryInfo that = (CategoryInfo) o;
        // The counts, time, streak and hasSubCategories are not compared, so two objects that
        // differ only in these are equal.
        return Objects.equals(subcategoryInfos, that.subcategoryInfos);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Reordering these writes without changing the Parcel constructor in the same way would
        // shift every field read after the change.
        parcel.writeTypedList(subcategoryInfos);
        parcel.writeByte((byte) (hasSubCategories ? 1 : 0));
        parcel.writeInt(unansweredTotal);
        parcel.writeInt(unansweredPurchased);
        parcel.writeInt(incorrect);
        parcel.writeInt(correct);
        parcel.writeInt(red);
        parcel.writeInt(yellow);
        parcel.writeInt(green);
        parcel.writeInt(bookmarked);
        parcel.writeInt(bookmarkedRed);
        parcel.writeInt(bookmarkedYellow);
        parcel.writeInt(bookmarkedGreen);
        parcel.writeLong(time);
        parcel.writeInt(longestStreak);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public String toString() {
        // Gson serializes every non-transient field, including nested subcategoryInfos, so the
        // output grows with the depth of the tree.
        return new Gson().toJson(this);
    }

    /**
     * Parcelable creator for the category info class.
     */
    public static final Parcelable.Creator<CategoryInfo> CREATOR = new Parcelable.Creator<CategoryInfo>() {

        /**
         * {@inheritDoc}
         */
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };
}
