/*
 * Profile settings screen that lets the user pick the app theme, toggle haptic feedback, start a
 * sync, reset progress and see the version label. onViewCreated reads the saved theme label from
 * default SharedPreferences and wires the listeners. A theme tap goes through onOptionsClick and
 * showThemeDialog to onThemeChosen, which applies the night mode, saves the label, reports a
 * change and updates the label. Sync and reset taps reach onClick and are dispatched by view id.
 * The base class calls updateViews on each resume to set the haptics switch from the stored
 * setting.
 */
package com.qualadex.android.fragment

import android.app.AlertDialog
import android.app.UiModeManager
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.HapticFeedbackHelper
import com.qualadex.android.R
import com.qualadex.android.UserUtils
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentAdditionalSettingsProfileBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.sync.SyncUtils

class ProfileAdditionalSettingsFragment : ProfileBaseFragment<FragmentAdditionalSettingsProfileBinding>(FragmentAdditionalSettingsProfileBinding::inflate) {

    companion object {
        @JvmStatic
        fun onDialogClick(fragment: ProfileAdditionalSettingsFragment, dialog: DialogInterface, which: Int) {
            // The which argument is ignored, so any button wired here clears the progress of the
            // userAsset that the base class loaded.
            Debug.v()
            UserUtils.clearProgress(fragment.activityContext, fragment.binding.root, fragment.userAsset)
        }

        @JvmStatic
        fun onOptionsClick(fragment: ProfileAdditionalSettingsFragment, themes: Array<String>, view: View) {
            fragment.showThemeDialog(fragment, themes, view)
        }

        /**
         * This method is called when the theme is chosen from alert dialog
         *
         * @param themes   list of themes
         * @param dialog   the [AlertDialog] to dismiss
         * @param position the position of the theme being changed
         */
        @JvmStatic
        fun onThemeChosen(themes: Array<String>, fragment: ProfileAdditionalSettingsFragment, dialog: DialogInterface, position: Int) {
            // Position indexes the same array the dialog showed: 0 is light, 1 is dark, and any
            // other value falls to the system-default pair (for example 2 gives MODE_NIGHT_AUTO
            // and MODE_NIGHT_FOLLOW_SYSTEM).
            val themeDescription = themes[position]
            val nightMode = when(position) {
                0 -> Pair(UiModeManager.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_NO)
                1 -> Pair(UiModeManager.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_YES)
                else -> Pair(UiModeManager.MODE_NIGHT_AUTO, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }

            // On API 31 and up the per-app mode goes through UiModeManager, and a null service
            // leaves the mode unchanged; older versions set the AppCompat process-wide default
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val mUiModeManager = fragment.activityContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
                mUiModeManager?.setApplicationNightMode(nightMode.first)
            } else {
                AppCompatDelegate.setDefaultNightMode(nightMode.second)
            }

            // persist setting
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.activityContext)
            val editor = sharedPreferences.edit()
            // The saved value is the label, not the mode constant, and onViewCreated shows it as
            // stored.
            editor.putString("pref_night_mode_setting", themeDescription)
            editor.apply()

            // report changed setting
            if (fragment.binding.theme.text != themeDescription) {
                val userProperties = hashMapOf<String, Any>(
                    fragment.getString(R.string.property_selected_app_theme) to themeDescription
                )
                Analytics.trackEvent(fragment.activityContext, fragment.getString(R.string.event_changed_app_theme), userProperties)
            }
            fragment.binding.theme.text = themeDescription
            dialog.dismiss()
        }


        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): Fragment {
            val fragment = ProfileAdditionalSettingsFragment()
            // The navigation asset travels in the arguments bundle, so the fragment can be
            // recreated from it.
            return fragment.withNavigationArgs(navigationItemAsset)
        }
    }

    /**
     * Called when the user toggles the haptic switch.
     *
     * @param buttonView Switch component
     * @param isChecked  Whether the haptics are enabled
     */
    private fun onHapticsToggled(fragment: ProfileAdditionalSettingsFragment, buttonView: CompoundButton, isChecked: Boolean) {
        Debug.v("isChecked: %b", isChecked)

        // Persists the choice, which updateViews reads back on the next resume.
        HapticFeedbackHelper.setHapticFeedbackSettings(fragment.activityContext, isChecked)

        val userProperties = mapOf(
            fragment.getString(R.string.property_value) to isChecked.toString()
        )
        Analytics.trackEvent(fragment.activityContext, fragment.getString(R.string.event_haptic_feedback_settings), userProperties)
    }

    /**
     * Shows a dialog for user to choose themes
     */
    private fun showThemeDialog(fragment: ProfileAdditionalSettingsFragment, themes: Array<String>, view: View) {
        // If the shown label matches no entry, indexOf returns -1 and the dialog opens with no
        // item checked.
        val index = themes.indexOf(fragment.binding.theme.text)
        AlertDialog.Builder(fragment.activityContext)
            .setTitle(R.string.theme)
            .setSingleChoiceItems(themes, index) { dialogInterface: DialogInterface, i: Int ->
                onThemeChosen(themes, fragment, dialogInterface, i)
            }.show()
    }

    /**
     * Called when reset progress is clicked.
     */
    private fun resetProgress() {
        Debug.v()

        // Only the negative button carries the reset action, through onDialogClick; the cancel
        // button has no listener and just closes the dialog.
        CustomDialogFragment.Builder(activityContext)
            .setIcon(R.drawable.ic_delete_account)
            .setIconHeight(R.dimen.custom_dialog_icon_size)
            .setTitle(R.string.are_you_sure)
            .setSubTitle(R.string.reset_confirm)
            .setNegativeButton(R.string.reset_progress) { dialog, which -> onDialogClick(this, dialog, which) }
            .setNeutralButton(android.R.string.cancel, null)
            .create()
            .show()
    }

    /**
     * Invoked when the user clicks sync button.
     */
    private fun syncProgress() {
        Debug.v()

        // With no network, only the offline toast is shown. Otherwise states are uploaded and the
        // callback then starts the content sync. The toast appears right away, without waiting for
        // the upload. The analytics event below is sent in both cases.
        if (Utils.isNetworkAvailable(activityContext)) {
            Debug.v()
            SyncUtils.uploadStates(activityContext, userAsset, true) { focused ->
                startContentSync(focused)
            }
            val message = getString(R.string.updating_content)
            Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show()
        } else {
            val message = getString(R.string.offline_message)
            Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show()
        }

        // ANALYTICS
        Analytics.trackEvent(activityContext, getString(R.string.event_tapped_on_sync_button))
    }

    private fun startContentSync(focused: Boolean) {
        Debug.v("Starting content sync")
        SyncUtils.syncContent()
    }

    override fun onClick(view: View) {
        // Taps whose id matches neither row do nothing beyond the base handling.
        super.onClick(view)
        Debug.v()

        when(view.id) {
            binding.profileSectionSyncProgress.id -> {
                syncProgress()
            }
            binding.profileSectionResetProgress.id -> {
                resetProgress()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Debug.v()

        // configure theme
        val themes = arrayOf(
            getString(R.string.light),
            getString(R.string.dark),
            getString(R.string.system_default)
        )
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activityContext)
        // With nothing stored, the label defaults to the system-default entry (themes[2]).
        binding.theme.text = sharedPreferences.getString("pref_night_mode_setting", themes[2])
        binding.profileSectionTheme.setOnClickListener {
            onOptionsClick(this, themes, it)
        }

        // enable/disable haptic feedback
        val fragment = this
        // The listener is set before onResume calls updateViews, so a programmatic isChecked
        // change there also runs onHapticsToggled.
        binding.switchHaptics.setOnCheckedChangeListener { buttonView, isChecked ->
            onHapticsToggled(fragment, buttonView, isChecked)
        }

        binding.profileSectionSyncProgress.setOnClickListener(this)
        // The product var defaults to true, so the reset row and its divider show unless it is set
        // to false. The click listener is attached only when the row is visible.
        if (AssetHelper.loadProductVar(activityContext, getString(R.string.resettable_progress), true)) {
            binding.profileSectionResetProgress.visibility = View.VISIBLE
            binding.profileSectionDivider1.visibility = View.VISIBLE
            binding.profileSectionResetProgress.setOnClickListener(this)
        } else {
            binding.profileSectionResetProgress.visibility = View.GONE
            binding.profileSectionDivider1.visibility = View.GONE
        }

        binding.versionNumber.text = getString(R.string.version, "11.12.7229")
    }

    /**
     * Runs on every resume after the base class reloads the user.
     */
    override fun updateViews() {
        Debug.v()

        val hapticEnabled = HapticFeedbackHelper.isHapticFeedbackSettingsEnabled(activityContext)
        Debug.v("hapticEnabled: %b", hapticEnabled)

        binding.switchHaptics.isChecked = hapticEnabled
    }
}
