/*
 * Holds one bookmark record that links a bookmarked asset to an optional context asset, along with
 * a deleted flag. The record can be built from a Cursor row, from a Parcel or from two Syncable
 * assets. It can be written out as a Parcel or as ContentValues for the Bookmarks content URI.
 * Null type strings are stored as empty strings and read back as null. The Parcel constructor must
 * read fields in exactly the order that writeToParcel writes them.
 */
package com.qualadex.android.model

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.qualadex.android.annotation.Api
import com.qualadex.android.provider.DatabaseContract
import com.qualadex.android.provider.DatabaseContractHelper

import kotlin.jvm.JvmField

@Api(path = "bookmarks")
class BookmarkState : BaseState {
    @Expose
    @SerializedName("bookmarkable_id")
    @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer::class)
    var bookmarkableId: Int = 0

    @Expose
    @SerializedName("bookmarkable_type")
    @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer::class)
    var bookmarkableType: String? = null

    @Expose
    @SerializedName("context_id")
    @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer::class)
    var contextId: Int = 0

    @Expose
    @SerializedName("context_type")
    @JsonAdapter(EmptyOrZeroValueAsJsonNullSerializer::class)
    var contextType: String? = null

    /**
     * Stamps mobileCreatedAt with the current time. A null contextAsset leaves contextId at 0 and
     * contextType null.
     */
    constructor(
        bookmarkableAsset: Syncable,
        contextAsset: Syncable?,
        deleted: Boolean
    ) : this() {
        mobileCreatedAt = System.currentTimeMillis()
        bookmarkableId = bookmarkableAsset.id
        bookmarkableType = bookmarkableAsset.type
        contextId = contextAsset?.id ?: 0
        contextType = contextAsset?.type
        this.isDeleted = deleted
    }

    constructor() : super()

    /**
     * Each column is optional: when getColumnIndex returns -1, that field keeps its default, so a
     * narrower projection still builds an object.
     */
    constructor(cursor: Cursor) : super(cursor) {
        val bookmarkableIndex = cursor.getColumnIndex("bookmarkable_id")
        if (bookmarkableIndex != -1) {
            bookmarkableId = cursor.getInt(bookmarkableIndex)
        }
        cursor.getColumnIndex("bookmarkable_type")
            .takeIf { it != -1 }
            ?.let {
                // An empty string becomes null, which undoes the empty string that
                // getContentValues writes for a null type.
                bookmarkableType = cursor.getString(it).takeIf { it.isNotEmpty() }
            }
        cursor.getColumnIndex("context_id")
            .takeIf { it != -1 }
            ?.let {
                contextId = cursor.getInt(it)
            }
        cursor.getColumnIndex("context_type")
            .takeIf { it != -1 }
            ?.let {
                contextType = cursor.getString(it).takeIf { it.isNotEmpty() }
            }
        cursor.getColumnIndex("deleted")
            .takeIf { it != -1 }
            ?.let {
                // The flag is read as an int, and only the value 1 counts as deleted; 0 or any
                // other value gives false.
                isDeleted = cursor.getInt(it) == 1
            }
    }

    override fun describeContents(): Int {
        // No file descriptors are carried, so no content flags are reported.
        return 0
    }

    /**
     * Reads the base fields and then the bookmark fields, in the order written by writeToParcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        bookmarkableId = parcel.readInt()
        bookmarkableType = parcel.readString()
        contextId = parcel.readInt()
        contextType = parcel.readString()
    }

    /**
     * The base fields go first through super. Any new field must be written and read at the same
     * position here and in the Parcel constructor, or later reads shift.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(bookmarkableId)
        dest.writeString(bookmarkableType)
        dest.writeInt(contextId)
        dest.writeString(contextType)
    }

    /**
     * Null types are written as empty strings, and a missing context is written as contextId 0.
     */
    override fun getContentValues(): ContentValues {
        return super.getContentValues().apply {
            put("bookmarkable_id", bookmarkableId)
            put("bookmarkable_type", bookmarkableType ?: "")
            put("context_id", contextId)
            put("context_type", contextType ?: "")
            put("mobile_created_at", mobileCreatedAt)
            // The Boolean is read back by the cursor constructor as an int compared with 1.
            put("deleted", isDeleted)
        }
    }

    override fun getDatabaseUri(): Uri {
        return DatabaseContract.Bookmarks.CONTENT_URI
    }

    companion object {
        /**
         * Lists the columns the cursor constructor looks for, so a query using it fills every
         * bookmark field.
         */
        val PROJECTION = arrayOf(
            DatabaseContractHelper.formatQueryDistinctParameter("_id"),
            "bookmarkable_id",
            "bookmarkable_type",
            "context_id",
            "context_type",
            "mobile_created_at",
            "deleted"
        )

        @JvmField
        val CREATOR: Parcelable.Creator<BookmarkState> =
                object : Parcelable.Creator<BookmarkState> {
                    override fun createFromParcel(parcel: Parcel): BookmarkState {
                        return BookmarkState(parcel)
                    }

                    override fun newArray(size: Int): Array<BookmarkState?> {
                        return arrayOfNulls(size)
                    }
                }
    }
}
