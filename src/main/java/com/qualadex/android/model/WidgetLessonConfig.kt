/*
 * Holds one integer setting that can be decoded from JSON and passed as a Parcelable.
 */
package com.qualadex.android.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * There is no default, so decoding JSON that lacks "icon_attachment_id" fails.
 */
@Serializable
@Parcelize
data class WidgetLessonConfig(
    @SerialName("icon_attachment_id")
    var iconAttachmentId: Int
): Asset(), Parcelable
