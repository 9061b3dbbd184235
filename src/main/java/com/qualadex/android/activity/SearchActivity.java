/*
 * Searches the app's content as the user types. Queries are debounced through a main-thread
 * Handler and handed to SearchViewModel, whose results come back through onUpdateData; that method
 * fills the pager tabs, the suggestion, the empty view and the recent-searches list. For the
 * global search destination, onCreate first collects the resource ids of every category navigation
 * item for each search destination, and whether that map is empty decides if an empty query
 * searches at all. Voice input goes through an activity result launcher and ends by submitting the
 * recognized text to the search view. Analytics events are sent on opening, on clearing, and once
 * results stay unchanged for two seconds.
 */
package com.qualadex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.adapter.BasePagerAdapter;
import com.qualadex.android.adapter.RecentSearchesAdapter;
import com.qualadex.android.adapter.SearchPagerAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.SavedSearch;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.viewmodel.SearchViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Search over the app's content: one result tab per kind of content, the recent searches while no
 * query is typed, a "did you mean" suggestion from the online search, and voice input.
 * <p/>
 * The "search" destination searches every kind of content the app's navigation offers; "topics"
 * and "topic_categories" list and search the topics of their navigation item only.
 */
public class SearchActivity extends BasePagerActivity {

    /**
     * Pause after the last keystroke before the typed query is searched.
     */
    private static final long SEARCH_DELAY = 400;

    /**
     * Pause after the last search before it counts as a completed search for analytics.
     */
    private static final long COMPLETED_SEARCH_DELAY = 2_000;

    /**
     * The navigation destinations whose items name the category types of each kind of content,
     * and the search destination they feed.
     */
    private static final String[][] SEARCH_DESTINATIONS = {
            {"flashcard_categories", "flashcards"},
            {"term_categories", "terminology"},
            {"quiz_categories", "quizzes"},
            {"attachment_categories", "attachments"},
            {"topic_categories", "topics"},
            {"topic_categories", "internal_all_categories"},
    };

    /**
     * Runs the debounced search and the delayed analytics event on the main thread; onDestroy
     * removes everything posted to it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a search destination such as "quizzes" to the resource ids of its category items. It
     * stays empty for any destination other than "search", and also for "search" when no category
     * items exist.
     */
    private final HashMap<String, HashSet<Integer>> mDestinationResourceIds = new HashMap<>();

    private SearchViewModel mSearchViewModel;
    private SearchView mSearchView;
    private View mRecentSearchesHolder;
    private RecentSearchesAdapter mRecentSearchesAdapter;
    private TextView mSuggestionView;
    private View mEmptyView;
    private ActivityResultLauncher<Intent> mVoiceSearchLauncher;

    /**
     * The trimmed text of the search view, or null until the user types; every search and
     * analytics event reads it.
     */
    @Nullable
    private String mQuery;
    /**
     * Spelling suggestion from the last results, kept so onSuggestionClick can submit it.
     */
    @Nullable
    private String mSuggestion;
    /**
     * Total number of assets across all tabs of the last results, sent with every analytics event.
     */
    private int mResultCount;

    /**
     * Reposted on each keystroke, so only the last change within SEARCH_DELAY starts a search.
     */
    private final Runnable mSearchRunnable = this::search;
    private final Runnable mTrackCompletedSearchRunnable = new ActivityRunnable(this, 0);

    public static HashSet<Integer> createResourceIdSet(String destination) {
        return new HashSet<>();
    }

    public static void onClearRecentSearchesClick(SearchActivity activity, View view) {
        activity.clearRecentSearches();
    }

    public static void onSubscribeBannerClick(SearchActivity activity, View view) {
        FragmentFactory.showUpgradeScreen(activity, activity.getString(R.string.value_search), null);
    }

    /**
     * Submitting goes through onQueryTextSubmit, which replaces mQuery, removes any search posted
     * by the text change, and searches at once.
     */
    public static void onSuggestionClick(SearchActivity activity, View view) {
        if (!TextUtils.isEmpty(activity.mSuggestion)) {
            activity.mSearchView.setQuery(activity.mSuggestion, true);
        }
    }

    /**
     * The link comes from a product variable; when none is configured, the click does nothing.
     */
    public static void onSuggestTopicClick(SearchActivity activity, View view) {
        String suggestUrl = AssetHelper.loadProductVar(activity, activity.getString(R.string.suggest_url), null);
        if (!TextUtils.isEmpty(suggestUrl)) {
            Utils.openUrlInCustomTabs(activity, suggestUrl, activity.getString(R.string.value_search));
        }
    }

