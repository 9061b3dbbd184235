/*
 * Adds a header row at position 0 to the category list built by CategoriesItemAdapter and shifts
 * the category rows down by one. For flashcard and term categories, the header shows filter tags.
 * Tapping a tag changes the adapter's FilterState and redraws every row. The category counts, the
 * cards loaded and the progress meter data all follow that state. Scenario categories get a
 * progress-meter header instead. Starting content loads the matching cards in groups of at most 70
 * category ids and opens them through FragmentFactory, or shows a snackbar when no card matched.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.activity.BaseActivity
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.CategoryListHeaderBinding
import com.qualadex.android.databinding.ScenarioListHeaderBinding
import com.qualadex.android.dialog.BaseBottomSheetDialogFragment
import com.qualadex.android.dialog.CategoriesFiltersBottomSheetDialogFragment
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.CategoryInfo
import com.qualadex.android.model.FilterState
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.ProgressMeterData
import com.qualadex.android.viewholder.ViewHolderBinder
import java.util.Objects

/**
 * Holds one FilterState object for the whole list. The header's tag clicks change it in place,
 * bind and getCategoryCount read it, and getSubcategoryNavigationItem passes it on to child
 * screens.
 */
class CategoriesHeaderAdapter(
        context: Context,
        navigationItemAsset: NavigationItemAsset,
        filterState: FilterState,
) : CategoriesItemAdapter(context, navigationItemAsset) {

    companion object {
        /**
         * View type returned only for position 0. onCreateViewHolder checks for it before handing
         * every other type to the superclass.
         */
        private const val TYPE_HEADER = 1

        @JvmStatic
        fun openFiltersSheet(filtersInfo: ImageView, view: View) {
            val filterFragment: BaseBottomSheetDialogFragment = CategoriesFiltersBottomSheetDialogFragment()
            filterFragment.show(filtersInfo.context as FragmentActivity)
        }
    }

    /**
     * Holds the state that decides which count each category row shows and which cards a start
     * loads.
     */
    private val filterState: FilterState

    init {
        this.filterState = filterState
    }

    override fun getItemCount(): Int {
        // Adds one row for the header, so 5 categories give 6 rows.
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_HEADER
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * Tells the superclass that category rows start at position 1, so row 1 maps to the first
     * category and not to the header.
     */
    override fun listStartPositionOffset(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            val navigationDestination = sourceNavigationItemAsset.getNavigationDestination()
            // The destination string picks the header layout: the scenario progress header or the
            // category filter-tag header.
            if (navigationDestination == "scenario_categories") {
                val scenarioListHeaderBinding = Objects.requireNonNull(ScenarioListHeaderBinding.inflate(layoutInflater, parent, false))
                return ScenarioHeaderHolder(scenarioListHeaderBinding)
            } else {
                val categoryListHeaderBinding = Objects.requireNonNull(CategoryListHeaderBinding.inflate(layoutInflater, parent, false))
                return HeaderHolder(categoryListHeaderBinding)
            }
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    /**
     * For flashcard and term destinations, returns the count for the active filter, for example
     * categoryInfo.red while RED is selected. Other destinations use the superclass count.
     */
    override fun getCategoryCount(categoryInfo: CategoryInfo): Int? {
        val navigationDestination = sourceNavigationItemAsset.getNavigationDestination()
        if (navigationDestination == "flashcard_categories" ||
                navigationDestination == "term_categories") {
            return when (filterState.state) {
                FilterState.State.UNANSWERED -> categoryInfo.unansweredTotal
                FilterState.State.RED -> categoryInfo.red
                FilterState.State.YELLOW -> categoryInfo.yellow
                FilterState.State.GREEN -> categoryInfo.green
                FilterState.State.BOOKMARKED -> categoryInfo.bookmarked
            }
        } else {
            return super.getCategoryCount(categoryInfo)
        }
    }

    override fun startContent(categories: ArrayList<CategoryAsset>, categoryInfo: CategoryInfo) {
        val navigationDestination = sourceNavigationItemAsset.getNavigationDestination()
        when (navigationDestination) {
            "flashcard_categories",
            "term_categories" -> startFlashcards(categories, categoryInfo)
            else -> super.startContent(categories, categoryInfo)
        }
    }

    /**
     * Works out the green, yellow and red totals for the progress meter from the filter.
     * UNANSWERED keeps all three and sets includeUnanswered. RED, YELLOW and GREEN each keep only
     * their own colour and set the matching card status id. BOOKMARKED uses the bookmarked totals
     * and leaves the status id at unanswered.
     */
    private fun startFlashcards(convertedCategoryAssets: ArrayList<CategoryAsset>, categoryInfo: CategoryInfo) {
        val filterStateState = filterState.state
        val convertedCategoryAssetsCount = convertedCategoryAssets.size

        Debug.v("filter: " + filterStateState
                + ", categories: " + convertedCategoryAssetsCount
                + ", categoryInfo: " + categoryInfo)

        var green = 0
        var yellow = 0
        // red is a val, so every branch of the when below must assign it exactly once. For the
        // same reason the when must stay exhaustive over FilterState.State.
        val red: Int
        var includeUnanswered = false
        var cardStatusId = FlashcardStatus.getInstance(context).unanswered
        when (filterState.state) {
            FilterState.State.UNANSWERED -> {
                includeUnanswered = true
                green = categoryInfo.green
                yellow = categoryInfo.yellow
                red = categoryInfo.red
            }
            FilterState.State.RED -> {
                red = categoryInfo.red
                cardStatusId = FlashcardStatus.getInstance(context).red
            }
            FilterState.State.YELLOW -> {
                yellow = categoryInfo.yellow
                cardStatusId = FlashcardStatus.getInstance(context).yellow
                red = 0
            }
            FilterState.State.GREEN -> {
                green = categoryInfo.green
                cardStatusId = FlashcardStatus.getInstance(context).green
                red = 0
            }
            FilterState.State.BOOKMARKED -> {
                green = categoryInfo.bookmarkedGreen
                yellow = categoryInfo.bookmarkedYellow
                red = categoryInfo.bookmarkedRed
            }
        }

        // Load flashcards
        val flashcards = ArrayList<FlashcardAsset>()
        // Fills the list in place. When there are more than 70 categories it is filled over
        // several queries.
        loadFlashcards(convertedCategoryAssets, flashcards)

        // An empty result means no card in the chosen categories matches the filter. The user then
        // gets a snackbar instead of an empty viewer.
        if (!flashcards.isEmpty()) {
            // The progress meter total is the size of the list returned here, not the number of
            // cards loaded before.
            val cards = Utils.randomizeFlashcards(context, flashcards)

            // Build custom progress meter data, which decouples progress meter
            // data from assets
            val progressMeterData = ProgressMeterData(
                    context,
                    cards.size,
                    green,
                    yellow,
                    red,
                    includeUnanswered,
                    cardStatusId)
            Debug.v("cards: " + cards.size + ", progressMeterData: " + progressMeterData)

            Debug.v("Starting viewpager")
            FragmentFactory.setFragment(
                    context as FragmentActivity,
                    sourceNavigationItemAsset,
                    cards,
                    progressMeterData)
        } else {
            // The cast requires the context to be a BaseActivity. If that activity has no
            // coordinator layout, nothing is shown at all.
            val snackBarCoordinatorLayout = (context as BaseActivity).getCoordinatorLayout()

            if (snackBarCoordinatorLayout != null) {
                Snackbar.make(
                        snackBarCoordinatorLayout,
                        context.getString(R.string.must_select_category_know_somewhatknow_dontknow),
                        Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Loads flashcards for the given category assets into
     * the flashcards reference. Queries are made for at most
     * 70 categories at a time.
     * @param categoryAssets Category assets
     * @param flashcards Flashcard assets (will append flashcards found to this reference)
     */
    private fun loadFlashcards(categoryAssets: ArrayList<CategoryAsset>, flashcards: ArrayList<FlashcardAsset>) {
        val categoryAssetsSize = categoryAssets.size

        // Caps how many category ids go into one IN list.
        val maxStringQueryVariables = 70

        // Chunk our categories and call recursively if needed
        if (categoryAssetsSize > maxStringQueryVariables) {
            val remainingCategoryAssets = ArrayList(categoryAssets.subList(maxStringQueryVariables, categoryAssetsSize))
            val categoryAssetsChunked = ArrayList(categoryAssets.subList(0, maxStringQueryVariables))
            loadFlashcards(remainingCategoryAssets, flashcards)
            loadFlashcards(categoryAssetsChunked, flashcards)
            return
        }
        // Builds a selection fragment such as categories.id IN(3,7,9) from the asset ids.
        val categoryIdList = StringBuilder("categories.id IN(")

        var index = 0
        for (categoryAsset in categoryAssets) {
            // Puts a comma before every id except the first, so the list has no trailing
            // separator.
            if (index > 0) {
                categoryIdList.append(",")
            }
            categoryIdList.append(categoryAsset.id)
            index++
        }
        categoryIdList.append(")")

        val categorySelection = categoryIdList.toString()
        Debug.v("categorySelection: $categorySelection")

        val flashcardAssetsLoaded: ArrayList<FlashcardAsset
                >
        // Runs one query per filter. The three colour filters and UNANSWERED query by their
        // flashcard status id, and only UNANSWERED passes true as the last argument. BOOKMARKED
        // uses the bookmark query instead.
        when (filterState.state) {
            FilterState.State.GREEN -> {
                flashcardAssetsLoaded = AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(
                        context,
                        categorySelection,
                        0,
                        FlashcardStatus.getInstance(context).green,
                        false)
            }
            FilterState.State.YELLOW -> {
                flashcardAssetsLoaded = AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(
                        context,
                        categorySelection,
                        0,
                        FlashcardStatus.getInstance(context).yellow,
                        false)
            }
            FilterState.State.RED -> {
                flashcardAssetsLoaded = AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(
                        context,
                        categorySelection,
                        0,
                        FlashcardStatus.getInstance(context).red,
                        false)
            }
            FilterState.State.BOOKMARKED -> {
                flashcardAssetsLoaded = AssetHelper.loadFlashcardsForCategoryWithBookmarkState(
                        context,
                        categorySelection,
                        0)
            }
            FilterState.State.UNANSWERED -> {
                flashcardAssetsLoaded = AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(
                        context,
                        categorySelection,
                        0,
                        FlashcardStatus.getInstance(context).unanswered,
                        true)
            }
        }
        // Appends rather than replaces, so results from each recursive chunk add up in the
        // caller's list.
        flashcards.addAll(flashcardAssetsLoaded)
    }

    /**
     * Puts the same FilterState into the child's extras under args_filter_state. A subcategory
     * screen opened from here can then read the active filter.
     */
    override fun getSubcategoryNavigationItem(categoryInfo: CategoryInfo): NavigationItemAsset {
        val childNavigationAsset = super.getSubcategoryNavigationItem(categoryInfo)
        childNavigationAsset.getExtraBundle().putParcelable("args_filter_state", filterState)
        return childNavigationAsset
    }

    /**
     * Binds the five filter tags and the filters-info icon. Each tag gets its icon and its own
     * click dispatcher once, when the holder is created.
     */
    inner class HeaderHolder(private val binding: CategoryListHeaderBinding) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {

        init {
            binding.tagUnanswered.tagText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_tag_grey_small, 0, 0)
            binding.tagUnanswered.root.setOnClickListener(filterClickListener())
            binding.tagRed.tagText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_tag_red_small, 0, 0)
            binding.tagRed.root.setTag("tag_category_filters_dont_know")
            binding.tagRed.root.setOnClickListener(filterClickListener())
            binding.tagYellow.tagText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_tag_yellow_small, 0, 0)
            binding.tagYellow.root.setOnClickListener(filterClickListener())
            binding.tagGreen.tagText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_tag_green_small, 0, 0)
            binding.tagGreen.root.setOnClickListener(filterClickListener())
            binding.tagBookmark.tagText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_tag_bookmark_small, 0, 0)
            binding.tagBookmark.root.setOnClickListener(filterClickListener())
            val filtersInfo = binding.filtersInfo
            filtersInfo.setOnClickListener(HolderClickListener(filtersInfo, 0))
        }

        /**
         * Shows totals across all categories from categoryInfoHolder, not per-row counts. It marks
         * as selected only the tag whose state matches the filter, so exactly one tag looks
         * active.
         */
        override fun bind() {
            binding.tagUnanswered.tagText.text = categoryInfoHolder.allUnansweredTotal.toString()
            binding.tagUnanswered.root.isSelected = filterState.state == FilterState.State.UNANSWERED
            binding.tagRed.tagText.text = categoryInfoHolder.allRedTotal.toString()
            binding.tagRed.root.isSelected = filterState.state == FilterState.State.RED
            binding.tagYellow.tagText.text = categoryInfoHolder.allYellowTotal.toString()
            binding.tagYellow.root.isSelected = filterState.state == FilterState.State.YELLOW
            binding.tagGreen.tagText.text = categoryInfoHolder.allGreenTotal.toString()
            binding.tagGreen.root.isSelected = filterState.state == FilterState.State.GREEN
            binding.tagBookmark.tagText.text = categoryInfoHolder.allBookmarkedTotal.toString()
            binding.tagBookmark.root.isSelected = filterState.state == FilterState.State.BOOKMARKED
        }

        /**
         * Finds the tapped tag by comparing the view against each tag root. A view that matches
         * none keeps the current state. The change is made on the adapter's shared FilterState
         * object.
         */
        fun onFilterTagClick(holder: HeaderHolder, adapter: CategoriesHeaderAdapter, view: View) {
            val filterState = adapter.filterState

            val state = when (view) {
                holder.binding.tagUnanswered.root -> FilterState.State.UNANSWERED
                holder.binding.tagRed.root -> FilterState.State.RED
                holder.binding.tagYellow.root -> FilterState.State.YELLOW
                holder.binding.tagGreen.root -> FilterState.State.GREEN
                holder.binding.tagBookmark.root -> FilterState.State.BOOKMARKED
                else -> filterState.state
            }

            filterState.state = state

            // The event is tracked on every tap, including a tap on the tag that is already
            // active.
            Analytics.trackEvent(adapter.context, adapter.context.getString(R.string.event_selected_category_tag_filter))

            // Redraws the whole list, because both the header's selection and every row's count
            // depend on the filter.
            adapter.notifyDataSetChanged()
        }

        /**
         * Creates a new dispatcher for each tag, carrying this holder, the outer adapter and the
         * value 3.
         */
        private fun filterClickListener(): View.OnClickListener {
            val adapter = this@CategoriesHeaderAdapter
            return AssetItemClickDispatcher(this, adapter, 3)
        }
    }

    /**
     * Header for scenario categories. It shows how many quizzes are completed out of the total,
     * with the meter colour set once in init.
     */
    inner class ScenarioHeaderHolder(private val binding: ScenarioListHeaderBinding) : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {

        init {
            binding.progressMeter.setColors(context, R.color.accent_four);
        }

        override fun bind() {
            // Fills the title text from quizCompleted and quizTotal, then sizes the bar with
            // quizTotal as the maximum and quizCompleted as the progress.
            binding.progressMeter.updateTitle(binding.progressMeter.context.getString(R.string.scenario_completed_text, categoryInfoHolder.quizCompleted, categoryInfoHolder.quizTotal))
            binding.progressMeter.updateProgressBar(false, categoryInfoHolder.quizTotal, categoryInfoHolder.quizCompleted)
        }
    }
}
