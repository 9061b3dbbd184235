/*
 * Builds the profile screen: it shows the user's first name, picture and first profile state date,
 * and routes section taps to navigation destinations, the upgrade screen, a FAQ page in custom
 * tabs, an A/B testing picker or a sign-out confirmation. Each row is wired in onViewCreated to
 * this fragment's onClick, which picks the action by view id. Dialog buttons get listener objects
 * built with this fragment. The companion's @JvmStatic entry points take the fragment as an
 * argument and forward to private helpers that act on its activityContext. The A/B picker keeps
 * two lists whose indexes must line up, and copying the installation token happens later, once a
 * Firebase task completes.
 */
package com.qualadex.android.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.apptimize.Apptimize
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.InstallationTokenResult
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.DiscussionHelper
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.UserUtils
import com.qualadex.android.Utils
import com.qualadex.android.databinding.FragmentProfileBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.App
import com.qualadex.android.model.NavigationItemAsset

class ProfileFragment : ProfileBaseFragment<FragmentProfileBinding>(FragmentProfileBinding::inflate) {

    /*
     * METHODS
     */
    private fun logOut() {
        Debug.v()

        // Sign-out is not done here: this only asks for confirmation, with the product name in the
        // title. Cancel has no listener, so it just closes the dialog.
        val builder = CustomDialogFragment.Builder(activityContext)
        builder.setTitle(getString(R.string.ua_sign_out_message_app_name_x, App.getInstance(activityContext).productName))
        builder.setPositiveButton(R.string.ua_signout, ProfileDialogClickListener(this, 2))
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.setCloseIconVisibility(false)
        val dialog = builder.create()
        dialog.show()
    }

    private fun openFaq() {
        Debug.v()

        // The FAQ address is looked up per product through AssetHelper under a string-resource key
        // rather than used directly, then opened in a custom tab labeled with the profile value
        // string.
        val url = AssetHelper.loadProductVar(
            activityContext,
            getString(R.string.faq_support_url),
            "https://product.example"
        )
        Utils.openUrlInCustomTabs(activityContext, url, getString(R.string.value_profile))
    }

    private fun showAbTestingOptions() {
        Debug.v()

        // getVariants may return null; the safe call then skips the loop and both lists stay
        // empty.
        val apptimizeVariants = Apptimize.getVariants()

        // optionIds and optionNames are filled in the same loop, so index i in one matches index i
        // in the other. forceSelectedVariant indexes both with the same which, so picking the
        // third row (which = 2) forces optionIds[2] and names optionNames[2].
        val optionIds = ArrayList<Long>()
        val optionNames = ArrayList<CharSequence>()
        apptimizeVariants?.forEach { (variantId, experiments) ->
            optionIds.add(variantId)
            // Each row label fills a string resource with the experimentName and variantName
            // entries of that variant's map.
            optionNames.add(
                getString(
                    R.string.ab_testing_test_entry,
                    experiments.get("experimentName"),
                    experiments.get("variantName")
                )
            )
        }

        val optionNamesArray: Array<CharSequence> = optionNames.toTypedArray()

        val builder = CustomDialogFragment.Builder(activityContext).apply {
            setTitle(getString(R.string.user_profile_ab_testing))
            // The id list, this fragment and the label array go into the item listener, so the
            // selection handler can force the variant and name it in the toast.
            setItems(optionNamesArray, FragmentDialogClickListener(optionIds, this@ProfileFragment, optionNamesArray, 0))
            setNeutralButton(R.string.ab_testing_copy_firebase_installation_token, ProfileDialogClickListener(this@ProfileFragment, 0))
            setNegativeButton(R.string.ab_testing_button_clear_all, ProfileDialogClickListener(this@ProfileFragment, 1))
        }

        val dialog = builder.create()
        dialog.show()
    }

