/*
 * Feeds observed values into FlashcardContainerFragment, one kind per data stream. Kind 0 casts
 * the value to FlashcardAsset, kind 1 to CategoryAsset and any other kind to BookmarkState, then
 * calls the matching fragment handler.
 */
package com.qualadex.android.fragment;

import androidx.lifecycle.Observer;

import com.qualadex.android.model.BookmarkState;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;

public final class FlashcardContainerObserver implements Observer {
    public final int kind;
    public final FlashcardContainerFragment fragment;

    public FlashcardContainerObserver(FlashcardContainerFragment flashcardContainerFragment, int i) {
        this.kind = i;
        this.fragment = flashcardContainerFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The observer for each stream must be built with the matching kind. A mismatch fails with
        // a ClassCastException on the first non-null update.
        switch (this.kind) {
            case 0:
                FlashcardContainerFragment.onFlashcardChanged(this.fragment, (FlashcardAsset) obj);
                return;
            case 1:
                FlashcardContainerFragment.onCategoryChanged(this.fragment, (CategoryAsset) obj);
                return;
            default:
                FlashcardContainerFragment.onBookmarkStateChanged(this.fragment, (BookmarkState) obj);
                return;
        }
    }
}
