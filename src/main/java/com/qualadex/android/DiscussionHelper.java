/*
 * Loads comment threads from the discussions endpoint and sends new comments, edits, follows and
 * deletions to it, always as the active user loaded through AssetHelper. Loading blocks the
 * calling worker thread and parses the JSON with Gson into a ResponseData of DiscussionAsset.
 * Writes build a JSON body, pick the HTTP method and go through send(), which hands the result to
 * the caller's NetworkClient.Callback. errorResponse turns a failed Response into a toast. The
 * isXxxEnabled checks read product vars on every call, so their answers follow those vars.
 */
package com.qualadex.android;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.ResponseAssetDeserializer;
import com.qualadex.android.model.ResponseData;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

/**
 * Discussions: the comment threads on flashcards. They live on the server only; this helper loads
 * them and sends the user's comments, follows and deletions. Discussions are on when the product
 * var "discussion_enabled" is, and never for a user banned from them.
 */
public class DiscussionHelper {

    private static final String DISCUSSIONS_URL = "https://api.example/api/v3/discussions";

    /**
     * Status NetworkClient gives a request that found no connection.
     */
    private static final int STATUS_NO_CONNECTION = 999;

    /**
     * Product var that hides the dates of comments.
     */
    private static final String PRODUCT_VAR_HIDE_DISCUSSION_DATE = "hide_discussion_date";

    /**
     * A stored user for the active user id is needed; with none, discussions count as off even
     * when the product var is on. Because of short-circuiting, the product var is not read at all
     * for a banned user.
     */
    public static boolean isDiscussionEnabled(@NonNull Context context) {
        UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        return userAsset != null
                && !userAsset.isBannedFromDiscussions()
                && AssetHelper.loadProductVar(context, context.getString(R.string.discussion_enabled), false);
    }

    public static boolean isDiscussionFollowEnabled(@NonNull Context context) {
        return AssetHelper.loadProductVar(context, context.getString(R.string.discussion_follow), false);
    }

    public static boolean isHideDiscussionDateEnabled(@NonNull Context context) {
        return AssetHelper.loadProductVar(context, PRODUCT_VAR_HIDE_DISCUSSION_DATE, false);
    }

    /**
     * A new comment made on the asset itself (not a reply), or an edit of such a comment.
     */
    public static boolean isRootComment(@NonNull DiscussionAsset discussionAsset, boolean isEdit) {
        // For an edit, the comment is a root one when it has no parent. For a new comment,
        // discussionAsset is either a placeholder with id 0, which makes a root comment, or the
        // comment being replied to. For example, a reply to comment 42 has id 42, so it is not a
        // root, and pushCommentToApi sends parent_id 42.
        return isEdit ? discussionAsset.getParentId() == null : discussionAsset.getId() == 0;
    }

    /**
     * All comments on an asset, e.g. ({@code flashcardId}, "flashcard"); none when they could not
     * be loaded.
     */
    @NonNull
    @WorkerThread
    public static ResponseData<DiscussionAsset> loadAssetDiscussions(@NonNull Context context, int resourceId, @NonNull String resourceType) {
        // Callers get an empty ResponseData instead of null on any failure, so a failed load looks
        // the same as an asset with no comments.
        ResponseData<DiscussionAsset> responseData = loadDiscussions(context,
                DISCUSSIONS_URL + "?all=true&resource_id=" + resourceId + "&resource_type=" + resourceType);
        return responseData != null ? responseData : new ResponseData<>();
    }

