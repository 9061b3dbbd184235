package com.qualadex.android.fragment;

import com.qualadex.android.model.AiEventAsset;
import com.urbanairship.PrivacyManager;
import com.urbanairship.UALog;
import com.urbanairship.actions.tags.AddTagsAction;
import com.urbanairship.actions.tags.RemoveTagsAction;
import com.urbanairship.android.layout.AirshipEmbeddedViewManager;
import com.urbanairship.android.layout.analytics.DefaultMessageDisplayHistoryStore;
import com.urbanairship.android.layout.analytics.LayoutListener;

import kotlin.jvm.functions.Function0;

/**
 * A stateless supplier selected only by kind. Kinds 0 to 17 build widget view-model factories, and
 * kinds from 18 on call into library helpers.
 */
public final class StaticInvokeFunction0 implements Function0 {
    public final int kind;

    public StaticInvokeFunction0(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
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
            case 18:
                return AiEventAsset.Companion.EventFilter.createChildSerializers();
            case 19:
                // Calls a method on a null-typed receiver. Whether this succeeds depends on that
                // method being static-compatible in the library.
                return ((PrivacyManager.Feature.Companion) null).a();
            case 20:
                return UALog.a();
            case 21:
                // Kinds 21 to 26 call variants named by single letters. Each case is bound to one
                // exact variant, so keep them paired.
                return AddTagsAction.c();
            case 22:
                return AddTagsAction.b();
            case 23:
                return AddTagsAction.a();
            case 24:
                return RemoveTagsAction.b();
            case 25:
                return RemoveTagsAction.c();
            case 26:
                return RemoveTagsAction.a();
            case 27:
                return AirshipEmbeddedViewManager.c();
            case 28:
                return DefaultMessageDisplayHistoryStore.a();
            // Every value from 29 up lands here.
            default:
                return LayoutListener.a();
        }
    }
}
