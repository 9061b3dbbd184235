/*
 * Shows help and support contacts. The product email and, when one is set, the phone number come
 * from the App instance; tapping them starts a support email or opens the dialer with the number
 * filled in. The terms and privacy rows are handled in this fragment's onClick, which opens fixed
 * pages in custom tabs. The companion holds @JvmStatic handlers that take the fragment and call
 * back into it, plus the factory that attaches navigation arguments.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.databinding.FragmentHelpAndSupportProfileBinding
import com.qualadex.android.model.App
import com.qualadex.android.model.NavigationItemAsset

class ProfileHelpAndSupportFragment : ProfileBaseFragment<FragmentHelpAndSupportProfileBinding>(FragmentHelpAndSupportProfileBinding::inflate) {

    /*
     * METHODS
     */

    /*
     * Opens the dialer with the given phone number filled in.
     */
    private fun openDialer(phoneNumber: String) {
        Debug.v()

        // ACTION_DIAL only fills in the number; the user still places the call, so no call
        // permission is needed.
        val dialIntent = Intent(Intent.ACTION_DIAL)
            .apply {
                data = Uri.parse("tel:$phoneNumber")
            }

        // A missing dialer app, or any other failure to start, is only logged, so the tap does
        // nothing visible instead of crashing.
        try {
            startActivity(dialIntent)
            Debug.v("Dial intent started successfully.")
        } catch (e: ActivityNotFoundException) {
            Debug.v("Dialer app not found: %s", e)
        } catch (e: Exception) {
            Debug.v("Error dialing number: %s", e)
        }
    }

    /*
     * BaseFragment
     */
    override fun updateViews() {
        Debug.v()
    }

    /*
     * Called when the fragment is first created
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState) // Always call the superclass first
        Debug.v()
    }

    /*
     * Sets up the click listeners and the contact values.
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState) // Always call the superclass first
        Debug.v()

        binding.profileSectionTermsAndConditions.setOnClickListener(this)
        binding.profileSectionPrivacyPolicy.setOnClickListener(this)

        // The email row shows the product email, and its lambda starts the support email flow
        // directly through the companion.
        val email = App.getInstance(activityContext).productEmail
        binding.valueEmail.text = email
        binding.profileSectionEmail.setOnClickListener { clickedView -> sendSupportEmail(this, clickedView) }

        val phoneNumber = App.getInstance(activityContext).productPhone

        // Check for empty value
        val phoneNumberIsEmpty = phoneNumber.isNullOrEmpty()

        // Visibility is based on whether there is a phone number.
        binding.valuePhone.visibility = if (!phoneNumberIsEmpty) View.VISIBLE else View.GONE
        // The phone value and its row are hidden together, and null and empty numbers are treated
        // alike.
        binding.profileSectionPhone.visibility = if (!phoneNumberIsEmpty) View.VISIBLE else View.GONE

        // Set click listener or clear it
        if (!phoneNumberIsEmpty) {
            binding.valuePhone.text = phoneNumber
            // The !! holds because this branch runs only when phoneNumber is non-null and
            // non-empty. The lambda captures that value and passes it to openDialer through the
            // companion.
            binding.profileSectionPhone.setOnClickListener { onItemClick(this, phoneNumber!!, it) }
        } else {
            // With no number the row is hidden and carries no listener.
            binding.profileSectionPhone.setOnClickListener(null)
        }
    }

    /*
     * View.OnClickListener
     */
    override fun onClick(v: View) {
        // Only the terms and privacy rows are matched here; the email and phone rows have their
        // own lambdas set in onViewCreated.
        super.onClick(v)
        Debug.v()

        when (v.id) {
            binding.profileSectionTermsAndConditions.id -> {
                Utils.openUrlInCustomTabs(
                    activityContext,
                    "https://product.example/eula",
                    getString(R.string.value_profile)
                )
            }

            binding.profileSectionPrivacyPolicy.id -> {
                Utils.openUrlInCustomTabs(
                    activityContext,
                    "https://customer.example/privacy-policy/",
                    getString(R.string.value_profile)
                )
            }
        }
    }

    /*
     * COMPANION - STATIC
     */
    companion object {
        @JvmStatic
        fun onSupportEmailClicked(fragment: ProfileHelpAndSupportFragment, view: View) {
            sendSupportEmail(fragment, view)
        }

        @JvmStatic
        fun onItemClick(fragment: ProfileHelpAndSupportFragment, phoneNumber: String, view: View) {
            fragment.openDialer(phoneNumber)
        }

        // Opens an e-mail to product support.
        private fun sendSupportEmail(fragment: ProfileHelpAndSupportFragment, view: View) {
            // The cast requires activityContext to be an Activity, because the email intent
            // builder takes one; any other context throws ClassCastException.
            val activity = fragment.activityContext as Activity

            // Send support email
            Utils.SupportEmailIntentBuilder(activity)
                .startIntent()
        }

        /*
         * COMMANDS
         */
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): Fragment {
            // The new fragment is handed to withNavigationArgs with the navigation item, and its
            // return value is the fragment to show.
            val fragment = ProfileHelpAndSupportFragment()
            return fragment.withNavigationArgs(navigationItemAsset)
        }
    }
}
