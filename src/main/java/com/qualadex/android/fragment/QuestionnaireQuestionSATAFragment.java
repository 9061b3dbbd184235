/*
 * Presents a select-all-that-apply question where answers toggle independently and a separate next
 * button submits them. additionalSetup must run before any answer is tapped, because toggleAnswer
 * uses nextButton and that field is only assigned there. Each toggle recomputes whether any answer
 * is selected, then enables and brightens or disables and dims the next button to match. Tapping
 * next collects the tags of all selected buttons into a list for onStartNextQuestion.
 * updateLoadingUi additionally forces the next button off while loading. The static helpers route
 * outside clicks into the same private handlers.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class QuestionnaireQuestionSATAFragment extends QuestionnaireQuestionBaseFragment {

    /**
     * Stays null until additionalSetup looks it up, which is why updateLoadingUi checks it before
     * use.
     */
    private View nextButton;

    public QuestionnaireQuestionSATAFragment() {
    }

    @Override
    public float getAnswerWidthFraction() {
        return 0.45f;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_questionnaire_question_sata;
    }

    @Override
    public void additionalSetup() {
        nextButton = mainView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(view -> sendSelectedAnswers(view));
        for (final Button button : mAnswerButtons) {
            button.setOnClickListener(view -> toggleAnswer(button, view));
        }
    }

    private boolean isNextButtonEnabled() {
        boolean isEnabled = false;

        // Stops at the first selected answer. With no answer buttons, or none selected, the result
        // stays false.
        for (final Button answerButton : mAnswerButtons) {
            if (answerButton.isSelected()) {
                isEnabled = true;
                break;
            }
        }

        return isEnabled;
    }

    private void toggleAnswer(Button pressedButton, View view) {
        pressedButton.setSelected(!pressedButton.isSelected());

        boolean isEnabled = isNextButtonEnabled();
        nextButton.setEnabled(isEnabled);
        // A disabled button is dimmed to 0.3 alpha. For example, deselecting the only selected
        // answer sets enabled to false and alpha to 0.3.
        nextButton.setAlpha(isEnabled? 1.0f : 0.3f);
    }

    private void sendSelectedAnswers(View view) {
        if (mQuestionnaireCallbacks != null) {
            ArrayList<String> answerIds = new ArrayList<>();

            for (final Button answerButton : mAnswerButtons) {
                if (answerButton.isSelected()) {
                    // Ids are gathered in button order, not in the order the user tapped them.
                    answerIds.add(answerButton.getTag().toString());
                }
            }

            mQuestionnaireCallbacks.onStartNextQuestion(answerIds);
        }
    }

    @Override
    public void updateLoadingUi(boolean isLoading, @Nullable String message) {
        super.updateLoadingUi(isLoading, message);
        if (nextButton != null) {
            // While loading the button is disabled whatever is selected; once loading ends it is
            // re-enabled only if an answer is still selected. Alpha is not touched here.
            nextButton.setEnabled(!isLoading && isNextButtonEnabled());
        }
    }

    public static QuestionnaireQuestionSATAFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        QuestionnaireQuestionSATAFragment fragment = new QuestionnaireQuestionSATAFragment();

        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
    }

    public static void submitSelectedAnswers(QuestionnaireQuestionSATAFragment fragment, View view) {
        fragment.sendSelectedAnswers(view);
    }

    public static void onButtonClick(QuestionnaireQuestionSATAFragment fragment, Button pressedButton, View view) {
        fragment.toggleAnswer(pressedButton, view);
    }
}
