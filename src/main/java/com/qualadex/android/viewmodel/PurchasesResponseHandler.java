/*
 * Routes a Google Play Billing purchases-query callback to one of two static handlers on
 * SplashActivityViewModel.RepositoryImpl. The two constructors take the same four values in
 * different parameter orders, and only that order sets mode: the context-first one sets 0 for the
 * subscriptions handler, and the repository-first one sets 1 for the in-app handler. On callback,
 * the captured context, repository, continuation and billing client are forwarded together with
 * the billing result and purchase list.
 */
package com.qualadex.android.viewmodel;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import kotlinx.coroutines.CancellableContinuation;

public final class PurchasesResponseHandler implements PurchasesResponseListener {
    public final BillingClient billingClient;
    public final CancellableContinuation continuation;
    public final Context context;
    /**
     * Fixed by the constructor chosen; it is never changed later.
     */
    public final int mode;
    public final SplashActivityViewModel.RepositoryImpl repository;

    public PurchasesResponseHandler(Context context2, SplashActivityViewModel.RepositoryImpl repositoryImpl, CancellableContinuation cancellableContinuation, BillingClient billingClient2) {
        this.mode = 0;
        this.context = context2;
        this.repository = repositoryImpl;
        this.continuation = cancellableContinuation;
        this.billingClient = billingClient2;
    }

    public PurchasesResponseHandler(SplashActivityViewModel.RepositoryImpl repositoryImpl, CancellableContinuation cancellableContinuation, Context context2, BillingClient billingClient2) {
        this.mode = 1;
        this.repository = repositoryImpl;
        this.continuation = cancellableContinuation;
        this.context = context2;
        this.billingClient = billingClient2;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // Any mode other than 0 goes to the in-app handler, so only 0 selects subscriptions.
        if (this.mode != 0) {
            Context context2 = this.context;
            SplashActivityViewModel.RepositoryImpl.handleInAppPurchasesResponse(context2, this.repository, this.continuation, this.billingClient, billingResult, list);
            return;
        }
        CancellableContinuation cancellableContinuation = this.continuation;
        Context context3 = this.context;
        SplashActivityViewModel.RepositoryImpl.handleSubscriptionsResponse(context3, this.repository, cancellableContinuation, this.billingClient, billingResult, list);
    }
}
