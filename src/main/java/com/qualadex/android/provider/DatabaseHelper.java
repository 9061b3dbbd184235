/*
 * Builds and maintains the app's local SQLite database. The constructor copies a seed file from
 * the APK assets when no database file exists yet. SQLiteOpenHelper then either builds the full
 * current schema in onCreate or, for an older file, runs onUpgrade, whose switch falls through one
 * migration step per stored version. The steps add columns through addColumnIfNotExists, drop and
 * rebuild tables with the private create helpers, and mark asset types for download again by
 * writing sync_history rows through requestModelSync; priority requests also set a shared
 * preference and send a local broadcast. One step posts quizzes from the legacy quiz tables to the
 * server before those tables are replaced, and onOpen turns on recursive triggers for every
 * writable connection. The nested interfaces hold the table names, join clauses, qualified column
 * names, REFERENCES text and trigger names that match the schema built here.
 */
package com.qualadex.android.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.audio.DataHelpers;
import androidx.preference.PreferenceManager;
import com.google.gson.Gson;
import com.qualadex.android.Debug;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.model.AnnotationAsset;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AppAsset;
import com.qualadex.android.model.AppDashboardAsset;
import com.qualadex.android.model.AssetAssociation;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CardAsset;
import com.qualadex.android.model.CatalogAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CatalogPageCatalogSectionAsset;
import com.qualadex.android.model.CatalogPageMarqueeAsset;
import com.qualadex.android.model.CatalogPageReviewAsset;
import com.qualadex.android.model.CatalogRecommendedPageAsset;
import com.qualadex.android.model.CatalogSectionAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.ClassificationAsset;
import com.qualadex.android.model.ContentSourceAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.DashboardWidgetsDeckAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.DifficultyLevelAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.HotspotAsset;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.ModuleSectionAsset;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationIconAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.ProductAssociation;
import com.qualadex.android.model.ProductVarAsset;
import com.qualadex.android.model.ProductVarTypeAsset;
import com.qualadex.android.model.PurchasableAppDashboard;
import com.qualadex.android.model.PurchasableAttachment;
import com.qualadex.android.model.PurchasableCategory;
import com.qualadex.android.model.PurchasableLearningModule;
import com.qualadex.android.model.PurchasableNavigationItem;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseOrderTypeAsset;
import com.qualadex.android.model.QuestionOfTheDayAsset;
import com.qualadex.android.model.StatesHolder;
import com.qualadex.android.model.TodoListAsset;
import com.qualadex.android.model.TodoListItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserProfileConfigurationAsset;
import com.qualadex.android.model.UserQuizAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.sync.SyncUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens the app database through SQLiteOpenHelper. onUpgrade moves an older stored schema forward
 * one version step at a time.
 *
 * SQLiteOpenHelper for the app's local database. Tables holds the table names and FROM clauses
 * used by its queries.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    // Database properties.
    public static final String DB_NAME = "data.db";

    /**
     * Written into the file as SQLite's user_version once onCreate or onUpgrade succeeds. On each
     * open SQLiteOpenHelper compares the stored value with this one and calls onUpgrade with the
     * stored value as oldVersion when it is lower. Raising this to 123 needs a new case 122 after
     * case 121 in onUpgrade and the same schema change in onCreate, because a new install never
     * runs onUpgrade. A stored value above 122 reaches SQLiteOpenHelper's default onDowngrade,
     * which this class does not override and which throws.
     */
    private static final int DB_VERSION = 122;
    /**
     * Asset folder that holds the seed file; the constructor opens ASSETS_DATABASES + "/" +
     * DB_NAME inside the APK assets.
     */
    public static final String ASSETS_DATABASES = "databases";

    /**
     * Context passed to the constructor, kept for the preference write, the local broadcast and
     * the legacy quiz upload that can run inside onUpgrade.
     */
    private final Context mContext;

    /**
     * Define the database object that will manage logic for the database, like creation
     * and versioning.
     *
     * @param context               The local context.
     * @param requireEmptyDatabase  If true, will not copy the seed database file over.
     */
    public DatabaseHelper(Context context, boolean requireEmptyDatabase) {
        // The superclass constructor only records the name and version. The file is opened on the
        // first getWritableDatabase or getReadableDatabase call, so the seed copy below is
        // finished before SQLiteOpenHelper reads the stored version and chooses onCreate or
        // onUpgrade.
        super(context, DB_NAME, null, DB_VERSION);

        Debug.v();

        mContext = context;
        // Context.getDatabasePath resolves DB_NAME under the app's database directory, the same
        // file SQLiteOpenHelper opens for a non-null name, so the copy lands where the helper will
        // look.
        String path = context.getDatabasePath(DB_NAME).getPath();

        // If the database does not yet exist, copy a version from assets.
        File databaseFile = new File(path);

        // An existing file is never overwritten, even a zero-length one. The seed is copied at
        // most once, unless deleteDatabase removes the file and a later constructor call finds it
        // gone.
        if (!databaseFile.exists()) {
            Debug.v("Setting up database from seeded file.");

            try {
                // createNewFile below throws IOException when the parent directory is missing, so
                // the directory is made first; mkdirs does nothing when it already exists.
                File parentFile = databaseFile.getParentFile();

                // Make sure the path directory exists.
                parentFile.mkdirs();

                // Create empty database file.
                databaseFile.createNewFile();

                // When requireEmptyDatabase is true the file stays at zero bytes; SQLite opens
                // such a file as an empty database with user_version 0, so SQLiteOpenHelper runs
                // onCreate. When it is false, the copied file's own user_version decides: equal to
                // 122 runs neither callback, lower runs onUpgrade starting from that version.
                if (requireEmptyDatabase == false) {
                    // Open the local db as the InputStream.
                    InputStream myInput = context.getAssets().open(ASSETS_DATABASES + "/" + DB_NAME);

                    // Open the empty db as the OutputStream.
                    OutputStream myOutput = new FileOutputStream(databaseFile);

                    // Transfer bytedata to the empty file.
                    byte[] buffer = new byte[1024];
                    // Bytes placed in buffer by the latest read, between 1 and 1024 inside the
                    // loop.
                    int length;

                    // InputStream.read returns -1 at end of stream, which ends the loop. Each pass
                    // writes only the bytes actually read, so a final chunk of 300 bytes is
                    // written as 300, not as the whole 1024-byte buffer.
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }

                    // Close the streams.
                    myOutput.flush();
                    // The output stream is closed before the input stream; both must be closed
                    // here because nothing else holds them.
                    myOutput.close();
                    myInput.close();

                    Debug.v("Database has been copied from assets.");
                }
            } catch (Exception exception) {
                // Any exception in the block, for example an IOException when the asset is
                // missing, ends up here and goes to Debug.e, so the constructor returns normally.
                // A file already made by createNewFile stays on disk; if it is still empty, the
                // next open treats it as a new database and runs onCreate.
                Debug.e("Database copy error: " + exception);
            }
        }
    }

    // The unboxing the quiz upload's flashcard id stream does, written out.
    public static int resolveLegacyQuizUpload(Integer value) {
        // Returns value.intValue() through auto-unboxing; a null argument throws
        // NullPointerException, as a null element in the upload's id list would. Example:
        // Integer.valueOf(42) returns 42.
        return value;
    }

    /**
     * Adds a column only when the table lacks it, so a migration step can run against a table that
     * an earlier step in the same fall-through already created in its current form. Example:
     * upgrading from 20, step 21 creates attachments with small_content_url included, so step 81
     * finds the column and adds nothing. The table must exist; rawQuery on a missing table throws
     * SQLiteException, which is not caught here.
     */
    private void addColumnIfNotExists(@NonNull SQLiteDatabase database,
                                      @NonNull String tableName,
                                      @NonNull String columnName,
                                      @NonNull String dataType) {
        // LIMIT 0 returns no rows but still gives the cursor every column name of the table, which
        // is all getColumnIndex needs. tableName is concatenated without quoting, so it must be a
        // plain identifier.
        String sql = "SELECT * FROM " + tableName + " LIMIT 0";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            // getColumnIndex returns -1 when no column has the name; the cursor is closed right
            // after, before any schema change.
            int columnIndex = cursor.getColumnIndex(columnName);
            cursor.close();
            if (columnIndex == -1) {
                // dataType is appended verbatim and may carry a constraint. "INTEGER DEFAULT 1"
                // for categories.published builds ALTER TABLE categories ADD COLUMN published
                // INTEGER DEFAULT 1, and SQLite then reports 1 for every existing row rather than
                // NULL.
                sql = new StringBuilder("ALTER TABLE ").append(tableName).append(" ADD COLUMN ").append(columnName).append(" ").append(dataType)
                        .toString();
                database.execSQL(sql);
            }
        }
    }

    /**
     * Creates ai_events with indexes on id, event_name and event_type, all through one
     * DataHelpers.execFourSql call with the table statement first. visible defaults to 0 when an
     * insert leaves it out. Called from onCreate and from upgrade step 118; CREATE TABLE has no IF
     * NOT EXISTS, so the table must not exist yet.
     */
    private void createAiEventsTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execFourSql(db, "CREATE TABLE ai_events (id INTEGER PRIMARY KEY AUTOINCREMENT, api_key TEXT, model TEXT, event_name TEXT, event_type TEXT, vector_store_ids TEXT, enabled INTEGER, reasoning_level TEXT, show_notification INTEGER, show_in_app_message INTEGER, user_prompt TEXT, assistant_prompt TEXT, developer_prompt TEXT, temperature INTEGER, context TEXT, hour_of_day INTEGER, delay_hours INTEGER, paid_user INTEGER, free_user INTEGER, repeat_count INTEGER, filters TEXT, visible INTEGER DEFAULT 0, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX ai_events_index_id ON ai_events (id)", "CREATE INDEX ai_events_index_event_name ON ai_events (event_name)", "CREATE INDEX ai_events_index_event_type ON ai_events (event_type)");
    }

    /**
     * Creates annotations, an id plus a body text, and its id index with two direct execSQL calls.
     * Called from onCreate and from step 46, which also requests an AnnotationAsset sync.
     */
    private void createAnnotationsTableWithIndex(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE annotations (id INTEGER PRIMARY KEY AUTOINCREMENT,body TEXT, UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_annotation_id ON annotations (id)");
    }

    /**
     * Creates answer_states. UNIQUE (flashcard_state_id, answer_id, user_id) ON CONFLICT REPLACE
     * keeps one row per state, answer and user: a new insert with the same three values deletes
     * the old row, which has its own AUTOINCREMENT _id, and stores the new one. Only
     * updateTablesForUniqueUserIdDBVersion34 calls this; step 37 drops the table again, and
     * onCreate never builds it.
     */
    private void createAnswerStatesTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execThreeSql(db, "CREATE TABLE answer_states (_id INTEGER PRIMARY KEY AUTOINCREMENT,flashcard_state_id INTEGER NOT NULL REFERENCES flashcard_states(_id),answer_id INTEGER NOT NULL REFERENCES answers(id),mobile_created_at INTEGER, user_id INTEGER, UNIQUE (flashcard_state_id, answer_id, user_id) ON CONFLICT REPLACE)", "CREATE INDEX index_answer_state__id_user_id ON answer_states (_id, user_id)", "CREATE INDEX index_answer_state_flashcard_state_id ON answer_states (flashcard_state_id)");
    }

    /**
     * Creates answers with indexes on id and flashcard_id. onCreate is the only caller, so files
     * from older versions gain these columns one at a time through addColumnIfNotExists:
     * v2_answer_id at step 4, raw_rationale at 22, correct_order at 30, navigation_item_id at 67,
     * matrix_grid_correct at 93 and drop_down_identifier at 107.
     */
    private void createAnswersTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execThreeSql(db, "CREATE TABLE answers (id INTEGER PRIMARY KEY,flashcard_id INTEGER,v2_answer_id INTEGER,text TEXT,raw_content TEXT,correct INTEGER,sort_order INTEGER,raw_rationale TEXT,correct_order INTEGER,navigation_item_id INTEGER,matrix_grid_correct TEXT,drop_down_identifier TEXT,UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_answer_id ON answers (id)", "CREATE INDEX index_answer_flashcard_id ON answers (flashcard_id)");
    }

    /**
     * Creates the link table between app_dashboards and dashboard_widgets with its own
     * AUTOINCREMENT _id and no UNIQUE rule, so one dashboard/widget pair can appear more than
     * once, each row with its own sort_order and hidden. Called from onCreate and step 67; because
     * hidden is already present, step 70's addColumnIfNotExists does nothing for a file that
     * passed step 67.
     */
    private void createAppDashboardsDashboardWidgetsTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execFourSql(db, "CREATE TABLE app_dashboards_dashboard_widgets (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_dashboard_id INTEGER, dashboard_widget_id INTEGER, sort_order INTEGER, hidden INTEGER)", "CREATE INDEX index_app_dashboards_dashboard_widgets_app_dashboard_id ON app_dashboards_dashboard_widgets (app_dashboard_id)", "CREATE INDEX index_app_dashboards_dashboard_widgets_dashboard_widget_id ON app_dashboards_dashboard_widgets (dashboard_widget_id)", "CREATE INDEX index_app_dashboards_dashboard_widgets_sort_order ON app_dashboards_dashboard_widgets (sort_order)");
    }

    /**
     * AFTER DELETE trigger on app_dashboards that deletes the dashboard's link rows by matching
     * app_dashboard_id to old.id. onOpen turns on recursive_triggers, so it also fires when
     * REPLACE conflict resolution removes a dashboard row, as with INSERT OR REPLACE; links for a
     * replaced dashboard have to be written after it. Created in onCreate and step 78.
     */
    private void createAppDashboardsDeleteTrigger(SQLiteDatabase db) {
        db.execSQL("CREATE TRIGGER app_dashboards_delete AFTER DELETE ON app_dashboards BEGIN DELETE FROM app_dashboards_dashboard_widgets WHERE app_dashboards_dashboard_widgets.app_dashboard_id=old.id; END;");
    }

    /**
     * Creates app_dashboards. The composite (platform, user_classification) index serves lookups
     * on platform alone or on both columns. hidden_show_on_purchase defaults to 0 and is already
     * included, so step 94 adds nothing for a file that passed step 67.
     */
    private void createAppDashboardsTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execThreeSql(db, "CREATE TABLE app_dashboards (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, platform TEXT, user_classification TEXT, hidden_show_on_purchase INTEGER DEFAULT 0, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_app_dashboard_id ON app_dashboards (id)", "CREATE INDEX index_app_dashboard_platform_user_classification ON app_dashboards (platform, user_classification)");
    }

    /**
     * Creates per-user states for asset_associations rows. UNIQUE (asset_association_id, user_id)
     * ON CONFLICT REPLACE keeps one row per association and user: inserting the same pair again
     * deletes the old row and the new one receives a fresh _id. synced defaults to 0. Called from
     * onCreate and step 73.
     */
    private void createAssetAssociationStatesTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execFourSql(db, "CREATE TABLE asset_association_states (_id INTEGER PRIMARY KEY AUTOINCREMENT,asset_association_id INTEGER NOT NULL, state TEXT NOT NULL, timestamp INTEGER, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (asset_association_id,user_id) ON CONFLICT REPLACE)", "CREATE INDEX index_asset_association_states__id ON asset_association_states (_id)", "CREATE INDEX index_asset_association_states_user_id ON asset_association_states (user_id)", "CREATE INDEX index_asset_association_states_asset_association_id_user_id ON asset_association_states (asset_association_id, user_id)");
    }

    /**
     * Creates asset_associations, a link from asset A to asset B where each side has an id, a type
     * and a context; the Tables joins select on types such as 'Grouping', 'Topic' and
     * 'V3Flashcard'. The table and its first three indexes fill execFourSql, so the asset_b
     * indexes follow as separate calls. Called from onCreate and step 59; sort_order and
     * display_type are already there, so steps 63 and 93 add nothing afterwards.
     */
    private void createAssetAssociationsTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execFourSql(db, "CREATE TABLE asset_associations (id INTEGER PRIMARY KEY AUTOINCREMENT, asset_a_id INTEGER, asset_a_type TEXT, asset_a_context TEXT, asset_b_id INTEGER, asset_b_type TEXT, asset_b_context TEXT, button_text TEXT, created_at INTEGER, updated_at INTEGER, sort_order INTEGER, display_type TEXT, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_asset_association_id ON asset_associations (id)", "CREATE INDEX index_asset_association_asset_a_id ON asset_associations (asset_a_id)", "CREATE INDEX index_asset_association_asset_a_type ON asset_associations (asset_a_type)");
        db.execSQL("CREATE INDEX index_asset_association_asset_b_id ON asset_associations (asset_b_id)");
        db.execSQL("CREATE INDEX index_asset_association_asset_b_type ON asset_associations (asset_b_type)");
    }

    /**
     * Creates attachment_states with elapsed_seconds, current_timestamp and total_time per
     * attachment and user. UNIQUE (attachment_id, user_id) ON CONFLICT REPLACE keeps one row per
     * pair, so a new write for the same pair replaces all three values at once. Called from
     * onCreate and step 83.
     */
    private void createAttachmentStatesTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execFourSql(db, "CREATE TABLE attachment_states (_id INTEGER PRIMARY KEY AUTOINCREMENT, attachment_id INTEGER NOT NULL, elapsed_seconds INTEGER, current_timestamp INTEGER, total_time INTEGER, mobile_created_at INTEGER, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (attachment_id,user_id) ON CONFLICT REPLACE)", "CREATE INDEX index_attachment_states__id ON attachment_states (_id)", "CREATE INDEX index_attachment_states_user_id ON attachment_states (user_id)", "CREATE INDEX index_attachment_states_attachment_id_user_id ON attachment_states (attachment_id, user_id)");
    }

    /**
     * Creates attachments, keyed by a plain INTEGER PRIMARY KEY so a row keeps the id it is
     * inserted with. Besides file data it already has the size URLs and the content-source and
     * difficulty columns, so a file that gets this table at step 21 finds nothing to add at steps
     * 81, 91 and 100. Its name column is what attachments_fts reads.
     */
    private void createAttachmentsTableWithIndex(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE attachments (id INTEGER PRIMARY KEY,name TEXT,content_file_name TEXT,content_content_type TEXT,content_file_size INTEGER,content_updated_at TEXT,content_meta TEXT,created_at INTEGER,updated_at INTEGER,url TEXT,small_content_url TEXT,large_content_url TEXT,small_preserved_ratio_url TEXT,large_custom_preview_url TEXT,content_source_id INTEGER,display_attachment_id INTEGER,display_title TEXT,display_description TEXT,difficulty_lower_bound INTEGER,difficulty_upper_bound INTEGER,UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_attachments_id ON attachments (id)");
    }

    /**
     * Creates bookmarks, one row per (bookmarkable_id, bookmarkable_type, context_id,
     * context_type, user_id); a repeat insert for all five replaces the row. deleted and synced
     * default to 0, and every bookmark join in Tables requires deleted=0, so rows with deleted=1
     * drop out of those joins. Called from onCreate and step 43.
     */
    private void createBookmarksTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execFourSql(db, "CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT,bookmarkable_id INTEGER NOT NULL, bookmarkable_type TEXT NOT NULL,context_id INTEGER NOT NULL, context_type TEXT NOT NULL,mobile_created_at INTEGER, deleted INTEGER DEFAULT 0, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (bookmarkable_id,bookmarkable_type,context_id,context_type,user_id) ON CONFLICT REPLACE)", "CREATE INDEX index_bookmarks__id ON bookmarks (_id)", "CREATE INDEX index_bookmarks_user_id ON bookmarks (user_id)", "CREATE INDEX index_bookmarks_bookmarkable_id_user_id ON bookmarks (bookmarkable_id, user_id)");
        // Remaining three indexes, each pairing one key column with user_id; the first call
        // already used its four places for the table and three indexes.
        DataHelpers.execThreeSql(db, "CREATE INDEX index_bookmarks_bookmarkable_type_user_id ON bookmarks (bookmarkable_type, user_id)", "CREATE INDEX index_bookmarks_context_id_user_id ON bookmarks (context_id, user_id)", "CREATE INDEX index_bookmarks_context_type_user_id ON bookmarks (context_type, user_id)");

    }

    /**
     * Creates cards, which belong to a deck through deck_id and point at one asset through the
     * (asset_type, asset_id) pair that CARDS_JOIN_ASSET_USER_ID_X resolves. config is free TEXT.
     * Called from onCreate and step 80, so step 113 finds config already present on those files.
     */
    private void createCardsTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execThreeSql(db, "CREATE TABLE cards (id INTEGER PRIMARY KEY AUTOINCREMENT, deck_id INTEGER, sort_order INTEGER, title TEXT, description TEXT, asset_type TEXT, asset_id INTEGER, featured_image_id INTEGER, config TEXT, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_card_id ON cards (id)", "CREATE INDEX index_card_deck_id ON cards (deck_id)");
    }

    /**
     * Creates catalog_page_marquees, ordered per page by sort_order and found through the
     * catalog_page_id index. The REFERENCES clause is kept in the schema only: SQLite checks it
     * solely on connections with foreign_keys on, and nothing in this class turns that on. Called
     * from onCreate and step 96.
     */
    private void createCatalogPageMarqueesTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execThreeSql(db, "CREATE TABLE catalog_page_marquees (id INTEGER PRIMARY KEY AUTOINCREMENT, icon_id INTEGER, description TEXT, image_id INTEGER, catalog_page_id INTEGER REFERENCES catalog_pages(id), sort_order INTEGER, title TEXT, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_catalog_page_marquees_id ON catalog_page_marquees (id)", "CREATE INDEX index_catalog_page_marquees_catalog_page_id ON catalog_page_marquees (catalog_page_id)");
    }

    /**
     * Creates catalog_page_reviews, each tied to a catalog page and ordered by sort_order;
     * review_date is stored as TEXT. Called from onCreate and step 96.
     */
    private void createCatalogPageReviewsTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execThreeSql(db, "CREATE TABLE catalog_page_reviews (id INTEGER PRIMARY KEY AUTOINCREMENT, review_date TEXT, title TEXT, review_text TEXT, by_line TEXT, catalog_page_id INTEGER REFERENCES catalog_pages(id), sort_order INTEGER, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_catalog_page_reviews_id ON catalog_page_reviews (id)", "CREATE INDEX index_catalog_page_reviews_catalog_page_id ON catalog_page_reviews (catalog_page_id)");
    }

    /**
     * Creates the link between catalog pages and sections with its own id and a sort_order; no
     * rule stops the same page/section pair from appearing twice. Both link columns are indexed,
     * since the CATALOG_PAGES_JOIN_* clauses enter from the page side and leave through the
     * section side.
     */
    private void createCatalogPagesCatalogSectionsTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execFourSql(db, "CREATE TABLE catalog_pages_catalog_sections (id INTEGER PRIMARY KEY AUTOINCREMENT, catalog_section_id INTEGER REFERENCES catalog_sections(id), catalog_page_id INTEGER REFERENCES catalog_pages(id), sort_order INTEGER, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_catalog_pages_catalog_sections_id ON catalog_pages_catalog_sections (id)", "CREATE INDEX index_catalog_pages_catalog_sections_catalog_section_id ON catalog_pages_catalog_sections (catalog_section_id)", "CREATE INDEX index_catalog_pages_catalog_sections_catalog_page_id ON catalog_pages_catalog_sections (catalog_page_id)");
    }

    /**
     * Creates catalog_pages: page text, a rating, purchase_order_id linking to purchase_orders,
     * and column groups prefixed add_, remove_ and rate_limit_. Called from onCreate and step 96;
     * the button-text and rate_limit columns are already included, so steps 102 and 106 add
     * nothing for files that passed step 96.
     */
    private void createCatalogPagesTableWithIndex(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE catalog_pages (id INTEGER PRIMARY KEY AUTOINCREMENT, icon_id INTEGER, purchase_order_id INTEGER, title TEXT, description TEXT, short_description TEXT, rating REAL, purchase_enabled INTEGER DEFAULT 0, questionnaire_id INTEGER, hero_image_id INTEGER, add_icon_id INTEGER, add_title TEXT, add_description TEXT, add_affirmative_button_text TEXT, add_negative_button_text TEXT, remove_icon_id INTEGER, remove_title TEXT, remove_description TEXT, remove_affirmative_button_text TEXT, remove_negative_button_text TEXT, visibility INTEGER, enable_button_prefix TEXT, enable_button_text TEXT, disable_button_text TEXT, rate_limit_title TEXT, rate_limit_subtitle TEXT, rate_limit_affirmative_button_text TEXT, rate_limit_negative_button_text TEXT, UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_catalog_pages_id ON catalog_pages (id)");
    }

    /**
     * Creates catalog_recommended_pages, pairing a classification and a catalog with a recommended
     * page in sort_order. CATALOG_RECOMMENDED_PAGES_JOIN_CATALOG_PAGES_JOIN_CLASSIFICATIONS joins
     * it to pages and classifications.
     */
    private void createCatalogRecommendedPagesTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execFourSql(db, "CREATE TABLE catalog_recommended_pages (id INTEGER PRIMARY KEY AUTOINCREMENT, classification_id INTEGER REFERENCES classifications(id), catalog_page_id INTEGER REFERENCES catalog_pages(id), catalog_id INTEGER REFERENCES catalogs(id), sort_order INTEGER, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_catalog_recommended_pages_id ON catalog_recommended_pages (id)", "CREATE INDEX index_catalog_recommended_pages_catalog_page_id ON catalog_recommended_pages (catalog_page_id)", "CREATE INDEX index_catalog_recommended_pages_catalog_id ON catalog_recommended_pages (catalog_id)");
    }

    /**
     * Creates catalog_sections, titled and ordered within a catalog through catalog_id, which is
     * indexed for the catalog-to-section joins.
     */
    private void createCatalogSectionsTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execThreeSql(db, "CREATE TABLE catalog_sections (id INTEGER PRIMARY KEY AUTOINCREMENT, catalog_id INTEGER REFERENCES catalogs(id), sort_order INTEGER, title TEXT, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_catalog_sections_id ON catalog_sections (id)", "CREATE INDEX index_catalog_sections_catalog_id ON catalog_sections (catalog_id)");
    }

    /**
     * Creates catalogs, which hold only an id; sections attach to a catalog through
     * catalog_sections.catalog_id.
     */
    private void createCatalogsTableWithIndex(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE catalogs (id INTEGER PRIMARY KEY AUTOINCREMENT, UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_catalogs_id ON catalogs (id)");
    }

    /**
     * Creates per-user category progress. UNIQUE (category_id, user_id) ON CONFLICT REPLACE keeps
     * one row per category and user, so number and longest_streak are overwritten, not
     * accumulated, by a second insert. Built by onCreate and by the version-34 rebuild.
     */
    private void createCategoryStatesTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execFourSql(db, "CREATE TABLE category_states (_id INTEGER PRIMARY KEY AUTOINCREMENT,category_status_id INTEGER NOT NULL REFERENCES category_statuses(id),category_id INTEGER NOT NULL REFERENCES categories(id),number INTEGER, longest_streak INTEGER, mobile_created_at INTEGER, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (category_id,user_id) ON CONFLICT REPLACE)", "CREATE INDEX index_category_state__id ON category_states (_id)", "CREATE INDEX index_category_state_user_id ON category_states (user_id)", "CREATE INDEX index_category_state_category_id_user_id ON category_states (category_id, user_id)");
    }

    /**
     * Creates checklist_items, each in a checklist through checklist_id, optionally naming a
     * navigation_items row that CHECKLIST_ITEMS_JOIN_NAVIGATION_ITEMS joins in. Called from
     * onCreate and step 86.
     */
    private void createChecklistItemsTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execThreeSql(db, "CREATE TABLE checklist_items (id INTEGER PRIMARY KEY AUTOINCREMENT, checklist_id INTEGER, display_name TEXT, action TEXT, value INTEGER, navigation_item_id INTEGER, sort_order INTEGER, created_at INTEGER, updated_at INTEGER, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_checklist_items_id ON checklist_items (id)", "CREATE INDEX index_checklist_items_checklist_id ON checklist_items (checklist_id)");
    }

    /**
     * Creates per-user checklist progress, one row per (checklist_id, user_id) with REPLACE on a
     * repeat. completed_checklist_item_ids holds all finished item ids in one TEXT value, and
     * completed defaults to 0.
     */
    private void createChecklistStatesTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execFourSql(db, "CREATE TABLE checklist_states (_id INTEGER PRIMARY KEY AUTOINCREMENT, checklist_id INTEGER NOT NULL, completed_checklist_item_ids TEXT, completed INTEGER DEFAULT 0, created_at INTEGER, updated_at INTEGER, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (checklist_id,user_id) ON CONFLICT REPLACE)", "CREATE INDEX index_checklist_states__id ON checklist_states (_id)", "CREATE INDEX index_checklist_states_user_id ON checklist_states (user_id)", "CREATE INDEX index_checklist_states_checklist_id_user_id ON checklist_states (checklist_id, user_id)");
    }

    /**
     * Creates checklists. The composite (context, classification_id) index serves lookups on
     * context alone or on both; the single classification_id index serves lookups on
     * classification alone.
     */
    private void createChecklistsTableWithIndex(SQLiteDatabase db) {
        DataHelpers.execFourSql(db, "CREATE TABLE checklists (id INTEGER PRIMARY KEY AUTOINCREMENT, context TEXT, display_name TEXT, classification_id INTEGER, created_at INTEGER, updated_at INTEGER, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_checklists_id ON checklists (id)", "CREATE INDEX index_checklists_classification_id ON checklists (classification_id)", "CREATE INDEX index_checklists_context_classification_id ON checklists (context, classification_id)");
    }


