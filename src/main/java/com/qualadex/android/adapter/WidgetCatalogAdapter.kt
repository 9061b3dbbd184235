/*
 * Lists the catalog pages of one dashboard widget as cards, each with an optional section label,
 * title, HTML description and remote icon. Assigning catalogPageAssets replaces the list and
 * redraws every card. Each holder binds itself from the list at its adapter position. onCardClick
 * builds a "catalog_page" navigation item for the tapped page, attaches source analytics taken
 * from the widget and opens it through FragmentFactory.
 */
package com.qualadex.android.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.databinding.ItemCatalogWidgetBinding
import com.qualadex.android.model.CatalogPageAsset
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.viewholder.ViewHolderBinder

class WidgetCatalogAdapter(
    val context: Context,
    val dashboardWidgetAsset: DashboardWidgetAsset,
) : RecyclerView.Adapter<WidgetCatalogAdapter.CatalogWidgetItemHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Only assigning a new list notifies the adapter; changing the current list in place does not.
     */
    var catalogPageAssets: ArrayList<CatalogPageAsset> = arrayListOf()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = catalogPageAssets.size

    override fun onBindViewHolder(holder: CatalogWidgetItemHolder, position: Int) = holder.bind()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogWidgetItemHolder =
        CatalogWidgetItemHolder(
            ItemCatalogWidgetBinding.inflate(layoutInflater, parent, false)
        )

    inner class CatalogWidgetItemHolder(
        val binding: ItemCatalogWidgetBinding
    ) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {

        // The label starts hidden; bind shows it only for a non-blank section title.
        init {
            // Hidden by default.
            binding.label.isVisible = false
        }

        override fun bind() = with(binding) {
            // The position is read at bind time, so the holder shows whatever is at that position
            // in the current list.
            val asset = catalogPageAssets[bindingAdapterPosition]

            // Label
            label.text = asset.sectionTitle
            label.isVisible = !asset.sectionTitle.isNullOrBlank()

            // Basic properties.
            title.text = asset.title
            // A null description becomes an empty string before HTML parsing.
            description.text = Html.fromHtml(asset.shortDescription ?: "", Html.FROM_HTML_MODE_COMPACT)

            // Cancels any pending load and clears the old drawable, so a recycled card does not
            // show the previous page's icon while the new one loads.
            Glide.with(icon.context).clear(icon)
            icon.setImageDrawable(null)
            Glide.with(icon.context).load(asset.iconUrl).into(icon)

            cardView.setOnClickListener(CardItemClickDispatcher(cardView, asset, this@WidgetCatalogAdapter))
        }
    }

    companion object {
        @JvmStatic
        fun onCardClick(
            cardView: MaterialCardView,
            catalogPageAsset: CatalogPageAsset,
            adapter: WidgetCatalogAdapter,
            view: View
        ) {
            // Create a navigation item asset for the catalog.
            val asset = navigationItemFor("catalog_page")
                .apply { resourceId = catalogPageAsset.id }

            // The source properties describe the widget (id, name and type), not the tapped page,
            // and are stored as a Serializable map in the new item's bundle.
            val properties = hashMapOf(
                cardView.context.getString(R.string.property_source_id) to
                        adapter.dashboardWidgetAsset.id.toString(),
                cardView.context.getString(R.string.property_source_name) to
                        adapter.dashboardWidgetAsset.name,
                cardView.context.getString(R.string.property_source_type) to
                        adapter.dashboardWidgetAsset.type
            )
            asset.extraBundle.putSerializable(
                "bundle_extra_analytics_source_catalog_home_screen",
                properties
            )

            // Throws if the card's context is not an Activity.
            FragmentFactory.setFragment(cardView.context as Activity, asset)
        }
    }
}
