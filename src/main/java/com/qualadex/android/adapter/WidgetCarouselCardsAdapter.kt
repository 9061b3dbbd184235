/*
 * Shows a horizontal strip of cards, one per navigation item in the parent item's
 * "extra_widget_carousel_cards" list, and opens the matching screen when a card is tapped.
 * calculateCardSize sets three shared fields: cardWidth, numberOfLines and textHorizontalGravity.
 * It runs at construction and in updateAdapter, and every onBindViewHolder reads those fields, so
 * all cards get the same width and title layout. The companion's onCardClick routes a tapped item
 * by its navigationDestination to one of the private start methods, which read the item's
 * extraBundle and call FragmentFactory or MediaHelper. After routing, it tracks an analytics event
 * when the item carries a CategoryAsset.
 */
package com.qualadex.android.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.MediaHelper
import com.qualadex.android.R
import com.qualadex.android.Utils
import com.qualadex.android.activity.BaseActivity
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.BaseAsset
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.NavigationDestination
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.ProgressMeterData
import com.qualadex.android.model.TopicAsset
import java.util.Scanner

/**
 * An adapter for the cards of a carousel widget.
 */
class WidgetCarouselCardsAdapter(
    private val context: Context,
    private val parentNavigationItemAsset: NavigationItemAsset
) :
    RecyclerView.Adapter<WidgetCarouselCardsAdapter.ViewHolder>() {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Read once at construction; when the key is absent the list is empty and the carousel shows
     * no cards. updateAdapter recomputes sizes but does not read the bundle again.
     */
    private val data: ArrayList<NavigationItemAsset> =
        parentNavigationItemAsset.extraBundle.getParcelableArrayList("extra_widget_carousel_cards")
            ?: ArrayList()

    private var cardWidth = 0
    /**
     * Converts the dimension from pixels to density-independent units, because the TextView
     * textSize setter used below treats its value as sp. For example, 32 px on a density of 2.0
     * gives 16.
     */
    private var cardTileFontSize =
        context.resources.getDimension(R.dimen.text_size_16) / context.resources.displayMetrics.density
    private var numberOfLines = 0
    private var textHorizontalGravity = 0

    init {
        // Replaced by whatever loadProductVar returns for the card_title_font_size key; the
        // density-based size computed above is passed in as its last argument.
        cardTileFontSize = AssetHelper.loadProductVar(
            context,
            context.getString(R.string.card_title_font_size),
            cardTileFontSize
        )
        Debug.v("cardTitleFontSize: %s", cardTileFontSize)
        // Must come after the font size is set and after data is filled, since it measures title
        // words at cardTileFontSize and branches on itemCount.
        calculateCardSize()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(itemViewHolder: ViewHolder, position: Int) {
        val navigationItemAsset = data[position]

        // The width is written straight into the existing layout params on every bind, so a
        // recycled card always takes the current shared width.
        itemViewHolder.cardView.layoutParams.width = cardWidth

        // The description can also serve as a subtitle.
        val subtitleView = itemViewHolder.subtitle
        val description = navigationItemAsset.extraBundle.getString(
            "extra_widget_carousel_description"
        )
        // A null or empty description hides the subtitle and clears its text, so a recycled holder
        // never shows the previous card's subtitle.
        if (!description.isNullOrEmpty()) {
            subtitleView.gravity = Gravity.CENTER_VERTICAL or textHorizontalGravity
            subtitleView.visibility = View.VISIBLE
            // The description is treated as HTML and rendered in compact mode, so tags become
            // styled text rather than showing literally.
            subtitleView.text = Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT)
        } else {
            subtitleView.visibility = View.GONE
            subtitleView.text = null
        }

        val cardColor = itemViewHolder.cardColor
        // The color comes from the parent item, not the card's own item, so every card in one
        // carousel shares it.
        cardColor.setBackgroundColor(
            Utils.getNavigationItemColor(cardColor.context, parentNavigationItemAsset)
        )

        val title = itemViewHolder.title
        // One line when a single card fills the width, three otherwise; bottom gravity keeps short
        // titles aligned along the lower edge.
        title.setLines(numberOfLines)
        title.gravity = Gravity.BOTTOM or textHorizontalGravity
        title.textSize = cardTileFontSize
            .toFloat()
        title.text = navigationItemAsset.name

        val lockView = itemViewHolder.lock
        // The lock shows only when the item is neither free nor premium-purchased.
        lockView.visibility = if (navigationItemAsset.isPurchaseOrderFree(lockView.context)
            || navigationItemAsset.isPurchaseOrderPremiumPurchased
        ) View.GONE else View.VISIBLE
        // The accessibility label is set even when the lock is hidden.
        lockView.contentDescription = lockView.context.getString(
            R.string.card_lock_x,
            navigationItemAsset.name
        )

        val cardView = itemViewHolder.itemView
        // A new listener is built on every bind with this card's item, the adapter and the view.
        // The 12 is passed through as given.
        cardView.setOnClickListener(CardItemClickDispatcher(navigationItemAsset, 12, this, cardView))
        cardView.contentDescription = cardView.context.getString(
            R.string.card_x,
            navigationItemAsset.name
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = layoutInflater.inflate(R.layout.carousel_card_view, parent, false)
        return ViewHolder(view)
    }

    /**
     * Recomputes the shared sizing and then rebinds every card, so the new width and line count
     * reach views that are already on screen.
     */
    fun updateAdapter() {
        Debug.v()
        calculateCardSize()
        notifyDataSetChanged()
    }

    private fun calculateCardSize() {
        Debug.v()
        // Single card: screen width minus global_padding on both sides. For example, 1080 px with
        // a 48 px padding gives 984 px.
        if (itemCount == 1) {
            numberOfLines = NUM_OF_LINES_1
            textHorizontalGravity = Gravity.CENTER_HORIZONTAL
            // When there is only one card, make the card as wide as the screen, actually the padding is taken into account.
            cardWidth = context.resources.displayMetrics.widthPixels - context.resources.getDimensionPixelSize(
                R.dimen.global_padding
            ) * 2
        } else {
            // Several cards: the width starts at carousel_card_width and only ever grows.
            numberOfLines = NUM_OF_LINES_3
            textHorizontalGravity = Gravity.START
            // Start with the carousel_card_width dimension.
            cardWidth = context.resources.getDimensionPixelSize(R.dimen.carousel_card_width)
            // Go through all the cards and widen the card so that every word of the titles fits without breaking.
            val cardTitleLayout: View =
                layoutInflater.inflate(R.layout.carousel_card_title, null, false)
            // The inflated layout root must be a TextView, or this cast throws. It is only used to
            // get a Paint at the card font size.
            val title = cardTitleLayout as TextView
            title.textSize = cardTileFontSize
                .toFloat()
            for (item in data) {
                val widgetCarouselCardTitle = item.name
                if (widgetCarouselCardTitle != null) {
                    // Scanner splits on whitespace, so each word is measured on its own. A null
                    // title, or one with no words, leaves the width unchanged.
                    val scanner = Scanner(widgetCarouselCardTitle)
                    while (scanner.hasNext()) {
                        val word = scanner.next()
                        val wordBounds = Rect()
                        title.paint.getTextBounds(word, 0, word.length, wordBounds)
                        // Keeps the widest single word seen in any title. For example, a 300 px
                        // base and a 340 px word give 340.
                        cardWidth = Math.max(cardWidth.toDouble(), wordBounds.width().toDouble())
                            .toInt()
                    }
                }
            }
            // Padding is added once, after the loop, for both sides. In the example above, 340
            // plus 2 × 16 gives 372; if no word beat a 300 px base, the result is 332.
            cardWidth += context.resources.getDimensionPixelSize(R.dimen.global_padding_mid_small) * 2 // Adding the lateral padding.
        }
        Debug.v(
            "numberOfLines: %d, cardMinWidth: %d",
            numberOfLines,
            cardWidth
        )
    }

    /**
     * Opens an AssetPager.
     */
    private fun openAssetPager(assets: ArrayList<out BaseAsset?>, assetIndex: Int) {
        Debug.v()
        // The meter is sized to the whole asset list, and its index marks which asset the pager
        // opens on.
        val progressMeterData = ProgressMeterData(context, assets.size, 0, 0, 0, false, 0)
        progressMeterData.index = assetIndex
        // The context must be an Activity; any other Context makes this cast throw.
        FragmentFactory.setFragment(
            context as Activity,
            parentNavigationItemAsset,
            assets,
            progressMeterData
        )
    }

    /**
     * Opens the attachments associated to the current navigation item.
     */
    private fun startAttachments(navigationItemAsset: NavigationItemAsset) {
        Debug.v("navigationItem: %s", navigationItemAsset)
        // The tapped card's attachment; an empty AttachmentAsset stands in when the bundle has
        // none.
        val attachmentAsset =
            navigationItemAsset.extraBundle.getParcelable<AttachmentAsset>("key_extra_bundle_asset")
                ?: AttachmentAsset()
        val allAttachmentAssets = data
        val removeAttachments = ArrayList<AttachmentAsset?>()
        // Collects the attachments of all cards in this carousel, the tapped one included, keeping
        // only those whose card is free or premium-purchased. Cards without an attachment are
        // skipped.
        for (removeAttachmentAsset in allAttachmentAssets) {
            var removeAttachment =
                removeAttachmentAsset.extraBundle.getParcelable<AttachmentAsset>("key_extra_bundle_asset")
            if (removeAttachment != null && !removeAttachmentAsset.isPurchaseOrderFree(
                    context
                ) && !removeAttachmentAsset.isPurchaseOrderPremiumPurchased
            ) removeAttachment = null
            if (removeAttachment != null) removeAttachments.add(removeAttachment)
        }
        MediaHelper.startMediaAttachments(
            context,
            attachmentAsset,
            removeAttachments
        )
    }

    /**
     * Starts the flashcard fragment. It currently shows random flashcards.
     */
    private fun startFlashcards(navigationItemAsset: NavigationItemAsset) {
        // With no category ids the loop does nothing and the "all answered" snackbar is shown.
        val categoryIds =
            navigationItemAsset.extraBundle.getIntegerArrayList("extra_widget_carousel_category_ids")
                ?: ArrayList()
        Debug.v("Category ids: %s", categoryIds)
        val allCategoryFlashcards = ArrayList<FlashcardAsset?>()
        for (categoryId in categoryIds) {
            // Loads only unanswered flashcards for each category and appends them in category
            // order. A flashcard returned for two categories appears twice.
            val flashcards = AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(
                context,
                null,
                categoryId,
                FlashcardStatus.getInstance(context).unanswered,
                true
            )
            allCategoryFlashcards.addAll(flashcards)
        }
        // Nothing to show?
        if (allCategoryFlashcards.isEmpty()) {
            // Show a snackbar message that all questions have been answered.
            val coordinatorLayout = (context as BaseActivity).coordinatorLayout
            if (coordinatorLayout != null) {
                Snackbar.make(
                    coordinatorLayout,
                    R.string.answered_all_questions_in_category_with_filters,
                    Snackbar.LENGTH_LONG
                ).show()
            }
        } else {
            // Randomize the order of the flashcards.
            val randomizedFlashcards = Utils.randomizeFlashcards(context, allCategoryFlashcards)
            FragmentFactory.setFragment(
                (context as Activity),
                navigationItemAsset,
                randomizedFlashcards
            )
        }
    }

    /**
     * Opens the fragment of the given navigation item.
     */
    private fun startNavigationItem(navigationItemAsset: NavigationItemAsset) {
        Debug.v()
        // The fallback route, used for Reference topics, unknown destinations and a null
        // destination.
        FragmentFactory.setFragment(
            context as Activity,
            navigationItemAsset
        )
    }

    /**
     * Opens just the tapped topic: Reference topics open as their own navigation item, others open
     * in a one-item pager at index 0. Nothing happens when the bundle holds no topic.
     */
    private fun startSingleTopic(navigationItemAsset: NavigationItemAsset) {
        Debug.v("navigationItem: %s", navigationItemAsset)
        val Topic =
            navigationItemAsset.extraBundle.getParcelable<TopicAsset>("key_extra_bundle_asset")
        Debug.v("topic: %s", Topic)
        if (Topic != null) {
            // Reference topics are opened as a single item.
            if (Topic.topicType == "Reference") {
                startNavigationItem(navigationItemAsset)
                return
            }
            openAssetPager(
                ArrayList<BaseAsset>(
                    listOf(
                        Topic
                    )
                ), 0
            )
        }
    }

    /**
     * Opens the fragment to swipe between topics data.
     */
    private fun startTopics(navigationItemAsset: NavigationItemAsset) {
        Debug.v("navigationItem: %s", navigationItemAsset)
        val topic =
            navigationItemAsset.extraBundle.getParcelable<TopicAsset>("key_extra_bundle_asset")
        if (topic != null) {
            // References are opened as a single item.
            if (topic.topicType == "Reference") {
                startNavigationItem(navigationItemAsset)
                return
            }
            // The pager list is built from every card's topic, leaving out Reference topics and
            // topics on locked cards. It keeps the carousel's order.
            val allTopicAssets = data
            val removeTopics = ArrayList<TopicAsset>()
            for (navItemAsset in allTopicAssets) {
                var removeTopic =
                    navItemAsset.extraBundle.getParcelable<TopicAsset>("key_extra_bundle_asset")
                if (removeTopic != null && removeTopic.topicType == "Reference") removeTopic =
                    null
                if (removeTopic != null && !navItemAsset.isPurchaseOrderFree(context) && !navItemAsset.isPurchaseOrderPremiumPurchased) removeTopic =
                    null
                if (removeTopic != null) removeTopics.add(removeTopic)
            }
            // Check if we have any valid topics to display at this point.
            val hasTopics = !removeTopics.isEmpty()
            var topicPosition = -1
            if (hasTopics) {
                // The start index comes from indexOf, so it is matched by equals against the
                // tapped topic.
                topicPosition = removeTopics.indexOf(topic)
                openAssetPager(removeTopics, topicPosition)
            } else {
                // Shown when no card has a topic that is both unlocked and not a Reference.
                Toast.makeText(
                    context,
                    R.string.could_not_display_items,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Starts the Upgrade Screen.
     */
    private fun startUpgradeScreen(context: Context, navigationItemAsset: NavigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset)
        // Stays empty unless the item's destination type counts as a plain practice question.
        val preferredPurchaseOrderConfig = Bundle()

        // Check to see if this is from a plain practice question category and create the preferred po config.
        val destinationType = navigationItemAsset.extraBundle.getString(
            context.getString(R.string.property_destination_type),
            "internal_undefined"
        )
        if (NavigationDestination.isPlainPracticeQuestion(destinationType)) {
            preferredPurchaseOrderConfig.putInt(
                "key_extra_preferred_po_config_res",
                R.string.preferred_po_via_question_category
            )
            preferredPurchaseOrderConfig.putInt(
                "key_extra_preferred_po_config_category_item_count",
                navigationItemAsset.extraBundle.getInt(context.getString(R.string.property_item_count))
            )
            preferredPurchaseOrderConfig.putString(
                "key_extra_preferred_po_config_category_name",
                navigationItemAsset.name
            )
        }
        // The bundle asset may be null here; the source type string is passed along for the
        // upgrade screen.
        FragmentFactory.showUpgradeScreen(
            context,
            navigationItemAsset.extraBundle.getParcelable<BaseAsset>("key_extra_bundle_asset"),
            navigationItemAsset.extraBundle.getString(context.getString(R.string.property_source_type)),
            null,
            preferredPurchaseOrderConfig
        )
    }

    /***
     * ViewHolder class.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        val cardView: CardView = itemView.findViewById(R.id.card_view)
        val title: TextView = itemView.findViewById(R.id.title)
        val subtitle: TextView = itemView.findViewById(R.id.subtitle)
        val lock: ImageView = itemView.findViewById(R.id.img_lock)
        val cardColor: View = itemView.findViewById(R.id.card_color)
    }

    companion object {
        private const val NUM_OF_LINES_1 = 1
        private const val NUM_OF_LINES_3 = 3

        @JvmStatic fun onCardClick(
            navigationItemAsset: NavigationItemAsset,
            adapter: WidgetCarouselCardsAdapter,
            cardView: View
        ) {
            val navigationDestination = navigationItemAsset.navigationDestination
            Debug.v("navigationDestination: %s", navigationDestination)
            if (navigationDestination != null) {
                // "terminology" and "flashcards" share the flashcard route. "topic" opens the
                // swipeable topic list only when the parent destination is "topics". Both upgrade
                // kinds use the card view's context rather than the adapter's.
                when (navigationDestination) {
                    "attachment" -> {
                        adapter.startAttachments(navigationItemAsset)
                    }

                    "terminology" -> {
                        adapter.startFlashcards(navigationItemAsset)
                    }

                    "flashcards" -> {
                        adapter.startFlashcards(navigationItemAsset)
                    }

                    "topic" -> {
                        // Depending on the parent item, start the list of all topics or a single topic.
                        if (adapter.parentNavigationItemAsset.navigationDestination == "topics") {
                            adapter.startTopics(navigationItemAsset)
                        } else {
                            adapter.startSingleTopic(navigationItemAsset)
                        }
                    }

                    "upgrade",
                    "upgrade_subscription" -> {
                        adapter.startUpgradeScreen(cardView.context, navigationItemAsset)
                    }

                    else -> {
                        adapter.startNavigationItem(navigationItemAsset)
                    }
                }
            } else {
                adapter.startNavigationItem(navigationItemAsset)
            }

            // Track related events.
            val extraBundleAsset: Parcelable? = navigationItemAsset.extraBundle.getParcelable(
                "key_extra_bundle_asset"
            )
            // Tracking runs after navigation and only when the bundle asset is a CategoryAsset;
            // other asset types send no event.
            if (extraBundleAsset is CategoryAsset) {
                val categoryAsset = extraBundleAsset
                val properties =
                    hashMapOf(
                        cardView.context.getString(R.string.property_category_id) to categoryAsset.id.toString(),
                        cardView.context.getString(R.string.property_category_name) to categoryAsset.name
                    )
                Analytics.trackEvent(
                    cardView.context,
                    cardView.context.getString(R.string.event_viewed_category_from_carousel),
                    properties
                )
            }
        }
    }
}
