/*
 * Lets flashcard page fragments call into their hosting activity. Through it they lock or unlock
 * swiping, report a card's color status, flip and review events, and move the pager forward or
 * back.
 */
package com.qualadex.android;

import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;

/**
 * Implemented by the activities that page through flashcards, so the page fragments can report
 * progress and move the pager.
 */
public interface PagerNavigationCallbacks {

    void disableSwiping();

    void enableSwiping();

    void flashcardColor(int position, int status);

    void flashcardFlip(int position, FlashcardAsset flashcardAsset, CategoryAsset category);

    void flashcardReviewed(CategoryAsset category);

    void modelNext();

    void modelPrevious();
}
