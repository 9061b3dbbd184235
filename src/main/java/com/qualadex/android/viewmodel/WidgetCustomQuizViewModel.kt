package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.MutableCreationExtras

import com.qualadex.android.AssetHelper
import com.qualadex.android.PurchaseOrderHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.provider.DatabaseContract

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * View model class for the widget views that render a [WidgetCustomQuizViewModel].
 *
 * @property repository The repository containing the data used by the ui.
 * @property dispatcher The dispatcher used for asynchronous operations.
 */
class WidgetCustomQuizViewModel(
        override val repository: Repository<NavigationItemAsset>?,
        override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<NavigationItemAsset>() {

    /**
     * Loads the display data for the view.
     *
     * @param context A valid [Context] instance, ideally the application [Context].
     * @param navigationItemAsset The associated [NavigationItemAsset].
     * @param navigationGroupId The associated navigation group id.
     */
    fun loadData(context: Context, navigationItemAsset: NavigationItemAsset, navigationGroupId: Int) {
        (repository as RepositoryImpl).apply {
            // The repository must be a RepositoryImpl; any other repository, or null, makes this
            // cast throw. Both fields are set before loading so getData sees this asset and group
            // id.
            this.navigationItemAsset = navigationItemAsset
            this.navigationGroupId = navigationGroupId
        }
        // Runs after the fields are set, since getData reads navigationItemAsset, a lateinit that
        // throws if read before assignment.
        onLoadData(context)
    }

    /**
     * A [Parcelize] repository class that retrieves the data used by a [WidgetCustomQuizViewModel] instance.
     */
    @Parcelize
    class RepositoryImpl : Repository<NavigationItemAsset> {

        /**
         * The associated [NavigationItemAsset].
         */
        @IgnoredOnParcel
        lateinit var navigationItemAsset: NavigationItemAsset

        /**
         * The associated navigation group id.
         */
        @IgnoredOnParcel
        var navigationGroupId: Int = 0

        /**
         * Every failure is swallowed and turned into null, including an empty group, a failed
         * query or an unset navigationItemAsset.
         */
        override suspend fun getData(context: Context): NavigationItemAsset? {
            return try {
                // Retrieve the navigation item.
                val navigationItems = AssetHelper.loadNavigationItemsByGroupId(
                        context,
                        navigationGroupId,
                        null
                )

                // Set some extra bundle data for the view.
                navigationItems.first().apply {
                    // The user has custom quizzes if the query finds one.
                    val cursor = context.contentResolver.query(
                            DatabaseContract.UserQuiz.CONTENT_URI,
                            arrayOf("_id"),
                            "user_id=? AND deleted=0",
                            arrayOf(UserHelper.getActiveUser(context).toString()),
                            "_id LIMIT 1"
                    )
                    // A null cursor leaves EXTRA_HAS_USER_QUIZZES unset rather than false. The
                    // query is limited to one row, so a count of 1 means at least one non-deleted
                    // quiz exists.
                    cursor?.use {
                        extraBundle.putBoolean(EXTRA_HAS_USER_QUIZZES, it.count == 1)
                    }

                    // Determine if the user has purchased this feature.

                    val isPurchased = PurchaseOrderHelper.getInstance(context).purchaseData
                            .purchasedFeatures
                            .contains("Custom Quizzes")

                    // The feature check is an exact, case-sensitive match against the purchased
                    // feature names.
                    extraBundle.putBoolean(EXTRA_IS_PURCHASED, isPurchased)

                    // Copy the dashboard name extra from the associated navigation item.

                    Utils.copyDashboardNameBundleExtra(navigationItemAsset, this)
                }
            } catch (ignored: Exception) {
                // The caller cannot tell a failure from absent data; both arrive as null.
                null
            }
        }
    }

    /**
     * The extra keys are public so views can read the booleans this repository puts into the
     * asset's extra bundle.
     */
    companion object {
        @JvmStatic
        fun createViewModel(extras: CreationExtras): WidgetCustomQuizViewModel = with(extras) {
            WidgetCustomQuizViewModel(this[CREATIONS_EXTRA_REPOSITORY])
        }


        /**
         * The key for the [Boolean] extra bundle item indicating if the user has any custom quizzes.
         */
        const val EXTRA_HAS_USER_QUIZZES = "extra_has_user_quizzes"

        /**
         * The key for the [Boolean] extra bundle item indicating if the user has purchased the feature.
         */
        const val EXTRA_IS_PURCHASED = "extra_is_purchased"

        /**
         * The [CreationExtras.Key] used by the factory to retrieve the view model repository.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * The [ViewModelProvider.Factory] used for the view model creation.
         */
        val factory: ViewModelProvider.Factory = InitializerViewModelFactoryBuilder().apply {
            // The factory reads the repository from the creation extras; without createExtras the
            // lookup yields null, and loadData then fails its cast.
            addInitializer(WidgetCustomQuizViewModel::class, WidgetViewModelDispatcher(2) as CreationExtras.() -> WidgetCustomQuizViewModel)
        }.build()

        /**
         * Retrieves the creation extras necessary to create a [WidgetCustomQuizViewModel] instance.
         *
         * @param repository The valid [RepositoryImpl] instance.
         */
        fun createExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            // Stores the repository under the private key that Factory reads.
            this[CREATIONS_EXTRA_REPOSITORY] = repository
        }
    }
}
