package com.qualadex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.ChecklistHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.TourHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.InteractiveCaseStudyActivity;
import com.qualadex.android.adapter.TopicAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.TopicState;
import com.qualadex.android.ui.ContentWebView;
import com.qualadex.android.ui.CustomCoordinatorLayout;
import com.qualadex.android.viewmodel.TopicViewModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is designed to represent the UI for a Topic object. It displays the content of the topic, as well as subtopics (if any exist).
 */

public class TopicFragment extends BasePagerFragment implements CustomCoordinatorLayout.ViewActions, TopicAdapter.UiUpdate {

    /**
     * Extra-bundle keys: the source asset and category appear in analytics, the embedded flag
     * hides the title and floating menu, and the topic level count chooses the nested layout.
     */
    public static final String KEY_SOURCE_ASSET = "key_source_asset";
    public static final String KEY_SOURCE_CATEGORY = "key_source_category";
    public static final String KEY_EMBEDDED = "key_embedded";
    public static final String EXTRA_TOPIC_LEVELS = "extra_topic_levels";

    private CustomCoordinatorLayout mCustomCoordinatorLayout;

    /**
     * Null until the view model delivers a topic, so methods that can run earlier check it first.
     */
    private TopicAsset mTopicAsset;
    private RecyclerView mRecyclerView;
    private TopicAdapter mAdapter;
    private ContentWebView mHeaderTitle;
    private View mHeaderClose;
    private TopicViewModel mTopicViewModel;

    /**
     * Both read in onCreate; a missing level count reads as 0, meaning top-level layout, and a
     * missing embedded flag reads as false.
     */
    private boolean mIsEmbedded;
    private int mLevels;

    /**
     * Events are dropped when the fragment is not resumed, so a topic that loads while paused
     * sends no view event until a later resume-time call.
     */
    private void sendAnalytics(@StringRes int analyticsEvent, TopicAsset topicAsset) {
        Debug.v();

        if (activityContext == null || topicAsset == null || !isResumed()) {
            return;
        }

        HashMap<String, String> analyticsProperties = new HashMap<>();
        analyticsProperties.put(activityContext.getString(R.string.property_asset_id), String.valueOf(topicAsset.getId()));
        analyticsProperties.put(activityContext.getString(R.string.property_asset_type), topicAsset.getType());
        analyticsProperties.put(activityContext.getString(R.string.property_asset_title), topicAsset.getTitle());

        // Category
        int categoryId = topicAsset.getCategoryId();
        // Category properties are added only for a positive category id, and the name only when it
        // is non-empty.
        if (categoryId > 0) {
            analyticsProperties.put(activityContext.getString(R.string.property_category_id), String.valueOf(categoryId));

            String categoryName = topicAsset.getCategoryName();
            if (!TextUtils.isEmpty(categoryName)) {
                analyticsProperties.put(activityContext.getString(R.string.property_category_name), categoryName);
            }
        }

        // Parent Id
        int parentId = topicAsset.getParentId();
        // Parent, path and root properties exist only for subtopics; the root is the first id on
        // the parsed path, so a path listing ids 12, 40, 57 gives root asset id 12.
        if (parentId != 0) {
            analyticsProperties.put(activityContext.getString(R.string.property_parent_asset_id), String.valueOf(parentId));

            // Parent Title
            TopicAsset parentTopic = AssetHelper.loadTopicAsset(activityContext, parentId);
            if (parentTopic != null) {
                analyticsProperties.put(activityContext.getString(R.string.property_parent_asset_title), String.valueOf(parentTopic.getTitle()));
            }

            // Path
            String path = topicAsset.getPath();
            analyticsProperties.put(activityContext.getString(R.string.property_asset_path), path);

            // Root Asset
            ArrayList<Integer> ids = TopicAsset.getPathAsList(path);
            if (ids.size() != 0) {
                int rootId = ids.get(0);
                analyticsProperties.put(activityContext.getString(R.string.property_root_asset_id), String.valueOf(rootId));

                // Root Asset Title
                TopicAsset rootTopic = AssetHelper.loadTopicAsset(activityContext, rootId);
                if (rootTopic != null) {
                    analyticsProperties.put(activityContext.getString(R.string.property_root_asset_title), String.valueOf(rootTopic.getTitle()));
                }
            }
        }

        // Learning Module & Parent Id
        if (NavigationDestination.isLearningModule(navigationItemAsset.getNavigationDestination())) {
            // This puts into the same parent asset id key used above, so for learning modules the
            // navigation item's extra source replaces the topic's parent id.
            analyticsProperties.put(activityContext.getString(R.string.property_parent_asset_type), "LearningModule");
            analyticsProperties.put(activityContext.getString(R.string.property_parent_asset_id), navigationItemAsset.getExtraSource());
        }

        Bundle extraBundle = navigationItemAsset.getExtraBundle();

        // Source
        BaseAsset sourceAsset = extraBundle.getParcelable(KEY_SOURCE_ASSET);
        if (sourceAsset != null) {
            analyticsProperties.put(activityContext.getString(R.string.property_source_id), String.valueOf(sourceAsset.getId()));
            analyticsProperties.put(activityContext.getString(R.string.property_source_type), sourceAsset.getType());
        }

        CategoryAsset categoryAsset = extraBundle.getParcelable(KEY_SOURCE_CATEGORY);
        if (categoryAsset != null) {
            analyticsProperties.put(activityContext.getString(R.string.property_source_category_id), String.valueOf(categoryAsset.getId()));
            analyticsProperties.put(activityContext.getString(R.string.property_source_category), categoryAsset.getName());
        }

        Analytics.trackEvent(activityContext, activityContext.getString(analyticsEvent), analyticsProperties);
    }

