/*
 * Holds two integer settings that can be decoded from JSON and passed as a Parcelable.
 */
package com.qualadex.android.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to 0, so either key may be missing from the JSON, and because they are vars
 * they can be changed after decoding.
 */
@Serializable
@Parcelize
data class WidgetPerformanceConfig(
    @SerialName("category_type_id")
    var categoryTypeId: Int = 0,
    @SerialName("grouping_id")
    var groupingId: Int = 0
): Asset(), Parcelable
