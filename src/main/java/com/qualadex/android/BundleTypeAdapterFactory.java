/*
 * Gives Gson an adapter for Bundle and any subclass of it. Writing walks the Bundle's keys and
 * hands each value back to Gson by its runtime class. Reading parses one JSON object and puts each
 * member into a new Bundle with a put call chosen by the JSON kind of the member.
 */
package com.qualadex.android;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lets Gson write a {@link Bundle} as a JSON object of its keys. Gson cannot reflect into Bundle's
 * framework internals, so assets holding extras (navigation items) could not be printed without
 * it. Values are written by their own runtime type; reading back keeps strings, numbers and
 * booleans.
 */
public class BundleTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        // Returning null tells Gson that this factory does not handle the type, so Gson goes on to
        // its other factories.
        if (!Bundle.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        // The cast holds because the raw type was just checked to be Bundle or a subclass of it.
        return (TypeAdapter<T>) new TypeAdapter<Bundle>() {
            @Override
            public void write(JsonWriter out, Bundle bundle) throws IOException {
                if (bundle == null) {
                    out.nullValue();
                    return;
                }
                out.beginObject();
                for (String key : bundle.keySet()) {
                    out.name(key);
                    Object value = bundle.get(key);
                    if (value == null) {
                        out.nullValue();
                    } else {
                        // A value Gson cannot write (a framework object) is written as its text.
                        try {
                            // Passing the runtime class, not the declared Object, lets Gson choose
                            // the adapter of the actual value, so a nested Bundle comes back
                            // through this factory.
                            gson.toJson(value, value.getClass(), out);
                        } catch (RuntimeException e) {
                            out.value(String.valueOf(value));
                        }
                    }
                }
                out.endObject();
            }

            @Override
            public Bundle read(JsonReader in) throws IOException {
                // The whole value is read as one tree, so a JSON null or an array at this position
                // gives a null Bundle instead of an exception.
                JsonElement element = JsonParser.parseReader(in);
                if (!element.isJsonObject()) {
                    return null;
                }
                Bundle bundle = new Bundle();
                JsonObject jsonObject = element.getAsJsonObject();
                for (String key : jsonObject.keySet()) {
                    JsonElement value = jsonObject.get(key);
                    if (value.isJsonPrimitive()) {
                        if (value.getAsJsonPrimitive().isBoolean()) {
                            bundle.putBoolean(key, value.getAsBoolean());
                        } else if (value.getAsJsonPrimitive().isNumber()) {
                            // Every JSON number is restored as a double, so a value written from
                            // an int 5 reads back as the double 5.0 and is not found as an int.
                            bundle.putDouble(key, value.getAsDouble());
                        } else {
                            bundle.putString(key, value.getAsString());
                        }
                    } else if (!value.isJsonNull()) {
                        // Arrays and objects are kept as their JSON text, so [1,2] becomes the
                        // string "[1,2]"; a JSON null puts nothing, so that key is absent from the
                        // result.
                        bundle.putString(key, value.toString());
                    }
                }
                return bundle;
            }
        };
    }
}
