package com.qualadex.android.assistant

import com.qualadex.android.assistant.database.MiraDatabase

/**
 * The assistant's message store went by this name before threads were added; it is the same
 * database.
 */
typealias AppDatabase = MiraDatabase
