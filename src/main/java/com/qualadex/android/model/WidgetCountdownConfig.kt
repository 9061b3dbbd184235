/*
 * Holds one integer setting that can be decoded from JSON and passed between components as a
 * Parcelable.
 */
package com.qualadex.android.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The value defaults to 0, so JSON without "user_profile_config" still decodes.
 */
@Serializable
@Parcelize
data class WidgetCountdownConfig(
    @SerialName("user_profile_config")
    var userProfileConfig: Int = 0
): Asset(), Parcelable