    /**
     * The menu is set up first and linked to the topic, then the optional primary (next or done)
     * and secondary (primary association) buttons are updated.
     */
    private void setupMenu(int type, String menuName, boolean navLeft, boolean navRight) {
        Debug.v("MenuType: %s, MenuGroupName: %s, setupNavigation: %s, setupPrimaryAction: %s", type, menuName, navLeft, navRight);

        // Float Menu
        mCustomCoordinatorLayout.setupMenu(type, menuName, this);
        mCustomCoordinatorLayout.setSyncableAsset(mTopicAsset, navigationItemAsset, null);

        // Navigation
        if (navLeft && mPagerNavigationCallbacks != null) {
            // The primary button shows "next" unless this is the last pager page: with mSize 5 and
            // mIndex 4, 5 equals 4 + 1, so the done icon is used.
            mCustomCoordinatorLayout.updateButtonPrimary(mSize != (mIndex + 1) ? R.drawable.ic_menu_next : R.drawable.ic_menu_done, true);
        }

        // Primary Action
        if (navRight) {
            AssetAssociable associable = mTopicAsset.getAssetAssociablePrimary();
            mCustomCoordinatorLayout.updateButtonSecondary(associable);
        }
    }

    /**
     * Runs after every updateUI(); it exits while not resumed, and otherwise records a viewed
     * state and sets the toolbar title unless embedded.
     */
    private void updateActionBar() {
        Debug.v();

        // Visible
        Debug.v("visible: %b, topic: %s", isResumed(), mTopicAsset);
        if (!isResumed()) {
            return;
        }

        // Topic
        String toolBarTitle = null;
        if (mTopicAsset != null) {
            updateTopicState(activityContext, mTopicAsset);
            if ("Case Study".equals(mTopicAsset.getTopicType())) {
                // Only case-study topics get a title; other types pass a null title.
                toolBarTitle = getString(R.string.case_studies);
            }
        }

        // Embedded
        if (!mIsEmbedded) {
            setToolbarTitle(toolBarTitle);
        }
    }

