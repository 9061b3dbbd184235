/*
 * Shows navigation items as list rows with an icon, a name, a total count and a lock icon. A
 * tapped row opens either the item's screen or the upgrade screen. Assigning navigationItems
 * redraws every row, and each holder reads its item by bindingAdapterPosition. The lock decision
 * is made in bind and kept only as the lock icon's visibility, which onItemClicked reads back.
 */
package com.qualadex.android.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.model.NavigationDestination
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewholder.BaseListItemViewHolder

class NavigationItemAdapter(
    private val context: Context
) : RecyclerView.Adapter<NavigationItemAdapter.ListItemHolder>() {
    var navigationItems = arrayListOf<NavigationItemAsset>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    inner class ListItemHolder(
        binding: ListItemBinding
    ) : BaseListItemViewHolder(binding) {

        // Navigation rows never show a description or an options menu, so both are set once per
        // holder.
        init {
            setDescription(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val item = navigationItems[bindingAdapterPosition]
            // The drawable is looked up by a name made of nav_icon_ followed by the item's
            // navigationIconId.
            val iconId = Utils.getResourceDrawableFromString(
                context,
                "nav_icon_" + item.navigationIconId
            )
            setIcon(context, Utils.createResIdUri(context, iconId))
            // The lock shows only when all four conditions hold: the item is not free, premium is
            // not purchased, the destination is not custom quizzes, and no assets under it were
            // purchased. Any one of them failing unlocks the row.
            var showLockIcon = !item.isPurchaseOrderFree(context)
                    && !item.isPurchaseOrderPremiumPurchased
                    && !NavigationDestination.isCustomQuizzes(item.navigationDestination)

            showLockIcon = showLockIcon && item.purchasedAssetsCount == 0
            setLockIconVisibility(showLockIcon)
            setTitle(item.name)
            setCount(item.totalAssetsCount)

            setItemClickListener(CardItemClickDispatcher(this, 11, this@NavigationItemAdapter, item))
        }
    }

    override fun getItemCount(): Int {
        return navigationItems.size
    }

    override fun onBindViewHolder(holder: ListItemHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ListItemHolder {
        val binding = ListItemBinding.inflate(layoutInflater, parent, false)
        return ListItemHolder(binding)
    }

    fun onItemClicked(
        holder: ListItemHolder,
        adapter: NavigationItemAdapter,
        asset: NavigationItemAsset,
        view: View
    ) {
        val lockIcon = holder.binding.lockIcon
        // Reads the state bind left on the row instead of recomputing it from the asset.
        val isLocked = lockIcon.visibility == View.VISIBLE
        if (isLocked) {
            FragmentFactory.showUpgradeScreen(adapter.context)

            // Tapping a locked row also logs the item's id, as a string, with the locked-feature
            // event.
            val properties = hashMapOf(
                adapter.context.getString(R.string.property_navigation_item_id) to asset.id.toString()
            )

            Analytics.trackEvent(
                adapter.context,
                adapter.context.getString(R.string.event_selected_locked_feature),
                properties
            )

        }
        else {
            // The asset itself is the destination here. The cast throws if the adapter's context
            // is not an Activity.
            val activity = adapter.context as Activity
            FragmentFactory.setFragment(activity, asset)
        }
    }
}
