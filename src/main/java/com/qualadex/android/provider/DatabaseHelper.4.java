package com.qualadex.android.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.qualadex.android.Debug;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.StatesHolder;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserQuizAsset;
import com.qualadex.android.network.NetworkClient;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context mContext;

    private void createTopicStatesTableWithIndex(final SQLiteDatabase db) {
        // A second status for the same topic and user replaces the old row. The replacement gets a
        // new _id.
        db.execSQL("CREATE TABLE topic_states (_id INTEGER PRIMARY KEY AUTOINCREMENT,topic_id INTEGER NOT NULL, status TEXT NOT NULL,mobile_created_at INTEGER, created_at INTEGER, updated_at INTEGER, deleted INTEGER DEFAULT 0, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (topic_id,user_id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_topic_states__id ON topic_states (_id)");
        db.execSQL("CREATE INDEX index_topic_states_user_id ON topic_states (user_id)");
        db.execSQL("CREATE INDEX index_topic_states_topic_id_user_id ON topic_states (topic_id, user_id)");
    }

    private void createTopicsTableWithIndex(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE topics (id INTEGER PRIMARY KEY AUTOINCREMENT,parent_id INTEGER, title TEXT, content TEXT, sort_order INTEGER, path TEXT, topic_type TEXT NOT NULL DEFAULT '', featured_attachment_id INTEGER, created_at INTEGER, updated_at INTEGER, content_source_id INTEGER,display_attachment_id INTEGER,display_title TEXT,display_description TEXT,difficulty_lower_bound INTEGER,difficulty_upper_bound INTEGER,UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_topic_id ON topics (id)");
        db.execSQL("CREATE INDEX index_topic_parent_id ON topics (parent_id)");
    }

    private void createUserProfileConfigurationTableWithIndex(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_profile_configuration (id INTEGER PRIMARY KEY AUTOINCREMENT, classification_id INTEGER, user_profile_column_name TEXT, display_name TEXT, sort_order INTEGER, data_type TEXT, UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_user_profile_configuration_entry_id ON user_profile_configuration (id)");
        db.execSQL("CREATE INDEX index_user_profile_configuration_entry_classification_id ON user_profile_configuration (classification_id)");
        db.execSQL("CREATE INDEX index_user_profile_configuration_entry_user_profile_column_name ON user_profile_configuration (user_profile_column_name)");
    }

    private void createUserProfileStatesTableWithIndex(final SQLiteDatabase db) {
        // Each key holds one value per user. A later write for the same key and user replaces the
        // earlier row.
        db.execSQL("CREATE TABLE user_profile_states (_id INTEGER PRIMARY KEY, key TEXT, value TEXT, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (key, user_id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_user_profile_state_entry_key ON user_profile_states (key)");
    }

    private void createUserQuizDeleteTrigger(final SQLiteDatabase db) {
        // Removing a user_quizzes row removes every association whose user_quiz_quiz_id equals the
        // old quiz_id, whatever the user.
        db.execSQL("CREATE TRIGGER user_quizzes_delete AFTER DELETE ON user_quizzes BEGIN DELETE FROM user_quizzes_product_associations WHERE user_quizzes_product_associations.user_quiz_quiz_id=old.quiz_id; END;");
    }

    private void createUserQuizzesProductAssociationsTableWithIndex(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_quizzes_product_associations (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_quiz_quiz_id INTEGER NOT NULL REFERENCES user_quizzes(quiz_id),product_association_id INTEGER NOT NULL REFERENCES product_associations(id),UNIQUE (user_quiz_quiz_id,product_association_id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_user_quizzes_product_associations_user_quiz_quiz_id ON user_quizzes_product_associations (user_quiz_quiz_id)");
        db.execSQL("CREATE INDEX index_user_quizzes_product_associations_product_association_id ON user_quizzes_product_associations (product_association_id)");
    }

    private void createUserQuizzesTableWithIndex(final SQLiteDatabase db) {
        // Unlike most tables here, a second insert for the same quiz_id and user_id is silently
        // dropped and the existing row is kept, so re-inserting cannot change quiz_name or
        // category_id.
        db.execSQL("CREATE TABLE user_quizzes (_id INTEGER PRIMARY KEY AUTOINCREMENT,quiz_id INTEGER DEFAULT 0,quiz_name TEXT,category_id INTEGER,review_after_finish INTEGER DEFAULT 0,user_id INTEGER,deleted INTEGER DEFAULT 0,UNIQUE (quiz_id,user_id) ON CONFLICT IGNORE)");
        db.execSQL("CREATE INDEX index_user_quizzes__id ON user_quizzes (_id)");
        db.execSQL("CREATE INDEX index_user_quizzes_quiz_id ON user_quizzes (quiz_id)");
        db.execSQL("CREATE INDEX index_user_quizzes_user_id_deleted ON user_quizzes (user_id,deleted)");
    }

    private void createUserStatesTableWithIndex(final SQLiteDatabase db) {
        // There is at most one row per user_id. A new insert replaces the previous state for that
        // user.
        db.execSQL("CREATE TABLE user_states (_id INTEGER PRIMARY KEY AUTOINCREMENT,longest_streak INTEGER, mobile_created_at INTEGER, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (user_id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_user_state__id ON user_states (_id)");
        db.execSQL("CREATE INDEX index_user_state_user_id ON user_states (user_id)");
    }

    private void createUserTableWithIndex(final SQLiteDatabase db) {
        // This is the current layout of user, used by onCreate. The version-34 layout is kept
        // separately for upgrades.
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY,email TEXT,first_name TEXT,last_name TEXT,authentication_token TEXT,reset_password_token TEXT,longest_streak INTEGER,last_reset_at INTEGER,tester INTEGER,previewer INTEGER,trial_mode INTEGER,trial_starts_at INTEGER,trial_expires_at INTEGER,sign_in_count INTEGER,ab_test_opt_out INTEGER,estimated_test_date INTEGER,expected_graduation_date INTEGER,classification TEXT,facebook_authentication_token TEXT,account_type TEXT,institution TEXT,last_forced_mobile_data_reset_at INTEGER,phone TEXT,last_shown_share_message INTEGER,zip_code TEXT,catalog_pricing_enabled INTEGER DEFAULT 0,banned_from_discussions INTEGER DEFAULT 0,banned_from_ai INTEGER DEFAULT 0,marketing_segment TEXT,rate_limiting_enabled INTEGER,current_credits INTEGER,credits_updated_at INTEGER,credits_reset_at INTEGER,google_authentication_token TEXT,created_at INTEGER,avatar_thumb_url TEXT,avatar_medium_url TEXT,avatar_original_url TEXT,UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_user_id ON user (id)");
    }

    private void createUserTableWithIndexDBVersion34(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY,email TEXT,first_name TEXT,last_name TEXT,authentication_token TEXT,reset_password_token TEXT,longest_streak INTEGER,last_reset_at INTEGER,content_preview_object_type TEXT,content_preview_object_id INTEGER,previous_content_preview_object_id INTEGER,tester INTEGER,trial_mode INTEGER,trial_starts_at INTEGER,trial_expires_at INTEGER,sign_in_count INTEGER,UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_user_id ON user (id)");
    }

    /**
     * This deletes the data.db file through the Context, so it needs no open helper instance. The
     * log records whether a file was actually removed.
     */
    public static void deleteDatabase(final Context context) {
        Debug.v();
        Debug.v("deleted: %b", Boolean.valueOf(context.deleteDatabase("data.db")));
    }

    /**
     * Marks the given asset type for a full resync, optionally with priority.
     */
    private void requestModelSync(final SQLiteDatabase db, final Class<? extends BaseAsset> baseAsset, final boolean syncRequired) {
        String priorityColumn;
        String priorityValue;
        if (syncRequired) {
            // The broadcast goes out before the sync_history row is written, once for every asset
            // marked this way.
            sendUpgradingAssetBroadcast();
            priorityColumn = ",priority";
            priorityValue = ", 1";
        } else {
            priorityColumn = "";
            priorityValue = "";
        }
        // The insert sets updated_at to 0 for the row keyed by the class's simple name. With
        // syncRequired true it reads INSERT OR REPLACE INTO sync_history
        // (asset_uri,updated_at,priority) VALUES ('<SimpleName>', 0, 1). If it replaces an
        // existing row, unlisted columns such as priority fall back to their defaults instead of
        // keeping old values.
        db.execSQL("INSERT OR REPLACE INTO sync_history (asset_uri,updated_at" + priorityColumn
                + ") VALUES ('" + baseAsset.getSimpleName() + "', 0" + priorityValue + ");");
    }

    @SuppressLint("ApplySharedPref")
    private void sendUpgradingAssetBroadcast() {
        // commit() writes synchronously, so the flag is on disk before the broadcast below reaches
        // any receiver.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("SYNC_PRIORITY_ASSETS", true).commit();
        Intent intent = new Intent("SYNC_PRIORITY_ASSETS");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @SuppressLint("ApplySharedPref")
    private void updateTablesForUniqueUserIdDBVersion34(final SQLiteDatabase db) {
        // The stored active user is cleared before the user table is dropped, so no preference is
        // left pointing at a row that no longer exists.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().remove("prefs_active_user").commit();
        // All rows in these six tables are lost. The tables are rebuilt empty below.
        db.execSQL("DROP TABLE user");
        db.execSQL("DROP TABLE sync_user_history");
        db.execSQL("DROP TABLE user_states");
        db.execSQL("DROP TABLE purchase_receipts");
        db.execSQL("DROP TABLE answer_states");
        db.execSQL("DROP TABLE category_states");
        // Uses the version-34 layouts of user and sync_user_history, not the current
        // createUserTableWithIndex, so the schema matches what an upgrade at this step expects.
        createUserTableWithIndexDBVersion34(db);
        createSyncUserHistoryTableWithIndexDBVersion34(db);
        createUserStatesTableWithIndex(db);
        createPurchaseReceiptStateTableWithIndexDBVersion34(db);
        createAnswerStatesTableWithIndex(db);
        createCategoryStatesTableWithIndex(db);
    }

    /**
     * Posts the active user's unsynced locally stored quizzes, with their flashcard ids, to the server.
     */
    private void uploadLegacyUserQuizzes(final SQLiteDatabase db) {
        int activeUser = UserHelper.getActiveUser(mContext);
        // With no active user (id 0) or no network, nothing is read or posted.
        if (activeUser == 0 || !Utils.isNetworkAvailable(mContext)) {
            return;
        }

        ArrayList<UserQuizAsset> userQuizAssets = new ArrayList<>();
        // Only the active user's rows with synced=0 are collected. The request uses bound
        // arguments, so the id is never spliced into the SQL.
        Cursor cursor = db.rawQuery("SELECT _id, quiz_name, category_id, review_after_finish FROM user_quizzes WHERE synced=0 AND user_id=?",
                new String[]{String.valueOf(activeUser)});
        while (cursor.moveToNext()) {
            UserQuizAsset userQuizAsset = new UserQuizAsset(cursor);
            ArrayList<Integer> flashcardIds = new ArrayList<>();
            // One inner query runs per quiz. Its cursor is closed before the next quiz is read.
            Cursor flashcardCursor = db.rawQuery("SELECT flashcard_id FROM user_quizzes_flashcards WHERE user_quiz_id=?",
                    new String[]{String.valueOf(userQuizAsset.getId())});
            while (flashcardCursor.moveToNext()) {
                flashcardIds.add(Integer.valueOf(flashcardCursor.getInt(0)));
            }
            flashcardCursor.close();
            // The boxed list is unboxed to int[]. A quiz with no flashcards gets an empty array,
            // not null.
            userQuizAsset.setFlashcardIds(flashcardIds.stream().mapToInt(flashcardId -> flashcardId).toArray());
            userQuizAssets.add(userQuizAsset);
        }
        cursor.close();

        Cursor userCursor = db.rawQuery("SELECT email, authentication_token FROM user WHERE id=?",
                new String[]{String.valueOf(activeUser)});
        // If the active user has no row in user, userAsset stays null and the requests are still
        // sent with it.
        UserAsset userAsset = userCursor.moveToFirst() ? new UserAsset(userCursor) : null;
        userCursor.close();

        // One POST is sent per quiz. buildAndExecute's result is not checked, so a failed request
        // leaves no trace here.
        for (UserQuizAsset userQuizAsset : userQuizAssets) {
            StatesHolder statesHolder = new StatesHolder();
            statesHolder.user_quiz_asset = userQuizAsset;
            new NetworkClient.Builder(mContext)
                    .url("https://backend.example/api/v3/"
                            + UserQuizAsset.class.getAnnotation(Api.class).path())
                    .method(NetworkClient.Method.POST)
                    .userAsset(userAsset)
                    .requestBody(new Gson().toJson(statesHolder))
                    .buildAndExecute();
        }
    }

    @Override public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        Debug.v();

        // Create asset tables and indexes.
        String sql = "CREATE TABLE categories (id INTEGER PRIMARY KEY,name TEXT,number INTEGER,parent_category_id INTEGER,category_type_id INTEGER,randomize_answers INTEGER,large_image_url TEXT,small_image_url TEXT,published INTEGER,image_attachment_id INTEGER,UNIQUE (id) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE category_types (id INTEGER PRIMARY KEY,name TEXT,display_name_singular TEXT,display_name_plural TEXT,UNIQUE (id) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE mathml_images (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,content TEXT,url_content TEXT,UNIQUE (name) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        createSyncHistoryTable(sqLiteDatabase);

        sql = "CREATE TABLE product_vars (id INTEGER PRIMARY KEY,product_var_type_id INTEGER,value TEXT,UNIQUE (id) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE product_var_types (id INTEGER PRIMARY KEY,key TEXT,UNIQUE (id) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE app (id INTEGER PRIMARY KEY,name TEXT,product_name TEXT,product_email TEXT,product_phone TEXT,product_website TEXT,google_play_link TEXT,facebook_link TEXT,twitter_link TEXT,default_trial_duration INTEGER,last_forced_mobile_data_reset_at INTEGER,purchase_order_type_id INTEGER REFERENCES purchase_order_types(id),theme_id INTEGER REFERENCES themes(id),rate_limiting_cycle_day INTEGER,rate_limiting_cycle_credits INTEGER,default_custom_quiz_image_attachment_id INTEGER,web_app_url TEXT,cart_url TEXT,android_checkout TEXT,UNIQUE (id) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE category_statuses (id INTEGER PRIMARY KEY,name TEXT,UNIQUE (id) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE flashcard_statuses (id INTEGER PRIMARY KEY,name TEXT,UNIQUE (id) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        createFlashcardsTableAndIndex(sqLiteDatabase);
        createAnswersTableWithIndex(sqLiteDatabase);
        createNavigationIconsTable(sqLiteDatabase);
        createNavigationIconsIndex(sqLiteDatabase);
        createNavigationItemsTableV2(sqLiteDatabase);
        createNavigationItemsIndex(sqLiteDatabase);
        createNavigationGroupsTable(sqLiteDatabase);
        createNavigationGroupsIndex(sqLiteDatabase);
        createHotspotsTableWithIndex(sqLiteDatabase);
        createAnnotationsTableWithIndex(sqLiteDatabase);
        createTopicsTableWithIndex(sqLiteDatabase);
        createAssetAssociationsTableWithIndex(sqLiteDatabase);

        // Product model tables and indices
        createProductAssociationsTableWithIndex(sqLiteDatabase);
        createAppDashboardsTableWithIndex(sqLiteDatabase);
        createDashboardWidgetsTableWithIndex(sqLiteDatabase);
        createAppDashboardsDashboardWidgetsTableWithIndex(sqLiteDatabase);

        createQuestionnaireStateTableWithIndex(sqLiteDatabase);
        createGroupingsTableWithIndex(sqLiteDatabase);
        createLearningModulesTableWithIndex(sqLiteDatabase);
        createModuleSectionsTableWithIndex(sqLiteDatabase);

        // Full text searches
        createFtsTableFlashcards(sqLiteDatabase);
        createFtsTableCategories(sqLiteDatabase);
        createFtsTableTopics(sqLiteDatabase);
        createFtsTableAttachments(sqLiteDatabase);

        // Create data tables and indexes.
        sql = "CREATE INDEX index_category_id ON categories (id)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE INDEX index_category_type_id ON category_types (id)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE INDEX index_mathml_image_name ON mathml_images (name)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE INDEX index_product_var_id ON product_vars (id)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE INDEX index_product_var_type_id ON product_var_types (id)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE INDEX index_product_var_type_key ON product_var_types (key)";
        sqLiteDatabase.execSQL(sql);

        createPurchaseOrderTableAndIndex(sqLiteDatabase);

        createPurchaseOrdersCategoriesTableAndIndexV100(sqLiteDatabase);

        createPurchaseOrdersNavigationItemsTableAndIndexV100(sqLiteDatabase);

        // Create purchase order data tables and indexes.
        createPurchaseOrderTypesTable(sqLiteDatabase);

        createPurchaseOrderTypesIndex(sqLiteDatabase);

        createThemeTableWithIndex(sqLiteDatabase);

        // The sync_history index is created only after createSyncHistoryTable has run earlier in
        // this method.
        createSyncHistoryIndex(sqLiteDatabase);

        createAttachmentsTableWithIndex(sqLiteDatabase);

        createPurchaseOrdersAttachmentsTableWithIndexV100(sqLiteDatabase);

        createFlashcardsAttachmentsTableWithIndex(sqLiteDatabase);

        createUserTableWithIndex(sqLiteDatabase);

        createUserQuizzesTableWithIndex(sqLiteDatabase);

        createUserQuizzesProductAssociationsTableWithIndex(sqLiteDatabase);

        createPurchaseOrdersFeaturesTableWithIndexAndTrigger(sqLiteDatabase);

        createPurchaseOrdersLearningModulesTableWithIndexV100(sqLiteDatabase);

        createPurchaseOrdersAppDashboardsTableWithIndexV100(sqLiteDatabase);

        createClassificationTableWithIndex(sqLiteDatabase);

        createUserProfileConfigurationTableWithIndex(sqLiteDatabase);

        createDecksTableWithIndex(sqLiteDatabase);

        createCardsTableWithIndex(sqLiteDatabase);

        createDashboardWidgetsDecksTableWithIndex(sqLiteDatabase);

        createChecklistsTableWithIndex(sqLiteDatabase);

        createChecklistItemsTableWithIndex(sqLiteDatabase);

        createTagsTableWithIndex(sqLiteDatabase);

        createLibraryTaggingsTableWithIndex(sqLiteDatabase);

        createTagsAssetsTableWithIndex(sqLiteDatabase);

        createCatalogsTableWithIndex(sqLiteDatabase);

        createCatalogSectionsTableWithIndex(sqLiteDatabase);

        createCatalogPagesTableWithIndex(sqLiteDatabase);

        createCatalogPagesCatalogSectionsTableWithIndex(sqLiteDatabase);

        createCatalogRecommendedPagesTableWithIndex(sqLiteDatabase);

        createCatalogPageMarqueesTableWithIndex(sqLiteDatabase);

        createCatalogPageReviewsTableWithIndex(sqLiteDatabase);

        createDifficultyLevelsTableWithIndex(sqLiteDatabase);

        createContentSourcesTableWithIndex(sqLiteDatabase);

        createQuestionOfTheDaysTableWithIndex(sqLiteDatabase);

        createTodoListsTableWithIndex(sqLiteDatabase);

        createTodoListItemsTableWithIndex(sqLiteDatabase);

        createAiEventsTableWithIndex(sqLiteDatabase);

        createLessonsTableWithIndex(sqLiteDatabase);

        createLessonsProductAssociationsTableWithIndex(sqLiteDatabase);

        createPopReadinessLevelsTableWithIndex(sqLiteDatabase);

        createPopReadinessFaqsTableWithIndex(sqLiteDatabase);

        // Create data state tables and indexes.
        createPurchaseReceiptStateTableWithIndexDBVersion53(sqLiteDatabase);

        createFlashcardStatesTableWithIndexAndTrigger(sqLiteDatabase);

        createFlashcardStatesAnswersTableWithIndexDBVersion38(sqLiteDatabase);

        createCategoryStatesTableWithIndex(sqLiteDatabase);

        createUserStatesTableWithIndex(sqLiteDatabase);

        createSyncUserHistoryTableWithIndexDBVersion34(sqLiteDatabase);

        createBookmarksTableWithIndex(sqLiteDatabase);

        createHighlightsTableWithIndex(sqLiteDatabase);

        createNotesTableWithIndex(sqLiteDatabase);

        createTopicStatesTableWithIndex(sqLiteDatabase);

        createAssetAssociationStatesTableWithIndex(sqLiteDatabase);

        createQuestionsAnsweredCountStatesTableWithIndex(sqLiteDatabase);

        createUserProfileStatesTableWithIndex(sqLiteDatabase);

        createAttachmentStatesTableWithIndex(sqLiteDatabase);

        createRatingStatesTableWithIndexIfNotExists(sqLiteDatabase);

        createChecklistStatesTableWithIndex(sqLiteDatabase);

        createTodoListItemStatesTableWithIndex(sqLiteDatabase);

        // Create triggers.
        createFlashcardDeleteTriggerV65(sqLiteDatabase);

        // Triggers are created last because SQLite requires the table named in ON to exist when
        // the trigger is created.
        createUserQuizDeleteTrigger(sqLiteDatabase);

        createAppDashboardsDeleteTrigger(sqLiteDatabase);
    }

    @Override public void onOpen(final SQLiteDatabase sqLiteDatabase) {
        super.onOpen(sqLiteDatabase);
        Debug.v();

        // Recursive triggers cannot be set on a read-only database.
        if (!sqLiteDatabase.isReadOnly()) {
            // With recursive triggers on, rows that SQLite deletes to satisfy an ON CONFLICT
            // REPLACE clause also fire the table's DELETE triggers. With them off, such silent
            // replacements skip the trigger cleanup.
            sqLiteDatabase.execSQL("PRAGMA recursive_triggers = true");
        }
    }
}
