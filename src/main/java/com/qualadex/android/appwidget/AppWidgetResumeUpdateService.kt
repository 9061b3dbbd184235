/*
 * Refreshes the app's resume home-screen widgets in a background JobScheduler job. schedule
 * enqueues one job whose extras carry the widget ids and a resize flag; onStartJob hands the job
 * to a single-thread executor, which runs buildWidget and then finishes the job without
 * rescheduling. For each id, buildWidget picks a layout from the widget's minimum size and fills
 * the title, progress bars and header from the active user's resume data. It also points a click
 * intent at a deeplink, and a missing user, category or launch intent falls back to the empty
 * state. Analytics properties ride on the click intent and, after a resize, are also sent as an
 * event.
 */
package com.qualadex.android.appwidget

import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.RemoteViews

import androidx.work.Configuration

import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.NavigationItemAsset

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AppWidgetResumeUpdateService : JobService() {

    init {
        Configuration.Builder()
                .setJobSchedulerJobIdRange(2500, 3500)
    }

    /**
     * Builds a fresh RemoteViews for every widget id in the job extras, so widgets of different
     * sizes render differently; a missing id array updates nothing.
     */
    private fun buildWidget(params: JobParameters) {
        val context = applicationContext
        val appWidgetManager = AppWidgetManager.getInstance(context)
        params.extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS)?.forEach { appWidgetId ->
            val remoteViews = RemoteViews(context.packageName, R.layout.appwidget_resume)
            // Start from a baseline with every optional part hidden or emptied, so only the parts
            // set by the branch taken below are shown.
            remoteViews.setViewVisibility(R.id.category, View.GONE)
            remoteViews.setViewVisibility(R.id.empty_state, View.GONE)
            remoteViews.setViewVisibility(R.id.lock_icon, View.GONE)
            remoteViews.removeAllViews(R.id.progress_holder_vertical)
            remoteViews.removeAllViews(R.id.progress_holder_horizontal)
            remoteViews.setViewVisibility(R.id.progress_holder_vertical, View.GONE)
            remoteViews.setViewVisibility(R.id.progress_holder_horizontal, View.GONE)
            remoteViews.removeAllViews(R.id.title_holder)

            val packageManager = context.packageManager
            // Null when that package has no launcher activity; a null intent later sends the
            // widget to the empty state, and no PendingIntent is built.
            val appIntent = packageManager.getLaunchIntentForPackage("com.qualadex.awwa")
            appIntent?.apply {
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }

            val appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId)
            val minWidth = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            val maxWidth = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
            val minHeight = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
            val maxHeight = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
            Debug.v("minWidth: $minWidth, maxWidth: $maxWidth, minHeight: $minHeight, maxHeight: $maxHeight")

            // Only the minimum dimensions choose the layout; the maximum values are only logged.
            val widthInCells = calculateSize(minWidth)
            val heightInCells = calculateSize(minHeight)
            Debug.v("widthInCells: $widthInCells, heightInCells: $heightInCells")

            val userId = UserHelper.getActiveUser(context)
            // A user with a null or blank authentication token counts as signed out and is treated
            // like no user at all.
            val userAsset = AssetHelper.loadUser(context, userId)?.takeUnless {
                it.authenticationToken.isNullOrBlank()
            }

            // The three ?: fallbacks that close these nested blocks each catch one missing piece:
            // no signed-in user, no category, or no launch intent all end in setupEmptyState.
            userAsset?.apply {
                val resumeData = AppWidgetResumeHelper.getResumeData(context)
                Debug.v("Category: ${resumeData.categoryAsset}")
                resumeData.categoryAsset?.also { categoryAsset ->
                    var navigationDestination = categoryAsset.navigationDestination
                    Debug.v("navigationDestination: $navigationDestination")
                    // Stays 0 for any destination other than the three handled below, and that
                    // value becomes the deeplink's resourceId.
                    var categoryTypeId = 0
                    remoteViews.setViewVisibility(R.id.category, View.VISIBLE)

                    // Widgets more than one cell high get the multi-line title and the vertical
                    // progress holder; one-cell-high widgets get one line and the horizontal
                    // holder.
                    val holderRemoteViews = RemoteViews(context.packageName, if (heightInCells > 1) R.layout.appwidget_resume_title_multi_line else R.layout.appwidget_resume_title_one_line)
                    holderRemoteViews.setTextViewText(R.id.title, resumeData.title)
                    remoteViews.addView(R.id.title_holder, holderRemoteViews)

                    val progressHolderRemoteViews = RemoteViews(context.packageName, R.layout.appwidget_resume_progress_holder)
                    if (heightInCells > 1) {
                        remoteViews.setViewVisibility(R.id.progress_holder_vertical, View.VISIBLE)
                        remoteViews.addView(R.id.progress_holder_vertical, progressHolderRemoteViews)
                    } else {
                        remoteViews.setViewVisibility(R.id.progress_holder_horizontal, View.VISIBLE)
                        remoteViews.addView(R.id.progress_holder_horizontal, progressHolderRemoteViews)
                    }

                    // Flashcard categories are identified by categoryTypeId, quiz and scenario
                    // categories by their own id.
                    when (navigationDestination) {
                        "flashcard_categories" -> {
                            // The three bars share max total and take cumulative values: total 10
                            // with red 2, yellow 3 and green 1 gives 2, 5 and 6.
                            progressHolderRemoteViews.setProgressBar(R.id.progress_bar_red, resumeData.total, resumeData.red, false)
                            progressHolderRemoteViews.setProgressBar(R.id.progress_bar_yellow, resumeData.total, resumeData.red + resumeData.yellow, false)
                            progressHolderRemoteViews.setProgressBar(R.id.progress_bar_green, resumeData.total, resumeData.red + resumeData.yellow + resumeData.green, false)
                            progressHolderRemoteViews.setViewVisibility(R.id.progress_bar, View.GONE)
                            progressHolderRemoteViews.setViewVisibility(R.id.progress_bar_red, View.VISIBLE)
                            progressHolderRemoteViews.setViewVisibility(R.id.progress_bar_yellow, View.VISIBLE)
                            progressHolderRemoteViews.setViewVisibility(R.id.progress_bar_green, View.VISIBLE)
                            categoryTypeId = categoryAsset.categoryTypeId
                        }
                        "quiz_categories", "scenario_categories" -> {
                            progressHolderRemoteViews.setProgressBar(R.id.progress_bar, resumeData.total, resumeData.totalAnswered, false)
                            progressHolderRemoteViews.setViewVisibility(R.id.progress_bar, View.VISIBLE)
                            progressHolderRemoteViews.setViewVisibility(R.id.progress_bar_red, View.GONE)
                            progressHolderRemoteViews.setViewVisibility(R.id.progress_bar_yellow, View.GONE)
                            progressHolderRemoteViews.setViewVisibility(R.id.progress_bar_green, View.GONE)
                            categoryTypeId = categoryAsset.id
                        }
                    }
                    progressHolderRemoteViews.setTextViewText(R.id.progress_text, getString(R.string.progress_number_x_x, resumeData.totalAnswered, resumeData.total))

                    // Widths above three cells get the long header, e.g. minWidth 250 dp gives
                    // (250 + 30) / 70 = 4 cells.
                    val headerString = getString(if (widthInCells > 3) R.string.appwidget_header_long else R.string.appwidget_header_short)
                    remoteViews.setTextViewText(R.id.header, headerString)
                    remoteViews.setViewVisibility(R.id.lock_icon, if (resumeData.locked) View.VISIBLE else View.GONE)

                    val navigationItemAsset = NavigationItemAsset()
                    navigationItemAsset.name = categoryAsset.name
                    // A locked category is redirected to the upgrade destination; this happens
                    // after categoryTypeId is chosen, so resourceId still names the category.
                    navigationDestination = if (resumeData.locked) "upgrade" else navigationDestination
                    navigationItemAsset.navigationDestination = navigationDestination
                    navigationItemAsset.resourceId = categoryTypeId
                    navigationItemAsset.extraBundle.putParcelable("key_extra_bundle_asset", categoryAsset)

                    appIntent?.apply {
                        // When appIntent is null, the inner ?: shows the empty state even though a
                        // category exists.
                        data = Utils.createDeeplinkUri(navigationItemAsset)
                    } ?: setupEmptyState(remoteViews)
                } ?: setupEmptyState(remoteViews)
            } ?: setupEmptyState(remoteViews)

            // Built for every widget, empty-state ones included, and used both as click-intent
            // extras and as resize event properties.
            val properties = HashMap<String, String>().apply {
                put(context.getString(R.string.property_widget_type), context.getString(R.string.value_resume))
                put(context.getString(R.string.property_width_in_cells), widthInCells.toString())
                put(context.getString(R.string.property_height_in_cells), heightInCells.toString())
            }
            appIntent?.apply {
                putExtra("bundle_extras_analytics_resume_app_widget_click", properties)
            }
            // FLAG_CANCEL_CURRENT replaces any earlier intent with this widget's request code, so
            // the new deeplink data and extras are the ones used on click.
            val pendingIntent = appIntent?.let { PendingIntent.getActivity(context, appWidgetId, it, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE) }
            // The request code is appWidgetId, so each widget keeps its own PendingIntent and
            // deeplink.
            remoteViews.setOnClickPendingIntent(R.id.appwidget_resume, pendingIntent)
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)

            // schedule sets this when it received non-null options; plain updates send no event.
            val isResized = params.extras.getBoolean(WIDGET_RESIZED)
            if (isResized) {
                val event = context.getString(R.string.event_resized_widget_on_home_screen)
                Analytics.trackEvent(context, event, properties)
            }
        }
    }

    // Converts a widget size in dp into an approximate number of launcher cells
    private fun calculateSize(minSize: Int): Int {
        Debug.v("minSize: $minSize")
        // Adding 30 before integer division rounds to the nearer cell count: 40 dp gives 1, 110 dp
        // gives 2, and under 40 dp gives 0.
        val numOfCells = (minSize + 30) / 70
        Debug.v("numOfCells: $numOfCells")
        return numOfCells
    }

    /**
     * Replaces any header set earlier for the same widget with the get-started text.
     */
    private fun setupEmptyState(remoteViews: RemoteViews) {
        remoteViews.setViewVisibility(R.id.empty_state, View.VISIBLE)
        remoteViews.setTextViewText(R.id.header, getString(R.string.appwidget_header_get_started))
    }

    override fun onDestroy() {
        super.onDestroy()
        Debug.v("Work completed")
    }

    /**
     * Returning true tells JobScheduler that the work goes on off the main thread; the job stays
     * active until runWidgetJob calls jobFinished.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        Debug.v("params: $params")
        val executorService = Executors.newSingleThreadExecutor()
        executorService.execute { runWidgetJob(this, params, executorService) }
        return true
    }

    /**
     * Returning false asks the system not to reschedule a job it stops early; the executor thread
     * is not interrupted here.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        Debug.v("params: $params")
        return false
    }

    companion object {

        /**
         * A single fixed id, so schedule can use getPendingJob to tell whether an update is
         * already queued.
         */
        private const val JOB_ID = 3000
        private const val WIDGET_RESIZED = "widget_resized"

        /**
         * The widgets are built first, then the executor is shut down, and jobFinished with false
         * ends the job with no retry.
         */
        @JvmStatic
        private fun runWidgetJob(service: AppWidgetResumeUpdateService, params: JobParameters, executorService: ExecutorService) {
            service.buildWidget(params)
            executorService.shutdown()
            service.jobFinished(params, false)
        }

        /**
         * Enqueues at most one job at a time: while a job with JOB_ID is pending, later calls are
         * dropped along with their ids and options.
         */
        fun schedule(context: Context, appWidgetIds: IntArray?, newOptions: Bundle?) {
            val jobScheduler = context.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            jobScheduler?.apply {
                val pendingJob = getPendingJob(JOB_ID)
                Debug.v("pendingJob: $pendingJob")

                if (pendingJob == null) {
                    // Only the fact that newOptions was present is stored, not its contents; a
                    // null id array later yields no updates.
                    val extras = PersistableBundle().apply {
                        putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
                        putBoolean(WIDGET_RESIZED, newOptions != null)
                    }
                    // A minimum latency of zero lets the job run as soon as the scheduler allows.
                    val builder = JobInfo.Builder(JOB_ID, ComponentName(context.applicationContext, AppWidgetResumeUpdateService::class.java))
                            .setMinimumLatency(0)
                            .setExtras(extras).build()
                    Debug.v("scheduling job")
                    schedule(builder)
                }
            }
        }
    }
}
