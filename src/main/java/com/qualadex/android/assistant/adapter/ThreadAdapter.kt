package com.qualadex.android.assistant.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.R
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.ui.model.ThreadUiModel
import com.qualadex.android.databinding.ItemMiraThreadBinding
import com.qualadex.android.databinding.PopupMenuThreadBinding

class ThreadAdapter(
    private val onThreadClicked: (ThreadData) -> Unit,
    private val onDeleteClick: (ThreadData) -> Unit
) : ListAdapter<ThreadUiModel, ThreadAdapter.ThreadViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ThreadUiModel>() {
            override fun areItemsTheSame(oldItem: ThreadUiModel, newItem: ThreadUiModel): Boolean {
                return oldItem.thread.id == newItem.thread.id
            }

            override fun areContentsTheSame(oldItem: ThreadUiModel, newItem: ThreadUiModel): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThreadViewHolder {
        val binding = ItemMiraThreadBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ThreadViewHolder(binding, this)
    }

    override fun onBindViewHolder(holder: ThreadViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ThreadViewHolder(
        private val binding: ItemMiraThreadBinding,
        private val adapter: ThreadAdapter
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ThreadUiModel) {
            val thread = item.thread
            binding.threadName.text = thread.name
            // Unread threads stand out in bold; the open thread is marked through the selected
            // state of the row.
            binding.threadName.setTypeface(null, if (item.hasUnreadMessages) Typeface.BOLD else Typeface.NORMAL)
            binding.threadTimestamp.text = DateUtils.getRelativeTimeSpanString(thread.lastUpdated.time)
            itemView.isSelected = item.isSelected
            itemView.setOnClickListener { adapter.onThreadClicked(thread) }
            binding.optionsMenuButton.setOnClickListener { view -> showOptions(view, thread) }
        }

        private fun showOptions(anchor: View, thread: ThreadData) {
            val context = anchor.context
            val popupBinding = PopupMenuThreadBinding.inflate(LayoutInflater.from(context))
            val popup = PopupWindow(popupBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupBinding.remove.setText(R.string.delete)
            popupBinding.remove.setOnClickListener(ThreadClickListener(1, adapter, thread, popup, context))
            popup.showAsDropDown(anchor)
        }

        companion object {
            @JvmStatic
            fun invokeThreadDeleted(adapter: ThreadAdapter, thread: ThreadData, popup: PopupWindow, context: Context, view: View) {
                popup.dismiss()
                adapter.onDeleteClick(thread)
            }
        }
    }
}
