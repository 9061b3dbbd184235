/*
 * Holds one selectable item with an icon, a label, ordered counts, optional ids and selection
 * flags, and it is parcelable through Parcelize.
 */
package com.qualadex.android.model

import android.net.Uri

import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomQuizBuilderItem(
    var iconUri: Uri = Uri.EMPTY,
    var label: String = "",
    var counts: LinkedHashMap<String, Int> = linkedMapOf(),
    var objectIds: ArrayList<Int?>? = null,
    val isSelectionExclusive: Boolean = false,
    var isSelected: Boolean = false
) : Asset() {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the first entry in insertion order, not a sum: {"a"=5, "b"=3} gives 5, and an empty
     * map gives 0.
     */
    fun getTotalCount(): Int {
        return counts.values.firstOrNull() ?: 0
    }
}
