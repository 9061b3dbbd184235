package com.qualadex.android.provider;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.media3.common.audio.d_2;

// Private helpers that build SQLite tables, their indexes, triggers and full-text search tables.
public class DatabaseHelper
   extends SQLiteOpenHelper
{
   /**
    * Flashcard rows replace any earlier row with the same id.
    */
   private void createFlashcardsTableAndIndex(SQLiteDatabase db)
   {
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
    * The index is created separately by createNavigationGroupsIndex.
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
    * Kept apart from createNavigationGroupsTable and must run after it.
    */
   private void createNavigationGroupsIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE INDEX index_navigation_group_id ON navigation_groups (id)");
   }

   /**
    * Both table versions create navigation_items without IF NOT EXISTS, so only one of them can
    * run against a given database.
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
    * Adds active_name, active_navigation_icon_id and theme_color_key to the V1 layout.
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
    * Runs after whichever navigation_items version was created, since both have an id column.
    */
   private void createNavigationItemsIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE INDEX index_navigation_item_id ON navigation_items (id)");
   }

   /**
    * The index is created separately by createNavigationIconsIndex.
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
    * Must run after createNavigationIconsTable.
    */
   private void createNavigationIconsIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE INDEX index_navigation_icon_id ON navigation_icons (id)");
   }

   /**
    * AUTOINCREMENT means ids are never reused, even after deletes. SQLite keeps the counter in
    * sqlite_sequence.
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
    * Prices are whole cents in INTEGER columns. The colour channels are INTEGER except alpha,
    * which is REAL.
    */
   private void createPurchaseOrderTableAndIndex(SQLiteDatabase db)
   {
      // is_free, show_on_mobile and one_time_sub read as 0 when an insert omits them.
      d_2.v(db, "CREATE TABLE purchase_orders " +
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
    * Rows are looked up by category_id, asset_type and asset_id, each with its own index.
    */
   private void createProductAssociationsTableWithIndex(SQLiteDatabase db)
   {
      // Index names share one namespace across the whole schema, so the generic names asset_type
      // and asset_id cannot be used for an index on any other table.
      d_2.w(db, "CREATE TABLE product_associations " +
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
      db.execSQL("CREATE INDEX asset_id ON product_associations (asset_id)");
   }

   /**
    * purchase_order_types must already exist, since CREATE INDEX fails on a missing table.
    */
   private void createPurchaseOrderTypesIndex(SQLiteDatabase db)
   {
      db.execSQL("CREATE INDEX index_purchase_order_type_id ON purchase_order_types (id)");
      db.execSQL("CREATE INDEX index_purchase_order_type_name ON purchase_order_types (name)");
   }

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
    * Links dashboard widgets to decks, with sort_order giving their order within a widget.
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
    * The name index supports lookups of classifications by name.
    */
   private void createClassificationTableWithIndex(SQLiteDatabase db)
   {
      d_2.v(db, "CREATE TABLE classifications " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "name TEXT, " +
                 "display_name TEXT, " +
                 "preferred_purchase_order_id INTEGER, " +
                 "UNIQUE (id) ON CONFLICT REPLACE)",

         "CREATE INDEX index_classification_entry_id ON classifications (id)",
         "CREATE INDEX index_classification_entry_name ON classifications (name)");
   }

   /**
    * visibility is indexed for filtering content sources.
    */
   private void createContentSourcesTableWithIndex(SQLiteDatabase db)
   {
      d_2.v(db, "CREATE TABLE content_sources " +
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
    * One note per notable, context and user. The four notable and context columns are NOT NULL, so
    * only a NULL user_id lets duplicates coexist.
    */
   private void createNotesTableWithIndex(SQLiteDatabase db)
   {
       d_2.w(db, "CREATE TABLE notes " +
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
      // Each index leads with one key column, so it serves filters on that column alone or
      // combined with user_id. Filters on user_id alone use index_notes_user_id.
      d_2.v(db, "CREATE INDEX index_notes_notable_type_user_id ON notes (notable_type, user_id)",
         "CREATE INDEX index_notes_context_id_user_id ON notes (context_id, user_id)",
         "CREATE INDEX index_notes_context_type_user_id ON notes (context_type, user_id)");
   }

   /**
    * Keeps one state per flashcard, category, lesson and user. Saving a state again for the same
    * four values replaces the earlier row, and the replacement gets a new _id.
    */
   private void createFlashcardStatesTableWithIndexAndTrigger(SQLiteDatabase db)
   {
      // lesson_id defaults to 0 rather than NULL, so states saved without a lesson still collide
      // on the unique key. SQLite treats NULLs as distinct, so rows with a NULL user_id never
      // replace each other.
      d_2.w(db, "CREATE TABLE flashcard_states " +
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
      // The trigger removes answers keyed to the deleted state's _id. A row removed by ON CONFLICT
      // REPLACE fires delete triggers only when recursive triggers are enabled.
      d_2.w(db, "CREATE INDEX index_flashcard_state_category_id_flashcard_status_id_user_id ON flashcard_states (category_id, flashcard_status_id, user_id)",
         "CREATE INDEX index_flashcard_state_lesson_id_user_id ON flashcard_states (lesson_id, user_id)",
         "CREATE INDEX index_flashcard_state_flashcard_id_category_id_lesson_id_user_id ON flashcard_states (flashcard_id, category_id, lesson_id, user_id)",
         "CREATE TRIGGER flashcard_states_delete AFTER DELETE ON flashcard_states BEGIN DELETE FROM flashcard_states_answers WHERE flashcard_states_answers.flashcard_state_id=old._id; END;");
   }

   /**
    * flashcard_state_id holds the flashcard_states._id that the flashcard_states_delete trigger
    * matches against.
    */
   private void createFlashcardStatesAnswersTableWithIndexDBVersion38(SQLiteDatabase db)
   {
      d_2.v(db, "CREATE TABLE flashcard_states_answers " +
         "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
         "flashcard_state_id INTEGER NOT NULL REFERENCES flashcards(id)," +
         "answer_id INTEGER NOT NULL REFERENCES answers(id)," +
         "UNIQUE (_id) ON CONFLICT REPLACE)",
          "CREATE INDEX index_flashcard_states_answers_flashcard_state_id ON flashcard_states_answers (flashcard_state_id)",
          "CREATE INDEX index_flashcard_states_answers_answer_id ON flashcard_states_answers (answer_id)");
   }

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
    * This and createFlashcardDeleteTriggerV65 both create a trigger named flashcard_delete.
    * Trigger names are unique per schema, so only one can exist and the other must be dropped
    * before switching.
    */
   private void createFlashcardDeleteTrigger(SQLiteDatabase db)
   {
      db.execSQL("CREATE TRIGGER flashcard_delete AFTER DELETE ON flashcards BEGIN DELETE FROM flashcards_categories WHERE flashcards_categories.flashcard_id=old.id; DELETE FROM flashcards_attachments WHERE flashcards_attachments.flashcard_id=old.id; END;");
   }

   /**
    * Unlike createFlashcardDeleteTrigger, this version clears only flashcards_attachments and
    * leaves flashcards_categories rows in place.
    */
   private void createFlashcardDeleteTriggerV65(SQLiteDatabase db){
     db.execSQL("CREATE TRIGGER flashcard_delete AFTER DELETE ON flashcards BEGIN DELETE FROM flashcards_attachments WHERE flashcards_attachments.flashcard_id=old.id; END;");
   }

   /**
    * One row per flashcard and attachment pair. Linking the same pair again replaces the row and
    * assigns a new _id.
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
    * One highlight per text, occurrence, section, resource and user. The same text appearing twice
    * in a section stays as two rows only if occurrence differs.
    */
   private void createHighlightsTableWithIndex(SQLiteDatabase db)
   {
      // Rows with a NULL user_id never conflict, because NULLs are distinct in unique keys.
      d_2.v(db, "CREATE TABLE highlights " +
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
    * hotspots are indexed by v3_flashcard_id and attachment_id as well as id.
    */
   private void createHotspotsTableWithIndex(SQLiteDatabase db)
   {
      d_2.w(db, "CREATE TABLE hotspots " +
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
    * sort_order is indexed for ordered reads of readiness levels.
    */
   private void createPopReadinessLevelsTableWithIndex(SQLiteDatabase db)
   {
      d_2.v(db, "CREATE TABLE pop_readiness_levels " +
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

   private void createPopReadinessFaqsTableWithIndex(SQLiteDatabase db)
   {
	   db.execSQL("CREATE TABLE pop_readiness_faqs " +
                 "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "question TEXT, " +
                 "answer TEXT, " +
				 "UNIQUE (id) ON CONFLICT REPLACE)");
	   db.execSQL("CREATE INDEX index_pop_readiness_faqs_id ON pop_readiness_faqs (id)");       
   }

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
    * id is already the AUTOINCREMENT primary key, so the (id,user_id) key never finds a conflict
    * that the id alone would not.
    */
   private void createLessonsTableWithIndex(SQLiteDatabase db)
   {
      d_2.w(db, "CREATE TABLE lessons " +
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
    * One row per lesson and product association pair. Linking the same pair again replaces the row
    * rather than adding a duplicate.
    */
   private void createLessonsProductAssociationsTableWithIndex(SQLiteDatabase db)
   {
      d_2.v(db, "CREATE TABLE lessons_product_associations " +
                 "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                 "lesson_id INTEGER NOT NULL REFERENCES lessons(id)," +
                 "product_association_id INTEGER NOT NULL REFERENCES product_associations(id)," +
                 "UNIQUE (lesson_id,product_association_id) ON CONFLICT REPLACE)",

         "CREATE INDEX index_lessons_product_associations_lesson_id ON lessons_product_associations (lesson_id)",
         "CREATE INDEX index_lessons_product_associations_product_association_id ON lessons_product_associations (product_association_id)");
   }

   /**
    * difficulty_level is indexed separately from id.
    */
   private void createDifficultyLevelsTableWithIndex(SQLiteDatabase db)
   {
	   d_2.v(db, "CREATE TABLE difficulty_levels " +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "difficulty_level INTEGER, " +
                "label TEXT, " +
                "UNIQUE (id) ON CONFLICT REPLACE)",
			"CREATE INDEX index_difficulty_levels_id ON difficulty_levels (id)",
			"CREATE INDEX index_difficulty_levels_difficulty_level ON difficulty_levels (difficulty_level)");
   }

   /**
    * External-content FTS4 table: it stores only the index and reads values from attachments by
    * rowid. It is not updated when attachments changes, so it must be repopulated (for example
    * with the 'rebuild' command). Its column names must match columns of attachments.
    */
   private void createFtsTableAttachments(SQLiteDatabase db)
   {
      // IF NOT EXISTS lets this run again on a schema that already has the table.
      db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS attachments_fts USING fts4 ( content='attachments',name)");
   }

   private void createFtsTableCategories(SQLiteDatabase db)
   {
      db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS categories_fts USING fts4 ( content='categories', name)");
   }

   /**
    * flashcards.id is an INTEGER PRIMARY KEY and so is the rowid, which means FTS docids equal
    * flashcard ids.
    */
   private void createFtsTableFlashcards(SQLiteDatabase db)
   {
      db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS flashcards_fts USING fts4 ( content='flashcards', question, rationale)");
   }

   private void createFtsTableTopics(SQLiteDatabase db)
   {
      // The last column is literally named content, separate from the content= option that names
      // the source table.
      db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS topics_fts USING fts4 ( content='topics'," +
                 "title, content)");
   }

}
