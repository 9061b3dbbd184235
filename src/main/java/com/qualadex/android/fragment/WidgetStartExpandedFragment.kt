/*
 * Shows an expanded start screen for a widget. newInstance stores a NavigationItemAsset in the
 * arguments. onCreate reads the widget asset, start config, view-model data and optional HTML body
 * from that asset's extra bundle. onViewCreated wires the close and main buttons, renders the HTML
 * and logs a modal-viewed analytics event. Both static click handlers finish the host activity,
 * and the primary one first starts the questions with the loaded data.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.qualadex.android.R
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentWidgetStartExpandedBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.WidgetStartConfig
import com.qualadex.android.viewmodel.WidgetStartViewModel

/**
 * Fragment Widget Start Expanded
 */
class WidgetStartExpandedFragment : BaseWidgetStartFragment<FragmentWidgetStartExpandedBinding>(FragmentWidgetStartExpandedBinding::inflate) {

    companion object {
        @JvmStatic
        fun onPrimaryClick(fragment: WidgetStartExpandedFragment, view: View) {
            // data is lateinit, so this handler must run only after onCreate has set it, or it
            // throws.
            fragment.startQuestions(fragment.data)
            (fragment.activityContext as Activity).finish()
        }

        @JvmStatic
        fun onSecondaryClick(fragment: WidgetStartExpandedFragment, view: View) {
            (fragment.activityContext as Activity).finish()
        }


        /**
         * Instantiate widget start expanded fragment
         */
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): WidgetStartExpandedFragment {
            return WidgetStartExpandedFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key_navigation_item_asset", navigationItemAsset)
                }
            }
        }
    }

    /**
     * View model data
     */
    private lateinit var data: WidgetStartViewModel.Data

    /**
     * This stays null when the extra bundle has no "args_widget_start_html" string, and it is
     * handed to setContent unchanged.
     */
    private var htmlBody: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These reads come after super.onCreate and fall back to fresh default instances.
        dashboardWidgetAsset = getParcelable(navigationItemAsset.extraBundle, "args_dashboard_widget", DashboardWidgetAsset())
        widgetStartConfig = getParcelable(navigationItemAsset.extraBundle, "args_widget_start_config", WidgetStartConfig())

        data = getParcelable(navigationItemAsset.extraBundle, "args_widget_start_data", WidgetStartViewModel.Data())

        htmlBody = navigationItemAsset.extraBundle.getString("args_widget_start_html")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both views share one listener type, told apart only by the integer passed along with
        // this fragment.
        binding.close.setOnClickListener(StartExpandedClickListener(this, 1))
        binding.button.setOnClickListener(StartExpandedClickListener(this, 0))
        binding.content.setContent(null, htmlBody)

        // Track that the onboarding modal was viewed.
        Analytics.trackEvent(
            activityContext,
            activityContext.getString(R.string.event_viewed_modal),
            hashMapOf(activityContext.getString(R.string.property_modal_type) to activityContext.getString(R.string.value_onboarding))
        )
    }
}
