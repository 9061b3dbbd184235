/*
 * Routes LiveData updates to one of many fragment callbacks, chosen by an integer fixed at
 * construction. A fragment creates it with itself and its case id and passes it to observe. On
 * each change, the fragment and the emitted value are cast to the types that case expects and
 * handed to the callback. In this document WidgetChecklistFragment registers id 17, and
 * WidgetTodoListFragment registers id 18, which has no case and so reaches the default branch.
 */
package com.qualadex.android.fragment;

import androidx.lifecycle.Observer;

import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.ChecklistAsset;
import com.qualadex.android.model.ContentSourceAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.viewmodel.DiscussionViewModel;
import com.qualadex.android.viewmodel.LibraryAssetsViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public final class FragmentObserver implements Observer {
    /**
     * Ids 0 to 17 have their own case; any other value falls to the default, which treats the
     * fragment as a WidgetTodoListFragment.
     */
    public final int id;
    public final BaseFragment fragment;

    public FragmentObserver(BaseFragment baseFragment, int i) {
        this.id = i;
        this.fragment = baseFragment;
    }

    // Dispatches the changed value to the fragment callback selected by id.
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The value's cast is checked only at run time: a null value passes every cast and reaches
        // the callback as null, while a value of the wrong class throws ClassCastException.
        switch (this.id) {
            case 0:
                // The ArrayList casts are raw, so element types are not checked here; a list
                // holding the wrong elements fails later, inside the callback, when an element is
                // read.
                AssetDescriptionListFragment.onDataChanged((AssetDescriptionListFragment) this.fragment, (ArrayList) obj);
                return;
            case 1:
                AttachmentsListFragment.onAssetDescriptionsChanged((AttachmentsListFragment) this.fragment, (ArrayList) obj);
                return;
            case 2:
                CatalogFragment.onCatalogDataLoaded((CatalogFragment) this.fragment, (ArrayList) obj);
                return;
            case 3:
                ChecklistFragment.applyChecklistAsset((ChecklistFragment) this.fragment, (ChecklistAsset) obj);
                return;
            case 4:
                ContentSourceFragment.onContentSourceChanged((ContentSourceFragment) this.fragment, (ContentSourceAsset) obj);
                return;
            case 5:
                DiscussionsListFragment.onDiscussionsChanged((DiscussionsListFragment) this.fragment, (ArrayList) obj);
                return;
            case 6:
                FlashcardBackFragment.onDiscussionDataLoaded((FlashcardBackFragment) this.fragment, (DiscussionViewModel.DiscussionData) obj);
                return;
            case 7:
                FlashcardFrontFragment.setQuestionsAnsweredCounts((FlashcardFrontFragment) this.fragment, (HashMap) obj);
                return;
            case 8:
                GroupingListFragment.onGroupingAssetsChanged((GroupingListFragment) this.fragment, (ArrayList) obj);
                return;
            case 9:
                LearningModulesListFragment.onLearningModuleAssetsChanged((LearningModulesListFragment) this.fragment, (ArrayList) obj);
                return;
            case 10:
                LibraryAssetsFragment.onLibraryDataChanged((LibraryAssetsFragment) this.fragment, (LibraryAssetsViewModel.Data) obj);
                return;
            case 11:
                LibraryFragment.updateTagAssets((LibraryFragment) this.fragment, (ArrayList) obj);
                return;
            case 12:
                LibraryListFragment.updateListData((LibraryListFragment) this.fragment, (ArrayList) obj);
                return;
            case 13:
                NavigationFragment.setNavigationItems((NavigationFragment) this.fragment, (ArrayList) obj);
                return;
            case 14:
                QuizReviewFragment.onCategoriesLoaded((QuizReviewFragment) this.fragment, (CategoryInfoHolder) obj);
                return;
            case 15:
                TodoListFragment.handleTodoListItemStates((TodoListFragment) this.fragment, (ArrayList) obj);
                return;
            case 16:
                TopicFragment.onTopicLoaded((TopicFragment) this.fragment, (TopicAsset) obj);
                return;
            case 17:
                // Example: WidgetChecklistFragment observes with id 17, so each ChecklistAsset
                // from its ChecklistViewModel arrives in onChecklistChanged, which forwards it to
                // the widget's update method.
                WidgetChecklistFragment.onChecklistChanged((WidgetChecklistFragment) this.fragment, (ChecklistAsset) obj);
                return;
            // Unlike the other cases, this calls the public instance method onUpdateData directly;
            // that method hides the widget when the list is null or empty.
            default:
                ((WidgetTodoListFragment) this.fragment).onUpdateData((ArrayList) obj);
                return;
        }
    }
}
