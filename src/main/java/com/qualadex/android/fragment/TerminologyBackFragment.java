/*
 * Back side of a terminology flashcard, shown by TerminologyContainerFragment. The red, yellow and
 * green buttons each pass their FlashcardStatus value to flip, and any other click goes to the
 * base class. onViewCreated sets the camera distance for the 3D flip, binds the question and
 * answer views, then renders the tag buttons and sets the minimum card height.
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
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;

public class TerminologyBackFragment extends BaseTerminologyFragment {

    @NonNull
    public static TerminologyBackFragment newInstance(FlashcardAsset flashcardAsset, CategoryAsset categoryAsset) {
        Debug.v(flashcardAsset);

        TerminologyBackFragment fragment = new TerminologyBackFragment();
        Bundle bundle = new Bundle();
        // Keys under which the base terminology fragment is given its flashcard and category.
        bundle.putParcelable("key_flashcard", flashcardAsset);
        bundle.putParcelable("key_category", categoryAsset);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The three button ids map to their colour status; any other id, the question container
     * included, falls through to super.onClick.
     */
    @Override
    public void onClick(View view) {
        Debug.v();

        int id = view.getId();
        if (id == R.id.btn_red) {
            Debug.v("Click Red");
            flip(FlashcardStatus.getInstance(activityContext).red);
        } else if (id == R.id.btn_yellow) {
            Debug.v("Click Yellow");
            flip(FlashcardStatus.getInstance(activityContext).yellow);
        } else if (id == R.id.btn_green) {
            Debug.v("Click Green");
            flip(FlashcardStatus.getInstance(activityContext).green);
        } else {
            super.onClick(view);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_terminology_back, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Camera distance for the 3D flip animation.
        DisplayMetrics metrics = activityContext.getResources().getDisplayMetrics();
        // Scaled by screen density, so a density of 2.0 gives 4000 × 2.0 = 8000 and the rotation's
        // depth looks the same on every screen.
        float distance = TerminologyContainerFragment.CAMERA_DISTANCE * metrics.density;
        view.setCameraDistance(distance);

        mQuestionContainer = view.findViewById(R.id.question_container);
        mQuestionView = view.findViewById(R.id.question);
        // The weight comes from an integer resource, so the question stays bold even if the layout
        // sets another weight.
        mQuestionView.setTextFontWeight(getResources().getInteger(R.integer.font_weight_bold));
        mAnswerView = view.findViewById(R.id.answer);

        mQuestionContainer.setOnClickListener(this);

        // Runs after the views above are bound, since both calls may use them.
        renderTagButtons();
        setMinimumCardHeight();
    }
}
