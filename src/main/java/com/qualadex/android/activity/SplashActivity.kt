/*
 * Runs the launch screen: it fades in the icon, the name, an optional review picked for the user's
 * segment and a made-by label as one AnimatorSet, while the view model loads SplashResults. The
 * animation ending, the results arriving through handleSplashResults, the onboarding video ending
 * or being skipped, and a questionnaire result each call launchActivity. launchActivity acts only
 * once its flags show the steps it needs are done. A user without an authentication token sees the
 * onboarding video once and is then sent to the account activity for a result. A signed-in user
 * goes to the questionnaire or home, and onActivityResult reloads data after login or relaunches
 * after the questionnaire.
 */
package com.qualadex.android.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.preference.PreferenceManager
import com.apptimize.Apptimize
import com.qualadex.android.AppUpdateService
import com.qualadex.android.AssetFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.ChecklistHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.RateLimitHelper
import com.qualadex.android.SplashResults
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.Mira
import com.qualadex.android.model.SplashScreenTextAsset
import com.qualadex.android.viewmodel.SplashActivityViewModel

class SplashActivity : BaseActivity() {
    /**
     * Built from extras holding a new RepositoryImpl and the view model's shared factory, the same
     * pair the companion's createViewModelExtras and getViewModelFactory return.
     */
    private val splashActivityViewModel: SplashActivityViewModel by viewModels(
        extrasProducer = { SplashActivityViewModel.creationExtras(SplashActivityViewModel.RepositoryImpl()) },
        factoryProducer = { SplashActivityViewModel.factory }
    )
    /**
     * Gate flags read by launchActivity; the completed flags only ever go from false to true,
     * while isOnboardingVideoPlaying is true only between checkForOnboardingVideo and
     * onboardingVideoCompleted.
     */
    private var isAnimationCompleted = false
    private var isOnboardingVideoCompleted = false
    private var isOnboardingVideoPlaying = false
    private var isLoadingCompleted = false
    /**
     * Stays null until handleSplashResults runs; its questionnaire item is cleared after a
     * successful questionnaire result so the next launch goes home.
     */
    private var splashResults: SplashResults? = null

    /**
     * Faded to full opacity once the account activity has been started.
     */
    private lateinit var loadingScreen: View
    private lateinit var playerGroup: Group

    /**
     * The onboarding video player while one exists, so it can be released when the activity is destroyed.
     */
    private var onboardingPlayer: ExoPlayer? = null

