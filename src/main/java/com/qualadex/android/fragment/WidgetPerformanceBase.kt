/*
 * Base fragment for dashboard performance widgets that decodes the widget's JSON config once in
 * onCreate, then uses it to decide which progress screen a click opens. createNavigationItem reads
 * the decoded config, so before onCreate runs, or when decoding fails, it returns the plain
 * "progress" item. openProgress navigates to that item and then logs a viewed-widget analytics
 * event. showUpgrade opens the upgrade screen, tagged with the performance-widget source. The
 * static onPrimaryClick and onSecondaryClick entry points call openProgress and showUpgrade.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.WidgetPerformanceConfig
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import kotlinx.serialization.builtins.nullable

abstract class WidgetPerformanceBase<T : ViewBinding>(
    bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> T
) : WidgetBaseFragment<T>(bindingInflater) {

    /**
     * Set only in onCreate; null until then, and also when the config decodes to null or fails to
     * parse.
     */
    private var widgetPerformanceConfig: WidgetPerformanceConfig? = null

    fun createClickListenerProgress(): View.OnClickListener = PerformanceClickListener(this, 0)

    fun createClickListenerUpgrade(): View.OnClickListener = PerformanceClickListener(this, 1)

    private fun openProgress() {
        FragmentFactory.setFragment(
            activityContext as Activity,
            createNavigationItem()
        )
        val widgetEventName = activityContext.getString(R.string.event_viewed_widget)
        // The event keys come from string resources and the values from the dashboard widget
        // asset; the id is turned into a string.
        val widgetEventData = hashMapOf<String, String>().apply {
            val id = activityContext.getString(R.string.property_widget_id)
            val type = activityContext.getString(R.string.property_widget_type)
            val title = activityContext.getString(R.string.property_widget_title)
            this[id] = dashboardWidgetAsset.id.toString()
            this[type] = dashboardWidgetAsset.widgetType
            this[title] = dashboardWidgetAsset.name
        }
        Analytics.trackEvent(activityContext, widgetEventName, widgetEventData)
    }

    private fun showUpgrade() {
        FragmentFactory.showUpgradeScreen(
            activityContext,
            null,
            activityContext.getString(R.string.property_upgrade_screen_source_performance_widget),
            null,
            null
        )
    }

    /**
     * A positive groupingId wins over categoryTypeId: with groupingId 5 and categoryTypeId 2 the
     * result is "progress_grouping" with resourceId 5. With groupingId 0 and categoryTypeId 2 the
     * destination stays "progress" and resourceId becomes 2.
     */
    fun createNavigationItem(): NavigationItemAsset {
        val navigationItemAsset = navigationItemFor("progress")
        widgetPerformanceConfig?.let {
            if (it.groupingId > 0) {
                navigationItemAsset.navigationDestination = "progress_grouping"
                navigationItemAsset.resourceId = it.groupingId
            } else if (it.categoryTypeId > 0) {
                navigationItemAsset.resourceId = it.categoryTypeId
            }
        }
        Debug.v(
            "navigationItemAsset(destination: ${navigationItemAsset.navigationDestination}, resourceId: ${navigationItemAsset.resourceId})"
        )
        return navigationItemAsset
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An unparsable config leaves the widget without a config.
        widgetPerformanceConfig = try {
            // The nullable serializer lets a JSON null literal decode to a null config without
            // throwing.
            json.decodeFromString(WidgetPerformanceConfig.serializer().nullable, dashboardWidgetAsset.config)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /**
         * View parameters are ignored; only the widget instance matters.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onPrimaryClick(widget: WidgetPerformanceBase<*>, view: View) = widget.openProgress()

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onSecondaryClick(widget: WidgetPerformanceBase<*>, view: View) = widget.showUpgrade()
    }
}
