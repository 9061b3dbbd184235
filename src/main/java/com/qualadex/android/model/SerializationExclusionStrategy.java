/*
 * Gson asks shouldSkipField about every field of every class it handles and skips a field exactly
 * when the annotation is present; shouldSkipClass never excludes a whole class.
 */
package com.qualadex.android.model;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.qualadex.android.annotation.ExcludeSerialization;

/**
 * Leaves out of uploads the fields marked {@link ExcludeSerialization}; they are still read when
 * the API sends them.
 */
public class SerializationExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(ExcludeSerialization.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