    override fun getContentView(): Int {
        return R.layout.activity_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fades that start together; setupSplashScreenText may append to this list, so it must be
        // filled before playTogether is called on it.
        val animationList = ArrayList<Animator>()

        // Set up an animation listener
        val animatorSet = AnimatorSet()
        // Fires only when every child of the set has ended, including the made-by label, so the
        // animation flag waits on the longest fade.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                Debug.v("Splash animation completed")

                isAnimationCompleted = true

                launchActivity()
            }
        })

        // Icon
        val iconView = findViewById<View>(R.id.icon)
        // Starts from fully transparent; the icon and the name share delay 1 and one duration, so
        // they appear together.
        iconView.alpha = 0f
        val alphaAnimator1 = ObjectAnimator.ofFloat(iconView, "alpha", 1f)
        alphaAnimator1.startDelay = resources.getInteger(R.integer.splash_screen_animation_delay_1).toLong()
        alphaAnimator1.duration = resources.getInteger(R.integer.splash_screen_animation_duration).toLong()
        animationList.add(alphaAnimator1)

        // Name
        val nameView = findViewById<View>(R.id.name)
        nameView.alpha = 0f
        val alphaAnimator2 = ObjectAnimator.ofFloat(nameView, "alpha", 1f)
        alphaAnimator2.startDelay = resources.getInteger(R.integer.splash_screen_animation_delay_1).toLong()
        alphaAnimator2.duration = resources.getInteger(R.integer.splash_screen_animation_duration).toLong()
        animationList.add(alphaAnimator2)

        // Loading screen.
        loadingScreen = findViewById(R.id.loading_bg)

        // Onboarding video player.
        playerGroup = findViewById(R.id.player)

        // Unobtrusively show review and testimonials
        setupSplashScreenText(animationList)

        // Only animators already in the list join the group, so anything added to the list after
        // this line is never played.
        animatorSet.playTogether(animationList)

        // Made-by label
        val alphaAnimator3 = ObjectAnimator.ofFloat(findViewById<View>(R.id.made_by_hlt), "alpha", 0.3f)
        // totalDuration here is the longest delay plus duration in the group; with, for example, a
        // 300 ms delay, 1000 ms duration and 500 ms pause, the label fades to 0.3 alpha over 1800
        // ms.
        alphaAnimator3.duration = animatorSet.totalDuration + resources.getInteger(R.integer.splash_screen_animation_duration_pause)
        animatorSet.playTogether(alphaAnimator3)

        // Animate!
        animatorSet.start()

        Debug.v("Animation started")

        // Handle splash results.
        splashActivityViewModel.data.observe(this, ActivityInvokeFunction(this, 0) as (SplashResults?) -> Unit)

        // Load data.
        loadData(intent.extras)

        // Track when the user last opened the app.
        val preferences = PreferenceManager.getDefaultSharedPreferences(mContext)
        // Stored as wall-clock milliseconds under KEY_LAST_OPENED_APP.
        preferences.edit().putLong(KEY_LAST_OPENED_APP, System.currentTimeMillis()).apply()

        // Track resume app widget events.
        val analyticsProperties = intent
            .getSerializableExtra("bundle_extras_analytics_resume_app_widget_click") as? HashMap<String, String>
        // The safe cast yields null when the extra is absent or not a HashMap, and nothing is
        // tracked then.
        if (analyticsProperties != null) {
            Analytics.trackEvent(mContext, getString(R.string.event_opened_app_from_widget), analyticsProperties)
        }

        // Track update notification clicks.
        if ("com.qualadex.awwa.app_update_push_notification" == intent.action) {
            AppUpdateService.notificationClicked(mContext, intent)
        }
    }

    override fun onResume() {
        super.onResume()

        Debug.v()

        // Tag the screen for analytics.
        Analytics.tagScreen(getString(R.string.screen_tag_splash_screen))
    }

    override fun onPause() {
        super.onPause()

        Debug.v()
    }

    override fun onDestroy() {
        // Released before the superclass teardown and nulled so no later code reaches the released
        // player.
        onboardingPlayer?.release()
        onboardingPlayer = null

        super.onDestroy()
    }

    @SuppressLint("ApplySharedPref")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Debug.v("requestCode: %d, resultCode: %d", requestCode, resultCode)

        when (requestCode) {
            // For request 71, any listed result code reloads the view model with that code in the
            // arguments, producing fresh splash results after login; any other result code is
            // ignored.
            71 -> when (resultCode) {
                201,
                202,
                204,
                205,
                206,
                207 -> {
                    // Reload data with the result code after logging in.
                    loadData(bundleOf(getString(R.string.property_result_code) to resultCode))

                    // Initialize Mira.
                    Mira.initialize(applicationContext)
                }
            }

            79 -> {
                // A successful questionnaire clears its item so launchActivity goes on to
                // launchHomeActivity and home; any other result closes the activity.
                if (resultCode == RESULT_OK) {
                    splashResults?.questionnaireNavigationItem = null

                    launchActivity()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Show user reviews and testimonials in the splash screen.
     * @param animationList Animations
     */
    private fun setupSplashScreenText(animationList: ArrayList<Animator>) {
        // The getter re-reads and re-picks on each access, so it is read once here; null leaves
        // the review hidden and sets no intent flag.
        val splashScreenText = splashScreenTextAsset
        if (splashScreenText != null) {
            val reviews = findViewById<View>(R.id.review)
            reviews.visibility = View.VISIBLE
            reviews.alpha = 0f
            val alphaAnimator = ObjectAnimator.ofFloat(reviews, "alpha", 1f)
            alphaAnimator.startDelay = resources.getInteger(R.integer.splash_screen_animation_delay_2).toLong()
            alphaAnimator.duration = resources.getInteger(R.integer.splash_screen_animation_duration).toLong()
            // Added before the set's playTogether, so it joins the group and lengthens
            // totalDuration; delay 2 lets the review appear apart from the icon and name.
            animationList.add(alphaAnimator)

            // Title
            splashScreenText.title?.let {
                // Title, text, author and date are each shown only when non-null and non-empty;
                // the rating only when above zero; anything else keeps its layout visibility.
                if (it.isNotEmpty()) {
                    val title = findViewById<TextView>(R.id.title)
                    title.visibility = View.VISIBLE
                    title.text = splashScreenText.title
                }
            }

            // Rating
            if (splashScreenText.rating > 0) {
                val rating = findViewById<RatingBar>(R.id.rating)
                rating.visibility = View.VISIBLE
                rating.rating = splashScreenText.rating
            }

            // Content
            splashScreenText.text?.let {
                if (it.isNotEmpty()) {
                    val text = findViewById<TextView>(R.id.text)
                    text.visibility = View.VISIBLE
                    text.text = splashScreenText.text
                }
            }

            // Author
            splashScreenText.author?.let {
                if (it.isNotEmpty()) {
                    val author = findViewById<TextView>(R.id.author)
                    author.visibility = View.VISIBLE
                    author.text = splashScreenText.author
                }
            }

            // Date
            splashScreenText.date?.let {
                if (it.isNotEmpty()) {
                    val date = findViewById<TextView>(R.id.date)
                    date.visibility = View.VISIBLE
                    date.text = splashScreenText.date
                }
            }

            // Add a flag to the intent so the onboarding questionnaire will log when it was fired from an AB test.
            intent.putExtra(ARGS_AB_TEST_REVIEWS, true)
        }
    }

    /**
     * Check if we should show any content in the splash screen, depending on the current user's segment  (free or paid).
     * @return A review if one was found to show, null otherwise.
     */
    private val splashScreenTextAsset: SplashScreenTextAsset?
        get() {
            Debug.v()
            // Any failure while loading or parsing the product variable is logged and yields null,
            // so no review is shown.
            try {
                // Load text.
                val splashScreenTextJsonString = AssetHelper.loadProductVar(mContext, getString(R.string.splash_screen_text), null)
                Debug.v("splashScreenTextJsonString: %s", splashScreenTextJsonString)
                if (splashScreenTextJsonString != null) {
                    // Deserialize JSON.
                    val assets = AssetFactory.createAssetsFromResponse(SplashScreenTextAsset::class.java, splashScreenTextJsonString)
                    Debug.v("all assets: %s", assets.assets)

                    // Determine this users segment.
                    val userId = UserHelper.getActiveUser(mContext)
                    Debug.v("userId: %d", userId)
                    var segment: String? = null
                    // With no active user (id 0 or less) segment stays null; otherwise
                    // NO_UPGRADE_AVAILABLE or NOT_UPGRADEABLE_APP makes it "paid" and every other
                    // status "free".
                    if (userId > 0) {
                        val upgradeStatus = UserHelper.getUpgradeStatus(mContext)
                        Debug.v("upgradeStatus: %s", upgradeStatus.status)
                        segment = if (UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE == upgradeStatus.status ||
                            UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP == upgradeStatus.status) {
                            "paid"
                        } else {
                            "free"
                        }
                    }
                    Debug.v("segment: %s", segment)

                    // Filter splash screen text assets if needed.
                    val segmentedAssets: MutableList<SplashScreenTextAsset> = ArrayList()
                    for (asset in assets.assets) {
                        val assetSegment = asset.segment
                        // An asset without a segment matches everyone; for example, a "paid" asset
                        // is dropped for a free user and also when there is no active user.
                        if (assetSegment == null || assetSegment == segment) {
                            segmentedAssets.add(asset)
                        }
                    }
                    Debug.v("segmented assets: %s", segmentedAssets)

                    // Randomly select an asset based on segments, if there are any.
                    if (segmentedAssets.isNotEmpty()) {
                        // Picks uniformly from the matching assets, so a later call may return a
                        // different one.
                        return segmentedAssets.random()
                    }
                }
            } catch (e: Exception) {
                Debug.v(e)
            }
            return null
        }

    /**
     * Handle splash results.
     * @param splashResults Splash results
     */
    private fun handleSplashResults(splashResults: SplashResults?) {
        // Results are stored before the flag is set so launchActivity finds them when it passes
        // the loading gate.
        this.splashResults = splashResults
        isLoadingCompleted = true
        launchActivity()
    }

    /**
     * Launch the correct activity.
     */
    private fun launchActivity() {
        Debug.v(
            "isAnimationCompleted: %b, isLoadingCompleted: %b, isOnboardingVideoCompleted: %b, isOnboardingVideoPlaying: %b",
            isAnimationCompleted,
            isLoadingCompleted,
            isOnboardingVideoCompleted,
            isOnboardingVideoPlaying)

        // While isUpdateInProgress reports true, every call returns here and nothing is launched.
        checkForSyncUpgradeDialogStatus()
        if (isUpdateInProgress) {
            Debug.v("Update in progress. Ignoring start.")
            return
        }

        // Wait for the animation to finish and for the onboarding video to stop playing.
        if (!isAnimationCompleted || isOnboardingVideoPlaying) {
            return
        }

        val userId = UserHelper.getActiveUser(this)
        val user = AssetHelper.loadUser(this, userId)
        Debug.v("user: %s", user)
        // A missing user or a missing token both take the sign-in path.
        if (user?.authenticationToken == null) {
            // Offer the onboarding walkthrough video at most once.
            // The player group visibility gets set to GONE when the video ends or is skipped.
            if (!isOnboardingVideoCompleted) {
                // The first pass starts the video and returns; onboardingVideoCompleted sets the
                // completed flag and calls back in, so the video is offered only once.
                checkForOnboardingVideo()
                return
            }

            // After the video, this waits for the splash results before opening the account
            // screen.
            if (!isLoadingCompleted) {
                return
            }

            // Track subscription purchase order.
            val orderFree = AssetHelper.loadPurchaseOrderFree(contentResolver)
            orderFree?.let {
                Apptimize.setUserAttribute(getString(R.string.property_subscription_purchase_order), it.name)
            }

            // Set whether the user has started a trial.
            Apptimize.setUserAttribute(getString(R.string.trial), false)

            // Result code 107 is used when the launch URI is an admin-login deep link, 105
            // otherwise.
            val resultCode = if (Utils.isAdminLoginDeeplinkUri(intent.data)) {
                107
            } else {
                105
            }
            FragmentFactory.startUserAccountActivityForResults(this, intent, null, null, resultCode)

            loadingScreen.animate().alpha(1f)
                .setDuration(resources.getInteger(R.integer.splash_screen_animation_duration).toLong())
                .setStartDelay(resources.getInteger(R.integer.splash_screen_animation_delay_1).toLong())
                .start()
        } else {
            // A signed-in user never sees the video and waits only for loading to finish.
            if (isLoadingCompleted) {
                // Initialize API rate limiting.
                RateLimitHelper.initUserSession(mContext)

                launchHomeActivity()
            }
        }
    }

    private fun launchHomeActivity() {
        // Show onboarding questionnaire if needed.
        val questionnaireNavigationItem = splashResults?.questionnaireNavigationItem
        // The questionnaire takes precedence; its result comes back as request 79 in
        // onActivityResult, which calls launchActivity again.
        if (questionnaireNavigationItem != null) {
            FragmentFactory.startOnboardingQuestionnaireForResults(this, questionnaireNavigationItem, null)
            return
        }

        val resultCode = splashResults?.userAccountResultCode
        // For example, a user account result code of 204 creates only the "AddOn" checklist state,
        // while 205 creates "Onboarding" as well.
        if (resultCode == 202 ||
            resultCode == 205 ||
            resultCode == 207) {
            ChecklistHelper.createNewClassificationChecklistState(mContext, "Onboarding")
        }

        ChecklistHelper.createNewClassificationChecklistState(mContext, "AddOn")

        // Launch home activity.
        FragmentFactory.startHomeActivity(this, intent, splashResults, null)
    }

    /**
     * Load data for this activity.
     * @param args Arguments for this activity.
     */
    private fun loadData(args: Bundle?) {
        splashActivityViewModel.loadData(mContext, args, intent.data)
    }

    /**
     * Play the onboarding walkthrough video if the app has one.
     */
    @SuppressLint("DiscouragedApi")
    private fun checkForOnboardingVideo() {
        Debug.v()

        // Set first so launchActivity calls made during playback return at the playing gate.
        isOnboardingVideoPlaying = true
        val resources = resources
        // getIdentifier returns 0 when no raw resource by that name exists, which skips straight
        // to completion.
        val onboardingVideoId = resources.getIdentifier("onboarding_video", "raw", "com.qualadex.awwa")
        if (onboardingVideoId != 0) {
            playerGroup.visibility = View.VISIBLE
            val skip = findViewById<View>(R.id.player_skip)
            val playerView = findViewById<PlayerView>(R.id.player_view)
            val player = ExoPlayer.Builder(mContext).build()
            onboardingPlayer = player
            playerView.setPlayer(player)
            playerView.alpha = 0f
            playerView.animate().alpha(1f).setDuration(resources.getInteger(R.integer.splash_screen_animation_duration).toLong())
            skip.alpha = 0f
            skip.animate().alpha(0.6f).setDuration(resources.getInteger(R.integer.splash_screen_animation_duration).toLong())
            player.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    Debug.v("playbackState: %d", playbackState)
                    // Only the ended state matters here: the player is released, the view is
                    // tracked, and the flow continues.
                    if (Player.STATE_ENDED == playbackState) {
                        Debug.v("Video Ended")

                        // Release the video.
                        player.release()

                        // Track event.
                        Analytics.trackEvent(mContext, mContext.getString(R.string.event_viewed_onboarding_video))

                        // Ignore the state of the player and take the user to the app.
                        onboardingVideoCompleted()
                    }
                }
            })
            // Skipping stops playback and then continues the flow the same way the ended state
            // does.
            skip.setOnClickListener {
                Debug.v("Skipped Video")

                // Stop the player and release it.
                player.stop()
                player.release()

                // Track event.
                val properties = mapOf(mContext.getString(R.string.property_duration) to (player.currentPosition / 1_000).toString())
                Analytics.trackEvent(mContext, mContext.getString(R.string.event_skipped_onboarding_video), properties)

                // Ignore the state of the player and take the user to the app.
                onboardingVideoCompleted()
            }

            // Set up the media player.
            val videoUri = "android.resource://com.qualadex.awwa/" + onboardingVideoId
            val videoMediaItem = MediaItem.fromUri(Uri.parse(videoUri))
            player.setMediaItem(videoMediaItem)
            player.prepare()
            player.play()
        } else {
            // Skip displaying onboarding video.
            onboardingVideoCompleted()
        }
    }

    /**
     * Called when the onboarding video is done playing.
     */
    private fun onboardingVideoCompleted() {
        Debug.v()

        // Marked completed before launchActivity runs, so the re-entry does not start the video
        // again.
        isOnboardingVideoCompleted = true
        isOnboardingVideoPlaying = false

        // Hide the video player.
        playerGroup.visibility = View.GONE

        // Continue launching the next activity.
        launchActivity()
    }

    companion object {
        /**
         * Static bridge to the private instance method, so code outside the instance can deliver
         * results to this activity.
         */
        @JvmStatic
        fun handleSplashResults(owner: SplashActivity, splashResults: SplashResults?) = owner.handleSplashResults(splashResults)

        // The extras and factory the view model is made with, also for the lazy producer.
        @JvmStatic
        fun createViewModelExtras() = SplashActivityViewModel.creationExtras(SplashActivityViewModel.RepositoryImpl())

        @JvmStatic
        fun getViewModelFactory() = SplashActivityViewModel.factory

        /**
         * Preference key holding the last app-open time in milliseconds.
         */
        const val KEY_LAST_OPENED_APP = "LastOpenedApp"

        /**
         * Boolean intent extra, set only when a review is shown.
         */
        const val ARGS_AB_TEST_REVIEWS = "args_ab_test_reviews"
    }
}
