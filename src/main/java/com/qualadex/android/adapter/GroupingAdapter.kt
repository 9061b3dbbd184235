/*
 * Lists groupings and picks a row type from each asset's groupingType. "Case Study" and "Quiz"
 * rows get their own holders, and any other type gets a holder that binds nothing. Both real
 * holders set the lock icon in bind and read its visibility on click, sending locked rows to the
 * upgrade screen instead of opening them. Quiz rows also summarise progress from their flashcards
 * and offer an options popup and a quick start, both driven by a NavigationItemAsset built on each
 * bind.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.FragmentFactory
import com.qualadex.android.QuizUtils
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.model.CategoryStatus
import com.qualadex.android.model.GroupingAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.QuizGroupingAsset
import com.qualadex.android.viewholder.BaseListItemViewHolder

class GroupingAdapter(private val context: Context) : RecyclerView.Adapter<BaseListItemViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Replacing the list redraws every row; changes made to the list in place are not signalled.
     */
    var groupingAssets: ArrayList<GroupingAsset> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return groupingAssets.size
    }

    /**
     * Unknown types return 0, which onCreateViewHolder maps to the empty holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (groupingAssets[position].groupingType) {
            "Case Study" -> VIEW_TYPE_INTERACTIVE_CASE_STUDY
            "Quiz" -> VIEW_TYPE_QUIZ
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListItemViewHolder {
        val binding = ListItemBinding.inflate(layoutInflater, parent, false)
        return when (viewType) {
            VIEW_TYPE_INTERACTIVE_CASE_STUDY -> InteractiveCaseStudyListItem(binding)
            VIEW_TYPE_QUIZ -> QuizListItem(binding)
            else -> object : BaseListItemViewHolder(binding) {
                override fun bind() {}
            }
        }
    }

    override fun onBindViewHolder(holder: BaseListItemViewHolder, position: Int) {
        holder.bind()
    }

    inner class InteractiveCaseStudyListItem(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

        init {
            setCount(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val groupingAsset = groupingAssets[bindingAdapterPosition]

            val icon = when {
                // State 4 shows a correct-mark icon; every other state passes Uri.EMPTY.
                groupingAsset.state == 4 -> Utils.createResIdUri(context, R.drawable.ic_radio_correct)
                else -> Uri.EMPTY
            }
            setIcon(context, icon)

            setLockIconVisibility(context, groupingAsset)
            setTitle(groupingAsset.name)

            // Only the in-progress state shows a description ("Continue")
            val description = when {
                groupingAsset.state == 2 -> context.getString(R.string.continue_text)
                else -> null
            }
            setDescription(description)

            setItemClickListener(CardItemClickDispatcher(this, 9, this@GroupingAdapter, groupingAsset))
        }

        /**
         * Reads the lock icon set by the latest setLockIconVisibility call in bind, so a locked
         * grouping opens the upgrade screen instead.
         */
        fun onItemClick(adapter: GroupingAdapter, groupingAsset: GroupingAsset, view: View) {
            if (binding.lockIcon.isVisible) {
                FragmentFactory.showUpgradeScreen(context)
            } else {
                Utils.openGrouping(context, groupingAsset)
            }
        }

    }

    inner class QuizListItem(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

        /**
         * Fetched once per holder and reused on every bind.
         */
        private val categoryStatus = CategoryStatus.getInstance(context)

        init {
            setCount(null)
        }

        override fun bind() {
            // Quiz rows must hold QuizGroupingAsset instances, or this cast throws
            // ClassCastException.
            val groupingAsset = groupingAssets[bindingAdapterPosition] as QuizGroupingAsset
            setLockIconVisibility(context, groupingAsset)
            setTitle(groupingAsset.name)

            val questionCount = groupingAsset.flashcardAssets.size
            // State 2 maps to in progress, 4 to completed and any other value to not started; the
            // chosen value is also passed on to the popup and to quick start.
            val categoryStatusEnum = when (groupingAsset.state) {
                2 -> categoryStatus.inProgress
                4 -> categoryStatus.completed
                else -> categoryStatus.notStarted
            }
            // Completed counts cards with any non-null correct, correct counts only true, and time
            // sums every card. Cards (true, 30s), (false, 20s) and (null, 10s), for example, give
            // 2, 1 and 60 against a questionCount of 3.
            val (questionsCompleted, questionsCorrect, questionsElapsedTime) = groupingAsset.flashcardAssets.fold(listOf(0, 0, 0)) { total, flashcardAsset ->
                listOf(
                    total[0] + if (flashcardAsset.correct != null) 1 else 0,
                    total[1] + if (flashcardAsset.correct == true) 1 else 0,
                    total[2] + flashcardAsset.timeInSeconds
                )
            }
            val description = QuizUtils.getQuizStatusText(
                    context,
                    categoryStatusEnum,
                    questionsCompleted,
                    questionCount,
                    questionsCorrect,
                    questionsElapsedTime.toLong()
            )
            setDescription(description)

            val quizItem = NavigationItemAsset()
            quizItem.name = groupingAsset.name
            quizItem.resourceId = groupingAsset.id
            quizItem.navigationDestination = "internal_quiz_grouping"

            // The options menu is enabled only while the lock icon is hidden.
            val enable = !binding.lockIcon.isVisible
            setOptionsMenuClickListener(enable, SearchQuizClickListener(this, this@GroupingAdapter, groupingAsset, quizItem, categoryStatusEnum, 2))
            setItemClickListener(MultiActionClickListener(this, this@GroupingAdapter, quizItem, categoryStatusEnum, 2))
        }

        fun onQuizOptionsClick(
            holder: QuizListItem,
            adapter: GroupingAdapter,
            groupingAsset: QuizGroupingAsset,
            quizItem: NavigationItemAsset,
            categoryStatusEnum: Int,
            viewOptionsButton: View
        ) {
            // The popup is titled with the grouping name and anchored to the options button that
            // was clicked.
            val popupWindowBinding = inflatePopupWindowBinding(layoutInflater, groupingAsset.name)
            val popupWindow = createPopupWindow(context, popupWindowBinding)
            QuizUtils.setupQuizListPopupWindowItems(
                    context,
                    popupWindowBinding,
                    quizItem,
                    categoryStatusEnum,
                    ItemValueSupplier(popupWindow, 3) as () -> Unit
            )
            show(popupWindow, viewOptionsButton)
        }

        /**
         * Uses the same lock check as the case study click, then starts the quiz with the state
         * computed in bind.
         */
        fun onQuickStartClick(adapter: GroupingAdapter, quizItem: NavigationItemAsset, categoryStatusEnum: Int, view: View) {
            if (binding.lockIcon.isVisible) {
                FragmentFactory.showUpgradeScreen(context)
            } else {
                QuizUtils.quickStartQuiz(context, quizItem, categoryStatusEnum)
            }
        }

    }

    companion object {
        private const val VIEW_TYPE_INTERACTIVE_CASE_STUDY = 1
        private const val VIEW_TYPE_QUIZ = 2
    }

}
