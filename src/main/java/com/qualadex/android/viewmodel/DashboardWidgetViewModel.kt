/*
 * Builds the ordered list of dashboard widgets for a navigation item and exposes it through
 * BaseViewModel. The companion creates the view model from CreationExtras carrying a
 * RepositoryImpl, and loadData gives that repository its NavigationItemAsset before calling
 * onLoadData. RepositoryImpl.getData loads widgets by destination, prunes checklist, start or
 * lesson widgets depending on what is present and on ApptimizeHelper flags, then may insert a
 * social lobby widget.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.ApptimizeHelper
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationDestination
import com.qualadex.android.model.NavigationItemAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class DashboardWidgetViewModel(
    override val repository: Repository<ArrayList<DashboardWidgetAsset>>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) :
    BaseViewModel<ArrayList<DashboardWidgetAsset>>() {

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): DashboardWidgetViewModel = with(extras) {
            DashboardWidgetViewModel(
                repository = this[CREATIONS_EXTRA_REPOSITORY],
            )
        }

        /**
         * CreationExtras.get returns null when this key is absent, so createFromExtras then builds
         * the view model with a null repository.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        val factory: ViewModelProvider.Factory =
            viewModelFactory {
                // The factory's only initializer is a ViewModelFactoryDispatcher instance cast to
                // a CreationExtras receiver lambda.
                initializer(ViewModelFactoryDispatcher(12) as CreationExtras.() -> DashboardWidgetViewModel)
            }

        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras =
            MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
    }

    @Parcelize
    class RepositoryImpl : Repository<ArrayList<DashboardWidgetAsset>> {
        companion object {
            /**
             * Each matcher is an exact, case-sensitive comparison of widgetType.
             */
            @JvmStatic
            fun matchesChecklistWidget(widget: DashboardWidgetAsset): Boolean = widget.widgetType == "checklist"

            @JvmStatic
            fun matchesStartWidget(widget: DashboardWidgetAsset): Boolean = widget.widgetType == "start"

            @JvmStatic
            fun matchesLessonWidget(widget: DashboardWidgetAsset): Boolean = widget.widgetType == "lesson"
        }

        /**
         * Excluded from parceling, so a RepositoryImpl recreated from a Parcel has no
         * navigationItemAsset until loadData assigns one.
         */
        @IgnoredOnParcel
        lateinit var navigationItemAsset: NavigationItemAsset

        /**
         * Reading navigationItemAsset throws UninitializedPropertyAccessException if loadData has
         * not assigned it first.
         */
        override suspend fun getData(context: Context): ArrayList<DashboardWidgetAsset> {
            val navigationItemAsset = this.navigationItemAsset

            // Home loads the default widget set, a dashboard destination loads the set for its
            // resourceId, and any other destination gives an empty list that no later step adds
            // to.
            val widgets = if (NavigationDestination.isHome(navigationItemAsset.navigationDestination)) {
                AssetHelper.loadDashboardWidgetAssets(context)
            } else if (NavigationDestination.isDashboard(navigationItemAsset.navigationDestination)) {
                AssetHelper.loadDashboardWidgetAssets(
                    context,
                    navigationItemAsset.resourceId
                )
            } else {
                arrayListOf()
            }

            // Remove checklist widgets when a to-do list widget is present
            widgets.firstOrNull { it.widgetType == "todo_list" }?.also {
                widgets.removeAll(ViewModelFactoryDispatcher(13) as (DashboardWidgetAsset) -> Boolean)
            }

            if (!widgets.isNullOrEmpty()) {
                // Start/lesson pruning applies only when a lesson widget is present; the lessons
                // flag picks which side is removed.
                if (widgets.firstOrNull { it.widgetType == "lesson" } != null) {
                    if (ApptimizeHelper.areLessonsEnabled(context)) {
                        // Remove the start widget if it exists
                        widgets.removeAll(ViewModelFactoryDispatcher(14) as (DashboardWidgetAsset) -> Boolean)
                    } else {
                        // Remove the lesson widget if a start widget exists
                        if (!widgets.isNullOrEmpty()) {
                            widgets.also {
                                // Removal here happens only when a start widget exists, so a lone
                                // lesson widget survives even with lessons disabled.
                                if (widgets.firstOrNull { it.widgetType == "start" } != null) {
                                    widgets.removeAll(ViewModelFactoryDispatcher(15) as (DashboardWidgetAsset) -> Boolean)
                                }
                            }
                        }
                    }
                }
            }

            if (ApptimizeHelper.isSocialLobbyEnabled(context)) {
                // Add a social lobby widget after the first start or lesson widget
                var addSocialLobbyWidgetPosition =
                    widgets.indexOfFirst { it.widgetType == "start" || it.widgetType == "lesson" }
                if (addSocialLobbyWidgetPosition != -1) {
                    // Add the widget after that element
                    addSocialLobbyWidgetPosition += 1
                    widgets.add(
                        addSocialLobbyWidgetPosition,
                        DashboardWidgetAsset().apply {
                            widgetType = "social_lobby"
                        })
                }
            }

            Debug.v("widgetAssets: %s", widgets.size)

            return widgets
        }
    }

    /**
     * Loads the data into the repository that is needed by the base view model repository.
     */
    fun loadData(context: Context, args: Bundle?) {
        (repository as RepositoryImpl).navigationItemAsset =
            args?.getParcelable<NavigationItemAsset>("key_navigation_item_asset")
                ?: NavigationItemAsset()
        // navigationItemAsset is assigned before this call, falling back to an empty
        // NavigationItemAsset when args or the key is missing; the cast fails if repository is
        // null or another implementation.
        onLoadData(context)
    }
}
