/*
 * Gson writes each field under its own name, so the field names are the API's keys and renaming
 * one changes the upload. Some keys take a list of states and others a single object, and a caller
 * sets only the keys it sends.
 */
package com.qualadex.android.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The body of a state upload: the states of one kind go under the key the API expects for them,
 * and every key left null is left out of the JSON.
 */
public class StatesHolder {

    @Expose
    public ArrayList<AssetAssociationState> asset_association_states;
    @Expose
    public ArrayList<AttachmentState> attachment_states;
    @Expose
    public BookmarkState bookmark;
    @Expose
    public ArrayList<CategoryState> category_states;
    @Expose
    public ChecklistState checklist_state;
    @Expose
    public ArrayList<FlashcardState> flashcard_states;
    @Expose
    public HighlightState highlight;
    @Expose
    public NoteState note;
    @Expose
    public ArrayList<PurchaseReceiptAsset> purchase_receipts;
    @Expose
    public ArrayList<RatingState> ratings;
    @Expose
    public ArrayList<TodoListItemState> todo_list_item_states;
    @Expose
    public ArrayList<TopicState> topic_states;
    @Expose
    public UserAsset user;
    /**
     * The profile is sent as a flat map of string keys to string values.
     */
    @Expose
    public HashMap<String, String> user_profile;
    @Expose
    public UserQuizAsset user_quiz_asset;
    @Expose
    public ArrayList<UserState> user_states;
}
