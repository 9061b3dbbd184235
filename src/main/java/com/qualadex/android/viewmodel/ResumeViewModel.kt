/*
 * Decides whether a resume widget should appear for a dashboard and, if so, supplies its data.
 * loadData stores the navigation item on the shared RepositoryImpl before calling onLoadData, and
 * getData uses that item's resource id to load the dashboard's widgets. A start widget hides the
 * resume widget when fewer flashcard states exist than it lists. Otherwise the data comes from
 * AppWidgetResumeHelper. The companion passes the repository in through CreationExtras and exposes
 * the factory.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.AssetFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.appwidget.AppWidgetResumeHelper
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.WidgetStartConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class ResumeViewModel(
    override val repository: Repository<AppWidgetResumeHelper.ResumeData>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<AppWidgetResumeHelper.ResumeData>()  {

    fun loadData(context: Context, navigationItemAsset: NavigationItemAsset) {
        (repository as RepositoryImpl).navigationItemAsset = navigationItemAsset
        onLoadData(context)
    }

    @Parcelize
    class RepositoryImpl : Repository<AppWidgetResumeHelper.ResumeData>, Parcelable {

        /**
         * The item is skipped when parcelling, so after a restore it stays unset until loadData
         * runs again.
         */
        @IgnoredOnParcel
        lateinit var navigationItemAsset: NavigationItemAsset

        override suspend fun getData(context: Context): AppWidgetResumeHelper.ResumeData {
            Debug.v("Check for start widget curated flashcards")
            val widgetAssets = AssetHelper.loadDashboardWidgetAssets(context, navigationItemAsset.resourceId)
            // Only widgets whose type is exactly start are checked, and the first one that
            // triggers hiding ends the scan.
            widgetAssets.forEach { asset ->
                if (asset.widgetType == "start") {
                    try {
                        val config = AssetFactory.createAssetFromResponse(WidgetStartConfig::class.java, asset.config)
                        // A null config or a missing start_flashcards list leaves this widget
                        // without effect.
                        config?.start_flashcards?.let { startFlashcards ->
                            if (AssetHelper.countAllFlashcardStates(context) < startFlashcards.size) {
                                Debug.v("Hide resume widget")
                                // forEach is inline, so this return exits getData itself with an
                                // empty ResumeData, not just the lambda.
                                return AppWidgetResumeHelper.ResumeData()
                            }
                        }
                    } catch (e: Exception) {
                        // A config that fails to deserialize is logged and skipped, and later
                        // start widgets are still examined.
                        Debug.w("Error deserializing Start widget config")
                    }
                }
            }
            // This point is reached only when no start widget asked to hide the resume widget.
            return AppWidgetResumeHelper.getResumeData(context)
        }
    }

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): ResumeViewModel = with(extras) {
            // The lookup yields null if the extras were not built by creationExtras, and that null
            // is passed on as the repository.
            ResumeViewModel(get(CREATIONS_EXTRA_REPOSITORY))
        }

        // Creation extras
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> { }

        // ViewModel initializer (all dependencies added to extras)
        private val Factory: ViewModelProvider.Factory = viewModelFactory {
            // The numeric argument is passed as it stands. The result is cast to the receiver
            // lambda type that initializer expects for ResumeViewModel.
            initializer(ViewModelFactoryDispatcher(24) as CreationExtras.() -> ResumeViewModel)
        }

        // Helper methods (put view model dependencies into extras)

        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            // This stores the repository under the same private key that createFromExtras reads.
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }

        fun getFactory(): ViewModelProvider.Factory {
            return Factory
        }
    }
}
