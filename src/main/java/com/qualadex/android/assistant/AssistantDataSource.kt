package com.qualadex.android.assistant

import android.content.Context
import com.qualadex.android.AssetHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.model.UserAsset

/**
 * Where the assistant reads the signed-in user from.
 */
internal object AssistantDataSource {
    fun user(context: Context): UserAsset? = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
}
