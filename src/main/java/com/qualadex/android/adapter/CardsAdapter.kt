/*
 * Shows the cards of one deck as items of a dashboard widget's RecyclerView and handles taps on
 * them. The init block reads the widget type once and sets the card width and the image size and
 * aspect ratio. For carousel decks it can also set a fallback icon on the shared deckAsset. Every
 * CardHolder applies those values and loads that icon when it is created, then bind fills in one
 * card and grows the RecyclerView's minimum height to fit it. A tap ends in selectedCard, which
 * plays attachments as a playlist or opens the card, then logs a viewed-card event.
 * onAttachedToRecyclerView must run before any bind, because bind reads the recyclerView field.
 */
package com.qualadex.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.MediaHelper
import com.qualadex.android.R
import com.qualadex.android.UiHelper
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.DashboardWidgetCardBinding
import com.qualadex.android.model.AssetDescription
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.CardAsset
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.DeckAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.WidgetCarouselDeckConfig
import com.qualadex.android.viewholder.ViewHolderBinder
import java.util.ArrayList
import java.util.Objects
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * deckAsset is shared and may be changed here: in the carousel_deck case the init block writes its
 * imageIconDefaultUrl, which holders and bind then read.
 */
class CardsAdapter(
    val context: Context,
    val navigationItemAsset: NavigationItemAsset,
    val deckAsset: DeckAsset,
    val dashboardWidgetAsset: DashboardWidgetAsset
) : RecyclerView.Adapter<CardsAdapter.CardHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * ignoreUnknownKeys lets a widget config with extra fields still decode into
     * WidgetCarouselDeckConfig instead of throwing.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        prettyPrint = true
    }

    /**
     * Sizing state is set only in the init block and read by each CardHolder's init. For a widget
     * type that matches no branch, the width and size stay 0 and the aspect ratio stays null.
     */
    private val placeHolderImagePadding: Int
    private var cardWidth = 0
    private var imageAspectRatio: String? = null
    private var imageWidth = 0
    private var imageHeight = 0

    /**
     * Assigned in onAttachedToRecyclerView. Reading it in bind before the adapter is attached
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView

    init {
        placeHolderImagePadding =
            context.resources.getDimensionPixelSize(R.dimen.global_padding_medium_small)

        Debug.v("widgetType: %s", dashboardWidgetAsset.widgetType)
        // Each widget type picks how the card and its image are sized. In ConstraintLayout, a
        // dimension of 0 means it is derived from the other dimension and dimensionRatio.
        when (dashboardWidgetAsset.widgetType) {
            "block" -> {
                cardWidth = RecyclerView.LayoutParams.WRAP_CONTENT
                imageAspectRatio = context.getString(R.string.aspect_ratio_16_9)
                imageWidth = context.resources.getDimensionPixelSize(R.dimen.widget_card_width)
                imageHeight = context.resources.getDimensionPixelSize(R.dimen.widget_deck_card_height)
            }
            "carousel_deck" -> {
                // Carousel: the image height is fixed and its width of 0 follows the ratio. For
                // example, a height of 120px with a 1:1 ratio gives a width of 120px, and a 16:9
                // ratio would give about 213px.
                cardWidth = RecyclerView.LayoutParams.WRAP_CONTENT
                imageAspectRatio = context.getString(R.string.aspect_ratio_1_1)
                imageWidth = 0
                imageHeight = context.resources.getDimensionPixelSize(R.dimen.widget_deck_card_height)

                // Get the widget carousel deck config
                var widgetCarouselDeckConfig: WidgetCarouselDeckConfig? = null
                // A JSON null config decodes to null. Malformed input throws, and the catch
                // swallows it, so the carousel keeps the 1:1 ratio and no fallback icon.
                try {
                    val data = dashboardWidgetAsset.config
                    widgetCarouselDeckConfig = json.decodeFromString(
                        WidgetCarouselDeckConfig.serializer().nullable,
                        data
                    )
                } catch (ignore: Exception) {
                    // Ignore
                }
                Debug.v("widgetCarouselDeckConfig: %s", widgetCarouselDeckConfig)

                // Apply the config, if any
                if (widgetCarouselDeckConfig != null) {
                    // Override the image aspect ratio from the config
                    when (widgetCarouselDeckConfig.imageType?.takeIf { it.isNotBlank() }) {
                        "square" -> {
                            imageAspectRatio = context.getString(R.string.aspect_ratio_1_1)
                        }
                        "landscape" -> {
                            imageAspectRatio = context.getString(R.string.aspect_ratio_16_9)
                        }
                    }
                    // Use the fallback icon attachment as the deck's default icon
                    if (widgetCarouselDeckConfig.fallbackIconAttachmentId > 0) {
                        val attachmentAsset = AssetHelper.loadAttachment(
                            context,
                            widgetCarouselDeckConfig.fallbackIconAttachmentId
                        )
                        if (attachmentAsset != null) {
                            // This writes to the deck object itself, so the default icon set here
                            // is what every holder created later loads in its init block and
                            // passes to displayCardPreviewImage.
                            deckAsset.imageIconDefaultUrl = Utils.getImagePreviewUrl(
                                context,
                                attachmentAsset,
                                0
                            )
                        }
                    }
                }
            }
            "showcase" -> {
                // Showcase: the card and image fill the width and the height of 0 follows the 16:9
                // ratio. For example, a width of 320px gives an image height of 180px.
                cardWidth = RecyclerView.LayoutParams.MATCH_PARENT
                imageAspectRatio = context.getString(R.string.aspect_ratio_16_9)
                imageWidth = RecyclerView.LayoutParams.MATCH_PARENT
                imageHeight = 0
            }
        }
        Debug.v("imageAspectRatio: $imageAspectRatio")
    }

    override fun getItemCount(): Int {
        return deckAsset.cards.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val binding = DashboardWidgetCardBinding.inflate(layoutInflater, parent, false)

        // requireNonNull throws a NullPointerException if inflation yields null, instead of
        // building a holder without views.
        return CardHolder(Objects.requireNonNull(binding))
    }

    inner class CardHolder(val binding: DashboardWidgetCardBinding)
        : RecyclerView.ViewHolder(binding.root), ViewHolderBinder {

        init {
            // Holders are kept out of the recycle pool, so the sizing and default icon set once
            // here stay tied to this single holder.
            setIsRecyclable(false)

            // Inflating with the parent gives the root RecyclerView layout params, and this
            // changes their width in place.
            binding.root.layoutParams.width = cardWidth

            // The cast requires cardImage to sit directly in a ConstraintLayout; any other parent
            // would throw ClassCastException.
            binding.cardImage.layoutParams.let { layoutParams ->
                (layoutParams as ConstraintLayout.LayoutParams).let {
                    it.dimensionRatio = imageAspectRatio
                    it.width = imageWidth
                    it.height = imageHeight
                }
            }

            // Initialize the default icon image
            with(binding.imageIconDefault) {
                // Clear previous images
                Glide.with(context).clear(this)

                // Load the default icon image
                deckAsset.imageIconDefaultUrl?.takeIf { it.isNotBlank() }?.let {
                    // The icon is loaded once per holder, from the URL the deck holds when the
                    // holder is created, not again on each bind.
                    Glide.with(context)
                        .load(deckAsset.imageIconDefaultUrl)
                        .into(this)
                }
            }
        }

        override fun bind() {
            val cardPosition = bindingAdapterPosition
            // The card is looked up by its current adapter position in the deck's card list, the
            // same list getItemCount sizes.
            val cardAsset = deckAsset.cards[cardPosition]

            with(binding) {
                // Set the Id
                root.tag = cardAsset.id

                // Set the click listener
                root.setOnClickListener(AssetItemClickDispatcher(this@CardHolder, cardAsset, 10))

                // Reset visibility of the progress bar, status holder, bookmark, and content source view
                progressBar.visibility = View.GONE
                // These views are hidden again on every bind, so a second bind of the same holder
                // starts from the same state as the first.
                statusHolder.visibility = View.GONE
                imageBookmark.visibility = View.GONE
                contentSourceHolder.visibility = View.GONE

                // Show the content source for supported asset types
                when (cardAsset.assetType) {
                    "Topic", "Attachment", "Deck" -> {
                        // For these three asset types, the card's asset is cast to
                        // AssetDescription; an asset of another class would throw
                        // ClassCastException here.
                        UiHelper.addContentSource(
                            context,
                            cardAsset.asset as AssetDescription,
                            contentSourceHolder,
                            contentSourceImage,
                            contentSourceText
                        )
                    }
                }

                // Display Media Preview Image
                UiHelper.displayCardPreviewImage(
                    context,
                    image,
                    cardAsset,
                    placeHolderImagePadding,
                    deckAsset.imageIconDefaultUrl
                )

                // Add title and description to the current view
                UiHelper.addTitleAndDescription(
                    cardAsset.title,
                    cardAsset.description,
                    title,
                    description
                )

                // Add meta data to current view
                UiHelper.renderMetaData(
                    context,
                    cardAsset,
                    root,
                    title,
                    progressBar,
                    metaData,
                    null,
                    icon,
                    imageBookmark,
                    statusHolder,
                    statusIcon,
                    statusText,
                    true,
                    true
                )

                // Raise the minimum height of the recyclerView to the measured card height if necessary
                val recyclerView = this@CardsAdapter.recyclerView
                // Before the RecyclerView's first layout pass its measured width is 0, so the
                // height step is skipped until it has been laid out.
                if (recyclerView.measuredWidth > 0) {
                    // The card is measured at the RecyclerView's inner width. For example, a width
                    // of 1080px with 16px padding at each side gives exactly 1048px.
                    val recyclerViewWidthSpec = View.MeasureSpec.makeMeasureSpec(
                        recyclerView.measuredWidth -
                                recyclerView.paddingStart -
                                recyclerView.paddingEnd,
                        View.MeasureSpec.EXACTLY
                    )
                    // An unspecified height lets the card report its natural height for that
                    // width.
                    val heightSpec = View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )

                    root.measure(recyclerViewWidthSpec, heightSpec)

                    // The minimum height only ever grows. Cards that measure 300px and then 340px
                    // leave it at 340px, and a later 280px card does not shrink it, so the tallest
                    // card bound so far sets the widget height.
                    if (recyclerView.minimumHeight < root.measuredHeight) {
                        recyclerView.minimumHeight = root.measuredHeight
                    }
                }
            }
        }

        /**
         * Hands off to selectedCard on the holder passed in, with the card that holder showed; the
         * source view is not used.
         */
        fun onCardClick(item: CardHolder, cardAsset: CardAsset, source: View) {
            item.selectedCard(cardAsset)
        }

        /**
         * Attachments are played in a playlist, and any other card is opened through
         * Utils.openCardAsset. Either way, it then sends one viewed-card analytics event with the
         * ids, titles and types of the dashboard, widget, deck and card.
         */
        private fun selectedCard(cardAsset: CardAsset) {
            // Open/Play card asset and build playlist
            val cardAssetDescription = cardAsset.asset
            if (cardAssetDescription is AttachmentAsset) {
                // Get attachment
                val attachmentAsset = cardAssetDescription as AttachmentAsset
                // The resource id and type are written into the attachment's own sourceProperties
                // map, so they stay on that object after playback starts, for later logging.
                val attachProperties = attachmentAsset.sourceProperties

                // Set additional source properties needed for logging
                attachProperties[context.getString(R.string.property_av_resource_id)] = cardAsset.id.toString()
                attachProperties[context.getString(R.string.property_av_resource_type)] = context.getString(R.string.value_card)

                // Build playlist of attachments from the deck
                val attachmentAssets: ArrayList<AttachmentAsset> = ArrayList()
                // The playlist holds every attachment card of the deck in deck order, including
                // the one tapped, and the tapped attachment is passed separately as the starting
                // item.
                for (thisCardAsset in deckAsset.cards) {
                    val thisAsset = thisCardAsset.asset
                    if (thisAsset is AttachmentAsset) {
                        attachmentAssets.add(thisAsset)
                    }
                }
                Debug.v("Playlist Size: %d", attachmentAssets.size)

                // Play this attachment
                MediaHelper.startMediaAttachments(context, attachmentAsset, attachmentAssets)
            } else {
                // Open card asset
                Utils.openCardAsset(context, cardAsset)
            }

            // Analytics
            Analytics.trackEvent(
                context,
                context.getString(R.string.event_viewed_card),
                hashMapOf<String, String?>(
                    // Dashboard
                    Pair(
                        context.getString(R.string.property_dashboard_id),
                        navigationItemAsset.resourceId.toString()
                    ),
                    Pair(
                        context.getString(R.string.property_dashboard_title),
                        navigationItemAsset.name
                    ),
                    // Widget
                    Pair(
                        context.getString(R.string.property_widget_id),
                        dashboardWidgetAsset.id.toString()
                    ),
                    Pair(
                        context.getString(R.string.property_widget_type),
                        dashboardWidgetAsset.widgetType
                    ),
                    Pair(
                        context.getString(R.string.property_widget_title),
                        dashboardWidgetAsset.name
                    ),
                    // Deck
                    Pair(
                        context.getString(R.string.property_deck_id),
                        deckAsset.id.toString()
                    ),
                    Pair(
                        context.getString(R.string.property_deck_title),
                        deckAsset.title
                    ),
                    Pair(
                        context.getString(R.string.property_deck_type),
                        deckAsset.deckType
                    ),
                    // Card
                    Pair(
                        context.getString(R.string.property_card_id),
                        cardAsset.id.toString()
                    ),
                    Pair(
                        context.getString(R.string.property_card_title),
                        cardAsset.title
                    ),
                    Pair(
                        context.getString(R.string.property_card_asset_id),
                        cardAsset.assetId.toString()
                    ),
                    Pair(
                        context.getString(R.string.property_card_asset_type),
                        cardAsset.assetType
                    )
                )
            )
        }
    }
}
