/*
 * Replaces the platform's pending-sync query with one that answers false for every account,
 * authority and user, so code under test that asks it never reaches a sync service.
 */
package com.qualadex.android;

import android.accounts.Account;
import android.content.ContentResolver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Robolectric's host has no sync manager behind {@code ContentResolver.isSyncPending} on SDK 35
 * (the call reaches a missing content service). Robolectric already reports a requested sync as
 * active until it is cancelled, so none is ever pending. Registered in robolectric.properties.
 */
@Implements(ContentResolver.class)
public class SyncStateShadow extends ShadowContentResolver {

    @Implementation
    protected static boolean isSyncPendingAsUser(Account account, String authority, int userId) {
        // All three arguments are ignored, so no account or user ever gets a different answer.
        return false;
    }
}
