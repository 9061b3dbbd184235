/*
 * Holds answer ids in a chosen order and turns them into JSON with Gson. The list constructor
 * copies ids from AnswerAsset entries in list order, and the getter never hands back null.
 */
package com.qualadex.android.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.List;

/**
 * The user's arrangement of an ordered response question: the answer ids in the order the user
 * put them, as kept in a flashcard state's raw answer data.
 */
public class OrderedResponseEntry {

    /**
     * The field name is also the JSON key that toString writes. Its empty start means a fresh
     * entry serialises as an empty array.
     */
    private int[] ordered_answer_ids = new int[0];

    public OrderedResponseEntry() {
        // No code necessary.
    }

    public OrderedResponseEntry(@NonNull List<AnswerAsset> answers) {
        // Example: answers whose ids are 7, 3 and 9, in that order, give [7, 3, 9]. An empty list
        // gives an empty array.
        ordered_answer_ids = new int[answers.size()];
        for (int i = 0; i < answers.size(); i++) {
            ordered_answer_ids[i] = answers.get(i).getId();
        }
    }

    @NonNull
    public int[] getOrderedAnswerIds() {
        // Raw data written before any move can lack the list.
        return ordered_answer_ids != null ? ordered_answer_ids : new int[0];
    }

    /**
     * The JSON form stored as a flashcard state's raw answer data.
     */
    @NonNull
    @Override
    public String toString() {
        // A new Gson is built on each call, so nothing is shared between calls.
        return new Gson().toJson(this);
    }
}
