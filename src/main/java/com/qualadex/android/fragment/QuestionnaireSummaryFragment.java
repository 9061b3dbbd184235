/*
 * Shows the questionnaire's closing summary and a button that finishes the questionnaire.
 * onCreateView fills the page from mQuestionnaire. It prefers the summary HTML; when that is empty
 * it uses the plain summary instead and shows a title personalised with the user's first name.
 * onCreate logs a page-view analytics event. The button calls onFinishQuestionnaire(true) and logs
 * a second event, but only when callbacks are attached.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.ContentSmartView;

public class QuestionnaireSummaryFragment extends QuestionnaireBaseFragment {

    public QuestionnaireSummaryFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.v();

        mainView = inflater.inflate(R.layout.fragment_questionnaire_summary, container, false);

        TextView titleLabel = mainView.findViewById(R.id.title);
        ContentSmartView contentSmartView = mainView.findViewById(R.id.content_smart_view);

        String contentHtml = mQuestionnaire.getSummaryHtml();
        // When HTML is present it wins, and the title label is left as the layout defines it.
        boolean hasContent = !TextUtils.isEmpty(contentHtml);

        if (!hasContent) {
            contentHtml = mQuestionnaire.getSummary();
            String firstName = mQuestionnaire.getUserFirstName();

            titleLabel.setVisibility(View.VISIBLE);
            // A null or empty first name falls back to the generic title instead of the formatted
            // one that takes the name.
            titleLabel.setText(TextUtils.isEmpty(firstName) ? getString(R.string.my_story) : getString(R.string.x_story, firstName));
        }

        // Both branches go through the same call with null as the first argument; the plain
        // summary is passed in the same slot as the HTML.
        contentSmartView.setContent(null, contentHtml);

        Button beginButton = mainView.findViewById(R.id.begin_button);
        beginButton.setSelected(true);
        beginButton.setOnClickListener(view -> handleLetsGoClick(view));

        return mainView;
    }

    private void handleLetsGoClick(View view) {
        Debug.v();

        if (mQuestionnaireCallbacks != null) {
            mQuestionnaireCallbacks.onFinishQuestionnaire(true);
            // The event is tracked after the finish callback and only inside the null check, so a
            // tap with no callbacks records nothing.
            Analytics.trackEvent(activityContext, getString(R.string.event_selected_lets_go_from_onboarding_summary_page));
        }
    }

    public static QuestionnaireSummaryFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        QuestionnaireSummaryFragment fragment = new QuestionnaireSummaryFragment();

        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // Tracked in onCreate, so it fires on every creation of the fragment, including recreation
        // by the system.
        Analytics.trackEvent(activityContext, getString(R.string.event_viewed_onboarding_summary_page));
    }

    public static void onLetsGoClicked(QuestionnaireSummaryFragment fragment, View view) {
        fragment.handleLetsGoClick(view);
    }
}
