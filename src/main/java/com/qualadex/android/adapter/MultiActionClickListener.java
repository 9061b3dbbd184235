/*
 * Carries up to three objects and a position into one of four click handlers: calendar dates,
 * matrix grid checkboxes, quick-start quiz items and topic links. Two typed constructors fix
 * selectors 0 and 1 and fill the fields in the order those handlers read them. The general
 * constructor takes the selector last and stores a BaseAsset in third. An unknown selector throws
 * IllegalArgumentException at click time instead of falling through to a handler.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;

public final class MultiActionClickListener implements View.OnClickListener {
    // Selects which handler runs on click; the other fields are its arguments.
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * The row index that every handled case forwards unchanged.
     */
    public final int position;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ActivityTrackerCalendarAdapter.DateHolder.onDateClicked((ActivityTrackerCalendarAdapter.DateHolder) this.first, this.position, (ActivityTrackerCalendarAdapter.DateViewModel) this.second, (String) this.third, view);
                return;
            case 1:
                FlashcardFrontAdapter.invokeMatrixGridOptionClick((FlashcardFrontAdapter) this.first, (AnswerAsset) this.second, this.position, (FlashcardAdapter.MatrixGridAnswerTableHolder.MatrixGridAnswerTableAdapter.CheckboxHolder) this.third, view);
                return;
            case 2:
                ((GroupingAdapter.QuizListItem) this.first).onQuickStartClick((GroupingAdapter) this.second, (NavigationItemAsset) this.third, this.position, view);
                return;
            case 3:
                // Type 3 expects a Context and two TopicAsset values.
                TopicAdapter.onLinkClicked((Context) this.first, (TopicAsset) this.second, (TopicAsset) this.third, this.position, view);
                return;
            default:
                // Selectors from 4 upward, and negative ones, end here, and the exception is
                // raised on click, not when the listener is built.
                throw new IllegalArgumentException("Unknown kind: " + this.type);
        }
    }

    public MultiActionClickListener(ActivityTrackerCalendarAdapter.DateHolder dateHolder, int i, ActivityTrackerCalendarAdapter.DateViewModel dateViewModel, String str) {
        this.type = 0;
        this.first = dateHolder;
        this.position = i;
        this.second = dateViewModel;
        this.third = str;
    }

    public MultiActionClickListener(FlashcardFrontAdapter flashcardFrontAdapter, AnswerAsset answerAsset, int i, FlashcardAdapter.MatrixGridAnswerTableHolder.MatrixGridAnswerTableAdapter.CheckboxHolder checkboxHolder) {
        this.type = 1;
        this.first = flashcardFrontAdapter;
        this.second = answerAsset;
        this.position = i;
        this.third = checkboxHolder;
    }

    /**
     * Used for selectors 2 and 3. Case 2 reads a NavigationItemAsset from third and case 3 a
     * TopicAsset, so the BaseAsset passed must be of that type.
     */
    public MultiActionClickListener(Object obj, Object obj2, BaseAsset baseAsset, int i, int i2) {
        this.type = i2;
        this.first = obj;
        this.second = obj2;
        this.third = baseAsset;
        this.position = i;
    }
}
