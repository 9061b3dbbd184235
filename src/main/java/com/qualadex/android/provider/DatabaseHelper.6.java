package com.qualadex.android.provider;

import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/*
	 * Names of the database tables and the SQL join clauses built from them.
	 */
	public static interface Tables {
        String ANSWERS = "answers";
        String AI_EVENTS = "ai_events";
        String APP = "app";
        String APP_DASHBOARDS = "app_dashboards";
        String APP_DASHBOARDS_DASHBOARD_WIDGETS = "app_dashboards_dashboard_widgets";
        String ANNOTATIONS = "annotations";
        String ASSET_ASSOCIATIONS = "asset_associations";
        /**
         * The ? in this join binds the user id, so the caller supplies it as the first selection
         * argument, ahead of any ? in the WHERE clause. Because the user filter sits in the ON
         * clause, associations with no state for that user still come back, with null state
         * columns.
         */
        String ASSET_ASSOCIATIONS_JOIN_ASSET_ASSOCIATION_STATES_USER_ID_X = "asset_associations LEFT OUTER JOIN asset_association_states ON asset_associations.id=asset_association_states.asset_association_id AND asset_association_states.user_id=?";
        /**
         * The type and context filters sit in the ON clause, so every asset_associations row is
         * returned. Rows that fail a filter carry nulls for groupings, topics and
         * product_associations. "IS 0" matches only a category_id of 0, never a NULL one.
         */
        String ASSET_ASSOCIATIONS_TYPE_GROUPING_CONTEXT_NULL_JOIN_GROUPINGS_JOIN_TOPICS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_GROUPING_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN groupings ON asset_associations.asset_a_id=groupings.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='Topic' LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id LEFT OUTER JOIN product_associations ON groupings.id=product_associations.asset_id AND product_associations.asset_type='Grouping' AND product_associations.category_id IS 0";
        /**
         * The single ? binds the user id for flashcard_states. A state row matches only when its
         * category_id holds the asset association id and its lesson_id is 0, so states saved under
         * another lesson id are not picked up here.
         */
        String ASSET_ASSOCIATIONS_TYPE_GROUPING_CONTEXT_NULL_JOIN_FLASHCARDS_JOIN_FLASHCARD_STATES_USER_ID_X = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_b_id=flashcards.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND flashcard_states.category_id=asset_associations.id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=?";
        /**
         * The groupings columns are filled only when both contexts are NULL, the b side is
         * 'V3Flashcard' and the grouping is 'Standard'. Since product_associations joins on
         * groupings.id, it stays null whenever groupings does.
         */
        String ASSET_ASSOCIATIONS_TYPE_GROUPING_CONTEXT_NULL_FLASHCARD = "asset_associations LEFT OUTER JOIN groupings ON asset_associations.asset_a_id=groupings.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='V3Flashcard' AND asset_associations.asset_b_context IS NULL AND groupings.grouping_type='Standard' LEFT OUTER JOIN product_associations ON product_associations.asset_id=groupings.id AND product_associations.asset_type='Grouping' AND product_associations.category_id IS 0";
        /**
         * Unlike most joins here, this one matches on the b side of the association and keeps only
         * groupings of type 'Asset Tray Tab'.
         */
        String ASSET_ASSOCIATIONS_TYPE_GROUPING_JOIN_GROUPINGS = "asset_associations LEFT OUTER JOIN groupings ON asset_associations.asset_b_id=groupings.id AND asset_associations.asset_b_type='Grouping' AND groupings.grouping_type='Asset Tray Tab'";
        String ASSET_ASSOCIATIONS_TYPE_GROUPING_CONTEXT_NULL_JOIN_CATEGORY_TYPES = "asset_associations LEFT OUTER JOIN category_types ON asset_associations.asset_b_id=category_types.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='CategoryType'";
        /**
         * COLLATE NOCASE makes the context match case-insensitive, so 'Content' and 'CONTENT' also
         * join.
         */
        String ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_CONTENT_TYPE_FLASHCARD_JOIN_TOPICS_JOIN_FLASHCARDS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='content' COLLATE NOCASE AND asset_associations.asset_b_type='V3Flashcard' LEFT OUTER JOIN flashcards ON asset_associations.asset_b_id=flashcards.id LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_CONTENT_TYPE_ATTACHMENT_JOIN_TOPICS_JOIN_ATTACHMENTS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='content' COLLATE NOCASE AND asset_associations.asset_b_type='Attachment' LEFT OUTER JOIN attachments ON asset_associations.asset_b_id=attachments.id LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0";
        /**
         * Here the b side is the joined topic, while the a side must be a topic in the 'content'
         * context.
         */
        String ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_CONTENT_TYPE_TOPIC_JOIN_TOPICS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_TOPIC_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id AND asset_associations.asset_b_type='Topic' AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='content' COLLATE NOCASE LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_ASSET_TRAY = "asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='asset tray' COLLATE NOCASE";
        /**
         * A NULL context counts the same as 'primary action', compared without regard to case.
         */
        String ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_PRIMARY_ACTION = "asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND (asset_associations.asset_a_context IS NULL OR asset_associations.asset_a_context='primary action' COLLATE NOCASE)";
        /**
         * This join has no type or context filter. Any asset_b_id that equals a topic id joins,
         * whatever asset_b_type holds.
         */
        String ASSET_ASSOCIATIONS_TYPE_TOPIC_SCENARIO = "asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id";
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_QUESTION_TYPE_ATTACHMENT_JOIN_FLASHCARDS_JOIN_ATTACHMENTS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='question' COLLATE NOCASE AND asset_associations.asset_b_type='Attachment' LEFT OUTER JOIN attachments ON asset_associations.asset_b_id=attachments.id LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0";
        /**
         * Here the b side is the joined flashcard, so this lists flashcards linked from a
         * flashcard's question.
         */
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_QUESTION_TYPE_FLASHCARD_JOIN_FLASHCARDS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_b_id=flashcards.id AND asset_associations.asset_b_type='V3Flashcard' AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='question' COLLATE NOCASE LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_QUESTION_TYPE_TOPIC_JOIN_FLASHCARDS_JOIN_TOPICS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_TOPIC_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='question' COLLATE NOCASE AND asset_associations.asset_b_type='Topic' LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_QUESTION_TYPE_GROUPING_JOIN_FLASHCARDS_JOIN_GROUPINGS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_GROUPING_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='question' COLLATE NOCASE AND asset_associations.asset_b_type='Grouping' LEFT OUTER JOIN groupings ON asset_associations.asset_b_id=groupings.id LEFT OUTER JOIN product_associations ON groupings.id=product_associations.asset_id AND product_associations.asset_type='Grouping' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_RATIONALE_TYPE_ATTACHMENT_JOIN_FLASHCARDS_JOIN_ATTACHMENTS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='rationale' COLLATE NOCASE AND asset_associations.asset_b_type='Attachment' LEFT OUTER JOIN attachments ON asset_associations.asset_b_id=attachments.id LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0";
        /**
         * Here the b side is the joined flashcard, so this lists flashcards linked from a
         * flashcard's rationale.
         */
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_RATIONALE_TYPE_FLASHCARD_JOIN_FLASHCARDS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_b_id=flashcards.id AND asset_associations.asset_b_type='V3Flashcard' AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='rationale' COLLATE NOCASE LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_RATIONALE_TYPE_TOPIC_JOIN_FLASHCARDS_JOIN_TOPICS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_TOPIC_CATEGORY_ID_NULL = "asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='rationale' COLLATE NOCASE AND asset_associations.asset_b_type='Topic' LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic' AND product_associations.category_id IS 0";
        String ASSET_ASSOCIATION_STATES = "asset_association_states";
        /**
         * Themes and purchase order types are optional. An app row with no match keeps null
         * columns for them.
         */
        String APP_JOIN_THEME_JOIN_PURCHASE_ORDER_TYPE = "app LEFT OUTER JOIN themes ON app.theme_id=themes.id LEFT OUTER JOIN purchase_order_types ON app.purchase_order_type_id=purchase_order_types.id";
        /**
         * The link table makes this one row per dashboard and widget pair. A dashboard with no
         * widgets yields a single row with null widget columns.
         */
        String APP_DASHBOARDS_JOIN_APP_DASHBOARDS_DASHBOARD_WIDGETS_JOIN_DASHBOARD_WIDGETS = "app_dashboards LEFT OUTER JOIN app_dashboards_dashboard_widgets ON app_dashboards.id=app_dashboards_dashboard_widgets.app_dashboard_id LEFT OUTER JOIN dashboard_widgets ON app_dashboards_dashboard_widgets.dashboard_widget_id=dashboard_widgets.id";
        String ATTACHMENTS = "attachments";
        /**
         * The ? binds the user id. Attachments with no state for that user are still returned,
         * with null state columns.
         */
        String ATTACHMENTS_JOIN_ATTACHMENT_STATES_USER_ID_X = "attachments LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=?";
        String ATTACHMENT_STATES = "attachment_states";
        String ATTACHMENTS_FTS = "attachments_fts";
        /**
         * The user id and deleted=0 checks sit in the ON clause of a LEFT OUTER JOIN. They
         * therefore blank the attachment columns rather than drop rows: bookmarks of other users
         * or deleted ones still appear, and only a WHERE clause removes them.
         */
        String BOOKMARKS_USER_ID_X_JOIN_ATTACHMENTS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT = "bookmarks LEFT OUTER JOIN attachments ON bookmarks.bookmarkable_id=attachments.id AND bookmarks.bookmarkable_type='Attachment' AND bookmarks.user_id=? AND bookmarks.deleted=0 LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment'";
        /**
         * Bookmarks name this type 'Flashcard', while product_associations name it 'V3Flashcard'.
         * The product association is matched to the category the bookmark was made in, and only
         * when context_type is 'Category'.
         */
        String BOOKMARKS_USER_ID_X_JOIN_FLASHCARDS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD = "bookmarks LEFT OUTER JOIN flashcards ON bookmarks.bookmarkable_id=flashcards.id AND bookmarks.bookmarkable_type='Flashcard' AND bookmarks.user_id=? AND bookmarks.deleted=0 LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND bookmarks.context_id=product_associations.category_id AND bookmarks.context_type='Category'";
        String BOOKMARKS_USER_ID_X_JOIN_TOPICS_JOIN_PRODUCT_ASSOCIATIONS_TYPE_TOPIC = "bookmarks LEFT OUTER JOIN topics ON bookmarks.bookmarkable_id=topics.id AND bookmarks.bookmarkable_type='Topic' AND bookmarks.user_id=? AND bookmarks.deleted=0 LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic'";
        String BOOKMARKS = "bookmarks";
        String CARDS = "cards";
        /**
         * The ? binds the user id for attachment_states. Each LEFT OUTER JOIN fills only the table
         * named by the card's asset_type, so at most one asset table has non-null columns per row.
         */
        String CARDS_JOIN_ASSET_USER_ID_X = "cards LEFT OUTER JOIN attachments ON cards.asset_id=attachments.id AND asset_type='Attachment' LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=? LEFT OUTER JOIN topics ON cards.asset_id=topics.id AND asset_type='Topic' LEFT OUTER JOIN decks ON cards.asset_id=decks.id AND asset_type='Deck' LEFT OUTER JOIN groupings ON cards.asset_id=groupings.id AND asset_type='Grouping' LEFT OUTER JOIN learning_modules ON cards.asset_id=learning_modules.id AND asset_type='LearningModule' LEFT OUTER JOIN categories ON cards.asset_id=categories.id AND asset_type='Category'";
        /**
         * Only learning_modules or groupings is filled, chosen by cards.asset_type.
         */
        String CARDS_JOIN_LEARNING_MODULES_JOIN_GROUPS = "cards LEFT OUTER JOIN learning_modules ON cards.asset_id=learning_modules.id AND cards.asset_type='LearningModule' LEFT OUTER JOIN groupings ON cards.asset_id=groupings.id AND cards.asset_type='Grouping'";
        String CATALOGS = "catalogs";
        String CATALOG_PAGES = "catalog_pages";
        String CATALOG_PAGES_CATALOG_SECTIONS = "catalog_pages_catalog_sections";
        /**
         * This gives one row per page and section pair, so a page in three sections appears three
         * times.
         */
        String CATALOG_PAGES_JOIN_CATALOG_PAGES_CATALOG_SECTIONS_JOIN_CATALOG_SECTIONS = "catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id";
        /**
         * Rows multiply across both the section links and the purchase order's category links. For
         * example, 2 sections times 3 categories gives 6 rows for one page.
         */
        String CATALOG_PAGES_JOIN_CATALOG_PAGES_CATALOG_SECTIONS_JOIN_CATALOG_SECTIONS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_CATEGORIES = "catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id LEFT OUTER JOIN purchase_orders ON catalog_pages.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_categories ON purchase_orders.id=purchase_orders_categories.purchase_order_id LEFT OUTER JOIN categories ON purchase_orders_categories.category_id=categories.id";
        /**
         * Rows multiply across section links and attachment links in the same way as the category
         * variant.
         */
        String CATALOG_PAGES_JOIN_CATALOG_PAGES_CATALOG_SECTIONS_JOIN_CATALOG_SECTIONS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_ATTACHMENTS = "catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id LEFT OUTER JOIN purchase_orders ON catalog_pages.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_attachments ON purchase_orders.id=purchase_orders_attachments.purchase_order_id LEFT OUTER JOIN attachments ON purchase_orders_attachments.attachment_id=attachments.id";
    }
}
