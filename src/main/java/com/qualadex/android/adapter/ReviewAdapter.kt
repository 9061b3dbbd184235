/*
 * Shows flashcards as review rows, each with the question as its title and an icon marking whether
 * the card was answered correctly. Assigning flashcards replaces the list and redraws all rows.
 * Each holder builds the question markup according to questionType and attaches a
 * ReviewDialogClickListener that holds the adapter and the row position. On click, the listener
 * passes the whole flashcard list to FragmentFactory.setFragment, together with a
 * ProgressMeterData whose index is the tapped position.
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
import com.qualadex.android.Utils
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.ProgressMeterData
import com.qualadex.android.viewholder.BaseListItemViewHolder

class ReviewAdapter(private val context: Context, private val navigationItemAsset: NavigationItemAsset) : RecyclerView.Adapter<ReviewAdapter.FlashcardHolder>() {
    /**
     * Only assignment triggers a redraw; changing the current list in place does not notify the
     * adapter.
     */
    var flashcards = ArrayList<FlashcardAsset>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return flashcards.size
    }

    override fun onBindViewHolder(holder: FlashcardHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlashcardHolder {
        return FlashcardHolder(ListItemBinding.inflate(layoutInflater, parent, false))
    }

    inner class FlashcardHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {
        init {
            setIconStyle(BaseListItemViewHolder.IconStyle.SMALL)
            setDescription(null)
            setCount(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            // The listener keeps this position. It is refreshed whenever the row is rebound, and
            // assigning the list rebinds every row.
            val adapterPosition = bindingAdapterPosition
            val flashcard = flashcards[adapterPosition]
            // Only these two exact type strings are rebuilt; any other type, including null, uses
            // the raw question text.
            val question = when (flashcard.questionType) {
                "Highlight" -> Utils.createHighlightQuestion(flashcard, false)
                "Cloze / Dropdown" -> Utils.createClozeDropdownAnswers(context, flashcard, false)
                else -> flashcard.question
            }
            // The question is parsed as a Jsoup document and turned back into HTML for the title.
            val document = Utils.createJsoupDocument(question, true)
            setTitle(document.html())
            // correct is nullable, so both null and false show the incorrect icon.
            val resourceId = if (flashcard.correct == true) R.drawable.ic_radio_correct else R.drawable.ic_radio_incorrect
            // The drawable id becomes a URI, so the icon takes the same string-based setIcon path
            // that URL icons use.
            setIcon(context, Utils.createResIdUri(context, resourceId))
            setItemClickListener(ReviewDialogClickListener(this@ReviewAdapter, adapterPosition))
        }
    }

    private class ReviewDialogClickListener internal constructor(adapter: ReviewAdapter, position: Int) : View.OnClickListener {
        private val adapter: ReviewAdapter = adapter
        private val position: Int = position

        override fun onClick(view: View) {
            val navigationItemAsset = NavigationItemAsset(adapter.context, adapter.navigationItemAsset)
            // The total is the full list size and the three counts start at zero. Example: 12
            // cards with row 3 tapped give total 12 and index 3.
            val progressMeterData = ProgressMeterData(adapter.context, adapter.flashcards.size, 0, 0, 0, false, FlashcardStatus.getInstance(adapter.context).unanswered)
            progressMeterData.index = position
            // Casting to the nullable Activity type still throws ClassCastException when the
            // context is a non-null non-Activity.
            FragmentFactory.setFragment(adapter.context as Activity?, navigationItemAsset, adapter.flashcards, progressMeterData)
        }
    }
}
