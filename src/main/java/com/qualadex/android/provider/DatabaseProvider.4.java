package com.qualadex.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryState;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.PurchaseOrderAsset;

import org.apache.commons.lang3.ArrayUtils;

public class DatabaseProvider extends ContentProvider {

    /**
     * SQLite database helper and matcher.
     */

    private DatabaseHelper mOpenHelper;
    private DatabaseProviderUriMatcher mUriMatcher;

    /**
     * Initialize the database.
     */
    @Override
    public boolean onCreate() {

        // Initialize the database helper and uri matcher.
        mOpenHelper = new DatabaseHelper(getContext(), false);
        mUriMatcher = new DatabaseProviderUriMatcher();

        return true;
    }

    /**
     * Query for data from the database.
     */
    @Override
    public Cursor query(@NonNull final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {

        // Query for data from the database.
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        final DatabaseUriEnum uriEnum = mUriMatcher.matchUri(uri);
        switch (uriEnum) {
            case COURSES_CATEGORIES_DATA_ADJACENCY: {

                // The id is read from the uri path, and each case reads its own ids through the
                // matching DatabaseContract helper.
                final String categoryId = DatabaseContract.Categories.getCategoryStatsIdUri(uri);
                final String userId = getCurrentUserId(uri);
                final String time = String.valueOf(System.currentTimeMillis());
                // The anchor uses "IS ?" rather than "=?" so that a null category id matches root
                // categories whose parent_category_id is NULL. The CTE walks every descendant of
                // that parent, and UNION ALL keeps duplicates, so a cycle in parent_category_id
                // would recurse without end.
                final String query = "WITH RECURSIVE categoriesCTE(id) AS ("
                        + " SELECT categories.id"
                        + " FROM categories"
                        + " WHERE categories.parent_category_id IS ?"
                        + " UNION ALL"
                        + " SELECT categories.id"
                        + " FROM categories, categoriesCTE"
                        + " WHERE categories.parent_category_id=categoriesCTE.id"
                        + " )"
                        + " SELECT " + CategoryAsset.getPurchasableInfoQuery(time, userId, true, true)
                        + "," + CategoryAsset.getPurchasableInfoQuery(time, userId, false, true)
                        + ",categories.id"
                        + ", categories.parent_category_id"
                        + ", categories.name"
                        + ", categories.number"
                        + ", categories.category_type_id"
                        + ", category_states.category_status_id AS category_state_status_id"
                        + ", category_states.number AS category_state_number"
                        + ", category_states.longest_streak AS category_state_longest_streak"
                        + " FROM categoriesCTE"
                        + " LEFT OUTER JOIN categories ON categoriesCTE.id=categories.id"
                        + " LEFT OUTER JOIN category_states"
                        + " ON categories.id=category_states.category_id"
                        + " AND "
                        + "category_states.user_id=?"
                        + " WHERE (categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
                // The caller's selection is appended inside parentheses after the fixed WHERE, so
                // its OR terms cannot widen the published/previewer filter. Bind order must match
                // placeholder order: category id for the anchor, then the user id for
                // category_states, then the user id for the previewer check, then any
                // selectionArgs.
                return db.rawQuery(query + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "") + " ORDER BY categories.number ASC", ArrayUtils.addAll(new String[]{categoryId, userId, userId}, selectionArgs));
            }
            case COURSES_GUIDES_DATA_WITH_ACCESS: {

                final String categoryTypeId = DatabaseContract.Categories.getCategoryTypeRecursiveAssetsIdUri(uri);
                final String assetType = DatabaseContract.Categories.getCategoryTypeRecursiveAssetsTypeUri(uri);
                final String userId = getCurrentUserId(uri);
                final String query = "WITH RECURSIVE categoriesCTE(id) AS ("
                        + " SELECT categories.id"
                        + " FROM categories"
                        + " WHERE categories.category_type_id IS ? AND categories.parent_category_id IS 0"
                        + " UNION ALL"
                        + " SELECT categories.id"
                        + " FROM categories, categoriesCTE"
                        + " WHERE categories.parent_category_id=categoriesCTE.id"
                        + " )"
                        + " SELECT categories.id AS category_id"
                        + " FROM categoriesCTE"
                        + " LEFT OUTER JOIN categories ON categoriesCTE.id=categories.id"
                        + " LEFT OUTER JOIN product_associations ON categories.id=product_associations.category_id"
                        + " WHERE (categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)"
                        + " AND (product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)"
                        + " AND product_associations.asset_type=?";
                // Bind order: the category type id, then the user id once for each previewer
                // check, then the asset type. String.valueOf turns a null asset type into the text
                // "null" instead of binding NULL.
                return db.rawQuery(query, new String[]{
                        categoryTypeId,
                        userId,
                        userId,
                        String.valueOf(assetType)
                });
            }
            case FLASHCARDS_CATEGORIES_RECURSIVE_FLASHCARDS: {

                final String categoryId = DatabaseContract.Categories.getCategoryRecursiveFlashcardsIdUri(uri);
                final String userId = getCurrentUserId(uri);
                // The anchor starts from the category itself (id IS ?) instead of its children, so
                // flashcards linked directly to that category are included.
                return db.rawQuery("WITH RECURSIVE categoriesCTE(id) AS ( SELECT categories.id FROM categories WHERE categories.id IS ? UNION ALL"
                        + " SELECT categories.id FROM categories, categoriesCTE WHERE categories.parent_category_id=categoriesCTE.id ) SELECT flashcards.id AS id, categories.id AS category_id FROM categoriesCTE"
                        + " LEFT OUTER JOIN categories ON categoriesCTE.id=categories.id"
                        + " LEFT OUTER JOIN product_associations ON categories.id=product_associations.category_id"
                        + " LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard'"
                        + " WHERE (categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)"
                        + " AND (product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)"
                        + " AND flashcards.id IS NOT NULL", new String[]{categoryId, userId, userId});
            }
            case QUIZZES_CATEGORIES: {

                final String categoryTypeId = DatabaseContract.Categories.getQuizzesCategoryTypeId(uri);
                // Only leaf categories are kept: the first NOT IN excludes anything that is a
                // parent, and the second excludes top-level rows with a NULL parent. The inner IS
                // NOT NULL guard is required because NOT IN against a set that contains NULL
                // matches nothing.
                final String query = "SELECT * FROM categories"
                        + " WHERE id NOT IN (SELECT parent_category_id"
                        + " FROM categories"
                        + " WHERE parent_category_id"
                        + " IS NOT NULL)"
                        + " AND id NOT IN (SELECT id"
                        + " FROM categories"
                        + " WHERE parent_category_id"
                        + " IS NULL)"
                        + " AND category_type_id = ?"
                        + " AND (categories.published IS 1" + " OR (SELECT previewer FROM user WHERE user.id=?)" + " IS 1)";
                return db.rawQuery(query, new String[]{
                        categoryTypeId,
                        getCurrentUserId(uri)
                });
            }
            case TOPIC_STATES_ACCESS_RECENT: {

                final String userId = getCurrentUserId(uri);
                final String rootTopicId = DatabaseContract.Topics.getRootTopicId(uri);
                final String query = "WITH RECURSIVE topicsCTE(id, parent_id, path, topic_type) AS ("
                        + " SELECT topics.id, topics.parent_id, topics.path, topics.topic_type"
                        + " FROM topics"
                        + " WHERE topics.id IS ?"
                        + " UNION ALL"
                        + " SELECT topics.id, topics.parent_id, topics.path, topics.topic_type"
                        + " FROM topics, topicsCTE"
                        + " WHERE topics.parent_id=topicsCTE.id"
                        + " )"
                        + " SELECT topics.id, topics.path, topics.topic_type, topic_states.mobile_created_at"
                        + " FROM topicsCTE AS topics"
                        + " LEFT OUTER JOIN topic_states ON topics.id=topic_states.topic_id AND topic_states.user_id=?" + " AND topic_states.status='viewed'" + " AND topic_states.deleted=0"
                        + " ORDER BY topic_states.mobile_created_at DESC LIMIT 1";
                return db.rawQuery(query, new String[]{
                        rootTopicId,
                        userId
                });
            }
            case FLASHCARDS_RECURSIVE_CATEGORIES_DATA: {

                // Create placeholder for columns/projection.
                final StringBuilder projectionSb = new StringBuilder();
                // The projection entries are concatenated into the SQL unescaped, so each entry
                // must be a valid column expression; with an empty or null projection, every
                // column of every joined table is selected.
                if (projection == null || projection.length == 0) {
                    // Default to all projection columns.
                    projectionSb.append("*");
                } else {
                    for (int i = 0; i < projection.length; i++) {
                        if (i != 0) {
                            projectionSb.append(",");
                        }
                        projectionSb.append(projection[i]);
                    }
                }

                final String userId = getCurrentUserId(uri);
                final String categoryId = DatabaseContract.Flashcards.getFlashcardsCategoryRecursiveCategoryId(uri);
                final String query = "WITH RECURSIVE categoriesCTE(id) AS ("
                        + "SELECT categories.id"
                        + " FROM categories"
                        + " WHERE categories.id=?"
                        + " UNION ALL"
                        + " SELECT categories.id"
                        + " FROM categories, categoriesCTE"
                        + " WHERE categories.parent_category_id=categoriesCTE.id"
                        + ")"
                        + " SELECT " + projectionSb.toString()
                        + " FROM product_associations"
                        + " LEFT OUTER JOIN categories"
                        + " ON product_associations.category_id=categories.id"
                        + " AND "
                        + "product_associations.asset_type='V3Flashcard'"
                        + " LEFT OUTER JOIN flashcards"
                        + " ON product_associations.asset_id=flashcards.id"
                        + " AND "
                        + "product_associations.asset_type='V3Flashcard'"
                        + " LEFT OUTER JOIN flashcard_states"
                        + " ON flashcards.id=flashcard_states.flashcard_id"
                        + " AND "
                        + "categories.id=flashcard_states.category_id"
                        + " AND flashcard_states.lesson_id=0"
                        + " AND flashcard_states.user_id=?"
                        + " LEFT OUTER JOIN category_states"
                        + " ON categories.id=category_states.category_id"
                        + " AND "
                        + "category_states.user_id=?"
                        + " LEFT OUTER JOIN bookmarks"
                        + " ON flashcards.id=bookmarks.bookmarkable_id"
                        + " AND "
                        + "bookmarks.bookmarkable_type=" + "'Flashcard'"
                        + " AND bookmarks.context_id=categories.id"
                        + " AND bookmarks.context_type=" + "'Category'"
                        + " AND "
                        + "bookmarks.user_id=?"
                        + " AND "
                        + "bookmarks.deleted=0"
                        + " WHERE "
                        + "product_associations.category_id IN categoriesCTE"
                        + " AND flashcards.id IS NOT NULL"
                        + " AND (product_associations.visibility IS 1"
                        + " OR (SELECT previewer FROM user WHERE user.id=?)"
                        + " IS 1)"
                        + " AND (categories.published IS 1"
                        + " OR (SELECT previewer FROM user WHERE user.id=?)"
                        + " IS 1)"
                        + (!TextUtils.isEmpty(selection) ? (" AND (" + selection + ")") : "");
                // There are six placeholders: the category id, then the user id for
                // flashcard_states, category_states, bookmarks and both previewer checks. Adding a
                // "?" to the query means inserting its argument at the matching position, before
                // selectionArgs.
                return db.rawQuery(query, ArrayUtils.addAll(new String[]{
                        categoryId,
                        userId,
                        userId,
                        userId,
                        userId,
                        userId
                }, selectionArgs));
            }
            case TOPICS_RECURSIVE_CATEGORIES_DATA: {

                // Create placeholder for columns/projection.
                final StringBuilder projectionSb = new StringBuilder();
                if (projection == null || projection.length == 0) {
                    // Default to all projection columns.
                    projectionSb.append("*");
                } else {
                    for (int i = 0; i < projection.length; i++) {
                        if (i != 0) {
                            projectionSb.append(",");
                        }
                        projectionSb.append(projection[i]);
                    }
                }

                final String userId = getCurrentUserId(uri);
                final String categoryId = DatabaseContract.Topics.getTopicsCategoryRecursiveCategoryId(uri);
                final String query = "WITH RECURSIVE categoriesCTE(id) AS ("
                        + "SELECT categories.id"
                        + " FROM categories"
                        + " WHERE categories.id=?"
                        + " UNION ALL"
                        + " SELECT categories.id"
                        + " FROM categories, categoriesCTE"
                        + " WHERE categories.parent_category_id=categoriesCTE.id"
                        + ")"
                        + " SELECT " + projectionSb.toString()
                        + " FROM product_associations"
                        + " LEFT OUTER JOIN categories"
                        + " ON product_associations.category_id=categories.id"
                        + " LEFT OUTER JOIN topics"
                        + " ON product_associations.asset_id=topics.id"
                        + " AND "
                        + "product_associations.asset_type='Topic'"
                        + " LEFT OUTER JOIN topic_states"
                        + " ON topics.id=topic_states.topic_id"
                        + " AND "
                        + "topic_states.user_id=?"
                        + " AND "
                        + "topic_states.status=" + "'viewed'"
                        + " AND "
                        + "topic_states.deleted=0"
                        + " WHERE "
                        + "product_associations.category_id IN categoriesCTE"
                        + " AND topics.id IS NOT NULL"
                        + " AND (product_associations.visibility IS 1"
                        + " OR (SELECT previewer FROM user WHERE user.id=?)"
                        + " IS 1)"
                        + " AND (categories.published IS 1"
                        + " OR (SELECT previewer FROM user WHERE user.id=?)"
                        + " IS 1)"
                        + (!TextUtils.isEmpty(selection) ? (" AND (" + selection + ")") : "");
                // There are four placeholders: the category id, then the user id for topic_states
                // and for the two previewer checks.
                return db.rawQuery(query, ArrayUtils.addAll(new String[]{
                        categoryId,
                        userId,
                        userId,
                        userId
                }, selectionArgs));
            }
            case ATTACHMENTS_RECURSIVE_CATEGORIES_DATA: {

                // Create placeholder for columns/projection.
                final StringBuilder projectionSb = new StringBuilder();
                if (projection == null || projection.length == 0) {
                    // Default to all projection columns.
                    projectionSb.append("*");
                } else {
                    for (int i = 0; i < projection.length; i++) {
                        if (i != 0) {
                            projectionSb.append(",");
                        }
                        projectionSb.append(projection[i]);
                    }
                }

                final String userId = getCurrentUserId(uri);
                final String categoryId = DatabaseContract.Attachments.getAttachmentsCategoryRecursiveCategoryId(uri);
                final String query = "WITH RECURSIVE categoriesCTE(id) AS ("
                        + "SELECT categories.id"
                        + " FROM categories"
                        + " WHERE categories.id=?"
                        + " UNION ALL"
                        + " SELECT categories.id"
                        + " FROM categories, categoriesCTE"
                        + " WHERE categories.parent_category_id=categoriesCTE.id"
                        + ")"
                        + " SELECT " + projectionSb.toString()
                        + " FROM product_associations"
                        + " LEFT OUTER JOIN categories"
                        + " ON product_associations.category_id=categories.id"
                        + " LEFT OUTER JOIN attachments"
                        + " ON product_associations.asset_id=attachments.id"
                        + " AND "
                        + "product_associations.asset_type='Attachment'"
                        + " LEFT OUTER JOIN attachment_states"
                        + " ON attachments.id=attachment_states.attachment_id"
                        + " AND "
                        + "attachment_states.user_id=?"
                        + " WHERE "
                        + "product_associations.category_id IN categoriesCTE"
                        + " AND attachments.id IS NOT NULL"
                        + " AND (product_associations.visibility IS 1"
                        + " OR (SELECT previewer FROM user WHERE user.id=?)"
                        + " IS 1)"
                        + " AND (categories.published IS 1"
                        + " OR (SELECT previewer FROM user WHERE user.id=?)"
                        + " IS 1)"
                        + (!TextUtils.isEmpty(selection) ? (" AND (" + selection + ")") : "");
                // There are four placeholders: the category id, then the user id for
                // attachment_states and for the two previewer checks.
                return db.rawQuery(query, ArrayUtils.addAll(new String[]{
                        categoryId,
                        userId,
                        userId,
                        userId
                }, selectionArgs));
            }
        }
        // Uris not handled by a raw query above fall through to the generic selection builder.
        final SelectionBuilder builder = buildExpandedSelection(uri, uriEnum.code);
        final boolean distinct = DatabaseContractHelper.isQueryDistinct(uri);
        String[] projectionCopy = projection;
        switch (uriEnum) {
            case CATEGORIES_STATES:
                // A default projection is supplied only for a null projection. An empty array is
                // passed through unchanged.
                if (projection == null) {
                    projectionCopy = CategoryState.PROJECTION;
                }
                break;
            case FLASHCARDS_STATES:
            case FLASHCARDS_STATES_ID:
                if (projection == null) {
                    projectionCopy = FlashcardState.PROJECTION;
                }
                break;
            case PURCHASE_ORDERS_CATEGORIES:
            case PURCHASE_ORDERS_CATEGORY_TOKENS:
            case PURCHASE_ORDERS_GUIDES:
            case PURCHASE_ORDERS_GUIDE_TOKENS:
                if (projection == null) {
                    projectionCopy = PurchaseOrderAsset.PROJECTION;
                }
                break;
            case PURCHASE_ORDERS_CATEGORIES_JOIN_RECEIPT:
            case PURCHASE_ORDERS_CATEGORY_TOKENS_JOIN_RECEIPT:
            case PURCHASE_ORDERS_GUIDES_JOIN_RECEIPT:
            case PURCHASE_ORDERS_GUIDE_TOKENS_JOIN_RECEIPT:
                if (projection == null) {
                    projectionCopy = PurchaseOrderAsset.PROJECTION_JOIN_RECEIPT;
                }
                break;
        }
        final Cursor c = builder.where(selection, selectionArgs).query(db, distinct, projectionCopy, sortOrder, null);
        Context ctx = getContext();
        // getContext can be null, so the cursor is only registered for change notifications when a
        // context exists.
        if (ctx != null) {
            c.setNotificationUri(ctx.getContentResolver(), uri);
        }
        return c;
    }

    /**
     * Update data in database.
     */
    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Update data in database.
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final SelectionBuilder builder = buildSimpleSelection(uri);
        int retVal = builder.where(selection, selectionArgs).update(db, values);
        // Observers are notified even when zero rows were updated.
        notifyChange(uri);
        return retVal;
    }

}
