/*
 * Shows pending friend invites, each with its sender's name and accept and decline buttons. It is
 * a ListAdapter, so submitted lists are diffed with InviteDiffCallback. The accept and decline
 * actions are lambdas passed in at construction. The companion's static functions call those
 * lambdas for a given adapter and invite and ignore the view.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.R
import com.qualadex.android.databinding.ItemPendingInviteBinding
import com.qualadex.android.model.social.FriendInvite

class PendingInviteAdapter(
    private val context: Context,
    private val onAcceptClick: (FriendInvite) -> Unit,
    private val onDeclineClick: (FriendInvite) -> Unit
) : ListAdapter<FriendInvite, PendingInviteAdapter.InviteViewHolder>(InviteDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteViewHolder {
        val binding = ItemPendingInviteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InviteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InviteViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class InviteViewHolder(private val binding: ItemPendingInviteBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(invite: FriendInvite) {
            // Listeners are recreated on every bind so that a recycled row acts on the invite it
            // now shows.
            binding.inviteText.text = context.getString(R.string.social_lobby_invite_from, invite.fromUserName)

            binding.acceptButton.setOnClickListener(PendingInviteClickListener(this@PendingInviteAdapter, invite, 0))
            binding.declineButton.setOnClickListener(PendingInviteClickListener(this@PendingInviteAdapter, invite, 1))
        }
    }

    class InviteDiffCallback : DiffUtil.ItemCallback<FriendInvite>() {
        /**
         * Rows are matched by inviteId, so an invite whose other fields change is updated in place
         * instead of being removed and reinserted. Its contents are then compared with equals.
         */
        override fun areItemsTheSame(oldItem: FriendInvite, newItem: FriendInvite): Boolean {
            return oldItem.inviteId == newItem.inviteId
        }

        override fun areContentsTheSame(oldItem: FriendInvite, newItem: FriendInvite): Boolean {
            return oldItem == newItem
        }
    }

    companion object {
        @JvmStatic
        fun onAcceptClick(adapter: PendingInviteAdapter, invite: FriendInvite, view: View) = adapter.onAcceptClick(invite)

        @JvmStatic
        fun onDeclineClick(adapter: PendingInviteAdapter, invite: FriendInvite, view: View) = adapter.onDeclineClick(invite)
    }
}