    /**
     * Each call saves a new "viewed" state stamped with the current time, so repeated views
     * produce repeated saves.
     */
    private void updateTopicState(@NonNull Context context, @NonNull TopicAsset topicAsset) {
        Debug.v("topicAsset: %s", topicAsset.getTitle());

        TopicState topicState = new TopicState();
        topicState.setMobileCreatedAt(System.currentTimeMillis());
        topicState.setTopicId(topicAsset.getId());
        topicState.setStatus("viewed");

        AssetHelper.saveState(context, topicState);
    }

    /**
     * Refreshes header, menu and resume-only side effects from mTopicAsset; with no topic yet,
     * only the action bar update runs.
     */
    private void updateUI() {
        // Verify Topic
        if (mTopicAsset != null) {

            // Expand Subtopics
            ArrayList<Integer> pathIds = TopicAsset.getPathAsList(mTopicAsset.getSubTopicPath());
            // Expands a subtopic only when the current topic is not the last id on the path; with
            // path ids 3, 8, 21 and topic 8 the index 1 is below 2, so subtopic 21 is expanded,
            // while topic 21 (index 2) is skipped. A topic absent from the path gives index -1,
            // which also passes.
            if (pathIds.size() != 0 && (pathIds.indexOf(mTopicAsset.getId())  < (pathIds.size() - 1))) {
                ArrayList<TopicAsset> subTopics = mTopicAsset.getSubTopics();
                for (TopicAsset subTopic : subTopics) {
                    if (pathIds.contains(subTopic.getId())) {
                        // Only the first subtopic found on the path is expanded; it inherits the
                        // full path and is logged as viewed through onSubtopicExpand.
                        subTopic.setExpanded(true);
                        subTopic.setSubTopicPath(mTopicAsset.getSubTopicPath());
                        onSubtopicExpand(subTopic);
                        break;
                    }
                }
            }

            // Topic Title
            if (mHeaderTitle != null) {
                String title = mTopicAsset.getTitle();
                if (TextUtils.isEmpty(title)) {
                    mHeaderTitle.setVisibility(View.GONE);
                } else {
                    mHeaderTitle.setVisibility(View.VISIBLE);
                    mHeaderTitle.setContent(null, title, getResources().getInteger(R.integer.font_weight_bold));
                    // The title is HTML, so the accessibility description uses the tag-stripped
                    // text.
                    mHeaderTitle.setContentDescription(String.valueOf(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)));
                }
            }

            // Embedded topics and learning-module destinations get no floating menu, and topic
            // types outside the three cases set none either.
            if (mCustomCoordinatorLayout != null && !mIsEmbedded && !"internal_learning_module_asset".equals(navigationItemAsset.getNavigationDestination())) {

                // Setup Navigation Then Menu
                switch (mTopicAsset.getTopicType()) {
                    case "Case Study":
                        setupMenu(3, "menu_topic_case_study", false, true);
                        break;
                    case "Reference":
                        setupMenu(2, "menu_topic_reference", false, false);
                        break;
                    case "Standard":
                        setupMenu(3, "menu_topic_standard", true, true);
                        break;
                }
            }

            // Update the current Topic of the Case Study
            if (activityContext instanceof InteractiveCaseStudyActivity) {
                ((InteractiveCaseStudyActivity) activityContext).setCurrentTopic(mTopicAsset);
            }

            if (isResumed()) {
                // If it's a standard topic view, launch tour
                if ("Standard".equalsIgnoreCase(mTopicAsset.getTopicType())) {
                    TourHelper.checkForTour(activityContext, "topic_bookmarks", activityContext.getString(R.string.tour_topic_bookmarks_0_title), activityContext.getString(R.string.tour_topic_bookmarks_0_text), null, "create_bookmark", false, 0);
                }

                TodoListHelper.updateTodoListItemStatesForTodoItemType(
                        activityContext, "view_asset", "topic", mTopicAsset.getId()
                );
            }
        }

