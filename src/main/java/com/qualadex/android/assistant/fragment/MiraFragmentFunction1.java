/*
 * Forwards one argument to one of seven static MiraFragment handlers picked by kind. It casts the
 * argument to the type that handler takes and returns the handler's result as the Function1
 * result.
 */
package com.qualadex.android.assistant.fragment;

import com.qualadex.android.assistant.database.model.MessageData;
import com.qualadex.android.assistant.database.model.ThreadData;
import com.qualadex.android.model.AiEventAsset;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin Function1 lambda → MiraFragment method invoke(p). Discriminator selects the method.
 *
 * @name MiraFragmentFunction1
 */
public final class MiraFragmentFunction1 implements Function1 {

    public final MiraFragment target;
    public final int kind;

    public MiraFragmentFunction1(MiraFragment target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        // An argument of the wrong type for the kind throws ClassCastException. Any kind above 5,
        // or a negative one, reaches the messages-list branch.
        switch (kind) {
            case 0:
                return MiraFragment.onAssistantMessageRendered(target, (MessageData) p);
            case 1:
                // Unboxing means a null argument here throws NullPointerException, while kind 5
                // passes a null Long through unchanged.
                return MiraFragment.onMessageViewHolderShown(target, ((Integer) p).intValue());
            case 2:
                return MiraFragment.onShortcutTapped(target, (AiEventAsset) p);
            case 3:
                return MiraFragment.onRetryRequested(target, (MessageData) p);
            case 4:
                return MiraFragment.onActiveThreadChanged(target, (ThreadData) p);
            case 5:
                return MiraFragment.onFocusedMessageChanged(target, (Long) p);
            default:
                return MiraFragment.onMessagesChanged(target, (List<MessageData>) p);
        }
    }
}
