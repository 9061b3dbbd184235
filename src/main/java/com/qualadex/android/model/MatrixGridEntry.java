package com.qualadex.android.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Matrix grid entry for Matrix questions.
 * <p>
 * Serialized as JSON in the form:
 * {"matrix_grid_selections": [{"answer_id": ..., "selections": [...]}, ...]}
 */
public class MatrixGridEntry {

    @NonNull
    public final ArrayList<Selection> matrix_grid_selections = new ArrayList<>();

    /**
     * Matrix grid entry selections.
     */
    public static class Selection {
        /**
         * The answer id of the selection.
         */
        public int answer_id;

        /**
         * List of true and false values.
         * <p>
         * True for checked, false for not checked.
         */
        public ArrayList<Boolean> selections;

        /**
         * Constructor.
         *
         * @param answerId   The answer id of the selection.
         * @param selections The selections.
         */
        public Selection(int answerId, ArrayList<Boolean> selections) {
            super();

            answer_id = answerId;
            this.selections = selections;
        }
    }

    /**
     * Constructor.
     *
     * @param answerAssets List of answer assets within a matrix question group.
     */
    public MatrixGridEntry(@NonNull ArrayList<AnswerAsset> answerAssets) {
        // Produces one Selection per answer, in input order. An empty list gives an empty
        // matrix_grid_selections array.
        super();

        // map the answers to matrix grid selections
        for (AnswerAsset answerAsset : answerAssets) {
            // The answer's list is stored by reference, so later changes to it appear in the
            // serialized output.
            ArrayList<Boolean> selections = answerAsset.getMatrixGridSelected();
            matrix_grid_selections.add(new Selection(answerAsset.getId(), selections));
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Gson serializes the public field names as JSON keys, so renaming matrix_grid_selections,
        // answer_id or selections changes the JSON format.
        return new Gson().toJson(this);
    }
}
