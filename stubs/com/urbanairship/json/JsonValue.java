// Stand-in for Airship's JsonValue (not served by Maven here): a wrapped JSON value.
package com.urbanairship.json;

import org.json.JSONObject;

public class JsonValue {
    private final Object mValue;

    private JsonValue(Object value) {
        mValue = value;
    }

    /**
     * Never throws, unlike Airship's wrap, which throws JsonException for values it cannot
     * convert.
     */
    public static JsonValue wrap(Object value) {
        return new JsonValue(value);
    }

    /** The value as an int, or the default when it is not a number. */
    public int getInt(int defaultValue) {
        return mValue instanceof Number ? ((Number) mValue).intValue() : defaultValue;
    }

    /** The value as a long, or the default when it is not a number. */
    public long getLong(long defaultValue) {
        return mValue instanceof Number ? ((Number) mValue).longValue() : defaultValue;
    }

    /** The value as JSON text. */
    @Override
    public String toString() {
        if (mValue == null) {
            return "null";
        } else if (mValue instanceof String) {
            return JSONObject.quote((String) mValue);
        }
        return String.valueOf(JSONObject.wrap(mValue));
    }
}
