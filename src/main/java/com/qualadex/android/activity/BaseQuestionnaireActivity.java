package com.qualadex.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.qualadex.android.ChecklistHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.QuestionnaireCallbacks;
import com.qualadex.android.QuestionnaireHelper;
import com.qualadex.android.QuestionnaireNavigation;
import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.fragment.QuestionnaireBaseFragment;
import com.qualadex.android.fragment.QuestionnaireDatePickerFragment;
import com.qualadex.android.fragment.QuestionnaireQuestionMCFragment;
import com.qualadex.android.fragment.QuestionnaireQuestionSATAFragment;
import com.qualadex.android.fragment.QuestionnaireSummaryFragment;
import com.qualadex.android.fragment.QuestionnaireWelcomeFragment;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.questionnaire.Question;
import com.qualadex.android.model.questionnaire.Questionnaire;
import com.qualadex.android.viewmodel.QuestionnaireViewModel;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity used for user to either complete the optional onboarding questionnaire after registering
 * or access specific catalog add ons.
 */
public abstract class BaseQuestionnaireActivity extends BaseActivity implements QuestionnaireCallbacks {

    /**
     * Type of questionnaire to present to user.
     */
    @StringDef({Type.CATALOG, Type.ONBOARDING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String CATALOG = "Catalog";
        String ONBOARDING = "Onboarding";
    }

    public static final String ARGS_EXTRA_BUNDLE_QUESTIONNAIRE = "args_extra_bundle_questionnaire";

    public static final String KEY_TYPE = "key_type";

    /**
     * {@code true} to indicate that the user completed the questionnaire and class classification.
     */
    public boolean bCompletedQuestionnaire;

    /**
     * Type indicating whether the questionnaire is for onboarding or catalog add ons.
     */
    @Type
    private String mType;

    /**
     * {@link HashMap} containing the analytics properties to use for logging events.
     */
    private HashMap<String, String> mAnalyticsProperties;

    /**
     * {@link CatalogPageAsset} to present the questionnaire for (if catalog add ons).
     */
    private CatalogPageAsset mCatalogPageAsset;

    /**
     * {@link ViewModel} used to retrieve and save questionnaire data.
     */
    private QuestionnaireViewModel mQuestionnaireViewModel;

    /**
     * {@link Questionnaire} to present to the user.
     */
    private Questionnaire mQuestionnaire;

    /**
     * {@link OnBackPressedCallback} to handling moving back through questions/welcome screens.
     */
    private OnBackPressedCallback mOnBackPressedCallback;

    /**
     * {@link ProgressBar} to display loading progress when fetching data. Needs to be in parent
     * Activity since the top bar remains all states of the questionnaire.
     */
    private ProgressBar mProgressBar;

    /**
     * {@link View} for the CardView which contains the "Previous" text in it.
     */
    @Nullable
    private View mCardPreviousView;

    /**
     * {@link View} for the CardView which contains the "Next" text in it.
     */
    @Nullable
    private View mCardNextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // Hide up button.
        showHomeAsUp(false);

        // Get type of questionnaire to present user with.
        mType = mNavigationItemAsset.getExtraBundle().getString(KEY_TYPE);
        Debug.v("mType: %s", mType);

        // If questionnaire is for a catalog add on, get the catalog page asset.
        if (Type.CATALOG.equals(mType)) {
            // Only catalog questionnaires read the page asset; for onboarding it stays null and is
            // still passed to the view model as is.
            mCatalogPageAsset = mNavigationItemAsset.getExtraBundle().getParcelable("key_extra_bundle_asset");
            Debug.v("mCatalogPageAsset: %s", mCatalogPageAsset);
        }

        // Get analytics properties.
        Serializable serializable = mNavigationItemAsset.getExtraBundle().getSerializable("bundle_extra_analytics_properties");
        if (serializable != null) {
            // Unchecked cast: the bundle entry is assumed to be a String-to-String HashMap. When
            // the entry is absent the field stays null.
            mAnalyticsProperties = (HashMap<String, String>) serializable;
        }
        Debug.v("mAnalyticsProperties: %s", mAnalyticsProperties);

        // Store views.
        mProgressBar = findViewById(R.id.progress_bar);
        // Either card view may be absent from the layout, so every later use of these two fields
        // checks for null first.
        mCardPreviousView = findViewById(R.id.card_previous);
        mCardNextView = findViewById(R.id.card_next);

        // Update loading UX.
        updateLoadingUi(true);

        // Initialize view model.
        mQuestionnaireViewModel = new ViewModelProvider(this).get(QuestionnaireViewModel.class);

        // Observe any changes to the data.
        mQuestionnaireViewModel.getData().observe(BaseQuestionnaireActivity.this,
                questionnaire -> dispatchQuestionnaireData(this, questionnaire));

        // Start loading.
        startViewModel(includesWelcomeScreen(), false);

        // Create on back pressed callback to handle overriding system back press to navigate
        // backwards through the questions and welcome screens.
        mOnBackPressedCallback = new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                // Back from the welcome screen offers to exit the app instead of stepping back,
                // since the welcome screen is the first step of the onboarding flow and has
                // nothing before it.
                final Fragment fragment = mFragmentManager.findFragmentById(R.id.container);
                if (fragment instanceof QuestionnaireWelcomeFragment) {
                    checkToExitApp();
                } else {
                    // Any other fragment, including none at all, steps back one question; the flag
                    // only selects which analytics event is logged.
                    onStartPreviousQuestion(fragment instanceof QuestionnaireSummaryFragment);
                }
            }
        };

        // Add callback.
        getOnBackPressedDispatcher().addCallback(this, mOnBackPressedCallback);
    }

    @Override
    public void onDestroy() {
        Debug.v();

        // If completed catalog questionnaire log the respective event to Analytics or
        // if user exited before completing, log the abandoned event.
        if (Type.CATALOG.equals(mType)) {
            // The added and abandoned events are only logged when a catalog page asset was
            // supplied; a catalog launch without one logs neither.
            if (mCatalogPageAsset != null) {
                if (bCompletedQuestionnaire) {
                    Analytics.trackEvent(mContext, getString(R.string.event_added_catalog_add_on),
                            mAnalyticsProperties);
                } else {
                    // Generate new hash map to use for abandoned event including any properties
                    // used with catalog related events.
                    HashMap<String, String> abandonedProperties = mAnalyticsProperties != null
                            ? new HashMap<>(mAnalyticsProperties) : new HashMap<>();

                    // Add additional answered question event properties since have them now.
                    if (mQuestionnaire != null) {
                        abandonedProperties.put(mContext.getString(R.string.property_questionnaire_id),
                                String.valueOf(mQuestionnaire.getId()));
                        final Question question = mQuestionnaire.getQuestion();
                        if (question != null) {
                            final int nextQuestionId = question.getNextQuestion();
                            // A next question id of 0 is treated as "no question", so the question
                            // id property is left out rather than reported as "0".
                            if (nextQuestionId != 0) {
                                abandonedProperties.put(mContext.getString(R.string.property_question_id),
                                        String.valueOf(nextQuestionId));
                            }
                        }
                    }

                    Analytics.trackEvent(mContext, getString(R.string.event_abandoned_questionnaire),
                            abandonedProperties);
                }
            }
        }

        // The analytics events above are sent before the superclass teardown, while mContext and
        // the string resources are still in use.
        super.onDestroy();
    }

    @Override
    public void onFinishQuestionnaire(boolean completed) {
        Debug.v("completed: %b", completed);

        // Set that the questionnaire was completed.
        bCompletedQuestionnaire = completed;

        // If user completed the question and classification, then set the activity result, and
        // create the "AddOn" checklist state for catalog questionnaires.
        if (bCompletedQuestionnaire) {
            // The launching intent is handed back as the result data, so the caller gets its own
            // extras back together with RESULT_OK.
            setResult(Activity.RESULT_OK, getIntent());

            if (Type.CATALOG.equals(mType)) {
                // The checklist state is created only for a completed catalog questionnaire;
                // onboarding completion sets the result and nothing more.
                ChecklistHelper.createNewClassificationChecklistState(mContext, "AddOn");
            }
        }

        // Finish activity.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();
    }

    @Override
    public void onStartNextQuestion() {
        onStartQuestion(null);
    }

    /**
     * Method used to update the given questionnaire json element, start loading the next question,
     * and log event to Analytics for completing a question.
     *
     * @param jsonElement {@link JsonElement} containing the response json-ified or {@code null}
     *                    if there was no response for the current question.
     */
    private void onStartQuestion(@Nullable JsonElement jsonElement) {
        Debug.v("jsonElement: %s", jsonElement);

        // mQuestionnaire must already be set by onUpdateData; calling this before the first data
        // arrives would throw.
        final Question question = mQuestionnaire.getQuestion();
        if (question != null) {
            final int nextQuestion = question.getNextQuestion();
            // The response is wrapped together with the next question id only when that id is
            // positive. Otherwise the raw element is stored as is, which may be null when there
            // was no answer.
            if (nextQuestion > 0) {
                // Update the question with the selected response(s).
                question.setResponse(QuestionnaireHelper.createResponseJsonElement(String.valueOf(nextQuestion),
                        jsonElement));

                // Log answered question event to Analytics.
                HashMap<String, String> properties = new HashMap<>();
                properties.put(getString(R.string.property_question_id), String.valueOf(nextQuestion));
                properties.put(getString(R.string.property_question_text), question.getFlashcardAsset() != null ? question.getFlashcardAsset().getQuestion() : null);
                // getResponses is handed the element as received, including null when
                // onStartNextQuestion() is called with no answer.
                properties.put(getString(R.string.property_selected_answers), QuestionnaireHelper.getResponses(jsonElement).toString());
                properties.put(getString(R.string.property_questionnaire_type), mType);
                Analytics.trackEvent(mContext, getString(R.string.event_answered_onboarding_question),
                        properties);
            } else {
                question.setResponse(jsonElement);
            }
        }

        // Start loading next question.
        startLoadingQuestion(false);
    }

    @Override
    public void onStartNextQuestion(@NonNull String response) {
        Debug.v("response: %s", response);
        onStartQuestion(new Gson().toJsonTree(response));
    }

    @Override
    public void onStartNextQuestion(@NonNull ArrayList<String> responses) {
        Debug.v("responses: %s", responses);
        onStartQuestion(new Gson().toJsonTree(responses));
    }

    @Override
    public void onStartPreviousQuestion(boolean fromSummary) {
        Debug.v();
        // Loading starts before the analytics event is logged, so the event reads the question
        // that was current before the step back. The returned data replaces mQuestionnaire later,
        // through the observer.
        startLoadingQuestion(true);

        int questionId = 0;
        String questionText = null;
        final Question question = mQuestionnaire != null ? mQuestionnaire.getQuestion() : null;
        if (question != null) {
            // An id of 0 is reported when there is no current question, unlike onDestroy, which
            // leaves the property out in that case.
            questionId = question.getNextQuestion();
            if (question.getFlashcardAsset() != null) {
                questionText = question.getFlashcardAsset().getQuestion();
            }
        }

        if (fromSummary) {
            Analytics.trackEvent(mContext,
                    getString(R.string.event_selected_previous_from_onboarding_summary_page));
        } else {
            HashMap<String, String> properties = new HashMap<>();
            properties.put(getString(R.string.property_question_id), String.valueOf(questionId));
            properties.put(getString(R.string.property_question_text), questionText);
            Analytics.trackEvent(mContext, getString(R.string.event_selected_previous_from_onboarding_question),
                    properties);
        }
    }

    /**
     * Method called to determine the next fragment to display and update the view. If the welcome
     * is included then check if there is a welcome screen, if yes, add it to the fragment container
     * view. If there is no welcome screen or not included and there is a question available, check
     * the type and add the appropriate fragment; single choice / select all that apply / date picker.
     * If no welcome screen or question available, add the summary fragment, or finish the
     * questionnaire for catalog questionnaires.
     */
    public void setNextQuestionnaireFragment() {
        Debug.v();

        // Create navigation item asset to hold any questionnaire/asset data. This item asset is
        // passed along when creating the new fragment instance.
        final NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.getExtraBundle().putParcelable(ARGS_EXTRA_BUNDLE_QUESTIONNAIRE,
                mQuestionnaire);

        // Setup next fragment instance.
        QuestionnaireBaseFragment fragment = null;
        // The welcome fragment is only chosen for onboarding. While it is already showing,
        // it is left in place.
        if (includesWelcomeScreen() && QuestionnaireHelper.isWelcomeScreen(mQuestionnaire)) {
            // Only create the welcome fragment if it is not already displayed.
            if (!(mFragmentManager.findFragmentById(R.id.container) instanceof QuestionnaireWelcomeFragment)) {
                fragment = QuestionnaireWelcomeFragment.newInstance(navigationItemAsset);
            } else {
                return;
            }
        } else if (QuestionnaireHelper.isQuestionAvailable(mQuestionnaire)) {
            FlashcardAsset flashcardAsset = mQuestionnaire.getQuestion().getFlashcardAsset();
            if (flashcardAsset != null) {
                // Question type is matched against the exact string "Date Picker"; any other
                // value, or null, falls through to the answer count.
                if ("Date Picker".equals(flashcardAsset.getQuestionType())) {
                    fragment = QuestionnaireDatePickerFragment.newInstance(navigationItemAsset);
                } else {
                    ArrayList<AnswerAsset> answers = flashcardAsset.getAnswers();
                    int numberOfCorrectAnswers = 0;
                    if (answers != null) {
                        for (AnswerAsset answerAsset : answers) {
                            if (answerAsset.getCorrect()) {
                                numberOfCorrectAnswers++;
                            }
                        }
                    }

                    // More than one correct answer selects the select-all-that-apply screen. Zero
                    // or one correct answer, or a null answer list, selects single choice. For
                    // example, answers marked correct, wrong, correct give a count of 2 and choose
                    // SATA.
                    if (numberOfCorrectAnswers > 1) {
                        fragment = QuestionnaireQuestionSATAFragment.newInstance(navigationItemAsset);
                    } else {
                        fragment = QuestionnaireQuestionMCFragment.newInstance(navigationItemAsset);
                    }
                }
            }
        }

        Debug.v("fragment: %s", fragment);

        // If no fragment was specified then there is no welcome screen or question available so
        // display the summary... unless this is a catalog questionnaire in which case the
        // "onFinishQuestionnaire" method is called instead.
        if (fragment == null) {
            if (Type.CATALOG.equals(mType)) {
                // Catalog questionnaires never show a summary. Running out of questions finishes
                // the activity with the question's success flag, which requires getQuestion() to
                // be non-null at this point.
                onFinishQuestionnaire(mQuestionnaire.getQuestion().getSuccessful());
                return;
            } else {
                fragment = QuestionnaireSummaryFragment.newInstance(navigationItemAsset);
            }
        }

        // Update fragment.
        updateQuestionnaire(fragment);
    }

    /**
     * Method called when an updated to the fragment that is currently displayed inside the
     * container view is about to occur.
     *
     * @param fragment {@link Fragment} that is used to update the displayed fragment.
     */
    public void updateQuestionnaire(@NonNull Fragment fragment) {
        Debug.v("fragment: %s", fragment);

        // Replace the existing fragment with the passed in fragment.
        if (mFragmentManager != null) {
            // Committing with state loss allowed lets the fragment swap happen even when the data
            // arrives after the activity's state was saved. The swap is simply skipped when the
            // fragment manager is null.
            mFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        }

        // Welcome screen should hide both previous/next CardViews and hide home as up icon.
        if (fragment instanceof QuestionnaireWelcomeFragment) {
            if (mCardPreviousView != null) {
                mCardPreviousView.setVisibility(View.INVISIBLE);
            }
            if (mCardNextView != null) {
                mCardNextView.setVisibility(View.INVISIBLE);
            }
            showHomeAsUp(false);
        } else if (fragment instanceof QuestionnaireSummaryFragment) {
            // Summary screen  should show previous CardView, hide next CardView, and show home as
            // up icon.
            if (mCardPreviousView != null) {
                mCardPreviousView.setVisibility(View.VISIBLE);
            }
            if (mCardNextView != null) {
                mCardNextView.setVisibility(View.INVISIBLE);
            }
            showHomeAsUp(true);
        } else {
            // Default show for question fragments shows both previous/next CardViews.
            if (mCardPreviousView != null) {
                mCardPreviousView.setVisibility(View.VISIBLE);
            }
            if (mCardNextView != null) {
                mCardNextView.setVisibility(View.VISIBLE);
            }
            showHomeAsUp(true);
        }
    }

    /**
     * Method used to start loading new question, and update loading UX/UI.
     *
     * @param goBack boolean flag to indicate if the previous question should be loaded. {@code false}
     *               by default or {@code true} if we need to move back to the previous question.
     */
    private void startLoadingQuestion(boolean goBack) {
        Debug.v();

        // Update loading UX/UI.
        updateLoadingUi(true);

        // Start loading next question with "goBack" argument.
        startViewModel(false, goBack);
    }

    /**
     * Helper method used to start loading the view model.
     *
     * @param includeWelcome {@code true} if the welcome screen should be included or {@code false}
     *                       if it should not be included.
     * @param goBack         {@code true} if we are moving backwards or {@code false} otherwise.
     */
    private void startViewModel(boolean includeWelcome, boolean goBack) {
        // Set QuestionnaireViewModel arguments.
        mQuestionnaireViewModel.setArguments(mNavigationItemAsset, mQuestionnaire, mCatalogPageAsset,
                includeWelcome, goBack);

        // Load data.
        mQuestionnaireViewModel.loadData(mContext, true);
    }

    /**
     * Method used to update loading UX.
     *
     * @param loading {@code true} if loading the questionnaire.
     */
    private void updateLoadingUi(boolean loading) {
        updateLoadingUi(loading, null);
    }

    private void updateLoadingUi(final boolean loading, @Nullable final String message) {
        Debug.v("loading: %b", loading);
        mProgressBar.setIndeterminate(loading);
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        // mProgressBar and mFragmentManager must be non-null here. The first call happens in
        // onCreate, before any fragment is in the container, so only the progress bar changes
        // then.
        final Fragment fragment = mFragmentManager.findFragmentById(R.id.container);
        if (fragment instanceof QuestionnaireNavigation) {
            ((QuestionnaireNavigation) fragment).updateLoadingUi(loading, message);
        }
    }

    /**
     * Main method used to set the data on the questionnaire. Called when the view model's data has
     * changed so the next fragment can be displayed with the new data.
     *
     * @param questionnaire {@link Questionnaire} data to set.
     */
    private void onUpdateData(@NonNull Questionnaire questionnaire) {
        Debug.v("questionnaire: %s", questionnaire);

        // Set the questionnaire.
        mQuestionnaire = questionnaire;

        // Update back pressed callback status. If there is no welcome screen and no previous
        // question then disable back pressed callback.
        mOnBackPressedCallback.setEnabled(includesWelcomeScreen()
                || QuestionnaireHelper.getPreviousQuestionId(mQuestionnaire) != 0);

        // Update questionnaire fragment.
        setNextQuestionnaireFragment();

        // Update loading UX/UI.
        updateLoadingUi(false);
    }

    /**
     * Helper method used to check if the welcome screen should be included in the flow or not. This
     * will determine if the viewmodel should be started with or without the args set, and if the
     * back pressed callback should show the exit dialog or not when on the welcome page.
     */
    private boolean includesWelcomeScreen() {
        // Only onboarding includes the welcome screen. Catalog questionnaires, and a null type,
        // start straight at the questions.
        return Type.ONBOARDING.equals(mType);
    }

    /**
     * Method used to show exit dialog which prompts the user if they want to exit the app.
     */
    private void checkToExitApp() {
        Debug.v();
        new CustomDialogFragment.Builder(mContext)
                .setTitle(R.string.action_required)
                .setSubTitle(R.string.complete_questionnaire)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.exit_app, (dialogInterface, which) -> exitAppFromDialog(this, dialogInterface, which))
                .create()
                .show();
    }

    /**
     * Method used to exit when the exit app button of the exit app dialog has been clicked.
     *
     * @param dialogInterface {@link android.content.DialogInterface}.
     * @param which           The button which was clicked.
     */
    private void onExitAppConfirmed(DialogInterface dialogInterface, int which) {
        Debug.v();
        // Finish the activity.
        finish();
    }

    /**
     * Static method used to notify this {@link BaseQuestionnaireActivity}
     * that the exit app button was clicked on the exit app dialog.
     *
     * @param activity        {@link BaseQuestionnaireActivity} which to notify.
     * @param dialogInterface {@link android.content.DialogInterface} for access to data, if necessary.
     * @param which           The button which was clicked.
     */
    public static void exitAppFromDialog(BaseQuestionnaireActivity activity, DialogInterface dialogInterface,
            int which) {
        activity.onExitAppConfirmed(dialogInterface, which);
    }

    /**
     * Static method used to notify this {@link BaseQuestionnaireActivity}
     * with the newly updated questionnaire data.
     *
     * @param activity      {@link BaseQuestionnaireActivity} which to notify.
     * @param questionnaire {@link Questionnaire} containing the latest data.
     */
    public static void dispatchQuestionnaireData(BaseQuestionnaireActivity activity,
            Questionnaire questionnaire) {
        activity.onUpdateData(questionnaire);
    }

    /**
     * Static method used to call out to this activity so it will show the "Exit App" dialog.
     *
     * @param activity {@link BaseQuestionnaireActivity} to notify.
     */
    public static void showExitAppDialog(BaseQuestionnaireActivity activity) {
        activity.checkToExitApp();
    }
}
