package com.qualadex.android.adapter;

import android.widget.PopupWindow;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin Function0 whose invoke runs one holder's popup dismiss handler and returns its result.
 */
public final class ItemValueSupplier implements Function0 {
    // Selects which holder's popup handler runs.
    public final int type;
    public final PopupWindow popupWindow;

    public ItemValueSupplier(PopupWindow popupWindow, int type) {
        this.type = type;
        this.popupWindow = popupWindow;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return SearchResultsFragmentAdapter.QuizItemHolder.dismissPopup(this.popupWindow);
            case 1:
                return CategoriesItemAdapter.CategoryItemHolder.dismissPopup(this.popupWindow);
            case 2:
                return CustomQuizAdapter.CustomQuizViewHolder.dismissPopup(this.popupWindow);
            // Types above 2 fall through to the grouping quiz item handler.
            default:
                return GroupingAdapter.QuizListItem.dismissPopup(this.popupWindow);
        }
    }
}
