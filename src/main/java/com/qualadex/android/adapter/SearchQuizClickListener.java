/*
 * Routes clicks on quiz rows in search results and in grouping lists to the quiz tap or quiz
 * options handlers, passing holder, adapter, asset, navigation item and position. The holder,
 * adapter and asset are stored under common base types and cast back per case. The selector
 * therefore decides which concrete holder, adapter and asset type each field must hold.
 */
package com.qualadex.android.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.QuizGroupingAsset;
import com.qualadex.android.viewholder.BaseListItemViewHolder;

public final class SearchQuizClickListener implements View.OnClickListener {
    // Selects which quiz handler runs on click.
    public final int type;
    public final BaseListItemViewHolder holder;
    public final RecyclerView.Adapter adapter;
    public final BaseAsset asset;
    public final NavigationItemAsset navigationItem;
    public final int position;

    /**
     * Builds the options listener for a search-result quiz row and fixes the selector at 1. The
     * adapter comes first and the holder third in the parameter list.
     */
    public SearchQuizClickListener(SearchResultsFragmentAdapter searchResultsFragmentAdapter, CategoryAsset categoryAsset, SearchResultsFragmentAdapter.QuizItemHolder quizItemHolder, NavigationItemAsset navigationItemAsset, int i) {
        this.type = 1;
        this.adapter = searchResultsFragmentAdapter;
        this.asset = categoryAsset;
        this.holder = quizItemHolder;
        this.navigationItem = navigationItemAsset;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((SearchResultsFragmentAdapter.QuizItemHolder) this.holder).onQuizClick((SearchResultsFragmentAdapter.QuizItemHolder) this.holder, (SearchResultsFragmentAdapter) this.adapter, (CategoryAsset) this.asset, this.navigationItem, this.position, view);
                return;
            case 1:
                ((SearchResultsFragmentAdapter.QuizItemHolder) this.holder).onQuizOptionsClick((SearchResultsFragmentAdapter.QuizItemHolder) this.holder, (SearchResultsFragmentAdapter) this.adapter, (CategoryAsset) this.asset, this.navigationItem, this.position, view);
                return;
            // Selectors other than 0 and 1 serve grouping quiz rows, which need a
            // GroupingAdapter.QuizListItem holder, a GroupingAdapter and a QuizGroupingAsset.
            default:
                ((GroupingAdapter.QuizListItem) this.holder).onQuizOptionsClick((GroupingAdapter.QuizListItem) this.holder, (GroupingAdapter) this.adapter, (QuizGroupingAsset) this.asset, this.navigationItem, this.position, view);
                return;
        }
    }

    /**
     * The selector comes last, after the position. The constructor checks none of the concrete
     * types, so they are verified only by the casts in onClick.
     */
    public SearchQuizClickListener(BaseListItemViewHolder baseListItemViewHolder, RecyclerView.Adapter adapter, BaseAsset baseAsset, NavigationItemAsset navigationItemAsset, int i, int i2) {
        this.type = i2;
        this.holder = baseListItemViewHolder;
        this.adapter = adapter;
        this.asset = baseAsset;
        this.navigationItem = navigationItemAsset;
        this.position = i;
    }
}
