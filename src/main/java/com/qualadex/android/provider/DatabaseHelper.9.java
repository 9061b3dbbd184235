package com.qualadex.android.provider;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Column name constants for the local SQLite schema. The per-table interfaces hold bare names for
 * inserts and single-table queries. Qualified holds table.column forms for joins where two tables
 * share a column name such as purchase_order_id or user_id. SQLite rejects such a name as
 * ambiguous unless it is qualified.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Column names qualified with their table name, for use in joined queries.
    public interface Qualified {
        // app_dashboards
        String APP_DASHBOARDS_ID = "app_dashboards.id";

        // app_dashboards_dashboard_widgets
        String APP_DASHBOARDS_DASHBOARD_WIDGETS_APP_DASHBOARDS_ID = "app_dashboards_dashboard_widgets.app_dashboard_id";

        // asset_associations
        String ASSET_ASSOCIATIONS_ASSET_A_CONTEXT = "asset_associations.asset_a_context";
        String ASSET_ASSOCIATIONS_ASSET_A_ID = "asset_associations.asset_a_id";
        String ASSET_ASSOCIATIONS_ASSET_A_TYPE = "asset_associations.asset_a_type";
        String ASSET_ASSOCIATIONS_ASSET_B_CONTEXT = "asset_associations.asset_b_context";
        String ASSET_ASSOCIATIONS_ASSET_B_ID = "asset_associations.asset_b_id";
        String ASSET_ASSOCIATIONS_ASSET_B_TYPE = "asset_associations.asset_b_type";
        String ASSET_ASSOCIATIONS_DISPLAY_TYPE = "asset_associations.display_type";
        String ASSET_ASSOCIATIONS_ID = "asset_associations.id";
        /**
         * The column is sort_order rather than order because ORDER is an SQL keyword and would
         * need quoting as a bare column name.
         */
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
         * This is qualified with categories_child, not categories, so it resolves only in a query
         * that names a table or alias categories_child. Used against plain categories it fails
         * with no such column.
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
         * Same string as DECKS_ID; both name decks.id, so renaming the column means updating both.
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
     * docid is the rowid alias SQLite provides for FTS3 and FTS4 virtual tables. It is not
     * declared in the table definition and needs no column of its own.
     */
    public interface BaseFtsColumns {
        String DOCID = "docid";
    }

    /**
     * Each bare name in these interfaces must match the column part of the matching Qualified
     * constant. They are separate literals, so a renamed column needs both updated. Only ASSET_ID
     * and ASSET_TYPE have qualified forms here, so the other names must stay unique across any
     * join that selects them.
     */
    public interface TagsAssets {
        String ASSET_ID = "asset_id";
        String ASSET_TYPE = "asset_type";
        String TAG_ID = "tag_id";
        String ASSET_TITLE = "asset_title";
        String ASSET_LAST_UPDATED_AT = "asset_last_updated_at";
    }

    public interface QuestionnaireState {
        String HLT_USER_ID = "hlt_user_id";
        String QUESTIONNAIRE_ID = "questionnaire_id";
        String QUESTION_ID = "question_id";
        String RESPONSE = "response";
        String TIMESTAMP = "timestamp";
    }

    public interface LessonsProductAssociations {
        String LESSON_ID = "lesson_id";
        String PRODUCT_ASSOCIATION_ID = "product_association_id";
    }

    public interface AppDashboardsDashboardWidgets {
        String APP_DASHBOARD_ID = "app_dashboard_id";
        String DASHBOARD_WIDGET_ID = "dashboard_widget_id";
        /**
         * Named sort_order for the same reason as the asset_associations column: a bare order
         * would clash with the SQL keyword.
         */
        String SORT_ORDER = "sort_order";
        String HIDDEN = "hidden";
    }

    public interface PurchaseOrdersAppDashboards {
        String APP_DASHBOARD_ID = "app_dashboard_id";
        String PURCHASE_ORDER_ID = "purchase_order_id";
    }

    public interface PurchaseOrdersLearningModules {
        String LEARNING_MODULE_ID = "learning_module_id";
        String PURCHASE_ORDER_ID = "purchase_order_id";
    }

    public interface PurchaseOrdersFeatures {
        String FEATURE = "feature";
        String PURCHASE_ORDER_ID = "purchase_order_id";
    }

    public interface PurchaseOrdersAttachments {
        String ATTACHMENT_ID = "attachment_id";
        String PURCHASE_ORDER_ID = "purchase_order_id";
    }

    public interface PurchaseOrdersNavigationItems {
        String NAVIGATION_ITEM_ID = "navigation_item_id";
        String PURCHASE_ORDER_ID = "purchase_order_id";
    }

    public interface PurchaseOrdersCategories {
        String CATEGORY_ID = "category_id";
        String PURCHASE_ORDER_ID = "purchase_order_id";
    }

    public interface FlashcardsAttachments {
        String ATTACHMENT_ID = "attachment_id";
        String FLASHCARD_ID = "flashcard_id";
    }

    public interface UserQuizzesProductAssociations {
        String PRODUCT_ASSOCIATION_ID = "product_association_id";
        /**
         * Must stay equal to the column part of
         * USER_QUIZZES_PRODUCT_ASSOCIATIONS_USER_QUIZ_QUIZ_ID; the doubled quiz in the name is
         * part of the actual column name.
         */
        String USER_QUIZ_QUIZ_ID = "user_quiz_quiz_id";
    }

    public interface FlashcardStatesAnswers {
        String ANSWER_ID = "answer_id";
        String FLASHCARD_STATE_ID = "flashcard_state_id";
    }
}
