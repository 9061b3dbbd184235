/*
 * Shows discussion assets as simple rows whose title is each asset's message, using the shared
 * BaseListItemViewHolder layout. Rows are set up once when a holder is created, then filled in
 * bind from discussionAssets at the holder's adapter position. A row click goes through a
 * dispatcher that carries the asset and this adapter. onItemClick opens a flashcard destination
 * for flashcard discussions and ignores other resource types.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.FragmentFactory
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.model.DiscussionAsset
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.viewholder.BaseListItemViewHolder

class DiscussionsAdapter(private val context: Context) : RecyclerView.Adapter<DiscussionsAdapter.DiscussionItemHolder>() {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Assigning a new list redraws every row, but adding to or removing from the current list in
     * place does not notify the RecyclerView.
     */
    var discussionAssets: ArrayList<DiscussionAsset> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return discussionAssets.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscussionItemHolder {
        val binding = ListItemBinding.inflate(layoutInflater, parent, false)
        return DiscussionItemHolder(binding)
    }

    override fun onBindViewHolder(holder: DiscussionItemHolder, position: Int) {
        holder.bind()
    }

    /**
     * context must be a FragmentActivity or the cast at the end throws; any resourceType other
     * than "flashcard" falls through with no effect.
     */
    fun onItemClick(asset: DiscussionAsset, view: View) {
        when (asset.resourceType) {
            "flashcard" -> {
                val flashcardItem = navigationItemFor("internal_discussion_flashcard")
                flashcardItem.resourceId = asset.resourceId
                // The asset itself travels in the bundle under this key, so DiscussionAsset has to
                // be Parcelable.
                flashcardItem.extraBundle.putParcelable("key_extra_bundle_asset", asset)
                FragmentFactory.setFragment(context as FragmentActivity, flashcardItem)
            }
        }
    }

    inner class DiscussionItemHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

        /**
         * Description, count and options menu are the same for every row, so they are cleared once
         * per holder rather than on each bind.
         */
        init {
            setDescription(null)
            setCount(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val asset = discussionAssets[bindingAdapterPosition]

            setTitle(asset.message)

            // Only flashcard discussions open a destination
            setItemClickListener(AssetItemClickDispatcher(asset, this@DiscussionsAdapter, 14))
        }

    }
}
