/*
 * Shows the items of one checklist as rows, marking an item checked when its id is in the
 * checklist state's completed ids. Completed rows are disabled and their titles dimmed. Assigning
 * checklistAsset redraws the whole list. Taps go through a dispatcher built from the adapter and
 * the item, and onCheckItemClick starts that item through ChecklistHelper.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.ChecklistHelper
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.model.ChecklistAsset
import com.qualadex.android.model.ChecklistItemAsset
import com.qualadex.android.viewholder.BaseListItemViewHolder
import java.util.Objects

class ChecklistAdapter(
    private val context: Context
) : RecyclerView.Adapter<ChecklistAdapter.ChecklistItemHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Each assignment rebinds every row; a null asset shows an empty list.
     */
    var checklistAsset: ChecklistAsset? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // A null asset or a null item list both give zero rows, so bind is only reached while an
        // asset is set.
        return checklistAsset?.checklistItems?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChecklistItemHolder {
        return ChecklistItemHolder(Objects.requireNonNull(ListItemBinding.inflate(layoutInflater, parent, false)))
    }

    override fun onBindViewHolder(holder: ChecklistItemHolder, position: Int) {
        holder.bind()
    }

    /**
     * Starts the tapped checklist item using the adapter's context.
     */
    fun onCheckItemClick(checklistItem: ChecklistItemAsset, view: View) {
        ChecklistHelper.startCheckItemItem(context, checklistItem)
    }

    inner class ChecklistItemHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

        /**
         * Style, icon, empty description and count, and the disabled options menu are the same for
         * every row, so they are set once per holder rather than on each bind.
         */
        init {
            setIconStyle(IconStyle.SMALL)
            setIcon(context, Utils.createResIdUri(context, R.drawable.ic_check_status))
            setDescription(null)
            setCount(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            // The !! relies on getItemCount returning 0 while the asset is null.
            val checklistAsset = checklistAsset!!
            val checklistState = checklistAsset.checklistState
            val checklistItem = checklistAsset.checklistItems[bindingAdapterPosition]

            setTitle(checklistItem.displayName)

            // Comparing with true treats a missing state or a missing completed-id list as
            // unchecked.
            val checked = checklistState?.completedChecklistItemIds?.contains(checklistItem.id) == true
            setIconSelected(checked)

            setItemClickListener(AssetItemClickDispatcher(this@ChecklistAdapter, checklistItem, 11))

            // Reads back the selection set just above, so a completed item disables its row:
            // checked = true gives isEnabled = false and title alpha 0.5, otherwise alpha 1.0.
            binding.root.isEnabled = !binding.icon.isSelected
            binding.title.alpha = if (binding.root.isEnabled) 1.0f else 0.5f
        }
    }
}
