package com.qualadex.android.fragment;

import com.qualadex.android.ItemDeliveryHelper;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.viewmodel.ActivityTrackerViewModel;
import com.qualadex.android.viewmodel.AssetTrayTabsViewModel;
import com.qualadex.android.viewmodel.CatalogPageDataViewModel;
import com.qualadex.android.viewmodel.CustomQuizBuilderStepOneViewModel;
import com.qualadex.android.viewmodel.CustomQuizBuilderStepTwoViewModel;
import com.qualadex.android.viewmodel.CustomQuizViewModel;
import com.qualadex.android.viewmodel.DecksAndCardsViewModel;
import com.qualadex.android.viewmodel.WidgetCatalogViewModel;
import com.qualadex.android.viewmodel.WidgetLessonsViewModel;
import com.qualadex.android.viewmodel.WidgetQuestionOfTheDayViewModel;
import com.qualadex.android.viewmodel.WidgetStartViewModel;
import com.qualadex.android.viewmodel.WidgetUpgradeViewModel;
import com.qualadex.android.viewmodel.WidgetViewModel;

import kotlin.jvm.functions.Function1;

/**
 * Data-change callbacks for each fragment, chosen by kind. The target is typed Object because kind
 * 7 holds an ItemDeliveryFlashcards rather than a fragment.
 */
public final class FragmentFunction1 implements Function1 {
    public final int kind;
    public final Object target;

    /**
     * The target must match the cast in its kind's branch, and the argument to invoke must match
     * that branch's data type. Neither is checked until the call.
     */
    public FragmentFunction1(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kinds 0 to 17 are explicit, and everything else goes to the upgrade widget.
        switch (this.kind) {
            case 0:
                return AssetTrayFragment.applyTabsData((AssetTrayFragment) this.target, (AssetTrayTabsViewModel.Data) obj);
            case 1:
                return CatalogPricingFragment.onDataChanged((CatalogPricingFragment) this.target, (CatalogPageDataViewModel.CatalogPageData) obj);
            case 2:
                return CategoriesFragment.onCategoryInfoChanged((CategoriesFragment) this.target, (CategoryInfoHolder) obj);
            case 3:
                return CustomQuizBuilderStepOneFragment.onDataChanged((CustomQuizBuilderStepOneFragment) this.target, (CustomQuizBuilderStepOneViewModel.Data) obj);
            case 4:
                return CustomQuizBuilderStepTwoFragment.onDataChanged((CustomQuizBuilderStepTwoFragment) this.target, (CustomQuizBuilderStepTwoViewModel.Data) obj);
            case 5:
                return CustomQuizListFragment.onQuizDataChanged((CustomQuizListFragment) this.target, (CustomQuizViewModel.Data) obj);
            case 6:
                // Kind 6 receives a String where the other kinds receive a view-model data holder.
                return DashboardWidgetFragment.onThemeTipSessionCountLoaded((DashboardWidgetFragment) this.target, (String) obj);
            case 7:
                // Here both the target and the argument are flashcard holders, and no fragment is
                // involved.
                return QuestionContainerFragment.copyItemDeliveryFlashcards((ItemDeliveryHelper.ItemDeliveryFlashcards) this.target, (ItemDeliveryHelper.ItemDeliveryFlashcards) obj);
            case 8:
                return WidgetActivityTrackerFragment.onDataLoaded((WidgetActivityTrackerFragment) this.target, (ActivityTrackerViewModel.Data) obj);
            case 9:
                return WidgetCarouselFragment.onNavigationItemsChanged((WidgetCarouselFragment) this.target, (WidgetViewModel.Data) obj);
            case 10:
                return WidgetCatalogFragment.onDataChanged((WidgetCatalogFragment) this.target, (WidgetCatalogViewModel.Data) obj);
            case 11:
                return WidgetCustomQuizFragment.onNavigationItemChanged((WidgetCustomQuizFragment) this.target, (NavigationItemAsset) obj);
            case 12:
                return WidgetDeckFragment.onDecksLoaded((WidgetDeckFragment) this.target, (DecksAndCardsViewModel.Data) obj);
            case 13:
                return WidgetLessonsFragment.onLessonsLoaded((WidgetLessonsFragment) this.target, (WidgetLessonsViewModel.Data) obj);
            case 14:
                // Kinds 9 and 14 both take WidgetViewModel.Data but call different fragments.
                return WidgetNavItemsBaseFragment.onWidgetViewModelData((WidgetNavItemsBaseFragment) this.target, (WidgetViewModel.Data) obj);
            case 15:
                return WidgetQuestionOfTheDayFragment.onCardDataChanged((WidgetQuestionOfTheDayFragment) this.target, (WidgetQuestionOfTheDayViewModel.Data) obj);
            case 16:
                return WidgetStartFragment.onDataLoaded((WidgetStartFragment) this.target, (WidgetStartViewModel.Data) obj);
            case 17:
                // Streak-and-goal shares ActivityTrackerViewModel.Data with kind 8.
                return WidgetStreakAndGoalFragment.onDataChanged((WidgetStreakAndGoalFragment) this.target, (ActivityTrackerViewModel.Data) obj);
            default:
                return WidgetUpgradeFragment.onDataChanged((WidgetUpgradeFragment) this.target, (WidgetUpgradeViewModel.Data) obj);
        }
    }
}
