/*
 * Lists navigation items for a dashboard widget whose type string, fixed at construction, picks
 * one row layout for every position. "tiles" rows show only the name, "media_library" rows add a
 * tinted background and an icon, and any other type yields blank views. Callers assign
 * navigationItemAssets, which redraws the whole list, and holders read from that list at bind time
 * and attach a CardItemClickDispatcher. The companion handleClick opens the item's fragment and
 * then reports the selection to analytics, adding the navigation group's name when that group
 * loads.
 */
package com.qualadex.android.adapter

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.AssetHelper
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.DashboardWidgetLibraryItemBinding
import com.qualadex.android.databinding.DashboardWidgetTileBinding
import com.qualadex.android.model.NavigationGroupAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewholder.ViewHolderBinder

class WidgetAdapter(private val context: Context, private val widgetType: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Replacing the list calls notifyDataSetChanged, so every row is rebound. Changes made inside
     * the existing list are not signalled by this setter.
     */
    var navigationItemAssets = ArrayList<NavigationItemAsset>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = navigationItemAssets.size

    /**
     * The viewType argument is ignored and widgetType alone decides the holder. The plain View
     * fallback implements no ViewHolderBinder, so the safe cast in onBindViewHolder leaves it
     * unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (widgetType) {
            "tiles" -> {
                WidgetNameHolder(
                    DashboardWidgetTileBinding.inflate(layoutInflater, parent, false)
                )
            }
            "media_library" -> {
                WidgetLibraryHolder(
                    DashboardWidgetLibraryItemBinding.inflate(layoutInflater, parent, false)
                )
            }
            else -> {
                // Empty view.
                object : RecyclerView.ViewHolder(View(context)) {}
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolderBinder)?.bind()
    }

    private fun sendSelectedItemAnalytics(navigationItemAsset: NavigationItemAsset) {
        val params: MutableMap<String, Any?> = hashMapOf<String, Any?>(
            context.getString(R.string.property_nav_item_id) to navigationItemAsset.id.toString(),
            context.getString(R.string.property_nav_item_name) to navigationItemAsset.name,
            context.getString(R.string.property_nav_group_id) to navigationItemAsset.navigationGroupId.toString(),
            context.getString(R.string.property_widget_type) to widgetType
        )
        // The group name is optional. If the group cannot be loaded, the event is still sent with
        // only the item id, item name, group id and widget type.
        val group: NavigationGroupAsset? = AssetHelper.loadNavigationGroup(context, navigationItemAsset.navigationGroupId)
        if (group != null) {
            params[context.getString(R.string.property_nav_group_name)] = group.name
        }
        Analytics.trackEvent(context, context.getString(R.string.event_selected_nav_item), params)
    }

    inner class WidgetNameHolder(
        val binding: DashboardWidgetTileBinding
    ) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {

        override fun bind() {
            // Rows read the current list through bindingAdapterPosition instead of holding a
            // stored item, so a rebind after the list is replaced picks up the new asset.
            val navigationItemAsset = navigationItemAssets[bindingAdapterPosition]
            val title = binding.root
            title.text = navigationItemAsset.name
            title.setContentDescription("Nav Item: " + navigationItemAsset.name)
            title.setOnClickListener(CardItemClickDispatcher(title, 6, navigationItemAsset, this@WidgetAdapter))
        }
    }

    inner class WidgetLibraryHolder(
        val binding: DashboardWidgetLibraryItemBinding
    ) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {

        override fun bind() {
            val navigationItemAsset = navigationItemAssets[bindingAdapterPosition]

            // Bind data.
            binding.let {
                val bgSquare = it.bgSquare
                bgSquare.backgroundTintList = ColorStateList.valueOf(Utils.getNavigationItemColor(bgSquare.context, navigationItemAsset))

                val image = it.image
                // The drawable is looked up by a name built from the icon id, so an icon id of 12
                // resolves the resource named nav_icon_12.
                image.setImageResource(Utils.getResourceDrawableFromString(image.context, "nav_icon_${navigationItemAsset.navigationIconId}"))
                it.name.text = navigationItemAsset.name
                it.root.apply {
                    contentDescription = "Nav Item: ${navigationItemAsset.name}"
                    setOnClickListener(CardItemClickDispatcher(this, 5, navigationItemAsset, this@WidgetAdapter))
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun handleClick(root: View, navigationItemAsset: NavigationItemAsset, adapter: WidgetAdapter, view: View) {
            // The context of root must be an Activity, or this cast throws. The fragment is set
            // before the analytics event is sent.
            FragmentFactory.setFragment(root.context as Activity, navigationItemAsset)
            adapter.sendSelectedItemAnalytics(navigationItemAsset)
        }
    }
}
