/*
 * Runs the in-app AI assistant. A companion object holds global state that initialize fills from
 * the active user, product variables and the repository. isAvailable, the notification checks and
 * the scheduler then read that state. askQuestionTask builds a prompt from the user's practice
 * history, the asset on screen and an event's templates, checks a local rate limit, posts a job
 * and polls its status until a structured response arrives or about five minutes pass.
 * scheduleAssistantWorker turns notification events into WorkManager jobs for MiraWorker, and
 * evaluateFilter matches event properties against nested filter trees; initialize must run first,
 * since these depend on config, aiUser and the event lists it sets.
 */
package com.qualadex.android.assistant

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.NotificationHelper
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.database.MiraDatabase
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.ApiJobData
import com.qualadex.android.assistant.database.model.Config
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.database.model.RateLimitSafeguards
import com.qualadex.android.assistant.database.model.StructuredResponse
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.util.InputItemFactory
import com.qualadex.android.assistant.util.ResponseResult
import com.qualadex.android.assistant.util.ScopeKeys
import com.qualadex.android.model.AiEventAsset
import com.qualadex.android.model.Asset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.FlashcardState
import com.qualadex.android.model.UserAsset
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.provider.DatabaseContract
import com.qualadex.android.provider.DatabaseContractHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

/**
 * Instances hold only a context; every member shown lives in the companion and is called
 * statically.
 */
class Mira(private val context: Context) {

