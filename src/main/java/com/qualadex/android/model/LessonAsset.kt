/*
 * Lesson model that moves between Gson-mapped JSON, Cursor rows, ContentValues,
 * ContentProviderOperation batches and a Parcel. A query built with getProjection adds per-user
 * total and answered flashcard counts as aliased subquery columns. The Cursor constructor then
 * reads those columns back through the same alias constants. Writing goes through
 * createInsertDatabaseOperations, which inserts the lesson row first and then one link row per
 * product association id. Deletion removes both the lesson row and its link rows.
 */
package com.qualadex.android.model

import android.annotation.SuppressLint
import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.contentValuesOf
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.qualadex.android.UserHelper
import com.qualadex.android.annotation.Api
import com.qualadex.android.provider.DatabaseContract
import java.util.Objects

@Api(path = "lessons")
class LessonAsset : BaseAsset {

    @Expose
    var name: String? = null

    @Expose
    var description: String? = null

    @Expose
    @SerializedName("order")
    var sortOrder: Int = 0

    /**
     * getContentValues stores this value times 1000; the Cursor constructor never reads it back.
     */
    @SerializedName(value = "created_at")
    @Expose
    var createdAt: Long = 0

    /**
     * Filled only from the TOTAL_COUNT projection column; it is written neither to the database
     * nor to the Parcel.
     */
    var totalCount: Int = 0

    var answeredCount: Int = 0

    // Extras

    @SerializedName(value = "product_association_ids")
    @Expose
    var productAssociationIds: IntArray = IntArray(0)

    /**
     * Neither stored in the database or Parcel nor compared in equals.
     */
    var flashcardAssets: ArrayList<FlashcardAsset> = ArrayList()

    /**
     * Like averageTime, no constructor here sets it, yet both take part in equals and hashCode.
     */
    var correctCount = 0

    var averageTime = 0

    constructor()

    /**
     * Each column is looked up by name and skipped when getColumnIndex returns -1. A cursor with a
     * narrower projection therefore leaves the missing fields at their defaults. The qualified
     * names match the strings in getProjection.
     */
    constructor(cursor: Cursor) : super(cursor) {
        cursor.getColumnIndex("lessons.name").also {
            if (it != -1) {
                name = cursor.getString(it)
            }
        }

        cursor.getColumnIndex("lessons.description").also {
            if (it != -1) {
                description = cursor.getString(it)
            }
        }

        cursor.getColumnIndex("lessons.sort_order").also {
            if (it != -1) {
                sortOrder = cursor.getInt(it)
            }
        }

        // Same alias that getProjection gives the count subquery.
        cursor.getColumnIndex(TOTAL_COUNT).also {
            if (it != -1) {
                totalCount = cursor.getInt(it)
            }
        }

        cursor.getColumnIndex(ANSWERED_COUNT).also {
            if (it != -1) {
                answeredCount = cursor.getInt(it)
            }
        }
    }

    override fun getDatabaseUri(): Uri {
        return DatabaseContract.Lessons.CONTENT_URI
    }

    override fun getContentValues(): ContentValues {
        return super.getContentValues().apply {
            put("name", name)
            put("description", description)
            put("sort_order", sortOrder)
            // Scales createdAt by 1000 before storing, so 12 is written as 12000.
            put("created_at", createdAt * 1000)
        }
    }

    /**
     * The lesson insert comes first, followed by one row per product association id that links it
     * to this lesson's id. An empty productAssociationIds yields only the lesson insert, and each
     * duplicate id yields its own link row.
     */
    override fun createInsertDatabaseOperations(): ArrayList<ContentProviderOperation> {
        val operations = arrayListOf(
            ContentProviderOperation.newInsert(databaseUri)
                .withValues(contentValues)
                .build()
        )

        for (productAssociationId in productAssociationIds) {
            operations.add(ContentProviderOperation.newInsert(DatabaseContract.LessonsProductAssociations.CONTENT_URI)
                .withValues(contentValuesOf(
                    "lesson_id" to id,
                    "product_association_id" to productAssociationId
                )).build()
            )
        }

        return operations
    }

