/*
 * Dispatches card and list item clicks to their handlers through one listener type. An int
 * selector picks the handler, and three untyped fields carry its arguments, which onClick casts
 * per case before forwarding. The typed constructor fixes the selector at 13 for catalog widget
 * cards, while the general one takes any selector. Which field holds the adapter, the holder or
 * the asset changes from case to case, so a field's position says nothing about its type.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CustomQuizBuilderItem;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;

import java.util.HashMap;

public final class CardItemClickDispatcher implements View.OnClickListener {
    // Selects which handler runs on click; the other fields are its arguments.
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the card view in second and the page in first, the reverse of the parameter order,
     * because that is where the default case reads them. Selector 13 has no case of its own and
     * reaches the default.
     */
    public CardItemClickDispatcher(MaterialCardView materialCardView, CatalogPageAsset catalogPageAsset, WidgetCatalogAdapter widgetCatalogAdapter) {
        this.type = 13;
        this.second = materialCardView;
        this.first = catalogPageAsset;
        this.third = widgetCatalogAdapter;
    }

    @Override
    public final void onClick(View view) {
        // Each case casts the fields to different types, so the value in type must match how the
        // fields were filled. Kotlin inner holders can carry no static members, so their handlers
        // are called on the holder or adapter instance the fields hold.
        switch (this.type) {
            case 0:
                // Case 0 needs a Context in third and a HashMap in second, and it is the only case
                // handed no adapter or holder.
                CatalogAdapter.CatalogPageItemHolder.openCatalogPage((Context) this.third, (CatalogPageAsset) this.first, (HashMap) this.second, view);
                return;
            case 1:
                ((SearchResultsFragmentAdapter.AttachmentItemHolder) this.third).onAttachmentClick((SearchResultsFragmentAdapter) this.first, (AttachmentAsset) this.second, (SearchResultsFragmentAdapter.AttachmentItemHolder) this.third, view);
                return;
            case 2:
                ((SearchResultsFragmentAdapter.CategoryItemHolder) this.third).onCategoryClick((SearchResultsFragmentAdapter) this.first, (CategoryInfo) this.second, (SearchResultsFragmentAdapter.CategoryItemHolder) this.third, view);
                return;
            case 3:
                ((SearchResultsFragmentAdapter.FlashcardItemHolder) this.third).onFlashcardClick((SearchResultsFragmentAdapter) this.first, (FlashcardAsset) this.second, (SearchResultsFragmentAdapter.FlashcardItemHolder) this.third, view);
                return;
            case 4:
                ((SearchResultsFragmentAdapter.TopicItemHolder) this.third).onTopicClick((SearchResultsFragmentAdapter) this.first, (TopicAsset) this.second, (SearchResultsFragmentAdapter.TopicItemHolder) this.third, view);
                return;
            case 5:
                // Cases 5 and 6 differ only in the view type that first is cast to, a
                // ConstraintLayout or a TextView.
                WidgetAdapter.handleClick((ConstraintLayout) this.first, (NavigationItemAsset) this.second, (WidgetAdapter) this.third, view);
                return;
            case 6:
                WidgetAdapter.handleClick((TextView) this.first, (NavigationItemAsset) this.second, (WidgetAdapter) this.third, view);
                return;
            case 7:
                ((CategoriesItemAdapter.CategoryItemHolder) this.second).onItemClick((CategoryInfo) this.first, (CategoriesItemAdapter.CategoryItemHolder) this.second, (CategoriesItemAdapter) this.third, view);
                return;
            case 8:
                ((CustomQuizBuilderSelectionAdapter.ItemHolder) this.second).onItemTapped((CustomQuizBuilderSelectionAdapter) this.first, (CustomQuizBuilderSelectionAdapter.ItemHolder) this.second, (CustomQuizBuilderItem) this.third, view);
                return;
            case 9:
                ((GroupingAdapter.InteractiveCaseStudyListItem) this.first).onItemClick((GroupingAdapter) this.second, (GroupingAsset) this.third, view);
                return;
            case 10:
                ((LearningModulesAdapter) this.second).onItemClicked((LearningModulesAdapter.ItemViewHolder) this.first, (LearningModulesAdapter) this.second, (LearningModuleAsset) this.third, view);
                return;
            case 11:
                ((NavigationItemAdapter) this.second).onItemClicked((NavigationItemAdapter.ListItemHolder) this.first, (NavigationItemAdapter) this.second, (NavigationItemAsset) this.third, view);
                return;
            // Passes the stored card View, not the clicked view.
            case 12:
                WidgetCarouselCardsAdapter.onCardClick((NavigationItemAsset) this.first, (WidgetCarouselCardsAdapter) this.second, (View) this.third);
                return;
            default:
                // Reached by selector 13 from the typed constructor and by any other value not
                // listed above.
                WidgetCatalogAdapter.onCardClick((MaterialCardView) this.second, (CatalogPageAsset) this.first, (WidgetCatalogAdapter) this.third, view);
                return;
        }
    }

    /**
     * Here the selector is the second parameter, and the three objects are stored in first, second
     * and third in the order given.
     */
    public CardItemClickDispatcher(Object obj, int i, Object obj2, Object obj3) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }
}
