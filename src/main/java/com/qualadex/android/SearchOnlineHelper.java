/*
 * Runs an online search and turns its JSON reply into locally stored assets in the reply's order.
 * getSearchResults makes a blocking request and returns the parsed body, or null when the request
 * fails. deserializeCategories and deserializeTopics each run that element through Gson with
 * ResponseSearchAssetDeserializer to get an id-to-order map, then load the matching local assets
 * with that order applied. deserializeSuggestion reads the reply's "suggest" value.
 * shouldSearchOnline decides from the navigation destinations and network state whether an online
 * search should happen at all.
 */
package com.qualadex.android;

import android.content.Context;
import android.net.Uri;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryTypeAsset;
import com.qualadex.android.model.ResponseSearchAssetDeserializer;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Contains helper methods for searching online.
 */
public class SearchOnlineHelper
{
    /**
     * The destinations limit which category types count as supported, and also decide whether each
     * returned category gets topic setup.
     */
    public static ArrayList<CategoryInfo> deserializeCategories(
        @NonNull
        Context context,
        @Nullable
        JsonElement responseJsonElement,
        @NonNull
        String... supportedNavDestinations)
    {
        // Loaded once here and passed to every setupTopicCategory call, so it is not fetched again
        // for each category.
        PurchaseOrderHelper.Data categoryDatas = PurchaseOrderHelper.getInstance(context).getPurchaseData();

        // Load the order of categories from the search response.
        Type orderMapType = new TypeToken<SparseIntArray>() {}.getType();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The "category" key makes the deserializer pick out the reply's category entries, mapping
        // each category id to its position.
        gsonBuilder.registerTypeAdapter(orderMapType, new ResponseSearchAssetDeserializer("category"));
        // Gson returns null for a null JsonElement, so a null reply passes a null map to
        // loadCategoriesWithOrder.
        SparseIntArray categoryIdsToOrder = gsonBuilder.create().fromJson(responseJsonElement, orderMapType);

        // Get all category types. We need this data in case we need additional subcategory info.
        ArrayList<CategoryTypeAsset> categoryTypes = AssetHelper.loadCategoryTypes(context.getContentResolver(), supportedNavDestinations);
        // Only the ids are kept, so loadCategoriesWithOrder can filter by category type without
        // the full assets.
        HashSet<Integer> supportedCategoryTypeIds = new HashSet<>();
        for(CategoryTypeAsset categoryTypeAsset : categoryTypes) {
            supportedCategoryTypeIds.add(categoryTypeAsset.getId());
        }

        // Apply the response's order to the local categories we know about.
        ArrayList<CategoryInfo> categoryInfoList = AssetHelper.loadCategoriesWithOrder(context, categoryIdsToOrder, supportedCategoryTypeIds);
        for(CategoryInfo categoryInfo : categoryInfoList) {
            // This test does not depend on the loop variable, so either every returned category is
            // set up or none is.
            if(ArrayUtils.contains(supportedNavDestinations, "topic_categories")) {
                setupTopicCategory(context, categoryTypes, categoryInfo, categoryDatas);
            }
        }

        // The list holds the same CategoryInfo objects that setupTopicCategory changed in place.
        return categoryInfoList;
    }

    @Nullable
    public static String deserializeSuggestion(
        @NonNull
        JsonElement responseJsonElement)
    {
        // An array, a primitive or a JSON null at the top level cannot hold "suggest", so it
        // yields null.
        if(!responseJsonElement.isJsonObject()) {
            return null;
        }

        // A missing "suggest" key makes get return null; both that and an explicit JSON null
        // yield a null result.
        JsonElement suggestElement = responseJsonElement.getAsJsonObject().get("suggest");
        if(suggestElement != null && !suggestElement.isJsonNull()) {
            // A JSON number here comes back in its string form, for example 5 becomes "5".
            return suggestElement.getAsString();
        }

        return null;
    }

    public static ArrayList<TopicAsset> deserializeTopics(
        @NonNull
        Context context,
        @Nullable
        JsonElement responseJsonElement,
        int userId)
    {
        Type orderMapType = new TypeToken<SparseIntArray>() {}.getType();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // This uses the same order-map setup as deserializeCategories, but the "topic" key selects
        // topic entries.
        gsonBuilder.registerTypeAdapter(orderMapType, new ResponseSearchAssetDeserializer("topic"));
        SparseIntArray topicIdsToOrder = gsonBuilder.create().fromJson(responseJsonElement, orderMapType);

        return AssetHelper.loadTopicsWithOrder(context, topicIdsToOrder);
    }

    @Nullable
    @WorkerThread
    public static JsonElement getSearchResults(
        @NonNull
        Context context,
        @NonNull
        UserAsset userAsset,
        @NonNull
        String query)
    {
        // Logs the raw query before it is encoded.
        Debug.v("query: %s", query);

        // Uri.encode keeps user text from breaking the query string; for example "a&b" is sent as
        // "a%26b". The request runs synchronously, so this method must not run on the main thread.
        Response response =
            new NetworkClient.Builder(context)
                .url("https://api.example/api/v3/searches?q=" + Uri.encode(query) + "&show_subtopics=true")
                .userAsset(userAsset)
                .buildAndRunSynchronously();

        // A failed request gives null, which the deserializers accept as their nullable input.
        if(response.getSuccessful()) {
            return JsonParser.parseString(response.getContent());
        }

        return null;
    }

    public static void setupTopicCategory(
        @NonNull
        Context context,
        @NonNull
        ArrayList<CategoryTypeAsset> categoryTypeAssets,
        @NonNull
        CategoryInfo categoryInfo,
        @NonNull
        PurchaseOrderHelper.Data categoryDatas)
    {
        // The destination is set without condition, replacing any earlier value.
        categoryInfo.setNavigationDestination("topic_categories");
        for(CategoryTypeAsset categoryTypeAsset : categoryTypeAssets) {
            // The first type with a matching id wins. If no type matches, the category type is
            // left as it was.
            if(categoryTypeAsset.getId() == categoryInfo.getCategoryTypeId()) {
                categoryInfo.setCategoryType(categoryTypeAsset);
                break;
            }
        }
        // The subcategories and the unanswered total are both recomputed from local data on each
        // call.
        categoryInfo.subcategoryInfos = AssetHelper.loadCategorySubcategoriesRecursive(context, categoryInfo, false);
        categoryInfo.unansweredTotal = AssetHelper.countTopicsForCategoryId(context, categoryInfo.getId());
    }

    public static boolean shouldSearchOnline(
        @NonNull
        Context context,
        @NonNull
        Set<String> navDestinations)
    {
        // Connectivity is read once, before the loop, even when no destination matches.
        boolean isConnected = Utils.isNetworkAvailable(context);

        for(String navDestination : navDestinations) {
            // Both matching cases return the same value, so set iteration order does not matter.
            // For example, {"progress", "topics"} returns isConnected, while a set with neither
            // destination returns false even when online.
            switch(navDestination) {
            case "internal_all_categories":
            case "topics":
                return isConnected;
            default:
                // No action.
                break;
            }
        }

        return false;
    }
}