    /**
     * The comments the active user made.
     */
    @Nullable
    @WorkerThread
    public static ResponseData<DiscussionAsset> loadUserDiscussions(@NonNull Context context) {
        // Unlike loadAssetDiscussions, this passes a null from a failed load straight on, so
        // callers must check for it.
        return loadDiscussions(context, DISCUSSIONS_URL + "?all=true&user_id=" + UserHelper.getActiveUser(context));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private static ResponseData<DiscussionAsset> loadDiscussions(@NonNull Context context, @NonNull String url) {
        // With no stored active user there is nothing to authenticate the request with, so nothing
        // is fetched and null is returned.
        UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
        if (userAsset == null) {
            return null;
        }
        Response response = new NetworkClient.Builder(context)
                .url(url)
                .method(NetworkClient.Method.GET)
                .userAsset(userAsset)
                .buildAndRunSynchronously();
        Debug.v("response: %s", response);
        // A failed request and a successful one without a body both give null.
        if (!response.getSuccessful() || response.getContent() == null) {
            return null;
        }
        try {
            // The deserializer is registered for the raw ResponseData class so that Gson builds
            // DiscussionAsset items inside it. That raw type is why the unchecked warning is
            // suppressed. Any parse failure is logged and returned as null.
            return new GsonBuilder()
                    .registerTypeAdapter(ResponseData.class, new ResponseAssetDeserializer(DiscussionAsset.class))
                    .create()
                    .fromJson(response.getContent(), ResponseData.class);
        } catch (Exception e) {
            Debug.e(e);
            return null;
        }
    }

    /**
     * Sends a new comment on the asset, a reply to the comment, or (isEdit) the comment's new
     * text.
     */
    public static void pushCommentToApi(@NonNull Context context, @NonNull DiscussionAsset discussionAsset, @NonNull String comment,
                                        boolean isEdit, @NonNull NetworkClient.Callback callback) {
        JsonObject discussion = new JsonObject();
        discussion.addProperty("message", comment);
        NetworkClient.Method method;
        String url;
        // An edit sends only the message, with PUT, to the comment's own URL. Resource, parent and
        // following are left out of the body.
        if (isEdit) {
            method = NetworkClient.Method.PUT;
            url = DISCUSSIONS_URL + "/" + discussionAsset.getId();
        } else {
            method = NetworkClient.Method.POST;
            url = DISCUSSIONS_URL;
            // A new root comment and a reply both name the resource. For a reply, the resource
            // comes from the comment being replied to.
            discussion.addProperty("resource_id", discussionAsset.getResourceId());
            discussion.addProperty("resource_type", discussionAsset.getResourceType());
            if (!isRootComment(discussionAsset, false)) {
                discussion.addProperty("parent_id", discussionAsset.getId());
            }
            // Authors follow their own comments when the product asks for it.
            if (AssetHelper.loadProductVar(context, context.getString(R.string.discussion_auto_follow), false)) {
                discussion.addProperty("following", true);
            }
        }
        // The fields are nested under a "discussion" key. For a reply this gives, for example,
        // {"discussion":{"message":"Hi","resource_id":7,"resource_type":"flashcard","parent_id":42}}.
        JsonObject body = new JsonObject();
        body.add("discussion", discussion);
        send(context, url, method, body.toString(), callback);
    }

    /**
     * Follows the comment, or stops following it when the user already does.
     */
    public static void followDiscussion(@NonNull Context context, @NonNull DiscussionAsset discussionAsset,
                                        @NonNull NetworkClient.Callback callback) {
        // The choice of method rests on the local isFollowing flag, so a stale flag sends the
        // opposite request from the one meant.
        send(context, DISCUSSIONS_URL + "/" + discussionAsset.getId() + "/follow",
                discussionAsset.isFollowing() ? NetworkClient.Method.DELETE : NetworkClient.Method.POST, null, callback);
    }

    public static void deleteComment(@NonNull Context context, @NonNull DiscussionAsset discussionAsset,
                                     @NonNull NetworkClient.Callback callback) {
        // Deletion sends no body; only the comment id in the URL identifies what is removed.
        send(context, DISCUSSIONS_URL + "/" + discussionAsset.getId(), NetworkClient.Method.DELETE, null, callback);
    }

    /**
     * Tells the user why a discussion request failed: no connection, or the server's own error.
     */
    public static void errorResponse(@Nullable Context context, @NonNull Response response) {
        Debug.v("response: %s", response);
        // The response is logged even when no context is left to show a toast in.
        if (context == null) {
            return;
        }
        String message = null;
        if (response.getStatus() == STATUS_NO_CONNECTION) {
            message = context.getString(R.string.discussion_offline_dialog_text);
        } else {
            try {
                message = UserUtils.getResponseErrorMessage(response, null);
            } catch (RuntimeException e) {
                // Not a JSON error body.
                Debug.e(e);
            }
        }
        // An empty or missing message, including one left null by a failed parse above, shows no
        // toast at all.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    private static void send(@NonNull Context context, @NonNull String url, @NonNull NetworkClient.Method method,
                             @Nullable String body, @NonNull NetworkClient.Callback callback) {
        Debug.v("url: %s, method: %s", url, method);
        // The user is loaded again for every request. When no user is stored, it is passed to the
        // builder as null.
        NetworkClient.Builder builder = new NetworkClient.Builder(context)
                .url(url)
                .method(method)
                .userAsset(AssetHelper.loadUser(context, UserHelper.getActiveUser(context)))
                .callback(callback);
        // Follow and delete pass a null body, so their requests carry none.
        if (body != null) {
            builder.requestBody(body);
        }
        builder.buildAndExecute();
    }
}
