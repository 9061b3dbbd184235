/*
 * Lists user-made quizzes, reading each quiz's status id, status text and flashcard count from its
 * extra bundle. The isOwned flag controls three things: the lock icon, whether the options menu
 * works, and whether a row tap starts the quiz or opens the upgrade screen. The options popup is
 * built by QuizUtils and gains a remove entry. Removing a quiz deletes it through AssetHelper,
 * drops it from items, records an analytics event and dismisses the popup.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.AssetHelper
import com.qualadex.android.FragmentFactory
import com.qualadex.android.QuizUtils
import com.qualadex.android.R
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewholder.BaseListItemViewHolder
import java.util.Objects

/** User generated quizzes (name of quiz and quiz status) */
class CustomQuizAdapter(
    private val context: Context
) : RecyclerView.Adapter<CustomQuizAdapter.CustomQuizViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The adapter stores the list it is given, so removals in onDeleteQuizClick also change the
     * caller's list. Each assignment rebinds every row.
     */
    var items: ArrayList<NavigationItemAsset> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Only a real change triggers a full rebind, because every row's lock icon and options menu
     * depend on this flag.
     */
    var isOwned = false
        set(value) {
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomQuizViewHolder {
        return CustomQuizViewHolder(Objects.requireNonNull(ListItemBinding.inflate(layoutInflater, parent, false)))
    }

    override fun onBindViewHolder(holder: CustomQuizViewHolder, position: Int) {
        holder.bind()
    }

    inner class CustomQuizViewHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

        override fun bind() {
            val categoryItem = items[bindingAdapterPosition]
            val extraQuizStatusId = categoryItem.extraBundle.getInt("extra_quiz_status_id")

            // Rows are locked and the options menu is disabled unless the quizzes are owned.
            setLockIconVisibility(!isOwned)
            setTitle(categoryItem.name)
            setDescription(categoryItem.extraBundle.getString("extra_quiz_status_text"))
            setCount(categoryItem.extraBundle.getInt("extra_quiz_flashcard_count"))

            setOptionsMenuClickListener(isOwned, AssetItemClickDispatcher(this, categoryItem, 12))

            // The status id read here travels with the listener, so onQuizItemClick can start the
            // quiz with it.
            setItemClickListener(DiscussionClickListener(this@CustomQuizAdapter, categoryItem, extraQuizStatusId))
        }

        private fun showOptionsPopupWindow(anchorView: View, quizItem: NavigationItemAsset) {

            // Cache specific quiz status ID
            val extraQuizStatusId = quizItem.extraBundle.getInt("extra_quiz_status_id")

            // Setup popup window
            val popupWindowBinding = inflatePopupWindowBinding(layoutInflater, quizItem.name)
            // menuItems exposes the popup's entries; only the remove entry is adjusted here.
            val popupWindow = createPopupWindow(context, popupWindowBinding)
            val menuItems = QuizUtils.setupQuizListPopupWindowItems(context,
                popupWindowBinding, quizItem, extraQuizStatusId, ItemValueSupplier(popupWindow, 2) as () -> Unit)

            // Remove quiz button
            menuItems.remove.visibility = View.VISIBLE
            // The listener receives the remove view, the quiz, this adapter, this holder and the
            // popup, matching the leading parameters of onDeleteQuizClick.
            menuItems.remove.setOnClickListener(QuizPopupClickListener(menuItems.remove, quizItem, this@CustomQuizAdapter,
                    this@CustomQuizViewHolder, popupWindow))

            // Show the popup anchored to the selected view
            popupWindow.show(anchorView)
        }

        /**
         * Opens the popup for the holder passed in, anchored to the tapped view.
         */
        fun onOptionsClick(holder: CustomQuizViewHolder, quizItem: NavigationItemAsset, view: View) {
            holder.showOptionsPopupWindow(view, quizItem)
        }

        fun onDeleteQuizClick(textView: TextView, quizItem: NavigationItemAsset, adapter: CustomQuizAdapter, holder: CustomQuizViewHolder, popupWindow: PopupWindow, view: View) {
            AssetHelper.deleteUserQuiz(textView.context, quizItem.id)
            // The list shrinks before notifyItemRemoved, so the item count already matches when
            // RecyclerView handles the removal. Both calls read the holder's position.
            adapter.items.removeAt(holder.bindingAdapterPosition)
            adapter.notifyItemRemoved(holder.bindingAdapterPosition)
            // Both the event name and the property key come from string resources, and the quiz
            // name is the property value.
            Analytics.trackEvent(textView.context, textView.context.getString(R.string.event_deleted_custom_quiz), hashMapOf(textView.context.getString(R.string.property_name_of_quiz) to quizItem.name))
            dismissPopupWindow(popupWindow)
        }

        private fun dismissPopupWindow(popupWindow: PopupWindow) {
            popupWindow.dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun onQuizItemClick(adapter: CustomQuizAdapter, item: NavigationItemAsset, statusId: Int, view: View) {
            if (adapter.isOwned) {
                QuizUtils.quickStartQuiz(adapter.context, item, statusId)
            } else {
                FragmentFactory.showUpgradeScreen(adapter.context, adapter.context.getString(R.string.property_upgrade_screen_source_custom_quiz_list), null)
            }
        }
    }
}