    public static void onVoiceSearchIconClick(SearchActivity activity, View view) {
        activity.startVoiceSearch();
    }

    /**
     * Only a successful result with at least one match sets the query. The first match is used and
     * the rest are ignored, and a canceled recognizer leaves the query untouched.
     */
    public static void onVoiceSearchResult(SearchActivity activity, ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && !matches.isEmpty()) {
                // Posted, so the query is set once the search view is back in front.
                activity.mHandler.post(new ExecutorRunnable(activity, matches.get(0), 2));
            }
        }
    }

    /**
     * Submits the query, so onQueryTextSubmit runs the search right away instead of after the
     * keystroke delay.
     */
    public static void setVoiceSearchQuery(SearchActivity activity, String query) {
        activity.mSearchView.setQuery(query, true);
    }

    /**
     * Runs COMPLETED_SEARCH_DELAY after the last results, so it sends the query and count the user
     * settled on.
     */
    public static void trackCompletedSearch(SearchActivity activity) {
        activity.trackSearch(R.string.event_completed_search);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // A global search covers every kind of content the navigation offers, each limited to the
        // category types of its navigation items.
        if ("search".equals(mNavigationItemAsset.getNavigationDestination())) {
            for (String[] searchDestination : SEARCH_DESTINATIONS) {
                for (NavigationItemAsset navigationItemAsset : AssetHelper.loadNavigationItems(this, searchDestination[0])) {
                    ((HashSet<Integer>) mDestinationResourceIds.computeIfAbsent(searchDestination[1], new MultiValueFunction(0)))
                            .add(navigationItemAsset.getResourceId());
                }
            }
        }
        Debug.v("destinations: %s", mDestinationResourceIds);

        // The launcher must be registered here, before the activity starts, as the result API
        // requires; startVoiceSearch uses it later.
        mVoiceSearchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultDispatcher(this, 1));

        // The provider keeps the same view model across configuration changes, and results reach
        // onUpdateData through an observer bound to this activity's lifecycle.
        mSearchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        mSearchViewModel.getData().observe(this, new ActivityDataObserver(this, 4));

        setupSearchView();

        mSuggestionView = findViewById(R.id.suggestion);
        mSuggestionView.setOnClickListener(new SearchClickListener(this, 1));

        mEmptyView = findViewById(R.id.empty_search);
        findViewById(R.id.suggest_topic).setOnClickListener(new SearchClickListener(this, 2));

        mRecentSearchesHolder = findViewById(R.id.recent_searches_holder);
        RecyclerView recentSearchesView = findViewById(R.id.recent_searches);
        recentSearchesView.setLayoutManager(new LinearLayoutManager(this));
        mRecentSearchesAdapter = new RecentSearchesAdapter(this);
        recentSearchesView.setAdapter(mRecentSearchesAdapter);
        findViewById(R.id.clear_recent_searches).setOnClickListener(new SearchClickListener(this, 3));

        // The banner offers the subscription to users who have not bought one.
        View subscribeBanner = findViewById(R.id.subscribe_banner);
        UserAsset user = AssetHelper.loadUser(this, UserHelper.getActiveUser(this));
        // A user that cannot be loaded also hides the banner.
        subscribeBanner.setVisibility(user != null && !user.isPaid() ? View.VISIBLE : View.GONE);
        subscribeBanner.setOnClickListener(new SearchClickListener(this, 4));

        // Topic lists show their topics before anything is typed.
        search();

        // mQuery is still null here, so the opening event carries the source and no query text.
        trackSearch(R.string.event_opened_search);
    }

    @Override
    public void onDestroy() {
        // Drops a pending search and a pending completed-search event, so neither runs on a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A result opened from this screen may have added a recent search.
        mRecentSearchesAdapter.setRecentSearches(UserHelper.getRecentSearches(this));
        // Visibility depends on both the list size and the current query, so it is checked again
        // after every reload.
        updateRecentSearchesVisibility();
    }

    /**
     * Shows the results of the search that finished last.
     */
    public void onUpdateData(@Nullable SearchViewModel.SearchResults searchResults) {
        Debug.v();

        // A null result, or one without tabs, counts as no tabs at all; this is also what search()
        // produces when it skips an empty global query.
        ArrayList<NavigationItemAsset> tabs = searchResults != null && searchResults.navigationItemAssets != null
                ? searchResults.navigationItemAssets : new ArrayList<>();
        mAdapter.setAssets(tabs);

        mResultCount = 0;
        // For example, tabs holding 3 and 4 assets give a count of 7.
        for (NavigationItemAsset tab : tabs) {
            mResultCount += tab.getAssets().size();
        }

        // A single kind of result needs no tabs.
        mTabLayout.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
        if (tabs.size() > 1) {
            setTabIcons();
        }

        mSuggestion = searchResults != null ? searchResults.suggestion : null;
        // A suggestion equal to the query apart from case is hidden, e.g. "heart" for the query
        // "Heart".
        if (!TextUtils.isEmpty(mSuggestion) && !mSuggestion.equalsIgnoreCase(mQuery)) {
            mSuggestionView.setText(getString(R.string.did_you_mean_x, mSuggestion));
            mSuggestionView.setVisibility(View.VISIBLE);
        } else {
            mSuggestionView.setVisibility(View.GONE);
        }

        // An empty query never shows the empty view; the recent searches take its place.
        mEmptyView.setVisibility(tabs.isEmpty() && !TextUtils.isEmpty(mQuery) ? View.VISIBLE : View.GONE);
        updateRecentSearchesVisibility();

        // A search counts as completed once the user stops changing it.
        mHandler.removeCallbacks(mTrackCompletedSearchRunnable);
        // Each new result restarts the two-second wait and an empty query cancels it, so only
        // results left unchanged for COMPLETED_SEARCH_DELAY are tracked.
        if (!TextUtils.isEmpty(mQuery)) {
            mHandler.postDelayed(mTrackCompletedSearchRunnable, COMPLETED_SEARCH_DELAY);
        }
    }

    @Override
    public BasePagerAdapter setupAdapter() {
        return new SearchPagerAdapter(this, mNavigationItemAsset);
    }

    /**
     * Clears the stored list and the adapter together, so the holder hides at once instead of
     * waiting for onResume.
     */
    private void clearRecentSearches() {
        UserHelper.clearRecentSearches(this);
        mRecentSearchesAdapter.setRecentSearches(new ArrayList<SavedSearch>());
        updateRecentSearchesVisibility();
        trackSearch(R.string.event_cleared_search);
    }

    private void search() {
        Debug.v("query: %s", mQuery);

        // A global search needs a query; the topic lists also show everything without one.
        if (!mDestinationResourceIds.isEmpty() && TextUtils.isEmpty(mQuery)) {
            onUpdateData(null);
            return;
        }
        // The arguments are set again on every call, so each load uses the current query and id
        // map.
        mSearchViewModel.setArguments(mNavigationItemAsset, mDestinationResourceIds, mQuery);
        mSearchViewModel.loadData(this, true);
    }

    private void setupSearchView() {
        mSearchView = findViewById(R.id.search);
        mSearchView.setQueryHint(getString(R.string.enter_topic_or_keyword));
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting cancels the pending delayed search and searches at once; clearing
                // focus takes the cursor off the field.
                mQuery = query.trim();
                mHandler.removeCallbacks(mSearchRunnable);
                search();
                mSearchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change restarts the SEARCH_DELAY wait. Typing "abc" quickly starts a single
                // search 400 ms after the "c".
                mQuery = newText.trim();
                mHandler.removeCallbacks(mSearchRunnable);
                mHandler.postDelayed(mSearchRunnable, SEARCH_DELAY);
                return true;
            }
        });

        View voiceSearchIcon = findViewById(R.id.search_voice_icon);
        // The icon shows only when the device can recognize speech.
        boolean voiceAvailable = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).resolveActivity(getPackageManager()) != null;
        voiceSearchIcon.setVisibility(voiceAvailable ? View.VISIBLE : View.GONE);
        voiceSearchIcon.setOnClickListener(new SearchClickListener(this, 0));
    }

    private void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.enter_topic_or_keyword));
        mVoiceSearchLauncher.launch(intent);
    }

    /**
     * Every event carries the navigation destination, the current query (null before any typing)
     * and the last result count.
     */
    private void trackSearch(int eventResId) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(getString(R.string.property_source), mNavigationItemAsset.getNavigationDestination());
        properties.put(getString(R.string.property_text), mQuery);
        properties.put(getString(R.string.property_count), String.valueOf(mResultCount));
        Analytics.trackEvent(this, getString(eventResId), properties);
    }

    /**
     * Recent searches stand in for the results while nothing is typed.
     */
    private void updateRecentSearchesVisibility() {
        boolean visible = TextUtils.isEmpty(mQuery) && mRecentSearchesAdapter.getItemCount() > 0;
        mRecentSearchesHolder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
