/*
 * Bundles settings for a start widget: an optional list of flashcard references plus texts and
 * ids. Parcelize lets the object pass between Android components, and Gson reads the @Expose
 * fields.
 */
package com.qualadex.android.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, so an empty instance can be built and filled field by field.
 */
@Parcelize
data class WidgetStartConfig (
    @Expose var start_flashcards: ArrayList<Flashcard?>? = null,
    @Expose var start_category_id: Int = 0,
    @Expose var start_button_text: String? = null,
    @Expose var title: String? = null,
    @Expose var description: String? = null,
    @Expose var attachment_id: Int = 0,
    @Expose var grouping_id: Int = 0,
    @Expose var info: String? = null,
    @Expose var item_delivery: Boolean = false,
) : Asset() {
    /**
     * Pairs a flashcard id with a category id; list entries may be null.
     */
    @Parcelize
    data class Flashcard (
        @Expose var flashcard_id: Int = 0,
        @Expose var category_id: Int = 0
    ) : Parcelable
}
