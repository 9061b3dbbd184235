/*
 * Turns JSON text into model objects and queues state writes. The static parsers build a Gson
 * instance on each call, with a deserializer bound to the requested model class, so one method
 * serves every class. The single-asset form returns the first entry of the list form. The lazily
 * created singleton owns a one-thread executor that hands each state to AssetHelper.saveState away
 * from the caller's thread.
 */
package com.qualadex.android;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.BaseState;
import com.qualadex.android.model.ResponseAssetDeserializer;
import com.qualadex.android.model.ResponseData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds model objects from API responses and stored JSON configs. The envelope rules (a
 * "records" list with "meta", a list under the @Api path's name, a bare list or one object) live
 * in {@link ResponseAssetDeserializer}; this only hands the text to it.
 */
public class AssetFactory {

    /**
     * Created on the first getInstance call under the class lock, so concurrent first calls still
     * share one instance. Contexts passed on later calls are ignored.
     */
    private static AssetFactory sInstance;

    private final Context mContext;

    // One thread, so the states a user produces are written in the order they were made.
    private final ExecutorService mStateExecutor = Executors.newSingleThreadExecutor();

    private AssetFactory(@NonNull Context context) {
        // Only the application context is kept, so the long-lived singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized AssetFactory getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new AssetFactory(context);
        }
        return sInstance;
    }

    /**
     * Every asset of the response. Empty text gives an empty result; text that is not JSON throws
     * JsonSyntaxException as Gson does.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T extends Asset> ResponseData<T> createAssetsFromResponse(@NonNull Class<T> assetClass, @Nullable String json) {
        // The adapter is registered under the raw ResponseData.class token, which is why the
        // result is an unchecked cast. When Gson returns null, as it does for null text, an empty
        // ResponseData is returned in its place.
        ResponseData<T> responseData = new GsonBuilder()
                .registerTypeAdapter(ResponseData.class, new ResponseAssetDeserializer(assetClass))
                .create()
                .fromJson(json, ResponseData.class);
        return responseData != null ? responseData : new ResponseData<>();
    }

    /**
     * The one object of the response, or the first of its records; null when there is none, as
     * for a widget without a config.
     */
    @Nullable
    public static <T extends Asset> T createAssetFromResponse(@NonNull Class<T> assetClass, @Nullable String json) {
        ResponseData<T> responseData = createAssetsFromResponse(assetClass, json);
        // The list form already turns null into an empty ResponseData, so this only checks for an
        // empty asset list.
        return responseData.assets.isEmpty() ? null : responseData.assets.get(0);
    }

    /**
     * Stores the state for the active user off the calling thread; the row may not be written yet
     * when this returns.
     */
    public void startStateTask(@NonNull BaseState state) {
        // Each call queues behind the earlier ones, and one thread serves every call for the life
        // of the process.
        mStateExecutor.execute(() -> AssetHelper.saveState(mContext, state));
    }
}
