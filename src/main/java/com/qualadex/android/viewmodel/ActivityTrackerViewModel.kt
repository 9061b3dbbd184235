/*
 * Builds the data behind the activity tracker dashboard widget: a widget config filled with loaded
 * attachment, purchase order, quick-start nav item, suggested study goals and a rate-limit
 * visibility flag, plus the user's daily goal and per-date answered-question counts. A caller
 * builds the view model through the companion factory, passing extras from creationExtras that
 * carry a RepositoryImpl. It then calls loadData, which stores the widget asset on that repository
 * and hands off to onLoadData. RepositoryImpl.getData reads the stored asset, so the asset must be
 * set before the load runs.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.AssetFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.CatalogHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.RateLimitHelper
import com.qualadex.android.StudyGoalHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.model.ActivityTrackerConfig
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.QuestionsAnsweredCountState
import com.qualadex.android.model.StudyGoalOption
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Calendar

class ActivityTrackerViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<ActivityTrackerViewModel.Data>() {

    /**
     * Result of one getData call; studyGoalCompletedToday is today's entry taken from
     * questionsAnsweredCounts, not a separate load.
     */
    data class Data(
        var activityTrackerConfig: ActivityTrackerConfig,
        var questionsAnsweredCounts: HashMap<String, Int>,
        var dailyStudyGoal: Int,
        var studyGoalCompletedToday: Int,
    )

    @Parcelize
    class RepositoryImpl : Repository<Data> {

        /**
         * Not written to the parcel, so on a restored instance it stays uninitialized until
         * loadData assigns it again.
         */
        @IgnoredOnParcel
        lateinit var dashboardWidgetAsset: DashboardWidgetAsset

        override suspend fun getData(context: Context): Data {
            // Fall back to the default config when the widget config can't be parsed
            val widgetConfig: ActivityTrackerConfig = try {
                val result = AssetFactory.createAssetFromResponse(
                    ActivityTrackerConfig::class.java,
                    dashboardWidgetAsset.config
                )

                result
            } catch (exception: Exception) {
                // Any exception inside the try lands here and yields the default config, including
                // the one from reading dashboardWidgetAsset while it is still unset; a null parse
                // result does the same.
                null
            }?: ActivityTrackerConfig()

            // Load attachment for background
            if (widgetConfig.rate_limit_background_attachment_id > 0) {
                widgetConfig.rateLimitBackgroundAttachmentAsset = AssetHelper.loadAttachment(context, widgetConfig.rate_limit_background_attachment_id)
            }

            // As with the attachment, an id of 0 or below skips the load; when
            // rateLimitPurchaseOrderAsset ends up null, the visibility check below falls through
            // to the user.
            if (widgetConfig.rate_limit_purchase_order_id > 0) {
                widgetConfig.rateLimitPurchaseOrderAsset = AssetHelper.loadPurchaseOrder(context.contentResolver, widgetConfig.rate_limit_purchase_order_id)
            }

            // Visibility is decided in three tiers: with rate limiting off it is false; otherwise
            // a catalog page found for the purchase order decides, visible when that catalog is
            // not purchased as of now; failing that, the loaded user decides, visible unless paid
            // and visible when no user loads. Example: rate limiting on, no purchase order id,
            // user loads with isPaid() true, so the flag is false.
            val isRateLimitVisible = if (RateLimitHelper.isRateLimitEnabled(context)) {
                val orderAsset = widgetConfig.rateLimitPurchaseOrderAsset
                val isCatalogNotPurchased = if (orderAsset != null) {
                    val catalogPageAsset = CatalogHelper.getCatalogPageForAssetTypePurchaseOrder(
                        context,
                        orderAsset,
                        UserHelper.getActiveUser(context))
                    Debug.v("catalogPageAsset: %s", catalogPageAsset)

                    catalogPageAsset?.let {
                        !CatalogHelper.isCatalogPurchased(
                            it,
                            System.currentTimeMillis()
                        )
                    }
                } else {
                    null
                }

                // Couldn't be sure unless user has an active subscription
                isCatalogNotPurchased ?: run {
                    val user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
                    user?.isPaid()?.not() ?: true
                }
            } else {
                false
            }

            widgetConfig.rateLimitVisible = isRateLimitVisible

            // Load NavItem for quick start
            if (widgetConfig.today_quick_start_nav_item_id > 0) {
                widgetConfig.quickStartNavItem = AssetHelper.loadNavigationItem(context, widgetConfig.today_quick_start_nav_item_id)
            }

            // Prepare values for study goal context
            if (widgetConfig.today_suggested_goals == null) {
                // Defaults replace only a null list; an empty list from the config is kept,
                // leaving no suggested goals.
                val tenQuestions = StudyGoalOption()
                tenQuestions.goal = 10
                tenQuestions.time_estimate = context.getString(R.string.study_goal_default_option_10)
                val twentyQuestions = StudyGoalOption()
                twentyQuestions.goal = 20
                twentyQuestions.time_estimate = context.getString(R.string.study_goal_default_option_20)
                val thirtyQuestions = StudyGoalOption()
                thirtyQuestions.goal = 30
                thirtyQuestions.time_estimate = context.getString(R.string.study_goal_default_option_30)

                widgetConfig.today_suggested_goals = arrayListOf(
                    tenQuestions,
                    twentyQuestions,
                    thirtyQuestions
                )
            }

            val dailyStudyGoal: Int = StudyGoalHelper.getUserStudyGoal(context)
            val questionsAnsweredCounts: HashMap<String, Int> = AssetHelper.loadQuestionsAnsweredCounts(context.contentResolver, null)
            // Counts are keyed by formatted date, so today's key comes from getFormattedDate on
            // the current Calendar, and a day with no entry counts as 0.
            val studyGoalCompletedToday: Int = questionsAnsweredCounts.getOrDefault(
                QuestionsAnsweredCountState.getFormattedDate(Calendar.getInstance()),
                0
            )

            Debug.v("widgetActivityTrackerConfig: %s", widgetConfig)
            Debug.v("dailyStudyGoal: %s", dailyStudyGoal)
            Debug.v("questionsAnsweredCounts: %s", questionsAnsweredCounts)
            Debug.v("studyGoalCompletedToday: %s", studyGoalCompletedToday)

            return Data(
                widgetConfig,
                questionsAnsweredCounts,
                dailyStudyGoal,
                studyGoalCompletedToday,
            )
        }
    }

    companion object {
        /**
         * Reads the repository stored under the private key; extras not built by creationExtras
         * lack that key, so the view model gets a null repository.
         */
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): ActivityTrackerViewModel = with(extras) {
            ActivityTrackerViewModel(this[CREATIONS_EXTRA_REPOSITORY])
        }

        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(0) as CreationExtras.() -> ActivityTrackerViewModel)
        }

        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            val extras = MutableCreationExtras()
            extras[CREATIONS_EXTRA_REPOSITORY] = repository
            return extras
        }
    }

    /**
     * The cast throws ClassCastException unless repository is a RepositoryImpl, null included; the
     * asset is assigned before onLoadData so getData sees this call's widget.
     */
    fun loadData(context: Context, dashboardWidgetAsset: DashboardWidgetAsset) {
        // Inject value into the repository before loading
        val repositoryImpl = repository as RepositoryImpl
        repositoryImpl.dashboardWidgetAsset = dashboardWidgetAsset

        onLoadData(context = context)
    }
}
