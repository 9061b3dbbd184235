package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable

import kotlinx.serialization.json.Json

/**
 * Parcelable source of data of type [T].
 */
interface Repository<T> : Parcelable {

    /**
     * {@code Json} instance to be used in subclasses, when the conversion is required, to ensure the consistencies
     * inside the app
     */
    val json: Json
        get() = Json {
            // Each read of json builds a fresh instance. Unknown input keys are skipped instead of
            // failing decoding.
            ignoreUnknownKeys = true
            prettyPrint = true
            // Nulls and unknown enum values fall back to property defaults.
            coerceInputValues = true
        }

    /**
     * Provides the data of this repository.
     *
     * @param context to be used in subclass for any work involving Context object.
     * @return the data
     */
    suspend fun getData(context: Context): T
}
