/*
 * Sends the user from a start widget into flashcard questions and records the choice. Callers must
 * assign widgetStartConfig and dashboardWidgetAsset before startQuestions runs, since it reads
 * both lateinit fields, along with navigationItemAsset set in BaseFragment.onCreate.
 * startQuestions builds a flashcards navigation item from the config and the view-model data,
 * hands it with the flashcard assets to FragmentFactory, then logs an analytics event.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.WidgetStartConfig
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.viewmodel.WidgetStartViewModel

/**
 * Base class with common code for the start widget fragments.
 */
open class BaseWidgetStartFragment<T: ViewBinding>(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> T
) : BaseBindingFragment<T>(inflate) {

    lateinit var widgetStartConfig: WidgetStartConfig

    lateinit var dashboardWidgetAsset: DashboardWidgetAsset

    fun startQuestions(data: WidgetStartViewModel.Data) {
        Debug.v()

        // The list must not be empty; its first entry supplies the asset and category ids for the
        // analytics event.
        val flashcardAsset = data.flashcardAssets[0]

        val navigationItem = navigationItemFor("flashcards").apply {
            extraBundle.putInt(
                EXTRA_START_WIDGET_MODAL_CATEGORY_ID,
                widgetStartConfig.start_category_id
            )
            extraBundle.putInt(
                EXTRA_START_WIDGET_MODAL_GROUPING_ID,
                widgetStartConfig.grouping_id
            )
            extraBundle.putBoolean(EXTRA_START_WIDGET_ITEM_DELIVERY, data.itemDelivery)
        }

        // The dashboard id goes into the extras only while answeredQuestions is false.
        if (!data.answeredQuestions) {
            navigationItem.extraBundle.putInt(EXTRA_START_WIDGET_DASHBOARD_ID, navigationItemAsset.resourceId)
        }

        FragmentFactory.setFragment(activityContext as Activity, navigationItem, data.flashcardAssets)

        // Tracking happens after navigation, with every property converted to a string and the
        // asset type fixed at "V3Flashcard".
        val eventName = getString(R.string.event_selected_start_widget)
        val eventProperties = hashMapOf(
            getString(R.string.property_asset_id) to flashcardAsset.id.toString(),
            getString(R.string.property_asset_type) to "V3Flashcard",
            getString(R.string.property_category_id) to flashcardAsset.categoryId.toString(),
            getString(R.string.property_dashboard_id) to navigationItemAsset.resourceId.toString(),
            getString(R.string.property_widget_title) to dashboardWidgetAsset.name,
            getString(R.string.property_item_delivery) to data.itemDelivery.toString(),
        )
        Analytics.trackEvent(activityContext, eventName, eventProperties)
    }

    companion object {

        const val ARGS_DASHBOARD_WIDGET = "args_dashboard_widget"

        const val ARGS_WIDGET_START_CONFIG = "args_widget_start_config"

        const val ARGS_WIDGET_START_DATA = "args_widget_start_data"

        const val ARGS_WIDGET_START_HTML = "args_widget_start_html"

        /**
         * Keys under which startQuestions writes the category id, grouping id, dashboard id and
         * item-delivery flag into the navigation item's extra bundle.
         */
        const val EXTRA_START_WIDGET_MODAL_CATEGORY_ID = "extra_start_widget_modal_category_id"

        const val EXTRA_START_WIDGET_MODAL_GROUPING_ID = "extra_start_widget_modal_grouping_id"

        const val EXTRA_START_WIDGET_DASHBOARD_ID = "extra_start_widget_dashboard_id"

        const val EXTRA_START_WIDGET_ITEM_DELIVERY = "extra_start_widget_item_delivery"

    }
}
