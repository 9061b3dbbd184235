/*
 * Tracks a per-user credit budget that limits how many rate-limited questions a free user may
 * answer in each cycle of days. initUserSession loads the active user and takes whichever credit
 * state is newer, the one stored on the device or the one from the server. It then applies A/B
 * overrides, clamps credits to the cap and checks whether the cycle has ended. questionAnswered
 * and checkForCreditReset change the shared singleton state and persist it through saveCreditData,
 * which writes per-user preference keys and sends a PUT to the API. Public checks go through
 * isRateLimitEnabled, which loads the session lazily; reset clears state so the next call reloads,
 * and UpdateManager listeners hear about reloads and spent credits.
 */
package com.qualadex.android

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.App
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.NavigationDestination
import com.qualadex.android.model.UserAsset
import com.qualadex.android.model.user.UserRateLimit
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.network.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Locale

object RateLimitHelper {

    /**
     * Each key template takes the user id through %1$d, so every user on the device gets separate
     * stored values; keys are formatted with the default locale.
     */
    private const val SHARED_PREFS_LAST_CREDIT_UPDATED_AT_USER_X = "rate_limit_last_credit_updated_at_%1\$d"
    private const val SHARED_PREFS_LAST_CREDIT_RESET_AT_USER_X = "rate_limit_last_credit_reset_at_%1\$d"
    private const val SHARED_PREFS_CURRENT_CREDITS_USER_X = "rate_limit_current_credits_%1\$d"

    /**
     * Ceiling on credits used overall; it applies only while the cap flag is on (see
     * checkForRateLimitCap).
     */
    private const val RATE_LIMIT_CAP = 50

    /**
     * Null means no session is loaded, and isRateLimitEnabled uses that to trigger
     * initUserSession.
     */
    private var userAsset: UserAsset? = null
    /**
     * Credits left in the current cycle; questionAnswered lowers it by one and a cycle reset
     * refills it to totalCredits.
     */
    private var currentCredits: Int = 0

    /**
     * Cycle length in days; zero or less turns off resets in checkForCreditReset.
     */
    @JvmStatic
    var cycleDays: Int = 0
        private set

    /**
     * Starting amount of credits for a cycle.
     */
    @JvmStatic
    var totalCredits: Int = 0
        private set
    private var rateLimitEnabled = false
    /**
     * Epoch seconds of the last credit change, compared with the server's creditsUpdatedAt to
     * choose the newer source.
     */
    private var lastUpdatedAt: Long = 0

    /**
     * Epoch seconds of the cycle start; getTimeUntilReset counts cycleDays forward from its UTC
     * date.
     */
    @JvmStatic
    var lastResetAt: Long = 0
        private set

