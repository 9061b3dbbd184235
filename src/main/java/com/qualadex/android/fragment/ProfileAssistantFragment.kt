/*
 * Shows a profile screen with a switch for the assistant setting. The switch is loaded from the
 * stored value when the view is created and whenever updateViews runs. Toggling it saves the new
 * value, sends an analytics event carrying that value, and sets the shared
 * Assistant.SettingsViewModel.shouldRecreate flag to true.
 */
package com.qualadex.android.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.Assistant
import com.qualadex.android.databinding.FragmentAssistantProfileBinding
import com.qualadex.android.model.NavigationItemAsset

class ProfileAssistantFragment : ProfileBaseFragment<FragmentAssistantProfileBinding>(FragmentAssistantProfileBinding::inflate) {

    private fun configureAssistantSwitch() {
        Debug.v()
        binding.switchAssistant.isChecked = Assistant.isAssistantSettingsEnabled(activityContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Debug.v()
        // Loading the switch before the listener is attached keeps the first load from saving the
        // setting or sending an event.
        configureAssistantSwitch()
        binding.switchAssistant.setOnCheckedChangeListener { _, checked ->
            Assistant.setAssistantSettingsEnabled(activityContext, checked)

            // trackEvent
            val eventProperties = mutableMapOf<String?, String?>(
                getString(R.string.property_value) to checked.toString()
            )
            // The event's single property holds "true" or "false" from the switch.
            val eventName = getString(R.string.event_ai_assistant_toggled_profile_settings)
            Analytics.trackEvent(activityContext, eventName, eventProperties)

            // force recreate AI Assistant settings
            Assistant.SettingsViewModel.shouldRecreate.value = true
        }
    }

    override fun updateViews() {
        Debug.v()
        // Re-reads the stored setting so the switch matches it.
        configureAssistantSwitch()
    }

    companion object {
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): Fragment {
            return ProfileAssistantFragment().withNavigationArgs(navigationItemAsset)
        }
    }
}
