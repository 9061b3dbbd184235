/*
 * Fetches a flashcard session list from a web service, turns each returned flashcard and category
 * id pair into a locally loaded flashcard, and lets callers wait for that result behind a loading
 * dialog. The request URL carries a URL-encoded variant read from a JSON config supplied by
 * ApptimizeHelper. Success and failure callbacks both feed the same converter, which returns an
 * ItemDeliveryFlashcards already marked completed. The dialog wait polls the completed field of an
 * ItemDeliveryFlashcards on a background thread, then posts the completion runnable to the main
 * looper.
 */
package com.qualadex.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.dialog.LoadingDialogFragment
import com.qualadex.android.model.Asset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.network.Response
import kotlinx.parcelize.Parcelize
import java.net.URLEncoder
import java.util.Random
import java.util.concurrent.Executors
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object ItemDeliveryHelper {

    /**
     * Process-wide switch; once true, isItemDeliveryEnabled reports true without consulting
     * ApptimizeHelper.
     */
    private var _isItemDeliveryEnabled = false

    fun setItemDeliveryEnabled(isItemDeliveryEnabled: Boolean) {
        _isItemDeliveryEnabled = isItemDeliveryEnabled
    }

    /**
     * Returns null when the flag is set, when the config string parses to nothing, or when lookup
     * or parsing throws, since every exception is swallowed.
     */
    private fun createConfig(context: Context): ItemDeliveryConfig? {
        var config: ItemDeliveryConfig? = null

        try {
            if (!_isItemDeliveryEnabled) {
                config = Gson().fromJson(ApptimizeHelper.getItemDeliveryConfig(context), ItemDeliveryConfig::class.java)
            }
        }
        catch (_: Exception) {}

        return config
    }

    @JvmStatic
    fun isItemDeliveryEnabled(context: Context): Boolean {
        // Enabled if either forced by the flag or any config string exists, even one that would
        // fail to parse.
        val isItemDeliveryEnabled: Boolean = _isItemDeliveryEnabled || ApptimizeHelper.getItemDeliveryConfig(context) != null

        Debug.v("enabled: %b", isItemDeliveryEnabled)
        return isItemDeliveryEnabled
    }

    private fun getVariant(context: Context): String {
        val config = createConfig(context)
        val variant = config?.variant ?: ""
        // Encoding keeps characters such as spaces or ampersands from breaking the query; a
        // missing config or variant encodes to an empty string.
        val encodedVariant = URLEncoder.encode(variant, "UTF-8")

        return encodedVariant
    }

    fun getNumberOfInitialQuestions(context: Context): Int? {
        // Returns null both when no config is available and when the config has no limit.
        val config = createConfig(context) ?: return null

        return config.limit
    }

    private fun createNetworkClientBuilderForItemDelivery(context: Context): NetworkClient.Builder {
        Debug.v()

        val user: UserAsset? = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
        val variant = getVariant(context)
        var query = ""

        // The parameter is added only for a non-empty variant, so the URL never ends in a bare
        // "?variant=".
        if (variant.isNotEmpty()) {
            query = "?variant=${variant}"
        }

        val networkClientBuilder: NetworkClient.Builder = NetworkClient.Builder(context)
                .method(NetworkClient.Method.GET)
                .url("https://web-service.example/api/v3/flashcard_session${query}")
                .userAsset(user)

        return networkClientBuilder
    }

    private fun createFlashcardAssetsFromItemDeliveryResponse(context: Context, response: Response): ItemDeliveryFlashcards {
        Debug.v("response: %s", response)

        // Marked completed up front, so even a failed or empty response ends any wait on this
        // result.
        val itemDeliveryFlashcards = ItemDeliveryFlashcards(true)

        if (response.successful) {
            val responseData = AssetFactory.createAssetsFromResponse(ItemDelivery::class.java, response.content)
            // Throws if the parsed response has no asset list.
            val itemDeliveries = responseData.assets!!

            for (itemDelivery in itemDeliveries) {
                val flashcardId = itemDelivery.flashcard_id
                val categoryId = itemDelivery.category_id
                val flashcardAsset: FlashcardAsset? = AssetHelper.loadFlashcard(context, flashcardId, categoryId, false, false, false, false)

                // Skips flashcards not found locally, those without a question type, and Flipcard
                // questions compared case-insensitively, so the result can hold fewer cards than
                // the response listed.
                if (flashcardAsset != null &&
                        flashcardAsset.questionType != null &&
                        !flashcardAsset.questionType.equals("Flipcard", ignoreCase = true)) {

                    itemDeliveryFlashcards.flashcardAssets.add(flashcardAsset)
                }
            }
        }

        Debug.v("itemDeliveryFlashcards.flashcardAssets: %d", itemDeliveryFlashcards.flashcardAssets.size)
        return itemDeliveryFlashcards
    }

    /**
     * Mutable fields that callers fill and that the polling loop reads to decide when to stop
     * waiting.
     */
    data class ItemDeliveryFlashcards(@JvmField var completed: Boolean) {
        @JvmField var flashcardAssets: ArrayList<FlashcardAsset> = ArrayList()
    }

    /**
     * One entry of the session response, parsed by AssetFactory; only the two id fields are read.
     */
    @Parcelize
    data class ItemDelivery(
            @Expose val flashcard_id: Int,
            @Expose val category_id: Int): Parcelable, Asset()

    /**
     * Both fields are nullable because the JSON may omit either key.
     */
    data class ItemDeliveryConfig(var limit: Int?, var variant: String?)

    @JvmStatic
    fun loadItemDeliveryFlashcards(context: Context, flashcardsLoadedRunnable: (ItemDeliveryFlashcards) -> Unit) {
        Debug.v()

        val networkClientBuilder = createNetworkClientBuilderForItemDelivery(context)
        /**
         * Both outcomes reach the caller; a failed response yields an empty, completed result
         * instead of no callback.
         */
        networkClientBuilder.callback(object : NetworkClient.Callback {
            override fun success(response: Response) {
                Debug.v()

               flashcardsLoadedRunnable(createFlashcardAssetsFromItemDeliveryResponse(context, response))
            }

            override fun failed(response: Response) {
                Debug.v()

                flashcardsLoadedRunnable(createFlashcardAssetsFromItemDeliveryResponse(context, response))
            }
        })
        networkClientBuilder.buildAndExecute()
    }

    /**
     * Runs the request on the calling thread and blocks until the response arrives.
     */
    fun loadItemDeliveryFlashcards(context: Context): ItemDeliveryFlashcards {
        Debug.v()

        val networkClientBuilder = createNetworkClientBuilderForItemDelivery(context)

        return createFlashcardAssetsFromItemDeliveryResponse(context, networkClientBuilder.buildAndRunSynchronously())
    }

    // Polls until the flashcards are loaded or 20 seconds have passed, then closes the dialog
    private fun waitForFlashcardsCompletion(itemDeliveryFlashcards: ItemDeliveryFlashcards, loadingFragment: LoadingDialogFragment, handler: Handler, onCompleteRunnable: Runnable) {
        Debug.v()

        // 20,000 ms in 100 ms steps gives at most 200 iterations.
        var timeRemainingMS = 20 * 1000L
        val loopSleepMS = 100L

        while (timeRemainingMS > 0 && !itemDeliveryFlashcards.completed) {
            Debug.v("item delivery waiting 100ms")

            timeRemainingMS -= loopSleepMS

            try {
                Thread.sleep(loopSleepMS)
            }
            catch (_: InterruptedException) {}
        }

        loadingFragment.cancel()

        // The completion runnable always runs on the main thread, whether the flashcards finished
        // or the timeout expired.
        handler.post(onCompleteRunnable)
    }

    @JvmStatic
    fun waitForQuestionsUIBlockingWithDialog(context: Context, itemDeliveryFlashcards: ItemDeliveryFlashcards, onCompleteRunnable: Runnable) {
        Debug.v()

        val handler = Handler(Looper.getMainLooper())

        // Even when already complete, the runnable is posted rather than run inline, so it always
        // runs after this method returns.
        if (itemDeliveryFlashcards.completed) {
            handler.post(onCompleteRunnable)
        }
        else {
            val titles = arrayOf(context.getString(R.string.item_delivery_waiting_dialog_title_1),
                                 context.getString(R.string.item_delivery_waiting_dialog_title_2),
                                 context.getString(R.string.item_delivery_waiting_dialog_title_3),
                                 context.getString(R.string.item_delivery_waiting_dialog_title_4),
                                 context.getString(R.string.item_delivery_waiting_dialog_title_5),
                                 context.getString(R.string.item_delivery_waiting_dialog_title_6),
                                 context.getString(R.string.item_delivery_waiting_dialog_title_7),
                                 context.getString(R.string.item_delivery_waiting_dialog_title_8),
                                 context.getString(R.string.item_delivery_waiting_dialog_title_9),
                                 context.getString(R.string.item_delivery_waiting_dialog_title_10))
            // nextInt(titles.size) yields 0 through 9, picking one of the ten titles.
            val title = titles[Random().nextInt(titles.size)]
            val loadingFragment = LoadingDialogFragment.newInstance(title)

            // Throws ClassCastException if the context is not a FragmentActivity.
            loadingFragment.show(context as FragmentActivity)
            // Each call creates its own single-thread executor to run the polling loop off the
            // main thread.
            Executors.newSingleThreadExecutor().execute { waitForFlashcardsCompletion(itemDeliveryFlashcards, loadingFragment, handler, onCompleteRunnable) }

            // The event is recorded only when the dialog is actually shown.
            val event = context.getString(R.string.event_viewed_item_delivery_loading_modal)
            Analytics.trackEvent(context, event)
        }
    }
}
