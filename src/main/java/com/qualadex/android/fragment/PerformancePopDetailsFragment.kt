/*
 * Shows the detail screen for a readiness level together with an expandable list of FAQs. onCreate
 * reads the repository from the fragment arguments and the readiness levels from the navigation
 * item's extra bundle. It then builds the FAQ adapter and observes the view model's data, which is
 * reloaded on every resume and passed to the adapter through updateFaqs. onViewCreated renders the
 * first level that carries a readiness state, including its description, next step and targets.
 * Each FAQ row keeps its expanded flag on its asset, so the row can be restored without animation
 * when it is rebound.
 */
package com.qualadex.android.fragment

import android.animation.ValueAnimator
import androidx.lifecycle.viewmodel.CreationExtras
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.qualadex.android.ChecklistHelper
import com.qualadex.android.LessonHelper
import com.qualadex.android.R
import com.qualadex.android.activity.PerformancePopDialogClickListener
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentPerformancePopDetailsBinding
import com.qualadex.android.databinding.PerformancePopFaqBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.App
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.PopReadinessFaqAsset
import com.qualadex.android.model.PopReadinessLevelAsset
import com.qualadex.android.model.PopReadinessState
import com.qualadex.android.ui.RecyclerViewListDivider
import com.qualadex.android.viewholder.ViewHolderBinder
import com.qualadex.android.viewmodel.PerformancePopFaqsViewModel
import java.util.ArrayList
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class PerformancePopDetailsFragment : BaseBindingFragment<FragmentPerformancePopDetailsBinding>(FragmentPerformancePopDetailsBinding::inflate) {
    /**
     * Assigned in onCreate and read by createViewModelExtras, so the view model must not be
     * touched before onCreate has set this field.
     */
    private lateinit var repository: PerformancePopFaqsViewModel.RepositoryImpl
    private lateinit var popReadinessLevelAssets: ArrayList<PopReadinessLevelAsset>
    private lateinit var faqsAdapter: FaqsAdapter

    /**
     * Lazily created; its extras read the repository field, so the first access (the observe call
     * in onCreate) must come after that field is assigned.
     */
    private val performancePopFaqsViewModel: PerformancePopFaqsViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 8) as () -> CreationExtras,
        factoryProducer = { PerformancePopFaqsViewModel.factory }
    )

    /**
     * A null data object is treated as an empty list, which hides the whole FAQ group instead of
     * showing an empty list.
     */
    internal fun updateFaqs(data: PerformancePopFaqsViewModel.Data?) {
        val popReadinessFaqAssets = data?.popReadinessFaqAssets ?: arrayListOf()
        faqsAdapter.popReadinessFaqAssets = popReadinessFaqAssets
        binding.faqsGroup.isVisible = faqsAdapter.popReadinessFaqAssets.isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to a fresh default repository when the arguments hold none, for example when
        // the fragment was not built through newInstance.
        repository = getParcelable(arguments, ARGS_REPOSITORY, PerformancePopFaqsViewModel.RepositoryImpl())
        // A missing key yields an empty list, in which case onViewCreated finds no level and
        // leaves the description and target views as the layout defines them.
        popReadinessLevelAssets = getParcelableArrayList(navigationItemAsset.extraBundle, KEY_READINESS_LEVELS, PopReadinessLevelAsset::class.java, ArrayList())
        faqsAdapter = FaqsAdapter(activityContext)

        // The fragment itself is the lifecycle owner here, so updates are delivered from onCreate
        // onward rather than only while the view exists.
        performancePopFaqsViewModel.data.observe(this, { data -> updateFaqs(data) })

        Analytics.trackEvent(activityContext, getString(R.string.event_pop_viewed_insights_screen))
        ChecklistHelper.completedChecklistAction(activityContext, "Review Possibility of Passing")
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume rather than once, so returning to this screen refreshes the
        // FAQs.
        performancePopFaqsViewModel.loadData(activityContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbarTitle = navigationItemAsset.name

        binding.apply {
            stateCard.popReadinessLevelAssets = popReadinessLevelAssets
            faqsRecyclerView.apply {
                addItemDecoration(RecyclerViewListDivider(activityContext))
                adapter = faqsAdapter
            }

            // Only the first level with a non-null state is rendered; any later levels that also
            // carry a state are ignored here.
            val popReadinessLevelAsset = popReadinessLevelAssets.find { it.popReadinessState != null }
            if (popReadinessLevelAsset != null) {
                val popReadinessState: PopReadinessState = popReadinessLevelAsset.popReadinessState!!

                // Both spans are set before the description is appended, so they cover only the
                // "name: " prefix. For example, a name of "High" gives a 6-character prefix with
                // spans over 0..6. Because the span end is exclusive, the appended description
                // does not grow the spans and stays unstyled.
                description.text = SpannableStringBuilder("${popReadinessLevelAsset.name}: ").apply {
                    setSpan(TypefaceSpan(Utils.createTypeface(null, description.resources.getInteger(R.integer.font_weight_semi_bold), false)), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    try {
                        setSpan(ForegroundColorSpan(popReadinessLevelAsset.colorCodeHex?.let { Color.parseColor(it) } ?: 0), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } catch (e: Exception) {
                        // An invalid color code leaves the level name uncolored
                    }
                    append(popReadinessLevelAsset.description)
                }
                nextStepCard.isVisible = !popReadinessLevelAsset.nextStepDescription.isNullOrBlank()
                nextStepDescription.text = popReadinessLevelAsset.nextStepDescription
                answerQuestions.apply {
                    // In night mode the link uses the primary text color, otherwise the brand
                    // secondary color, and the same color tints its compound drawables.
                    val textColorPrimary = resources.getColor(if (Utils.isNightModeActive(activityContext)) R.color.day_night_text_primary else R.color.day_night_brand_secondary, null)
                    setTextColor(textColorPrimary)
                    compoundDrawableTintList = ColorStateList.valueOf(textColorPrimary)
                    setOnClickListener(PerformancePopClickListener(this@PerformancePopDetailsFragment, 0))
                }
                targetsGroup.isVisible = !popReadinessState.targetPracticeQuestions.isNullOrBlank()
                taggedPracticeQuestionsValue.text = popReadinessState.targetPracticeQuestions
                simulationScoreGroup.isVisible = !popReadinessState.targetSimulationScore.isNullOrBlank()
                simulationScoreValue.text = popReadinessState.targetSimulationScore
                simulationInfo.setOnClickListener(PerformancePopClickListener(this@PerformancePopDetailsFragment, 1))
                // The wording depends on whether a simulation score target exists, matching the
                // visibility of simulationScoreGroup above; the product name fills the string's
                // format argument.
                targetsDescription.text = getString(
                    if (!popReadinessState.targetSimulationScore.isNullOrBlank()) {
                        R.string.performance_pop_targets_for_success_description
                    } else {
                        R.string.performance_pop_targets_for_success_description_pqs_only
                    },
                    App.getInstance(activityContext).productName
                )
            }
        }
    }

    companion object {
        /** Answer questions link. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onPrimaryClick(fragment: PerformancePopDetailsFragment, view: View) {
            val activityContext = fragment.activityContext
            // Casts the fragment's context to Activity, so this handler requires activityContext
            // to be an Activity instance.
            LessonHelper.navigateToQuestionsImmediately(activityContext as Activity)
            Analytics.trackEvent(activityContext, fragment.getString(R.string.event_pop_tapped_answer_questions))
        }

        /** Simulation info: the simulation is available on desktop only. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onSecondaryClick(fragment: PerformancePopDetailsFragment, view: View) {
            val activityContext = fragment.activityContext
            // Builds a dialog with a single positive button and a hidden close icon, so that
            // button is the dialog's only visible control.
            CustomDialogFragment.Builder(activityContext)
                .setTitle(R.string.performance_pop_desktop_only)
                .setSubTitle(R.string.performance_pop_desktop_only_description)
                .setPositiveButton(R.string.okay, PerformancePopDialogClickListener(1))
                .setTextGravity(Gravity.START)
                .setCloseIconVisibility(false)
                .create()
                .show()
            Analytics.trackEvent(activityContext, fragment.getString(R.string.event_pop_viewed_sim_info))
        }

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onDesktopOnlyDialogDismissed(dialog: DialogInterface, which: Int) = dialog.dismiss()

        /**
         * Wraps the repository held by the fragment into view model creation extras, so the view
         * model is built around the same repository that was passed in the arguments.
         */
        @JvmStatic
        fun createViewModelExtras(fragment: PerformancePopDetailsFragment): CreationExtras = PerformancePopFaqsViewModel.creationExtras(fragment.repository)

        private const val ARGS_REPOSITORY = "args_performance_pop_details_repository"
        const val KEY_READINESS_LEVELS = "key_readiness_levels"

        @JvmOverloads
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset, repository: PerformancePopFaqsViewModel.RepositoryImpl = PerformancePopFaqsViewModel.RepositoryImpl()) = PerformancePopDetailsFragment().apply {
            arguments = bundleOf(
                    "key_navigation_item_asset" to navigationItemAsset,
                    ARGS_REPOSITORY to repository
            )
        }
    }

    /**
     * Rows render from popReadinessFaqAssets, and each row's expanded state lives on its asset
     * rather than in the holder.
     */
    class FaqsAdapter(context: Context) : RecyclerView.Adapter<FaqsAdapter.FaqHolder>() {
        private val layoutInflater = LayoutInflater.from(context)

        var popReadinessFaqAssets = arrayListOf<PopReadinessFaqAsset>()
            set(faqs) {
                field = faqs
                // Assigning a new list rebinds every row, since no finer-grained change
                // notifications are sent.
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            return popReadinessFaqAssets.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqHolder {
            return FaqHolder(PerformancePopFaqBinding.inflate(layoutInflater, parent, false))
        }

        override fun onBindViewHolder(holder: FaqHolder, position: Int) = holder.bind()

        companion object {
            @JvmStatic
            fun onExpandAnimationUpdate(answer: MaterialTextView, animator: ValueAnimator) {
                // The animator comes from ValueAnimator.ofInt, so animatedValue is an Int, and it
                // caps the answer's height as the row expands or collapses.
                answer.maxHeight = animator.animatedValue as Int
            }
        }

        inner class FaqHolder(val binding: PerformancePopFaqBinding) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {

            /**
             * When byUserAction is false, the stored expanded state is only applied, without
             * animation; this is how bind restores a row that was already open.
             */
            private fun toggleExpanded(popReadinessFaqAsset: PopReadinessFaqAsset, byUserAction: Boolean) {
                if (byUserAction) {
                    popReadinessFaqAsset.isExpanded = !popReadinessFaqAsset.isExpanded
                }

                binding.expandAnswer.apply {
                    setImageResource(if (popReadinessFaqAsset.isExpanded) R.drawable.ic_circle_minus else R.drawable.ic_circle_plus)
                    contentDescription = if (popReadinessFaqAsset.isExpanded) "expanded" else "collapsed"
                }

                binding.answer.apply {
                    if (byUserAction) {
                        // Animate the max height between collapsed and the answer's full measured height
                        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        val (initialHeight, finalHeight) = if (popReadinessFaqAsset.isExpanded) {
                            // The cap is lifted before measuring so the measured height is not
                            // clipped by an earlier collapse. For example, a measured height of
                            // 180 animates the cap from 0 to 180.
                            maxHeight = Int.MAX_VALUE
                            measure(widthSpec, heightSpec)
                            0 to measuredHeight
                        } else {
                            // Pinning the cap to the current height first keeps the collapse
                            // starting from the visible size and shrinking to 0.
                            maxHeight = height
                            maxHeight to 0
                        }
                        val valueAnimator = ValueAnimator.ofInt(initialHeight, finalHeight)
                            .setDuration(context.resources.getInteger(R.integer.animation_duration).toLong())
                        valueAnimator.addUpdateListener(FlashcardAnimatorListener(this, 2))
                        valueAnimator.start()
                    } else {
                        maxHeight = if (popReadinessFaqAsset.isExpanded) {
                            Int.MAX_VALUE
                        } else {
                            0
                        }
                    }
                }
            }

            override fun bind() {
                // The asset is looked up by the current adapter position, and the click listener
                // below is replaced on every bind so that it toggles this row's own asset.
                val popReadinessFaqAsset = popReadinessFaqAssets[bindingAdapterPosition]
                binding.apply {
                    question.text = popReadinessFaqAsset.question
                    answer.text = popReadinessFaqAsset.answer
                    toggleExpanded(popReadinessFaqAsset, false)
                    root.setOnClickListener {
                        toggleExpanded(popReadinessFaqAsset, true)
                    }
                }
            }
        }
    }
}