        updateActionBar();
    }

    @Override
    public void onButtonAssetTrayClick() {
        Debug.v();

        // No implementation
    }

    /**
     * The primary button advances the pager through the base class's nextModel.
     */
    @Override
    public void onButtonPrimaryClick() {
        Debug.v();

        // Next Model
        nextModel();
    }

    @Override
    public void onButtonSecondaryClick(@NonNull AssetAssociable associable) {
        Debug.v();

        // Analytics Overrides
        if (associable instanceof AttachmentAsset) {

            // Verify Media Type
            AttachmentAsset attachmentAsset = (AttachmentAsset) associable;
            // For audio or video attachments, this topic's id and an association type are put into
            // the attachment's source properties ahead of opening it.
            if (MediaHelper.isAttachmentMediaTypeAudioVideo(attachmentAsset)) {
                HashMap<String, String> sourceProperties = attachmentAsset.getSourceProperties();
                sourceProperties.put(activityContext.getString(R.string.property_av_resource_id), String.valueOf(mTopicAsset.getId()));
                sourceProperties.put(activityContext.getString(R.string.property_av_resource_type), activityContext.getString(R.string.value_asset_association));
            }
        }

        // Open
        Utils.openAssetAssociation(activityContext, associable);

        // Inside an interactive case study the choice is tracked against the argument asset's id;
        // an answer id of 0 is sent when the association is not a topic.
        if (activityContext instanceof InteractiveCaseStudyActivity) {

            int answerId = 0;

            if (associable instanceof TopicAsset) {
                TopicAsset topicAsset = (TopicAsset) associable;
                answerId = topicAsset.getId();
            }

            ((InteractiveCaseStudyActivity) activityContext).trackInteractiveCaseStudyEvent(mAsset.getId(), answerId);
        }
    }

    @Override
    public void onClick(View view) {
        Debug.v();

        // Delegate
        if (view.getId() == R.id.header_close) {
            // The header close button acts like a back press; other clicks go to the base class.
            requireActivity().getOnBackPressedDispatcher().onBackPressed();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.v();

        // Update Case Study Activity UI
        if (activityContext instanceof InteractiveCaseStudyActivity) {
            ((InteractiveCaseStudyActivity) activityContext).updateUI(mAsset.getId());
        }

        Bundle extraBundle = navigationItemAsset.getExtraBundle();
        // The level count also picks the layout in onCreateView and the margins in onViewCreated,
        // so it has to be read here, before the view is created.
        mLevels = extraBundle.getInt(EXTRA_TOPIC_LEVELS);
        Debug.v("levels: %d", mLevels);

        mIsEmbedded = extraBundle.getBoolean(KEY_EMBEDDED);
        // Created once per fragment instance so it survives view recreation; onDestroyView
        // detaches it from the old RecyclerView.
        mAdapter = new TopicAdapter(activityContext, navigationItemAsset, this);

        // Topic View Model
        mTopicViewModel = new ViewModelProvider(this).get(TopicViewModel.class);
        mTopicViewModel.setTopic((TopicAsset) mAsset);
        mTopicViewModel.getData().observe(this, new FragmentObserver(this, 16));
        mTopicViewModel.loadData(activityContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Use the Layout from XML
        mainView = inflater.inflate(mLevels == 0 ? R.layout.fragment_topic : R.layout.fragment_topic_nested, container, false);
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reset the Adapter
        if (mRecyclerView != null) {
            // Detaching the adapter stops the destroyed RecyclerView from holding the adapter,
            // which outlives the view.
            mRecyclerView.setAdapter(null);
        }
    }

    @Override
    public void onMenuItemSelected(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        // Tour
        if ("create_bookmark".equalsIgnoreCase(navigationItemAsset.getNavigationDestination()) && mTopicAsset != null) {

            // Checklist
            ChecklistHelper.completedChecklistAction(activityContext, "Bookmark a Topic");

            // Tour
            if ("Standard".equalsIgnoreCase(mTopicAsset.getTopicType())) {
                NavigationItemAsset customNavigationItemAsset = new NavigationItemAsset();
                customNavigationItemAsset.setName(activityContext.getString(R.string.tour_topic_bookmarks_1_action));
                customNavigationItemAsset.setNavigationDestination("home");
                TourHelper.checkForTour(activityContext, "topic_bookmarks", activityContext.getString(R.string.tour_topic_bookmarks_1_title), activityContext.getString(R.string.tour_topic_bookmarks_1_text), customNavigationItemAsset, null, false, 1);
            }
        }

        HashMap<String, String> resourceProperties = new HashMap<>();
        // Every menu selection is logged with the menu group read from the item's extra bundle and
        // this topic's id.
        resourceProperties.put(activityContext.getString(R.string.property_nav_group), navigationItemAsset.getExtraBundle().getString("key_menu_name"));
        resourceProperties.put(activityContext.getString(R.string.property_title), navigationItemAsset.getName());
        resourceProperties.put(activityContext.getString(R.string.property_destination), navigationItemAsset.getNavigationDestination());
        resourceProperties.put(activityContext.getString(R.string.property_resource), String.valueOf(mTopicAsset.getId()));
        Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_selected_menu_item), resourceProperties);
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();

        // Update UI
        updateUI();
        // Passes true for any nested level, false for top-level topics.
        hideToolbar(mLevels > 0);
    }

    @Override
    public void onSubtopicExpand(@NonNull TopicAsset topicAsset) {
        Debug.v("subtopic: %s", topicAsset);

        // Log Subtopic Views
        updateTopicState(activityContext, topicAsset);

        // Analytics
        sendAnalytics(R.string.event_viewed_subtopic, topicAsset);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Menu
        mCustomCoordinatorLayout = view.findViewById(R.id.floating_action_menu_view);

        // Nested levels adjust the main tab: level 1 uses the normal top margin and hides the
        // nested tab, deeper levels use the extra-large margin and show it.
        if(mLevels > 0) {

            // Update Margin
            View mainTab = view.findViewById(R.id.main_tab);
            // The cast relies on the nested layout placing the main tab inside a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainTab.getLayoutParams();
            layoutParams.topMargin = activityContext.getResources().getDimensionPixelSize(mLevels == 1 ? R.dimen.global_padding : R.dimen.global_padding_xlarge);
            mainTab.setLayoutParams(layoutParams);

            // Sub-Tab
            view.findViewById(R.id.nested_tab).setVisibility(mLevels == 1 ? View.GONE : View.VISIBLE);
        }

        // Title
        mHeaderTitle = view.findViewById(R.id.header_title);

        // Close
        mHeaderClose = view.findViewById(R.id.header_close);
        // The close button may be absent from the inflated layout, hence the null check.
        if (mHeaderClose != null) {
            mHeaderClose.setOnClickListener(this);
        }

        // Recycler View
        mRecyclerView = view.findViewById(R.id.recycler_view);

        // Layout Manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false));

        // Adjust Bottom Padding when Embedded
        if (mIsEmbedded) {
            // Embedded topics get bottom padding only, keeping the last rows clear of the bottom
            // edge.
            int defaultPadding = getResources().getDimensionPixelSize(R.dimen.global_padding_large);
            mRecyclerView.setPadding(0, 0, 0, defaultPadding);
        }

        // Adapter
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onViewReady(@NonNull String navigationDestination, @Nullable View view) {
        Debug.v("navigationDestination: %s, view: %s", navigationDestination, view);

        if (mCustomCoordinatorLayout != null) {
            mCustomCoordinatorLayout.syncUi(navigationDestination, view);
        }
    }

    @Override
    public void sendMenuAnalytics(@StringRes int analyticsEvent) {
        Debug.v();

        sendAnalytics(analyticsEvent, mTopicAsset);
    }

    /**
     * Prefers a full topic from the extra bundle; otherwise builds a topic holding only the
     * navigation item's resource id, with no pager navigation and index 0.
     */
    public static TopicFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        // Verify Extra Bundle Asset
        TopicAsset topicAsset = (TopicAsset) navigationItemAsset.getExtraBundle().getParcelable("key_extra_bundle_asset");
        if (topicAsset == null) {
            topicAsset = new TopicAsset();
            topicAsset.setId(navigationItemAsset.getResourceId());
        }

        return newInstance(navigationItemAsset, topicAsset, false, false, 0);
    }

    /**
     * Stores the navigation item, topic, pager index and both navigation flags in the arguments
     * under fixed keys.
     */
    public static TopicFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull TopicAsset topicAsset, boolean hasNavPrevious, boolean hasNavNext, int index) {
        Debug.v("navigationItem: %s", navigationItemAsset);

        TopicFragment fragment = new TopicFragment();

        Bundle parameters = new Bundle();
        parameters.putParcelable("key_navigation_item_asset", navigationItemAsset);
        parameters.putParcelable("key_id", topicAsset);
        parameters.putInt("key_index", index);
        parameters.putBoolean("key_nav_previous", hasNavPrevious);
        parameters.putBoolean("key_nav_next", hasNavNext);

        fragment.setArguments(parameters);

        return fragment;
    }

    /**
     * mTopicAsset must be set before updateUI() and the adapter update, which both read it.
     */
    private void updateUI(TopicAsset topicAsset) {

        // Update Topic
        mTopicAsset = topicAsset;
        updateUI();

        // Update Adapter
        mAdapter.updateData(mTopicAsset);

        // Open Subtopics on the Path
        ArrayList<Integer> pathIds = TopicAsset.getPathAsList(mTopicAsset.getSubTopicPath());
        // Every subtopic on the path, except the path's last id, opens the id after it; with path
        // ids 3, 8, 21, 30 and subtopic 21 at index 2, topic 30 is opened.
        if (pathIds.size() != 0) {
            for (TopicAsset subTopic : mTopicAsset.getSubTopics()) {
                int pathIndex = pathIds.indexOf(subTopic.getId());
                if (pathIndex != -1 && pathIndex < (pathIds.size() - 1)) {
                    int nextId = pathIds.get(pathIndex + 1);
                    // When the next id is the path's last, that topic is loaded first; if it is
                    // missing or has empty content the whole method returns, so the view event
                    // below is not sent.
                    if (pathIndex == pathIds.size() - 2) {
                        TopicAsset nextTopicAsset = AssetHelper.loadTopicAsset(activityContext, nextId);
                        if (nextTopicAsset == null || TextUtils.isEmpty(nextTopicAsset.getContent())) {
                            return;
                        }
                    }
                    TopicAsset nextTopic = new TopicAsset();
                    nextTopic.setId(nextId);
                    nextTopic.setCategoryId(mTopicAsset.getCategoryId());
                    nextTopic.setSubTopicPath(mTopicAsset.getSubTopicPath());
                    // The opened topic carries the category and full path so its own fragment can
                    // continue down the path.
                    TopicAdapter.openTopic(activityContext, nextTopic, mTopicAsset.getCategoryId(), navigationItemAsset.getExtraBundle().getInt(EXTRA_TOPIC_LEVELS));
                }
            }
        }

        // Topic Analytics
        sendAnalytics(mTopicAsset.getParentId() == 0 ? R.string.event_viewed_topic : R.string.event_viewed_subtopic, mTopicAsset);
    }

    /**
     * Static entry point that hands a loaded topic to updateUI(TopicAsset).
     */
    static void onTopicLoaded(TopicFragment fragment, TopicAsset data) {
        fragment.updateUI(data);
    }
}
