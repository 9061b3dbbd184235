/*
 * Lists the assets of one library tab under a header row that holds a sort button, and handles
 * taps on asset rows and on the sort button. Row 0 is always the header, and row n shows the tab's
 * asset at index n minus 1; both are read from tabData when bound. Choosing a new sort option
 * writes it back into tabData, rebinds every asset row and logs an analytics event. Tapping an
 * asset hands the tab's tag assets and full asset list to UiHelper.startTaggableAsset. Assigning
 * tabData redraws the whole list.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.MediaHelper
import com.qualadex.android.R
import com.qualadex.android.UiHelper
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.LibraryListHeaderBinding
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.dialog.BaseDialogFragment
import com.qualadex.android.dialog.FilterDialogFragment
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.DeckAsset
import com.qualadex.android.model.Taggable
import com.qualadex.android.model.TopicAsset
import com.qualadex.android.viewholder.BaseListItemViewHolder
import com.qualadex.android.viewholder.ViewHolderBinder
import com.qualadex.android.viewmodel.LibraryListViewModel

class LibraryListAdapter(
        private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holders and click handlers read this with !!, so it must be set before rows are bound. While
     * it or its assets are null, the item count is zero and nothing binds.
     */
    var tabData: LibraryListViewModel.TabData? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    inner class HeaderHolder(
            binding: LibraryListHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {
        init {
            // The header has nothing item-specific to bind, so its click handler is attached once,
            // when the holder is created.
            binding.btnSort.setOnClickListener(HolderClickListener(this, 7))
        }

        override fun bind() {
            // Not used...
        }

        private fun onSortButtonClicked() {
            val tabData = tabData!!
            val adapter = this@LibraryListAdapter
            val sortOptions = tabData.sortOptions
            // The index of the current sort type marks the preselected option; indexOf gives -1
            // when that type is not among sortOptions.
            val dialogFragment: BaseDialogFragment = FilterDialogFragment.newInstance(
                sortOptions, sortOptions.indexOf(tabData.selectedSortType)
            )
            // tabData and adapter are captured here, so the choice is written to the TabData that
            // was current when the dialog opened.
            dialogFragment.setOnDismissListener { value -> onSortOptionSelected(tabData, adapter, value) }
            // The cast throws unless the adapter's context is a FragmentActivity.
            dialogFragment.show(adapter.context as FragmentActivity)
        }

        // Public entry point that forwards to the holder's private handler; the view argument is
        // not used.
        fun onSortButtonClick(holder: HeaderHolder, view: View) {
            holder.onSortButtonClicked()
        }

        private fun onSortOptionSelected(
            data: LibraryListViewModel.TabData,
            adapter: LibraryListAdapter,
            value: Any?
        ) {
            // A dismissal with no String value, or one that repeats the current choice, changes
            // nothing and logs no event.
            val selectedSortType = value as? String
            if (selectedSortType != null && selectedSortType != data.selectedSortType) {
                data.selectedSortType = selectedSortType
                // Rebinds only the asset rows, so they read getTaggableAtPosition again under the
                // new sort type. With 5 assets, itemCount is 6 and rows 1 to 5 refresh while the
                // header stays untouched.
                adapter.notifyItemRangeChanged(1, adapter.itemCount - 1)
                val properties = HashMap<String, String>()
                // Only the two alphabetical options add a sort-type property; any other option is
                // logged with an empty property map.
                when (data.selectedSortType) {
                    "A - Z" -> {
                        properties[adapter.context.getString(R.string.property_type_of_sort)] = adapter.context.getString(R.string.value_asc)
                    }

                    "Z - A" -> {
                        properties[adapter.context.getString(R.string.property_type_of_sort)] = adapter.context.getString(R.string.value_desc)
                    }
                }
                Analytics.trackEvent(
                    adapter.context, adapter.context.getString(R.string.event_used_library_sort_function),
                    properties
                )
            }
        }
    }

    inner class AssetHolder(
            binding: ListItemBinding
    ) : BaseListItemViewHolder(binding), ViewHolderBinder {
        init {
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val adapterPosition = bindingAdapterPosition
            val tabData = tabData!!
            // Position 0 is the header, so the asset index is one less than the position: row 1
            // shows index 0.
            val taggable = tabData.getTaggableAtPosition(adapterPosition - 1)!!
            // Each branch sets icon style, icon, title, description and count, so a recycled row
            // keeps nothing from the asset it showed before.
            when (taggable.type) {
                "Topic" -> {
                    val topicAsset = taggable as TopicAsset
                    setIconStyle(IconStyle.LARGE)
                    // Topics fall back to Uri.EMPTY when no display attachment URL is set. Here
                    // and in the branches below, a non-blank displayTitle is preferred over the
                    // asset's own title or name.
                    setIcon(context, if (!topicAsset.displayAttachmentUrl.isNullOrBlank()) Uri.parse(topicAsset.displayAttachmentUrl) else Uri.EMPTY)
                    setTitle(if (!topicAsset.displayTitle.isNullOrBlank()) topicAsset.displayTitle else topicAsset.title)
                    setDescription(UiHelper.getTopicTimeToRead(context, topicAsset))
                    setCount(null)
                }

                "Deck" -> {
                    val deckAsset = taggable as DeckAsset
                    setIconStyle(IconStyle.LARGE)
                    // Decks fall back to their own icon URL and show their card count in place of
                    // a description.
                    setIcon(context, if (!deckAsset.displayAttachmentUrl.isNullOrBlank()) deckAsset.displayAttachmentUrl else deckAsset.iconUrl)
                    setTitle(if (!deckAsset.displayTitle.isNullOrBlank()) deckAsset.displayTitle else deckAsset.title)
                    setDescription(null)
                    setCount(deckAsset.deckCardCount)
                }

                "Attachment" -> {
                    val attachmentAsset = taggable as AttachmentAsset
                    // Only audio and video attachments show their duration, converted with toInt,
                    // as the count; other attachments show no count.
                    val isProbablyVideo =
                        MediaHelper.isAttachmentMediaTypeAudioVideo(attachmentAsset)
                    setIconStyle(IconStyle.MEDIA)
                    setIcon(
                        context,
                        if (!attachmentAsset.displayAttachmentUrl.isNullOrBlank()) attachmentAsset.displayAttachmentUrl else attachmentAsset.getImageUrl(
                            0
                        )
                    )
                    setTitle(if (!attachmentAsset.displayTitle.isNullOrBlank()) attachmentAsset.displayTitle else attachmentAsset.name)

                    setDescription(null)
                    setCount(
                        if (isProbablyVideo) attachmentAsset.duration.toInt() else null,
                        isProbablyVideo
                    )
                }
            }
            setItemClickListener(AssetItemClickDispatcher(this@LibraryListAdapter, taggable, 6))
        }
    }

    override fun getItemCount(): Int {
        return when {
            // The extra row is the header. An empty asset list still shows the header alone, but a
            // null list or null tabData shows nothing at all.
            tabData?.assets != null -> (tabData!!.assets?.size!! + 1)
            else -> 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // ITEM_TYPE_HEADER also serves as the header's position, so only position 0 gets the
            // header type.
            ITEM_TYPE_HEADER -> ITEM_TYPE_HEADER
            else -> ITEM_TYPE_ASSET
        }
    }

    /**
     * Both holder types implement ViewHolderBinder, and each reads its data from the adapter
     * instead of using the position argument.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolderBinder).bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_HEADER) HeaderHolder(LibraryListHeaderBinding.inflate(layoutInflater, parent, false)) else AssetHolder(
            ListItemBinding.inflate(layoutInflater, parent, false))
    }

    fun onAssetClicked(
            adapter: LibraryListAdapter,
            taggable: Taggable,
            view: View
    ) {
        // The tapped asset goes out together with the tab's tag pair, the tab's whole asset list
        // and the value_view_all string.
        val tabData = adapter.tabData!!
        UiHelper.startTaggableAsset(
            adapter.context,
            taggable,
            tabData.primaryTagAsset,
            tabData.secondaryTagAsset,
            tabData.assets,
            adapter.context.getString(R.string.value_view_all))
    }

    companion object {
        private const val ITEM_TYPE_HEADER = 0
        private const val ITEM_TYPE_ASSET = 1
    }
}
