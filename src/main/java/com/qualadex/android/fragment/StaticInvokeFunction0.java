/*
 * Calls one static factory method per kind and returns its result as Object, for code that takes a
 * Kotlin no-argument function. It keeps no fragment. Its default branch throws instead of running
 * a last handler, unlike the other dispatchers in this package.
 */
package com.qualadex.android.fragment;

import kotlin.jvm.functions.Function0;

/**
 * A stateless supplier selected only by kind. Kinds 0 to 17 build widget view-model factories.
 */
public final class StaticInvokeFunction0 implements Function0 {
    /**
     * The kind is never checked in the constructor, so an unsupported value is accepted here and
     * only fails on invoke.
     */
    public final int kind;

    public StaticInvokeFunction0(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each call runs the factory method again. Whether that returns a new object or a shared
        // one depends on the method itself.
        switch (this.kind) {
            case 0:
                return WidgetCatalogFragment.createViewModelFactory();
            case 1:
                return WidgetCountdownFragment.createViewModelFactory();
            case 2:
                return WidgetCustomQuizFragment.createViewModelFactory();
            case 3:
                return WidgetDeckFragment.createViewModelFactory();
            case 4:
                return WidgetLessonsFragment.createViewModelFactory();
            case 5:
                return WidgetNavItemsBaseFragment.createWidgetViewModelFactory();
            case 6:
                return WidgetPerformanceCategory.createCategoriesViewModelFactory();
            case 7:
                return WidgetPerformanceOverall.createCategoryViewModelFactory();
            case 8:
                return WidgetPerformancePopFragment.createViewModelFactory();
            case 9:
                return WidgetPerformanceQuestionsAnswered.createUserMetricsViewModelFactory();
            case 10:
                return WidgetQuestionOfTheDayFragment.createViewModelFactory();
            case 11:
                return WidgetRateLimitFragment.createViewModelFactory();
            case 12:
                return WidgetResumeFragment.createResumeViewModelFactory();
            case 13:
                return WidgetSocialLobbyFragment.createViewModelFactory();
            case 14:
                return WidgetSocialProofFragment.createViewModelFactory();
            case 15:
                return WidgetStartFragment.createViewModelFactory();
            case 16:
                return WidgetStreakAndGoalFragment.createViewModelFactory();
            case 17:
                return WidgetUpgradeFragment.createViewModelFactory();
            // Kinds from 18 on were the shrinker's library suppliers (Airship internals and a
            // serializer), which the served libraries don't have and no owner constructs.
            default:
                // Thrown on every invoke with such a kind, with a message such as "Unknown kind:
                // 18" or "Unknown kind: -1".
                throw new IllegalArgumentException("Unknown kind: " + this.kind);
        }
    }
}
