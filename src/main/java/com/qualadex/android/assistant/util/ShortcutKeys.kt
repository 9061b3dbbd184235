package com.qualadex.android.assistant.util

/**
 * Shortcut keys represent contextual actions or quick selections available
 * in Mira interface.
 */
object ShortcutKeys {

    /**
     * Key for the rationale shortcut
     */
    const val RATIONALE = "rationale"

    /**
     * Key for the question shortcut
     */
    const val QUESTION = "question"

    /**
     * Key for the highlight shortcut
     */
    const val HIGHLIGHT = "highlight"

    /**
     * Key for the home shortcut
     */
    const val HOME = "home"

    /**
     * Key for the front side of a flashcard
     */
    const val FRONT_FLIPCARD = "front_flipcard"

    /**
     * Key for the back side of a flashcard
     */
    const val BACK_FLIPCARD = "back_flipcard"
}
