/*
 * Shows a dialog of study goal options, keeps one option highlighted at a time, and on save stores
 * the chosen goal and dismisses with a result string. onCreate reads the options from the
 * arguments and takes a one-time snapshot of paid status, rate limiting and credits.
 * onCreateDialog inflates one view per option into a Flexbox holder and preselects the first. The
 * companion handlers then work on that holder's children, using each child's isSelected flag and
 * tag as the only record of the selection, so they depend on onCreateDialog having run first.
 */
package com.qualadex.android.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.google.android.flexbox.FlexboxLayout
import com.qualadex.android.AssetHelper
import com.qualadex.android.R
import com.qualadex.android.RateLimitHelper
import com.qualadex.android.StudyGoalHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.adapter.QuizPopupClickListener
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.StudyGoalOption

class StudyGoalDialogFragment : BaseDialogFragment() {

    /**
     * Filled in onCreate from the fragment arguments; with no list passed it is empty, so the
     * holder gets no children and nothing is preselected.
     */
    private lateinit var studyGoalOptions: ArrayList<StudyGoalOption>
    /**
     * Assigned in onCreateDialog; the companion handlers read its children, so they must not run
     * before the dialog is built.
     */
    private lateinit var studyGoalOptionsHolder: FlexboxLayout

    /**
     * These three values are read once in onCreate, feed requiresUpgrade, and are not refreshed
     * while the dialog stays open.
     */
    private var isPaid = false
    private var rateLimited = false
    private var totalCredits = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        studyGoalOptions = arguments?.getParcelableArrayList(ARGS_STUDY_GOAL_OPTIONS) ?: arrayListOf()

        // Active user
        val user = AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext))
        // A missing user counts as unpaid, so the upgrade check can still apply.
        isPaid = user?.isPaid() ?: false
        rateLimited = RateLimitHelper.isRateLimitEnabled(mContext)
        totalCredits = RateLimitHelper.totalCredits
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(mContext)
        val builder = AlertDialog.Builder(mContext, R.style.HLT_NoActionBar)

        // Setup dialog layout.
        mDialogLayout = inflater.inflate(R.layout.fragment_study_goal_options, null)

        mDialogLayout.findViewById<View>(R.id.btn_close).setOnClickListener(StudyGoalClickListener(this, 1))

        // Add tap listener on custom goal button
        mDialogLayout.findViewById<View>(R.id.custom_goal)
            .setOnClickListener(StudyGoalClickListener(this, 0))

        // Add tap listener on save button
        val saveView = mDialogLayout.findViewById<TextView>(R.id.save)
        // The save view is passed so onSaveClick can use its context for analytics; the result is
        // decided by whichever option view is selected at the moment of the tap.
        saveView.setOnClickListener { onSaveClick(this, saveView, it) }

        // Add study goal options to layout
        studyGoalOptionsHolder = mDialogLayout.findViewById(R.id.study_goal_options_holder)
        val timeEstimateView = mDialogLayout.findViewById<TextView>(R.id.time_estimate)
        studyGoalOptions.forEach { studyGoalOption ->
            val optionView = inflater.inflate(R.layout.study_goal_option, studyGoalOptionsHolder, false).apply {
                // The option is stored on the view's tag; onSaveClick reads it back from the
                // selected child, so this tag is the only link from a view to its option.
                tag = studyGoalOption
                setOnClickListener(QuizPopupClickListener(this@StudyGoalDialogFragment, this, studyGoalOption, timeEstimateView, saveView))
                findViewById<TextView>(R.id.study_goal_option_number).text = studyGoalOption.goal.toString()
            }
            studyGoalOptionsHolder.addView(optionView)
        }

        // Start with the first option selected.
        studyGoalOptionsHolder.getChildAt(0)?.callOnClick()

        // Create dialog with the layout and return.
        builder.setView(mDialogLayout)
        val dialog = builder.create()
        // Replaces the default window background with the black_90_transparent color behind the
        // custom layout.
        dialog.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, R.color.black_90_transparent)))
        return dialog
    }

    companion object {

        private const val ARGS_STUDY_GOAL_OPTIONS = "args_study_goal_options"

        const val RESULT_SUCCESS = "success"
        const val RESULT_UPGRADE = "upgrade"
        const val RESULT_PROFILE = "profile"

        /**
         * Stores the list under the private argument key so onCreate can read it back, including
         * after the fragment is recreated.
         */
        fun newInstance(studyGoalOptions: ArrayList<StudyGoalOption>): StudyGoalDialogFragment {
            return StudyGoalDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARGS_STUDY_GOAL_OPTIONS, studyGoalOptions)
                }
            }
        }

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onCloseClick(dialog: StudyGoalDialogFragment, view: View) {
            dialog.dismissAllowingStateLoss()
        }

        @JvmStatic
        fun onCustomGoalClick(dialog: StudyGoalDialogFragment, view: View) {
            // Dismisses with RESULT_PROFILE before tracking; tracking is skipped when the fragment
            // no longer has a context.
            dialog.dismissWithResult(RESULT_PROFILE)

            // Track analytics
            dialog.context?.let {
                val event = dialog.getString(R.string.event_viewed_set_custom_study_goal_from_modal)
                Analytics.trackEvent(it, event)
            }
        }

        @JvmStatic
        fun onOptionClick(
            dialog: StudyGoalDialogFragment,
            selectedView: View,
            selectedOption: StudyGoalOption,
            timeEstimateView: TextView,
            saveView: TextView,
            view: View
        ) {
            // Unselect every option.
            for (child in dialog.studyGoalOptionsHolder.children) {
                child.isSelected = false
            }

            // Select the tapped option.
            selectedView.isSelected = true

            // Update save button text and time estimate
            if (dialog.requiresUpgrade(selectedOption)) {
                timeEstimateView.setText(R.string.requires_subscription)
                saveView.setText(R.string.save_and_start_trial)
            } else {
                timeEstimateView.text = selectedOption.time_estimate
                saveView.setText(R.string.save_my_goal)
            }

            // Track analytics
            selectedView.context?.let {
                val event = dialog.getString(R.string.event_updated_study_goal_from_modal)
                val props = hashMapOf(dialog.getString(R.string.property_number_of_questions) to selectedOption.goal.toString())
                Analytics.trackEvent(it, event, props)
            }
        }

        @JvmStatic
        private fun onSaveClick(dialog: StudyGoalDialogFragment, saveView: TextView, view: View) {
            var result = RESULT_SUCCESS

            // Find the selected option.
            val selectedView = dialog.studyGoalOptionsHolder.children.firstOrNull { it.isSelected }
            selectedView?.let { view ->
                val selectedOption = view.tag as StudyGoalOption

                // Save the user's chosen study goal, always set as default.
                StudyGoalHelper.setUserStudyGoal(dialog.mContext, selectedOption.goal, true)

                // Check if activity needs to show upgrade
                if (dialog.requiresUpgrade(selectedOption)) {
                    result = RESULT_UPGRADE
                }

                // Track analytics
                saveView.context?.let {
                    val event = dialog.getString(R.string.event_saved_study_goal_from_modal)
                    val props = hashMapOf(dialog.getString(R.string.property_number_of_questions) to selectedOption.goal.toString())
                    Analytics.trackEvent(it, event, props)
                }
            }

            dialog.dismissWithResult(result)
        }
    }

    private fun requiresUpgrade(studyGoalOption: StudyGoalOption): Boolean {
        // All three conditions must hold, and the comparison is strict, so a goal equal to
        // totalCredits does not require an upgrade.
        return rateLimited && !isPaid && studyGoalOption.goal > totalCredits
    }
}
