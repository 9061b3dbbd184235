package com.qualadex.android.provider;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper for the app's local database. Tables holds the table names and FROM clauses
 * used by its queries.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/*
	 * Table names and SQL join clauses used when querying the local database.
	 */
	public interface Tables {
		String CHECKLISTS = "checklists";
		/**
		 * The user filter sits in the ON clause so a checklist with no state for that user still
		 * appears, with NULL state columns. Moving it into WHERE would drop those checklists. The
		 * single placeholder takes the user id.
		 */
		String CHECKLISTS_JOIN_CHECKLIST_STATES_USER_ID_X = CHECKLISTS + " LEFT OUTER JOIN checklist_states ON checklists.id=checklist_states.checklist_id AND checklist_states.user_id=?";

		String CHECKLIST_ITEMS = "checklist_items";
		/**
		 * Items join to their checklist, then to that checklist's state for one user. The single
		 * placeholder takes the user id.
		 */
		String CHECKLIST_ITEMS_JOIN_CHECKLISTS_JOIN_CHECKLIST_STATES_USER_ID_X = CHECKLIST_ITEMS + " LEFT OUTER JOIN " + CHECKLISTS + " ON " + CHECKLIST_ITEMS + ".checklist_id=" + CHECKLISTS + ".id LEFT OUTER JOIN checklist_states ON " + CHECKLISTS + ".id=checklist_states.checklist_id AND checklist_states.user_id=?";
		String CHECKLIST_ITEMS_JOIN_NAVIGATION_ITEMS = CHECKLIST_ITEMS + " LEFT OUTER JOIN navigation_items ON " + CHECKLIST_ITEMS + ".navigation_item_id=navigation_items.id";

		String CHECKLIST_STATES = "checklist_states";

		String CONTENT_SOURCES = "content_sources";

		String DASHBOARD_WIDGETS = "dashboard_widgets";
		String DASHBOARD_WIDGETS_DECKS = "dashboard_widgets_decks";
		String DASHBOARD_WIDGETS_DECKS_JOIN_DECKS = DASHBOARD_WIDGETS_DECKS + " LEFT OUTER JOIN decks ON " + DASHBOARD_WIDGETS_DECKS + ".deck_id=decks.id";

		String DECKS = "decks";

		String NAVIGATION_ICONS = "navigation_icons";
		String NAVIGATION_GROUPS = "navigation_groups";
		String NAVIGATION_ITEMS = "navigation_items";

		String NOTES = "notes";
		String PRODUCT_VARS = "product_vars";
		String PRODUCT_VAR_TYPES = "product_var_types";
		/**
		 * A type with no vars still yields one row, with NULL var columns.
		 */
		String PRODUCT_VAR_TYPES_JOIN_PRODUCT_VARS = PRODUCT_VAR_TYPES + " LEFT OUTER JOIN " + PRODUCT_VARS + " ON " + PRODUCT_VAR_TYPES + ".id=" + PRODUCT_VARS + ".product_var_type_id";

		String PURCHASE_ORDERS = "purchase_orders";
		String PURCHASE_ORDERS_APP_DASHBOARDS = "purchase_orders_app_dashboards";
		String PURCHASE_ORDERS_ATTACHMENTS = "purchase_orders_attachments";
		/**
		 * No placeholders. A purchase order repeats once per catalog page and section it reaches.
		 */
		String PURCHASE_ORDERS_CATALOG_PAGES_CATALOG_SECTIONS_CATALOGS = PURCHASE_ORDERS + " LEFT OUTER JOIN purchase_order_types"
				+ " ON " + PURCHASE_ORDERS + ".purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN catalog_pages"
				+ " ON " + PURCHASE_ORDERS + ".id=catalog_pages.purchase_order_id LEFT OUTER JOIN catalog_pages_catalog_sections"
				+ " ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections"
				+ " ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id LEFT OUTER JOIN catalogs"
				+ " ON catalogs.id=catalog_sections.catalog_id";

		String CATALOG_SECTIONS = "catalog_sections";

		String CATALOG_PAGES_JOIN_PURCHASE_ORDERS_APP_DASHBOARDS_JOIN_APP_DASHBOARDS = "catalog_pages LEFT OUTER JOIN " + PURCHASE_ORDERS_APP_DASHBOARDS + ""
				+ " ON catalog_pages.purchase_order_id=" + PURCHASE_ORDERS_APP_DASHBOARDS + ".purchase_order_id LEFT OUTER JOIN app_dashboards"
				+ " ON " + PURCHASE_ORDERS_APP_DASHBOARDS + ".app_dashboard_id=app_dashboards.id";

		/**
		 * The first four joins are shared with the three clauses below, which differ only in their
		 * tail. A page repeats once per section and per linked navigation item.
		 */
		String CATALOG_PAGES_JOIN_CATALOG_PAGES_CATALOG_SECTIONS_JOIN_CATALOG_SECTIONS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_NAVIGATION_ITEMS = "catalog_pages"
				+ " LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id"
				+ " LEFT OUTER JOIN " + CATALOG_SECTIONS + " ON " + CATALOG_SECTIONS + ".id=catalog_pages_catalog_sections.catalog_section_id"
				+ " LEFT OUTER JOIN " + PURCHASE_ORDERS + " ON catalog_pages.purchase_order_id=" + PURCHASE_ORDERS + ".id"
				+ " LEFT OUTER JOIN purchase_order_types ON " + PURCHASE_ORDERS + ".purchase_order_type_id=purchase_order_types.id"
				+ " LEFT OUTER JOIN purchase_orders_navigation_items ON " + PURCHASE_ORDERS + ".id=purchase_orders_navigation_items.purchase_order_id"
				+ " LEFT OUTER JOIN " + NAVIGATION_ITEMS + " ON purchase_orders_navigation_items.navigation_item_id=" + NAVIGATION_ITEMS + ".id";

		/**
		 * The flashcard tail joins through categories and product_associations restricted to
		 * 'V3Flashcard'. It repeats a page once per flashcard reached.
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

		String CATALOG_PAGES_JOIN_CATALOG_PAGES_CATALOG_SECTIONS_JOIN_CATALOG_SECTIONS_JOIN_PURCHASE_ORDERS_JOIN_PURCHASE_ORDER_TYPES_JOIN_LEARNING_MODULES = "catalog_pages"
				+ " LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id"
				+ " LEFT OUTER JOIN " + CATALOG_SECTIONS + " ON " + CATALOG_SECTIONS + ".id=catalog_pages_catalog_sections.catalog_section_id"
				+ " LEFT OUTER JOIN " + PURCHASE_ORDERS + " ON catalog_pages.purchase_order_id=" + PURCHASE_ORDERS + ".id"
				+ " LEFT OUTER JOIN purchase_order_types ON " + PURCHASE_ORDERS + ".purchase_order_type_id=purchase_order_types.id"
				+ " LEFT OUTER JOIN purchase_orders_learning_modules ON " + PURCHASE_ORDERS + ".id=purchase_orders_learning_modules.purchase_order_id"
				+ " LEFT OUTER JOIN learning_modules ON purchase_orders_learning_modules.learning_module_id=learning_modules.id";

		/**
		 * Same chain as the flashcard clause, with the association type set to 'Topic' and topics
		 * joined instead.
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
		String CATALOG_RECOMMENDED_PAGES_JOIN_CATALOG_PAGES_JOIN_CLASSIFICATIONS = CATALOG_RECOMMENDED_PAGES
				+ " LEFT OUTER JOIN catalog_pages ON " + CATALOG_RECOMMENDED_PAGES + ".catalog_page_id=catalog_pages.id"
				+ " LEFT OUTER JOIN classifications ON " + CATALOG_RECOMMENDED_PAGES + ".classification_id=classifications.id";

		String LEARNING_MODULES = "learning_modules";

		String MODULE_SECTIONS = "module_sections";

		String CATEGORIES = "categories";
		String CATEGORY_TYPES = "category_types";
		/**
		 * A category type repeats once per navigation item whose resource_id equals its id.
		 */
		String CATEGORY_TYPES_JOIN_NAVIGATION_ITEMS = CATEGORY_TYPES + " LEFT OUTER JOIN " + NAVIGATION_ITEMS + " ON " + CATEGORY_TYPES + ".id=" + NAVIGATION_ITEMS + ".resource_id";
		String CATEGORIES_FTS = "categories_fts";
		/**
		 * Alias used only for the self-join in CATEGORIES_JOIN_CATEGORIES.
		 */
		String CATEGORIES_CHILD = "categories_child";

		/**
		 * Self-join: the second copy of categories is aliased categories_child, so its columns
		 * must be qualified with that alias. A parent repeats once per child, and a category with
		 * no children yields one row with NULL child columns.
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
		String FLASHCARDS_ATTACHMENTS_JOIN_ATTACHMENTS = FLASHCARDS_ATTACHMENTS + " LEFT OUTER JOIN attachments ON " + FLASHCARDS_ATTACHMENTS + ".attachment_id=attachments.id";
		/**
		 * Groupings are matched only when the association's b side is a Grouping and its
		 * grouping_type is 'Asset Tray'. A flashcard repeats once per matching association and
		 * product association.
		 */
		String FLASHCARDS_JOIN_ASSET_ASSOCIATIONS_JOIN_GROUPINGS_JOIN_PRODUCT_ASSOCIATIONS = FLASHCARDS
				+ " LEFT OUTER JOIN asset_associations ON " + FLASHCARDS + ".id=asset_associations.asset_a_id AND asset_associations.asset_a_type='V3Flashcard'"
				+ " LEFT OUTER JOIN groupings ON groupings.id=asset_associations.asset_b_id"
				+ " AND asset_associations.asset_b_type='Grouping' AND groupings.grouping_type='Asset Tray'"
				+ " LEFT OUTER JOIN " + PRODUCT_ASSOCIATIONS + " ON groupings.id=" + PRODUCT_ASSOCIATIONS + ".asset_id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='Grouping'";

		/**
		 * Matches navigation items whose resource_id equals the category's category_type_id. A
		 * category repeats once per such item.
		 */
		String CATEGORIES_TYPE_FLASHCARD = CATEGORIES + ""
				+ " LEFT OUTER JOIN " + NAVIGATION_ITEMS + " ON " + CATEGORIES + ".category_type_id=" + NAVIGATION_ITEMS + ".resource_id";

		/**
		 * This clause has no placeholder, so flashcard_states rows are matched for any user_id.
		 * The product_associations ON refers to flashcard_states.flashcard_id, so the
		 * flashcard_states join must stay before it.
		 */
		String CATEGORIES_JOIN_FLASHCARD_STATES_JOIN_NAVIGATION_ITEMS_JOIN_PRODUCT_ASSOCIATIONS = CATEGORIES
				+ " LEFT OUTER JOIN " + FLASHCARD_STATES + ""
				+ " ON " + CATEGORIES + ".id=" + FLASHCARD_STATES + ".category_id AND " + FLASHCARD_STATES + ".lesson_id=0"
				+ " LEFT OUTER JOIN " + NAVIGATION_ITEMS + " ON " + CATEGORIES + ".category_type_id=" + NAVIGATION_ITEMS + ".resource_id"
				+ " LEFT OUTER JOIN " + PRODUCT_ASSOCIATIONS + ""
				+ " ON " + CATEGORIES + ".id=" + PRODUCT_ASSOCIATIONS + ".category_id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'"
				+ " AND " + FLASHCARD_STATES + ".flashcard_id=" + PRODUCT_ASSOCIATIONS + ".asset_id";

		/**
		 * One placeholder takes the user id. Rows whose asset_type is not 'Attachment' remain,
		 * with NULL attachment and state columns.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT_JOIN_CATEGORIES_JOIN_ATTACHMENTS_JOIN_ATTACHMENT_STATES_USER_ID_X = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + CATEGORIES + " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id"
				+ " LEFT OUTER JOIN attachments ON " + PRODUCT_ASSOCIATIONS + ".asset_id=attachments.id"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".asset_type='Attachment'"
				+ " LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=?";

		/**
		 * IS 0 matches only a category_id equal to 0. A NULL category_id does not match, despite
		 * the constant's name. Every attachment appears, and one with no matching association has
		 * NULL product_associations columns.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT_ID_CATEGORY_ID_NULL = "attachments"
				+ " LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id"
				+ " AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0";

		/**
		 * The V3Flashcard filter is repeated in both ON clauses. An association of another type
		 * keeps its row, but its category and flashcard columns are NULL.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_JOIN_CATEGORIES_JOIN_FLASHCARDS = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + CATEGORIES + " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'"
				+ " LEFT OUTER JOIN " + FLASHCARDS + " ON " + PRODUCT_ASSOCIATIONS + ".asset_id=" + FLASHCARDS + ".id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'";

		/**
		 * Three placeholders, bound in this order: the flashcard_states user id, the
		 * category_states user id, then the bookmarks user id. SQLite numbers join placeholders
		 * before any in the WHERE clause, so selection args for this clause must come first.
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
		 * One placeholder takes the user id. Only states with lesson_id 0 and the row's own
		 * category are matched.
		 */
		String PRODUCT_ASSOCIATIONS_JOIN_FLASHCARDS_JOIN_CATEGORY_JOIN_FLASHCARD_STATES_USER_X = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + FLASHCARDS + " ON " + PRODUCT_ASSOCIATIONS + ".asset_id=" + FLASHCARDS + ".id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'"
				+ " LEFT OUTER JOIN " + CATEGORIES + " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id"
				+ " LEFT OUTER JOIN " + FLASHCARD_STATES + " ON " + FLASHCARDS + ".id=" + FLASHCARD_STATES + ".flashcard_id"
				+ " AND " + FLASHCARD_STATES + ".category_id=" + CATEGORIES + ".id AND " + FLASHCARD_STATES + ".lesson_id=0"
				+ " AND " + FLASHCARD_STATES + ".user_id=?";

		/**
		 * Filters on visibility, published, category_id=0 and lesson id sit in ON clauses, so each
		 * lessons_product_associations row is kept even when a joined row fails them. One
		 * placeholder takes the user id.
		 */
		String LESSONS_PRODUCT_ASSOCIATIONS_JOIN_PRODUCT_ASSOCIATIONS_JOIN_CATEGORIES_JOIN_FLASHCARDS_JOIN_FLASHCARD_STATES = "lessons_product_associations LEFT OUTER JOIN product_associations ON lessons_product_associations.product_association_id=product_associations.id AND product_associations.visibility=1 LEFT OUTER JOIN categories ON product_associations.category_id=categories.id AND categories.published=1 LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND flashcard_states.category_id=0 AND lessons_product_associations.lesson_id=flashcard_states.lesson_id AND flashcard_states.user_id=?";


		/**
		 * Rows multiply at each step: one per module section, per section association and per
		 * grouping member. The state join's OR matches a state on either the section's own
		 * association or a grouping member's association. Only V3Flashcard or Topic members of a
		 * Grouping are joined. One placeholder takes the user id.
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

		String PRODUCT_ASSOCIATIONS_TYPE_LEARNING_MODULE_JOIN_CATEGORIES_JOIN_LEARNING_MODULES = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + CATEGORIES + " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id"
				+ " LEFT OUTER JOIN " + LEARNING_MODULES + " ON " + PRODUCT_ASSOCIATIONS + ".asset_id=" + LEARNING_MODULES + ".id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='LearningModule'";

		/**
		 * The IS 0 test is on the flashcards join only. Associations with any category_id still
		 * appear, with NULL flashcard columns unless category_id is 0.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_JOIN_CATEGORIES_CATEGORY_ID_NULL_JOIN_FLASHCARDS = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + CATEGORIES + ""
				+ " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id"
				+ " LEFT OUTER JOIN " + FLASHCARDS + " ON " + PRODUCT_ASSOCIATIONS + ".asset_id=" + FLASHCARDS + ".id"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".category_id IS 0";

		String PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_ID_CATEGORY_ID_NULL = FLASHCARDS
				+ " LEFT OUTER JOIN " + PRODUCT_ASSOCIATIONS + ""
				+ " ON " + FLASHCARDS + ".id=" + PRODUCT_ASSOCIATIONS + ".asset_id"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".category_id IS 0";

		String PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_ID = FLASHCARDS
				+ " LEFT OUTER JOIN " + PRODUCT_ASSOCIATIONS + ""
				+ " ON " + FLASHCARDS + ".id=" + PRODUCT_ASSOCIATIONS + ".asset_id"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".asset_type='V3Flashcard'";

		String PRODUCT_ASSOCIATIONS_TYPE_TOPIC_ID_CATEGORY_ID_NULL = "topics"
				+ " LEFT OUTER JOIN " + PRODUCT_ASSOCIATIONS + ""
				+ " ON topics.id=" + PRODUCT_ASSOCIATIONS + ".asset_id"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".asset_type='Topic'"
				+ " AND " + PRODUCT_ASSOCIATIONS + ".category_id IS 0";

		/**
		 * One placeholder takes the user id. Only states with status 'viewed' and deleted=0 are
		 * joined, so a topic without such a state has NULL topic_states columns.
		 */
		String PRODUCT_ASSOCIATIONS_TYPE_TOPIC_JOIN_CATEGORIES_JOIN_TOPICS_JOIN_TOPIC_STATES_USER_ID_X = PRODUCT_ASSOCIATIONS
				+ " LEFT OUTER JOIN " + CATEGORIES + " ON " + PRODUCT_ASSOCIATIONS + ".category_id=" + CATEGORIES + ".id"
				+ " LEFT OUTER JOIN topics ON " + PRODUCT_ASSOCIATIONS + ".asset_id=topics.id AND " + PRODUCT_ASSOCIATIONS + ".asset_type='Topic'"
				+ " LEFT OUTER JOIN topic_states ON topics.id=topic_states.topic_id"
				+ " AND topic_states.user_id=? AND topic_states.status='viewed' AND topic_states.deleted=0";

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
		 * Same string as the alias given to the second asset_associations copy in the
		 * learning-module clause above.
		 */
		String GROUPING_ASSET_ASSOCIATIONS = "grouping_asset_associations";

		String HIGHLIGHTS = "highlights";

		String CLASSIFICATIONS = "classifications";
		String LIBRARY_TAGGINGS = "library_taggings";
		/**
		 * The visibility test is in ON, so a tagging with a hidden tag keeps its row with NULL tag
		 * columns.
		 */
		String LIBRARY_TAGGINGS_JOIN_TAGS = LIBRARY_TAGGINGS + " LEFT OUTER JOIN tags ON " + LIBRARY_TAGGINGS + ".tag_id=tags.id AND tags.visibility=1";

		String LESSONS_PRODUCT_ASSOCIATIONS = "lessons_product_associations";

		String MATHML_IMAGES = "mathml_images";

		String HOTSPOTS = "hotspots";
	}

}
