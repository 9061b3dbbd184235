package com.qualadex.android.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.sqlite.SQLiteConnection;

import com.urbanairship.PreferenceDataDao_Impl;
import com.urbanairship.analytics.data.EventDao_Impl;
import com.urbanairship.android.layout.info.CommonViewOverrides;
import com.urbanairship.android.layout.info.IconViewInfo;
import com.urbanairship.android.layout.info.LabelInfo;
import com.urbanairship.android.layout.info.StackImageButtonInfo;
import com.urbanairship.android.layout.info.TextInputInfo;
import com.urbanairship.android.layout.scenecontroller.SceneController;
import com.urbanairship.android.layout.util.ViewExtensionsKt;
import com.urbanairship.json.JsonValue;

import kotlin.jvm.functions.Function1;

/**
 * Packs many one-argument functions into one class; the id picked at construction fixes which
 * target runs, and the argument must be of the type that case casts to, or a ClassCastException is
 * thrown.
 */
public final class WidgetViewModelDispatcher implements Function1 {
    public final int id;

    public WidgetViewModelDispatcher(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 to 8 build widget view models from CreationExtras, 9 to 15 run against a
        // SQLiteConnection, 16 to 27 parse JsonValue overrides, 28 takes a Boolean, and every
        // other id falls to the String case.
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
            case 9:
                return PreferenceDataDao_Impl.a((SQLiteConnection) obj);
            case 10:
                return PreferenceDataDao_Impl.c((SQLiteConnection) obj);
            case 11:
                return PreferenceDataDao_Impl.d((SQLiteConnection) obj);
            case 12:
                return EventDao_Impl.f((SQLiteConnection) obj);
            case 13:
                return EventDao_Impl.j((SQLiteConnection) obj);
            case 14:
                return EventDao_Impl.i((SQLiteConnection) obj);
            case 15:
                return EventDao_Impl.g((SQLiteConnection) obj);
            case 16:
                return CommonViewOverrides.a((JsonValue) obj);
            case 17:
                return CommonViewOverrides.b((JsonValue) obj);
            case 18:
                return IconViewInfo.ViewOverrides.a((JsonValue) obj);
            case 19:
                return LabelInfo.ViewOverrides.d((JsonValue) obj);
            case 20:
                return LabelInfo.ViewOverrides.a((JsonValue) obj);
            case 21:
                return LabelInfo.ViewOverrides.b((JsonValue) obj);
            case 22:
                return LabelInfo.ViewOverrides.c((JsonValue) obj);
            case 23:
                return LabelInfo.ViewOverrides.e((JsonValue) obj);
            case 24:
                return StackImageButtonInfo.ViewOverrides.a((JsonValue) obj);
            case 25:
                return StackImageButtonInfo.ViewOverrides.c((JsonValue) obj);
            case 26:
                return StackImageButtonInfo.ViewOverrides.b((JsonValue) obj);
            case 27:
                return TextInputInfo.ViewOverrides.a((JsonValue) obj);
            case 28:
                // The receiver is a null cast, so this call only works if the target method never
                // touches its receiver.
                return ((SceneController.Companion) null).a((Boolean) obj);
            // Any id above 28 or below 0 lands here and expects a String argument.
            default:
                return ViewExtensionsKt.a((String) obj);
        }
    }
}
