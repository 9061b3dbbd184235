package com.qualadex.android;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.urbanairship.Airship;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Wraps Airship Message Center inbox loading and the key and value formats used with Airship.
 */
public class MessageHelper {

    public static final String AIRSHIP_DEFAULT_KEY = "0000000000000000000000";

    /**
     * A valid key is exactly 22 characters taken from letters, digits, '-' and '_'.
     */
    public static final Pattern AIRSHIP_KEY_PATTERN = Pattern.compile("^[a-zA-Z0-9\\-_]{22}$");

    private static void notifyCompleted(Callback callback, List<Message> messages, boolean hasUnreadMessages) {
        // The callback gets its own copy of the list.
        callback.onCompleted(new ArrayList<>(messages), hasUnreadMessages);
    }

    private static void handleFetchedMessages(Callback callback, Context context, List<Message> messages) {
        if (messages != null) {

            Debug.v("messages: %d", messages.size());

            boolean hasUnreadMessages = false;
            for (Message message : messages) {
                // Deleted and expired messages never count as unread.
                if (!message.isDeleted() && !message.isExpired() && !message.isRead()) {
                    hasUnreadMessages = true;
                }
            }

            if (callback != null) {
                final boolean unread = hasUnreadMessages;
                ((Activity) context).runOnUiThread(() -> notifyCompleted(callback, messages, unread));
            }
        }
    }

    private static void handleFetchSuccess(Callback callback, Context context, boolean isSuccess) {
        Debug.v("Airship fetch messages success: %b", isSuccess);
        MessageCenter.shared()
                     .getInbox()
                     .getMessagesPendingResult()
                     .addResultCallback(messages -> handleFetchedMessages(callback, context, messages));
    }

    public static boolean isValidKey(@Nullable String key) {
        boolean result = false;
        if (key != null) {
            result = AIRSHIP_KEY_PATTERN.matcher(key)
                                        .matches();
        }
        return result;
    }

    public static void loadMessages(@NonNull final Context context, @Nullable final Callback callback) {
        Debug.v();
        // When Airship is not running, nothing is fetched and the callback is never called.
        if (Airship.isFlying()) {
            MessageCenter.shared()
                         .getInbox()
                         .fetchMessages(isSuccess -> handleFetchSuccess(callback, context, isSuccess));
        }
    }

    @NonNull
    public static String normalizeAirshipKey(@NonNull String key) {
        // For example, "Study Goal-v1.2" becomes "study_goal_v1_2".
        return key.toLowerCase(Locale.getDefault())
                  .replaceAll(" ", "_")
                  .replaceAll("-", "_")
                  .replaceAll("\\.", "_");
    }

    @NonNull
    public static String normalizeAirshipValue(@Nullable String value) {
        String result = value;
        // A null or empty value becomes a single space, so an empty value is never returned.
        if (TextUtils.isEmpty(result)) {
            result = " ";
        }
        return result;
    }

    public interface Callback {
        void onCompleted(@NonNull ArrayList<Message> messages, boolean hasUnreadMessages);
    }

    public static void onFetchFinished(Callback callback, Context context, boolean isSuccess) {
        handleFetchSuccess(callback, context, isSuccess);
    }

    public static void onMessagesLoaded(Callback callback, Context context, List<Message> messages) {
        handleFetchedMessages(callback, context, messages);
    }
}
