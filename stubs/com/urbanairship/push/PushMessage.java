// Stand-in for Airship's PushMessage (not served by Maven here): a received push.
package com.urbanairship.push;

public class PushMessage {
    private final String mTitle;

    public PushMessage(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
