package com.qualadex.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Base fragment for dashboard widgets that also helps with loading and parsing widget configuration.
 */
abstract class WidgetBaseFragment<T : ViewBinding>(
    bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> T,
) : BaseBindingFragment<T>(bindingInflater) {
    companion object {
        const val ARGS_DASHBOARD_WIDGET = "args_dashboard_widget"
    }

    lateinit var dashboardWidgetAsset: DashboardWidgetAsset

    /**
     * JSON configuration for Kotlin Serialization.
     */
    val json = Json {
        // Unknown keys in the widget config are ignored, so a config with extra fields still
        // decodes.
        ignoreUnknownKeys = true
        prettyPrint = true
    }

    private fun getTitleView(): TextView? = binding.root.findViewById(R.id.title)

    /**
     * The widget config can be seen as a subtype of the widget. This function
     * helps to hide that configuration from the fragment logic, so it can focus
     * on widget logic and display.
     */
    inline fun <reified T> createWidgetConfig(): T? {
        // Any failure, including a null config caught from the non-null assertion or malformed
        // JSON, returns null, so callers must handle a missing config.
        return try {
            json.decodeFromString<T>(
                dashboardWidgetAsset
                    .config!!
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Set fragment arguments.
     *
     * @param navigationItemAsset  The required navigation item asset
     * @param dashboardWidgetAsset The required dashboard widget asset ARGS_DASHBOARD_WIDGET
     */
    fun setArguments(
        navigationItemAsset: NavigationItemAsset,
        dashboardWidgetAsset: DashboardWidgetAsset,
    ) {
        arguments = bundleOf(
            "key_navigation_item_asset" to navigationItemAsset,
            ARGS_DASHBOARD_WIDGET to dashboardWidgetAsset,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the argument is absent, an empty DashboardWidgetAsset is used so the lateinit
        // property is always set after onCreate.
        dashboardWidgetAsset = getParcelable(
            arguments,
            ARGS_DASHBOARD_WIDGET,
            DashboardWidgetAsset(),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The main view is registered only when the base class returns a view; otherwise null is
        // returned.
        super.onCreateView(inflater, container, savedInstanceState)?.let { view ->
            mainView = view
            return view
        }
        return null
    }

    /**
     * Sets up the widget's content description and title.
     */
    open fun setupView() {
        Debug.v("widgetType: %s", dashboardWidgetAsset.widgetType)
        // The description is the id followed by the name in parentheses, e.g. "12(Progress)"; a
        // null name gives "12()".
        binding.root.contentDescription =
            dashboardWidgetAsset.id.toString() + "(" + (dashboardWidgetAsset.name ?: "") + ")"
        getTitleView()?.run {
            text = dashboardWidgetAsset.name
            // The title view is optional in a layout and is hidden when the name is null or empty.
            visibility =
                if (!dashboardWidgetAsset.name.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }
}