    /**
     * Initializes the user session where we fetch all rate limit credit data for the user.
     */
    @JvmStatic
    fun initUserSession(context: Context) {
        val userId = UserHelper.getActiveUser(context)
        userAsset = AssetHelper.loadUser(context, userId)
        Debug.v("user: %s", userAsset)

        // If no user can be loaded, nothing below runs and the previous values stay in place.
        userAsset?.let { user ->
            rateLimitEnabled = user.rateLimitingEnabled
            cycleDays = App.getInstance(context).rateLimitingCycleDay
            totalCredits = App.getInstance(context).rateLimitingCycleCredits
            Debug.v("isRateLimitEnabled: %b, cycleDays: %d, totalCredits: %d", rateLimitEnabled, cycleDays, totalCredits)

            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val localLastUpdatedAt = sharedPreferences.getLong(
                    String.format(Locale.getDefault(), SHARED_PREFS_LAST_CREDIT_UPDATED_AT_USER_X, user.id),
                    0)

            // Get which last updated time is more recent, update data to that one.
            if (localLastUpdatedAt > user.creditsUpdatedAt) {
                // Local data is newer
                Debug.v("Local data is newer")
                // Local values win only when strictly newer, so a tie keeps the server values; a
                // missing reset or credit preference falls back to the server value.
                lastUpdatedAt = localLastUpdatedAt
                lastResetAt = sharedPreferences.getLong(
                        String.format(Locale.getDefault(), SHARED_PREFS_LAST_CREDIT_RESET_AT_USER_X, user.id),
                        user.creditsResetAt)
                currentCredits = sharedPreferences.getInt(
                        String.format(Locale.getDefault(), SHARED_PREFS_CURRENT_CREDITS_USER_X, user.id),
                        user.currentCredits)
            } else {
                Debug.v("User data is newer")
                lastUpdatedAt = user.creditsUpdatedAt
                lastResetAt = user.creditsResetAt
                currentCredits = user.currentCredits
            }
            Debug.v("lastUpdatedAt: %s, lastResetAt: %s, currentCredits: %d", lastUpdatedAt, lastResetAt, currentCredits)

            // A non-null A/B result overrides the user's flag in either direction, while null
            // keeps the server setting.
            val abTestRateLimitEnabled = ApptimizeHelper.isRateLimitEnabled(context)
            Debug.v("abTestRateLimitEnabled: %s", abTestRateLimitEnabled)
            if (abTestRateLimitEnabled != null) {
                rateLimitEnabled = abTestRateLimitEnabled
            }

            // Cycle and credit overrides apply only when the A/B test explicitly enables limiting,
            // and only for positive values, so an override of 0 days keeps the app default.
            if (abTestRateLimitEnabled == true) {
                val abTestRateLimitCycleDays = ApptimizeHelper.getRateLimitCycleDay(context)
                if (abTestRateLimitCycleDays != null) {
                    val abCycleDays = abTestRateLimitCycleDays
                    if (abCycleDays > 0) {
                        cycleDays = abCycleDays
                    }
                }

                val abTestRateLimitCredits = ApptimizeHelper.getRateLimitCycleCredits(context)
                if (abTestRateLimitCredits != null) {
                    val abCredits = abTestRateLimitCredits
                    if (abCredits > 0) {
                        totalCredits = abCredits
                    }
                }
            }

            // Registered free User
            rateLimitEnabled = rateLimitEnabled and !user.isPaid

            if (rateLimitEnabled) {
                checkForRateLimitCap()
            }

            // The reset check runs even when limiting is off, because it depends only on
            // totalCredits and cycleDays.
            checkForCreditReset(context)

            // Listeners are notified after every successful load, even when no value changed.
            UpdateManager.rateLimitUpdated()
        }

        Debug.v("isRateLimitEnabled: %b, cycleDays: %d, totalCredits: %d", rateLimitEnabled, cycleDays, totalCredits)
    }

    /**
     * Writes the local state first and then pushes it to the server; the reset key is written only
     * when reset is true, so ordinary decrements leave it alone. A failed push is only logged, so
     * local data stays newer and the next initUserSession prefers it through lastUpdatedAt.
     */
    private fun saveCreditData(context: Context, reset: Boolean) {
        Debug.v("reset: %b, lastResetAt: %s, lastUpdatedAt: %s, currentCredits: %d", reset, lastResetAt, lastUpdatedAt, currentCredits)

        PreferenceManager.getDefaultSharedPreferences(context).edit {
            putLong(String.format(Locale.getDefault(), SHARED_PREFS_LAST_CREDIT_UPDATED_AT_USER_X, userAsset?.id), lastUpdatedAt)
            putInt(String.format(Locale.getDefault(), SHARED_PREFS_CURRENT_CREDITS_USER_X, userAsset?.id), currentCredits)
            if (reset) {
                putLong(String.format(Locale.getDefault(), SHARED_PREFS_LAST_CREDIT_RESET_AT_USER_X, userAsset?.id), lastResetAt)
            }
        }

        // The request body is the toString of this object, which carries the reset flag along with
        // the credit values.
        val userRateLimit = UserRateLimit(reset, currentCredits, lastUpdatedAt, lastResetAt)
        Debug.v("userRateLimit: %s", userRateLimit)
        NetworkClient.Builder(context)
                .method(NetworkClient.Method.PUT)
                .url("https://api.example/api/v3/user")
                .userAsset(userAsset)
                .requestBody(userRateLimit.toString())
                .callback(object : NetworkClient.Callback {
                    override fun failed(response: Response) {
                        Debug.v("Pushed to api failed: %s", response)
                    }

                    override fun success(response: Response) {
                        Debug.v("Pushed to api success: %s", response)
                    }
                })
                .buildAndExecute()
    }

