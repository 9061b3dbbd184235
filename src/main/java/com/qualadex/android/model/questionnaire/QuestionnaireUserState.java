/*
 * Holds a user's saved progress through a questionnaire: the user ids, a list of State records and
 * the id of the last question delivered, all exposed to Gson. It crosses Android parcels with the
 * states as a typed list, read back in the same order they are written.
 */
package com.qualadex.android.model.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.Debug;
import com.qualadex.android.model.Asset;

import java.util.ArrayList;

public class QuestionnaireUserState extends Asset {
    public static final Parcelable.Creator<QuestionnaireUserState> CREATOR = new Parcelable.Creator<QuestionnaireUserState>() {
        @Override
        public QuestionnaireUserState createFromParcel(Parcel in) {
            return new QuestionnaireUserState(in);
        }

        @Override
        public QuestionnaireUserState[] newArray(int size) {
            return new QuestionnaireUserState[size];
        }
    };

    @Expose
    private String user_id;

    @Expose
    private int hlt_user_id;

    /**
     * Has no initializer, so it stays null when the JSON omits it. writeTypedList then writes a
     * null marker, and createTypedArrayList returns null again.
     */
    @Expose
    private ArrayList<State> state;

    @Expose
    private int last_delivered_question_id;

    public QuestionnaireUserState() {
        Debug.v();
    }

    /**
     * Public, unlike the parcel constructors of the other models here. It reads each State with
     * State.CREATOR, which needs no class loader because the element type is fixed.
     */
    public QuestionnaireUserState(Parcel in) {
        user_id = in.readString();
        hlt_user_id = in.readInt();
        state = in.createTypedArrayList(State.CREATOR);
        last_delivered_question_id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getHltUserId() {
        return hlt_user_id;
    }

    public int getLastDeliveredQuestionId() {
        return last_delivered_question_id;
    }

    public ArrayList<State> getState() {
        return state;
    }

    public String getUserId() {
        return user_id;
    }

    public void setHltUserId(int hlt_user_id) {
        this.hlt_user_id = hlt_user_id;
    }

    public void setLastDeliveredQuestionId(int last_delivered_question_id) {
        this.last_delivered_question_id = last_delivered_question_id;
    }

    public void setState(ArrayList<State> state) {
        this.state = state;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeInt(hlt_user_id);
        dest.writeTypedList(state);
        dest.writeInt(last_delivered_question_id);
    }
}
