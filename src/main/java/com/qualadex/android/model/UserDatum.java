/*
 * Holds one map of string facts, the only exposed field, which is serialized as the body for the
 * user_data API path.
 */
package com.qualadex.android.model;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;

import java.util.HashMap;

/**
 * Facts about the user's app and device (test variants, device info, session count) sent to the
 * API as {"data": {...}}; each value is a string, nested maps as their JSON text.
 */
@Api(path = "user_data")
public class UserDatum {

    @Expose
    public HashMap<String, String> data;
}
