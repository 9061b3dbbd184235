/*
 * Builds the result tabs for a search on the view-model worker: doWork returns a SearchResults
 * holding one NavigationItemAsset per destination that found assets, plus a suggestion string when
 * an online search answered. setArguments must run before doWork, because doWork reads the
 * destination map and navigation item it stores. A non-empty destination map triggers a global
 * search over every key, online where SearchOnlineHelper allows and locally otherwise, and the
 * tabs are then sorted. An empty map searches only the navigation item's own destination. On each
 * run a product variable is read for an ordered_tabs JSON array, which getTabName and getTabOrder
 * use to override tab labels and positions.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.ChecklistHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.SearchOnlineHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryTypeAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class SearchViewModel extends BaseViewModel<SearchViewModel.SearchResults> {

    public static final String EXTRA_SEARCH_QUERY = "extra_search_query";
    public static final String EXTRA_SEARCH_CATEGORY_ID = "extra_search_category_id";

    /**
     * Key of the array inside the product-variable JSON object; each element is an object keyed by
     * destination name, and its index in the array is that tab's order.
     */
    private static final String JSON_CONFIG_ARRAY_ATTR_NAME = "ordered_tabs";
    private NavigationItemAsset mNavigationItemAsset;
    private String mSearchQuery;
    /**
     * Destination name to category type ids; its key set chooses global search and drives the loop
     * in doWork.
     */
    private HashMap<String, HashSet<Integer>> mDestinationResourceIds;
    /**
     * Assigned only when a parse succeeds, so an empty variable or bad JSON leaves the previous
     * value in place; it is null if the object has no ordered_tabs key.
     */
    @Nullable private JsonArray mConfiguration;

    /**
     * suggestion stays null unless an online search ran and returned a response.
     */
    public static class SearchResults {
        public ArrayList<NavigationItemAsset> navigationItemAssets;
        public String suggestion;
    }

    @Override
    public SearchResults doWork(@NonNull Context context) {
        Debug.v();
        final long start = System.currentTimeMillis();
        SearchResults results = new SearchResults();
        // user may be null, and then online search is skipped below.
        UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        // The null default lets a missing variable fall into the TextUtils.isEmpty check and skip
        // parsing.
        String serializedTabOrder = AssetHelper.loadProductVar(context, context.getString(R.string.search_tab_names_ordered), null);

        if (!TextUtils.isEmpty(serializedTabOrder)) {
            // A non-object root or malformed text is caught and only logged; tabs then use the
            // built-in names and Integer.MAX_VALUE order.
            try {
                JsonElement parsedJson = JsonParser.parseString(serializedTabOrder);
                JsonObject parsedObject = parsedJson.getAsJsonObject();
                mConfiguration = parsedObject.getAsJsonArray(JSON_CONFIG_ARRAY_ATTR_NAME);
            } catch (Exception e) {
                Debug.v("Misformatted json: %s", e);
            }
        }

        results.navigationItemAssets = new ArrayList<>();
        // Non-empty map means global search; setArguments must have stored the map first.
        if (mDestinationResourceIds.size() != 0) {
            // global search (i.e. multiple item types searched)
            Debug.v("Global search");
            JsonElement searchResponse = null;

            // Online search needs a user and SearchOnlineHelper's approval of the destination set;
            // a null response keeps topics and categories on the local queries below.
            if (user != null && SearchOnlineHelper.shouldSearchOnline(context, mDestinationResourceIds.keySet())) {
                searchResponse = SearchOnlineHelper.getSearchResults(context, user, mSearchQuery);
                if (searchResponse != null) {
                    results.suggestion = SearchOnlineHelper.deserializeSuggestion(searchResponse);
                }
            }
            // Each destination yields at most one tab. A key not listed in the switch collects no
            // assets, so createTabNavItem adds nothing for it.
            for (String destination : mDestinationResourceIds.keySet()) {
                HashSet<Integer> resourceIds = getCategoryTypeIdsForDestination(destination);
                ArrayList<BaseAsset> assets = new ArrayList<>();
                switch (destination) {
                    case "flashcards":
                    case "terminology":
                        assets.addAll(AssetHelper.searchFlashcards(context, resourceIds, mSearchQuery));
                        break;
                    case "topics":
                        if (searchResponse != null) {
                            // user is non-null here, because searchResponse can only be set inside
                            // the user != null branch.
                            assets.addAll(SearchOnlineHelper.deserializeTopics(context, searchResponse, user.getId()));
                        } else {
                            assets.addAll(AssetHelper.searchTopics(context, mSearchQuery, resourceIds, 0));
                        }
                        // Recorded whenever topics are part of a global search, whether the
                        // results came from online or local data.
                        ChecklistHelper.completedChecklistAction(context, "Search for a Topic");
                        break;
                    case "quizzes":
                        assets.addAll(AssetHelper.loadCategories(context, resourceIds, null, mSearchQuery,
                                true, false, true));
                        break;
                    case "attachments":
                        assets.addAll(AssetHelper.searchAttachments(context, resourceIds, mSearchQuery));
                        break;
                    case "internal_all_categories":
                        if (searchResponse != null) {
                            assets.addAll(SearchOnlineHelper.deserializeCategories(context, searchResponse,
                                    "topic_categories", "topics"));
                        } else {
                            PurchaseOrderHelper.Data purchaseOrderData = PurchaseOrderHelper.getInstance(context).getPurchaseData();
                            ArrayList<CategoryInfo> topicCategories = loadTopicCategories(context, purchaseOrderData);
                            assets.addAll(topicCategories);
                        }
                        break;
                }

                createTabNavItem(context, results.navigationItemAssets, assets, destination);
            }

            // Sort the list
            results.navigationItemAssets.sort(SearchViewModel::compareTabs);
        } else { // non-global search (e.g. single item type search)
            // A non-global search whose destination is "search" builds no tab, so results holds an
            // empty list.
            if (!"search".equals(mNavigationItemAsset.getNavigationDestination())) {
                Debug.v("Non-global search (single item type search)");
                ArrayList<BaseAsset> assets = new ArrayList<>();
                // Only topic_categories and topics load assets; every other destination leaves the
                // list empty, and no tab is created.
                switch (mNavigationItemAsset.getNavigationDestination()) {
                    case "topic_categories":
                        Debug.v("topic_categories");
                        PurchaseOrderHelper.Data purchaseData = PurchaseOrderHelper.getInstance(context).getPurchaseData();
                        ArrayList<CategoryInfo> topicCategories = loadTopicCategories(context, purchaseData);
                        assets.addAll(topicCategories);
                        break;
                    case "topics":
                        Debug.v("topics");
                        int categoryTypeId = mNavigationItemAsset.getResourceId();
                        int categoryId = mNavigationItemAsset.getExtraBundle().getInt(EXTRA_SEARCH_CATEGORY_ID);
                        // An empty query lists topics instead of searching them: by category id
                        // when it is non-zero, otherwise by category type id.
                        if (TextUtils.isEmpty(mSearchQuery)) {
                            if (categoryId != 0) {
                                assets.addAll(AssetHelper.loadTopicsForCategoryId(context, categoryId));
                            } else {
                                assets.addAll(AssetHelper.loadTopicsForCategoryTypeId(context, categoryTypeId));
                            }
                        } else {
                            // We are performing a search
                            HashSet<Integer> categoryTypeIds = categoryTypeId != 0 ? new HashSet<Integer>() {{
                                add(categoryTypeId);
                            }} : null;
                            assets.addAll(AssetHelper.searchTopics(context, mSearchQuery, categoryTypeIds, categoryId));
                            // Recorded only for a real query, not for plain listing.
                            ChecklistHelper.completedChecklistAction(context, "Search for a Topic");
                        }
                        break;
                    default:
                        break;
                }

                createTabNavItem(context, results.navigationItemAssets, assets, mNavigationItemAsset.getNavigationDestination());
            }
        }
        Debug.v("time: %sms", (System.currentTimeMillis() - start));
        return results;
    }

    /**
     * Loads topic categories for the "topics" ids, narrowed to the navigation item's category when
     * it is a topic destination. Each result is then passed to SearchOnlineHelper with the topic
     * category types and purchase data.
     */
    private ArrayList<CategoryInfo> loadTopicCategories(@NonNull Context context,
                                                        @NonNull PurchaseOrderHelper.Data purchaseData) {
        // This is the map's own set when the key exists, so the add below also changes
        // mDestinationResourceIds and lasts across runs.
        HashSet<Integer> resourceIds = getCategoryTypeIdsForDestination("topics");
        String parentCategoryName = null;
        if (NavigationDestination.isTopic(mNavigationItemAsset.getNavigationDestination())) {
            resourceIds.add(mNavigationItemAsset.getResourceId());
            // The category id goes in as its decimal string, e.g. 42 becomes "42", in the
            // parent-category-name argument.
            parentCategoryName = String.valueOf(mNavigationItemAsset.getExtraBundle().getInt(EXTRA_SEARCH_CATEGORY_ID));
        }
        ArrayList<CategoryTypeAsset> categoryTypeAssets = AssetHelper.loadCategoryTypes(context.getContentResolver(),
                "topic_categories", "topics",
                "topic");

        ArrayList<CategoryInfo> topicCategories = AssetHelper.loadCategories(context, resourceIds,
                parentCategoryName, mSearchQuery, false, false,
                false);
        for (CategoryInfo category : topicCategories) {
            SearchOnlineHelper.setupTopicCategory(context, categoryTypeAssets, category, purchaseData);
        }
        return topicCategories;
    }

    /**
     * Call before doWork. The map is kept by reference, and loadTopicCategories may add ids to its
     * "topics" set.
     */
    public void setArguments(@NonNull NavigationItemAsset navigationItemAsset, @NonNull HashMap<String, HashSet<Integer>> destinationResourceIds, @Nullable String searchQuery) {
        mNavigationItemAsset = navigationItemAsset;
        mDestinationResourceIds = destinationResourceIds;
        mSearchQuery = searchQuery;
    }

    /**
     * Returns the map's stored set, not a copy, or a new empty set when the destination is
     * missing, so callers never get null.
     */
    private HashSet<Integer> getCategoryTypeIdsForDestination(@NonNull String destination) {
        HashSet<Integer> ids = mDestinationResourceIds.get(destination);
        if (ids == null) {
            ids = new HashSet<>();
        }
        return ids;
    }

    /**
     * Ascending configured position first, then more assets first: two unconfigured tabs, both
     * Integer.MAX_VALUE, with 3 and 8 assets sort as 8 then 3.
     */
    private static int compareTabs(NavigationItemAsset nav1, NavigationItemAsset nav2) {
        int res = Integer.compare(nav1.getOrder(), nav2.getOrder());
        if (res == 0) {
            // sort by size if the order is the same
            res = Integer.compare(nav2.getAssets().size(), nav1.getAssets().size());
        }
        return res;
    }

    private void createTabNavItem(@NonNull Context context, @NonNull ArrayList<NavigationItemAsset> navigationItemAssets, @NonNull ArrayList<BaseAsset> assets, @NonNull String destination) {
        // Empty results make no tab, so tab count equals the number of destinations that found
        // something.
        if (assets.size() == 0) {
            Debug.v("No results for %s", destination);
            return;
        }
        NavigationItemAsset navItem = new NavigationItemAsset();
        String tabName = getTabName(context, destination);
        // The label is the search_x_x string formatted with the tab name and the asset count, e.g.
        // "Topics" and 12.
        navItem.setName(context.getString(R.string.search_x_x, tabName, assets.size()));
        navItem.setOrder(getTabOrder(destination));
        navItem.setAssets(assets);
        navItem.setNavigationDestination(destination);
        // Records the destination the search started from, and the query goes in the bundle so the
        // tab carries it along.
        navItem.setExtraSource(mNavigationItemAsset.getNavigationDestination());
        navItem.getExtraBundle().putString(EXTRA_SEARCH_QUERY, mSearchQuery);
        navigationItemAssets.add(navItem);
    }

    /**
     * The first object element holding the destination key wins if its value is a JSON primitive;
     * a non-primitive value is skipped and the scan continues.
     */
    private String getTabName(@NonNull Context context, @NonNull String destination) {
        if (mConfiguration != null) {
            for (JsonElement entry : mConfiguration) {
                if (entry.isJsonObject()) {
                    JsonObject tabName = entry.getAsJsonObject();
                    if (tabName.has(destination)) {
                        JsonElement tabNameElement = tabName.get(destination);
                        if (tabNameElement.isJsonPrimitive()) {
                            return tabNameElement.getAsString();
                        }
                    }
                }
            }
        }
        // Built-in labels; any destination not listed gets the generic items string.
        int stringResId;
        switch (destination) {
            case "flashcards":
                stringResId = R.string.questions;
                break;
            case "terminology":
                stringResId = R.string.flipcards;
                break;
            case "quizzes":
                stringResId = R.string.quizzes;
                break;
            case "attachments":
                stringResId = R.string.multimedia;
                break;
            case "internal_all_categories":
                stringResId = R.string.categories;
                break;
            case "topics":
                stringResId = R.string.topics;
                break;
            default:
                stringResId = R.string.items;
                break;
        }
        return context.getString(stringResId);
    }

    /**
     * Returns the array index of the first object element holding the key, with non-object
     * elements still counted, e.g. [{"topics":…},{"quizzes":…}] gives topics 0 and quizzes 1.
     * Unlisted destinations get Integer.MAX_VALUE and sort last. Unlike getTabName, the value's
     * type is not checked.
     */
    private int getTabOrder(@NonNull String destination) {
        if (mConfiguration != null) {
            for (int i=0 ; i<mConfiguration.size() ; i++) {
                JsonElement entry = mConfiguration.get(i);
                if (entry.isJsonObject()) {
                    JsonObject tabName = entry.getAsJsonObject();
                    if (tabName.has(destination)) {
                        return i;
                    }
                }
            }
        }
        return Integer.MAX_VALUE;
    }
}
