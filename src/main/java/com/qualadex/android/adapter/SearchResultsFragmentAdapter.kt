/*
 * Shows search or browse results in a RecyclerView, with one row kind for the whole list picked
 * from the navigation item's source and destination, plus an optional trailing row that opens a
 * topic-suggestion URL. Each inner holder binds the asset at its adapter position in
 * navigationItemAsset.assets, sets its lock icon and installs a click dispatcher that later calls
 * back into that holder's click method. The topic, flashcard, attachment and quiz click methods
 * send an analytics event, show the upgrade screen when the bound lock icon is visible, and
 * otherwise navigate and record a recent search through saveSearch. Navigation casts the adapter's
 * context to Activity, so the adapter must be built with an Activity.
 */
package com.qualadex.android.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.AssetHelper
import com.qualadex.android.FragmentFactory
import com.qualadex.android.MediaHelper
import com.qualadex.android.QuizUtils
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.ListItemBinding
import com.qualadex.android.databinding.SearchSuggestTopicBinding
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.BaseAsset
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.CategoryInfo
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.NavigationDestination
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.SavedSearch
import com.qualadex.android.model.TopicAsset
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.viewholder.BaseListItemViewHolder
import com.qualadex.android.viewholder.ViewHolderBinder

/**
 * Adapter for search results.
 */
