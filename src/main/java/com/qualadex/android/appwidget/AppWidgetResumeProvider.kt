/*
 * Receives the resume widget's broadcasts and hands the actual refresh to
 * AppWidgetResumeUpdateService. onUpdate and onAppWidgetOptionsChanged both delegate scheduling.
 * An options change passes its single id with the new options, while an update passes all the
 * given ids with no options. onEnabled and onDisabled, which the framework calls when the first
 * instance is added and the last is removed, only track analytics events.
 */
package com.qualadex.android.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.analytics.Analytics

class AppWidgetResumeProvider : AppWidgetProvider() {
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        AppWidgetResumeUpdateService.schedule(context, intArrayOf(appWidgetId), newOptions)
    }

    override fun onDisabled(context: Context) {
        val eventName = context.getString(R.string.event_removed_widget_from_home_screen)
        val properties = HashMap<String, String>().apply {
            this[context.getString(R.string.property_widget_type)] = context.getString(R.string.value_resume)
        }
        Analytics.trackEvent(context, eventName, properties)
    }

    override fun onEnabled(context: Context) {
        val eventName = context.getString(R.string.event_added_widget_to_home_screen)
        val properties = HashMap<String, String>().apply {
            this[context.getString(R.string.property_widget_type)] = context.getString(R.string.value_resume)
        }
        Analytics.trackEvent(context, eventName, properties)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super dispatches the intent to the callbacks above, and the log line follows.
        super.onReceive(context, intent)
        Debug.v("intent: $intent")
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        AppWidgetResumeUpdateService.schedule(context, appWidgetIds, null)
    }
}
