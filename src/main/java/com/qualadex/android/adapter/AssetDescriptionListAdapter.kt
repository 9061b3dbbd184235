/*
 * Shows a list of asset descriptions as RecyclerView rows, picking one of three holders per item
 * from its type string: attachment, deck, or anything else as a topic. Each holder reads its item
 * from assetDescriptions at bind time, fills icon, title and count or description, and attaches an
 * AssetItemClickDispatcher built with this adapter. The click methods open the item and, for
 * topics and attachments, log an analytics event built from the item and the optional source
 * asset. The itemsOpenToAssetDescription flag controls both the row background and how topics and
 * attachments open.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.FragmentFactory
import com.qualadex.android.MediaHelper
import com.qualadex.android.R
import com.qualadex.android.UiHelper
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.dialog.FlashcardTopicBottomSheetDialogFragment
import com.qualadex.android.model.AssetDescription
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.BaseAsset
import com.qualadex.android.model.DeckAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.TopicAsset
import com.qualadex.android.viewholder.BaseListItemViewHolder

/**
 * Topic clicks cast context to FragmentActivity, so the context passed in must be one or the cast
 * throws.
 */
class AssetDescriptionListAdapter @JvmOverloads constructor(
    private val context: Context,
    private val sourceAsset: BaseAsset? = null,
    private val itemsOpenToAssetDescription: Boolean = true
) : RecyclerView.Adapter<BaseListItemViewHolder>() {

    /**
     * getItemViewType and onCreateViewHolder must map these values the same way; any value other
     * than the attachment and deck constants ends up as a topic row.
     */
    companion object {
        const val TOPIC_TYPE = 3
        const val ATTACHMENT_TYPE = 1
        const val DECK_TYPE = 2
    }

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Only assigning a new list refreshes the rows; changing the list in place does not notify the
     * adapter. The default empty list gives zero rows.
     */
    var assetDescriptions: List<AssetDescription> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Always records the clicked asset's id and type; when a source asset is set it also adds the
     * source id and a source type.
     */
    private fun generateAnalyticsProperties(assetDescription: AssetDescription): HashMap<String, String?> {
        val properties = hashMapOf(
            context.getString(R.string.property_asset_id) to assetDescription.id.toString(),
            context.getString(R.string.property_asset_type) to assetDescription.type
        )

        sourceAsset?.let {
            properties[context.getString(R.string.property_source_id)] = it.id.toString()

            // A "Flashcard" source is logged as the practice-question value; any other source type
            // stores a null value under the source-type key.
            val sourceType = when (it.type) {
                "Flashcard" -> context.getString(R.string.value_practice_question)
                else -> null
            }

            properties[context.getString(R.string.property_source_type)] = sourceType
        }

        return properties
    }

    override fun getItemCount() = assetDescriptions.size

    /**
     * For example, "Attachment" gives 1, "Deck" gives 2, and "Topic" or an unknown string gives 3.
     * The holder later casts the item to the matching class, so a mismatched type string fails at
     * bind time.
     */
    override fun getItemViewType(position: Int) = when (assetDescriptions[position].type) {
        "Attachment" -> ATTACHMENT_TYPE
        "Deck" -> DECK_TYPE
        else -> TOPIC_TYPE
    }

    /**
     * Holders look up their own item through bindingAdapterPosition, so position is not passed on.
     */
    override fun onBindViewHolder(holder: BaseListItemViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListItemViewHolder {
        val viewBinding = ListItemBinding.inflate(layoutInflater, parent, false)

        // Rows that do not open to the asset description lose their default background.
        if (!itemsOpenToAssetDescription) {
            viewBinding.root.background = null
        }

        return when (viewType) {
            ATTACHMENT_TYPE -> AttachmentItemHolder(viewBinding)
            DECK_TYPE -> DeckItemHolder(viewBinding)
            else -> TopicItemHolder(viewBinding)
        }
    }

    /**
     * Builds a navigation item for the "topic" destination flagged as embedded. It is shown as a
     * fragment or in a bottom sheet, depending on the adapter flag.
     */
    fun onTopicClick(asset: TopicAsset, view: View) {
        val topicAsset = NavigationItemAsset().apply {
            resourceId = asset.id
            navigationDestination = "topic"
            extraBundle.putBoolean("key_embedded", true)
        }

        if (itemsOpenToAssetDescription) {
            FragmentFactory.setFragment(context as FragmentActivity, topicAsset)
        } else {
            FlashcardTopicBottomSheetDialogFragment
                .newInstance(topicAsset)
                .show(context as FragmentActivity)
        }

        Analytics.trackEvent(context, context.getString(R.string.event_viewed_topic), generateAnalyticsProperties(asset))
    }

    fun onDeckClick(asset: DeckAsset, view: View) {
        Utils.openDeckAsset(context, asset)
    }

    fun onAttachmentClick(asset: AttachmentAsset, view: View) {
        if (itemsOpenToAssetDescription) {
            MediaHelper.startMediaAttachments(
                context, asset, ArrayList(assetDescriptions.mapNotNull { it as? AttachmentAsset }))
        } else {
            Utils.openAttachment(context, asset, false)
        }

        Analytics.trackEvent(context, context.getString(R.string.event_viewed_attachment), generateAnalyticsProperties(asset))
    }

    inner class TopicItemHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

        /**
         * These settings run once per holder. Recycling stays within one view type, so they stay
         * valid for every bind.
         */
        init {
            setCount(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val asset = assetDescriptions[bindingAdapterPosition] as TopicAsset

            // With no display URL, the icon falls back to the bundled topic drawable.
            val thumbnailUri = if (!asset.displayAttachmentUrl.isNullOrBlank()) {
                Uri.parse(asset.displayAttachmentUrl)
            } else {
                Utils.createResIdUri(context, R.drawable.ic_topic_asset)
            }

            setIcon(context, thumbnailUri)
            setTitle(if (!asset.displayTitle.isNullOrBlank()) asset.displayTitle else asset.title)
            setDescription(UiHelper.getTopicTimeToRead(context, asset))
            // The last argument differs by holder: 2 here, 1 for decks and 0 for attachments.
            setItemClickListener(AssetItemClickDispatcher(this@AssetDescriptionListAdapter, asset, 2))
        }
    }

    inner class DeckItemHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

        init {
            setDescription(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val asset = assetDescriptions[bindingAdapterPosition] as DeckAsset

            setIcon(context, if (!asset.displayAttachmentUrl.isNullOrBlank()) asset.displayAttachmentUrl else asset.iconUrl)
            setTitle(if (!asset.displayTitle.isNullOrBlank()) asset.displayTitle else asset.title)
            setCount(asset.deckCardCount)
            setItemClickListener(AssetItemClickDispatcher(this@AssetDescriptionListAdapter, asset, 1))
        }
    }

    inner class AttachmentItemHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

        init {
            setIconStyle(IconStyle.MEDIA)
            setDescription(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val asset = assetDescriptions[bindingAdapterPosition] as AttachmentAsset
            val isAudioVideoAsset = MediaHelper.isAttachmentMediaTypeAudioVideo(asset)

            // With no display URL, the icon falls back to the attachment's image URL at index 0.
            setIcon(context, if (!asset.displayAttachmentUrl.isNullOrBlank()) asset.displayAttachmentUrl else asset.getImageUrl(0))
            setTitle(if (!asset.displayTitle.isNullOrBlank()) asset.displayTitle else asset.name)
            // Only audio or video attachments show their duration as the count; all other
            // attachments show no count.
            setCount(if (isAudioVideoAsset) asset.duration.toInt() else null, isAudioVideoAsset)
            setItemClickListener(AssetItemClickDispatcher(this@AssetDescriptionListAdapter, asset, 0))
        }
    }
}
