/*
 * A single stateless Gson serializer. It inspects the value and either returns JsonNull itself or
 * hands the value back to the serialization context.
 */
package com.qualadex.android.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Field adapter for uploads: a value that means "not set" locally (0, an empty string) is sent as
 * JSON null, so the server does not store a zero id or an empty text. Reading is left to Gson's
 * own adapter for the field type.
 */
public class EmptyOrZeroValueAsJsonNullSerializer implements JsonSerializer<Object> {

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // Numbers are compared through doubleValue, so 0, 0L, 0.0 and -0.0 all become null. A
        // value of 0.5, a single space or Boolean false is sent unchanged.
        if (src == null
                || (src instanceof Number && ((Number) src).doubleValue() == 0)
                || (src instanceof CharSequence && ((CharSequence) src).length() == 0)) {
            return JsonNull.INSTANCE;
        }
        return context.serialize(src, typeOfSrc);
    }
}
