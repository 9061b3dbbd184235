/*
 * Readiness level model holding display text, a hex colour string and a sort order. It is mapped
 * from Gson JSON, read from a Cursor and stored as ContentValues through single-row provider
 * insert and delete operations. It also travels through a Parcel. The attached popReadinessState
 * goes only through the Parcel and equality, never through the database. Cursor reads and
 * ContentValues share the unqualified column names listed in PROJECTION.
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
import com.google.gson.annotations.SerializedName
import com.qualadex.android.annotation.Api
import com.qualadex.android.provider.DatabaseContract
import java.util.Objects

@Api(path = "pop_readiness_levels")
class PopReadinessLevelAsset : BaseAsset {

    @Expose
    var name: String? = null

    @Expose
    var description: String? = null

    @Expose
    @SerializedName("next_step_description")
    var nextStepDescription: String? = null

    @Expose
    @SerializedName("color_code_hex")
    var colorCodeHex: String? = null

    /**
     * The JSON key "order" maps here, while the database column is sort_order.
     */
    @Expose
    @SerializedName("order")
    var sortOrder: Int = 0

    /**
     * Never loaded from the cursor or written to ContentValues; it survives only a Parcel round
     * trip.
     */
    var popReadinessState: PopReadinessState? = null

    constructor()

    /**
     * Each lookup is skipped when getColumnIndex returns -1. Columns absent from the query leave
     * the default, null for strings and 0 for sortOrder.
     */
    constructor(cursor: Cursor) : super(cursor) {
        cursor.getColumnIndex("name").also {
            if (it != -1) {
                name = cursor.getString(it)
            }
        }

        cursor.getColumnIndex("description").also {
            if (it != -1) {
                description = cursor.getString(it)
            }
        }

        cursor.getColumnIndex("next_step_description").also {
            if (it != -1) {
                nextStepDescription = cursor.getString(it)
            }
        }

        cursor.getColumnIndex("color_code_hex").also {
            if (it != -1) {
                colorCodeHex = cursor.getString(it)
            }
        }

        cursor.getColumnIndex("sort_order").also {
            if (it != -1) {
                sortOrder = cursor.getInt(it)
            }
        }
    }

    override fun getDatabaseUri(): Uri {
        return DatabaseContract.PopReadinessLevels.CONTENT_URI
    }

    /**
     * Adds this type's columns to the base values; popReadinessState has no column.
     */
    override fun getContentValues(): ContentValues {
        return super.getContentValues().apply {
            put("name", name)
            put("description", description)
            put("next_step_description", nextStepDescription)
            put("color_code_hex", colorCodeHex)
            put("sort_order", sortOrder)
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
     * Deletes the one row addressed by this level's id.
     */
    override fun createDeleteDatabaseOperations(): ArrayList<ContentProviderOperation> {
        return arrayListOf(
            ContentProviderOperation.newDelete(
                DatabaseContract.PopReadinessLevels.buildPopReadinessLevelUri(id.toString())
            ).build()
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Also compares popReadinessState, so two levels loaded from the same row differ once only one
     * has a state attached. hashCode covers the same fields.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (javaClass != o?.javaClass) return false
        if (!super.equals(o)) return false
        val that = o as PopReadinessLevelAsset
        return name == that.name &&
                description == that.description &&
                nextStepDescription == that.nextStepDescription &&
                colorCodeHex == that.colorCodeHex &&
                sortOrder == that.sortOrder &&
                popReadinessState == that.popReadinessState
    }

    override fun hashCode(): Int {
        return Objects.hash(
            super.hashCode(),
            name,
            description,
            nextStepDescription,
            colorCodeHex,
            sortOrder,
            popReadinessState
        )
    }

    /**
     * Reads must follow writeToParcel exactly: four strings, the int, then the state. The state is
     * read with its own class loader so the nested Parcelable can be created, and a null state
     * written there reads back as null.
     */
    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : super(parcel) {
        name = parcel.readString()
        description = parcel.readString()
        nextStepDescription = parcel.readString()
        colorCodeHex = parcel.readString()
        sortOrder = parcel.readInt()
        popReadinessState = parcel.readParcelable(PopReadinessState::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(nextStepDescription)
        parcel.writeString(colorCodeHex)
        parcel.writeInt(sortOrder)
        parcel.writeParcelable(popReadinessState, flags)
    }

    companion object {

        /**
         * Columns the Cursor constructor reads, plus id.
         */
        val PROJECTION = arrayOf(
            "id",
            "name",
            "description",
            "next_step_description",
            "color_code_hex",
            "sort_order"
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<PopReadinessLevelAsset> {
            override fun createFromParcel(parcel: Parcel): PopReadinessLevelAsset {
                return PopReadinessLevelAsset(parcel)
            }

            override fun newArray(size: Int): Array<PopReadinessLevelAsset?> {
                return arrayOfNulls(size)
            }
        }
    }
}