class SearchResultsFragmentAdapter(
    private val context: Context,
    private val navigationItemAsset: NavigationItemAsset
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The query may be null when the bundle lacks the key; it is passed with every title to
     * setTitle and gates saveSearch.
     */
    private var query = navigationItemAsset.extraBundle.getString("extra_search_query")
    private var suggestTopicUrl: String? = null

    init {
        // The suggestion URL is loaded only for topic destinations; otherwise it stays null,
        // getItemCount adds no extra row and getItemViewType never returns SUGGEST_TOPIC_ITEM.
        if (NavigationDestination.isTopic(navigationItemAsset.navigationDestination)) {
            suggestTopicUrl = AssetHelper.loadProductVar(
                context,
                context.getString(R.string.suggest_url),
                null
            )
        }
    }

    /**
     * Row for a TopicAsset; every non-suggest position must hold a TopicAsset when this view type
     * is chosen, or the cast in bind throws.
     */
    inner class TopicItemHolder(binding: ListItemBinding) : BaseListItemViewHolder(
        binding
    ) {
        init {
            setCount(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val asset = navigationItemAsset.assets[bindingAdapterPosition] as TopicAsset

            setLockIconVisibility(context, asset)
            setTitle(asset.title, query)
            // The root topic's title is shown as the description only for subtopics (parentId not
            // 0) with a non-blank root title; root topics get a null description.
            setDescription(asset.rootTitle.takeIf {
                (asset.parentId != 0) && !it.isNullOrBlank()
            }, query)
            setItemClickListener(CardItemClickDispatcher(this@SearchResultsFragmentAdapter, 4, asset, this))
        }

        fun onTopicClick(
            adapter: SearchResultsFragmentAdapter,
            asset: TopicAsset,
            holder: TopicItemHolder,
            view: View
        ) {
            // Analytics for 'Viewed Search Result'.
            adapter.sendAnalytics(asset)

            // Prevent access to locked content.
            val lockIconOn = holder.binding.lockIcon.visibility == View.VISIBLE
            // The lock state is read from the icon that setLockIconVisibility set during bind, so
            // the click follows whatever the row last displayed; the early return skips both
            // navigation and saving the search.
            if (lockIconOn) {
                // The user is trying to access locked content.
                FragmentFactory.showUpgradeScreen(
                    adapter.context, asset,
                    adapter.context.getString(R.string.property_upgrade_screen_source_locked_search),
                    asset.id.toString(), null
                )
                return
            }
            val topicNavItem = navigationItemFor("topic")
            // if the asset has a rootId get it otherwise the asset is a root topic
            val rootId = if (asset.rootId != 0) asset.rootId else asset.id
            // A new TopicAsset is built from the tapped one and given the root id, so the topic
            // screen opens at the root; the subtopic path is set only when the asset has one.
            val rootAsset = TopicAsset(asset).also {
                it.id = rootId
                asset.path?.let { path -> it.setSubTopicPath(path) }
            }

            topicNavItem.extraBundle.putParcelable("key_extra_bundle_asset", rootAsset)
            // Requires an Activity context; any other Context makes this cast throw.
            FragmentFactory.setFragment(adapter.context as Activity, topicNavItem)
            // Save search query
            adapter.saveSearch(
                SavedSearch(
                    rootId,
                    holder.binding.title.text.toString(),
                    "topic"
                ).apply { categoryId = asset.categoryId ; extraString = asset.path }, asset)
        }
    }

    inner class CategoryItemHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

        init {
            setDescription(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val item = navigationItemAsset.assets[bindingAdapterPosition] as CategoryInfo
            setIcon(context, item.imageAttachmentUrl)
            setLockIconVisibility(context, item)
            setTitle(item.name, query)
            setCount(item.unansweredTotal)
            setItemClickListener(CardItemClickDispatcher(this@SearchResultsFragmentAdapter, 2, item, this))
        }

        /**
         * Unlike the other click methods, this one has no lock check, and it does nothing beyond
         * analytics for destinations other than the two below.
         */
        fun onCategoryClick(
            adapter: SearchResultsFragmentAdapter,
            category: CategoryInfo,
            holder: CategoryItemHolder,
            view: View
        ) {
            adapter.sendAnalytics(category)
            val navigationDestination = adapter.navigationItemAsset.navigationDestination
            // When browsing topic categories the tap only navigates; under internal_all_categories
            // a recent search is saved, and navigation happens only when the category itself leads
            // to topic categories.
            if (navigationDestination == "topic_categories") {
                holder.onClickTopicCategory(category, null)

            } else if (navigationDestination == "internal_all_categories") {
                val savedSearch = SavedSearch(category.id)
                savedSearch.name = holder.binding.title.text.toString()
                if (category.navigationDestination == "topic_categories") {
                    // This must run before saveSearch, because it fills the saved search's id,
                    // categoryId and assetDestination.
                    holder.onClickTopicCategory(category, savedSearch)
                }
                adapter.saveSearch(savedSearch, category)
            }
        }

        fun onClickTopicCategory(categoryInfo: CategoryInfo, savedSearch: SavedSearch?) {
            val asset = NavigationItemAsset().also {
                it.extraBundle.putInt("extra_search_category_id", categoryInfo.id)
            }
            // For example, a category with subcategories opens another topic_categories list keyed
            // by its categoryTypeId, and the saved search's id becomes that type id; a category
            // without subcategories opens its topics list filtered by the category id from the
            // bundle.
            if (categoryInfo.subcategoryInfos.isNotEmpty()) {
                asset.navigationDestination = "topic_categories"
                asset.resourceId = categoryInfo.categoryTypeId
                savedSearch?.apply {
                    id = categoryInfo.categoryTypeId
                    categoryId = categoryInfo.id
                    assetDestination = "topic_categories"
                }
            } else {
                asset.navigationDestination = "topics"
                savedSearch?.apply {
                    categoryId = categoryInfo.id
                    assetDestination = "topics"
                }
            }
            FragmentFactory.setFragment(context as Activity, asset)
        }

    }

    /**
     * Trailing row that is shown only when suggestTopicUrl is non-blank and is always placed at
     * the last position.
     */
    inner class SuggestTopicHolder(private val binding: SearchSuggestTopicBinding) : RecyclerView.ViewHolder(binding.root),
        ViewHolderBinder {

        override fun bind() {
            // The listener is attached only when a URL exists; clicks go through the dispatcher
            // with the bound URL.
            suggestTopicUrl?.let { url ->
                val suggestTopic = binding.suggestTopic
                suggestTopic.setOnClickListener(AssetItemClickDispatcher(suggestTopic, url, 7))
            }
        }
    }

    inner class FlashcardItemHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

        init {
            setDescription(null)
            setCount(null)
            setOptionsMenuClickListener(false)
        }
        /**
         * Here a safe cast is used: a non-flashcard asset leaves the row's title, lock icon and
         * listener as they were.
         */
        override fun bind() {
            (navigationItemAsset.assets[bindingAdapterPosition] as? FlashcardAsset)?.also { asset ->
                setLockIconVisibility(context, asset)
                setTitle(asset.question, query)
                setItemClickListener(CardItemClickDispatcher(this@SearchResultsFragmentAdapter, 3, asset, this))
            }
        }

        fun onFlashcardClick(
            adapter: SearchResultsFragmentAdapter,
            flashcard: FlashcardAsset,
            holder: FlashcardItemHolder,
            view: View
        ) {
            // Analytics for 'Viewed Search Result'.
            adapter.sendAnalytics(flashcard)

            // Prevent access to locked content.
            val lockIconOn = holder.binding.lockIcon.visibility == View.VISIBLE
            if (lockIconOn) {
                // The user is trying to access locked content.
                FragmentFactory.showUpgradeScreen(
                    adapter.context, flashcard,
                    adapter.context.getString(R.string.property_upgrade_screen_source_locked_search),
                    flashcard.id.toString(), null
                )

            } else {
                val flashcards = ArrayList<FlashcardAsset>()
                flashcards.add(flashcard)
                // The destination receives a one-element list holding just the tapped flashcard,
                // together with the current navigation item.
                FragmentFactory.setFragment(adapter.context as Activity, adapter.navigationItemAsset, flashcards)
                val savedSearch = SavedSearch(flashcard.id)
                savedSearch.name = holder.binding.title.text.toString()
                savedSearch.categoryId = flashcard.categoryId
                // For example, a result from "flashcards" is saved as "flashcard" and one from
                // "terminology" as "term"; any other destination saves a null destination.
                savedSearch.assetDestination =
                    when (adapter.navigationItemAsset.navigationDestination) {
                        "flashcards" -> "flashcard"
                        "terminology" -> "term"
                        else -> null
                    }
                adapter.saveSearch(savedSearch, flashcard)
            }
        }
    }

    inner class AttachmentItemHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {
        init {
            setIconStyle(IconStyle.MEDIA)
            setDescription(null)
            setOptionsMenuClickListener(false)
        }

        override fun bind() {
            val asset = navigationItemAsset.assets[bindingAdapterPosition] as AttachmentAsset
            // The icon uses the asset's image URL at index 0.
            setIcon(context, asset.getImageUrl(0))
            setLockIconVisibility(context, asset)
            setTitle(asset.name, query)

            val isAudioVideo = MediaHelper.isAttachmentMediaTypeAudioVideo(asset)
            // Only audio and video attachments show a count, their duration truncated to an Int;
            // the second argument tells setCount that the value is a duration.
            setCount(if (isAudioVideo) asset.duration.toInt() else null, isAudioVideo)

            setItemClickListener(CardItemClickDispatcher(this@SearchResultsFragmentAdapter, 1, asset, this))
        }

        fun onAttachmentClick(
            adapter: SearchResultsFragmentAdapter,
            asset: AttachmentAsset,
            holder: AttachmentItemHolder,
            view: View
        ) {
            // Analytics for 'Viewed Search Result'.
            adapter.sendAnalytics(asset)

            // Prevent access to locked content.
            val lockIconOn = holder.binding.lockIcon.visibility == View.VISIBLE
            if (lockIconOn) {
                // The user is trying to access locked content.
                FragmentFactory.showUpgradeScreen(
                    adapter.context,
                    adapter.context.getString(R.string.property_upgrade_screen_source_locked_attachment),
                    asset.id.toString()
                )
                return
            }

            // Present media attachment.
            MediaHelper.startMediaAttachments(adapter.context, asset, null)
            adapter.saveSearch(
                SavedSearch(
                    asset.id,
                    holder.binding.title.text.toString(),
                    "attachment"
                ), asset
            )
        }
    }

    inner class QuizItemHolder(binding: ListItemBinding) : BaseListItemViewHolder(binding) {

        init {
            setDescription(null)
            setCount(null)
        }

        override fun bind() {
            navigationItemAsset.assets[bindingAdapterPosition].also { item ->
                val asset = item as CategoryAsset
                // A missing category state counts as status 0 when the quiz is started or its menu
                // is built.
                val statusId = asset.categoryState?.categoryStatusId ?: 0
                val navigationItem = NavigationItemAsset().also {
                    it.resourceId = asset.id
                    it.navigationDestination = "quiz"
                }

                setLockIconVisibility(context, asset)
                setTitle(asset.name, query)

                // This read comes after setLockIconVisibility, so the options menu below is
                // enabled only for unlocked quizzes.
                val lockIconOn = binding.lockIcon.visibility == View.VISIBLE

                setOptionsMenuClickListener(!lockIconOn, SearchQuizClickListener(this@SearchResultsFragmentAdapter, asset, this, navigationItem, statusId))
                // The row tap uses a separate SearchQuizClickListener instance, built with a
                // different argument order, that leads to onQuizClick.
                setItemClickListener(SearchQuizClickListener(this, this@SearchResultsFragmentAdapter, asset, navigationItem, statusId, 0))
            }
        }

        fun onQuizOptionsClick(
            holder: QuizItemHolder,
            adapter: SearchResultsFragmentAdapter,
            quiz: CategoryAsset,
            navigationItem: NavigationItemAsset,
            categoryStatusId: Int,
            view: View
        ) {
            // The popup shows the quiz name; its items are built by QuizUtils from the quiz
            // navigation item and status, and the popup is anchored to the tapped view.
            val popupWindowBinding = holder.inflatePopupWindowBinding(adapter.layoutInflater, quiz.name)
            val popupWindow = holder.createPopupWindow(adapter.context, popupWindowBinding)
            QuizUtils.setupQuizListPopupWindowItems(
                adapter.context,
                popupWindowBinding,
                navigationItem,
                categoryStatusId, ItemValueSupplier(popupWindow, 0) as () -> Unit)
            holder.show(popupWindow, view)
        }

        private fun dismissPopupWindow(popupWindow: PopupWindow) {
            popupWindow.dismiss()
        }

        fun onQuizClick(
            holder: QuizItemHolder,
            adapter: SearchResultsFragmentAdapter,
            quiz: CategoryAsset,
            navigationItem: NavigationItemAsset,
            categoryStatusId: Int,
            view: View
        ) {
            // Analytics for 'Viewed Search Result'.
            adapter.sendAnalytics(quiz)

            // Prevent access to locked content.
            val lockIconOn = holder.binding.lockIcon.visibility == View.VISIBLE
            if (lockIconOn) {
                // The user is trying to access locked content.
                FragmentFactory.showUpgradeScreen(
                    adapter.context, quiz,
                    adapter.context.getString(R.string.property_upgrade_screen_source_locked_search),
                    quiz.id.toString(),null
                )

            } else {
                // The user can access the content of the quiz.
                QuizUtils.quickStartQuiz(adapter.context, navigationItem, categoryStatusId)
                // Save search query
                val savedSearch = SavedSearch(quiz.id)
                savedSearch.name = holder.binding.title.text.toString()
                // For quizzes the saved category id is the quiz's own id.
                savedSearch.categoryId = quiz.id
                savedSearch.assetDestination = "quiz"
                adapter.saveSearch(savedSearch, quiz)
            }
        }
    }

    /**
     * Shared by all click methods; it is called after navigation has started, so a failed save
     * does not block opening the result.
     */
    private fun saveSearch(savedSearch: SavedSearch, asset: BaseAsset) {
        // Results reached outside search, or opened with a null or blank query, are not
        // remembered.
        if (navigationItemAsset.extraSource == "search" &&
            !query.isNullOrBlank()) {
            // Only remember results opened from a non-blank search query. A recent search reopens
            // its result only when owned, by the rule of the result's lock icon.
            savedSearch.owned = asset.isOwned(context)
            UserHelper.addRecentSearch(context, savedSearch)
        }
    }

    private fun sendAnalytics(asset: BaseAsset) {
        // The owned property is the string "true" when the asset is free or premium-purchased,
        // otherwise "false"; the id and type come from the asset.
        val properties: HashMap<String, String?> = hashMapOf(
            Pair(context.getString(R.string.property_owned),
                (asset.isPurchaseOrderFree(context) || asset.isPurchaseOrderPremiumPurchased()).toString()),
            Pair(context.getString(R.string.property_asset_id),
                asset.getId().toString()),
            Pair(context.getString(R.string.property_asset_type),
                asset.getType())
        )
        Analytics.trackEvent(
            context, context.getString(R.string.event_viewed_search_result), properties)
    }

    override fun getItemViewType(position: Int): Int {
        // For example, 5 assets plus a suggestion URL give itemCount 6, so position 5 is the
        // suggestion row and positions 0 to 4 use the list's single result type.
        return if (position == itemCount -1 && !suggestTopicUrl.isNullOrBlank()) {
            SUGGEST_TOPIC_ITEM
        } else if (navigationItemAsset.extraSource == "search") {
            when (navigationItemAsset.navigationDestination) {
                "quizzes" -> {
                    QUIZ_ITEM
                }
                "topics" -> {
                    TOPIC_ITEM
                }
                "attachments" -> {
                    ATTACHMENT_ITEM
                }
                "internal_all_categories" -> {
                    CATEGORY_ITEM
                }
                else -> {
                    // Flashcards and terminology
                    FLASHCARD_ITEM
                }
            }
        } else {
            when (navigationItemAsset.navigationDestination) {
                "topic_categories" -> {
                    CATEGORY_ITEM
                }
                "topics" -> {
                    TOPIC_ITEM
                }
                else -> {
                    // Flashcards and terminology
                    FLASHCARD_ITEM
                }
            }
        }
    }

    /**
     * Every holder created below implements ViewHolderBinder, and each reads its own data by
     * adapter position, so the position argument is not used.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolderBinder).bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The suggestion row inflates its own layout; all other types share the list item
            // layout, and any unrecognised type gets a flashcard holder.
            SUGGEST_TOPIC_ITEM -> SuggestTopicHolder(SearchSuggestTopicBinding.inflate(layoutInflater, parent, false))
            else -> {
                val binding = ListItemBinding.inflate(layoutInflater, parent, false)
                when (viewType) {
                    TOPIC_ITEM -> TopicItemHolder(binding)
                    CATEGORY_ITEM -> CategoryItemHolder(binding)
                    ATTACHMENT_ITEM -> AttachmentItemHolder(binding)
                    QUIZ_ITEM -> QuizItemHolder(binding)
                    else -> FlashcardItemHolder(binding)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row is added only when the suggestion URL is non-blank, matching the
        // last-position check in getItemViewType.
        return navigationItemAsset.assets.size + if (suggestTopicUrl.isNullOrBlank()) 0 else 1
    }

    companion object {
        /**
         * Distinct view-type ids that getItemViewType returns and onCreateViewHolder switches on.
         */
        private const val SUGGEST_TOPIC_ITEM = 6
        private const val QUIZ_ITEM = 5
        private const val ATTACHMENT_ITEM = 4
        private const val CATEGORY_ITEM = 3
        private const val TOPIC_ITEM = 2
        private const val FLASHCARD_ITEM = 1

        /**
         * Static so it can be called from Java; opens the suggestion URL in a custom tab, tagged
         * with the search value string.
         */
        @JvmStatic
        fun onSuggestTopicClick(view: TextView, url: String, clickView: View) {
            Utils.openUrlInCustomTabs(view.context, url, view.context.getString(R.string.value_search))
        }
    }
}
