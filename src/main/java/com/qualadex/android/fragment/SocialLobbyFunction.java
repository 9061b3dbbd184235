/*
 * Adapts social lobby callbacks to a one-argument Kotlin function returning Unit, so a caller can
 * report an action on a lobby user or a friend invite back to WidgetSocialLobbyFragment.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.model.social.FriendInvite;
import com.qualadex.android.model.social.SocialLobbyUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SocialLobbyFunction implements Function1<Object, Unit> {
    public final int kind;
    public final WidgetSocialLobbyFragment fragment;

    public SocialLobbyFunction(WidgetSocialLobbyFragment widgetSocialLobbyFragment, int i) {
        this.kind = i;
        this.fragment = widgetSocialLobbyFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object obj) {
        // Kind 0 expects a SocialLobbyUser. Kind 1 and every other kind expect a FriendInvite,
        // split between the primary and the secondary invite action.
        switch (this.kind) {
            case 0:
                WidgetSocialLobbyFragment.onLobbyUserAction(this.fragment, (SocialLobbyUser) obj);
                return Unit.INSTANCE;
            case 1:
                WidgetSocialLobbyFragment.onFriendInviteAction(this.fragment, (FriendInvite) obj);
                return Unit.INSTANCE;
            default:
                WidgetSocialLobbyFragment.onFriendInviteSecondaryAction(this.fragment, (FriendInvite) obj);
                return Unit.INSTANCE;
        }
    }
}
