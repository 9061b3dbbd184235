/*
 * Selects one widget view-model factory by the integer id fixed at construction. invoke casts its
 * single argument to CreationExtras and returns whatever that factory builds, so one Function1
 * class serves nine factories.
 */
package com.qualadex.android.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;

public final class WidgetViewModelDispatcher implements Function1 {
    /**
     * Final, so a dispatcher calls the same factory for its whole lifetime.
     */
    public final int id;

    public WidgetViewModelDispatcher(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 to 8 build widget view models from CreationExtras; the app constructs no other id.
        switch (this.id) {
            case 0:
                return WidgetCarouselViewModel.createFromExtras((CreationExtras) obj);
            case 1:
                return WidgetCatalogViewModel.createViewModel((CreationExtras) obj);
            case 2:
                return WidgetCustomQuizViewModel.createViewModel((CreationExtras) obj);
            case 3:
                return WidgetLessonsViewModel.createViewModel((CreationExtras) obj);
            case 4:
                return WidgetPerformancePopViewModel.createViewModel((CreationExtras) obj);
            case 5:
                return WidgetQuestionOfTheDayViewModel.createViewModel((CreationExtras) obj);
            case 6:
                return WidgetStartViewModel.createFromExtras((CreationExtras) obj);
            case 7:
                return WidgetUpgradeViewModel.createViewModel((CreationExtras) obj);
            case 8:
                return WidgetViewModel.fromCreationExtras((CreationExtras) obj);
            // An id outside 0 to 8 fails only when invoked, not when constructed; id 9, for
            // example, throws IllegalArgumentException with the message Unknown kind: 9.
            default:
                throw new IllegalArgumentException("Unknown kind: " + this.id);
        }
    }
}
