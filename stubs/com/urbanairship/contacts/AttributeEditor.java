// Stand-in for Airship's AttributeEditor (not served by Maven here): collects attribute changes
// and hands them to the contact on apply().
package com.urbanairship.contacts;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeEditor {
    private final Contact mContact;
    private final Map<String, String> mChanges = new LinkedHashMap<>();

    AttributeEditor(Contact contact) {
        mContact = contact;
    }

    public AttributeEditor setAttribute(String key, String value) {
        // Empty or over-long keys and values are dropped with a log line, as Airship does.
        if (key == null || key.isEmpty() || key.length() > 1024 || value == null || value.isEmpty() || value.length() > 1024) {
            Log.e("Airship", "Attribute key and value must be 1 to 1024 characters; dropped " + key);
            return this;
        }
        mChanges.put(key, value);
        return this;
    }

    public void apply() {
        mContact.applyAttributes(mChanges);
    }
}
