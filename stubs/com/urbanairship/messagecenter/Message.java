// Stand-in for Airship's Message Center Message (not served by Maven here): one inbox message.
// The stand-in's inbox receives none; the class is what the inbox list and its screen hold.
package com.urbanairship.messagecenter;

public class Message {
    private final String mTitle;
    private final boolean mRead;
    private final boolean mDeleted;
    private final long mExpiry;

    public Message(String title, boolean read, boolean deleted, long expiry) {
        mTitle = title;
        mRead = read;
        mDeleted = deleted;
        mExpiry = expiry;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isRead() {
        return mRead;
    }

    public boolean isDeleted() {
        return mDeleted;
    }

    /** A message without an expiry (0) never expires. */
    public boolean isExpired() {
        return mExpiry != 0 && System.currentTimeMillis() > mExpiry;
    }
}
