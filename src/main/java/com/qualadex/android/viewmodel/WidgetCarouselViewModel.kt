/*
 * Turns the navigation items loaded by the base WidgetViewModel repository into home-screen
 * carousels, one card list per item, mutating each item in place before the same Data object is
 * returned. RepositoryImpl.getData reads each item's navigationDestination and routes it to a
 * builder for navigation groups, category or quiz trees, attachments or topics. Each builder loads
 * assets through AssetHelper and the content resolver, makes a child NavigationItemAsset per
 * entry, and sends entries the user can't open to the "upgrade" destination. The list is stored
 * under EXTRA_WIDGET_CAROUSEL_CARDS in the parent's extraBundle, and setupItemData writes count
 * text under EXTRA_WIDGET_CAROUSEL_DESCRIPTION. The companion object wires a RepositoryImpl into
 * the view model through CreationExtras.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.MediaHelper
import com.qualadex.android.R
import com.qualadex.android.RateLimitHelper
import com.qualadex.android.Utils
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.CategoryInfo
import com.qualadex.android.model.CategoryTypeAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.TopicAsset
import com.qualadex.android.provider.DatabaseContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize

/**
 * The repository and dispatcher constructor values are only parameters; the init block at the end
 * copies them into the overridden properties, and the dispatcher falls back to Dispatchers.IO when
 * the caller omits it.
 */
