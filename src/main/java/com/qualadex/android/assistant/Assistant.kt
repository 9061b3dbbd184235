package com.qualadex.android.assistant

import android.content.Context
import com.qualadex.android.model.UserAsset
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json
import kotlin.jvm.JvmStatic

class Assistant {

    @Serializable
    data class AiData(
        // The first four properties are kept locally and are not serialized.
        @Transient
        var user: UserAsset? = null,
        @Transient
        var structured_response: StructuredResponse? = null,
        @Transient
        var scope: String? = null,
        @Transient
        var error_message: String? = null,
        var event: String? = null,
        var user_data: String? = null,
        var context: String? = null,
        var prompt: String? = null,
        var response: String? = null,
        var additional_instructions: String? = null,
        var time: Long? = null,
        var timestamp: Long? = null,
        var response_id: String? = null,
        var input_tokens: Int? = null,
        var output_tokens: Int? = null,
        var total_tokens: Int? = null
    )

    companion object {
        private const val PREFS_NAME = "Assistant"
        private const val HASH_KEY = "instruction_hash"
        private const val TYPE_EVENT = "type_message"
        private const val POST_WELCOME_MESSAGE = "post_welcome_message"
        const val TYPE_NOTIFICATION = "type_notification"
        private const val SHARED_PRES_ASSISTANT_RATE_LIMIT_SAFEGUARDS = "shared_prefs_assistant_rate_limit_safeguards"
        private const val SHARED_PREFS_ASSISTANT_SETTINGS = "shared_prefs_assistant_settings"

        private var config: Config? = null
        private var rateLimitSafeguards: RateLimitSafeguards? = null

        @JvmStatic
        fun isAssistantEnabledForUser(context: Context): Boolean {
            val user = AssistantDataSource.user(context)
            // Only a signed-in user who is neither a demo user nor on any trial or override trial
            // gets the assistant; with no user it returns false.
            return user != null && !user.isDemoUser && !user.isAnyTrialOrOverrideTrial
        }

        @JvmStatic
        fun scheduleAssistantWorker(context: Context) {
            // The same eligibility check gates scheduling, so demo and trial users never get the
            // worker scheduled.
            if (isAssistantEnabledForUser(context)) {
                scheduleWorker(context)
            }
        }

        private val json = Json {
            // Unknown keys are skipped so that extra fields in a payload do not make decoding
            // fail.
            ignoreUnknownKeys = true
            prettyPrint = true
        }
        /**
         * One mutex shared by every caller of the companion object.
         */
        private val mutex = Mutex()
    }
}
