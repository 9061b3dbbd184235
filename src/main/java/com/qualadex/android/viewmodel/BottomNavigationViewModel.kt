/*
 * Builds the ordered map of bottom navigation items for the active user. getData picks a
 * navigation group and loads its items without the hidden tiered-user ids. It then drops items the
 * user has not paid for, dashboards that shouldDisplayDashboard rejects, groups left with no
 * visible children, and upgrade items for paid users. Each remaining item gets the group name in
 * its extraBundle and is stored by id, so the map follows the order of the loaded item list. The
 * companion object passes a RepositoryImpl to the view model through CreationExtras under a
 * private key.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.ApptimizeHelper
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.model.NavigationDestination
import com.qualadex.android.model.NavigationItemAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize

class BottomNavigationViewModel(
    override val repository: Repository<LinkedHashMap<Int, NavigationItemAsset>>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<LinkedHashMap<Int, NavigationItemAsset>>() {

    @Parcelize
    class RepositoryImpl : Repository<LinkedHashMap<Int, NavigationItemAsset>> {

        /**
         * Should the dashboard of [navigationItemAsset] be displayed in the navigation section?
         */
        private fun shouldDisplayDashboard(
            context: Context,
            navigationItemAsset: NavigationItemAsset
        ): Boolean {
            // Besides deciding visibility, this writes the dashboard name into the item's bundle,
            // even when the result is false. A missing dashboard asset yields false.
            val dashboardAsset =
                AssetHelper.loadAppDashboardAsset(context, navigationItemAsset.resourceId)
            if (dashboardAsset != null) {
                // Update name.
                navigationItemAsset.extraBundle.putString(
                    "key_dashboard_name",
                    dashboardAsset.name
                )

                // Dashboards not marked hiddenShowOnPurchase always show; marked ones show only
                // when they are free or bought as premium.
                return if (!dashboardAsset.hiddenShowOnPurchase) {
                    true
                } else {
                    dashboardAsset.isPurchaseOrderFree(context) || dashboardAsset.isPurchaseOrderPremiumPurchased()
                }
            }

            return false
        }

        override suspend fun getData(
            context: Context
        ): LinkedHashMap<Int, NavigationItemAsset> {
            // LinkedHashMap keeps insertion order; a repeated id replaces the earlier value but
            // keeps its first position.
            val navigationItemAssetMap = LinkedHashMap<Int, NavigationItemAsset>()

            // Load the active user.
            val userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
            // Without an active user asset, the map is returned empty.
            if (userAsset != null) {
                Debug.v("classification: %s", userAsset.classification)

                // Load alternate navigation.
                val alternateDashboardNavId = ApptimizeHelper.getAlternateDashboardNav(context)
                Debug.v("alternateDashboardNavId: %d", alternateDashboardNavId)

                // The group is chosen in three steps, each tried only if the previous step left it
                // null: the alternate id when it is positive, then the classification-specific
                // name, then the base name.
                var navigationGroupAsset =
                    if (alternateDashboardNavId > 0) AssetHelper.loadNavigationGroup(
                        context,
                        alternateDashboardNavId
                    ) else null

                if (navigationGroupAsset == null) {

                    // Using the users classification, see if there is a navigation group.
                    if (!userAsset.classification.isNullOrEmpty()) {
                        // For a classification of "pro", the name looked up is
                        // "dashboard_nav_pro".
                        navigationGroupAsset =
                            AssetHelper.loadNavigationGroupByName(context, "dashboard_nav_" + userAsset.classification)
                    }

                }

                if (navigationGroupAsset == null) {
                    // Try and load the base one.
                    navigationGroupAsset =
                        AssetHelper.loadNavigationGroupByName(context, "dashboard_nav")
                }

                Debug.v("navigationGroupAsset: %s", navigationGroupAsset)
                // If no step finds a group, the map stays empty.
                if (navigationGroupAsset != null) {
                    // For tiered users we want to hide specific navigation items.
                    val hiddenNavItemIds = Utils.getHiddenNavItemIdsTieredUsers(context)

                    val navigationItemAssets = AssetHelper.loadNavigationItemsByGroupId(
                        context,
                        navigationGroupAsset.id,
                        hiddenNavItemIds
                    )

                    // Load alternate home tab dashboard if one is set.
                    val alternateHomeDashboardId = ApptimizeHelper.getAlternateHomeDashboardId(context)
                    // Only the first item is redirected, and this happens before the loop, so a
                    // dashboard check below sees the alternate dashboard id.
                    if (alternateHomeDashboardId > 0 && navigationItemAssets.size > 0) {
                        navigationItemAssets[0].resourceId = alternateHomeDashboardId
                    }

                    for (navigationItemAsset in navigationItemAssets) {
                        Debug.v("navigationItemAsset: %s", navigationItemAsset)
                        // Items that are neither free nor bought as premium are dropped before any
                        // destination check.
                        if (!navigationItemAsset.isPurchaseOrderFree(context) && !navigationItemAsset.isPurchaseOrderPremiumPurchased()) {
                            continue
                        }

                        if (navigationItemAsset.navigationDestination == "dashboard_group") {
                            Debug.v("dashboard_group")

                            // The parent's resourceId is used as the group id for its children,
                            // and the same hidden ids are applied.
                            val groupNavigationItemAssets = AssetHelper.loadNavigationItemsByGroupId(
                                context,
                                navigationItemAsset.resourceId,
                                hiddenNavItemIds
                            )
                            val innerNavItems = ArrayList<NavigationItemAsset>()
                            for (groupNavigationItemAsset in groupNavigationItemAssets) {
                                Debug.v("group: navItem: %s", groupNavigationItemAsset)
                                var groupNavigationItemAssetToUse: NavigationItemAsset? =
                                    null
                                // Children that point to a dashboard stay only if
                                // shouldDisplayDashboard allows them, catalog children always
                                // stay, and any other destination is dropped.
                                when (groupNavigationItemAsset.navigationDestination) {
                                    "dashboard" -> if (shouldDisplayDashboard(
                                            context,
                                            groupNavigationItemAsset
                                        )
                                    ) {
                                        groupNavigationItemAssetToUse = groupNavigationItemAsset
                                    }

                                    "catalog" -> groupNavigationItemAssetToUse =
                                        groupNavigationItemAsset
                                }

                                // Add child.
                                if (groupNavigationItemAssetToUse != null) {
                                    innerNavItems.add(groupNavigationItemAssetToUse)
                                }
                            }

                            // Don't create the nav item if child nav items are hidden.
                            val size = innerNavItems.size
                            Debug.v("size: %d", size)
                            // A group whose children were all filtered out is left out entirely
                            // rather than shown empty.
                            if (size == 0) {
                                continue
                            }

                            val bundle = navigationItemAsset.extraBundle
                            // The filtered children travel with the parent item in its bundle.
                            bundle.putParcelableArrayList(
                                "bundle_extra_inner_dashboards",
                                innerNavItems
                            )
                        } else if (navigationItemAsset.navigationDestination == "dashboard") {
                            Debug.v("dashboard")
                            if (!shouldDisplayDashboard(context, navigationItemAsset)) {
                                continue
                            }
                        } else if (NavigationDestination.isUpgradeDestination(navigationItemAsset.navigationDestination)) {
                            Debug.v("upgrade")
                            // Upgrade items are hidden from paid users. Destinations other than
                            // groups, dashboards and upgrades pass through without a destination
                            // check.
                            if (userAsset.isPaid()) {
                                continue
                            }
                        }

                        // Add group name
                        navigationItemAsset.extraBundle
                            .putString(KEY_NAVIGATION_GROUP_NAME, navigationGroupAsset.name)

                        // Only items that reach this point carry the group name and are added to
                        // the map.
                        navigationItemAssetMap[navigationItemAsset.id] = navigationItemAsset
                    }
                }
            }

            return navigationItemAssetMap
        }

    }

    companion object {
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): BottomNavigationViewModel = with(extras) {
            // get returns null when the extras lack the key, so the view model is then built with
            // a null repository.
            BottomNavigationViewModel(
                repository = get(CREATIONS_EXTRA_REPOSITORY)
            )
        }


        /**
         * Bundle key under which each added item stores its navigation group name.
         */
        const val KEY_NAVIGATION_GROUP_NAME = "key_navigation_group_name"

        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        val factory = viewModelFactory {
            initializer(ViewModelFactoryDispatcher(4) as CreationExtras.() -> BottomNavigationViewModel)
        }

        @JvmStatic
        fun creationExtras(
            repository: RepositoryImpl
        ): CreationExtras = MutableCreationExtras().apply {
            // Uses the same private key that createFromExtras reads, so the repository can only be
            // supplied through extras built here.
            this[CREATIONS_EXTRA_REPOSITORY] = repository
        }

    }

}
