/*
 * Shows a fixed legend of five tag icons in a RecyclerView, each paired with a name and a
 * description string. The adapter builds its Item list once from the context at construction. Each
 * holder looks up its row by its own adapter position when bound, and fills in the icon, title and
 * description through the base list-item view holder.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.viewholder.BaseListItemViewHolder

class TagDescriptionAdapter(private val context: Context) : RecyclerView.Adapter<TagDescriptionAdapter.TagDescriptionHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The list is built eagerly in construction order, which is the display order. The !! means a
     * null URI from Utils.createResIdUri throws here, before any row is shown.
     */
    private val items = listOf(
        Item(Utils.createResIdUri(context, R.drawable.ic_tag_grey)!!, R.string.unanswered, R.string.unanswered_description),
        Item(Utils.createResIdUri(context, R.drawable.ic_tag_red)!!, R.string.do_not_know, R.string.do_not_know_description),
        Item(Utils.createResIdUri(context, R.drawable.ic_tag_yellow)!!, R.string.somewhat_know, R.string.somewhat_know_description),
        Item(Utils.createResIdUri(context, R.drawable.ic_tag_green)!!, R.string.know, R.string.know_description),
        Item(Utils.createResIdUri(context, R.drawable.ic_tag_bookmark)!!, R.string.bookmarked, R.string.bookmarked_description)
    )

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagDescriptionHolder {
        return TagDescriptionHolder(
            ListItemBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TagDescriptionHolder, position: Int) {
        holder.bind()
    }

    data class Item(val iconUri: Uri, @param:StringRes val name: Int, @param:StringRes val description: Int)

    inner class TagDescriptionHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {
        /**
         * The count and options-menu settings do not vary by row, so they are set once per holder
         * rather than on each bind.
         */
        init {
            setCount(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val item = items[bindingAdapterPosition]
            setIcon(context, item.iconUri)
            setTitle(context.getString(item.name))
            setDescription(context.getString(item.description))
        }
    }
}
