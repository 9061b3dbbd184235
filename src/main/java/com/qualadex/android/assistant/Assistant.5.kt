/*
 * Holds the assistant's remote configuration and drives its startup and notification scheduling.
 * initialize picks a product variable, using the staging key for testers and previewers. It
 * decodes that variable with the lenient json instance into the shared config, then loads the rate
 * limit safeguards. It also posts a welcome message and hint into the local database on an IO
 * coroutine. isAvailable, isNotificationValidById and scheduleAssistantWorker read that shared
 * config, so they find nothing usable until initialize has run, and scheduleAssistantWorker turns
 * each configured Notification into a WorkManager request for AssistantWorker, capped by
 * preference counters. The nested serializable classes mirror the JSON of the config, the
 * safeguards and the audit payload that auditData posts.
 */
package com.qualadex.android.assistant

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.qualadex.android.ApptimizeHelper
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.NotificationHelper
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.UserAsset
import com.qualadex.android.network.NetworkClient
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class Assistant {
    companion object {
        // SETTINGS FOR ASSISTANT
        private const val SHARED_PREFS_ASSISTANT = "shared_prefs_assistant_"
        /**
         * Resolves to "shared_prefs_assistant_settings", the default-preferences key behind the
         * user's assistant on/off switch.
         */
        private const val SHARED_PREFS_ASSISTANT_SETTINGS = SHARED_PREFS_ASSISTANT + "settings"
        /**
         * Prefix of per-message counter keys; with type "type_notification" and id 5 the full key
         * becomes "assistant_message_count_type_notification_5}".
         */
        private const val MESSAGE_COUNT = "assistant_message_count_"
        private const val TYPE_NOTIFICATION = "type_notification"

        /**
         * Shared state written by initialize and read by every availability and scheduling check;
         * it stays null until a config string decodes.
         */
        var config: Config? = null
        /**
         * Set only when the safeguards variable exists and decodes; otherwise it keeps whatever
         * value it held before.
         */
        var rateLimitSafeguards: RateLimitSafeguards? = null

        /**
         * explicitNulls = false lets missing nullable keys decode as null and drops null fields on
         * encode, ignoreUnknownKeys tolerates extra remote keys, and encodeDefaults writes default
         * values.
         */
        val json = Json{
            explicitNulls = false
            ignoreUnknownKeys = true
            encodeDefaults = true
        }

        fun initialize(context: Context) {
            Debug.v()

            // When the AB test is off, config is left untouched, so an earlier value stays in
            // place.
            if (!ApptimizeHelper.isAssistantEnabled(context)) {
                Debug.v("Assistant is not enabled in AB test")
                return
            }

            // A missing user, or one banned from AI, yields no config string, which clears config
            // below.
            val user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
            val assistantConfig = if (user != null) {
                if (!user.isBannedFromAi()) {
                    val key = if (user.isTester() || user.isPreviewer()) {
                        R.string.assistant_config_staging
                    } else {
                        R.string.assistant_config
                    }
                    AssetHelper.loadProductVar(context, context.getString(key), null)
                } else {
                    null
                }
            } else {
                null
            }
            Debug.v("Assistant config: %s", assistantConfig)
            if (assistantConfig != null) {
                try {
                    // A parse failure is only logged, so config keeps its previous value rather
                    // than becoming null.
                    config = json.decodeFromString<Config>(assistantConfig)
                } catch (e: Exception) {
                    Debug.v("Json Error: %s", e)
                }
            } else {
                config = null
            }
            Debug.v("config: %s", config)

            // Safeguards and the welcome message are handled only when config has both an api_key
            // and a model.
            if (isAvailable()) {
                val assistantRateLimitSafeguards = AssetHelper.loadProductVar(context, context.getString(R.string.assistant_rate_limit_safeguards), null)
                if (assistantRateLimitSafeguards != null) {
                    try {
                        rateLimitSafeguards = json.decodeFromString<RateLimitSafeguards>(assistantRateLimitSafeguards)
                    } catch (e: Exception) {
                        Debug.v("Json Error: %s", e)
                    }
                }
                Debug.v("rateLimitSafeguards: %s", rateLimitSafeguards)

                config?.let {
                    // An empty welcome_message counts as absent, so no rows are inserted.
                    val welcomeMessage = it.welcome_message?.takeIf { it.isNotEmpty() }
                    if (welcomeMessage != null) {
                        if (shouldPostWelcomeMessage(context)) {
                            val hintText =
                                if (!user?.firstName.isNullOrBlank()) context.getString(R.string.welcome_hint_x, user?.firstName)
                                else context.getString(R.string.welcome_hint)
                            // The placeholder match ignores case, and a null first name gives an
                            // empty string, so "Hi {{user_name}}!" becomes "Hi !".
                            val content = welcomeMessage.replace("{{user_name}}", user?.firstName ?: "", ignoreCase = true)
                            // Runs the two database inserts on the IO dispatcher, off the calling
                            // thread; nothing waits for them to finish.
                            GlobalScope.launch(Dispatchers.IO) {
                                initializeWelcomeMessage(content, hintText, context)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Writes a received message and then a hint row by reusing one Message object, swapping
         * type, message and content between the two inserts.
         */
        private fun initializeWelcomeMessage(content: String, hintText: String, context: Context) {
            // Insert the welcome message as if it was sent by the assistant
            Debug.v("Welcome message: %s", content)
            val message = Message()
            message.type = Message.TYPE_RECEIVED
            message.content = null
            message.message = content
            message.status = STATUS_SENT
            Database.insert(context, message)
            // Assigned only after the first insert, so the timestamp is set on the object by the
            // time the hint row is inserted.
            message.createdTimestamp = System.currentTimeMillis() / 1000
            // Insert the hint text as if it was sent by the assistant
            message.type = Message.TYPE_HINT
            message.message = null
            message.content = hintText
            Database.insert(context, message)
        }

        // checks if assistant is available to use
        fun isAvailable(): Boolean {
            // True only when a config is loaded and both api_key and model are non-empty.
            return config?.isValid() == true
        }

        /**
         * Returns the enabled state of the first notification with a matching id; no match or no
         * config gives false.
         */
        fun isNotificationValidById(id: Int): Boolean {
            config?.notifications?.forEach {
                if (it.id == id) {
                    return it.isEnabled()
                }
            }
            return false
        }

        fun isNotificationsEnabled(context: Context): Boolean {
            return NotificationHelper.isAssistantChannelEnabled(context)
        }

        fun isAssistantSettingsEnabled(context: Context): Boolean {
            // Defaults to true, so the assistant counts as switched on until the user turns it
            // off.
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHARED_PREFS_ASSISTANT_SETTINGS, true)
        }

        fun setAssistantSettingsEnabled(context: Context, enabled: Boolean) {
            PreferenceManager.getDefaultSharedPreferences(context).edit {
                putBoolean(SHARED_PREFS_ASSISTANT_SETTINGS, enabled)
            }
        }

        @JvmStatic
        fun isAssistantEnabledForUser(context: Context): Boolean {
            // All three must hold: the AB test flag, a valid config and the user's own setting.
            return ApptimizeHelper.isAssistantEnabled(context) && isAvailable() && isAssistantSettingsEnabled(context)
        }

        fun getMessageIdCount(context: Context, id: Int, type: String): Int {
            // The key must match the one built in incrementMessageIdCount character for character,
            // including the trailing brace, or counts are read from a different entry.
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(MESSAGE_COUNT+type+"_"+id+"}", 0)
        }

        fun incrementMessageIdCount(context: Context, id: Int, type: String) {
            val key = "$MESSAGE_COUNT${type}_${id}}"
            // Read-then-write with no locking; two concurrent increments can both read the same
            // value.
            val value = getMessageIdCount(context, id, type) + 1
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            preferences.edit { putInt(key, value) }
        }

        @JvmStatic
        fun scheduleAssistantWorker(applicationContext: Context) {
            Debug.v()

            // Each guard below returns before any work is cancelled, so existing scheduled work
            // survives when one of them fails.
            if (!ApptimizeHelper.isAssistantEnabled(applicationContext)) {
                Debug.v("Assistant is not enabled in AB test")
                return
            }

            if (!NotificationHelper.isAssistantChannelEnabled(applicationContext)) {
                Debug.v("Assistant notifications are not enabled")
                return
            }

            // Also false when initialize has not produced a config yet.
            if (!hasNotifications()) {
                Debug.v("Assistant notification config is not setup")
                return
            }

            config?.notifications?.forEach { notification ->
                val workManager = WorkManager.getInstance(applicationContext)
                val workName = "AssistantWorker_${notification.id}"
                // Cancelled for every entry first, so disabled, capped or mismatched notifications
                // leave no pending work under their name.
                workManager.cancelUniqueWork(workName)

                Debug.v("enabled: %b", notification.isEnabled())
                // Id 0 and null are rejected because the id names the unique work and keys the
                // repeat counter.
                if (notification.isEnabled() && notification.id != null && notification.id != 0) {

                    // Max repeat count is EXCEEDED
                    val repeatCount = notification.repeat_count
                    if (repeatCount != null) {
                        // Only reads the counter here; scheduling never increments it.
                        val count = getMessageIdCount(applicationContext, notification.id!!, TYPE_NOTIFICATION)
                        Debug.v("Notification id: %d, count: %d", notification.id, count)
                        // A repeat_count of 0 or below disables the entry; with repeat_count 3, a
                        // stored count of 3 skips it.
                        if (repeatCount <= 0 || count >= repeatCount) {
                            Debug.v("Skipping notification as it has been shown %d times", count)
                            return@forEach
                        }
                    }

                    val user = AssetHelper.loadUser(applicationContext, UserHelper.getActiveUser(applicationContext))
                    val paidUser = user?.isPaid() ?: false
                    Debug.v("paidUser: %b", paidUser)
                    Debug.v("notification.free_user: %b", notification.free_user)
                    // Only proceed if user type matches requirement
                    if ((notification.free_user == true && !paidUser) || (notification.paid_user == true && paidUser)) {
                        // notification_id is the only input AssistantWorker receives to know which
                        // entry fired.
                        val inputData: Data = Data.Builder()
                            .putInt("notification_id", notification.id!!)
                            .build()

                        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                        val notificationHour = notification.hour_of_day
                        val workRequest = if (notificationHour != null && notificationHour in 0..23) {
                            // Counts whole hours from the current hour: target 20 at 14:xx gives 6
                            // hours, target 9 gives -5 and so 19 hours, and the same hour gives 24
                            // hours, so minutes are ignored.
                            val hour = notificationHour - currentHour
                            val initialDelay = TimeUnit.HOURS.toMillis(if (hour > 0) hour.toLong() else 24 + hour.toLong())
                            // Repeats every 24 hours after the initial delay.
                            PeriodicWorkRequest.Builder(
                                AssistantWorker::class.java, 24, TimeUnit.HOURS)
                                .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                                .setInputData(inputData)
                                .build()
                        } else {
                            // Reached when hour_of_day is null or out of range; a null delay_hours
                            // here skips this entry.
                            val delayHours = notification.delay_hours ?: return@forEach
                            // delay_hours 2 becomes 7,200,000 ms for a single run.
                            val initialDelay = TimeUnit.HOURS.toMillis(delayHours.toLong())
                            OneTimeWorkRequest.Builder(AssistantWorker::class.java)
                                .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                                .setInputData(inputData)
                                .build()
                        }
                        // Periodic and one-time requests need different enqueue calls; both use
                        // the same unique name, so a new request replaces any earlier one.
                        if (workRequest is PeriodicWorkRequest) {
                            workManager.enqueueUniquePeriodicWork(workName, ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, workRequest)
                        } else {
                            workManager.enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, workRequest as OneTimeWorkRequest)
                        }
                        Debug.v("AssistantWorker scheduled for notification id: %d", notification.id)
                    } else {
                        Debug.v("Skipping notification as it does not match the user's type")
                    }
                } else if (notification.isEnabled()) {
                    Debug.v("Notification id is not valid")
                }
            }
        }

        /**
         * Returns at once; the tracking itself runs on a coroutine.
         */
        fun trackEvent(context: Context, event: String?, props: MutableMap<String, String>?) {
            Debug.v("event: %s, props: %s", event, props)
            // The try covers the AB check and the launch; failures thrown inside trackEventAsync
            // happen on the coroutine, outside this catch, and are not reported here.
            try {
                if (!ApptimizeHelper.isAssistantEnabled(context)) {
                    Debug.v("Assistant is not enabled in AB test")
                } else {
                    GlobalScope.launch {
                        trackEventAsync(event, props, context)
                    }
                }
            } catch (e: Exception) {
                Debug.v("ERROR: %s", e)
                Analytics.trackEvent(context, context.getString(R.string.event_ai_assistant_error), hashMapOf(context.getString(R.string.property_value) to e.toString()))
            }
        }

        /**
         * Does nothing without a user asset, because the request is built with that user.
         */
        fun auditData(context: Context, aiData: AiData){
            if (aiData.user != null){
                try {
                    // Uses the default Json rather than the configured json, so fields still
                    // holding their defaults are left out of the body.
                    var jsonb = Json.encodeToString(aiData)
                    Debug.v("Audit data json: %s", jsonb)
                    // Blocks the calling thread until the POST completes; any failure is only
                    // logged.
                    val result = NetworkClient.Builder(context)
                        .userAsset(aiData.user!!)
                        .url("https://api.example/api/v3/audits")
                        .method(NetworkClient.Method.POST)
                        .requestBody(jsonb)
                        .buildAndRunSynchronously()
                    Debug.v("Audit response: %s", result)
                } catch (e: Exception) {
                    Debug.v("Audit Error: %s", e)
                }
            }
        }

        /**
         * Posts unless the stored notifications hold a record keyed "welcome_message" with
         * dismissed true; loadNotifications must return a non-null list.
         */
        private fun shouldPostWelcomeMessage(context: Context): Boolean {
            val dismissedNotifications = Database.loadNotifications(context)!!
            return dismissedNotifications.find{ it.notification_key == Config::welcome_message.name }?.dismissed != true
        }

        private fun hasNotifications(): Boolean {
            return config?.notifications?.isNotEmpty() == true
        }
    }

    /**
     * Property names are snake_case to match the remote JSON keys; every field has a default, so
     * partial JSON still decodes.
     */
    @Serializable
    class Config (
        val api_key: String? = null,
        val model: String? = null,
        val reasoning_effort: String? = null,
        val temperature: Float? = null,
        val instructions: String? = null,
        val welcome_message: String? = null,
        val vector_store_ids: List<String> = emptyList(),
        val response_format: JsonObject? = null,
        val notifications: List<Notification> = emptyList(),
        val events: List<Event> = emptyList(),
        val shortcuts: Map<String, List<Shortcut>> = emptyMap()
    ) {
        /**
         * Decides isAvailable; other fields may be empty and the assistant still counts as
         * available.
         */
        fun isValid(): Boolean {
            return !api_key.isNullOrEmpty() && !model.isNullOrEmpty()
        }
    }

    /**
     * Daily and monthly limits are independent; either may be absent.
     */
    @Serializable
    class RateLimitSafeguards(
        val daily: RateLimits? = null,
        val monthly: RateLimits? = null
    ) {
        /**
         * limit is paired with the text in limit_message.
         */
        @Serializable
        class RateLimits (
            val limit: Double? = null,
            val limit_message: String? = null
        ) {
        }
    }

    /**
     * questionId and slideId default to 0 when the JSON leaves them out.
     */
    @Serializable
    class Shortcut (
        val text: String? = null,
        val prompt: String? = null,
        val type: String? = null,
        val questionId: Long = 0,
        val slideId: Long = 0
    ) {
    }

    /**
     * id names the unique work and counter key; hour_of_day takes precedence over delay_hours when
     * it lies in 0..23.
     */
    @Serializable
    class Notification (
        val id: Int? = null,
        val free_user: Boolean? = null,
        val paid_user: Boolean? = null,
        val delay_hours: Int? = null,
        val welcome_message: String? = null,
        val title: String? = null,
        val hour_of_day: Int? = null,
        val repeat_count: Int? = null
    ) {
        /**
         * An entry with neither audience flag true is never scheduled, whatever its timing fields
         * say.
         */
        fun isEnabled(): Boolean {
            return free_user == true || paid_user == true
        }
    }

    /**
     * Describes one event type with its own instructions, store id and output format.
     */
    @Serializable
    class Event (
        val type: String? = null,
        val system_instructions: String? = null,
        val store_id: String? = null,
        val format: JsonObject? = null
    ) {
    }

    /**
     * Payload posted by auditData; the nested classes give its JSON shape.
     */
    @Serializable
    class AiData (
        val is_test: Boolean? = null,
        val user_info: UserInfo? = null,
        val ai_summary: AiSummary? = null,
        val reason: String? = null,
        val meta_data: MetaData? = null,
        val ratings: Ratings? = null
    ) {
        /**
         * Excluded from the JSON body; auditData needs it set by the caller to authenticate the
         * request.
         */
        @Transient
        var user: UserAsset? = null

        @Serializable
        class UserInfo (
            val display_name: String? = null,
            val asset_id: String? = null
        ) {
        }

        /**
         * One conversation entry sent for audit; ts defaults to 0 when absent.
         */
        @Serializable
        class ConversationMessages (
            val question: String? = null,
            val audit_status: String? = null,
            val content: String? = null,
            val incorrect_reason: String? = null,
            val source: String? = null,
            val reason: String? = null,
            val time_ago: String? = null,
            val ts: Long = 0,
            val type: String? = null
        ) {
        }

        /**
         * Counters default to 0, so an empty Ratings still serialises when defaults are written.
         */
        @Serializable
        class Ratings (
            val total_messages: Int = 0,
            val positive_ratings: Int = 0,
            val negative_ratings: Int = 0
        ) {
        }
        /**
         * last_interaction and last_message default to 0 when not provided.
         */
        @Serializable
        class AiSummary (
            val messages: List<ConversationMessages>? = null,
            val last_interaction: Long = 0,
            val last_message: Long = 0
        ) {
        }
        /**
         * Device and screen context attached to the audit payload.
         */
        @Serializable
        class MetaData (
            val os_version: String? = null,
            val device_model: String? = null,
            val platform: String? = null,
            val current_screen: String? = null
        ) {
        }
    }
}
