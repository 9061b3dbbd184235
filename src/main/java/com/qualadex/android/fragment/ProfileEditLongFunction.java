/*
 * Wraps a profile state entry and its fragment as a Kotlin one-argument function. A value given to
 * invoke then reaches ProfileEditFragment.onDateSelected together with both stored objects.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.model.UserProfileStateEntry;

import kotlin.jvm.functions.Function1;

public final class ProfileEditLongFunction implements Function1 {

    public final ProfileEditFragment fragment;
    public final UserProfileStateEntry entry;


    public ProfileEditLongFunction(
            final UserProfileStateEntry pageAsset,
            final ProfileEditFragment activity) {
        this.fragment = activity;
        this.entry = pageAsset;
    }

    @Override
    public final Object invoke(final Object value) {
        // The incoming value must be a Long or null, or the cast throws. Whatever the handler
        // returns is handed back to the caller.
        return ProfileEditFragment.onDateSelected(this.entry, this.fragment, (Long) value);
    }
}
