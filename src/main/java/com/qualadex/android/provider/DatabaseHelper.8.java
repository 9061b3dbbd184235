package com.qualadex.android.provider;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /** Database tables. */
    public interface Tables {
        String USER_QUIZZES = "user_quizzes";
        /**
         * category_states is joined on category_id alone with no user test, so each quiz repeats
         * once per matching category state row.
         */
        String USER_QUIZZES_JOIN_CATEGORY_STATES = "user_quizzes " +
                "LEFT OUTER JOIN category_states " +
                    "ON user_quizzes.category_id=category_states.category_id";
        /**
         * The user id "?" and the lesson_id=0 test are in the last ON clause. A quiz or flashcard
         * with no matching state still comes back, with null flashcard_states columns. Moving
         * these tests to WHERE would drop those rows. Each quiz repeats once per associated
         * flashcard.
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
        String PURCHASE_RECEIPTS_JOIN_PURCHASE_ORDERS_APP_DASHBOARDS = "purchase_receipts " +
                "LEFT OUTER JOIN purchase_orders_app_dashboards " +
                    "ON purchase_receipts.purchase_order_id=purchase_orders_app_dashboards.purchase_order_id";
        String PURCHASE_RECEIPTS_JOIN_PURCHASE_ORDERS_ATTACHMENTS = "purchase_receipts " +
                "LEFT OUTER JOIN purchase_orders_attachments " +
                    "ON purchase_receipts.purchase_order_id=purchase_orders_attachments.purchase_order_id";
        String PURCHASE_RECEIPTS_JOIN_PURCHASE_ORDERS_CATEGORIES_JOIN_PURCHASE_ORDERS =
                "purchase_receipts " +
                "LEFT OUTER JOIN purchase_orders_categories " +
                    "ON purchase_receipts.purchase_order_id=purchase_orders_categories.purchase_order_id " +
                "LEFT OUTER JOIN purchase_orders " +
                    "ON purchase_orders_categories.purchase_order_id=purchase_orders.id";
        /**
         * The asset_type test is in the ON clause, so receipts whose categories have no 'Topic'
         * associations are still returned. There is one row per category and topic association.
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
         * purchase_orders_categories is keyed on the receipt's purchase_order_id, not on
         * purchase_orders.id. Both give the same value when the order row exists. There is one row
         * per category and flashcard association.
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
        String PURCHASE_ORDERS_NAVIGATION_ITEMS_JOIN_NAVIGATION_ITEMS = "purchase_orders_navigation_items " +
                "LEFT OUTER JOIN navigation_items " +
                    "ON purchase_orders_navigation_items.navigation_item_id=navigation_items.id";
        String PURCHASE_ORDERS_NAVIGATION_ITEMS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPE =
                "purchase_orders_navigation_items " +
                "LEFT OUTER JOIN purchase_orders " +
                    "ON purchase_orders_navigation_items.purchase_order_id=purchase_orders.id " +
                "LEFT OUTER JOIN purchase_order_types " +
                    "ON purchase_orders.purchase_order_type_id=purchase_order_types.id";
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
         * Orders with no receipt are kept with null receipt columns, so a null
         * purchase_receipts.purchase_order_id marks an order that has not been bought.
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
        String PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_CATEGORIES = "purchase_orders " +
                "LEFT OUTER JOIN purchase_order_types " +
                    "ON purchase_orders.purchase_order_type_id=purchase_order_types.id " +
                "LEFT OUTER JOIN purchase_orders_categories " +
                    "ON purchase_orders.id=purchase_orders_categories.purchase_order_id " +
                "LEFT OUTER JOIN categories " +
                    "ON purchase_orders_categories.category_id=categories.id";
        /**
         * Each join step multiplies rows. One order gives a row for every category and flashcard
         * pair, so count or group by flashcards.id when one row per card is needed.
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
         * This string has two "?" placeholders, bound in order: the first to
         * attachment_states.user_id and the second to topic_states.user_id. Pass the same user id
         * twice. The asset_type tests sit in each ON clause, so a tags_assets row fills only the
         * columns of its own asset type and leaves the others null. The product_associations join
         * can give one row per matching association.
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
         * The join key is the profile state's key matched against the configuration's column name,
         * not an id. Renaming a profile column orphans its stored states.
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
         * There is one "?" for the user id. Topics with no viewed, non-deleted state for that user
         * are kept, with null topic_states columns, so a null state means "not viewed".
         */
        String TOPICS_JOIN_TOPICS_STATES_USER_ID_X = "topics " +
                "LEFT OUTER JOIN topic_states " +
                    "ON topics.id=topic_states.topic_id " +
                        "AND topic_states.user_id=? " +
                        "AND topic_states.status='viewed' " +
                        "AND topic_states.deleted=0";
        /**
         * topics is joined to itself under the alias topics_root, which TOPICS_ROOT names. There
         * is one "?" for the user id. A topic gets one row per category its root is associated
         * with as a 'Topic'.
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
        /**
         * This is the alias used in the self-join above, not a table of its own.
         */
        String TOPICS_ROOT = "topics_root";
        /**
         * There is no user parameter here. A topic repeats for each grouping it belongs to and
         * each product association of that grouping.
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
         * There is one "?" for the user id. product_associations must match on both the flashcard
         * and the category. Without the category test, a flashcard listed under several categories
         * would repeat each question of the day.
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
         * This has the same target as ATTACHMENT_ID, so either name yields the same constraint.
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
         * This points at flashcard_states(_id), not an "id" column like the other references.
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
         * This points at user_quizzes(quiz_id) rather than a row id, matching the quiz_id join
         * used in the user quiz joins above.
         */
        String USER_QUIZ_QUIZ_ID = "REFERENCES user_quizzes(quiz_id)";
    }

    /** Database triggers. */
    public interface Triggers {
        String APP_DASHBOARDS_DELETE = "app_dashboards_delete";
        String FLASHCARD_STATES_DELETE = "flashcard_states_delete";
        String FLASHCARD_DELETE = "flashcard_delete";
        String PURCHASE_ORDERS_FEATURES_DELETE = "purchase_orders_features_delete";
        String USER_QUIZZES_DELETE = "user_quizzes_delete";
    }
}