// Private helpers that build SQLite tables, their indexes, triggers and full-text search tables.
   private void createFlashcardsTableAndIndex(SQLiteDatabase db)
   {
      // Creates flashcards in its current form. onCreate is the only caller, so older files gain
      // question_type and blank_text_columns at step 6, seconds_per_question_delta at 41,
      // column_headers at 110 and key_takeaway and exam_tip at 112. question and rationale are the
      // two columns flashcards_fts reads from this table, so renaming either breaks that FTS
      // table.
      db.execSQL("CREATE TABLE flashcards " +
                 "(id INTEGER PRIMARY KEY," +
                 "v2_flashcard_id INTEGER," +
                 "question TEXT," +
                 "rationale TEXT," +
                 "question_type TEXT," +
                 "blank_text_columns INTEGER," +
                 "seconds_per_question_delta INTEGER," +
                 "column_headers TEXT," +
                 "key_takeaway TEXT," +
                 "exam_tip TEXT," +
                 "UNIQUE (id) ON CONFLICT REPLACE)");
      db.execSQL("CREATE INDEX index_flashcard_id ON flashcards (id)");
   }

   /**
    * Creates navigation_groups without its index, which createNavigationGroupsIndex adds; onCreate
    * and step 14 call the two in that order.
    */
   private void createNavigationGroupsTable(SQLiteDatabase db)
   {
      db.execSQL("CREATE TABLE navigation_groups " +
                 "(id INTEGER PRIMARY KEY," +
                 "name TEXT," +
                 "created_at INTEGER," +
                 "updated_at INTEGER," +
                 "UNIQUE (id) ON CONFLICT REPLACE)");
   }

   /**
    * Must run after createNavigationGroupsTable, since CREATE INDEX on a missing table throws.
    */
   private void createNavigationGroupsIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE INDEX index_navigation_group_id ON navigation_groups (id)");
   }

   /**
    * navigation_items as step 14 first builds it, without active_name, active_navigation_icon_id
    * and theme_color_key. Step 27 adds theme_color_key and step 44 the other two, so a file that
    * started at 14 ends with the same columns as createNavigationItemsTableV2.
    */
   private void createNavigationItemsTableV1(SQLiteDatabase db)
   {
      db.execSQL("CREATE TABLE navigation_items " +
         "(id INTEGER PRIMARY KEY," +
         "name TEXT," +
         "navigation_icon_id INTEGER," +
         "resource_id INTEGER," +
         "navigation_destination TEXT," +
         "navigation_group_id INTEGER," +
         "sort_order INTEGER," +
         "created_at INTEGER," +
         "updated_at INTEGER," +
         "UNIQUE (id) ON CONFLICT REPLACE)");
   }

   /**
    * Current navigation_items layout, used only by onCreate. It has the same columns as the V1
    * table after steps 27 and 44, but in a different order, so code reading this table has to find
    * columns by name, not position.
    */
   private void createNavigationItemsTableV2(SQLiteDatabase db)
   {
      db.execSQL("CREATE TABLE navigation_items " +
         "(id INTEGER PRIMARY KEY," +
         "name TEXT," +
         "active_name TEXT," +
         "navigation_icon_id INTEGER," +
         "active_navigation_icon_id INTEGER," +
         "resource_id INTEGER," +
         "navigation_destination TEXT," +
         "navigation_group_id INTEGER," +
         "sort_order INTEGER," +
         "created_at INTEGER," +
         "updated_at INTEGER," +
         "theme_color_key TEXT," +
         "UNIQUE (id) ON CONFLICT REPLACE)");
   }

   /**
    * Index on navigation_items.id; runs after either V1 or V2 has created the table.
    */
   private void createNavigationItemsIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE INDEX index_navigation_item_id ON navigation_items (id)");
   }

   /**
    * Creates navigation_icons with filename and url. Table and index come from separate helpers,
    * called table first by onCreate and step 14.
    */
   private void createNavigationIconsTable(SQLiteDatabase db)
   {
      db.execSQL("CREATE TABLE navigation_icons " +
                 "(id INTEGER PRIMARY KEY," +
                 "filename TEXT," +
                 "url TEXT," +
                 "created_at INTEGER," +
                 "updated_at INTEGER," +
                 "UNIQUE (id) ON CONFLICT REPLACE)");
   }

   /**
    * Must follow createNavigationIconsTable for the same reason as the other split index helpers.
    */
   private void createNavigationIconsIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE INDEX index_navigation_icon_id ON navigation_icons (id)");
   }

   /**
    * Creates decks with the content-source, display and difficulty columns plus created_at and
    * updated_at. Called from onCreate and step 80, so the eight deck columns step 100 adds are
    * already there for files that passed 80.
    */
   private void createDecksTableWithIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE TABLE decks " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "title TEXT, " +
                 "icon_id INTEGER, " +
                 "deck_type TEXT, " +
                 "created_at INTEGER, " +
                 "updated_at INTEGER, " +
                 "content_source_id INTEGER," +
                 "display_attachment_id INTEGER," +
                 "display_title TEXT," +
                 "display_description TEXT," +
                 "difficulty_lower_bound INTEGER," +
                 "difficulty_upper_bound INTEGER," +
                 "UNIQUE (id) ON CONFLICT REPLACE)");
      db.execSQL("CREATE INDEX index_deck_id ON decks (id)");
   }

   /**
    * Creates purchase_orders in its current form, with the price, banner and expiration columns.
    * Steps 12 and 18 each drop the table before calling this, so a file that passed step 18
    * already holds every column that steps 58, 67, 90, 96, 108 and 121 add, and those calls change
    * nothing. Colour is stored as four parts with alpha as REAL; google_product_id is indexed for
    * lookups by store product.
    */
   private void createPurchaseOrderTableAndIndex(SQLiteDatabase db)
   {
      DataHelpers.execThreeSql(db, "CREATE TABLE purchase_orders " +
                 "(id INTEGER PRIMARY KEY," +
                 "app_id INTEGER," +
                 "name TEXT," +
                 "description TEXT," +
                 "google_product_id TEXT," +
                 "amazon_product_id TEXT," +
                 "sort_order INTEGER," +
                 "tagline TEXT," +
                 "background_color_red INTEGER," +
                 "background_color_green INTEGER," +
                 "background_color_blue INTEGER," +
                 "background_color_alpha REAL," +
                 "number_of_questions INTEGER," +
                 "number_of_quizzes INTEGER," +
                 "purchase_order_type_id INTEGER," +
                 "parent_id INTEGER," +
                 "is_free INTEGER DEFAULT 0," +
                 "tagline_html TEXT," +
                 "description_html TEXT," +
                 "upgrade_image_url TEXT," +
                 "show_on_mobile INTEGER DEFAULT 0," +
                 "user_classification TEXT," +
                 "days_until_expiration INTEGER," +
                 "extend_banner_show_days INTEGER," +
                 "extend_banner_action_text TEXT," +
                 "extend_banner_text_template TEXT," +
                 "expired_banner_show_days INTEGER," +
                 "expired_banner_action_text TEXT," +
                 "expired_banner_text_template TEXT," +
                 "one_time_sub INTEGER DEFAULT 0," +
                 "cost_in_cents INTEGER," +
                 "intro_pricing_in_cents INTEGER," +
                 "trial_period_in_days INTEGER," +
                 "months_until_expiration INTEGER," +
                 "UNIQUE (id) ON CONFLICT REPLACE)",

         "CREATE INDEX index_purchase_order_id ON purchase_orders (id)",
         "CREATE INDEX index_purchase_order_google_product_id ON purchase_orders (google_product_id)");
   }

   /**
    * Creates product_associations, which places an asset (asset_type, asset_id) in a category with
    * sort_order and visibility; many Tables joins pass through it, several requiring category_id
    * IS 0. Called from onCreate and step 61. Two indexes are named just asset_type and asset_id;
    * SQLite index names share one namespace per database, so no other index may reuse them.
    */
   private void createProductAssociationsTableWithIndex(SQLiteDatabase db)
   {
      DataHelpers.execFourSql(db, "CREATE TABLE product_associations " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "category_id INTEGER, " +
                 "asset_id INTEGER, " +
                 "asset_type TEXT, " +
                 "sort_order INTEGER, " +
                 "visibility INTEGER, " +
                 "created_at INTEGER, " +
                 "updated_at INTEGER, " +
                 "UNIQUE (id) ON CONFLICT REPLACE)",
         "CREATE INDEX index_product_association_id ON product_associations (id)",
         "CREATE INDEX index_product_association_category_id ON product_associations (category_id)",
         "CREATE INDEX asset_type ON product_associations (asset_type)");
      // Fifth statement of the set, run alone because execFourSql already carries the table and
      // three indexes.
      db.execSQL("CREATE INDEX asset_id ON product_associations (asset_id)");
   }

   /**
    * Indexes purchase_order_types on id and name; must follow createPurchaseOrderTypesTable, as
    * onCreate and step 12 both arrange.
    */
   private void createPurchaseOrderTypesIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE INDEX index_purchase_order_type_id ON purchase_order_types (id)");
      db.execSQL("CREATE INDEX index_purchase_order_type_name ON purchase_order_types (name)");
   }

   /**
    * Creates dashboard_widgets with a type, an optional question_id, an icon attachment and a TEXT
    * config. Called from onCreate and step 67; files that passed 67 already have
    * icon_attachment_id and config, so steps 79 and 82 only issue their sync requests.
    */
   private void createDashboardWidgetsTableWithIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE TABLE dashboard_widgets " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "name TEXT, " +
                 "navigation_group_id INTEGER, " +
                 "widget_type TEXT, " +
                 "question_id INTEGER, " +
                 "icon_attachment_id INTEGER, " +
                 "config TEXT, " +
                 "UNIQUE (id) ON CONFLICT REPLACE)");
      db.execSQL("CREATE INDEX index_dashboard_widgets_id ON dashboard_widgets (id)");
   }

   /**
    * Creates the widget-to-deck link table in sort_order; DASHBOARD_WIDGETS_DECKS_JOIN_DECKS
    * brings in deck columns through deck_id. Called from onCreate and step 80.
    */
   private void createDashboardWidgetsDecksTableWithIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE TABLE dashboard_widgets_decks " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "dashboard_widget_id INTEGER, " +
                 "deck_id INTEGER, " +
                 "sort_order INTEGER, " +
                 "UNIQUE (id) ON CONFLICT REPLACE)");
      db.execSQL("CREATE INDEX index_dashboardWidgetsDeck_id ON dashboard_widgets_decks (id)");
   }

   /**
    * Creates classifications with name, display_name and preferred_purchase_order_id, indexed on
    * id and name. Called from onCreate and step 72, so step 74 finds preferred_purchase_order_id
    * present and only requests the sync.
    */
   private void createClassificationTableWithIndex(SQLiteDatabase db)
   {
      DataHelpers.execThreeSql(db, "CREATE TABLE classifications " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "name TEXT, " +
                 "display_name TEXT, " +
                 "preferred_purchase_order_id INTEGER, " +
                 "UNIQUE (id) ON CONFLICT REPLACE)",

         "CREATE INDEX index_classification_entry_id ON classifications (id)",
         "CREATE INDEX index_classification_entry_name ON classifications (name)");
   }

   /**
    * Creates content_sources with featured and preview attachment ids and a visibility indexed for
    * filtering. Called from onCreate and step 100, where attachments, topics and decks also gain
    * content_source_id.
    */
   private void createContentSourcesTableWithIndex(SQLiteDatabase db)
   {
      DataHelpers.execThreeSql(db, "CREATE TABLE content_sources " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "name TEXT, " +
                 "description_html TEXT, " +
                 "featured_attachment_id INTEGER, " +
                 "preview_attachment_id INTEGER, " +
                 "visibility INTEGER, " +
                 "UNIQUE (id) ON CONFLICT REPLACE)",
         "CREATE INDEX index_content_sources_id ON content_sources (id)",
         "CREATE INDEX index_content_sources_visibility ON content_sources (visibility)");
   }

   /**
    * Creates notes, one row per (notable_id, notable_type, context_id, context_type, user_id); a
    * repeat insert for those five replaces the note. deleted and synced default to 0. The six
    * indexes cover _id, user_id and each key column paired with user_id. Called from onCreate and
    * step 48.
    */
   private void createNotesTableWithIndex(SQLiteDatabase db)
   {
       DataHelpers.execFourSql(db, "CREATE TABLE notes " +
                 "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                 "notable_id INTEGER NOT NULL, " +
                 "notable_type TEXT NOT NULL," +
                 "context_id INTEGER NOT NULL, " +
                 "context_type TEXT NOT NULL," +
                 "content TEXT," +
                 "created_at INTEGER, " +
                 "updated_at INTEGER, " +
                 "deleted INTEGER DEFAULT 0, " +
                 "user_id INTEGER, " +
                 "synced INTEGER DEFAULT 0, " +
                 "UNIQUE (notable_id,notable_type,context_id,context_type,user_id) ON CONFLICT REPLACE)",

         "CREATE INDEX index_notes__id ON notes (_id)",
         "CREATE INDEX index_notes_user_id ON notes (user_id)",
         "CREATE INDEX index_notes_notable_id_user_id ON notes (notable_id, user_id)");
      // Remaining three indexes, since the first call used all four of its places.
      DataHelpers.execThreeSql(db, "CREATE INDEX index_notes_notable_type_user_id ON notes (notable_type, user_id)",
         "CREATE INDEX index_notes_context_id_user_id ON notes (context_id, user_id)",
         "CREATE INDEX index_notes_context_type_user_id ON notes (context_type, user_id)");
   }

   /**
    * Creates flashcard_states, one row per (flashcard_id, category_id, lesson_id, user_id); a new
    * insert for the same four deletes the old row, which AUTOINCREMENT then never reuses the _id
    * of. lesson_id defaults to 0. The Tables joins read category results with lesson_id=0 and
    * lesson results with category_id=0: flashcard 10 answered by user 3 in category 8 is (10, 8,
    * 0, 3), in lesson 5 it is (10, 0, 5, 3). Called from onCreate and step 119.
    */
   private void createFlashcardStatesTableWithIndexAndTrigger(SQLiteDatabase db)
   {
      DataHelpers.execFourSql(db, "CREATE TABLE flashcard_states " +
                 "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                 "flashcard_id INTEGER NOT NULL REFERENCES flashcards(id)," +
                 "category_id INTEGER NOT NULL REFERENCES categories(id)," +
                 "lesson_id INTEGER DEFAULT 0 REFERENCES lessons(id)," +
                 "flashcard_status_id INTEGER NOT NULL REFERENCES flashcard_statuses(id)," +
                 "raw_answer_data TEXT, " +
                 "time_in_seconds INTEGER, " +
                 "mobile_created_at INTEGER, " +
                 "correct INTEGER, " +
                 "user_id INTEGER, " +
                 "synced INTEGER DEFAULT 0, " +
                 "last_reset_at INTEGER, " +
                 "UNIQUE (flashcard_id,category_id,lesson_id,user_id) ON CONFLICT REPLACE)",

         "CREATE INDEX index_flashcard_state__id ON flashcard_states (_id)",
         "CREATE INDEX index_flashcard_state_user_id ON flashcard_states (user_id)",
         "CREATE INDEX index_flashcard_state_flashcard_status_id_user_id ON flashcard_states (flashcard_status_id, user_id)");
      // The fourth statement here is a trigger that deletes a removed state's
      // flashcard_states_answers rows. Because onOpen enables recursive_triggers, it also fires
      // when the REPLACE rule above removes a state, so answers stored against the old _id go with
      // it.
      DataHelpers.execFourSql(db, "CREATE INDEX index_flashcard_state_category_id_flashcard_status_id_user_id ON flashcard_states (category_id, flashcard_status_id, user_id)",
         "CREATE INDEX index_flashcard_state_lesson_id_user_id ON flashcard_states (lesson_id, user_id)",
         "CREATE INDEX index_flashcard_state_flashcard_id_category_id_lesson_id_user_id ON flashcard_states (flashcard_id, category_id, lesson_id, user_id)",
         "CREATE TRIGGER flashcard_states_delete AFTER DELETE ON flashcard_states BEGIN DELETE FROM flashcard_states_answers WHERE flashcard_states_answers.flashcard_state_id=old._id; END;");
   }

   /**
    * Creates flashcard_states_answers, the answers linked to one flashcard state through
    * flashcard_state_id, which the flashcard_states_delete trigger clears. Its UNIQUE rule covers
    * only _id, so the same state/answer pair can be stored twice. Called from onCreate and step
    * 37.
    */
   private void createFlashcardStatesAnswersTableWithIndexDBVersion38(SQLiteDatabase db)
   {
      DataHelpers.execThreeSql(db, "CREATE TABLE flashcard_states_answers " +
         "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
         "flashcard_state_id INTEGER NOT NULL REFERENCES flashcards(id)," +
         "answer_id INTEGER NOT NULL REFERENCES answers(id)," +
         "UNIQUE (_id) ON CONFLICT REPLACE)",
          "CREATE INDEX index_flashcard_states_answers_flashcard_state_id ON flashcard_states_answers (flashcard_state_id)",
          "CREATE INDEX index_flashcard_states_answers_answer_id ON flashcard_states_answers (answer_id)");
   }

   /**
    * Creates groupings with grouping_type; the Tables joins pick types 'Standard', 'Asset Tray'
    * and 'Asset Tray Tab'. Called from onCreate and step 69, so completion_time is already present
    * when step 88 runs.
    */
   private void createGroupingsTableWithIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE TABLE groupings " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "name TEXT, " +
                 "grouping_type TEXT, " +
                 "created_at INTEGER, " +
                 "updated_at INTEGER, " +
                 "completion_time INTEGER, " +
                 "UNIQUE (id) ON CONFLICT REPLACE)");
      db.execSQL("CREATE INDEX index_groupings_id ON groupings (id)");
   }

   /**
    * First form of flashcard_delete, clearing a deleted flashcard's rows in both
    * flashcards_categories and flashcards_attachments. Steps 7, 21 and 32 use it. Step 64 replaces
    * it with the V65 form and then drops flashcards_categories, because a trigger body that names
    * a dropped table raises an error when the trigger fires.
    */
   private void createFlashcardDeleteTrigger(SQLiteDatabase db)
   {
      db.execSQL("CREATE TRIGGER flashcard_delete AFTER DELETE ON flashcards BEGIN DELETE FROM flashcards_categories WHERE flashcards_categories.flashcard_id=old.id; DELETE FROM flashcards_attachments WHERE flashcards_attachments.flashcard_id=old.id; END;");
   }

   /**
    * Current flashcard_delete, removing only the flashcards_attachments rows of the deleted
    * flashcard. Created by onCreate and step 64; with recursive_triggers on it also fires when
    * REPLACE conflict resolution removes a flashcards row.
    */
   private void createFlashcardDeleteTriggerV65(SQLiteDatabase db){
     db.execSQL("CREATE TRIGGER flashcard_delete AFTER DELETE ON flashcards BEGIN DELETE FROM flashcards_attachments WHERE flashcards_attachments.flashcard_id=old.id; END;");
   }

   /**
    * Creates the flashcard-to-attachment link, one row per pair through UNIQUE (flashcard_id,
    * attachment_id) ON CONFLICT REPLACE. The flashcard_id index serves both the delete trigger and
    * lookups from a flashcard. Called from onCreate and step 21.
    */
   private void createFlashcardsAttachmentsTableWithIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE TABLE flashcards_attachments " +
                 "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                 "flashcard_id INTEGER NOT NULL REFERENCES flashcards(id)," +
                 "attachment_id INTEGER NOT NULL REFERENCES attachments(id)," +
                 "UNIQUE (flashcard_id,attachment_id) ON CONFLICT REPLACE)");
      db.execSQL("CREATE INDEX index_flashcard_attachment_flashcard_id ON flashcards_attachments (flashcard_id)");
   }

   /**
    * Creates highlights, one row per (highlight_text, occurrence, section_id, resource_id,
    * resource_type, user_id). occurrence is part of that key, so identical text can be stored more
    * than once in one section under different occurrence values. Indexed on (user_id, synced) and
    * (resource_id, resource_type, deleted, user_id). Called from onCreate and step 50.
    */
   private void createHighlightsTableWithIndex(SQLiteDatabase db)
   {
      DataHelpers.execThreeSql(db, "CREATE TABLE highlights " +
                 "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                 "highlight_text TEXT NOT NULL," +
                 "occurrence INTEGER NOT NULL," +
                 "section_id INTEGER NOT NULL," +
                 "resource_id INTEGER NOT NULL," +
                 "resource_type TEXT NOT NULL," +
                 "mobile_created_at INTEGER," +
                 "deleted INTEGER DEFAULT 0," +
                 "user_id INTEGER," +
                 "synced INTEGER DEFAULT 0," +
                 "UNIQUE (highlight_text,occurrence,section_id,resource_id,resource_type,user_id) ON CONFLICT REPLACE)",

         "CREATE INDEX index_user_id_synced ON highlights (user_id,synced)",
         "CREATE INDEX index_resource_id_resource_type_deleted_user_id ON highlights (resource_id,resource_type,deleted,user_id)");
   }

   /**
    * Creates learning_modules with HTML text fields, a featured attachment and completion_time.
    * Called from onCreate and step 73, so step 88 finds completion_time already present.
    */
   private void createLearningModulesTableWithIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE TABLE learning_modules " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "title TEXT, " +
                 "description TEXT, " +
                 "additional_information_html TEXT, " +
                 "completion_page_html TEXT, " +
                 "learning_module_type TEXT, " +
                 "featured_attachment_id INTEGER, " +
                 "created_at INTEGER, " +
                 "updated_at INTEGER, " +
                 "completion_time INTEGER, " +
                 "UNIQUE (id) ON CONFLICT REPLACE)");
      db.execSQL("CREATE INDEX index_learning_modules_id ON learning_modules (id)");
   }

   /**
    * Creates module_sections, ordered by sort_order within a learning module through
    * learning_module_id. Called from onCreate and step 73.
    */
   private void createModuleSectionsTableWithIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE TABLE module_sections " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "title TEXT, " +
                 "description TEXT, " +
                 "completion_page_html TEXT, " +
                 "learning_module_id INTEGER, " +
                 "sort_order INTEGER, " +
                 "created_at INTEGER, " +
                 "updated_at INTEGER, " +
                 "UNIQUE (id) ON CONFLICT REPLACE)");
      db.execSQL("CREATE INDEX index_module_sections_id ON module_sections (id)");
   }

   /**
    * Creates hotspots with x1, y1, x2, y2 and width, tied to v3_flashcard_id and attachment_id.
    * This form already has attachment_id and index_hotspot_attachment_id, which is why step 98
    * adds the column conditionally and uses CREATE INDEX IF NOT EXISTS. Called from onCreate and
    * step 26.
    */
   private void createHotspotsTableWithIndex(SQLiteDatabase db)
   {
      DataHelpers.execFourSql(db, "CREATE TABLE hotspots " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                 "v3_flashcard_id INTEGER," +
                 "attachment_id INTEGER," +
                 "x1 INTEGER," +
                 "y1 INTEGER," +
                 "x2 INTEGER," +
                 "y2 INTEGER," +
                 "width INTEGER," +
                 "UNIQUE (id) ON CONFLICT REPLACE)",

         "CREATE INDEX index_hotspot_id ON hotspots (id)",
         "CREATE INDEX index_hotspot_v3_flashcard_id ON hotspots (v3_flashcard_id)",
         "CREATE INDEX index_hotspot_attachment_id ON hotspots (attachment_id)");
   }

   /**
    * Creates pop_readiness_levels with descriptive text, a hex colour code and sort_order, indexed
    * on id and sort_order. Called from onCreate and step 120.
    */
   private void createPopReadinessLevelsTableWithIndex(SQLiteDatabase db)
   {
      DataHelpers.execThreeSql(db, "CREATE TABLE pop_readiness_levels " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "name TEXT, " +
                 "description TEXT, " +
                 "next_step_description TEXT, " +
                 "color_code_hex TEXT, " +
                 "sort_order INTEGER, " +
                 "UNIQUE (id) ON CONFLICT REPLACE)",

         "CREATE INDEX index_pop_readiness_levels_id ON pop_readiness_levels (id)",
         "CREATE INDEX index_pop_readiness_levels_sort_order ON pop_readiness_levels (sort_order)");
   }

   /**
    * Creates pop_readiness_faqs, question and answer text pairs. Called from onCreate and step
    * 120.
    */
   private void createPopReadinessFaqsTableWithIndex(SQLiteDatabase db)
   {
	   db.execSQL("CREATE TABLE pop_readiness_faqs " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "question TEXT, " +
                 "answer TEXT, " +
				 "UNIQUE (id) ON CONFLICT REPLACE)");
	   db.execSQL("CREATE INDEX index_pop_readiness_faqs_id ON pop_readiness_faqs (id)");       
   }

   /**
    * Creates library_taggings, which orders tags by sort_order under an optional parent_id;
    * LIBRARY_TAGGINGS_JOIN_TAGS joins only tags whose visibility is 1. Called from onCreate and
    * step 92.
    */
   private void createLibraryTaggingsTableWithIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE TABLE library_taggings " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "tag_id INTEGER, " +
                 "sort_order INTEGER, " +
                 "parent_id INTEGER, " +
                 "UNIQUE (id) ON CONFLICT REPLACE)");
      db.execSQL("CREATE INDEX index_library_taggings_id ON library_taggings (id)");
   }

   /**
    * Creates lessons per user, indexed on id, sort_order and user_id. Step 119 builds it before
    * flashcard_states, whose lesson_id column names this table.
    */
   private void createLessonsTableWithIndex(SQLiteDatabase db)
   {
      DataHelpers.execFourSql(db, "CREATE TABLE lessons " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "name TEXT, " +
                 "description TEXT, " +
                 "sort_order INTEGER, " +
                 "user_id INTEGER, " +
                 "created_at INTEGER, " +
                 "UNIQUE (id,user_id) ON CONFLICT REPLACE)",

         "CREATE INDEX index_lessons_id ON lessons (id)",
         "CREATE INDEX index_lessons_sort_order ON lessons (sort_order)",
         "CREATE INDEX index_lessons_user_id ON lessons (user_id)");
   }

   /**
    * Creates the lesson-to-product-association link, one row per pair through UNIQUE (lesson_id,
    * product_association_id) ON CONFLICT REPLACE. Both columns are indexed for joins from either
    * side. Called from onCreate and step 119.
    */
   private void createLessonsProductAssociationsTableWithIndex(SQLiteDatabase db)
   {
      DataHelpers.execThreeSql(db, "CREATE TABLE lessons_product_associations " +
                 "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                 "lesson_id INTEGER NOT NULL REFERENCES lessons(id)," +
                 "product_association_id INTEGER NOT NULL REFERENCES product_associations(id)," +
                 "UNIQUE (lesson_id,product_association_id) ON CONFLICT REPLACE)",

         "CREATE INDEX index_lessons_product_associations_lesson_id ON lessons_product_associations (lesson_id)",
         "CREATE INDEX index_lessons_product_associations_product_association_id ON lessons_product_associations (product_association_id)");
   }

   /**
    * Creates difficulty_levels, pairing a numeric difficulty_level with a label, indexed on both
    * id and level. Called from onCreate and step 100.
    */
   private void createDifficultyLevelsTableWithIndex(SQLiteDatabase db)
   {
	   DataHelpers.execThreeSql(db, "CREATE TABLE difficulty_levels " +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "difficulty_level INTEGER, " +
                "label TEXT, " +
                "UNIQUE (id) ON CONFLICT REPLACE)",
			"CREATE INDEX index_difficulty_levels_id ON difficulty_levels (id)",
			"CREATE INDEX index_difficulty_levels_difficulty_level ON difficulty_levels (difficulty_level)");
   }

   /**
    * External-content FTS4 table over attachments.name. It holds only the full-text index and
    * reads column values from attachments by rowid, so each docid must equal the rowid of its
    * attachment; the index changes only when rows are written into attachments_fts itself. IF NOT
    * EXISTS keeps a second call from failing.
    */
   private void createFtsTableAttachments(SQLiteDatabase db)
   {
      db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS attachments_fts USING fts4 ( content='attachments',name)");
   }

   /**
    * Same external-content arrangement for categories.name; created by onCreate and step 43.
    */
   private void createFtsTableCategories(SQLiteDatabase db)
   {
      db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS categories_fts USING fts4 ( content='categories', name)");
   }

   /**
    * Indexes flashcards.question and flashcards.rationale; created by onCreate and step 38.
    */
   private void createFtsTableFlashcards(SQLiteDatabase db)
   {
      db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS flashcards_fts USING fts4 ( content='flashcards', question, rationale)");
   }

   /**
    * Indexes topics.title and topics.content; created by onCreate and step 52, one step after the
    * topics table.
    */
   private void createFtsTableTopics(SQLiteDatabase db)
   {
      db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS topics_fts USING fts4 ( content='topics'," +
                 "title, content)");
   }



	/**
	 * Creates question_of_the_days, pairing a TEXT date with a flashcard and a category. The first
	 * local index statement covers id, the second the date column, and all three go to
	 * execThreeSql with the table first. Called from onCreate and step 104.
	 */
	private void createQuestionOfTheDaysTableWithIndex(SQLiteDatabase db) {
		final String createQuestionOfTheDays = "CREATE TABLE question_of_the_days (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "date TEXT, " +
                "v3_flashcard_id INTEGER, " +
                "category_id INTEGER, " +
				"UNIQUE (id) ON CONFLICT REPLACE)";

		final String createAppDateIndex = "CREATE INDEX index_question_of_the_days_id ON question_of_the_days (id)";
		final String createAppTypeIndex = "CREATE INDEX index_question_of_the_days_date ON question_of_the_days (date)";
		DataHelpers.execThreeSql(db, createQuestionOfTheDays, createAppDateIndex, createAppTypeIndex);
	}

	/**
	 * Creates questionnaire_state with no UNIQUE rule, so every insert adds a row and repeated
	 * answers to one question accumulate. Indexed on question_id, hlt_user_id and
	 * questionnaire_id, the last of which is TEXT. Called from onCreate and step 67.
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
		DataHelpers.execFourSql(db, createQuestionnaireState, questionIdIndex, userIdIndex, questionnaireIdIndex);
	}

	/**
	 * Creates daily answer counts. UNIQUE (date, user_id) ON CONFLICT REPLACE keeps one row per
	 * day and user, so writing a count replaces rather than adds: inserting 5 and then 7 for the
	 * same date and user leaves a single row with 7. Called from onCreate and step 57.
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
		DataHelpers.execFourSql(db, createQuestionsAnsweredCountStates, idIndex, userIdIndex, dateUserIdIndex);
	}

	/**
	 * Every statement here uses IF NOT EXISTS because steps 84 and 116 both call this: upgrading
	 * from 84 or earlier runs both, and the second call finds the table and indexes in place. One
	 * rating per (rateable_id, rateable_type, rating_type, user_id), replaced on repeat.
	 */
	private void createRatingStatesTableWithIndexIfNotExists(SQLiteDatabase db) {
		final String createRatingStatesTableSql = "CREATE TABLE IF NOT EXISTS rating_states (_id INTEGER PRIMARY KEY AUTOINCREMENT, rateable_id INTEGER NOT NULL, rateable_type TEXT NOT NULL, rating_type TEXT NOT NULL, rating INTEGER, mobile_created_at INTEGER, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (rateable_id,rateable_type,rating_type,user_id) ON CONFLICT REPLACE)";
		final String createRatingStatesIdIndexSql = "CREATE INDEX IF NOT EXISTS index_rating_states__id ON rating_states (_id)";
		final String createRatingStatesUserIdIndexSql = "CREATE INDEX IF NOT EXISTS index_rating_states_user_id ON rating_states (user_id)";
		final String createRatingStatesRateableIdRateableTypeRatingTypeUserIdIndexSql = "CREATE INDEX IF NOT EXISTS index_rating_states_rateable_id_rateable_type_rating_type_user_id ON rating_states (rateable_id, rateable_type, rating_type, user_id)";
		DataHelpers.execFourSql(db, createRatingStatesTableSql, createRatingStatesIdIndexSql, createRatingStatesUserIdIndexSql, createRatingStatesRateableIdRateableTypeRatingTypeUserIdIndexSql);
	}

	/**
	 * Index on sync_history.asset_uri; must follow createSyncHistoryTable, in onCreate and in step
	 * 14.
	 */
	private void createSyncHistoryIndex(SQLiteDatabase db) {
		final String createAssetUriIndexSql = "CREATE INDEX index_sync_history_asset_uri ON sync_history (asset_uri)";
		db.execSQL(createAssetUriIndexSql);
	}

	/**
	 * Creates sync_history, holding an updated_at and a priority per asset_uri, both defaulting to
	 * 0. UNIQUE (asset_uri) ON CONFLICT REPLACE keeps one row per asset, which requestModelSync
	 * relies on when it rewrites a row. Step 14 drops and rebuilds this table, which is also when
	 * the priority column first appears.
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
	 * First sync_user_history, keyed by (asset_uri, account_name). Only step 15 creates it; step
	 * 33 drops it in updateTablesForUniqueUserIdDBVersion34 and builds the user_id form.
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
	 * Current sync_user_history, keyed by (asset_uri, user_id) with REPLACE on repeat, and indexed
	 * on that pair. Built by onCreate and by the version-34 rebuild.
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

	/**
	 * Creates tags with a visibility flag; LIBRARY_TAGGINGS_JOIN_TAGS compares it with 1. Called
	 * from onCreate and step 92.
	 */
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
	 * Creates tags_assets, one row per (tag_id, asset_id, asset_type), with the asset's title and
	 * last update stored alongside. TAGS_ASSETS_JOIN_ASSETS_USER_ID_X resolves the asset pair
	 * against attachments, topics and decks.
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
		DataHelpers.execThreeSql(db, createTagsAssetsTable, createTagsAssetsTagIdIndexSql, createTagsAssetsAssetIdAssetTypeIndexSql);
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

		DataHelpers.execThreeSql(db, createTodoListsTableSql, createTodoListsIdIndexSql, createTodoListsTypeIndexSql);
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

		DataHelpers.execFourSql(db, createTodoListItemsTableSql, createTodoListItemsIdIndexSql,
				createTodoListItemsTodoListIdIndexSql, createTodoListItemsTodoListIdMaxAndProbabilityIndexSql);
    }
	private void createTodoListItemStatesTableWithIndex(SQLiteDatabase db) {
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
		final String createTodoListItemStatesExpiresAtCompletedAtIndexSql = "CREATE INDEX index_todo_list_item_states_expires_at_completed_at ON todo_list_item_states (expires_at,completed_at)";
		DataHelpers.execFourSql(db, createTodoListItemStatesTable, createTodoListItemStatesIdIndexSql,
				createTodoListItemStatesUserIdIndexSql, createTodoListItemStatesExpiresAtCompletedAtIndexSql);
	}

	/**
	 * Creates themes with name and content_css. Step 35 builds it before adding app.theme_id.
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
	 * Creates purchase_order_types with its id and name; createPurchaseOrderTypesIndex adds the
	 * indexes afterwards.
	 */
	private void createPurchaseOrderTypesTable(SQLiteDatabase db) {
		final String createPurchaseOrderTypesTableSql = "CREATE TABLE purchase_order_types (" +
				"id INTEGER PRIMARY KEY," +
				"name TEXT," +
				"UNIQUE (id) ON CONFLICT REPLACE)";
		db.execSQL(createPurchaseOrderTypesTableSql);
	}

	/**
	 * Constrained form of purchase_orders_app_dashboards: NOT NULL, REFERENCES and one row per
	 * pair. Only step 94 builds it; step 99 drops it and builds the V100 form.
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
		DataHelpers.execThreeSql(db, createPurchaseOrdersAppDashboardsTableSql, createPurchaseOrdersAppDashboardsPurchaseOrderIdIndexSql, createPurchaseOrdersAppDashboardsNavigationItemIdIndexSql);
	}

	/**
	 * Current form, without NOT NULL, REFERENCES or UNIQUE. The same purchase order and dashboard
	 * can be linked twice, and joins through the table return one row per link. Built by onCreate
	 * and step 99.
	 */
	private void createPurchaseOrdersAppDashboardsTableWithIndexV100(SQLiteDatabase db) {
		final String createPurchaseOrdersAppDashboardsTableSql = "CREATE TABLE purchase_orders_app_dashboards (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER," +
				"app_dashboard_id INTEGER" +
				")";

		final String createPurchaseOrdersAppDashboardsPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_app_dashboards_purchase_order_id ON purchase_orders_app_dashboards (purchase_order_id)";
		final String createPurchaseOrdersAppDashboardsNavigationItemIdIndexSql = "CREATE INDEX index_purchase_orders_app_dashboards_app_dashboard_id ON purchase_orders_app_dashboards (app_dashboard_id)";
		DataHelpers.execThreeSql(db, createPurchaseOrdersAppDashboardsTableSql, createPurchaseOrdersAppDashboardsPurchaseOrderIdIndexSql, createPurchaseOrdersAppDashboardsNavigationItemIdIndexSql);
	}

	/**
	 * Constrained form of purchase_orders_navigation_items, built only at step 14 and replaced at
	 * step 99.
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
		DataHelpers.execThreeSql(db, createPurchaseOrdersNavigationItemsTableSql, createPurchaseOrdersNavigationItemsPurchaseOrderIdIndexSql, createPurchaseOrdersNavigationItemsNavigationItemIdIndexSql);
	}

	/**
	 * Current unconstrained form, built by onCreate and step 99; repeated pairs are allowed.
	 */
	private void createPurchaseOrdersNavigationItemsTableAndIndexV100(SQLiteDatabase db) {
		final String createPurchaseOrdersNavigationItemsTableSql = "CREATE TABLE purchase_orders_navigation_items (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER," +
				"navigation_item_id INTEGER" +
				")";

		final String createPurchaseOrdersNavigationItemsPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_navigation_items_purchase_order_id ON purchase_orders_navigation_items (purchase_order_id)";
		final String createPurchaseOrdersNavigationItemsNavigationItemIdIndexSql = "CREATE INDEX index_purchase_orders_navigation_items_navigation_item_id ON purchase_orders_navigation_items (navigation_item_id)";
		DataHelpers.execThreeSql(db, createPurchaseOrdersNavigationItemsTableSql, createPurchaseOrdersNavigationItemsPurchaseOrderIdIndexSql, createPurchaseOrdersNavigationItemsNavigationItemIdIndexSql);
	}

	/**
	 * Creates purchase_orders_features, one row per (purchase_order_id, feature) with REPLACE on
	 * repeat, indexed by order and by feature. Called from onCreate and step 49.
	 */
	private void createPurchaseOrdersFeaturesTableWithIndexAndTrigger(SQLiteDatabase db) {
		final String createPurchaseOrdersFeaturesSql = "CREATE TABLE purchase_orders_features (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER NOT NULL REFERENCES purchase_orders(id)," +
				"feature TEXT NOT NULL ," +
				"UNIQUE (purchase_order_id,feature) ON CONFLICT REPLACE" +
				")";

		final String createPurchaseOrdersFeaturesPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_features_purchase_order_id ON purchase_orders_features (purchase_order_id)";
		final String createPurchaseOrdersFeaturesFeatureIndexSql = "CREATE INDEX index_purchase_orders_features_feature ON purchase_orders_features (feature)";
		// This trigger is on purchase_orders, not on the features table: deleting a purchase order
		// removes its features. With recursive_triggers on, that includes an order removed by
		// REPLACE conflict resolution, so features must be written after their purchase order.
		final String createPurchaseOrdersFeaturesTriggerSql = "CREATE TRIGGER purchase_orders_features_delete AFTER DELETE ON purchase_orders BEGIN DELETE FROM purchase_orders_features WHERE purchase_orders_features.purchase_order_id=old.id; END;";

		DataHelpers.execFourSql(db, createPurchaseOrdersFeaturesSql, createPurchaseOrdersFeaturesPurchaseOrderIdIndexSql, createPurchaseOrdersFeaturesFeatureIndexSql, createPurchaseOrdersFeaturesTriggerSql);
	}

	/**
	 * Constrained form of purchase_orders_categories, built at step 12 and replaced at step 99.
	 */
	private void createPurchaseOrdersCategoriesTableAndIndex(SQLiteDatabase db) {
		final String createPurchaseOrdersCategoriesTableSql = "CREATE TABLE purchase_orders_categories (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER NOT NULL REFERENCES purchase_orders(id)," +
				"category_id INTEGER NOT NULL REFERENCES categories(id)," +
				"UNIQUE (purchase_order_id,category_id) ON CONFLICT REPLACE" +
				")";

		final String createPurchaseOrdersCategoriesCategoryIdIndexSql = "CREATE INDEX index_purchase_orders_categories_category_id ON purchase_orders_categories (category_id)";
		final String createPurchaseOrdersCategoriesPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_categories_purchase_order_id ON purchase_orders_categories (purchase_order_id)";
		DataHelpers.execThreeSql(db, createPurchaseOrdersCategoriesTableSql, createPurchaseOrdersCategoriesCategoryIdIndexSql, createPurchaseOrdersCategoriesPurchaseOrderIdIndexSql);
	}

	/**
	 * Current unconstrained form, built by onCreate and step 99, indexed by category and by order.
	 */
	private void createPurchaseOrdersCategoriesTableAndIndexV100(SQLiteDatabase db) {
		final String createPurchaseOrdersCategoriesTableSql = "CREATE TABLE purchase_orders_categories (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER," +
				"category_id INTEGER" +
				")";

		final String createPurchaseOrdersCategoriesCategoryIdIndexSql = "CREATE INDEX index_purchase_orders_categories_category_id ON purchase_orders_categories (category_id)";
		final String createPurchaseOrdersCategoriesPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_categories_purchase_order_id ON purchase_orders_categories (purchase_order_id)";
		DataHelpers.execThreeSql(db, createPurchaseOrdersCategoriesTableSql, createPurchaseOrdersCategoriesCategoryIdIndexSql, createPurchaseOrdersCategoriesPurchaseOrderIdIndexSql);
	}

	/**
	 * Constrained form of purchase_orders_learning_modules, built at step 73 and replaced at step
	 * 99.
	 */
	private void createPurchaseOrdersLearningModulesTableWithIndex(SQLiteDatabase db) {
		final String createPurchaseOrdersLearningModulesTableSql = "CREATE TABLE purchase_orders_learning_modules (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER NOT NULL REFERENCES purchase_orders(id)," +
				"learning_module_id INTEGER NOT NULL REFERENCES learning_modules(id)," +
				"UNIQUE (purchase_order_id,learning_module_id) ON CONFLICT REPLACE" +
				")";

		final String createPurchaseOrdersLearningModulesPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_learning_modules_purchase_order_id ON purchase_orders_learning_modules (purchase_order_id)";
		final String createPurchaseOrdersLearningModulesLearningModuleIdIndexSql = "CREATE INDEX index_purchase_orders_learning_modules_learning_module_id ON purchase_orders_learning_modules (learning_module_id)";
		DataHelpers.execThreeSql(db, createPurchaseOrdersLearningModulesTableSql, createPurchaseOrdersLearningModulesPurchaseOrderIdIndexSql, createPurchaseOrdersLearningModulesLearningModuleIdIndexSql);
	}

	/**
	 * Current unconstrained form, built by onCreate and step 99.
	 */
	private void createPurchaseOrdersLearningModulesTableWithIndexV100(SQLiteDatabase db) {
		final String createPurchaseOrdersLearningModulesTableSql = "CREATE TABLE purchase_orders_learning_modules (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER," +
				"learning_module_id INTEGER" +
				")";

		final String createPurchaseOrdersLearningModulesPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_learning_modules_purchase_order_id ON purchase_orders_learning_modules (purchase_order_id)";
		final String createPurchaseOrdersLearningModulesLearningModuleIdIndexSql = "CREATE INDEX index_purchase_orders_learning_modules_learning_module_id ON purchase_orders_learning_modules (learning_module_id)";
		DataHelpers.execThreeSql(db, createPurchaseOrdersLearningModulesTableSql, createPurchaseOrdersLearningModulesPurchaseOrderIdIndexSql, createPurchaseOrdersLearningModulesLearningModuleIdIndexSql);
	}

	/**
	 * Constrained form of purchase_orders_attachments, built at step 21 and replaced at step 99.
	 */
	private void createPurchaseOrdersAttachmentsTableWithIndex(SQLiteDatabase db) {
		final String createPurchaseOrdersAttachmentsTableSql = "CREATE TABLE purchase_orders_attachments (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER NOT NULL REFERENCES purchase_orders(id)," +
				"attachment_id INTEGER NOT NULL REFERENCES attachments(id)," +
				"UNIQUE (purchase_order_id,attachment_id) ON CONFLICT REPLACE" +
				")";

		final String createPurchaseOrdersAttachmentsPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_attachments_purchase_order_id ON purchase_orders_attachments (purchase_order_id)";
		final String createPurchaseOrdersAttachmentsAttachmentIdIndexSql = "CREATE INDEX index_purchase_orders_attachments_attachment_id ON purchase_orders_attachments (attachment_id)";
		DataHelpers.execThreeSql(db, createPurchaseOrdersAttachmentsTableSql, createPurchaseOrdersAttachmentsPurchaseOrderIdIndexSql, createPurchaseOrdersAttachmentsAttachmentIdIndexSql);
	}

	/**
	 * Current unconstrained form, built by onCreate and step 99.
	 */
	private void createPurchaseOrdersAttachmentsTableWithIndexV100(SQLiteDatabase db) {
		final String createPurchaseOrdersAttachmentsTableSql = "CREATE TABLE purchase_orders_attachments (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"purchase_order_id INTEGER," +
				"attachment_id INTEGER" +
				")";

		final String createPurchaseOrdersAttachmentsPurchaseOrderIdIndexSql = "CREATE INDEX index_purchase_orders_attachments_purchase_order_id ON purchase_orders_attachments (purchase_order_id)";
		final String createPurchaseOrdersAttachmentsAttachmentIdIndexSql = "CREATE INDEX index_purchase_orders_attachments_attachment_id ON purchase_orders_attachments (attachment_id)";
		DataHelpers.execThreeSql(db, createPurchaseOrdersAttachmentsTableSql, createPurchaseOrdersAttachmentsPurchaseOrderIdIndexSql, createPurchaseOrdersAttachmentsAttachmentIdIndexSql);
	}

	/**
	 * First rebuilt purchase_receipts, keyed by (purchase_order_id, platform_receipt,
	 * account_name). purchase_order_id is TEXT here and in later forms; when it is compared with
	 * an INTEGER column such as purchase_orders.id, SQLite applies numeric affinity to the TEXT
	 * side, so a stored '12' matches id 12. Steps 12 and 14 both call this, step 14 after dropping
	 * the copy from step 12.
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

		// Composite index on starts_at, expires_at and trial_mode, usable for range filters on
		// starts_at.
		String receiptsStartsAtExpiresAtTrialModeIndex = "CREATE INDEX index_purchase_receipt_starts_at_expires_at_trial_mode" +
				" ON purchase_receipts (starts_at, expires_at, trial_mode)"; 
				
		DataHelpers.execThreeSql(db, updatePurchaseReceiptSql, receiptsIdIndex, receiptsStartsAtExpiresAtTrialModeIndex);
	}
	
	/**
	 * Same layout with user_id INTEGER in place of account_name, in the key as well. Built only by
	 * the version-34 rebuild; it lacks auto_renew and unrealized, which steps 54 and 97 add.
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

		DataHelpers.execThreeSql(db, updatePurchaseReceiptSql, receiptsIdIndex, receiptsStartsAtExpiresAtTrialModeIndex);
	}
	
	/**
	 * Current purchase_receipts with auto_renew and unrealized both defaulting to 0; only onCreate
	 * uses it.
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

		DataHelpers.execThreeSql(db, updatePurchaseReceiptSql, receiptsIdIndex, receiptsStartsAtExpiresAtTrialModeIndex);
	}
	


    /**
     * Creates topic_states, one status row per (topic_id, user_id) with REPLACE on repeat. The
     * Tables joins read only rows with status 'viewed' and deleted 0. Called from onCreate and
     * step 53.
     */
    private void createTopicStatesTableWithIndex(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE topic_states (_id INTEGER PRIMARY KEY AUTOINCREMENT,topic_id INTEGER NOT NULL, status TEXT NOT NULL,mobile_created_at INTEGER, created_at INTEGER, updated_at INTEGER, deleted INTEGER DEFAULT 0, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (topic_id,user_id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_topic_states__id ON topic_states (_id)");
        db.execSQL("CREATE INDEX index_topic_states_user_id ON topic_states (user_id)");
        db.execSQL("CREATE INDEX index_topic_states_topic_id_user_id ON topic_states (topic_id, user_id)");
    }

    /**
     * Creates topics as a tree through parent_id, with a path TEXT. topic_type is NOT NULL but
     * defaults to an empty string, so inserts may omit it. title and content feed topics_fts.
     * Called from onCreate and step 51, so steps 92 and 100 add nothing for files that passed 51.
     */
    private void createTopicsTableWithIndex(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE topics (id INTEGER PRIMARY KEY AUTOINCREMENT,parent_id INTEGER, title TEXT, content TEXT, sort_order INTEGER, path TEXT, topic_type TEXT NOT NULL DEFAULT '', featured_attachment_id INTEGER, created_at INTEGER, updated_at INTEGER, content_source_id INTEGER,display_attachment_id INTEGER,display_title TEXT,display_description TEXT,difficulty_lower_bound INTEGER,difficulty_upper_bound INTEGER,UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_topic_id ON topics (id)");
        db.execSQL("CREATE INDEX index_topic_parent_id ON topics (parent_id)");
    }

    /**
     * Creates user_profile_configuration, describing profile fields per classification. Its
     * user_profile_column_name is matched against user_profile_states.key in the profile joins.
     * Called from onCreate and step 72.
     */
    private void createUserProfileConfigurationTableWithIndex(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_profile_configuration (id INTEGER PRIMARY KEY AUTOINCREMENT, classification_id INTEGER, user_profile_column_name TEXT, display_name TEXT, sort_order INTEGER, data_type TEXT, UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_user_profile_configuration_entry_id ON user_profile_configuration (id)");
        db.execSQL("CREATE INDEX index_user_profile_configuration_entry_classification_id ON user_profile_configuration (classification_id)");
        db.execSQL("CREATE INDEX index_user_profile_configuration_entry_user_profile_column_name ON user_profile_configuration (user_profile_column_name)");
    }

    /**
     * Creates key/value profile data per user, one row per (key, user_id) with REPLACE on repeat.
     * _id has no AUTOINCREMENT, so a new row takes one above the current largest _id and ids of
     * deleted rows can come back.
     */
    private void createUserProfileStatesTableWithIndex(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_profile_states (_id INTEGER PRIMARY KEY, key TEXT, value TEXT, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (key, user_id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_user_profile_state_entry_key ON user_profile_states (key)");
    }

    /**
     * Deletes the product-association links of a removed quiz by matching user_quiz_quiz_id to
     * old.quiz_id, not to _id. Links are keyed by quiz id alone, so deleting one user's row for
     * quiz 9 also removes links another user's row for quiz 9 would share. Created in onCreate and
     * step 115.
     */
    private void createUserQuizDeleteTrigger(final SQLiteDatabase db) {
        db.execSQL("CREATE TRIGGER user_quizzes_delete AFTER DELETE ON user_quizzes BEGIN DELETE FROM user_quizzes_product_associations WHERE user_quizzes_product_associations.user_quiz_quiz_id=old.quiz_id; END;");
    }

    /**
     * Creates the quiz-to-product-association link, one row per (user_quiz_quiz_id,
     * product_association_id), indexed on both columns.
     */
    private void createUserQuizzesProductAssociationsTableWithIndex(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_quizzes_product_associations (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_quiz_quiz_id INTEGER NOT NULL REFERENCES user_quizzes(quiz_id),product_association_id INTEGER NOT NULL REFERENCES product_associations(id),UNIQUE (user_quiz_quiz_id,product_association_id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_user_quizzes_product_associations_user_quiz_quiz_id ON user_quizzes_product_associations (user_quiz_quiz_id)");
        db.execSQL("CREATE INDEX index_user_quizzes_product_associations_product_association_id ON user_quizzes_product_associations (product_association_id)");
    }

    /**
     * Creates user_quizzes. quiz_id defaults to 0, and UNIQUE (quiz_id, user_id) ON CONFLICT
     * IGNORE drops any insert repeating an existing pair while keeping the first row. Example: two
     * inserts for user 3 that both omit quiz_id give (0, 3) twice and only the first is stored.
     * deleted defaults to 0 and is indexed with user_id.
     */
    private void createUserQuizzesTableWithIndex(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_quizzes (_id INTEGER PRIMARY KEY AUTOINCREMENT,quiz_id INTEGER DEFAULT 0,quiz_name TEXT,category_id INTEGER,review_after_finish INTEGER DEFAULT 0,user_id INTEGER,deleted INTEGER DEFAULT 0,UNIQUE (quiz_id,user_id) ON CONFLICT IGNORE)");
        db.execSQL("CREATE INDEX index_user_quizzes__id ON user_quizzes (_id)");
        db.execSQL("CREATE INDEX index_user_quizzes_quiz_id ON user_quizzes (quiz_id)");
        db.execSQL("CREATE INDEX index_user_quizzes_user_id_deleted ON user_quizzes (user_id,deleted)");
    }

    /**
     * Creates user_states, one row per user through UNIQUE (user_id) ON CONFLICT REPLACE, holding
     * longest_streak. Built by onCreate and the version-34 rebuild.
     */
    private void createUserStatesTableWithIndex(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_states (_id INTEGER PRIMARY KEY AUTOINCREMENT,longest_streak INTEGER, mobile_created_at INTEGER, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (user_id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_user_state__id ON user_states (_id)");
        db.execSQL("CREATE INDEX index_user_state_user_id ON user_states (user_id)");
    }

    /**
     * Current user layout, used only by onCreate; it already has every column steps 39 to 114 add
     * to older files.
     */
    private void createUserTableWithIndex(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY,email TEXT,first_name TEXT,last_name TEXT,authentication_token TEXT,reset_password_token TEXT,longest_streak INTEGER,last_reset_at INTEGER,tester INTEGER,previewer INTEGER,trial_mode INTEGER,trial_starts_at INTEGER,trial_expires_at INTEGER,sign_in_count INTEGER,ab_test_opt_out INTEGER,estimated_test_date INTEGER,expected_graduation_date INTEGER,classification TEXT,facebook_authentication_token TEXT,account_type TEXT,institution TEXT,last_forced_mobile_data_reset_at INTEGER,phone TEXT,last_shown_share_message INTEGER,zip_code TEXT,catalog_pricing_enabled INTEGER DEFAULT 0,banned_from_discussions INTEGER DEFAULT 0,banned_from_ai INTEGER DEFAULT 0,marketing_segment TEXT,rate_limiting_enabled INTEGER,current_credits INTEGER,credits_updated_at INTEGER,credits_reset_at INTEGER,google_authentication_token TEXT,created_at INTEGER,avatar_thumb_url TEXT,avatar_medium_url TEXT,avatar_original_url TEXT,UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_user_id ON user (id)");
    }

    /**
     * user as the version-34 rebuild creates it, including content-preview columns the onCreate
     * layout lacks. Later steps add the rest, from previewer at 39 to the avatar URLs at 114.
     */
    private void createUserTableWithIndexDBVersion34(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY,email TEXT,first_name TEXT,last_name TEXT,authentication_token TEXT,reset_password_token TEXT,longest_streak INTEGER,last_reset_at INTEGER,content_preview_object_type TEXT,content_preview_object_id INTEGER,previous_content_preview_object_id INTEGER,tester INTEGER,trial_mode INTEGER,trial_starts_at INTEGER,trial_expires_at INTEGER,sign_in_count INTEGER,UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_user_id ON user (id)");
    }

    /**
     * Static, so it needs no helper instance. It removes the file named "data.db", the same name
     * as DB_NAME; Context.deleteDatabase returns false when there was nothing to delete. A later
     * constructor call then finds no file and copies the seed again.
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
        // Priority requests add the priority column with value 1. Otherwise the column is left out
        // and, since INSERT OR REPLACE writes a fresh row, the row takes the DEFAULT 0. Example:
        // DeckAsset with true builds INSERT OR REPLACE INTO sync_history
        // (asset_uri,updated_at,priority) VALUES ('DeckAsset', 0, 1);
        if (syncRequired) {
            // Runs once per priority request, so step 80 with three priority calls commits the
            // preference and broadcasts three times.
            sendUpgradingAssetBroadcast();
            priorityColumn = ",priority";
            priorityValue = ", 1";
        } else {
            priorityColumn = "";
            priorityValue = "";
        }
        // The key is the class's simple name, written straight into the SQL text, with updated_at
        // 0. This uses the priority column, which exists only in the sync_history built at step
        // 14; every call in onUpgrade comes at or after that rebuild.
        db.execSQL("INSERT OR REPLACE INTO sync_history (asset_uri,updated_at" + priorityColumn
                + ") VALUES ('" + baseAsset.getSimpleName() + "', 0" + priorityValue + ");");
    }

    @SuppressLint("ApplySharedPref")
    private void sendUpgradingAssetBroadcast() {
        // commit writes synchronously, hence the ApplySharedPref suppression. The flag is stored
        // before the broadcast below, so a receiver reading SYNC_PRIORITY_ASSETS finds it true.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("SYNC_PRIORITY_ASSETS", true).commit();
        Intent intent = new Intent("SYNC_PRIORITY_ASSETS");
        // LocalBroadcastManager delivers only to receivers registered in this process, and
        // sendBroadcast returns without waiting for them.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @SuppressLint("ApplySharedPref")
    private void updateTablesForUniqueUserIdDBVersion34(final SQLiteDatabase db) {
        // The active-user preference is removed together with the user table it names,
        // synchronously through commit.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().remove("prefs_active_user").commit();
        // Plain DROP TABLE without IF EXISTS: each of the six tables must exist or SQLiteException
        // aborts the whole upgrade. Dropping a table also drops its indexes, so the helpers below
        // can reuse the same index names. Rows in these tables are not copied over.
        db.execSQL("DROP TABLE user");
        db.execSQL("DROP TABLE sync_user_history");
        db.execSQL("DROP TABLE user_states");
        db.execSQL("DROP TABLE purchase_receipts");
        db.execSQL("DROP TABLE answer_states");
        db.execSQL("DROP TABLE category_states");
        // Rebuilt with user_id in place of account_name where the old forms had it; answer_states
        // is created here and dropped again at step 37.
        createUserTableWithIndexDBVersion34(db);
        createSyncUserHistoryTableWithIndexDBVersion34(db);
        createUserStatesTableWithIndex(db);
        createPurchaseReceiptStateTableWithIndexDBVersion34(db);
        createAnswerStatesTableWithIndex(db);
        createCategoryStatesTableWithIndex(db);
    }

    /**
     * Posts the active user's unsynced locally stored quizzes, with their flashcard ids, to the server.
     *
     * @return false when nothing was posted because there is no active user or no network.
     */
    private boolean uploadLegacyUserQuizzes(final SQLiteDatabase db) {
        // An id of 0 is taken as no active user.
        int activeUser = UserHelper.getActiveUser(mContext);
        // Returning false makes step 115 copy the legacy tables so the quizzes outlive the drop
        // that follows.
        if (activeUser == 0 || !Utils.isNetworkAvailable(mContext)) {
            return false;
        }

        ArrayList<UserQuizAsset> userQuizAssets = new ArrayList<>();
        // Reads the active user's unsynced quizzes; the id is bound as a string argument, and
        // UserQuizAsset(cursor) reads the four selected columns.
        Cursor cursor = db.rawQuery("SELECT _id, quiz_name, category_id, review_after_finish FROM user_quizzes WHERE synced=0 AND user_id=?",
                new String[]{String.valueOf(activeUser)});
        while (cursor.moveToNext()) {
            UserQuizAsset userQuizAsset = new UserQuizAsset(cursor);
            ArrayList<Integer> flashcardIds = new ArrayList<>();
            // Flashcard ids come from user_quizzes_flashcards, matched on the quiz's id. Step 115
            // drops that table right after this method returns, so this is the last read of it.
            Cursor flashcardCursor = db.rawQuery("SELECT flashcard_id FROM user_quizzes_flashcards WHERE user_quiz_id=?",
                    new String[]{String.valueOf(userQuizAsset.getId())});
            while (flashcardCursor.moveToNext()) {
                flashcardIds.add(Integer.valueOf(flashcardCursor.getInt(0)));
            }
            // Closed inside the loop, so each quiz's cursor is released before the next query
            // opens another.
            flashcardCursor.close();
            // Turns the List<Integer> into an int[] by unboxing each element, as
            // resolveLegacyQuizUpload does for one value. Example: ids 12 and 15 become new
            // int[]{12, 15}.
            userQuizAsset.setFlashcardIds(flashcardIds.stream().mapToInt(flashcardId -> flashcardId).toArray());
            userQuizAssets.add(userQuizAsset);
        }
        // Both cursors are closed before any request is built, so no cursor is open during the
        // network calls.
        cursor.close();

        Cursor userCursor = db.rawQuery("SELECT email, authentication_token FROM user WHERE id=?",
                new String[]{String.valueOf(activeUser)});
        // When the active user has no row, userAsset stays null and every request below is built
        // with a null user asset.
        UserAsset userAsset = userCursor.moveToFirst() ? new UserAsset(userCursor) : null;
        userCursor.close();

        // One POST per quiz; an empty list posts nothing and the method still returns true.
        for (UserQuizAsset userQuizAsset : userQuizAssets) {
            StatesHolder statesHolder = new StatesHolder();
            // Gson serializes the holder, by default under each field's Java name, so the quiz
            // appears as user_quiz_asset in the JSON body.
            statesHolder.user_quiz_asset = userQuizAsset;
            // The endpoint path comes from the @Api annotation on UserQuizAsset; getAnnotation
            // returns null when the annotation is absent, and path() would then throw
            // NullPointerException.
            new NetworkClient.Builder(mContext)
                    .url("https://backend.example/api/v3/"
                            + UserQuizAsset.class.getAnnotation(Api.class).path())
                    .method(NetworkClient.Method.POST)
                    .userAsset(userAsset)
                    .requestBody(new Gson().toJson(statesHolder))
                    .buildAndExecute();
        }
        // Returned once every request has been handed to buildAndExecute; nothing here inspects
        // their responses.
        return true;
    }

    /**
     * Called only when the file's user_version is 0, that is a new or empty file, and builds the
     * whole version-122 schema in one pass, with no rows and no sync_history entries. A schema
     * change has to be made both here and in a new onUpgrade step, or new and upgraded installs
     * end with different tables.
     */
    @Override public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        Debug.v();

        // Create asset tables and indexes.
        String sql = "CREATE TABLE categories (id INTEGER PRIMARY KEY,name TEXT,number INTEGER,parent_category_id INTEGER,category_type_id INTEGER,randomize_answers INTEGER,large_image_url TEXT,small_image_url TEXT,published INTEGER,image_attachment_id INTEGER,UNIQUE (id) ON CONFLICT REPLACE)";
        // categories is keyed by a plain INTEGER PRIMARY KEY; its name column is what
        // categories_fts reads.
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE category_types (id INTEGER PRIMARY KEY,name TEXT,display_name_singular TEXT,display_name_plural TEXT,UNIQUE (id) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        // mathml_images is keyed by name through UNIQUE (name) ON CONFLICT REPLACE with an
        // AUTOINCREMENT id, so saving an image under an existing name deletes the old row and the
        // new row gets a new id.
        sql = "CREATE TABLE mathml_images (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,content TEXT,url_content TEXT,UNIQUE (name) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        // sync_history is created here; its asset_uri index is added further down in this method.
        createSyncHistoryTable(sqLiteDatabase);

        sql = "CREATE TABLE product_vars (id INTEGER PRIMARY KEY,product_var_type_id INTEGER,value TEXT,UNIQUE (id) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE product_var_types (id INTEGER PRIMARY KEY,key TEXT,UNIQUE (id) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        // app names purchase_order_types and themes in REFERENCES clauses although both are
        // created later in this method; SQLite does not check parent tables when the REFERENCES
        // clause is declared.
        sql = "CREATE TABLE app (id INTEGER PRIMARY KEY,name TEXT,product_name TEXT,product_email TEXT,product_phone TEXT,product_website TEXT,google_play_link TEXT,facebook_link TEXT,twitter_link TEXT,default_trial_duration INTEGER,last_forced_mobile_data_reset_at INTEGER,purchase_order_type_id INTEGER REFERENCES purchase_order_types(id),theme_id INTEGER REFERENCES themes(id),rate_limiting_cycle_day INTEGER,rate_limiting_cycle_credits INTEGER,default_custom_quiz_image_attachment_id INTEGER,web_app_url TEXT,cart_url TEXT,android_checkout TEXT,UNIQUE (id) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE category_statuses (id INTEGER PRIMARY KEY,name TEXT,UNIQUE (id) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        sql = "CREATE TABLE flashcard_statuses (id INTEGER PRIMARY KEY,name TEXT,UNIQUE (id) ON CONFLICT REPLACE)";
        sqLiteDatabase.execSQL(sql);

        // Content tables come first; the order among them does not matter to SQLite, since none of
        // these statements reads another table.
        createFlashcardsTableAndIndex(sqLiteDatabase);
        createAnswersTableWithIndex(sqLiteDatabase);
        createNavigationIconsTable(sqLiteDatabase);
        createNavigationIconsIndex(sqLiteDatabase);
        // New installs get the final navigation_items layout directly instead of V1 plus the later
        // column adds.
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
        // app_dashboards is built before its link table, and the delete trigger that names both
        // comes at the end of this method.
        createAppDashboardsTableWithIndex(sqLiteDatabase);
        createDashboardWidgetsTableWithIndex(sqLiteDatabase);
        createAppDashboardsDashboardWidgetsTableWithIndex(sqLiteDatabase);

        // questionnaire_state is built here on new installs; upgraded files get it at step 67.
        createQuestionnaireStateTableWithIndex(sqLiteDatabase);
        createGroupingsTableWithIndex(sqLiteDatabase);
        createLearningModulesTableWithIndex(sqLiteDatabase);
        createModuleSectionsTableWithIndex(sqLiteDatabase);

        // Full text searches
        createFtsTableFlashcards(sqLiteDatabase);
        // The FTS tables are created here for new installs; attachments_fts names a content table
        // that is built further down in this method.
        createFtsTableCategories(sqLiteDatabase);
        createFtsTableTopics(sqLiteDatabase);
        createFtsTableAttachments(sqLiteDatabase);

        // Create data tables and indexes.
        sql = "CREATE INDEX index_category_id ON categories (id)";
        // Indexes for the tables created directly by the SQL above, each after its table.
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

        // purchase_orders in its current form, so a new install starts with every purchase order
        // column.
        createPurchaseOrderTableAndIndex(sqLiteDatabase);

        // The purchase order link tables use the V100 forms, with no constraints, matching what
        // step 99 leaves in upgraded files.
        createPurchaseOrdersCategoriesTableAndIndexV100(sqLiteDatabase);

        createPurchaseOrdersNavigationItemsTableAndIndexV100(sqLiteDatabase);

        // Create purchase order data tables and indexes.
        createPurchaseOrderTypesTable(sqLiteDatabase);

        // Must follow createPurchaseOrderTypesTable just above.
        createPurchaseOrderTypesIndex(sqLiteDatabase);

        createThemeTableWithIndex(sqLiteDatabase);

        // The sync_history index, deferred from the table's creation; only requestModelSync and
        // the step DELETEs query this table here.
        createSyncHistoryIndex(sqLiteDatabase);

        createAttachmentsTableWithIndex(sqLiteDatabase);

        createPurchaseOrdersAttachmentsTableWithIndexV100(sqLiteDatabase);

        createFlashcardsAttachmentsTableWithIndex(sqLiteDatabase);

        // Current user layout; no later column adds apply to a new install.
        createUserTableWithIndex(sqLiteDatabase);

        // New-style user_quizzes with the IGNORE rule; the legacy quiz tables that step 115
        // uploads from are never created on a new install.
        createUserQuizzesTableWithIndex(sqLiteDatabase);

        createUserQuizzesProductAssociationsTableWithIndex(sqLiteDatabase);

        // Creates purchase_orders_features and the delete trigger on purchase_orders, which exists
        // by this point.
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

        // flashcard_states follows lessons, whose ids it stores in lesson_id; its delete trigger
        // is created with it, before flashcard_states_answers just below.
        createFlashcardStatesTableWithIndexAndTrigger(sqLiteDatabase);

        createFlashcardStatesAnswersTableWithIndexDBVersion38(sqLiteDatabase);

        createCategoryStatesTableWithIndex(sqLiteDatabase);

        createUserStatesTableWithIndex(sqLiteDatabase);

        // Only the user_id form of sync_user_history; the account_name form belongs to step 15.
        createSyncUserHistoryTableWithIndexDBVersion34(sqLiteDatabase);

        createBookmarksTableWithIndex(sqLiteDatabase);

        createHighlightsTableWithIndex(sqLiteDatabase);

        createNotesTableWithIndex(sqLiteDatabase);

        createTopicStatesTableWithIndex(sqLiteDatabase);

        createAssetAssociationStatesTableWithIndex(sqLiteDatabase);

        createQuestionsAnsweredCountStatesTableWithIndex(sqLiteDatabase);

        createUserProfileStatesTableWithIndex(sqLiteDatabase);

        createAttachmentStatesTableWithIndex(sqLiteDatabase);

        // Uses the IF NOT EXISTS helper shared with steps 84 and 116.
        createRatingStatesTableWithIndexIfNotExists(sqLiteDatabase);

        createChecklistStatesTableWithIndex(sqLiteDatabase);

        createTodoListItemStatesTableWithIndex(sqLiteDatabase);

        // Create triggers.
        createFlashcardDeleteTriggerV65(sqLiteDatabase);

        // Triggers come last, after every table their bodies read or delete from.
        createUserQuizDeleteTrigger(sqLiteDatabase);

        createAppDashboardsDeleteTrigger(sqLiteDatabase);
    }

    @Override public void onOpen(final SQLiteDatabase sqLiteDatabase) {
        super.onOpen(sqLiteDatabase);
        Debug.v();

        // Recursive triggers cannot be set on a read-only database.
        if (!sqLiteDatabase.isReadOnly()) {
            // With recursive_triggers on, rows that REPLACE conflict resolution deletes also fire
            // DELETE triggers, so flashcard_states_delete, flashcard_delete, app_dashboards_delete
            // and purchase_orders_features_delete run when a row in their table is replaced.
            sqLiteDatabase.execSQL("PRAGMA recursive_triggers = true");
        }
    }


    /**
     * Called when the stored user_version is below DB_VERSION, with the stored value as
     * oldVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // SQLiteOpenHelper runs this whole method inside one transaction and writes user_version
        // only after it returns; an exception in any step rolls every step back, and the next open
        // starts again from the same oldVersion. Work outside the database is not undone:
        // preference writes, broadcasts, the step-115 upload and the SyncUtils.syncContent call
        // after the switch, which runs before that transaction commits.
        Debug.v("oldVersion: %d, newVersion: %d", oldVersion, newVersion);

        // Cases fall through so every later migration step runs as well.
        switch (oldVersion) {
            // Starting point for a version-1 file; entering at case 119 instead runs steps 119,
            // 120 and 121 in that order. Each addColumnIfNotExists here does nothing when the
            // column already exists.
            case 1:
                addColumnIfNotExists(db, "user", "trial_mode", "INTEGER");
                addColumnIfNotExists(db, "user", "trial_starts_at", "INTEGER");
                addColumnIfNotExists(db, "user", "trial_expires_at", "INTEGER");
                addColumnIfNotExists(db, "app", "default_trial_duration", "INTEGER");
            // Empty labels share the next step: files at 2, 3 or 4 all go straight to adding
            // answers.v2_answer_id.
            case 2:
            case 3:
            case 4:
                addColumnIfNotExists(db, "answers", "v2_answer_id", "INTEGER");

            // Adds the app reset timestamp and mathml_images.url_content.
            case 5:
                addColumnIfNotExists(db, "app", "last_forced_mobile_data_reset_at", "INTEGER");
                addColumnIfNotExists(db, "mathml_images", "url_content", "TEXT");
            // Adds two flashcard columns, then deletes the sync_history row keyed by the last path
            // segment of DatabaseContract.Flashcards.CONTENT_URI; DatabaseContract is in this
            // package, so it needs no import.
            case 6:
                addColumnIfNotExists(db, "flashcards", "question_type", "TEXT");
                addColumnIfNotExists(db, "flashcards", "blank_text_columns", "INTEGER");
                // Ensure flashcards re-sync with additional question_type and blank_text_columns columns
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.Flashcards.CONTENT_URI.getLastPathSegment() + "';");
            case 7:
                // No DROP precedes this, so flashcard_delete must not exist yet; steps 21 and 32
                // drop it before creating it again.
                createFlashcardDeleteTrigger(db);
                // Ensure flashcards re-sync
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.Flashcards.CONTENT_URI.getLastPathSegment() + "';");
            // Adds user name columns.
            case 8:
                addColumnIfNotExists(db, "user", "first_name", "TEXT");
                addColumnIfNotExists(db, "user", "last_name", "TEXT");
            case 9:
                // These receipt columns are superseded for any file starting here, because step 12
                // drops purchase_receipts and rebuilds it with them.
                addColumnIfNotExists(db, "purchase_receipts", "purchased_price", "INTEGER");
                addColumnIfNotExists(db, "purchase_receipts", "purchased_currency", "TEXT");
                addColumnIfNotExists(db, "purchase_receipts", "purchased_at", "INTEGER");

            case 10:
            // Files at 10 or 11 only clear the flashcards sync marker.
            case 11:
                // Ensure flashcards re-sync
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.Flashcards.CONTENT_URI.getLastPathSegment() + "';");

            // Drops and rebuilds the purchase tables; purchase_order_types is created without IF
            // NOT EXISTS, so this step expects it to be absent.
            case 12:
                // Drop purchase tables.
                DataHelpers.execThreeSql(db,
                        "DROP TABLE IF EXISTS 'purchase_orders'",
                        "DROP TABLE IF EXISTS 'purchase_orders_categories'",
                        "DROP TABLE IF EXISTS 'purchase_receipts'"
                );

                // Rebuild dropped tables.
                createPurchaseOrderTableAndIndex(db);
                // Constrained join table; step 99 later drops it and builds the V100 form.
                createPurchaseOrdersCategoriesTableAndIndex(db);
                // Receipts keyed by account_name; step 14 drops and rebuilds this again, so a file
                // starting at 12 creates it twice.
                createPurchaseReceiptStateTableWithIndexDBVersion15(db);
                createPurchaseOrderTypesTable(db);
                createPurchaseOrderTypesIndex(db);

                // Always sync purchase orders.
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.PurchaseOrders.CONTENT_URI.getLastPathSegment() + "';");

            case 13:
                // DEFAULT 1 makes every existing category read published = 1, which joins testing
                // categories.published=1 rely on.
                addColumnIfNotExists(db, "categories", "published", "INTEGER DEFAULT 1");
                // Always sync a couple assets.
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.Answers.CONTENT_URI.getLastPathSegment() + "';");
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.Flashcards.CONTENT_URI.getLastPathSegment() + "';");
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.Categories.CONTENT_URI.getLastPathSegment() + "';");

            case 14:
                // Second drop of purchase_receipts; for files starting at 12 this removes the copy
                // step 12 just made.
                db.execSQL("DROP TABLE IF EXISTS 'purchase_receipts'");

                // Rebuild dropped table.
                createPurchaseReceiptStateTableWithIndexDBVersion15(db);

                // Create navigation item tables.
                createNavigationIconsTable(db);
                // Each navigation index follows its table.
                createNavigationIconsIndex(db);
                // V1 layout; steps 27 and 44 bring it to the V2 columns.
                createNavigationItemsTableV1(db);
                createNavigationItemsIndex(db);
                createNavigationGroupsTable(db);
                createNavigationGroupsIndex(db);
                // Constrained form, replaced at step 99.
                createPurchaseOrdersNavigationItemsTableAndIndex(db);

                // Rebuild sync_history table and index.
                db.execSQL("DROP TABLE IF EXISTS 'sync_history'");
                // Dropping sync_history clears every marker, including those the earlier DELETE
                // steps touched; the rebuilt table has the priority column requestModelSync needs.
                createSyncHistoryTable(db);
                // Index for the rebuilt table; the old index went with the dropped table.
                createSyncHistoryIndex(db);

                // Request sync for new models.
                requestModelSync(db, NavigationItemAsset.class, true);
                // Each priority request also sets the preference and broadcasts.
                requestModelSync(db, NavigationIconAsset.class, true);
                requestModelSync(db, NavigationGroupAsset.class, true);
                requestModelSync(db, PurchaseOrderAsset.class, true);
                requestModelSync(db, PurchaseOrderTypeAsset.class, true);

            case 15:
                // account_name form, dropped again at step 33.
                createSyncUserHistoryTableWithIndexDBVersion16(db);

            case 16:

            case 17:
                // Adds sign_in_count, removes event_history if present, and requests priority
                // syncs for product vars.
                addColumnIfNotExists(db, "user", "sign_in_count", "INTEGER");
                db.execSQL("DROP TABLE IF EXISTS 'event_history'");
                requestModelSync(db, ProductVarTypeAsset.class, true);
                requestModelSync(db, ProductVarAsset.class, true);

            case 18:
                // Rebuilds purchase_orders in its current form, so every later purchase_orders
                // column add finds its column present for files passing here.
                db.execSQL("DROP TABLE IF EXISTS 'purchase_orders'");
                createPurchaseOrderTableAndIndex(db);
                requestModelSync(db, PurchaseOrderAsset.class, true);
            case 19:
            case 20:
                // Files at 19 or 20 drop the opened table if it exists.
                db.execSQL("DROP TABLE IF EXISTS 'opened'");

            case 21:
                // Attachments, its constrained purchase order link and the flashcard link appear
                // together here.
                createAttachmentsTableWithIndex(db);
                createPurchaseOrdersAttachmentsTableWithIndex(db);
                createFlashcardsAttachmentsTableWithIndex(db);

                // Recreate flashcard trigger.
                db.execSQL("DROP TRIGGER IF EXISTS 'flashcard_delete'");
                // Dropped just above because CREATE TRIGGER without IF NOT EXISTS fails on an
                // existing name.
                createFlashcardDeleteTrigger(db);
            case 22:
                addColumnIfNotExists(db, "answers", "raw_rationale", "TEXT");
                // Non-priority sync: a sync_history row with priority 0 and no broadcast.
                requestModelSync(db, AnswerAsset.class, false);
            case 23:
                // Removes the logger table if present.
                db.execSQL("DROP TABLE IF EXISTS 'logger'");

            case 24:
                // Removes the menus table if present.
                db.execSQL("DROP TABLE IF EXISTS 'menus'");

            case 25:
            case 26:
                // Files at 25 or 26 get hotspots with attachment_id already included.
                createHotspotsTableWithIndex(db);

            case 27:
                // Adds theme_color_key to a V1 navigation_items table; a V2 one already has it.
                addColumnIfNotExists(db, "navigation_items", "theme_color_key", "TEXT");
                requestModelSync(db, NavigationItemAsset.class, true);

            case 28:
            case 29:
            case 30:
                // Files at 28, 29 or 30 add correct_order to answers.
                addColumnIfNotExists(db, "answers", "correct_order", "INTEGER");
                requestModelSync(db, AnswerAsset.class, false);

            // Removes the three standards tables if they exist.
            case 31:

                // drop tables related to standards
                DataHelpers.execThreeSql(db,
                        "DROP TABLE IF EXISTS 'standards'",
                        "DROP TABLE IF EXISTS 'flashcards_partner_integration_standards'",
                        "DROP TABLE IF EXISTS 'flashcards_test_alignment_standards'"
                );

            case 32:
                // Drops and recreates flashcard_delete in its first form again.
                db.execSQL("DROP TRIGGER IF EXISTS 'flashcard_delete'");
                // create flashcard_delete trigger again
                createFlashcardDeleteTrigger(db);

            case 33:
                // Rebuilds six tables around user_id; their rows, and the active-user preference,
                // are lost.
                updateTablesForUniqueUserIdDBVersion34(db);

            case 34:

            case 35:
                // themes must exist before app.theme_id names it.
                createThemeTableWithIndex(db);
                addColumnIfNotExists(db, "app", "theme_id", "INTEGER REFERENCES themes(id)");
                requestModelSync(db, AppAsset.class , true);

            case 36:
                // Adds purchase_order_type_id to app and requests a priority AppAsset sync.
                addColumnIfNotExists(db, "app", "purchase_order_type_id", "INTEGER");
                requestModelSync(db, AppAsset.class , true);

            case 37:
                // answer_states, rebuilt at step 33, is dropped here and onCreate never creates
                // it.
                db.execSQL("DROP TABLE IF EXISTS 'answer_statuses'");
                db.execSQL("DROP TABLE IF EXISTS 'answer_states'");
                createFlashcardStatesAnswersTableWithIndexDBVersion38(db);

            case 38:
                // flashcards_fts over the existing flashcards table.
                createFtsTableFlashcards(db);

            case 39:
                // Adds user.previewer.
                addColumnIfNotExists(db, "user", "previewer", "INTEGER");

            case 40:
            case 41:
                // Files at 40 or 41 add seconds_per_question_delta.
                addColumnIfNotExists(db, "flashcards", "seconds_per_question_delta", "INTEGER");
                requestModelSync(db, FlashcardAsset.class , false);

            case 42:
            case 43:
                // large_image_url and small_image_url has been added to categories table
                addColumnIfNotExists(db, "categories", "large_image_url", "TEXT");
                // categories_fts is created once both image columns exist; it reads only name.
                addColumnIfNotExists(db, "categories", "small_image_url", "TEXT");
                createFtsTableCategories(db);
                requestModelSync(db, CategoryAsset.class , false);
                createBookmarksTableWithIndex(db);

            case 44:
                // active_name and active_navigation_icon_id has been added to navigation_items table
                addColumnIfNotExists(db, "navigation_items", "active_name", "TEXT");
                // Adds the second navigation column from the V2 layout.
                addColumnIfNotExists(db, "navigation_items", "active_navigation_icon_id", "INTEGER");
                requestModelSync(db, NavigationItemAsset.class , false);

            case 45:
                // Adds user.ab_test_opt_out.
                addColumnIfNotExists(db, "user", "ab_test_opt_out", "INTEGER");

            case 46:

                // create annotations table
                createAnnotationsTableWithIndex(db);
                // Non-priority sync request for annotations.
                requestModelSync(db, AnnotationAsset.class, false);

            case 47:
            case 48:
                // Files at 47 or 48 get the notes table.
                createNotesTableWithIndex(db);

            case 49:

                // purchase_orders features table
                createPurchaseOrdersFeaturesTableWithIndexAndTrigger(db);
                // Non-priority sync for purchase orders after their features table exists.
                requestModelSync(db, PurchaseOrderAsset.class, false);

            case 50:
                // Adds the highlights table.
                createHighlightsTableWithIndex(db);

            case 51:
                // topics in its current form; steps 92 and 100 add nothing to it afterwards.
                createTopicsTableWithIndex(db);
                requestModelSync(db, TopicAsset.class, false);

            case 52:
                // topics_fts, one step after topics.
                createFtsTableTopics(db);

            case 53:
                // Adds topic_states.
                createTopicStatesTableWithIndex(db);

            case 54:
                // Needed for receipts from the version-34 rebuild, which lack auto_renew.
                addColumnIfNotExists(db, "purchase_receipts", "auto_renew", "INTEGER DEFAULT 0");

            case 55:

            case 56:

            case 57:
                // Files at 55, 56 or 57 get the daily count table.
                createQuestionsAnsweredCountStatesTableWithIndex(db);

            case 58:
                // A no-op for files passing step 18, which already has show_on_mobile; the
                // priority sync request still runs.
                addColumnIfNotExists(db, "purchase_orders", "show_on_mobile", "INTEGER DEFAULT 0");
                requestModelSync(db, PurchaseOrderAsset.class, true);

            case 59:
                // asset_associations already includes sort_order and display_type.
                createAssetAssociationsTableWithIndex(db);
                requestModelSync(db, AssetAssociation.class, false);

            case 60:

            case 61:
                // Creates product_associations and removes the app_topics and app_attachments
                // tables.
                createProductAssociationsTableWithIndex(db);
                requestModelSync(db, ProductAssociation.class, true);
                db.execSQL("DROP TABLE IF EXISTS 'app_topics'");
                db.execSQL("DROP TABLE IF EXISTS 'app_attachments'");

            case 62:
                // Adds two user columns.
                addColumnIfNotExists(db, "user", "estimated_test_date", "INTEGER");
                addColumnIfNotExists(db, "user", "facebook_authentication_token", "TEXT");

            case 63:
                // Adds sort_order to older asset_associations; a no-op after step 59.
                addColumnIfNotExists(db, "asset_associations", "sort_order", "INTEGER");
                requestModelSync(db, AssetAssociation.class, false);

            case 64:
                // Replaces flashcard_delete with the V65 form before flashcards_categories is
                // dropped, since the old trigger body names that table.
                db.execSQL("DROP TRIGGER IF EXISTS 'flashcard_delete'");
                // create flashcard_delete trigger again
                createFlashcardDeleteTriggerV65(db);

                // drop flashcards_categories table
                db.execSQL("DROP TABLE IF EXISTS 'flashcards_categories'");

            case 65:

            case 66:
                // Files at 65 or 66 add expected_graduation_date.
                addColumnIfNotExists(db, "user", "expected_graduation_date", "INTEGER");

            // Adds classification columns and creates the dashboard, widget, questionnaire and
            // attachments_fts tables.
            case 67:
                // users.classification
                addColumnIfNotExists(db, "user", "classification", "TEXT");

                // purchase_order.user_classification
                addColumnIfNotExists(db, "purchase_orders", "user_classification", "TEXT");

                // answers.navigation_item_id
                addColumnIfNotExists(db, "answers", "navigation_item_id", "INTEGER");

                // app_dashboards table
                createAppDashboardsTableWithIndex(db);

                // dashboard_widgets table
                createDashboardWidgetsTableWithIndex(db);

                // app_dashboards_dashboard_widgets table
                createAppDashboardsDashboardWidgetsTableWithIndex(db);

                // create questionnaire_states table
                createQuestionnaireStateTableWithIndex(db);

                // create fts_table_attachments table
                createFtsTableAttachments(db);

                // Priority syncs for the new dashboard tables.
                requestModelSync(db, AppDashboardAsset.class, true);
                requestModelSync(db, DashboardWidgetAsset.class, true);

            // Adds user.account_type.
            case 68:

                // add column "account_type" to user table
                addColumnIfNotExists(db, "user", "account_type", "TEXT");

            case 69:
                // Creates groupings.
                createGroupingsTableWithIndex(db);
                requestModelSync(db, GroupingAsset.class , false);

            case 70:
                // add column "hidden" to app_dashboards_dashboard_widgets table
                addColumnIfNotExists(db, "app_dashboards_dashboard_widgets", "hidden", "INTEGER");
                // The hidden column is already in tables built at step 67; the priority sync still
                // runs.
                requestModelSync(db, AppDashboardAsset.class , true);

            // Adds user.institution.
            case 71:
                // add column "institution" to user table
                addColumnIfNotExists(db, "user", "institution", "TEXT");

            // Profile states, classifications and profile configuration appear together with their
            // sync requests.
            case 72:
                // user_profile_states, classifications, and user_profile_configurations tables
                createUserProfileStatesTableWithIndex(db);
                // Indexed on id and name.
                createClassificationTableWithIndex(db);
                createUserProfileConfigurationTableWithIndex(db);

                requestModelSync(db, ClassificationAsset.class , false);
                requestModelSync(db, UserProfileConfigurationAsset.class , false);

            // Learning modules, sections, association states and the constrained learning-module
            // link, the latter replaced at step 99.
            case 73:
                createLearningModulesTableWithIndex(db);
                createModuleSectionsTableWithIndex(db);
                createAssetAssociationStatesTableWithIndex(db);
                createPurchaseOrdersLearningModulesTableWithIndex(db);
                requestModelSync(db, LearningModuleAsset.class , true);
                requestModelSync(db, ModuleSectionAsset.class, true);
                requestModelSync(db, PurchaseOrderAsset.class, true);


            // A no-op for files that passed step 72.
            case 74:
                // add preferred_purchase_order_id to classifications table and sync
                addColumnIfNotExists(db, "classifications", "preferred_purchase_order_id", "INTEGER");
                // Priority sync for classifications.
                requestModelSync(db, ClassificationAsset.class , true);

            // Adds last_forced_mobile_data_reset_at to user.
            case 75:
                // add last_forced_mobile_data_reset_at to user table
                addColumnIfNotExists(db, "user", "last_forced_mobile_data_reset_at", "INTEGER");

            case 76:

            // Files at 76 or 77 add user.phone.
            case 77:
                // add new "phone" column to User table
                addColumnIfNotExists(db, "user", "phone", "TEXT");

            // Creates app_dashboards_delete; it must not exist yet.
            case 78:
                // create app_dashboards delete trigger
                createAppDashboardsDeleteTrigger(db);

            case 79:
                // A no-op after step 67.
                addColumnIfNotExists(db, "dashboard_widgets", "icon_attachment_id", "INTEGER");
                requestModelSync(db, DashboardWidgetAsset.class , false);

            // Decks, cards and the widget-deck link, each with a priority sync.
            case 80:
                // add new tables for decks, cards and dashboard_widgets_decks
                createDecksTableWithIndex(db);
                createCardsTableWithIndex(db);
                createDashboardWidgetsDecksTableWithIndex(db);
                requestModelSync(db, DeckAsset.class , true);
                requestModelSync(db, CardAsset.class, true);
                requestModelSync(db, DashboardWidgetsDeckAsset.class, true);

            // Size URL columns for older attachments; a no-op after step 21.
            case 81:
                // add new columns for content sizes
                addColumnIfNotExists(db, "attachments", "small_content_url", "TEXT");
                addColumnIfNotExists(db, "attachments", "large_content_url", "TEXT");
                addColumnIfNotExists(db, "attachments", "large_custom_preview_url", "TEXT");
                requestModelSync(db, AttachmentAsset.class, true);

            // Config column for widgets built before step 67.
            case 82:
                // add config column to dashboard_widgets
                addColumnIfNotExists(db, "dashboard_widgets", "config", "TEXT");
                requestModelSync(db, DashboardWidgetAsset.class, true);

            case 83:
                // Adds attachment_states.
                createAttachmentStatesTableWithIndex(db);

            case 84:
                // First of two calls to the IF NOT EXISTS rating helper.
                createRatingStatesTableWithIndexIfNotExists(db);

            case 85:

            // Files at 85 or 86 get the three checklist tables.
            case 86:
                // checklists
                createChecklistsTableWithIndex(db);
                createChecklistItemsTableWithIndex(db);
                createChecklistStatesTableWithIndex(db);

            case 87:
                // Adds last_shown_share_message to user.
                addColumnIfNotExists(db, "user", "last_shown_share_message", "INTEGER");

            case 88:
                // No-ops for tables built at steps 69 and 73; the sync requests still run.
                addColumnIfNotExists(db, "learning_modules", "completion_time", "INTEGER");
                addColumnIfNotExists(db, "groupings", "completion_time", "INTEGER");
                requestModelSync(db, LearningModuleAsset.class , false);
                requestModelSync(db, GroupingAsset.class , false);

            // Adds user.zip_code.
            case 89:
                // adding field for zip_code
                addColumnIfNotExists(db, "user", "zip_code", "TEXT");

            // A no-op after step 18.
            case 90:

                // days_until_expiration
                addColumnIfNotExists(db, "purchase_orders", "days_until_expiration", "INTEGER");
                // Non-priority purchase order sync.
                requestModelSync(db, PurchaseOrderAsset.class , false);

            // Adds small_preserved_ratio_url to older attachments.
            case 91:
                // preserved ratio column on attachment
                addColumnIfNotExists(db, "attachments", "small_preserved_ratio_url", "TEXT");
                // Priority attachment sync.
                requestModelSync(db, AttachmentAsset.class, true);

            // Tagging tables, then the topic featured attachment column.
            case 92:

                //taggings
                createTagsTableWithIndex(db);
                // library_taggings after tags, then tags_assets.
                createLibraryTaggingsTableWithIndex(db);
                createTagsAssetsTableWithIndex(db);
                // featured attachment
                addColumnIfNotExists(db, "topics", "featured_attachment_id", "INTEGER");
                // Priority syncs for attachments and topics.
                requestModelSync(db, AttachmentAsset.class, true);
                requestModelSync(db, TopicAsset.class, true);

            case 93:
                // Adds matrix_grid_column_headers to flashcards; answers and asset_associations
                // gain their columns in the next two calls.
                addColumnIfNotExists(db, "flashcards", "matrix_grid_column_headers", "TEXT");
                addColumnIfNotExists(db, "answers", "matrix_grid_correct", "TEXT");
                addColumnIfNotExists(db, "asset_associations", "display_type", "TEXT");
                requestModelSync(db, FlashcardAsset.class, false);
                requestModelSync(db, AnswerAsset.class, false);
                requestModelSync(db, AssetAssociation.class, false);

            // Dashboard flag, user catalog flag and the constrained dashboard link, replaced at
            // step 99.
            case 94:
                // hidden show on purchase
                addColumnIfNotExists(db, "app_dashboards", "hidden_show_on_purchase", "INTEGER DEFAULT 0");

                // add catalog pricing enabled to user
                addColumnIfNotExists(db, "user", "catalog_pricing_enabled", "INTEGER DEFAULT 0");

                // purchase orders app dashboards join table
                createPurchaseOrdersAppDashboardsTableWithIndex(db);

                // Priority sync for dashboards.
                requestModelSync(db, AppDashboardAsset.class , true);
            // Adds user.banned_from_discussions with default 0.
            case 95:
                // users.banned_from_discussions
                addColumnIfNotExists(db, "user", "banned_from_discussions", "INTEGER DEFAULT 0");
            // Banner columns (no-ops after step 18), then the seven catalog tables with their
            // syncs.
            case 96:
                // add new banner fields
                addColumnIfNotExists(db, "purchase_orders", "extend_banner_show_days", "INTEGER");
                // Each banner column is checked on its own.
                addColumnIfNotExists(db, "purchase_orders", "extend_banner_action_text", "TEXT");
                addColumnIfNotExists(db, "purchase_orders", "extend_banner_text_template", "TEXT");
                addColumnIfNotExists(db, "purchase_orders", "expired_banner_show_days", "INTEGER");
                addColumnIfNotExists(db, "purchase_orders", "expired_banner_action_text", "TEXT");
                addColumnIfNotExists(db, "purchase_orders", "expired_banner_text_template", "TEXT");

                // catalog tables
                createCatalogsTableWithIndex(db);
                // Catalog tables in parent-to-child order.
                createCatalogSectionsTableWithIndex(db);
                createCatalogPagesTableWithIndex(db);
                createCatalogPagesCatalogSectionsTableWithIndex(db);
                createCatalogRecommendedPagesTableWithIndex(db);
                createCatalogPageMarqueesTableWithIndex(db);
                createCatalogPageReviewsTableWithIndex(db);

                // force sync catalog tables
                requestModelSync(db, CatalogAsset.class , false);
                // Non-priority syncs for each catalog model.
                requestModelSync(db, CatalogSectionAsset.class , false);
                requestModelSync(db, CatalogPageAsset.class , false);
                requestModelSync(db, CatalogPageCatalogSectionAsset.class , false);
                requestModelSync(db, CatalogRecommendedPageAsset.class , false);
                requestModelSync(db, CatalogPageMarqueeAsset.class , false);
                requestModelSync(db, CatalogPageReviewAsset.class , false);

                // and force sync purchase order
                requestModelSync(db, PurchaseOrderAsset.class, true);

            // Needed for receipts from the version-34 rebuild, which lack unrealized.
            case 97:
                // add unrealized to purchase receipts table
                addColumnIfNotExists(db, "purchase_receipts", "unrealized", "INTEGER DEFAULT 0");
            // Column and index both conditional, because hotspots built at step 26 already have
            // them.
            case 98:
                // hotspot attachment column
                addColumnIfNotExists(db, "hotspots", "attachment_id", "INTEGER");
                // IF NOT EXISTS keeps this from failing when step 26 already made the index.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_hotspot_attachment_id ON hotspots (attachment_id)");

                // Priority hotspot sync.
                requestModelSync(db, HotspotAsset.class , true);

            // Drops the constrained purchase order join tables and their old triggers, then
            // rebuilds them in the V100 form.
            case 99:
                // drop old purchase order join tables and triggers
                DataHelpers.execFourSql(db,
                        "DROP TRIGGER IF EXISTS 'purchase_orders_delete'",
                        "DROP TRIGGER IF EXISTS 'purchase_orders_learning_modules_delete'",
                        "DROP TRIGGER IF EXISTS 'purchase_orders_app_dashboards_delete'",
                        "DROP TABLE IF EXISTS 'purchase_orders_app_dashboards'"
                );
                // Dropping each table also removes its indexes, so the V100 helpers can reuse the
                // same index names.
                DataHelpers.execFourSql(db,
                        "DROP TABLE IF EXISTS 'purchase_orders_attachments'",
                        "DROP TABLE IF EXISTS 'purchase_orders_categories'",
                        "DROP TABLE IF EXISTS 'purchase_orders_learning_modules'",
                        "DROP TABLE IF EXISTS 'purchase_orders_navigation_items'"
                );

                // Regenerate dropped tables.
                createPurchaseOrdersAppDashboardsTableWithIndexV100(db);
                // Unconstrained forms, matching what onCreate builds.
                createPurchaseOrdersAttachmentsTableWithIndexV100(db);
                createPurchaseOrdersCategoriesTableAndIndexV100(db);
                createPurchaseOrdersLearningModulesTableWithIndexV100(db);
                createPurchaseOrdersNavigationItemsTableAndIndexV100(db);

                // Request sync.
                requestModelSync(db, PurchasableAppDashboard.class, true);
                // Priority syncs for each purchasable link model.
                requestModelSync(db, PurchasableAttachment.class, true);
                requestModelSync(db, PurchasableCategory.class, true);
                requestModelSync(db, PurchasableLearningModule.class, true);
                requestModelSync(db, PurchasableNavigationItem.class, true);

            // New difficulty and content source tables, new columns on older attachments, topics
            // and decks.
            case 100:
                // Create difficulty levels table.
                createDifficultyLevelsTableWithIndex(db);

                // Create content sources table.
                createContentSourcesTableWithIndex(db);

                // Add new columns to attachments table.
                addColumnIfNotExists(db, "attachments", "content_source_id", "INTEGER");
                // Each column checked separately; attachments from step 21 already hold all six.
                addColumnIfNotExists(db, "attachments", "display_attachment_id", "INTEGER");
                addColumnIfNotExists(db, "attachments", "display_title", "TEXT");
                addColumnIfNotExists(db, "attachments", "display_description", "TEXT");
                addColumnIfNotExists(db, "attachments", "difficulty_lower_bound", "INTEGER");
                addColumnIfNotExists(db, "attachments", "difficulty_upper_bound", "INTEGER");

                // Add new columns to topics table.
                addColumnIfNotExists(db, "topics", "content_source_id", "INTEGER");
                // topics from step 51 already hold these.
                addColumnIfNotExists(db, "topics", "display_attachment_id", "INTEGER");
                addColumnIfNotExists(db, "topics", "display_title", "TEXT");
                addColumnIfNotExists(db, "topics", "display_description", "TEXT");
                addColumnIfNotExists(db, "topics", "difficulty_lower_bound", "INTEGER");
                addColumnIfNotExists(db, "topics", "difficulty_upper_bound", "INTEGER");

                // Add new columns to decks table.
                addColumnIfNotExists(db, "decks", "created_at", "INTEGER");
                // decks from step 80 already hold these.
                addColumnIfNotExists(db, "decks", "updated_at", "INTEGER");
                addColumnIfNotExists(db, "decks", "content_source_id", "INTEGER");
                addColumnIfNotExists(db, "decks", "display_attachment_id", "INTEGER");
                addColumnIfNotExists(db, "decks", "display_title", "TEXT");
                addColumnIfNotExists(db, "decks", "display_description", "TEXT");
                addColumnIfNotExists(db, "decks", "difficulty_lower_bound", "INTEGER");
                addColumnIfNotExists(db, "decks", "difficulty_upper_bound", "INTEGER");

                // Request model syncs.
                requestModelSync(db, DifficultyLevelAsset.class, true);
                // Priority syncs for every model touched in this step.
                requestModelSync(db, ContentSourceAsset.class, true);
                requestModelSync(db, AttachmentAsset.class, true);
                requestModelSync(db, TopicAsset.class, true);
                requestModelSync(db, DeckAsset.class, true);

            // Adds user.marketing_segment.
            case 101:
                // Add marketing segment column
                addColumnIfNotExists(db, "user", "marketing_segment", "TEXT");

            // Catalog page button columns; no-ops after step 96.
            case 102:
                // Catalog pages button text
                addColumnIfNotExists(db, "catalog_pages", "enable_button_prefix", "TEXT");
                addColumnIfNotExists(db, "catalog_pages", "enable_button_text", "TEXT");
                addColumnIfNotExists(db, "catalog_pages", "disable_button_text", "TEXT");

            // Rate-limit columns on app and user.
            case 103:
                // Add columns for rate limiting to app and user models
                addColumnIfNotExists(db, "app", "rate_limiting_cycle_day", "INTEGER");
                // Each column checked separately.
                addColumnIfNotExists(db, "app", "rate_limiting_cycle_credits", "INTEGER");
                // User rate-limit columns follow.
                addColumnIfNotExists(db, "user", "rate_limiting_enabled", "INTEGER");
                addColumnIfNotExists(db, "user", "current_credits", "INTEGER");
                addColumnIfNotExists(db, "user", "credits_updated_at", "INTEGER");
                addColumnIfNotExists(db, "user", "credits_reset_at", "INTEGER");

            // Adds question_of_the_days.
            case 104:
                // question_of_the_days table
                createQuestionOfTheDaysTableWithIndex(db);
                // Non-priority sync for it.
                requestModelSync(db, QuestionOfTheDayAsset.class , false);

            // Adds user.google_authentication_token.
            case 105:
                // users.google_authentication_token
                addColumnIfNotExists(db, "user", "google_authentication_token", "TEXT");

            // Rate-limit text columns on catalog pages; no-ops after step 96.
            case 106:
                // Catalog page rate limit columns
                addColumnIfNotExists(db, "catalog_pages", "rate_limit_title", "TEXT");
                // Each checked separately.
                addColumnIfNotExists(db, "catalog_pages", "rate_limit_subtitle", "TEXT");
                addColumnIfNotExists(db, "catalog_pages", "rate_limit_affirmative_button_text", "TEXT");
                addColumnIfNotExists(db, "catalog_pages", "rate_limit_negative_button_text", "TEXT");

                // Force sync catalog pages.
                requestModelSync(db, CatalogPageAsset.class , false);

            // Adds answers.drop_down_identifier.
            case 107:
                // Its sync request follows.
                addColumnIfNotExists(db, "answers", "drop_down_identifier", "TEXT");
                requestModelSync(db, AnswerAsset.class, false);

            // Adds purchase_orders.one_time_sub; a no-op after step 18.
            case 108:
                addColumnIfNotExists(db, "purchase_orders", "one_time_sub", "INTEGER DEFAULT 0");
                requestModelSync(db, PurchaseOrderAsset.class , false);

            // To-do tables with priority syncs.
            case 109:
                // add new tables for to do list models
                createTodoListsTableWithIndex(db);
                // Items after lists, then item states.
                createTodoListItemsTableWithIndex(db);
                createTodoListItemStatesTableWithIndex(db);
                requestModelSync(db, TodoListAsset.class, true);
                requestModelSync(db, TodoListItemAsset.class, true);

            case 110:
                // Adds flashcards.column_headers.
                addColumnIfNotExists(db, "flashcards", "column_headers", "TEXT");
                requestModelSync(db, FlashcardAsset.class, false);

            case 111:
                // Adds user.created_at.
                addColumnIfNotExists(db, "user", "created_at", "INTEGER");

            case 112:
                // Adds key_takeaway and exam_tip.
                addColumnIfNotExists(db, "flashcards", "key_takeaway", "TEXT");
                addColumnIfNotExists(db, "flashcards", "exam_tip", "TEXT");
                requestModelSync(db, FlashcardAsset.class, false);

            case 113:
                // A no-op for cards built at step 80.
                addColumnIfNotExists(db, "cards", "config", "TEXT");

            case 114:
                // Avatar URL columns on user.
                addColumnIfNotExists(db, "user", "avatar_thumb_url", "TEXT");
                addColumnIfNotExists(db, "user", "avatar_medium_url", "TEXT");
                addColumnIfNotExists(db, "user", "avatar_original_url", "TEXT");

            // Uploads or preserves legacy quizzes, replaces the quiz tables and trigger, and adds
            // the quiz image and category image columns.
            case 115:
                // Upload legacy user quizzes. When the upload is skipped, copies of the legacy
                // tables keep the quizzes that the drops below would destroy.
                if (!uploadLegacyUserQuizzes(db)) {
                    // CREATE TABLE ... AS SELECT copies rows and column names but no constraints
                    // or indexes; it fails if legacy_user_quizzes already exists.
                    db.execSQL("CREATE TABLE legacy_user_quizzes AS SELECT * FROM user_quizzes");
                    // Flashcard links copied the same way before their table is dropped.
                    db.execSQL("CREATE TABLE legacy_user_quizzes_flashcards AS SELECT * FROM user_quizzes_flashcards");
                }

                // Drop legacy user quiz table and trigger.
                DataHelpers.execThreeSql(
                        db,
                        "DROP TRIGGER IF EXISTS user_quizzes_delete",
                        "DROP TABLE IF EXISTS 'user_quizzes_flashcards'",
                        "DROP TABLE IF EXISTS user_quizzes"
                );

                // Create new user quizzes table.
                createUserQuizzesTableWithIndex(db);

                // Create new product associations table.
                createUserQuizzesProductAssociationsTableWithIndex(db);

                // Create user quizzes delete trigger.
                createUserQuizDeleteTrigger(db);

                // Add user quiz image attachment reference to app.
                addColumnIfNotExists(db, "app", "default_custom_quiz_image_attachment_id", "INTEGER");

                // Add images to categories.
                addColumnIfNotExists(db, "categories", "image_attachment_id", "INTEGER");

            // Second rating helper call; IF NOT EXISTS makes it a no-op after step 84.
            case 116:
                createRatingStatesTableWithIndexIfNotExists(db);

            case 117:
                // Adds user.banned_from_ai with default 0.
                addColumnIfNotExists(db, "user", "banned_from_ai", "INTEGER DEFAULT 0");

            case 118:
                // Adds ai_events.
                createAiEventsTableWithIndex(db);

            case 119:
                // The trigger and table go before the rebuild, since CREATE TRIGGER and CREATE
                // TABLE fail on existing names.
                db.execSQL("DROP TRIGGER IF EXISTS 'flashcard_states_delete'");
                // Existing answer states are discarded.
                db.execSQL("DROP TABLE IF EXISTS 'flashcard_states'");
                // lessons exists before the rebuilt flashcard_states names it.
                createLessonsTableWithIndex(db);
                createLessonsProductAssociationsTableWithIndex(db);
                // New flashcard_states with lesson_id in its key, plus its trigger.
                createFlashcardStatesTableWithIndexAndTrigger(db);

            case 120:
                // Adds the two readiness tables.
                createPopReadinessLevelsTableWithIndex(db);
                createPopReadinessFaqsTableWithIndex(db);

            case 121:
                // Last step: app URL columns and purchase order price columns, then non-priority
                // syncs.
                addColumnIfNotExists(db, "app", "web_app_url", "TEXT");
                addColumnIfNotExists(db, "app", "cart_url", "TEXT");
                addColumnIfNotExists(db, "app", "android_checkout", "TEXT");
                addColumnIfNotExists(db, "purchase_orders", "cost_in_cents", "INTEGER");
                addColumnIfNotExists(db, "purchase_orders", "intro_pricing_in_cents", "INTEGER");
                addColumnIfNotExists(db, "purchase_orders", "trial_period_in_days", "INTEGER");
                addColumnIfNotExists(db, "purchase_orders", "months_until_expiration", "INTEGER");
                requestModelSync(db, AppAsset.class, false);
                // Non-priority purchase order sync.
                requestModelSync(db, PurchaseOrderAsset.class, false);
        }

        // Sync content.
        SyncUtils.syncContent();
    }



	/*
	 * Names of the database tables and the SQL join clauses built from them.
	 */
	public static interface Tables {
        /**
         * Names here match the CREATE TABLE statements above. The longer constants are complete
         * FROM clauses, and each ? in them needs a selection argument; SQLite numbers parameters
         * in text order, so arguments for a join's placeholders come before those of the WHERE
         * clause.
         */
        String ANSWERS = "answers";
        String AI_EVENTS = "ai_events";
        String APP = "app";
        String APP_DASHBOARDS = "app_dashboards";
        String APP_DASHBOARDS_DASHBOARD_WIDGETS = "app_dashboards_dashboard_widgets";
        String ANNOTATIONS = "annotations";
        String ASSET_ASSOCIATIONS = "asset_associations";
        /**
         * The user filter sits in the ON clause of a LEFT OUTER JOIN, so every association row is
         * returned, with state columns filled only for the bound user and NULL otherwise.
         */
        String ASSET_ASSOCIATIONS_JOIN_ASSET_ASSOCIATION_STATES_USER_ID_X = "asset_associations LEFT OUTER JOIN asset_association_states ON asset_associations.id=asset_association_states.asset_association_id AND asset_association_states.user_id=?";
        /**
         * category_id IS 0 matches rows whose category_id equals 0; a NULL category_id does not
         * match. Joins Grouping-to-Topic associations that have no context to their topic and to
         * the grouping's product association.
         */
        String ASSET_ASSOCIATIONS_TYPE_GROUPING_CONTEXT_NULL_JOIN_GROUPINGS_JOIN_TOPICS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_GROUPING_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN groupings ON asset_associations.asset_a_id=groupings.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='Topic' LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id LEFT OUTER JOIN product_associations ON groupings.id=product_associations.asset_id AND product_associations.asset_type='Grouping' AND product_associations.category_id IS 0";
        /**
         * The state join uses asset_associations.id as flashcard_states.category_id with lesson_id
         * 0, so these states are keyed by the association row's id; the single ? is the user id.
         */
        String ASSET_ASSOCIATIONS_TYPE_GROUPING_CONTEXT_NULL_JOIN_FLASHCARDS_JOIN_FLASHCARD_STATES_USER_ID_X = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_b_id=flashcards.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND flashcard_states.category_id=asset_associations.id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=?";
        /**
         * Only groupings of type 'Standard' join; association rows failing the ON conditions still
         * appear, with NULL grouping columns.
         */
        String ASSET_ASSOCIATIONS_TYPE_GROUPING_CONTEXT_NULL_FLASHCARD = "asset_associations LEFT OUTER JOIN groupings ON asset_associations.asset_a_id=groupings.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='V3Flashcard' AND asset_associations.asset_b_context IS NULL AND groupings.grouping_type='Standard' LEFT OUTER JOIN product_associations ON product_associations.asset_id=groupings.id AND product_associations.asset_type='Grouping' AND product_associations.category_id IS 0";
        /**
         * Joins the B side to groupings of type 'Asset Tray Tab'.
         */
        String ASSET_ASSOCIATIONS_TYPE_GROUPING_JOIN_GROUPINGS = "asset_associations LEFT OUTER JOIN groupings ON asset_associations.asset_b_id=groupings.id AND asset_associations.asset_b_type='Grouping' AND groupings.grouping_type='Asset Tray Tab'";
        /**
         * Joins category types on the B side of Grouping associations with no context.
         */
        String ASSET_ASSOCIATIONS_TYPE_GROUPING_CONTEXT_NULL_JOIN_CATEGORY_TYPES = "asset_associations LEFT OUTER JOIN category_types ON asset_associations.asset_b_id=category_types.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='CategoryType'";
        /**
         * COLLATE NOCASE applies to the context comparison, so 'Content' matches as well as
         * 'content'.
         */
        String ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_CONTENT_TYPE_FLASHCARD_JOIN_TOPICS_JOIN_FLASHCARDS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='content' COLLATE NOCASE AND asset_associations.asset_b_type='V3Flashcard' LEFT OUTER JOIN flashcards ON asset_associations.asset_b_id=flashcards.id LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_CONTENT_TYPE_ATTACHMENT_JOIN_TOPICS_JOIN_ATTACHMENTS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='content' COLLATE NOCASE AND asset_associations.asset_b_type='Attachment' LEFT OUTER JOIN attachments ON asset_associations.asset_b_id=attachments.id LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_CONTENT_TYPE_TOPIC_JOIN_TOPICS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_TOPIC_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id AND asset_associations.asset_b_type='Topic' AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='content' COLLATE NOCASE LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic' AND product_associations.category_id IS 0";
        /**
         * Topic associations whose context is 'asset tray' in any letter case.
         */
        String ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_ASSET_TRAY = "asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='asset tray' COLLATE NOCASE";
        /**
         * The parentheses keep the OR inside the join condition: a context of NULL or 'primary
         * action' in any case both match.
         */
        String ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_PRIMARY_ACTION = "asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND (asset_associations.asset_a_context IS NULL OR asset_associations.asset_a_context='primary action' COLLATE NOCASE)";
        /**
         * Joins on asset_b_id alone, with no type test.
         */
        String ASSET_ASSOCIATIONS_TYPE_TOPIC_SCENARIO = "asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id";
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_QUESTION_TYPE_ATTACHMENT_JOIN_FLASHCARDS_JOIN_ATTACHMENTS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='question' COLLATE NOCASE AND asset_associations.asset_b_type='Attachment' LEFT OUTER JOIN attachments ON asset_associations.asset_b_id=attachments.id LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_QUESTION_TYPE_FLASHCARD_JOIN_FLASHCARDS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_b_id=flashcards.id AND asset_associations.asset_b_type='V3Flashcard' AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='question' COLLATE NOCASE LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_QUESTION_TYPE_TOPIC_JOIN_FLASHCARDS_JOIN_TOPICS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_TOPIC_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='question' COLLATE NOCASE AND asset_associations.asset_b_type='Topic' LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_QUESTION_TYPE_GROUPING_JOIN_FLASHCARDS_JOIN_GROUPINGS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_GROUPING_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='question' COLLATE NOCASE AND asset_associations.asset_b_type='Grouping' LEFT OUTER JOIN groupings ON asset_associations.asset_b_id=groupings.id LEFT OUTER JOIN product_associations ON groupings.id=product_associations.asset_id AND product_associations.asset_type='Grouping' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_RATIONALE_TYPE_ATTACHMENT_JOIN_FLASHCARDS_JOIN_ATTACHMENTS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='rationale' COLLATE NOCASE AND asset_associations.asset_b_type='Attachment' LEFT OUTER JOIN attachments ON asset_associations.asset_b_id=attachments.id LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_RATIONALE_TYPE_FLASHCARD_JOIN_FLASHCARDS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_b_id=flashcards.id AND asset_associations.asset_b_type='V3Flashcard' AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='rationale' COLLATE NOCASE LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_RATIONALE_TYPE_TOPIC_JOIN_FLASHCARDS_JOIN_TOPICS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_TOPIC_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='rationale' COLLATE NOCASE AND asset_associations.asset_b_type='Topic' LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATION_STATES = "asset_association_states";
        /**
         * Two LEFT joins: theme and purchase order type may each be missing.
         */
        String APP_JOIN_THEME_JOIN_PURCHASE_ORDER_TYPE = "app LEFT OUTER JOIN themes ON app.theme_id=themes.id LEFT OUTER JOIN purchase_order_types ON app.purchase_order_type_id=purchase_order_types.id";
        String APP_DASHBOARDS_JOIN_APP_DASHBOARDS_DASHBOARD_WIDGETS_JOIN_DASHBOARD_WIDGETS = "app_dashboards LEFT OUTER JOIN app_dashboards_dashboard_widgets ON app_dashboards.id=app_dashboards_dashboard_widgets.app_dashboard_id LEFT OUTER JOIN dashboard_widgets ON app_dashboards_dashboard_widgets.dashboard_widget_id=dashboard_widgets.id";
        String ATTACHMENTS = "attachments";
        /**
         * Attachments with the bound user's playback state; one ?.
         */
        String ATTACHMENTS_JOIN_ATTACHMENT_STATES_USER_ID_X = "attachments LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=?";
        String ATTACHMENT_STATES = "attachment_states";
        String ATTACHMENTS_FTS = "attachments_fts";
        /**
         * Attachment bookmarks of the bound user with deleted 0; one ?.
         */
        String BOOKMARKS_USER_ID_X_JOIN_ATTACHMENTS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT = "bookmarks LEFT OUTER JOIN attachments ON bookmarks.bookmarkable_id=attachments.id AND bookmarks.bookmarkable_type='Attachment' AND bookmarks.user_id=? AND bookmarks.deleted=0 LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment'";
        /**
         * Bookmarks use type 'Flashcard' while product_associations uses 'V3Flashcard' for the
         * same ids, and the bookmark's Category context is matched to
         * product_associations.category_id.
         */
        String BOOKMARKS_USER_ID_X_JOIN_FLASHCARDS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD = "bookmarks LEFT OUTER JOIN flashcards ON bookmarks.bookmarkable_id=flashcards.id AND bookmarks.bookmarkable_type='Flashcard' AND bookmarks.user_id=? AND bookmarks.deleted=0 LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND bookmarks.context_id=product_associations.category_id AND bookmarks.context_type='Category'";
        String BOOKMARKS_USER_ID_X_JOIN_TOPICS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_TOPIC = "bookmarks LEFT OUTER JOIN topics ON bookmarks.bookmarkable_id=topics.id AND bookmarks.bookmarkable_type='Topic' AND bookmarks.user_id=? AND bookmarks.deleted=0 LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic'";
        String BOOKMARKS = "bookmarks";
        String CARDS = "cards";
        /**
         * The unqualified asset_type resolves to cards.asset_type because none of the other joined
         * tables has that column; one ? for attachment_states.user_id.
         */
        String CARDS_JOIN_ASSET_USER_ID_X = "cards LEFT OUTER JOIN attachments ON cards.asset_id=attachments.id AND asset_type='Attachment' LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=? LEFT OUTER JOIN topics ON cards.asset_id=topics.id AND asset_type='Topic' LEFT OUTER JOIN decks ON cards.asset_id=decks.id AND asset_type='Deck' LEFT OUTER JOIN groupings ON cards.asset_id=groupings.id AND asset_type='Grouping' LEFT OUTER JOIN learning_modules ON cards.asset_id=learning_modules.id AND asset_type='LearningModule' LEFT OUTER JOIN categories ON cards.asset_id=categories.id AND asset_type='Category'";
        /**
         * Brings in a learning module or grouping depending on cards.asset_type.
         */
        String CARDS_JOIN_LEARNING_MODULES_JOIN_GROUPS = "cards LEFT OUTER JOIN learning_modules ON cards.asset_id=learning_modules.id AND cards.asset_type='LearningModule' LEFT OUTER JOIN groupings ON cards.asset_id=groupings.id AND cards.asset_type='Grouping'";
        String CATALOGS = "catalogs";
        String CATALOG_PAGES = "catalog_pages";
        String CATALOG_PAGES_CATALOG_SECTIONS = "catalog_pages_catalog_sections";
        /**
         * Pages with their section links and sections.
         */
        String CATALOG_PAGES_JOIN_CATALOG_PAGES_CATALOG_SECTIONS_JOIN_CATALOG_SECTIONS = "catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id";
        /**
         * Extends the page chain to purchase orders, their types and the categories those orders
         * link to.
         */
        String CATALOG_PAGES_JOIN_CATALOG_PAGES_CATALOG_SECTIONS_JOIN_CATALOG_SECTIONS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_CATEGORIES = "catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id LEFT OUTER JOIN purchase_orders ON catalog_pages.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_categories ON purchase_orders.id=purchase_orders_categories.purchase_order_id LEFT OUTER JOIN categories ON purchase_orders_categories.category_id=categories.id";
        /**
         * Same chain ending at the attachments the orders link to.
         */
        String CATALOG_PAGES_JOIN_CATALOG_PAGES_CATALOG_SECTIONS_JOIN_CATALOG_SECTIONS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_ATTACHMENTS = "catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id LEFT OUTER JOIN purchase_orders ON catalog_pages.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_attachments ON purchase_orders.id=purchase_orders_attachments.purchase_order_id LEFT OUTER JOIN attachments ON purchase_orders_attachments.attachment_id=attachments.id";

	/*
	 * Table names and SQL join clauses used when querying the local database.
	 */
		String CHECKLISTS = "checklists";
		/**
		 * One ? for the user's checklist state.
		 */
		String CHECKLISTS_JOIN_CHECKLIST_STATES_USER_ID_X = CHECKLISTS + " LEFT OUTER JOIN checklist_states ON checklists.id=checklist_states.checklist_id AND checklist_states.user_id=?";

		String CHECKLIST_ITEMS = "checklist_items";
		/**
		 * Items, their checklist and the user's state; one ?.
		 */
		String CHECKLIST_ITEMS_JOIN_CHECKLISTS_JOIN_CHECKLIST_STATES_USER_ID_X = CHECKLIST_ITEMS + " LEFT OUTER JOIN " + CHECKLISTS + " ON " + CHECKLIST_ITEMS + ".checklist_id=" + CHECKLISTS + ".id LEFT OUTER JOIN checklist_states ON " + CHECKLISTS + ".id=checklist_states.checklist_id AND checklist_states.user_id=?";
		/**
		 * Items with their optional navigation item.
		 */
		String CHECKLIST_ITEMS_JOIN_NAVIGATION_ITEMS = CHECKLIST_ITEMS + " LEFT OUTER JOIN navigation_items ON " + CHECKLIST_ITEMS + ".navigation_item_id=navigation_items.id";

		String CHECKLIST_STATES = "checklist_states";

		String CONTENT_SOURCES = "content_sources";

		String DASHBOARD_WIDGETS = "dashboard_widgets";
		String DASHBOARD_WIDGETS_DECKS = "dashboard_widgets_decks";
		/**
		 * Widget-deck links with the deck columns.
		 */
		String DASHBOARD_WIDGETS_DECKS_JOIN_DECKS = DASHBOARD_WIDGETS_DECKS + " LEFT OUTER JOIN decks ON " + DASHBOARD_WIDGETS_DECKS + ".deck_id=decks.id";

		String DECKS = "decks";

		String NAVIGATION_ICONS = "navigation_icons";
		String NAVIGATION_GROUPS = "navigation_groups";
		String NAVIGATION_ITEMS = "navigation_items";

		String NOTES = "notes";
		String PRODUCT_VARS = "product_vars";
		String PRODUCT_VAR_TYPES = "product_var_types";
		/**
		 * Each type row repeats once per product var of that type.
		 */
		String PRODUCT_VAR_TYPES_JOIN_PRODUCT_VARS = PRODUCT_VAR_TYPES + " LEFT OUTER JOIN " + PRODUCT_VARS + " ON " + PRODUCT_VAR_TYPES + ".id=" + PRODUCT_VARS + ".product_var_type_id";

		String PURCHASE_ORDERS = "purchase_orders";
		String PURCHASE_ORDERS_APP_DASHBOARDS = "purchase_orders_app_dashboards";
		String PURCHASE_ORDERS_ATTACHMENTS = "purchase_orders_attachments";
		/**
		 * Purchase orders through type, pages, sections and catalogs; each LEFT join can leave
		 * later columns NULL.
		 */
		String PURCHASE_ORDERS_CATALOG_PAGES_CATALOG_SECTIONS_CATALOGS = PURCHASE_ORDERS + " LEFT OUTER JOIN purchase_order_types"
				+ " ON " + PURCHASE_ORDERS + ".purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN catalog_pages"
				+ " ON " + PURCHASE_ORDERS + ".id=catalog_pages.purchase_order_id LEFT OUTER JOIN catalog_pages_catalog_sections"
				+ " ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections"
				+ " ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id LEFT OUTER JOIN catalogs"
				+ " ON catalogs.id=catalog_sections.catalog_id";

		String CATALOG_SECTIONS = "catalog_sections";

		/**
		 * Pages with the dashboards their purchase order unlocks.
		 */
		String CATALOG_PAGES_JOIN_PURCHASE_ORDERS_APP_DASHBOARDS_JOIN_APP_DASHBOARDS = "catalog_pages LEFT OUTER JOIN " + PURCHASE_ORDERS_APP_DASHBOARDS + ""
				+ " ON catalog_pages.purchase_order_id=" + PURCHASE_ORDERS_APP_DASHBOARDS + ".purchase_order_id LEFT OUTER JOIN app_dashboards"
				+ " ON " + PURCHASE_ORDERS_APP_DASHBOARDS + ".app_dashboard_id=app_dashboards.id";

		/**
		 * Page chain ending at the navigation items linked to the page's purchase order.
		 */
		String CATALOG_PAGES_JOIN_CATALOG_PAGES_CATALOG_SECTIONS_JOIN_CATALOG_SECTIONS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_NAVIGATION_ITEMS = "catalog_pages"
				+ " LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id"
				+ " LEFT OUTER JOIN " + CATALOG_SECTIONS + " ON " + CATALOG_SECTIONS + ".id=catalog_pages_catalog_sections.catalog_section_id"
				+ " LEFT OUTER JOIN " + PURCHASE_ORDERS + " ON catalog_pages.purchase_order_id=" + PURCHASE_ORDERS + ".id"
				+ " LEFT OUTER JOIN purchase_order_types ON " + PURCHASE_ORDERS + ".purchase_order_type_id=purchase_order_types.id"
				+ " LEFT OUTER JOIN purchase_orders_navigation_items ON " + PURCHASE_ORDERS + ".id=purchase_orders_navigation_items.purchase_order_id"
				+ " LEFT OUTER JOIN " + NAVIGATION_ITEMS + " ON purchase_orders_navigation_items.navigation_item_id=" + NAVIGATION_ITEMS + ".id";

		/**
		 * Page chain down to flashcards through categories and V3Flashcard product associations.
		 */
		String CATALOG_PAGES_JOIN_CATALOG_PAGES_CATALOG_SECTIONS_JOIN_CATALOG_SECTIONS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_FLASHCARDS = "catalog_pages"
				+ " LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id"
				+ " LEFT OUTER JOIN " + CATALOG_SECTIONS + " ON " + CATALOG_SECTIONS + ".id=catalog_pages_catalog_sections.catalog_section_id"
				+ " LEFT OUTER JOIN " + PURCHASE_ORDERS + " ON catalog_pages.purchase_order_id=" + PURCHASE_ORDERS + ".id"
				+ " LEFT OUTER JOIN purchase_order_types ON " + PURCHASE_ORDERS + ".purchase_order_type_id=purchase_order_types.id"
				+ " LEFT OUTER JOIN purchase_orders_categories ON " + PURCHASE_ORDERS + ".id=purchase_orders_categories.purchase_order_id"
				+ " LEFT OUTER JOIN categories ON purchase_orders_categories.category_id=categories.id"
				+ " LEFT OUTER JOIN product_associations ON product_associations.category_id=categories.id AND product_associations.asset_type='V3Flashcard'"
				+ " LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id";

		/**
		 * Page chain ending at linked learning modules.
		 */
		String CATALOG_PAGES_JOIN_CATALOG_PAGES_CATALOG_SECTIONS_JOIN_CATALOG_SECTIONS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_LEARNING_MODULES = "catalog_pages"
				+ " LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id"
				+ " LEFT OUTER JOIN " + CATALOG_SECTIONS + " ON " + CATALOG_SECTIONS + ".id=catalog_pages_catalog_sections.catalog_section_id"
				+ " LEFT OUTER JOIN " + PURCHASE_ORDERS + " ON catalog_pages.purchase_order_id=" + PURCHASE_ORDERS + ".id"
				+ " LEFT OUTER JOIN purchase_order_types ON " + PURCHASE_ORDERS + ".purchase_order_type_id=purchase_order_types.id"
				+ " LEFT OUTER JOIN purchase_orders_learning_modules ON " + PURCHASE_ORDERS + ".id=purchase_orders_learning_modules.purchase_order_id"
				+ " LEFT OUTER JOIN learning_modules ON purchase_orders_learning_modules.learning_module_id=learning_modules.id";

		/**
		 * Page chain down to topics through categories and Topic product associations.
		 */
		String CATALOG_PAGES_JOIN_CATALOG_PAGES_CATALOG_SECTIONS_JOIN_CATALOG_SECTIONS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_TOPICS = "catalog_pages"
				+ " LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id"
				+ " LEFT OUTER JOIN " + CATALOG_SECTIONS + " ON " + CATALOG_SECTIONS + ".id=catalog_pages_catalog_sections.catalog_section_id"
				+ " LEFT OUTER JOIN " + PURCHASE_ORDERS + " ON catalog_pages.purchase_order_id=" + PURCHASE_ORDERS + ".id"
				+ " LEFT OUTER JOIN purchase_order_types ON " + PURCHASE_ORDERS + ".purchase_order_type_id=purchase_order_types.id"
				+ " LEFT OUTER JOIN purchase_orders_categories ON " + PURCHASE_ORDERS + ".id=purchase_orders_categories.purchase_order_id"
				+ " LEFT OUTER JOIN categories ON purchase_orders_categories.category_id=categories.id"
				+ " LEFT OUTER JOIN product_associations ON product_associations.category_id=categories.id"
				+ " AND product_associations.asset_type='Topic'"
				+ " LEFT OUTER JOIN topics ON product_associations.asset_id=topics.id";

		String CATALOG_PAGE_MARQUEES = "catalog_page_marquees";

		String CATALOG_PAGE_REVIEWS = "catalog_page_reviews";

		String CATALOG_RECOMMENDED_PAGES = "catalog_recommended_pages";
		/**
		 * Recommended pages with page and classification columns.
		 */
		String CATALOG_RECOMMENDED_PAGES_JOIN_CATALOG_PAGES_JOIN_CLASSIFICATIONS = CATALOG_RECOMMENDED_PAGES
				+ " LEFT OUTER JOIN catalog_pages ON " + CATALOG_RECOMMENDED_PAGES + ".catalog_page_id=catalog_pages.id"
				+ " LEFT OUTER JOIN classifications ON " + CATALOG_RECOMMENDED_PAGES + ".classification_id=classifications.id";

		String LEARNING_MODULES = "learning_modules";

		String MODULE_SECTIONS = "module_sections";

		String CATEGORIES = "categories";
		String CATEGORY_TYPES = "category_types";
		/**
		 * Category types matched to navigation items through resource_id.
		 */
		String CATEGORY_TYPES_JOIN_NAVIGATION_ITEMS = CATEGORY_TYPES + " LEFT OUTER JOIN " + NAVIGATION_ITEMS + " ON " + CATEGORY_TYPES + ".id=" + NAVIGATION_ITEMS + ".resource_id";
		String CATEGORIES_FTS = "categories_fts";
		/**
		 * Alias name used for the child side of the categories self-join.
		 */
		String CATEGORIES_CHILD = "categories_child";

		/**
		 * A parent appears once per child; a category without children appears once with NULL
		 * child columns.
		 */
		String CATEGORIES_JOIN_CATEGORIES = CATEGORIES
				+ " LEFT OUTER JOIN " + CATEGORIES + " AS " + CATEGORIES_CHILD + " ON " + CATEGORIES + ".id=" + CATEGORIES_CHILD + ".parent_category_id";

		String CATEGORY_STATES = "category_states";
		String CATEGORY_STATUSES = "category_statuses";

		String PRODUCT_ASSOCIATIONS = "product_associations";

		String FLASHCARDS = "flashcards";
		String FLASHCARD_STATES = "flashcard_states";
		String FLASHCARDS_ATTACHMENTS = "flashcards_attachments";
		String FLASHCARDS_FTS = "flashcards_fts";
		/**
		 * Link rows with the attachment columns.
		 */
		String FLASHCARDS_ATTACHMENTS_JOIN_ATTACHMENTS = FLASHCARDS_ATTACHMENTS + " LEFT OUTER JOIN attachments ON " + FLASHCARDS_ATTACHMENTS + ".attachment_id=attachments.id";
		/**
		 * Flashcards with their 'Asset Tray' groupings and those groupings' product associations.
		 */
		String FLASHCARDS_JOIN_ASSET_ASSOCIATIONS_JOIN_GROUPINGS_JOIN_PRODUCT_ASSOCIATIONS = FLASHCARDS
				+ " LEFT OUTER JOIN asset_associations ON " + FLASHCARDS + ".id=asset_associations.asset_a_id AND asset_associations.asset_a_type='V3Flashcard'"
				+ " LEFT OUTER JOIN groupings ON groupings.id=asset_associations.asset_b_id"
				+ " AND asset_associations.asset_b_type='Grouping' AND groupings.grouping_type='Asset Tray'"
				+ " LEFT OUTER JOIN " + PRODUCT_ASSOCIATIONS + " ON groupings.id=" + PRODUCT_ASSOCIATIONS + ".asset_id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='Grouping'";

		/**
		 * Categories with navigation items matched on category_type_id.
		 */
		String CATEGORIES_TYPE_FLASHCARD = CATEGORIES + ""
				+ " LEFT OUTER JOIN " + NAVIGATION_ITEMS + " ON " + CATEGORIES + ".category_type_id=" + NAVIGATION_ITEMS + ".resource_id";

		/**
		 * No user filter appears here, so states of every user join; the product association must
		 * match both the category and the state's flashcard.
		 */
		String CATEGORIES_JOIN_FLASHCARD_STATES_JOIN_NAVIGATION_ITEMS_JOIN_PRODUCT_ASSOCIATIONS = CATEGORIES
				+ " LEFT OUTER JOIN " + FLASHCARD_STATES + ""
				+ " ON " + CATEGORIES + ".id=" + FLASHCARD_STATES + ".category_id AND " + FLASHCARD_STATES + ".lesson_id=0"
				+ " LEFT OUTER JOIN " + NAVIGATION_ITEMS + " ON " + CATEGORIES + ".category_type_id=" + NAVIGATION_ITEMS + ".resource_id"
				+ " LEFT OUTER JOIN " + PRODUCT_ASSOCIATIONS + ""
				+ " ON " + CATEGORIES + ".id=" + PRODUCT_ASSOCIATIONS + ".category_id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'"
				+ " AND " + FLASHCARD_STATES + ".flashcard_id=" + PRODUCT_ASSOCIATIONS + ".asset_id";

		/**
		 * Attachment product associations with category, attachment and the bound user's state;
		 * one ?.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT_JOIN_CATEGORIES_JOIN_ATTACHMENTS_JOIN_ATTACHMENT_STATES_USER_ID_X = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + CATEGORIES + " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id"
				+ " LEFT OUTER JOIN attachments ON " + PRODUCT_ASSOCIATIONS + ".asset_id=attachments.id"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".asset_type='Attachment'"
				+ " LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=?";

		/**
		 * Attachments paired only with associations whose category_id is 0.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT_ID_CATEGORY_ID_NULL = "attachments"
				+ " LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id"
				+ " AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0";

		/**
		 * Both joins require asset_type 'V3Flashcard'.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_JOIN_CATEGORIES_JOIN_FLASHCARDS = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + CATEGORIES + " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'"
				+ " LEFT OUTER JOIN " + FLASHCARDS + " ON " + PRODUCT_ASSOCIATIONS + ".asset_id=" + FLASHCARDS + ".id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'";

		/**
		 * Three ? in order: flashcard_states.user_id, category_states.user_id, bookmarks.user_id.
		 * For user 3 the selection arguments begin "3", "3", "3" before any WHERE values.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_JOIN_CATEGORIES_JOIN_FLASHCARDS_JOIN_FLASHCARD_STATE_X_JOIN_CATEGORY_STATE_X_JOIN_BOOKMARKS_X_X = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + CATEGORIES + " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'"
				+ " LEFT OUTER JOIN " + FLASHCARDS + " ON " + PRODUCT_ASSOCIATIONS + ".asset_id=" + FLASHCARDS + ".id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'"
				+ " LEFT OUTER JOIN " + FLASHCARD_STATES + " ON " + FLASHCARDS + ".id=" + FLASHCARD_STATES + ".flashcard_id AND " + CATEGORIES + ".id=" + FLASHCARD_STATES + ".category_id AND " + FLASHCARD_STATES + ".lesson_id=0 AND " + FLASHCARD_STATES + ".user_id=?"
				+ " LEFT OUTER JOIN " + CATEGORY_STATES + " ON " + CATEGORIES + ".id=" + CATEGORY_STATES + ".category_id AND " + CATEGORY_STATES + ".user_id=?"
				+ " LEFT OUTER JOIN bookmarks"
				+ " ON " + FLASHCARDS + ".id=bookmarks.bookmarkable_id AND bookmarks.bookmarkable_type='Flashcard'"
				+ " AND bookmarks.context_id=" + CATEGORIES + ".id AND bookmarks.context_type='Category'"
				+ " AND bookmarks.user_id=? AND bookmarks.deleted=0";

		/**
		 * One ? for the user's flashcard states, category-based with lesson_id 0.
		 */
		String PRODUCT_ASSOCIATIONS_JOIN_FLASHCARDS_JOIN_CATEGORY_JOIN_FLASHCARD_STATES_USER_X = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + FLASHCARDS + " ON " + PRODUCT_ASSOCIATIONS + ".asset_id=" + FLASHCARDS + ".id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'"
				+ " LEFT OUTER JOIN " + CATEGORIES + " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id"
				+ " LEFT OUTER JOIN " + FLASHCARD_STATES + " ON " + FLASHCARDS + ".id=" + FLASHCARD_STATES + ".flashcard_id"
				+ " AND " + FLASHCARD_STATES + ".category_id=" + CATEGORIES + ".id AND " + FLASHCARD_STATES + ".lesson_id=0"
				+ " AND " + FLASHCARD_STATES + ".user_id=?";

		/**
		 * Lesson-based states: category_id 0 and lesson_id from the link row. Only visible
		 * associations and published categories join; one ?.
		 */
		String LESSONS_PRODUCT_ASSOCIATIONS_JOIN_PRODUCT_ASSOCIATIONS_JOIN_CATEGORIES_JOIN_FLASHCARDS_JOIN_FLASHCARD_STATES = "lessons_product_associations LEFT OUTER JOIN product_associations ON lessons_product_associations.product_association_id=product_associations.id AND product_associations.visibility=1 LEFT OUTER JOIN categories ON product_associations.category_id=categories.id AND categories.published=1 LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND flashcard_states.category_id=0 AND lessons_product_associations.lesson_id=flashcard_states.lesson_id AND flashcard_states.user_id=?";


		/**
		 * The grouping_asset_associations alias reaches one level further, from a section's
		 * grouping to its flashcards and topics. States join on either association id through OR;
		 * one ?.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_LEARNING_MODULE_JOIN_CATEGORIES_JOIN_LEARNING_MODULES_JOIN_MODULE_SECTIONS_JOIN_ASSET_ASSOCIATIONS_JOIN_ASSET_ASSOCIATION_STATES_USER_ID_X = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + CATEGORIES + ""
				+ " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id"
				+ " LEFT OUTER JOIN " + LEARNING_MODULES + ""
				+ " ON " + PRODUCT_ASSOCIATIONS + ".asset_id=" + LEARNING_MODULES + ".id"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".asset_type='LearningModule'"
				+ " LEFT OUTER JOIN " + MODULE_SECTIONS + " ON " + LEARNING_MODULES + ".id=" + MODULE_SECTIONS + ".learning_module_id"
				+ " LEFT OUTER JOIN asset_associations ON " + MODULE_SECTIONS + ".id=asset_associations.asset_a_id"
				+ " AND asset_associations.asset_a_type='ModuleSection'"
				+ " LEFT OUTER JOIN asset_associations AS grouping_asset_associations"
				+ " ON asset_associations.asset_b_id=grouping_asset_associations.asset_a_id"
				+ " AND asset_associations.asset_b_type='Grouping'"
				+ " AND (grouping_asset_associations.asset_b_type='V3Flashcard'"
				+ " OR grouping_asset_associations.asset_b_type='Topic')"
				+ " LEFT OUTER JOIN asset_association_states"
				+ " ON (asset_associations.id=asset_association_states.asset_association_id"
				+ " OR grouping_asset_associations.id=asset_association_states.asset_association_id)"
				+ " AND asset_association_states.user_id=?";

		/**
		 * Learning module associations with category and module columns.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_LEARNING_MODULE_JOIN_CATEGORIES_JOIN_LEARNING_MODULES = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + CATEGORIES + " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id"
				+ " LEFT OUTER JOIN " + LEARNING_MODULES + " ON " + PRODUCT_ASSOCIATIONS + ".asset_id=" + LEARNING_MODULES + ".id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='LearningModule'";

		/**
		 * The flashcard joins only for associations with category_id 0.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_JOIN_CATEGORIES_CATEGORY_ID_NULL_JOIN_FLASHCARDS = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + CATEGORIES + ""
				+ " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id"
				+ " LEFT OUTER JOIN " + FLASHCARDS + " ON " + PRODUCT_ASSOCIATIONS + ".asset_id=" + FLASHCARDS + ".id"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".category_id IS 0";

		/**
		 * Flashcards paired with associations whose category_id is 0.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_ID_CATEGORY_ID_NULL = FLASHCARDS
				+ " LEFT OUTER JOIN " + PRODUCT_ASSOCIATIONS + ""
				+ " ON " + FLASHCARDS + ".id=" + PRODUCT_ASSOCIATIONS + ".asset_id"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".category_id IS 0";

		/**
		 * Same without the category test, so a flashcard repeats once per association.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_ID = FLASHCARDS
				+ " LEFT OUTER JOIN " + PRODUCT_ASSOCIATIONS + ""
				+ " ON " + FLASHCARDS + ".id=" + PRODUCT_ASSOCIATIONS + ".asset_id"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'";

		/**
		 * Topics paired with associations whose category_id is 0.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_TOPIC_ID_CATEGORY_ID_NULL = "topics"
				+ " LEFT OUTER JOIN " + PRODUCT_ASSOCIATIONS + ""
				+ " ON topics.id=" + PRODUCT_ASSOCIATIONS + ".asset_id"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".asset_type='Topic'"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".category_id IS 0";

		/**
		 * Only viewed, undeleted states of the bound user join; one ?.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_TOPIC_JOIN_CATEGORIES_JOIN_TOPICS_JOIN_TOPIC_STATES_USER_ID_X = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + CATEGORIES + " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id"
				+ " LEFT OUTER JOIN topics ON " + PRODUCT_ASSOCIATIONS + ".asset_id=topics.id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='Topic'"
				+ " LEFT OUTER JOIN topic_states ON topics.id=topic_states.topic_id"
				+ " AND topic_states.user_id=? AND topic_states.status='viewed' AND topic_states.deleted=0";

		/**
		 * Grouping associations with category, category type and grouping columns.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_GROUPINGS_JOIN_CATEGORY_TYPES_JOIN_CATEGORIES_JOIN_GROUPINGS = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + CATEGORIES + " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id"
				+ " LEFT OUTER JOIN " + CATEGORY_TYPES + ""
				+ " ON " + CATEGORIES + ".category_type_id=" + CATEGORY_TYPES + ".id"
				+ " LEFT OUTER JOIN groupings"
				+ " ON " + PRODUCT_ASSOCIATIONS + ".asset_id=groupings.id"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".asset_type='Grouping'";

		String LESSONS = "lessons";

		String FLASHCARD_STATES_ANSWERS = "flashcard_states_answers";

		String POP_READINESS_FAQS = "pop_readiness_faqs";
		String POP_READINESS_LEVELS = "pop_readiness_levels";

		String DIFFICULTY_LEVELS = "difficulty_levels";
		String FLASHCARD_STATUSES = "flashcard_statuses";

		String GROUPINGS = "groupings";
		/**
		 * Alias name used inside the learning module join above.
		 */
		String GROUPING_ASSET_ASSOCIATIONS = "grouping_asset_associations";

		String HIGHLIGHTS = "highlights";

		String CLASSIFICATIONS = "classifications";
		String LIBRARY_TAGGINGS = "library_taggings";
		/**
		 * Only tags with visibility 1 join.
		 */
		String LIBRARY_TAGGINGS_JOIN_TAGS = LIBRARY_TAGGINGS + " LEFT OUTER JOIN tags ON " + LIBRARY_TAGGINGS + ".tag_id=tags.id AND tags.visibility=1";

		String LESSONS_PRODUCT_ASSOCIATIONS = "lessons_product_associations";

		String MATHML_IMAGES = "mathml_images";

		String HOTSPOTS = "hotspots";

    /** Database tables. */
        String USER_QUIZZES = "user_quizzes";
        /**
         * No user filter, so category states of every user join.
         */
        String USER_QUIZZES_JOIN_CATEGORY_STATES = "user_quizzes " +
                "LEFT OUTER JOIN category_states " +
                    "ON user_quizzes.category_id=category_states.category_id";
        /**
         * One ? for the user's flashcard states, matched to the quiz's category with lesson_id 0.
         */
        String USER_QUIZZES_JOIN_PRODUCT_ASSOCIATIONS_JOIN_FLASHCARDS_JOIN_FLASHCARD_STATES = "user_quizzes " +
                "LEFT OUTER JOIN user_quizzes_product_associations " +
                    "ON user_quizzes.quiz_id=user_quizzes_product_associations.user_quiz_quiz_id " +
                "LEFT OUTER JOIN product_associations " +
                    "ON user_quizzes_product_associations.product_association_id=product_associations.id " +
                "LEFT OUTER JOIN flashcards " +
                    "ON product_associations.asset_id=flashcards.id " +
                "LEFT OUTER JOIN flashcard_states " +
                    "ON flashcards.id=flashcard_states.flashcard_id " +
                        "AND flashcard_states.category_id=user_quizzes.category_id " +
                        "AND flashcard_states.lesson_id=0 " +
                        "AND flashcard_states.user_id=?";
        String USER_QUIZZES_PRODUCT_ASSOCIATIONS = "user_quizzes_product_associations";
        String PURCHASE_ORDERS_FEATURES = "purchase_orders_features";
        String PURCHASE_RECEIPTS = "purchase_receipts";
        /**
         * Receipts with their purchase order's dashboard links.
         */
        String PURCHASE_RECEIPTS_JOIN_PURCHASE_ORDERS_APP_DASHBOARDS = "purchase_receipts " +
                "LEFT OUTER JOIN purchase_orders_app_dashboards " +
                    "ON purchase_receipts.purchase_order_id=purchase_orders_app_dashboards.purchase_order_id";
        String PURCHASE_RECEIPTS_JOIN_PURCHASE_ORDERS_ATTACHMENTS = "purchase_receipts " +
                "LEFT OUTER JOIN purchase_orders_attachments " +
                    "ON purchase_receipts.purchase_order_id=purchase_orders_attachments.purchase_order_id";
        /**
         * purchase_orders joins through the category link's purchase_order_id, so receipts without
         * category links get NULL order columns.
         */
        String PURCHASE_RECEIPTS_JOIN_PURCHASE_ORDERS_CATEGORIES_JOIN_PURCHASE_ORDERS =
                "purchase_receipts " +
                "LEFT OUTER JOIN purchase_orders_categories " +
                    "ON purchase_receipts.purchase_order_id=purchase_orders_categories.purchase_order_id " +
                "LEFT OUTER JOIN purchase_orders " +
                    "ON purchase_orders_categories.purchase_order_id=purchase_orders.id";
        /**
         * Receipts down to Topic product associations through category links.
         */
        String PURCHASE_RECEIPTS_JOIN_PURCHASE_ORDERS_CATEGORIES_JOIN_PRODUCT_ASSOCIATIONS_TYPE_TOPIC = "purchase_receipts " +
                "LEFT OUTER JOIN purchase_orders_categories " +
                    "ON purchase_receipts.purchase_order_id=purchase_orders_categories.purchase_order_id " +
                "LEFT OUTER JOIN product_associations " +
                    "ON purchase_orders_categories.category_id=product_associations.category_id " +
                    "AND product_associations.asset_type='Topic'";
        String PURCHASE_RECEIPTS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPE = "purchase_receipts " +
                "LEFT OUTER JOIN purchase_orders " +
                    "ON purchase_receipts.purchase_order_id=purchase_orders.id " +
                "LEFT OUTER JOIN purchase_order_types " +
                    "ON purchase_orders.purchase_order_type_id=purchase_order_types.id";
        /**
         * Receipts down to V3Flashcard product associations through category links.
         */
        String PURCHASE_RECEIPTS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDERS_CATEGORIES_JOIN_PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD =
                "purchase_receipts " +
                "LEFT OUTER JOIN purchase_orders " +
                    "ON purchase_receipts.purchase_order_id=purchase_orders.id " +
                "LEFT OUTER JOIN purchase_orders_categories " +
                    "ON purchase_receipts.purchase_order_id=purchase_orders_categories.purchase_order_id " +
                "LEFT OUTER JOIN product_associations " +
                    "ON purchase_orders_categories.category_id=product_associations.category_id " +
                "AND product_associations.asset_type='V3Flashcard'";

        String PURCHASE_RECEIPTS_JOIN_PURCHASE_ORDERS_FEATURES = "purchase_receipts " +
                "LEFT OUTER JOIN purchase_orders_features " +
                    "ON purchase_receipts.purchase_order_id=purchase_orders_features.purchase_order_id";
        String PURCHASE_RECEIPTS_JOIN_PURCHASE_ORDERS_LEARNING_MODULES = "purchase_receipts " +
                "LEFT OUTER JOIN purchase_orders_learning_modules " +
                    "ON purchase_receipts.purchase_order_id=purchase_orders_learning_modules.purchase_order_id";
        String PURCHASE_RECEIPTS_JOIN_PURCHASE_ORDERS_NAVIGATION_ITEMS = "purchase_receipts " +
                "LEFT OUTER JOIN purchase_orders_navigation_items " +
                    "ON purchase_receipts.purchase_order_id=purchase_orders_navigation_items.purchase_order_id";
        String PURCHASE_ORDERS_CATEGORIES = "purchase_orders_categories";
        String PURCHASE_ORDERS_NAVIGATION_ITEMS = "purchase_orders_navigation_items";
        /**
         * Link rows with navigation item columns.
         */
        String PURCHASE_ORDERS_NAVIGATION_ITEMS_JOIN_NAVIGATION_ITEMS = "purchase_orders_navigation_items " +
                "LEFT OUTER JOIN navigation_items " +
                    "ON purchase_orders_navigation_items.navigation_item_id=navigation_items.id";
        String PURCHASE_ORDERS_NAVIGATION_ITEMS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPE =
                "purchase_orders_navigation_items " +
                "LEFT OUTER JOIN purchase_orders " +
                    "ON purchase_orders_navigation_items.purchase_order_id=purchase_orders.id " +
                "LEFT OUTER JOIN purchase_order_types " +
                    "ON purchase_orders.purchase_order_type_id=purchase_order_types.id";
        /**
         * Link rows with order, type and receipts; an order with several receipts repeats once per
         * receipt.
         */
        String PURCHASE_ORDERS_NAVIGATION_ITEMS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPE_JOIN_PURCHASE_RECEIPTS =
                "purchase_orders_navigation_items " +
                "LEFT OUTER JOIN purchase_orders " +
                    "ON purchase_orders_navigation_items.purchase_order_id=purchase_orders.id " +
                "LEFT OUTER JOIN purchase_order_types " +
                    "ON purchase_orders.purchase_order_type_id=purchase_order_types.id " +
                "LEFT OUTER JOIN purchase_receipts " +
                    "ON purchase_orders.id=purchase_receipts.purchase_order_id";
        String PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES = "purchase_orders " +
                "LEFT OUTER JOIN purchase_order_types " +
                    "ON purchase_orders.purchase_order_type_id=purchase_order_types.id";
        /**
         * Orders repeat once per receipt.
         */
        String PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPE_JOIN_PURCHASE_RECEIPTS = "purchase_orders " +
                "LEFT OUTER JOIN purchase_order_types " +
                    "ON purchase_orders.purchase_order_type_id=purchase_order_types.id " +
                "LEFT OUTER JOIN purchase_receipts " +
                    "ON purchase_orders.id=purchase_receipts.purchase_order_id";
        String PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_ATTACHMENTS = "purchase_orders " +
                "LEFT OUTER JOIN purchase_order_types " +
                    "ON purchase_orders.purchase_order_type_id=purchase_order_types.id " +
                "LEFT OUTER JOIN purchase_orders_attachments " +
                    "ON purchase_orders.id=purchase_orders_attachments.purchase_order_id " +
                "LEFT OUTER JOIN attachments " +
                    "ON purchase_orders_attachments.attachment_id=attachments.id";
        /**
         * Orders with type and linked categories.
         */
        String PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_CATEGORIES = "purchase_orders " +
                "LEFT OUTER JOIN purchase_order_types " +
                    "ON purchase_orders.purchase_order_type_id=purchase_order_types.id " +
                "LEFT OUTER JOIN purchase_orders_categories " +
                    "ON purchase_orders.id=purchase_orders_categories.purchase_order_id " +
                "LEFT OUTER JOIN categories " +
                    "ON purchase_orders_categories.category_id=categories.id";
        /**
         * Orders down to flashcards through categories.
         */
        String PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_FLASHCARDS = "purchase_orders " +
                "LEFT OUTER JOIN purchase_order_types " +
                    "ON purchase_orders.purchase_order_type_id=purchase_order_types.id " +
                "LEFT OUTER JOIN purchase_orders_categories " +
                    "ON purchase_orders.id=purchase_orders_categories.purchase_order_id " +
                "LEFT OUTER JOIN categories " +
                    "ON purchase_orders_categories.category_id=categories.id " +
                "LEFT OUTER JOIN product_associations " +
                    "ON product_associations.category_id=categories.id " +
                    "AND product_associations.asset_type='V3Flashcard' " +
                "LEFT OUTER JOIN flashcards " +
                    "ON product_associations.asset_id=flashcards.id";
        String PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_LEARNING_MODULES = "purchase_orders " +
                "LEFT OUTER JOIN purchase_order_types " +
                    "ON purchase_orders.purchase_order_type_id=purchase_order_types.id " +
                "LEFT OUTER JOIN purchase_orders_learning_modules " +
                    "ON purchase_orders.id=purchase_orders_learning_modules.purchase_order_id " +
                "LEFT OUTER JOIN learning_modules " +
                    "ON purchase_orders_learning_modules.learning_module_id=learning_modules.id";
        String PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_NAVIGATION_ITEMS = "purchase_orders " +
                "LEFT OUTER JOIN purchase_order_types " +
                    "ON purchase_orders.purchase_order_type_id=purchase_order_types.id " +
                "LEFT OUTER JOIN purchase_orders_navigation_items " +
                    "ON purchase_orders.id=purchase_orders_navigation_items.purchase_order_id " +
                "LEFT OUTER JOIN navigation_items " +
                    "ON purchase_orders_navigation_items.navigation_item_id=navigation_items.id";
        String PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_TOPICS = "purchase_orders " +
                "LEFT OUTER JOIN purchase_order_types " +
                    "ON purchase_orders.purchase_order_type_id=purchase_order_types.id " +
                "LEFT OUTER JOIN purchase_orders_categories " +
                    "ON purchase_orders.id=purchase_orders_categories.purchase_order_id " +
                "LEFT OUTER JOIN categories " +
                    "ON purchase_orders_categories.category_id=categories.id " +
                "LEFT OUTER JOIN product_associations " +
                    "ON product_associations.category_id=categories.id " +
                    "AND product_associations.asset_type='Topic' " +
                "LEFT OUTER JOIN topics " +
                    "ON product_associations.asset_id=topics.id";
        String PURCHASE_ORDERS_LEARNING_MODULES = "purchase_orders_learning_modules";
        String PURCHASE_ORDER_TYPES = "purchase_order_types";
        /**
         * Two ? in order: attachment_states.user_id, then topic_states.user_id.
         * product_associations matches both asset id and asset type.
         */
        String TAGS_ASSETS_JOIN_ASSETS_USER_ID_X = "tags_assets " +
                "LEFT OUTER JOIN attachments " +
                    "ON tags_assets.asset_id=attachments.id " +
                    "AND tags_assets.asset_type='Attachment' " +
                "LEFT OUTER JOIN attachment_states " +
                    "ON attachments.id=attachment_states.attachment_id " +
                    "AND attachment_states.user_id=? " +
                "LEFT OUTER JOIN topics " +
                    "ON tags_assets.asset_id=topics.id " +
                    "AND tags_assets.asset_type='Topic' " +
                "LEFT OUTER JOIN topic_states " +
                    "ON topics.id=topic_states.topic_id " +
                    "AND topic_states.user_id=? " +
                "LEFT OUTER JOIN decks " +
                    "ON tags_assets.asset_id=decks.id " +
                    "AND tags_assets.asset_type='Deck' " +
                "LEFT OUTER JOIN product_associations " +
                    "ON tags_assets.asset_id=product_associations.asset_id " +
                    "AND tags_assets.asset_type=product_associations.asset_type";

        String THEMES = "themes";
        String RATING_STATES = "rating_states";
        String TAGS = "tags";
        String TAGS_ASSETS = "tags_assets";
        String TODO_LISTS = "todo_lists";
        String TODO_LIST_ITEMS = "todo_list_items";
        /**
         * A condition on the left table inside ON does not remove left rows: states of other users
         * still return, with NULL item columns.
         */
        String TODO_LIST_ITEM_STATES_JOIN_TODO_LIST_ITEMS_USER_X = "todo_list_item_states " +
                "LEFT OUTER JOIN todo_list_items " +
                    "ON todo_list_item_states.todo_list_item_id=todo_list_items.id " +
                        "AND todo_list_item_states.user_id=?";
        String TODO_LIST_ITEM_STATES = "todo_list_item_states";
        String USER = "user";
        String USER_PROFILE_CONFIGURATION_JOIN_CLASSIFICATIONS = "user_profile_configuration " +
                "LEFT OUTER JOIN classifications "+
                    "ON user_profile_configuration.classification_id=classifications.id";
        String USER_PROFILE_CONFIGURATION = "user_profile_configuration";
        /**
         * Profile values with their field configuration and classification, matched through the
         * key column.
         */
        String USER_PROFILE_STATES_JOIN_USER_PROFILE_CONFIGURATION_JOIN_CLASSIFICATIONS =
                "user_profile_states " +
                "LEFT OUTER JOIN user_profile_configuration " +
                    "ON user_profile_states.key=user_profile_configuration.user_profile_column_name " +
                "LEFT OUTER JOIN classifications " +
                    "ON user_profile_configuration.classification_id=classifications.id";
        String USER_PROFILE_STATES = "user_profile_states";
        String USER_STATES = "user_states";
        /**
         * One ? for viewed, undeleted states.
         */
        String TOPICS_JOIN_TOPICS_STATES_USER_ID_X = "topics " +
                "LEFT OUTER JOIN topic_states " +
                    "ON topics.id=topic_states.topic_id " +
                        "AND topic_states.user_id=? " +
                        "AND topic_states.status='viewed' " +
                        "AND topic_states.deleted=0";
        /**
         * Joins topics to itself under alias topics_root and reads product associations through
         * root_id; one ?.
         */
        String TOPICS_JOIN_TOPICS_ROOT_JOIN_PRODUCT_ASSOCIATIONS_JOIN_CATEGORIES_JOIN_TOPICS_STATES =
                "topics " +
                        "LEFT OUTER JOIN topics AS topics_root " +
                            "ON root_id=topics_root.id " +
                        "LEFT OUTER JOIN product_associations " +
                            "ON root_id=product_associations.asset_id " +
                            "AND product_associations.asset_type='Topic' " +
                        "LEFT OUTER JOIN categories " +
                            "ON product_associations.category_id=categories.id " +
                        "LEFT OUTER JOIN topic_states " +
                            "ON topics.id=topic_states.topic_id " +
                            "AND topic_states.user_id=? " +
                            "AND topic_states.status='viewed' " +
                            "AND topic_states.deleted=0";
        String TOPICS = "topics";
        String TOPICS_FTS = "topics_fts";
        String TOPICS_ROOT = "topics_root";
        /**
         * No type tests on any join: associations, groupings and product associations match on ids
         * alone.
         */
        String TOPICS_SCENARIO = "topics " +
                "LEFT OUTER JOIN asset_associations " +
                    "ON asset_associations.asset_b_id=topics.id " +
                "LEFT OUTER JOIN groupings " +
                    "ON asset_associations.asset_a_id=groupings.id " +
                "LEFT OUTER JOIN product_associations " +
                    "ON product_associations.asset_id=groupings.id";
        String TOPIC_STATES = "topic_states";
        /**
         * Question of the day with its product association, category, flashcard and the user's
         * lesson-free state; one ?.
         */
        String QUESTION_OF_THE_DAYS_JOIN_PRODUCT_ASSOCIATIONS_JOIN_CATEGORIES_JOIN_FLASHCARDS_JOIN_FLASHCARD_STATES_USER_X =
            "question_of_the_days " +
            "LEFT OUTER JOIN product_associations " +
                "ON question_of_the_days.v3_flashcard_id=product_associations.asset_id " +
                "AND product_associations.asset_type='V3Flashcard' " +
                "AND question_of_the_days.category_id=product_associations.category_id " +
            "LEFT OUTER JOIN categories " +
                "ON question_of_the_days.category_id=categories.id " +
            "LEFT OUTER JOIN flashcards " +
                "ON question_of_the_days.v3_flashcard_id=flashcards.id " +
            "LEFT OUTER JOIN flashcard_states " +
                "ON question_of_the_days.v3_flashcard_id=flashcard_states.flashcard_id " +
                "AND question_of_the_days.category_id=flashcard_states.category_id " +
                "AND flashcard_states.lesson_id=0 " +
                "AND flashcard_states.user_id=?";
        String QUESTION_OF_THE_DAYS = "question_of_the_days";
        String QUESTIONS_ANSWERED_COUNT_STATES = "questions_answered_count_states";
        String SYNC_HISTORY = "sync_history";
        String SYNC_USER_HISTORY = "sync_user_history";

        String QUESTIONNAIRE_STATE = "questionnaire_state";
    }

    /** {@link Tables} constraints. */
    public interface References {
        /**
         * REFERENCES text matching the clauses written into the create statements; ATTACHMENTS_ID
         * and ATTACHMENT_ID hold the same text. SQLite enforces these only with foreign_keys on,
         * which this class never sets.
         */
        String ATTACHMENTS_ID = "REFERENCES attachments(id)";
        String ATTACHMENT_ID = "REFERENCES attachments(id)";
        String ANSWER_ID = "REFERENCES answers(id)";
        String APP_DASHBOARD_ID = "REFERENCES app_dashboards(id)";
        String CATALOG_PAGE_ID = "REFERENCES catalog_pages(id)";
        String CATALOG_SECTION_ID = "REFERENCES catalog_sections(id)";
        String CATALOG_ID = "REFERENCES catalogs(id)";
        String CLASSIFICATION_ID = "REFERENCES classifications(id)";
        String CATEGORY_ID = "REFERENCES categories(id)";
        String CATEGORY_STATUS_ID = "REFERENCES category_statuses(id)";
        String FLASHCARD_ID = "REFERENCES flashcards(id)";
        String FLASHCARD_STATUS_ID = "REFERENCES flashcard_statuses(id)";
        /**
         * Points at _id, the AUTOINCREMENT key of flashcard_states.
         */
        String FLASHCARD_STATE_ID = "REFERENCES flashcard_states(_id)";
        String LEARNING_MODULE_ID = "REFERENCES learning_modules(id)";
        String LESSON_ID = "REFERENCES lessons(id)";
        String NAVIGATION_ITEM_ID = "REFERENCES navigation_items(id)";
        String PRODUCT_ASSOCIATION_ID = "REFERENCES product_associations(id)";
        String PURCHASE_ORDER_ID = "REFERENCES purchase_orders(id)";
        String PURCHASE_ORDER_TYPE_ID = "REFERENCES purchase_order_types(id)";
        String THEME_ID = "REFERENCES themes(id)";
        String TAG_ID = "REFERENCES tags(id)";
        /**
         * Points at quiz_id, which is not the primary key of user_quizzes.
         */
        String USER_QUIZ_QUIZ_ID = "REFERENCES user_quizzes(quiz_id)";
    }

    /** Database triggers. */
    public interface Triggers {
        /**
         * Names match the CREATE TRIGGER statements above.
         */
        String APP_DASHBOARDS_DELETE = "app_dashboards_delete";
        String FLASHCARD_STATES_DELETE = "flashcard_states_delete";
        String FLASHCARD_DELETE = "flashcard_delete";
        String PURCHASE_ORDERS_FEATURES_DELETE = "purchase_orders_features_delete";
        String USER_QUIZZES_DELETE = "user_quizzes_delete";
    }


    // Column names qualified with their table name, for use in joined queries.
    public interface Qualified {
        // app_dashboards
        String APP_DASHBOARDS_ID = "app_dashboards.id";

        // app_dashboards_dashboard_widgets
        String APP_DASHBOARDS_DASHBOARD_WIDGETS_APP_DASHBOARDS_ID = "app_dashboards_dashboard_widgets.app_dashboard_id";

        // asset_associations
        String ASSET_ASSOCIATIONS_ASSET_A_CONTEXT = "asset_associations.asset_a_context";
        /**
         * Table-qualified names for columns that appear in several tables of a join, where an
         * unqualified name would be ambiguous.
         */
        String ASSET_ASSOCIATIONS_ASSET_A_ID = "asset_associations.asset_a_id";
        String ASSET_ASSOCIATIONS_ASSET_A_TYPE = "asset_associations.asset_a_type";
        String ASSET_ASSOCIATIONS_ASSET_B_CONTEXT = "asset_associations.asset_b_context";
        String ASSET_ASSOCIATIONS_ASSET_B_ID = "asset_associations.asset_b_id";
        String ASSET_ASSOCIATIONS_ASSET_B_TYPE = "asset_associations.asset_b_type";
        String ASSET_ASSOCIATIONS_DISPLAY_TYPE = "asset_associations.display_type";
        String ASSET_ASSOCIATIONS_ID = "asset_associations.id";
        String ASSET_ASSOCIATIONS_ORDER = "asset_associations.sort_order";

        // asset_association_states
        String ASSET_ASSOCIATION_STATES_ASSET_ASSOCIATION_ID = "asset_association_states.asset_association_id";
        String ASSET_ASSOCIATION_STATES_STATE = "asset_association_states.state";
        String ASSET_ASSOCIATION_STATES_USER_ID = "asset_association_states.user_id";

        // attachments
        String ATTACHMENTS_ID = "attachments.id";

        // attachment_states
        String ATTACHMENT_STATES_ATTACHMENT_ID = "attachment_states.attachment_id";
        String ATTACHMENT_STATES_USER_ID = "attachment_states.user_id";

        // bookmarks
        String BOOKMARKS_BOOKMARKABLE_ID = "bookmarks.bookmarkable_id";
        String BOOKMARKS_BOOKMARKABLE_TYPE = "bookmarks.bookmarkable_type";
        String BOOKMARKS_CONTEXT_ID = "bookmarks.context_id";
        String BOOKMARKS_CONTEXT_TYPE = "bookmarks.context_type";
        String BOOKMARKS_DELETED = "bookmarks.deleted";
        String BOOKMARKS_USER_ID = "bookmarks.user_id";

        // cards
        String CARDS_ASSET_ID = "cards.asset_id";
        String CARDS_ASSET_TYPE = "cards.asset_type";

        // catalogs
        String CATALOGS_ID = "catalogs.id";

        // catalog_pages_catalog_sections
        String CATALOG_PAGES_CATALOG_SECTIONS_CATALOG_PAGE_ID = "catalog_pages_catalog_sections.catalog_page_id";
        String CATALOG_PAGES_CATALOG_SECTIONS_CATALOG_SECTION_ID = "catalog_pages_catalog_sections.catalog_section_id";

        // catalog_pages
        String CATALOG_PAGES_ID = "catalog_pages.id";
        String CATALOG_PAGES_PURCHASE_ORDER_ID = "catalog_pages.purchase_order_id";

        // catalog_recommended_pages
        String CATALOG_RECOMMENDED_PAGES_CATALOG_PAGE_ID = "catalog_recommended_pages.catalog_page_id";
        String CATALOG_RECOMMENDED_PAGES_CLASSIFICATION_ID = "catalog_recommended_pages.classification_id";

        // catalog_sections
        String CATALOG_SECTIONS_CATALOG_ID = "catalog_sections.catalog_id";
        String CATALOG_SECTIONS_ID = "catalog_sections.id";

        // categories
        String CATEGORIES_CATEGORY_TYPE_ID = "categories.category_type_id";
        /**
         * Refers to the alias from CATEGORIES_JOIN_CATEGORIES, not to a real table.
         */
        String CATEGORIES_CHILD_PARENT_CATEGORY_ID = "categories_child.parent_category_id";
        String CATEGORIES_ID = "categories.id";
        String CATEGORIES_PUBLISHED = "categories.published";

        // category_types
        String CATEGORY_TYPES_ID = "category_types.id";

        // checklists
        String CHECKLISTS_ID = "checklists.id";

        // checklist_states
        String CHECKLIST_STATES_CHECKLIST_ID = "checklist_states.checklist_id";
        String CHECKLIST_STATES_USER_ID = "checklist_states.user_id";

        // checklist_items
        String CHECKLIST_ITEMS_CHECKLIST_ID = "checklist_items.checklist_id";
        String CHECKLIST_ITEMS_NAVIGATION_ITEM_ID = "checklist_items.navigation_item_id";

        // classification
        String CLASSIFICATION_ID = "classifications.id";

        // dashboard_widgets_decks
        String DASHBOARD_WIDGETS_DECKS_DECK_ID = "dashboard_widgets_decks.deck_id";

        // decks
        String DECKS_ICON_ID = "decks.icon_id";
        String DECKS_ID = "decks.id";

        /**
         * Same text as DECKS_ID.
         */
        String DECK_ID = "decks.id";

        // flashcards_attachments
        String FLASHCARDS_ATTACHMENTS_ATTACHMENT_ID = "flashcards_attachments.attachment_id";
        String FLASHCARDS_ATTACHMENTS_FLASHCARD_ID = "flashcards_attachments.flashcard_id";

        // flashcards
        String FLASHCARDS_ID = "flashcards.id";

        // flashcard_states
        String FLASHCARD_STATES_CATEGORY_ID = "flashcard_states.category_id";
        String FLASHCARD_STATES_FLASHCARD_ID = "flashcard_states.flashcard_id";
        String FLASHCARD_STATES_LESSON_ID = "flashcard_states.lesson_id";
        String FLASHCARD_STATES_USER_ID = "flashcard_states.user_id";

        // flashcard_states_answers
        String FLASHCARD_STATES_ANSWERS_FLASHCARD_STATE_ID = "flashcard_states_answers.flashcard_state_id";

        // groupings
        String GROUPINGS_GROUPING_TYPE = "groupings.grouping_type";
        String GROUPINGS_ID = "groupings.id";

        // learning_modules
        String LEARNING_MODULES_ID = "learning_modules.id";

        // lessons_product_associations
        String LESSONS_PRODUCT_ASSOCIATIONS_LESSON_ID = "lessons_product_associations.lesson_id";
        String LESSONS_PRODUCT_ASSOCIATIONS_PRODUCT_ASSOCIATION_ID = "lessons_product_associations.product_association_id";

        // library_taggings
        String LIBRARY_TAGGINGS_TAG_ID = "library_taggings.tag_id";

        // module_sections
        String MODULE_SECTIONS_ID = "module_sections.id";
        String MODULE_SECTIONS_LEARNING_MODULE_ID = "module_sections.learning_module_id";

        // navigation_items
        String NAVIGATION_ITEMS_ID = "navigation_items.id";
        String NAVIGATION_ITEMS_RESOURCE_ID = "navigation_items.resource_id";

        // product_associations
        String PRODUCT_ASSOCIATIONS_ASSET_ID = "product_associations.asset_id";
        String PRODUCT_ASSOCIATIONS_ASSET_TYPE = "product_associations.asset_type";
        String PRODUCT_ASSOCIATIONS_CATEGORY_ID = "product_associations.category_id";
        String PRODUCT_ASSOCIATIONS_ID = "product_associations.id";
        String PRODUCT_ASSOCIATIONS_VISIBILITY = "product_associations.visibility";

        // product_var_types
        String PRODUCT_VAR_TYPES_ID = "product_var_types.id";

        // purchase_order_types
        String PURCHASE_ORDER_TYPES_ID = "purchase_order_types.id";

        // purchase_orders
        String PURCHASE_ORDERS_ID = "purchase_orders.id";
        String PURCHASE_ORDERS_PURCHASE_ORDER_TYPE_ID = "purchase_orders.purchase_order_type_id";

        // purchase_orders_categories
        String PURCHASE_ORDERS_CATEGORIES_CATEGORY_ID = "purchase_orders_categories.category_id";
        String PURCHASE_ORDERS_CATEGORIES_PURCHASE_ORDER_ID = "purchase_orders_categories.purchase_order_id";

        // purchase_orders_attachments
        String PURCHASE_ORDERS_ATTACHMENTS_ATTACHMENT_ID = "purchase_orders_attachments.attachment_id";
        String PURCHASE_ORDERS_ATTACHMENTS_PURCHASE_ORDER_ID = "purchase_orders_attachments.purchase_order_id";

        // purchase_orders_navigation_items
        String PURCHASE_ORDERS_NAVIGATION_ITEMS_ID = "purchase_orders_navigation_items.navigation_item_id";
        String PURCHASE_ORDERS_NAVIGATION_ITEMS_NAVIGATION_ITEM_ID = "purchase_orders_navigation_items.navigation_item_id";
        String PURCHASE_ORDERS_NAVIGATION_ITEMS_PURCHASE_ORDER_ID = "purchase_orders_navigation_items.purchase_order_id";

        // purchase_orders_features
        String PURCHASE_ORDERS_FEATURES_PURCHASE_ORDER_ID = "purchase_orders_features.purchase_order_id";

        // purchase_orders_app_dashboards
        String PURCHASE_ORDERS_APP_DASHBOARDS_APP_DASHBOARD_ID = "purchase_orders_app_dashboards.app_dashboard_id";
        String PURCHASE_ORDERS_APP_DASHBOARDS_PURCHASE_ORDER_ID = "purchase_orders_app_dashboards.purchase_order_id";

        // purchase_orders_learning_modules
        String PURCHASE_ORDERS_LEARNING_MODULES_ID = "purchase_orders_learning_modules.learning_module_id";
        String PURCHASE_ORDERS_LEARNING_MODULES_PURCHASE_ORDER_ID = "purchase_orders_learning_modules.purchase_order_id";

        // purchase_receipts
        String PURCHASE_RECEIPTS_PURCHASE_ORDER_ID = "purchase_receipts.purchase_order_id";

        // question_of_the_days
        String QUESTION_OF_THE_DAYS_CATEGORY_ID = "question_of_the_days.category_id";
        String QUESTION_OF_THE_DAYS_V3_FLASHCARD_ID = "question_of_the_days.v3_flashcard_id";

        // tags_assets
        String TAGS_ASSETS_ASSET_ID = "tags_assets.asset_id";
        String TAGS_ASSETS_ASSET_TYPE = "tags_assets.asset_type";

        // tags
        String TAGS_ID = "tags.id";
        String TAGS_VISIBILITY = "tags.visibility";

        // todo_list_item_states
        String TODO_LIST_ITEM_STATES_TODO_LIST_ITEM_ID = "todo_list_item_states.todo_list_item_id";
        String TODO_LIST_ITEM_STATES_USER_ID = "todo_list_item_states.user_id";

        // todo_list_items
        String TODO_LIST_ITEMS_ID = "todo_list_items.id";

        // topic_states
        String TOPIC_STATES_TOPIC_ID = "topic_states.topic_id";
        String TOPIC_STATES_USER_ID = "topic_states.user_id";

        // topics
        String TOPICS_ID = "topics.id";

        // topics_root
        String TOPICS_ROOT_ID = "topics_root.id";

        // user_quizzes
        String USER_QUIZZES_CATEGORY_ID = "user_quizzes.category_id";
        String USER_QUIZZES_QUIZ_ID = "user_quizzes.quiz_id";

        // user_quizzes_product_associations
        String USER_QUIZZES_PRODUCT_ASSOCIATIONS_PRODUCT_ASSOCIATION_ID = "user_quizzes_product_associations.product_association_id";
        String USER_QUIZZES_PRODUCT_ASSOCIATIONS_USER_QUIZ_QUIZ_ID = "user_quizzes_product_associations.user_quiz_quiz_id";

        // user_profile_states
        String USER_PROFILE_STATES_KEY = "user_profile_states.key";

        // user_profile_configuration
        String USER_PROFILE_CONFIGURATION_CLASSIFICATION_ID = "user_profile_configuration.classification_id";
        String USER_PROFILE_CONFIGURATION_USER_PROFILE_COLUMN_NAME = "user_profile_configuration.user_profile_column_name";
    }

    /**
     * docid is FTS4's alias for rowid; in the external-content tables it equals the rowid of the
     * matching content-table row, which is how a full-text hit is joined back.
     */
    public interface BaseFtsColumns {
        String DOCID = "docid";
    }

    /**
     * Column names of tags_assets as created in createTagsAssetsTableWithIndex.
     */
    public interface TagsAssets {
        String ASSET_ID = "asset_id";
        String ASSET_TYPE = "asset_type";
        String TAG_ID = "tag_id";
        String ASSET_TITLE = "asset_title";
        String ASSET_LAST_UPDATED_AT = "asset_last_updated_at";
    }

    /**
     * Column names of questionnaire_state; questionnaire_id is TEXT.
     */
    public interface QuestionnaireState {
        String HLT_USER_ID = "hlt_user_id";
        String QUESTIONNAIRE_ID = "questionnaire_id";
        String QUESTION_ID = "question_id";
        String RESPONSE = "response";
        String TIMESTAMP = "timestamp";
    }

    /**
     * Column names of the lesson-to-product-association link.
     */
    public interface LessonsProductAssociations {
        String LESSON_ID = "lesson_id";
        String PRODUCT_ASSOCIATION_ID = "product_association_id";
    }

    /**
     * Column names of the dashboard-to-widget link; sort_order and hidden belong to each link row.
     */
    public interface AppDashboardsDashboardWidgets {
        String APP_DASHBOARD_ID = "app_dashboard_id";
        String DASHBOARD_WIDGET_ID = "dashboard_widget_id";
        String SORT_ORDER = "sort_order";
        String HIDDEN = "hidden";
    }

    /**
     * Column names of purchase_orders_app_dashboards.
     */
    public interface PurchaseOrdersAppDashboards {
        String APP_DASHBOARD_ID = "app_dashboard_id";
        String PURCHASE_ORDER_ID = "purchase_order_id";
    }

    /**
     * Column names of purchase_orders_learning_modules.
     */
    public interface PurchaseOrdersLearningModules {
        String LEARNING_MODULE_ID = "learning_module_id";
        String PURCHASE_ORDER_ID = "purchase_order_id";
    }

    /**
     * Column names of purchase_orders_features, whose pair is unique.
     */
    public interface PurchaseOrdersFeatures {
        String FEATURE = "feature";
        String PURCHASE_ORDER_ID = "purchase_order_id";
    }

    /**
     * Column names of purchase_orders_attachments.
     */
    public interface PurchaseOrdersAttachments {
        String ATTACHMENT_ID = "attachment_id";
        String PURCHASE_ORDER_ID = "purchase_order_id";
    }

    /**
     * Column names of purchase_orders_navigation_items.
     */
    public interface PurchaseOrdersNavigationItems {
        String NAVIGATION_ITEM_ID = "navigation_item_id";
        String PURCHASE_ORDER_ID = "purchase_order_id";
    }

    /**
     * Column names of purchase_orders_categories.
     */
    public interface PurchaseOrdersCategories {
        String CATEGORY_ID = "category_id";
        String PURCHASE_ORDER_ID = "purchase_order_id";
    }

    /**
     * Column names of flashcards_attachments.
     */
    public interface FlashcardsAttachments {
        String ATTACHMENT_ID = "attachment_id";
        String FLASHCARD_ID = "flashcard_id";
    }

    /**
     * Column names of the quiz-to-product-association link; user_quiz_quiz_id holds a quiz_id, not
     * an _id.
     */
    public interface UserQuizzesProductAssociations {
        String PRODUCT_ASSOCIATION_ID = "product_association_id";
        String USER_QUIZ_QUIZ_ID = "user_quiz_quiz_id";
    }

    /**
     * Column names of flashcard_states_answers; flashcard_state_id holds a flashcard_states _id.
     */
    public interface FlashcardStatesAnswers {
        String ANSWER_ID = "answer_id";
        String FLASHCARD_STATE_ID = "flashcard_state_id";
    }
}
