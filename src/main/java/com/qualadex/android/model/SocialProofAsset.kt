package com.qualadex.android.model

import com.qualadex.android.annotation.Api
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Asset to hold social proof information.
 */
@Api(path = "social_proof")
@Serializable
@Parcelize
data class SocialProofAsset(
    @SerialName("total_active_users")
    var totalActiveUsers: Long = 0,
    @SerialName("total_active_users_1h")
    var totalActiveUsers1h: Long = 0,
    @SerialName("total_questions_answered")
    var totalQuestionsAnswered: Long = 0,
    @SerialName("total_questions_answered_24h")
    var totalQuestionsAnswered24h: Long = 0
) : Asset()
