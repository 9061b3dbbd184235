package com.qualadex.android

import android.content.Context
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.BaseAsset
import com.qualadex.android.model.BookmarkState
import com.qualadex.android.model.CategoryAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.Syncable
import com.qualadex.android.model.TopicAsset
import com.qualadex.android.provider.DatabaseContract

object BookmarkHelper {
    /**
     * Load a [BookmarkState] instance to represent the current Bookmark state of the specified
     * [Syncable] asset with the specified context.
     *
     * @param context The operating [Context]
     * @param bookmarkableAsset The [Syncable] asset to load state for
     * @param contextAsset The [Syncable] context asset to load state for
     * @return The [BookmarkState] instance
     */
    @JvmStatic
    fun loadBookmarkState(context: Context, bookmarkableAsset: Syncable,
                          contextAsset: Syncable?): BookmarkState {
        Debug.v("bookmarkableAsset: $bookmarkableAsset, contextAsset: $contextAsset");

        // Built with deleted set to true, so a pair with no stored row reads as not bookmarked.
        val bookmarkState = BookmarkState(bookmarkableAsset, contextAsset, true)
        val bookmarkableId = bookmarkState.bookmarkableId
        // A null type becomes an empty string so the selection still compares against a quoted
        // value rather than the text null.
        val bookmarkableType = bookmarkState.bookmarkableType?: ""
        val contextId = bookmarkState.contextId
        val contextType = bookmarkState.contextType?: ""

        // Values are placed straight into the SQL text rather than passed as selection arguments,
        // so a type containing a quote would change the query.
        val selection = ("bookmarkable_id=$bookmarkableId" +
                " AND bookmarkable_type='$bookmarkableType'" +
                " AND context_id=$contextId" +
                " AND context_type='$contextType'")
        Debug.v("selection: $selection");

        context.contentResolver.query(bookmarkState.databaseUri,
                BookmarkState.PROJECTION,
                selection,
                null,
                null)?.use {
            // Only the first matching row is used; any further rows for the same pair are ignored.
            return if (it.moveToFirst()) {
                BookmarkState(it)
            } else {
                bookmarkState
            }
        }

        // Reached when the query returns no cursor; the fresh not-bookmarked state is returned.
        return bookmarkState
    }

    /**
     * Load all [BookmarkState] instances.
     *
     * @param context The operating [Context]
     * @param nonSyncedOnly Whether or not to load only non-synced state instances
     */
    @JvmStatic
    fun loadBookmarkStates(context: Context, nonSyncedOnly: Boolean): ArrayList<BookmarkState> {
        val bookmarkStates = ArrayList<BookmarkState>()
        // A null selection loads every bookmark row; "synced=0" keeps only rows not yet synced.
        val selection: String? =
                if (nonSyncedOnly) "synced=0" else null

        context.contentResolver.query(DatabaseContract.Bookmarks.CONTENT_URI,
                null,
                selection,
                null,
                null)?.use {
            while (it.moveToNext()) {
                bookmarkStates.add(BookmarkState(it))
            }
        }

        return bookmarkStates
    }

