package com.qualadex.android.model

import android.os.Parcelable
import com.qualadex.android.annotation.Api
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Pop readiness state served by the pop_readiness_states API.
 */
@Api(path = "pop_readiness_states")
@Serializable
@Parcelize
data class PopReadinessState(

    /**
     * Confidence value.
     */
    var confidence: Int = 0,

    @SerialName("pop_readiness_level_id")

    /**
     * Pop Readiness Level ID.
     */
    var popReadinessLevelId: Int = 0,

    @SerialName("next_update_progress")

    /**
     * Progress to the next update.
     */
    var nextUpdateProgress: Int = 0,

    @SerialName("next_update_total")

    /**
     * Total needed for the next update.
     */
    var nextUpdateTotal: Int = 0,

    @SerialName("target_practice_questions")

    /**
     * Target for practice questions.
     */
    var targetPracticeQuestions: String? = null,

    @SerialName("target_simulation_score")

    /**
     * Target for the simulation score.
     */
    var targetSimulationScore: String? = null

) : Asset(), Parcelable
