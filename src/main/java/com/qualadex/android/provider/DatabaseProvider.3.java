package com.qualadex.android.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.UserHelper;

import java.util.ArrayList;

/**
 * A {@link ContentProvider} for accessing app-specific data.
 */
public class DatabaseProvider extends ContentProvider {

    private DatabaseHelper mOpenHelper;

    private DatabaseProviderUriMatcher mUriMatcher;

    /**
     * Applies the given set of {@link ContentProviderOperation}, executing inside
     * a {@link SQLiteDatabase} transaction. All changes will be rolled back if
     * any single one fails.
     *
     * @param operations list of operations
     * @return an array of results
     * @throws OperationApplicationException if an operation fails
     */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        final SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            final int operationSize = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[operationSize];
            for (int i = 0; i < operationSize; i++) {
                ContentProviderOperation operation = operations.get(i);
                // Each operation gets the results filled so far and its own index. That lets
                // back-references resolve ids produced by earlier operations in the same batch.
                results[i] = operation.apply(this, results, i);
            }
            // Without this call endTransaction rolls back. Any exception thrown by an operation
            // skips this line, so the whole batch is undone.
            database.setTransactionSuccessful();
            return results;
        } finally {
            // This runs in finally so the transaction is closed on both success and failure,
            // leaving the connection usable for later calls.
            database.endTransaction();
        }
    }

    /**
     * Deletes the database and creates a new helper for it.
     */
    private void deleteDatabase(boolean requireEmptyDatabase) {
        Debug.v("Deleting and recreating database.");
        // The old helper is closed before the file is deleted, so no open connection keeps using
        // the removed database. The new helper opens lazily on its next getWritableDatabase call.
        mOpenHelper.close();
        DatabaseHelper.deleteDatabase(getContext());
        mOpenHelper = new DatabaseHelper(getContext(), requireEmptyDatabase);
    }

    /**
     * Deletes the rows matching the uri; the base or empty database uri deletes the whole database.
     */
    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // Only the empty-database uri passes true, so a new helper may differ in whether it starts
        // empty. The base uri recreates the database with false.
        boolean isEmptyUri = uri.equals(DatabaseContract.EMPTY_DB_URI);

        if (uri.equals(DatabaseContract.BASE_CONTENT_URI) ||
                isEmptyUri) {
            deleteDatabase(isEmptyUri);
            notifyChange(uri);
            // Dropping the whole database always reports one affected row, whatever the real row
            // count was.
            return 1;
        } else {
            final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            final SelectionBuilder builder = buildSimpleSelection(uri);
            // Selection and arguments from the caller are added as an extra where clause on top of
            // the filter derived from the uri.
            int retVal = builder.where(selection, selectionArgs).delete(db);
            notifyChange(uri);
            return retVal;
        }
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // The content type comes straight from the matched enum entry. This relies on matchUri
        // returning an entry for every uri passed in.
        return mUriMatcher.matchUri(uri).contentType;
    }

    /**
     * Returns instance of writable database
     * @return writable db.
     */
    public SQLiteDatabase getWritableDatabase() {
        // This hands out the helper's current database. After a whole-database delete it comes
        // from the newly created helper.
        return mOpenHelper.getWritableDatabase();
    }

    /**
     * Get the current user id.
     *
     * @param uri The Uri that may specify the userId to override.
     * @return the overriding user id, or else the active user's id
     */
    private String getCurrentUserId(Uri uri) {

        // If we are overriding the userId using a Uri param.
        String overrideUserId = DatabaseContractHelper.getOverrideUserId(uri);
        // A user id given in the uri wins over the active user. This lets a caller read or write
        // rows for another user without switching accounts.
        if (overrideUserId != null) {
            return overrideUserId;
        }

        // Else return the current active user.
        return String.valueOf(UserHelper.getActiveUser(getContext()));
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final DatabaseUriEnum matchedUriEnum = mUriMatcher.matchUri(uri);
        // Any uri whose enum entry names a table is written here with CONFLICT_REPLACE before the
        // switch runs. The switch then only has to build the returned uri. A case that also
        // inserts into its own table would write a second time.
        if (matchedUriEnum.table != null) {
            db.insertWithOnConflict(matchedUriEnum.table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            notifyChange(uri);
        }
        // Cases are ordinals of DatabaseUriEnum.
        switch (matchedUriEnum.ordinal()) {
            case 248: {
                // The user id is written into the values before the insert, so the row is scoped
                // to the overriding or active user. This also changes the caller's ContentValues.
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("category_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                // The returned uri carries the SQLite row id from insertWithOnConflict. It does
                // not carry an id taken from the values. If the insert fails, that row id is -1.
                return DatabaseContract.CategoryStates.buildCategoryStateUri(String.valueOf(rowId));
            }
            case 242: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("flashcard_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.FlashcardStates.buildFlashcardStateUri(String.valueOf(rowId));
            }
            case 32:
                return DatabaseContract.PurchaseOrders.CONTENT_URI;

            case 71:
                return DatabaseContract.NavigationItems.buildPurchaseOrderDirUri(values.getAsString("id"));

            case 0: {
                return DatabaseContract.Flashcards.buildFlashcardUri(values.getAsString("id"));
            }
            case 5: {
                return DatabaseContract.Attachments.buildAttachmentUri(values.getAsString("attachment_id"));
            }
            case 7: {
                return DatabaseContract.Categories.buildCategoryUri(values.getAsString("id"));
            }
            case 29: {
                return DatabaseContract.CategoryTypes.buildCategoryTypeUri(values.getAsString("id"));
            }
            case 19: {
                return DatabaseContract.Answers.buildAnswerUri(values.getAsString("id"));
            }
            case 64: {
                return DatabaseContract.MathmlImages.buildMathmlImageUri(values.getAsString("name"));
            }
            case 22:
            case 21: {
                return DatabaseContract.SyncHistory.buildSyncHistoryUri(values.getAsString("id"));
            }
            case 77:
            case 76: {
                return DatabaseContract.SyncUserHistory.buildSyncUserHistoryUri(values.getAsString("id"));
            }
            case 23: {
                return DatabaseContract.ProductVarTypes.buildProductVarTypeUri(values.getAsString("key"));
            }
            case 26: {
                return DatabaseContract.ProductVars.buildProductVarUri(values.getAsString("id"));
            }
            case 24: {
                return DatabaseContract.ProductVarTypes.buildProductVarDirUri(values.getAsString("key"));
            }
            case 28:
                return DatabaseContract.App.CONTENT_URI;

            case 182:
                return DatabaseContract.PurchaseOrders.buildCategoriesDirUri(values.getAsString("category_id"));

            case 183:
                return DatabaseContract.PurchaseOrders.buildNavigationItemsDirUri(values.getAsString("navigation_item_id"));

            case 184:
                return DatabaseContract.PurchaseOrders.buildAttachmentsDirUri(values.getAsString("attachment_id"));

            case 56:
                return DatabaseContract.PurchaseOrders.buildFeaturesDirUri(values.getAsString("feature"));

            case 186:
                return DatabaseContract.PurchaseOrders.buildLearningModulesDirUri(values.getAsString("learning_module_id"));

            case 187:
                return DatabaseContract.PurchaseOrders.buildAppDashboardsDirUri(values.getAsString("app_dashboard_id"));

            case 60:
                return DatabaseContract.PurchaseOrderTypes.buildPurchaseOrderTypeUri(values.getAsString("id"));

            case 62: {
                return DatabaseContract.CategoryStatuses.CONTENT_URI;
            }
            case 63: {
                return DatabaseContract.FlashcardStatuses.CONTENT_URI;
            }
            case 66:
            case 67: {
                // Only the notification is sent here. Any write for these uris happens in the
                // table insert above the switch.
                notifyChange(uri);
                return DatabaseContract.User.CONTENT_URI;
            }
            case 255: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("purchase_receipts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.PurchaseReceipts.buildPurchaseReceiptUri(String.valueOf(rowId));
            }
            case 252: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("user_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.UserStates.buildUserStateUri(String.valueOf(rowId));
            }
            case 258: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("bookmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.Bookmarks.buildBookmarksUri(String.valueOf(rowId));
            }
            case 264: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("highlights", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.Highlights.buildHighlightsUri(String.valueOf(rowId));
            }
            case 266: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("notes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.Notes.buildNoteUri(String.valueOf(rowId));
            }
            case 270: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("topic_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.TopicStates.buildTopicStateUri(String.valueOf(rowId));
            }
            case 273: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("asset_association_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.AssetAssociationStates.buildAssetAssociationStateUri(String.valueOf(rowId));
            }
            case 276: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("questions_answered_count_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.QuestionsAnsweredCountStates.buildQuestionsAnsweredCountStateUri(String.valueOf(rowId));
            }
            case 277: {
                // Increments the count of answered questions for the uri's date and the current user.
                String currentUserId = getCurrentUserId(uri);
                String date = DatabaseContract.QuestionsAnsweredCountStates.getQuestionsAnsweredCountStateDate(uri);
                // INSERT OR REPLACE with a subquery turns this into an upsert that adds one. When
                // no row exists for the date and user, IFNULL yields 0, so the stored count
                // becomes 1. When a row holds 4, the row is replaced with 5. The date and user id
                // are bound twice because the subquery uses its own placeholders.
                db.execSQL("INSERT OR REPLACE INTO questions_answered_count_states (date, user_id, count) VALUES(?, ?, IFNULL((SELECT count FROM questions_answered_count_states WHERE date=? AND user_id=?), 0) + 1)", new String[] {
                        date, currentUserId, date, currentUserId
                });
                notifyChange(uri);
                return uri;
            }
            case 280: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("attachment_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.AttachmentStates.buildAttachmentStateUri(String.valueOf(rowId));
            }
            case 283: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("rating_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.RatingStates.buildRatingStateUri(String.valueOf(rowId));
            }
            case 286: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("checklist_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.ChecklistStates.buildChecklistStateUri(String.valueOf(rowId));
            }
            case 246: {
                // String.valueOf around a String turns a missing flashcard_state_id into the text
                // "null" rather than a null argument.
                return DatabaseContract.FlashcardStatesAnswers.buildFlashcardStateDirUri(String.valueOf(values.getAsString("flashcard_state_id")));
            }
            case 68: {
                return DatabaseContract.NavigationIcons.CONTENT_URI;
            }
            case 69: {
                return DatabaseContract.NavigationIcons.buildNavigationIconUri(values.getAsString("id"));
            }
            case 74: {
                return DatabaseContract.NavigationGroups.CONTENT_URI;
            }
            case 75: {
                return DatabaseContract.NavigationGroups.buildNavigationGroupUri(values.getAsString("id"));
            }
            case 70: {
                return DatabaseContract.NavigationItems.CONTENT_URI;
            }
            case 73: {
                return DatabaseContract.NavigationItems.buildNavigationItemUri(values.getAsString("id"));
            }
            case 78: {
                return DatabaseContract.Attachments.CONTENT_URI;
            }
            case 81: {
                return DatabaseContract.Attachments.buildAttachmentUri(values.getAsString("id"));
            }
            case 83: {
                return DatabaseContract.Hotspots.buildHotspotUri(values.getAsString("id"));
            }
            case 84: {
                values.put("user_id", getCurrentUserId(uri));
                // CONFLICT_IGNORE keeps an existing quiz row untouched on a duplicate, unlike the
                // REPLACE used elsewhere. The returned uri is built from quiz_id because no row id
                // is kept.
                db.insertWithOnConflict("user_quizzes", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                notifyChange(uri);
                return DatabaseContract.UserQuiz.buildUserQuizUri(values.getAsString("quiz_id"));
            }
            case 188:
                return DatabaseContract.UserQuizzesProductAssociations.buildUserQuizUri(values.getAsString("user_quiz_quiz_id"));

            case 89:
                return DatabaseContract.Themes.CONTENT_URI;
            case 90:
                return DatabaseContract.Themes.buildThemeUri(values.getAsString("id"));

            case 92:
                return DatabaseContract.Annotations.buildAnnotationUri(values.getAsString("id"));

            case 97: {
                return DatabaseContract.Topics.buildTopicUri(values.getAsString("id"));
            }
            case 216: {
                return DatabaseContract.AssetAssociations.buildAssetAssociationUri(values.getAsString("id"));
            }
            case 217:
                return DatabaseContract.ProductAssociations.buildProductAssociationUri(values.getAsString("id"));

            case 98:
                return DatabaseContract.AppDashboards.buildAppDashboardUri(values.getAsString("id"));

            case 102:
                return DatabaseContract.DashboardWidgets.buildDashboardWidgetUri(values.getAsString("id"));

            case 218:
                return DatabaseContract.AppDashboardsDashboardWidgets.buildAppDashboardUri(values.getAsString("app_dashboard_id"));

            case 105:
                return DatabaseContract.QuestionnaireState.CONTENT_URI;

            case 107:
                return DatabaseContract.Groupings.buildGroupingUri(values.getAsString("id"));

            case 278:
            case 279: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("user_profile_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // This branch notifies on the uri of the new row rather than the request uri.
                // Observers of the request uri are not told of the change.
                Uri retUri = DatabaseContract.UserProfileStateEntries.buildUserProfileStateEntryUri(String.valueOf(rowId));
                notifyChange(retUri);
                return retUri;
            }
            case 111:
                return DatabaseContract.Classifications.buildClassificationUri(values.getAsString("id"));

            case 114:
                return DatabaseContract.UserProfileConfigurations.buildUserProfileConfigurationUri(values.getAsString("id"));

            case 115:
                return DatabaseContract.LearningModules.buildLearningModuleUri(values.getAsString("id"));

            case 117:
                return DatabaseContract.ModuleSections.buildModuleSectionUri(values.getAsString("id"));

            case 121: {
                return DatabaseContract.Cards.buildCardUri(values.getAsString("id"));
            }
            case 119: {
                return DatabaseContract.Decks.buildDeckUri(values.getAsString("id"));
            }
            case 123:
                return DatabaseContract.DashboardWidgetsDecks.buildDashboardWidgetsDeckUri(values.getAsString("id"));

            case 126:
                return DatabaseContract.Checklists.buildChecklistUri(values.getAsString("id"));

            case 130:
                return DatabaseContract.ChecklistItems.buildChecklistItemUri(values.getAsString("id"));

            case 133:
                return DatabaseContract.Tags.buildTagUri(values.getAsString("id"));

            case 136:
                return DatabaseContract.LibraryTaggings.buildLibraryTaggingUri(values.getAsString("id"));

            case 220:
                return DatabaseContract.TagsAssets.buildTagUri(values.getAsString("tag_id"));

            case 138: {
                return DatabaseContract.Catalogs.buildCatalogUri(values.getAsString("id"));
            }
            case 140: {
                return DatabaseContract.CatalogSections.buildCatalogSectionUri(values.getAsString("id"));
            }
            case 142: {
                return DatabaseContract.CatalogPages.buildCatalogPageUri(values.getAsString("id"));
            }
            case 152: {
                return DatabaseContract.CatalogPagesCatalogSections.buildCatalogPagesCatalogSectionsUri(values.getAsString("id"));
            }
            case 153: {
                return DatabaseContract.CatalogRecommendedPages.buildCatalogRecommendedPageUri(values.getAsString("id"));
            }
            case 155: {
                return DatabaseContract.CatalogPageMarquees.buildCatalogPageMarqueeUri(values.getAsString("id"));
            }
            case 157: {
                return DatabaseContract.CatalogPageReviews.buildCatalogPageReviewUri(values.getAsString("id"));
            }
            case 159: {
                return DatabaseContract.DifficultyLevels.buildDifficultyLevelUri(values.getAsString("id"));
            }
            case 161:
                return DatabaseContract.ContentSource.buildContentSourceUri(values.getAsString("id"));

            case 163:
                return DatabaseContract.QuestionOfTheDays.buildQuestionOfTheDayUri(values.getAsString("id"));

            case 166:
                return DatabaseContract.TodoLists.buildTodoListUri(values.getAsString("id"));

            case 168:
                return DatabaseContract.TodoListItems.buildTodoListItemUri(values.getAsString("id"));

            case 289: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("todo_list_item_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.TodoListItemStates.buildTodoListItemStateIdUri(String.valueOf(rowId));
            }

            case 172:
                return DatabaseContract.AiEvents.buildAiEventUri(values.getAsString("id"));

            case 173:
                values.put("user_id", getCurrentUserId(uri));
                // Lessons use the value's own id for the returned uri, not the SQLite row id.
                db.insertWithOnConflict("lessons", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.Lessons.buildLessonUri(values.getAsString("id"));
            case 189:
                return DatabaseContract.LessonsProductAssociations.buildLessonUri(values.getAsString("lesson_id"));

            case 177:
                return DatabaseContract.PopReadinessLevels.buildPopReadinessLevelUri(values.getAsString("id"));

            case 179:
                return DatabaseContract.PopReadinessFaqs.buildPopReadinessFaqUri(values.getAsString("id"));

            default: {
                // An unmatched uri fails here even if it already went through the table insert
                // above, so the row may be stored before the exception is thrown.
                throw new UnsupportedOperationException("Unknown insert uri: " + uri);
            }
        }
    }

    private void notifyChange(Uri uri) {
        // If called from the SyncAdapter, don't do anything
        if (!DatabaseContractHelper.isUriCalledFromSyncAdapter(uri)) {
            Context context = getContext();
            // getContext is null before the provider is attached, and no notification is sent in
            // that case.
            if (context != null) {
                context.getContentResolver().notifyChange(uri, null);
            }
        }
    }

    /**
     * Basic sanitization - replace single quotes with the SQL accepted two single quotes.
     * @param query The query
     * @return The sanitized query
     */
    private String sanitizeQuery(@Nullable String query) {
        if (query != null) {
            // Each single quote is doubled, so the text can sit inside a quoted SQL literal. For
            // example, O'Neil becomes O''Neil.
            return query.replace("'", "''");
        }
        // Null passes through unchanged rather than becoming an empty string.
        return null;
    }
}
