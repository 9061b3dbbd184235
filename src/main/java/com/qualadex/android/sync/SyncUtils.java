/*
 * Synchronises a signed-in user's study data between the local content provider and a remote REST
 * API, and manages the Android sync account and its schedule. Uploads read the rows to sync, push
 * them as JSON and, on success, set synced=1 on the rows they sent. Downloads page through the API
 * from a per-type watermark kept in the sync user history table, store what they receive, then
 * advance that watermark. uploadStatesNetworkRequest and downloadStatesNetworkRequest run one task
 * per data type on a shared pool and block until all finish. Every such task ends in
 * checkAuthenticationStatus, which on an HTTP 401 for the active user clears its token, broadcasts
 * SYNC_AUTHENTICATE and cancels the pool's remaining tasks.
 */
package com.qualadex.android.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.audio.DataHelpers;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualadex.android.App;
import com.qualadex.android.ApptimizeHelper;
import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.BookmarkHelper;
import com.qualadex.android.Callback;
import com.qualadex.android.Debug;
import com.qualadex.android.LessonHelper;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.UserUtils;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.model.AppAsset;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.AssetAssociationState;
import com.qualadex.android.model.AttachmentState;
import com.qualadex.android.model.BaseState;
import com.qualadex.android.model.BookmarkState;
import com.qualadex.android.model.CategoryState;
import com.qualadex.android.model.ChecklistState;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.HighlightState;
import com.qualadex.android.model.LessonAsset;
import com.qualadex.android.model.NoteState;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.QuestionsAnsweredCountState;
import com.qualadex.android.model.RatingState;
import com.qualadex.android.model.ResponseData;
import com.qualadex.android.model.SerializationExclusionStrategy;
import com.qualadex.android.model.StatesHolder;
import com.qualadex.android.model.SyncHistoryItem;
import com.qualadex.android.model.ThemeAsset;
import com.qualadex.android.model.TodoListItemState;
import com.qualadex.android.model.TopicState;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserDatum;
import com.qualadex.android.model.UserProfileState;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.model.UserQuizAsset;
import com.qualadex.android.model.UserState;
import com.qualadex.android.model.UserStats;
import com.qualadex.android.network.AssetData;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SyncUtils {

    /**
     * Used by updateSyncLogic: if the next scheduled sync would fall later than the last user sync
     * plus this many days, automatic sync is switched off instead of scheduled.
     */
    public static final int SUSPEND_SYNC_AFTER_INACTIVITY_DAYS = 30;
    public static final long SYNC_FREQUENCY = 86400L;

    public static final String SYNC_CONTENT_COMPLETED = "com.qualadex.awwa.SYNC_CONTENT_COMPLETED";
    public static final String SYNC_UPDATE = "com.qualadex.awwa.SYNC_UPDATE";

    /**
     * Local broadcast action sent by authenticate after the user's token has been cleared and
     * saved; the intent carries the extra key_user_action.
     */
    public static final String SYNC_AUTHENTICATE = "com.qualadex.awwa.SYNC_AUTHENTICATE";
    /**
     * Serves both as a local broadcast action and as a default SharedPreferences key in
     * sendUpgradeBroadcast. checkForForcedResetContent sets it when a forced reset starts, and
     * processUserAssetState removes it once the reset and re-download are done.
     */
    public static final String SYNC_FORCED_CONTENT_UPDATE = "SYNC_FORCED_CONTENT_UPDATE";

    /**
     * Each queue* method is the body of one pool task: it does one blocking download or upload for
     * a single data type, then hands the outcome to checkAuthenticationStatus, so a 401 for any
     * one type can stop the whole pool.
     */
    public static void queueDownloadTodoListItemStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<TodoListItemState> assetData = downloadStates(context, currentUser, TodoListItemState.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    public static void queueUploadUser(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadUser(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    public static void queueDownloadRatingStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<RatingState> assetData = downloadStates(context, currentUser, RatingState.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    public static void queueDownloadAttachmentStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<AttachmentState> assetData = downloadStates(context, currentUser, AttachmentState.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    public static void queueUploadChecklistStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadChecklistStates(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    public static void queueDownloadBookmarkStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<BookmarkState> assetData = downloadStates(context, currentUser, BookmarkState.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    public static void queueUploadUserStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadUserStates(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    public static void queueUploadAssetAssociationStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadAssetAssociationStates(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    public static void queueDownloadChecklistStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<ChecklistState> assetData = downloadStates(context, currentUser, ChecklistState.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    public static void queueDownloadHighlightStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<HighlightState> assetData = downloadStates(context, currentUser, HighlightState.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    public static void queueUploadUserQuizzes(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadUserQuizzes(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    public static void queueDownloadUserStats(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<UserStats> assetData = downloadStates(context, currentUser, UserStats.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    public static void queueDownloadLessonAssets(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<LessonAsset> assetData = downloadStates(context, currentUser, LessonAsset.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    public static void queueUploadFlashcardStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadFlashcardStates(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    public static void queueUploadCategoryStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadCategoryStates(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    public static void queueDownloadPurchaseReceipts(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<PurchaseReceiptAsset> assetData = downloadStates(context, currentUser, PurchaseReceiptAsset.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    /**
     * Called by processLessonAsset with downloaded items. The cast makes any non-LessonAsset
     * argument throw ClassCastException. Matching is by id alone, so a lesson whose content
     * changed but whose id did not counts as already present.
     */
    public static boolean matchesLessonAsset(LessonAsset lessonAsset, Asset asset) {
        return lessonAsset.getId() == ((LessonAsset) asset).getId();
    }

    public static void queueUploadAttachmentStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadAttachmentStates(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    /**
     * The token is cleared and the user saved before the broadcast, so listeners of
     * SYNC_AUTHENTICATE already see a user without a token. The broadcast goes through
     * LocalBroadcastManager and so stays inside this process.
     */
    public static void authenticate(@NonNull Context context,
                                    @NonNull UserAsset currentUser) {
        Debug.v("User token expired. Re authenticate.");
        currentUser.setAuthenticationToken(null);
        AssetHelper.saveUser(context, currentUser);
        Intent authenticateIntent = new Intent(SYNC_AUTHENTICATE);
        authenticateIntent.putExtra("key_user_action", 100);
        LocalBroadcastManager.getInstance(context).sendBroadcast(authenticateIntent);
    }

    public static void queueDownloadAssetAssociationStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<AssetAssociationState> assetData = downloadStates(context, currentUser, AssetAssociationState.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    /**
     * Calls ContentResolver.cancelSync only when a sync for the content authority is pending or
     * active on the account; with neither, it only logs and returns.
     */
    public static void cancelSync(@NonNull Account account) {
        Debug.v();
        final boolean pending = ContentResolver.isSyncPending(account, "com.qualadex.awwa.provider.DatabaseProvider");
        if (pending) {
            Debug.v("Previous sync is pending.");
        }

        final boolean active = ContentResolver.isSyncActive(account, "com.qualadex.awwa.provider.DatabaseProvider");
        if (active) {
            Debug.v("Previous sync is active. ");
        }

        if (!pending && !active) {
            return;
        }

        Debug.v("Canceling previous sync.");
        ContentResolver.cancelSync(account, "com.qualadex.awwa.provider.DatabaseProvider");
    }

    /**
     * Acts only on an unsuccessful response with HTTP 401, and only when the failing request
     * belonged to the user who is still active. A 401 for a user who has since been replaced
     * therefore never clears the new user's token. shutdownNow drops every task still queued and
     * interrupts running ones. Several tasks can fail at the same time, so authenticate may run
     * more than once for one pass.
     */
    public static void checkAuthenticationStatus(@NonNull Context context,
                                                 @Nullable ThreadPoolExecutor threadPoolExecutor,
                                                 boolean successful,
                                                 int status,
                                                 @NonNull UserAsset currentUser) {
        Debug.v("successful: %b, status: %s", successful, status);
        if (!successful && status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Debug.v("User is not authenticated");
            int userId = UserHelper.getActiveUser(context);
            // A non-positive active user id means nobody is signed in, so nothing is done even for
            // a 401.
            if (userId > 0 && userId == currentUser.getId()) {
                authenticate(context, currentUser);
                if (threadPoolExecutor != null) {
                    threadPoolExecutor.shutdownNow();
                }
            }
        }
    }

    /**
     * These two overloads let upload Responses and download AssetData share the same 401 handling
     * by passing on their success flag and status.
     */
    public static void checkAuthenticationStatus(@NonNull Context context,
                                                 @Nullable ThreadPoolExecutor threadPoolExecutor,
                                                 @NonNull Response response,
                                                 @NonNull UserAsset currentUser) {
        checkAuthenticationStatus(context, threadPoolExecutor, response.getSuccessful(), response.getStatus(), currentUser);
    }

    public static void checkAuthenticationStatus(@NonNull Context context,
                                                 @Nullable ThreadPoolExecutor threadPoolExecutor,
                                                 @NonNull AssetData<? extends Asset> assetData,
                                                 @NonNull UserAsset currentUser) {
        checkAuthenticationStatus(context, threadPoolExecutor, assetData.getSuccessful(), assetData.getStatus(), currentUser);
    }

    /**
     * Reports a forced reset only when the new reset time is later than both the app install time
     * and the previous reset time. For example, install 1000, previous 1500 and new 2000 gives
     * true, while new 1200 gives false because it is not after 1500. On true it sets the
     * forced-update flag and wipes all content. It uploads pending states before the wipe only
     * when the user holds an authentication token. It does blocking network and database work, so
     * it must stay off the main thread.
     */
    @WorkerThread
    public static boolean checkForForcedResetContent(@NonNull Context context, @Nullable UserAsset user,
                                                     long previousForceResetTime, long newForceResetTime) {
        Debug.v();
        long installTime = Utils.getAppInstallTime(context);
        boolean newForcedReset = newForceResetTime > installTime && newForceResetTime > previousForceResetTime;
        Debug.v("forcedResetContent: %b, appInstallTime: %s, previousForceResetTime: %s, newForceResetTime: %s",
                newForcedReset, installTime, previousForceResetTime, newForceResetTime);
        if (newForcedReset) {
            sendUpgradeBroadcast(context, SYNC_FORCED_CONTENT_UPDATE, true);

            if (user != null && user.getAuthenticationToken() != null) {
                // Before wiping user data, save it for the reset and then upload the states
                UserUtils.saveUserDataForAppReset(context, user);
                uploadStatesNetworkRequest(context, user);
            }

            // Wipe all data
            Debug.v("Resetting all content");
            // The delete runs only after uploadStatesNetworkRequest has returned, because that
            // call blocks until every upload task has ended. The provider decides what deleting
            // BASE_CONTENT_URI with no selection clears; the saved user data is brought back later
            // by checkForForcedResetContentDataRestore.
            context.getContentResolver().delete(DatabaseContract.BASE_CONTENT_URI, null, null);
        }

        return newForcedReset;
    }

    /**
     * Second half of a forced reset. It must run only after checkForForcedResetContent has
     * returned true and content has been synced again, which is the order processUserAssetState
     * keeps.
     */
    @WorkerThread
    public static void checkForForcedResetContentDataRestore(@NonNull Context context) {
        Debug.v();

        // After forced reset, restore the saved user data
        UserUtils.restoreUserForAppReset(context);
    }

    public static void queueDownloadNoteStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<NoteState> assetData = downloadStates(context, currentUser, NoteState.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    /**
     * Deletes a user's local state rows through each type's reset URI, scoped to userId by
     * addOverrideUserId. With lastResetAtMillis above 0, only rows created at or before that
     * moment go, using the column each table records creation in. For example, 5000 gives
     * "mobile_created_at<=?" with argument "5000". With 0 or less, selection stays null and every
     * row of each type for that user is deleted. Rows created after the reset survive.
     */
    public static void deleteStates(@NonNull Context context, final String userId, final long lastResetAtMillis) {
        Debug.v(userId);

        final ContentResolver resolver = context.getContentResolver();

        // Keys are reset URIs and values are the per-table creation-time filters. HashMap
        // iteration order is unspecified, so the tables are cleared in no fixed order.
        final Map<Uri, String> uriSelectionMap = new HashMap<>();
        uriSelectionMap.put(DatabaseContract.FlashcardStates.CONTENT_URI_RESET, "mobile_created_at<=?");
        uriSelectionMap.put(DatabaseContract.CategoryStates.CONTENT_URI_RESET, "mobile_created_at<=?");
        uriSelectionMap.put(DatabaseContract.UserStates.CONTENT_URI_RESET, "mobile_created_at<=?");
        uriSelectionMap.put(DatabaseContract.Bookmarks.CONTENT_URI_RESET, "mobile_created_at<=?");
        uriSelectionMap.put(DatabaseContract.Notes.CONTENT_URI_RESET, "created_at<=?");
        uriSelectionMap.put(DatabaseContract.TopicStates.CONTENT_URI_RESET, "mobile_created_at<=?");
        uriSelectionMap.put(DatabaseContract.AssetAssociationStates.CONTENT_URI_RESET, "timestamp<=?");
        uriSelectionMap.put(DatabaseContract.AttachmentStates.CONTENT_URI_RESET, "mobile_created_at<=?");
        uriSelectionMap.put(DatabaseContract.RatingStates.CONTENT_URI_RESET, "mobile_created_at<=?");
        uriSelectionMap.put(DatabaseContract.ChecklistStates.CONTENT_URI_RESET, "created_at<=?");
        uriSelectionMap.put(DatabaseContract.TodoListItemStates.CONTENT_URI_RESET, "created_at<=?");
        uriSelectionMap.put(DatabaseContract.Lessons.CONTENT_URI_RESET, "created_at<=?");

        // On the main thread the deletes run on a one-off single-thread executor, and this method
        // returns before they finish. On a worker thread they are done synchronously before it
        // returns, which is the case when processUserAssetState calls it during a download.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Debug.v("Running on main thread, will create async handler.");
            final ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(() -> {
                String selection = null;
                String[] selectionArgs = null;
                for (Map.Entry<Uri, String> entry : uriSelectionMap.entrySet()) {
                    if (lastResetAtMillis > 0) {
                        selection = entry.getValue();
                        selectionArgs = new String[]{String.valueOf(lastResetAtMillis)};
                    }
                    resolver.delete(DatabaseContractHelper.addOverrideUserId(entry.getKey(), userId), selection, selectionArgs);
                }
                // Calling shutdown from inside the task is allowed; the running task completes and
                // then the executor's only thread can end.
                executorService.shutdown();
            });
        } else {
            Debug.v("Non ui thread.");
            String selection = null;
            String[] selectionArgs = null;
            for (Map.Entry<Uri, String> entry : uriSelectionMap.entrySet()) {
                if (lastResetAtMillis > 0) {
                    selection = entry.getValue();
                    selectionArgs = new String[]{String.valueOf(lastResetAtMillis)};
                }
                resolver.delete(DatabaseContractHelper.addOverrideUserId(entry.getKey(), userId), selection, selectionArgs);
            }
        }
    }

    @WorkerThread
    public static <T extends Asset> AssetData<T> downloadContentFromApi(@NonNull Context context,
                                                                        @Nullable UserAsset user,
                                                                        @NonNull Class<T> tClass,
                                                                        @Nullable Long lastUpdatedAt,
                                                                        boolean onlyActive) {
        Debug.v("tClass: %s", tClass);
        AssetData<T> assetData = new AssetData<>();
        long requestLastUpdatedAt = lastUpdatedAt != null ? lastUpdatedAt : 0;
        assetData.setLastUpdatedAt(requestLastUpdatedAt);

        try {
            Api api = tClass.getAnnotation(Api.class);
            String path = api.path();
            String params = api.params();
            int limit = api.limit();

            Debug.v("path: %s, params: %s, limit: %d", path, params, limit);

            // Themes are fetched for a single theme: the app asset's theme id is appended to the
            // path. Without a positive id, the thrown exception ends the download before any
            // request is made.
            if (tClass.equals(ThemeAsset.class)) {
                Debug.v("downloading themes");

                AppAsset appAsset = AssetHelper.loadAppAsset(context.getContentResolver(), 965030055);
                if (appAsset != null && appAsset.getThemeId() > 0) {
                    path = path + "/" + appAsset.getThemeId();
                } else {
                    throw new Exception("Not a valid theme id, skipping.");
                }
            }

            int totalItems = 0;
            int assets = 0;
            int page = 0;

            do {
                // The URL is rebuilt for each page. It adds the declared params, the limit when it
                // is positive and, after the first page, an offset.
                Uri.Builder builder = Uri.parse("https://sync-service.example/api/v3").buildUpon().appendEncodedPath(path);
                if (!TextUtils.isEmpty(params)) {
                    String[] paramArray = params.split("&");
                    for (String param : paramArray) {
                        String[] paramComponents = param.split("=");
                        // Each &-separated piece must contain '=' followed by a value. A piece
                        // like "a" or "a=" splits into one element, so index 1 throws and the
                        // catch ends the download.
                        builder.appendQueryParameter(paramComponents[0], paramComponents[1]);
                    }
                }

                if (limit > 0) {
                    builder.appendQueryParameter("limit", String.valueOf(limit));
                }

                // offset counts the items received so far rather than pages. With limit 100 and
                // 250 total records, the first request has no offset, then offset 100, then offset
                // 200. page then reaches 250, which equals totalRecords and ends the loop. The
                // loop also stops when the server reports no records or a page comes back empty.
                if (page > 0) {
                    builder.appendQueryParameter("offset", String.valueOf(page));
                }

                String url = builder.build().toString();
                Debug.v("url: %s", url);

                Response response = downloadFromApi(context, user, url, lastUpdatedAt, onlyActive);
                if (response.getSuccessful()) {
                    ResponseData<T> responseData = AssetFactory.createAssetsFromResponse(tClass, response.getContent());
                    totalItems = responseData.totalRecords;
                    assets = responseData.assets.size();

                    Debug.v("Total items: %d, assets: %d, path: %s.", totalItems, assets, path);

                    assetData.getAssets().addAll(responseData.assets);

                    // The watermark leaves the request value only once, so the stored time comes
                    // from the first successful page's response rather than the last one.
                    if (assetData.getLastUpdatedAt() == requestLastUpdatedAt) {
                        assetData.setLastUpdatedAt(response.getTime());
                    }
                    page += responseData.assets.size();
                } else {
                    // A failed page sets assets to 0, which ends the loop. The status and success
                    // flag below then describe that failure, so one failed later page marks the
                    // whole result unsuccessful even though earlier pages' assets stay in the
                    // list.
                    assets = 0;
                }
                assetData.setStatus(response.getStatus());
                assetData.setSuccessful(response.getSuccessful());

                Debug.v("Total assets: %d", assetData.getAssets().size());
            } while (totalItems > 0 && assets > 0 && totalItems > page);
        } catch (Exception e) {
            Debug.v(e);
        }
        return assetData;
    }

    /**
     * Runs a single request synchronously through NetworkClient with the given user, watermark and
     * active-only flag. A failed response is logged as a warning with its content and status, but
     * it is still returned to the caller.
     */
    @NonNull
    @WorkerThread
    public static Response downloadFromApi(@NonNull Context context,
                                           @Nullable UserAsset user,
                                           @NonNull String url,
                                           @Nullable Long lastUpdatedAt,
                                           boolean onlyActive) {
        Debug.v("url: %s, lastUpdateAd: %s, user: %s, ", url, lastUpdatedAt, user);

        Response response = new NetworkClient.Builder(context)
                .url(url)
                .userAsset(user)
                .lastUpdatedAt(lastUpdatedAt)
                .onlyActive(onlyActive)
                .buildAndRunSynchronously();

        if (!response.getSuccessful()) {
            Debug.w(context.getString(R.string.api_could_not_authenticate_user, response.getContent(), response.getStatus()));
        }
        Debug.v(response);
        return response;
    }

    /**
     * Overload that boxes the watermark and always passes false for onlyActive.
     */
    @NonNull
    @WorkerThread
    public static Response downloadFromApi(@NonNull Context context,
                                           @Nullable UserAsset user,
                                           @NonNull String url,
                                           long lastUpdatedAt) {
        return downloadFromApi(context, user, url, Long.valueOf(lastUpdatedAt), false);
    }

    /**
     * Downloads one type from its stored watermark and routes the result to the processor for that
     * type. Only on success does it store the new watermark. The watermark is written after
     * processing, so if processing throws, the old watermark stays and the same items are fetched
     * next time. Types with no special case go to processState, which requires them to be
     * BaseState subclasses.
     */
    @NonNull
    @WorkerThread
    public static <T extends Asset> AssetData<T> downloadStates(@NonNull Context context,
                                                                @NonNull UserAsset user,
                                                                @NonNull Class<T> tClass) {
        Debug.v("Downloading states: %s", tClass);

        AssetData<T> assetData = downloadContentFromApi(context, user, tClass,
                getLastUpdateAtForUserStates(context, user, tClass), false);
        if (assetData.getSuccessful()) {
            if (UserAsset.class.equals(tClass)) {
                processUserAssetState(context, assetData, user);
            } else if (UserQuizAsset.class.equals(tClass)) {
                processUserQuizAssetState(context, assetData);
            } else if (PurchaseReceiptAsset.class.equals(tClass)) {
                processPurchaseReceiptAssetState(context, assetData);
            } else if (UserStats.class.equals(tClass)) {
                processUserStatsState(context, assetData);
            } else if (UserProfileState.class.equals(tClass)) {
                processUserProfileState(context, assetData, user);
            } else if (LessonAsset.class.equals(tClass)) {
                processLessonAsset(context, assetData);
            } else {
                processState(context, assetData);
            }

            setLastUpdatedAtForUserStates(context, user, tClass, assetData.getLastUpdatedAt());
        }
        return assetData;
    }

    /**
     * Downloads every synced type in parallel and blocks until all have finished or a 401 has
     * stopped the pool. Tasks go straight onto the queue after prestartAllCoreThreads, so the
     * eight core threads take them in FIFO order. The queue is unbounded, so the pool never grows
     * past eight threads. UserAsset is queued first and starts first, but it can finish after
     * other types.
     */
    @WorkerThread
    public static void downloadStatesNetworkRequest(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();
        try {
            BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(8, 24, 5L,
                    TimeUnit.SECONDS, queue, new ThreadPoolExecutor.AbortPolicy());
            threadPoolExecutor.prestartAllCoreThreads();

            queue.offer(() -> queueDownloadUserAsset(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadPurchaseReceipts(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadUserQuizzes(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadFlashcardStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadCategoryStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadBookmarkStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadHighlightStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadNoteStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadTopicStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadAssetAssociationStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadAttachmentStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadRatingStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadChecklistStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadTodoListItemStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadUserStats(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadUserProfileStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueDownloadLessonAssets(context, threadPoolExecutor, user));

            // shutdown still lets queued tasks run. awaitTermination then blocks this thread until
            // they are done or shutdownNow has emptied the queue. Any throwable, including an
            // interrupt while waiting, is swallowed.
            threadPoolExecutor.shutdown();
            threadPoolExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            // Ignored
        }
    }

    /**
     * A receipt the server flags as deleted is removed locally by matching its platform_receipt
     * value. Any other receipt is marked synced and saved.
     */
    private static <T extends Asset> void processPurchaseReceiptAssetState(@NonNull Context context, @NonNull AssetData<T> assetData) {
        for (T asset : assetData.getAssets()) {
            PurchaseReceiptAsset purchaseReceipt = (PurchaseReceiptAsset) asset;
            Debug.v("Purchase receipt: %s", purchaseReceipt);
            if (purchaseReceipt.isDeleted()) {
                int rowsDeleted = context.getContentResolver().delete(DatabaseContract.PurchaseReceipts.CONTENT_URI,
                        "platform_receipt=?",
                        new String[]{purchaseReceipt.getPlatformReceipt()});
                Debug.v("Rows deleted: %d", rowsDeleted);
            } else {
                setupSyncedState(purchaseReceipt);
                AssetHelper.saveState(context, purchaseReceipt);
            }
        }
    }

    /**
     * Default processor for state types. Each downloaded item is marked synced before it is saved,
     * so the stored copy is not treated as a local change. An item that is not a BaseState throws
     * ClassCastException.
     */
    private static <T extends Asset> void processState(@NonNull Context context, @NonNull AssetData<T> assetData) {
        Debug.v("Downloaded states: %d", assetData.getAssets().size());
        for (T asset : assetData.getAssets()) {
            BaseState baseState = (BaseState) asset;
            setupSyncedState(baseState);
            AssetHelper.saveState(context, baseState);
        }
    }

    /**
     * Applies the downloaded user record and reads only the first asset. It may raise the local
     * longest streak and deletes local states older than a newer server reset. It carries the
     * locally held social sign-in tokens over to the downloaded record, then saves it. Last, it
     * checks for a forced content reset, which re-syncs content and runs a nested download of all
     * states from inside this download task.
     */
    private static <T extends Asset> void processUserAssetState(@NonNull Context context,
                                                                @NonNull AssetData<T> assetData,
                                                                @NonNull UserAsset currentUser) {
        // User state is stored on server as UserAsset.
        if (assetData.getAssets().isEmpty()) {
            return;
        }

        final long currentLastResetAt = currentUser.getLastResetAt();
        // We are only downloading user, t==UserAsset.
        UserAsset asset = (UserAsset) assetData.getAssets().get(0);
        Debug.v("Downloaded user state: %s", asset);

        // The streak is written only when the server value is higher. For example, server 12
        // against local 9 inserts a synced UserStates row with longest_streak 12, while server 9
        // against local 12 writes nothing.
        final int maxLongestStreak = AssetHelper.getLongestStreak(context, asset);
        if (asset.getLongestStreak() > maxLongestStreak) {
            ContentValues values = new ContentValues();
            values.put("synced", 1);
            values.put("longest_streak", asset.getLongestStreak());
            context.getContentResolver()
                    .insert(DatabaseContractHelper.addOverrideUserId(DatabaseContract.UserStates.CONTENT_URI,
                            String.valueOf(asset.getId())), values);
        }

        final long updatedLastResetAt = asset.getLastResetAt();
        Debug.v("currentLastResetAt: %d", currentLastResetAt);
        Debug.v("updatedLastResetAt: %d", updatedLastResetAt);
        // lastResetAt is treated as seconds and multiplied by 1000 for deleteStates, which takes
        // milliseconds. Only a reset newer than the one held by the current user triggers the
        // delete.
        if (updatedLastResetAt > currentLastResetAt) {
            Debug.v("Resetting user data.");
            deleteStates(context, String.valueOf(asset.getId()), updatedLastResetAt * 1000);
        }

        // Save the token, or else it will be lost
        asset.setFacebookAuthenticationToken(currentUser.getFacebookAuthenticationToken());
        asset.setGoogleAuthenticationToken(currentUser.getGoogleAuthenticationToken());

        AssetHelper.saveUser(context, asset);

        // If any update has been forced, need to delete all states and re-sync everything.
        boolean forcedResetContent = checkForForcedResetContent(context, asset,
                currentUser.getLastForcedMobileDataResetAt(), asset.getLastForcedMobileDataResetAt());
        Debug.v("forcedResetContent: %b", forcedResetContent);
        // Order matters here. Pending and active syncs are cancelled first so they do not run
        // against the wiped database. Content is then re-synced, and saved user data is restored
        // only after content is back. States are downloaded again for the reset user, and only
        // then is the flag removed by the false broadcast.
        if (forcedResetContent) {
            cancelSync(getContentAccount());
            // Get the app asset first so that it has the theme id set before downloading themes.
            SyncContentAdapter.syncAppAsset(context);

            // Re-syncs each asset type found in the sync history for SyncContentAdapter.sAssets,
            // one after another on this thread.
            ArrayList<SyncHistoryItem> syncHistoryItems = AssetHelper.loadSyncHistoryItems(context.getContentResolver(), SyncContentAdapter.sAssets);
            for (SyncHistoryItem syncHistoryItem : syncHistoryItems) {
                SyncContentAdapter.syncContent(context, syncHistoryItem);
            }

            // After forced reset, restore the saved user data
            checkForForcedResetContentDataRestore(context);
            // This nested call builds a second pool and downloads every type again. Meanwhile the
            // outer pool that is running this task carries on with its other queued types.
            downloadStatesNetworkRequest(context, asset);

            // Done processing forced update. Inform the app.
            sendUpgradeBroadcast(context, SYNC_FORCED_CONTENT_UPDATE, false);
            UserUtils.resetActivity(context);
        }
    }

    /**
     * Sends a DELETE without a body for a single resource path below the API root, synchronously
     * and as the given user.
     */
    @NonNull
    @WorkerThread
    private static Response pushDeleteToApi(@NonNull Context context,
                                            @NonNull UserAsset userAsset,
                                            @NonNull String path) {
        Debug.v();
        return new NetworkClient.Builder(context)
                .url("https://sync-service.example/api/v3/" + path)
                .method(NetworkClient.Method.DELETE)
                .userAsset(userAsset)
                .buildAndRunSynchronously();
    }

    /**
     * Sends an already-serialised JSON payload with the given method. If building or running the
     * request throws, the exception is logged and the blank Response created above is returned, so
     * callers see that object's defaults.
     */
    @NonNull
    @WorkerThread
    private static Response pushStatesToApi(@NonNull Context context,
                                            @NonNull UserAsset userAsset,
                                            @NonNull String payload,
                                            @NonNull NetworkClient.Method method,
                                            @NonNull String path) {
        Debug.v("type: %s, method: %s", path, method);
        Response response = new Response();
        try {
            Debug.v(payload);

            response = new NetworkClient.Builder(context)
                    .url("https://sync-service.example/api/v3/" + path)
                    .method(method)
                    .requestBody(payload)
                    .userAsset(userAsset)
                    .buildAndRunSynchronously();
        } catch (Exception e) {
            Debug.e(e);
        }
        Debug.v(response);
        return response;
    }

    @NonNull
    @WorkerThread
    private static Response pushStatesToApi(@NonNull Context context,
                                            @NonNull UserAsset userAsset,
                                            @NonNull StatesHolder statesHolder,
                                            @NonNull NetworkClient.Method method,
                                            @NonNull String path) {
        return pushStatesToApi(context, userAsset,
                new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                        .addSerializationExclusionStrategy(new SerializationExclusionStrategy())
                        .create()
                        .toJson(statesHolder),
                method, path);
    }

    public static void queueUploadUserDatums(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadUserDatums(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    public static void queueUploadTopicStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadTopicStates(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    public static void queueUploadPurchaseReceipts(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadPurchaseReceipts(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    public static void queueUploadUserProfileStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadUserProfileStates(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    /**
     * commit is used instead of apply, so the flag is written before the broadcast is sent. true
     * stores it under the action name; false removes that key.
     */
    @SuppressLint("ApplySharedPref")  // Want to apply immediately.
    public static void sendUpgradeBroadcast(@NonNull Context context, @NonNull String updateIntentAction, boolean doNotSkipUpgrade) {
        Debug.v("sendUpgradeBroadcast: action: %s, showUpgradeDialog: %b", updateIntentAction, doNotSkipUpgrade);

        // Persist the flag in shared preferences so it is still there after an app restart.
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (doNotSkipUpgrade) {
            defaultSharedPreferences.edit().putBoolean(updateIntentAction, true).commit();
        } else {
            defaultSharedPreferences.edit().remove(updateIntentAction).commit();
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(updateIntentAction));
    }

    @VisibleForTesting
    public static void setLastUpdatedAtForUserStates(@NonNull Context context,
                                                     @NonNull UserAsset user,
                                                     @NonNull Class<?> tClass,
                                                     long lastUpdatedAt) {
        Debug.v("user: %s, class: %s, lastUpdatedAt: %s", user, tClass, lastUpdatedAt);
        Api api = tClass.getAnnotation(Api.class);
        if (api != null) {
            String assetUri = api.path();
            Uri uri = DatabaseContractHelper.setUriAsCalledFromSyncAdapter(
                    DatabaseContractHelper.addOverrideUserId(
                            DatabaseContract.SyncUserHistory.buildSyncUserHistoryAssetUri(assetUri),
                            String.valueOf(user.getId())));

            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", user.getId());
            contentValues.put("asset_uri", assetUri);
            contentValues.put("updated_at", String.valueOf(lastUpdatedAt));
            context.getContentResolver().insert(uri, contentValues);
        }
    }

    /**
     * Creates the content sync account and marks the provider syncable only when the account is
     * newly created, so an existing account keeps its current syncable setting. Any failure is
     * logged and sent to analytics with the exception text rather than thrown.
     */
    public static void setupSyncAccount(@NonNull Context context) {
        Debug.v();
        try {
            AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            Account account = getContentAccount();

            // Returns false if the account already exists.
            boolean accountCreated = accountManager.addAccountExplicitly(account, null, null);
            if (accountCreated) {
                ContentResolver.setIsSyncable(account, "com.qualadex.awwa.provider.DatabaseProvider", 1);
            }
        } catch (Exception e) {
            Debug.v(e);

            HashMap<String, String> properties = new HashMap<>();
            properties.put(context.getString(R.string.property_value), String.valueOf(e));
            Analytics.trackEvent(context, context.getString(R.string.event_sync_account_setup_error), properties);
        }
    }

    private static void setupSyncedState(@NonNull BaseState state) {
        state.setSynced(true);
    }

    /**
     * A manual or expedited sync always proceeds, and so does any call with a null Context.
     * Otherwise the sync proceeds only when the app is not running and the AppAsset history
     * entry's updated_at plus one day is before now. For example, updated_at 1,000,000 ms proceeds
     * once the clock passes 87,400,000 ms. While the app is running it returns false.
     */
    public static boolean shouldContinueSyncContent(@Nullable Context context, @Nullable Bundle extras) {
        Debug.v("extras: %s", extras);

        boolean force = isForcedOrExpedited(extras);

        // Always sync if the sync is forced or expedited.
        if (context != null && !force) {
            Debug.v("Checking whether app is running");
            final App application = (App) context.getApplicationContext();
            final boolean appRunning = application.isAppRunning();
            Debug.v("isAppRunning: %b", appRunning);

            if (!appRunning) {
                Debug.v("Checking for time period settings.");
                final SyncHistoryItem syncHistoryItem = AssetHelper.loadSyncHistoryItem(context.getContentResolver(), AppAsset.class);
                Debug.v("last updated time: %d", syncHistoryItem.updated_at);
                final long fromTime = syncHistoryItem.updated_at + DateUtils.DAY_IN_MILLIS;
                // Continue sync only if the app asset was last updated more than a day ago.
                force = fromTime < System.currentTimeMillis();
            }
        }

        Debug.v(force);
        return force;
    }

    /**
     * Replaces any pending or active content sync with a new manual, expedited request. Those
     * extras make shouldContinueSyncContent let it run without its app-running and one-day checks.
     */
    public static void syncContent() {
        Debug.v();

        if (isSyncRunning()) {
            final Account account = getContentAccount();
            cancelSync(account);
        }

        Debug.v("Requesting new sync.");
        final Bundle bundle = new Bundle();
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(getContentAccount(), "com.qualadex.awwa.provider.DatabaseProvider", bundle);
    }

    /**
     * The user watermark is treated as seconds. days is the number of whole days since that
     * watermark, because the long division happens before the result becomes a double. With no
     * user, periodic and automatic sync are turned off.
     */
    public static void updateSyncLogic(@NonNull Context context,
                                       @Nullable UserAsset currentUser) {
        Debug.v();
        if (currentUser != null) {
            final long currentTime = System.currentTimeMillis();
            final long lastUpdatedAt = getLastUpdateAtForUserStates(context, currentUser, UserAsset.class) * 1000;
            // Whole days since the last update
            final double days = (currentTime - lastUpdatedAt) / (1000L * 60 * 60 * 24);
            // The gap is floor(1.75d + 0.25d² + 1) days, for example 8 days when d is 3. Sync
            // stays on only while the next sync would land within 30 days of the last one. d = 6
            // gives a gap of 20 and a total of 26, so sync stays on. d = 7 gives a gap of 25 and a
            // total of 32, so sync is switched off. A user never synced has watermark 0, which
            // gives a huge d and disables sync.
            final long daysUntilSync = (long) (1.75 * days + 0.25 * Math.pow(days, 2) + 1);

            // addPeriodicSync takes seconds, so a gap of 8 days becomes 691,200.
            final long syncFrequency = TimeUnit.DAYS.toSeconds(daysUntilSync);
            final long syncAt = currentTime + TimeUnit.DAYS.toMillis(daysUntilSync);
            final long suspendSyncAt = lastUpdatedAt + TimeUnit.DAYS.toMillis(SUSPEND_SYNC_AFTER_INACTIVITY_DAYS);
            if (syncAt <= suspendSyncAt) {
                Debug.v("Enabling periodic sync schedule: %s days", TimeUnit.SECONDS.toDays(syncFrequency));
                enablePeriodicSync(true, syncFrequency);
            } else {
                Debug.v("App is inactive for too long. Disabling auto sync.");
                enablePeriodicSync(false, 0);
            }
        } else {
            Debug.v("No user logged in or seed build. Disabling auto sync.");
            enablePeriodicSync(false, 0);
        }
    }

    /**
     * Batch upload, the same flow most state types use. It loads the user's rows to sync, sends
     * them all in one POST inside a StatesHolder, and on success sets synced=1 on each sent row.
     * With nothing to send it returns a successful Response without any network call, so
     * checkAuthenticationStatus does nothing.
     */
    @NonNull
    @WorkerThread
    public static Response uploadAssetAssociationStates(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        ArrayList<AssetAssociationState> assetAssociationStates = AssetHelper.loadAssetAssociationStates(context.getContentResolver(), user, true);
        final int assetAssociationStatesToSyncCount = assetAssociationStates.size();
        Debug.v("Asset association states to sync: %d, states: %s", assetAssociationStatesToSyncCount, assetAssociationStates);

        if (assetAssociationStatesToSyncCount > 0) {
            StatesHolder statesHolder = new StatesHolder();
            statesHolder.asset_association_states = assetAssociationStates;
            response = pushStatesToApi(context, user, statesHolder,
                    NetworkClient.Method.POST, AssetAssociationState.class.getAnnotation(Api.class).path());
            if (response.getSuccessful()) {
                for (AssetAssociationState assetAssociationState : assetAssociationStates) {
                    // Each row is matched on _id plus the timestamp value as loaded. A row whose
                    // timestamp changed after loading no longer matches and keeps synced unset. A
                    // failed POST leaves every row unsynced.
                    final String selection = "_id=" + assetAssociationState.getId() + " AND timestamp=" + assetAssociationState.getTimestamp();
                    int rowsUpdated = context.getContentResolver().update(DatabaseContract.AssetAssociationStates.CONTENT_URI, updateValues, selection, null);
                    Debug.v("Asset Association States sync column rows updated: %d", rowsUpdated);
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    @NonNull
    @WorkerThread
    public static Response uploadAttachmentStates(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();
        ContentValues updateValues = new ContentValues();
        // On success, elapsed_seconds is also reset to 0 for each sent row, as well as setting
        // synced.
        updateValues.put("elapsed_seconds", 0);
        updateValues.put("synced", 1);

        ArrayList<AttachmentState> attachmentStates = AssetHelper.loadAttachmentStates(context.getContentResolver(), user, true);
        final int attachmentStateToSyncCount = attachmentStates.size();
        Debug.v("Attachment states to sync: %d, states: %s", attachmentStateToSyncCount, attachmentStates);

        if (attachmentStateToSyncCount > 0) {
            StatesHolder statesHolder = new StatesHolder();
            statesHolder.attachment_states = attachmentStates;
            response = pushStatesToApi(context, user, statesHolder,
                    NetworkClient.Method.POST, AttachmentState.class.getAnnotation(Api.class).path());
            if (response.getSuccessful()) {
                for (BaseState attachmentState : attachmentStates) {
                    final String selection = "_id=" + attachmentState.getId() + " AND mobile_created_at=" + attachmentState.getMobileCreatedAt();
                    int rowsUpdated = context.getContentResolver().update(DatabaseContract.AttachmentStates.CONTENT_URI, updateValues, selection, null);
                    Debug.v("Attachment States sync column rows updated: %d", rowsUpdated);
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    /**
     * Per-item upload. Each bookmark is sent on its own, as a DELETE when it is flagged deleted
     * and a POST otherwise, and is marked synced as soon as its own request succeeds. The first
     * failure stops the loop and that response is returned, so earlier items stay synced and later
     * ones are left unsynced.
     */
    @NonNull
    @WorkerThread
    public static Response uploadBookmarks(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        ArrayList<BookmarkState> bookmarkStates = BookmarkHelper.loadBookmarkStates(context, true);
        final int bookmarkStateToSyncCount = bookmarkStates.size();
        Debug.v("Bookmark states to sync: %d, states: %s", bookmarkStateToSyncCount, bookmarkStates);

        if (bookmarkStateToSyncCount > 0) {
            for (BookmarkState bookmarkState : bookmarkStates) {
                StatesHolder statesHolder = new StatesHolder();
                statesHolder.bookmark = bookmarkState;
                response = pushStatesToApi(context, user, statesHolder,
                        bookmarkState.isDeleted() ? NetworkClient.Method.DELETE : NetworkClient.Method.POST,
                        BookmarkState.class.getAnnotation(Api.class).path());
                if (response.getSuccessful()) {
                    final String selection = "_id=" + bookmarkState.getId()
                            + " AND mobile_created_at=" + bookmarkState.getMobileCreatedAt();
                    int rowsUpdated = context.getContentResolver().update(DatabaseContract.Bookmarks.CONTENT_URI, updateValues, selection, null);
                    Debug.v("Bookmark States sync column rows updated: %d", rowsUpdated);
                } else {
                    break;
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    public static void queueUploadBookmarkStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadBookmarks(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    @NonNull
    @WorkerThread
    public static Response uploadCategoryStates(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        ArrayList<CategoryState> categoryStates = AssetHelper.loadCategoryStates(context.getContentResolver(), user, true);
        final int categoryStatesToSyncCount = categoryStates.size();
        Debug.v("Category states to sync: %d, states: %s", categoryStatesToSyncCount, categoryStates);

        if (categoryStatesToSyncCount > 0) {
            StatesHolder statesHolder = new StatesHolder();
            statesHolder.category_states = categoryStates;
            response = pushStatesToApi(context, user, statesHolder,
                    NetworkClient.Method.POST, CategoryState.class.getAnnotation(Api.class).path());
            if (response.getSuccessful()) {
                for (BaseState categoryState : categoryStates) {
                    final String selection = "_id=" + categoryState.getId() + " AND mobile_created_at=" + categoryState.getMobileCreatedAt();
                    int rowsUpdated = context.getContentResolver().update(DatabaseContract.CategoryStates.CONTENT_URI, updateValues, selection, null);
                    Debug.v("Category States sync column rows updated: %d", rowsUpdated);
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    @NonNull
    @WorkerThread
    public static Response uploadChecklistStates(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        ArrayList<ChecklistState> checklistStates = AssetHelper.loadChecklistStates(context.getContentResolver(), user, true);
        final int checklistStateToSyncCount = checklistStates.size();
        Debug.v("Checklist states to sync: %d, states: %s", checklistStateToSyncCount, checklistStates);

        // Each checklist state is stamped with the current user's id before sending. Unlike
        // bookmarks, a deleted item is still sent as a POST, and rows are matched on updated_at.
        // rowsUpdated adds up across items, so each log line shows the running total.
        if (checklistStateToSyncCount > 0) {
            int rowsUpdated = 0;
            for (ChecklistState checklistState : checklistStates) {
                checklistState.setUserId(user.getId());

                StatesHolder statesHolder = new StatesHolder();
                statesHolder.checklist_state = checklistState;
                response = pushStatesToApi(context, user, statesHolder,
                        NetworkClient.Method.POST, ChecklistState.class.getAnnotation(Api.class).path());
                if (response.getSuccessful()) {
                    final String selection = "_id=" + checklistState.getId() + " AND updated_at=" + checklistState.getUpdatedAt();
                    rowsUpdated += context.getContentResolver().update(DatabaseContract.ChecklistStates.CONTENT_URI, updateValues, selection, null);
                    Debug.v("Checklist States sync column rows updated: %d", rowsUpdated);
                } else {
                    break;
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    @NonNull
    @WorkerThread
    public static Response uploadFlashcardStates(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        ArrayList<FlashcardState> flashcardStates = AssetHelper.loadFlashcardStates(context.getContentResolver(), user, true);
        final int flashcardStatesToSyncCount = flashcardStates.size();
        Debug.v("Flashcard states to sync: %d", flashcardStatesToSyncCount);

        if (flashcardStatesToSyncCount > 0) {
            StatesHolder statesHolder = new StatesHolder();
            statesHolder.flashcard_states = flashcardStates;
            response = pushStatesToApi(context, user, statesHolder,
                    NetworkClient.Method.POST, FlashcardState.class.getAnnotation(Api.class).path());
            if (response.getSuccessful()) {
                for (BaseState flashcardState : flashcardStates) {
                    final String selection = "_id=" + flashcardState.getId() + " AND mobile_created_at=" + flashcardState.getMobileCreatedAt();
                    int rowsUpdated = context.getContentResolver().update(DatabaseContract.FlashcardStates.CONTENT_URI, updateValues, selection, null);
                    Debug.v("Flashcard States sync column rows updated: %d", rowsUpdated);
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    /**
     * Same per-item flow as bookmarks, except that _id and mobile_created_at are bound as
     * selection arguments instead of being concatenated into the selection.
     */
    @NonNull
    @WorkerThread
    private static Response uploadHighlights(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v("Uploading highlights");

        Response response = new Response();
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        ArrayList<HighlightState> highlightStates = AssetHelper.loadHighlightStates(context.getContentResolver(), user, true);
        final int highlightStateToSyncCount = highlightStates.size();
        Debug.v("Highlight states to sync: %d", highlightStateToSyncCount);

        if (highlightStateToSyncCount > 0) {
            for (HighlightState highlightState : highlightStates) {
                StatesHolder statesHolder = new StatesHolder();
                statesHolder.highlight = highlightState;
                response = pushStatesToApi(context, user, statesHolder,
                        highlightState.isDeleted() ? NetworkClient.Method.DELETE : NetworkClient.Method.POST,
                        HighlightState.class.getAnnotation(Api.class).path());
                if (response.getSuccessful()) {
                    final String selection = "_id=? AND mobile_created_at=?";
                    final String[] selectionArgs = {String.valueOf(highlightState.getId()), String.valueOf(highlightState.getMobileCreatedAt())};
                    final int rowsUpdated = context.getContentResolver().update(DatabaseContract.Highlights.CONTENT_URI, updateValues, selection, selectionArgs);
                    Debug.v("Highlight States sync column row updated: %d", rowsUpdated);
                } else {
                    break;
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    /**
     * Per-item upload like bookmarks, with DELETE for deleted notes. The row match uses
     * updated_at, so a note whose updated_at changed since loading keeps synced unset.
     */
    @NonNull
    @WorkerThread
    private static Response uploadNotes(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        ArrayList<NoteState> noteStates = AssetHelper.loadNoteStates(context.getContentResolver(), user, true);
        final int noteStateToSyncCount = noteStates.size();
        Debug.v("Note states to sync: %d, states: %s", noteStateToSyncCount, noteStates);

        if (noteStateToSyncCount > 0) {
            for (NoteState noteState : noteStates) {
                StatesHolder statesHolder = new StatesHolder();
                statesHolder.note = noteState;
                final NetworkClient.Method method = noteState.isDeleted() ? NetworkClient.Method.DELETE : NetworkClient.Method.POST;
                response = pushStatesToApi(context, user, statesHolder, method,
                        NoteState.class.getAnnotation(Api.class).path());
                Debug.v("response: %s", response);

                if (response.getSuccessful()) {
                    final String selection = "_id=" + noteState.getId() + " AND updated_at=" + noteState.getUpdatedAt();
                    int rowsUpdated = context.getContentResolver().update(DatabaseContract.Notes.CONTENT_URI, updateValues, selection, null);
                    Debug.v("Note States sync column rows updated: %d", rowsUpdated);
                } else {
                    break;
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    /**
     * Uploads the active user's purchase receipts on a new single-thread executor and returns at
     * once; the task shuts its own executor down when done.
     */
    public static void uploadPurchaseReceipts(@NonNull final Context context) {
        Debug.v();
        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> runPurchaseReceiptUpload(context, executorService));
    }

    /**
     * Batch upload like the other state types, but rows are matched on _id alone. A receipt
     * changed after loading is therefore still marked synced when the POST succeeds.
     */
    @NonNull
    @WorkerThread
    public static Response uploadPurchaseReceipts(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        ArrayList<PurchaseReceiptAsset> purchaseReceiptAssets = AssetHelper.loadPurchaseReceipts(context.getContentResolver(), user, true);

        Debug.v("Purchase receipts to sync: %s", purchaseReceiptAssets);

        if (purchaseReceiptAssets.size() > 0) {
            StatesHolder statesHolder = new StatesHolder();
            statesHolder.purchase_receipts = purchaseReceiptAssets;
            response = pushStatesToApi(context, user, statesHolder,
                    NetworkClient.Method.POST, PurchaseReceiptAsset.class.getAnnotation(Api.class).path());

            Debug.v("response: %s", response);

            if (response.getSuccessful()) {
                for (PurchaseReceiptAsset purchaseReceiptAsset : purchaseReceiptAssets) {
                    final String selection = "_id=" + purchaseReceiptAsset.getId();
                    int rowsUpdated = context.getContentResolver().update(DatabaseContract.PurchaseReceipts.CONTENT_URI, updateValues, selection, null);
                    Debug.v("Purchase receipt sync column rows updated: %d", rowsUpdated);
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    @NonNull
    @WorkerThread
    public static Response uploadRatingStates(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        ArrayList<RatingState> ratingStates = AssetHelper.loadRatingStates(context.getContentResolver(), user, true);
        final int ratingStatesToSyncCount = ratingStates.size();
        Debug.v("Rating states to sync: %d, states: %s", ratingStatesToSyncCount, ratingStates);

        if (ratingStatesToSyncCount > 0) {
            StatesHolder statesHolder = new StatesHolder();
            statesHolder.ratings = ratingStates;
            response = pushStatesToApi(context, user, statesHolder,
                    NetworkClient.Method.POST, RatingState.class.getAnnotation(Api.class).path());
            if (response.getSuccessful()) {
                for (BaseState ratingState : ratingStates) {
                    final String selection = "_id=" + ratingState.getId() + " AND mobile_created_at=" + ratingState.getMobileCreatedAt();
                    int rowsUpdated = context.getContentResolver().update(DatabaseContract.RatingStates.CONTENT_URI, updateValues, selection, null);
                    Debug.v("Rating States sync column rows updated: %d", rowsUpdated);
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    /**
     * Starts the full upload, and optionally a download afterwards, on a new single-thread
     * executor and returns at once. The callback, if any, runs later on the main thread.
     */
    public static void uploadStates(@NonNull final Context context,
                                    @NonNull UserAsset user,
                                    boolean downloadStates,
                                    @Nullable final Callback callback) {
        Debug.v("User id: %d; email: %s, download: %b", user.getId(), user.getEmail(), downloadStates);

        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> uploadStatesThenDownload(context, user, downloadStates, callback, executorService));
    }

    /**
     * Upload counterpart of downloadStatesNetworkRequest. Each type is its own task on eight core
     * threads, so types upload in parallel and queue order only decides which starts first. The
     * call blocks until every task ends or a 401 stops the pool, which is what lets callers wipe
     * or download safely afterwards.
     */
    @WorkerThread
    public static void uploadStatesNetworkRequest(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v("Uploading states for user: %s", user);
        try {
            BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(8, 24, 5L,
                    TimeUnit.SECONDS, queue, new ThreadPoolExecutor.AbortPolicy());
            threadPoolExecutor.prestartAllCoreThreads();

            queue.offer(() -> queueUploadPurchaseReceipts(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadUserQuizzes(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadFlashcardStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadCategoryStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadUser(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadUserStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadBookmarkStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadHighlights(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadNotes(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadTopicStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadAssetAssociationStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadAttachmentStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadRatingStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadChecklistStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadTodoListItemStates(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadUserDatums(context, threadPoolExecutor, user));
            queue.offer(() -> queueUploadUserProfileStates(context, threadPoolExecutor, user));

            threadPoolExecutor.shutdown();
            threadPoolExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            // Ignored
        }
    }

    /**
     * Batch upload like the other state types, with rows matched on _id and created_at.
     */
    @NonNull
    @WorkerThread
    public static Response uploadTodoListItemStates(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        ArrayList<TodoListItemState> todoListItemStates = AssetHelper.loadTodoListItemStates(context, user, true);
        final int todoListItemStatesToSyncCount = todoListItemStates.size();
        Debug.v("Todo list item states to sync: %d, states: %s", todoListItemStatesToSyncCount, todoListItemStates);

        if (todoListItemStatesToSyncCount > 0) {
            StatesHolder statesHolder = new StatesHolder();
            statesHolder.todo_list_item_states = todoListItemStates;
            response = pushStatesToApi(context, user, statesHolder,
                    NetworkClient.Method.POST, TodoListItemState.class.getAnnotation(Api.class).path());
            if (response.getSuccessful()) {
                for (TodoListItemState todoListItemState : todoListItemStates) {
                    final String selection = "_id=" + todoListItemState.getId() + " AND created_at=" + todoListItemState.getCreatedAt();
                    int rowsUpdated = context.getContentResolver().update(DatabaseContract.TodoListItemStates.CONTENT_URI, updateValues, selection, null);
                    Debug.v("Todo list item states sync column rows updated: %d", rowsUpdated);
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    @NonNull
    @WorkerThread
    public static Response uploadTopicStates(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        ArrayList<TopicState> topicStates = AssetHelper.loadTopicStates(context.getContentResolver(), user, true);
        final int topicStatesToSyncCount = topicStates.size();
        Debug.v("Topic states to sync: %d, states: %s", topicStatesToSyncCount, topicStates);

        if (topicStatesToSyncCount > 0) {
            StatesHolder statesHolder = new StatesHolder();
            statesHolder.topic_states = topicStates;
            response = pushStatesToApi(context, user, statesHolder,
                    NetworkClient.Method.POST, TopicState.class.getAnnotation(Api.class).path());
            if (response.getSuccessful()) {
                for (BaseState topicState : topicStates) {
                    final String selection = "_id=" + topicState.getId() + " AND mobile_created_at=" + topicState.getMobileCreatedAt();
                    int rowsUpdated = context.getContentResolver().update(DatabaseContract.TopicStates.CONTENT_URI, updateValues, selection, null);
                    Debug.v("Topic States sync column rows updated: %d", rowsUpdated);
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    /**
     * Always sends the whole user with PUT and performs no unsynced check. The PUT response is
     * returned for 401 handling.
     */
    @NonNull
    @WorkerThread
    public static Response uploadUser(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();
        StatesHolder statesHolder = new StatesHolder();
        statesHolder.user = user;
        response = pushStatesToApi(context, user, statesHolder,
                NetworkClient.Method.PUT, UserAsset.class.getAnnotation(Api.class).path());

        if (response.getSuccessful()) {
            Debug.v("User synced");
        }
        return response;
    }

    /**
     * Builds a UserDatum whose values are all strings. The variant map and the device info map are
     * each serialised to JSON and nested as string values, and the session count is stored as is.
     * The last synced date is added only when a user watermark exists, formatted with year from
     * that seconds value times 1000. This datum is posted on every upload run, whether or not
     * anything changed.
     */
    @NonNull
    @WorkerThread
    private static Response uploadUserDatums(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        final UserDatum userDatum = new UserDatum();
        final HashMap<String, String> data = new HashMap<>();

        // Save apptimize variants
        final Map<String, String> apptimizeVariants = ApptimizeHelper.getAllApptimizeValues(context);
        data.put(context.getString(R.string.user_datum_apptimize_variants), gson.toJson(apptimizeVariants));

        // Save mobile info
        final Map<String, String> mobileInfoMap = new HashMap<>();
        mobileInfoMap.put(context.getString(R.string.user_datum_android_version), String.valueOf(Build.VERSION.SDK_INT));
        mobileInfoMap.put(context.getString(R.string.user_datum_device), Utils.getDeviceName());
        final long lastSyncedAtInApp = getLastUpdateAtForUserStates(context, user, UserAsset.class) * 1000;
        if (lastSyncedAtInApp > 0) {
            final String lastSyncedAt = DateUtils.formatDateTime(context, lastSyncedAtInApp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
            mobileInfoMap.put(context.getString(R.string.user_datum_last_synced_at), lastSyncedAt);
        }
        mobileInfoMap.put(context.getString(R.string.user_datum_app_version), "11.12.7229");
        data.put(context.getString(R.string.user_datum_mobile_info), gson.toJson(mobileInfoMap));

        // Data for localytics custom dimensions
        final String numberOfSessions = Analytics.getLocalyticsDimension(Analytics.LocalyticsCustomDimensions.SESSION_COUNT);
        data.put(context.getString(R.string.user_datum_number_of_sessions), numberOfSessions);

        userDatum.data = data;

        String jsonString = gson.toJson(userDatum);
        Debug.v("jsonString: %s", jsonString);

        return pushStatesToApi(context, user, jsonString,
                NetworkClient.Method.POST, UserDatum.class.getAnnotation(Api.class).path());
    }

    /**
     * Same shape as uploadPurchaseReceipts(Context), for the active user's profile entries.
     */
    public static void uploadUserProfileStates(@NonNull Context context) {
        Debug.v();
        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> runUserProfileStatesUpload(context, executorService));
    }

    /**
     * Profile entries are flattened into one key/value map and sent with PUT. If two entries share
     * a key, the later one wins in the map, yet every entry is marked synced on success, matched
     * by _id alone.
     */
    @NonNull
    @WorkerThread
    private static Response uploadUserProfileStates(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();

        ArrayList<UserProfileStateEntry> userProfileStateEntries =
                AssetHelper.loadUserProfileStateEntries(context, user, true);
        final int userProfileStatesToSyncCount = userProfileStateEntries.size();
        Debug.v("User Profile states to sync: %d, states: %s", userProfileStatesToSyncCount, userProfileStateEntries);

        if (userProfileStatesToSyncCount > 0) {
            final HashMap<String, String> map = new HashMap<>();
            for (UserProfileStateEntry entry : userProfileStateEntries) {
                map.put(entry.getKey(), entry.getValue());
            }

            StatesHolder statesHolder = new StatesHolder();
            statesHolder.user_profile = map;
            response = pushStatesToApi(context, user, statesHolder,
                    NetworkClient.Method.PUT, UserProfileState.class.getAnnotation(Api.class).path());

            if (response.getSuccessful()) {
                final ContentValues updateValues = new ContentValues();
                updateValues.put("synced", 1);
                for (UserProfileStateEntry userProfileStateEntry : userProfileStateEntries) {
                    final String selection = "_id=" + userProfileStateEntry.getId();
                    int rowsUpdated = context.getContentResolver().update(DatabaseContract.UserProfileStateEntries.CONTENT_URI, updateValues, selection, null);
                    Debug.v("User Profile sync column rows updated: %d", rowsUpdated);
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    /**
     * Handles deletions only. Each locally deleted quiz is removed on the server with its own
     * DELETE, and the local row is dropped only when that call succeeds. A failure does not stop
     * the loop; it only marks the combined response unsuccessful. That combined response is built
     * here, so it carries the success flag but no single call's status.
     */
    @NonNull
    @WorkerThread
    public static Response uploadUserQuizzes(@NonNull Context context,
                                             @NonNull UserAsset user) {
        Debug.v();

        final String urlPrefix = UserQuizAsset.class.getAnnotation(Api.class).path();
        Response response = new Response();
        response.setSuccessful(true);

        ArrayList<UserQuizAsset> states = AssetHelper.loadDeletedUserQuizzes(context.getContentResolver(), user);
        Debug.v("User Quizzes to delete: %d", states.size());
        for (UserQuizAsset userQuiz : states) {
            Response apiResponse = pushDeleteToApi(context, user,
                    (urlPrefix + "/" + userQuiz.getQuizId()));
            Debug.v("response: %s", apiResponse);

            if (apiResponse.getSuccessful()) {
                final Uri userQuizUri = DatabaseContract.UserQuiz.buildUserQuizUri(String.valueOf(userQuiz.getQuizId()));
                context.getContentResolver().delete(userQuizUri, null, null);
            } else {
                response.setSuccessful(false);
            }
        }
        return response;
    }

    @NonNull
    @WorkerThread
    public static Response uploadUserStates(@NonNull Context context, @NonNull UserAsset user) {
        Debug.v();

        Response response = new Response();
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        ArrayList<UserState> userStates = AssetHelper.loadUserStates(context.getContentResolver(), user, true);
        final int userStatesToSyncCount = userStates.size();
        Debug.v("User states to sync: %d", userStatesToSyncCount);

        if (userStatesToSyncCount > 0) {
            StatesHolder statesHolder = new StatesHolder();
            statesHolder.user_states = userStates;
            response = pushStatesToApi(context, user, statesHolder,
                    NetworkClient.Method.POST, UserState.class.getAnnotation(Api.class).path());
            if (response.getSuccessful()) {
                for (BaseState userState : userStates) {
                    final String selection = "_id=" + userState.getId() + " AND mobile_created_at=" + userState.getMobileCreatedAt();
                    int rowsUpdated = context.getContentResolver().update(DatabaseContract.UserStates.CONTENT_URI, updateValues, selection, null);
                    Debug.v("User States sync column rows updated: %d", rowsUpdated);
                }
            }
            return response;
        }
        response.setSuccessful(true);
        return response;
    }

    /**
     * Android identifies a periodic sync by account, authority and extras. Adding and removing
     * both use Bundle.EMPTY so that the removal matches the sync that was added.
     * setSyncAutomatically follows the same enable flag.
     */
    private static void enablePeriodicSync(boolean enable, long syncFrequency) {
        Debug.v("enable: %b", enable);
        final Account account = getContentAccount();
        if (enable) {
            ContentResolver.addPeriodicSync(account, "com.qualadex.awwa.provider.DatabaseProvider", Bundle.EMPTY, syncFrequency);
        } else {
            ContentResolver.removePeriodicSync(account, "com.qualadex.awwa.provider.DatabaseProvider", Bundle.EMPTY);
        }
        ContentResolver.setSyncAutomatically(account, "com.qualadex.awwa.provider.DatabaseProvider", enable);
    }

    /**
     * The download runs only after uploadStatesNetworkRequest has returned, that is, after every
     * upload task has ended. The callback is posted to the main thread and always receives true,
     * whatever the outcome. The executor running this task is shut down last so that its thread
     * can end.
     */
    public static void uploadStatesThenDownload(Context context, UserAsset currentUser, boolean download, Callback callback, ExecutorService uploader) {
        Handler handler = new Handler(Looper.getMainLooper());
        uploadStatesNetworkRequest(context, currentUser);
        if (download) {
            Debug.v("Starting state download");
            downloadStatesNetworkRequest(context, currentUser);
        }
        if (callback != null) {
            handler.post(() -> notifyCallbackCompleted(callback));
        }
        uploader.shutdown();
    }

    public static void queueDownloadTopicStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<TopicState> assetData = downloadStates(context, currentUser, TopicState.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    public static void notifyCallbackCompleted(Callback callback) {
        callback.onCompleted(true);
    }

    /**
     * Returns a new Account object on each call. Account equality compares name and type, so every
     * copy refers to the same system account.
     */
    public static Account getContentAccount() {
        return new Account("Content Updater", "com.qualadex.awwa.sync.content");
    }

    public static long getLastUpdateAtForUserStates(@NonNull Context context, @NonNull UserAsset user, @NonNull Class<?> tClass) {
        Debug.v("user: %s, class: %s", user, tClass);

        Api api = tClass.getAnnotation(Api.class);
        long lastUpdatedAt = 0;

        if (api != null) {
            String assetUri = api.path();

            Uri uri = DataHelpers.addUserIdToUri(user, DatabaseContract.SyncUserHistory.buildSyncUserHistoryAssetUri(assetUri));
            Cursor cursor = context.getContentResolver().query(uri,
                    null,
                    null,
                    null,
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("updated_at");
                    if (index != -1) {
                        lastUpdatedAt = cursor.getLong(index);
                    }
                }
                cursor.close();
            }

            Debug.v("lastUpdateAt: %s", lastUpdatedAt);
        }

        return lastUpdatedAt;
    }

    public static void queueUploadRatingStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadRatingStates(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    /**
     * A sync counts as forced when either the manual or the expedited extra is true; a null bundle
     * counts as neither.
     */
    private static boolean isForcedOrExpedited(@Nullable Bundle extras) {
        boolean force = false;
        boolean expedited = false;

        if (extras != null) {
            force = extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL);
            expedited = extras.getBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED);
        }

        Debug.v("force: %b, expedited: %b", force, expedited);
        return force || expedited;
    }

    /**
     * A sync counts as running when it is either active or pending for the content account and
     * provider authority.
     */
    public static boolean isSyncRunning() {
        Debug.v();
        final Account account = getContentAccount();

        final boolean active = ContentResolver.isSyncActive(account, "com.qualadex.awwa.provider.DatabaseProvider");
        final boolean pending = ContentResolver.isSyncPending(account, "com.qualadex.awwa.provider.DatabaseProvider");

        final boolean running = active || pending;

        Debug.v("running: %b, active: %b, pending: %b", running, active, pending);

        return running;
    }

    /**
     * Id-only comparison used to check whether a downloaded lesson already exists locally.
     */
    public static boolean matchesLessonAssets(LessonAsset lessonAsset, LessonAsset asset) {
        return lessonAsset.getId() == asset.getId();
    }

    public static void queueDownloadUserQuizzes(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<UserQuizAsset> assetData = downloadStates(context, currentUser, UserQuizAsset.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    public static void queueUploadHighlights(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadHighlights(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    public static void queueDownloadUserProfileStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<UserProfileState> assetData = downloadStates(context, currentUser, UserProfileState.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    public static void queueUploadNotes(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadNotes(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    public static void queueUploadTodoListItemStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        Response response = uploadTodoListItemStates(context, currentUser);
        checkAuthenticationStatus(context, threadPoolExecutor, response, currentUser);
    }

    public static void queueDownloadCategoryStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<CategoryState> assetData = downloadStates(context, currentUser, CategoryState.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    /**
     * Loads whichever user is active when the task runs, not when it was queued. With no active
     * user nothing is sent, but the executor is still shut down.
     */
    public static void runPurchaseReceiptUpload(Context context, ExecutorService uploader) {
        final UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        if (user != null) {
            Debug.v("User id: %d; email: %s", user.getId(), user.getEmail());
            Response response = uploadPurchaseReceipts(context, user);
            Debug.v("Uploading user states was %s", response.getSuccessful() ? "successful" : "not successful");
        }
        uploader.shutdown();
    }

    /**
     * Same shape as runPurchaseReceiptUpload, for the active user's profile entries.
     */
    public static void runUserProfileStatesUpload(Context context, ExecutorService uploader) {
        final UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        Debug.v("user: %s", user);
        if (user != null) {
            Response response = uploadUserProfileStates(context, user);
            Debug.v("Uploading user profile states was %s", response.getSuccessful() ? "successful" : "not successful");
        }
        uploader.shutdown();
    }

    /**
     * UserAsset is the one download whose processing can start a forced content reset and a nested
     * full download.
     */
    public static void queueDownloadUserAsset(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<UserAsset> assetData = downloadStates(context, currentUser, UserAsset.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    public static void queueDownloadFlashcardStates(Context context, ThreadPoolExecutor threadPoolExecutor, UserAsset currentUser) {
        AssetData<FlashcardState> assetData = downloadStates(context, currentUser, FlashcardState.class);
        checkAuthenticationStatus(context, threadPoolExecutor, assetData, currentUser);
    }

    /**
     * Reconciles local lessons with the downloaded list by id. Local lessons missing from the
     * download get delete operations, and downloaded lessons missing locally get insert
     * operations. A lesson present on both sides is left untouched even if its content differs. A
     * successful download with no lessons therefore deletes every local lesson. All operations go
     * into one applyBatch call, and an exception from it is swallowed.
     */
    private static <T extends Asset> void processLessonAsset(@NonNull Context context, @NonNull AssetData<T> assetData) {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ArrayList<LessonAsset> lessonAssets = LessonHelper.loadLessons(context);

        // Delete the lesson assets not downloaded.
        for (LessonAsset lessonAsset : lessonAssets) {
            if (assetData.getAssets().stream().noneMatch(asset -> matchesLessonAsset(lessonAsset, asset))) {
                operations.addAll(lessonAsset.createDeleteDatabaseOperations());
            }
        }

        // Insert the downloaded assets if not present.
        for (T t : assetData.getAssets()) {
            LessonAsset lessonAsset = (LessonAsset) t;

            if (lessonAssets.stream().noneMatch(existing -> matchesLessonAssets(lessonAsset, existing))) {
                operations.addAll(lessonAsset.createInsertDatabaseOperations());
            }
        }

        try {
            context.getContentResolver().applyBatch("com.qualadex.awwa.provider.DatabaseProvider", operations);
        } catch (Exception e) {
            Debug.v("");
        }
    }

    /**
     * Replaces rather than merges, and reads only the first asset. When the server map is present,
     * all of the user's local profile entries are deleted and each server key/value pair is saved
     * as a synced entry. A null map leaves local entries untouched; an empty map clears them.
     */
    private static <T extends Asset> void processUserProfileState(@NonNull Context context,
                                                                  @NonNull AssetData<T> assetData,
                                                                  @NonNull UserAsset currentUser) {
        Debug.v();
        // User profile states is stored on server as UserProfileState.
        if (assetData.getAssets().isEmpty()) {
            return;
        }

        final UserProfileState userProfileState = (UserProfileState) assetData.getAssets().get(0);

        final Map<String, String> map = userProfileState.user_profile;
        Debug.v("Downloaded user profile states counts: %d", map != null ? map.size() : 0);

        if (userProfileState.user_profile != null) {
            final ContentResolver contentResolver = context.getContentResolver();
            final Uri uri = DatabaseContractHelper.addOverrideUserId(DatabaseContract.UserProfileStateEntries.CONTENT_URI, String.valueOf(currentUser.getId()));

            // Delete existing entries for the user
            contentResolver.delete(uri, null, null);

            // Insert downloaded user profile states.
            for (Map.Entry<String, String> entry : userProfileState.user_profile.entrySet()) {
                UserProfileStateEntry userProfileStateEntry = new UserProfileStateEntry();
                userProfileStateEntry.setKey(entry.getKey());
                userProfileStateEntry.setValue(entry.getValue());
                userProfileStateEntry.setSynced(true);
                AssetHelper.saveState(context, currentUser, userProfileStateEntry);
            }
        }
    }

    /**
     * Reconciles quizzes by quiz id. Local quizzes not in the download are deleted, downloaded
     * ones not stored locally are saved, and quizzes on both sides are left as they are. An empty
     * download therefore removes every local quiz returned by the loader. The id lists are
     * ArrayLists, so each contains check scans the whole list.
     */
    private static <T extends Asset> void processUserQuizAssetState(@NonNull Context context,
                                                                    @NonNull AssetData<T> assetData) {
        ArrayList<Integer> downloadedUserQuizIds = new ArrayList<>();
        for (T asset : assetData.getAssets()) {
            downloadedUserQuizIds.add(((UserQuizAsset) asset).getQuizId());
        }

        ArrayList<UserQuizAsset> stateAssets =
                AssetHelper.loadUserQuizzesWithStates(context, false);
        ArrayList<Integer> stateQuizIds = new ArrayList<>();
        for (UserQuizAsset asset : stateAssets) {
            stateQuizIds.add(asset.getQuizId());
            if (!downloadedUserQuizIds.contains(asset.getQuizId())) {
                final Uri userQuizUri = DatabaseContract.UserQuiz.buildUserQuizUri(String.valueOf(asset.getQuizId()));
                context.getContentResolver().delete(userQuizUri, null, null);
            }
        }

        for (T t : assetData.getAssets()) {
            final UserQuizAsset userQuizAsset = (UserQuizAsset) t;
            if (!stateQuizIds.contains(userQuizAsset.getQuizId())) {
                AssetHelper.saveState(context, userQuizAsset);
            }
        }
    }

    /**
     * Reads only the first UserStats asset and saves each of its answered-count states as given.
     * Unlike processState, this code does not mark them synced. A null or empty list saves
     * nothing.
     */
    private static <T extends Asset> void processUserStatsState(@NonNull Context context, @NonNull AssetData<T> assetData) {
        if (assetData.getAssets().isEmpty()) {
            return;
        }

        final UserStats userStats = (UserStats) assetData.getAssets().get(0);

        final ArrayList<QuestionsAnsweredCountState> questionsAnsweredCountStates = userStats.questionsAnsweredCountStates;
        Debug.v("Downloaded questions answered counts: %d", questionsAnsweredCountStates != null ? questionsAnsweredCountStates.size() : 0);

        // Insert downloaded user stats states.
        if (userStats.questionsAnsweredCountStates != null && !userStats.questionsAnsweredCountStates.isEmpty()) {
            for (QuestionsAnsweredCountState countState : userStats.questionsAnsweredCountStates) {
                AssetHelper.saveState(context, countState);
            }
        }
    }
}