    /**
     * Decreases and saves the credits when the flashcard is neither purchased nor outside a rate limited
     * destination.
     */
    @JvmStatic
    fun questionAnswered(context: Context, flashcardAsset: FlashcardAsset, navigationDestination: String) {
        Debug.v("navDestination: %s", navigationDestination)
        // This call may run initUserSession when no session is loaded yet.
        if (!isRateLimitEnabled(context)) return

        val isPurchased = isFlashcardPurchased(flashcardAsset, navigationDestination)
        val decreaseCounter = !isPurchased
        Debug.v("decreaseCounter: %b", decreaseCounter)
        // Requiring remaining credits keeps the count from going below zero; at 0, nothing is
        // saved or broadcast.
        if (decreaseCounter && hasRemainingCredits()) {
            currentCredits--
            lastUpdatedAt = System.currentTimeMillis() / 1000
            saveCreditData(context, false)
            UpdateManager.creditsDecreased()
            Debug.v("currentCredits: %d", currentCredits)

            // Only the step down to zero rebuilds purchase order state, for example 1 to 0; later
            // answers at 0 skip this whole block.
            if (currentCredits == 0) {
                PurchaseOrderHelper.getInstance(context).recreate()
            }
        }
    }

    @JvmStatic
    fun isFlashcardPurchased(flashcardAsset: FlashcardAsset, navigationDestination: String): Boolean {
        Debug.v("navDestination: %s", navigationDestination)
        val isFlashcardPurchased = flashcardAsset.isPurchaseOrderPremiumPurchased
        Debug.v("isFlashcardPurchased: %b", isFlashcardPurchased)
        val isFlashcardFree = !isRateLimitedDestination(navigationDestination)
        return isFlashcardPurchased || isFlashcardFree
    }

    /**
     * Marks the categories of a rate limited list as free while the user still has credits.
     */
    @JvmStatic
    fun checkRateLimit(context: Context, navigationDestination: String, categories: List<CategoryAsset>) {
        Debug.v("navigationDestination: %s", navigationDestination)

        // This gate matches exact destination strings and is separate from the
        // NavigationDestination checks in isRateLimitedDestination.
        if (listOf("flashcard_categories", "flashcards", "term_categories", "terminology",
                        "quiz_categories", "quizzes", "scenario_categories", "internal_user_quiz_builder",
                        "internal_lesson").contains(navigationDestination) &&
                isRateLimitEnabled(context)) {
            val hasCredits = hasRemainingCredits()
            for (categoryAsset in categories) {
                // Every category gets the same flag: free while any credit remains, not free at
                // zero.
                categoryAsset.setPurchaseOrderFree(hasCredits)
            }
        }
    }

    @JvmStatic
    fun isRateLimitedDestination(destination: String): Boolean {
        // Question-of-the-day flashcards are excluded from the flashcard rule.
        return (NavigationDestination.isFlashcard(destination) &&
                !NavigationDestination.isQuestionOfTheDay(destination)) ||
                NavigationDestination.isTerminology(destination) ||
                NavigationDestination.isScenario(destination) ||
                NavigationDestination.isQuiz(destination) ||
                NavigationDestination.isUserQuiz(destination)
    }

    @JvmStatic
    fun hasRemainingCredits(): Boolean {
        return currentCredits > 0
    }

    @JvmStatic
    fun getCurrentCredits(context: Context): Int {
        // Reading the count can trigger a reset, which saves locally and makes a network call as a
        // side effect.
        checkForCreditReset(context)
        return currentCredits
    }

    /**
     * Resets the credits when the current cycle has ended.
     */
    private fun checkForCreditReset(context: Context) {
        Debug.v()

        if (totalCredits <= 0 || cycleDays <= 0) {
            Debug.v("totalCredits or cycleDays values are not valid")
            return
        }

        // Example: if the reset falls 90061 s from now, the log shows 1d 1h 1m (86400 + 3600 + 60
        // + 1).
        val timeNow = System.currentTimeMillis() / 1000
        val timeUntilReset = getTimeUntilReset(lastResetAt, cycleDays, timeNow)

        val days = timeUntilReset / 86400
        val hours = timeUntilReset % 86400 / 3600
        val minutes = timeUntilReset % 3600 / 60

        Debug.v("Resets in: %dd %dh %dm", days, hours, minutes)
        // Zero counts as due, so a reset exactly at the boundary happens right away.
        if (timeUntilReset <= 0) {
            Debug.v("Resetting credits")
            // The new cycle starts at the local date stored as UTC midnight, and lastUpdatedAt
            // matches it so both timestamps agree.
            lastResetAt = getUtcMidnightOfLocalDate(timeNow)
            lastUpdatedAt = lastResetAt
            currentCredits = totalCredits
            // The cap is applied again after the refill; for example, with totalCredits 20, 40
            // used and a cap of 50, credits become 10.
            checkForRateLimitCap()

            saveCreditData(context, true)
        }
    }

