// Stand-in for Airship's CustomEvent (not served by Maven here): a named event with an optional
// value and string properties, recorded by Airship analytics on track().
package com.urbanairship.analytics;

import android.util.Log;

import com.urbanairship.Airship;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {
    private final String mEventName;
    private final Double mEventValue;
    private final Map<String, String> mProperties;

    private CustomEvent(Builder builder) {
        mEventName = builder.mEventName;
        mEventValue = builder.mEventValue;
        mProperties = new LinkedHashMap<>(builder.mProperties);
    }

    public static Builder newBuilder(String eventName) {
        return new Builder(eventName);
    }

    public void track() {
        if (!Airship.isFlying()) {
            Log.e("Airship", "Takeoff not called; custom event " + mEventName + " dropped");
            return;
        }
        Airship.getAnalytics().addEvent(this);
    }

    @Override
    public String toString() {
        return mEventName + (mEventValue == null ? "" : " value=" + mEventValue) + " " + mProperties;
    }

    public static class Builder {
        private final String mEventName;
        private final Map<String, String> mProperties = new LinkedHashMap<>();
        private Double mEventValue;

        Builder(String eventName) {
            mEventName = eventName;
        }

        public Builder setEventValue(double value) {
            mEventValue = value;
            return this;
        }

        /**
         * Only string properties can be added here, while Airship's builder also has overloads
         * that take numbers and booleans.
         */
        public Builder addProperty(String name, String value) {
            mProperties.put(name, value);
            return this;
        }

        public CustomEvent build() {
            return new CustomEvent(this);
        }
    }
}
