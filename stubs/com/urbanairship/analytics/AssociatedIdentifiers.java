// Stand-in for Airship's AssociatedIdentifiers (not served by Maven here): identifiers from other
// services that Airship analytics reports alongside the device's events.
package com.urbanairship.analytics;

import java.util.HashMap;
import java.util.Map;

public class AssociatedIdentifiers {
    private AssociatedIdentifiers() {
    }

    public static class Editor {
        private final Analytics mAnalytics;
        private final Map<String, String> mChanges = new HashMap<>();

        Editor(Analytics analytics) {
            mAnalytics = analytics;
        }

        public Editor addIdentifier(String key, String value) {
            mChanges.put(key, value);
            return this;
        }

        public void apply() {
            mAnalytics.applyIdentifiers(mChanges);
        }
    }
}
