/*
 * Models a questionnaire. Its id, name, welcome and summary HTML and the user's saved progress
 * come through Gson-exposed fields, while the current question, a summary string and the user's
 * first name are local fields without @Expose. The whole object, including the nested
 * QuestionnaireUserState and Question parcelables, is flattened into a Parcel by writeToParcel and
 * rebuilt by the private constructor in the same field order. equals and hashCode compare all
 * eight fields, so the nested objects take part through their own equals and hashCode.
 */
package com.qualadex.android.model.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.Debug;
import com.qualadex.android.model.Asset;

import java.util.Objects;

public class Questionnaire extends Asset {
    public static final Parcelable.Creator<Questionnaire> CREATOR = new Parcelable.Creator<Questionnaire>() {
        @Override
        public Questionnaire createFromParcel(Parcel in) {
            return new Questionnaire(in);
        }

        @Override
        public Questionnaire[] newArray(int size) {
            return new Questionnaire[size];
        }
    };

    @Expose
    private int id;

    @Expose
    private String name;

    @Expose
    private String welcome_html;

    @Expose
    private String summary_html;

    /**
     * Written as a nested parcelable, so a null value is carried through the parcel and read back
     * as null.
     */
    @Expose
    private QuestionnaireUserState questionnaire_user_state;

    private Question question;

    /**
     * Separate from summary_html: this field is local and unexposed, while summary_html comes from
     * Gson.
     */
    private String summary;

    /**
     * The user's first name.
     */
    private String user_first_name;

    public Questionnaire() {
        Debug.v();
    }

    /**
     * Reads back in writeToParcel's order. Each nested object is read with its own class loader so
     * that its CREATOR can be found.
     */
    private Questionnaire(Parcel in) {
        id = in.readInt();
        name = in.readString();
        welcome_html = in.readString();
        summary_html = in.readString();
        questionnaire_user_state = in.readParcelable(QuestionnaireUserState.class.getClassLoader());
        // The question must be read after the user state, matching the write order, or the parcel
        // would be decoded against the wrong type.
        question = in.readParcelable(Question.class.getClassLoader());
        summary = in.readString();
        user_first_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Questionnaire that = (Questionnaire) o;
        return id == that.id &&
                Objects.equals(name, that.name) &&
                Objects.equals(welcome_html, that.welcome_html) &&
                Objects.equals(summary_html, that.summary_html) &&
                Objects.equals(questionnaire_user_state, that.questionnaire_user_state) &&
                Objects.equals(question, that.question) &&
                Objects.equals(summary, that.summary) &&
                Objects.equals(user_first_name, that.user_first_name);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Question getQuestion() {
        return question;
    }

    public QuestionnaireUserState getQuestionnaireUserState() {
        return questionnaire_user_state;
    }

    public String getSummary() {
        return summary;
    }

    public String getSummaryHtml() {
        return summary_html;
    }

    public String getUserFirstName() {
        return user_first_name;
    }

    public String getWelcomeHtml() {
        return welcome_html;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, welcome_html, summary_html, questionnaire_user_state, question, summary, user_first_name);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public void setQuestionnaireUserState(QuestionnaireUserState questionnaire_user_state) {
        this.questionnaire_user_state = questionnaire_user_state;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSummaryHtml(String summary_html) {
        this.summary_html = summary_html;
    }

    public void setUserFirstName(String user_first_name) {
        this.user_first_name = user_first_name;
    }

    public void setWelcomeHtml(String welcome_html) {
        this.welcome_html = welcome_html;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(welcome_html);
        dest.writeString(summary_html);
        dest.writeParcelable(questionnaire_user_state, flags);
        dest.writeParcelable(question, flags);
        dest.writeString(summary);
        dest.writeString(user_first_name);
    }
}
