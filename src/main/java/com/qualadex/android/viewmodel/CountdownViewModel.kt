/*
 * Builds a countdown message for a dashboard widget from a date stored in the user profile.
 * loadData puts the widget asset into the RepositoryImpl that arrived through CreationExtras and
 * then calls the inherited onLoadData. getData decodes the widget's JSON config and follows its
 * user profile config ID to a column name. It then loads that column's state entry and, only if
 * the entry's date lies in the future, formats a string holding the widget name, the date and a
 * day count. Any missing config, asset, entry or date, and any decoding failure, leaves the result
 * null.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.WidgetCountdownConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * View model for countdown widget.
 */
class CountdownViewModel(
    override val repository: Repository<String?>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO)
        : BaseViewModel<String?>() {

    @Parcelize
    class RepositoryImpl : Repository<String?> {
        /**
         * Not parceled, so on a recreated repository this stays unset, and reading it in getData
         * throws until loadData assigns it again.
         */
        @IgnoredOnParcel
        lateinit var dashboardWidgetAsset: DashboardWidgetAsset

        override suspend fun getData(context: Context): String? {
            var text: String? = null
            val config = dashboardWidgetAsset.config
            // A widget with no config yields null text without any asset lookups.
            if (config != null) {
                // Config JSON to object.
                val widgetCountdownConfig: WidgetCountdownConfig? = try {
                    json.decodeFromString<WidgetCountdownConfig?>(config)
                } catch (e: Exception) {
                    null
                }
                // A null config or a missing ID here makes the lookup below use ID 0.
                val userProfileConfigId = widgetCountdownConfig?.userProfileConfig
                Debug.v("userProfileConfigId: $userProfileConfigId")
                val userProfileConfigurationAsset = AssetHelper.loadUserProfileConfigurationAsset(
                    context, userProfileConfigId ?: 0)
                Debug.v("userProfileConfigurationAsset: $userProfileConfigurationAsset")
                val userProfileColumnName = userProfileConfigurationAsset?.userProfileColumnName ?: ""
                val userProfileStateEntry = AssetHelper.loadUserProfileStateEntry(context, userProfileColumnName)
                Debug.v("userProfileStateEntry: %s", userProfileStateEntry)
                val valueDate = userProfileStateEntry?.valueAsDate
                if (valueDate != null) {
                    val currentDate = Date()
                    // before is strict, so a date equal to now or already past produces no text.
                    val isTestDateUpcoming = currentDate.before(valueDate)
                    Debug.v("isTestDateUpcoming: $isTestDateUpcoming")
                    if (isTestDateUpcoming) {
                        val dateString = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
                                .format(valueDate)
                        // Whole days are truncated and then 1 is added, so 30 hours ahead gives 1
                        // + 1 = 2 days and 5 hours ahead gives 0 + 1 = 1 day.
                        val dateMilliseconds = valueDate.time - currentDate.time
                        val days = dateMilliseconds.milliseconds
                                .inWholeDays + 1
                        Debug.v("days: $days, dateString: $dateString")
                        // The arguments go in this order: widget name, formatted date, day count,
                        // then the singular or plural word, which is chosen only by whether the
                        // count equals 1.
                        text = context.getString(
                            R.string.addon_widget_test_date,
                            dashboardWidgetAsset.name,
                            dateString,
                            days,
                            context.getString(if (days == 1L) R.string.day else R.string.days))
                    }
                }
            }
            return text
        }
    }

    /**
     * Loads data.
     *
     * @param context      Context.
     * @param dashboardWidgetAsset Dashboard widget asset.
     */
    fun loadData(context: Context, dashboardWidgetAsset: DashboardWidgetAsset) {
        // The cast requires a RepositoryImpl; a null repository or another Repository type throws
        // before the asset is stored.
        val repository = this.repository as RepositoryImpl
        repository.dashboardWidgetAsset = dashboardWidgetAsset
        onLoadData(context)
    }

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): CountdownViewModel = with(extras) {
            CountdownViewModel(
                this[CREATIONS_EXTRA_REPOSITORY]
            )
        }

        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * Kept private and exposed only through getFactory.
         */
        private val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(7) as CreationExtras.() -> CountdownViewModel)
        }

        /**
         * Creates a {@link CreationExtras} that will be used to create the viewmodel.
         *
         * @param repository The repository that will be used by the view model.
         */
        fun createExtras(repository: RepositoryImpl): CreationExtras {
            // Pass the result along with getFactory() so that createFromExtras finds the
            // repository under the private key.
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }

        fun getFactory() = Factory
    }
}
