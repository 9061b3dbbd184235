// Stand-in for Airship's Analytics (not served by Maven here): associated identifiers and custom
// events are kept on the device and logged; there is no Airship server to upload them to.
package com.urbanairship.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Analytics {
    private static final String TAG = "Airship";
    // Keeps the newest events only, as an offline event store would once full.
    private static final int MAX_EVENTS = 500;

    private final Map<String, String> mIdentifiers = new HashMap<>();
    private final List<CustomEvent> mEvents = new ArrayList<>();

    public AssociatedIdentifiers.Editor editAssociatedIdentifiers() {
        return new AssociatedIdentifiers.Editor(this);
    }

    public synchronized Map<String, String> getAssociatedIdentifiers() {
        return new HashMap<>(mIdentifiers);
    }

    public synchronized List<CustomEvent> getEvents() {
        return new ArrayList<>(mEvents);
    }

    synchronized void applyIdentifiers(Map<String, String> changes) {
        mIdentifiers.putAll(changes);
    }

    synchronized void addEvent(CustomEvent event) {
        Log.d(TAG, "event " + event);
        if (mEvents.size() == MAX_EVENTS) {
            mEvents.remove(0);
        }
        mEvents.add(event);
    }
}
