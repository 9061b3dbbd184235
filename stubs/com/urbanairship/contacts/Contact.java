// Stand-in for Airship's Contact (not served by Maven here): the user's named identity, email
// channels and attributes, kept on the device since there is no Airship server to send them to.
package com.urbanairship.contacts;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Contact {
    private static final String TAG = "Airship";

    private final Map<String, EmailRegistrationOptions> mEmails = new LinkedHashMap<>();
    private final Map<String, String> mAttributes = new HashMap<>();
    private String mNamedUserId;

    public synchronized void identify(String namedUserId) {
        if (namedUserId == null || namedUserId.trim().isEmpty() || namedUserId.length() > 128) {
            Log.e(TAG, "Rejected contact identify request: invalid named user ID");
            return;
        }
        mNamedUserId = namedUserId;
    }

    public synchronized String getNamedUserId() {
        return mNamedUserId;
    }

    public synchronized void registerEmail(String address, EmailRegistrationOptions options) {
        mEmails.put(address, options);
    }

    public AttributeEditor editAttributes() {
        return new AttributeEditor(this);
    }

    public synchronized Map<String, String> getAttributes() {
        return new HashMap<>(mAttributes);
    }

    synchronized void applyAttributes(Map<String, String> changes) {
        mAttributes.putAll(changes);
    }
}
