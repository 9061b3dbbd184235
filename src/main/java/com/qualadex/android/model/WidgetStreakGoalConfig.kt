/*
 * Parcelable holder for one optional streak text that Gson can read.
 */
package com.qualadex.android.model

import com.google.gson.annotations.Expose
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetStreakGoalConfig (
    @Expose var streak_info_body: String? = null
) : Asset()
