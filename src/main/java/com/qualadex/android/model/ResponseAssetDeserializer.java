/*
 * Gson deserializer that turns an API response into a ResponseData of assets of one class, given
 * at construction. A top-level object contributes every array found under "records" and under the
 * key taken from the class's @Api path. An object with neither key is parsed as one asset. A
 * top-level array is parsed item by item. Every item goes through a private Gson that only reads
 * fields marked @Expose. Any other JSON yields an empty ResponseData.
 */
package com.qualadex.android.model;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.qualadex.android.Debug;
import com.qualadex.android.annotation.Api;

import java.lang.reflect.Type;

public class ResponseAssetDeserializer implements JsonDeserializer<ResponseData> {

    private final Class<? extends Asset> asset;
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public ResponseAssetDeserializer(Class<? extends Asset> asset) {
        this.asset = asset;
    }

    /**
     * Elements that are not objects are skipped. total_records is read only when the enclosing
     * object is passed in and holds a "meta" object.
     */
    private void parseAsJsonArray(@Nullable JsonObject jsonObject, @NonNull JsonArray jsonArray, @NonNull ResponseData<Asset> responseData) {
        for (JsonElement jsonElement : jsonArray) {
            if (jsonElement.isJsonObject()) {
                responseData.assets.add(parseJsonObject(jsonElement.getAsJsonObject()));
            }
        }

        if (jsonObject != null) {
            JsonElement metaJsonElement = jsonObject.get("meta");
            if (metaJsonElement != null && metaJsonElement.isJsonObject()) {
                JsonObject metaJsonObject = metaJsonElement.getAsJsonObject();

                JsonElement totalJsonElement = metaJsonObject.get("total_records");
                if (totalJsonElement != null && totalJsonElement.isJsonPrimitive()) {
                    responseData.totalRecords = totalJsonElement.getAsInt();
                }
            }
        }
    }

    private void parseAsJsonObject(@NonNull JsonObject jsonObject, @NonNull ResponseData<Asset> responseData) {
        responseData.assets.add(parseJsonObject(jsonObject));
    }

    @NonNull
    @Override
    public ResponseData deserialize(@NonNull JsonElement jsonElement, @NonNull Type type, @NonNull JsonDeserializationContext context) throws JsonParseException {
        Api api = asset.getAnnotation(Api.class);
        // The first segment of the @Api path becomes a second key for the array. For example,
        // QuestionOfTheDayAsset has path "qotds", so a response of the form {"qotds":[...]} is
        // read.
        String alternatePath = (api != null) ? Uri.parse(api.path()).getPathSegments().get(0) : null;
        Debug.v("alternatePath: %s", alternatePath);

        ResponseData<Asset> responseData = new ResponseData<>();

        if (jsonElement.isJsonObject()) {
            boolean found = false;
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            JsonElement recordsJsonElement = jsonObject.get("records");
            if (recordsJsonElement != null && recordsJsonElement.isJsonArray()) {
                Debug.v("found records");
                parseAsJsonArray(jsonObject, recordsJsonElement.getAsJsonArray(), responseData);
                found = true;
            }

            // This check runs even when "records" was found, so a response carrying both arrays
            // yields the items of both, appended in that order.
            JsonElement pathJsonElement = jsonObject.get(alternatePath);
            if (pathJsonElement != null && pathJsonElement.isJsonArray()) {
                Debug.v("found alternate path records");
                parseAsJsonArray(jsonObject, pathJsonElement.getAsJsonArray(), responseData);
                found = true;
            }

            // A response object with neither array key is treated as one asset. totalRecords is
            // not set in this case.
            if (!found && jsonObject.isJsonObject()) {
                Debug.v("found object");
                parseAsJsonObject(jsonObject, responseData);
            }
        } else if (jsonElement.isJsonArray()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            Debug.v("found array");
            // No enclosing object is passed, so a bare array never sets totalRecords.
            parseAsJsonArray(null, jsonArray, responseData);
        }

        return responseData;
    }

    /**
     * Public, so it can also convert a single JsonObject into the configured asset class outside
     * deserialize.
     */
    public Asset parseJsonObject(JsonObject jsonObject) {
        return gson.fromJson(jsonObject, asset);
    }
}
