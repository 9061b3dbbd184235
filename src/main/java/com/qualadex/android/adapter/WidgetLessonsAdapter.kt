/*
 * Renders each lesson in `data` as a horizontally sized card that shows an optional widget icon,
 * the question count, a description and a progress-dependent action button. Assigning `data`
 * rebinds the whole list. Each holder reads its lesson and the shared `currentLessonIndex` from
 * `data` at bind time, so cards after the current lesson are dimmed and disabled. The companion's
 * `handleButtonClick` either resumes an unfinished lesson or opens the review screen for a
 * finished one.
 */
package com.qualadex.android.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.qualadex.android.AssetHelper
import com.qualadex.android.FragmentFactory
import com.qualadex.android.LessonHelper
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.databinding.LessonCardBinding
import com.qualadex.android.model.LessonAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.WidgetLessonConfig
import com.qualadex.android.viewholder.ViewHolderBinder
import com.qualadex.android.viewmodel.WidgetLessonsViewModel

class WidgetLessonsAdapter(
    context: Context,
    private val widgetLessonConfig: WidgetLessonConfig?,
) : RecyclerView.Adapter<WidgetLessonsAdapter.LessonViewHolder>() {
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Cards take 85% of the screen width, e.g. a 1080 px wide screen gives 918 px cards.
     */
    private val cardWidth = (context.resources.displayMetrics.widthPixels * 0.85).toInt()

    /**
     * Replacing the value redraws every card, since no per-item change is reported.
     */
    var data: WidgetLessonsViewModel.Data = WidgetLessonsViewModel.Data()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int =
        data.lessons.size

    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        val binding = LessonCardBinding.inflate(layoutInflater, parent, false)
        binding.root.layoutParams.width = cardWidth
        return LessonViewHolder(binding)
    }

    inner class LessonViewHolder(private val binding: LessonCardBinding) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {
        override fun bind() {
            // Reads from the adapter's current `data`, so the holder must be bound only while its
            // position is valid in that list.
            val asset = data.lessons[bindingAdapterPosition]

            binding.apply {
                root.apply {
                    icon.apply {
                        // The icon comes from the widget config, not the lesson, so every card
                        // shows the same icon; a null config, an attachment id of 0, a failed
                        // attachment load or a null preview URL all hide it.
                        val imageUrl = widgetLessonConfig
                            ?.takeIf { it.iconAttachmentId != 0 }
                            ?.let { AssetHelper.loadAttachment(context, it.iconAttachmentId) }
                            ?.let { Utils.getImagePreviewUrl(context, it, 0) }

                        if (imageUrl.isNullOrBlank()) {
                            isVisible = false
                        } else {
                            // Recycled holders may still hold an earlier image or a pending Glide
                            // request, so both are cleared before the new load starts.
                            this.setImageDrawable(null)
                            Glide.with(context).clear(this)
                            Glide.with(context).load(imageUrl).into(this)
                            isVisible = true
                        }
                    }
                    name.text = asset.name
                    // Picks the singular string only for exactly one question, e.g. 1 gives the
                    // singular form and 0 or 5 give the plural.
                    questionCount.text = questionCount.context.getString(if (asset.totalCount == 1) R.string.performance_x_question else R.string.performance_x_questions, asset.totalCount)
                    description.text = asset.description
                    description.isVisible = !asset.description.isNullOrBlank()
                    button.apply {
                        setText(
                            when {
                                // The completed check comes first, so a lesson with 0 of 0
                                // answered shows as completed rather than begin; 3 of 5 answered
                                // falls through to continue.
                                asset.answeredCount == asset.totalCount -> R.string.completed
                                asset.answeredCount == 0 -> R.string.begin
                                else -> R.string.continue_text
                            },
                        )
                        // Resource 0 removes any check icon left over from a previous binding of
                        // this recycled button.
                        setIconResource(if (asset.answeredCount == asset.totalCount) R.drawable.ic_check_circle else 0)
                        // Lessons up to and including the current index are usable, e.g. with
                        // `currentLessonIndex` 2 positions 0–2 are enabled and later ones are
                        // disabled at half opacity.
                        if (bindingAdapterPosition <= data.currentLessonIndex) {
                            isEnabled = true
                            alpha = 1f
                        } else {
                            isEnabled = false
                            alpha = 0.5f
                        }
                        setOnClickListener(AssetItemClickDispatcher(asset, this, 21))
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun handleButtonClick(asset: LessonAsset, button: MaterialButton, view: View) {
            // An unfinished lesson is restarted at `answeredCount`, so 3 of 5 answered starts at
            // index 3; a finished lesson opens its review instead.
            if (asset.answeredCount < asset.totalCount) {
                LessonHelper.startLesson(button.context, asset, asset.answeredCount)
            } else {
                // The cast requires the button to be hosted directly by an Activity context.
                FragmentFactory.setFragment(
                    button.context as Activity,
                    NavigationItemAsset().also {
                        it.name = asset.name
                        it.resourceId = asset.id
                        it.navigationDestination = "internal_lesson_review"
                    },
                )
            }
        }
    }
}
