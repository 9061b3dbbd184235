/*
 * Shows a quiz-builder summary list with a Library title, one row per flashcard status, a
 * Categories title and one row per category. The rows are laid out by position offsets over the
 * shared `data` object. Status rows total the selected subject counts across every category, keyed
 * by the status label. Category rows open a popup where the user can edit subject selections or
 * remove the category. Both actions change `data` in place, so the adapter then refreshes the
 * status rows, whose totals depend on every category.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.R
import com.qualadex.android.databinding.CustomQuizBuilderPopupWindowItemsBinding
import com.qualadex.android.databinding.CustomQuizBuilderTitleItemBinding
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.dialog.BaseBottomSheetDialogFragment
import com.qualadex.android.dialog.CustomQuizSubjectBottomSheetDialogFragment
import com.qualadex.android.dialog.OnDismissWithResultListener
import com.qualadex.android.model.CustomQuizBuilderItem
import com.qualadex.android.viewholder.BaseListItemViewHolder
import com.qualadex.android.viewholder.ViewHolderBinder
import com.qualadex.android.viewmodel.CustomQuizBuilderStepThreeViewModel

class CustomQuizBuilderSummaryAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Assigning a new `data` rebuilds the whole list, but edits made in place must be followed by
     * their own notify calls, as the popup handlers below do.
     */
    var data: CustomQuizBuilderStepThreeViewModel.Data = CustomQuizBuilderStepThreeViewModel.Data()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Category rows follow both titles and all status rows, so with 3 status items the first
     * category sits at position 5.
     */
    private fun categoryItemsOffset(): Int {
        return TOTAL_HEADER_TITLES + data.flashcardStatusItems.size
    }

    private fun flashcardStatusItemsOffset(): Int {
        return 1
    }

    /**
     * With 3 status items, position 0 and position 4 are titles, positions 1 to 3 are status rows
     * and 5 onwards are categories.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isTitleItem(position) -> ITEM_TYPE_TITLE
            isItemInSection(position, flashcardStatusItemsOffset(), data.flashcardStatusItems.size) -> ITEM_TYPE_FLASHCARD_STATUS_ITEM
            else -> ITEM_TYPE_CATEGORY_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolderBinder).bind()
    }

    /**
     * `getItemViewType` returns only the three known types, so the blank fallback holder is not
     * produced for this adapter's own positions.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_TITLE -> TitleHolder(
                CustomQuizBuilderTitleItemBinding.inflate(layoutInflater, parent, false)
            )
            ITEM_TYPE_FLASHCARD_STATUS_ITEM -> FlashcardStatusItemHolder(
                ListItemBinding.inflate(layoutInflater, parent, false)
            )
            ITEM_TYPE_CATEGORY_ITEM -> CategoryItemHolder(
                ListItemBinding.inflate(layoutInflater, parent, false)
            )
            else -> object : RecyclerView.ViewHolder(View(context)) {}
        }
    }

    /**
     * The two titles are always counted, so an empty `data` still yields 2 rows.
     */
    override fun getItemCount(): Int {
        return TOTAL_HEADER_TITLES + data.flashcardStatusItems.size + data.categoryItems.size
    }

    inner class TitleHolder(
        private val binding: CustomQuizBuilderTitleItemBinding
    ) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {
        override fun bind() {
            // Position 0 is the Library title; the only other title position is the Categories
            // header.
            binding.title.setText(
                if (bindingAdapterPosition == 0) R.string.library else R.string.categories
            )
        }
    }

    inner class FlashcardStatusItemHolder(
        binding: ListItemBinding
    ) : BaseListItemViewHolder(binding) {
        init {
            setDescription(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            // Status rows start at position 1, so position 1 maps to status index 0.
            val item = data.flashcardStatusItems[bindingAdapterPosition - flashcardStatusItemsOffset()]
            setIcon(context, item.iconUri)
            setTitle(item.label)
            // Each category contributes its count for this status label, using the same
            // exclusive-or-sum rule as the category row itself.
            setCount(data.categoryItems.values.sumOf { getItemCount(it, item.label) })
        }
    }

    inner class CategoryItemHolder(
        binding: ListItemBinding
    ) : BaseListItemViewHolder(binding) {

        override fun bind() {
            // `categoryItems` is keyed by category, so the row is found by walking entries in
            // iteration order until the index matches this position.
            data.categoryItems.entries.forEachIndexed { index, entry ->
                if (index == bindingAdapterPosition - categoryItemsOffset()) {
                    val item = entry.key
                    val subjectItems = entry.value

                    setIcon(context, item.iconUri)
                    setTitle(item.label)

                    // A non-exclusive subject counts as a subcategory, and only then is the
                    // subject summary and the Subjects menu entry shown.
                    val hasSubcategories = subjectItems.any { !it.isSelectionExclusive }
                    setDescription(if (hasSubcategories) {
                        context.getString(
                            R.string.x_subjects,
                            if (subjectItems.any { it.isSelectionExclusive && it.isSelected }) {
                                context.getString(R.string.all)
                            } else {
                                subjectItems.count { it.isSelected }
                            }
                        )
                    } else {
                        null
                    })
                    // The category's own count uses the "all" string as its key into each
                    // subject's `counts`.
                    setCount(getItemCount(subjectItems, context.getString(R.string.all)))

                    setOptionsMenuClickListener(true) { view ->
                        showOptionsPopupWindow(view, item, subjectItems, hasSubcategories)
                    }
                }
            }
        }

        private fun showOptionsPopupWindow(
            anchor: View,
            parentItem: CustomQuizBuilderItem,
            childItems: ArrayList<CustomQuizBuilderItem>,
            hasSubcategories: Boolean
        ) {
            val binding = inflatePopupWindowBinding(layoutInflater, parentItem.label)
            val popupWindow = createPopupWindow(context, binding)

            CustomQuizBuilderPopupWindowItemsBinding.inflate(
                layoutInflater,
                binding.itemsHolder
            ).run {
                subjects.visibility = if (hasSubcategories) View.VISIBLE else View.GONE

                subjects.setOnClickListener {
                    val fragment: BaseBottomSheetDialogFragment =
                        CustomQuizSubjectBottomSheetDialogFragment.newInstance(parentItem, childItems)
                    // The returned selections are applied by index only when their length matches
                    // the child list; otherwise the result is ignored.
                    fragment.onDismissWithResultListener = OnDismissWithResultListener { bundle ->
                        bundle.getBooleanArray("result_selection_states")?.also { selections ->
                            if (selections.size == childItems.size) {
                                for (i in childItems.indices) {
                                    childItems[i].isSelected = selections[i]
                                }
                                // Status totals sum over all categories, so they must be redrawn
                                // along with this row after the selections change.
                                notifyItemRangeChanged(
                                    flashcardStatusItemsOffset(),
                                    data.flashcardStatusItems.size
                                )
                                notifyItemChanged(bindingAdapterPosition)
                            }
                        }
                    }
                    fragment.show(subjects.context as FragmentActivity)
                    popupWindow.dismiss()
                }

                remove.setOnClickListener(CategoryClickListener(1, this@CustomQuizBuilderSummaryAdapter, parentItem, this@CategoryItemHolder, popupWindow))
            }
            show(popupWindow, anchor)
        }

        fun onRemoveItemClick(
            adapter: CustomQuizBuilderSummaryAdapter,
            parentItem: CustomQuizBuilderItem,
            holder: CategoryItemHolder,
            popupWindow: PopupWindow,
            view: View
        ) {
            // The category is removed from the shared map before notifying, so the status rows
            // rebind with totals that leave it out.
            data.categoryItems.remove(parentItem)
            notifyItemRangeChanged(flashcardStatusItemsOffset(), data.flashcardStatusItems.size)
            // Removing the row shifts later category indices down by one, matching the map's
            // remaining iteration order.
            notifyItemRemoved(bindingAdapterPosition)
            popupWindow.dismiss()
        }
    }

    // A selected exclusive item supplies the count directly; otherwise the selected non-exclusive items are summed.
    private fun getItemCount(
        items: ArrayList<CustomQuizBuilderItem>,
        filterKey: String
    ): Int {
        // If the selected exclusive item lacks `filterKey`, its lookup gives null and the code
        // falls through to the sum. For example, exclusive-selected {x:10} gives 10, while
        // selected non-exclusive {x:3} and {x:4} give 7.
        return items.firstOrNull { it.isSelectionExclusive && it.isSelected }?.counts?.get(filterKey)
            ?: items.sumOf {
                if (!it.isSelectionExclusive && it.isSelected) {
                    it.counts.getOrDefault(filterKey, 0)
                } else {
                    0
                }
            }
    }

    private fun isTitleItem(position: Int): Boolean {
        return position == 0 || position == data.flashcardStatusItems.size + flashcardStatusItemsOffset()
    }

    /**
     * The range is half-open, so a `total` of 0 matches no position.
     */
    private fun isItemInSection(position: Int, offset: Int, total: Int): Boolean {
        return position in offset..<(offset + total)
    }

    companion object {

        private const val ITEM_TYPE_TITLE = 0
        private const val ITEM_TYPE_FLASHCARD_STATUS_ITEM = 1
        private const val ITEM_TYPE_CATEGORY_ITEM = 2
        private const val TOTAL_HEADER_TITLES = 2
    }
}