    private fun updateDate() {
        Debug.v()

        // The first user profile state entry is shown as a key-value line under the name. With no
        // entry the date row is hidden. An entry without a date value still shows its display
        // name, with an empty date text.
        val stateEntry = AssetHelper.loadUserProfileStateEntryFirst(activityContext, userAsset)
        Debug.v("stateEntry: %s", stateEntry)
        stateEntry?.let {
            binding.date.visibility = View.VISIBLE
            val stateDateValue = it.valueAsDate?.let {
                stateDate -> dateFormat.format(stateDate)
            } ?: ""
            binding.date.text = getString(R.string.key_value_w_colon, it.getDisplayName(), stateDateValue)
        } ?: run {
            binding.date.visibility = View.GONE
        }

        // The premium section is configured again on every date refresh, here with no view
        // arguments.
        configureStartPremiumSection()
    }

    /*
     * BaseFragment
     */
    override fun updateViews() {
        Debug.v()

        // Refreshes name, picture and date from userAsset; the picture setup repeats the one in
        // onViewCreated so that later changes to userAsset show up.
        binding.name.text = userAsset.firstName

        configureProfilePicture(
            binding.profilePicture,
            binding.profilePictureLetter,
            binding.profilePictureDefaultImage
        )

        updateDate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Debug.v()

        binding.editProfile.setOnClickListener(this)

        configureProfilePicture(
            binding.profilePicture,
            binding.profilePictureLetter,
            binding.profilePictureDefaultImage
        )

        // The date row starts hidden until updateDate finds a state entry.
        binding.date.visibility = View.GONE

        binding.bookmarks.setOnClickListener(this)

        binding.discussions.setOnClickListener(this)
        // The discussions listener is set either way, but the row is only visible, and so only
        // tappable, when discussions are enabled for this context.
        binding.discussions.visibility = if (DiscussionHelper.isDiscussionEnabled(activityContext)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.profileSectionTitlePremium.setOnClickListener(this)
        configureStartPremiumSection(
            binding.profileSectionTitlePremium,
            binding.profileSectionDivider1
        )

        binding.profileSectionTitleFaq.setOnClickListener(this)
        binding.profileSectionTitleAccount.setOnClickListener(this)
        binding.profileSectionTitleHelpSupport.setOnClickListener(this)
        binding.profileSectionTitleNotifications.setOnClickListener(this)
        binding.profileSectionTitleAdditionalSettings.setOnClickListener(this)

        // Only testers get a listener on the A/B testing row, so the A/B branch in onClick can
        // only run for them.
        if (userAsset.isTester) {
            binding.abTesting.visibility = View.VISIBLE
            binding.profileSectionTitleAbTesting.setOnClickListener(this)
        } else {
            binding.abTesting.visibility = View.GONE
        }

        binding.profileSectionTitleLogOut.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The base class sees the click first. Ids not matched below do nothing further here.
        super.onClick(v)
        Debug.v()

        when (v.id) {
            binding.editProfile.id -> {
                Debug.v()
                // Edit, account, help, notifications and additional settings pass a display string
                // as the second argument; bookmarks and discussions pass only the key.
                createAndLaunchDestination("internal_profile_edit", getString(R.string.edit_profile))
            }

            binding.bookmarks.id -> {
                Debug.v()
                createAndLaunchDestination("bookmarks")
            }

            binding.discussions.id -> {
                Debug.v()
                createAndLaunchDestination("discussions")
            }

            binding.profileSectionTitlePremium.id -> {
                Debug.v()
                FragmentFactory.showUpgradeScreen(
                    activityContext,
                    getString(R.string.property_upgrade_screen_source_profile_screen),
                    null
                )
            }
            binding.profileSectionTitleAccount.id -> {
                Debug.v()
                createAndLaunchDestination(
                    "internal_profile_account",
                    getString(R.string.account_profile)
                )
            }
            binding.profileSectionTitleFaq.id -> {
                Debug.v()
                openFaq()
            }
            binding.profileSectionTitleHelpSupport.id -> {
                Debug.v()
                createAndLaunchDestination("internal_profile_help_and_support", getString(R.string.account_help_and_support))
            }
            binding.profileSectionTitleNotifications.id -> {
                Debug.v()
                createAndLaunchDestination("internal_profile_notifications", getString(R.string.notifications))
            }
            binding.profileSectionTitleAdditionalSettings.id -> {
                Debug.v()
                createAndLaunchDestination("internal_profile_additional_settings", getString(R.string.additional_settings))
            }
            binding.profileSectionTitleAbTesting.id -> {
                Debug.v()
                showAbTestingOptions()
            }
            binding.profileSectionTitleLogOut.id -> {
                Debug.v()
                logOut()
            }
        }
    }

    public override fun onResume() {
        super.onResume() // Always call the superclass first
        Debug.v()
    }

    /*
     * COMPANION - STATIC
     */
    companion object {
        /*
         * COMMANDS
         */
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): Fragment {
            // The new fragment is handed to withNavigationArgs with the navigation item, and
            // whatever that returns is the fragment to show.
            return ProfileFragment().withNavigationArgs(navigationItemAsset)
        }

        @JvmStatic
        fun onAbTestingVariantSelected(variantIds: ArrayList<Long>, fragment: ProfileFragment, variantNames: Array<CharSequence>, dialog: DialogInterface?, which: Int) {
            forceSelectedVariant(variantIds, fragment, variantNames, dialog, which)
        }

        @JvmStatic
        fun onClearAbTestingClicked(fragment: ProfileFragment, dialog: DialogInterface?, which: Int) {
            clearAllForcedVariants(fragment, dialog, which)
        }

        @JvmStatic
        fun onCopyTokenClicked(fragment: ProfileFragment, dialog: DialogInterface?, which: Int) {
            requestInstallationToken(fragment, dialog, which)
        }

        @JvmStatic
        fun onLogOutConfirmed(fragment: ProfileFragment, dialog: DialogInterface?, which: Int) {
            performLogOut(fragment, dialog, which)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onTaskComplete(fragment: ProfileFragment, task: Task<*>) {
            // The cast is unchecked, so callers must pass the installation-token task; a task of
            // another result type fails later, when its result is read as an
            // InstallationTokenResult.
            copyInstallationToken(fragment, task as Task<InstallationTokenResult>)
        }

        /*
         * INTERNAL
         */
        private fun forceSelectedVariant(variantIds: ArrayList<Long>, fragment: ProfileFragment, variantNames: Array<CharSequence>, dialog: DialogInterface?, which: Int) {
            // which must lie within the lists built in showAbTestingOptions; an index out of range
            // throws from ArrayList.get.
            val variantId = variantIds.get(which)

            // The variant is forced through Apptimize, and a long toast names the chosen row.
            Apptimize.forceVariant(variantId)
            Toast.makeText(
                fragment.activityContext,
                fragment.getString(R.string.ab_testing_test_done_force, variantNames[which]),
                Toast.LENGTH_LONG
            ).show()
        }

        private fun clearAllForcedVariants(fragment: ProfileFragment, dialog: DialogInterface?, which: Int) {
            // Removes all forced variants at once, with no per-variant choice, and confirms with a
            // long toast.
            Apptimize.clearAllForcedVariants()
            Toast.makeText(
                fragment.activityContext,
                fragment.getString(R.string.ab_testing_test_done_clear_all),
                Toast.LENGTH_LONG
            ).show()
        }

        /*
         * COMPANION - DEBUGGING
         */
        private fun requestInstallationToken(fragment: ProfileFragment, dialog: DialogInterface?, which: Int) {
            // getToken(true) forces a refresh instead of returning a cached token. The result
            // arrives later on the listener built with this fragment; onTaskComplete is the entry
            // point that accepts such a task.
            FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(
                FragmentCallbacks(fragment, 11) as OnCompleteListener<InstallationTokenResult>
            )
        }

        private fun copyInstallationToken(fragment: ProfileFragment, task: Task<InstallationTokenResult>) {
            // On failure nothing is copied and no message is shown. On success the token text goes
            // to the primary clipboard under a fixed label, and a short toast confirms it.
            if (task.isSuccessful)
            {
                val clipboardManager = fragment.activityContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val result = task.result

                val clipData = ClipData.newPlainText("Firebase Installation Token", result?.token)
                clipboardManager.setPrimaryClip(clipData)

                Toast.makeText(fragment.activityContext, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
            }
        }

        /*
         * COMPANION - CALLBACKS
         */
        private fun performLogOut(fragment: ProfileFragment, dialog: DialogInterface?, which: Int) {
            // Confirmed sign-out is handed entirely to UserUtils.logout with the activity context.
            UserUtils.logout(fragment.activityContext)
        }
    }
}
