/*
 * Walks the user through a learning module using a cursor (LearningModuleAsset.CurrentAsset). The
 * cursor holds a module-section index, a section-asset index and a grouping-item index. Each time
 * the view model emits, the module intro is shown. The action button and flashcard reviews then
 * call nextAsset, and the up button calls previousAsset. After each move,
 * startCurrentAssetFragment maps the cursor to a fragment, a button label and a progress meter
 * state. A section index of -1 reloads the data, an index equal to the section count shows the
 * completion screen, and a larger index finishes the activity. Started, resumed, restarted and
 * completed events are sent to Analytics.
 */
package com.qualadex.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.GeneralHelpersKt;
import com.qualadex.android.PagerNavigationCallbacks;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.fragment.LearningModuleFragment;
import com.qualadex.android.fragment.ModuleSectionFragment;
import com.qualadex.android.fragment.QuestionContainerFragment;
import com.qualadex.android.fragment.TopicFragment;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.AssetAssociation;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.GroupingAssetAssociation;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.ModuleSectionAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.ui.ProgressMeter;
import com.qualadex.android.viewmodel.LearningModuleViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class LearningModuleActivity extends BaseActivity implements PagerNavigationCallbacks, CustomCoordinatorLayout.ViewActions {

    private LearningModuleViewModel mLearningModuleViewModel;
    /**
     * Disabled by onUpdateData and enabled by doModuleIntroTasks. While enabled, system back
     * reloads the module, which returns the user to the intro instead of leaving.
     */
    private OnBackPressedCallback mOnBackPressedCallback;

    private CustomCoordinatorLayout mCustomCoordinatorLayout;
    private ProgressMeter mProgressMeter;

    /**
     * Replaced on every emission; mCurrentAsset is the cursor taken from it and is moved in place
     * by the increment, decrement and setIndices calls.
     */
    private LearningModuleAsset mLearningModuleAsset;
    private LearningModuleAsset.CurrentAsset mCurrentAsset;

    /**
     * Runs when the user leaves the intro, and mirrors the label chosen in
     * startLearningModuleIntro. A completed module is reset and logged as restarted. A cursor at
     * section 0 with section-asset index -1 is logged as started. Any other position is logged as
     * resumed with the association under the cursor; for a grouping, the nested item at the
     * grouping index is used instead. For example, cursor (1, 2, 0) reads section 1, association 2
     * and, if that is a grouping, item 0.
     */
    private void doModuleIntroTasks() {
        int moduleSectionIndex = mCurrentAsset.getModuleSectionIndex();
        int sectionAssetIndex = mCurrentAsset.getSectionAssetIndex();

        if (mLearningModuleAsset.isCompleted()) {
            // Reset states if learning module was completed and user restarted it
            resetLearningModuleStates();

            // Track user restarted learning module event
            Analytics.trackEvent(mContext, getString(R.string.event_restarted_learning_module), setupLearningModuleAnalyticsProperties(null));
        } else if (moduleSectionIndex == 0 && sectionAssetIndex == -1) {
            // Track user started learning module event
            Analytics.trackEvent(mContext, getString(R.string.event_started_learning_module), setupLearningModuleAnalyticsProperties(null));
        } else {
            // Get current assetAssociation
            ArrayList<ModuleSectionAsset> moduleSectionAssets = mLearningModuleAsset.getModuleSectionAssets();
            ModuleSectionAsset sectionAsset = moduleSectionAssets.get(moduleSectionIndex);
            ArrayList<AssetAssociation> sectionAssets = sectionAsset.getSectionAssets();
            AssetAssociation assetAssociation = sectionAssets.get(sectionAssetIndex);

            // Track user resumed learning module event
            if (assetAssociation instanceof GroupingAssetAssociation) {
                ArrayList<AssetAssociation> groupingAssetAssociations = ((GroupingAssetAssociation) assetAssociation).getGroupingAssetAssociations();
                AssetAssociation groupingAssetAssociation = groupingAssetAssociations.get(mCurrentAsset.getGroupingAssetIndex());
                Analytics.trackEvent(mContext, getString(R.string.event_resumed_learning_module), setupLearningModuleAnalyticsProperties(groupingAssetAssociation));
            } else {
                Analytics.trackEvent(mContext, getString(R.string.event_resumed_learning_module), setupLearningModuleAnalyticsProperties(assetAssociation));
            }
        }

        // Enable back button/close button interception
        mOnBackPressedCallback.setEnabled(true);
    }

    /**
     * The intro and the completion screen both use LearningModuleFragment. The index check
     * separates them: on the completion screen the section index equals the section count, so only
     * the intro passes.
     */
    private boolean isLearningModuleIntroVisible() {
        Fragment currentFragment = mFragmentManager.findFragmentById(R.id.container);
        return (currentFragment instanceof LearningModuleFragment && mCurrentAsset.getModuleSectionIndex() < mLearningModuleAsset.getModuleSectionAssets().size());
    }

    /**
     * Leaving the intro does not move the cursor, so the first fragment shown is the saved
     * position; everywhere else the cursor advances one step first.
     */
    private void nextAsset() {
        if (isLearningModuleIntroVisible()) {
            doModuleIntroTasks();
        } else {
            mCurrentAsset.incrementAssetIndex();
        }
        startCurrentAssetFragment();
    }

    /**
     * Also reached after each reload triggered by the back callback or by a section index of -1,
     * so every reload lands on the intro with back interception off.
     */
    private void onUpdateData(LearningModuleAsset learningModuleAsset) {
        mLearningModuleAsset = learningModuleAsset;
        mCurrentAsset = mLearningModuleAsset.getCurrentAsset();
        super.setToolbarTitle(mLearningModuleAsset.getTitle());

        // Disable back button/close button interception
        mOnBackPressedCallback.setEnabled(false);

        // Start learning module intro
        startLearningModuleIntro();
    }

    /**
     * If the cursor's section index becomes -1, startCurrentAssetFragment reloads the data, which
     * shows the intro again.
     */
    private void previousAsset() {
        mCurrentAsset.decrementAssetIndex();
        startCurrentAssetFragment();
    }

    /**
     * Saves state true for every association in every section. For a grouping, this is done for
     * each nested item rather than the grouping itself. The cursor is then moved to section 0.
     */
    private void resetLearningModuleStates() {
        ArrayList<ModuleSectionAsset> moduleSectionAssets = mLearningModuleAsset.getModuleSectionAssets();
        for (ModuleSectionAsset moduleSectionAsset : moduleSectionAssets) {
            ArrayList<AssetAssociation> sectionAssets = moduleSectionAsset.getSectionAssets();
            for (AssetAssociation sectionAsset : sectionAssets) {
                if (sectionAsset instanceof GroupingAssetAssociation) {
                    ArrayList<AssetAssociation> groupingAssets = ((GroupingAssetAssociation) sectionAsset).getGroupingAssetAssociations();
                    for (AssetAssociation groupingAsset : groupingAssets) {
                        AssetHelper.saveAssetAssociationState(LearningModuleActivity.this, groupingAsset.getId(), true);
                    }
                } else {
                    AssetHelper.saveAssetAssociationState(LearningModuleActivity.this, sectionAsset.getId(), true);
                }
            }
        }

        mCurrentAsset.setIndices(0, null, null);
    }

    /**
     * One-argument form also hides and clears the progress meter.
     */
    private void setActionButtonText(@StringRes int resId) {
        setActionButtonText(resId, true);
    }

    /**
     * Always shows the navigation toolbar and relabels its secondary button; the meter is kept
     * only when hideProgressMeter is false.
     */
    private void setActionButtonText(@StringRes int resId, boolean hideProgressMeter) {
        mCustomCoordinatorLayout.updateButtonSecondary(getString(resId));
        mCustomCoordinatorLayout.setToolbarVisibility(View.VISIBLE);

        if (hideProgressMeter) {
            mProgressMeter.setVisibility(View.GONE);
            mProgressMeter.clearProgressBar();
        }
    }

    /**
     * Null or empty titles become "", so the meter title is cleared between sections.
     */
    private void setModuleSectionTitle(@Nullable String moduleSectionTitle) {
        mProgressMeter.updateTitle(TextUtils.isEmpty(moduleSectionTitle) ? "" : moduleSectionTitle);
    }

    /**
     * currentGroupingPosition is 1-based, as passed by startCurrentAssetFragment.
     */
    private void setProgressMeter(int currentGroupingPosition, int groupingSize, boolean hideNavigationToolbar) {
        mProgressMeter.updateProgressNumber(currentGroupingPosition, groupingSize);
        mProgressMeter.updateProgressBar(true, groupingSize, currentGroupingPosition);
        mProgressMeter.setVisibility(View.VISIBLE);

        if (hideNavigationToolbar) {
            mCustomCoordinatorLayout.setToolbarVisibility(View.GONE);
        }
    }

    /**
     * Always includes the module id and title; the asset id and type come from the association's B
     * side and are added only when an association is given.
     */
    private HashMap<String, String> setupLearningModuleAnalyticsProperties(@Nullable AssetAssociation assetAssociation) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(getString(R.string.property_learning_module_id), String.valueOf(mLearningModuleAsset.getId()));
        properties.put(getString(R.string.property_learning_module_title), mLearningModuleAsset.getTitle());
        if (assetAssociation != null) {
            properties.put(getString(R.string.property_asset_id), String.valueOf(assetAssociation.getAssetBId()));
            properties.put(getString(R.string.property_asset_type), assetAssociation.getAssetBType());
        }
        return properties;
    }

    /**
     * The TopicAsset carries only the id of the association's B asset. It is registered with the
     * coordinator layout, and the same id becomes the navigation item's resource id before the
     * fragment is created.
     */
    private Fragment setupTopicFragment(@NonNull NavigationItemAsset navigationItemAsset, @NonNull AssetAssociation assetAssociation) {
        TopicAsset topicAsset = new TopicAsset();
        topicAsset.setId(assetAssociation.getAssetBId());
        mCustomCoordinatorLayout.setSyncableAsset(topicAsset, navigationItemAsset, null);
        navigationItemAsset.setResourceId(assetAssociation.getAssetBId());

        return TopicFragment.newInstance(navigationItemAsset);
    }

    /**
     * The branches are tested in order. With three sections: index -1 reloads, 3 shows the
     * completion screen, and 4 or more finishes. Within a section, section-asset index -1 shows
     * the section screen with false, and an index equal to the asset count shows it with true. Any
     * other index shows that asset. Branches that set no fragment still reach commitFragment with
     * null.
     */
    private void startCurrentAssetFragment() {
        Debug.v("Current index path: %s", mCurrentAsset);
        Fragment fragment = null;
        ArrayList<ModuleSectionAsset> moduleSectionAssets = mLearningModuleAsset.getModuleSectionAssets();
        int moduleSectionIndex = mCurrentAsset.getModuleSectionIndex();
        int sectionAssetIndex = mCurrentAsset.getSectionAssetIndex();

        if (moduleSectionIndex == -1) {
            // Reload learning module data
            mLearningModuleViewModel.loadData(mContext);
        } else if (moduleSectionIndex == moduleSectionAssets.size()) {
            // All module sections were passed, show learning module completion
            fragment = LearningModuleFragment.newInstance(mLearningModuleAsset, true);

            setModuleSectionTitle(null);
            setActionButtonText(R.string.finish);

            // Track user completed learning module event
            Analytics.trackEvent(mContext, getString(R.string.event_completed_learning_module), setupLearningModuleAnalyticsProperties(null));
        } else if (moduleSectionIndex > moduleSectionAssets.size()) {
            // Past the completion screen.  Finish this activity to exit learning module.
            finish();
        } else {
            if (sectionAssetIndex == -1) {
                // It is the users first time through the current section
                fragment = ModuleSectionFragment.newInstance(moduleSectionAssets.get(moduleSectionIndex), false);

                setModuleSectionTitle(null);
                setActionButtonText(R.string.next);
            } else {
                ModuleSectionAsset moduleSectionAsset = moduleSectionAssets.get(moduleSectionIndex);
                ArrayList<AssetAssociation> sectionAssets = moduleSectionAsset.getSectionAssets();

                if (sectionAssetIndex == sectionAssets.size()) {
                    // It is the users second time through the current section
                    fragment = ModuleSectionFragment.newInstance(moduleSectionAsset, true);

                    setModuleSectionTitle(null);
                    setActionButtonText(R.string.next);
                } else {
                    // Get current assetAssociation
                    AssetAssociation assetAssociation = sectionAssets.get(sectionAssetIndex);
                    // Starts as the association's own id. For a grouping it is replaced by the
                    // nested item's id, so the state saved below belongs to whatever is displayed.
                    int assetId = assetAssociation.getId();

                    // Setup navigation item asset for topic/flashcard fragment
                    NavigationItemAsset navigationItemAsset = GeneralHelpersKt.navigationItemFor("internal_learning_module_asset");
                    navigationItemAsset.setExtraSource(String.valueOf(mLearningModuleAsset.getId()));

                    setModuleSectionTitle(moduleSectionAsset.getTitle());
                    // Only the "Grouping" and "Topic" types produce a fragment; any other type
                    // leaves it null.
                    switch (assetAssociation.getAssetBType()) {
                        case "Grouping":
                            // Get current groupingAsset
                            ArrayList<AssetAssociation> groupingAssetAssociations = ((GroupingAssetAssociation) assetAssociation).getGroupingAssetAssociations();
                            int groupingAssetIndex = mCurrentAsset.getGroupingAssetIndex();
                            AssetAssociation groupingAssetAssociation = groupingAssetAssociations.get(groupingAssetIndex);
                            assetId = groupingAssetAssociation.getId();
                            boolean hideNavigationToolbar = false;
                            switch (groupingAssetAssociation.getAssetBType()) {
                                // The flashcard's category id is set to the grouping item's
                                // association id. The container receives the item index and the
                                // grouping size. Advancing from here comes through
                                // flashcardReviewed, and the navigation toolbar is hidden.
                                case "V3Flashcard": {
                                    // Create flashcard asset from grouping asset association
                                    FlashcardAsset flashcardAsset = new FlashcardAsset();
                                    flashcardAsset.setId(groupingAssetAssociation.getAssetBId());
                                    flashcardAsset.setCategoryId(assetId);
                                    Debug.v("Starting grouping flashcard item: %s; index: %s", flashcardAsset, groupingAssetIndex);

                                    // Setup new flashcard container
                                    fragment = QuestionContainerFragment.newInstance(navigationItemAsset, flashcardAsset, groupingAssetIndex, groupingAssetAssociations.size());
                                    hideNavigationToolbar = true;
                                    break;
                                }
                                case "Topic": {
                                    Debug.v("Start grouping topic id: %d; index: %s", groupingAssetAssociation.getAssetBId(), groupingAssetIndex);
                                    // The topic id comes from the nested item, not from the outer
                                    // grouping association, so the nested topic itself is shown.
                                    fragment = setupTopicFragment(navigationItemAsset, groupingAssetAssociation);
                                    // Passing false keeps the progress meter visible for topics
                                    // inside a grouping, unlike standalone topics.
                                    setActionButtonText(R.string.next, false);
                                    break;
                                }
                            }
                            // Applied to every grouping item whatever its type; for example, index
                            // 0 of a four-item grouping yields (1, 4).
                            setProgressMeter(groupingAssetIndex + 1, groupingAssetAssociations.size(), hideNavigationToolbar);
                            break;
                        case "Topic":
                            Debug.v("Start topic id: %d", assetAssociation.getAssetBId());
                            fragment = setupTopicFragment(navigationItemAsset, assetAssociation);
                            setActionButtonText(R.string.next);
                            break;
                    }

                    // Save state of current assetAssociation
                    AssetHelper.saveAssetAssociationState(this, assetId, false);
                }
            }
        }

        Debug.v("Fragment to start: %s", fragment);
        FragmentFactory.commitFragment(mFragmentManager, fragment, false);
    }

    /**
     * The button label matches the branch doModuleIntroTasks will take: Restart for a completed
     * module, Start at cursor (0, -1), and Resume otherwise.
     */
    private void startLearningModuleIntro() {
        // Replace current fragment with learning module fragment
        Fragment fragment = LearningModuleFragment.newInstance(mLearningModuleAsset, false);
        FragmentFactory.commitFragment(mFragmentManager, fragment, false);

        // Show action button text according to learning module state
        if (mLearningModuleAsset.isCompleted()) {
            // Learning module was completed - button click will be RESTART
            setActionButtonText(R.string.restart);
        } else {
            if (mCurrentAsset.getModuleSectionIndex() == 0 && mCurrentAsset.getSectionAssetIndex() == -1) {
                // This is the first time through the learning module - button click will be START
                setActionButtonText(R.string.start);
            } else {
                // This is not the first time through the learning module - button clicks will be RESUME
                setActionButtonText(R.string.resume);
            }
        }
        setModuleSectionTitle(null);
    }

    @Override
    public void disableSwiping() {
        // Intentionally left blank for now
    }

    @Override
    public void enableSwiping() {
        // Intentionally left blank for now
    }

    @Override
    public void flashcardColor(int cardIndex, int flashcardStatusId) {
        // Intentionally left blank for now
    }

    @Override
    public void flashcardFlip(int cardIndex, FlashcardAsset flashcardAsset, CategoryAsset categoryAsset) {
        // Intentionally left blank for now
    }

    /**
     * Finishing a flashcard set moves the cursor forward just like the action button.
     */
    @Override
    public void flashcardReviewed(CategoryAsset categoryAsset) {
        Debug.v("Go to next asset from flashcard asset");
        nextAsset();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_learning_module;
    }

    @Override
    public void modelNext() {
        // Intentionally left blank for now
    }

    @Override
    public void modelPrevious() {
        // Intentionally left blank for now
    }

    @Override
    public void onButtonAssetTrayClick() {
        // Intentionally left blank for now
    }

    @Override
    public void onButtonPrimaryClick() {
        // Intentionally left blank for now
    }

    /**
     * Handles the action button on the intro, section screens, topics and the completion screen
     * alike by advancing the cursor.
     */
    @Override
    public void onButtonSecondaryClick(@NonNull AssetAssociable assetAssociable) {
        Debug.v("Go to next asset from non-flashcard asset");
        nextAsset();
    }

    /**
     * The view model is asked to load before the views and callback are assigned. LiveData
     * delivers to an observer only once the activity is started, so onUpdateData finds them set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup view model
        mLearningModuleViewModel = new ViewModelProvider(this).get(LearningModuleViewModel.class);
        mLearningModuleViewModel.setLearningModuleId(mNavigationItemAsset.getResourceId());
        mLearningModuleViewModel.getData().observe(this, this::onUpdateData);
        mLearningModuleViewModel.loadData(mContext);

        mCustomCoordinatorLayout = findViewById(R.id.coordinator_layout);
        mCustomCoordinatorLayout.setupMenu(3, null, this);

        mProgressMeter = findViewById(R.id.progress_meter);
        mProgressMeter.setColors(this, R.color.accent_four);

        // Mark to do list item as complete
        TodoListHelper.updateTodoListItemStatesForTodoItemType(mContext, "view_asset", "learning_module", mNavigationItemAsset.getResourceId());

        // Setup system/android back button/close button behavior
        mOnBackPressedCallback = new OnBackPressedCallback(false) {
            // Reloading re-enters onUpdateData, which shows the intro and disables this callback
            // again.
            @Override
            public void handleOnBackPressed() {
                // Reload learning module data
                mLearningModuleViewModel.loadData(mContext, true);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, mOnBackPressedCallback);
    }

    @Override
    public void onMenuItemSelected(@NonNull NavigationItemAsset navigationItemAsset) {
        // Intentionally left blank for now
    }

    /**
     * Up closes the activity from the intro; anywhere else it steps the cursor back one asset.
     */
    @Override
    public boolean onUpPressed() {
        if (isLearningModuleIntroVisible()) {
            finish();
        } else {
            previousAsset();
        }
        return true;
    }

    @Override
    public void sendMenuAnalytics(int menuId) {
        // Intentionally left blank for now
    }

    /**
     * Deliberately a no-op; onUpdateData calls super.setToolbarTitle directly to set the module
     * title.
     */
    @Override
    public void setToolbarTitle(@Nullable String toolbarTitle) {
        // Intentionally left blank - we use a progress meter and module title text view instead of toolbar title
    }

    /**
     * Static entry point that reaches the private onUpdateData.
     */
    public static void forwardUpdateData(LearningModuleActivity activity, LearningModuleAsset learningModuleAsset) {
        activity.onUpdateData(learningModuleAsset);
    }
}
