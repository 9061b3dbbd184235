/*
 * Runs an interactive case study. A view model loads a CaseStudyInfo, and its start topic is shown
 * in a TopicFragment. The public methods take topic ids and find their position in
 * groupingTopicIds to choose analytics events, show or hide the completed view, and update the bit
 * flags in caseStudyState. Back presses are intercepted only while a middle topic is showing. When
 * intercepted, a confirm dialog appears, and the activity closes only after the user confirms the
 * abandon.
 */
package com.qualadex.android.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.qualadex.android.ChecklistHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.GeneralHelpersKt;
import com.qualadex.android.InteractiveCaseStudyHelper;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.fragment.TopicFragment;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.viewmodel.InteractiveCaseStudyViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class InteractiveCaseStudyActivity extends BaseActivity {

    /**
     * Assigned by updateData when the view model emits; the public methods dereference it without
     * a null check, so they rely on data having arrived first.
     */
    private InteractiveCaseStudyHelper.CaseStudyInfo mCaseStudyInfo;

    private InteractiveCaseStudyViewModel mInteractiveCaseStudyViewModel;
    /**
     * Created disabled; updateUI enables it on middle topics and disables it again once the last
     * topic is reached.
     */
    private OnBackPressedCallback mOnBackPressedCallback;

    /**
     * Overlay shown on the last topic, and on the start topic when the study is already marked
     * completed.
     */
    private View mCompletedView;

    /**
     * Grouping id and title are added whenever a grouping asset exists; the abandoned-asset id and
     * path are added only for the abandon event and only once setCurrentTopic has recorded a
     * topic.
     */
    @SuppressLint("SwitchIntDef")
    private void trackEvent(@StringRes int resId) {
        Debug.v();

        // Add properties
        HashMap<String, String> properties = new HashMap<>();
        if (mCaseStudyInfo.groupingAsset != null) {
            properties.put(getString(R.string.property_grouping_id), String.valueOf(mCaseStudyInfo.groupingAsset.getId()));
            properties.put(getString(R.string.property_grouping_title), mCaseStudyInfo.groupingAsset.getName());
        }
        if (resId == R.string.event_abandoned_case_study && mCaseStudyInfo.currentTopicAsset != null) {
            properties.put(getString(R.string.property_abandoned_asset_id), String.valueOf(mCaseStudyInfo.currentTopicAsset.getId()));
            properties.put(getString(R.string.property_abandoned_asset_path), mCaseStudyInfo.currentTopicAsset.getPath());
        }

        // Track analytics
        String event = getString(resId);
        Analytics.trackEvent(mContext, event, properties);
    }

    /**
     * Each emission from the view model replaces the stored info and puts a fresh TopicFragment
     * for the start topic into the container, passed through the navigation item's extra bundle.
     */
    private void updateData(@NonNull InteractiveCaseStudyHelper.CaseStudyInfo caseStudyInfo) {
        Debug.v("CaseStudyInfo: %s", caseStudyInfo);
        mCaseStudyInfo = caseStudyInfo;

        // Show start topic
        NavigationItemAsset navigationItemAsset = GeneralHelpersKt.navigationItemFor("topic");
        navigationItemAsset.getExtraBundle().putParcelable("key_extra_bundle_asset", caseStudyInfo.startTopicAsset);
        Fragment fragment = TopicFragment.newInstance(navigationItemAsset);
        FragmentFactory.commitFragment(getSupportFragmentManager(), fragment, false);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_interactive_case_study;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.v("Case study: %s", mNavigationItemAsset);
        setHomeAsUpIndicator(R.drawable.ic_fab_close);

        mCompletedView = findViewById(R.id.ics_complete);

        // Setup view model
        mInteractiveCaseStudyViewModel = new ViewModelProvider(this).get(InteractiveCaseStudyViewModel.class);
        mInteractiveCaseStudyViewModel.setNavigationItemAsset(mNavigationItemAsset);
        // LiveData delivers to this observer only once the activity is started, so the fields
        // assigned later in onCreate are already set when updateData runs.
        mInteractiveCaseStudyViewModel.getData().observe(this, this::updateData);
        mInteractiveCaseStudyViewModel.loadData(mContext);

        // Mark to do list item as complete
        TodoListHelper.updateTodoListItemStatesForTodoItemType(mContext, "view_asset", "interactive_case_study", mNavigationItemAsset.getResourceId());

        // Setup system/android back button behavior
        mOnBackPressedCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                // Ask user to confirm case study abandon
                new CustomDialogFragment.Builder(mContext)
                        .setTitle(R.string.are_you_sure_you_want_to_close_this_case_study)
                        .setSubTitle(R.string.well_save_your_progress_so_you_can_continue_later)
                        .setPositiveButton(android.R.string.yes, (dialog, which) ->
                                onAbandonConfirmed(InteractiveCaseStudyActivity.this, dialog, which))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create().show();
            }
        };
        // Tied to this activity's lifecycle; while disabled, back falls through to the default
        // behaviour.
        getOnBackPressedDispatcher().addCallback(this, mOnBackPressedCallback);
    }

    /**
     * Records the topic being viewed so an abandon event can report its id and path.
     */
    public void setCurrentTopic(TopicAsset topicAsset) {
        Debug.v("topic: %s", topicAsset);
        mCaseStudyInfo.currentTopicAsset = topicAsset;
    }

    /**
     * indexOf returns -1 for ids not in the list. With groupingTopicIds [10, 20, 30], a move from
     * 20 to 30 gives nextGroupingId 2 and logs "completed". A move from 10 gives currentGroupingId
     * 0 and logs started, resumed or restarted depending on the state bits. Bits are tested in
     * that order, so a state of 0b011 (NOT_STARTED plus STARTED) still logs "started". An empty
     * list makes size() - 1 equal -1, which matches an unknown id and logs "completed".
     */
    @SuppressLint("SwitchIntDef")
    public void trackInteractiveCaseStudyEvent(int currentTopicId, int nextTopicId) {
        Debug.v();

        // Get current and next grouping id
        int currentGroupingId = mCaseStudyInfo.groupingTopicIds.indexOf(currentTopicId);
        int nextGroupingId = mCaseStudyInfo.groupingTopicIds.indexOf(nextTopicId);
        Debug.v("currentGroupingId: %d, nextGroupingId: %d, state: %d", currentGroupingId, nextGroupingId, mCaseStudyInfo.caseStudyState);

        // Log start, resume, restart and complete case study
        if (nextGroupingId == mCaseStudyInfo.groupingTopicIds.size() - 1) {
            Debug.v("User completed ics");
            trackEvent(R.string.event_completed_case_study);
        } else if (currentGroupingId == 0) {
            if ((mCaseStudyInfo.caseStudyState & CaseStudyState.NOT_STARTED) == CaseStudyState.NOT_STARTED) {
                Debug.v("User started ics");
                trackEvent(R.string.event_started_case_study);
            } else if ((mCaseStudyInfo.caseStudyState & CaseStudyState.STARTED) == CaseStudyState.STARTED) {
                Debug.v("User resumed ics");
                trackEvent(R.string.event_resumed_case_study);
            } else if ((mCaseStudyInfo.caseStudyState & CaseStudyState.COMPLETED) == CaseStudyState.COMPLETED) {
                Debug.v("User restarted ics");
                trackEvent(R.string.event_restarted_case_study);
            }
        }
    }

    /**
     * Last index: the state is overwritten with COMPLETED, back interception is switched off and
     * the checklist action is recorded. Middle index: STARTED is ORed in, so earlier bits are
     * kept. For example, 0b100 becomes 0b110. Returning to index 0 after that still shows the
     * completed view, because the COMPLETED bit survives.
     */
    @SuppressLint("SwitchIntDef")
    public void updateUI(int topicId) {
        // Get current groupingAsset
        final int groupingIndex = mCaseStudyInfo.groupingTopicIds.indexOf(topicId);
        Debug.v("groupingIndex: %d, state: %d", groupingIndex, mCaseStudyInfo.caseStudyState);

        // Show completed view on end topic
        if (groupingIndex == mCaseStudyInfo.groupingTopicIds.size() - 1) {
            Debug.v("Show completed view on end topic");
            mCompletedView.setVisibility(View.VISIBLE);
            mCaseStudyInfo.caseStudyState = CaseStudyState.COMPLETED;
            mOnBackPressedCallback.setEnabled(false);
            ChecklistHelper.completedChecklistAction(mContext, "Complete Interactive Case Study");
        } else if (groupingIndex == 0) {
            if ((mCaseStudyInfo.caseStudyState & CaseStudyState.COMPLETED) == CaseStudyState.COMPLETED) {
                Debug.v("Show completed view on start topic");
                mCompletedView.setVisibility(View.VISIBLE);
            } else {
                Debug.v("Hide completed view on start topic");
                mCompletedView.setVisibility(View.GONE);
            }
        } else {
            Debug.v("Hide completed view on ICS topic");
            mCompletedView.setVisibility(View.GONE);
            mCaseStudyInfo.caseStudyState = CaseStudyState.STARTED | mCaseStudyInfo.caseStudyState;
            mOnBackPressedCallback.setEnabled(true);
        }
    }

    /**
     * Each value is a single bit, so states can be combined with | and tested with &.
     */
    @IntDef({
            CaseStudyState.NOT_STARTED,
            CaseStudyState.STARTED,
            CaseStudyState.COMPLETED
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface CaseStudyState {
        int NOT_STARTED = 0b001;
        int STARTED = 0b010;
        int COMPLETED = 0b100;
    }

    /**
     * Logs the abandon event, with the current topic when one is recorded, and then closes the
     * activity.
     */
    public static void onAbandonConfirmed(InteractiveCaseStudyActivity activity, DialogInterface dialog, int which) {
        Debug.v("User abandoned ics");
        activity.trackEvent(R.string.event_abandoned_case_study);
        activity.finish();
    }

    /**
     * Static entry point that reaches the private updateData.
     */
    public static void forwardUpdateData(InteractiveCaseStudyActivity activity, InteractiveCaseStudyHelper.CaseStudyInfo caseStudyInfo) {
        activity.updateData(caseStudyInfo);
    }
}
