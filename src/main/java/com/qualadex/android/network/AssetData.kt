/*
 * Mutable holder for a list of assets with count, timestamp, success flag and status.
 */
package com.qualadex.android.network

import com.qualadex.android.model.Asset

data class AssetData<T: Asset>(
    var assets: List<T> = mutableListOf(),
    var items: Int = 0,
    var lastUpdatedAt: Long = 0L,
    var successful: Boolean = false,
    var status: Int = 0
)
