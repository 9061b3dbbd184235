package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A class that contains a list of category info objects and some global totals.
 */
public class CategoryInfoHolder extends Asset {

    /**
     * The list of categories and their info.
     */
    public ArrayList<CategoryInfo> categoryInfoList = new ArrayList<>();

    /**
     * The overall unanswered total.
     */
    public int allUnansweredTotal = 0;

    /**
     * The overall incorrect total.
     */
    public int allIncorrectTotal = 0;

    /**
     * The overall correct total.
     */
    public int allCorrectTotal = 0;

    /**
     * The overall red total.
     */
    public int allRedTotal = 0;

    /**
     * The overall yellow total.
     */
    public int allYellowTotal = 0;

    /**
     * The overall green total.
     */
    public int allGreenTotal = 0;

    /**
     * The overall bookmarked total.
     */
    public int allBookmarkedTotal = 0;

    /**
     * The overall total time.
     */
    public long allTime;

    /**
     * The longest unbroken streak overall.
     */
    public int allLongestStreak;

    /**
     * The total number of quizzes.
     */
    public int quizTotal = 0;

    /**
     * The number of completed quizzes.
     */
    public int quizCompleted = 0;

    /**
     * Constructor.
     */
    public CategoryInfoHolder() {
    }

    /**
     * Constructor.
     *
     * @param in The parcel to construct from.
     */
    public CategoryInfoHolder(Parcel in) {
        ArrayList<CategoryInfo> categories = new ArrayList<>();
        // Entries are rebuilt as CategoryInfo, including their nested sub-categories.
        in.readTypedList(categories, CategoryInfo.CREATOR);
        categoryInfoList.addAll(categories);
        // The order must match writeToParcel: the list, then seven int totals, quizTotal and
        // quizCompleted, allTime as a long, and allLongestStreak last.
        allUnansweredTotal = in.readInt();
        allIncorrectTotal = in.readInt();
        allCorrectTotal = in.readInt();
        allRedTotal = in.readInt();
        allYellowTotal = in.readInt();
        allGreenTotal = in.readInt();
        allBookmarkedTotal = in.readInt();
        quizTotal = in.readInt();
        quizCompleted = in.readInt();
        allTime = in.readLong();
        allLongestStreak = in.readInt();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // allTime is written after the quiz counts, not in field declaration order. The
        // constructor reads it at the same point, so the two must change together.
        parcel.writeTypedList(categoryInfoList);
        parcel.writeInt(allUnansweredTotal);
        parcel.writeInt(allIncorrectTotal);
        parcel.writeInt(allCorrectTotal);
        parcel.writeInt(allRedTotal);
        parcel.writeInt(allYellowTotal);
        parcel.writeInt(allGreenTotal);
        parcel.writeInt(allBookmarkedTotal);
        parcel.writeInt(quizTotal);
        parcel.writeInt(quizCompleted);
        parcel.writeLong(allTime);
        parcel.writeInt(allLongestStreak);
    }

    /**
     * Parcelable creator for the category info holder class.
     */
    public static final Parcelable.Creator<CategoryInfoHolder> CREATOR = new Parcelable.Creator<CategoryInfoHolder>() {

        /**
         * {@inheritDoc}
         */
        @Override
        public CategoryInfoHolder createFromParcel(Parcel in) {
            return new CategoryInfoHolder(in);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public CategoryInfoHolder[] newArray(int size) {
            return new CategoryInfoHolder[size];
        }
    };
}
