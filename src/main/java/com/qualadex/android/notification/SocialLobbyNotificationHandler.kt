/*
 * Builds and posts the social lobby notifications: earned badges, friend invites with accept and
 * decline buttons, friends coming online, and replies to invites. Constructing a handler registers
 * both channels first, so every later post targets a channel that exists. Each notification ID is
 * the hashCode of its badge name, invite ID or friend ID, so a later post with the same key
 * replaces the earlier one, and cancelNotification expects that same hash. The invite buttons send
 * broadcasts to SocialLobbyNotificationReceiver carrying the invite ID, and the receiver then
 * cancels the invite notification by that ID's hash.
 */
package com.qualadex.android.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.qualadex.android.FragmentFactory
import com.qualadex.android.GeneralHelpersKt.navigationItemFor
import com.qualadex.android.R
import com.qualadex.android.activity.BaseActivity
import com.qualadex.android.activity.HomeWidgetActivity
import com.qualadex.android.model.social.FriendInvite

/**
 * Needs only a Context, so one can be built wherever a context is available, as the receiver does
 * just to cancel a notification.
 */
class SocialLobbyNotificationHandler(private val context: Context) {
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    companion object {
        const val CHANNEL_ID_FRIEND_INVITES = "friend_invites"
        const val CHANNEL_ID_ACHIEVEMENTS = "achievements"
        const val ACTION_VIEW_FRIEND = "action_view_friend"
        const val ACTION_FRIEND_INVITE = "action_friend_invite"
        const val ACTION_ACCEPT_INVITE = "action_accept_invite"
        const val ACTION_DECLINE_INVITE = "action_decline_invite"
        const val ACTION_VIEW_BADGES = "action_view_badges"
        const val EXTRA_INVITE_ID = "extra_invite_id"
        const val EXTRA_FRIEND_ID = "extra_friend_id"
        const val EXTRA_ACTION_TYPE = "extra_action_type"
    }

    /**
     * Runs on every construction; creating a channel whose ID already exists does not raise its
     * importance or override the user's settings for it.
     */
    init {
        createNotificationChannels()
    }

    private fun createNotificationChannels() {
        // Friend invites channel - high importance
        val friendInvitesChannel = NotificationChannel(
            CHANNEL_ID_FRIEND_INVITES,
            "Friend Invites",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Notifications for friend invite requests"
            enableVibration(true)
        }

        // Achievement channel - default importance
        val achievementsChannel = NotificationChannel(
            CHANNEL_ID_ACHIEVEMENTS,
            "Achievements",
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = "Notifications for earned badges and achievements"
        }

        // On Android 8.0 and later, channel importance rather than the builder's setPriority
        // decides how loudly a notification appears; setPriority only matters on older versions.
        notificationManager.createNotificationChannel(friendInvitesChannel)
        notificationManager.createNotificationChannel(achievementsChannel)
    }

    /**
     * Pass the same hashed key used at post time, e.g. inviteId.hashCode() for an invite
     * notification.
     */
    fun cancelNotification(notificationId: Int) {
        notificationManager.cancel(notificationId)
    }

