/*
 * Presents a single-choice question in which one tap both marks the answer and moves the
 * questionnaire on. additionalSetup gives each answer button a listener that flips its selected
 * state and, if callbacks are attached, reports that button's tag as the answer id to
 * onStartNextQuestion. Button width depends on how many answers the flashcard asset has. The
 * static onButtonClick routes an outside click through the same private handler.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.NavigationItemAsset;

public class QuestionnaireQuestionMCFragment extends QuestionnaireQuestionBaseFragment {

    public QuestionnaireQuestionMCFragment() {
    }

    @Override
    public float getAnswerWidthFraction() {
        // With three or more answers each button gets 0.90 of the width; with one or two it gets
        // 0.45. For example, 4 answers gives 0.90 and 2 answers gives 0.45.
        if (mFlashcardAsset.getAnswers().size() > 2) {
            return 0.90f;
        }
        return 0.45f;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_questionnaire_question_mc;
    }

    @Override
    public void additionalSetup() {
        for (final Button button : mAnswerButtons) {
            // Each lambda captures its own loop button, so the toggle acts on the tapped answer
            // rather than on the view argument.
            button.setOnClickListener(view -> toggleAnswer(button, view));
        }
    }

    private void toggleAnswer(Button pressedButton, View view) {
        pressedButton.setSelected(!pressedButton.isSelected());

        // Without callbacks the selection still flips visually, but no answer is reported.
        if (mQuestionnaireCallbacks != null) {
            // The tag carries the answer id and is converted with toString directly, so every
            // answer button must have a tag set.
            String answerId = pressedButton.getTag().toString();
            mQuestionnaireCallbacks.onStartNextQuestion(answerId);
        }
    }

    public static QuestionnaireQuestionMCFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        QuestionnaireQuestionMCFragment fragment = new QuestionnaireQuestionMCFragment();

        Bundle args = new Bundle();
        // The navigation item travels in the arguments bundle under this key, so it is restored
        // along with the fragment's arguments.
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
    }

    public static void onButtonClick(QuestionnaireQuestionMCFragment fragment, Button pressedButton, View view) {
        fragment.toggleAnswer(pressedButton, view);
    }
}
