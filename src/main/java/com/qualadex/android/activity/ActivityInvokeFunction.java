/*
 * Adapts a Kotlin one-argument function into a call on a splash or view pager activity handler,
 * chosen by the selector.
 */
package com.qualadex.android.activity;

import com.qualadex.android.ItemDeliveryHelper;
import com.qualadex.android.SplashResults;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActivityInvokeFunction implements Function1 {
    public final int selector;

    public final BaseActivity activity;

    public ActivityInvokeFunction(BaseActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                // The Kotlin handler returns Unit, which Java sees as void.
                SplashActivity.handleSplashResults((SplashActivity) this.activity, (SplashResults) obj);
                return Unit.INSTANCE;
            default:
                // Any non-zero selector ends here, and unlike case 0 this handler's own return
                // value is passed back to the caller of invoke.
                return ViewPagerActivity.onItemDeliveryLoaded((ViewPagerActivity) this.activity, (ItemDeliveryHelper.ItemDeliveryFlashcards) obj);
        }
    }
}
