/*
 * Holds the activity tracker's rate-limit and today settings, read from JSON through Gson and
 * passed between Android components as a Parcelable. The IDs name related assets, and the body
 * properties hold the resolved purchase order and attachment, which Parcelize does not write, so
 * they come back null after unparceling.
 */
package com.qualadex.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the constructor properties, including the two local-only ones; keys
 * without SerializedName use the property name itself.
 */
@Parcelize
data class ActivityTrackerConfig(
    @SerializedName("purchase_order_id") @Expose var rate_limit_purchase_order_id: Int = 0,
    @SerializedName("category_type_ids") @Expose var rate_limit_category_type_ids: ArrayList<Int>? = null,
    @SerializedName("background_attachment_id") @Expose var rate_limit_background_attachment_id: Int = 0,
    @SerializedName("questions_remaining_text") @Expose var rate_limit_questions_remaining_text: String? = null,
    @SerializedName("resume_button_text") @Expose var rate_limit_resume_button_text: String? = null,
    @SerializedName("unlock_button_text") @Expose var rate_limit_unlock_button_text: String? = null,
    @Expose var today_quick_start_nav_item_id: Int = 0,
    @Expose var today_suggested_goals: ArrayList<StudyGoalOption>? = null,
    /* local only --> */
    var quickStartNavItem: NavigationItemAsset? = null,
    var rateLimitVisible: Boolean = false
    /* <-- local only */
) : Asset() {
    /* local only, not parceled --> */
    @IgnoredOnParcel
    var rateLimitPurchaseOrderAsset: PurchaseOrderAsset? = null

    @IgnoredOnParcel
    var rateLimitBackgroundAttachmentAsset: AttachmentAsset? = null
    /* <-- local only, not parceled */
}
