package com.qualadex.android.activity;

import java.util.concurrent.ExecutorService;

/**
 * Both fields are untyped. Selectors 0 and 1 pair a Google credential callback (authorized
 * accounts only, then all accounts) with its ExecutorService, and any other value pairs a
 * SearchActivity with the query String.
 */
public final class ExecutorRunnable implements Runnable {
    public final int selector;

    public final Object target;

    public final Object argument;

    public ExecutorRunnable(Object obj, Object obj2, int i) {
        this.selector = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                UserAccountActivity.GoogleCredentialCallback.invokeFinish((UserAccountActivity.GoogleCredentialCallback) this.target, (ExecutorService) this.argument);
                return;
            case 1:
                UserAccountActivity.GoogleCredentialCallback.invokeFinish((UserAccountActivity.GoogleCredentialCallback) this.target, (ExecutorService) this.argument);
                return;
            default:
                SearchActivity.setVoiceSearchQuery((SearchActivity) this.target, (String) this.argument);
                return;
        }
    }
}
