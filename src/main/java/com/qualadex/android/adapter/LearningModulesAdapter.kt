/*
 * Shows learning modules as list rows with a title, a lock icon and a progress line. A tapped row
 * opens either the module or the upgrade screen. Assigning learningModuleAssets redraws every row,
 * and each holder reads its module from that list by bindingAdapterPosition in bind. onItemClicked
 * picks between the two destinations from the lock icon's visibility, so it relies on bind having
 * run for the tapped holder. It also needs the adapter's context to be an Activity.
 */
package com.qualadex.android.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.model.LearningModuleAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewholder.BaseListItemViewHolder

class LearningModulesAdapter(
    private val context: Context
) : RecyclerView.Adapter<LearningModulesAdapter.ItemViewHolder>() {
    var learningModuleAssets = arrayListOf<LearningModuleAsset>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    inner class ItemViewHolder(
        binding: ListItemBinding
    ) : BaseListItemViewHolder(binding) {

        // These rows never show a count or an options menu, so both are set once per holder
        // instead of on every bind.
        init {
            setCount(null)
            setOptionsMenuClickListener(false)
        }

        private fun getStatusText(
            context: Context,
            viewedItems: Int,
            totalItems: Int
        ): String {
            // Zero viewed is checked first, so a module with zero total items reads as not started
            // and the division below never sees a zero total. Any other partial count is rounded
            // to a whole percent: 3 of 8 viewed gives 37.5, shown as 38.
            return if (viewedItems == 0) {
                context.getString(R.string.not_started)
            } else if (viewedItems == totalItems) {
                context.getString(R.string.completed)
            } else context.getString(
                R.string.in_progress_x_completed,
                Math.round(viewedItems * 100.0f / totalItems)
            )
        }

        override fun bind() {
            val item = learningModuleAssets[bindingAdapterPosition]
            setLockIconVisibility(context, item)
            setTitle(item.title)
            setDescription(getStatusText(context, item.viewedItems, item.totalItems))

            setItemClickListener(CardItemClickDispatcher(this, 10, this@LearningModulesAdapter, item))
        }
    }

    override fun getItemCount(): Int {
        return learningModuleAssets.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val binding = ListItemBinding.inflate(layoutInflater, parent, false)
        return ItemViewHolder(binding)
    }

    fun onItemClicked(
        holder: ItemViewHolder,
        adapter: LearningModulesAdapter,
        asset: LearningModuleAsset,
        view: View
    ) {
        // The lock state is read back from the row's view, as setLockIconVisibility left it in
        // bind, instead of being recomputed from the asset.
        if (holder.binding.lockIcon.visibility == View.VISIBLE) {
            FragmentFactory.showUpgradeScreen(adapter.context)
        }
        else {
            // The module is handed to FragmentFactory.setFragment as a navigation item that
            // carries its id and the learning_module destination.
            val destination = NavigationItemAsset()
            destination.resourceId = asset.id
            destination.navigationDestination = "learning_module"
            // The cast throws if the adapter was built with a context that is not an Activity.
            val activity = adapter.context as Activity
            FragmentFactory.setFragment(activity, destination)
        }
    }
}
