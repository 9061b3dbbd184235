package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcelable

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Parcelable source of data of type [T].
 */
interface Repository<T> : Parcelable {

    /**
     * {@code Json} instance to be used in subclasses, when the conversion is required, to ensure the consistencies
     * inside the app
     */
    val json: Json
        // Each read of json builds a fresh instance.
        get() = Json(builderAction = ViewModelFactoryDispatcher(23) as JsonBuilder.() -> Unit)

    /**
     * Provides the data of this repository.
     *
     * @param context to be used in subclass for any work involving Context object.
     * @return the data, or null when there is none
     */
    suspend fun getData(context: Context): T?

    companion object {
        @JvmStatic
        fun configureJson(builder: JsonBuilder) {
            // Unknown input keys are skipped instead of failing decoding.
            builder.ignoreUnknownKeys = true
            builder.prettyPrint = true
            // Nulls and unknown enum values fall back to property defaults.
            builder.coerceInputValues = true
        }
    }
}
