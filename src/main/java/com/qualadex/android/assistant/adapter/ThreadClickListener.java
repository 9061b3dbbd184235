package com.qualadex.android.assistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.qualadex.android.assistant.database.model.ThreadData;
import com.qualadex.android.model.AiEventAsset;

/**
 * The four Object fields change meaning with mode, so each branch casts them differently.
 */
public final class ThreadClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object thread;
    public final Object popup;
    public final Object context;

    public ThreadClickListener(int mode, Object owner, Object thread, Object popup, Object context) {
        this.mode = mode;
        this.owner = owner;
        this.thread = thread;
        this.popup = popup;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int i = mode;
        // Mode 0 expects an AiEventAsset, a view holder, a suggestion String and a MessageAdapter,
        // in that order.
        if (i == 0) {
            MessageAdapter$AssistantViewHolder$updateSuggestions$1.onSuggestionClick((AiEventAsset) this.owner, (MessageAdapter.AssistantViewHolder) this.thread, (String) this.popup, (MessageAdapter) this.context, view);
        } else {
            // Any other mode expects a ThreadAdapter, ThreadData, PopupWindow and Context.
            ThreadAdapter.ThreadViewHolder.invokeThreadDeleted((ThreadAdapter) this.owner, (ThreadData) this.thread, (PopupWindow) this.popup, (Context) this.context, view);
        }
    }
}
