/*
 * Supplies a value for one fragment wherever a Kotlin no-argument function is expected, with the
 * kind choosing which fragment class's static helper runs. Most kinds return the view-model
 * creation extras that their helper builds from the fragment. Kind 2 instead runs an onboarding
 * tour step for its effect and answers Unit. The fragment is fixed at construction and cast to the
 * kind's class on every call.
 */
package com.qualadex.android.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FragmentFunction0 implements Function0 {
    public final BaseFragment fragment;
    /**
     * Selects the branch in invoke. The constructor takes any int and any BaseFragment without
     * checking that the two agree.
     */
    public final int kind;

    public FragmentFunction0(BaseFragment baseFragment, int i) {
        this.kind = i;
        this.fragment = baseFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Nothing is cached, so each call runs the helper again and recomputes its value.
        switch (this.kind) {
            case 0:
                // Results pass back as plain Object, and the caller casts them to the type it
                // expects.
                return AssetTrayFragment.creationExtrasFor((AssetTrayFragment) this.fragment);
            case 1:
                return CategoriesFragment.getCreationExtras((CategoriesFragment) this.fragment);
            case 2:
                // This step yields no value of its own, so Unit.INSTANCE is what a Kotlin caller
                // sees as the result of a Unit-returning lambda.
                CategoriesHeaderFragment.showOnboardingTourStep4((CategoriesHeaderFragment) this.fragment);
                return Unit.INSTANCE;
            case 3:
                return CustomQuizBuilderStepOneFragment.getViewModelCreationExtras((CustomQuizBuilderStepOneFragment) this.fragment);
            case 4:
                return CustomQuizBuilderStepThreeFragment.getViewModelExtras((CustomQuizBuilderStepThreeFragment) this.fragment);
            case 5:
                return CustomQuizBuilderStepTwoFragment.getViewModelExtras((CustomQuizBuilderStepTwoFragment) this.fragment);
            case 6:
                return CustomQuizListFragment.getViewModelCreationExtras((CustomQuizListFragment) this.fragment);
            case 7:
                return LessonReviewFragment.creationExtras((LessonReviewFragment) this.fragment);
            case 8:
                return PerformancePopDetailsFragment.createViewModelExtras((PerformancePopDetailsFragment) this.fragment);
            case 9:
                return WidgetActivityTrackerFragment.getViewModelCreationExtras((WidgetActivityTrackerFragment) this.fragment);
            case 10:
                return WidgetCarouselFragment.createViewModelExtras((WidgetCarouselFragment) this.fragment);
            case 11:
                return WidgetCatalogFragment.getViewModelCreationExtras((WidgetCatalogFragment) this.fragment);
            case 12:
                return WidgetCountdownFragment.getCreationExtras((WidgetCountdownFragment) this.fragment);
            case 13:
                return WidgetCustomQuizFragment.createViewModelExtras((WidgetCustomQuizFragment) this.fragment);
            case 14:
                return WidgetDeckFragment.getViewModelCreationExtras((WidgetDeckFragment) this.fragment);
            case 15:
                return WidgetLessonsFragment.repositoryCreationExtras((WidgetLessonsFragment) this.fragment);
            // An instance of any subclass of WidgetNavItemsBaseFragment also passes this cast.
            case 16:
                return WidgetNavItemsBaseFragment.createWidgetViewModelExtras((WidgetNavItemsBaseFragment) this.fragment);
            case 17:
                return WidgetPerformanceCategory.categoriesViewModelExtras((WidgetPerformanceCategory) this.fragment);
            case 18:
                return WidgetPerformanceOverall.categoryViewModelCreationExtras((WidgetPerformanceOverall) this.fragment);
            case 19:
                return WidgetPerformancePopFragment.createCreationExtras((WidgetPerformancePopFragment) this.fragment);
            case 20:
                return WidgetPerformanceQuestionsAnswered.userMetricsCreationExtras((WidgetPerformanceQuestionsAnswered) this.fragment);
            case 21:
                return WidgetQuestionOfTheDayFragment.createViewModelExtras((WidgetQuestionOfTheDayFragment) this.fragment);
            case 22:
                return WidgetRateLimitFragment.creationExtras((WidgetRateLimitFragment) this.fragment);
            case 23:
                return WidgetResumeFragment.resumeViewModelExtras((WidgetResumeFragment) this.fragment);
            case 24:
                return WidgetSocialLobbyFragment.provideViewModelExtras((WidgetSocialLobbyFragment) this.fragment);
            case 25:
                return WidgetSocialProofFragment.getCreationExtras((WidgetSocialProofFragment) this.fragment);
            case 26:
                return WidgetStartFragment.createViewModelExtras((WidgetStartFragment) this.fragment);
            case 27:
                return WidgetStreakAndGoalFragment.createViewModelExtras((WidgetStreakAndGoalFragment) this.fragment);
            // Out-of-range kinds such as 28 or -1 reach this branch, and with a fragment that is
            // not a WidgetUpgradeFragment they throw ClassCastException.
            default:
                return WidgetUpgradeFragment.viewModelExtras((WidgetUpgradeFragment) this.fragment);
        }
    }
}
