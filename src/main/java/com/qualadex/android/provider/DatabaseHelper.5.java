package com.qualadex.android.provider;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.media3.common.audio.d_2;
import com.qualadex.android.Debug;
import com.qualadex.android.model.AnnotationAsset;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AppAsset;
import com.qualadex.android.model.AppDashboardAsset;
import com.qualadex.android.model.AssetAssociation;
import com.qualadex.android.model.AttachmentAsset;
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
import com.qualadex.android.model.TodoListAsset;
import com.qualadex.android.model.TodoListItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserProfileConfigurationAsset;
import com.qualadex.android.sync.SyncUtils;

/**
 * Opens the app database through SQLiteOpenHelper. onUpgrade moves an older stored schema forward
 * one version step at a time.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Called by SQLiteOpenHelper when the stored schema version is below the helper's version.
     * SQLiteOpenHelper runs this call inside a transaction. If any step throws, every step is
     * rolled back and the stored version stays at oldVersion, so the next open retries the same
     * upgrade from the start. Steps are chosen by oldVersion alone; newVersion is only logged. The
     * content sync after the switch runs on every upgrade, even one whose oldVersion matches no
     * case.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Debug.v("oldVersion: %d, newVersion: %d", oldVersion, newVersion);

        // Cases fall through so every later migration step runs as well.
        switch (oldVersion) {
            // Each label is a stored version and is where the upgrade enters. The steps under a
            // label run for that version and for every lower version that falls into it. For
            // example, oldVersion 119 runs cases 119, 120 and 121, while oldVersion 1 runs every
            // step. A version with no label here, such as 0 or anything above 121, matches
            // nothing. For such a version no migration step runs, and only the content sync after
            // the switch happens.
            case 1:
                addColumnIfNotExists(db, "user", "trial_mode", "INTEGER");
                addColumnIfNotExists(db, "user", "trial_starts_at", "INTEGER");
                addColumnIfNotExists(db, "user", "trial_expires_at", "INTEGER");
                addColumnIfNotExists(db, "app", "default_trial_duration", "INTEGER");
            case 2:
            case 3:
            case 4:
                addColumnIfNotExists(db, "answers", "v2_answer_id", "INTEGER");

            case 5:
                addColumnIfNotExists(db, "app", "last_forced_mobile_data_reset_at", "INTEGER");
                addColumnIfNotExists(db, "mathml_images", "url_content", "TEXT");
            // Rows in sync_history are matched by the last path segment of each content URI.
            // Deleting an asset's row is what forces it to re-sync. The flashcards delete repeats
            // in cases 7, 11 and 13, so an upgrade from 6 runs it several times. Deleting a row
            // that is already gone changes nothing.
            case 6:
                addColumnIfNotExists(db, "flashcards", "question_type", "TEXT");
                addColumnIfNotExists(db, "flashcards", "blank_text_columns", "INTEGER");
                // Ensure flashcards re-sync with additional question_type and blank_text_columns columns
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.Flashcards.CONTENT_URI.getLastPathSegment() + "';");
            case 7:
                createFlashcardDeleteTrigger(db);
                // Ensure flashcards re-sync
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.Flashcards.CONTENT_URI.getLastPathSegment() + "';");
            case 8:
                addColumnIfNotExists(db, "user", "first_name", "TEXT");
                addColumnIfNotExists(db, "user", "last_name", "TEXT");
            case 9:
                addColumnIfNotExists(db, "purchase_receipts", "purchased_price", "INTEGER");
                addColumnIfNotExists(db, "purchase_receipts", "purchased_currency", "TEXT");
                addColumnIfNotExists(db, "purchase_receipts", "purchased_at", "INTEGER");

            case 10:
            case 11:
                // Ensure flashcards re-sync
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.Flashcards.CONTENT_URI.getLastPathSegment() + "';");

            case 12:
                // Drop purchase tables.
                d_2.v(db,
                        "DROP TABLE IF EXISTS 'purchase_orders'",
                        "DROP TABLE IF EXISTS 'purchase_orders_categories'",
                        "DROP TABLE IF EXISTS 'purchase_receipts'"
                );

                // Rebuild dropped tables.
                createPurchaseOrderTableAndIndex(db);
                // The purchase tables are rebuilt only after the drops above. purchase_orders
                // built here is replaced again in case 18, and purchase_receipts in case 14.
                // purchase_orders_categories is replaced in case 99, so upgrades from 12 or
                // earlier rebuild these tables more than once.
                createPurchaseOrdersCategoriesTableAndIndex(db);
                createPurchaseReceiptStateTableWithIndexDBVersion15(db);
                createPurchaseOrderTypesTable(db);
                createPurchaseOrderTypesIndex(db);

                // Always sync purchase orders.
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.PurchaseOrders.CONTENT_URI.getLastPathSegment() + "';");

            case 13:
                addColumnIfNotExists(db, "categories", "published", "INTEGER DEFAULT 1");
                // Always sync a couple assets.
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.Answers.CONTENT_URI.getLastPathSegment() + "';");
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.Flashcards.CONTENT_URI.getLastPathSegment() + "';");
                db.execSQL("DELETE FROM sync_history WHERE asset_uri='" + DatabaseContract.Categories.CONTENT_URI.getLastPathSegment() + "';");

            case 14:
                // purchase_receipts is dropped a second time, so the columns added in case 9 go
                // with the old table. The new table has only what the create step defines. The
                // later receipt columns (auto_renew in case 54, unrealized in case 97) are added
                // after this rebuild and are kept.
                db.execSQL("DROP TABLE IF EXISTS 'purchase_receipts'");

                // Rebuild dropped table.
                createPurchaseReceiptStateTableWithIndexDBVersion15(db);

                // Create navigation item tables.
                createNavigationIconsTable(db);
                createNavigationIconsIndex(db);
                // navigation_items starts from the V1 create. theme_color_key is added later in
                // case 27, and active_name and active_navigation_icon_id in case 44, so those
                // steps must stay after this one.
                createNavigationItemsTableV1(db);
                createNavigationItemsIndex(db);
                createNavigationGroupsTable(db);
                createNavigationGroupsIndex(db);
                createPurchaseOrdersNavigationItemsTableAndIndex(db);

                // Rebuild sync_history table and index.
                db.execSQL("DROP TABLE IF EXISTS 'sync_history'");
                // Dropping sync_history above discards all of its rows. This includes every
                // per-asset delete made by earlier steps, so on upgrades from 14 or earlier each
                // asset starts with no sync history from here on. The model sync requests below
                // come only after the table and index are rebuilt.
                createSyncHistoryTable(db);
                createSyncHistoryIndex(db);

                // Request sync for new models.
                requestModelSync(db, NavigationItemAsset.class, true);
                requestModelSync(db, NavigationIconAsset.class, true);
                requestModelSync(db, NavigationGroupAsset.class, true);
                requestModelSync(db, PurchaseOrderAsset.class, true);
                requestModelSync(db, PurchaseOrderTypeAsset.class, true);

            case 15:
                createSyncUserHistoryTableWithIndexDBVersion16(db);

            // This label carries no steps, and neither do 34, 55, 56, 60, 65, 76 and 85. Each must
            // still stay: without its label, an upgrade from that version would match no case and
            // skip every later migration.
            case 16:

            case 17:
                addColumnIfNotExists(db, "user", "sign_in_count", "INTEGER");
                db.execSQL("DROP TABLE IF EXISTS 'event_history'");
                requestModelSync(db, ProductVarTypeAsset.class, true);
                requestModelSync(db, ProductVarAsset.class, true);

            case 18:
                // This rebuilds purchase_orders and discards the table made in case 12 together
                // with its rows. Every later column added to purchase_orders comes after this
                // step: cases 58, 67, 90, 96, 108 and 121. A column step placed before this drop
                // would be lost on upgrades that pass through here.
                db.execSQL("DROP TABLE IF EXISTS 'purchase_orders'");
                createPurchaseOrderTableAndIndex(db);
                requestModelSync(db, PurchaseOrderAsset.class, true);
            case 19:
            case 20:
                db.execSQL("DROP TABLE IF EXISTS 'opened'");

            case 21:
                createAttachmentsTableWithIndex(db);
                createPurchaseOrdersAttachmentsTableWithIndex(db);
                createFlashcardsAttachmentsTableWithIndex(db);

                // Recreate flashcard trigger.
                db.execSQL("DROP TRIGGER IF EXISTS 'flashcard_delete'");
                createFlashcardDeleteTrigger(db);
            case 22:
                addColumnIfNotExists(db, "answers", "raw_rationale", "TEXT");
                requestModelSync(db, AnswerAsset.class, false);
            case 23:
                db.execSQL("DROP TABLE IF EXISTS 'logger'");

            case 24:
                db.execSQL("DROP TABLE IF EXISTS 'menus'");

            case 25:
            case 26:
                createHotspotsTableWithIndex(db);

            case 27:
                addColumnIfNotExists(db, "navigation_items", "theme_color_key", "TEXT");
                requestModelSync(db, NavigationItemAsset.class, true);

            case 28:
            case 29:
            case 30:
                addColumnIfNotExists(db, "answers", "correct_order", "INTEGER");
                requestModelSync(db, AnswerAsset.class, false);

            case 31:

                // drop tables related to standards
                d_2.v(db,
                        "DROP TABLE IF EXISTS 'standards'",
                        "DROP TABLE IF EXISTS 'flashcards_partner_integration_standards'",
                        "DROP TABLE IF EXISTS 'flashcards_test_alignment_standards'"
                );

            case 32:
                // flashcard_delete is first created in case 7 and rebuilt here and in cases 21 and
                // 64. Dropping it first keeps the create step from meeting a trigger of the same
                // name. On upgrades from 64 or earlier, the trigger is created and dropped several
                // times, and only the definition from the V65 create is left.
                db.execSQL("DROP TRIGGER IF EXISTS 'flashcard_delete'");
                // create flashcard_delete trigger again
                createFlashcardDeleteTrigger(db);

            case 33:
                updateTablesForUniqueUserIdDBVersion34(db);

            case 34:

            case 35:
                createThemeTableWithIndex(db);
                // This column is added only after themes is created on the line above, since its
                // declaration references themes(id).
                addColumnIfNotExists(db, "app", "theme_id", "INTEGER REFERENCES themes(id)");
                requestModelSync(db, AppAsset.class , true);

            case 36:
                addColumnIfNotExists(db, "app", "purchase_order_type_id", "INTEGER");
                requestModelSync(db, AppAsset.class , true);

            case 37:
                db.execSQL("DROP TABLE IF EXISTS 'answer_statuses'");
                db.execSQL("DROP TABLE IF EXISTS 'answer_states'");
                createFlashcardStatesAnswersTableWithIndexDBVersion38(db);

            case 38:
                createFtsTableFlashcards(db);

            case 39:
                addColumnIfNotExists(db, "user", "previewer", "INTEGER");

            case 40:
            case 41:
                addColumnIfNotExists(db, "flashcards", "seconds_per_question_delta", "INTEGER");
                requestModelSync(db, FlashcardAsset.class , false);

            case 42:
            case 43:
                // large_image_url and small_image_url has been added to categories table
                addColumnIfNotExists(db, "categories", "large_image_url", "TEXT");
                addColumnIfNotExists(db, "categories", "small_image_url", "TEXT");
                createFtsTableCategories(db);
                requestModelSync(db, CategoryAsset.class , false);
                createBookmarksTableWithIndex(db);

            case 44:
                // active_name and active_navigation_icon_id has been added to navigation_items table
                addColumnIfNotExists(db, "navigation_items", "active_name", "TEXT");
                addColumnIfNotExists(db, "navigation_items", "active_navigation_icon_id", "INTEGER");
                requestModelSync(db, NavigationItemAsset.class , false);

            case 45:
                addColumnIfNotExists(db, "user", "ab_test_opt_out", "INTEGER");

            case 46:

                // create annotations table
                createAnnotationsTableWithIndex(db);
                requestModelSync(db, AnnotationAsset.class, false);

            case 47:
            case 48:
                createNotesTableWithIndex(db);

            case 49:

                // purchase_orders features table
                createPurchaseOrdersFeaturesTableWithIndexAndTrigger(db);
                requestModelSync(db, PurchaseOrderAsset.class, false);

            case 50:
                createHighlightsTableWithIndex(db);

            case 51:
                createTopicsTableWithIndex(db);
                requestModelSync(db, TopicAsset.class, false);

            case 52:
                createFtsTableTopics(db);

            case 53:
                createTopicStatesTableWithIndex(db);

            case 54:
                addColumnIfNotExists(db, "purchase_receipts", "auto_renew", "INTEGER DEFAULT 0");

            case 55:

            case 56:

            case 57:
                createQuestionsAnsweredCountStatesTableWithIndex(db);

            case 58:
                addColumnIfNotExists(db, "purchase_orders", "show_on_mobile", "INTEGER DEFAULT 0");
                requestModelSync(db, PurchaseOrderAsset.class, true);

            case 59:
                createAssetAssociationsTableWithIndex(db);
                requestModelSync(db, AssetAssociation.class, false);

            case 60:

            case 61:
                createProductAssociationsTableWithIndex(db);
                requestModelSync(db, ProductAssociation.class, true);
                db.execSQL("DROP TABLE IF EXISTS 'app_topics'");
                db.execSQL("DROP TABLE IF EXISTS 'app_attachments'");

            case 62:
                addColumnIfNotExists(db, "user", "estimated_test_date", "INTEGER");
                addColumnIfNotExists(db, "user", "facebook_authentication_token", "TEXT");

            case 63:
                addColumnIfNotExists(db, "asset_associations", "sort_order", "INTEGER");
                requestModelSync(db, AssetAssociation.class, false);

            case 64:
                // This is the last rebuild of flashcard_delete. The V65 definition replaces the
                // one made in cases 7, 21 and 32, and flashcards_categories is dropped only after
                // the new trigger is in place.
                db.execSQL("DROP TRIGGER IF EXISTS 'flashcard_delete'");
                // create flashcard_delete trigger again
                createFlashcardDeleteTriggerV65(db);

                // drop flashcards_categories table
                db.execSQL("DROP TABLE IF EXISTS 'flashcards_categories'");

            case 65:

            case 66:
                addColumnIfNotExists(db, "user", "expected_graduation_date", "INTEGER");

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

                requestModelSync(db, AppDashboardAsset.class, true);
                requestModelSync(db, DashboardWidgetAsset.class, true);

            case 68:

                // add column "account_type" to user table
                addColumnIfNotExists(db, "user", "account_type", "TEXT");

            case 69:
                createGroupingsTableWithIndex(db);
                requestModelSync(db, GroupingAsset.class , false);

            case 70:
                // add column "hidden" to app_dashboards_dashboard_widgets table
                addColumnIfNotExists(db, "app_dashboards_dashboard_widgets", "hidden", "INTEGER");
                requestModelSync(db, AppDashboardAsset.class , true);

            case 71:
                // add column "institution" to user table
                addColumnIfNotExists(db, "user", "institution", "TEXT");

            case 72:
                // user_profile_states, classifications, and user_profile_configurations tables
                createUserProfileStatesTableWithIndex(db);
                createClassificationTableWithIndex(db);
                createUserProfileConfigurationTableWithIndex(db);

                requestModelSync(db, ClassificationAsset.class , false);
                requestModelSync(db, UserProfileConfigurationAsset.class , false);

            case 73:
                createLearningModulesTableWithIndex(db);
                createModuleSectionsTableWithIndex(db);
                createAssetAssociationStatesTableWithIndex(db);
                createPurchaseOrdersLearningModulesTableWithIndex(db);
                requestModelSync(db, LearningModuleAsset.class , true);
                requestModelSync(db, ModuleSectionAsset.class, true);
                requestModelSync(db, PurchaseOrderAsset.class, true);


            case 74:
                // add preferred_purchase_order_id to classifications table and sync
                addColumnIfNotExists(db, "classifications", "preferred_purchase_order_id", "INTEGER");
                requestModelSync(db, ClassificationAsset.class , true);

            case 75:
                // add last_forced_mobile_data_reset_at to user table
                addColumnIfNotExists(db, "user", "last_forced_mobile_data_reset_at", "INTEGER");

            case 76:

            case 77:
                // add new "phone" column to User table
                addColumnIfNotExists(db, "user", "phone", "TEXT");

            case 78:
                // create app_dashboards delete trigger
                createAppDashboardsDeleteTrigger(db);

            case 79:
                addColumnIfNotExists(db, "dashboard_widgets", "icon_attachment_id", "INTEGER");
                requestModelSync(db, DashboardWidgetAsset.class , false);

            case 80:
                // add new tables for decks, cards and dashboard_widgets_decks
                createDecksTableWithIndex(db);
                createCardsTableWithIndex(db);
                createDashboardWidgetsDecksTableWithIndex(db);
                requestModelSync(db, DeckAsset.class , true);
                requestModelSync(db, CardAsset.class, true);
                requestModelSync(db, DashboardWidgetsDeckAsset.class, true);

            case 81:
                // add new columns for content sizes
                addColumnIfNotExists(db, "attachments", "small_content_url", "TEXT");
                addColumnIfNotExists(db, "attachments", "large_content_url", "TEXT");
                addColumnIfNotExists(db, "attachments", "large_custom_preview_url", "TEXT");
                requestModelSync(db, AttachmentAsset.class, true);

            case 82:
                // add config column to dashboard_widgets
                addColumnIfNotExists(db, "dashboard_widgets", "config", "TEXT");
                requestModelSync(db, DashboardWidgetAsset.class, true);

            case 83:
                createAttachmentStatesTableWithIndex(db);

            case 84:
                createRatingStatesTableWithIndexIfNotExists(db);

            case 85:

            case 86:
                // checklists
                createChecklistsTableWithIndex(db);
                createChecklistItemsTableWithIndex(db);
                createChecklistStatesTableWithIndex(db);

            case 87:
                addColumnIfNotExists(db, "user", "last_shown_share_message", "INTEGER");

            case 88:
                addColumnIfNotExists(db, "learning_modules", "completion_time", "INTEGER");
                addColumnIfNotExists(db, "groupings", "completion_time", "INTEGER");
                requestModelSync(db, LearningModuleAsset.class , false);
                requestModelSync(db, GroupingAsset.class , false);

            case 89:
                // adding field for zip_code
                addColumnIfNotExists(db, "user", "zip_code", "TEXT");

            case 90:

                // days_until_expiration
                addColumnIfNotExists(db, "purchase_orders", "days_until_expiration", "INTEGER");
                requestModelSync(db, PurchaseOrderAsset.class , false);

            case 91:
                // preserved ratio column on attachment
                addColumnIfNotExists(db, "attachments", "small_preserved_ratio_url", "TEXT");
                requestModelSync(db, AttachmentAsset.class, true);

            case 92:

                //taggings
                createTagsTableWithIndex(db);
                createLibraryTaggingsTableWithIndex(db);
                createTagsAssetsTableWithIndex(db);
                // featured attachment
                addColumnIfNotExists(db, "topics", "featured_attachment_id", "INTEGER");
                requestModelSync(db, AttachmentAsset.class, true);
                requestModelSync(db, TopicAsset.class, true);

            case 93:
                addColumnIfNotExists(db, "flashcards", "matrix_grid_column_headers", "TEXT");
                addColumnIfNotExists(db, "answers", "matrix_grid_correct", "TEXT");
                addColumnIfNotExists(db, "asset_associations", "display_type", "TEXT");
                requestModelSync(db, FlashcardAsset.class, false);
                requestModelSync(db, AnswerAsset.class, false);
                requestModelSync(db, AssetAssociation.class, false);

            case 94:
                // hidden show on purchase
                addColumnIfNotExists(db, "app_dashboards", "hidden_show_on_purchase", "INTEGER DEFAULT 0");

                // add catalog pricing enabled to user
                addColumnIfNotExists(db, "user", "catalog_pricing_enabled", "INTEGER DEFAULT 0");

                // purchase orders app dashboards join table
                createPurchaseOrdersAppDashboardsTableWithIndex(db);

                requestModelSync(db, AppDashboardAsset.class , true);
            case 95:
                // users.banned_from_discussions
                addColumnIfNotExists(db, "user", "banned_from_discussions", "INTEGER DEFAULT 0");
            case 96:
                // add new banner fields
                addColumnIfNotExists(db, "purchase_orders", "extend_banner_show_days", "INTEGER");
                addColumnIfNotExists(db, "purchase_orders", "extend_banner_action_text", "TEXT");
                addColumnIfNotExists(db, "purchase_orders", "extend_banner_text_template", "TEXT");
                addColumnIfNotExists(db, "purchase_orders", "expired_banner_show_days", "INTEGER");
                addColumnIfNotExists(db, "purchase_orders", "expired_banner_action_text", "TEXT");
                addColumnIfNotExists(db, "purchase_orders", "expired_banner_text_template", "TEXT");

                // catalog tables
                createCatalogsTableWithIndex(db);
                createCatalogSectionsTableWithIndex(db);
                createCatalogPagesTableWithIndex(db);
                createCatalogPagesCatalogSectionsTableWithIndex(db);
                createCatalogRecommendedPagesTableWithIndex(db);
                createCatalogPageMarqueesTableWithIndex(db);
                createCatalogPageReviewsTableWithIndex(db);

                // force sync catalog tables
                requestModelSync(db, CatalogAsset.class , false);
                requestModelSync(db, CatalogSectionAsset.class , false);
                requestModelSync(db, CatalogPageAsset.class , false);
                requestModelSync(db, CatalogPageCatalogSectionAsset.class , false);
                requestModelSync(db, CatalogRecommendedPageAsset.class , false);
                requestModelSync(db, CatalogPageMarqueeAsset.class , false);
                requestModelSync(db, CatalogPageReviewAsset.class , false);

                // and force sync purchase order
                requestModelSync(db, PurchaseOrderAsset.class, true);

            case 97:
                // add unrealized to purchase receipts table
                addColumnIfNotExists(db, "purchase_receipts", "unrealized", "INTEGER DEFAULT 0");
            case 98:
                // hotspot attachment column
                addColumnIfNotExists(db, "hotspots", "attachment_id", "INTEGER");
                // The index needs the attachment_id column added just above, so it must follow
                // that step. hotspots itself comes from case 26. IF NOT EXISTS lets this statement
                // pass when the index is already there.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_hotspot_attachment_id ON hotspots (attachment_id)");

                requestModelSync(db, HotspotAsset.class , true);

            // This replaces the purchase-order join tables built in earlier cases with the V100
            // versions. Those were categories in case 12, navigation_items in case 14, attachments
            // in case 21, learning_modules in case 73 and app_dashboards in case 94. The old
            // delete triggers are dropped before the tables. Rows in the old join tables are
            // discarded, which is why requestModelSync is called for each of the five Purchasable
            // models.
            case 99:
                // drop old purchase order join tables and triggers
                d_2.w(db,
                        "DROP TRIGGER IF EXISTS 'purchase_orders_delete'",
                        "DROP TRIGGER IF EXISTS 'purchase_orders_learning_modules_delete'",
                        "DROP TRIGGER IF EXISTS 'purchase_orders_app_dashboards_delete'",
                        "DROP TABLE IF EXISTS 'purchase_orders_app_dashboards'"
                );
                d_2.w(db,
                        "DROP TABLE IF EXISTS 'purchase_orders_attachments'",
                        "DROP TABLE IF EXISTS 'purchase_orders_categories'",
                        "DROP TABLE IF EXISTS 'purchase_orders_learning_modules'",
                        "DROP TABLE IF EXISTS 'purchase_orders_navigation_items'"
                );

                // Regenerate dropped tables.
                createPurchaseOrdersAppDashboardsTableWithIndexV100(db);
                createPurchaseOrdersAttachmentsTableWithIndexV100(db);
                createPurchaseOrdersCategoriesTableAndIndexV100(db);
                createPurchaseOrdersLearningModulesTableWithIndexV100(db);
                createPurchaseOrdersNavigationItemsTableAndIndexV100(db);

                // Request sync.
                requestModelSync(db, PurchasableAppDashboard.class, true);
                requestModelSync(db, PurchasableAttachment.class, true);
                requestModelSync(db, PurchasableCategory.class, true);
                requestModelSync(db, PurchasableLearningModule.class, true);
                requestModelSync(db, PurchasableNavigationItem.class, true);

            // The column steps here assume earlier cases have run. attachments comes from case 21,
            // topics from case 51 and decks from case 80. The fall-through order guarantees that;
            // moving these steps above those cases would alter tables that do not exist yet.
            case 100:
                // Create difficulty levels table.
                createDifficultyLevelsTableWithIndex(db);

                // Create content sources table.
                createContentSourcesTableWithIndex(db);

                // Add new columns to attachments table.
                addColumnIfNotExists(db, "attachments", "content_source_id", "INTEGER");
                addColumnIfNotExists(db, "attachments", "display_attachment_id", "INTEGER");
                addColumnIfNotExists(db, "attachments", "display_title", "TEXT");
                addColumnIfNotExists(db, "attachments", "display_description", "TEXT");
                addColumnIfNotExists(db, "attachments", "difficulty_lower_bound", "INTEGER");
                addColumnIfNotExists(db, "attachments", "difficulty_upper_bound", "INTEGER");

                // Add new columns to topics table.
                addColumnIfNotExists(db, "topics", "content_source_id", "INTEGER");
                addColumnIfNotExists(db, "topics", "display_attachment_id", "INTEGER");
                addColumnIfNotExists(db, "topics", "display_title", "TEXT");
                addColumnIfNotExists(db, "topics", "display_description", "TEXT");
                addColumnIfNotExists(db, "topics", "difficulty_lower_bound", "INTEGER");
                addColumnIfNotExists(db, "topics", "difficulty_upper_bound", "INTEGER");

                // Add new columns to decks table.
                addColumnIfNotExists(db, "decks", "created_at", "INTEGER");
                addColumnIfNotExists(db, "decks", "updated_at", "INTEGER");
                addColumnIfNotExists(db, "decks", "content_source_id", "INTEGER");
                addColumnIfNotExists(db, "decks", "display_attachment_id", "INTEGER");
                addColumnIfNotExists(db, "decks", "display_title", "TEXT");
                addColumnIfNotExists(db, "decks", "display_description", "TEXT");
                addColumnIfNotExists(db, "decks", "difficulty_lower_bound", "INTEGER");
                addColumnIfNotExists(db, "decks", "difficulty_upper_bound", "INTEGER");

                // Request model syncs.
                requestModelSync(db, DifficultyLevelAsset.class, true);
                requestModelSync(db, ContentSourceAsset.class, true);
                requestModelSync(db, AttachmentAsset.class, true);
                requestModelSync(db, TopicAsset.class, true);
                requestModelSync(db, DeckAsset.class, true);

            case 101:
                // Add marketing segment column
                addColumnIfNotExists(db, "user", "marketing_segment", "TEXT");

            case 102:
                // Catalog pages button text
                addColumnIfNotExists(db, "catalog_pages", "enable_button_prefix", "TEXT");
                addColumnIfNotExists(db, "catalog_pages", "enable_button_text", "TEXT");
                addColumnIfNotExists(db, "catalog_pages", "disable_button_text", "TEXT");

            case 103:
                // Add columns for rate limiting to app and user models
                addColumnIfNotExists(db, "app", "rate_limiting_cycle_day", "INTEGER");
                addColumnIfNotExists(db, "app", "rate_limiting_cycle_credits", "INTEGER");
                addColumnIfNotExists(db, "user", "rate_limiting_enabled", "INTEGER");
                addColumnIfNotExists(db, "user", "current_credits", "INTEGER");
                addColumnIfNotExists(db, "user", "credits_updated_at", "INTEGER");
                addColumnIfNotExists(db, "user", "credits_reset_at", "INTEGER");

            case 104:
                // question_of_the_days table
                createQuestionOfTheDaysTableWithIndex(db);
                requestModelSync(db, QuestionOfTheDayAsset.class , false);

            case 105:
                // users.google_authentication_token
                addColumnIfNotExists(db, "user", "google_authentication_token", "TEXT");

            case 106:
                // Catalog page rate limit columns
                addColumnIfNotExists(db, "catalog_pages", "rate_limit_title", "TEXT");
                addColumnIfNotExists(db, "catalog_pages", "rate_limit_subtitle", "TEXT");
                addColumnIfNotExists(db, "catalog_pages", "rate_limit_affirmative_button_text", "TEXT");
                addColumnIfNotExists(db, "catalog_pages", "rate_limit_negative_button_text", "TEXT");

                // Force sync catalog pages.
                requestModelSync(db, CatalogPageAsset.class , false);

            case 107:
                addColumnIfNotExists(db, "answers", "drop_down_identifier", "TEXT");
                requestModelSync(db, AnswerAsset.class, false);

            case 108:
                addColumnIfNotExists(db, "purchase_orders", "one_time_sub", "INTEGER DEFAULT 0");
                requestModelSync(db, PurchaseOrderAsset.class , false);

            case 109:
                // add new tables for to do list models
                createTodoListsTableWithIndex(db);
                createTodoListItemsTableWithIndex(db);
                createTodoListItemStatesTableWithIndex(db);
                requestModelSync(db, TodoListAsset.class, true);
                requestModelSync(db, TodoListItemAsset.class, true);

            case 110:
                addColumnIfNotExists(db, "flashcards", "column_headers", "TEXT");
                requestModelSync(db, FlashcardAsset.class, false);

            case 111:
                addColumnIfNotExists(db, "user", "created_at", "INTEGER");

            case 112:
                addColumnIfNotExists(db, "flashcards", "key_takeaway", "TEXT");
                addColumnIfNotExists(db, "flashcards", "exam_tip", "TEXT");
                requestModelSync(db, FlashcardAsset.class, false);

            case 113:
                addColumnIfNotExists(db, "cards", "config", "TEXT");

            case 114:
                addColumnIfNotExists(db, "user", "avatar_thumb_url", "TEXT");
                addColumnIfNotExists(db, "user", "avatar_medium_url", "TEXT");
                addColumnIfNotExists(db, "user", "avatar_original_url", "TEXT");

            // The legacy upload has to run before the drops below, while user_quizzes and
            // user_quizzes_flashcards still exist. The old trigger is dropped before its tables.
            // The new delete trigger is created only after both new tables exist, since SQLite
            // rejects a trigger whose table is missing.
            case 115:
                // Upload legacy user quizzes.
                uploadLegacyUserQuizzes(db);

                // Drop legacy user quiz table and trigger.
                d_2.v(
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

            case 116:
                // The same create also runs in case 84. Upgrades from 84 or earlier reach both
                // calls inside one transaction, so this second call has to accept a table that
                // already exists.
                createRatingStatesTableWithIndexIfNotExists(db);

            case 117:
                addColumnIfNotExists(db, "user", "banned_from_ai", "INTEGER DEFAULT 0");

            case 118:
                createAiEventsTableWithIndex(db);

            case 119:
                // The trigger is dropped before flashcard_states. Existing flashcard_states rows
                // are discarded, and the create below builds the table and its trigger again after
                // the lesson tables.
                db.execSQL("DROP TRIGGER IF EXISTS 'flashcard_states_delete'");
                db.execSQL("DROP TABLE IF EXISTS 'flashcard_states'");
                createLessonsTableWithIndex(db);
                createLessonsProductAssociationsTableWithIndex(db);
                createFlashcardStatesTableWithIndexAndTrigger(db);

            case 120:
                createPopReadinessLevelsTableWithIndex(db);
                createPopReadinessFaqsTableWithIndex(db);

            case 121:
                addColumnIfNotExists(db, "app", "web_app_url", "TEXT");
                addColumnIfNotExists(db, "app", "cart_url", "TEXT");
                addColumnIfNotExists(db, "app", "android_checkout", "TEXT");
                addColumnIfNotExists(db, "purchase_orders", "cost_in_cents", "INTEGER");
                addColumnIfNotExists(db, "purchase_orders", "intro_pricing_in_cents", "INTEGER");
                addColumnIfNotExists(db, "purchase_orders", "trial_period_in_days", "INTEGER");
                addColumnIfNotExists(db, "purchase_orders", "months_until_expiration", "INTEGER");
                requestModelSync(db, AppAsset.class, false);
                requestModelSync(db, PurchaseOrderAsset.class, false);
        }

        // Sync content.
        SyncUtils.syncContent();
    }

}
