package com.qualadex.android.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.core.dsl.a_2;
import androidx.media3.common.audio.d_2;
import com.qualadex.android.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database properties.
    public static final String DB_NAME = "data.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on installs whose stored version is
     * lower.
     */
    private static final int DB_VERSION = 122;
    public static final String ASSETS_DATABASES = "databases";

    private final Context mContext;

    /**
     * Define the database object that will manage logic for the database, like creation
     * and versioning.
     *
     * @param context               The local context.
     * @param requireEmptyDatabase  If true, will not copy the seed database file over.
     */
    public DatabaseHelper(Context context, boolean requireEmptyDatabase) {
        // The helper only stores name and version here and opens the file later, so the seed copy
        // below finishes before SQLite first reads it.
        super(context, DB_NAME, null, DB_VERSION);

        Debug.v();

        mContext = context;
        // getDatabasePath gives the location SQLiteOpenHelper opens for DB_NAME, so the copied
        // file lands where the helper will look.
        String path = context.getDatabasePath(DB_NAME).getPath();

        // If the database does not yet exist, copy a version from assets.
        File databaseFile = new File(path);

        // The copy runs only when no file exists. An existing file, even a partly written one, is
        // never overwritten.
        if (!databaseFile.exists()) {
            Debug.v("Setting up database from seeded file.");

            try {
                File parentFile = databaseFile.getParentFile();

                // Make sure the path directory exists.
                parentFile.mkdirs();

                // Create empty database file.
                databaseFile.createNewFile();

                // When true, the zero-length file is left as it is. SQLite treats an empty file as
                // a new database, so onCreate builds the schema.
                if (requireEmptyDatabase == false) {
                    // Open the local db as the InputStream.
                    InputStream myInput = context.getAssets().open(ASSETS_DATABASES + "/" + DB_NAME);

                    // Open the empty db as the OutputStream.
                    OutputStream myOutput = new FileOutputStream(databaseFile);

                    // Transfer bytedata to the empty file.
                    byte[] buffer = new byte[1024];
                    int length;

                    // read() returns -1 at the end of the stream, and the 1024-byte buffer copies
                    // the seed in chunks.
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }

                    // Close the streams.
                    myOutput.flush();
                    myOutput.close();
                    myInput.close();

                    Debug.v("Database has been copied from assets.");
                }
            } catch (Exception exception) {
                // Any failure is only logged and the constructor still returns. The file created
                // above stays, so later constructions skip the copy.
                Debug.e("Database copy error: " + exception);
            }
        }
    }

    public static int resolveLegacyQuizUpload(Integer value) {
        return unboxLegacyUserQuizValue(value);
    }

    private void addColumnIfNotExists(@NonNull SQLiteDatabase database,
                                      @NonNull String tableName,
                                      @NonNull String columnName,
                                      @NonNull String dataType) {
        // LIMIT 0 fetches no rows, but the cursor still carries the column names, which is all the
        // lookup needs. Table and column names cannot be bound as arguments, so only fixed
        // identifiers should be passed.
        String sql = "SELECT * FROM " + tableName + " LIMIT 0";
        // A missing table makes rawQuery throw instead of returning a cursor.
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(columnName);
            cursor.close();
            // A result of -1 means the column is absent. An existing column leaves the table
            // unchanged, so repeated calls add nothing.
            if (columnIndex == -1) {
                sql = a_2.v("ALTER TABLE ", tableName, " ADD COLUMN ", columnName, " ").append(dataType)
                        .toString();
                // Existing rows get NULL or the DEFAULT given in dataType. A PRIMARY KEY or UNIQUE
                // column cannot be added this way.
                database.execSQL(sql);
            }
        }
    }

    private void createAiEventsTableWithIndex(SQLiteDatabase db) {
        // Inserting a row whose id already exists deletes the old row first, so reloaded data
        // overwrites it instead of failing. The other tables with UNIQUE (id) ON CONFLICT REPLACE
        // follow the same rule.
        d_2.w(db, "CREATE TABLE ai_events (id INTEGER PRIMARY KEY AUTOINCREMENT, api_key TEXT, model TEXT, event_name TEXT, event_type TEXT, vector_store_ids TEXT, enabled INTEGER, reasoning_level TEXT, show_notification INTEGER, show_in_app_message INTEGER, user_prompt TEXT, assistant_prompt TEXT, developer_prompt TEXT, temperature INTEGER, context TEXT, hour_of_day INTEGER, delay_hours INTEGER, paid_user INTEGER, free_user INTEGER, repeat_count INTEGER, filters TEXT, visible INTEGER DEFAULT 0, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX ai_events_index_id ON ai_events (id)", "CREATE INDEX ai_events_index_event_name ON ai_events (event_name)", "CREATE INDEX ai_events_index_event_type ON ai_events (event_type)");
    }

    private void createAnnotationsTableWithIndex(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE annotations (id INTEGER PRIMARY KEY AUTOINCREMENT,body TEXT, UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_annotation_id ON annotations (id)");
    }

    private void createAnswerStatesTableWithIndex(SQLiteDatabase db) {
        // REFERENCES clauses are only enforced when foreign keys are switched on for the
        // connection. Each user keeps one row per flashcard state and answer, and a second insert
        // replaces it.
        d_2.v(db, "CREATE TABLE answer_states (_id INTEGER PRIMARY KEY AUTOINCREMENT,flashcard_state_id INTEGER NOT NULL REFERENCES flashcard_states(_id),answer_id INTEGER NOT NULL REFERENCES answers(id),mobile_created_at INTEGER, user_id INTEGER, UNIQUE (flashcard_state_id, answer_id, user_id) ON CONFLICT REPLACE)", "CREATE INDEX index_answer_state__id_user_id ON answer_states (_id, user_id)", "CREATE INDEX index_answer_state_flashcard_state_id ON answer_states (flashcard_state_id)");
    }

    private void createAnswersTableWithIndex(SQLiteDatabase db) {
        // Without AUTOINCREMENT, SQLite may reuse the id of a deleted largest row when an insert
        // gives no id.
        d_2.v(db, "CREATE TABLE answers (id INTEGER PRIMARY KEY,flashcard_id INTEGER,v2_answer_id INTEGER,text TEXT,raw_content TEXT,correct INTEGER,sort_order INTEGER,raw_rationale TEXT,correct_order INTEGER,navigation_item_id INTEGER,matrix_grid_correct TEXT,drop_down_identifier TEXT,UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_answer_id ON answers (id)", "CREATE INDEX index_answer_flashcard_id ON answers (flashcard_id)");
    }

    private void createAppDashboardsDashboardWidgetsTableWithIndex(SQLiteDatabase db) {
        // This table has no unique key, so the same widget can be linked to one dashboard more
        // than once.
        d_2.w(db, "CREATE TABLE app_dashboards_dashboard_widgets (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_dashboard_id INTEGER, dashboard_widget_id INTEGER, sort_order INTEGER, hidden INTEGER)", "CREATE INDEX index_app_dashboards_dashboard_widgets_app_dashboard_id ON app_dashboards_dashboard_widgets (app_dashboard_id)", "CREATE INDEX index_app_dashboards_dashboard_widgets_dashboard_widget_id ON app_dashboards_dashboard_widgets (dashboard_widget_id)", "CREATE INDEX index_app_dashboards_dashboard_widgets_sort_order ON app_dashboards_dashboard_widgets (sort_order)");
    }

    private void createAppDashboardsDeleteTrigger(SQLiteDatabase db) {
        // app_dashboards must exist before this runs. Widget links are removed when their
        // dashboard row is deleted. Rows displaced by ON CONFLICT REPLACE fire this trigger only
        // when recursive triggers are enabled.
        db.execSQL("CREATE TRIGGER app_dashboards_delete AFTER DELETE ON app_dashboards BEGIN DELETE FROM app_dashboards_dashboard_widgets WHERE app_dashboards_dashboard_widgets.app_dashboard_id=old.id; END;");
    }

    private void createAppDashboardsTableWithIndex(SQLiteDatabase db) {
        d_2.v(db, "CREATE TABLE app_dashboards (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, platform TEXT, user_classification TEXT, hidden_show_on_purchase INTEGER DEFAULT 0, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_app_dashboard_id ON app_dashboards (id)", "CREATE INDEX index_app_dashboard_platform_user_classification ON app_dashboards (platform, user_classification)");
    }

    private void createAssetAssociationStatesTableWithIndex(SQLiteDatabase db) {
        // user_id may be NULL, and SQLite treats NULLs as distinct in a UNIQUE key, so rows
        // without a user never replace one another. synced starts at 0 for each new row.
        d_2.w(db, "CREATE TABLE asset_association_states (_id INTEGER PRIMARY KEY AUTOINCREMENT,asset_association_id INTEGER NOT NULL, state TEXT NOT NULL, timestamp INTEGER, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (asset_association_id,user_id) ON CONFLICT REPLACE)", "CREATE INDEX index_asset_association_states__id ON asset_association_states (_id)", "CREATE INDEX index_asset_association_states_user_id ON asset_association_states (user_id)", "CREATE INDEX index_asset_association_states_asset_association_id_user_id ON asset_association_states (asset_association_id, user_id)");
    }

    private void createAssetAssociationsTableWithIndex(SQLiteDatabase db) {
        d_2.w(db, "CREATE TABLE asset_associations (id INTEGER PRIMARY KEY AUTOINCREMENT, asset_a_id INTEGER, asset_a_type TEXT, asset_a_context TEXT, asset_b_id INTEGER, asset_b_type TEXT, asset_b_context TEXT, button_text TEXT, created_at INTEGER, updated_at INTEGER, sort_order INTEGER, display_type TEXT, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_asset_association_id ON asset_associations (id)", "CREATE INDEX index_asset_association_asset_a_id ON asset_associations (asset_a_id)", "CREATE INDEX index_asset_association_asset_a_type ON asset_associations (asset_a_type)");
        // The asset_b columns are indexed as well, so lookups work from either side of an
        // association.
        db.execSQL("CREATE INDEX index_asset_association_asset_b_id ON asset_associations (asset_b_id)");
        db.execSQL("CREATE INDEX index_asset_association_asset_b_type ON asset_associations (asset_b_type)");
    }

    private void createAttachmentStatesTableWithIndex(SQLiteDatabase db) {
        // Each user keeps one progress row per attachment, and a newer insert replaces the old
        // one.
        d_2.w(db, "CREATE TABLE attachment_states (_id INTEGER PRIMARY KEY AUTOINCREMENT, attachment_id INTEGER NOT NULL, elapsed_seconds INTEGER, current_timestamp INTEGER, total_time INTEGER, mobile_created_at INTEGER, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (attachment_id,user_id) ON CONFLICT REPLACE)", "CREATE INDEX index_attachment_states__id ON attachment_states (_id)", "CREATE INDEX index_attachment_states_user_id ON attachment_states (user_id)", "CREATE INDEX index_attachment_states_attachment_id_user_id ON attachment_states (attachment_id, user_id)");
    }

    private void createAttachmentsTableWithIndex(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE attachments (id INTEGER PRIMARY KEY,name TEXT,content_file_name TEXT,content_content_type TEXT,content_file_size INTEGER,content_updated_at TEXT,content_meta TEXT,created_at INTEGER,updated_at INTEGER,url TEXT,small_content_url TEXT,large_content_url TEXT,small_preserved_ratio_url TEXT,large_custom_preview_url TEXT,content_source_id INTEGER,display_attachment_id INTEGER,display_title TEXT,display_description TEXT,difficulty_lower_bound INTEGER,difficulty_upper_bound INTEGER,UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_attachments_id ON attachments (id)");
    }

    private void createBookmarksTableWithIndex(SQLiteDatabase db) {
        // The unique key covers item, context and user, so one item can be bookmarked in several
        // contexts. The deleted column defaults to 0.
        d_2.w(db, "CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT,bookmarkable_id INTEGER NOT NULL, bookmarkable_type TEXT NOT NULL,context_id INTEGER NOT NULL, context_type TEXT NOT NULL,mobile_created_at INTEGER, deleted INTEGER DEFAULT 0, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (bookmarkable_id,bookmarkable_type,context_id,context_type,user_id) ON CONFLICT REPLACE)", "CREATE INDEX index_bookmarks__id ON bookmarks (_id)", "CREATE INDEX index_bookmarks_user_id ON bookmarks (user_id)", "CREATE INDEX index_bookmarks_bookmarkable_id_user_id ON bookmarks (bookmarkable_id, user_id)");
        d_2.v(db, "CREATE INDEX index_bookmarks_bookmarkable_type_user_id ON bookmarks (bookmarkable_type, user_id)", "CREATE INDEX index_bookmarks_context_id_user_id ON bookmarks (context_id, user_id)", "CREATE INDEX index_bookmarks_context_type_user_id ON bookmarks (context_type, user_id)");

    }

    private void createCardsTableWithIndex(SQLiteDatabase db) {
        d_2.v(db, "CREATE TABLE cards (id INTEGER PRIMARY KEY AUTOINCREMENT, deck_id INTEGER, sort_order INTEGER, title TEXT, description TEXT, asset_type TEXT, asset_id INTEGER, featured_image_id INTEGER, config TEXT, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_card_id ON cards (id)", "CREATE INDEX index_card_deck_id ON cards (deck_id)");
    }

    private void createCatalogPageMarqueesTableWithIndex(SQLiteDatabase db) {
        d_2.v(db, "CREATE TABLE catalog_page_marquees (id INTEGER PRIMARY KEY AUTOINCREMENT, icon_id INTEGER, description TEXT, image_id INTEGER, catalog_page_id INTEGER REFERENCES catalog_pages(id), sort_order INTEGER, title TEXT, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_catalog_page_marquees_id ON catalog_page_marquees (id)", "CREATE INDEX index_catalog_page_marquees_catalog_page_id ON catalog_page_marquees (catalog_page_id)");
    }

    private void createCatalogPageReviewsTableWithIndex(SQLiteDatabase db) {
        d_2.v(db, "CREATE TABLE catalog_page_reviews (id INTEGER PRIMARY KEY AUTOINCREMENT, review_date TEXT, title TEXT, review_text TEXT, by_line TEXT, catalog_page_id INTEGER REFERENCES catalog_pages(id), sort_order INTEGER, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_catalog_page_reviews_id ON catalog_page_reviews (id)", "CREATE INDEX index_catalog_page_reviews_catalog_page_id ON catalog_page_reviews (catalog_page_id)");
    }

    private void createCatalogPagesCatalogSectionsTableWithIndex(SQLiteDatabase db) {
        d_2.w(db, "CREATE TABLE catalog_pages_catalog_sections (id INTEGER PRIMARY KEY AUTOINCREMENT, catalog_section_id INTEGER REFERENCES catalog_sections(id), catalog_page_id INTEGER REFERENCES catalog_pages(id), sort_order INTEGER, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_catalog_pages_catalog_sections_id ON catalog_pages_catalog_sections (id)", "CREATE INDEX index_catalog_pages_catalog_sections_catalog_section_id ON catalog_pages_catalog_sections (catalog_section_id)", "CREATE INDEX index_catalog_pages_catalog_sections_catalog_page_id ON catalog_pages_catalog_sections (catalog_page_id)");
    }

    private void createCatalogPagesTableWithIndex(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE catalog_pages (id INTEGER PRIMARY KEY AUTOINCREMENT, icon_id INTEGER, purchase_order_id INTEGER, title TEXT, description TEXT, short_description TEXT, rating REAL, purchase_enabled INTEGER DEFAULT 0, questionnaire_id INTEGER, hero_image_id INTEGER, add_icon_id INTEGER, add_title TEXT, add_description TEXT, add_affirmative_button_text TEXT, add_negative_button_text TEXT, remove_icon_id INTEGER, remove_title TEXT, remove_description TEXT, remove_affirmative_button_text TEXT, remove_negative_button_text TEXT, visibility INTEGER, enable_button_prefix TEXT, enable_button_text TEXT, disable_button_text TEXT, rate_limit_title TEXT, rate_limit_subtitle TEXT, rate_limit_affirmative_button_text TEXT, rate_limit_negative_button_text TEXT, UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_catalog_pages_id ON catalog_pages (id)");
    }

    private void createCatalogRecommendedPagesTableWithIndex(SQLiteDatabase db) {
        d_2.w(db, "CREATE TABLE catalog_recommended_pages (id INTEGER PRIMARY KEY AUTOINCREMENT, classification_id INTEGER REFERENCES classifications(id), catalog_page_id INTEGER REFERENCES catalog_pages(id), catalog_id INTEGER REFERENCES catalogs(id), sort_order INTEGER, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_catalog_recommended_pages_id ON catalog_recommended_pages (id)", "CREATE INDEX index_catalog_recommended_pages_catalog_page_id ON catalog_recommended_pages (catalog_page_id)", "CREATE INDEX index_catalog_recommended_pages_catalog_id ON catalog_recommended_pages (catalog_id)");
    }

    private void createCatalogSectionsTableWithIndex(SQLiteDatabase db) {
        d_2.v(db, "CREATE TABLE catalog_sections (id INTEGER PRIMARY KEY AUTOINCREMENT, catalog_id INTEGER REFERENCES catalogs(id), sort_order INTEGER, title TEXT, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_catalog_sections_id ON catalog_sections (id)", "CREATE INDEX index_catalog_sections_catalog_id ON catalog_sections (catalog_id)");
    }

    private void createCatalogsTableWithIndex(SQLiteDatabase db) {
        // This table holds only ids. Sections and recommended pages refer to it through
        // catalog_id.
        db.execSQL("CREATE TABLE catalogs (id INTEGER PRIMARY KEY AUTOINCREMENT, UNIQUE (id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE INDEX index_catalogs_id ON catalogs (id)");
    }

    private void createCategoryStatesTableWithIndex(SQLiteDatabase db) {
        // Each user keeps one row per category whatever its status, and a newer insert replaces
        // it.
        d_2.w(db, "CREATE TABLE category_states (_id INTEGER PRIMARY KEY AUTOINCREMENT,category_status_id INTEGER NOT NULL REFERENCES category_statuses(id),category_id INTEGER NOT NULL REFERENCES categories(id),number INTEGER, longest_streak INTEGER, mobile_created_at INTEGER, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (category_id,user_id) ON CONFLICT REPLACE)", "CREATE INDEX index_category_state__id ON category_states (_id)", "CREATE INDEX index_category_state_user_id ON category_states (user_id)", "CREATE INDEX index_category_state_category_id_user_id ON category_states (category_id, user_id)");
    }

    private void createChecklistItemsTableWithIndex(SQLiteDatabase db) {
        d_2.v(db, "CREATE TABLE checklist_items (id INTEGER PRIMARY KEY AUTOINCREMENT, checklist_id INTEGER, display_name TEXT, action TEXT, value INTEGER, navigation_item_id INTEGER, sort_order INTEGER, created_at INTEGER, updated_at INTEGER, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_checklist_items_id ON checklist_items (id)", "CREATE INDEX index_checklist_items_checklist_id ON checklist_items (checklist_id)");
    }

    private void createChecklistStatesTableWithIndex(SQLiteDatabase db) {
        // Completed item ids are stored as text in one column, and completed defaults to 0.
        d_2.w(db, "CREATE TABLE checklist_states (_id INTEGER PRIMARY KEY AUTOINCREMENT, checklist_id INTEGER NOT NULL, completed_checklist_item_ids TEXT, completed INTEGER DEFAULT 0, created_at INTEGER, updated_at INTEGER, user_id INTEGER, synced INTEGER DEFAULT 0, UNIQUE (checklist_id,user_id) ON CONFLICT REPLACE)", "CREATE INDEX index_checklist_states__id ON checklist_states (_id)", "CREATE INDEX index_checklist_states_user_id ON checklist_states (user_id)", "CREATE INDEX index_checklist_states_checklist_id_user_id ON checklist_states (checklist_id, user_id)");
    }

    private void createChecklistsTableWithIndex(SQLiteDatabase db) {
        d_2.w(db, "CREATE TABLE checklists (id INTEGER PRIMARY KEY AUTOINCREMENT, context TEXT, display_name TEXT, classification_id INTEGER, created_at INTEGER, updated_at INTEGER, UNIQUE (id) ON CONFLICT REPLACE)", "CREATE INDEX index_checklists_id ON checklists (id)", "CREATE INDEX index_checklists_classification_id ON checklists (classification_id)", "CREATE INDEX index_checklists_context_classification_id ON checklists (context, classification_id)");
    }

}
