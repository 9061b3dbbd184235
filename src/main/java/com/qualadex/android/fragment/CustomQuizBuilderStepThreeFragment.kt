/*
 * Runs the last step of a three-step custom quiz builder. It shows a summary of the chosen
 * question pool and lets the user name the session, pick a question count and choose when
 * rationales appear, then creates the quiz over the network. View model data goes into the summary
 * adapter, and its flashcard status items plus a non-empty name decide whether Continue is
 * enabled. Continue collects product association ids for the selected categories and warns when
 * fewer than requested exist. Success returns the new quiz as an OK activity result; close or back
 * returns a cancelled one. The additional-options and quiz-name bindings are set by the inflate
 * handlers and cleared in onDestroyView.
 */
package com.qualadex.android.fragment

import android.app.Activity
import androidx.lifecycle.viewmodel.CreationExtras
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels

import com.qualadex.android.AssetFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.CustomQuizBuilderHelper
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.adapter.CustomQuizBuilderSummaryAdapter
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.ContinueButtonBinding
import com.qualadex.android.databinding.CustomQuizBuilderAdditionalOptionsBinding
import com.qualadex.android.databinding.CustomQuizBuilderQuizNameBinding
import com.qualadex.android.databinding.FragmentCustomQuizBuilderStepBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.UserQuizAsset
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.network.Response
import com.qualadex.android.viewmodel.CustomQuizBuilderStepThreeViewModel

import java.util.Locale

import kotlin.collections.firstOrNull
import kotlin.ranges.coerceAtMost

class CustomQuizBuilderStepThreeFragment : BaseBindingFragment<FragmentCustomQuizBuilderStepBinding>(FragmentCustomQuizBuilderStepBinding::inflate) {

    /**
     * Each static function here forwards to the private instance method of the same purpose on
     * owner, passing the remaining arguments through; onContinueClick drops its view argument and
     * forwards only the binding.
     */
    companion object {
        @JvmStatic
        fun getViewModelExtras(fragment: CustomQuizBuilderStepThreeFragment): CreationExtras = CustomQuizBuilderStepThreeViewModel.createExtras(fragment.repository)

        @JvmStatic
        fun onTooFewQuestionsContinue(owner: CustomQuizBuilderStepThreeFragment, productIds: IntArray, di: DialogInterface, i: Int) = owner.onTooFewQuestionsContinue(productIds, di, i)

        @JvmStatic
        fun onQuestionCountDialogCancel(owner: CustomQuizBuilderStepThreeFragment, binding: ContinueButtonBinding, di: DialogInterface, i: Int) = owner.onQuestionCountDialogCancel(binding, di, i)

        @JvmStatic
        fun onDataLoaded(owner: CustomQuizBuilderStepThreeFragment, data: CustomQuizBuilderStepThreeViewModel.Data?) = owner.onDataLoaded(data)

        @JvmStatic
        fun onBackClicked(owner: CustomQuizBuilderStepThreeFragment, view: View) = owner.onBackClicked(view)

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onContinueClick(binding: ContinueButtonBinding, owner: CustomQuizBuilderStepThreeFragment, view: View) = owner.onContinueClick(binding)

        @JvmStatic
        fun onBackPressedCallback(owner: CustomQuizBuilderStepThreeFragment, callback: OnBackPressedCallback) = owner.onBackPressed(callback)

        @JvmStatic
        fun onCloseClicked(owner: CustomQuizBuilderStepThreeFragment, view: View) = owner.onCloseClicked(view)

        @JvmStatic
        fun onEditQuestionPoolClicked(owner: CustomQuizBuilderStepThreeFragment, view: View) = owner.onEditQuestionPoolClicked(view)

        @JvmStatic
        fun onAdditionalOptionsViewInflated(owner: CustomQuizBuilderStepThreeFragment, stub: ViewStub, inflated: View) = owner.onAdditionalOptionsViewInflated(stub, inflated)

        @JvmStatic
        fun onTestNameViewInflated(owner: CustomQuizBuilderStepThreeFragment, stub: ViewStub, inflated: View) = owner.onTestNameViewInflated(stub, inflated)

        private const val ARGS_REPOSITORY = "args_custom_quiz_builder_step_three_repository"
        /**
         * Initial slider value; it is capped at the loaded upper limit in onViewCreated, so a
         * limit of 20 starts the slider at 20 rather than 25.
         */
        private const val SLIDER_START = 25f
        /**
         * Default passed to loadProductVar when reading the question limit for the slider maximum
         * and the "max" label.
         */
        private const val SLIDER_UPPER_LIMIT = 100f

        @JvmStatic
        @JvmOverloads
        fun newInstance(navigationItemAsset: NavigationItemAsset, repository: CustomQuizBuilderStepThreeViewModel.RepositoryImpl = CustomQuizBuilderStepThreeViewModel.RepositoryImpl()): CustomQuizBuilderStepThreeFragment {
            return CustomQuizBuilderStepThreeFragment().apply {
                arguments = bundleOf(
                    "key_navigation_item_asset" to navigationItemAsset,
                    ARGS_REPOSITORY to repository
                )
            }
        }
    }

