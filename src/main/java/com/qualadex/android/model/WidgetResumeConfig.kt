/*
 * Carries one required attachment id, serialized under the key resume_card_attachment_id; decoding
 * without that key fails.
 */
package com.qualadex.android.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WidgetResumeConfig(
    @SerialName("resume_card_attachment_id") var resumeCardAttachmentId: Int,
)
