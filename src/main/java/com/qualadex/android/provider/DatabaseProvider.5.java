package com.qualadex.android.provider;

import android.content.ContentProvider;

public class DatabaseProvider extends ContentProvider {

    /**
     * Use this interface to easily access the reusable SQL query fragments in this {@link ContentProvider}.
     */
    public interface SelectExtendedModelQuery {
        /**
         * Each fragment carries exactly one "?" per user subquery, so the caller must add one user
         * id to the selection arguments for every fragment used, in the order the fragments appear
         * in the WHERE clause.
         */
        String SELECT_CLASSIFICATION_NAME_EQUALS_USER_CLASSIFICATION_USER_ID_X = "(IFNULL(classifications.name, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))";
        String SELECT_APP_DASHBOARD_CLASSIFICATION_EQUALS_USER_CLASSIFICATION_USER_ID_X = "(IFNULL(app_dashboards.user_classification, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))";
        String SELECT_PURCHASE_ORDER_CLASSIFICATION_EQUALS_USER_CLASSIFICATION_USER_ID_X = "(IFNULL(purchase_orders.user_classification, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))";
        /**
         * A checklist with a null or empty classification_id matches every user. Otherwise it must
         * equal the id of the classification whose name equals the user's classification. The LEFT
         * OUTER JOIN gives NULL for a user whose classification has no row, and IS then matches
         * only checklists whose classification_id is also NULL, which the first branch already
         * covers.
         */
        String SELECT_CHECKLIST_CLASSIFICATION_ID_NULL_OR_EQUALS_USER_CLASSIFICATION_ID_USER_ID_X = "(IFNULL(checklists.classification_id, '') IS '' OR checklists.classification_id IS (SELECT classifications.id FROM user LEFT OUTER JOIN classifications ON user.classification=classifications.name WHERE user.id=?))";
        /**
         * Visible rows pass for everyone, and a user whose previewer flag is 1 also sees
         * unpublished rows. A missing user or a NULL flag yields NULL, and IS 1 turns that into
         * false rather than NULL.
         */
        String SELECT_CATEGORIES_PUBLISHED_OR_PREVIEWER_USER_ID = "(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        String SELECT_CONTENT_SOURCES_VISIBLE_OR_PREVIEWER_USER_ID = "(content_sources.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        String SELECT_CATALOG_PAGE_VISIBLE_OR_PREVIEWER_USER_ID = "(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        /**
         * This is the inverse form of the visibility fragments: a widget shows when hidden IS 0,
         * so a NULL hidden value hides it from non-previewers.
         */
        String SELECT_DASHBOARD_WIDGETS_VISIBLE_OR_PREVIEWER_USER_ID = "(app_dashboards_dashboard_widgets.hidden IS 0 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        String SELECT_PRODUCT_ASSOCIATIONS_VISIBLE_OR_PREVIEWER_USER_ID = "(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        /**
         * The column names are unqualified, so this fragment only works in a query where
         * last_reset_at and mobile_created_at resolve to a single table. A state row counts as not
         * reset when it has never been reset (NULL or 0) or when it was created after the last
         * reset. For example, last_reset_at 100 with mobile_created_at 150 passes, while 200 with
         * 150 fails. It takes no "?" and adds no selection argument.
         */
        String SELECT_FLASHCARD_STATE_NOT_RESET = "(IFNULL(last_reset_at, 0) IS 0 OR last_reset_at < mobile_created_at)";
        String SELECT_TODO_LISTS_ENABLED_OR_PREVIEWER_USER_ID = "(todo_lists.enabled IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        String SELECT_TODO_LIST_ITEMS_ENABLED_OR_PREVIEWER_USER_ID = "(todo_list_items.enabled IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        /**
         * Bare predicate with no outer parentheses, so a caller that combines it with OR must add
         * its own grouping; it binds one user id through its single "?" placeholder.
         */
        String PREVIEWER_USER_QUERY = "(SELECT previewer FROM user WHERE user.id=?) IS 1";
    }
    
    /**
     * Use this interface to easily access databases columns in fully qualified form in this {@link ContentProvider}.
     */
    public interface Qualified {
        String PURCHASE_RECEIPT_EXPIRES_AT = "purchase_receipts.expires_at";
        String PURCHASE_RECEIPT_PURCHASE_ORDER_ID = "purchase_receipts.purchase_order_id";
        String PURCHASE_RECEIPT_STARTS_AT = "purchase_receipts.starts_at";
        String PURCHASE_RECEIPT_USER_ID = "purchase_receipts.user_id";
        String PURCHASE_RECEIPT_TRIAL_MODE = "purchase_receipts.trial_mode";
        String PURCHASE_ORDERS_ID = "purchase_orders.id";
        String PURCHASE_ORDERS_USER_CLASSIFICATION = "purchase_orders.user_classification";
        String PURCHASE_ORDERS_SHOW_ON_MOBILE = "purchase_orders.show_on_mobile";
        String APP_DASHBOARDS_DASHBOARD_WIDGETS_HIDDEN = "app_dashboards_dashboard_widgets.hidden";
        String PURCHASE_ORDERS_APP_DASHBOARDS_APP_DASHBOARD_ID = "purchase_orders_app_dashboards.app_dashboard_id";
        String PURCHASE_ORDERS_APP_DASHBOARDS_PURCHASE_ORDER_ID = "purchase_orders_app_dashboards.purchase_order_id";
        String APP_DASHBOARDS_USER_CLASSIFICATION = "app_dashboards.user_classification";
        String APP_DASHBOARD_ID = "app_dashboards.id";
        String APP_DASHBOARD_PLATFORM = "app_dashboards.platform";
        String USER_ID = "user.id";
        String FLASHCARDS_ID = "flashcards.id";
        /**
         * Tables holding per-user state use the local "_id" key, while server-synced tables use
         * "id". Using the wrong one points the query at a different column, or at none.
         */
        String FLASHCARDS_STATES_ID = "flashcard_states._id";
        String FLASHCARD_STATES_USER_ID = "flashcard_states.user_id";
        String FLASHCARDS_ATTACHMENTS_FLASHCARD_ID = "flashcards_attachments.flashcard_id";
        String FLASHCARDS_STATES_FLASHCARD_ID = "flashcard_states.flashcard_id";
        String FLASHCARDS_STATES_FLASHCARD_STATUS_ID = "flashcard_states.flashcard_status_id";
        String FLASHCARDS_STATES_CORRECT = "flashcard_states.correct";
        String LESSONS_ID = "lessons.id";
        String LESSONS_USER_ID = "lessons.user_id";
        String LESSONS_PRODUCT_ASSOCIATIONS_LESSON_ID = "lessons_product_associations.lesson_id";
        String LESSONS_PRODUCT_ASSOCIATIONS_PRODUCT_ASSOCIATION_ID = "lessons_product_associations.product_association_id";
        String CHECKLISTS_CONTEXT = "checklists.context";
        String CHECKLISTS_CLASSIFICATION_ID = "checklists.classification_id";
        String CATEGORIES_ID = "categories.id";
        String CATEGORIES_PUBLISHED = "categories.published";
        String CATEGORIES_CATEGORY_TYPE_ID = "categories.category_type_id";
        String CATEGORIES_PARENT_CATEGORY_ID = "categories.parent_category_id";
        String CATEGORIES_NAME = "categories.name";
        String CATEGORIES_NUMBER = "categories.number";
        String CLASSIFICATIONS_ID = "classifications.id";
        String CLASSIFICATIONS_NAME = "classifications.name";
        String CATEGORY_TYPES_ID = "category_types.id";
        String CATEGORY_STATES_CATEGORY_ID = "category_states.category_id";
        String CATEGORY_STATES_USER_ID = "category_states.user_id";
        String CATEGORY_STATES_CATEGORY_STATUS_ID = "category_states.category_status_id";
        String CATEGORY_STATES_LONGEST_STREAK = "category_states.longest_streak";
        String CATEGORY_STATES_NUMBER = "category_states.number";
        String POP_READINESS_FAQS_ID = "pop_readiness_faqs.id";
        String POP_READINESS_LEVELS_ID = "pop_readiness_levels.id";
        String GROUPINGS_ID = "groupings.id";
        String GROUPINGS_GROUPING_TYPE = "groupings.grouping_type";
        String NAVIGATION_ITEMS_ID = "navigation_items.id";
        String NAVIGATION_ITEMS_NAVIGATION_DESTINATION = "navigation_items.navigation_destination";
        String PURCHASE_ORDERS_NAVIGATION_ITEMS_PURCHASE_ORDER_ID = "purchase_orders_navigation_items.purchase_order_id";
        String PURCHASE_ORDERS_NAVIGATION_ITEMS_NAVIGATION_ITEM_ID = "purchase_orders_navigation_items.navigation_item_id";
        String PURCHASE_ORDERS_CATEGORIES_PURCHASE_ORDER_ID = "purchase_orders_categories.purchase_order_id";
        String PURCHASE_ORDERS_CATEGORIES_CATEGORY_ID = "purchase_orders_categories.category_id";
        String PURCHASE_ORDERS_ATTACHMENTS_PURCHASE_ORDER_ID = "purchase_orders_attachments.purchase_order_id";
        String PURCHASE_ORDERS_ATTACHMENTS_ATTACHMENT_ID = "purchase_orders_attachments.attachment_id";
        String PURCHASE_ORDERS_FEATURES_PURCHASE_ORDER_ID = "purchase_orders_features.purchase_order_id";
        String PURCHASE_ORDERS_FEATURES_FEATURE = "purchase_orders_features.feature";
        String USER_CLASSIFICATION = "user.classification";
        String ATTACHMENTS_ID = "attachments.id";
        String PURCHASE_ORDERS_LEARNING_MODULES_PURCHASE_ORDER_ID = "purchase_orders_learning_modules.purchase_order_id";
        String PURCHASE_ORDERS_LEARNING_MODULES_LEARNING_MODULE_ID = "purchase_orders_learning_modules.learning_module_id";
        String LEARNING_MODULES_ID = "learning_modules.id";
        String TOPICS_ID = "topics.id";
        String TOPICS_PARENT_ID = "topics.parent_id";
        String TOPICS_PATH = "topics.path";
        String TOPICS_TOPIC_TYPE = "topics.topic_type";
        String TOPIC_STATES_TOPIC_ID = "topic_states.topic_id";
        String TOPIC_STATES_USER_ID = "topic_states.user_id";
        String TOPIC_STATES_DELETED = "topic_states.deleted";
        String TOPIC_STATES_MOBILE_CREATED_AT = "topic_states.mobile_created_at";
        String TOPIC_STATES_STATUS = "topic_states.status";
        String ASSET_ASSOCIATIONS_ID = "asset_associations.id";
        String ASSET_ASSOCIATIONS_ASSET_A_ID = "asset_associations.asset_a_id";
        String ASSET_ASSOCIATIONS_ASSET_A_TYPE  = "asset_associations.asset_a_type";
        String ASSET_ASSOCIATIONS_ASSET_A_CONTEXT = "asset_associations.asset_a_context";
        String ASSET_ASSOCIATIONS_ASSET_B_TYPE = "asset_associations.asset_b_type";
        String ASSET_ASSOCIATIONS_DISPLAY_TYPE = "asset_associations.display_type";
        String ANSWERS_FLASHCARD_ID = "answers.flashcard_id";
        String USER_QUIZZES_USER_ID = "user_quizzes.user_id";
        String USER_QUIZZES_CATEGORY_ID = "user_quizzes.category_id";
        String USER_QUIZZES_QUIZ_ID = "user_quizzes.quiz_id";
        String USER_QUIZZES_DELETED = "user_quizzes.deleted";
        String CATALOGS_ID = "catalogs.id";
        String CATALOG_PAGES_PURCHASE_ENABLED = "catalog_pages.purchase_enabled";
        String CATALOG_PAGES_VISIBILITY = "catalog_pages.visibility";
        String CATALOG_SECTIONS_ID = "catalog_sections.id";
        String CATALOG_RECOMMENDED_PAGES_CATALOG_ID = "catalog_recommended_pages.catalog_id";
        String CATALOG_PAGES_ID = "catalog_pages.id";
        String BOOKMARKS_ID = "bookmarks._id";
        String TAGS_ID = "tags.id";
        String TAGS_ASSETS_ASSET_TYPE = "tags_assets.asset_type";
        String TAGS_ASSETS_ASSET_ID = "tags_assets.asset_id";
        String TAGS_ASSETS_TAG_ID = "tags_assets.tag_id";
        String CONTENT_SOURCES_VISIBILITY = "content_sources.visibility";
        String PRODUCT_ASSOCIATIONS_ID = "product_associations.id";
        String PRODUCT_ASSOCIATIONS_VISIBILITY = "product_associations.visibility";
        String PRODUCT_ASSOCIATIONS_ASSET_ID = "product_associations.asset_id";
        String PRODUCT_ASSOCIATIONS_ASSET_TYPE = "product_associations.asset_type";
        String PRODUCT_ASSOCIATIONS_CATEGORY_ID = "product_associations.category_id";
        String PRODUCT_VARS_ID = "product_vars.id";
        String PRODUCT_VAR_TYPES_KEY = "product_var_types.key";
        String TODO_LISTS_ENABLED = "todo_lists.enabled";
        String TODO_LISTS_ID = "todo_lists.id";
        String TODO_LIST_ITEMS_INITIAL_EXPERIENCE = "todo_list_items.initial_experience";
        String TODO_LIST_ITEMS_PROBABILITY = "todo_list_items.probability";
        String TODO_LIST_ITEMS_TODO_ITEM_TYPE = "todo_list_items.todo_item_type";
        String TODO_LIST_ITEMS_MAX_COMPLETIONS = "todo_list_items.max_completions";
        String TODO_LIST_ITEMS_MAX_OCCURRENCES = "todo_list_items.max_occurrences";
        String TODO_LIST_ITEMS_ENABLED = "todo_list_items.enabled";
        String TODO_LIST_ITEMS_TODO_LIST_ID = "todo_list_items.todo_list_id";
        String TODO_LIST_ITEMS_ID = "todo_list_items.id";
        String TODO_LIST_ITEM_STATES_ID = "todo_list_item_states._id";
        String TODO_LIST_ITEM_STATES_COMPLETED_AT = "todo_list_item_states.completed_at";
        String TODO_LIST_ITEM_STATES_USER_ID = "todo_list_item_states.user_id";
        String TODO_LIST_ITEM_STATES_EXPIRES_AT = "todo_list_item_states.expires_at";
        String TODO_LIST_ITEM_STATES_TODO_LIST_ITEM_ID = "todo_list_item_states.todo_list_item_id";
        String PURCHASE_ORDER_TYPES_NAME = "purchase_order_types.name";
    }
}
