/*
 * Builds the front face of a terminology card. newInstance packs the flashcard and category under
 * the keys that SuperFlashcardFragment.onCreate reads back. onCreateView hands the binding's
 * question container and text view to the base class fields. onViewCreated then sets the camera
 * distance, bold weight, click listener and minimum card height, and draws whatever flashcard is
 * already held.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.databinding.FragmentTerminologyFrontBinding;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;

/**
 * Front face of a terminology card: the term alone; tapping it turns the card over through the
 * shared flip path.
 */
public class TerminologyFrontFragment extends BaseTerminologyFragment {

    @NonNull
    public static TerminologyFrontFragment newInstance(FlashcardAsset flashcardAsset, CategoryAsset categoryAsset) {
        Debug.v("flashcardAsset: %s", flashcardAsset);

        TerminologyFrontFragment fragment = new TerminologyFrontFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in SuperFlashcardFragment.onCreate, or the face
        // starts with no card or category.
        bundle.putParcelable("key_flashcard", flashcardAsset);
        bundle.putParcelable("key_category", categoryAsset);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentTerminologyFrontBinding binding = FragmentTerminologyFrontBinding.inflate(inflater, container, false);
        // Must be assigned here, before onViewCreated, which sets up the listener and text weight
        // on these fields.
        mQuestionContainer = binding.questionContainer;
        mQuestionView = binding.question;
        mainView = binding.getRoot();
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Same camera distance as the back face, so both halves of the flip share one perspective.
        DisplayMetrics metrics = activityContext.getResources().getDisplayMetrics();
        // Multiplied by the screen density so the flip perspective covers the same physical
        // distance on every device; at density 2.0 the pixel distance is twice the constant.
        view.setCameraDistance(TerminologyContainerFragment.CAMERA_DISTANCE * metrics.density);

        mQuestionView.setTextFontWeight(getResources().getInteger(R.integer.font_weight_bold));

        // Tapping the term goes to onClick, where the base class flips the card.
        mQuestionContainer.setOnClickListener(this);

        setMinimumCardHeight();

        // The flashcard may have arrived before the view existed.
        onFlashcardUpdated();
    }
}
