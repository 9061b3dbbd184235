/*
 * Supplies values on demand through a Kotlin Function0: the int passed to the constructor fixes
 * which one static call invoke() makes, and every later invoke() repeats that same call. Indices 0
 * through 28 each have their own case, so there are 29 explicit branches, and the default branch
 * catches any other value. The object holds no state besides that index and does no caching, so
 * each result comes straight from the chosen static method. Callers that share one instance
 * therefore always reach the same target.
 */
package app.lazy;

import androidx.activity.ImmLeaksCleaner;
import androidx.activity.result.ActivityResultRegistry;
import androidx.lifecycle.ViewModelLazy;
import androidx.room.TriggerBasedInvalidationTracker;
import androidx.savedstate.internal.SavedStateRegistryImpl;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.qualadex.android.activity.SplashActivity;
import com.qualadex.android.assistant.database.model.StructuredResponse;
import com.qualadex.android.fragment.AssetTrayFragment;
import com.qualadex.android.fragment.BookmarksListFragment;
import com.qualadex.android.fragment.CategoriesFragment;
import com.qualadex.android.fragment.CustomQuizBuilderStepOneFragment;
import com.qualadex.android.fragment.CustomQuizBuilderStepThreeFragment;
import com.qualadex.android.fragment.CustomQuizBuilderStepTwoFragment;
import com.qualadex.android.fragment.CustomQuizListFragment;
import com.qualadex.android.fragment.LessonReviewFragment;
import com.qualadex.android.fragment.PerformancePopDetailsFragment;
import com.qualadex.android.fragment.ProgressFragment;
import com.qualadex.android.fragment.WidgetActivityTrackerFragment;
import com.qualadex.android.fragment.WidgetCarouselFragment;

import kotlin.jvm.functions.Function0;

/**
 * One class stands in for many small lambdas. Each distinct producer is expressed as a different
 * index rather than a separate class.
 */
public final class ViewModelFactoryProducer implements Function0 {

    /**
     * The index of the method variant to invoke in the {@link #invoke()} method.
     */
    public final int index;

    /**
     * Primary class constructor.
     *
     * @param field The {@link #index} method variant.
     */
    public ViewModelFactoryProducer(final int field) {
        // The index is final and is never checked here. An unknown value only shows up later, when
        // invoke() silently takes the default branch.
        this.index = field;
    }

    /**
     * Calls the method variant selected by {@link #index}.
     *
     * @return The result of the selected call.
     */
    @Override
    public final Object invoke() {
        // Case order in the switch does not matter, since the arms match on exact index values.
        // When adding a target, pick an index not used by any arm, or it will fail to compile as a
        // duplicate label.
        return switch (this.index) {
            // The index ranges differ in return type. For example, 17 to 28 and 16 reach fragment
            // or activity factory methods, while 0 to 14 reach serializer, library and worker
            // helpers. invoke() returns Object, so the caller must cast to whatever type the
            // chosen index produces.
            case 17 -> AssetTrayFragment.viewModelFactory();
            case 18 -> BookmarksListFragment.getViewModelFactory();
            case 19 -> CategoriesFragment.getViewModelFactory();
            case 20 -> CustomQuizBuilderStepOneFragment.getViewModelFactory();
            case 21 -> CustomQuizBuilderStepThreeFragment.getViewModelFactory();
            case 22 -> CustomQuizBuilderStepTwoFragment.getViewModelFactory();
            case 23 -> CustomQuizListFragment.getViewModelFactory();
            case 24 -> LessonReviewFragment.viewModelFactory();
            case 25 -> PerformancePopDetailsFragment.createViewModelFactory();
            case 26 -> ProgressFragment.categoriesFactory();
            case 27 -> ProgressFragment.userMetricsFactory();
            case 28 -> WidgetActivityTrackerFragment.getViewModelFactory();
            case 0 -> StructuredResponse.stringListSerializer();
            case 1 -> ImmLeaksCleaner.a();
            case 9 -> SavedStateRegistryImpl.b();
            case 2 -> ActivityResultRegistry.a();
            case 3 -> ViewModelLazy.a();
            case 4 -> TriggerBasedInvalidationTracker.d();
            case 5 -> TriggerBasedInvalidationTracker.a();
            case 6 -> TriggerBasedInvalidationTracker.f();
            case 7 -> TriggerBasedInvalidationTracker.e();
            case 8 -> TriggerBasedInvalidationTracker.b();
            case 10 -> FrameworkSQLiteDatabase.d();
            case 11 -> FrameworkSQLiteDatabase.a();
            case 12 -> CrashlyticsWorkers.Companion.c();
            case 13 -> CrashlyticsWorkers.Companion.a();
            case 14 -> CrashlyticsWorkers.Companion.b();
            case 15 -> SplashActivity.createViewModelExtras();
            case 16 -> SplashActivity.getViewModelFactory();
            // The default branch covers only values outside 0 to 28. For example, index 29 or -1
            // lands here and returns the carousel fragment's factory instead of failing.
            default -> WidgetCarouselFragment.createViewModelFactory();
        };
    }
}
