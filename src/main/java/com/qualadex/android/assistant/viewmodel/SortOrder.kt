package com.qualadex.android.assistant.viewmodel

/**
 * Defines the two possible sorting orders for a list.
 */
enum class SortOrder {
	/**
	 * Declaration order sets ordinal, so NEWEST has ordinal 0 and OLDEST 1.
	 */
	NEWEST, OLDEST
}
