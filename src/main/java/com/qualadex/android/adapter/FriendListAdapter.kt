/*
 * Shows social lobby friends with a name, an online dot, a VIP badge, practice-question stats and
 * a remove button. As a ListAdapter it takes whole lists and uses FriendDiffCallback to find which
 * rows changed. Rows are matched by userId and redrawn when the users are no longer equal. The
 * remove button hands its user to the onRemoveClick callback given to the constructor, reached
 * through the companion function of the same name.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.R
import com.qualadex.android.databinding.ItemFriendBinding
import com.qualadex.android.model.social.SocialLobbyUser
import java.text.NumberFormat

class FriendListAdapter(
    private val context: Context,
    private val onRemoveClick: (SocialLobbyUser) -> Unit
) : ListAdapter<SocialLobbyUser, FriendListAdapter.FriendViewHolder>(
    FriendDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        val binding =
            ItemFriendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FriendViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class FriendViewHolder(
        private val binding: ItemFriendBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(user: SocialLobbyUser) {
            binding.apply {
                // An empty display name falls back to a string resource formatted with the user's
                // id.
                friendName.text = user.displayName.ifEmpty {
                    context.getString(R.string.social_lobby_fallback_user_display_name, user.userId)
                }

                // Online Status
                val onlineColor = if (user.isOnline) {
                    context.getColor(R.color.mastery_green)
                } else {
                    context.getColor(R.color.day_night_red)
                }
                onlineIndicator.backgroundTintList = ColorStateList.valueOf(onlineColor)

                // VIP Badge
                vipBadge.visibility = if (user.isVip) View.VISIBLE else View.GONE

                // Stats Formatting
                val format = NumberFormat.getInstance()
                practiceQuestionsToday.text = format.format(user.todaysPracticeQuestions)
                practiceQuestionsTotal.text = format.format(user.practiceQuestionsTotal)
                badgesCount.text = user.badges.size.toString()

                // Remove Button Logic
                removeFriendButton.setOnClickListener(AssetItemClickDispatcher(this@FriendListAdapter, user, 18))
            }
        }
    }

    class FriendDiffCallback : DiffUtil.ItemCallback<SocialLobbyUser>() {
        override fun areItemsTheSame(oldItem: SocialLobbyUser, newItem: SocialLobbyUser): Boolean {
            return oldItem.userId == newItem.userId
        }

        override fun areContentsTheSame(
            oldItem: SocialLobbyUser,
            newItem: SocialLobbyUser
        ): Boolean {
            // Any field change, such as online status or a stat, redraws the row; this relies on
            // SocialLobbyUser's equals.
            return oldItem == newItem
        }
    }

    companion object {
        @JvmStatic
        fun onRemoveClick(adapter: FriendListAdapter, user: SocialLobbyUser, view: View) = adapter.onRemoveClick(user)
    }
}
