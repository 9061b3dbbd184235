/*
 * Shows a horizontal row of question-of-the-day cards in which position 0 is today's question,
 * shown wide with the question text, and the other positions are narrower cards for earlier days.
 * Assigning `cardDataList` rebinds every card. The paid status is read once when the adapter is
 * built, and each click handler decides between navigating to a question and showing the upgrade
 * screen. A successful navigation is followed by an analytics event describing the chosen card.
 */
package com.qualadex.android.adapter

import android.app.Activity
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.AssetHelper
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.QuestionOfTheDayCardBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.viewholder.ViewHolderBinder
import com.qualadex.android.viewmodel.WidgetQuestionOfTheDayViewModel

class WidgetQuestionOfTheDayAdapter(
    context: Context,
    private val dashboardWidgetAsset: DashboardWidgetAsset,
) : RecyclerView.Adapter<WidgetQuestionOfTheDayAdapter.QotdViewHolder>() {
    /**
     * Setting a new list redraws every card without per-item change notifications.
     */
    var cardDataList = arrayListOf<WidgetQuestionOfTheDayViewModel.Data.CardData>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Evaluated once at construction, so a change in the user's paid status is not reflected until
     * a new adapter is created; a missing user counts as unpaid.
     */
    private val isPaidUser = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))?.isPaid ?: false
    /**
     * The first card spans 85% of the screen width, while the others use a fixed dimension
     * resource.
     */
    private val firstItemWidth = (context.resources.displayMetrics.widthPixels * 0.85).toInt()
    private val otherItemWidth = context.resources.getDimensionPixelSize(R.dimen.dashboard_widget_qotd_card_width)

    override fun getItemCount(): Int =
        cardDataList.size

    override fun onBindViewHolder(holder: QotdViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QotdViewHolder =
        QotdViewHolder(
            QuestionOfTheDayCardBinding.inflate(layoutInflater, parent, false),
        )

    inner class QotdViewHolder(private val binding: QuestionOfTheDayCardBinding) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {
        override fun bind() {
            // Only position 0 gets the wide layout with the question text; all other positions
            // share the compact layout.
            val firstItemViewType = bindingAdapterPosition == 0
            val cardData = cardDataList[bindingAdapterPosition]
            val flashcardAsset = cardData.flashcardAsset
            val calendar = cardData.calendar

            binding.apply {
                question.apply {
                    isVisible = firstItemViewType
                    if (firstItemViewType) {
                        text = Html.fromHtml(flashcardAsset.question, Html.FROM_HTML_MODE_COMPACT)
                    }
                }

                day.apply {
                    // The first card left-aligns a combined day and date label with no icon, while
                    // the other cards center the day, show the date separately, and add a lock
                    // icon for unpaid users.
                    if (firstItemViewType) {
                        (layoutParams as ConstraintLayout.LayoutParams).horizontalBias = 0f
                        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        text = cardData.getDayAndDate()
                    } else {
                        (layoutParams as ConstraintLayout.LayoutParams).horizontalBias = 0.5f
                        setCompoundDrawablesRelativeWithIntrinsicBounds(if (isPaidUser) 0 else R.drawable.ic_lock_rounded, 0, 0, 0)
                        text = cardData.getDay()
                    }
                }

                date.apply {
                    text = if (firstItemViewType) null else cardData.getDate()
                }

                statusIcon.apply {
                    // The selected state marks a question that has an answer recorded, since
                    // `correct` is non-null whether the answer was right or wrong.
                    isSelected = flashcardAsset.correct != null
                }

                // Width is reassigned on every bind because a recycled holder can move between the
                // first position and the others.
                root.apply {
                    (layoutParams as RecyclerView.LayoutParams).width =
                        if (firstItemViewType) {
                            firstItemWidth
                        } else {
                            otherItemWidth
                        }
                    setOnClickListener {
                        // Only today's question is free; older ones require a paid account
                        if (!firstItemViewType && !isPaidUser) {
                            FragmentFactory.showUpgradeScreen(
                                context,
                                context.getString(R.string.property_upgrade_screen_source_qotd_widget),
                                dashboardWidgetAsset.id.toString(),
                            )
                        } else {
                            // Passes the flashcard id as the resource id and its category through
                            // the extra bundle, then hands the flashcard itself to the fragment.
                            val navigationItem = navigationItemFor("qotd").apply {
                                resourceId = flashcardAsset.id
                                extraBundle.putInt("extra_flashcard_category_id", flashcardAsset.categoryId)
                            }
                            FragmentFactory.setFragment(
                                context as Activity,
                                navigationItem,
                                arrayListOf(flashcardAsset),
                            )

                            // Logged only after navigation, so upgrade-screen taps are not tracked
                            // here; the state value uses the same non-null `correct` test as the
                            // status icon.
                            Analytics.trackEvent(
                                context,
                                context.getString(R.string.event_selected_qotd_widget),
                                hashMapOf(
                                    context.getString(R.string.property_state) to if (flashcardAsset.correct != null) context.getString(R.string.value_answered) else context.getString(R.string.value_unanswered),
                                    context.getString(R.string.property_date) to Utils.formatCalendarAsISO8601(calendar, true, true),
                                    context.getString(R.string.property_dashboard_id) to navigationItem.resourceId.toString(),
                                    context.getString(R.string.property_widget_title) to dashboardWidgetAsset.name,
                                    context.getString(R.string.property_asset_id) to flashcardAsset.id.toString(),
                                ),
                            )
                        }
                    }
                }
            }
        }
    }
}
