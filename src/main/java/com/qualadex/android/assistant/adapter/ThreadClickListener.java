/*
 * Handles clicks from a thread list item, keeping its fields untyped so the one class can carry
 * different argument sets; only mode 1 is handled, forwarding the adapter, thread, popup window,
 * context and clicked view to ThreadAdapter.ThreadViewHolder.invokeThreadDeleted.
 */
package com.qualadex.android.assistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.qualadex.android.assistant.database.model.ThreadData;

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
        if (i == 1) {
            // Mode 1 expects a ThreadAdapter, ThreadData, PopupWindow and Context.
            ThreadAdapter.ThreadViewHolder.invokeThreadDeleted((ThreadAdapter) this.owner, (ThreadData) this.thread, (PopupWindow) this.popup, (Context) this.context, view);
        } else {
            // Any other mode fails at click time with an IllegalArgumentException naming the mode,
            // because the constructor does not check it.
            throw new IllegalArgumentException("Unknown kind: " + i);
        }
    }
}
