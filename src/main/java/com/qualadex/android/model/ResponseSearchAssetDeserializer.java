/*
 * Gson calls deserialize with one search response. It first looks for an array under the asset
 * type or its plural, and failing that it walks the mixed list under records or the bare array.
 * addId turns each usable entry into an id and gives it the next free position, so positions count
 * kept results only. Malformed parts are skipped, and a null or non-matching response yields an
 * empty map.
 */
package com.qualadex.android.model;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Reads the results of one asset type out of a search response as a map from asset id to its
 * position among those results. The results may come as an array under the type's own key
 * ("category" or "categories"), or mixed in one list ("records" or the bare array) where each
 * entry names its type ("Category").
 */
public class ResponseSearchAssetDeserializer implements JsonDeserializer<SparseIntArray> {

    /**
     * Compared as an exact string with the lowercased type field of mixed results, so it must be
     * given in lowercase for those results to match.
     */
    private final String assetType;

    public ResponseSearchAssetDeserializer(@NonNull String assetType) {
        this.assetType = assetType;
    }

    @Override
    public SparseIntArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SparseIntArray idsToOrder = new SparseIntArray();
        if (json == null || json.isJsonNull()) {
            return idsToOrder;
        }

        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonArray typedArray = array(jsonObject.get(assetType));
            if (typedArray == null) {
                typedArray = array(jsonObject.get(plural(assetType)));
            }
            if (typedArray != null) {
                // Every entry of the type's own list is a result of that type.
                for (JsonElement element : typedArray) {
                    addId(idsToOrder, element, true);
                }
                return idsToOrder;
            }
            // An object with neither typed key falls back to its records member; if that is
            // absent, json becomes null and the map stays empty.
            json = jsonObject.get("records");
        }

        JsonArray records = array(json);
        if (records != null) {
            for (JsonElement element : records) {
                addId(idsToOrder, element, false);
            }
        }
        return idsToOrder;
    }

    private void addId(@NonNull SparseIntArray idsToOrder, @NonNull JsonElement element, boolean typed) {
        int id;
        // A bare number counts as an id only in a typed list, because in a mixed list only an
        // object can say which type it is.
        if (element.isJsonPrimitive() && typed) {
            id = element.getAsInt();
        } else if (element.isJsonObject()) {
            JsonObject result = element.getAsJsonObject();
            // Example with assetType "category": records
            // [{type:"Topic",id:9},{type:"Category",id:4}] skip 9 and store 4 at position 0.
            if (!typed && !assetType.equals(normalize(string(result, "type")))) {
                return;
            }
            JsonElement idElement = result.get("id");
            if (idElement == null || !idElement.isJsonPrimitive()) {
                return;
            }
            id = idElement.getAsInt();
        } else {
            return;
        }
        // The first position of an id is kept when the response lists it twice.
        if (idsToOrder.indexOfKey(id) < 0) {
            // The value is the map size before the put, so ids 7, 3, 7 give 7 at position 0 and 3
            // at position 1.
            idsToOrder.put(id, idsToOrder.size());
        }
    }

    @Nullable
    private static JsonArray array(@Nullable JsonElement element) {
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    @Nullable
    private static String string(@NonNull JsonObject jsonObject, @NonNull String key) {
        JsonElement element = jsonObject.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    // "Category", "category" and "CATEGORY" name the same type.
    @Nullable
    private static String normalize(@Nullable String type) {
        return type != null ? type.toLowerCase(Locale.US) : null;
    }

    @NonNull
    private static String plural(@NonNull String type) {
        // Example: category becomes categories, and topic becomes topics.
        return type.endsWith("y") ? type.substring(0, type.length() - 1) + "ies" : type + "s";
    }
}