    companion object {

        /**
         * Preference file names: the rate-limit file keeps a set of call timestamps, and the
         * welcome file keeps a one-time flag.
         */
        private const val SHARED_PRES_ASSISTANT_RATE_LIMIT_SAFEGUARDS = "shared_prefs_assistant_rate_limit_safeguards"
        private const val SHARED_PRES_ASSISTANT_WELCOME_MESSAGE = "shared_prefs_assistant_welcome_message"

        /**
         * Unknown keys in config, safeguards and job responses are ignored, and output is
         * pretty-printed, so the input array embedded in the request body spans several lines.
         */
        val json = Json { configureJson(this) }
        /**
         * Shared by every caller of askQuestionTask: a fourth concurrent call suspends until a
         * permit frees, and each permit is held through the whole polling loop, up to about five
         * minutes.
         */
        private val semaphore = Semaphore(3) // Allow max 3 coroutines

        /**
         * Global state written by initialize and read by the other members; aiShortcuts is exposed
         * to Java as a plain static field.
         */
        @JvmField
        var aiShortcuts: List<AiEventAsset>? = null
        var aiEvents: List<AiEventAsset>? = null
        var aiNotifications: List<AiEventAsset>? = null
        var aiUser: AiEventAsset? = null
        var userAsset: UserAsset? = null
        /**
         * Null until initialize parses the safeguards product variable; while it is null,
         * isRateLimitExceeded never refuses a call but still records it.
         */
        var rateLimitSafeguards: RateLimitSafeguards? = null

        /**
         * Parsed assistant config; isAvailable needs it non-null and valid, and askQuestionTask
         * reads its response_format.
         */
        var config: Config? = null

        @JvmStatic
        fun hasNewMessage(context: Context): LiveData<Boolean> {
            // Maps the live count of assistant messages with status POSTED to a flag, so a count
            // of 2 emits true and 0 emits false; like any LiveData, it only emits while observed.
            val messageCount = MiraDatabase.getDatabase(context.applicationContext).messageDao()
                .getMessageCount(MessageType.ASSISTANT.value, "POSTED")
            val data = MediatorLiveData<Boolean>()
            data.addSource(messageCount) { count -> data.value = count > 0 }
            return data
        }

        @JvmStatic
        fun isAvailable(): Boolean {
            val config = config
            // Needs both a config that passes isValid and a loaded aiUser, and initialize sets
            // both.
            return config != null && config.isValid() && aiUser != null
        }

        fun hasNotifications(): Boolean = !aiNotifications.isNullOrEmpty()

        fun isNotificationValidById(id: Int): Boolean {
            val notifications = aiNotifications ?: return false
            // False when the list is null, when no event has the id, or when the matching event is
            // disabled; with duplicate ids the first one decides.
            return notifications.firstOrNull { it.id == id }?.enabled ?: false
        }

        fun isNotificationsEnabled(context: Context): Boolean =
            NotificationHelper.isAssistantChannelEnabled(context)

        fun initialize(context: Context) {
            Debug.v()
            val repository = MiraRepository(context.applicationContext)
            // The user is reloaded on each call, so the banned and tester checks below reflect the
            // current active user.
            userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
            val user = userAsset
            // Banned or missing users get no config, so isAvailable is false and nothing else
            // loads. A config from an earlier call is cleared then.
            val configJson = if (user != null && !user.isBannedFromAi) {
                // aiUser is the first front_end_user_event asset, or null when there is none,
                // which keeps isAvailable false.
                aiUser = repository.loadAiEventAssets("front_end_user_event").firstOrNull()
                // Testers and previewers read the staging config variable; all other users read
                // the regular one.
                AssetHelper.loadProductVar(
                    context,
                    context.getString(
                        if (!user.isTester && !user.isPreviewer) R.string.assistant_config
                        else R.string.assistant_config_staging
                    ),
                    null
                )
            } else {
                null
            }
            if (configJson != null) {
                try {
                    // A parse failure is only logged, which leaves whatever config an earlier call
                    // set.
                    config = json.decodeFromString<Config>(configJson)
                } catch (e: Exception) {
                    Debug.v("Json Error: %s", e)
                }
            } else {
                config = null
            }
            // Safeguards and event lists load only when the assistant is available; otherwise the
            // lists keep their earlier values or stay null.
            if (isAvailable()) {
                val safeguardsJson = AssetHelper.loadProductVar(
                    context, context.getString(R.string.assistant_rate_limit_safeguards), null
                )
                if (safeguardsJson != null) {
                    try {
                        rateLimitSafeguards = json.decodeFromString<RateLimitSafeguards>(safeguardsJson)
                    } catch (e: Exception) {
                        Debug.v("Json Error: %s", e)
                    }
                }
                aiEvents = repository.loadAiEventAssets("front_end_event")
                aiNotifications = repository.loadAiEventAssets("notification_event")
                aiShortcuts = repository.loadAiEventAssets("shortcut_event")
                // Launched in a new scope that nothing cancels, and only after config is set,
                // because handleFirstLaunch reads config's welcome_message.
                CoroutineScope(Dispatchers.IO).launch {
                    handleFirstLaunch(context, userAsset?.firstName)
                }
            }
        }

        /**
         * Creates the welcome thread and its first assistant message once per preferences file.
         * The flag is written only after both inserts. A missing or blank welcome_message returns
         * before the flag is set, so a later call tries again.
         */
        internal suspend fun handleFirstLaunch(context: Context, firstName: String?) {
            Debug.v()
            val preferences = context.getSharedPreferences(SHARED_PRES_ASSISTANT_WELCOME_MESSAGE, Context.MODE_PRIVATE)
            if (preferences.getBoolean("welcome_message_created", false)) return
            val welcomeMessage = config?.welcome_message?.takeIf { !it.isBlank() } ?: return
            Debug.v()
            val repository = MiraRepository(context.applicationContext)
            // A non-blank first name is formatted into welcome_hint_x; a null or blank name falls
            // back to the plain welcome_hint string.
            val hint = firstName?.takeIf { !it.isBlank() }
                ?.let { context.getString(R.string.welcome_hint_x, it) }
                ?: context.getString(R.string.welcome_hint)
            // A null first name fills {{user_name}} with an empty string rather than leaving the
            // placeholder in the text.
            val placeholders = mutableMapOf("user_name" to (firstName ?: ""))
            val message = replacePlaceholders(welcomeMessage, placeholders)
            val date = Date()
            val thread = ThreadData(0L, hint, "home", date, date)
            // The id returned by insertThread links the message below to this thread.
            val threadId = repository.threadDao.insertThread(thread)
            val messageData = MessageData(
                thread_id = threadId,
                type = MessageType.ASSISTANT,
                content = message,
                hint = hint,
                status = MessageStatus.POSTED,
                timestamp = date
            )
            repository.messageDao.insert(messageData)
            val editor = preferences.edit()
            editor.putBoolean("welcome_message_created", true)
            editor.apply()
            Debug.v("Mira welcome thread and message created.")
        }

        /**
         * Moves to the IO dispatcher and hands everything, including the callback, to
         * askQuestionAndSave; the arguments are passed in that function's order, not this one's.
         */
        suspend fun askQuestion(
            context: Context,
            aiEventAsset: AiEventAsset,
            asset: Asset?,
            threadId: Long,
            lastResponseId: String?,
            extras: String? = null,
            callback: (ResponseResult) -> Unit
        ) {
            withContext(Dispatchers.IO) {
                askQuestionAndSave(callback, context, aiEventAsset, asset, lastResponseId, extras, threadId)
            }
        }

        /**
         * Returns an ApiJobData that is filled step by step: scope comes from the screen context,
         * error_message is set only when the rate limit trips, and response_id and
         * structured_response are set only when the job completes. Any exception is logged and the
         * partly filled object is returned.
         */
        suspend fun askQuestionTask(
            context: Context,
            aiEventAsset: AiEventAsset,
            asset: Asset?,
            lastResponseId: String?,
            extras: String? = null
        ): ApiJobData = semaphore.withPermit {
            val apiJobData = ApiJobData()
            try {
                var userNameInfo: String? = null
                var paidInfo: String? = null
                var practiceInfo: String? = null
                // The user-derived lines stay null when no active user loads, and listOfNotNull
                // below drops them.
                val user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
                user?.let { activeUser ->
                    userNameInfo = activeUser.firstName?.takeIf { it.isNotEmpty() }?.let { "User's name is $it." }
                    paidInfo = if (activeUser.isPaid) "User is a paid user." else "User is not a paid user."
                    val states = ArrayList<FlashcardState>()
                    val projection = arrayOf(
                        "flashcard_states.flashcard_id",
                        "flashcard_states.category_id",
                        "flashcard_states.correct",
                        "flashcard_states.time_in_seconds",
                        "flashcard_states.mobile_created_at"
                    )
                    // Reads the user's answered flashcards through the content provider with the
                    // user id overridden, ordered by creation time, so the summary lists them
                    // oldest first.
                    context.contentResolver.query(
                        DatabaseContractHelper.addOverrideUserId(
                            DatabaseContract.FlashcardStates.CONTENT_URI, activeUser.id.toString()
                        ),
                        projection,
                        null,
                        null,
                        "flashcard_states.mobile_created_at"
                    )?.use { cursor ->
                        while (cursor.moveToNext()) {
                            states.add(FlashcardState(cursor))
                        }
                    }
                    // Each state is written by describeFlashcardState and joined with "; ", after
                    // the current time in UTC ISO form.
                    practiceInfo = if (states.isNotEmpty()) {
                        "User's current / local time is " +
                            convertTimestampToIso(System.currentTimeMillis()) +
                            " User has completed / answered the following practice questions: " +
                            states.joinToString("; ") { state -> describeFlashcardState(state) }
                    } else {
                        "User has not completed / answered any practice questions yet."
                    }
                }

                // Created before buildScreenContext because that call adds flashcard_id to this
                // map; the analytics counts may be null, and replacePlaceholders turns null into
                // empty text.
                val placeholderContext = mutableMapOf<String, String?>(
                    "session_count" to Analytics.getLocalyticsDimension(Analytics.LocalyticsCustomDimensions.SESSION_COUNT),
                    "question_count" to Analytics.getLocalyticsDimension(Analytics.LocalyticsCustomDimensions.ANSWERED_PRACTICE_QUESTIONS)
                )
                val (screenContext, images) = buildScreenContext(context, asset, placeholderContext, apiJobData)
                // The extras become the {{highlight}} value only for events whose context is
                // highlight, in any letter case; other events ignore them.
                if (extras != null && aiEventAsset.context.equals("highlight", ignoreCase = true)) {
                    placeholderContext["highlight"] = extras
                }
                // Missing prompts become empty strings, and an empty assistant prompt is left out
                // of the input below.
                val userPrompt = replacePlaceholders(aiEventAsset.user_prompt ?: "", placeholderContext)
                val assistantPrompt = replacePlaceholders(aiEventAsset.assistant_prompt ?: "", placeholderContext)

                // Input order is: assistant prompt, user context, screen context, images as user
                // items, and the user prompt last.
                val inputItems = ArrayList<InputItemFactory.InputItem>()
                if (assistantPrompt.isNotEmpty()) {
                    inputItems.add(InputItemFactory.text("assistant", assistantPrompt))
                }
                val userContext = listOfNotNull(userNameInfo, paidInfo, practiceInfo).joinToString(" ")
                // This item is added even when it is empty, which happens when no user loaded.
                inputItems.add(InputItemFactory.text("assistant", userContext))
                if (screenContext != null) {
                    inputItems.add(InputItemFactory.text("assistant", screenContext))
                }
                for (image in images) {
                    inputItems.add(InputItemFactory.image("user", image.message, image.imageURL))
                }
                inputItems.add(InputItemFactory.text("user", userPrompt))
                // Inserted as a raw JSON array into the request body below.
                val input = json.encodeToString(inputItems)

                // The trailing comma lets this piece sit before metadata; without a previous
                // response id it is empty, and the object stays valid JSON.
                val lastMessageIdPart = if (!lastResponseId.isNullOrEmpty()) {
                    "\"previous_response_id\": \"$lastResponseId\","
                } else {
                    ""
                }
                Debug.v("lastMessageIdPart: %s", lastMessageIdPart)

                // Built by string templating; config!! throws when config is null, and the outer
                // catch turns that into a result with no response fields.
                val requestBody = """
                        {
                            "job": {
                                "job_name": "OpenAiChatJob",
                                "job_params": {
                                    "ai_event_id": "${aiEventAsset.id}",
                                    $lastMessageIdPart
                                    "metadata": {
                                        "app_id": "YOUR_APP_ID",
                                        "app_version": "11.12.7229",
                                        "user_id": "${user?.id ?: ""}",
                                        "user_email": "${user?.email ?: ""}",
                                        "user_paid": "${user?.isPaid == true}",
                                        "user_tester": "${user?.isTester == true}",
                                        "questions_asked": "${Analytics.getLocalyticsDimension(Analytics.LocalyticsCustomDimensions.AI_QUESTIONS_ASKED) ?: "0"}",
                                        "platform": "${context.getString(R.string.api_header_platform_android)}"
                                    },
                                    "user": "${user?.id}",
                                    "text": {
                                        "format": ${config!!.response_format}
                                    },
                                    "input": $input
                                }
                            }
                        }
                        """.trimIndent()

                // Checked only after the prompt is built; a call that passes is recorded at once,
                // so it counts toward the limits even if the request later fails.
                if (isRateLimitExceeded(context)) {
                    Debug.v("Rate limit exceeded. Skipping API call.")
                    apiJobData.error_message = context.getString(R.string.rate_limit_exceeded)
                } else {
                    val response = NetworkClient.Builder(context)
                        .userAsset(user)
                        .url("https://jobs-service.example/api/v3/jobs")
                        .method(NetworkClient.Method.POST)
                        .requestBody(requestBody)
                        .buildAndRunSynchronously()
                    Debug.v("Response: %s", response)
                    if (response.successful && !response.content.isNullOrEmpty()) {
                        // The job id is read from the jobId field; a missing or blank one ends the
                        // method with no response data.
                        val jobId = json.parseToJsonElement(response.content!!).jsonObject["jobId"]?.jsonPrimitive?.content
                        Debug.v("jobId: %s", jobId)
                        if (jobId != null && !jobId.isBlank()) {
                            // 300000 ms divided by 1000 ms gives 300 attempts, and each waits one
                            // second after its request, so polling lasts at least about five
                            // minutes before it times out.
                            val timeoutMillis = 300000
                            val intervalMillis = 1000L
                            var completed = false
                            for (attempt in 1L..timeoutMillis / intervalMillis) {
                                // Checked before each request, so a cancelled caller stops
                                // polling; the data returned then has no response fields.
                                if (!coroutineContext.isActive) {
                                    Debug.v("Coroutine cancelled. Stopping polling for job %s.", jobId)
                                    return@withPermit apiJobData
                                }
                                Debug.v("Polling for job %s, attempt #%d...", jobId, attempt)
                                val statusResponse = NetworkClient.Builder(context)
                                    .userAsset(user)
                                    .url("https://jobs-service.example/api/v3/jobs/status/$jobId")
                                    .method(NetworkClient.Method.GET)
                                    .buildAndRunSynchronously()
                                if (statusResponse.successful && !statusResponse.content.isNullOrEmpty()) {
                                    val root = json.parseToJsonElement(statusResponse.content!!)
                                    val status = root.jsonObject["status"]?.jsonPrimitive?.content
                                    // Only the status completed ends the loop; any other status
                                    // keeps polling until the attempts run out.
                                    if (status != null && status.equals("completed", ignoreCase = true)) {
                                        Debug.v("Job %s finished with status: %s", jobId, status)
                                        // response_id is set before the message is parsed, so it
                                        // stays set if the parsing below fails.
                                        apiJobData.response_id =
                                            root.jsonObject["result"]?.jsonObject?.get("id")?.jsonPrimitive?.content
                                        // Takes the first output item whose type is message, then
                                        // the text of its first content item; an empty content
                                        // array throws, and the outer catch logs it.
                                        val message = root.jsonObject["result"]?.jsonObject?.get("output")?.jsonArray
                                            ?.firstOrNull { it.jsonObject["type"]?.jsonPrimitive?.content == "message" }
                                            ?.jsonObject
                                        val structuredResponseString = message?.get("content")?.jsonArray?.get(0)
                                            ?.jsonObject?.get("text")?.jsonPrimitive?.content
                                        if (structuredResponseString.isNullOrEmpty()) {
                                            Debug.v("Could not find the structured response string in the completed job.")
                                        } else {
                                            Debug.v("Extracted structured response string: %s", structuredResponseString)
                                            try {
                                                val structuredResponse =
                                                    json.decodeFromString<StructuredResponse>(structuredResponseString)
                                                // An invalid or unparseable response still counts as
                                                // completed, so polling stops and
                                                // structured_response stays null.
                                                if (structuredResponse.isValid()) {
                                                    apiJobData.structured_response = structuredResponse
                                                } else {
                                                    Debug.v("Parsed structured response is not valid.")
                                                }
                                            } catch (e: Exception) {
                                                Debug.v("Failed to parse structured response string: %s", e)
                                            }
                                        }
                                        completed = true
                                        break
                                    }
                                    Debug.v("Job %s status is '%s'. Waiting for 'completed'.", jobId, status ?: "null")
                                } else {
                                    // A failed status request uses up one attempt and is retried
                                    // after the same one-second delay.
                                    Debug.v("Polling request failed with code: %d", statusResponse.status)
                                }
                                delay(intervalMillis)
                            }
                            if (!completed) {
                                Debug.v("Job %s timed out after %d seconds.", jobId, timeoutMillis / 1000)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Debug.v("Error: %s", e)
            }
            apiJobData
        }

        private fun buildScreenContext(
            context: Context,
            asset: Asset?,
            placeholderContext: MutableMap<String, String?>,
            apiJobData: ApiJobData
        ): Pair<String?, List<FlashcardContextBuilder.InputImage>> {
            // Only flashcard assets produce screen context; any other asset, or null, yields no
            // text and no images.
            if (asset is FlashcardAsset) {
                // The last argument is true when the card's state has a recorded correct value,
                // and false when the state or that value is null.
                val result = FlashcardContextBuilder.build(
                    context, asset, asset.flashcardState, asset.flashcardState?.correct != null
                )
                val screenContext = "User is currently viewing practice question f_id: " + asset.id + ".\n" +
                    result.flashcardDescription + "\n" + result.flashcardStateDescription
                placeholderContext["flashcard_id"] = asset.id.toString()
                // The scope ties the returned job data to this flashcard.
                apiJobData.scope = ScopeKeys.getFlashcardScope(asset.id)
                return screenContext to result.imageUrls
            }
            return null to emptyList()
        }

        // The builder of json; a function so the shrunk dispatcher classes can call it.
        @JvmStatic
        fun configureJson(builder: JsonBuilder): Any {
            builder.apply { ignoreUnknownKeys = true; prettyPrint = true }
            return Unit
        }

        /**
         * Produces a compact one-line form such as f_id:12,c_id:3,c:true,ts:8,date: followed by
         * the creation time in UTC ISO form.
         */
        fun describeFlashcardState(state: FlashcardState): String =
                                "f_id:${state.flashcardId},c_id:${state.categoryId},c:${state.correct}," +
                                    "ts:${state.timeInSeconds},date:${convertTimestampToIso(state.mobileCreatedAt)}"

        private fun convertTimestampToIso(timestamp: Long): String {
            // A new formatter is made on each call; the Z is a literal, which holds because the
            // zone is forced to UTC whatever the device zone is.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(Date(timestamp))
        }

        /**
         * Keeps a sliding log of call times in preferences. Entries older than 24 hours are
         * dropped, each limit that is set and positive is checked against the remaining times, and
         * only a call that passes is appended and saved. Example: with maxCallsPerMinute 3 and
         * calls 10, 30 and 50 seconds ago, the count is 3, so the call is refused and not
         * recorded.
         */
        private fun isRateLimitExceeded(context: Context): Boolean {
            val sharedPreferences = context.getSharedPreferences(
                SHARED_PRES_ASSISTANT_RATE_LIMIT_SAFEGUARDS, Context.MODE_PRIVATE
            )
            val now = System.currentTimeMillis()
            // Entries that fail to parse, or that are 86400000 ms old or older, are dropped here;
            // they leave storage only when the next passing call rewrites the set.
            val oneDayAgo = now - 86400000L
            val timestamps = (sharedPreferences.getStringSet("call_timestamps", emptySet()) ?: emptySet())
                .mapNotNull { it.toLongOrNull() }
                .filter { it > oneDayAgo }
                .toMutableList()
            val safeguards = rateLimitSafeguards
            if (safeguards != null) {
                // A null or zero limit turns that window off; the minute and hour counts use
                // strict greater-than, so a call exactly 60000 ms old no longer counts.
                if ((safeguards.maxCallsPerMinute ?: 0) > 0) {
                    val count = timestamps.count { it > now - 60000L }
                    if (count >= safeguards.maxCallsPerMinute!!) return true
                }
                if ((safeguards.maxCallsPerHour ?: 0) > 0) {
                    val count = timestamps.count { it > now - 3600000L }
                    if (count >= safeguards.maxCallsPerHour!!) return true
                }
                if ((safeguards.maxCallsPerDay ?: 0) > 0) {
                    // The day check needs no filter because the list already holds only the last
                    // 24 hours.
                    if (timestamps.size >= safeguards.maxCallsPerDay!!) return true
                }
            }
            // Times are stored as a string set, so two calls in the same millisecond collapse into
            // one entry.
            timestamps.add(now)
            val editor = sharedPreferences.edit()
            editor.putStringSet("call_timestamps", timestamps.map { it.toString() }.toSet())
            editor.apply()
            return false
        }

        /**
         * A missing or empty filter list matches everything; otherwise every top-level filter must
         * match.
         */
        internal fun propertiesMatchFilters(
            properties: Map<String, Any?>,
            filters: List<AiEventAsset.Companion.EventFilter>?
        ): Boolean {
            if (filters.isNullOrEmpty()) return true
            return filters.all { evaluateFilter(properties, it) }
        }

        private fun evaluateFilter(properties: Map<String, Any?>, filter: AiEventAsset.Companion.EventFilter): Boolean {
            // Operators are compared lowercased, so AND and and behave alike.
            val operator = filter.operator.lowercase(Locale.getDefault())
            // Group operators recurse into their children. A null child list makes the group
            // false; an empty list makes and and not true, and or false.
            when (operator) {
                "and" -> return filter.filters?.all { evaluateFilter(properties, it) } ?: false
                "or" -> return filter.filters?.any { evaluateFilter(properties, it) } ?: false
                "not" -> return filter.filters?.none { evaluateFilter(properties, it) } ?: false
            }
            // A missing or null property fails every leaf operator, including not_equals.
            val propertyValue = properties[filter.property] ?: return false
            val filterValue = parseJsonElement(filter.value)
            // Uses Kotlin equality on the parsed value, so types must match: a numeric filter
            // value parses to Long or Double, and an Int property of 5 does not equal Long 5.
            // Unknown operators return false.
            return when (operator) {
                "equals" -> propertyValue == filterValue
                "not_equals" -> propertyValue != filterValue
                "contains" -> when {
                    // This is a substring test on two strings, or membership in a list property;
                    // any other combination is false.
                    propertyValue is String && filterValue is String -> propertyValue.contains(filterValue)
                    propertyValue is List<*> -> propertyValue.contains(filterValue)
                    else -> false
                }
                else -> false
            }
        }

        /**
         * Booleans are tried before numbers, whole numbers become Long and others become Double,
         * and a primitive with none of these falls through to its content text. Arrays are
         * converted element by element, and objects are returned unchanged.
         */
        private fun parseJsonElement(element: JsonElement?): Any? {
            return when (element) {
                null -> null
                is JsonPrimitive -> when {
                    element.isString -> element.content
                    element.booleanOrNull != null -> element.boolean
                    element.longOrNull != null -> element.long
                    element.doubleOrNull != null -> element.double
                    else -> element.content
                }
                is JsonArray -> element.mapNotNull { parseJsonElement(it) }
                is JsonObject -> element
            }
        }

        /**
         * Each key matches {{key}} with optional spaces inside the braces and in any letter case;
         * for example, "Hi {{ User_Name }}" with user_name set to Ann gives "Hi Ann". Keys apply
         * in map order, and placeholders with no key are left as they are.
         */
        fun replacePlaceholders(template: String, context: Map<String, String?>): String {
            var result = template
            for ((key, value) in context) {
                // Regex.escape quotes the key, so regex characters in it match literally.
                val regex = Regex("\\{\\{\\s*" + Regex.escape(key) + "\\s*\\}\\}", RegexOption.IGNORE_CASE)
                // Values are inserted literally, not as group references
                result = regex.replace(result, Regex.escapeReplacement(value ?: ""))
            }
            return result
        }

        /**
         * Brings WorkManager in line with the notification events. Nothing happens unless the
         * assistant is available, its channel is enabled and notifications exist. Each event then
         * gets up to two jobs, a daily periodic one and a one-time delayed one, and both pass the
         * notification id to MiraWorker.
         */
        @JvmStatic
        fun scheduleAssistantWorker(applicationContext: Context) {
            Debug.v()
            if (isAvailable() && NotificationHelper.isAssistantChannelEnabled(applicationContext) && hasNotifications()) {
                val repository = MiraRepository(applicationContext)
                val notifications = aiNotifications ?: return
                for (notification in notifications) {
                    val workManager = WorkManager.getInstance(applicationContext)
                    val workName = "AssistantWorker_" + notification.id
                    // Existing work for this notification is cancelled first, so disabled or
                    // used-up notifications are dropped on each rescheduling. The "_periodic" and
                    // "_delayed" jobs are cancelled for disabled or used-up notifications, and are
                    // otherwise replaced when they are enqueued again.
                    workManager.cancelUniqueWork(workName)
                    if (!notification.enabled) {
                        workManager.cancelUniqueWork(workName + "_periodic")
                        workManager.cancelUniqueWork(workName + "_delayed")
                        continue
                    }
                    // repeat_count caps how many messages this notification may produce; once
                    // getMessageIdCount reaches it, both jobs are cancelled. A null or zero count
                    // means there is no cap.
                    if ((notification.repeat_count ?: 0) > 0 &&
                        repository.getMessageIdCount(notification.id) >= notification.repeat_count!!
                    ) {
                        workManager.cancelUniqueWork(workName + "_periodic")
                        workManager.cancelUniqueWork(workName + "_delayed")
                        continue
                    }
                    // Reloaded on each loop pass. Unpaid users match free_user events and paid
                    // users match paid_user events. An event with neither flag schedules nothing
                    // and leaves any job already queued under the suffixed names as it is.
                    val user = AssetHelper.loadUser(applicationContext, UserHelper.getActiveUser(applicationContext))
                    val paid = user?.isPaid ?: false
                    if ((notification.free_user && !paid) || (notification.paid_user && paid)) {
                        val data = Data.Builder().putInt("notification_id", notification.id).build()
                        // The daily job is queued only when hour_of_day is later today than the
                        // current hour. The delay counts whole hours, so at 9:50 with hour_of_day
                        // 14 it is 5 hours and the first run lands near 14:50. An hour already
                        // passed queues nothing and leaves any existing periodic job in place.
                        notification.hour_of_day
                            ?.takeIf { it in 0..23 && it > Calendar.getInstance().get(Calendar.HOUR_OF_DAY) }
                            ?.let { hourOfDay ->
                                val initialDelay = TimeUnit.HOURS.toMillis(
                                    (hourOfDay - Calendar.getInstance().get(Calendar.HOUR_OF_DAY)).toLong()
                                )
                                workManager.enqueueUniquePeriodicWork(
                                    workName + "_periodic",
                                    ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                                    PeriodicWorkRequest.Builder(MiraWorker::class.java, 24L, TimeUnit.HOURS)
                                        .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                                        .setInputData(data)
                                        .build()
                                )
                            }
                        // A positive delay_hours queues a one-time job, and REPLACE restarts its
                        // delay on every scheduling call.
                        notification.delay_hours?.takeIf { it > 0 }?.let { delayHours ->
                            workManager.enqueueUniqueWork(
                                workName + "_delayed",
                                ExistingWorkPolicy.REPLACE,
                                OneTimeWorkRequest.Builder(MiraWorker::class.java)
                                    .setInitialDelay(TimeUnit.HOURS.toMillis(delayHours.toLong()), TimeUnit.MILLISECONDS)
                                    .setInputData(data)
                                    .build()
                            )
                        }
                    }
                }
            }
        }

        /**
         * Hands the event to trackEventForAssets on a GlobalScope IO coroutine and returns at
         * once; a null name skips the work. The catch covers only failures to launch, because
         * exceptions inside the coroutine are not thrown here.
         */
        fun trackEvent(context: Context, eventName: String?, eventProperties: Map<String, String>?) {
            try {
                GlobalScope.launch(Dispatchers.IO) {
                    trackEventForAssets(context, eventName ?: return@launch, eventProperties)
                }
            } catch (e: Exception) {
                Analytics.trackEvent(
                    context,
                    context.getString(R.string.event_mira_error),
                    hashMapOf(context.getString(R.string.property_value) to e.toString())
                )
            }
        }

    }

}
