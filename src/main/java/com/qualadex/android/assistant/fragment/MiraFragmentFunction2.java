/*
 * Adapts a two-argument Kotlin function to MiraFragment. Kind 0 passes a String and a Bundle to
 * the history-result handler, and any other kind passes a message and its rating to the rating
 * submitter.
 */
package com.qualadex.android.assistant.fragment;

import android.os.Bundle;

import com.qualadex.android.assistant.database.model.MessageData;
import com.qualadex.android.assistant.database.model.MessageRating;

import kotlin.jvm.functions.Function2;

/**
 * Kotlin Function2 lambda delegating to a MiraFragment method. Discriminator selects the method.
 *
 * @name MiraFragmentFunction2
 */
public final class MiraFragmentFunction2 implements Function2 {

    public final MiraFragment fragment;
    public final int kind;

    public MiraFragmentFunction2(MiraFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both arguments are cast before the call, so mismatched types throw ClassCastException,
        // while nulls pass through.
        switch (kind) {
            case 0:
                return MiraFragment.onHistoryResult(fragment, (String) p1, (Bundle) p2);
            default:
                return MiraFragment.submitMessageRating(fragment, (MessageData) p1, (MessageRating) p2);
        }
    }
}
