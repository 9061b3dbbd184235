package com.qualadex.android.fragment;

import com.qualadex.android.model.social.FriendInvite;
import com.qualadex.android.model.social.SocialLobbyUser;

import kotlin.jvm.functions.Function1;

/**
 * Kind 0 takes a SocialLobbyUser; kinds 1 and anything else both take a FriendInvite but run
 * different actions.
 */
public final class SocialLobbyFunction implements Function1 {
    public final int kind;
    public final WidgetSocialLobbyFragment fragment;

    public SocialLobbyFunction(WidgetSocialLobbyFragment widgetSocialLobbyFragment, int i) {
        this.kind = i;
        this.fragment = widgetSocialLobbyFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The handler's return value is handed back to the Kotlin caller unchanged.
                return WidgetSocialLobbyFragment.onLobbyUserAction(this.fragment, (SocialLobbyUser) obj);
            case 1:
                return WidgetSocialLobbyFragment.onFriendInviteAction(this.fragment, (FriendInvite) obj);
            default:
                return WidgetSocialLobbyFragment.onFriendInviteSecondaryAction(this.fragment, (FriendInvite) obj);
        }
    }
}
