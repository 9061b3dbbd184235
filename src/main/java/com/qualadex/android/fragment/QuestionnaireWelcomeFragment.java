/*
 * Shows the questionnaire's welcome page and a ready button that starts the first question.
 * onCreateView uses the questionnaire's welcome HTML when present. Otherwise it shows a title
 * personalised with the user's first name and loads details text through AssetHelper. Either way
 * the text is rendered as HTML in the details label. The button calls onStartNextQuestion and logs
 * an analytics event when callbacks are attached. updateLoadingUi blocks taps on the button while
 * loading.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;

public class QuestionnaireWelcomeFragment extends QuestionnaireBaseFragment {

    /**
     * Kept as a field so updateLoadingUi can change its clickability; it is null until
     * onCreateView runs, hence the null check there.
     */
    private Button mBeginButton;

    public QuestionnaireWelcomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.v();

        mainView = inflater.inflate(R.layout.fragment_questionnaire_welcome, container, false);

        TextView titleLabel = mainView.findViewById(R.id.title);
        TextView questionsLabel = mainView.findViewById(R.id.details);

        String contentHtml = mQuestionnaire.getWelcomeHtml();
        boolean hasContent = !TextUtils.isEmpty(contentHtml);

        if (!hasContent) {
            String firstName = mQuestionnaire.getUserFirstName();
            titleLabel.setVisibility(View.VISIBLE);
            // A null or empty first name selects the generic greeting instead of the formatted one
            // that takes the name.
            titleLabel.setText(TextUtils.isEmpty(firstName) ? getString(R.string.glad_you_are_here) : getString(R.string.glad_you_are_here_x, firstName));
            // The fallback details come from AssetHelper.loadProductVar, given the welcome-details
            // string and the before-you-start string; the result is still treated as HTML below.
            contentHtml = AssetHelper.loadProductVar(activityContext, getString(R.string.questionnaire_welcome_details), getString(R.string.before_you_start_we_have_questions));
        }

        // The fromHtml overload with flags requires API 24 or later; flag 0 is
        // FROM_HTML_MODE_LEGACY.
        questionsLabel.setText(Html.fromHtml(contentHtml, 0));

        mBeginButton = mainView.findViewById(R.id.begin_button);
        mBeginButton.setText(R.string.ready);
        mBeginButton.setSelected(true);
        mBeginButton.setOnClickListener(view -> handleBeginClick(view));

        return mainView;
    }

    private void handleBeginClick(View view) {
        if (mQuestionnaireCallbacks != null) {
            // The no-argument form of onStartNextQuestion carries no answer, unlike the calls from
            // the question fragments.
            mQuestionnaireCallbacks.onStartNextQuestion();
            Analytics.trackEvent(activityContext, getString(R.string.event_selected_begin_from_onboarding_welcome_page));
        }
    }

    @Override
    public void updateLoadingUi(boolean isLoading, @Nullable String message) {
        super.updateLoadingUi(isLoading, message);

        if (mBeginButton != null) {
            // This uses setClickable rather than setEnabled, so taps are ignored while loading but
            // the button's look does not change.
            mBeginButton.setClickable(!isLoading);
        }
    }

    public static QuestionnaireWelcomeFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);

        QuestionnaireWelcomeFragment fragment = new QuestionnaireWelcomeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
    }

    public static void onBeginClicked(QuestionnaireWelcomeFragment fragment, View view) {
        fragment.handleBeginClick(view);
    }
}
