/*
 * Shows a dashboard start card built from a widget config and a list of flashcards, and can switch
 * to an expanded onboarding screen. onCreate reads the widget asset, repository and config from
 * the arguments and subscribes to the view model's data. onDataLoaded stores delivered data and
 * calls updateUI, which fills the card from the first flashcard and then runs
 * checkForSpecialConditions. That check either starts the questions at once or, for certain
 * account result codes, schedules a one-time delayed switch to the expanded screen. The pending
 * switch is kept in expandWidgetRunnable and cancelled in onPause.
 */
package com.qualadex.android.fragment

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.qualadex.android.AssetFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.LessonHelper
import com.qualadex.android.R
import com.qualadex.android.SplashResults
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentWidgetStartBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.WidgetStartConfig
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.viewmodel.WidgetStartViewModel

/**
 * Start screen.
 */
class WidgetStartFragment : BaseWidgetStartFragment<FragmentWidgetStartBinding>(
    FragmentWidgetStartBinding::inflate
) {
    /**
     * createViewModelExtras builds the extras from repository, so repository must be assigned
     * before this lazy view model is first accessed. onCreate assigns it before it starts
     * observing.
     */
    private val widgetStartViewModel: WidgetStartViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 26) as () -> CreationExtras,
        factoryProducer = StaticInvokeFunction0(15) as () -> ViewModelProvider.Factory
    )

    /** Passed to the ViewModel through its creation extras. */
    private lateinit var repository: WidgetStartViewModel.RepositoryImpl

    /**
     * Assigned in onCreate from the default preferences. It holds per-user flags whose keys are
     * built from SHARED_PREFS_VIEWED_EXPANDED_START_USER_X.
     */
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Starts as an empty Data, so updateUI hides the card until real data arrives. onDataLoaded
     * replaces it and turns a null delivery into a fresh empty Data.
     */
    private var data = WidgetStartViewModel.Data()

    //////////
    // Helpers
    //////////

    /**
     * Check for special data-oriented conditions on the Start widget.
     */
    private fun checkForSpecialConditions() {
        // Check to see if we should automatically open the questions or not.
        val startQuestionsImmediately = LessonHelper.isStartQuestionsImmediately(activityContext)

        // When this is true the method returns right after starting the questions, so the
        // onboarding prep check below never runs in that case.
        if (startQuestionsImmediately) {
            // Immediately open the question(s).
            startQuestions(data)
            return
        }

        val intent = (activityContext as Activity).intent
        // A missing bundle means there are no splash results, and the method ends without
        // scheduling anything.
        val extraArg = intent.getBundleExtra("key_intent_extra")

        if (extraArg != null) {
            // See if we need to automatically open the "onboarding prep" widget for the first time.
            val splashResults = getParcelable(
                extraArg, "args_splash_results",
                SplashResults()
            )

            val userAccountResultCode = splashResults.userAccountResultCode

            // Only these three result codes lead on to the prep screen lookup; any other code ends
            // the method with no action.
            if (userAccountResultCode == 202
                || userAccountResultCode == 205
                || userAccountResultCode == 207) {
                val onboardingPrepScreen =
                    activityContext.getString(R.string.onboarding_prep_screen)
                // The product variable named by the onboarding_prep_screen string becomes the HTML
                // body handed to the expanded widget. The null default makes a missing variable
                // fail the blank test below.
                val prepBookmarkType = AssetHelper.loadProductVar(
                    activityContext,
                    onboardingPrepScreen,
                    null
                )

                // A null or blank value skips the expanded screen. The per-user flag defaults to
                // false: for an active user that formats as "u1", the key is
                // "prefs_viewed_expanded_start_u1". Once the runnable sets that key to true, this
                // branch never opens the screen again for that user.
                if (prepBookmarkType?.isNotBlank() == true) {
                    if (!sharedPreferences.getBoolean(
                            SHARED_PREFS_VIEWED_EXPANDED_START_USER_X.format(
                                UserHelper.getActiveUser(activityContext)
                            ),
                            false
                        )) {
                        // Open the onboarding prep widget immediately.
                        showWidgetStartExpanded(prepBookmarkType)
                    }
                }
            }
        }
    }

    /**
     * Holds the single pending expand transition, so onPause can cancel it or a later call can
     * replace it.
     */
    private var expandWidgetRunnable: Runnable? = null

    /**
     * Open the "onboarding prep" version of the Start widget.
     *
     * @param htmlBody the onboarding prep screen content
     */
    private fun showWidgetStartExpanded(htmlBody: String) {
        // Removing the previous runnable first keeps at most one transition queued, even when
        // checkForSpecialConditions runs from both updateUI and onResume.
        expandWidgetRunnable?.let { binding.root.removeCallbacks(it) }
        expandWidgetRunnable = Runnable {
            // Only transition to the new Fragment if the activity still has window focus.
            val hasWindowFocus = (activityContext as Activity).hasWindowFocus()

            Debug.v("hasWindowFocus: %b", hasWindowFocus)

            // Without window focus the runnable does nothing and the flag stays false, so a later
            // check can schedule the transition again.
            if (hasWindowFocus) {
                // The !! throws if no navigation item exists for this key.
                val navigationItemAsset = navigationItemFor("internal_start_widget_expanded")!!

                // The expanded screen receives the same widget asset, config and current data as
                // this card, plus the HTML body.
                with (navigationItemAsset.extraBundle) {
                    putParcelable("args_dashboard_widget", dashboardWidgetAsset)
                    putParcelable("args_widget_start_config", widgetStartConfig)
                    putParcelable("args_widget_start_data", data)
                    putString("args_widget_start_html", htmlBody)
                }

                // The viewed flag is written only after setFragment is called, so a transition
                // skipped for lack of focus leaves it unset.
                FragmentFactory.setFragment(activityContext as Activity, navigationItemAsset)

                // Save the fact that we've opened the expanded version of the Start widget so that
                // we don't do it automatically again.
                sharedPreferences.edit {
                    putBoolean(
                        SHARED_PREFS_VIEWED_EXPANDED_START_USER_X.format(
                            UserHelper.getActiveUser(activityContext)
                        ),
                        true
                    )
                }
            }
        }

        // The delay is the start_widget_transition_delay integer, in milliseconds.
        // expandWidgetRunnable is non-null here because it was assigned just above.
        binding.root.postDelayed(
            expandWidgetRunnable,
            resources.getInteger(R.integer.start_widget_transition_delay).toLong()
        )
    }

    /**
     * Shows the widget's info text and reports how long it stayed open.
     */
    private fun showInfo() {
        // Captured when the dialog is built; the dismiss listener measures the open time from this
        // moment.
        val startTimeMillis = System.currentTimeMillis()

        CustomDialogFragment.Builder(activityContext)
            .setSubTitle(widgetStartConfig.info)
            .setNegativeButton(android.R.string.ok, null)
            .setOnDismissListener {
                // Integer division truncates. For example, opening at 10,000 ms and dismissing at
                // 12,900 ms gives 2,900 / 1,000 = 2 seconds.
                val startWidgetSeconds = (System.currentTimeMillis() - startTimeMillis) / 1_000L

                Analytics.trackEvent(
                    activityContext,
                    getString(R.string.event_viewed_start_widget_info),
                    hashMapOf(
                        activityContext.getString(R.string.property_time) to startWidgetSeconds.toString()
                    )
                )
            }
            .create()
            .show()
    }

    /**
     * Update the UI.
     */
    private fun updateUI() {
        val binding = binding

        // Only the first flashcard is shown. An empty list takes the else branch and hides the
        // whole card.
        if (data.flashcardAssets.isNotEmpty()) {
            val flashcardAsset = data.flashcardAssets[0]

            // Load and set the icon.
            val imageView = binding.icon
            val attachmentId = widgetStartConfig.attachment_id
            var imageAsset: AttachmentAsset? = null
            // An attachment id of 0 skips the lookup, so imageAssetUrl stays null and the icon is
            // hidden.
            if (attachmentId != 0) {
                imageAsset = AssetHelper.loadAttachment(activityContext, attachmentId)
            }
            val imageAssetUrl = imageAsset?.let {
                Utils.getImagePreviewUrl(activityContext, it, 0)
            }
            if (!imageAssetUrl.isNullOrBlank()) {
                // The old drawable and any pending Glide request on this view are cleared before
                // the new load. This keeps a previous image from showing when updateUI runs again
                // on the same view.
                imageView.setImageDrawable(null)
                Glide.with(activityContext).clear(imageView)
                Glide.with(activityContext).load(imageAssetUrl).into(imageView)
                imageView.visibility = VISIBLE
            } else {
                imageView.visibility = GONE
            }

            // Set the title.
            val titleView = binding.title
            val title = widgetStartConfig.title
            if (!title.isNullOrBlank()) {
                titleView.text = widgetStartConfig.title
                titleView.visibility = VISIBLE
            } else {
                titleView.visibility = GONE
            }

            // Set the subtitle.
            val subtitleView = binding.subtitle
            val subtitle = widgetStartConfig.description
            if (!subtitle.isNullOrBlank()) {
                subtitleView.text = widgetStartConfig.description
                subtitleView.visibility = VISIBLE
            } else {
                subtitleView.visibility = GONE
            }

            // Load the question.
            binding.question.setContent(
                flashcardAsset,
                flashcardAsset.question
            )

            // Set the button text.
            val button = binding.button
            val startButtonText = widgetStartConfig.start_button_text
            // A non-blank configured text always wins. Otherwise data.answeredQuestions decides:
            // false gives the "answer your first question" string, and true gives the "continue"
            // string.
            val buttonText = if (!startButtonText.isNullOrBlank()) {
                widgetStartConfig.start_button_text
            } else if (!data.answeredQuestions) {
                getString(R.string.start_widget_answer_your_first_question)
            } else {
                getString(R.string.start_widget_continue)
            }
            button.text = buttonText
            button.setOnClickListener(StartClickListener(this, 0))

            // Set the info icon listener.
            val infoView = binding.info
            // The info icon appears only when the config has non-blank info text, the same text
            // showInfo puts in its dialog.
            if (!widgetStartConfig.info.isNullOrBlank()) {
                infoView.setOnClickListener(StartClickListener(this, 1))
                infoView.visibility = VISIBLE
            } else {
                infoView.visibility = GONE
            }

            // Setting the root visible here undoes a GONE left by an earlier empty load.
            binding.root.visibility = VISIBLE

            // Runs on every render that has flashcards, so each data refresh can again trigger an
            // immediate start or the expanded screen check.
            checkForSpecialConditions()

            // Send analytics event.
            Analytics.trackEvent(
                activityContext,
                getString(R.string.event_viewed_start_widget),
                hashMapOf(
                    getString(R.string.property_asset_id) to flashcardAsset.id.toString(),
                    getString(R.string.property_asset_type) to "V3Flashcard",
                    getString(R.string.property_category_id) to flashcardAsset.categoryId.toString()
                )
            )
        } else {
            // Nothing to show, so hide the Start widget.
            binding.root.visibility = GONE
        }
    }

    //////////////////////////
    // Android Lifecycle Hooks
    //////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to a new RepositoryImpl when the argument is absent. This must happen before
        // widgetStartViewModel is first touched further down.
        repository = getParcelable(
            arguments, ARGS_REPOSITORY,
            WidgetStartViewModel.RepositoryImpl()
        )

        dashboardWidgetAsset = getParcelable(
            arguments, "args_dashboard_widget",
            DashboardWidgetAsset()
        )
        // A thrown exception or a null result both fall back to a default WidgetStartConfig, so
        // later code always has a config object to read.
        widgetStartConfig = try {
            AssetFactory.createAssetFromResponse(
                WidgetStartConfig::class.java,
                dashboardWidgetAsset.config
            ) ?: WidgetStartConfig()
        } catch (exception: Exception) {
            Debug.v("Error deserializing Start widget config: %s", exception)
            WidgetStartConfig()
        }
        Debug.v("widgetStartConfig: %s", widgetStartConfig)

        // Must be set before any data delivery, because checkForSpecialConditions and the expand
        // runnable read it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activityContext)

        // Observe data.
        widgetStartViewModel
            .data
            .observe(this, FragmentFunction1(this, 16) as (WidgetStartViewModel.Data?) -> Unit)
    }

    /**
     * Cancelling here means a delayed transition never fires while the fragment is paused.
     * Clearing the field lets the next showWidgetStartExpanded start fresh.
     */
    override fun onPause() {
        super.onPause()

        // Stop transitioning if the fragment isn't in the foreground.
        if (expandWidgetRunnable != null) {
            binding.root.removeCallbacks(expandWidgetRunnable)

            expandWidgetRunnable = null
        }
    }

    override fun onResume() {
        super.onResume()

        // IMPORTANT: This forces a refresh of the Start widget!
        widgetStartViewModel.loadData(activityContext, widgetStartConfig)

        // loadData is asked for a refresh on each resume. This check uses the data already held,
        // so flashcards loaded earlier get the special conditions re-checked without waiting for
        // the reload.
        if (data.flashcardAssets.isNotEmpty()) {
            checkForSpecialConditions()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Limits the question view to five lines before the first render.
        binding.question.setMaxLines(5)

        // If no data has been delivered yet, the empty default Data makes this hide the card.
        updateUI()
    }

    companion object {
        @JvmStatic
        fun createViewModelFactory(): ViewModelProvider.Factory = WidgetStartViewModel.factory

        @JvmStatic
        fun onPrimaryClick(fragment: WidgetStartFragment, view: View) {
            // Passes the data currently held by the fragment, which is the latest value stored by
            // onDataLoaded.
            fragment.startQuestions(fragment.data)
        }

        @JvmStatic
        fun onSecondaryClick(fragment: WidgetStartFragment, view: View) {
            fragment.showInfo()
        }

        @JvmStatic
        fun showExpandedWidget(fragment: WidgetStartFragment, htmlBody: String) {
            fragment.showWidgetStartExpanded(htmlBody)
        }

        @JvmStatic
        fun onDataLoaded(fragment: WidgetStartFragment, data: WidgetStartViewModel.Data?) {
            // A null delivery becomes an empty Data, which updateUI treats as nothing to show and
            // hides the card.
            fragment.data = data ?: WidgetStartViewModel.Data()

            fragment.updateUI()
        }

        /**
         * Reads repository, so it depends on onCreate having assigned it first.
         */
        @JvmStatic
        fun createViewModelExtras(fragment: WidgetStartFragment): CreationExtras = WidgetStartViewModel.createExtras(fragment.repository)


        //////////
        // Prefs
        //////////

        private const val SHARED_PREFS_VIEWED_EXPANDED_START_USER_X =
            "prefs_viewed_expanded_start_%1\$s"

        const val SHARED_PREFS_ANSWERED_QOTD_USER_X =
            "prefs_answered_qotd_%1\$s"

        // State args
        private const val ARGS_REPOSITORY = "args_widget_start_repository"

        //////////////////////
        // Factory Constructor
        //////////////////////

        /**
         * @return A new instance of fragment `WidgetStartFragment`.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: WidgetStartViewModel.RepositoryImpl = WidgetStartViewModel.RepositoryImpl()
        ): WidgetStartFragment {
            Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset)

            // onCreate reads the dashboard widget and repository back from these arguments under
            // the same keys.
            return WidgetStartFragment().apply {
                val args = Bundle().apply {
                    putParcelable("key_navigation_item_asset", navigationItemAsset)
                    putParcelable("args_dashboard_widget", dashboardWidgetAsset)
                    putParcelable(ARGS_REPOSITORY, repository)
                }

                arguments = args
            }
        }
    }
}
