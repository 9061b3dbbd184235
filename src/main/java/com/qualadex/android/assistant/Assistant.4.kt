package com.qualadex.android.assistant

import android.content.Context
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.Asset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.FlashcardState
import com.qualadex.android.model.UserAsset
import com.qualadex.android.provider.DatabaseContract
import com.qualadex.android.provider.DatabaseContractHelper
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

class Assistant {

    companion object {

        var config: Config? = null

        /**
         * ignoreUnknownKeys lets response and structured-output parsing tolerate extra fields;
         * isLenient accepts loosely formatted JSON text.
         */
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }
        private val mutex = Mutex()



        // ==================== ASK QUESTION TASK ====================

        // Sends the prompt together with the user's data and the current screen context
        // to the responses endpoint and collects the answer and token usage.
        // Calls are serialized through the mutex.
        suspend fun askQuestionTask(
            context: Context,
            asset: Asset?,
            prompt: String,
            additionalInstructions: String?,
            event: String?,
            scope: String?
        ) : AiData {
            Debug.v("Assistant (asset: %s, question: %s)", asset, prompt)

            // The lock is taken outside the try, so a failure here never reaches the unlock in
            // finally; every path after this point, including the rate-limit return and any caught
            // exception, unlocks exactly once.
            mutex.lock()
            val aiData = AiData().apply {
                timestamp = System.currentTimeMillis()
                this.event = event
                this.scope = scope
            }
            try {
                val startTime = System.currentTimeMillis()

                // Initialize user data and fetch user already
                var currentUserData: String? = null
                var userNameString: String? = null
                var isPaidString: String? = null
                var user: UserAsset? = null
                val userId = UserHelper.getActiveUser(context)
                user = AssetHelper.loadUser(context, userId)
                if (user != null) {
                    aiData.user = user

                    // Basic information
                    val userName = user.firstName
                    if (!userName.isNullOrEmpty()) {
                        userNameString = "User's name is $userName."
                    }
                    val isPaidUser = user.isPaid
                    isPaidString = if (isPaidUser) "User is a paid user." else "User is not a paid user."

                    // Flashcard states
                    val flashcardStateList = mutableListOf<FlashcardState>()
                    context.contentResolver.query(
                        DatabaseContractHelper.addOverrideUserId(
                            DatabaseContract.FlashcardStates.CONTENT_URI,
                            user.id.toString()
                        ),
                        arrayOf(
                            "flashcard_states.flashcard_id",
                            "flashcard_states.category_id",
                            "flashcard_states.correct",
                            "flashcard_states.time_in_seconds",
                            "flashcard_states.mobile_created_at"
                        ),
                        null,
                        null,
                        "flashcard_states.mobile_created_at"
                    )?.use {
                        while (it.moveToNext()) {
                            flashcardStateList.add(FlashcardState(it))
                        }
                    }
                    Debug.v("flashcardStates size: %d", flashcardStateList.size)

                    if (flashcardStateList.isNotEmpty()) {
                        val flashcardStates = flashcardStateList.joinToString("; ") { flashcardState ->
                            "f_id: " + flashcardState.id +
                            ", c_id: " + flashcardState.categoryId +
                            ", c: " + flashcardState.correct +
                            ", ts: " + flashcardState.timeInSeconds +
                            ", date: " + flashcardState.dateTaken +
                            ""
                        }
                        val currentTimeString = convertTimestampToIso(System.currentTimeMillis())
                        // The current time is included so the model can reason about how long ago
                        // each recorded answer was taken.
                        currentUserData = "User's current / local time is " + currentTimeString + " " +
                            "User has completed / answered the following practice questions below where 'f_id' is the question id, 'c_id' is the category id, 'c' is whether the question was answered correctly, 'ts' is the time in seconds it took the use to answer the question and 'date' is when the user answered / completed the practice question. " +
                            "Here is the data: " + flashcardStates + " "
                    } else {
                        currentUserData = "User has not completed / answered any practice questions yet."
                    }
                }
                // This measures only the user and flashcard-state loading, for the log line below.
                val userDataTime = System.currentTimeMillis() - startTime
                Debug.v("time: %s, userDataString: %s", userDataTime, currentUserData)



                // Pass out prompt template values
                val promptTokenMap = mutableMapOf<String, String>()
                promptTokenMap.put("session_count", Analytics.getLocalyticsDimension(9))
                promptTokenMap.put("question_count", Analytics.getLocalyticsDimension(10))

                // Get asset data
                val flashcardContextString: String?
                val flashcardContextImageURLs: List<FlashcardContextBuilder.InputImage>
                val lastResponseScope: String?
                when (asset) {
                    is FlashcardAsset -> {
                        // A flashcard counts as answered once its state has a non-null correct
                        // value; this picks between the "answering" and "viewing rationale"
                        // wording and is passed to the context builder.
                        val answered = (asset.flashcardState?.correct != null)
                        val flashcardContextResult = FlashcardContextBuilder.build(context, asset, answered)

                        flashcardContextImageURLs = flashcardContextResult.imageUrls
                        Debug.v("flashcardContextResult.description: %s", flashcardContextResult.description)
                        Debug.v("flashcardContextResult.imageUrls: %s", flashcardContextImageURLs)

                        val flashcardId = asset.id

                        flashcardContextString = if (!answered) {
                            "User is currently answering practice question f_id: $flashcardId.\n" +
                                flashcardContextResult.description
                        } else {
                            "User is currently viewing rationale for answered practice question f_id: $flashcardId.\n" +
                                flashcardContextResult.description
                        }

                        promptTokenMap.put("flashcard_id", flashcardId.toString())
                        // Each flashcard gets its own conversation scope, e.g. asset id 42 gives
                        // "flashcard_42", so follow-up questions chain only to earlier answers
                        // about the same card.
                        lastResponseScope = "flashcard_" + asset.id
                    }

                    else -> {
                        // Use defaults
                        flashcardContextString = null
                        flashcardContextImageURLs = listOf<FlashcardContextBuilder.InputImage>()
                        lastResponseScope = null
                    }
                }
                Debug.v("Screen context: %s", flashcardContextString)
                aiData.context = flashcardContextString



                // Various strings
                val vectorStoreString = config!!.vector_store_ids.joinToString(
                    separator = ", ",
                    prefix = "[",
                    postfix = "]"
                ) { id -> "\"$id\"" }

                aiData.prompt = prompt
                aiData.additional_instructions = additionalInstructions
                val inputString = replacePlaceholders(prompt, promptTokenMap)
                val additionalInstructionsString = replacePlaceholders(additionalInstructions ?: "", promptTokenMap)



                // Input data
                val jsonInputList = mutableListOf<InputItem>()
                // A null scope is passed when the asset is not a FlashcardAsset, so non-flashcard
                // questions look up their last response under that null scope rather than per
                // flashcard.
                val lastResponse = AppDatabase.getDatabase(context).messageDao().getLastResponseIdByScope(lastResponseScope)
                Debug.v("lastResponse (scope: %s, id: %s)", lastResponseScope, lastResponse)


                // First messages: developer instructions are sent when they changed or when no previous response is continued
                val instructions = config!!.instructions!!
                val instructionSavedHash = getInstructionSavedHash(context)
                val instructionHash = createInstructionHash(instructions)
                // The new hash is saved before the request is sent, so if this call then fails,
                // the next call sees a matching hash and only resends instructions when no
                // previous response exists for the scope.
                if (instructionSavedHash != instructionHash) {
                    saveInstructionHash(context, instructionHash)
                }
                // Developer instructions are sent when their hash changed since the last call or
                // when there is no previous response to continue; otherwise the chained
                // previous_response_id is relied on to carry them.
                if (instructionSavedHash != instructionHash || lastResponse.isNullOrEmpty()) {
                    jsonInputList.add(InputItemFactory.text("developer", config!!.instructions!!))
                    Debug.v("Adding developer instructions")
                }

                // Assistant messages
                if (additionalInstructionsString.isNotEmpty()) {
                    jsonInputList.add(InputItemFactory.text("assistant", additionalInstructionsString))
                }
                // Concatenating nullable strings writes the literal "null" for any part that is
                // unset, e.g. a user with no first name yields "null User is a paid user. ...",
                // and with no loaded user all three parts are "null".
                val userString = "" + userNameString + " " + isPaidString + " " + currentUserData
                aiData.user_data = userString
                jsonInputList.add(InputItemFactory.text("assistant", userString))
                if (flashcardContextString != null) {
                    jsonInputList.add(InputItemFactory.text("assistant", flashcardContextString))
                }

                for (flashcardImageURL in flashcardContextImageURLs) {
                    jsonInputList.add(InputItemFactory.image("user", flashcardImageURL.message, flashcardImageURL.imageURL))
                }

                // User messages
                jsonInputList.add(InputItemFactory.text("user", inputString))

                val jsonInput = json.encodeToString(ListSerializer(InputItem.serializer()), jsonInputList)
                Debug.v("jsonInputList: %s", jsonInput)



                // Serialized metadata, text inputs
                val serializedPrevResponse = if (lastResponse.isNullOrEmpty()) {
                    ""
                } else {
                    """, 
                        "previous_response_id": "$lastResponse" 
                        """
                }
                val reasoningEffort = config!!.reasoning_effort
                val reasoningString = if (reasoningEffort.isNullOrEmpty()) {
                    ""
                } else {
                    """,
                        "reasoning": { "effort": "$reasoningEffort" }"""
                }
                val temperature = config?.temperature
                val temperatureString = if (temperature == null) {
                    ""
                } else {
                    """,
                        "temperature": $temperature
                        """
                }

                val content = """
                        {
                            "model": "${config!!.model}"$reasoningString$temperatureString,
                            "tools": [{
                                "type": "file_search",
                                "vector_store_ids": $vectorStoreString,
                                "max_num_results": 20
                            }]$serializedPrevResponse,
                            "metadata": {
                                "app_id": "YOUR_APP_ID",
                                "app_version": "10.05.7031",
                                "user_id": "${user?.id ?: ""}",
                                "user_email": ${JsonPrimitive(user?.email ?: "")},
                                "user_paid": "${if (user?.isPaid == true) "true" else "false"}",
                                "user_tester": "${if (user?.isTester == true) "true" else "false"}",
                                "questions_asked": "${Analytics.getLocalyticsDimension(18)}",
                                "platform": "${context.getString(R.string.api_header_platform_android)}"
                            },
                            "text":
                                {
                                    "format": ${config!!.response_format}
                                },
                            "input": $jsonInput
                        }
                    """.trimIndent()
                Debug.v("content: %s", content)
                val contentType = "application/json".toMediaType()
                val contentRequestBody: RequestBody = content.toRequestBody(contentType)



                // Set client timeouts
                val client = OkHttpClient.Builder()
                    .connectTimeout(300, TimeUnit.SECONDS)
                    .readTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .build()



                // Set runtime request configuration
                val request = Request.Builder()
                    .url("https://api.openai.com/v1/responses")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "Bearer ${config!!.api_key}")
                    .post(contentRequestBody)
                    .build()

                // The rate-limit check runs after the request is built but before any network
                // call, so a blocked call returns an AiData with only error_message, user,
                // context, prompt and user_data set; the finally block still releases the mutex on
                // this early return.
                if (isRateLimitExceeded(context)) {
                    Debug.v("Rate limit exceeded. Skipping API call.")
                    val rateLimitError = context.getString(R.string.rate_limit_exceeded)
                    aiData.error_message = rateLimitError
                    return aiData
                }


                // Call the endpoint
                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    val body = response.body?.string()
                    if (body != null) {

                        Debug.v("body: %s", body)
                        val jsonElement = json.parseToJsonElement(body)
                        val jsonObject = jsonElement.jsonObject
                        // Only the first output item of type "message" is used; other item types
                        // such as tool calls are skipped.
                        val output = jsonObject["output"]
                            ?.jsonArray
                            ?.find { it ->
                                val obj = it.jsonObject
                                obj["type"]?.jsonPrimitive?.content == "message"
                            }
                            ?.jsonObject

                        // Log usage
                        val usage = jsonObject["usage"]?.jsonObject
                        aiData.input_tokens = usage?.get("input_tokens")?.jsonPrimitive?.intOrNull
                        aiData.output_tokens = usage?.get("output_tokens")?.jsonPrimitive?.intOrNull
                        aiData.total_tokens = usage?.get("total_tokens")?.jsonPrimitive?.intOrNull

                        Debug.v("Token usage - input: %d, output: %d, total: %d",
                            aiData.input_tokens, aiData.output_tokens, aiData.total_tokens)



                        // Get response
                        val response_id = jsonObject["id"]?.jsonPrimitive?.content
                        val text = output?.get("content")
                            ?.jsonArray
                            ?.find { it ->
                                val obj = it.jsonObject
                                obj["type"]?.jsonPrimitive?.content == "output_text"
                                }
                            ?.jsonObject
                            ?.get("text")?.jsonPrimitive?.content



                        // Track output data
                        Debug.v("response_id: %s", response_id)
                        Debug.v("text: %s", text)
                        aiData.response_id = response_id
                        aiData.response = text



                        // Parse text
                        if (text != null) {
                            // The output text is expected to be JSON matching StructuredResponse;
                            // if it is not, the exception is caught below and the AiData is
                            // returned without structured_response or time.
                            val structuredResponse = json.decodeFromString<StructuredResponse>(text)
                            Debug.v("structuredResponse: %s", structuredResponse)
                            aiData.structured_response = structuredResponse
                        }
                    }
                } else {
                    // On an unsuccessful status the code is only logged; error_message stays
                    // unset, so callers see an AiData with no response.
                    val code = response.code
                    val errorBody = response.body?.string()
                    Debug.e("HTTP ${code} - $errorBody")
                }

                // time is set only when the call completes without an exception, including non-2xx
                // responses; it covers the whole call from user-data loading to parsing.
                aiData.time = System.currentTimeMillis() - startTime
            }
            catch (e: Exception) {
                // Any failure, including network errors, malformed JSON and missing config, is
                // swallowed here, so callers must check the AiData fields rather than expect an
                // exception.
                Debug.v("Error: %s", e)
            }
            finally {
                mutex.unlock()
            }

            return aiData
        }
    }
}
