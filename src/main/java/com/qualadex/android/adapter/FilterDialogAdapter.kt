/*
 * Backs a single-choice filter dialog: a title row at position 0, then one radio-style row per
 * string in the "args_choices" argument. Adapter positions are shifted down by one to index the
 * choice list. The row matching "args_current_selection_index" is drawn selected and fully opaque,
 * while the others are dimmed. Clicks on any choice row go to the listener passed in, which can
 * read the chosen string from the row's tag.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.databinding.FilterTitleHolderBinding
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.viewholder.BaseListItemViewHolder
import com.qualadex.android.viewholder.ViewHolderBinder

class FilterDialogAdapter(private val context: Context, args: Bundle?, private val onClickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * With null args both fields are null; with args that lack the index key, Bundle.getInt yields
     * 0, so the first choice counts as selected.
     */
    private var choices: ArrayList<String>? = args?.getStringArrayList("args_choices")
    private var currentSelectionIndex: Int? = args?.getInt("args_current_selection_index")

    override fun getItemCount(): Int {
        // One extra slot holds the title row, so three choices give 4. A missing choices list
        // gives 0, so no item rows are bound and the !! in bind is never reached.
        return choices?.let { it.size + 1 } ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return when(position) {
            0 -> ITEM_TYPE_TITLE
            else -> ITEM_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_TITLE) {
            val binding = FilterTitleHolderBinding.inflate(layoutInflater, parent, false)
            TitleHolder(binding)
        } else {
            val binding = ListItemBinding.inflate(layoutInflater, parent, false)
            ItemHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolderBinder).bind()
    }

    inner class TitleHolder(binding: FilterTitleHolderBinding) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {

        override fun bind() {}

    }

    inner class ItemHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

        init {
            setIconStyle(BaseListItemViewHolder.IconStyle.SMALL)
            setIcon(context, Utils.createResIdUri(context, R.drawable.ic_radio_selector))
            setDescription(null)
            setCount(null)
            setOptionsMenuClickListener(false)
            setItemClickListener(onClickListener)
        }

        override fun bind() {
            // Position 0 is the title row
            val choiceIndex = bindingAdapterPosition - 1
            // Position 2, for example, gives choiceIndex 1, the second choice; that same index is
            // compared with currentSelectionIndex for both the radio state and the alpha.
            val choice = choices!![choiceIndex]
            setIconSelected(currentSelectionIndex?.let { it == choiceIndex } ?: false)
            setTitle(choice)
            with(binding.root) {
                tag = choice
                alpha = if ((currentSelectionIndex?.let { it == choiceIndex } ?: false)) 1.0f else 0.6f
            }
        }

    }

    companion object {

        private const val ITEM_TYPE_TITLE = 0
        private const val ITEM_TYPE_ITEM = 1

    }

}
