/*
 * Holds answer counts, a float p and a list of per-answer stats that Gson fills from JSON, and
 * carries them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor share one field order, and the nested AnswerStat list goes through its own CREATOR,
 * so the two methods must change together.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;

import java.util.ArrayList;
import java.util.Objects;

@Api(path = "flashcard_meta_data")
public class FlashcardMetaDataAsset extends Asset {

    @Expose public int num_answered;
    @Expose public int num_answered_correctly;
    @Expose public float p;
    /**
     * Gson fills this from the JSON key "records", not from the field name; an absent key keeps
     * the empty default list, while an explicit JSON null sets it to null.
     */
    @Expose@SerializedName("records") public ArrayList<AnswerStat> answer_stats = new ArrayList<>();


    @Override
    public String toString() {
        return "FlashcardMetaDataAsset{" +
                "num_answered=" + num_answered +
                ", num_answered_correctly=" + num_answered_correctly +
                ", answer_stats=" + answer_stats +
                ", p=" + p +
                '}';
    }

    public FlashcardMetaDataAsset(Parcel p) {
        num_answered = p.readInt();
        num_answered_correctly = p.readInt();
        // createTypedArrayList rebuilds each entry through AnswerStat.CREATOR; a list written as
        // null by writeTypedList comes back as null rather than empty.
        answer_stats = p.createTypedArrayList(AnswerStat.CREATOR);
        // The Parcel parameter is also named p and hides the float field, so the field must be
        // reached through this here.
        this.p = p.readFloat();
    }

    @Override
    public int hashCode() {
        // The list adds to the hash through each AnswerStat's hashCode, which combines percentage
        // and answer_id.
        return Objects.hash(num_answered, num_answered_correctly, answer_stats, p);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(num_answered);
        dest.writeInt(num_answered_correctly);
        // Must stay third, after the two counts and before p, to match the reading order in the
        // Parcel constructor.
        dest.writeTypedList(answer_stats);
        dest.writeFloat(p);
    }

    public static final Parcelable.Creator<FlashcardMetaDataAsset> CREATOR = new Parcelable.Creator<FlashcardMetaDataAsset>() {
        @Override
        public FlashcardMetaDataAsset createFromParcel(Parcel p) {
            return new FlashcardMetaDataAsset(p);
        }

        @Override
        public FlashcardMetaDataAsset[] newArray(int size) {
            return new FlashcardMetaDataAsset[size];
        }
    };

    public FlashcardMetaDataAsset() {}


    /**
     * One answer's percentage together with its answer_id, parceled as two ints in that order.
     */
    public static class AnswerStat implements Parcelable {

        @Expose public int percentage;
        @Expose public int answer_id;

        @Override
        public String toString() {
            return "AnswerStat{" +
                    "percentage=" + percentage +
                    ", answer_id=" + answer_id +
                    '}';
        }

        public AnswerStat(Parcel p) {
            percentage = p.readInt();
            answer_id = p.readInt();
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(percentage,answer_id);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags)
        {
            dest.writeInt(percentage);
            dest.writeInt(answer_id);
        }

        public static final Parcelable.Creator<AnswerStat> CREATOR = new Parcelable.Creator<AnswerStat>() {
            @Override
            public AnswerStat createFromParcel(Parcel p)
            {
                return new AnswerStat(p);
            }

            @Override
            public AnswerStat[] newArray(int size)
            {
                return new AnswerStat[size];
            }
        };

        public AnswerStat() {}
    }
}
