/*
 * Shows categories as rows with a correctness percentage and a progress meter, ordered by
 * descending priority. updateData sorts the caller's list in place, trims it to the limit, stores
 * the animate flag and redraws every row. Each CategoryHolder reads the shared categories list at
 * its binding position, so rows only show what the latest updateData supplied. onCategoryClick
 * builds a new NavigationItemAsset from the adapter's one, adds the category id to its extras and
 * commits a ProgressFragment through the fragment manager.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.fragment.ProgressFragment
import com.qualadex.android.model.CategoryInfo
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.viewholder.BaseListItemViewHolder
import kotlin.math.roundToInt

class ProgressAdapter(private val context: Context, private val navigationItemAsset: NavigationItemAsset, private val fragmentManager: FragmentManager) : RecyclerView.Adapter<ProgressAdapter.CategoryHolder>() {
    /**
     * Replaced as a whole by updateData and never edited in place; holders index into it directly.
     */
    private var categories = ArrayList<CategoryInfo>()
    /**
     * Applies to every row bound after the latest updateData, including rows rebound while
     * scrolling, not only the first draw.
     */
    private var animate = true
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        return CategoryHolder(ListItemBinding.inflate(layoutInflater, parent, false))
    }

    /**
     * Java callers also get a two-argument form, where the default Int.MAX_VALUE limit means no
     * trimming.
     */
    @JvmOverloads
    fun updateData(categoryInfoList: ArrayList<CategoryInfo>, animate: Boolean, limit: Int = Int.MAX_VALUE) {
        if (categoryInfoList.size > 1) {
            // Sorts the caller's list in place, so the caller sees the new order too; the sort is
            // stable, so equal priorities keep their input order.
            categoryInfoList.sortByDescending { categoryInfo ->
                categoryInfo.priority
            }
        }
        // Example: priorities [1, 3, 2] with limit 2 give [3, 2]. A limit above the size keeps
        // everything, and a negative limit makes take throw IllegalArgumentException.
        categories = ArrayList(categoryInfoList.take(limit))
        this.animate = animate
        notifyDataSetChanged()
    }

    fun onCategoryClick(categoryInfo: CategoryInfo, view: View) {
        val passingAsset = NavigationItemAsset(context, navigationItemAsset)
                .apply { extraBundle.putInt("extra_categories_category_id", categoryInfo.id) }
        FragmentFactory.commitFragment(fragmentManager, ProgressFragment.newInstance(passingAsset, categoryInfo))
    }

    inner class CategoryHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {
        init {
            setDescription(null)
            setCount(null)
            setOptionsMenuClickListener(false)
            binding.progressGroup.visibility = View.VISIBLE
        }

        override fun bind() {
            val categoryInfo = categories[bindingAdapterPosition]
            setIcon(context, categoryInfo.imageAttachmentUrl ?: "")
            setTitle(categoryInfo.name)
            // Add click listener that will open ProgressFragment for this category
            setItemClickListener(AssetItemClickDispatcher(this@ProgressAdapter, categoryInfo, 19))
            binding.run {
                // Rows for categories without subcategories are disabled.
                root.isEnabled = categoryInfo.subcategoryInfos.isNotEmpty()
                title.run {
                    minLines = 1 // Ensure uniform height
                    maxLines = 1
                }
                // Set progress percentage text
                val total = categoryInfo.correct + categoryInfo.incorrect
                // Example: 7 correct and 2 incorrect give 700 / 9 = 77.8, shown as 78. A zero
                // total shows 0 instead of dividing by zero, which would give NaN and make
                // roundToInt throw.
                val percentageCorrect = if (total > 0) (100f * categoryInfo.correct / total).roundToInt() else 0
                Debug.v("percentageCorrect: $percentageCorrect")
                progressPercentage.text = context.getString(R.string.value_percent, percentageCorrect)
                // Animate progress to new data points
                progressMeter.updateProgressBar(animate, categoryInfo.unansweredTotal + categoryInfo.red + categoryInfo.yellow + categoryInfo.green, categoryInfo.red, categoryInfo.yellow, categoryInfo.green)
            }
        }
    }
}
