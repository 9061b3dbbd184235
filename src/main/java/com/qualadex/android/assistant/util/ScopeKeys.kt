package com.qualadex.android.assistant.util

/**
 * Scope keys represent the specific context or content area that Mira is currently active in.
 * These keys allow the assistant to understand where the user is in the app.
 */
object ScopeKeys {

    /**
     * Default scope representing the app's home screen.
     */
    const val HOME = "home"

    /**
     * Prefix for flashcard scope keys.
     * Format: "flashcard_{id}" (e.g., "flashcard_123")
     */
    private const val FLASHCARD_PREFIX = "flashcard_"

    /**
     * Generates a specific flashcard scope key with the flashcard ID.
     *
     * Format: "flashcard_{id}" (e.g., "flashcard_123")
     *
     * @param flashcardId The ID of current flashcard
     * @return Formatted scope key for the specified flashcard
     */
    @JvmStatic
    fun getFlashcardScope(flashcardId: Int): String {
        // A negative id yields "flashcard_-5"; the id is appended as its decimal text, so 123
        // becomes "flashcard_123".
        return "$FLASHCARD_PREFIX$flashcardId"
    }

    /**
     * Checks if a scope key represents a flashcard context.
     *
     * @param scope The scope key to check
     * @return true if the scope is flashcard-related, false otherwise
     */
    @JvmStatic
    fun isFlashcardScope(scope: String): Boolean {
        // Only the prefix is checked, so "flashcard_" with no id or "flashcard_abc" also counts as
        // a flashcard scope.
        return scope.startsWith(FLASHCARD_PREFIX)
    }
}