    private lateinit var uiAdapter: CustomQuizBuilderSummaryAdapter
    private var _additionalOptionsBinding: CustomQuizBuilderAdditionalOptionsBinding? = null
    private var _testNameBinding: CustomQuizBuilderQuizNameBinding? = null
    /**
     * Throws if read before onAdditionalOptionsViewInflated has run or after onDestroyView; the
     * same holds for testNameBinding below.
     */
    private val additionalOptionsBinding get() = _additionalOptionsBinding!!
    private val testNameBinding get() = _testNameBinding!!
    private lateinit var repository: CustomQuizBuilderStepThreeViewModel.RepositoryImpl

    /**
     * Shows the progress bar and sends the name, ids and review mode to createUserQuiz. Continue
     * stays disabled until failure, because onContinueClick disabled it before calling here.
     */
    private fun createQuiz(productAssociationIds: IntArray) {
        binding.progressBar.visibility = View.VISIBLE
        CustomQuizBuilderHelper.createUserQuiz(activityContext, testNameBinding.testName.text.toString(), productAssociationIds, isTestTypeReviewAfter, object : NetworkClient.Callback {
            override fun success(response: Response) {
                // Takes only the first UserQuizAsset parsed from the response. If there is none,
                // nothing further happens: the progress bar stays visible and the activity stays
                // open.
                val userQuiz = AssetFactory.createAssetsFromResponse(UserQuizAsset::class.java, response.content).assets.firstOrNull()
                userQuiz?.let {
                        val navigationItemAsset = NavigationItemAsset().apply {
                            id = it.quizId
                            name = it.quizName
                            // The destination string is chosen from the created quiz's
                            // isReviewAfterFinish flag, not from the toggle on this screen.
                            navigationDestination = when (it.isReviewAfterFinish) {
                                true -> "internal_user_quiz_item_quiz_style"
                                false -> "internal_user_quiz_item_questions_style"
                            }
                            resourceId = it.categoryId
                        }
                        // Copies the dashboard name extra from this step's incoming asset onto the
                        // new one before it is returned to the caller.
                        Utils.copyDashboardNameBundleExtra(this@CustomQuizBuilderStepThreeFragment.navigationItemAsset, navigationItemAsset)
                        val intent = Intent().apply {
                            putExtra("key_intent_extra", bundleOf(
                                "key_navigation_item_asset" to navigationItemAsset,
                                "key_analytics_properties" to getAnalyticsProperties())
                            )
                        }
                        requireActivity().setResult(Activity.RESULT_OK, intent)
                        requireActivity().finish()
                    }
                }

            // Restores the screen so the user can retry. A status of 999 gets the connection title
            // and every other status the generic error title.
            override fun failed(response: Response) {
                binding.progressBar.visibility = View.GONE
                binding.continueButtonHolder.continueButton.isEnabled = true
                AlertDialog.Builder(activityContext)
                    .setTitle(when (response.status) {
                        999 -> R.string.check_your_internet_connection
                        else -> R.string.something_went_wrong
                    })
                    .setPositiveButton(R.string.okay, null)
                    .show()
            }
        })
    }

