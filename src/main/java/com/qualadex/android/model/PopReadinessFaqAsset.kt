/*
 * FAQ entry model holding a question and an answer. It is mapped from Gson JSON, read from a
 * Cursor and written as ContentValues through single-row provider insert and delete operations. It
 * also travels through a Parcel. The isExpanded flag lives only in memory and in parcels, never in
 * the database, yet it takes part in equality.
 */
package com.qualadex.android.model

import android.annotation.SuppressLint
import android.content.ContentProviderOperation
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.qualadex.android.annotation.Api
import com.qualadex.android.provider.DatabaseContract
import java.util.Objects

@Api(path = "pop_readiness_faqs")
class PopReadinessFaqAsset : BaseAsset {

    @Expose
    var question: String? = null

    @Expose
    var answer: String? = null

    /**
     * Neither read from the cursor nor stored in ContentValues, so an FAQ loaded from the database
     * starts collapsed.
     */
    var isExpanded = false

    constructor()

    /**
     * A column missing from the cursor (index -1) leaves its property null; PROJECTION supplies
     * both names read here.
     */
    constructor(cursor: Cursor) : super(cursor) {
        cursor.getColumnIndex("question").also {
            if (it != -1) {
                question = cursor.getString(it)
            }
        }

        cursor.getColumnIndex("answer").also {
            if (it != -1) {
                answer = cursor.getString(it)
            }
        }
    }

    override fun getDatabaseUri(): Uri {
        return DatabaseContract.PopReadinessFaqs.CONTENT_URI
    }

    override fun getContentValues(): ContentValues {
        return super.getContentValues().apply {
            put("question", question)
            put("answer", answer)
        }
    }

    override fun createInsertDatabaseOperations(): ArrayList<ContentProviderOperation> {
        return arrayListOf(
            ContentProviderOperation.newInsert(databaseUri)
                .withValues(contentValues)
                .build()
        )
    }

    /**
     * Deletes the single row addressed by this asset's id.
     */
    override fun createDeleteDatabaseOperations(): ArrayList<ContentProviderOperation> {
        return arrayListOf(
            ContentProviderOperation.newDelete(
                DatabaseContract.PopReadinessFaqs.buildPopReadinessFaqUri(id.toString())
            ).build()
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Includes isExpanded, so the same FAQ in expanded and collapsed states compares unequal and
     * hashes differently.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (javaClass != o?.javaClass) return false
        if (!super.equals(o)) return false
        val that = o as PopReadinessFaqAsset
        return question == that.question &&
                answer == that.answer &&
                isExpanded == that.isExpanded
    }

    override fun hashCode(): Int {
        return Objects.hash(
            super.hashCode(),
            question,
            answer,
            isExpanded
        )
    }

    /**
     * Reads question, answer and isExpanded in the same order that writeToParcel writes them after
     * the base fields.
     */
    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : super(parcel) {
        question = parcel.readString()
        answer = parcel.readString()
        isExpanded = parcel.readBoolean()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(question)
        parcel.writeString(answer)
        parcel.writeBoolean(isExpanded)
    }

    companion object {

        /**
         * Matches the column names the Cursor constructor looks up, plus id.
         */
        val PROJECTION = arrayOf(
            "id",
            "question",
            "answer"
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<PopReadinessFaqAsset> {
            override fun createFromParcel(parcel: Parcel): PopReadinessFaqAsset {
                return PopReadinessFaqAsset(parcel)
            }

            override fun newArray(size: Int): Array<PopReadinessFaqAsset?> {
                return arrayOfNulls(size)
            }
        }
    }
}
