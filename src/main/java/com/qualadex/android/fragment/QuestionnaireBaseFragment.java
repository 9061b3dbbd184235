/*
 * Gives questionnaire pages a shared start. onCreate pulls the questionnaire from the navigation
 * item's extra bundle under BaseQuestionnaireActivity's key and falls back to an empty
 * Questionnaire if there is none. It also keeps the host as the callback target when the host
 * implements QuestionnaireCallbacks. updateLoadingUi is the QuestionnaireNavigation hook that
 * subclasses extend; the base only surfaces an error once loading has ended.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.QuestionnaireCallbacks;
import com.qualadex.android.QuestionnaireNavigation;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.activity.BaseQuestionnaireActivity;
import com.qualadex.android.model.questionnaire.Questionnaire;

/**
 * Base of the questionnaire pages. Each page reads the questionnaire its activity put in the
 * navigation item, and reports answers back through {@link QuestionnaireCallbacks}.
 */
public abstract class QuestionnaireBaseFragment extends BaseFragment implements QuestionnaireNavigation {

    /**
     * The questionnaire as it stood when this page was created.
     */
    Questionnaire mQuestionnaire;

    /**
     * The host activity; null when the page is hosted elsewhere, so every use checks for null.
     */
    @Nullable
    QuestionnaireCallbacks mQuestionnaireCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate and needs navigationItemAsset and activityContext to be set by
        // then, since both are read here without a check.
        mQuestionnaire = navigationItemAsset.getExtraBundle().getParcelable(BaseQuestionnaireActivity.ARGS_EXTRA_BUNDLE_QUESTIONNAIRE);
        // A missing questionnaire becomes an empty one, so subclasses can read mQuestionnaire
        // without a null check.
        if (mQuestionnaire == null) {
            mQuestionnaire = new Questionnaire();
        }

        // A host that is not a QuestionnaireCallbacks leaves the field null instead of failing on
        // a cast.
        if (activityContext instanceof QuestionnaireCallbacks) {
            mQuestionnaireCallbacks = (QuestionnaireCallbacks) activityContext;
        }
    }

    /**
     * Subclasses block their inputs while loading; the base shows a failed load's message.
     */
    @Override
    public void updateLoadingUi(boolean loading, @Nullable String error) {
        Debug.v("loading: %b, error: %s", loading, error);

        // All three conditions must hold. For example, (false, "Timeout") shows the message, while
        // (true, "Timeout"), (false, "") and (false, null) show nothing, as does any host that is
        // not a BaseActivity.
        if (!loading && !TextUtils.isEmpty(error) && activityContext instanceof BaseActivity) {
            ((BaseActivity) activityContext).showMessage(error);
        }
    }
}