    /**
     * Builds the analytics map from the current UI, for example name "Custom Test 4", ids "[3,
     * 7]", count "25" and the after-test value. It needs both stub bindings, so it can only run
     * while the view exists.
     */
    private fun getAnalyticsProperties(): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            put(getString(R.string.property_name_of_quiz), testNameBinding.testName.text.toString())
            put(getString(R.string.property_category_ids_selected), getSelectedCategoryIds().toString())
            put(getString(R.string.property_number_of_questions), additionalOptionsBinding.questionsSlider.value.toInt().toString())
            put(getString(R.string.property_rationale_viewed_after_test_after_question), when (isTestTypeReviewAfter) {
                true -> getString(R.string.value_after_test)
                false -> getString(R.string.value_after_question)
            })
        }
    }

    /**
     * Flattens the object ids of every selected category item across all groups, in map iteration
     * order. Null ids are dropped, an item with null objectIds adds nothing, and duplicates are
     * kept.
     */
    private fun getSelectedCategoryIds(): List<Int> {
        return uiAdapter.data.categoryItems.values.flatMap { items ->
            items.filter { it.isSelected }.flatMap { categoryItem ->
                categoryItem.objectIds?.filterNotNull() ?: emptyList()
            }
        }
    }

    /**
     * True when the test button is checked; onViewCreated checks it by default, so the default
     * mode is review after the test.
     */
    private val isTestTypeReviewAfter: Boolean get() = additionalOptionsBinding.testTypeGroup.checkedButtonId == R.id.test_button

    /**
     * The repository field is assigned in onCreate before the view model is first touched, which
     * the extras built from it depend on.
     */
    private val customQuizBuilderStepThreeViewModel: CustomQuizBuilderStepThreeViewModel by viewModels(
        extrasProducer = FragmentFunction0(this, 4) as () -> CreationExtras,
        factoryProducer = { CustomQuizBuilderStepThreeViewModel.factory }
    )

    private fun onEditQuestionPoolClicked(view: View) {
        // Go back two steps to edit the question pool
        repeat(2) {
            (activityContext as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Logs the dialog's continue action and then creates the quiz with fewer ids than the slider
     * asked for.
     */
    private fun onTooFewQuestionsContinue(productIds: IntArray, di: DialogInterface, i: Int) {
        Analytics.trackEvent(
            activityContext,
            getString(R.string.event_dismissed_question_count_modal),
            mapOf(getString(R.string.property_action) to getString(R.string.value_continue))
        )
        createQuiz(productIds)
    }

    private fun onQuestionCountDialogCancel(binding: ContinueButtonBinding, di: DialogInterface, i: Int) {
        Analytics.trackEvent(
            activityContext,
            getString(R.string.event_dismissed_question_count_modal),
            mapOf(getString(R.string.property_action) to getString(R.string.value_cancel))
        )
        // Re-enables Continue, which onContinueClick disabled before showing the dialog.
        binding.continueButton.isEnabled = true
    }

    private fun onCloseClicked(view: View) {
        // The cancelled result carries the analytics properties, so the caller still gets them
        // when the user closes.
        setCancelledIntentResult()
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to a fresh RepositoryImpl when the argument is missing. This must come before
        // the view model is observed below.
        repository = getParcelable(arguments, ARGS_REPOSITORY, CustomQuizBuilderStepThreeViewModel.RepositoryImpl())
        uiAdapter = CustomQuizBuilderSummaryAdapter(activityContext)
        // Observes with the fragment as lifecycle owner, not the view lifecycle. Data can
        // therefore arrive outside the view's lifetime, and updateContinueButtonEnabled reads the
        // view bindings.
        customQuizBuilderStepThreeViewModel.data.observe(this, StepThreeCallback(this, 0) as (CustomQuizBuilderStepThreeViewModel.Data?) -> Unit)
        // Starts loading on every onCreate, including recreation; the observer above receives the
        // result through onDataLoaded.
        customQuizBuilderStepThreeViewModel.loadData(activityContext, navigationItemAsset)
        @Suppress("UNCHECKED_CAST")
        requireActivity().onBackPressedDispatcher.addCallback(this, false, StepThreeCallback(this, 1) as OnBackPressedCallback.() -> Unit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            // The listeners are attached before onViewCreated calls inflate on these stubs.
            binding.additionalOptions.setOnInflateListener(StepThreeInflateListener(this, 0))
            binding.testNameHolder.setOnInflateListener(StepThreeInflateListener(this, 1))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the stub bindings with the view. Any later read through the non-null getters
        // throws until new ones are bound.
        _additionalOptionsBinding = null
        _testNameBinding = null
    }

    override fun onResume() {
        super.onResume()
        hideToolbar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Requires the host activity's layout to contain base_layout; otherwise setBackgroundColor
        // is called on null and throws.
        requireActivity().findViewById<View>(R.id.base_layout).setBackgroundColor(
            ContextCompat.getColor(activityContext, R.color.mastery_grey_50)
        )
        // Both stubs must be inflated here before any use of additionalOptionsBinding or
        // testNameBinding below.
        binding.additionalOptions.inflate()
        binding.testNameHolder.inflate()
        binding.header.apply {
            backIcon.setOnClickListener(StepThreeClickListener(this@CustomQuizBuilderStepThreeFragment, 0))
            closeIcon.setOnClickListener(StepThreeClickListener(this@CustomQuizBuilderStepThreeFragment, 1))
            step.setText(R.string.step_3_of_3)
            title.setText(R.string.create_your_session)
            subtitle.setText(R.string.name_and_tailor_session)
        }
        additionalOptionsBinding.apply {
            val sliderUpperLimit = AssetHelper.loadProductVar(activityContext, getString(R.string.custom_quiz_questions_limit), SLIDER_UPPER_LIMIT)
            maxQuestions.apply {
                isSelected = true
                text = getString(R.string.custom_quiz_max, sliderUpperLimit.toInt())
            }
            questionsSlider.apply {
                valueTo = sliderUpperLimit
                // The listener is added before value is set, so setting the initial value also
                // fills the time estimate and the Continue count.
                addOnChangeListener { slider, value, fromUser ->
                    val questionCountValue = value.toInt()
                    timeEstimate.text = getString(R.string.est_x_min, questionCountValue)
                    // Locale.US keeps the count in ASCII digits whatever the device locale is.
                    binding.continueButtonHolder.continueCount.text = String.format(Locale.US, "%d", questionCountValue)
                }
                value = SLIDER_START.coerceAtMost(sliderUpperLimit)
            }
            val elevationSmall = resources.getDimension(R.dimen.elevation_small)
            testTypeGroup.apply {
                // Lifts the checked button and drops the unchecked one; only a check, not an
                // uncheck, changes the description text.
                addOnButtonCheckedListener { group, checkedId, isChecked ->
                    val elevation = if (isChecked) elevationSmall else 0f
                    when (checkedId) {
                        R.id.tutor_button -> {
                            tutorButton.elevation = elevation
                            if (isChecked) { testTypeDescription.setText(R.string.rationales_appear_after_each_question) }
                        }
                        R.id.test_button -> {
                            testButton.elevation = elevation
                            if (isChecked) { testTypeDescription.setText(R.string.rationales_hidden_until_test_review) }
                        }
                    }
                }
                // Runs after the listener is added so the default selection also sets the
                // elevation and description.
                check(R.id.test_button)
            }
            editQuestionPool.setOnClickListener(StepThreeClickListener(this@CustomQuizBuilderStepThreeFragment, 2))
        }
        val continueButtonHolder = binding.continueButtonHolder
        binding.recyclerView.adapter = uiAdapter
        val testNameBinding = testNameBinding
        testNameBinding.testName.apply {
            // The default name uses the saved user quiz count plus one, so with three existing
            // quizzes it is numbered 4. It is set before the watcher is added, so no error shows
            // at start.
            setText(getString(R.string.custom_test_x, AssetHelper.loadUserQuizzesCount(activityContext) + 1))
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // An empty name shows the error and disables Continue; typing again clears the
                    // error.
                    testNameBinding.testNameLayout.error = when (s.isNullOrEmpty()) {
                        true -> getString(R.string.give_test_name)
                        false -> null
                    }
                    updateContinueButtonEnabled()
                }
            })
        }
        continueButtonHolder.apply {
            continueText.setText(R.string.start_session)
            continueCount.apply {
                visibility = View.VISIBLE
                isSelected = true
            }
            continueButton.setOnClickListener(FragmentClickListener2(this, this@CustomQuizBuilderStepThreeFragment, 7))
        }
        // Sets the initial enabled state, since the watcher only fires on later edits.
        updateContinueButtonEnabled()
    }

    private fun onContinueClick(continueButtonHolder: ContinueButtonBinding) {
        // Disabled first so repeated taps cannot start a second request. It is turned back on by a
        // failure or by cancelling the dialog.
        continueButtonHolder.continueButton.isEnabled = false
        val totalCardsToUse = additionalOptionsBinding.questionsSlider.value.toInt()
        val productIds = CustomQuizBuilderHelper.loadProductAssociations(activityContext, navigationItemAsset, getSelectedCategoryIds().toMutableList(), totalCardsToUse)
        // Fewer ids than requested opens the warning dialog. For example, a slider value of 50
        // with 32 ids found lets the user continue with 32 or cancel.
        if (productIds.size < totalCardsToUse) {
            CustomDialogFragment.Builder(activityContext)
                .setIcon(R.drawable.ic_alert_large)
                .setIconHeight(R.dimen.custom_quiz_alert_icon_size)
                .setTitle(R.string.question_count)
                .setSubTitle(R.string.too_few_questions)
                .setPositiveButton(R.string.continue_text) { di, i -> onTooFewQuestionsContinue(productIds, di, i) }
                .setNegativeButton(R.string.value_cancel) { di, i -> onQuestionCountDialogCancel(continueButtonHolder, di, i) }
                .create().show()
        } else {
            createQuiz(productIds)
        }
    }

    private fun onTestNameViewInflated(stub: ViewStub, inflated: View) {
        _testNameBinding = CustomQuizBuilderQuizNameBinding.bind(inflated)
    }

    private fun onAdditionalOptionsViewInflated(stub: ViewStub, inflated: View) {
        _additionalOptionsBinding = CustomQuizBuilderAdditionalOptionsBinding.bind(inflated)
    }

    private fun setCancelledIntentResult() {
        val intent = Intent().apply {
            putExtra("key_intent_extra", bundleOf(
                "key_analytics_properties" to getAnalyticsProperties()
            ))
        }
        // Only sets the result; each caller decides whether to finish or pass the back press on.
        requireActivity().setResult(Activity.RESULT_CANCELED, intent)
    }

    private fun onBackPressed(callback: OnBackPressedCallback) {
        setCancelledIntentResult()
        // Disabled before dispatching again so the dispatcher passes the press to the next handler
        // instead of calling this one again.
        callback.isEnabled = false
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onDataLoaded(data: CustomQuizBuilderStepThreeViewModel.Data?) {
        updateAdapter(data)
    }

    private fun updateAdapter(data: CustomQuizBuilderStepThreeViewModel.Data?) {
        // A null emission is ignored and leaves the adapter's previous data.
        if (data != null) {
            uiAdapter.data = data
            updateContinueButtonEnabled()
        }
    }

    private fun updateContinueButtonEnabled() {
        // Continue needs at least one flashcard status item in the adapter data and a non-empty
        // name; either missing disables both the button and its count.
        val containsCards = uiAdapter.data.flashcardStatusItems.isNotEmpty()
        val isContinueEnabled = containsCards && testNameBinding.testName.text.let { return@let !(it == null || it.isEmpty()) }
        binding.continueButtonHolder.apply {
            continueButton.isEnabled = isContinueEnabled
            continueCount.isEnabled = isContinueEnabled
        }
    }

}
