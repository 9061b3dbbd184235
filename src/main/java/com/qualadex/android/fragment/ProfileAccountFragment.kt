/*
 * Renders the account part of a user profile (email, a password change entry, subscription renewal
 * and management rows, and account deletion) from the base class's userAsset. onViewCreated fills
 * the email and points the clickable rows at the fragment, and onClick sends each click to a
 * handler by view id. updateViews, an override of the base class, rebuilds the premium rows from
 * paidPlatform, paidExpiresAt and the subscription flags. Deletion runs from a confirmation dialog
 * through the companion helper into deleteAccountConfirmed and then UserUtils.deleteAccount, and
 * one extras map is reused for every analytics event along that path.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textview.MaterialTextView
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.SubscriptionHelper
import com.qualadex.android.UserUtils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentAccountProfileBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.App
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.PurchaseOrderAsset
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.network.Response
import java.util.HashMap
import java.util.Locale

/**
 * The view binding is created by passing FragmentAccountProfileBinding::inflate to the base class,
 * so binding refers to the account profile layout.
 */
class ProfileAccountFragment : ProfileBaseFragment<FragmentAccountProfileBinding>(FragmentAccountProfileBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Debug.v()

        // Every clickable row registers the fragment itself, so all taps land in onClick, which
        // tells them apart only by view id.
        binding.profileSectionTitlePremium.setOnClickListener(this)

        binding.valueEmail.text = userAsset.email

        binding.emailInfo.setOnClickListener(this)

        // The password section is only offered to users without a Google, Facebook or admin login token.
        val hasPasswordLogin = userAsset.googleAuthenticationToken.isNullOrEmpty() &&
                userAsset.facebookAuthenticationToken.isNullOrEmpty() &&
                userAsset.adminLoginToken.isNullOrEmpty()
        binding.profileSectionPassword.visibility = if (hasPasswordLogin) View.VISIBLE else View.GONE

        // When the row is hidden, its listener is removed so the row cannot start changePassword
        // for a user who signs in with an external or admin token.
        if (hasPasswordLogin) {
            binding.profileSectionPassword.setOnClickListener(this)
        } else {
            binding.profileSectionPassword.setOnClickListener(null)
        }

        binding.profileSectionDeleteAccount.setOnClickListener(this)
    }

    override fun updateViews() {
        Debug.v()

        // The start-premium row is configured before the subscription rows; both read the same
        // user and subscription state from the base class.
        configureStartPremiumSection(binding.profileSectionTitlePremium)
        configurePremiumSection()
    }

    override fun onClick(view: View) {
        // The base class handles its own views first; an id that matches none of the branches
        // below is left to it alone.
        super.onClick(view)

        Debug.v()

        if (view.id == binding.profileSectionTitlePremium.id) {
            Debug.v()
            FragmentFactory.showUpgradeScreen(
                activityContext,
                getString(R.string.property_upgrade_screen_source_profile_screen),
                null
            )
        } else if (view.id == binding.emailInfo.id) {
            Debug.v()
            showEmailInfoDialog()
        } else if (view.id == binding.profileSectionPassword.id) {
            Debug.v()
            changePassword()
        } else if (view.id == binding.profileSectionDeleteAccount.id) {
            Debug.v()
            deleteAccount()
        }
    }

    private fun configurePremiumSection() {
        Debug.v()

        // The subscription section appears only when all three hold: a premium subscriber, a
        // subscription app and a known paying platform. A premium user whose paidPlatform is null
        // sees no section.
        val userIsPremiumAndAppHasPrices =
            isUserPremiumSubscriber && isSubscriptionApp && userAsset
                .paidPlatform != null

        if (userIsPremiumAndAppHasPrices) {
            binding.subscriptionSection.visibility = View.VISIBLE
            configureRenewalDate()
        } else {
            binding.subscriptionSection.visibility = View.GONE
        }
        // This runs whether or not the section is shown, because configureEditSubscription hides
        // the edit row itself and repeats its own checks.
        configureEditSubscription()
    }

    private fun configureRenewalDate() {
        Debug.v()

        // paidExpiresAt is compared against epoch milliseconds. With paidExpiresAt 1000 and a
        // current time of 2000 the subscription counts as expired, all three renewal rows go GONE
        // and the renewal text is not rewritten.
        val isSubscriptionExpired = System.currentTimeMillis() > userAsset.paidExpiresAt
        val visibility = if (isSubscriptionExpired) View.GONE else View.VISIBLE

        binding.valueSubscriptionRenews.visibility = visibility
        binding.profileSectionSubscriptionRenews.visibility = visibility
        binding.profileSectionDividerSubscriptionEdit.visibility = visibility

        if (!isSubscriptionExpired) {
            val dateString =
                ProfileBaseFragment.dateFormat.format(
                    userAsset.paidExpiresAt
                )
            binding.valueSubscriptionRenews.setText(dateString)
        }
    }

    private fun configureEditSubscription() {
        Debug.v()

        // The row is hidden before any check, so each early return, and each platform with no
        // matching branch, leaves it hidden.
        binding.profileSectionSubscriptionEdit.visibility = View.GONE

        val hideProfileManageSubscription = AssetHelper.loadProductVar(
            activityContext,
            getString(R.string.hide_profile_manage_subscription),
            false
        )

        // The row is only offered when the user pays through some platform and this app sells
        // subscriptions.
        val userNotPremiumOnThisApp = userAsset.paidPlatform == null || !isSubscriptionApp

        if (userNotPremiumOnThisApp || hideProfileManageSubscription) {
            return
        }

        // Both sides are lowercased with Locale.ROOT, so the match ignores case and does not
        // depend on the device locale.
        when (userAsset.paidPlatform?.lowercase(Locale.ROOT)) {
            getString(R.string.api_purchase_receipt_platform_android)
                .lowercase(Locale.ROOT) -> {
                // For the Android platform the row is shown only if the paid purchase order can be
                // loaded through the content resolver; when the lookup returns null, the row stays
                // hidden.
                val purchaseOrderAsset = AssetHelper.loadPurchaseOrder(
                    activityContext.contentResolver,
                    userAsset.paidPurchaseOrderId
                )
                if (purchaseOrderAsset != null) {
                    binding.profileSectionSubscriptionEdit.visibility = View.VISIBLE
                    binding.profileSectionSubscriptionEdit.setOnClickListener {
                        onPurchaseOrderClick(this, purchaseOrderAsset, it)
                    }
                }
            }
            getString(R.string.api_purchase_receipt_platform_web_app)
                .lowercase(Locale.ROOT) -> {
                // Web purchases need no stored order: the row always shows and opens the web
                // management screen.
                val subscriptionEdit = binding.profileSectionSubscriptionEdit
                subscriptionEdit.visibility = View.VISIBLE
                subscriptionEdit.setOnClickListener {
                    onTextViewClick(this, subscriptionEdit, it)
                }
            }
        }
    }

    private fun showEmailInfoDialog() {
        Debug.v()

        val app = App.getInstance(activityContext)
        var email: CharSequence? = app.productEmail

        // A null or empty productEmail falls back to the default email string. For example, ""
        // becomes null and is then replaced by the default.
        if (email != null) {
            if (email.length <= 0) {
                email = null
            }
            if (email == null) {
                email =
                    getString(R.string.user_profile_account_email_dialog_message_email)
            }
        } else {
            email = getString(R.string.user_profile_account_email_dialog_message_email)
        }

        val builder = CustomDialogFragment.Builder(activityContext)
        builder.setIcon(R.drawable.ic_info_dialog)
            .setIconHeight(R.dimen.custom_dialog_icon_size)
            .setTitle(R.string.user_profile_account_email_dialog_title)
            .setSubTitle(
                activityContext.getString(
                    R.string.user_profile_account_email_dialog_message_text_x,
                    email
                )
            )
            .setPositiveButton(android.R.string.ok, null)

        builder.create().show()
    }

    fun changePassword() {
        Debug.v()

        // The event is tracked before the request starts, so it is recorded even when the change
        // fails.
        Analytics.trackEvent(activityContext, getString(R.string.event_change_password))

        val callback = object : NetworkClient.Callback {
            override fun failed(response: Response) {
                Debug.v(response.status)

                // The callback can arrive after the screen has gone. Nothing is shown if the
                // context is not an Activity or the activity is finishing.
                val activity = activityContext as? Activity
                if (activity != null && !activity.isFinishing) {
                    // A null or empty server message produces no Snackbar, so such a failure stays
                    // silent apart from the debug log.
                    val message: CharSequence? = response.message?.takeIf { it.isNotEmpty() }
                    message?.let {
                        Snackbar.make(mainView, it, Snackbar.LENGTH_LONG).show()
                    }
                }
            }

            override fun success(response: Response) {
                Debug.v()

                val activity = activityContext as? Activity
                if (activity != null && !activity.isFinishing) {
                    // After success the fragment navigates to the "user_account" item, with 104
                    // stored under "key_user_action" in its extra bundle for the destination to
                    // read.
                    val navigationItem = navigationItemFor("user_account").apply {
                        extraBundle.putInt("key_user_action", 104)
                    }
                    setFragment(navigationItem)
                }
            }
        }

        UserUtils.changePassword(activityContext, userAsset, callback)
    }

    fun deleteAccount() {
        Debug.v()

        // This one map instance travels through the dialog lambda into deleteAccountConfirmed,
        // where the callbacks add status and reason keys to it before later events.
        val extras: HashMap<String, String> = hashMapOf<String, String>()
        extras[getString(R.string.property_id)] = userAsset.id.toString()
        extras[getString(R.string.property_email)] = userAsset.email

        val builder = CustomDialogFragment.Builder(activityContext)
        builder.setTitle(R.string.are_you_sure)
            .setIcon(R.drawable.ic_delete_account)
            .setIconHeight(R.dimen.custom_dialog_icon_size)
            .setSubTitle(R.string.user_profile_delete_account_dialog_description)
            .setNegativeButton(
                R.string.delete_account,
                DialogInterface.OnClickListener { dialog, which ->
                    onDeleteAccountConfirmed(this, extras, dialog, which)
                }
            )
            .setNeutralButton(android.R.string.cancel, null)
        builder.create().show()

        // This event is tracked as soon as the dialog is offered, whatever the user later chooses.
        Analytics.trackEvent(
            activityContext,
            getString(R.string.event_selected_delete_account),
            extras
        )
    }

    private fun deleteAccountConfirmed(extras: HashMap<String, String>) {
        Debug.v()

        UserUtils.deleteAccount(
            activityContext,
            userAsset,
            object : NetworkClient.Callback {
                override fun failed(response: Response) {
                    Debug.v("User account delete error: %s", response)

                    Toast.makeText(
                        activityContext,
                        activityContext.getString(R.string.ua_account_deleted_failed),
                        Toast.LENGTH_LONG
                    ).show()

                    extras.put(
                        activityContext.getString(R.string.property_status),
                        activityContext.getString(R.string.value_error)
                    )

                    // The reason is written as status and message joined by a colon, for example
                    // "404:Not found". A null message is concatenated as the text "null".
                    extras.put(activityContext.getString(R.string.property_reason), response.status.toString() + ":" + response.message)

                    Analytics.trackEvent(
                        activityContext,
                        activityContext.getString(R.string.event_delete_user_account),
                        extras
                    )
                }

                override fun success(response: Response) {
                    Debug.v("User account delete success: %s", response)

                    Toast.makeText(
                        activityContext,
                        activityContext.getString(R.string.ua_account_deleted_success),
                        Toast.LENGTH_LONG
                    ).show()

                    extras.put(
                        activityContext.getString(R.string.property_status),
                        activityContext.getString(R.string.value_success)
                    )

                    // Analytics is sent before the user is reset and the app restarts, so the
                    // event still uses the current context and extras.
                    Analytics.trackEvent(
                        activityContext,
                        activityContext.getString(R.string.event_delete_user_account),
                        extras
                    )

                    // On success, the local user is cleared and the app restarts.
                    UserUtils.resetUserAndRestartApp(activityContext, userAsset)
                }
            }
        )

        // This event is tracked right after the delete request is handed to UserUtils. It carries
        // the status or reason keys only if a callback has already added them.
        Analytics.trackEvent(
            activityContext,
            getString(R.string.event_confirmed_delete_account),
            extras
        )
    }

    /**
     * The static helpers take the fragment as an explicit argument and call back into its members.
     */
    companion object {
        @JvmStatic
        fun onDeleteAccountConfirmed(fragment: ProfileAccountFragment, extras: HashMap<String, String>, dialog: DialogInterface, which: Int) {
            // The dialog and which arguments are unused; confirmation always goes straight to
            // deleteAccountConfirmed.
            fragment.deleteAccountConfirmed(extras)
        }

        @JvmStatic
        fun onPurchaseOrderClick(fragment: ProfileAccountFragment, purchaseOrderAsset: PurchaseOrderAsset, view: View) {
            Debug.v()

            // The Google Play management screen is opened for the product id stored on the loaded
            // purchase order.
            SubscriptionHelper.openManageSubscriptionGooglePlayScreen(
                fragment.activityContext,
                purchaseOrderAsset.googleProductId
            )
        }

        @JvmStatic
        fun onTextViewClick(fragment: ProfileAccountFragment, subscriptionEdit: MaterialTextView, view: View) {
            Debug.v()

            // The web management screen receives the value_profile string, read through the view's
            // own context.
            SubscriptionHelper.openManageSubscriptionWebScreen(
                fragment.activityContext,
                subscriptionEdit.context.getString(R.string.value_profile)
            )
        }

        @JvmStatic
        fun newInstance(navigationItem: NavigationItemAsset): Fragment {
            // The navigation item is attached as arguments through the base class's
            // withNavigationArgs.
            return ProfileAccountFragment().withNavigationArgs(navigationItem)
        }
    }
}
