/*
 * Routes clicks from several search screen views, such as the voice search icon, suggestions and
 * the subscribe banner, to static handlers on SearchActivity.
 */
package com.qualadex.android.activity;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
    public final int selector;

    public final SearchActivity activity;

    public SearchClickListener(SearchActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                SearchActivity.onVoiceSearchIconClick(this.activity, view);
                return;
            case 1:
                SearchActivity.onSuggestionClick(this.activity, view);
                return;
            case 2:
                SearchActivity.onSuggestTopicClick(this.activity, view);
                return;
            case 3:
                SearchActivity.onClearRecentSearchesClick(this.activity, view);
                return;
            default:
                // Selectors 0 to 3 are matched explicitly, and any other value, not just 4, is
                // treated as a subscribe banner click, so a mistyped selector runs this handler
                // instead of throwing.
                SearchActivity.onSubscribeBannerClick(this.activity, view);
                return;
        }
    }
}
