/*
 * Lists CustomQuizBuilderItem choices for building a custom quiz, in one of two looks fixed at
 * construction. Checkbox style uses a shared checkbox icon, a short row and 16-size normal text.
 * Icon style uses each item's icon, 14-size medium text and row highlighting. Selection state
 * lives on the items themselves: each tap mutates items in place and notifies every changed row,
 * so bind redraws it. An item flagged isSelectionExclusive follows different rules from the rest,
 * chosen per look in onItemTapped.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.model.CustomQuizBuilderItem
import com.qualadex.android.viewholder.BaseListItemViewHolder
import java.util.Objects

// Use checkboxStyle viewStyle for list items
class CustomQuizBuilderSelectionAdapter(
    private val context: Context,
    private val useCheckboxStyle: Boolean = false
) : RecyclerView.Adapter<CustomQuizBuilderSelectionAdapter.ItemHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Each assignment rebinds every row; selection flags are then read from the new items.
     */
    var items: ArrayList<CustomQuizBuilderItem> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(Objects.requireNonNull(ListItemBinding.inflate(layoutInflater, parent, false)))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind()
    }

    inner class ItemHolder constructor(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

        /**
         * useCheckboxStyle never changes after construction, so the style is applied once per
         * holder.
         */
        init {
            if (useCheckboxStyle) {
                setIconStyle(IconStyle.SMALL)
            }
            setDescription(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val item = items[bindingAdapterPosition]
            // In checkbox mode every row shares the same icon, and its selected state shows the
            // tick.
            val iconUri = if (useCheckboxStyle) Utils.createResIdUri(context, R.drawable.ic_checkbox_answer_status) else item.iconUri

            setIcon(context, iconUri)
            setIconSelected(item.isSelected)
            setTitle(item.label)
            setCount(item.getTotalCount())

            setItemClickListener(CardItemClickDispatcher(this@CustomQuizBuilderSelectionAdapter, 8, this, item))

            with(binding) {
                val resources = context.resources

                title.apply {
                    if (useCheckboxStyle) {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_16))
                        typeface = Utils.createTypeface(null, resources.getInteger(R.integer.font_weight_normal), false)
                    } else {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_14))
                        typeface = Utils.createTypeface(null, resources.getInteger(R.integer.font_weight_medium), false)
                    }
                }

                root.apply {
                    // Height is reset on each bind from a dimension resource: the small height in
                    // checkbox mode, the normal height otherwise.
                    layoutParams.height = resources.getDimensionPixelSize(if (useCheckboxStyle)
                        R.dimen.list_item_height_small else R.dimen.list_item_height)
                    // In checkbox mode the row itself never shows as selected; only the icon does.
                    isSelected = !useCheckboxStyle && item.isSelected
                }
            }
        }

        fun onItemTapped(adapter: CustomQuizBuilderSelectionAdapter, holder: ItemHolder, tappedItem: CustomQuizBuilderItem, view: View) {
            if (adapter.useCheckboxStyle) {
                holder.checkboxStyleSelectedBehavior(tappedItem)
            } else {
                holder.iconStyleSelectedBehavior(tappedItem)
            }
        }

        /**
         * Toggles the tapped item. Ticking an exclusive item also ticks every unticked item whose
         * total count is above zero. For example, with Exclusive, A (count 3) and B (count 0),
         * ticking Exclusive ticks A and leaves B. Unticking a non-exclusive item unticks the
         * exclusive one. Ticking a non-exclusive item or unticking the exclusive one changes
         * nothing else.
         */
        private fun checkboxStyleSelectedBehavior(tappedItem: CustomQuizBuilderItem) {
            val position = bindingAdapterPosition

            tappedItem.isSelected = !tappedItem.isSelected
            notifyItemChanged(position)

            if (tappedItem.isSelected && tappedItem.isSelectionExclusive) {
                items.forEachIndexed { index, item ->
                    if (!item.isSelected && item.getTotalCount() > 0) {
                        item.isSelected = true
                        notifyItemChanged(index)
                    }
                }
            } else if (!tappedItem.isSelected && !tappedItem.isSelectionExclusive) {
                updateSelectionExclusiveState(false)
            }
        }

        /**
         * An exclusive tap leaves only the tapped row selected; tapping it again keeps it
         * selected. A non-exclusive tap toggles the item. Selecting it clears the exclusive item.
         * Deselecting the last selected item reselects the exclusive one: with Exclusive, A and B,
         * where only A is selected, tapping A leaves none selected, so Exclusive is selected.
         */
        private fun iconStyleSelectedBehavior(tappedItem: CustomQuizBuilderItem) {
            val position = bindingAdapterPosition

            if (tappedItem.isSelectionExclusive) {
                items.forEachIndexed { index, item ->
                    val prevSelected = item.isSelected
                    item.isSelected = index == position
                    // Only rows whose flag actually changed are redrawn.
                    if (prevSelected != item.isSelected) {
                        notifyItemChanged(index)
                    }
                }
            } else {
                tappedItem.isSelected = !tappedItem.isSelected
                notifyItemChanged(position)
                if (tappedItem.isSelected) {
                    updateSelectionExclusiveState(isSelected = false)
                } else {
                    val anySelected = items.any { item ->
                        item.isSelected
                    }
                    if (!anySelected) {
                        updateSelectionExclusiveState(isSelected = true)
                    }
                }
            }
        }

        /**
         * Acts on the first exclusive item only and does nothing when the list has none.
         */
        private fun updateSelectionExclusiveState(isSelected: Boolean) {
            val index = items.indexOfFirst { item ->
                item.isSelectionExclusive
            }
            if (index != -1) {
                items[index].isSelected = isSelected
                notifyItemChanged(index)
            }
        }
    }
}
