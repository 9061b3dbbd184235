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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Adapts static callbacks to Kotlin's one-argument function type, so a data object can be handed
 * to the target stored at construction. The kind selects the callback and the casts applied to
 * both the target and the argument. Nearly every kind applies the data for its side effect and
 * answers Unit. Kinds 6 and 7 instead return whatever their helpers produce.
 */
public final class FragmentFunction1 implements Function1 {
    public final int kind;
    /**
     * Held as Object rather than as a fragment because kind 7 stores an ItemDeliveryFlashcards
     * value, not a fragment.
     */
    public final Object target;

    /**
     * The constructor checks nothing, so a target of the wrong class only fails, with
     * ClassCastException, once invoke runs.
     */
    public FragmentFunction1(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                AssetTrayFragment.applyTabsData((AssetTrayFragment) this.target, (AssetTrayTabsViewModel.Data) obj);
                return Unit.INSTANCE;
            case 1:
                CatalogPricingFragment.onDataChanged((CatalogPricingFragment) this.target, (CatalogPageDataViewModel.CatalogPageData) obj);
                return Unit.INSTANCE;
            case 2:
                CategoriesFragment.onCategoryInfoChanged((CategoriesFragment) this.target, (CategoryInfoHolder) obj);
                return Unit.INSTANCE;
            case 3:
                CustomQuizBuilderStepOneFragment.onDataChanged((CustomQuizBuilderStepOneFragment) this.target, (CustomQuizBuilderStepOneViewModel.Data) obj);
                return Unit.INSTANCE;
            case 4:
                CustomQuizBuilderStepTwoFragment.onDataChanged((CustomQuizBuilderStepTwoFragment) this.target, (CustomQuizBuilderStepTwoViewModel.Data) obj);
                return Unit.INSTANCE;
            case 5:
                CustomQuizListFragment.onQuizDataChanged((CustomQuizListFragment) this.target, (CustomQuizViewModel.Data) obj);
                return Unit.INSTANCE;
            case 6:
                // The handler's own return value goes back to the caller, so the result here is
                // whatever that method declares, not Unit.
                return DashboardWidgetFragment.onThemeTipSessionCountLoaded((DashboardWidgetFragment) this.target, (String) obj);
            case 7:
                // Both target and argument are ItemDeliveryFlashcards here. The captured value is
                // the first parameter, the incoming value is the second, and the helper's result
                // is returned.
                return QuestionContainerFragment.copyItemDeliveryFlashcards((ItemDeliveryHelper.ItemDeliveryFlashcards) this.target, (ItemDeliveryHelper.ItemDeliveryFlashcards) obj);
            case 8:
                WidgetActivityTrackerFragment.onDataLoaded((WidgetActivityTrackerFragment) this.target, (ActivityTrackerViewModel.Data) obj);
                return Unit.INSTANCE;
            case 9:
                // Kinds 9 and 14 take the same WidgetViewModel.Data type for different fragments,
                // so the data type alone does not identify the kind.
                WidgetCarouselFragment.onNavigationItemsChanged((WidgetCarouselFragment) this.target, (WidgetViewModel.Data) obj);
                return Unit.INSTANCE;
            case 10:
                WidgetCatalogFragment.onDataChanged((WidgetCatalogFragment) this.target, (WidgetCatalogViewModel.Data) obj);
                return Unit.INSTANCE;
            case 11:
                WidgetCustomQuizFragment.onNavigationItemChanged((WidgetCustomQuizFragment) this.target, (NavigationItemAsset) obj);
                return Unit.INSTANCE;
            case 12:
                WidgetDeckFragment.onDecksLoaded((WidgetDeckFragment) this.target, (DecksAndCardsViewModel.Data) obj);
                return Unit.INSTANCE;
            case 13:
                WidgetLessonsFragment.onLessonsLoaded((WidgetLessonsFragment) this.target, (WidgetLessonsViewModel.Data) obj);
                return Unit.INSTANCE;
            case 14:
                WidgetNavItemsBaseFragment.onWidgetViewModelData((WidgetNavItemsBaseFragment) this.target, (WidgetViewModel.Data) obj);
                return Unit.INSTANCE;
            case 15:
                WidgetQuestionOfTheDayFragment.onCardDataChanged((WidgetQuestionOfTheDayFragment) this.target, (WidgetQuestionOfTheDayViewModel.Data) obj);
                return Unit.INSTANCE;
            case 16:
                WidgetStartFragment.onDataLoaded((WidgetStartFragment) this.target, (WidgetStartViewModel.Data) obj);
                return Unit.INSTANCE;
            case 17:
                // Shares ActivityTrackerViewModel.Data with kind 8 but routes it to the
                // streak-and-goal fragment instead of the tracker.
                WidgetStreakAndGoalFragment.onDataChanged((WidgetStreakAndGoalFragment) this.target, (ActivityTrackerViewModel.Data) obj);
                return Unit.INSTANCE;
            // Every kind above 17 or below 0 falls here and needs a WidgetUpgradeFragment target.
            default:
                WidgetUpgradeFragment.onDataChanged((WidgetUpgradeFragment) this.target, (WidgetUpgradeViewModel.Data) obj);
                return Unit.INSTANCE;
        }
    }
}
