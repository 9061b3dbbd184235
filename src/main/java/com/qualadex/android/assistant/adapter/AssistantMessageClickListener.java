/*
 * Click listener for an assistant message row that keeps the message data, its
 * AssistantViewHolder, a Context and a mode number, all fixed at construction and exposed as
 * public final fields.
 */
package com.qualadex.android.assistant.adapter;

import android.content.Context;
import android.view.View;

import com.qualadex.android.assistant.database.model.MessageData;

public final class AssistantMessageClickListener implements View.OnClickListener {
    public final Context context;
    public final MessageData data;
    public final MessageAdapter.AssistantViewHolder holder;
    public final int mode;

    /**
     * Argument order differs from field order: message data first, then holder, context, and mode
     * last.
     */
    public AssistantMessageClickListener(MessageData messageData, MessageAdapter.AssistantViewHolder assistantViewHolder, Context context, int mode) {
        this.mode = mode;
        this.data = messageData;
        this.holder = assistantViewHolder;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        throw new IllegalArgumentException("Unknown kind: " + mode);
    }
}
