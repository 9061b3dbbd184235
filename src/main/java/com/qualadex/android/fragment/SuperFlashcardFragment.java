/*
 * Holds the flashcard and category that a card face shows and routes every change through two
 * abstract redraw hooks. Values first come from the fragment arguments in onCreate, which does not
 * call the hooks. Later values come through setCategory and setQuestion, which store the value and
 * then call onCategoryUpdated or onFlashcardUpdated at once. renderTagButtons reads mainView, so
 * it can only run once the face's view exists.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;

/**
 * Base of the faces of a flashcard (front and back of questions and terms). The container hands
 * each face the flashcard and its category as they load; the face redraws in
 * onFlashcardUpdated/onCategoryUpdated.
 */
public abstract class SuperFlashcardFragment extends BaseFragment {

    /**
     * Null until the arguments or setQuestion supply a card; setQuestion accepts null, so
     * onFlashcardUpdated has to handle a null card.
     */
    protected FlashcardAsset mFlashcardAsset;
    protected CategoryAsset mCategoryAsset;

    /**
     * Called from setCategory on every change, which may happen before the face has a view.
     */
    public abstract void onCategoryUpdated();

    public abstract void onFlashcardUpdated();

    /**
     * Wires the red, yellow and green tag buttons of the face to its onClick, where each tags and
     * turns the card; a face without them is left alone.
     */
    public void renderTagButtons() {
        // Each id is looked up on its own; an id missing from the layout is skipped, so a face
        // with only some of the buttons still wires the rest.
        for (int id : new int[]{R.id.btn_red, R.id.btn_yellow, R.id.btn_green}) {
            View button = mainView.findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }

    public void setCategory(@Nullable CategoryAsset categoryAsset) {
        Debug.v("categoryAsset: %s", categoryAsset);
        mCategoryAsset = categoryAsset;
        onCategoryUpdated();
    }

    public void setQuestion(@Nullable FlashcardAsset flashcardAsset) {
        Debug.v("flashcardAsset: %s", flashcardAsset);
        mFlashcardAsset = flashcardAsset;
        onFlashcardUpdated();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the keys the faces' newInstance factories write, as TerminologyFrontFragment does.
        // With no arguments, both fields stay null until a setter is called.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mFlashcardAsset = arguments.getParcelable("key_flashcard");
            mCategoryAsset = arguments.getParcelable("key_category");
        }
    }
}
