package com.qualadex.android.provider;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.media3.common.audio.d_2;

/**
 * This class holds the SQL that builds each table of the local SQLite database. Methods with a
 * version suffix create an alternative layout of a table that another method also creates, and
 * only one layout can exist at a time.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private void createQuestionOfTheDaysTableWithIndex(SQLiteDatabase db) {
		final String createQuestionOfTheDays = "CREATE TABLE question_of_the_days (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "date TEXT, " +
                "v3_flashcard_id INTEGER, " +
                "category_id INTEGER, " +
				"UNIQUE (id) ON CONFLICT REPLACE)";

		final String createAppDateIndex = "CREATE INDEX index_question_of_the_days_id ON question_of_the_days (id)";
		final String createAppTypeIndex = "CREATE INDEX index_question_of_the_days_date ON question_of_the_days (date)";
		d_2.v(db, createQuestionOfTheDays, createAppDateIndex, createAppTypeIndex);
	}

	/**
	 * With no UNIQUE constraint, every insert adds a row, so repeated responses to one question
	 * are all kept.
	 */
	private void createQuestionnaireStateTableWithIndex(SQLiteDatabase db) {
		final String createQuestionnaireState = "CREATE TABLE questionnaire_state (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"question_id INTEGER, timestamp INTEGER, " +
				"response TEXT, " +
				"hlt_user_id INTEGER, " +
				"questionnaire_id TEXT)";

		final String questionIdIndex = "CREATE INDEX index_questionnaire_state_question_id ON questionnaire_state (question_id)";
		final String userIdIndex = "CREATE INDEX index_questionnaire_state_hlt_user_id ON questionnaire_state (hlt_user_id)";
		final String questionnaireIdIndex = "CREATE INDEX index_questionnaire_state_questionnaire_id ON questionnaire_state (questionnaire_id)";
		d_2.w(db, createQuestionnaireState, questionIdIndex, userIdIndex, questionnaireIdIndex);
	}

	/**
	 * There is one count per (date, user_id). Writing a new count for the same day and user
	 * replaces the old row rather than adding to it. A NULL date or user_id never matches, so such
	 * rows pile up.
	 */
	private void createQuestionsAnsweredCountStatesTableWithIndex(SQLiteDatabase db) {
		final String createQuestionsAnsweredCountStates = "CREATE TABLE questions_answered_count_states (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id INTEGER, " +
                "date TEXT, " +
                "count INTEGER, " +
                "UNIQUE (date, user_id) ON CONFLICT REPLACE)";
		final String idIndex = "CREATE INDEX index_questions_answered_count_states__id ON questions_answered_count_states (_id)";
		final String userIdIndex = "CREATE INDEX index_questions_answered_count_states_user_id ON questions_answered_count_states (user_id)";
		final String dateUserIdIndex = "CREATE INDEX index_questions_answered_count_states_date_user_id ON questions_answered_count_states (date, user_id)";
		d_2.w(db, createQuestionsAnsweredCountStates, idIndex, userIdIndex, dateUserIdIndex);
	}

	private void createRatingStatesTableWithIndexIfNotExists(SQLiteDatabase db) {
		// Unlike the other create methods here, the table and all three indexes use IF NOT EXISTS,
		// so this can run on a database that already has them; a plain CREATE fails when the name
		// exists. Ratings written with a NULL user_id never match the UNIQUE key, because NULLs
		// are distinct, so they are never replaced.
		final String createRatingStatesTableSql = "CREATE TABLE IF NOT EXISTS rating_states (_id INTEGER PRIMARY KEY AUTOINCREMENT, rateable_id INTEGER NOT NULL, rateable_type TEXT NOT NULL, rating_type TEXT NOT NULL, rating INTEGER, mobile_created_at INTEGER, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (rateable_id,rateable_type,rating_type,user_id) ON CONFLICT REPLACE)";
		final String createRatingStatesIdIndexSql = "CREATE INDEX IF NOT EXISTS index_rating_states__id ON rating_states (_id)";
		final String createRatingStatesUserIdIndexSql = "CREATE INDEX IF NOT EXISTS index_rating_states_user_id ON rating_states (user_id)";
		final String createRatingStatesRateableIdRateableTypeRatingTypeUserIdIndexSql = "CREATE INDEX IF NOT EXISTS index_rating_states_rateable_id_rateable_type_rating_type_user_id ON rating_states (rateable_id, rateable_type, rating_type, user_id)";
		d_2.w(db, createRatingStatesTableSql, createRatingStatesIdIndexSql, createRatingStatesUserIdIndexSql, createRatingStatesRateableIdRateableTypeRatingTypeUserIdIndexSql);
	}

	/**
	 * sync_history must exist first, so run this after createSyncHistoryTable. The plain CREATE
	 * INDEX also fails if index_sync_history_asset_uri is already present.
	 */
	private void createSyncHistoryIndex(SQLiteDatabase db) {
		final String createAssetUriIndexSql = "CREATE INDEX index_sync_history_asset_uri ON sync_history (asset_uri)";
		db.execSQL(createAssetUriIndexSql);
	}

	/**
	 * There is one row per asset_uri. Writing an existing uri deletes the old row and inserts a
	 * fresh one with a new id. Any column the insert leaves out, such as priority, drops back to
	 * its default 0 instead of keeping the old value.
	 */
	private void createSyncHistoryTable(SQLiteDatabase db) {
		final String createSyncHistoryTableSql = "CREATE TABLE sync_history (" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"asset_uri TEXT," +
				"updated_at INTEGER DEFAULT 0," +
				"priority INTEGER DEFAULT 0," +
				"UNIQUE (asset_uri) ON CONFLICT REPLACE" +
				")";
		db.execSQL(createSyncHistoryTableSql);
	}

	/**
	 * This creates the same sync_user_history table as the DBVersion34 variant, keyed by
	 * account_name instead of user_id. Only one of the two can exist in a database, and dropping
	 * the table also drops its index.
	 */
	private void createSyncUserHistoryTableWithIndexDBVersion16(SQLiteDatabase db) {
		String createTable = "CREATE TABLE sync_user_history" + 
				" (" 
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ "asset_uri TEXT," 
					+ "updated_at INTEGER DEFAULT 0," 
					+ "account_name TEXT," 
					+ "UNIQUE (asset_uri,account_name) ON CONFLICT REPLACE"
				+ ")";

		db.execSQL(createTable);

		String createIndex =  "CREATE INDEX content_sync_user_history_asset_uri_account_name" + 
				" ON sync_user_history (asset_uri, account_name)"; 
		
		db.execSQL(createIndex);
	}
	
	/**
	 * Rows here are keyed by (asset_uri, user_id). A NULL user_id never matches the UNIQUE key, so
	 * those rows are appended rather than replaced.
	 */
	private void createSyncUserHistoryTableWithIndexDBVersion34(SQLiteDatabase db) {
		String createTable = "CREATE TABLE sync_user_history" + 
				" (" 
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT," 
					+ "asset_uri TEXT," 
					+ "updated_at INTEGER DEFAULT 0," 
					+ "user_id INTEGER," 
					+ "UNIQUE (asset_uri,user_id) ON CONFLICT REPLACE"
				+ ")";

		db.execSQL(createTable);

		String createIndex =  "CREATE INDEX index_sync_user_history_asset_uri_user_id" + 
				" ON sync_user_history (asset_uri, user_id)";

		db.execSQL(createIndex);
	}

	private void createTagsTableWithIndex(SQLiteDatabase db) {
        final String createTagsTableSql = "CREATE TABLE tags (" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"name TEXT, " +
				"visibility INTEGER, " +
                "UNIQUE (id) ON CONFLICT REPLACE)";
        db.execSQL(createTagsTableSql);

        final String createTagsIdIndexSql = "CREATE INDEX index_tags_id ON tags (id)";
        db.execSQL(createTagsIdIndexSql);
    }

	/**
	 * An asset is tagged at most once per (tag_id, asset_id, asset_type). Retagging replaces the
	 * row, along with its title and timestamp.
	 */
	private void createTagsAssetsTableWithIndex(SQLiteDatabase db) {
		final String createTagsAssetsTable = "CREATE TABLE tags_assets (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"tag_id INTEGER REFERENCES tags(id), " +
				"asset_id INTEGER, " +
				"asset_type TEXT, " +
				"asset_title TEXT, " +
				"asset_last_updated_at INTEGER, " +
				"UNIQUE (tag_id,asset_id,asset_type) ON CONFLICT REPLACE)";

		final String createTagsAssetsTagIdIndexSql = "CREATE INDEX index_tags_assets_tag_id ON tags_assets (tag_id)";
		final String createTagsAssetsAssetIdAssetTypeIndexSql = "CREATE INDEX index_tags_assets_asset_id_asset_type ON tags_assets (asset_id,asset_type)";
		d_2.v(db, createTagsAssetsTable, createTagsAssetsTagIdIndexSql, createTagsAssetsAssetIdAssetTypeIndexSql);
	}
	private void createTodoListsTableWithIndex(SQLiteDatabase db) {
        final String createTodoListsTableSql = "CREATE TABLE todo_lists (" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"display_name TEXT, " +
				"type TEXT, " +
				"max_active_todo_list_items INTEGER, " +
				"enabled INTEGER, " +
                "UNIQUE (id) ON CONFLICT REPLACE)";
        final String createTodoListsIdIndexSql = "CREATE INDEX index_todo_lists_id ON todo_lists (id)";
		final String createTodoListsTypeIndexSql = "CREATE INDEX index_todo_lists_type ON todo_lists (type)";

		d_2.v(db, createTodoListsTableSql, createTodoListsIdIndexSql, createTodoListsTypeIndexSql);
    }
	private void createTodoListItemsTableWithIndex(SQLiteDatabase db) {
        final String createTodoListItemsTableSql = "CREATE TABLE todo_list_items (" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"todo_list_id INTEGER, " +
				"display_name TEXT, " +
				"todo_item_type TEXT, " +
				"probability INTEGER, " +
				"initial_experience INTEGER, " +
				"max_occurrences INTEGER, " +
				"max_completions INTEGER, " +
				"expires_in_days INTEGER, " +
				"attachment_ids TEXT, " +
				"num INTEGER, " +
				"navigation_destination TEXT, " +
				"asset_id INTEGER, " +
				"category_id INTEGER, " +
				"enabled INTEGER, " +
				"sort_order INTEGER, " +
                "UNIQUE (id) ON CONFLICT REPLACE)";
        final String createTodoListItemsIdIndexSql = "CREATE INDEX index_todo_list_items_id ON todo_list_items (id)";
        final String createTodoListItemsTodoListIdIndexSql = "CREATE INDEX index_todo_list_items_todo_list_id_initial_experience_enabled ON todo_list_items (todo_list_id,initial_experience,enabled)";
        final String createTodoListItemsTodoListIdMaxAndProbabilityIndexSql = "CREATE INDEX index_todo_list_items_todo_list_id_probability_max_occurrences_max_completions_enabled ON todo_list_items (todo_list_id,probability,max_occurrences,max_completions,enabled)";

		d_2.w(db, createTodoListItemsTableSql, createTodoListItemsIdIndexSql,
				createTodoListItemsTodoListIdIndexSql, createTodoListItemsTodoListIdMaxAndProbabilityIndexSql);
    }
	private void createTodoListItemStatesTableWithIndex(SQLiteDatabase db) {
		// completed_at defaults to '' rather than NULL because SQLite treats NULLs as distinct in
		// a UNIQUE constraint. An item still open carries the empty default, so writing it again
		// collides with the earlier row and replaces it. A row with NULL expires_at or NULL
		// user_id never collides, so such rows accumulate instead.
		final String createTodoListItemStatesTable = "CREATE TABLE todo_list_item_states (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"todo_list_item_id INTEGER NOT NULL, " +
				"display_name TEXT, " +
				"progress INTEGER, " +
				"expires_at TEXT, " +
				"completed_at TEXT DEFAULT '', " +
				"created_at INTEGER, " +
				"updated_at INTEGER, " +
				"user_id INTEGER, " +
				"synced INTEGER DEFAULT 0, " +
                "UNIQUE (todo_list_item_id,expires_at,completed_at,user_id) ON CONFLICT REPLACE)";
		final String createTodoListItemStatesIdIndexSql = "CREATE INDEX index_todo_list_item_states__id ON todo_list_item_states (_id)";
		final String createTodoListItemStatesUserIdIndexSql = "CREATE INDEX index_todo_list_item_states_user_id ON todo_list_item_states (user_id)";
		// This index helps filters on expires_at, or on expires_at with completed_at, but not on
		// completed_at alone.
		final String createTodoListItemStatesExpiresAtCompletedAtIndexSql = "CREATE INDEX index_todo_list_item_states_expires_at_completed_at ON todo_list_item_states (expires_at,completed_at)";
		d_2.w(db, createTodoListItemStatesTable, createTodoListItemStatesIdIndexSql,
				createTodoListItemStatesUserIdIndexSql, createTodoListItemStatesExpiresAtCompletedAtIndexSql);
	}

	/**
	 * id has no AUTOINCREMENT, so it is a plain rowid alias. If an insert omits it, SQLite picks
	 * the current maximum plus one, so the id of a deleted top row can be reused. Tables declared
	 * with AUTOINCREMENT never reuse ids.
	 */
	private void createThemeTableWithIndex(SQLiteDatabase db) {
        final String createThemesTableSql = "CREATE TABLE themes (" +
				"id INTEGER PRIMARY KEY," +
				"name TEXT, " +
				"content_css TEXT, " +
                "UNIQUE (id) ON CONFLICT REPLACE)";
        db.execSQL(createThemesTableSql);

        final String createThemeIdIndexSql = "CREATE INDEX index_theme_id ON themes (id)";
        db.execSQL(createThemeIdIndexSql);
    }

	/**
	 * Like themes, id is a rowid alias without AUTOINCREMENT, so ids come from the inserted data
	 * or from the maximum plus one.
	 */
	private void createPurchaseOrderTypesTable(SQLiteDatabase db) {
		final String createPurchaseOrderTypesTableSql = "CREATE TABLE purchase_order_types (" +
				"id INTEGER PRIMARY KEY," +
				"name TEXT," +
				"UNIQUE (id) ON CONFLICT REPLACE)";
		db.execSQL(createPurchaseOrderTypesTableSql);
	}

	/**
	 * SQLite enforces the REFERENCES clauses only when foreign keys are enabled on the connection.
	 * Linking the same pair twice replaces the row, and the new row gets a fresh, higher _id.
	 */
	private void createPurchaseOrdersAppDashboardsTableWithIndex(SQLiteDatabase db) {
		final String createPurchaseOrdersAppDashboardsTableSql = "CREATE TABLE purchase_orders_app_dashboards (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER NOT NULL REFERENCES purchase_orders(id)," +
				"app_dashboard_id INTEGER NOT NULL REFERENCES app_dashboards(id)," +
				"UNIQUE (purchase_order_id,app_dashboard_id) ON CONFLICT REPLACE" +
				")";

		final String createPurchaseOrdersAppDashboardsPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_app_dashboards_purchase_order_id ON purchase_orders_app_dashboards (purchase_order_id)";
		final String createPurchaseOrdersAppDashboardsNavigationItemIdIndexSql = "CREATE INDEX index_purchase_orders_app_dashboards_app_dashboard_id ON purchase_orders_app_dashboards (app_dashboard_id)";
		d_2.v(db, createPurchaseOrdersAppDashboardsTableSql, createPurchaseOrdersAppDashboardsPurchaseOrderIdIndexSql, createPurchaseOrdersAppDashboardsNavigationItemIdIndexSql);
	}

	/**
	 * This has no NOT NULL, REFERENCES or UNIQUE clauses. Duplicate pairs and NULL ids are
	 * accepted, and every insert adds a row rather than replacing one. The table and index names
	 * match createPurchaseOrdersAppDashboardsTableWithIndex, so only one of the two can be applied
	 * to a database.
	 */
	private void createPurchaseOrdersAppDashboardsTableWithIndexV100(SQLiteDatabase db) {
		final String createPurchaseOrdersAppDashboardsTableSql = "CREATE TABLE purchase_orders_app_dashboards (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER," +
				"app_dashboard_id INTEGER" +
				")";

		final String createPurchaseOrdersAppDashboardsPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_app_dashboards_purchase_order_id ON purchase_orders_app_dashboards (purchase_order_id)";
		final String createPurchaseOrdersAppDashboardsNavigationItemIdIndexSql = "CREATE INDEX index_purchase_orders_app_dashboards_app_dashboard_id ON purchase_orders_app_dashboards (app_dashboard_id)";
		d_2.v(db, createPurchaseOrdersAppDashboardsTableSql, createPurchaseOrdersAppDashboardsPurchaseOrderIdIndexSql, createPurchaseOrdersAppDashboardsNavigationItemIdIndexSql);
	}

	/**
	 * Like the other link tables, a repeated (purchase_order_id, navigation_item_id) pair replaces
	 * the earlier row instead of failing.
	 */
	private void createPurchaseOrdersNavigationItemsTableAndIndex(SQLiteDatabase db) {
		final String createPurchaseOrdersNavigationItemsTableSql = "CREATE TABLE purchase_orders_navigation_items (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER NOT NULL REFERENCES purchase_orders(id)," +
				"navigation_item_id INTEGER NOT NULL REFERENCES navigation_items(id)," +
				"UNIQUE (purchase_order_id,navigation_item_id) ON CONFLICT REPLACE" +
				")";

		final String createPurchaseOrdersNavigationItemsPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_navigation_items_purchase_order_id ON purchase_orders_navigation_items (purchase_order_id)";
		final String createPurchaseOrdersNavigationItemsNavigationItemIdIndexSql = "CREATE INDEX index_purchase_orders_navigation_items_navigation_item_id ON purchase_orders_navigation_items (navigation_item_id)";
		d_2.v(db, createPurchaseOrdersNavigationItemsTableSql, createPurchaseOrdersNavigationItemsPurchaseOrderIdIndexSql, createPurchaseOrdersNavigationItemsNavigationItemIdIndexSql);
	}

	/**
	 * This is the same relaxed form as the other V100 methods: no constraints, duplicates kept. It
	 * shares table and index names with createPurchaseOrdersNavigationItemsTableAndIndex, so only
	 * one of them applies.
	 */
	private void createPurchaseOrdersNavigationItemsTableAndIndexV100(SQLiteDatabase db) {
		final String createPurchaseOrdersNavigationItemsTableSql = "CREATE TABLE purchase_orders_navigation_items (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER," +
				"navigation_item_id INTEGER" +
				")";

		final String createPurchaseOrdersNavigationItemsPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_navigation_items_purchase_order_id ON purchase_orders_navigation_items (purchase_order_id)";
		final String createPurchaseOrdersNavigationItemsNavigationItemIdIndexSql = "CREATE INDEX index_purchase_orders_navigation_items_navigation_item_id ON purchase_orders_navigation_items (navigation_item_id)";
		d_2.v(db, createPurchaseOrdersNavigationItemsTableSql, createPurchaseOrdersNavigationItemsPurchaseOrderIdIndexSql, createPurchaseOrdersNavigationItemsNavigationItemIdIndexSql);
	}

	private void createPurchaseOrdersFeaturesTableWithIndexAndTrigger(SQLiteDatabase db) {
		final String createPurchaseOrdersFeaturesSql = "CREATE TABLE purchase_orders_features (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER NOT NULL REFERENCES purchase_orders(id)," +
				"feature TEXT NOT NULL ," +
				"UNIQUE (purchase_order_id,feature) ON CONFLICT REPLACE" +
				")";

		final String createPurchaseOrdersFeaturesPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_features_purchase_order_id ON purchase_orders_features (purchase_order_id)";
		final String createPurchaseOrdersFeaturesFeatureIndexSql = "CREATE INDEX index_purchase_orders_features_feature ON purchase_orders_features (feature)";
		// This trigger removes a purchase order's feature rows when the order is deleted, and it
		// fires whether or not foreign key enforcement is on. purchase_orders must already exist
		// when this statement runs, or CREATE TRIGGER fails with "no such table".
		final String createPurchaseOrdersFeaturesTriggerSql = "CREATE TRIGGER purchase_orders_features_delete AFTER DELETE ON purchase_orders BEGIN DELETE FROM purchase_orders_features WHERE purchase_orders_features.purchase_order_id=old.id; END;";

		d_2.w(db, createPurchaseOrdersFeaturesSql, createPurchaseOrdersFeaturesPurchaseOrderIdIndexSql, createPurchaseOrdersFeaturesFeatureIndexSql, createPurchaseOrdersFeaturesTriggerSql);
	}

	private void createPurchaseOrdersCategoriesTableAndIndex(SQLiteDatabase db) {
		final String createPurchaseOrdersCategoriesTableSql = "CREATE TABLE purchase_orders_categories (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER NOT NULL REFERENCES purchase_orders(id)," +
				"category_id INTEGER NOT NULL REFERENCES categories(id)," +
				"UNIQUE (purchase_order_id,category_id) ON CONFLICT REPLACE" +
				")";

		final String createPurchaseOrdersCategoriesCategoryIdIndexSql = "CREATE INDEX index_purchase_orders_categories_category_id ON purchase_orders_categories (category_id)";
		final String createPurchaseOrdersCategoriesPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_categories_purchase_order_id ON purchase_orders_categories (purchase_order_id)";
		d_2.v(db, createPurchaseOrdersCategoriesTableSql, createPurchaseOrdersCategoriesCategoryIdIndexSql, createPurchaseOrdersCategoriesPurchaseOrderIdIndexSql);
	}

	/**
	 * This is the relaxed V100 form, sharing its names with
	 * createPurchaseOrdersCategoriesTableAndIndex. Duplicate (purchase_order_id, category_id) rows
	 * are kept.
	 */
	private void createPurchaseOrdersCategoriesTableAndIndexV100(SQLiteDatabase db) {
		final String createPurchaseOrdersCategoriesTableSql = "CREATE TABLE purchase_orders_categories (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER," +
				"category_id INTEGER" +
				")";

		final String createPurchaseOrdersCategoriesCategoryIdIndexSql = "CREATE INDEX index_purchase_orders_categories_category_id ON purchase_orders_categories (category_id)";
		final String createPurchaseOrdersCategoriesPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_categories_purchase_order_id ON purchase_orders_categories (purchase_order_id)";
		d_2.v(db, createPurchaseOrdersCategoriesTableSql, createPurchaseOrdersCategoriesCategoryIdIndexSql, createPurchaseOrdersCategoriesPurchaseOrderIdIndexSql);
	}

	private void createPurchaseOrdersLearningModulesTableWithIndex(SQLiteDatabase db) {
		final String createPurchaseOrdersLearningModulesTableSql = "CREATE TABLE purchase_orders_learning_modules (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER NOT NULL REFERENCES purchase_orders(id)," +
				"learning_module_id INTEGER NOT NULL REFERENCES learning_modules(id)," +
				"UNIQUE (purchase_order_id,learning_module_id) ON CONFLICT REPLACE" +
				")";

		final String createPurchaseOrdersLearningModulesPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_learning_modules_purchase_order_id ON purchase_orders_learning_modules (purchase_order_id)";
		final String createPurchaseOrdersLearningModulesLearningModuleIdIndexSql = "CREATE INDEX index_purchase_orders_learning_modules_learning_module_id ON purchase_orders_learning_modules (learning_module_id)";
		d_2.v(db, createPurchaseOrdersLearningModulesTableSql, createPurchaseOrdersLearningModulesPurchaseOrderIdIndexSql, createPurchaseOrdersLearningModulesLearningModuleIdIndexSql);
	}

	/**
	 * This is the relaxed V100 form, sharing its names with
	 * createPurchaseOrdersLearningModulesTableWithIndex. Duplicates and NULLs are accepted.
	 */
	private void createPurchaseOrdersLearningModulesTableWithIndexV100(SQLiteDatabase db) {
		final String createPurchaseOrdersLearningModulesTableSql = "CREATE TABLE purchase_orders_learning_modules (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER," +
				"learning_module_id INTEGER" +
				")";

		final String createPurchaseOrdersLearningModulesPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_learning_modules_purchase_order_id ON purchase_orders_learning_modules (purchase_order_id)";
		final String createPurchaseOrdersLearningModulesLearningModuleIdIndexSql = "CREATE INDEX index_purchase_orders_learning_modules_learning_module_id ON purchase_orders_learning_modules (learning_module_id)";
		d_2.v(db, createPurchaseOrdersLearningModulesTableSql, createPurchaseOrdersLearningModulesPurchaseOrderIdIndexSql, createPurchaseOrdersLearningModulesLearningModuleIdIndexSql);
	}

	private void createPurchaseOrdersAttachmentsTableWithIndex(SQLiteDatabase db) {
		final String createPurchaseOrdersAttachmentsTableSql = "CREATE TABLE purchase_orders_attachments (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER NOT NULL REFERENCES purchase_orders(id)," +
				"attachment_id INTEGER NOT NULL REFERENCES attachments(id)," +
				"UNIQUE (purchase_order_id,attachment_id) ON CONFLICT REPLACE" +
				")";

		final String createPurchaseOrdersAttachmentsPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_attachments_purchase_order_id ON purchase_orders_attachments (purchase_order_id)";
		final String createPurchaseOrdersAttachmentsAttachmentIdIndexSql = "CREATE INDEX index_purchase_orders_attachments_attachment_id ON purchase_orders_attachments (attachment_id)";
		d_2.v(db, createPurchaseOrdersAttachmentsTableSql, createPurchaseOrdersAttachmentsPurchaseOrderIdIndexSql, createPurchaseOrdersAttachmentsAttachmentIdIndexSql);
	}

	/**
	 * This is the relaxed V100 form, sharing its names with
	 * createPurchaseOrdersAttachmentsTableWithIndex. Duplicates and NULLs are accepted.
	 */
	private void createPurchaseOrdersAttachmentsTableWithIndexV100(SQLiteDatabase db) {
		final String createPurchaseOrdersAttachmentsTableSql = "CREATE TABLE purchase_orders_attachments (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER," +
				"attachment_id INTEGER" +
				")";

		final String createPurchaseOrdersAttachmentsPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_attachments_purchase_order_id ON purchase_orders_attachments (purchase_order_id)";
		final String createPurchaseOrdersAttachmentsAttachmentIdIndexSql = "CREATE INDEX index_purchase_orders_attachments_attachment_id ON purchase_orders_attachments (attachment_id)";
		d_2.v(db, createPurchaseOrdersAttachmentsTableSql, createPurchaseOrdersAttachmentsPurchaseOrderIdIndexSql, createPurchaseOrdersAttachmentsAttachmentIdIndexSql);
	}

	/**
	 * Receipts are keyed by (purchase_order_id, platform_receipt, account_name). A NULL in any of
	 * the three never matches, so that receipt is appended rather than replaced.
	 */
	private void createPurchaseReceiptStateTableWithIndexDBVersion15(SQLiteDatabase db) {
		String updatePurchaseReceiptSql = "CREATE TABLE purchase_receipts ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "purchase_order_id TEXT,"
				+ "platform TEXT,"
				+ "platform_receipt TEXT,"
				+ "payment_method TEXT,"
				+ "purchased_price INTEGER,"
				+ "purchased_currency TEXT,"
				+ "purchased_at INTEGER,"
				+ "mobile_created_at INTEGER,"
				+ "account_name TEXT,"
				+ "synced INTEGER DEFAULT 0,"
				+ "trial_mode INTEGER,"
				+ "starts_at INTEGER,"
				+ "expires_at INTEGER,"
				+ "subscription_data TEXT,"
				+ "UNIQUE ("
				+ "purchase_order_id,"
				+ "platform_receipt,"
				+ "account_name) ON CONFLICT REPLACE)";

		String receiptsIdIndex = "CREATE INDEX index_purchase_receipt__id ON purchase_receipts (_id)";

		// Because of the column order, this index serves filters on starts_at, or on starts_at
		// with expires_at. A filter on expires_at or trial_mode alone cannot seek with it.
		String receiptsStartsAtExpiresAtTrialModeIndex = "CREATE INDEX index_purchase_receipt_starts_at_expires_at_trial_mode" +
				" ON purchase_receipts (starts_at, expires_at, trial_mode)"; 
				
		d_2.v(db, updatePurchaseReceiptSql, receiptsIdIndex, receiptsStartsAtExpiresAtTrialModeIndex);
	}
	
	/**
	 * This matches DBVersion15 except that account_name becomes user_id in both the column list
	 * and the UNIQUE key. All three variants create purchase_receipts with the same index names,
	 * so exactly one applies per database.
	 */
	private void createPurchaseReceiptStateTableWithIndexDBVersion34(SQLiteDatabase db) {
		String updatePurchaseReceiptSql = "CREATE TABLE purchase_receipts ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "purchase_order_id TEXT,"
				+ "platform TEXT,"
				+ "platform_receipt TEXT,"
				+ "payment_method TEXT,"
				+ "purchased_price INTEGER,"
				+ "purchased_currency TEXT,"
				+ "purchased_at INTEGER,"
				+ "mobile_created_at INTEGER,"
				+ "user_id INTEGER,"
				+ "synced INTEGER DEFAULT 0,"
				+ "trial_mode INTEGER,"
				+ "starts_at INTEGER,"
				+ "expires_at INTEGER,"
				+ "subscription_data TEXT,"
				+ "UNIQUE ("
				+ "purchase_order_id,"
				+ "platform_receipt,"
				+ "user_id) ON CONFLICT REPLACE)";

		String receiptsIdIndex = "CREATE INDEX index_purchase_receipt__id ON purchase_receipts (_id)";
		String receiptsStartsAtExpiresAtTrialModeIndex = "CREATE INDEX index_purchase_receipt_starts_at_expires_at_trial_mode" +
				" ON purchase_receipts (starts_at, expires_at, trial_mode)"; 

		d_2.v(db, updatePurchaseReceiptSql, receiptsIdIndex, receiptsStartsAtExpiresAtTrialModeIndex);
	}
	
	/**
	 * This adds auto_renew and unrealized. Both are 0 when an insert omits them, and a REPLACE
	 * also resets them to 0 unless they are written again.
	 */
	private void createPurchaseReceiptStateTableWithIndexDBVersion53(SQLiteDatabase db) {
		String updatePurchaseReceiptSql = "CREATE TABLE purchase_receipts ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "purchase_order_id TEXT,"
				+ "platform TEXT,"
				+ "platform_receipt TEXT,"
				+ "payment_method TEXT,"
				+ "purchased_price INTEGER,"
				+ "purchased_currency TEXT,"
				+ "purchased_at INTEGER,"
				+ "mobile_created_at INTEGER,"
				+ "user_id INTEGER,"
				+ "synced INTEGER DEFAULT 0,"
				+ "trial_mode INTEGER,"
				+ "starts_at INTEGER,"
				+ "expires_at INTEGER,"
				+ "subscription_data TEXT,"
				+ "auto_renew INTEGER DEFAULT 0,"
				+ "unrealized INTEGER DEFAULT 0,"
				+ "UNIQUE ("
				+ "purchase_order_id,"
				+ "platform_receipt,"
				+ "user_id) ON CONFLICT REPLACE)";

		String receiptsIdIndex = "CREATE INDEX index_purchase_receipt__id ON purchase_receipts (_id)";
		String receiptsStartsAtExpiresAtTrialModeIndex = "CREATE INDEX index_purchase_receipt_starts_at_expires_at_trial_mode" +
				" ON purchase_receipts (starts_at, expires_at, trial_mode)"; 

		d_2.v(db, updatePurchaseReceiptSql, receiptsIdIndex, receiptsStartsAtExpiresAtTrialModeIndex);
	}
	
}
