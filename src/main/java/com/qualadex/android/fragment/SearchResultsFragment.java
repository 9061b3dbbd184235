/*
 * Lists search results for one navigation item in a divided vertical RecyclerView, using an
 * adapter built from that item. Each time the screen resumes it logs a tab-selection event. For
 * topic category and topic destinations it also marks the matching to-do items as viewed and logs
 * a screen-specific event.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.adapter.SearchResultsFragmentAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;

import java.util.HashMap;

/**
 * Fragment displaying a list of search results which point to another fragment.
 *
 */
public class SearchResultsFragment extends BaseFragment {

    /**
     * Set in onCreateView, so it is null before the view is built.
     */
    private RecyclerView mRecyclerView;

    /**
     * Created in onCreate so it exists before onCreateView hands it to the recycler view.
     */
    private SearchResultsFragmentAdapter mAdapter;

    /**
     * Creates a new fragment given a navigationItemAsset. We do not recommend
     * adding other constructors, use this method to ensure proper
     * initialization of fragment arguments.
     *
     * @param navigationItemAsset The navigation item to be viewed on this page.
     *
     * @return The fragment for viewing the search results.
     */
    public static SearchResultsFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        SearchResultsFragment fragment = new SearchResultsFragment();

        // Passing the item through arguments lets it survive when the system recreates the
        // fragment through its no-argument constructor.
        Bundle arguments = new Bundle();
        arguments.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new SearchResultsFragmentAdapter(activityContext, navigationItemAsset);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Load layout
        mainView = inflater.inflate(R.layout.plain_recycler_view, container, false);
        mRecyclerView = mainView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false));
        // Anonymous subclass that tweaks the shared divider for this list only.
        mRecyclerView.addItemDecoration(new RecyclerViewListDivider(activityContext) {
            {
                // Instance initializer runs during construction, so the first row also gets a
                // divider above it.
                setFirstChildHasTopDivider(true);
            }

            @Override
            public boolean isIgnoreViewId(int viewId) {
                // Rows whose view id is suggest_topic_holder are reported as ignored, so the
                // divider leaves them out.
                return viewId == R.id.suggest_topic_holder;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();

        // Runs on every resume, including a return from another screen, so the tab event can be
        // logged more than once per fragment.
        HashMap<String, String> properties = new HashMap<>();
        properties.put(getString(R.string.property_title), navigationItemAsset.getName());
        Analytics.trackEvent(activityContext, getString(R.string.event_selected_search_tab), properties);

        //noinspection ConstantConditions
        switch (navigationItemAsset.getNavigationDestination()) {
            case "topic_categories":
                // Records that this asset type and resource id were viewed, keyed by
                // "view_asset_type" and the destination string.
                TodoListHelper.updateTodoListItemStatesForTodoItemType(activityContext, "view_asset_type", navigationItemAsset.getNavigationDestination(), navigationItemAsset.getResourceId());
                Analytics.trackEvent(activityContext, getString(R.string.event_viewed_topic_category_screen));
                break;
            // Any destination other than these two logs only the tab event above.
            case "topics":
                TodoListHelper.updateTodoListItemStatesForTodoItemType(activityContext, "view_asset_type", navigationItemAsset.getNavigationDestination(), navigationItemAsset.getResourceId());
                Analytics.trackEvent(activityContext, getString(R.string.event_viewed_topics_screen));
                break;
        }
    }
}
