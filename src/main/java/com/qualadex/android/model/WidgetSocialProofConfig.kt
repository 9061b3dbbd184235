package com.qualadex.android.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The config of a social proof widget: the texts of the widget and of its details screen, the
 * attachment behind it and what sharing it sends. Every key may be absent. bgImageUrl is not part
 * of the config; the widget sets it from the attachment so the details screen shows the same
 * background.
 */
@Serializable
@Parcelize
data class WidgetSocialProofConfig(
    @SerialName("social_proof_header")
    var socialProofHeader: String? = null,
    @SerialName("social_proof_title")
    var socialProofTitle: String? = null,
    @SerialName("social_proof_description")
    var socialProofDescription: String? = null,
    @SerialName("social_proof_attachment_id")
    var socialProofAttachmentId: Int = 0,
    @SerialName("social_proof_share_title")
    var socialProofShareTitle: String? = null,
    @SerialName("social_proof_share_text")
    var socialProofShareText: String? = null,
    @SerialName("social_proof_share_description")
    var socialProofShareDescription: String? = null,
    @SerialName("social_proof_share_url")
    var socialProofShareUrl: String? = null,
    @SerialName("social_proof_share_sc")
    var socialProofShareSc: String? = null,
    @SerialName("bg_image_url")
    var bgImageUrl: String? = null,
): Asset(), Parcelable