    fun showBadgeEarnedNotification(badgeName: String, badgeDescription: String) {
        val intent = Intent(context, BaseActivity::class.java).apply {
            // NEW_TASK allows the launch from outside an activity; CLEAR_TOP reuses an existing
            // BaseActivity and drops any activities above it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(EXTRA_ACTION_TYPE, ACTION_VIEW_BADGES)
        }
        
        // The request code makes one PendingIntent per badge name, and FLAG_UPDATE_CURRENT
        // replaces the extras of a matching one that already exists.
        val pendingIntent = PendingIntent.getActivity(
            context,
            badgeName.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(context, CHANNEL_ID_ACHIEVEMENTS)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.social_lobby_notification_badge_earned_title))
            .setContentText(context.getString(R.string.social_lobby_notification_badge_earned_text, badgeName, badgeDescription))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        // The same badge name yields the same ID, so posting that badge again replaces the earlier
        // notification instead of adding a second one.
        notificationManager.notify(badgeName.hashCode(), notification)
    }

    fun showFriendInviteNotification(invite: FriendInvite) {
        // Opens the home screen, whose dashboard holds the social lobby widget with the pending
        // invite.
        val intent = Intent(context, HomeWidgetActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(EXTRA_INVITE_ID, invite.inviteId)
            putExtra(EXTRA_ACTION_TYPE, ACTION_FRIEND_INVITE)
            // Home reads where to go from this bundle, as when the splash starts it.
            putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(navigationItemFor("internal_landing"), null))
        }
        
        val pendingIntent = PendingIntent.getActivity(
            context,
            invite.inviteId.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // This is an explicit intent to the receiver, whose onReceive switches on this action
        // string.
        val acceptIntent = Intent(context, SocialLobbyNotificationReceiver::class.java).apply {
            action = ACTION_ACCEPT_INVITE
            putExtra(EXTRA_INVITE_ID, invite.inviteId)
        }
        // Offsets of +1 and +2 keep the request codes of the two buttons apart; Int addition
        // wraps, so a hash of Int.MAX_VALUE gives Int.MIN_VALUE here, which is still distinct.
        val acceptPendingIntent = PendingIntent.getBroadcast(
            context,
            invite.inviteId.hashCode() + 1,
            acceptIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val declineIntent = Intent(context, SocialLobbyNotificationReceiver::class.java).apply {
            action = ACTION_DECLINE_INVITE
            putExtra(EXTRA_INVITE_ID, invite.inviteId)
        }
        val declinePendingIntent = PendingIntent.getBroadcast(
            context,
            invite.inviteId.hashCode() + 2,
            declineIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // autoCancel dismisses only on a tap of the content; tapping a button leaves the
        // notification up, so the receiver cancels it itself, and an icon of 0 means the button
        // shows no icon.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID_FRIEND_INVITES)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.social_lobby_notification_friend_invite_title))
            .setContentText(context.getString(R.string.social_lobby_notification_friend_invite_text, invite.fromUserName))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .addAction(
                0,
                context.getString(R.string.social_lobby_notification_action_accept),
                acceptPendingIntent
            )
            .addAction(
                0,
                context.getString(R.string.social_lobby_notification_action_decline),
                declinePendingIntent
            )
            .build()

        // The accepted and declined notifications and the receiver's cancel all reuse this
        // inviteId.hashCode() ID.
        notificationManager.notify(invite.inviteId.hashCode(), notification)
    }

    fun showFriendOnlineNotification(friendName: String, friendId: String) {
        val intent = Intent(context, BaseActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(EXTRA_ACTION_TYPE, ACTION_VIEW_FRIEND)
            putExtra(EXTRA_FRIEND_ID, friendId)
        }
        
        val pendingIntent = PendingIntent.getActivity(
            context,
            friendId.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // This shares the high-importance invite channel, so on Android 8.0+ it shows as high
        // importance despite PRIORITY_LOW.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID_FRIEND_INVITES)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.social_lobby_notification_friend_online_title))
            .setContentText(context.getString(R.string.social_lobby_notification_friend_online_text, friendName))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        // Keyed by friendId, so repeated online alerts for the same friend replace one another.
        notificationManager.notify(friendId.hashCode(), notification)
    }

    fun showInviteAcceptedNotification(invite: FriendInvite, toUserName: String) {
        // With no content intent, a tap only dismisses this notification through autoCancel.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID_FRIEND_INVITES)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.social_lobby_notification_invite_accepted_title))
            .setContentText(context.getString(R.string.social_lobby_notification_invite_accepted_text, toUserName))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()

        // Reusing the invite's ID replaces its invite notification, if still showing, with this
        // reply.
        notificationManager.notify(invite.inviteId.hashCode(), notification)
    }

    fun showInviteDeclinedNotification(invite: FriendInvite, toUserName: String) {
        val notification = NotificationCompat.Builder(context, CHANNEL_ID_FRIEND_INVITES)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.social_lobby_notification_invite_declined_title))
            .setContentText(context.getString(R.string.social_lobby_notification_invite_declined_text, toUserName))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()

        // Same ID reuse as in the accepted case.
        notificationManager.notify(invite.inviteId.hashCode(), notification)
    }
}
