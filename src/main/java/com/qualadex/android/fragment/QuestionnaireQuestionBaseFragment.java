/*
 * Shared base for choice-style questionnaire questions: it shows the current flashcard's question
 * and builds one button per answer in a FlexboxLayout. Subclasses supply the layout, which must
 * contain the question view and the answers container, and each button's share of a row.
 * additionalSetup runs once the buttons exist. The buttons are kept in mAnswerButtons so that
 * loading can make them unclickable.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.ui.ContentSmartView;

import java.util.ArrayList;

/**
 * Base class for displaying multiple choice, pick two,
 * true or false questionnaire questions.
 */
public abstract class QuestionnaireQuestionBaseFragment extends QuestionnaireBaseFragment {

    /**
     * Retrieved question.
     */
    FlashcardAsset mFlashcardAsset;

    /**
     * List of answer buttons.
     */
    ArrayList<Button> mAnswerButtons;

    public abstract int getContentView();

    /**
     * Used as the FlexboxLayout flex basis, a fraction of the row: 0.5f fits two answers per row.
     */
    public abstract float getAnswerWidthFraction();

    /**
     * Called only when a flashcard is present, after every answer button has been added.
     */
    public void additionalSetup() {
        // override and use as needed
    }

    public QuestionnaireQuestionBaseFragment() {
        // Created here, before any view exists, so the list is never null when updateLoadingUi
        // loops over it.
        mAnswerButtons = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (mQuestionnaire.getQuestion() != null) {
            mFlashcardAsset = mQuestionnaire.getQuestion().getFlashcardAsset();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        Debug.v();

        mainView = inflater.inflate(getContentView(), container, false);
        if (mFlashcardAsset != null) {
            // Show the question
            ContentSmartView question = mainView.findViewById(R.id.question);
            question.setTextFontWeight(getResources().getInteger(R.integer.font_weight_bold));
            question.setContent(null, mFlashcardAsset.getQuestion());

            // Handle the answer options
            ArrayList<AnswerAsset> answers = mFlashcardAsset.getAnswers();
            FlexboxLayout containerView = mainView.findViewById(R.id.answers);
            // Cleared first so a re-created view neither keeps nor duplicates earlier buttons.
            containerView.removeAllViews();
            mAnswerButtons.clear();

            for (AnswerAsset answer : answers) {
                // Inflated against the container without attaching, so the button gets
                // FlexboxLayout.LayoutParams, which the next cast relies on.
                Button answerButton = (Button) inflater.inflate(R.layout.questionnaire_button,
                        containerView, false);
                FlexboxLayout.LayoutParams layoutParams =
                        (FlexboxLayout.LayoutParams) answerButton.getLayoutParams();
                layoutParams.setFlexBasisPercent(getAnswerWidthFraction());
                // The tag keeps the raw answer text, markup included, while the label shows it
                // rendered.
                answerButton.setTag(answer.getText());

                // It may be HTML
                answerButton.setText(Html.fromHtml(answer.getText(), Html.FROM_HTML_MODE_LEGACY));

                containerView.addView(answerButton);
                mAnswerButtons.add(answerButton);
            }

            additionalSetup();
        }

        return mainView;
    }

    @Override
    public void updateLoadingUi(boolean loading, @Nullable String error) {
        super.updateLoadingUi(loading, error);

        if (mAnswerButtons != null) {
            for (Button answerButton : mAnswerButtons) {
                // Every answer button ignores taps while loading.
                answerButton.setClickable(!loading);
            }
        }
    }
}
