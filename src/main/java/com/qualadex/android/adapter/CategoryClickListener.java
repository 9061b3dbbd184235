/*
 * Forwards a click to one of two category-row handlers, carrying four untyped arguments that
 * onClick casts per case. The selector is the first constructor parameter, and the objects follow
 * in field order.
 */
package com.qualadex.android.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CustomQuizBuilderItem;

public final class CategoryClickListener implements View.OnClickListener {
    // Selects which handler runs on click; the other fields are its arguments.
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public final void onClick(View view) {
        // Type 0 opens the category popup with the holder in first. Any other value removes a
        // quiz-builder item, with the holder in third and a PopupWindow in fourth.
        switch (this.type) {
            case 0:
                ((CategoriesItemAdapter.CategoryItemHolder) this.first).onPopupRequested((CategoriesItemAdapter.CategoryItemHolder) this.first, (CategoriesItemAdapter) this.second, (String) this.third, (CategoryInfo) this.fourth, view);
                return;
            default:
                ((CustomQuizBuilderSummaryAdapter.CategoryItemHolder) this.third).onRemoveItemClick((CustomQuizBuilderSummaryAdapter) this.first, (CustomQuizBuilderItem) this.second, (CustomQuizBuilderSummaryAdapter.CategoryItemHolder) this.third, (PopupWindow) this.fourth, view);
                return;
        }
    }

    public CategoryClickListener(int i, Object obj, Object obj2, Object obj3, Object obj4) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }
}
