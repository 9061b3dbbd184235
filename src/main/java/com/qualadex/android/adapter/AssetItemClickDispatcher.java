/*
 * Routes a click to one of many list and holder click handlers through a single listener class.
 * Each instance stores an int selector and two untyped arguments, and onClick casts the arguments
 * to the types its case expects before forwarding them with the clicked view. The selector and
 * arguments are final and set once at construction, so the code that builds the listener must pair
 * each selector with matching objects. A mismatch shows up only at click time, as a
 * ClassCastException.
 */
package com.qualadex.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.model.AiEventAsset;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.CardAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.ChecklistItemAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.LessonAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.SavedSearch;
import com.qualadex.android.model.Taggable;
import com.qualadex.android.model.TodoListItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.social.SocialLobbyUser;

import java.util.ArrayList;

public final class AssetItemClickDispatcher implements View.OnClickListener {
    // Selects which handler runs on click; the other fields are its arguments.
    public final int type;
    /**
     * Usually the adapter or holder that owns the handler, but in case 7 it is a TextView.
     */
    public final Object first;
    /**
     * Usually the clicked asset or item. Case 3 stores the adapter here, case 4 a tab, cases 15
     * and 17 a list and case 7 a string.
     */
    public final Object second;

    /**
     * The two arguments come before the selector. Any int is accepted, and a value outside 0 to 20
     * lands in the default case, which casts to LessonAsset and MaterialButton.
     */
    public AssetItemClickDispatcher(Object obj, Object obj2, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.first;
        Object obj2 = this.second;
        // Argument order differs between cases: most pass the adapter or holder first, but cases
        // 14 and 20 pass the asset first and the adapter second, and the default passes a
        // LessonAsset with a MaterialButton. Kotlin inner holders can carry no static members,
        // so their handlers are called on the adapter or holder instance the fields hold.
        switch (this.type) {
            case 0:
                ((AssetDescriptionListAdapter) obj).onAttachmentClick((AttachmentAsset) obj2, view);
                return;
            case 1:
                ((AssetDescriptionListAdapter) obj).onDeckClick((DeckAsset) obj2, view);
                return;
            case 2:
                ((AssetDescriptionListAdapter) obj).onTopicClick((TopicAsset) obj2, view);
                return;
            case 3:
                ((CategoriesHeaderAdapter.HeaderHolder) obj).onFilterTagClick((CategoriesHeaderAdapter.HeaderHolder) obj, (CategoriesHeaderAdapter) obj2, view);
                return;
            case 4:
                FlashcardAdapter.BowtieAnswerHolder.onTabClick((FlashcardAdapter.BowtieAnswerHolder) obj, (TabLayout.Tab) obj2, view);
                return;
            case 5:
                FlashcardBackAdapter.ShortcutsHolder.onShortcutClick((FlashcardBackAdapter.ShortcutsHolder) obj, (AiEventAsset) obj2, view);
                return;
            case 6:
                ((LibraryListAdapter) obj).onAssetClicked((LibraryListAdapter) obj, (Taggable) obj2, view);
                return;
            case 7:
                SearchResultsFragmentAdapter.onSuggestTopicClick((TextView) obj, (String) obj2, view);
                return;
            case 8:
                TagAssetsAdapter.AssetHolder.dispatchBindClick((TagAssetsAdapter.AssetHolder) obj, (Taggable) obj2, view);
                return;
            case 9:
                TodoListAdapter.TodoListItemViewHolder.dispatchBindClick((TodoListAdapter.TodoListItemViewHolder) obj, (TodoListItemAsset) obj2, view);
                return;
            case 10:
                ((CardsAdapter.CardHolder) obj).onCardClick((CardsAdapter.CardHolder) obj, (CardAsset) obj2, view);
                return;
            case 11:
                ((ChecklistAdapter) obj).onCheckItemClick((ChecklistItemAsset) obj2, view);
                return;
            case 12:
                ((CustomQuizAdapter.CustomQuizViewHolder) obj).onOptionsClick((CustomQuizAdapter.CustomQuizViewHolder) obj, (NavigationItemAsset) obj2, view);
                return;
            case 13:
                ((DeckAssetListAdapter) obj).onAssetClick((CardAsset) obj2, view);
                return;
            case 14:
                ((DiscussionsAdapter) obj2).onItemClick((DiscussionAsset) obj, view);
                return;
            case 15:
                // Cases 15 and 17 cast second to a raw ArrayList, so this cast does not check the
                // element type.
                FlashcardAdapter.onExhibitButtonClick((FlashcardAdapter) obj, (ArrayList) obj2, view);
                return;
            case 16:
                FlashcardAdapter.onAttachmentClick((FlashcardAdapter) obj, (AttachmentAsset) obj2, view);
                return;
            case 17:
                FlashcardBackAdapter.onExhibitButtonClick((FlashcardBackAdapter) obj, (ArrayList) obj2, view);
                return;
            case 18:
                FriendListAdapter.onRemoveClick((FriendListAdapter) obj, (SocialLobbyUser) obj2, view);
                return;
            case 19:
                ((ProgressAdapter) obj).onCategoryClick((CategoryInfo) obj2, view);
                return;
            case 20:
                ((RecentSearchesAdapter) obj2).onSearchClick((SavedSearch) obj, view);
                return;
            // Catches every selector not listed above, including negative and out-of-range values.
            default:
                WidgetLessonsAdapter.handleButtonClick((LessonAsset) obj, (MaterialButton) obj2, view);
                return;
        }
    }
}
