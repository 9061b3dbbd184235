/*
 * Shows a dashboard card that lets the user resume a category, with its progress, a lock icon and
 * an image. Arguments set by newInstance carry the navigation item, widget asset and repository;
 * onCreate reads the repository and observes ResumeViewModel, and onResume asks the model to
 * reload. Each emitted ResumeData goes to renderData, which either hides the card or fills it in
 * and wires the click. A click either opens the upgrade screen or starts the matching quiz or
 * flashcard flow, and then sends one analytics event.
 */
package com.qualadex.android.fragment

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.QuizUtils
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.appwidget.AppWidgetResumeHelper
import com.qualadex.android.appwidget.AppWidgetResumeHelper.ResumeData
import com.qualadex.android.databinding.FragmentWidgetResumeBinding
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationDestination
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.WidgetResumeConfig
import com.qualadex.android.ui.ProgressMeter
import com.qualadex.android.viewmodel.ResumeViewModel
import com.qualadex.android.viewmodel.ResumeViewModel.RepositoryImpl

/**
 * Fragment for displaying Widget Resume
 */
class WidgetResumeFragment : WidgetBaseFragment<FragmentWidgetResumeBinding>(
    FragmentWidgetResumeBinding::inflate
) {

    /**
     * Created lazily and scoped to this fragment; its first access is in onCreate, after
     * repository has been assigned.
     */
    private val resumeViewModel: ResumeViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 23) as () -> CreationExtras,
        factoryProducer = StaticInvokeFunction0(12) as () -> ViewModelProvider.Factory
    )

    /**
     * Set in onCreate; reading it earlier, including through resumeViewModelExtras, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var repository: RepositoryImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new RepositoryImpl is passed as the fallback for when the arguments hold none under
        // ARGS_REPOSITORY.
        repository = getParcelable(arguments, ARGS_REPOSITORY, RepositoryImpl())

        // The observer is tied to the fragment, not the view lifecycle, so it survives view
        // recreation; renderData reads binding, so it relies on data arriving while a view exists.
        resumeViewModel.data.observe(this, Observer(::renderData))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so progress made in the quiz or flashcard screens shows up on
        // return; the result comes back through the observer set in onCreate.
        resumeViewModel.loadData(activityContext, navigationItemAsset)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()
        // Keeps the card collapsed until renderData receives data with a category, so an empty
        // card is never shown.
        showView(show = false)
    }

    private fun renderData(resumeData: ResumeData?) {
        Debug.v("resumeData: $resumeData")

        // Show view if we have data
        if (resumeData != null) {
            val categoryAsset = resumeData.categoryAsset
            if (categoryAsset != null) {
                // Show view for data
                showView(show = true)

                val navigationDestination = categoryAsset.navigationDestination
                Debug.v("navigationDestination: $navigationDestination")

                // Category name
                binding.categoryName.text = resumeData.title

                // Setup progress
                val progressMeter: ProgressMeter = binding.progressMeter
                // The destination chooses the colors and the bar mode; any other value leaves the
                // meter as it was, because the when has no else.
                when (navigationDestination) {
                    "scenario_categories" -> {
                        // Scenarios
                        progressMeter.setColors(activityContext, R.color.accent_one)
                        val numAttempted = resumeData.totalAnswered
                        val numTotal = resumeData.total
                        progressMeter.updateProgressBar(false, numTotal, numAttempted)
                    }
                    "flashcard_categories" -> {
                        // Flashcards
                        progressMeter.setColors(
                            activityContext,
                            R.color.accent_two,
                            R.color.accent_three,
                            R.color.accent_four
                        )
                        // Flashcards split the bar into three parts, red for wrong, yellow for
                        // missed and green for correct, out of total.
                        val numTotal = resumeData.total
                        val numWrong = resumeData.red
                        val numMissed = resumeData.yellow
                        val numCorrect = resumeData.green
                        progressMeter.updateProgressBar(false, numTotal, numWrong, numMissed, numCorrect)
                    }
                    "quiz_categories" -> {
                        // Quizzes
                        progressMeter.setColors(activityContext, R.color.accent_one)
                        val numAttempted = resumeData.totalAnswered
                        val numTotal = resumeData.total
                        progressMeter.updateProgressBar(false, numTotal, numAttempted)
                    }
                }

                // The text is the same for every destination; for example, totalAnswered 7 and
                // total 20 fill the two placeholders with 7 and 20.
                val progressNumberText = activityContext.getString(
                    R.string.progress_number_x_x,
                    resumeData.totalAnswered,
                    resumeData.total
                )
                binding.progressText.text = progressNumberText

                // Category Locked Icon
                val lockIcon: View = binding.lockIcon
                lockIcon.visibility = if (resumeData.locked) View.VISIBLE else View.GONE

                // Load default image
                Glide.with(activityContext)
                    .load(R.drawable.ic_rocket)
                    .into(binding.graphic)

                // Load image
                val config = try {
                    // Any decode failure, such as a blank or malformed config, gives null, which
                    // keeps the rocket placeholder.
                    json.decodeFromString(WidgetResumeConfig.serializer(), dashboardWidgetAsset.config)
                } catch (e: Exception) {
                    // Invalid or missing config
                    null
                }

                if (config != null) {
                    // Load attachment
                    AssetHelper.loadAttachment(activityContext, config.resumeCardAttachmentId)?.let { attachment ->
                        // Get image url
                        var imageUrl = Utils.getImagePreviewUrl(activityContext, attachment, 1)

                        // If image url
                        if (!imageUrl.isNullOrBlank()) {
                            // Load image
                            Glide.with(activityContext)
                                .load(imageUrl)
                                .into(binding.graphic)
                        }
                    }
                }

                // Set click handler
                binding.cardView.setOnClickListener { onCardClick(resumeData, navigationDestination, categoryAsset) }
                // Returning here skips the hide at the end, which only null data or a null
                // category should reach.
                return
            }
        }

        // Reached when resumeData or its categoryAsset is null, collapsing the whole card.
        showView(show = false)
    }

    private fun showView(show: Boolean) {
        binding.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun onCardClick(
        resumeData: ResumeData,
        navigationDestination: String?,
        categoryAsset: CategoryAsset
    ) {
        // A locked category leads to the upgrade screen instead of content; analytics below is
        // sent in both cases.
        if (resumeData.locked) {
            val activityContext = activityContext
            val bundleExtras: Bundle?
            if (NavigationDestination.isPlainPracticeQuestion(navigationDestination)) {
                // Configure bundle extras
                bundleExtras = bundleOf(
                    "key_extra_preferred_po_config_res" to R.string.preferred_po_via_question_category,
                    "key_extra_preferred_po_config_category_item_count" to resumeData.total,
                    "key_extra_preferred_po_config_category_name" to categoryAsset.name
                )
            } else {
                bundleExtras = null
            }
            FragmentFactory.showUpgradeScreen(
                activityContext,
                resumeData.categoryAsset,
                null,
                null,
                bundleExtras
            )
        } else {
            // Resume button
            val resumeItemAsset = NavigationItemAsset()
            // A fresh NavigationItemAsset describes the target; it also takes the dashboard name
            // extra from this widget's own navigationItemAsset.
            resumeItemAsset.name = categoryAsset.name
            resumeItemAsset.navigationDestination = navigationDestination
            Utils.copyDashboardNameBundleExtra(navigationItemAsset, resumeItemAsset)
            // Scenarios and quizzes use the category id as resourceId, while flashcards use
            // categoryTypeId. An unmatched destination starts nothing, but the event is still
            // tracked.
            when (navigationDestination) {
                "scenario_categories" -> {
                    // Scenarios

                    // Set the correct resource id
                    resumeItemAsset.resourceId = categoryAsset.id

                    // Start quiz
                    QuizUtils.checkForQuizStart(activityContext, resumeItemAsset)
                }
                "flashcard_categories" -> {
                    // Flashcards

                    // Set the correct resource id
                    resumeItemAsset.resourceId = categoryAsset.categoryTypeId

                    // Start flashcards
                    AppWidgetResumeHelper.startFlashcardCategories(
                        activityContext as Activity,
                        resumeItemAsset,
                        categoryAsset,
                        resumeData.flashcardAssets
                    )
                }
                "quiz_categories" -> {
                    // Quizzes

                    // Set the correct resource id
                    resumeItemAsset.resourceId = categoryAsset.id

                    // Start quiz
                    QuizUtils.checkForQuizStart(activityContext, resumeItemAsset)
                }
            }
        }

        // Track event
        val eventMap: MutableMap<String?, Any?> = HashMap()
        // The event carries the widget's id as a string, its type and its name, keyed by string
        // resources.
        eventMap[activityContext.getString(R.string.property_widget_id)] =
            dashboardWidgetAsset.id.toString()
        eventMap[activityContext.getString(R.string.property_widget_type)] =
            dashboardWidgetAsset.widgetType
        eventMap[activityContext.getString(R.string.property_widget_title)] =
            dashboardWidgetAsset.name

        Analytics.trackEvent(
            activityContext,
            activityContext.getString(R.string.event_viewed_widget),
            eventMap
        )
    }

    companion object {
        @JvmStatic
        fun createResumeViewModelFactory(): ViewModelProvider.Factory = ResumeViewModel.getFactory()

        @JvmStatic
        fun resumeViewModelExtras(fragment: WidgetResumeFragment): CreationExtras = ResumeViewModel.creationExtras(fragment.repository)

        /**
         * Forwards to the private instance onCardClick of owner; view takes no part in the call.
         */
        @JvmStatic
        fun onCardClick(resumeData: ResumeData, navigationDestination: String?, categoryAsset: CategoryAsset, owner: WidgetResumeFragment, view: View) = owner.onCardClick(resumeData, navigationDestination, categoryAsset)

        /**
         * Shared key between newInstance, which writes the repository, and onCreate, which reads
         * it back.
         */
        private const val ARGS_REPOSITORY = "args_resume_repository"

        /**
         * New Instance
         *
         * @param navigationItemAsset   Asset
         * @param dashboardWidgetAsset  Dashboard Widget Asset
         * @param repository            Repository for the resume view model
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            navigationItemAsset: NavigationItemAsset,
            dashboardWidgetAsset: DashboardWidgetAsset,
            repository: RepositoryImpl = RepositoryImpl()
        ): WidgetResumeFragment {
            val fragment = WidgetResumeFragment()
            fragment.setArguments(navigationItemAsset, dashboardWidgetAsset)
            // The repository is stored only if setArguments left a non-null bundle; otherwise
            // onCreate falls back to a new RepositoryImpl.
            fragment.arguments?.apply {
                putParcelable(ARGS_REPOSITORY, repository)
            }
            return fragment
        }
    }
}
