/*
 * Models one questionnaire question that is exchanged with a server through Gson and passed
 * between Android components as a Parcelable. Fields marked @Expose carry the server data.
 * flashcardAsset and successful lack that annotation, so a Gson instance that requires it leaves
 * them out, yet they still travel in the parcel. writeToParcel and the private parcel constructor
 * form a pair whose field order must stay identical. equals and hashCode cover every field,
 * including the two unexposed ones, so questions that differ only in local outcome are unequal.
 */
package com.qualadex.android.model.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.qualadex.android.Debug;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.EmptyOrZeroValueAsJsonNullSerializer;
import com.qualadex.android.model.FlashcardAsset;

import java.util.ArrayList;
import java.util.Objects;

public class Question extends Asset {
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Expose
    private String id;

    @Expose
    private String user_id;

    /**
     * Serialized through the adapter named in the annotation instead of Gson's default int
     * handling; next_question and classification are handled the same way.
     */
    @Expose
    @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer.class)
    private int hlt_user_id;

    /**
     * Kept as a raw JsonElement so that any JSON shape can be stored. It is turned into a JSON
     * string for the parcel and parsed back when read.
     */
    @Expose
    private JsonElement response;

    @Expose
    @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer.class)
    private int next_question;

    @Expose
    @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer.class)
    private String classification;

    /**
     * Both lists start empty, so a question built with the no-argument constructor returns empty
     * lists, not null, until a setter replaces them.
     */
    @Expose
    private ArrayList<State> current_state = new ArrayList<>();

    @Expose
    private ArrayList<Integer> purchase_orders = new ArrayList<>();

    private FlashcardAsset flashcardAsset;

    private boolean successful;

    public Question() {
        Debug.v();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting or moving one read
     * shifts every later value.
     */
    private Question(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        hlt_user_id = in.readInt();
        response = new Gson().fromJson(in.readString(), JsonElement.class);
        next_question = in.readInt();
        classification = in.readString();

        // A fresh list is created before readList because readList adds the parcel's items into
        // the list it is given.
        current_state = new ArrayList<>();
        in.readList(current_state, State.class.getClassLoader());

        purchase_orders = new ArrayList<>();
        in.readList(purchase_orders, Integer.class.getClassLoader());

        flashcardAsset = in.readParcelable(FlashcardAsset.class.getClassLoader());
        // Any value other than 1 reads as false; writeToParcel only ever writes 1 or 0.
        successful = in.readInt() == 1;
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
        Question question = (Question) o;
        return hlt_user_id == question.hlt_user_id &&
                next_question == question.next_question &&
                successful == question.successful &&
                Objects.equals(id, question.id) &&
                Objects.equals(user_id, question.user_id) &&
                Objects.equals(response, question.response) &&
                Objects.equals(classification, question.classification) &&
                Objects.equals(current_state, question.current_state) &&
                Objects.equals(purchase_orders, question.purchase_orders) &&
                Objects.equals(flashcardAsset, question.flashcardAsset);
    }

    public String getClassification() {
        return classification;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter this question and its
     * equality.
     */
    public ArrayList<State> getCurrentState() {
        return current_state;
    }

    public FlashcardAsset getFlashcardAsset() {
        return flashcardAsset;
    }

    public int getHltUserId() {
        return hlt_user_id;
    }

    public String getId() {
        return id;
    }

    public int getNextQuestion() {
        return next_question;
    }

    public ArrayList<Integer> getPurchaseOrders() {
        return purchase_orders;
    }

    public JsonElement getResponse() {
        return response;
    }

    public boolean getSuccessful() {
        return successful;
    }

    public String getUserId() {
        return user_id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, user_id, hlt_user_id, response, next_question, classification, current_state, purchase_orders, flashcardAsset, successful);
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public void setCurrentState(ArrayList<State> current_state) {
        this.current_state = current_state;
    }

    public void setFlashcardAsset(FlashcardAsset flashcardAsset) {
        this.flashcardAsset = flashcardAsset;
    }

    public void setHltUserId(int hlt_user_id) {
        this.hlt_user_id = hlt_user_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNextQuestion(int next_question) {
        this.next_question = next_question;
    }

    public void setPurchaseOrders(ArrayList<Integer> purchase_orders) {
        this.purchase_orders = purchase_orders;
    }

    public void setResponse(JsonElement response) {
        this.response = response;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeInt(hlt_user_id);
        // A new Gson instance turns the response into a JSON string so it fits a plain parcel
        // string; the constructor parses it back with Gson.
        dest.writeString(new Gson().toJson(response));
        dest.writeInt(next_question);
        dest.writeString(classification);
        // writeList records each element along with its type, which lets readList rebuild the
        // State parcelables and the Integer values.
        dest.writeList(current_state);
        dest.writeList(purchase_orders);
        dest.writeParcelable(flashcardAsset, flags);
        dest.writeInt(successful ? 1 : 0);
    }
}
