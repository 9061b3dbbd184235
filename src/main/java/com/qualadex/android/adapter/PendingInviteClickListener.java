/*
 * Binds one pending friend invite and its adapter to either the accept or the decline handler,
 * chosen by an int selector, so one class serves both buttons of an invite row.
 */
package com.qualadex.android.adapter;

import android.view.View;

import com.qualadex.android.model.social.FriendInvite;

public final class PendingInviteClickListener implements View.OnClickListener {
    // Selects which invite action runs on click.
    public final int type;
    public final PendingInviteAdapter adapter;
    public final FriendInvite invite;

    public PendingInviteClickListener(PendingInviteAdapter adapter, FriendInvite invite, int type) {
        this.type = type;
        this.adapter = adapter;
        this.invite = invite;
    }

    @Override
    public final void onClick(View view) {
        PendingInviteAdapter pendingInviteAdapter = this.adapter;
        FriendInvite friendInvite = this.invite;
        // Only 0 accepts, and any other value, not just 1, declines the invite.
        switch (this.type) {
            case 0:
                PendingInviteAdapter.onAcceptClick(pendingInviteAdapter, friendInvite, view);
                return;
            default:
                PendingInviteAdapter.onDeclineClick(pendingInviteAdapter, friendInvite, view);
                return;
        }
    }
}