    /**
     * When the rate limit cap is enabled, limits the current credits so that the total credits used never exceed
     * the cap.
     */
    private fun checkForRateLimitCap() {
        if (FirebaseABHelper.isRateLimitCapped()) {
            val credits = totalCreditsUsed
            // Examples: with 45 used and 20 current, credits become min(20, 5) = 5; with 50 or
            // more used, they become 0.
            currentCredits = if (credits >= RATE_LIMIT_CAP) {
                0
            } else {
                minOf(currentCredits, RATE_LIMIT_CAP - credits)
            }
        }
    }

    /**
     * Returns the total credits used, as stored in a Localytics dimension.
     *
     * @return total credits used
     */
    private val totalCreditsUsed: Int
        get() = runBlocking(Dispatchers.Default) {
            // Dimension 10 holds the total credits used
            val totalUsedCredits = Analytics.getLocalyticsDimension(10)
            // The getter runs inside runBlocking, so callers such as checkForRateLimitCap wait on
            // the calling thread; a null dimension counts as zero used.
            if (totalUsedCredits != null) totalUsedCredits.toInt() else 0
        }

    @JvmStatic
    fun isRateLimitCapReached(): Boolean {
        // Returns true only when the cap flag is on and at least 50 credits have been used.
        return FirebaseABHelper.isRateLimitCapped() && totalCreditsUsed >= RATE_LIMIT_CAP
    }

    @JvmStatic
    fun isRateLimitEnabled(context: Context): Boolean {
        // Lazy entry point: the first check after startup or after reset loads the whole session.
        if (userAsset == null) initUserSession(context)
        return rateLimitEnabled
    }

    @JvmStatic
    fun reset() {
        rateLimitEnabled = false
        totalCredits = 0
        currentCredits = 0
        cycleDays = 0
        lastResetAt = 0
        userAsset = null
    }

    /**
     * Listeners are kept in insertion order and duplicates are allowed, so registering twice means
     * two callbacks; unregisterListener removes one occurrence.
     */
    object UpdateManager {
        private val listeners = mutableListOf<UpdateListener>()

        fun registerListener(listener: UpdateListener) {
            Debug.v()
            listeners.add(listener)
        }

        fun unregisterListener(listener: UpdateListener) {
            Debug.v()
            listeners.remove(listener)
        }

        @JvmStatic
        fun rateLimitUpdated() {
            for (listener in listeners) {
                listener.rateLimitUpdated()
            }
        }

        fun creditsDecreased() {
            for (listener in listeners) {
                listener.creditsDecreased()
            }
        }
    }

    interface UpdateListener {
        fun creditsDecreased()
        fun rateLimitUpdated()
    }

    /**
     * Takes the UTC calendar date of lastResetAt, adds cycleDays, and converts the start of that
     * day in the device zone to epoch seconds, minus now. Example: lastResetAt 0 and cycleDays 7
     * on a UTC device give 604800 minus now, which is negative once passed.
     */
    fun getTimeUntilReset(lastResetAt: Long, cycleDays: Int, timeNowInSeconds: Long): Long {
        val lastResetAtInstant = Instant.ofEpochSecond(lastResetAt).atZone(ZoneOffset.UTC).toLocalDate()
        val timeWhenReset = lastResetAtInstant.plusDays(cycleDays.toLong()).atStartOfDay(ZoneId.systemDefault()).toInstant().epochSecond

        return timeWhenReset - timeNowInSeconds
    }

    /**
     * Takes the device-zone date of the time and returns that date's midnight in UTC. Example: at
     * 00:30 local in UTC+2, it is still 22:30 the day before in UTC, but the result is 00:00 UTC
     * of the local date. getTimeUntilReset reads the date back in UTC, so it recovers the local
     * date.
     */
    fun getUtcMidnightOfLocalDate(timeInSeconds: Long): Long {
        val localMidnightInstant: Instant = Instant.ofEpochSecond(timeInSeconds).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant()
        return localMidnightInstant.epochSecond
    }
}