    /**
     * Updates the Bookmark state of specified [Syncable] asset.
     *
     * @param context The operating [Context]
     * @param bookmarkableAsset The [Syncable] asset to bookmark or unbookmark
     * @param contextAsset The [Syncable] context asset for the bookmarkable asset
     * @param deleted Whether or not the bookmarkable asset is now deleted
     * @return The updated [BookmarkState] instance
     */
    @JvmStatic
    fun updateBookmarkState(context: Context, bookmarkableAsset: Syncable,
                            contextAsset: Syncable?, sourceAsset: BaseAsset?,
                            categoryAsset: CategoryAsset?, deleted: Boolean): BookmarkState {
        Debug.v("bookmarkableAsset: $bookmarkableAsset, contextAsset: $contextAsset, " +
                "sourceAsset: $sourceAsset, categoryAsset: $categoryAsset, deleted: $deleted");

        // Send analytics event
        var name: String? = null
        // Only attachments and topics supply a title; any other asset type sends a null title
        // property.
        if (bookmarkableAsset is AttachmentAsset) {
            name = bookmarkableAsset.name
        } else if (bookmarkableAsset is TopicAsset) {
            name = bookmarkableAsset.title
        }
        val properties = hashMapOf(
                context.getString(R.string.property_asset_id) to bookmarkableAsset.id.toString(),
                context.getString(R.string.property_asset_type) to bookmarkableAsset.type,
                context.getString(R.string.property_asset_title) to name)
        // Source and category properties are added only when those assets are given, so the event
        // carries a variable set of keys.
        sourceAsset?.run {
            properties.put(context.getString(R.string.property_source_id), sourceAsset.id.toString())
            properties.put(context.getString(R.string.property_source_type), sourceAsset.type)
        }
        categoryAsset?.run {
            properties.put(context.getString(R.string.property_category_id), categoryAsset.id.toString())
            properties.put(context.getString(R.string.property_category_name), categoryAsset.name)
        }
        // One event is sent per call: "removed" when deleted is true, otherwise "bookmarked".
        Analytics.trackEvent(context, context.getString(if (deleted) {
            R.string.event_removed_bookmark
        } else {
            R.string.event_bookmarked_asset
        }), properties)

        // The returned state reflects the requested change right away; persisting it runs through
        // startStateTask, so the stored row may not be updated yet when this returns.
        val bookmarkState = BookmarkState(bookmarkableAsset, contextAsset, deleted)

        AssetFactory.getInstance(context).startStateTask(bookmarkState)

        return bookmarkState
    }

    /**
     * Load all [AttachmentAsset] instances bookmarked by the user on the device.
     *
     * @param context The operating [Context]
     * @return A list of [AttachmentAsset] instances bookmarked by the user on the device
     */
    fun loadBookmarkedAttachments(context: Context): ArrayList<AttachmentAsset> {
        val attachmentAssets = ArrayList<AttachmentAsset>()

        val attachmentsUri = DatabaseContract.Bookmarks.buildBookmarkableTypeAttachment()
        // Newest bookmarks come first, ordered by the time the bookmark was created on the device.
        val sortOrder = "bookmarks.mobile_created_at DESC"

        // A null cursor leaves the list empty instead of failing.
        context.contentResolver.query(attachmentsUri, AttachmentAsset.getProjection(context), null, null, sortOrder)?.use {
            while (it.moveToNext()) {
                attachmentAssets.add(AttachmentAsset(it))
            }
        }

        return attachmentAssets
    }

    /**
     * Load all [FlashcardAsset] instances bookmarked by the user on the device.
     *
     * @param context The operating [Context]
     * @return A list of [FlashcardAsset] instances bookmarked by the user on the device
     */
    fun loadBookmarkedFlashcards(context: Context): ArrayList<FlashcardAsset> {
        val flashcardAssets = ArrayList<FlashcardAsset>()

        val flashcardsUri = DatabaseContract.Bookmarks.buildBookmarkableTypeFlashcard()
        val sortOrder = "bookmarks.mobile_created_at DESC"

        context.contentResolver.query(flashcardsUri, FlashcardAsset.getProjection(context), null, null, sortOrder)?.use {
            while (it.moveToNext()) {
                flashcardAssets.add(FlashcardAsset(it))
            }
        }

        return flashcardAssets
    }

    /**
     * Load all [TopicAsset] instances bookmarked by the user on the device.
     *
     * @param context The operating [Context]
     * @return A list of [TopicAsset] instances bookmarked by the user on the device
     */
    fun loadBookmarkedTopics(context: Context): ArrayList<TopicAsset> {
        val topicAssets = ArrayList<TopicAsset>()

        // This holds the topic bookmarks URI despite its name.
        val flashcardsUri = DatabaseContract.Bookmarks.buildBookmarkableTypeTopic()
        val sortOrder = "bookmarks.mobile_created_at DESC"

        context.contentResolver.query(flashcardsUri, TopicAsset.getProjection(context), null, null, sortOrder)?.use {
            while (it.moveToNext()) {
                topicAssets.add(TopicAsset(it))
            }
        }

        return topicAssets
    }
}
