// Stand-in for Airship's MessageCenter (not served by Maven here): the inbox, and a request to
// show it. The screen is asked for with the Message Center intent action inside the app, where
// the manifest declares MessageCenterActivity for it.
package com.urbanairship.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.urbanairship.Airship;

public class MessageCenter {
    public static final String VIEW_MESSAGE_CENTER_INTENT_ACTION = "com.urbanairship.VIEW_MESSAGE_CENTER";

    private static MessageCenter sShared;

    private final Inbox mInbox = new Inbox();

    private MessageCenter() {
    }

    public static synchronized MessageCenter shared() {
        if (!Airship.isFlying()) {
            throw new IllegalStateException("Takeoff must be called before shared()");
        }
        if (sShared == null) {
            sShared = new MessageCenter();
        }
        return sShared;
    }

    public Inbox getInbox() {
        return mInbox;
    }

    public void showMessageCenter() {
        Context context = Airship.getApplicationContext();
        Intent intent = new Intent(VIEW_MESSAGE_CENTER_INTENT_ACTION)
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Log.w("Airship", "No Message Center screen in the app; nothing to show");
            return;
        }
        context.startActivity(intent);
    }
}
