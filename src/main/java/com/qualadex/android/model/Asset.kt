/*
 * Base for model assets: toString renders the object as JSON with a Gson built on each call, and
 * compareTo treats every pair as equal.
 */
package com.qualadex.android.model

import android.os.Parcelable
import com.google.gson.GsonBuilder
import com.qualadex.android.BundleTypeAdapterFactory

abstract class Asset : Parcelable, Comparable<Asset> {
    override fun toString(): String {
        val gson = GsonBuilder().registerTypeAdapterFactory(BundleTypeAdapterFactory()).create()
        return gson.toJson(this)
    }

    override fun compareTo(other: Asset): Int {
        return 0
    }
}
