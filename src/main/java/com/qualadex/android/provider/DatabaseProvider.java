package com.qualadex.android.provider;

import android.content.ContentProvider;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import com.qualadex.android.TodoListHelper;

public class DatabaseProvider extends ContentProvider {

    private DatabaseHelper mOpenHelper;
    private DatabaseProviderUriMatcher mUriMatcher;

    /**
     * Turns a matched URI code into a SelectionBuilder with the table or join expression and the
     * WHERE clauses for that URI. Callers add their own projection, selection and sort on top. Any
     * code this switch does not handle, and any code the matcher cannot resolve, throws
     * UnsupportedOperationException and never returns a builder.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        final SelectionBuilder builder = new SelectionBuilder();

        // A null result means the code is not known to the enum. It skips the switch and throws
        // below.
        DatabaseUriEnum matchedEnum = mUriMatcher.matchCode(match);
        if (matchedEnum != null) {
            switch (matchedEnum) {
                case CATEGORY_STATES: {
                    // The current user's id is taken from the URI. Every per-user case filters on
                    // it.
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("category_states")
                            .where("user_id=?", userId);
                }

                case FLASHCARD_STATES: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("flashcard_states")
                            .where("user_id=?", userId);
                }

                case FLASHCARD_STATE_FLASHCARD_ID_CATEGORY_ID_LESSON_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.FlashcardStates.getFlashcardId(uri);
                    final String categoryId = DatabaseContract.FlashcardStates.getCategoryId(uri);
                    final String lessonId = DatabaseContract.FlashcardStates.getLessonId(uri);

                    // Flashcard state rows that a reset has superseded are skipped. A NULL or 0
                    // last_reset_at means the row was never reset. Otherwise the row counts only
                    // if it was created after the reset. For example, last_reset_at=1000 with
                    // mobile_created_at=900 drops the row, while mobile_created_at=1100 keeps it.
                    return builder
                            .table("flashcard_states")
                            .where("flashcard_id=? AND category_id=? AND lesson_id=?", flashcardId, categoryId, lessonId)
                            .where("(IFNULL(last_reset_at, 0) IS 0 OR last_reset_at < mobile_created_at)")
                            .where("user_id=?", userId);
                }

                case PURCHASE_ORDERS:
                case PURCHASE_ORDERS_ADDON: {
                    // Both codes read orders joined to their type without any user or ownership
                    // filter.
                    return builder.table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id");
                }

                case PURCHASE_ORDER_ID: {
                    final String purchaseOrderId = DatabaseContract.PurchaseOrders.getPurchaseOrderId(uri);

                    return builder
                            .table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_receipts ON purchase_orders.id=purchase_receipts.purchase_order_id")
                            .where("purchase_orders.id=?", purchaseOrderId)
                            .mapTo("purchase_order_types", "name", "purchase_order_type_name")
                            .mapTo("purchase_order_types", "id", "purchase_order_type_id");
                }

                case PURCHASE_ORDERS_CLASSIFICATION: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_receipts ON purchase_orders.id=purchase_receipts.purchase_order_id")
                            .where("(IFNULL(purchase_orders.user_classification, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))", userId);
                }

                case NAVIGATION_ITEMS_ID_PURCHASE_ORDERS: {
                    final String navigationItemId = DatabaseContract.NavigationItems.getNavigationItemId(uri);

                    return builder
                            .table("purchase_orders_navigation_items LEFT OUTER JOIN purchase_orders ON purchase_orders_navigation_items.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id")
                            .where("purchase_orders_navigation_items.navigation_item_id=?", navigationItemId)
                            .mapTo("purchase_order_types", "name", "purchase_order_type_name")
                            .mapTo("purchase_order_types", "id", "purchase_order_type_id");
                }

                case PURCHASE_ORDERS_OWNED: {
                    final String userId = getCurrentUserId(uri);
                    // The current time is captured once, so all placeholders in the ownership
                    // window see the same instant. A receipt is owned when it has started and its
                    // expires_at is either 0, meaning no expiry, or still in the future. For
                    // example, with now=5000, starts_at=4000 and expires_at=0 is owned.
                    // starts_at=4000 and expires_at=5000 is not owned, because the upper bound is
                    // strict.
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    return builder
                            .table("purchase_receipts LEFT OUTER JOIN purchase_orders ON purchase_receipts.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id")
                            .mapToTable("purchase_order_id", "purchase_orders")
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.user_id=?", userId)
                            .mapTo("purchase_order_types", "name", "purchase_order_type_name")
                            .mapTo("purchase_order_types", "id", "purchase_order_type_id");
                }

                case PURCHASE_ORDERS_OWNED_EXCLUDE_TRIAL: {
                    final String userId = getCurrentUserId(uri);
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    return builder
                            .table("purchase_receipts LEFT OUTER JOIN purchase_orders ON purchase_receipts.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id")
                            .where("(IFNULL(purchase_orders.user_classification, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))", userId)
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.trial_mode=?", "0")
                            .where("purchase_receipts.user_id=?", userId);
                }

                case PURCHASE_ORDERS_OWNED_INCLUDE_EXPIRED: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("purchase_receipts LEFT OUTER JOIN purchase_orders ON purchase_receipts.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id")
                            .mapToTable("purchase_order_id", "purchase_orders")
                            .where("purchase_receipts.user_id=?", userId)
                            .mapTo("purchase_order_types", "name", "purchase_order_type_name")
                            .mapTo("purchase_order_types", "id", "purchase_order_type_id");
                }

                case NAVIGATION_ITEMS_ID_PURCHASE_ORDERS_OWNED: {
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());
                    final String userId = getCurrentUserId(uri);
                    final String navigationItemId = DatabaseContract.NavigationItems.getNavigationItemId(uri);

                    return builder
                            .table("purchase_orders_navigation_items LEFT OUTER JOIN purchase_orders ON purchase_orders_navigation_items.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_receipts ON purchase_orders.id=purchase_receipts.purchase_order_id")
                            .where("purchase_orders_navigation_items.navigation_item_id=?", navigationItemId)
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.user_id=?", userId)
                            .mapTo("purchase_order_types", "name", "purchase_order_type_name")
                            .mapTo("purchase_order_types", "id", "purchase_order_type_id");
                }

                case FLASHCARDS:
                case CATEGORY_TYPES:
                case ANSWERS:
                case MATHML_IMAGES:
                case SYNC_HISTORY:
                case SYNC_USER_HISTORY:
                case PRODUCT_VAR_TYPES:
                case PRODUCT_VARS:
                case PURCHASE_ORDERS_CATEGORIES:
                case PURCHASE_ORDERS_NAVIGATION_ITEMS:
                case PURCHASE_ORDERS_ATTACHMENTS:
                case PURCHASE_ORDERS_LEARNING_MODULES:
                case PURCHASE_ORDERS_APP_DASHBOARDS:
                case PURCHASE_ORDER_TYPES:
                case CATEGORY_STATUSES:
                case FLASHCARD_STATUSES:
                case USER:
                case NAVIGATION_ICONS:
                case NAVIGATION_GROUPS:
                case NAVIGATION_ITEMS:
                case ATTACHMENTS:
                case HOTSPOTS:
                case THEMES:
                case ANNOTATIONS:
                case TOPICS:
                case ASSET_ASSOCIATIONS:
                case PRODUCT_ASSOCIATIONS:
                case APP_DASHBOARDS:
                case DASHBOARD_WIDGETS:
                case GROUPINGS:
                case CLASSIFICATIONS:
                case USER_PROFILE_CONFIGURATIONS:
                case LEARNING_MODULES:
                case MODULE_SECTIONS:
                case DECKS:
                case DASHBOARD_WIDGETS_DECKS:
                case CHECKLISTS:
                case TAGS:
                case CATALOGS:
                case CATALOG_SECTIONS:
                case CATALOG_PAGES:
                case CATALOG_PAGES_CATALOG_SECTIONS:
                case CATALOG_RECOMMENDED_PAGES:
                case CATALOG_PAGE_MARQUEES:
                case CATALOG_PAGE_REVIEWS:
                case DIFFICULTY_LEVELS:
                case CONTENT_SOURCES:
                case QUESTION_OF_THE_DAYS:
                case AI_EVENTS:
                case LESSONS_PRODUCT_ASSOCIATIONS:
                case POP_READINESS_LEVELS:
                case POP_READINESS_FAQS:
                case CATEGORY_TYPES_NAVIGATION_DESTINATION: {
                    // Tables the enum maps directly are read without any user or visibility
                    // filter.
                    return builder.table(matchedEnum.table);
                }

                case FLASHCARDS_ID_ATTACHMENTS: {
                    final String flashcardId = DatabaseContract.Flashcards.getFlashcardId(uri);

                    return builder
                            .table("flashcards_attachments LEFT OUTER JOIN attachments ON flashcards_attachments.attachment_id=attachments.id")
                            .mapToTable("attachment_id", "attachments")
                            .where("flashcards_attachments.flashcard_id=?", flashcardId);
                }

                case CATEGORIES: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("categories")
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case SYNC_HISTORY_ASSET_URI: {
                    final String assetUri = DatabaseContract.SyncHistory.getAssetUri(uri);

                    return builder
                            .table("sync_history")
                            .where("asset_uri=?", assetUri);
                }

                case SYNC_USER_HISTORY_ASSET_URI: {
                    final String userId = getCurrentUserId(uri);
                    final String assetUri = DatabaseContract.SyncUserHistory.getAssetUri(uri);

                    return builder
                            .table("sync_user_history")
                            .where("asset_uri=?", assetUri)
                            .where("user_id=?", userId);
                }

                case PRODUCT_VAR_TYPES_KEY_PRODUCT_VARS: {
                    final String productVarTypeKey = DatabaseContract.ProductVarTypes.getProductVarTypeKey(uri);

                    return builder
                            .table("product_var_types LEFT OUTER JOIN product_vars ON product_var_types.id=product_vars.product_var_type_id")
                            .where("product_vars.id IS NOT NULL")
                            .where("product_var_types.key=?", productVarTypeKey);
                }

                case APP: {
                    return builder.table("app LEFT OUTER JOIN themes ON app.theme_id=themes.id LEFT OUTER JOIN purchase_order_types ON app.purchase_order_type_id=purchase_order_types.id");
                }

                case PURCHASE_ORDER_ID_FEATURES: {
                    final String purchaseOrderId = DatabaseContract.PurchaseOrders.getPurchaseOrderId(uri);

                    return builder
                            .table("purchase_orders_features")
                            .where("purchase_orders_features.purchase_order_id=?", purchaseOrderId);
                }

                case USER_ID: {
                    final String userId = DatabaseContract.User.getUserId(uri);

                    return builder
                            .table("user")
                            .where("id=?", userId);
                }

                case PURCHASE_RECEIPTS: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("purchase_receipts")
                            .where("user_id=?", userId);
                }

                case USER_STATES: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("user_states")
                            .where("user_id=?", userId);
                }

                case BOOKMARKS: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("bookmarks")
                            .where("user_id=?", userId);
                }

                case HIGHLIGHTS: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("highlights")
                            .where("user_id=?", userId);
                }

                case NOTES: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("notes")
                            .where("user_id=?", userId);
                }

                case TOPIC_STATES: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("topic_states")
                            .where("user_id=?", userId);
                }

                case ASSET_ASSOCIATION_STATES: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("asset_association_states")
                            .where("user_id=?", userId);
                }

                case QUESTIONS_ANSWERED_COUNT_STATES: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("questions_answered_count_states")
                            .where("user_id=?", userId);
                }

                case ATTACHMENT_STATES: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("attachment_states")
                            .where("user_id=?", userId);
                }

                case RATING_STATES: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("rating_states")
                            .where("user_id=?", userId);
                }

                case CHECKLIST_STATES: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("checklist_states")
                            .where("user_id=?", userId);
                }

                case FLASHCARD_STATES_ANSWERS: {
                    return builder.table("flashcard_states_answers");
                }

                case NAVIGATION_ICONS_ID: {
                    final String navigationIconId = DatabaseContract.NavigationIcons.getNavigationIconId(uri);

                    return builder
                            .table("navigation_icons")
                            .where("id=?", navigationIconId);
                }

                case NAVIGATION_GROUPS_ID: {
                    final String navigationGroupId = DatabaseContract.NavigationGroups.getNavigationGroupId(uri);

                    return builder
                            .table("navigation_groups")
                            .where("id=?", navigationGroupId);
                }

                case NAVIGATION_ITEMS_ID: {
                    final String navigationItemId = DatabaseContract.NavigationItems.getNavigationItemId(uri);

                    return builder
                            .table("navigation_items")
                            .where("id=?", navigationItemId);
                }

                case ATTACHMENTS_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String attachmentId = DatabaseContract.Attachments.getAttachmentId(uri);

                    return builder
                            .table("attachments LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=?", new String[]{userId})
                            .where("id=?", attachmentId);
                }

                case USER_QUIZZES: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("user_quizzes")
                            .where("user_quizzes.user_id=?", userId);
                }

                case USER_QUIZZES_PRODUCT_ASSOCIATIONS: {
                    return builder.table("user_quizzes_product_associations");
                }

                case THEMES_ID: {
                    final String themeId = DatabaseContract.Themes.getThemeId(uri);

                    return builder
                            .table("themes")
                            .where("id=?", themeId);
                }

                case QUESTIONNAIRE_STATES_HLT_USER_ID_QUESTIONNAIRE_ID: {
                    final String hltUserId = DatabaseContract.QuestionnaireState.getHltUserId(uri);
                    final String questionnaireId = DatabaseContract.QuestionnaireState.getQuestionnaireId(uri);

                    return builder
                            .table("questionnaire_state")
                            .where("hlt_user_id=?", hltUserId)
                            .where("questionnaire_id=?", questionnaireId);
                }

                case USER_PROFILE_STATE: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("user_profile_states LEFT OUTER JOIN user_profile_configuration ON user_profile_states.key=user_profile_configuration.user_profile_column_name LEFT OUTER JOIN classifications ON user_profile_configuration.classification_id=classifications.id")
                            .where("user_id=?", userId);
                }

                case USER_PROFILE_STATE_ID: {
                    final String userProfileStateEntryId = DatabaseContract.UserProfileStateEntries.getUserProfileStateEntryId(uri);

                    return builder
                            .table("user_profile_states LEFT OUTER JOIN user_profile_configuration ON user_profile_states.key=user_profile_configuration.user_profile_column_name LEFT OUTER JOIN classifications ON user_profile_configuration.classification_id=classifications.id")
                            .where("_id=?", userProfileStateEntryId);
                }

                case CARDS: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("cards LEFT OUTER JOIN attachments ON cards.asset_id=attachments.id AND asset_type='Attachment' LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=? LEFT OUTER JOIN topics ON cards.asset_id=topics.id AND asset_type='Topic' LEFT OUTER JOIN decks ON cards.asset_id=decks.id AND asset_type='Deck' LEFT OUTER JOIN groupings ON cards.asset_id=groupings.id AND asset_type='Grouping' LEFT OUTER JOIN learning_modules ON cards.asset_id=learning_modules.id AND asset_type='LearningModule' LEFT OUTER JOIN categories ON cards.asset_id=categories.id AND asset_type='Category'", new String[]{userId});
                }

                case CHECKLIST_ITEMS: {
                    return builder.table("checklist_items LEFT OUTER JOIN navigation_items ON checklist_items.navigation_item_id=navigation_items.id");
                }

                case LIBRARY_TAGGINGS: {
                    return builder
                            .table("library_taggings LEFT OUTER JOIN tags ON library_taggings.tag_id=tags.id AND tags.visibility=1")
                            .where("tags.id IS NOT NULL");
                }

                case TODO_LISTS: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("todo_lists")
                            .where("(todo_lists.enabled IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case TODO_LIST_ITEMS: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("todo_list_items")
                            .where("(todo_list_items.enabled IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case TODO_LIST_ITEM_STATES:
                // The reset code shares this selection, so a reset covers every state row of the
                // current user.
                case TODO_LIST_ITEM_STATES_RESET: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("todo_list_item_states")
                            .where("todo_list_item_states.user_id=?", userId);
                }

                case LESSONS:
                // The reset code uses the same per-user selection as the list.
                case LESSONS_RESET: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("lessons")
                            .where("lessons.user_id=?", userId);
                }

                case PURCHASE_ORDERS_OWNED_FEATURES: {
                    final String userId = getCurrentUserId(uri);
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    return builder
                            .table("purchase_receipts LEFT OUTER JOIN purchase_orders_features ON purchase_receipts.purchase_order_id=purchase_orders_features.purchase_order_id")
                            .where("purchase_orders_features.feature IS NOT NULL")
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.user_id=?", userId);
                }

                case FLASHCARDS_ID: {
                    final String flashcardId = DatabaseContract.Flashcards.getFlashcardId(uri);

                    return builder
                            .table("flashcards")
                            .where("flashcards.id=?", flashcardId);
                }

                case CATEGORIES_ID: {
                    final String categoryId = DatabaseContract.Categories.getCategoryId(uri);

                    return builder
                            .table("categories")
                            .where("id=?", categoryId);
                }

                case CATEGORY_TYPES_ID: {
                    final String categoryTypeId = DatabaseContract.CategoryTypes.getCategoryTypeId(uri);

                    return builder
                            .table("category_types")
                            .where("id=?", categoryTypeId);
                }

                case ANSWERS_ID: {
                    final String answerId = DatabaseContract.Answers.getAnswerId(uri);

                    return builder
                            .table("answers")
                            .where("id=?", answerId);
                }

                case MATHML_IMAGES_NAME: {
                    final String mathmlImageName = DatabaseContract.MathmlImages.getMathmlImageName(uri);

                    return builder
                            .table("mathml_images")
                            .where("name=?", mathmlImageName);
                }

                case PRODUCT_VAR_TYPES_ID: {
                    final String productVarTypeId = DatabaseContract.ProductVarTypes.getProductVarTypeId(uri);

                    return builder
                            .table("product_var_types")
                            .where("id=?", productVarTypeId);
                }

                case PRODUCT_VARS_ID: {
                    final String productVarId = DatabaseContract.ProductVars.getProductVarId(uri);

                    return builder
                            .table("product_vars")
                            .where("id=?", productVarId);
                }

                case PURCHASE_ORDER_TYPES_ID: {
                    final String purchaseOrderTypeId = DatabaseContract.PurchaseOrderTypes.getPurchaseOrderTypeId(uri);

                    return builder
                            .table("purchase_order_types")
                            .where("id=?", purchaseOrderTypeId);
                }

                case PURCHASE_RECEIPT_ID: {
                    final String purchaseReceiptId = DatabaseContract.PurchaseReceipts.getPurchaseReceiptId(uri);

                    return builder
                            .table("purchase_receipts")
                            .where("_id=?", purchaseReceiptId);
                }

                case FLASHCARD_STATE_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardStateId = DatabaseContract.FlashcardStates.getFlashcardStateId(uri);

                    return builder
                            .table("flashcard_states")
                            .where("_id=?", flashcardStateId)
                            .where("user_id=?", userId);
                }

                case FLASHCARD_STATES_ANSWERS_FLASHCARD_STATE_ID: {
                    final String flashcardStateId = DatabaseContract.FlashcardStatesAnswers.getFlashcardStateId(uri);

                    return builder
                            .table("flashcard_states_answers")
                            .where("flashcard_state_id=?", flashcardStateId);
                }

                case CATEGORY_STATE_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryStateId = DatabaseContract.CategoryStates.getCategoryStateId(uri);

                    return builder
                            .table("category_states")
                            .where("_id=?", categoryStateId)
                            .where("user_id=?", userId);
                }

                case CATEGORY_STATE_CATEGORY_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryStateCategoryId = DatabaseContract.CategoryStates.getCategoryStateCategoryId(uri);

                    return builder
                            .table("category_states")
                            .where("category_id=?", categoryStateCategoryId)
                            .where("user_id=?", userId);
                }

                case USER_STATE_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String userStateId = DatabaseContract.UserStates.getUserStateId(uri);

                    return builder
                            .table("user_states")
                            .where("_id=?", userStateId)
                            .where("user_id=?", userId);
                }

                case HOTSPOTS_ID: {
                    final String hotspotId = DatabaseContract.Hotspots.getHotspotId(uri);

                    return builder
                            .table("hotspots")
                            .where("id=?", hotspotId);
                }

                case USER_QUIZZES_QUIZ_ID: {
                    // The quiz is selected by id without a user filter.
                    final String quizId = DatabaseContract.UserQuiz.getQuizId(uri);

                    return builder
                            .table("user_quizzes")
                            .where("user_quizzes.quiz_id=?", quizId);
                }

                case BOOKMARK_ID: {
                    final String bookmarkId = DatabaseContract.Bookmarks.getBookmarkId(uri);

                    return builder
                            .table("bookmarks")
                            .where("_id=?", bookmarkId);
                }

                case BOOKMARKS_RESET: {
                    // A reset covers all of the current user's bookmarks.
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("bookmarks")
                            .where("user_id=?", userId);
                }

                case HIGHLIGHT_ID: {
                    final String highlightId = DatabaseContract.Highlights.getHighlightId(uri);

                    return builder
                            .table("highlights")
                            .where("_id=?", highlightId);
                }

                case NOTE_ID: {
                    final String noteId = DatabaseContract.Notes.getNoteId(uri);

                    return builder
                            .table("notes")
                            .where("_id=?", noteId);
                }

                case NOTES_RESET: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("notes")
                            .where("user_id=?", userId);
                }

                case TOPIC_STATE_ID: {
                    final String topicStateId = DatabaseContract.TopicStates.getTopicStateId(uri);

                    return builder
                            .table("topic_states")
                            .where("_id=?", topicStateId);
                }

                case TOPIC_STATES_RESET: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("topic_states")
                            .where("user_id=?", userId);
                }

                case ASSET_ASSOCIATION_STATES_RESET: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("asset_association_states")
                            .where("user_id=?", userId);
                }

                case ASSET_ASSOCIATION_STATE_ID: {
                    final String assetAssociationStateId = DatabaseContract.AssetAssociationStates.getAssetAssociationStateId(uri);

                    return builder
                            .table("asset_association_states")
                            .where("_id=?", assetAssociationStateId);
                }

                case ATTACHMENT_STATES_RESET: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("attachment_states")
                            .where("user_id=?", userId);
                }

                case ATTACHMENT_STATES_ID: {
                    final String attachmentStateId = DatabaseContract.AttachmentStates.getAttachmentStateId(uri);

                    return builder
                            .table("attachment_states")
                            .where("_id=?", attachmentStateId);
                }

                case RATING_STATES_RESET: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("rating_states")
                            .where("user_id=?", userId);
                }

                case RATING_STATES_ID: {
                    final String ratingStateId = DatabaseContract.RatingStates.getRatingStateId(uri);

                    return builder
                            .table("rating_states")
                            .where("_id=?", ratingStateId);
                }

                case CHECKLIST_STATES_RESET: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("checklist_states")
                            .where("user_id=?", userId);
                }

                case CHECKLIST_STATES_ID: {
                    final String checklistStateId = DatabaseContract.ChecklistStates.getChecklistStateId(uri);

                    return builder
                            .table("checklist_states")
                            .where("_id=?", checklistStateId);
                }

                case ANNOTATIONS_ID: {
                    final String annotationId = DatabaseContract.Annotations.getAnnotationId(uri);

                    return builder
                            .table("annotations")
                            .where("id=?", annotationId);
                }

                case TOPICS_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String topicId = DatabaseContract.Topics.getTopicId(uri);

                    return builder
                            .table("topics LEFT OUTER JOIN topic_states ON topics.id=topic_states.topic_id AND topic_states.user_id=? AND topic_states.status='viewed' AND topic_states.deleted=0", new String[]{userId})
                            .where("id=?", topicId);
                }

                case APP_DASHBOARDS_ID: {
                    final String appDashboardId = DatabaseContract.AppDashboards.getAppDashboardId(uri);

                    return builder
                            .table("app_dashboards")
                            .where("id=?", appDashboardId);
                }

                case QUESTIONNAIRE_STATES_HLT_USER_ID_QUESTIONNAIRE_ID_QUESTION_ID: {
                    final String hltUserId = DatabaseContract.QuestionnaireState.getHltUserId(uri);
                    final String questionnaireId = DatabaseContract.QuestionnaireState.getQuestionnaireId(uri);
                    final String questionId = DatabaseContract.QuestionnaireState.getQuestionId(uri);

                    return builder
                            .table("questionnaire_state")
                            .where("hlt_user_id=?", hltUserId)
                            .where("questionnaire_id LIKE ?", questionnaireId)
                            .where("question_id=?", questionId);
                }

                case GROUPINGS_ID: {
                    final String groupingId = DatabaseContract.Groupings.getGroupingId(uri);

                    return builder
                            .table("groupings")
                            .where("id=?", groupingId);
                }

                case CLASSIFICATIONS_ID: {
                    final String classificationId = DatabaseContract.Classifications.getClassificationId(uri);

                    return builder
                            .table("classifications")
                            .where("id=?", classificationId);
                }

                case USER_PROFILE_CONFIGURATIONS_ID: {
                    final String id = DatabaseContract.UserProfileConfigurations.getUserProfileConfigurationId(uri);

                    return builder
                            .table("user_profile_configuration")
                            .where("id=?", id);
                }

                case LEARNING_MODULE_ID: {
                    final String learningModuleId = DatabaseContract.LearningModules.getLearningModuleId(uri);

                    return builder
                            .table("learning_modules")
                            .where("id=?", learningModuleId);
                }

                case MODULE_SECTION_ID: {
                    final String moduleSectionId = DatabaseContract.ModuleSections.getModuleSectionId(uri);

                    return builder
                            .table("module_sections")
                            .where("id=?", moduleSectionId);
                }

                case CARDS_ID: {
                    final String cardId = DatabaseContract.Cards.getCardId(uri);

                    return builder
                            .table("cards")
                            .where("cards.id=?", cardId);
                }

                case DECKS_ID: {
                    final String deckId = DatabaseContract.Decks.getDeckId(uri);

                    return builder
                            .table("decks")
                            .where("decks.id=?", deckId);
                }

                case DASHBOARD_WIDGETS_DECKS_ID: {
                    final String dashboardWidgetsDeckId = DatabaseContract.DashboardWidgetsDecks.getDashboardWidgetsDeckId(uri);

                    return builder
                            .table("dashboard_widgets_decks")
                            .where("dashboard_widgets_decks.id=?", dashboardWidgetsDeckId);
                }

                case CHECKLISTS_ID: {
                    final String checklistId = DatabaseContract.Checklists.getChecklistId(uri);

                    return builder
                            .table("checklists")
                            .where("id=?", checklistId);
                }

                case CHECKLIST_ITEMS_ID: {
                    final String checklistItemId = DatabaseContract.ChecklistItems.getChecklistItemId(uri);

                    return builder
                            .table("checklist_items")
                            .where("id=?", checklistItemId);
                }

                case TAGS_ID: {
                    final String tagId = DatabaseContract.Tags.getTagId(uri);

                    return builder
                            .table("tags")
                            .where("id=?", tagId);
                }

                case LIBRARY_TAGGINGS_ID: {
                    final String libraryTaggingId = DatabaseContract.LibraryTaggings.getLibraryTaggingId(uri);

                    return builder
                            .table("library_taggings")
                            .where("id=?", libraryTaggingId);
                }

                case CATALOG_ID: {
                    final String catalogId = DatabaseContract.Catalogs.getCatalogId(uri);

                    return builder
                            .table("catalogs")
                            .where("id=?", catalogId);
                }

                case CATALOG_SECTION_ID: {
                    final String catalogSectionId = DatabaseContract.CatalogSections.getCatalogSectionId(uri);

                    return builder
                            .table("catalog_sections")
                            .where("id=?", catalogSectionId);
                }

                case CATALOG_PAGE_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String catalogPageId = DatabaseContract.CatalogPages.getCatalogPageId(uri);

                    return builder
                            .table("catalog_pages")
                            .where("id=?", catalogPageId)
                            .where("(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case CATALOG_RECOMMENDED_PAGE_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String id = DatabaseContract.CatalogRecommendedPages.getCatalogRecommendedPageId(uri);

                    return builder
                            .table("catalog_recommended_pages")
                            .where("id=?", id)
                            .where("(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case CATALOG_PAGE_MARQUEE_ID: {
                    final String catalogPageMarqueeId = DatabaseContract.CatalogPageMarquees.getCatalogPageMarqueeId(uri);

                    return builder
                            .table("catalog_page_marquees")
                            .where("id=?", catalogPageMarqueeId);
                }

                case CATALOG_PAGE_REVIEW_ID: {
                    final String catalogPageReviewId = DatabaseContract.CatalogPageReviews.getCatalogPageReviewId(uri);

                    return builder
                            .table("catalog_page_reviews")
                            .where("id=?", catalogPageReviewId);
                }

                case DIFFICULTY_LEVEL_ID: {
                    final String difficultyLevelId = DatabaseContract.DifficultyLevels.getDifficultyLevelId(uri);

                    return builder
                            .table("difficulty_levels")
                            .where("id=?", difficultyLevelId);
                }

                case CONTENT_SOURCE_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String contentSourceId = DatabaseContract.ContentSource.getContentSourceId(uri);

                    return builder
                            .table("content_sources")
                            .where("id=?", contentSourceId)
                            .where("(content_sources.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case TODO_LISTS_ID: {
                    final String todoListId = DatabaseContract.TodoLists.getTodoListId(uri);

                    return builder
                            .table("todo_lists")
                            .where("todo_lists.id=?", todoListId);
                }

                case TODO_LIST_ITEMS_ID: {
                    final String todoListItemId = DatabaseContract.TodoListItems.getTodoListItemId(uri);

                    return builder
                            .table("todo_list_items")
                            .where("todo_list_items.id=?", todoListItemId);
                }

                case TODO_LIST_ITEM_STATES_ID: {
                    final String todoListItemStateId = DatabaseContract.TodoListItemStates.getTodoListItemStateId(uri);

                    return builder
                            .table("todo_list_item_states")
                            .where("todo_list_item_states._id=?", todoListItemStateId);
                }

                case LESSONS_ID: {
                    final String lessonId = DatabaseContract.Lessons.getLessonId(uri);
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("lessons")
                            .where("lessons.id=?", lessonId)
                            .where("lessons.user_id=?", userId);
                }

                case PURCHASE_ORDERS_OWNED_CATEGORY_IDS: {
                    final String userId = getCurrentUserId(uri);
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    return builder
                            .table("purchase_receipts LEFT OUTER JOIN purchase_orders_categories ON purchase_receipts.purchase_order_id=purchase_orders_categories.purchase_order_id LEFT OUTER JOIN purchase_orders ON purchase_orders_categories.purchase_order_id=purchase_orders.id")
                            .where("purchase_orders_categories.category_id IS NOT NULL")
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.user_id=?", userId);
                }

                case PURCHASE_ORDERS_OWNED_NAVIGATION_ITEM_IDS: {
                    final String userId = getCurrentUserId(uri);
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    return builder
                            .table("purchase_receipts LEFT OUTER JOIN purchase_orders_navigation_items ON purchase_receipts.purchase_order_id=purchase_orders_navigation_items.purchase_order_id")
                            .where("purchase_orders_navigation_items.navigation_item_id IS NOT NULL")
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.user_id=?", userId);
                }

                case PURCHASE_ORDERS_OWNED_ATTACHMENT_IDS: {
                    final String userId = getCurrentUserId(uri);
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    return builder
                            .table("purchase_receipts LEFT OUTER JOIN purchase_orders_attachments ON purchase_receipts.purchase_order_id=purchase_orders_attachments.purchase_order_id")
                            .where("purchase_orders_attachments.attachment_id IS NOT NULL")
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.user_id=?", userId);
                }

                case PURCHASE_ORDERS_OWNED_TOPIC_IDS: {
                    final String userId = getCurrentUserId(uri);
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    return builder
                            .table("purchase_receipts LEFT OUTER JOIN purchase_orders_categories ON purchase_receipts.purchase_order_id=purchase_orders_categories.purchase_order_id LEFT OUTER JOIN product_associations ON purchase_orders_categories.category_id=product_associations.category_id AND product_associations.asset_type='Topic'")
                            .where("product_associations.asset_id IS NOT NULL")
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.user_id=?", userId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PURCHASE_ORDERS_OWNED_FLASHCARD_IDS: {
                    final String userId = getCurrentUserId(uri);
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    return builder
                            .table("purchase_receipts LEFT OUTER JOIN purchase_orders ON purchase_receipts.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_orders_categories ON purchase_receipts.purchase_order_id=purchase_orders_categories.purchase_order_id LEFT OUTER JOIN product_associations ON purchase_orders_categories.category_id=product_associations.category_id AND product_associations.asset_type='V3Flashcard'")
                            .where("product_associations.asset_id IS NOT NULL")
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.user_id=?", userId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PURCHASE_ORDERS_OWNED_LEARNING_MODULE_IDS: {
                    final String userId = getCurrentUserId(uri);
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    return builder
                            .table("purchase_receipts LEFT OUTER JOIN purchase_orders_learning_modules ON purchase_receipts.purchase_order_id=purchase_orders_learning_modules.purchase_order_id")
                            .where("purchase_orders_learning_modules.learning_module_id IS NOT NULL")
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.user_id=?", userId);
                }

                case PURCHASE_ORDERS_OWNED_APP_DASHBOARDS_IDS: {
                    final String userId = getCurrentUserId(uri);
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    return builder
                            .table("purchase_receipts LEFT OUTER JOIN purchase_orders_app_dashboards ON purchase_receipts.purchase_order_id=purchase_orders_app_dashboards.purchase_order_id")
                            .where("purchase_orders_app_dashboards.app_dashboard_id IS NOT NULL")
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.user_id=?", userId);
                }

                case PURCHASE_RECEIPT_PURCHASE_ORDER_TYPE_PURCHASE_ORDER: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_receipts ON purchase_orders.id=purchase_receipts.purchase_order_id")
                            .where("purchase_receipts.user_id=?", userId);
                }

                case PURCHASE_RECEIPT_ACTIVE: {
                    final String userId = getCurrentUserId(uri);
                    final String purchaseOrderId = DatabaseContract.PurchaseReceipts.getPurchaseReceiptPurchaseOrderId(uri);
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    return builder
                            .table("purchase_receipts")
                            .where("purchase_receipts.purchase_order_id=?", purchaseOrderId)
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.user_id=?", userId);
                }

                case CATEGORIES_ID_FLASHCARDS_FLASHCARD_STATUS_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryId = DatabaseContract.Categories.getCategoryId(uri);
                    final String flashcardStatusId = DatabaseContract.Categories.getFlashcardStatusId(uri);

                    // The join binds userId three times, in the order the '?' marks appear:
                    // flashcard_states, category_states, bookmarks. The where clauses that follow
                    // add their own userId arguments after these.
                    SelectionBuilder selection = builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND categories.id=flashcard_states.category_id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=? LEFT OUTER JOIN category_states ON categories.id=category_states.category_id AND category_states.user_id=? LEFT OUTER JOIN bookmarks ON flashcards.id=bookmarks.bookmarkable_id AND bookmarks.bookmarkable_type='Flashcard' AND bookmarks.context_id=categories.id AND bookmarks.context_type='Category' AND bookmarks.user_id=? AND bookmarks.deleted=0", new String[]{userId, userId, userId})
                            .where("flashcards.id IS NOT NULL")
                            .where("flashcard_states.flashcard_status_id=?", flashcardStatusId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);

                    // A category id of "0" means all categories, so the category filter is only
                    // added for other values. categoryId must not be null, because equals is
                    // called on it.
                    if (!categoryId.equals("0")) {
                        selection.where("categories.id=?", categoryId);
                    }

                    return selection;
                }

                case CATEGORIES_ID_FLASHCARDS_FLASHCARD_BOOKMARKED: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryId = DatabaseContract.Categories.getCategoryId(uri);

                    SelectionBuilder selection = builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND categories.id=flashcard_states.category_id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=? LEFT OUTER JOIN category_states ON categories.id=category_states.category_id AND category_states.user_id=? LEFT OUTER JOIN bookmarks ON flashcards.id=bookmarks.bookmarkable_id AND bookmarks.bookmarkable_type='Flashcard' AND bookmarks.context_id=categories.id AND bookmarks.context_type='Category' AND bookmarks.user_id=? AND bookmarks.deleted=0", new String[]{userId, userId, userId})
                            .where("flashcards.id IS NOT NULL")
                            .where("bookmarks._id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);

                    if (!categoryId.equals("0")) {
                        selection.where("categories.id=?", categoryId);
                    }

                    return selection;
                }

                case CATEGORIES_ID_FLASHCARDS_FLASHCARD_STATE_UNANSWERED: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryId = DatabaseContract.Categories.getCategoryId(uri);
                    final String flashcardStatusId = DatabaseContract.Categories.getFlashcardStatusId(uri);

                    SelectionBuilder selection = builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND categories.id=flashcard_states.category_id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=? LEFT OUTER JOIN category_states ON categories.id=category_states.category_id AND category_states.user_id=? LEFT OUTER JOIN bookmarks ON flashcards.id=bookmarks.bookmarkable_id AND bookmarks.bookmarkable_type='Flashcard' AND bookmarks.context_id=categories.id AND bookmarks.context_type='Category' AND bookmarks.user_id=? AND bookmarks.deleted=0", new String[]{userId, userId, userId})
                            .where("flashcards.id IS NOT NULL")
                            .where("flashcard_states.flashcard_id IS NULL OR flashcard_states.flashcard_status_id=?", flashcardStatusId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);

                    if (!categoryId.equals("0")) {
                        selection.where("categories.id=?", categoryId);
                    }

                    return selection;
                }

                case CATEGORIES_SUBCATEGORIES: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("categories LEFT OUTER JOIN categories AS categories_child ON categories.id=categories_child.parent_category_id")
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .groupBy("categories.id");
                }

                case CATEGORIES_TYPE_FLASHCARD: {
                    return builder
                            .table("categories LEFT OUTER JOIN navigation_items ON categories.category_type_id=navigation_items.resource_id")
                            .where("navigation_items.navigation_destination IN (?,?,?,?,?,?,?)", "flashcard_categories",
                                    "flashcards", "quiz_categories", "quizzes", "scenario_categories", "term_categories",
                                    "terminology");
                }

                case FLASHCARDS_ID_ANSWERS: {
                    final String flashcardId = DatabaseContract.Flashcards.getFlashcardId(uri);

                    return builder
                            .table("answers")
                            .where("answers.flashcard_id=?", flashcardId);
                }

                case PURCHASE_ORDER_ID_CATEGORIES: {
                    final String purchaseOrderId = DatabaseContract.PurchaseOrders.getPurchaseOrderId(uri);

                    return builder
                            .table("purchase_orders_categories")
                            .where("purchase_orders_categories.purchase_order_id=?", purchaseOrderId);
                }

                case PURCHASE_ORDER_ID_NAVIGATION_ITEMS: {
                    final String purchaseOrderId = DatabaseContract.PurchaseOrders.getPurchaseOrderId(uri);

                    return builder
                            .table("purchase_orders_navigation_items LEFT OUTER JOIN navigation_items ON purchase_orders_navigation_items.navigation_item_id=navigation_items.id")
                            .where("purchase_orders_navigation_items.purchase_order_id=?", purchaseOrderId);
                }

                case PURCHASE_ORDER_ID_ATTACHMENTS: {
                    final String purchaseOrderId = DatabaseContract.PurchaseOrders.getPurchaseOrderId(uri);

                    return builder
                            .table("purchase_orders_attachments")
                            .where("purchase_orders_attachments.purchase_order_id=?", purchaseOrderId);
                }

                case PURCHASE_ORDER_ID_LEARNING_MODULES: {
                    final String purchaseOrderId = DatabaseContract.PurchaseOrders.getPurchaseOrderId(uri);

                    return builder
                            .table("purchase_orders_learning_modules")
                            .where("purchase_orders_learning_modules.purchase_order_id=?", purchaseOrderId);
                }

                case PURCHASE_ORDER_ID_APP_DASHBOARDS: {
                    final String purchaseOrderId = DatabaseContract.PurchaseOrders.getPurchaseOrderId(uri);

                    return builder
                            .table("purchase_orders_app_dashboards")
                            .where("purchase_orders_app_dashboards.purchase_order_id=?", purchaseOrderId);
                }

                case USER_QUIZZES_CATEGORY_STATES: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("user_quizzes LEFT OUTER JOIN category_states ON user_quizzes.category_id=category_states.category_id")
                            .where("user_quizzes.user_id=?", userId)
                            .where("deleted=?", "0");
                }

                case USER_QUIZZES_DELETED: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("user_quizzes")
                            .where("user_id=?", userId)
                            .where("deleted=?", "1");
                }

                case USER_QUIZZES_CATEGORY_ID_PRODUCT_ASSOCIATIONS: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryId = DatabaseContract.UserQuiz.getCategoryId(uri);

                    return builder
                            .table("user_quizzes LEFT OUTER JOIN user_quizzes_product_associations ON user_quizzes.quiz_id=user_quizzes_product_associations.user_quiz_quiz_id LEFT OUTER JOIN product_associations ON user_quizzes_product_associations.product_association_id=product_associations.id LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND flashcard_states.category_id=user_quizzes.category_id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=?", new String[]{userId})
                            .where("user_quizzes.category_id=?", categoryId);
                }

                case FLASHCARDS_FTS: {
                    final String userId = getCurrentUserId(uri);
                    final String searchText = sanitizeQuery(DatabaseContract.FlashcardsFts.getSearchText(uri));
                    // The sanitized text is wrapped in '%' for a substring LIKE match. For
                    // example, "heart" becomes "%heart%" and matches "Heart failure" wherever the
                    // column compares case-insensitively.
                    final String searchPattern = "%" + searchText + "%";

                    SQLiteQueryBuilder subQueryBuilder = new SQLiteQueryBuilder();
                    subQueryBuilder.setTables("flashcards_fts");

                    String[] subQueryColumns = new String[]{
                        "docid"
                    };
                    String subQuerySelection = "question LIKE ? OR rationale LIKE ?";
                    // The subquery keeps its own '?' marks. Their values are supplied with the
                    // outer IN clause below: two patterns here, for question and rationale.
                    String subQuery = subQueryBuilder.buildQuery(subQueryColumns, subQuerySelection, null, null, null, null);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard'")
                            .where("flashcards.id IS NOT NULL")
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("flashcards.id IN (" + subQuery + ")", searchPattern, searchPattern);
                }

                case ATTACHMENT_FTS: {
                    final String userId = getCurrentUserId(uri);
                    final String searchText = sanitizeQuery(DatabaseContract.AttachmentsFts.getSearchText(uri));
                    final String searchPattern = "%" + searchText + "%";

                    SQLiteQueryBuilder subQueryBuilder = new SQLiteQueryBuilder();
                    subQueryBuilder.setTables("attachments_fts");

                    String[] subQueryColumns = new String[]{
                        "docid"
                    };
                    String subQuerySelection = "name LIKE ?";
                    String subQuery = subQueryBuilder.buildQuery(subQueryColumns, subQuerySelection, null, null, null, null);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN attachments ON product_associations.asset_id=attachments.id AND product_associations.asset_type='Attachment' LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=?", new String[]{userId})
                            .where("attachments.id IS NOT NULL")
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("attachments.id IN (" + subQuery + ")", searchPattern);
                }

                case TOPICS_FTS: {
                    final String userId = getCurrentUserId(uri);
                    final String searchText = sanitizeQuery(DatabaseContract.TopicsFts.getSearchText(uri));
                    final String searchPattern = "%" + searchText + "%";

                    SQLiteQueryBuilder subQueryBuilder = new SQLiteQueryBuilder();
                    subQueryBuilder.setTables("topics_fts");

                    String[] subQueryColumns = new String[]{
                        "docid"
                    };
                    String subQuerySelection = "title LIKE ? OR content LIKE ?";
                    String subQuery = subQueryBuilder.buildQuery(subQueryColumns, subQuerySelection, null, null, null, null);

                    // Visibility and publication are checked on the root topic's product
                    // association. A child topic is reached through root_id, so it inherits its
                    // root's category.
                    return builder
                            .table("topics LEFT OUTER JOIN topics AS topics_root ON root_id=topics_root.id LEFT OUTER JOIN product_associations ON root_id=product_associations.asset_id AND product_associations.asset_type='Topic' LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN topic_states ON topics.id=topic_states.topic_id AND topic_states.user_id=? AND topic_states.status='viewed' AND topic_states.deleted=0", new String[]{userId})
                            .where("topics.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("topics.id IN (" + subQuery + ")", searchPattern, searchPattern);
                }

                case CATEGORIES_FTS: {
                    final String userId = getCurrentUserId(uri);
                    final String searchText = sanitizeQuery(DatabaseContract.CategoriesFts.getSearchText(uri));
                    final String searchPattern = "%" + searchText + "%";

                    SQLiteQueryBuilder subQueryBuilder = new SQLiteQueryBuilder();
                    subQueryBuilder.setTables("categories_fts");

                    String[] subQueryColumns = new String[]{
                        "docid"
                    };
                    String subQuerySelection = "name LIKE ?";
                    String subQuery = subQueryBuilder.buildQuery(subQueryColumns, subQuerySelection, null, null, null, null);

                    // The self-join to child categories can repeat a parent once per child.
                    // Grouping on categories.id returns each category once.
                    return builder
                            .table("categories LEFT OUTER JOIN categories AS categories_child ON categories.id=categories_child.parent_category_id")
                            .where("categories.id IS NOT NULL")
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("categories.id IN (" + subQuery + ")", searchPattern)
                            .groupBy("categories.id");
                }

                case BOOKMARKS_BOOKMARKABLE_TYPE_ATTACHMENT: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("bookmarks LEFT OUTER JOIN attachments ON bookmarks.bookmarkable_id=attachments.id AND bookmarks.bookmarkable_type='Attachment' AND bookmarks.user_id=? AND bookmarks.deleted=0 LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment'", new String[]{userId})
                            .where("attachments.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case BOOKMARKS_BOOKMARKABLE_TYPE_FLASHCARD: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("bookmarks LEFT OUTER JOIN flashcards ON bookmarks.bookmarkable_id=flashcards.id AND bookmarks.bookmarkable_type='Flashcard' AND bookmarks.user_id=? AND bookmarks.deleted=0 LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND bookmarks.context_id=product_associations.category_id AND bookmarks.context_type='Category'", new String[]{userId})
                            .where("flashcards.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case BOOKMARKS_BOOKMARKABLE_TYPE_TOPIC: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("bookmarks LEFT OUTER JOIN topics ON bookmarks.bookmarkable_id=topics.id AND bookmarks.bookmarkable_type='Topic' AND bookmarks.user_id=? AND bookmarks.deleted=0 LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic'", new String[]{userId})
                            .where("topics.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_TOPIC: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN topics ON product_associations.asset_id=topics.id AND product_associations.asset_type='Topic' LEFT OUTER JOIN topic_states ON topics.id=topic_states.topic_id AND topic_states.user_id=? AND topic_states.status='viewed' AND topic_states.deleted=0", new String[]{userId})
                            .where("topics.id IS NOT NULL")
                            .where("topics.parent_id IS 0")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_TOPIC_CATEGORY_TYPES_TOPICS: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryTypeId = DatabaseContract.ProductAssociations.getCategoryTypeId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN topics ON product_associations.asset_id=topics.id AND product_associations.asset_type='Topic' LEFT OUTER JOIN topic_states ON topics.id=topic_states.topic_id AND topic_states.user_id=? AND topic_states.status='viewed' AND topic_states.deleted=0", new String[]{userId})
                            .where("topics.id IS NOT NULL")
                            .where("topics.parent_id IS 0")
                            .where("categories.category_type_id=?", categoryTypeId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_TOPIC_CATEGORIES_TOPICS: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryId = DatabaseContract.ProductAssociations.getCategoryId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN topics ON product_associations.asset_id=topics.id AND product_associations.asset_type='Topic' LEFT OUTER JOIN topic_states ON topics.id=topic_states.topic_id AND topic_states.user_id=? AND topic_states.status='viewed' AND topic_states.deleted=0", new String[]{userId})
                            .where("topics.id IS NOT NULL")
                            .where("topics.parent_id IS 0")
                            .where("categories.id=?", categoryId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN attachments ON product_associations.asset_id=attachments.id AND product_associations.asset_type='Attachment' LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=?", new String[]{userId})
                            .where("attachments.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT_CATEGORY_TYPES_ATTACHMENTS: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryTypeId = DatabaseContract.ProductAssociations.getCategoryTypeId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN attachments ON product_associations.asset_id=attachments.id AND product_associations.asset_type='Attachment' LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=?", new String[]{userId})
                            .where("attachments.id IS NOT NULL")
                            .where("categories.category_type_id=?", categoryTypeId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT_CATEGORIES_ATTACHMENTS: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryId = DatabaseContract.ProductAssociations.getCategoryId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN attachments ON product_associations.asset_id=attachments.id AND product_associations.asset_type='Attachment' LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=?", new String[]{userId})
                            .where("attachments.id IS NOT NULL")
                            .where("categories.id=?", categoryId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND categories.id=flashcard_states.category_id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=? LEFT OUTER JOIN category_states ON categories.id=category_states.category_id AND category_states.user_id=? LEFT OUTER JOIN bookmarks ON flashcards.id=bookmarks.bookmarkable_id AND bookmarks.bookmarkable_type='Flashcard' AND bookmarks.context_id=categories.id AND bookmarks.context_type='Category' AND bookmarks.user_id=? AND bookmarks.deleted=0", new String[]{userId, userId, userId})
                            .where("flashcards.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_CATEGORIES_FLASHCARDS: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryId = DatabaseContract.ProductAssociations.getCategoryId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND categories.id=flashcard_states.category_id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=? LEFT OUTER JOIN category_states ON categories.id=category_states.category_id AND category_states.user_id=? LEFT OUTER JOIN bookmarks ON flashcards.id=bookmarks.bookmarkable_id AND bookmarks.bookmarkable_type='Flashcard' AND bookmarks.context_id=categories.id AND bookmarks.context_type='Category' AND bookmarks.user_id=? AND bookmarks.deleted=0", new String[]{userId, userId, userId})
                            .where("categories.id=?", categoryId)
                            .where("flashcards.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_FLASHCARD_ID_CATEGORY_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.ProductAssociations.getFlashcardCategoryFlashcardId(uri);
                    final String categoryId = DatabaseContract.ProductAssociations.getFlashcardCategoryCategoryId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard'")
                            .where("categories.id=?", categoryId)
                            .where("flashcards.id=?", flashcardId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_LEARNING_MODULE: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN learning_modules ON product_associations.asset_id=learning_modules.id AND product_associations.asset_type='LearningModule'")
                            .where("learning_modules.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_LEARNING_MODULE_STATES: {
                    final String userId = getCurrentUserId(uri);

                    // Association states are joined for direct section associations and for
                    // flashcards or topics nested one level inside a grouping. Either link id may
                    // match the state.
                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN learning_modules ON product_associations.asset_id=learning_modules.id AND product_associations.asset_type='LearningModule' LEFT OUTER JOIN module_sections ON learning_modules.id=module_sections.learning_module_id LEFT OUTER JOIN asset_associations ON module_sections.id=asset_associations.asset_a_id AND asset_associations.asset_a_type='ModuleSection' LEFT OUTER JOIN asset_associations AS grouping_asset_associations ON asset_associations.asset_b_id=grouping_asset_associations.asset_a_id AND asset_associations.asset_b_type='Grouping' AND (grouping_asset_associations.asset_b_type='V3Flashcard' OR grouping_asset_associations.asset_b_type='Topic') LEFT OUTER JOIN asset_association_states ON (asset_associations.id=asset_association_states.asset_association_id OR grouping_asset_associations.id=asset_association_states.asset_association_id) AND asset_association_states.user_id=?", new String[]{userId})
                            .where("learning_modules.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .groupBy("learning_modules.id");
                }

                case PRODUCT_ASSOCIATIONS_TYPE_LEARNING_MODULE_CATEGORY_TYPES_LEARNING_MODULES: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryTypeId = DatabaseContract.ProductAssociations.getCategoryTypeId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN learning_modules ON product_associations.asset_id=learning_modules.id AND product_associations.asset_type='LearningModule' LEFT OUTER JOIN module_sections ON learning_modules.id=module_sections.learning_module_id LEFT OUTER JOIN asset_associations ON module_sections.id=asset_associations.asset_a_id AND asset_associations.asset_a_type='ModuleSection' LEFT OUTER JOIN asset_associations AS grouping_asset_associations ON asset_associations.asset_b_id=grouping_asset_associations.asset_a_id AND asset_associations.asset_b_type='Grouping' AND (grouping_asset_associations.asset_b_type='V3Flashcard' OR grouping_asset_associations.asset_b_type='Topic') LEFT OUTER JOIN asset_association_states ON (asset_associations.id=asset_association_states.asset_association_id OR grouping_asset_associations.id=asset_association_states.asset_association_id) AND asset_association_states.user_id=?", new String[]{userId})
                            .where("learning_modules.id IS NOT NULL")
                            .where("categories.category_type_id=?", categoryTypeId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .groupBy("learning_modules.id");
                }

                case PRODUCT_ASSOCIATIONS_TYPE_GROUPINGS: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryTypeId = DatabaseContract.ProductAssociations.getCategoryTypeId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN category_types ON categories.category_type_id=category_types.id LEFT OUTER JOIN groupings ON product_associations.asset_id=groupings.id AND product_associations.asset_type='Grouping'")
                            .where("groupings.id IS NOT NULL")
                            .where("categories.category_type_id=?", categoryTypeId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_TOPIC_TOPIC_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String topicId = DatabaseContract.ProductAssociations.getTopicIdUri(uri);

                    return builder
                            .table("topics LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic' AND product_associations.category_id IS 0", new String[]{userId})
                            .where("topics.id=?", topicId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_ATTACHMENT_ATTACHMENT_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String attachmentId = DatabaseContract.ProductAssociations.getAttachmentIdUri(uri);

                    return builder
                            .table("attachments LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0")
                            .where("attachments.id=?", attachmentId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_FLASHCARD_ID_CATEGORY_NULL: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.ProductAssociations.getFlashcardIdUri(uri);

                    return builder
                            .table("flashcards LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND product_associations.category_id IS 0")
                            .where("flashcards.id=?", flashcardId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_FLASHCARD_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.ProductAssociations.getFlashcardIdUri(uri);

                    return builder
                            .table("flashcards LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard'")
                            .where("flashcards.id=?", flashcardId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_QUESTION_TYPE_ATTACHMENT: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.AssetAssociations.getFlashcardId(uri);

                    // Context names are compared with COLLATE NOCASE, so "Question" and "question"
                    // both match. Only attachments whose own product association is category-free
                    // (category_id 0) are considered for visibility.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='question' COLLATE NOCASE AND asset_associations.asset_b_type='Attachment' LEFT OUTER JOIN attachments ON asset_associations.asset_b_id=attachments.id LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0")
                            .where("flashcards.id=?", flashcardId)
                            .where("attachments.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_RATIONALE_TYPE_ATTACHMENT: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.AssetAssociations.getFlashcardId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='rationale' COLLATE NOCASE AND asset_associations.asset_b_type='Attachment' LEFT OUTER JOIN attachments ON asset_associations.asset_b_id=attachments.id LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0")
                            .where("flashcards.id=?", flashcardId)
                            .where("attachments.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_QUESTION_TYPE_TOPIC: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.AssetAssociations.getFlashcardId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='question' COLLATE NOCASE AND asset_associations.asset_b_type='Topic' LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic' AND product_associations.category_id IS 0")
                            .where("flashcards.id=?", flashcardId)
                            .where("topics.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_RATIONALE_TYPE_TOPIC: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.AssetAssociations.getFlashcardId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='rationale' COLLATE NOCASE AND asset_associations.asset_b_type='Topic' LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic' AND product_associations.category_id IS 0")
                            .where("flashcards.id=?", flashcardId)
                            .where("topics.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_QUESTION_TYPE_FLASHCARD: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.AssetAssociations.getFlashcardId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_b_id=flashcards.id AND asset_associations.asset_b_type='V3Flashcard' AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='question' COLLATE NOCASE LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND product_associations.category_id IS 0")
                            .where("asset_associations.asset_a_id =?", flashcardId)
                            .where("flashcards.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_RATIONALE_TYPE_FLASHCARD: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.AssetAssociations.getFlashcardId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_b_id=flashcards.id AND asset_associations.asset_b_type='V3Flashcard' AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='rationale' COLLATE NOCASE LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND product_associations.category_id IS 0")
                            .where("asset_associations.asset_a_id =?", flashcardId)
                            .where("flashcards.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_TOPIC_PRIMARY_ACTION: {
                    final String topicId = DatabaseContract.AssetAssociations.getTopicId(uri);

                    // A topic association with no context counts as a primary action, alongside
                    // one explicitly labelled so.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND (asset_associations.asset_a_context IS NULL OR asset_associations.asset_a_context='primary action' COLLATE NOCASE)")
                            .where("topics.id=?", topicId);
                }

                case ASSET_ASSOCIATIONS_TYPE_TOPIC_ASSET_TRAY: {
                    final String topicId = DatabaseContract.AssetAssociations.getTopicId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='asset tray' COLLATE NOCASE")
                            .where("topics.id=?", topicId);
                }

                case ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_CONTENT_TYPE_ATTACHMENT: {
                    final String userId = getCurrentUserId(uri);
                    final String topicId = DatabaseContract.AssetAssociations.getTopicId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='content' COLLATE NOCASE AND asset_associations.asset_b_type='Attachment' LEFT OUTER JOIN attachments ON asset_associations.asset_b_id=attachments.id LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0")
                            .where("topics.id=?", topicId)
                            .where("attachments.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_CONTENT_TYPE_FLASHCARD: {
                    final String userId = getCurrentUserId(uri);
                    final String topicId = DatabaseContract.AssetAssociations.getTopicId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='content' COLLATE NOCASE AND asset_associations.asset_b_type='V3Flashcard' LEFT OUTER JOIN flashcards ON asset_associations.asset_b_id=flashcards.id LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND product_associations.category_id IS 0")
                            .where("topics.id=?", topicId)
                            .where("flashcards.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_CONTENT_TYPE_TOPIC: {
                    final String userId = getCurrentUserId(uri);
                    final String topicId = DatabaseContract.AssetAssociations.getTopicId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id AND asset_associations.asset_b_type='Topic' AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='content' COLLATE NOCASE LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic' AND product_associations.category_id IS 0")
                            .where("asset_associations.asset_a_id =?", topicId)
                            .where("topics.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_EXHIBIT_GROUPING: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.AssetAssociations.getExhibitFlashcardId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='question' COLLATE NOCASE AND asset_associations.asset_b_type='Grouping' LEFT OUTER JOIN groupings ON asset_associations.asset_b_id=groupings.id LEFT OUTER JOIN product_associations ON groupings.id=product_associations.asset_id AND product_associations.asset_type='Grouping' AND product_associations.category_id IS 0")
                            .where("flashcards.id=?", flashcardId)
                            .where("groupings.id IS NOT NULL")
                            .where("groupings.grouping_type=?", "Exhibit")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_GROUPING_TOPICS: {
                    final String userId = getCurrentUserId(uri);
                    final String groupingId = DatabaseContract.AssetAssociations.getGroupingId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN groupings ON asset_associations.asset_a_id=groupings.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='Topic' LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id LEFT OUTER JOIN product_associations ON groupings.id=product_associations.asset_id AND product_associations.asset_type='Grouping' AND product_associations.category_id IS 0")
                            .where("groupings.id=?", groupingId)
                            .where("topics.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_MODULE_SECTION_ASSET_ASSOCIATION: {
                    final String userId = getCurrentUserId(uri);
                    final String moduleSectionId = DatabaseContract.AssetAssociations.getModuleSectionId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN asset_association_states ON asset_associations.id=asset_association_states.asset_association_id AND asset_association_states.user_id=?", new String[]{userId})
                            .where("asset_associations.asset_a_id=?", moduleSectionId)
                            .where("asset_associations.asset_a_type=?", "ModuleSection")
                            .where("asset_associations.asset_a_context IS NULL")
                            .where("asset_associations.id IS NOT NULL");
                }

                case ASSET_ASSOCIATIONS_TYPE_GROUPING_ASSET_ASSOCIATION: {
                    final String userId = getCurrentUserId(uri);
                    final String groupingId = DatabaseContract.AssetAssociations.getGroupingId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN asset_association_states ON asset_associations.id=asset_association_states.asset_association_id AND asset_association_states.user_id=?", new String[]{userId})
                            .where("asset_associations.asset_a_id=?", groupingId)
                            .where("asset_associations.asset_a_type=?", "Grouping")
                            .where("asset_associations.asset_a_context IS NULL")
                            .where("asset_associations.id IS NOT NULL");
                }

                case ASSET_ASSOCIATIONS_TYPE_GROUPING_FLASHCARDS: {
                    final String userId = getCurrentUserId(uri);
                    final String groupingId = DatabaseContract.AssetAssociations.getGroupingId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_b_id=flashcards.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND flashcard_states.category_id=asset_associations.id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=?", new String[]{userId})
                            .where("flashcards.id IS NOT NULL")
                            .where("asset_associations.asset_a_id=?", groupingId)
                            .where("asset_associations.asset_a_type=?", "Grouping")
                            .where("asset_associations.id IS NOT NULL");
                }

                case ASSET_ASSOCIATIONS_TYPE_GROUPING_ASSET_ASSOCIATION_TYPE_FLASHCARD: {
                    final String userId = getCurrentUserId(uri);

                    // Only standard groupings whose association has no context on either side, and
                    // that have a category-free product association, are kept. The three IS NOT
                    // NULL checks make these left joins act as required matches.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN groupings ON asset_associations.asset_a_id=groupings.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='V3Flashcard' AND asset_associations.asset_b_context IS NULL AND groupings.grouping_type='Standard' LEFT OUTER JOIN product_associations ON product_associations.asset_id=groupings.id AND product_associations.asset_type='Grouping' AND product_associations.category_id IS 0")
                            .where("groupings.id IS NOT NULL")
                            .where("asset_associations.id IS NOT NULL")
                            .where("product_associations.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_GROUPING_CATEGORY_TYPES: {
                    final String groupingId = DatabaseContract.AssetAssociations.getGroupingId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN category_types ON asset_associations.asset_b_id=category_types.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='CategoryType'")
                            .where("category_types.id IS NOT NULL")
                            .where("asset_associations.asset_a_id=?", groupingId)
                            .where("asset_associations.asset_a_type=?", "Grouping");
                }

                case ASSET_ASSOCIATIONS_TYPE_GROUPING_GROUPING: {
                    final String groupingId = DatabaseContract.AssetAssociations.getGroupingId(uri);

                    // Only groupings of type 'Asset Tray Tab' nested under the given grouping are
                    // returned.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN groupings ON asset_associations.asset_b_id=groupings.id AND asset_associations.asset_b_type='Grouping' AND groupings.grouping_type='Asset Tray Tab'")
                            .where("groupings.id IS NOT NULL")
                            .where("asset_associations.asset_a_id=?", groupingId)
                            .where("asset_associations.asset_a_type=?", "Grouping");
                }

                case ASSET_ASSOCIATIONS_TYPE_TOPIC_SCENARIO: {
                    final String flashcardId = DatabaseContract.AssetAssociations.getScenarioFlashcardId(uri);

                    return builder
                            .table("asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id")
                            .where("topics.id IS NOT NULL")
                            .where("asset_associations.asset_a_id=?", flashcardId)
                            .where("asset_associations.asset_a_type='V3Flashcard'")
                            .where("asset_associations.asset_a_context='question'")
                            .where("asset_associations.asset_b_type='Topic'")
                            .where("asset_associations.display_type='scenario_box'");
                }

                case TOPICS_SCENARIO: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryId = DatabaseContract.Topics.getScenarioCategoryId(uri);

                    // A scenario box topic is found through a grouping of type "Scenario Box"
                    // whose product association belongs to the requested category.
                    return builder
                            .table("topics LEFT OUTER JOIN asset_associations ON asset_associations.asset_b_id=topics.id LEFT OUTER JOIN groupings ON asset_associations.asset_a_id=groupings.id LEFT OUTER JOIN product_associations ON product_associations.asset_id=groupings.id")
                            .where("topics.id IS NOT NULL")
                            .where("product_associations.category_id=?", categoryId)
                            .where("asset_associations.asset_b_type='Topic'")
                            .where("asset_associations.asset_a_type='Grouping'")
                            .where("asset_associations.display_type='scenario_box'")
                            .where("groupings.grouping_type='Scenario Box'")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case APP_DASHBOARDS_ALL_DASHBOARD_WIDGETS: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("app_dashboards LEFT OUTER JOIN app_dashboards_dashboard_widgets ON app_dashboards.id=app_dashboards_dashboard_widgets.app_dashboard_id LEFT OUTER JOIN dashboard_widgets ON app_dashboards_dashboard_widgets.dashboard_widget_id=dashboard_widgets.id")
                            .where("app_dashboards.platform=?", "mobile")
                            .where("(IFNULL(app_dashboards.user_classification, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))", userId)
                            .where("(app_dashboards_dashboard_widgets.hidden IS 0 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case APP_DASHBOARD_ID_DASHBOARD_WIDGETS: {
                    final String userId = getCurrentUserId(uri);
                    final String appDashboardId = DatabaseContract.AppDashboards.getAppDashboardId(uri);

                    return builder
                            .table("app_dashboards LEFT OUTER JOIN app_dashboards_dashboard_widgets ON app_dashboards.id=app_dashboards_dashboard_widgets.app_dashboard_id LEFT OUTER JOIN dashboard_widgets ON app_dashboards_dashboard_widgets.dashboard_widget_id=dashboard_widgets.id")
                            .where("app_dashboards.id=?", appDashboardId)
                            .where("app_dashboards.platform=?", "mobile")
                            .where("(app_dashboards_dashboard_widgets.hidden IS 0 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case USER_PROFILE_CONFIGURATIONS_USER_PROFILE_COLUMN_NAME: {
                    final String userProfileColumnName = DatabaseContract.UserProfileConfigurations.getUserProfileConfigurationUserProfileColumnName(uri);
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("user_profile_configuration LEFT OUTER JOIN classifications ON user_profile_configuration.classification_id=classifications.id")
                            .where("user_profile_column_name=?", userProfileColumnName)
                            .where("(IFNULL(classifications.name, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))", userId);
                }

                case DASHBOARD_WIDGETS_DECKS_DECKS: {
                    final String dashboardWidgetId = DatabaseContract.DashboardWidgetsDecks.getDashboardWidgetId(uri);

                    return builder
                            .table("dashboard_widgets_decks LEFT OUTER JOIN decks ON dashboard_widgets_decks.deck_id=decks.id")
                            .where("decks.id IS NOT NULL")
                            .where("dashboard_widgets_decks.dashboard_widget_id=?", dashboardWidgetId);
                }

                case CATEGORIES_RESUME: {
                    final String userId = getCurrentUserId(uri);

                    // The flashcard_states.user_id test is in WHERE, not in the join. Categories
                    // with no state for this user are therefore dropped, so only categories the
                    // user has started remain.
                    return builder
                            .table("categories LEFT OUTER JOIN flashcard_states ON categories.id=flashcard_states.category_id AND flashcard_states.lesson_id=0 LEFT OUTER JOIN navigation_items ON categories.category_type_id=navigation_items.resource_id LEFT OUTER JOIN product_associations ON categories.id=product_associations.category_id AND product_associations.asset_type='V3Flashcard' AND flashcard_states.flashcard_id=product_associations.asset_id")
                            .where("categories.id IS NOT NULL")
                            .where("flashcard_states.user_id=?", userId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("navigation_items.navigation_destination=? OR navigation_items.navigation_destination=? OR navigation_items.navigation_destination=?",
                                    "flashcard_categories", "quiz_categories", "scenario_categories");
                }

                case CHECKLISTS_ID_CLASSIFICATION: {
                    final String checklistId = DatabaseContract.Checklists.getChecklistId(uri);
                    final String userId = getCurrentUserId(uri);

                    // A checklist applies to everyone when classification_id is NULL or ''.
                    // Otherwise it must equal the id of the classification whose name matches the
                    // user's classification. If the user has no classification, the subquery
                    // yields NULL and only unrestricted checklists remain.
                    return builder
                            .table("checklists LEFT OUTER JOIN checklist_states ON checklists.id=checklist_states.checklist_id AND checklist_states.user_id=?", new String[]{userId})
                            .where("id=?", checklistId)
                            .where("(IFNULL(checklists.classification_id, '') IS '' OR checklists.classification_id IS (SELECT classifications.id FROM user LEFT OUTER JOIN classifications ON user.classification=classifications.name WHERE user.id=?))", userId);
                }

                case CHECKLISTS_CHECKLIST_CONTEXT: {
                    final String checklistContext = DatabaseContract.Checklists.getChecklistContext(uri);
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("checklists LEFT OUTER JOIN checklist_states ON checklists.id=checklist_states.checklist_id AND checklist_states.user_id=?", new String[]{userId})
                            .where("checklists.context=?", checklistContext)
                            .where("(IFNULL(checklists.classification_id, '') IS '' OR checklists.classification_id IS (SELECT classifications.id FROM user LEFT OUTER JOIN classifications ON user.classification=classifications.name WHERE user.id=?))", userId);
                }

                case CHECKLIST_ITEMS_ACTION_ACTION_COMPLETED_COUNT: {
                    final String action = DatabaseContract.ChecklistItems.getChecklistItemAction(uri);
                    final String actionCompletedCount = DatabaseContract.ChecklistItems.getActionCompletedCount(uri);

                    return builder
                            .table("checklist_items LEFT OUTER JOIN checklists ON checklist_items.checklist_id=checklists.id LEFT OUTER JOIN checklist_states ON checklists.id=checklist_states.checklist_id AND checklist_states.user_id=?", new String[]{getCurrentUserId(uri)})
                            .where("action=?", action)
                            .where("value<=?", actionCompletedCount);
                }

                case TAGS_ASSETS_PRIMARY_TAG_SECONDARY_TAG: {
                    final String primaryTagId = DatabaseContract.TagsAssets.getPrimaryTagId(uri);
                    final String secondaryTagId = DatabaseContract.TagsAssets.getSecondaryTagId(uri);
                    final String userId = getCurrentUserId(uri);

                    SQLiteQueryBuilder subQueryBuilder = new SQLiteQueryBuilder();
                    subQueryBuilder.setTables("tags_assets");

                    String[] subQueryColumns = new String[]{
                        "tags_assets.asset_id", "tags_assets.asset_type"
                    };
                    // The subquery's single '?' takes secondaryTagId. It is bound through the
                    // outer where call.
                    String subQuery = subQueryBuilder.buildQuery(subQueryColumns, "tags_assets.tag_id=?", null, null, null, null);

                    // The two userId values fill the attachment_states and topic_states join
                    // placeholders, in that order.
                    return builder
                            .table("tags_assets LEFT OUTER JOIN attachments ON tags_assets.asset_id=attachments.id AND tags_assets.asset_type='Attachment' LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=? LEFT OUTER JOIN topics ON tags_assets.asset_id=topics.id AND tags_assets.asset_type='Topic' LEFT OUTER JOIN topic_states ON topics.id=topic_states.topic_id AND topic_states.user_id=? LEFT OUTER JOIN decks ON tags_assets.asset_id=decks.id AND tags_assets.asset_type='Deck' LEFT OUTER JOIN product_associations ON tags_assets.asset_id=product_associations.asset_id AND tags_assets.asset_type=product_associations.asset_type", new String[]{userId, userId})
                            .where("tags_assets.tag_id=?", primaryTagId)
                            .where("(tags_assets.asset_id, tags_assets.asset_type) IN (" + subQuery + ")", secondaryTagId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case CATALOG_PAGES_RECOMMENDED: {
                    final String userId = getCurrentUserId(uri);
                    final String catalogId = DatabaseContract.CatalogPages.getCatalogRecommendedPagesCatalogId(uri);

                    return builder
                            .table("catalog_recommended_pages LEFT OUTER JOIN catalog_pages ON catalog_recommended_pages.catalog_page_id=catalog_pages.id LEFT OUTER JOIN classifications ON catalog_recommended_pages.classification_id=classifications.id")
                            .where("catalog_recommended_pages.catalog_id=?", catalogId)
                            .where("(IFNULL(classifications.name, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))", userId)
                            .where("(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case CATALOG_PAGES_CATALOG_SECTION_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String catalogSectionId = DatabaseContract.CatalogPagesCatalogSections.getCatalogSectionId(uri);

                    return builder
                            .table("catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id")
                            .where("catalog_pages.id IS NOT NULL")
                            .where("catalog_sections.id=?", catalogSectionId)
                            .where("(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PURCHASE_ORDERS_CATALOG_PAGES: {
                    final String userId = getCurrentUserId(uri);
                    final String catalogId = DatabaseContract.PurchaseOrders.getCatalogPageActivePurchaseOrderId(uri);

                    return builder
                            .table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN catalog_pages ON purchase_orders.id=catalog_pages.purchase_order_id LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id LEFT OUTER JOIN catalogs ON catalogs.id=catalog_sections.catalog_id")
                            .where("catalogs.id=?", catalogId)
                            .where("catalog_pages.purchase_enabled=?", "1")
                            .where("purchase_order_types.name=?", "Add On")
                            .where("purchase_orders.show_on_mobile=?", "1")
                            .where("purchase_orders.id IS NOT NULL")
                            .where("(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case CATALOG_PAGES_ASSET_TYPE_CATEGORY: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryId = DatabaseContract.CatalogPages.getAssetId(uri);

                    return builder
                            .table("catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id LEFT OUTER JOIN purchase_orders ON catalog_pages.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_categories ON purchase_orders.id=purchase_orders_categories.purchase_order_id LEFT OUTER JOIN categories ON purchase_orders_categories.category_id=categories.id")
                            .where("categories.id=?", categoryId)
                            .where("catalog_pages.id IS NOT NULL")
                            .where("catalog_pages.purchase_enabled=?", "1")
                            .where("purchase_order_types.name=?", "Add On")
                            .where("purchase_orders.show_on_mobile=?", "1")
                            .where("(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case CATALOG_PAGES_ASSET_TYPE_LEARNING_MODULE: {
                    final String userId = getCurrentUserId(uri);
                    final String learningModuleId = DatabaseContract.CatalogPages.getAssetId(uri);

                    return builder
                            .table("catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id LEFT OUTER JOIN purchase_orders ON catalog_pages.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_learning_modules ON purchase_orders.id=purchase_orders_learning_modules.purchase_order_id LEFT OUTER JOIN learning_modules ON purchase_orders_learning_modules.learning_module_id=learning_modules.id")
                            .where("learning_modules.id=?", learningModuleId)
                            .where("catalog_pages.id IS NOT NULL")
                            .where("catalog_pages.purchase_enabled=?", "1")
                            .where("purchase_order_types.name=?", "Add On")
                            .where("purchase_orders.show_on_mobile=?", "1")
                            .where("(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case CATALOG_PAGES_ASSET_TYPE_NAVIGATION_ITEM: {
                    final String userId = getCurrentUserId(uri);
                    final String navigationItemId = DatabaseContract.CatalogPages.getAssetId(uri);

                    return builder
                            .table("catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id LEFT OUTER JOIN purchase_orders ON catalog_pages.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_navigation_items ON purchase_orders.id=purchase_orders_navigation_items.purchase_order_id LEFT OUTER JOIN navigation_items ON purchase_orders_navigation_items.navigation_item_id=navigation_items.id")
                            .where("navigation_items.id=?", navigationItemId)
                            .where("catalog_pages.id IS NOT NULL")
                            .where("catalog_pages.purchase_enabled=?", "1")
                            .where("purchase_order_types.name=?", "Add On")
                            .where("purchase_orders.show_on_mobile=?", "1")
                            .where("(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case CATALOG_PAGES_ASSET_TYPE_ATTACHMENT: {
                    final String userId = getCurrentUserId(uri);
                    final String attachmentId = DatabaseContract.CatalogPages.getAssetId(uri);

                    return builder
                            .table("catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id LEFT OUTER JOIN purchase_orders ON catalog_pages.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_attachments ON purchase_orders.id=purchase_orders_attachments.purchase_order_id LEFT OUTER JOIN attachments ON purchase_orders_attachments.attachment_id=attachments.id")
                            .where("attachments.id=?", attachmentId)
                            .where("catalog_pages.id IS NOT NULL")
                            .where("catalog_pages.purchase_enabled=?", "1")
                            .where("purchase_order_types.name=?", "Add On")
                            .where("purchase_orders.show_on_mobile=?", "1")
                            .where("(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case CATALOG_PAGES_ASSET_TYPE_TOPIC: {
                    final String userId = getCurrentUserId(uri);
                    final String topicId = DatabaseContract.CatalogPages.getAssetId(uri);

                    return builder
                            .table("catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id LEFT OUTER JOIN purchase_orders ON catalog_pages.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_categories ON purchase_orders.id=purchase_orders_categories.purchase_order_id LEFT OUTER JOIN categories ON purchase_orders_categories.category_id=categories.id LEFT OUTER JOIN product_associations ON product_associations.category_id=categories.id AND product_associations.asset_type='Topic' LEFT OUTER JOIN topics ON product_associations.asset_id=topics.id")
                            .where("topics.id=?", topicId)
                            .where("catalog_pages.id IS NOT NULL")
                            .where("catalog_pages.purchase_enabled=?", "1")
                            .where("purchase_order_types.name=?", "Add On")
                            .where("purchase_orders.show_on_mobile=?", "1")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case CATALOG_PAGES_ASSET_TYPE_FLASHCARD: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.CatalogPages.getAssetId(uri);

                    return builder
                            .table("catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id LEFT OUTER JOIN purchase_orders ON catalog_pages.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_categories ON purchase_orders.id=purchase_orders_categories.purchase_order_id LEFT OUTER JOIN categories ON purchase_orders_categories.category_id=categories.id LEFT OUTER JOIN product_associations ON product_associations.category_id=categories.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id")
                            .where("flashcards.id=?", flashcardId)
                            .where("catalog_pages.id IS NOT NULL")
                            .where("catalog_pages.purchase_enabled=?", "1")
                            .where("purchase_order_types.name=?", "Add On")
                            .where("purchase_orders.show_on_mobile=?", "1")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case CATALOG_PAGES_APP_DASHBOARD: {
                    final String catalogPageId = DatabaseContract.CatalogPages.getCatalogPageAppDashboardId(uri);

                    return builder
                            .table("catalog_pages LEFT OUTER JOIN purchase_orders_app_dashboards ON catalog_pages.purchase_order_id=purchase_orders_app_dashboards.purchase_order_id LEFT OUTER JOIN app_dashboards ON purchase_orders_app_dashboards.app_dashboard_id=app_dashboards.id")
                            .where("catalog_pages.id=?", catalogPageId)
                            .where("app_dashboards.id IS NOT NULL")
                            .where("app_dashboards.platform=?", "mobile");
                }

                case PURCHASE_ORDERS_ASSET_TYPE_CATEGORY: {
                    final String categoryId = DatabaseContract.PurchaseOrders.getAssetId(uri);

                    return builder
                            .table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_categories ON purchase_orders.id=purchase_orders_categories.purchase_order_id LEFT OUTER JOIN categories ON purchase_orders_categories.category_id=categories.id")
                            .where("categories.id=?", categoryId)
                            .where("purchase_orders.show_on_mobile=?", "1");
                }

                case PURCHASE_ORDERS_ASSET_TYPE_LEARNING_MODULE: {
                    final String learningModuleId = DatabaseContract.PurchaseOrders.getAssetId(uri);

                    return builder
                            .table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_learning_modules ON purchase_orders.id=purchase_orders_learning_modules.purchase_order_id LEFT OUTER JOIN learning_modules ON purchase_orders_learning_modules.learning_module_id=learning_modules.id")
                            .where("learning_modules.id=?", learningModuleId)
                            .where("purchase_orders.show_on_mobile=?", "1");
                }

                case PURCHASE_ORDERS_ASSET_TYPE_NAVIGATION_ITEM: {
                    final String navigationItemId = DatabaseContract.PurchaseOrders.getAssetId(uri);

                    return builder
                            .table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_navigation_items ON purchase_orders.id=purchase_orders_navigation_items.purchase_order_id LEFT OUTER JOIN navigation_items ON purchase_orders_navigation_items.navigation_item_id=navigation_items.id")
                            .where("navigation_items.id=?", navigationItemId)
                            .where("purchase_orders.show_on_mobile=?", "1");
                }

                case PURCHASE_ORDERS_ASSET_TYPE_ATTACHMENT: {
                    final String attachmentId = DatabaseContract.PurchaseOrders.getAssetId(uri);

                    return builder
                            .table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_attachments ON purchase_orders.id=purchase_orders_attachments.purchase_order_id LEFT OUTER JOIN attachments ON purchase_orders_attachments.attachment_id=attachments.id")
                            .where("attachments.id=?", attachmentId)
                            .where("purchase_orders.show_on_mobile=?", "1");
                }

                case PURCHASE_ORDERS_ASSET_TYPE_TOPIC: {
                    final String userId = getCurrentUserId(uri);
                    final String topicId = DatabaseContract.PurchaseOrders.getAssetId(uri);

                    return builder
                            .table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_categories ON purchase_orders.id=purchase_orders_categories.purchase_order_id LEFT OUTER JOIN categories ON purchase_orders_categories.category_id=categories.id LEFT OUTER JOIN product_associations ON product_associations.category_id=categories.id AND product_associations.asset_type='Topic' LEFT OUTER JOIN topics ON product_associations.asset_id=topics.id")
                            .where("topics.id=?", topicId)
                            .where("purchase_orders.show_on_mobile=?", "1")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PURCHASE_ORDERS_ASSET_TYPE_FLASHCARD: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.PurchaseOrders.getAssetId(uri);

                    return builder
                            .table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_orders_categories ON purchase_orders.id=purchase_orders_categories.purchase_order_id LEFT OUTER JOIN categories ON purchase_orders_categories.category_id=categories.id LEFT OUTER JOIN product_associations ON product_associations.category_id=categories.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id")
                            .where("flashcards.id=?", flashcardId)
                            .where("purchase_orders.show_on_mobile=?", "1")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case QUESTION_OF_THE_DAYS_FLASHCARDS: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("question_of_the_days LEFT OUTER JOIN product_associations ON question_of_the_days.v3_flashcard_id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND question_of_the_days.category_id=product_associations.category_id LEFT OUTER JOIN categories ON question_of_the_days.category_id=categories.id LEFT OUTER JOIN flashcards ON question_of_the_days.v3_flashcard_id=flashcards.id LEFT OUTER JOIN flashcard_states ON question_of_the_days.v3_flashcard_id=flashcard_states.flashcard_id AND question_of_the_days.category_id=flashcard_states.category_id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=?", new String[]{userId})
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case FLASHCARDS_RATE_LIMIT: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryTypeId = DatabaseContract.Flashcards.getRateLimitFlashcardsId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND flashcard_states.category_id=categories.id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=?", new String[]{userId})
                            .where("flashcards.id IS NOT NULL")
                            .where("flashcard_states._id IS NULL OR flashcard_states.correct IS NULL")
                            .where("categories.category_type_id=?", categoryTypeId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case FLASHCARDS_CATEGORY_TYPE_ID: {
                    final String userId = getCurrentUserId(uri);
                    // The category type id is read with the same accessor as the rate-limit case,
                    // so both URI shapes must carry it in the same position.
                    final String categoryTypeId = DatabaseContract.Flashcards.getRateLimitFlashcardsId(uri);

                    return builder
                            .table("product_associations LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND flashcard_states.category_id=categories.id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=?", new String[]{userId})
                            .where("flashcards.id IS NOT NULL")
                            .where("categories.category_type_id=?", categoryTypeId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case GROUPINGS_ASSET_TRAY: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.Groupings.getAssetTrayGroupingFlashcardId(uri);
                    final String contextType = DatabaseContract.Groupings.getAssetTrayGroupingContextType(uri);

                    return builder
                            .table("flashcards LEFT OUTER JOIN asset_associations ON flashcards.id=asset_associations.asset_a_id AND asset_associations.asset_a_type='V3Flashcard' LEFT OUTER JOIN groupings ON groupings.id=asset_associations.asset_b_id AND asset_associations.asset_b_type='Grouping' AND groupings.grouping_type='Asset Tray' LEFT OUTER JOIN product_associations ON groupings.id=product_associations.asset_id AND product_associations.asset_type='Grouping'")
                            .where("flashcards.id=?", flashcardId)
                            .where("groupings.id IS NOT NULL")
                            .where("asset_associations.asset_a_context=?", contextType)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case TODO_LIST_ITEMS_TODO_LIST_ID_INITIAL_EXPERIENCE: {
                    final String userId = getCurrentUserId(uri);
                    final String todoListId = DatabaseContract.TodoListItems.getTodoListId(uri);

                    return builder
                            .table("todo_list_items")
                            .where("todo_list_items.todo_list_id=?", todoListId)
                            .where("todo_list_items.initial_experience=1")
                            .where("(todo_list_items.enabled IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case TODO_LIST_ITEMS_TODO_LIST_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String todoListId = DatabaseContract.TodoListItems.getTodoListId(uri);
                    // Today's formatted date is read once, so every comparison in this query uses
                    // the same value. Expiry is judged by comparing expires_at with this string,
                    // so both sides must use the same date format for the comparison to order
                    // correctly.
                    final String formattedDate = TodoListHelper.getFormattedDate();

                    return builder
                            .table("todo_list_items")
                            .where("todo_list_items.todo_list_id=?", todoListId)
                            .where("todo_list_items.probability>0")
                            .where("todo_list_items.max_occurrences=0 OR todo_list_items.max_occurrences>(SELECT COUNT(*) FROM todo_list_item_states WHERE todo_list_item_states.todo_list_item_id=todo_list_items.id AND todo_list_item_states.user_id=?)", userId)
                            .where("todo_list_items.max_completions=0 OR todo_list_items.max_completions>(SELECT COUNT(*) FROM todo_list_item_states WHERE todo_list_item_states.todo_list_item_id=todo_list_items.id AND todo_list_item_states.user_id=? AND IFNULL(todo_list_item_states.completed_at, '')!='')", userId)
                            .where("(SELECT COUNT(*) FROM todo_list_item_states WHERE todo_list_item_states.todo_list_item_id=todo_list_items.id AND todo_list_item_states.user_id=? AND todo_list_item_states.expires_at>?)=0", userId, formattedDate)
                            .where("(todo_list_items.enabled IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case TODO_LIST_ITEM_STATES_ACTIVE: {
                    final String userId = getCurrentUserId(uri);
                    final String formattedDate = TodoListHelper.getFormattedDate();
                    // When the flag is set, a state completed today also counts as active,
                    // alongside uncompleted ones. An empty completed_at is what marks a state as
                    // not completed.
                    final boolean includeCompletedToday = DatabaseContract.TodoListItemStates.getIncludeCompletedToday(uri);

                    // The single userId fills the '?' in the join condition. Items that are
                    // disabled drop out through the enabled/previewer clause unless the user is a
                    // previewer.
                    return builder
                            .table("todo_list_item_states LEFT OUTER JOIN todo_list_items ON todo_list_item_states.todo_list_item_id=todo_list_items.id AND todo_list_item_states.user_id=?", new String[]{userId})
                            .where("todo_list_item_states.expires_at>?", formattedDate)
                            .where("todo_list_item_states.completed_at=''"
                                    .concat(includeCompletedToday ? " OR todo_list_item_states.completed_at=?" : ""),
                                    includeCompletedToday ? new String[]{formattedDate} : null)
                            .where("(todo_list_items.enabled IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case LESSONS_FLASHCARDS: {
                    final String lessonId = DatabaseContract.Lessons.getFlashcardsLessonId(uri);

                    // The visibility and published tests sit inside the join conditions. A hidden
                    // association or an unpublished category turns into NULL columns instead of
                    // dropping the row. The flashcards.id check below then removes rows whose
                    // association was hidden. An unpublished category only blanks the category
                    // columns.
                    return builder
                            .table("lessons_product_associations LEFT OUTER JOIN product_associations ON lessons_product_associations.product_association_id=product_associations.id AND product_associations.visibility=1 LEFT OUTER JOIN categories ON product_associations.category_id=categories.id AND categories.published=1 LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND flashcard_states.category_id=0 AND lessons_product_associations.lesson_id=flashcard_states.lesson_id AND flashcard_states.user_id=?", new String[]{getCurrentUserId(uri)})
                            .where("lessons_product_associations.lesson_id=?", lessonId)
                            .where("flashcards.id IS NOT NULL");
                }

                default: {
                    // The enum knows this code, but this method does not handle it.
                    throw new UnsupportedOperationException("Unknown uri: " + uri);
                }
            }
        }

        // This is reached only when the matcher could not map the code to an enum value.
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

}
