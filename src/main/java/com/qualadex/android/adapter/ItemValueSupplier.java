package com.qualadex.android.adapter;

import android.widget.PopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kotlin Function0 whose invoke runs one holder's popup dismiss handler and returns its result.
 */
public final class ItemValueSupplier implements Function0 {
    // Selects which holder's popup handler runs.
    public final int type;
    public final PopupWindow popupWindow;

    public ItemValueSupplier(PopupWindow popupWindow, int type) {
        this.type = type;
        this.popupWindow = popupWindow;
    }

    @Override
    public final Object invoke() {
        // The four holders are Kotlin inner classes, which can carry no static members, and each
        // of their popup handlers only dismisses the window; so every type dismisses it here.
        switch (this.type) {
            case 0:
            case 1:
            case 2:
            // Types above 2 fall through to the grouping quiz item handler.
            default:
                this.popupWindow.dismiss();
                return Unit.INSTANCE;
        }
    }
}