    /**
     * Removes the lesson row and every link row keyed by this lesson id; both URIs are built from
     * id as a string.
     */
    override fun createDeleteDatabaseOperations(): ArrayList<ContentProviderOperation> {
        return arrayListOf(
            ContentProviderOperation.newDelete(
                DatabaseContract.Lessons.buildLessonUri(id.toString())
            ).build(),
            ContentProviderOperation.newDelete(
                DatabaseContract.LessonsProductAssociations.buildLessonUri(id.toString())
            ).build()
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createdAt, productAssociationIds and flashcardAssets are left out of equality. hashCode uses
     * the same field set, so equal objects hash alike.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (javaClass != o?.javaClass) return false
        if (!super.equals(o)) return false
        val that = o as LessonAsset
        return name == that.name &&
                description == that.description &&
                sortOrder == that.sortOrder &&
                totalCount == that.totalCount &&
                answeredCount == that.answeredCount &&
                correctCount == that.correctCount &&
                averageTime == that.averageTime
    }

    override fun hashCode(): Int {
        return Objects.hash(
            super.hashCode(),
            name,
            description,
            sortOrder,
            totalCount,
            answeredCount,
            correctCount,
            averageTime
        )
    }

    /**
     * Reads only name after the base fields, mirroring writeToParcel, so every other property
     * comes back at its default.
     */
    constructor(parcel: Parcel) : super(parcel) {
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(name)
    }

    companion object {

        const val ANSWERED_COUNT = "answered_count"

        const val TOTAL_COUNT = "total_count"

        @JvmStatic
        fun getProjection(context: Context): Array<String?> {
            val userId = UserHelper.getActiveUser(context).toString()

            // Both count columns are correlated subqueries in parentheses with an alias. The outer
            // query must select from lessons so that lessons.id in their WHERE clause resolves.
            return arrayOf(
                "lessons.id",
                "lessons.name",
                "lessons.description",
                "lessons.sort_order",
                "(${getCountLessonFlashcardsQuery(userId, false)}) $TOTAL_COUNT",
                "(${getCountLessonFlashcardsQuery(userId, true)}) $ANSWERED_COUNT"
            )
        }

        /**
         * Counts distinct flashcard ids reached through the lesson's product-association links,
         * joining only associations with visibility 1 and asset type 'V3Flashcard'. COUNT skips
         * the nulls from the outer joins, so a link without a matching flashcard adds nothing.
         * States are joined only for this user, this lesson and category 0.
         */
        private fun getCountLessonFlashcardsQuery(userId: String, onlyAnsweredFlashcards: Boolean): String {
            // The user id takes the place of the "?" in the flashcard state join
            var query = "SELECT COUNT(DISTINCT flashcards.id) FROM " +
                ("lessons_product_associations" +
                    " LEFT OUTER JOIN product_associations" +
                    " ON lessons_product_associations.product_association_id=product_associations.id" +
                    " AND product_associations.visibility=1" +
                    " LEFT OUTER JOIN categories" +
                    " ON product_associations.category_id=categories.id" +
                    " AND categories.published=1" +
                    " LEFT OUTER JOIN flashcards" +
                    " ON product_associations.asset_id=flashcards.id" +
                    " AND product_associations.asset_type='V3Flashcard'" +
                    " LEFT OUTER JOIN flashcard_states" +
                    " ON flashcards.id=flashcard_states.flashcard_id" +
                    " AND flashcard_states.category_id=0" +
                    " AND lessons_product_associations.lesson_id=flashcard_states.lesson_id" +
                    " AND flashcard_states.user_id=?").replace("?", userId) +
                " WHERE lessons_product_associations.lesson_id=lessons.id"

            // Requiring a non-null correct keeps only flashcards with a matching state row. A
            // flashcard the user has not answered in this lesson counts in the total but not here.
            if (onlyAnsweredFlashcards) {
                query = query + " AND flashcard_states.correct IS NOT NULL"
            }

            return query
        }

        @SuppressLint("ParcelClassLoader")
        @JvmField
        val CREATOR: Parcelable.Creator<LessonAsset?> = object : Parcelable.Creator<LessonAsset?> {
            override fun createFromParcel(parcel: Parcel): LessonAsset? {
                return LessonAsset(parcel)
            }

            override fun newArray(size: Int): Array<LessonAsset?> {
                return arrayOfNulls(size)
            }
        }
    }
}
