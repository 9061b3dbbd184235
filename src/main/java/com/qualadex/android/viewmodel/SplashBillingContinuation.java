/*
 * Kotlin one-argument function that starts one of two billing queries on
 * SplashActivityViewModel.RepositoryImpl. Which query runs is fixed by the constructor used, since
 * both take the same values in different orders. (billingClient, context, repository) sets mode 1
 * for subscriptions, and (billingClient, repository, context) sets mode 0 for in-app purchases.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import com.android.billingclient.api.BillingClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;

public final class SplashBillingContinuation implements Function1 {
    public final BillingClient billingClient;
    public final Context context;
    public final int mode;
    public final SplashActivityViewModel.RepositoryImpl repository;

    public SplashBillingContinuation(BillingClient billingClient2, Context context2, SplashActivityViewModel.RepositoryImpl repositoryImpl) {
        this.mode = 1;
        this.billingClient = billingClient2;
        this.context = context2;
        this.repository = repositoryImpl;
    }

    public SplashBillingContinuation(BillingClient billingClient2, SplashActivityViewModel.RepositoryImpl repositoryImpl, Context context2) {
        this.mode = 0;
        this.billingClient = billingClient2;
        this.repository = repositoryImpl;
        this.context = context2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only mode 0 runs the in-app query; any other value falls through to subscriptions.
        int mode2 = this.mode;
        if (mode2 == 0) {
            // The argument must be the CancellableContinuation that the awaited query resumes.
            // The Kotlin functions return Unit, which Java sees as void.
            SplashActivityViewModel.RepositoryImpl.awaitInAppPurchases(this.context, this.repository, (CancellableContinuation) obj, this.billingClient);
            return Unit.INSTANCE;
        }
        SplashActivityViewModel.RepositoryImpl.awaitSubscriptions(this.context, this.repository, (CancellableContinuation) obj, this.billingClient);
        return Unit.INSTANCE;
    }
}
