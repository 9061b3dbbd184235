/*
 * Tracks the status of each of n questions in an int array, and keeps running counts of how many
 * are green, yellow and red. Statuses are compared with the green, yellow and red values of
 * FlashcardStatus, which is looked up from a Context, and any other status counts as unanswered.
 * The completed counts and the completed-all flag are fixed when the object is built. The current
 * index is set freely through setIndex. The object moves between components as a Parcelable.
 */
package com.qualadex.android.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class ProgressMeterData implements Parcelable {

    public static final Parcelable.Creator<ProgressMeterData> CREATOR = new Parcelable.Creator<ProgressMeterData>() {
        @Override
        public ProgressMeterData createFromParcel(Parcel in) {
            return new ProgressMeterData(in);
        }

        @Override
        public ProgressMeterData[] newArray(int size) {
            return new ProgressMeterData[size];
        }
    };

    private final int mCompletedGreen;
    private final int mCompletedYellow;
    private final int mCompletedRed;
    private final boolean mCompletedAll;
    private final int[] mQuestions;
    private int mIndex;
    private int mGreen = 0;
    private int mYellow = 0;
    private int mRed = 0;

    public ProgressMeterData(Parcel in) {
        mQuestions = in.createIntArray();
        mGreen = in.readInt();
        mYellow = in.readInt();
        mRed = in.readInt();
        mIndex = in.readInt();
        mCompletedGreen = in.readInt();
        mCompletedYellow = in.readInt();
        mCompletedRed = in.readInt();
        mCompletedAll = in.readInt() == 1;
    }

    /**
     * Every question starts with the same status, and the count for that colour is set to n. For
     * example, n=10 with the red status gives mRed=10 and getUnanswered()=0. A status that matches
     * none of the three colours leaves all counts at 0.
     */
    public ProgressMeterData(Context context, int n, int completedGreen, int completedYellow, int completedRed, boolean completedAll, int status) {
        this(n, completedGreen, completedYellow, completedRed, completedAll, status);

        FlashcardStatus flashcardStatus = FlashcardStatus.getInstance(context);
        if (status == flashcardStatus.green) {
            mGreen = n;
        } else if (status == flashcardStatus.red) {
            mRed = n;
        } else if (status == flashcardStatus.yellow) {
            mYellow = n;
        }
    }

    /**
     * Fills the array with status but leaves the three counts at 0. The Context constructor sets
     * the matching count afterwards.
     */
    private ProgressMeterData(int n, int completedGreen, int completedYellow, int completedRed, boolean completedAll, int status) {
        mQuestions = new int[n];
        mCompletedGreen = completedGreen;
        mCompletedYellow = completedYellow;
        mCompletedRed = completedRed;
        mCompletedAll = completedAll;

        for (int i = 0; i < n; i++) {
            mQuestions[i] = status;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCompletedGreen() {
        return mCompletedGreen;
    }

    public int getCompletedRed() {
        return mCompletedRed;
    }

    public int getCompletedYellow() {
        return mCompletedYellow;
    }

    public int getGreen() {
        return mGreen;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getRed() {
        return mRed;
    }

    public int getUnanswered() {
        // Questions whose status matches no colour. For example, with 10 questions, 3 green and 1
        // red, this returns 6.
        return mQuestions.length - (mRed + mYellow + mGreen);
    }

    public int getYellow() {
        return mYellow;
    }

    public boolean isCompletedAll() {
        return mCompletedAll;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * index must lie between 0 and n-1, or the array access throws. A change moves one question
     * from its old colour's count to the new one. For example, green to red with counts green=3
     * and red=1 gives green=2 and red=2. Setting the same status again changes no count.
     */
    public void setStatus(Context context, int index, int status) {
        FlashcardStatus flashcardStatus = FlashcardStatus.getInstance(context);

        if (mQuestions[index] != status) {
            if (mQuestions[index] == flashcardStatus.green) {
                mGreen--;
            } else if (mQuestions[index] == flashcardStatus.red) {
                mRed--;
            } else if (mQuestions[index] == flashcardStatus.yellow) {
                mYellow--;
            }

            if (status == flashcardStatus.green) {
                mGreen++;
            } else if (status == flashcardStatus.red) {
                mRed++;
            } else if (status == flashcardStatus.yellow) {
                mYellow++;
            }
        }

        mQuestions[index] = status;
    }

    @Override
    public String toString() {
        // Gson serialises the fields directly, including the questions array.
        Gson gson = new Gson();

        return gson.toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array goes first, followed by the counts, the index and the completed values. The
        // Parcel constructor reads them in that same order, with the boolean sent as 1 or 0.
        dest.writeIntArray(mQuestions);
        dest.writeInt(mGreen);
        dest.writeInt(mYellow);
        dest.writeInt(mRed);
        dest.writeInt(mIndex);
        dest.writeInt(mCompletedGreen);
        dest.writeInt(mCompletedYellow);
        dest.writeInt(mCompletedRed);
        dest.writeInt(mCompletedAll ? 1 : 0);
    }
}
