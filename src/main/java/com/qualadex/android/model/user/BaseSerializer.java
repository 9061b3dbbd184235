/*
 * Turns a request body into JSON whenever toString is called, so a body object can be handed
 * straight to code that expects its text.
 */
package com.qualadex.android.model.user;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;

/**
 * Base of the request bodies sent to the account endpoints: the JSON of a body is its
 * {@link com.google.gson.annotations.Expose}d fields, nested bodies included.
 */
public abstract class BaseSerializer {

    @NonNull
    @Override
    public String toString() {
        // A new Gson is built on each call, and fields without @Expose never reach the JSON.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }
}