class WidgetCarouselViewModel(
    repository: Repository<Data>?,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : WidgetViewModel(repository) {

    @Parcelize
    class RepositoryImpl : WidgetViewModel.RepositoryImpl() {

        // region Carousel Operations

        private fun createAttachmentCards(context: Context, parentNavigationItemAsset: NavigationItemAsset) {
            // Makes one card per supported attachment of the parent's category type; the parent's
            // resourceId is read as a category type id, and the card list is stored at the end
            // even when that type can't be loaded, so the key is always present, possibly with an
            // empty list.
            val navigationItemAssets = ArrayList<NavigationItemAsset>()

            val categoryTypeAsset = AssetHelper.loadCategoryType(context.contentResolver, parentNavigationItemAsset.resourceId)
            if (null != categoryTypeAsset) {
                Debug.v("categoryType: %s", categoryTypeAsset)

                val attachmentAssets = AssetHelper.loadAttachmentsForCategoryTypeId(context, categoryTypeAsset.id)
                // Both counters only grow inside the media-type check, so unsupported attachments
                // get no card and are left out of the totals as well.
                var totalAvailableCount = 0
                var totalPaidCount = 0

                for (attachmentAsset in attachmentAssets) {
                    @DatabaseContract.AttachmentProperties.ContentContentTypeEnum val contentContentType = attachmentAsset.contentContentType
                    if (MediaHelper.isSupportedMediaType(contentContentType)) {
                        val navigationItemAsset = NavigationItemAsset()
                        navigationItemAsset.name = MediaHelper.getMediaTitle(attachmentAsset)

                        // Audio and video cards get their duration as description text; other
                        // supported types get no description here.
                        if (MediaHelper.isAttachmentMediaTypeAudioVideo(attachmentAsset)) {
                            navigationItemAsset.extraBundle.putString(
                                EXTRA_WIDGET_CAROUSEL_DESCRIPTION,
                                Utils.getAttachmentDurationString(attachmentAsset.duration)
                            )
                        }

                        // A card is locked when it is neither free nor premium-purchased; locked
                        // cards open the upgrade screen, tagged with a source string built from
                        // the attachment id, while open cards carry the attachment itself under
                        // key_extra_bundle_asset.
                        navigationItemAsset.setPurchaseOrderFree(attachmentAsset.isPurchaseOrderFree(context))
                        navigationItemAsset.isPurchaseOrderPremiumPurchased = attachmentAsset.isPurchaseOrderPremiumPurchased
                        if (!navigationItemAsset.isPurchaseOrderFree(context) && !navigationItemAsset.isPurchaseOrderPremiumPurchased) {
                            navigationItemAsset.navigationDestination = "upgrade"

                            navigationItemAsset.extraBundle.putString(
                                context.getString(R.string.property_source_type),
                                context.getString(
                                    R.string.property_upgrade_screen_source_home_screen_attachment_x,
                                    attachmentAsset.id
                                )
                            )

                            totalPaidCount++
                        } else {
                            navigationItemAsset.navigationDestination = "attachment"
                            navigationItemAsset.resourceId = attachmentAsset.id
                            navigationItemAsset.extraBundle.putParcelable(
                                "key_extra_bundle_asset",
                                attachmentAsset
                            )

                            totalAvailableCount++
                        }

                        navigationItemAssets.add(navigationItemAsset)
                    }
                }

                Debug.v("totalAvailableCount: %d, totalPaidCount: %d", totalAvailableCount, totalPaidCount)
                // The totals feed only the parent's description, since isCard is false and the
                // parent's purchase flags stay as they were; for example 3 open and 2 locked
                // attachments give totalCount 5, ownedCount 3, lockedCount 2, which picks the
                // partial-free text with 3 of 5 and the plural name.
                val totalCount = totalAvailableCount + totalPaidCount
                if (totalCount > 0) {
                    setupItemData(
                        context,
                        parentNavigationItemAsset,
                        parentNavigationItemAsset,
                        categoryTypeAsset,
                        totalCount,
                        totalAvailableCount,
                        totalPaidCount,
                        true,
                        false,
                        false
                    )
                }
            }

            // This runs outside the null check on the category type, so a parent whose type fails
            // to load still gets an empty card list.
            parentNavigationItemAsset.extraBundle.putParcelableArrayList(
                EXTRA_WIDGET_CAROUSEL_CARDS,
                navigationItemAssets
            )
        }

        /**
         * Builds cards for category trees, flashcard sets or quizzes of the parent's category
         * type; accessible cards go to cards and locked ones to locked, and the two are joined at
         * the end so open items come first, each group in load order.
         */
        private fun createCategoriesCards(context: Context, parentNavigationItemAsset: NavigationItemAsset) {
            Debug.v()

            // Read again at the end to log how long loading took.
            val startTime = System.currentTimeMillis()
            val cards = mutableListOf<NavigationItemAsset>()
            val locked = mutableListOf<NavigationItemAsset>()
            val categoryTypeAsset = AssetHelper.loadCategoryType(context.contentResolver, parentNavigationItemAsset.resourceId)

            if (null != categoryTypeAsset) {
                Debug.v("categoryType: %s", categoryTypeAsset)

                val categoryAssets: List<CategoryAsset>
                var isCategoryParent = false

                // The destination picks the source list: the category destinations load top-level
                // categories of this type (the "0" argument) and set isCategoryParent, "quizzes"
                // loads quizzes, and any other value yields no items, so the loop and the totals
                // are skipped and an empty card list is stored.
                when (parentNavigationItemAsset.navigationDestination) {
                    "scenario_categories",
                    "flashcard_categories",
                    "flashcards",
                    "term_categories",
                    "quiz_categories",
                    "attachment_categories",
                    "topic_categories" -> {
                        isCategoryParent = true

                        categoryAssets = AssetHelper.loadCategories(
                            context,
                            hashSetOf(categoryTypeAsset.id),
                            "0",
                            null,
                            false,
                            false,
                            false
                        )
                    }
                    "quizzes" -> {
                        categoryAssets = AssetHelper.loadQuizzes(context.contentResolver, categoryTypeAsset)
                    }
                    else -> {
                        categoryAssets = mutableListOf()
                    }
                }

                // These totals sum across every card and become the parent's description after the
                // loop.
                var totalAvailableCount = 0
                var totalPaidCount = 0

                for (categoryAsset in categoryAssets) {
                    Debug.v("Category: %s", categoryAsset.name)
                    // The list starts with the item itself, and subcategories are appended only
                    // for category parents, so categories.size > 1 later means the item has
                    // subcategories.
                    val categories = arrayListOf<CategoryAsset>(categoryAsset)

                    if (isCategoryParent) {
                        // Quiz and scenario trees load subcategories through a CategoryInfo built
                        // from the category, with true as the extra flag; the other category
                        // destinations use the id-based overload.
                        when (parentNavigationItemAsset.navigationDestination) {
                            "quiz_categories",
                            "scenario_categories" -> {
                                val categoryInfo = CategoryInfo(categoryAsset)
                                categories.addAll(
                                    AssetHelper.loadCategorySubcategoriesRecursive(context, categoryInfo, true)
                                )
                            }
                            else -> {
                                categories.addAll(
                                    AssetHelper.loadCategorySubcategoriesRecursive(context, categoryAsset.id)
                                )
                            }
                        }
                    }

                    // Inside the loop the destination always matched one of the listed strings,
                    // because the else branch above produced no items, so the !! holds here.
                    RateLimitHelper.checkRateLimit(context, parentNavigationItemAsset.navigationDestination!!, categories)

                    // Splits the item and its subcategories by access: key true holds free or
                    // premium-purchased categories, key false the rest, and a key that never gets
                    // filled falls back to an empty list below.
                    val categoryAssetMap: MutableMap<Boolean, MutableList<CategoryAsset>> = mutableMapOf()
                    for (category in categories) {
                        categoryAssetMap.getOrPut(category.isPurchaseOrderFree(context) || category.isPurchaseOrderPremiumPurchased) {
                            mutableListOf()
                        }.add(category)
                    }

                    val freeResources = categoryAssetMap[true] ?: mutableListOf()
                    val paidResources = categoryAssetMap[false] ?: mutableListOf()
                    // Only accessible category ids are collected; they are what the flashcards,
                    // terminology and attachments screens receive, so locked subcategories are
                    // never passed on.
                    val categoryIds: ArrayList<Int> = freeResources.mapTo(ArrayList()) { categoryAsset -> categoryAsset.id }

                    var availableCount = 0
                    var paidCount = 0

                    // How availableCount and paidCount are worked out depends on the destination,
                    // and every branch also adds into the running totals for the parent.
                    when (parentNavigationItemAsset.navigationDestination) {
                        "scenario_categories",
                        "quiz_categories" -> {
                            // For scenario and quiz trees the counts leave out the item itself;
                            // for example a free item with 2 free and 1 locked subcategory has
                            // free size 3 and paid size 1, giving availableCount 2 and paidCount
                            // 1.
                            val currentItemIsFree = freeResources.contains(categoryAsset)
                            availableCount = freeResources.size + if (currentItemIsFree) -1 else 0
                            totalAvailableCount += availableCount

                            val currentItemIsLocked = paidResources.contains(categoryAsset)
                            paidCount = paidResources.size + if (currentItemIsLocked) -1 else 0
                            totalPaidCount += paidCount

                            // With no subcategories both counts end at 0, so the item would add
                            // nothing to the totals; these two checks count it once, as available
                            // or as paid.
                            if (currentItemIsFree && availableCount == 0 && paidCount == 0) {
                                // Increment the special case where the current item is free and the only one that exists
                                totalAvailableCount++
                            }

                            if (currentItemIsLocked && paidCount == 0 && availableCount == 0) {
                                // Increment the special case where the current item is paid and the only one that exists
                                totalPaidCount++
                            }
                        }
                        "flashcard_categories",
                        "flashcards",
                        "term_categories",
                        "attachment_categories",
                        "topic_categories" -> {
                            // For these destinations the counts are numbers of flashcard,
                            // attachment or topic rows found by the content provider for the
                            // accessible and for the locked categories, not numbers of categories.
                            availableCount = getCategoryFlashcardCounts(context, parentNavigationItemAsset, freeResources)
                            paidCount = getCategoryFlashcardCounts(context, parentNavigationItemAsset, paidResources)
                            totalAvailableCount += availableCount
                            totalPaidCount += paidCount
                        }
                        "quizzes" -> {
                            // A quiz has no subcategories here because isCategoryParent is false,
                            // so it counts exactly once, as available when accessible and as paid
                            // otherwise.
                            val currentItemIsFree = freeResources.contains(categoryAsset)
                            if (currentItemIsFree) {
                                // Count the current quiz as available
                                availableCount++
                                totalAvailableCount++
                            } else {
                                val currentItemIsPaid = paidResources.contains(categoryAsset)
                                if (currentItemIsPaid) {
                                    // Count the current quiz as paid
                                    paidCount++
                                    totalPaidCount++
                                }
                            }
                        }
                    }

                    // The card keeps the parent's id and carries the category or quiz asset itself
                    // under key_extra_bundle_asset.
                    val resourceCount = availableCount + paidCount
                    val navigationItemAsset = NavigationItemAsset()
                    navigationItemAsset.id = parentNavigationItemAsset.id
                    navigationItemAsset.name = categoryAsset.name
                    navigationItemAsset.extraBundle.putParcelable(
                        "key_extra_bundle_asset",
                        categoryAsset
                    )

                    when (parentNavigationItemAsset.navigationDestination) {
                        "scenario_categories" -> {
                            // With subcategories the card reopens scenario_categories scoped to
                            // this category id; setupItemData returns false when availableCount is
                            // 0, and such a card goes to the locked list but keeps its drill-down
                            // destination instead of being sent to upgrade.
                            if (categories.size > 1) {
                                // Subcategories exist, need to drill down further
                                navigationItemAsset.navigationDestination =
                                    "scenario_categories"
                                navigationItemAsset.resourceId = parentNavigationItemAsset.resourceId
                                navigationItemAsset.extraBundle.putInt(
                                    "extra_categories_category_id",
                                    categoryAsset.id
                                )

                                if (!setupItemData(
                                        context,
                                        navigationItemAsset,
                                        parentNavigationItemAsset,
                                        categoryTypeAsset,
                                        resourceCount,
                                        availableCount,
                                        paidCount,
                                        isCategoryParent && resourceCount > 0,
                                        true,
                                        true
                                    )
                                ) {
                                    locked.add(navigationItemAsset)
                                } else {
                                    cards.add(navigationItemAsset)
                                }
                            } else {
                                // Only one category, go right to the scenario
                                navigationItemAsset.resourceId = categoryAsset.id
                                // A leaf scenario is counted as one item, owned when accessible;
                                // setupItemData(1, 1, 0) returns true and opens the scenario,
                                // while (1, 0, 0) returns false and sends the card to upgrade with
                                // a source string built from the category id.
                                val isPurchased = freeResources.contains(categoryAsset)
                                if (!setupItemData(
                                        context,
                                        navigationItemAsset,
                                        parentNavigationItemAsset,
                                        categoryTypeAsset,
                                        1,
                                        if (isPurchased) 1 else 0,
                                        0,
                                        isCategoryParent && resourceCount > 0,
                                        true,
                                        true
                                    )
                                ) {
                                    navigationItemAsset.navigationDestination =
                                        "upgrade"

                                    navigationItemAsset.extraBundle.putString(
                                        context.getString(R.string.property_source_type),
                                        context.getString(R.string.property_upgrade_screen_source_home_screen_category_item_x, categoryAsset.id)
                                    )

                                    locked.add(navigationItemAsset)
                                } else {
                                    navigationItemAsset.navigationDestination =
                                        "scenario"
                                    cards.add(navigationItemAsset)
                                }
                            }
                        }
                        "flashcards" -> {
                            // A flashcards category whose accessible and locked sets hold no rows
                            // gets no card at all.
                            if (resourceCount > 0) {
                                if (setupItemData(
                                        context,
                                        navigationItemAsset,
                                        parentNavigationItemAsset,
                                        categoryTypeAsset,
                                        resourceCount,
                                        availableCount,
                                        paidCount,
                                        isCategoryParent,
                                        true,
                                        true
                                    )
                                ) {
                                    // An accessible flashcards card opens the flashcards screen
                                    // for the parent's category type, limited to the accessible
                                    // category ids of this item.
                                    navigationItemAsset.navigationDestination = "flashcards"
                                    navigationItemAsset.resourceId = parentNavigationItemAsset.resourceId
                                    navigationItemAsset.extraBundle.putIntegerArrayList(
                                        EXTRA_WIDGET_CAROUSEL_CATEGORY_IDS,
                                        categoryIds
                                    )
                                    cards.add(navigationItemAsset)
                                } else {
                                    navigationItemAsset.navigationDestination = "upgrade"

                                    navigationItemAsset.extraBundle.putString(
                                        context.getString(R.string.property_source_type),
                                        context.getString(R.string.property_upgrade_screen_source_home_screen_category_item_x, categoryAsset.id)
                                    )

                                    locked.add(navigationItemAsset)
                                }
                            }
                        }
                        "quiz_categories" -> {
                            // Quiz trees follow the same rules as scenario trees: with
                            // subcategories the card drills down into quiz_categories, and a leaf
                            // opens the quiz or the upgrade screen.
                            if (categories.size > 1) {
                                // Subcategories exist, need to drill down further
                                navigationItemAsset.navigationDestination =
                                    "quiz_categories"
                                navigationItemAsset.resourceId = parentNavigationItemAsset.resourceId
                                navigationItemAsset.extraBundle.putInt(
                                    "extra_categories_category_id",
                                    categoryAsset.id
                                )

                                if (!setupItemData(
                                        context,
                                        navigationItemAsset,
                                        parentNavigationItemAsset,
                                        categoryTypeAsset,
                                        resourceCount,
                                        availableCount,
                                        paidCount,
                                        isCategoryParent && resourceCount > 0,
                                        true,
                                        true
                                    )
                                ) {
                                    locked.add(navigationItemAsset)
                                } else {
                                    cards.add(navigationItemAsset)
                                }
                            } else {
                                // Only one category, go right to the quiz
                                navigationItemAsset.resourceId = categoryAsset.id
                                val isPurchased = freeResources.contains(categoryAsset)
                                if (!setupItemData(
                                        context,
                                        navigationItemAsset,
                                        parentNavigationItemAsset,
                                        categoryTypeAsset,
                                        1,
                                        if (isPurchased) 1 else 0,
                                        0,
                                        isCategoryParent && resourceCount > 0,
                                        true,
                                        true
                                    )
                                ) {
                                    navigationItemAsset.navigationDestination =
                                        "upgrade"

                                    navigationItemAsset.extraBundle.putString(
                                        context.getString(R.string.property_source_type),
                                        context.getString(R.string.property_upgrade_screen_source_home_screen_category_item_x, categoryAsset.id)
                                    )

                                    locked.add(navigationItemAsset)
                                } else {
                                    navigationItemAsset.navigationDestination = "quiz"
                                    cards.add(navigationItemAsset)
                                }
                            }
                        }
                        "quizzes" -> {
                            // Each quiz lands in exactly one of the two access lists, so
                            // resourceCount is 1 here and setupItemData returns true only for an
                            // accessible quiz.
                            if (resourceCount > 0) {
                                if (setupItemData(
                                        context,
                                        navigationItemAsset,
                                        parentNavigationItemAsset,
                                        categoryTypeAsset,
                                        resourceCount,
                                        availableCount,
                                        paidCount,
                                        isCategoryParent,
                                        true,
                                        true
                                    )
                                ) {
                                    // An accessible quiz opens by its own id, unlike the
                                    // drill-down cards, which keep the parent's resourceId.
                                    navigationItemAsset.navigationDestination = "quiz"
                                    navigationItemAsset.resourceId = categoryAsset.id
                                    cards.add(navigationItemAsset)
                                } else {
                                    navigationItemAsset.navigationDestination = "upgrade"

                                    navigationItemAsset.extraBundle.putString(
                                        context.getString(R.string.property_source_type),
                                        context.getString(R.string.property_upgrade_screen_source_home_screen_category_item_x, categoryAsset.id)
                                    )

                                    locked.add(navigationItemAsset)
                                }
                            }
                        }
                        "flashcard_categories",
                        "term_categories",
                        "attachment_categories",
                        "topic_categories" -> {
                            // For these four destinations setupItemData runs first, and its result
                            // alone decides cards versus locked at the end, whatever destination
                            // the card is given in between.
                            if (resourceCount > 0) {
                                val purchased = setupItemData(
                                    context,
                                    navigationItemAsset,
                                    parentNavigationItemAsset,
                                    categoryTypeAsset,
                                    resourceCount,
                                    availableCount,
                                    paidCount,
                                    isCategoryParent && resourceCount > 0,
                                    true,
                                    true
                                )

                                // With subcategories the card reopens the same destination scoped
                                // to this category; topic trees pass the id as a search category
                                // id and the other three as a categories id.
                                if (categories.size > 1) {
                                    // Subcategories exist, need to drill down further
                                    navigationItemAsset.navigationDestination =
                                        parentNavigationItemAsset.navigationDestination
                                    navigationItemAsset.resourceId = parentNavigationItemAsset.resourceId
                                    val extraKey = if (parentNavigationItemAsset.navigationDestination ==
                                        "topic_categories"
                                    ) {
                                        "extra_search_category_id"
                                    } else {
                                        "extra_categories_category_id"
                                    }
                                    navigationItemAsset.extraBundle.putInt(extraKey, categoryAsset.id)
                                } else {
                                    val isTopicCategory =
                                        parentNavigationItemAsset.navigationDestination == "topic_categories"

                                    // A locked leaf category goes to upgrade with the destination
                                    // type, item count and source, except topic categories, which
                                    // are never rerouted here and are handled in the topic branch
                                    // below.
                                    if (!purchased && !isTopicCategory) {
                                        navigationItemAsset.navigationDestination = "upgrade"

                                        val extraBundle = navigationItemAsset.extraBundle
                                        extraBundle.putString(
                                            context.getString(R.string.property_destination_type),
                                            parentNavigationItemAsset.navigationDestination
                                        )
                                        extraBundle.putInt(
                                            context.getString(R.string.property_item_count),
                                            resourceCount
                                        )
                                        extraBundle.putString(
                                            context.getString(R.string.property_source_type),
                                            context.getString(R.string.property_upgrade_screen_source_home_screen_category_item_x, categoryAsset.id)
                                        )
                                    } else {
                                        // An open leaf maps to its list screen: flashcards and
                                        // terminology take the accessible category ids under the
                                        // carousel key, attachments take them under their own key,
                                        // and topics take a search category id.
                                        when (parentNavigationItemAsset.navigationDestination) {
                                            "flashcard_categories" -> {
                                                navigationItemAsset.navigationDestination =
                                                    "flashcards"
                                                navigationItemAsset.extraBundle.putIntegerArrayList(
                                                    EXTRA_WIDGET_CAROUSEL_CATEGORY_IDS,
                                                    categoryIds
                                                )
                                            }
                                            "term_categories" -> {
                                                navigationItemAsset.navigationDestination =
                                                    "terminology"
                                                navigationItemAsset.extraBundle.putIntegerArrayList(
                                                    EXTRA_WIDGET_CAROUSEL_CATEGORY_IDS,
                                                    categoryIds
                                                )
                                            }
                                            "attachment_categories" -> {
                                                navigationItemAsset.navigationDestination =
                                                    "attachments"
                                                navigationItemAsset.extraBundle.putIntegerArrayList(
                                                    "extra_attachments_category_ids",
                                                    categoryIds
                                                )
                                            }
                                            "topic_categories" -> {
                                                navigationItemAsset.navigationDestination = "topics"
                                                navigationItemAsset.extraBundle.putInt(
                                                    "extra_search_category_id",
                                                    categoryAsset.id
                                                )

                                                // Only a topic category with exactly one resource
                                                // changes further: with that one available it may
                                                // open the topic directly, otherwise it goes to
                                                // upgrade; two or more topics keep the topics list
                                                // destination.
                                                if (resourceCount == 1) {
                                                    if (availableCount == 1) {
                                                        // Use the category's topic only when it is the single one
                                                        var topicAsset: TopicAsset? = null
                                                        // When the category yields anything but exactly one
                                                        // topic, a fresh TopicAsset takes its place, and
                                                        // only the access check below decides whether the
                                                        // card switches to the single topic screen.
                                                        val topicAssets = AssetHelper.loadTopicsForCategoryId(context, categoryAsset.id)
                                                        if (topicAssets.count() == 1) {
                                                            topicAsset = topicAssets[0]
                                                        }

                                                        // "Navigate" to the topic item
                                                        topicAsset = topicAsset ?: TopicAsset()

                                                        // Only go straight to the topic when it is accessible
                                                        if (topicAsset.isPurchaseOrderFree(context) ||
                                                            topicAsset.isPurchaseOrderPremiumPurchased
                                                        ) {
                                                            navigationItemAsset.navigationDestination =
                                                                "topic"
                                                            navigationItemAsset.extraBundle.putParcelable(
                                                                "key_extra_bundle_asset",
                                                                topicAsset
                                                            )
                                                        }
                                                    } else {
                                                        navigationItemAsset.navigationDestination =
                                                            "upgrade"

                                                        navigationItemAsset.extraBundle.putString(
                                                            context.getString(R.string.property_source_type),
                                                            context.getString(R.string.property_upgrade_screen_source_home_screen_category_item_x, categoryAsset.id))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // purchased is true exactly when availableCount was above 0, so a
                                // mixed category with one open item already counts as an open
                                // card.
                                if (purchased) {
                                    cards.add(navigationItemAsset)
                                } else {
                                    locked.add(navigationItemAsset)
                                }
                            }
                        }
                    }
                }

                // The parent's totals are written with isCard false, so only its description can
                // change; for quizzes isCategoryParent is false, so the call sets nothing and only
                // its return value is produced.
                val totalCount = totalAvailableCount + totalPaidCount
                if (totalCount > 0) {
                    setupItemData(
                        context,
                        parentNavigationItemAsset,
                        parentNavigationItemAsset,
                        categoryTypeAsset,
                        totalCount,
                        totalAvailableCount,
                        totalPaidCount,
                        isCategoryParent,
                        false,
                        false
                    )
                }
            }

            // Open cards come before locked ones in the combined list.
            val combined = cards + locked

            // Every card receives the dashboard name extra from the widget navigation item held by
            // the base repository.
            for (item in combined) {
                Utils.copyDashboardNameBundleExtra(this.widgetNavigationItemAsset, item)
            }

            // Stored on the parent even when empty, as in the other builders.
            parentNavigationItemAsset.extraBundle.putParcelableArrayList(
                EXTRA_WIDGET_CAROUSEL_CARDS,
                combined as ArrayList<NavigationItemAsset>
            )
            Debug.v("Loading time: %dms", System.currentTimeMillis() - startTime)
        }

        /**
         * Counts content rows that belong to the given categories; attachment and topic trees
         * match on category_id, the rest on categories.id, and ids go in as bound ? arguments,
         * never spliced into the SQL text.
         */
        private fun getCategoryFlashcardCounts(
            context: Context,
            parentNavigationItemAsset: NavigationItemAsset,
            categories: List<CategoryAsset>
        ): Int {
            var column: String? = "categories.id"
            if ("attachment_categories" == parentNavigationItemAsset.navigationDestination ||
                "topic_categories" == parentNavigationItemAsset.navigationDestination) {
                column = "category_id"
            }

            var count = 0
            // Ids are queried in batches from Utils.split with size 50, and the count from each
            // batch's query is added to the sum.
            val splitList = Utils.split(categories, 50)
            for (itemsList in splitList) {
                // Only the first placeholder has no leading comma; a batch of ids 4, 7 and 9 gives
                // "categories.id IN(?,?,?)" with the arguments "4", "7", "9".
                var selection = StringBuilder("$column IN(")
                val selectionArgs = mutableListOf<String?>()
                for (i in itemsList!!.indices) {
                    selection.append(if (i == 0) "?" else ",?")
                    selectionArgs.add(itemsList[i]!!.id.toString())
                }
                selection.append(")")

                count += getFlashcardCount(
                    context,
                    parentNavigationItemAsset,
                    selection.toString(),
                    selectionArgs.toTypedArray()
                )
            }

            Debug.v("count: %d", count)
            return count
        }

        /**
         * Runs one count(*) query against the content URI chosen by the parent's destination:
         * flashcards by default, attachments or topics for those trees.
         */
        private fun getFlashcardCount(
            context: Context,
            parentNavigationItemAsset: NavigationItemAsset,
            selection: String?,
            selectionArgs: Array<String?>?
        ): Int {
            val stringBuilder = StringBuilder(selection)
            var contentUri: Uri = DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_FLASHCARDS
            if ("attachment_categories" == parentNavigationItemAsset.navigationDestination) {
                contentUri = DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_ATTACHMENTS
                // Attachment counts also AND in the supported-media selection, so they match the
                // attachments that createAttachmentCards would show as cards.
                stringBuilder.append(" AND ").append(MediaHelper.getCategoriesSupportedAttachmentsQuerySelection())
            } else if ("topic_categories" == parentNavigationItemAsset.navigationDestination) {
                contentUri = DatabaseContract.ProductAssociations.CONTENT_URI_TYPE_TOPICS
            }
            val projection = arrayOf("count(*) AS count")
            val cursor: Cursor? = context.contentResolver.query(
                contentUri,
                projection,
                stringBuilder.toString(),
                selectionArgs,
                null
            )
            // use closes the cursor; a null cursor or one with no first row gives 0, otherwise the
            // single count column is read by index.
            return cursor?.use {
                if (it.moveToFirst()) it.getInt(0) else 0
            } ?: 0
        }

        /**
         * Writes the description and, for cards, the purchase flags, and returns whether any item
         * is owned; the display names come from the category type, with string resources as
         * fallback.
         */
        private fun setupItemData(
            context: Context,
            cardNavigationItemAsset: NavigationItemAsset,
            parentNavigationItemAsset: NavigationItemAsset,
            categoryTypeAsset: CategoryTypeAsset,
            totalCount: Int,
            ownedCount: Int,
            lockedCount: Int,
            includeExtraItemData: Boolean,
            boldify: Boolean,
            isCard: Boolean
        ): Boolean {
            val displayNameSingular = categoryTypeAsset.displayNameSingular
            val displayNamePlural = categoryTypeAsset.displayNamePlural
            var resourceSingularName: CharSequence? = displayNameSingular
            var resourcePluralName: CharSequence? = displayNamePlural
            // If either name of the category type is null or empty, both are replaced by the
            // fallback pair for the parent's destination, so singular and plural always come from
            // the same source.
            if (displayNameSingular.isNullOrEmpty() || displayNamePlural.isNullOrEmpty()) {
                when (parentNavigationItemAsset.navigationDestination) {
                    "scenario_categories" -> {
                        resourceSingularName = context.getString(R.string.scenario)
                        resourcePluralName = context.getString(R.string.scenarios)
                    }
                    "quiz_categories",
                    "quizzes" -> {
                        resourceSingularName = context.getString(R.string.quiz)
                        resourcePluralName = context.getString(R.string.quizzes)
                    }
                    "flashcard_categories",
                    "flashcards",
                    "term_categories" -> {
                        resourceSingularName = context.getString(R.string.question)
                        resourcePluralName = context.getString(R.string.questions)
                    }
                    else -> {
                        resourceSingularName = context.getString(R.string.item)
                        resourcePluralName = context.getString(R.string.items)
                    }
                }
            }

            // The return value depends on ownedCount alone; lockedCount only affects which text is
            // chosen.
            val purchased = ownedCount > 0
            if (includeExtraItemData) {
                // Text cases: nothing owned shows the total (0 owned of 3 gives 3 with the
                // plural), everything owned shows the owned count (2 owned and 0 locked gives 2),
                // a mix shows owned of total (1 of 4), and a zero total gives null.
                val subText = if (ownedCount == 0 && totalCount > 0) {
                    context.getString(
                        if (boldify) R.string.category_status_bold else R.string.category_status,
                        totalCount,
                        if (totalCount == 1) resourceSingularName else resourcePluralName
                    )
                } else if (lockedCount == 0 && ownedCount > 0) {
                    context.getString(
                        if (boldify) R.string.category_status_bold else R.string.category_status,
                        ownedCount,
                        if (ownedCount == 1) resourceSingularName else resourcePluralName
                    )
                } else if (totalCount > 0) {
                    context.getString(
                        if (boldify) R.string.category_status_partial_free_bold else R.string.category_status_partial_free,
                        ownedCount,
                        totalCount,
                        if (totalCount == 1) resourceSingularName else resourcePluralName
                    )
                } else {
                    null
                }

                // The null case is still written, so an earlier description under this key is
                // replaced.
                cardNavigationItemAsset.extraBundle.putString(EXTRA_WIDGET_CAROUSEL_DESCRIPTION, subText)
            }

            // Only cards with a positive total get flags, and free and premium-purchased are both
            // set to the same purchased value.
            if (isCard && totalCount > 0) {
                cardNavigationItemAsset.setPurchaseOrderFree(purchased)
                cardNavigationItemAsset.isPurchaseOrderPremiumPurchased = purchased
            }

            Debug.v(
                "subtext: %s",
                cardNavigationItemAsset.extraBundle.getString(EXTRA_WIDGET_CAROUSEL_DESCRIPTION)
            )
            return purchased
        }

        // endregion

        // region WidgetViewModel.RepositoryImpl Implementation

        override suspend fun getData(context: Context): Data {
            // The base repository loads the items; each one is changed in place below and the same
            // Data object is returned.
            val data = super.getData(context)
            val navigationItems = data.navigationItems

            // Destinations not listed are left without a card list.
            navigationItems.forEach { item ->
                when (item.navigationDestination) {
                    "navigation_group" -> {
                        createNavigationGroupCards(context, item)
                    }
                    "scenario_categories",
                    "flashcard_categories",
                    "flashcards",
                    "term_categories",
                    "quiz_categories",
                    "attachment_categories",
                    "quizzes",
                    "topic_categories" -> {
                        createCategoriesCards(context, item)
                    }
                    "attachments" -> {
                        createAttachmentCards(context, item)
                    }
                    "topics" -> {
                        createTopicsCards(context, item)
                    }
                }
            }

            return data
        }

        // endregion

        private fun createNavigationGroupCards(context: Context, item: NavigationItemAsset) {
            // Hidden navigation item ids for tiered users are handed to the loader along with the
            // group id taken from the item's resourceId.
            val carouselNavItemIdsFromTiers = Utils.getHiddenNavItemIdsTieredUsers(context)
            val parentGroupId = item.resourceId
            val navigationItems = AssetHelper.loadNavigationItemsByGroupIdWithOwnership(context, parentGroupId, carouselNavItemIdsFromTiers)

            for (navigationItem in navigationItems) {
                // Each group member gets the dashboard name extra before its lock check.
                Utils.copyDashboardNameBundleExtra(this.widgetNavigationItemAsset, navigationItem)

                // Members that are neither free nor premium-purchased are rerouted to upgrade,
                // with a source string built from their own id.
                if (!navigationItem.isPurchaseOrderFree(context) && !navigationItem.isPurchaseOrderPremiumPurchased) {
                    navigationItem.navigationDestination = "upgrade"

                    navigationItem.extraBundle.putString(
                        context.getString(R.string.property_source_type),
                        context.getString(R.string.property_upgrade_screen_source_home_screen_navigation_item_x, navigationItem.id)
                    )
                }
            }

            // The loaded members themselves form the card list.
            item.getExtraBundle().putParcelableArrayList(
                EXTRA_WIDGET_CAROUSEL_CARDS, navigationItems
            )
        }

        /**
         * Makes one card per topic of the parent's category type, following the same lock rules
         * and the same parent description as the attachment cards but with no media-type filter.
         */
        private fun createTopicsCards(context: Context, parentNavigationItemAsset: NavigationItemAsset) {
            val navigationItemAssets = ArrayList<NavigationItemAsset>()
            val categoryTypeAsset = AssetHelper.loadCategoryType(context.contentResolver, parentNavigationItemAsset.resourceId)

            if (null != categoryTypeAsset) {
                Debug.v("categoryType: %s", categoryTypeAsset)

                val topicAssets = AssetHelper.loadTopicsForCategoryTypeId(context, categoryTypeAsset.id)
                var totalAvailableCount = 0
                var totalPaidCount = 0
                for (topicAsset in topicAssets) {
                    val navigationItemAsset = NavigationItemAsset()
                    navigationItemAsset.name = topicAsset.title
                    navigationItemAsset.setPurchaseOrderFree(topicAsset.isPurchaseOrderFree(context))
                    navigationItemAsset.isPurchaseOrderPremiumPurchased =
                        topicAsset.isPurchaseOrderPremiumPurchased
                    // Locked topics open upgrade with a source string built from the topic id;
                    // open ones carry the topic asset and open the topic screen.
                    if (!navigationItemAsset.isPurchaseOrderFree(context) && !navigationItemAsset.isPurchaseOrderPremiumPurchased) {
                        navigationItemAsset.navigationDestination = "upgrade"

                        navigationItemAsset.extraBundle.putString(
                            context.getString(R.string.property_source_type),
                            context.getString(R.string.property_upgrade_screen_source_home_screen_topic_x, topicAsset.id))

                        totalPaidCount++
                    } else {
                        navigationItemAsset.navigationDestination = "topic"
                        navigationItemAsset.extraBundle.putParcelable(
                            "key_extra_bundle_asset",
                            topicAsset
                        )
                        totalAvailableCount++
                    }
                    navigationItemAssets.add(navigationItemAsset)
                }

                val totalCount = totalAvailableCount + totalPaidCount
                if (totalCount > 0) {
                    setupItemData(
                        context,
                        parentNavigationItemAsset,
                        parentNavigationItemAsset,
                        categoryTypeAsset,
                        totalCount,
                        totalAvailableCount,
                        totalPaidCount,
                        true,
                        false,
                        false
                    )
                }
            }

            parentNavigationItemAsset.extraBundle.putParcelableArrayList(
                EXTRA_WIDGET_CAROUSEL_CARDS,
                navigationItemAssets
            )
        }
    }

    companion object {
        /**
         * Builds the view model from the repository under the private key; if the extras lack that
         * key the lookup returns null, and the dispatcher takes its default.
         */
        @JvmStatic
        fun createFromExtras(extras: CreationExtras): WidgetCarouselViewModel = with(extras) {
            WidgetCarouselViewModel(this[CREATIONS_EXTRA_REPOSITORY])
        }

        // region Creations and Factory
        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            // Pairs with createFromExtras: the repository put here is the one read back there.
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }

        /**
         * An anonymous key object matches only itself, so only this companion can store or read
         * the repository.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        @JvmStatic
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer(WidgetViewModelDispatcher(0) as CreationExtras.() -> WidgetCarouselViewModel)
        }

        // endregion

        // region Extras
        const val EXTRA_WIDGET_CAROUSEL_DESCRIPTION = "extra_widget_carousel_description"
        /**
         * Holds an ArrayList of NavigationItemAsset cards on each parent navigation item.
         */
        const val EXTRA_WIDGET_CAROUSEL_CARDS = "extra_widget_carousel_cards"
        /**
         * Holds the accessible category ids passed to the flashcards and terminology screens.
         */
        const val EXTRA_WIDGET_CAROUSEL_CATEGORY_IDS = "extra_widget_carousel_category_ids"
        // endregion
    }

    /**
     * Both properties are assigned once, in the init block below.
     */
    override val repository: Repository<Data>?
    override val dispatcher: CoroutineDispatcher

    init {
        this.repository = repository
        this.dispatcher = dispatcher
    }
}
