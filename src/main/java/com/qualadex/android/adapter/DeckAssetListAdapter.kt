/*
 * Lists the cards of one deck asset as rows, each drawn through the shared list-item holder. Every
 * row's icon size, description, count and click handler are chosen from the card's `assetType`
 * string. The row is filled from the card's nested `asset`, cast to the concrete type that matches
 * that string. Setting `deckAsset` rebuilds the list.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.AssetHelper
import com.qualadex.android.MediaHelper
import com.qualadex.android.UiHelper
import com.qualadex.android.Utils
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.CardAsset
import com.qualadex.android.model.CardState
import com.qualadex.android.model.DeckAsset
import com.qualadex.android.model.GroupingAsset
import com.qualadex.android.model.TopicAsset
import com.qualadex.android.viewholder.BaseListItemViewHolder

class DeckAssetListAdapter(
    private val context: Context
) : RecyclerView.Adapter<DeckAssetListAdapter.AssetItemHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    var deckAsset: DeckAsset? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // With no deck there are no rows, which is why `bind` can assert `deckAsset` is non-null.
        return deckAsset?.cards?.size ?: 0
    }

    override fun onBindViewHolder(holder: AssetItemHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetItemHolder {
        return AssetItemHolder(ListItemBinding.inflate(layoutInflater, parent, false))
    }

    fun onAssetClick(asset: CardAsset, view: View) {
        Utils.openCardAsset(context, asset)
    }

    inner class AssetItemHolder(
        binding: ListItemBinding
    ) : BaseListItemViewHolder(binding) {

        init {
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val deckAsset = this@DeckAssetListAdapter.deckAsset!!
            // Rows map one-to-one onto `cards`, in order.
            val asset = deckAsset.cards[bindingAdapterPosition]

            setIconStyle(
                when (asset.assetType) {
                    "Category", "CategoryType" -> {
                        IconStyle.LARGE
                    }
                    "Deck" -> {
                        // Card assets are loaded again on every bind of a Deck row. A deck holding
                        // any category-type card gets the large icon style.
                        val cardAssets = AssetHelper.loadCardAssets(context, asset.assetId)
                        when {
                            cardAssets.any { it.assetType == "CategoryType" || it.assetType == "Category" } -> IconStyle.LARGE
                            else -> IconStyle.MEDIA
                        }
                    }
                    else -> IconStyle.MEDIA
                }
            )

            setIcon(context, asset.featuredImageUrl)
            setTitle(asset.title)
            setDescription(when (asset.assetType) {
                "Topic" -> {
                    UiHelper.getTopicTimeToRead(context, asset.asset as TopicAsset)
                }
                "Grouping", "LearningModule" -> {
                    val cardState = asset.asset as CardState
                    // Grouping rows of type "Progress" get no time description; other groupings
                    // and learning modules show their completion time.
                    val isAssessment = cardState is GroupingAsset && cardState.groupingType == "Progress"

                    when {
                        isAssessment -> null
                        else -> UiHelper.minutesToApproximateTimeString(context, cardState.completionTime)
                    }
                }
                else -> {
                    null
                }
            })

            // The safe cast yields null for any non-attachment card, and that null is passed
            // straight to the media check.
            val attachmentAsset = asset.asset as? AttachmentAsset
            val isAttachmentAudioVideo = MediaHelper.isAttachmentMediaTypeAudioVideo(attachmentAsset)
            setCount(
                when (asset.assetType) {
                    "Attachment" -> {
                        when {
                            // Only audio or video attachments show a count, which is their
                            // duration truncated to an integer.
                            isAttachmentAudioVideo -> (asset.asset as AttachmentAsset).duration.toInt()
                            else -> null
                        }
                    }
                    "Deck" -> (asset.asset as DeckAsset).deckCardCount
                    "Category", "CategoryType" -> asset.totalItems
                    else -> null
                },
                isAttachmentAudioVideo
            )
            // The click handler is rebuilt on each bind so that it refers to the card currently
            // shown in this row.
            setItemClickListener(AssetItemClickDispatcher(this@DeckAssetListAdapter, asset, 13))
        }
    }
}
