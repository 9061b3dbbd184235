/*
 * One Function1 class serves many lambdas by switching on a selector fixed at construction. Most
 * selectors call a view model's static createFromExtras with the argument cast to CreationExtras.
 * Selectors 13–15 check a DashboardWidgetAsset with a RepositoryImpl matcher, 18 selects a
 * DiscussionAsset's created-at value, and 23 configures a kotlinx JsonBuilder. The argument's
 * runtime type must fit the selector, or the cast throws ClassCastException.
 */
package com.qualadex.android.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.DiscussionAsset;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

public final class ViewModelFactoryDispatcher implements Function1 {
    /**
     * Values 0–28 pick a named case; any other value, negative or above 28, reaches the
     * UserMetricsViewModel default.
     */
    public final int selector;

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return ActivityTrackerViewModel.createFromExtras((CreationExtras) obj);
            case 1:
                return AssetTrayTabsViewModel.createFromExtras((CreationExtras) obj);
            case 2:
                return BookmarkStateViewModel.createFromExtras((CreationExtras) obj);
            case 3:
                return BookmarksListViewModel.createFromExtras((CreationExtras) obj);
            case 4:
                return BottomNavigationViewModel.createFromExtras((CreationExtras) obj);
            case 5:
                return CategoriesViewModel.createFromExtras((CreationExtras) obj);
            case 6:
                return ContentSourceViewModel.createFromExtras((CreationExtras) obj);
            case 7:
                return CountdownViewModel.createFromExtras((CreationExtras) obj);
            case 8:
                return CustomQuizBuilderStepOneViewModel.createFromExtras((CreationExtras) obj);
            case 9:
                return CustomQuizBuilderStepThreeViewModel.createFromExtras((CreationExtras) obj);
            case 10:
                return CustomQuizBuilderStepTwoViewModel.createFromExtras((CreationExtras) obj);
            case 11:
                return CustomQuizViewModel.createFromExtras((CreationExtras) obj);
            case 12:
                return DashboardWidgetViewModel.createFromExtras((CreationExtras) obj);
            case 13:
                // Selectors 13–15 take a dashboard widget rather than CreationExtras.
                return DashboardWidgetViewModel.RepositoryImpl.matchesChecklistWidget((DashboardWidgetAsset) obj);
            case 14:
                return DashboardWidgetViewModel.RepositoryImpl.matchesStartWidget((DashboardWidgetAsset) obj);
            case 15:
                return DashboardWidgetViewModel.RepositoryImpl.matchesLessonWidget((DashboardWidgetAsset) obj);
            case 16:
                return DecksAndCardsViewModel.createFromExtras((CreationExtras) obj);
            case 17:
                return DiscussionViewModel.createFromExtras((CreationExtras) obj);
            case 18:
                // Takes a DiscussionAsset and returns whatever selectCreatedAt yields.
                return DiscussionViewModel.RepositoryImpl.selectCreatedAt((DiscussionAsset) obj);
            case 19:
                return FlashcardAssetViewModel.createFromExtras((CreationExtras) obj);
            case 20:
                return LessonReviewViewModel.createFromExtras((CreationExtras) obj);
            case 21:
                return PerformancePopFaqsViewModel.createFromExtras((CreationExtras) obj);
            case 22:
                return RateLimitViewModel.createFromExtras((CreationExtras) obj);
            case 23:
                // The call's result is not returned; Unit.INSTANCE is returned as the Kotlin
                // function result.
                Repository.configureJson((JsonBuilder) obj);
                return Unit.INSTANCE;
            case 24:
                return ResumeViewModel.createFromExtras((CreationExtras) obj);
            case 25:
                return SocialLobbyViewModel.createFromExtras((CreationExtras) obj);
            case 26:
                return SocialProofViewModel.createFromExtras((CreationExtras) obj);
            case 27:
                return SplashActivityViewModel.createFromExtras((CreationExtras) obj);
            case 28:
                return TieredSubscriptionPurchaseOrderViewModel.createFromExtras((CreationExtras) obj);
            // Catch-all branch, so a mistyped selector builds a UserMetricsViewModel instead of
            // failing.
            default:
                return UserMetricsViewModel.createFromExtras((CreationExtras) obj);
        }
    }

    /**
     * The selector is final, so one instance always runs the same branch.
     */
    public ViewModelFactoryDispatcher(int selector) {
        this.selector = selector;
    }
}
