/*
 * Serves the app's SQLite data through the Android ContentProvider interface; query, insert,
 * update, delete, getType and applyBatch each begin by matching the incoming uri to a
 * DatabaseUriEnum through mUriMatcher. Reads go through buildExpandedSelection, which turns a
 * matched uri into a SelectionBuilder holding joined tables plus per-user, visibility and
 * previewer conditions, except for eight uris that query() answers with hand-written raw SQL.
 * Updates and deletes use the lighter buildSimpleSelection, while inserts write to the enum's
 * table and then choose a result uri by the enum's ordinal. User-scoped paths read the user id
 * through getCurrentUserId, which lets a uri parameter override the active user. Writes call
 * notifyChange, which stays silent for uris flagged as coming from the sync adapter.
 */
package com.qualadex.android.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryState;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.PurchaseOrderAsset;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

/**
 * A {@link ContentProvider} for accessing app-specific data.
 */
public class DatabaseProvider extends ContentProvider {

    /**
     * SQLite database helper and matcher.
     */
    private DatabaseHelper mOpenHelper;
    /**
     * Maps an incoming uri, or the integer code stored on a DatabaseUriEnum, back to its enum
     * constant; every entry point consults it before touching the database. It is created once in
     * onCreate, whereas mOpenHelper is replaced each time deleteDatabase runs, so methods ask
     * mOpenHelper for the database on each call instead of keeping a database reference in a
     * field.
     */
    private DatabaseProviderUriMatcher mUriMatcher;

    /**
     * Builds the read-side selection for a matched uri code. It picks the FROM expression, often a
     * chain of LEFT OUTER JOINs, and adds where conditions that scope rows to the resolved user
     * and hide unpublished or invisible content from users who are not previewers. query() is the
     * caller and passes uriEnum.code; the caller's own selection is added on top afterwards. Ids
     * are read back out of the uri through the DatabaseContract helpers, and values taken from the
     * uri travel as bound ? arguments.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        final SelectionBuilder builder = new SelectionBuilder();

        // matchCode turns the integer back into its enum; an unrecognised code gives null, which
        // skips the whole switch and reaches the UnsupportedOperationException at the end of the
        // method.
        DatabaseUriEnum matchedEnum = mUriMatcher.matchCode(match);
        if (matchedEnum != null) {
            switch (matchedEnum) {
                case CATEGORY_STATES: {
                    // getCurrentUserId prefers a user id carried on the uri and falls back to the
                    // active user, so the same uri can read another user's rows when the override
                    // parameter is present.
                    final String userId = getCurrentUserId(uri);

                    // Per-user state tables share this shape: the whole table, narrowed to rows
                    // whose user_id equals the resolved user. Many cases below repeat it for other
                    // state tables.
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

                // Addresses one flashcard's state inside a specific category and lesson,
                // identified by three ids read from the uri.
                case FLASHCARD_STATE_FLASHCARD_ID_CATEGORY_ID_LESSON_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.FlashcardStates.getFlashcardId(uri);
                    final String categoryId = DatabaseContract.FlashcardStates.getCategoryId(uri);
                    final String lessonId = DatabaseContract.FlashcardStates.getLessonId(uri);

                    // The second where keeps a state only if no reset has superseded it: a null or
                    // 0 last_reset_at passes, otherwise the state must be newer than the reset.
                    // For example, last_reset_at 500 with mobile_created_at 600 keeps the row,
                    // while mobile_created_at 400 hides it. IFNULL makes a missing reset time act
                    // like 0, and IS compares without the NULL behaviour of =.
                    return builder
                            .table("flashcard_states")
                            .where("flashcard_id=? AND category_id=? AND lesson_id=?", flashcardId, categoryId, lessonId)
                            .where("(IFNULL(last_reset_at, 0) IS 0 OR last_reset_at < mobile_created_at)")
                            .where("user_id=?", userId);
                }

                // The list and add-on codes read the same join. Purchase orders with no matching
                // type still appear, with null type columns, because the join is outer.
                case PURCHASE_ORDERS:
                case PURCHASE_ORDERS_ADDON: {
                    return builder.table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id");
                }

                case PURCHASE_ORDER_ID: {
                    final String purchaseOrderId = DatabaseContract.PurchaseOrders.getPurchaseOrderId(uri);

                    // Receipts are joined as well, so an order bought more than once yields one
                    // row per receipt. The mapTo calls pair purchase_order_types' name and id with
                    // the names purchase_order_type_name and purchase_order_type_id.
                    return builder
                            .table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_receipts ON purchase_orders.id=purchase_receipts.purchase_order_id")
                            .where("purchase_orders.id=?", purchaseOrderId)
                            .mapTo("purchase_order_types", "name", "purchase_order_type_name")
                            .mapTo("purchase_order_types", "id", "purchase_order_type_id");
                }

                case PURCHASE_ORDERS_CLASSIFICATION: {
                    final String userId = getCurrentUserId(uri);

                    // Keeps orders whose user_classification equals the user's classification,
                    // with IFNULL turning null into an empty string on both sides. An order with
                    // no classification therefore matches users whose classification is null or
                    // empty, and no one else.
                    return builder
                            .table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_receipts ON purchase_orders.id=purchase_receipts.purchase_order_id")
                            .where("(IFNULL(purchase_orders.user_classification, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))", userId);
                }

                case NAVIGATION_ITEMS_ID_PURCHASE_ORDERS: {
                    final String navigationItemId = DatabaseContract.NavigationItems.getNavigationItemId(uri);

                    // Starts from the link table purchase_orders_navigation_items, so the rows are
                    // the orders attached to one navigation item, each with its type joined in.
                    return builder
                            .table("purchase_orders_navigation_items LEFT OUTER JOIN purchase_orders ON purchase_orders_navigation_items.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id")
                            .where("purchase_orders_navigation_items.navigation_item_id=?", navigationItemId)
                            .mapTo("purchase_order_types", "name", "purchase_order_type_name")
                            .mapTo("purchase_order_types", "id", "purchase_order_type_id");
                }

                case PURCHASE_ORDERS_OWNED: {
                    final String userId = getCurrentUserId(uri);
                    // The current time in milliseconds, as a string because the bound arguments
                    // are Strings. It is captured once so both comparisons in the validity window
                    // use the same instant.
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    // Ownership starts from the user's receipts. A receipt counts while starts_at
                    // is at or before now and expires_at is either 0, which passes at any time, or
                    // later than now. With now = 1000: starts_at 900 and expires_at 0 is owned;
                    // expires_at 1500 is owned; expires_at 950 is not; starts_at 1200 is not yet.
                    // mapToTable ties purchase_order_id to the purchase_orders table.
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

                    // Same active-receipt window as the owned case, with two more filters: the
                    // order's classification must equal the user's, and trial_mode must be 0, so
                    // receipts in trial mode drop out.
                    return builder
                            .table("purchase_receipts LEFT OUTER JOIN purchase_orders ON purchase_receipts.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id")
                            .where("(IFNULL(purchase_orders.user_classification, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))", userId)
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.trial_mode=?", "0")
                            .where("purchase_receipts.user_id=?", userId);
                }

                case PURCHASE_ORDERS_OWNED_INCLUDE_EXPIRED: {
                    final String userId = getCurrentUserId(uri);

                    // No time window here, so expired and not-yet-started receipts are listed
                    // alongside active ones; the user filter is the only condition on receipts.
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

                    // Combines the navigation-item link with the active-receipt window, giving the
                    // orders on that navigation item for which the user currently holds a receipt.
                    // The receipt join is outer but the where reads receipt columns, so an order
                    // without a receipt has a null starts_at, fails the comparison and drops out.
                    return builder
                            .table("purchase_orders_navigation_items LEFT OUTER JOIN purchase_orders ON purchase_orders_navigation_items.purchase_order_id=purchase_orders.id LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_receipts ON purchase_orders.id=purchase_receipts.purchase_order_id")
                            .where("purchase_orders_navigation_items.navigation_item_id=?", navigationItemId)
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.user_id=?", userId)
                            .mapTo("purchase_order_types", "name", "purchase_order_type_name")
                            .mapTo("purchase_order_types", "id", "purchase_order_type_id");
                }

                // These codes map straight onto the table named by the enum, with no user,
                // visibility or id filter; the caller's selection is the only restriction. A code
                // added here needs its enum constant to carry a table name, since
                // matchedEnum.table is used as is.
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
                    return builder.table(matchedEnum.table);
                }

                case FLASHCARDS_ID_ATTACHMENTS: {
                    // Attachments linked to one flashcard through the flashcards_attachments link
                    // rows; mapToTable ties attachment_id to the attachments table.
                    final String flashcardId = DatabaseContract.Flashcards.getFlashcardId(uri);

                    return builder
                            .table("flashcards_attachments LEFT OUTER JOIN attachments ON flashcards_attachments.attachment_id=attachments.id")
                            .mapToTable("attachment_id", "attachments")
                            .where("flashcards_attachments.flashcard_id=?", flashcardId);
                }

                case CATEGORIES: {
                    final String userId = getCurrentUserId(uri);

                    // Published categories are visible to everyone; unpublished ones only when the
                    // user's previewer column is 1. The scalar subquery yields null for an unknown
                    // user id, and null IS 1 is false, so such a user sees published rows alone.
                    return builder
                            .table("categories")
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case SYNC_HISTORY_ASSET_URI: {
                    final String assetUri = DatabaseContract.SyncHistory.getAssetUri(uri);

                    // sync_history is keyed by asset uri and carries no user filter, unlike
                    // sync_user_history below, which also matches user_id.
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

                    // The outer join plus the product_vars.id IS NOT NULL test behaves like an
                    // inner join: a var type with no vars yields no row. The type is chosen by its
                    // key from the uri rather than by a numeric id.
                    return builder
                            .table("product_var_types LEFT OUTER JOIN product_vars ON product_var_types.id=product_vars.product_var_type_id")
                            .where("product_vars.id IS NOT NULL")
                            .where("product_var_types.key=?", productVarTypeKey);
                }

                case APP: {
                    // The app row joined to its theme and its purchase order type; the outer joins
                    // keep the app row when either is missing.
                    return builder.table("app LEFT OUTER JOIN themes ON app.theme_id=themes.id LEFT OUTER JOIN purchase_order_types ON app.purchase_order_type_id=purchase_order_types.id");
                }

                case PURCHASE_ORDER_ID_FEATURES: {
                    final String purchaseOrderId = DatabaseContract.PurchaseOrders.getPurchaseOrderId(uri);

                    // Features granted by one purchase order, straight from
                    // purchase_orders_features.
                    return builder
                            .table("purchase_orders_features")
                            .where("purchase_orders_features.purchase_order_id=?", purchaseOrderId);
                }

                case USER_ID: {
                    final String userId = DatabaseContract.User.getUserId(uri);

                    // Uses the id written into the uri, not getCurrentUserId, so any user row can
                    // be read by building its uri.
                    return builder
                            .table("user")
                            .where("id=?", userId);
                }

                case PURCHASE_RECEIPTS: {
                    final String userId = getCurrentUserId(uri);

                    // Receipts limited to the resolved user; the owned cases above apply the same
                    // user filter to joined receipts.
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
                    // No user filter is applied to flashcard_states_answers; rows belonging to
                    // every user's states come back unless the caller's selection narrows them.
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

                    // The user condition sits in the join's ON clause and is bound through the
                    // array, so an attachment is returned even when the user has no state row for
                    // it; its state columns are then null.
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

                    // Questionnaire state is keyed by an hlt user id taken from the uri, not by
                    // getCurrentUserId, together with the questionnaire id.
                    return builder
                            .table("questionnaire_state")
                            .where("hlt_user_id=?", hltUserId)
                            .where("questionnaire_id=?", questionnaireId);
                }

                case USER_PROFILE_STATE: {
                    final String userId = getCurrentUserId(uri);

                    // Each stored profile value is joined to its configuration by matching the key
                    // column to user_profile_column_name, and from there to the configuration's
                    // classification.
                    return builder
                            .table("user_profile_states LEFT OUTER JOIN user_profile_configuration ON user_profile_states.key=user_profile_configuration.user_profile_column_name LEFT OUTER JOIN classifications ON user_profile_configuration.classification_id=classifications.id")
                            .where("user_id=?", userId);
                }

                case USER_PROFILE_STATE_ID: {
                    final String userProfileStateEntryId = DatabaseContract.UserProfileStateEntries.getUserProfileStateEntryId(uri);

                    // Same join as the list case, but addressed by the local _id row id instead of
                    // by user.
                    return builder
                            .table("user_profile_states LEFT OUTER JOIN user_profile_configuration ON user_profile_states.key=user_profile_configuration.user_profile_column_name LEFT OUTER JOIN classifications ON user_profile_configuration.classification_id=classifications.id")
                            .where("_id=?", userProfileStateEntryId);
                }

                case CARDS: {
                    final String userId = getCurrentUserId(uri);

                    // A card's asset_id is matched against six asset tables, each join guarded by
                    // asset_type, so a card row fills columns only from the table its asset_type
                    // names and the others stay null. attachment_states is joined for the resolved
                    // user through the bound array; the cards themselves are not filtered by user.
                    return builder
                            .table("cards LEFT OUTER JOIN attachments ON cards.asset_id=attachments.id AND asset_type='Attachment' LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=? LEFT OUTER JOIN topics ON cards.asset_id=topics.id AND asset_type='Topic' LEFT OUTER JOIN decks ON cards.asset_id=decks.id AND asset_type='Deck' LEFT OUTER JOIN groupings ON cards.asset_id=groupings.id AND asset_type='Grouping' LEFT OUTER JOIN learning_modules ON cards.asset_id=learning_modules.id AND asset_type='LearningModule' LEFT OUTER JOIN categories ON cards.asset_id=categories.id AND asset_type='Category'", new String[]{userId});
                }

                case CHECKLIST_ITEMS: {
                    // Checklist items with their navigation item; items without one keep null
                    // navigation columns.
                    return builder.table("checklist_items LEFT OUTER JOIN navigation_items ON checklist_items.navigation_item_id=navigation_items.id");
                }

                case LIBRARY_TAGGINGS: {
                    // A tag whose visibility is not 1 fails the ON clause, leaves tags.id null and
                    // is then removed by the where, so only taggings of visible tags are listed.
                    return builder
                            .table("library_taggings LEFT OUTER JOIN tags ON library_taggings.tag_id=tags.id AND tags.visibility=1")
                            .where("tags.id IS NOT NULL");
                }

                case TODO_LISTS: {
                    final String userId = getCurrentUserId(uri);

                    // Disabled to-do lists show only to previewers, the same rule as
                    // categories.published.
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
                // The reset code reads the same rows as the list code: the resolved user's item
                // states.
                case TODO_LIST_ITEM_STATES_RESET: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("todo_list_item_states")
                            .where("todo_list_item_states.user_id=?", userId);
                }

                case LESSONS:
                // Lessons are per user; the reset code shares this selection.
                case LESSONS_RESET: {
                    final String userId = getCurrentUserId(uri);

                    return builder
                            .table("lessons")
                            .where("lessons.user_id=?", userId);
                }

                case PURCHASE_ORDERS_OWNED_FEATURES: {
                    final String userId = getCurrentUserId(uri);
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    // Features granted by orders the user holds an active receipt for, with the
                    // same start and expiry window as the owned cases; receipts whose order grants
                    // no feature drop out through the IS NOT NULL test.
                    return builder
                            .table("purchase_receipts LEFT OUTER JOIN purchase_orders_features ON purchase_receipts.purchase_order_id=purchase_orders_features.purchase_order_id")
                            .where("purchase_orders_features.feature IS NOT NULL")
                            .where("purchase_receipts.starts_at<=? AND (purchase_receipts.expires_at=? OR purchase_receipts.expires_at>?)", nowMilliseconds, "0", nowMilliseconds)
                            .where("purchase_receipts.user_id=?", userId);
                }

                case FLASHCARDS_ID: {
                    final String flashcardId = DatabaseContract.Flashcards.getFlashcardId(uri);

                    // Single-row lookups by server id; the per-user state cases further down
                    // address rows by the local _id instead.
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

                    // _id is the local row id. insert() builds its returned uri for
                    // purchase_receipts from the row id it got back, and lookups of this kind read
                    // rows by that value.
                    return builder
                            .table("purchase_receipts")
                            .where("_id=?", purchaseReceiptId);
                }

                case FLASHCARD_STATE_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardStateId = DatabaseContract.FlashcardStates.getFlashcardStateId(uri);

                    // A state addressed by its _id must still belong to the resolved user, so
                    // another user's row id returns nothing.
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

                    // Looks up the user's state for a category by category_id rather than by row
                    // id.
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
                    final String quizId = DatabaseContract.UserQuiz.getQuizId(uri);

                    return builder
                            .table("user_quizzes")
                            .where("user_quizzes.quiz_id=?", quizId);
                }

                // Bookmarks addressed by _id carry no user filter, unlike the list case; the row
                // id alone selects the row.
                case BOOKMARK_ID: {
                    final String bookmarkId = DatabaseContract.Bookmarks.getBookmarkId(uri);

                    return builder
                            .table("bookmarks")
                            .where("_id=?", bookmarkId);
                }

                // The reset code selects every bookmark of the resolved user, the same rows as the
                // list code.
                case BOOKMARKS_RESET: {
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

                    // topic_states is joined only for the user's non-deleted 'viewed' rows, so a
                    // topic's state columns are non-null exactly when that user has viewed it.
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

                    // questionnaire_id is compared with LIKE here, which in SQLite ignores ASCII
                    // case and treats % and _ in the value as wildcards; buildSimpleSelection uses
                    // = for the same code, so updates and deletes match the id exactly.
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
                            .table("catalog_recommended_pages LEFT OUTER JOIN catalog_pages ON catalog_recommended_pages.catalog_page_id=catalog_pages.id")
                            .where("catalog_recommended_pages.id=?", id)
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

                    // Category ids granted by active receipts. The link table gives each receipt's
                    // categories, and IS NOT NULL drops receipts whose order grants none; a
                    // receipt for an order with two categories produces two rows.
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

                    // Topic ids reachable from owned categories: receipt, then the order's
                    // categories, then each category's Topic associations. The association must be
                    // visible unless the user is a previewer.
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

                    // Flashcard ids found the same way through V3Flashcard associations;
                    // purchase_orders is joined too, so order columns are available to the
                    // projection.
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

                    // Orders with their type and receipts, limited to the user's receipts; orders
                    // with no receipt for the user fall out because the user test reads a receipts
                    // column.
                    return builder
                            .table("purchase_orders LEFT OUTER JOIN purchase_order_types ON purchase_orders.purchase_order_type_id=purchase_order_types.id LEFT OUTER JOIN purchase_receipts ON purchase_orders.id=purchase_receipts.purchase_order_id")
                            .where("purchase_receipts.user_id=?", userId);
                }

                case PURCHASE_RECEIPT_ACTIVE: {
                    final String userId = getCurrentUserId(uri);
                    final String purchaseOrderId = DatabaseContract.PurchaseReceipts.getPurchaseReceiptPurchaseOrderId(uri);
                    final String nowMilliseconds = String.valueOf(System.currentTimeMillis());

                    // Checks one order: returns the user's receipts for it that are active now, so
                    // an empty cursor means the user does not currently hold that order.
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

                    // Flashcards placed in categories through product_associations, each joined to
                    // the user's category-level state (lesson_id 0), the category state and any
                    // non-deleted bookmark made in that category. The three userId values fill the
                    // join's placeholders in text order: flashcard_states, category_states,
                    // bookmarks. The status test reads a flashcard_states column, so cards with no
                    // state row drop out.
                    SelectionBuilder selection = builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND categories.id=flashcard_states.category_id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=? LEFT OUTER JOIN category_states ON categories.id=category_states.category_id AND category_states.user_id=? LEFT OUTER JOIN bookmarks ON flashcards.id=bookmarks.bookmarkable_id AND bookmarks.bookmarkable_type='Flashcard' AND bookmarks.context_id=categories.id AND bookmarks.context_type='Category' AND bookmarks.user_id=? AND bookmarks.deleted=0", new String[]{userId, userId, userId})
                            .where("flashcards.id IS NOT NULL")
                            .where("flashcard_states.flashcard_status_id=?", flashcardStatusId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);

                    // A category id of "0" means every category: the category filter is added only
                    // for another id. With "0" matching cards from all categories are listed; with
                    // "42" only those in category 42.
                    if (!categoryId.equals("0")) {
                        selection.where("categories.id=?", categoryId);
                    }

                    return selection;
                }

                case CATEGORIES_ID_FLASHCARDS_FLASHCARD_BOOKMARKED: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryId = DatabaseContract.Categories.getCategoryId(uri);

                    // Same join as the status case; bookmarks._id IS NOT NULL keeps only cards the
                    // user has a non-deleted bookmark on in that category.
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

                    // Unanswered means either no state row for the user in that category, or a
                    // state carrying the status id from the uri.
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

                    // The self-join on parent_category_id pairs each category with its children;
                    // groupBy folds that back to one row per category, and leaf categories still
                    // appear, with null child columns.
                    return builder
                            .table("categories LEFT OUTER JOIN categories AS categories_child ON categories.id=categories_child.parent_category_id")
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .groupBy("categories.id");
                }

                case CATEGORIES_TYPE_FLASHCARD: {
                    // Categories whose type is the resource of a navigation item leading to one of
                    // seven flashcard-like destinations; the seven placeholders take the seven
                    // strings in order.
                    return builder
                            .table("categories LEFT OUTER JOIN navigation_items ON categories.category_type_id=navigation_items.resource_id")
                            .where("navigation_items.navigation_destination IN (?,?,?,?,?,?,?)", "flashcard_categories",
                                    "flashcards", "quiz_categories", "quizzes", "scenario_categories", "term_categories",
                                    "terminology");
                }

                case FLASHCARDS_ID_ANSWERS: {
                    final String flashcardId = DatabaseContract.Flashcards.getFlashcardId(uri);

                    // Answers of one flashcard, found by their flashcard_id.
                    return builder
                            .table("answers")
                            .where("answers.flashcard_id=?", flashcardId);
                }

                case PURCHASE_ORDER_ID_CATEGORIES: {
                    final String purchaseOrderId = DatabaseContract.PurchaseOrders.getPurchaseOrderId(uri);

                    // The purchase-order link cases below each read one link table for the order
                    // id in the uri, without joining the linked rows.
                    return builder
                            .table("purchase_orders_categories")
                            .where("purchase_orders_categories.purchase_order_id=?", purchaseOrderId);
                }

                case PURCHASE_ORDER_ID_NAVIGATION_ITEMS: {
                    final String purchaseOrderId = DatabaseContract.PurchaseOrders.getPurchaseOrderId(uri);

                    // Navigation items of one order, with the navigation item's columns joined in.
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

                    // The user's quizzes joined to the category states of the quiz's category,
                    // with the deleted flag bound as the string "0".
                    return builder
                            .table("user_quizzes LEFT OUTER JOIN category_states ON user_quizzes.category_id=category_states.category_id")
                            .where("user_quizzes.user_id=?", userId)
                            .where("deleted=?", "0");
                }

                case USER_QUIZZES_DELETED: {
                    final String userId = getCurrentUserId(uri);

                    // The user's quizzes marked deleted, with the flag bound as the string "1".
                    return builder
                            .table("user_quizzes")
                            .where("user_id=?", userId)
                            .where("deleted=?", "1");
                }

                case USER_QUIZZES_CATEGORY_ID_PRODUCT_ASSOCIATIONS: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryId = DatabaseContract.UserQuiz.getCategoryId(uri);

                    // Walks quiz, link table, product association, flashcard and the user's
                    // category-level state for the quiz's category; the single placeholder in the
                    // join takes userId.
                    return builder
                            .table("user_quizzes LEFT OUTER JOIN user_quizzes_product_associations ON user_quizzes.quiz_id=user_quizzes_product_associations.user_quiz_quiz_id LEFT OUTER JOIN product_associations ON user_quizzes_product_associations.product_association_id=product_associations.id LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND flashcard_states.category_id=user_quizzes.category_id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=?", new String[]{userId})
                            .where("user_quizzes.category_id=?", categoryId);
                }

                case FLASHCARDS_FTS: {
                    final String userId = getCurrentUserId(uri);
                    // sanitizeQuery hands the text back unchanged; it is wrapped in % on both
                    // sides so LIKE finds it anywhere. For search text cell the pattern is %cell%,
                    // which matches cellular and Cell, since LIKE ignores ASCII case.
                    final String searchText = sanitizeQuery(DatabaseContract.FlashcardsFts.getSearchText(uri));
                    final String searchPattern = "%" + searchText + "%";

                    SQLiteQueryBuilder subQueryBuilder = new SQLiteQueryBuilder();
                    subQueryBuilder.setTables("flashcards_fts");

                    String[] subQueryColumns = new String[]{
                        "docid"
                    };
                    String subQuerySelection = "question LIKE ? OR rationale LIKE ?";
                    // buildQuery renders a SELECT of docid from flashcards_fts with the where text
                    // and its two ? left in place, with no group, having, order or limit; the
                    // string is then spliced into an IN clause below.
                    String subQuery = subQueryBuilder.buildQuery(subQueryColumns, subQuerySelection, null, null, null, null);

                    // The pattern is passed twice because the subquery holds two placeholders, for
                    // question and rationale; they are bound in the order they appear in the where
                    // text.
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

                    // attachments_fts is searched on name alone, so one pattern argument;
                    // attachment_states is joined for the resolved user through the array.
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

                    // Each topic is joined to its root topic through root_id, and visibility and
                    // publication are checked on the root's product association, so subtopics
                    // follow their root's placement. Title and content each take the pattern.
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

                    // Category search groups by categories.id so the child self-join does not
                    // repeat a category once per child.
                    return builder
                            .table("categories LEFT OUTER JOIN categories AS categories_child ON categories.id=categories_child.parent_category_id")
                            .where("categories.id IS NOT NULL")
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("categories.id IN (" + subQuery + ")", searchPattern)
                            .groupBy("categories.id");
                }

                case BOOKMARKS_BOOKMARKABLE_TYPE_ATTACHMENT: {
                    final String userId = getCurrentUserId(uri);

                    // The user and deleted tests sit in the join's ON clause, so bookmarks of
                    // other users, deleted ones, or ones on other types leave attachments.id null
                    // and are removed by the IS NOT NULL test rather than by a user_id where.
                    return builder
                            .table("bookmarks LEFT OUTER JOIN attachments ON bookmarks.bookmarkable_id=attachments.id AND bookmarks.bookmarkable_type='Attachment' AND bookmarks.user_id=? AND bookmarks.deleted=0 LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment'", new String[]{userId})
                            .where("attachments.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case BOOKMARKS_BOOKMARKABLE_TYPE_FLASHCARD: {
                    final String userId = getCurrentUserId(uri);

                    // Flashcard bookmarks are matched to the product association of the category
                    // the bookmark was made in, through context_id and context_type, so the
                    // visibility test reads that category's association.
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

                    // Top-level topics only (parent_id IS 0) that have a product association, with
                    // the user's viewed state attached.
                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN topics ON product_associations.asset_id=topics.id AND product_associations.asset_type='Topic' LEFT OUTER JOIN topic_states ON topics.id=topic_states.topic_id AND topic_states.user_id=? AND topic_states.status='viewed' AND topic_states.deleted=0", new String[]{userId})
                            .where("topics.id IS NOT NULL")
                            .where("topics.parent_id IS 0")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_TOPIC_CATEGORY_TYPES_TOPICS: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryTypeId = DatabaseContract.ProductAssociations.getCategoryTypeId(uri);

                    // Same top-level topic join, narrowed to categories of one category type and
                    // to published categories unless the user previews.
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

                    // Same again, narrowed to one category id.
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

                    // Attachments placed in categories, with the user's attachment state; here
                    // only the association's visibility is tested, not the category's publication.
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

                    // Every flashcard placed in a category, with the same state, category state
                    // and bookmark joins as the category-specific cases, bound with three userId
                    // values.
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

                    // One flashcard inside one category, used to check that the pair is placed and
                    // visible.
                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard'")
                            .where("categories.id=?", categoryId)
                            .where("flashcards.id=?", flashcardId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_LEARNING_MODULE: {
                    final String userId = getCurrentUserId(uri);

                    // Learning modules placed in categories, filtered by association visibility
                    // and category publication.
                    return builder
                            .table("product_associations LEFT OUTER JOIN categories ON product_associations.category_id=categories.id LEFT OUTER JOIN learning_modules ON product_associations.asset_id=learning_modules.id AND product_associations.asset_type='LearningModule'")
                            .where("learning_modules.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_LEARNING_MODULE_STATES: {
                    final String userId = getCurrentUserId(uri);

                    // Learning modules joined down to their sections, the associations of those
                    // sections, the associations of groupings they point to when those hold
                    // flashcards or topics, and the user's states for either level. The fan-out
                    // produces many rows per module; groupBy learning_modules.id folds them to one
                    // row per module, so aggregates in the caller's projection count across them.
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

                    // Groupings placed in categories of one category type, with the type row
                    // joined for its columns.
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

                    // category_id IS 0 selects the topic's association that is not tied to any
                    // category; that row's visibility decides whether the topic shows.
                    return builder
                            .table("topics LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic' AND product_associations.category_id IS 0")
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

                    // The same category-less association rule applied to a single flashcard.
                    return builder
                            .table("flashcards LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND product_associations.category_id IS 0")
                            .where("flashcards.id=?", flashcardId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PRODUCT_ASSOCIATIONS_TYPE_FLASHCARD_FLASHCARD_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.ProductAssociations.getFlashcardIdUri(uri);

                    // Here the association join has no category_id condition, so the flashcard is
                    // returned once per association it has in any category.
                    return builder
                            .table("flashcards LEFT OUTER JOIN product_associations ON flashcards.id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard'")
                            .where("flashcards.id=?", flashcardId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_QUESTION_TYPE_ATTACHMENT: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.AssetAssociations.getFlashcardId(uri);

                    // Attachments linked to a flashcard's question. COLLATE NOCASE makes the
                    // context comparison ignore ASCII case, so Question and question both match.
                    // Visibility comes from the attachment's category-less product association.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='question' COLLATE NOCASE AND asset_associations.asset_b_type='Attachment' LEFT OUTER JOIN attachments ON asset_associations.asset_b_id=attachments.id LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0")
                            .where("flashcards.id=?", flashcardId)
                            .where("attachments.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_RATIONALE_TYPE_ATTACHMENT: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.AssetAssociations.getFlashcardId(uri);

                    // Same as the question case with the rationale context.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_a_id=flashcards.id AND asset_associations.asset_a_type='V3Flashcard' AND asset_associations.asset_a_context='rationale' COLLATE NOCASE AND asset_associations.asset_b_type='Attachment' LEFT OUTER JOIN attachments ON asset_associations.asset_b_id=attachments.id LEFT OUTER JOIN product_associations ON attachments.id=product_associations.asset_id AND product_associations.asset_type='Attachment' AND product_associations.category_id IS 0")
                            .where("flashcards.id=?", flashcardId)
                            .where("attachments.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_FLASHCARD_CONTEXT_QUESTION_TYPE_TOPIC: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.AssetAssociations.getFlashcardId(uri);

                    // Topics linked to a flashcard's question, with visibility read from the
                    // topic's category-less association.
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

                    // Here the linked flashcard is on the b side: the result lists flashcards
                    // linked from the question of the flashcard whose id is asset_a_id.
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

                    // An association with no context counts as a primary action, alongside an
                    // explicit 'primary action' context in any case.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND (asset_associations.asset_a_context IS NULL OR asset_associations.asset_a_context='primary action' COLLATE NOCASE)")
                            .where("topics.id=?", topicId);
                }

                case ASSET_ASSOCIATIONS_TYPE_TOPIC_ASSET_TRAY: {
                    final String topicId = DatabaseContract.AssetAssociations.getTopicId(uri);

                    // Associations of one topic in the asset tray context.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_a_id=topics.id AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='asset tray' COLLATE NOCASE")
                            .where("topics.id=?", topicId);
                }

                case ASSET_ASSOCIATIONS_TYPE_TOPIC_CONTEXT_CONTENT_TYPE_ATTACHMENT: {
                    final String userId = getCurrentUserId(uri);
                    final String topicId = DatabaseContract.AssetAssociations.getTopicId(uri);

                    // Attachments that are part of a topic's content, filtered by the attachment's
                    // category-less visibility.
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

                    // Topics linked from another topic's content, with the linked topic on the b
                    // side.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id AND asset_associations.asset_b_type='Topic' AND asset_associations.asset_a_type='Topic' AND asset_associations.asset_a_context='content' COLLATE NOCASE LEFT OUTER JOIN product_associations ON topics.id=product_associations.asset_id AND product_associations.asset_type='Topic' AND product_associations.category_id IS 0")
                            .where("asset_associations.asset_a_id =?", topicId)
                            .where("topics.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_EXHIBIT_GROUPING: {
                    final String userId = getCurrentUserId(uri);
                    final String flashcardId = DatabaseContract.AssetAssociations.getExhibitFlashcardId(uri);

                    // Groupings of type Exhibit attached to a flashcard's question, visible
                    // through their category-less association.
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

                    // Topics held by one grouping through associations with no context; visibility
                    // is read on the grouping's association.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN groupings ON asset_associations.asset_a_id=groupings.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='Topic' LEFT OUTER JOIN topics ON asset_associations.asset_b_id=topics.id LEFT OUTER JOIN product_associations ON groupings.id=product_associations.asset_id AND product_associations.asset_type='Grouping' AND product_associations.category_id IS 0")
                            .where("groupings.id=?", groupingId)
                            .where("topics.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_MODULE_SECTION_ASSET_ASSOCIATION: {
                    final String userId = getCurrentUserId(uri);
                    final String moduleSectionId = DatabaseContract.AssetAssociations.getModuleSectionId(uri);

                    // Associations owned by one module section with no context, each joined to the
                    // resolved user's state; the ON-clause user test keeps associations the user
                    // has not touched.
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

                    // Same as the module section case for associations owned by a grouping.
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

                    // flashcard_states.category_id is matched against the association's id, not a
                    // category id, for this lookup, with lesson_id 0 and the resolved user.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN flashcards ON asset_associations.asset_b_id=flashcards.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND flashcard_states.category_id=asset_associations.id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=?", new String[]{userId})
                            .where("flashcards.id IS NOT NULL")
                            .where("asset_associations.asset_a_id=?", groupingId)
                            .where("asset_associations.asset_a_type=?", "Grouping")
                            .where("asset_associations.id IS NOT NULL");
                }

                case ASSET_ASSOCIATIONS_TYPE_GROUPING_ASSET_ASSOCIATION_TYPE_FLASHCARD: {
                    final String userId = getCurrentUserId(uri);

                    // Standard groupings that hold flashcards and have a category-less
                    // association; the three IS NOT NULL tests make each outer join a required
                    // match.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN groupings ON asset_associations.asset_a_id=groupings.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='V3Flashcard' AND asset_associations.asset_b_context IS NULL AND groupings.grouping_type='Standard' LEFT OUTER JOIN product_associations ON product_associations.asset_id=groupings.id AND product_associations.asset_type='Grouping' AND product_associations.category_id IS 0")
                            .where("groupings.id IS NOT NULL")
                            .where("asset_associations.id IS NOT NULL")
                            .where("product_associations.id IS NOT NULL")
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case ASSET_ASSOCIATIONS_TYPE_GROUPING_CATEGORY_TYPES: {
                    final String groupingId = DatabaseContract.AssetAssociations.getGroupingId(uri);

                    // Category types attached to one grouping.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN category_types ON asset_associations.asset_b_id=category_types.id AND asset_associations.asset_a_type='Grouping' AND asset_associations.asset_a_context IS NULL AND asset_associations.asset_b_type='CategoryType'")
                            .where("category_types.id IS NOT NULL")
                            .where("asset_associations.asset_a_id=?", groupingId)
                            .where("asset_associations.asset_a_type=?", "Grouping");
                }

                case ASSET_ASSOCIATIONS_TYPE_GROUPING_GROUPING: {
                    final String groupingId = DatabaseContract.AssetAssociations.getGroupingId(uri);

                    // Groupings of type Asset Tray Tab attached to one grouping.
                    return builder
                            .table("asset_associations LEFT OUTER JOIN groupings ON asset_associations.asset_b_id=groupings.id AND asset_associations.asset_b_type='Grouping' AND groupings.grouping_type='Asset Tray Tab'")
                            .where("groupings.id IS NOT NULL")
                            .where("asset_associations.asset_a_id=?", groupingId)
                            .where("asset_associations.asset_a_type=?", "Grouping");
                }

                case ASSET_ASSOCIATIONS_TYPE_TOPIC_SCENARIO: {
                    final String flashcardId = DatabaseContract.AssetAssociations.getScenarioFlashcardId(uri);

                    // Topics shown as a scenario box for a flashcard's question; the fixed values
                    // are written into the SQL rather than bound.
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

                    // Scenario-box topics reached through Scenario Box groupings placed in one
                    // category; the category filter is on the grouping's association.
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

                    // Mobile dashboards for the user's classification with their widgets; widgets
                    // whose hidden value is not 0 are dropped unless the user previews.
                    return builder
                            .table("app_dashboards LEFT OUTER JOIN app_dashboards_dashboard_widgets ON app_dashboards.id=app_dashboards_dashboard_widgets.app_dashboard_id LEFT OUTER JOIN dashboard_widgets ON app_dashboards_dashboard_widgets.dashboard_widget_id=dashboard_widgets.id")
                            .where("app_dashboards.platform=?", "mobile")
                            .where("(IFNULL(app_dashboards.user_classification, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))", userId)
                            .where("(app_dashboards_dashboard_widgets.hidden IS 0 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case APP_DASHBOARD_ID_DASHBOARD_WIDGETS: {
                    final String userId = getCurrentUserId(uri);
                    final String appDashboardId = DatabaseContract.AppDashboards.getAppDashboardId(uri);

                    // The widgets of one mobile dashboard, with the same hidden rule but no
                    // classification test.
                    return builder
                            .table("app_dashboards LEFT OUTER JOIN app_dashboards_dashboard_widgets ON app_dashboards.id=app_dashboards_dashboard_widgets.app_dashboard_id LEFT OUTER JOIN dashboard_widgets ON app_dashboards_dashboard_widgets.dashboard_widget_id=dashboard_widgets.id")
                            .where("app_dashboards.id=?", appDashboardId)
                            .where("app_dashboards.platform=?", "mobile")
                            .where("(app_dashboards_dashboard_widgets.hidden IS 0 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case USER_PROFILE_CONFIGURATIONS_USER_PROFILE_COLUMN_NAME: {
                    final String userProfileColumnName = DatabaseContract.UserProfileConfigurations.getUserProfileConfigurationUserProfileColumnName(uri);
                    final String userId = getCurrentUserId(uri);

                    // Configuration entries for one profile column, limited to the one whose
                    // classification name equals the user's classification, null and empty treated
                    // alike.
                    return builder
                            .table("user_profile_configuration LEFT OUTER JOIN classifications ON user_profile_configuration.classification_id=classifications.id")
                            .where("user_profile_column_name=?", userProfileColumnName)
                            .where("(IFNULL(classifications.name, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))", userId);
                }

                case DASHBOARD_WIDGETS_DECKS_DECKS: {
                    final String dashboardWidgetId = DatabaseContract.DashboardWidgetsDecks.getDashboardWidgetId(uri);

                    // Decks shown by one dashboard widget; links to missing decks drop out.
                    return builder
                            .table("dashboard_widgets_decks LEFT OUTER JOIN decks ON dashboard_widgets_decks.deck_id=decks.id")
                            .where("decks.id IS NOT NULL")
                            .where("dashboard_widgets_decks.dashboard_widget_id=?", dashboardWidgetId);
                }

                case CATEGORIES_RESUME: {
                    final String userId = getCurrentUserId(uri);

                    // Categories in which the user has category-level flashcard states and whose
                    // type leads to one of three destinations. The flashcard_states user test sits
                    // in the where, not the ON, so categories without a state row for the user
                    // drop out.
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

                    // A checklist with no classification_id, null or empty, applies to everyone;
                    // otherwise its id must equal the id of the classification whose name is the
                    // user's classification.
                    return builder
                            .table("checklists LEFT OUTER JOIN checklist_states ON checklists.id=checklist_states.checklist_id AND checklist_states.user_id=?", new String[]{userId})
                            .where("id=?", checklistId)
                            .where("(IFNULL(checklists.classification_id, '') IS '' OR checklists.classification_id IS (SELECT classifications.id FROM user LEFT OUTER JOIN classifications ON user.classification=classifications.name WHERE user.id=?))", userId);
                }

                case CHECKLISTS_CHECKLIST_CONTEXT: {
                    final String checklistContext = DatabaseContract.Checklists.getChecklistContext(uri);
                    final String userId = getCurrentUserId(uri);

                    // Same classification rule, selecting checklists by their context string from
                    // the uri.
                    return builder
                            .table("checklists LEFT OUTER JOIN checklist_states ON checklists.id=checklist_states.checklist_id AND checklist_states.user_id=?", new String[]{userId})
                            .where("checklists.context=?", checklistContext)
                            .where("(IFNULL(checklists.classification_id, '') IS '' OR checklists.classification_id IS (SELECT classifications.id FROM user LEFT OUTER JOIN classifications ON user.classification=classifications.name WHERE user.id=?))", userId);
                }

                case CHECKLIST_ITEMS_ACTION_ACTION_COMPLETED_COUNT: {
                    final String action = DatabaseContract.ChecklistItems.getChecklistItemAction(uri);
                    final String actionCompletedCount = DatabaseContract.ChecklistItems.getActionCompletedCount(uri);

                    // Checklist items for one action whose value is at or below the completed
                    // count from the uri. With a count of 3, items with value 1, 2 or 3 pass and 5
                    // does not. The checklist state is joined for the resolved user.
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
                    // The subquery lists the asset id and type pairs tagged with the secondary
                    // tag.
                    String subQuery = subQueryBuilder.buildQuery(subQueryColumns, "tags_assets.tag_id=?", null, null, null, null);

                    // Assets tagged with the primary tag are kept when their pair also appears in
                    // the subquery, so only assets carrying both tags remain. The two userId
                    // values fill the attachment_states and topic_states placeholders;
                    // primaryTagId then secondaryTagId follow.
                    return builder
                            .table("tags_assets LEFT OUTER JOIN attachments ON tags_assets.asset_id=attachments.id AND tags_assets.asset_type='Attachment' LEFT OUTER JOIN attachment_states ON attachments.id=attachment_states.attachment_id AND attachment_states.user_id=? LEFT OUTER JOIN topics ON tags_assets.asset_id=topics.id AND tags_assets.asset_type='Topic' LEFT OUTER JOIN topic_states ON topics.id=topic_states.topic_id AND topic_states.user_id=? LEFT OUTER JOIN decks ON tags_assets.asset_id=decks.id AND tags_assets.asset_type='Deck' LEFT OUTER JOIN product_associations ON tags_assets.asset_id=product_associations.asset_id AND tags_assets.asset_type=product_associations.asset_type", new String[]{userId, userId})
                            .where("tags_assets.tag_id=?", primaryTagId)
                            .where("(tags_assets.asset_id, tags_assets.asset_type) IN (" + subQuery + ")", secondaryTagId)
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case CATALOG_PAGES_RECOMMENDED: {
                    final String userId = getCurrentUserId(uri);
                    final String catalogId = DatabaseContract.CatalogPages.getCatalogRecommendedPagesCatalogId(uri);

                    // Recommended pages of one catalog for the user's classification, hiding
                    // invisible pages from users who are not previewers.
                    return builder
                            .table("catalog_recommended_pages LEFT OUTER JOIN catalog_pages ON catalog_recommended_pages.catalog_page_id=catalog_pages.id LEFT OUTER JOIN classifications ON catalog_recommended_pages.classification_id=classifications.id")
                            .where("catalog_recommended_pages.catalog_id=?", catalogId)
                            .where("(IFNULL(classifications.name, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))", userId)
                            .where("(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case CATALOG_PAGES_CATALOG_SECTION_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String catalogSectionId = DatabaseContract.CatalogPagesCatalogSections.getCatalogSectionId(uri);

                    // Pages of one catalog section, with page visibility checked.
                    return builder
                            .table("catalog_pages LEFT OUTER JOIN catalog_pages_catalog_sections ON catalog_pages.id=catalog_pages_catalog_sections.catalog_page_id LEFT OUTER JOIN catalog_sections ON catalog_sections.id=catalog_pages_catalog_sections.catalog_section_id")
                            .where("catalog_pages.id IS NOT NULL")
                            .where("catalog_sections.id=?", catalogSectionId)
                            .where("(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case PURCHASE_ORDERS_CATALOG_PAGES: {
                    final String userId = getCurrentUserId(uri);
                    final String catalogId = DatabaseContract.PurchaseOrders.getCatalogPageActivePurchaseOrderId(uri);

                    // Add-on orders shown on mobile that are sold through purchase-enabled pages
                    // of one catalog.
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

                    // The catalog-page asset cases share one pattern: from a page down to the
                    // order it sells and on to the asset that order grants. The where picks the
                    // asset id and keeps purchase-enabled pages of mobile add-on orders.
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

                    // Topics and flashcards are reached through the categories an order grants and
                    // their product associations, so three visibility rules apply: association,
                    // page and category.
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

                    // Mobile dashboards granted by the order behind one catalog page.
                    return builder
                            .table("catalog_pages LEFT OUTER JOIN purchase_orders_app_dashboards ON catalog_pages.purchase_order_id=purchase_orders_app_dashboards.purchase_order_id LEFT OUTER JOIN app_dashboards ON purchase_orders_app_dashboards.app_dashboard_id=app_dashboards.id")
                            .where("catalog_pages.id=?", catalogPageId)
                            .where("app_dashboards.id IS NOT NULL")
                            .where("app_dashboards.platform=?", "mobile");
                }

                case PURCHASE_ORDERS_ASSET_TYPE_CATEGORY: {
                    final String categoryId = DatabaseContract.PurchaseOrders.getAssetId(uri);

                    // Orders granting one category and shown on mobile; no receipt is read, so
                    // ownership plays no part in this result.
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

                    // Orders granting a topic through its categories, with the association and
                    // category visibility rules.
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

                    // Question-of-the-day rows with the flashcard, its category and the user's
                    // category-level state; the product association must match both the flashcard
                    // and the day's category.
                    return builder
                            .table("question_of_the_days LEFT OUTER JOIN product_associations ON question_of_the_days.v3_flashcard_id=product_associations.asset_id AND product_associations.asset_type='V3Flashcard' AND question_of_the_days.category_id=product_associations.category_id LEFT OUTER JOIN categories ON question_of_the_days.category_id=categories.id LEFT OUTER JOIN flashcards ON question_of_the_days.v3_flashcard_id=flashcards.id LEFT OUTER JOIN flashcard_states ON question_of_the_days.v3_flashcard_id=flashcard_states.flashcard_id AND question_of_the_days.category_id=flashcard_states.category_id AND flashcard_states.lesson_id=0 AND flashcard_states.user_id=?", new String[]{userId})
                            .where("(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId)
                            .where("(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case FLASHCARDS_RATE_LIMIT: {
                    final String userId = getCurrentUserId(uri);
                    final String categoryTypeId = DatabaseContract.Flashcards.getRateLimitFlashcardsId(uri);

                    // Flashcards of one category type that the user has not answered: no state
                    // row, or a state whose correct column is null.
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
                    // Reads the category type id with the same uri getter as the rate-limit case
                    // but omits the unanswered test, so every visible card of that type is
                    // returned.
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

                    // Asset Tray groupings attached to a flashcard in the context given on the
                    // uri; the context is compared with = and without NOCASE, unlike the
                    // fixed-context cases.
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

                    // Items of one list marked for the initial experience, enabled ones or, for
                    // previewers, all.
                    return builder
                            .table("todo_list_items")
                            .where("todo_list_items.todo_list_id=?", todoListId)
                            .where("todo_list_items.initial_experience=1")
                            .where("(todo_list_items.enabled IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case TODO_LIST_ITEMS_TODO_LIST_ID: {
                    final String userId = getCurrentUserId(uri);
                    final String todoListId = DatabaseContract.TodoListItems.getTodoListId(uri);
                    final String formattedDate = TodoListHelper.getFormattedDate();

                    // An item is offered when its probability is above 0, the user has not reached
                    // max_occurrences states or max_completions completed states for it (0 means
                    // no limit), and none of the user's states for it expires after today. With
                    // max_occurrences 3, two states pass and three do not; with max_completions 1,
                    // one state with completed_at set blocks it.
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
                    // When true, states completed on today's date are returned as well as those
                    // not yet completed. The extra placeholder and its argument are added together
                    // so the counts match; with false the where receives null arguments.
                    final boolean includeCompletedToday = DatabaseContract.TodoListItemStates.getIncludeCompletedToday(uri);

                    // The states are limited to the current user in the where clause. Items that are
                    // disabled drop out through the enabled/previewer clause unless the user is a
                    // previewer.
                    return builder
                            .table("todo_list_item_states LEFT OUTER JOIN todo_list_items ON todo_list_item_states.todo_list_item_id=todo_list_items.id")
                            .where("todo_list_item_states.user_id=?", userId)
                            .where("todo_list_item_states.expires_at>?", formattedDate)
                            .where("todo_list_item_states.completed_at=''"
                                    .concat(includeCompletedToday ? " OR todo_list_item_states.completed_at=?" : ""),
                                    includeCompletedToday ? new String[]{formattedDate} : null)
                            .where("(todo_list_items.enabled IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
                }

                case LESSONS_FLASHCARDS: {
                    final String lessonId = DatabaseContract.Lessons.getFlashcardsLessonId(uri);

                    // Visibility and publication are tested inside the ON clauses, without a
                    // previewer exception. A hidden association leaves product_associations and
                    // then flashcards null, and the IS NOT NULL test removes it. The state joined
                    // is the lesson-level one: category_id 0 with the lesson's id.
                    return builder
                            .table("lessons_product_associations LEFT OUTER JOIN product_associations ON lessons_product_associations.product_association_id=product_associations.id AND product_associations.visibility=1 LEFT OUTER JOIN categories ON product_associations.category_id=categories.id AND categories.published=1 LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard' LEFT OUTER JOIN flashcard_states ON flashcards.id=flashcard_states.flashcard_id AND flashcard_states.category_id=0 AND lessons_product_associations.lesson_id=flashcard_states.lesson_id AND flashcard_states.user_id=?", new String[]{getCurrentUserId(uri)})
                            .where("lessons_product_associations.lesson_id=?", lessonId)
                            .where("flashcards.id IS NOT NULL");
                }

                default: {
                    // Codes known to the enum but not readable through this method end here.
                    throw new UnsupportedOperationException("Unknown uri: " + uri);
                }
            }
        }

        // Reached when matchCode found no enum for the code.
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }


    /**
     * Build a simple {@link SelectionBuilder} to match the requested
     * {@link Uri}.
     */
    @SuppressWarnings("fallthrough")
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        // update() and delete() use this form. Most codes name a single table because SQLite
        // UPDATE and DELETE act on one table and cannot take the joined expressions of
        // buildExpandedSelection. Filters are mostly the id or user from the uri, and several list
        // codes carry no user filter, unlike their read-side versions.
        final SelectionBuilder builder = new SelectionBuilder();

        // matchUri gives the enum directly from the uri, unlike the code lookup used for reads.
        DatabaseUriEnum databaseUriEnum = mUriMatcher.matchUri(uri);
        switch (databaseUriEnum) {

            // Tables that are selected as a whole, by the name the enum carries
            case APP_DASHBOARDS_DASHBOARD_WIDGETS:
            case PURCHASE_ORDERS_CATEGORIES:
            case PURCHASE_ORDERS_NAVIGATION_ITEMS:
            case PURCHASE_ORDERS_ATTACHMENTS:
            case PURCHASE_ORDERS_LEARNING_MODULES:
            case PURCHASE_ORDERS_APP_DASHBOARDS:
            case PURCHASE_ORDERS_FEATURES:
            case ASSET_ASSOCIATIONS:
            case PRODUCT_ASSOCIATIONS:
            case QUESTIONNAIRE_STATES:

            case APP_DASHBOARDS:
            case AI_EVENTS:
            case ANNOTATIONS:
            case ANSWERS:
            case CATALOGS:
            case CATALOG_PAGES:
            case CATALOG_PAGE_MARQUEES:
            case CATALOG_PAGE_REVIEWS:
            case CATALOG_RECOMMENDED_PAGES:
            case CATALOG_SECTIONS:
            case CATALOG_PAGES_CATALOG_SECTIONS:
            case CATEGORIES:
            case CATEGORY_TYPES:
            case CHECKLISTS:
            case CHECKLIST_ITEMS:
            case CONTENT_SOURCES:
            case DASHBOARD_WIDGETS_DECKS:
            case DECKS:
            case CARDS:
            case DASHBOARD_WIDGETS:
            case DIFFICULTY_LEVELS:
            case FLASHCARDS:
            case FLASHCARDS_ATTACHMENTS:
            case LESSONS_PRODUCT_ASSOCIATIONS:
            case POP_READINESS_FAQS:
            case POP_READINESS_LEVELS:
            case PURCHASE_ORDERS:
            case PURCHASE_ORDERS_OWNED_FEATURES:
            case PURCHASE_ORDER_TYPES:
            case QUESTION_OF_THE_DAYS:
            case TAGS_ASSETS:
            case TAGS:
            case LIBRARY_TAGGINGS:
            case TODO_LISTS:
            case TODO_LIST_ITEMS:
            case USER:
            case USER_PROFILE_CONFIGURATIONS:
            case MATHML_IMAGES:
            case PRODUCT_VAR_TYPES:
            case PRODUCT_VARS:
            case CATEGORY_STATUSES:
            case FLASHCARD_STATUSES:
            case NAVIGATION_ICONS:
            case NAVIGATION_GROUPS:
            case NAVIGATION_ITEMS:
            case ATTACHMENTS:
            case HOTSPOTS:
            case THEMES:
            case TOPICS:
            case GROUPINGS:
            case CLASSIFICATIONS:
            case LEARNING_MODULES:
            case MODULE_SECTIONS:

            // Every code above falls through to this break and then to the table named by the enum
            // at the end of the method.
            case APP:
                break;

            // State tables are addressed whole here, without the user_id filter the read side
            // adds; a delete or update through these codes reaches every user's rows unless the
            // caller's selection narrows them.
            case CATEGORY_STATES: {
                return builder.table("category_states");
            }

            case FLASHCARD_STATES: {
                return builder.table("flashcard_states");
            }

            case PURCHASE_RECEIPTS: {
                return builder.table("purchase_receipts");
            }

            case USER_STATES: {
                return builder.table("user_states");
            }

            case ASSET_ASSOCIATION_STATES: {
                return builder.table("asset_association_states");
            }

            case QUESTIONS_ANSWERED_COUNT_STATES: {
                return builder.table("questions_answered_count_states");
            }

            case ATTACHMENT_STATES: {
                return builder.table("attachment_states");
            }

            case RATING_STATES: {
                return builder.table("rating_states");
            }

            case CHECKLIST_STATES: {
                return builder.table("checklist_states");
            }

            case FLASHCARD_STATES_ANSWERS: {
                return builder.table("flashcard_states_answers");
            }

            case SYNC_HISTORY_ASSET_URI: {
                String asset = DatabaseContract.SyncHistory.getAssetUri(uri);
                // Same filter as the read side for sync history; the user variant below keeps its
                // user test.
                return builder.table("sync_history")
                        .where("asset_uri=?", asset);
            }

            case SYNC_USER_HISTORY_ASSET_URI: {
                final String userId = getCurrentUserId(uri);
                final String asset = DatabaseContract.SyncUserHistory.getAssetUri(uri);
                return builder.table("sync_user_history")
                        .where("asset_uri=?", asset).where("user_id=?", userId);
            }

            case USER_ID: {
                String userId = DatabaseContract.User.getUserId(uri);
                // The user row is chosen by the id in the uri, as on the read side.
                return builder.table("user").where("id=?", userId);
            }

            case FLASHCARD_STATE_ID: {
                String flashcardStateId = DatabaseContract.FlashcardStates.getFlashcardStateId(uri);
                return builder.table("flashcard_states").where("_id=?", flashcardStateId);
            }

            // Reset codes limit writes to the resolved user's rows, so a reset clears only that
            // user's state in the table.
            case FLASHCARD_STATES_RESET: {
                final String userId = getCurrentUserId(uri);
                return builder.table("flashcard_states").where("user_id=?", userId);
            }

            case CATEGORY_STATES_RESET: {
                final String userId = getCurrentUserId(uri);
                return builder.table("category_states").where("user_id=?", userId);
            }

            case ATTACHMENT_STATES_RESET: {
                final String userId = getCurrentUserId(uri);
                return builder.table("attachment_states").where("user_id=?", userId);
            }

            case CHECKLIST_STATES_RESET: {
                final String userId = getCurrentUserId(uri);
                return builder.table("checklist_states").where("user_id=?", userId);
            }

            case CHECKLIST_STATES_ID: {
                String checklistStateId = DatabaseContract.ChecklistStates.getChecklistStateId(uri);
                return builder.table("checklist_states").where("_id=?", checklistStateId);
            }

            case ATTACHMENT_STATES_ID: {
                String attachmentStateId = DatabaseContract.AttachmentStates.getAttachmentStateId(uri);
                return builder.table("attachment_states").where("_id=?", attachmentStateId);
            }

            case RATING_STATES_RESET: {
                final String userId = getCurrentUserId(uri);
                return builder.table("rating_states").where("user_id=?", userId);
            }

            case RATING_STATES_ID: {
                String ratingStateId = DatabaseContract.RatingStates.getRatingStateId(uri);
                return builder.table("rating_states").where("_id=?", ratingStateId);
            }

            case CATEGORY_STATE_ID: {
                String categoryStateId = DatabaseContract.CategoryStates.getCategoryStateId(uri);
                // By row id only; the read side also requires the row to belong to the resolved
                // user.
                return builder.table("category_states").where("_id=?", categoryStateId);
            }

            case CATEGORY_STATE_CATEGORY_ID: {
                String categoryId = DatabaseContract.CategoryStates.getCategoryStateCategoryId(uri);
                return builder.table("category_states").where("category_id=?", categoryId);
            }

            // Single table, without the type and receipt joins of the read side, so values map
            // straight onto purchase_orders columns.
            case PURCHASE_ORDER_ID: {
                String purchaseOrderId = DatabaseContract.PurchaseOrders.getPurchaseOrderId(uri);
                return builder.table("purchase_orders").where("id=?", purchaseOrderId);
            }

            case PURCHASE_RECEIPT_ID: {
                String purchaseReceiptId = DatabaseContract.PurchaseReceipts.getPurchaseReceiptId(uri);
                return builder.table("purchase_receipts").where("_id=?", purchaseReceiptId);
            }

            case HOTSPOTS_ID: {
                String hotspotId = DatabaseContract.Hotspots.getHotspotId(uri);
                return builder.table("hotspots").where("id=?", hotspotId);
            }

            case PURCHASE_ORDER_TYPES_ID: {
                String purchaseOrderTypeId = DatabaseContract.PurchaseOrderTypes.getPurchaseOrderTypeId(uri);
                return builder.table("purchase_order_types").where("id=?", purchaseOrderTypeId);
            }

            case PRODUCT_VAR_TYPES_ID: {
                String productVarTypeId = DatabaseContract.ProductVarTypes.getProductVarTypeId(uri);
                return builder.table("product_var_types").where("id=?", productVarTypeId);
            }

            case PRODUCT_VARS_ID: {
                String productVarId = DatabaseContract.ProductVars.getProductVarId(uri);
                return builder.table("product_vars").where("id=?", productVarId);
            }

            case CATEGORIES_ID: {
                String categoryId = DatabaseContract.Categories.getCategoryId(uri);
                return builder.table("categories").where("id=?", categoryId);
            }

            case CATEGORY_TYPES_ID: {
                String categoryTypeId = DatabaseContract.CategoryTypes.getCategoryTypeId(uri);
                return builder.table("category_types").where("id=?", categoryTypeId);
            }

            case NAVIGATION_ICONS_ID: {
                String navigationIconId = DatabaseContract.NavigationIcons.getNavigationIconId(uri);
                return builder.table("navigation_icons").where("id=?", navigationIconId);
            }

            case FLASHCARDS_ID_ATTACHMENTS: {
                String modelId = DatabaseContract.Flashcards.getFlashcardId(uri);
                // Writes reach the link rows of one flashcard, not the attachments themselves.
                return builder.table("flashcards_attachments").where("flashcard_id=?", modelId);
            }

            case USER_QUIZZES_QUIZ_ID: {
                String modelId = DatabaseContract.UserQuiz.getQuizId(uri);
                return builder.table("user_quizzes").where("user_quizzes.quiz_id=?", modelId);
            }

            case NAVIGATION_GROUPS_ID: {
                String navigationGroupsId = DatabaseContract.NavigationGroups.getNavigationGroupId(uri);
                return builder.table("navigation_groups").where("id=?", navigationGroupsId);
            }

            case NAVIGATION_ITEMS_ID: {
                String navigationItemsId = DatabaseContract.NavigationItems.getNavigationItemId(uri);
                return builder.table("navigation_items").where("id=?", navigationItemsId);
            }

            case ATTACHMENTS_ID: {
                String attachmentsId = DatabaseContract.Attachments.getAttachmentId(uri);
                return builder.table("attachments").where("id=?", attachmentsId);
            }

            // User quizzes keep the resolved-user filter for writes too.
            case USER_QUIZZES: {
                String userId = getCurrentUserId(uri);
                return builder.table("user_quizzes").where("user_quizzes.user_id=?", userId);
            }

            case USER_QUIZZES_PRODUCT_ASSOCIATIONS: {
                return builder.table("user_quizzes_product_associations");
            }

            case THEMES_ID: {
                String themesId = DatabaseContract.Themes.getThemeId(uri);
                return builder.table("themes").where("id=?", themesId);
            }

            case QUESTIONNAIRE_STATES_HLT_USER_ID_QUESTIONNAIRE_ID: {
                String hltUserId = DatabaseContract.QuestionnaireState.getHltUserId(uri);
                String questionnaireId = DatabaseContract.QuestionnaireState.getQuestionnaireId(uri);
                return builder.table("questionnaire_state").where("hlt_user_id=?", hltUserId).where("questionnaire_id=?", questionnaireId);
            }

            case QUESTIONNAIRE_STATES_HLT_USER_ID_QUESTIONNAIRE_ID_QUESTION_ID: {
                String hltUserId = DatabaseContract.QuestionnaireState.getHltUserId(uri);
                String questionnaireId = DatabaseContract.QuestionnaireState.getQuestionnaireId(uri);
                String questionId = DatabaseContract.QuestionnaireState.getQuestionId(uri);
                // Equality here, where the read side compares questionnaire_id with LIKE.
                return builder.table("questionnaire_state").where("hlt_user_id=?", hltUserId).where("questionnaire_id=?", questionnaireId).where("question_id=?", questionId);
            }

            case USER_PROFILE_STATE: {
                final String userId = getCurrentUserId(uri);
                // Profile states are written in the bare table, without the configuration and
                // classification joins the read side adds.
                return builder.table("user_profile_states").where("user_id=?", userId);
            }

            case USER_PROFILE_STATE_ID: {
                final String userProfileStateEntryId = DatabaseContract.UserProfileStateEntries.getUserProfileStateEntryId(uri);
                return builder.table("user_profile_states").where("_id=?", userProfileStateEntryId);
            }

            case BOOKMARKS: {
                // No user filter on the bookmark, highlight, note and topic state lists for
                // writes.
                return builder.table("bookmarks");
            }

            case BOOKMARKS_RESET: {
                final String userId = getCurrentUserId(uri);
                return builder.table("bookmarks").where("user_id=?", userId);
            }

            case BOOKMARK_ID: {
                String bookmarkId = DatabaseContract.Bookmarks.getBookmarkId(uri);
                return builder.table("bookmarks").where("_id=?", bookmarkId);
            }

            case HIGHLIGHTS: {
                return builder.table("highlights");
            }

            case HIGHLIGHT_ID: {
                String highlightId = DatabaseContract.Highlights.getHighlightId(uri);
                return builder.table("highlights").where("_id=?", highlightId);
            }

            case NOTES: {
                return builder.table("notes");
            }

            case NOTES_RESET: {
                final String userId = getCurrentUserId(uri);
                return builder.table("notes").where("user_id=?", userId);
            }

            case NOTE_ID: {
                String noteId = DatabaseContract.Notes.getNoteId(uri);
                return builder.table("notes").where("_id=?", noteId);
            }

            case TOPIC_STATES: {
                return builder.table("topic_states");
            }

            case TOPIC_STATES_RESET: {
                final String userId = getCurrentUserId(uri);
                return builder.table("topic_states").where("user_id=?", userId);
            }

            case TOPIC_STATE_ID: {
                String topicStateId = DatabaseContract.TopicStates.getTopicStateId(uri);
                return builder.table("topic_states").where("_id=?", topicStateId);
            }

            case ASSET_ASSOCIATION_STATES_RESET: {
                final String userId = getCurrentUserId(uri);
                return builder.table("asset_association_states").where("user_id=?", userId);
            }

            case ASSET_ASSOCIATION_STATE_ID: {
                String assetAssociationStateId = DatabaseContract.AssetAssociationStates.getAssetAssociationStateId(uri);
                return builder.table("asset_association_states").where("_id=?", assetAssociationStateId);
            }

            case USER_STATE_ID: {
                String userStateId = DatabaseContract.UserStates.getUserStateId(uri);
                return builder.table("user_states").where("_id=?", userStateId);
            }

            case USER_STATES_RESET: {
                String userId = getCurrentUserId(uri);
                return builder.table("user_states").where("user_id=?", userId);
            }

            case ANNOTATIONS_ID: {
                String annotationsId = DatabaseContract.Annotations.getAnnotationId(uri);
                return builder.table("annotations").where("id=?", annotationsId);
            }

            case FLASHCARD_STATES_ANSWERS_FLASHCARD_STATE_ID: {
                String flashcardStateId = DatabaseContract.FlashcardStatesAnswers.getFlashcardStateId(uri);
                return builder.table("flashcard_states_answers").where("flashcard_state_id=?", flashcardStateId);
            }

            case TOPICS_ID: {
                String topicsId = DatabaseContract.Topics.getTopicId(uri);
                return builder.table("topics").where("id=?", topicsId);
            }

            case FLASHCARDS_ID: {
                String flashcardsId = DatabaseContract.Flashcards.getFlashcardId(uri);
                return builder.table("flashcards").where("flashcards.id=?", flashcardsId);
            }

            case ANSWERS_ID: {
                String answersId = DatabaseContract.Answers.getAnswerId(uri);
                return builder.table("answers").where("id=?", answersId);
            }

            case APP_DASHBOARDS_ID: {
                String appDashboardsId = DatabaseContract.AppDashboards.getAppDashboardId(uri);
                return builder.table("app_dashboards").where("id=?", appDashboardsId);
            }

            case DASHBOARD_WIDGETS_ID: {
                String dashboardWidgetsId = DatabaseContract.DashboardWidgets.getDashboardWidgetId(uri);
                return builder.table("dashboard_widgets").where("id=?", dashboardWidgetsId);
            }

            case MATHML_IMAGES_NAME: {
                String mathmlImagesName = DatabaseContract.MathmlImages.getMathmlImageName(uri);
                return builder.table("mathml_images").where("name=?", mathmlImagesName);
            }

            case GROUPINGS_ID: {
                String groupingsId = DatabaseContract.Groupings.getGroupingId(uri);
                return builder.table("groupings").where("id=?", groupingsId);
            }

            case CLASSIFICATIONS_ID: {
                String classificationsId = DatabaseContract.Classifications.getClassificationId(uri);
                return builder.table("classifications").where("id=?", classificationsId);
            }

            case USER_PROFILE_CONFIGURATIONS_ID: {
                String userProfileConfigurationsId = DatabaseContract.UserProfileConfigurations.getUserProfileConfigurationId(uri);
                return builder.table("user_profile_configuration").where("id=?", userProfileConfigurationsId);
            }

            case LEARNING_MODULE_ID: {
                String id = DatabaseContract.LearningModules.getLearningModuleId(uri);
                return builder.table("learning_modules").where("id=?", id);
            }

            case MODULE_SECTION_ID: {
                String id = DatabaseContract.ModuleSections.getModuleSectionId(uri);
                return builder.table("module_sections").where("id=?", id);
            }

            case CARDS_ID: {
                String id = DatabaseContract.Cards.getCardId(uri);
                return builder.table("cards").where("id=?", id);
            }

            case DECKS_ID: {
                String id = DatabaseContract.Decks.getDeckId(uri);
                return builder.table("decks").where("id=?", id);
            }

            case DASHBOARD_WIDGETS_DECKS_ID: {
                String id = DatabaseContract.DashboardWidgetsDecks.getDashboardWidgetsDeckId(uri);
                return builder.table("dashboard_widgets_decks").where("id=?", id);
            }

            case CHECKLISTS_ID: {
                String id = DatabaseContract.Checklists.getChecklistId(uri);
                return builder.table("checklists").where("id=?", id);
            }

            case CHECKLIST_ITEMS_ID: {
                String checklistItemId = DatabaseContract.ChecklistItems.getChecklistItemId(uri);
                return builder.table("checklist_items").where("id=?", checklistItemId);
            }

            case TAGS_ID: {
                String tagsId = DatabaseContract.Tags.getTagId(uri);
                return builder.table("tags").where("id=?", tagsId);
            }

            case LIBRARY_TAGGINGS_ID: {
                String libraryTaggingsId = DatabaseContract.LibraryTaggings.getLibraryTaggingId(uri);
                return builder.table("library_taggings").where("id=?", libraryTaggingsId);
            }

            case CATALOG_ID: {
                String catalogId = DatabaseContract.Catalogs.getCatalogId(uri);
                return builder.table("catalogs").where("id=?", catalogId);
            }

            case CATALOG_SECTION_ID: {
                String catalogSectionId = DatabaseContract.CatalogSections.getCatalogSectionId(uri);
                return builder.table("catalog_sections").where("id=?", catalogSectionId);
            }

            case CATALOG_PAGE_ID: {
                String catalogPageId = DatabaseContract.CatalogPages.getCatalogPageId(uri);
                return builder.table("catalog_pages").where("id=?", catalogPageId);
            }

            case CATALOG_RECOMMENDED_PAGE_ID: {
                String catalogRecommendedPageId = DatabaseContract.CatalogRecommendedPages.getCatalogRecommendedPageId(uri);
                return builder.table("catalog_recommended_pages").where("id=?", catalogRecommendedPageId);
            }

            case CATALOG_PAGE_MARQUEE_ID: {
                String catalogPageMarqueeId = DatabaseContract.CatalogPageMarquees.getCatalogPageMarqueeId(uri);
                return builder.table("catalog_page_marquees").where("id=?", catalogPageMarqueeId);
            }

            case CATALOG_PAGE_REVIEW_ID: {
                String catalogPageReviewId = DatabaseContract.CatalogPageReviews.getCatalogPageReviewId(uri);
                return builder.table("catalog_page_reviews").where("id=?", catalogPageReviewId);
            }

            case DIFFICULTY_LEVEL_ID: {
                String difficultyLevelId = DatabaseContract.DifficultyLevels.getDifficultyLevelId(uri);
                return builder.table("difficulty_levels").where("id=?", difficultyLevelId);
            }

            case CONTENT_SOURCE_ID: {
                String userId = getCurrentUserId(uri);
                String contentSourceId = DatabaseContract.ContentSource.getContentSourceId(uri);
                // Content sources keep the visibility and previewer condition even for writes, so
                // a hidden source is not updated or deleted through this code by a user who is not
                // a previewer.
                return builder.table("content_sources")
                        .where("id=?", contentSourceId)
                        .where("(content_sources.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)", userId);
            }

            case QUESTION_OF_THE_DAYS_ID: {
                String questionOfTheDayId = DatabaseContract.QuestionOfTheDays.getQuestionOfTheDayId(uri);
                return builder.table("question_of_the_days").where("id=?", questionOfTheDayId);
            }

            case TODO_LISTS_ID: {
                String todoListId = DatabaseContract.TodoLists.getTodoListId(uri);
                return builder.table("todo_lists").where("id=?", todoListId);
            }

            case TODO_LIST_ITEMS_ID: {
                String todoListItemId = DatabaseContract.TodoListItems.getTodoListItemId(uri);
                return builder.table("todo_list_items").where("id=?", todoListItemId);
            }

            case TODO_LIST_ITEM_STATES:
            case TODO_LIST_ITEM_STATES_RESET: {
                String userId = getCurrentUserId(uri);
                return builder.table("todo_list_item_states").where("user_id=?", userId);
            }

            case TODO_LIST_ITEM_STATES_ID: {
                String todoListItemStateId = DatabaseContract.TodoListItemStates.getTodoListItemStateId(uri);
                return builder.table("todo_list_item_states").where("_id=?", todoListItemStateId);
            }

            case LESSONS_ID: {
                String lessonId = DatabaseContract.Lessons.getLessonId(uri);
                String userId = getCurrentUserId(uri);
                // Lessons keep the user filter on writes by id as well as by list.
                return builder.table("lessons")
                        .where("lessons.id=?", lessonId)
                        .where("lessons.user_id=?", userId);
            }

            case LESSONS:
            case LESSONS_RESET: {
                String userId = getCurrentUserId(uri);
                return builder.table("lessons")
                        .where("lessons.user_id=?", userId);
            }

            case LESSONS_PRODUCT_ASSOCIATIONS_LESSON_ID: {
                String lessonId = DatabaseContract.LessonsProductAssociations.getLessonId(uri);
                // Link rows of one lesson; a delete here removes the lesson's associations, not
                // the product associations.
                return builder.table("lessons_product_associations")
                        .where("lessons_product_associations.lesson_id=?", lessonId);
            }

            case LESSONS_PRODUCT_ASSOCIATIONS_PRODUCT_ASSOCIATIONS_ID: {
                String productAssociationId = DatabaseContract.LessonsProductAssociations.getProductAssociationId(uri);
                return builder.table("lessons_product_associations")
                        .where("lessons_product_associations.product_association_id=?", productAssociationId);
            }

            case POP_READINESS_LEVELS_ID: {
                String popReadinessLevelId = DatabaseContract.PopReadinessLevels.getPopReadinessLevelId(uri);
                return builder.table("pop_readiness_levels")
                        .where("pop_readiness_levels.id=?", popReadinessLevelId);
            }

            case POP_READINESS_FAQS_ID: {
                String popReadinessFaqId = DatabaseContract.PopReadinessFaqs.getPopReadinessFaqId(uri);
                return builder.table("pop_readiness_faqs")
                        .where("pop_readiness_faqs.id=?", popReadinessFaqId);
            }

            default: {
                // Codes that exist only for reads, such as the joined and search codes, are
                // rejected here, so update and delete on them throw.
                throw new UnsupportedOperationException("Unknown uri for " + uri);
            }
        }

        // Reached only from the fall-through group; the enum's table field names the table.
        return builder.table(databaseUriEnum.table);
    }


    /**
     * Applies the given set of {@link ContentProviderOperation}, executing inside
     * a {@link SQLiteDatabase} transaction. All changes will be rolled back if
     * any single one fails.
     *
     * @param operations list of operations
     * @return an array of results
     * @throws OperationApplicationException if an operation fails
     */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // One transaction spans the whole batch. Each apply calls back into this provider, which
        // asks the same mOpenHelper for its database, so as long as the helper hands back this
        // database the writes commit or roll back together.
        final SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            final int operationSize = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[operationSize];
            for (int i = 0; i < operationSize; i++) {
                ContentProviderOperation operation = operations.get(i);
                // Passing the results so far lets an operation use back-references to earlier
                // results, such as an id from a previous insert.
                results[i] = operation.apply(this, results, i);
            }
            // Marked successful only after the loop; if any apply throws, this line is skipped and
            // endTransaction in the finally block rolls everything back.
            database.setTransactionSuccessful();
            return results;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the database and creates a new helper for it.
     */
    private void deleteDatabase(boolean requireEmptyDatabase) {
        // Closes the current helper first so no open connection holds the file, deletes the file,
        // then installs a new helper; requireEmptyDatabase goes to that helper's constructor.
        Debug.v("Deleting and recreating database.");
        mOpenHelper.close();
        DatabaseHelper.deleteDatabase(getContext());
        mOpenHelper = new DatabaseHelper(getContext(), requireEmptyDatabase);
    }

    /**
     * Deletes the rows matching the uri; the base or empty database uri deletes the whole database.
     */
    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // The empty-database uri and the base uri both wipe the entire database instead of
        // deleting rows; isEmptyUri tells deleteDatabase which of the two was used.
        boolean isEmptyUri = uri.equals(DatabaseContract.EMPTY_DB_URI);

        if (uri.equals(DatabaseContract.BASE_CONTENT_URI) ||
                isEmptyUri) {
            deleteDatabase(isEmptyUri);
            notifyChange(uri);
            // Reports 1 for a whole-database delete, whatever number of rows existed.
            return 1;
        } else {
            final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // Row deletes use the single-table selection plus the caller's selection; the count
            // returned is what the builder's delete reports.
            final SelectionBuilder builder = buildSimpleSelection(uri);
            int retVal = builder.where(selection, selectionArgs).delete(db);
            notifyChange(uri);
            return retVal;
        }
    }

    /**
     * The MIME type is the contentType stored on the matched enum.
     */
    @Override
    public String getType(@NonNull Uri uri) {
        return mUriMatcher.matchUri(uri).contentType;
    }

    /**
     * Returns instance of writable database
     * @return writable db.
     */
    public SQLiteDatabase getWritableDatabase() {
        // Goes through mOpenHelper at call time, so after deleteDatabase the new helper's database
        // is returned.
        return mOpenHelper.getWritableDatabase();
    }

    /**
     * Get the current user id.
     *
     * @param uri The Uri that may specify the userId to override.
     * @return the overriding user id, or else the active user's id
     */
    private String getCurrentUserId(Uri uri) {

        // If we are overriding the userId using a Uri param.
        String overrideUserId = DatabaseContractHelper.getOverrideUserId(uri);
        // A non-null override from the uri wins; otherwise the active user from UserHelper is
        // turned into a string for binding.
        if (overrideUserId != null) {
            return overrideUserId;
        }

        // Else return the current active user.
        return String.valueOf(UserHelper.getActiveUser(getContext()));
    }

    /**
     * Inserts values for a matched uri and returns a uri for the result. If the enum has a table,
     * the row is first written there and observers notified. The switch then chooses the result
     * uri; per-user cases also stamp user_id from getCurrentUserId, write their own row and return
     * a uri built from the new row id.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final DatabaseUriEnum matchedUriEnum = mUriMatcher.matchUri(uri);
        if (matchedUriEnum.table != null) {
            // CONFLICT_REPLACE deletes a row that clashes on a unique key and inserts the new one,
            // so columns missing from values take their defaults rather than keeping the old
            // values.
            db.insertWithOnConflict(matchedUriEnum.table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            notifyChange(uri);
        }
        // Cases are ordinals of DatabaseUriEnum.
        switch (matchedUriEnum.ordinal()) {
            // Switch labels are enum ordinals; inserting, removing or reordering constants in
            // DatabaseUriEnum shifts the ordinals and sends uris to other cases.
            case 248: {
                // user_id is put into the caller's ContentValues, so the caller sees the key added
                // after the call.
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("category_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                // The returned uri carries the new row id, which the row-id lookups on _id read.
                return DatabaseContract.CategoryStates.buildCategoryStateUri(String.valueOf(rowId));
            }
            case 242: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("flashcard_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.FlashcardStates.buildFlashcardStateUri(String.valueOf(rowId));
            }
            // Cases that only return a uri rely on the generic insert above for the write and its
            // notification.
            case 32:
                return DatabaseContract.PurchaseOrders.CONTENT_URI;

            case 71:
                // Built from the id in values; if values lacks that key, getAsString returns null
                // and the uri is built from null.
                return DatabaseContract.NavigationItems.buildPurchaseOrderDirUri(values.getAsString("id"));

            case 0: {
                return DatabaseContract.Flashcards.buildFlashcardUri(values.getAsString("id"));
            }
            case 5: {
                return DatabaseContract.Attachments.buildAttachmentUri(values.getAsString("attachment_id"));
            }
            case 7: {
                return DatabaseContract.Categories.buildCategoryUri(values.getAsString("id"));
            }
            case 29: {
                return DatabaseContract.CategoryTypes.buildCategoryTypeUri(values.getAsString("id"));
            }
            case 19: {
                return DatabaseContract.Answers.buildAnswerUri(values.getAsString("id"));
            }
            case 64: {
                return DatabaseContract.MathmlImages.buildMathmlImageUri(values.getAsString("name"));
            }
            case 22:
            case 21: {
                return DatabaseContract.SyncHistory.buildSyncHistoryUri(values.getAsString("id"));
            }
            case 77:
            case 76: {
                return DatabaseContract.SyncUserHistory.buildSyncUserHistoryUri(values.getAsString("id"));
            }
            case 23: {
                return DatabaseContract.ProductVarTypes.buildProductVarTypeUri(values.getAsString("key"));
            }
            case 26: {
                return DatabaseContract.ProductVars.buildProductVarUri(values.getAsString("id"));
            }
            case 24: {
                return DatabaseContract.ProductVarTypes.buildProductVarDirUri(values.getAsString("key"));
            }
            case 28:
                return DatabaseContract.App.CONTENT_URI;

            case 182:
                return DatabaseContract.PurchaseOrders.buildCategoriesDirUri(values.getAsString("category_id"));

            case 183:
                return DatabaseContract.PurchaseOrders.buildNavigationItemsDirUri(values.getAsString("navigation_item_id"));

            case 184:
                return DatabaseContract.PurchaseOrders.buildAttachmentsDirUri(values.getAsString("attachment_id"));

            case 56:
                return DatabaseContract.PurchaseOrders.buildFeaturesDirUri(values.getAsString("feature"));

            case 186:
                return DatabaseContract.PurchaseOrders.buildLearningModulesDirUri(values.getAsString("learning_module_id"));

            case 187:
                return DatabaseContract.PurchaseOrders.buildAppDashboardsDirUri(values.getAsString("app_dashboard_id"));

            case 60:
                return DatabaseContract.PurchaseOrderTypes.buildPurchaseOrderTypeUri(values.getAsString("id"));

            case 62: {
                return DatabaseContract.CategoryStatuses.CONTENT_URI;
            }
            case 63: {
                return DatabaseContract.FlashcardStatuses.CONTENT_URI;
            }
            // Notifies again for these user codes; the generic insert has already notified once
            // when the enum has a table.
            case 66:
            case 67: {
                notifyChange(uri);
                return DatabaseContract.User.CONTENT_URI;
            }
            case 255: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("purchase_receipts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.PurchaseReceipts.buildPurchaseReceiptUri(String.valueOf(rowId));
            }
            case 252: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("user_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.UserStates.buildUserStateUri(String.valueOf(rowId));
            }
            case 258: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("bookmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.Bookmarks.buildBookmarksUri(String.valueOf(rowId));
            }
            case 264: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("highlights", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.Highlights.buildHighlightsUri(String.valueOf(rowId));
            }
            case 266: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("notes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.Notes.buildNoteUri(String.valueOf(rowId));
            }
            case 270: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("topic_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.TopicStates.buildTopicStateUri(String.valueOf(rowId));
            }
            case 273: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("asset_association_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.AssetAssociationStates.buildAssetAssociationStateUri(String.valueOf(rowId));
            }
            case 276: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("questions_answered_count_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.QuestionsAnsweredCountStates.buildQuestionsAnsweredCountStateUri(String.valueOf(rowId));
            }
            case 277: {
                // Increments the count of answered questions for the uri's date and the current user.
                String currentUserId = getCurrentUserId(uri);
                String date = DatabaseContract.QuestionsAnsweredCountStates.getQuestionsAnsweredCountStateDate(uri);
                // Counts one more answered question for the date and user in one statement: the
                // subquery reads the current count, IFNULL turns a missing row into 0, and INSERT
                // OR REPLACE writes count + 1. A count of 4 becomes 5, and the day's first answer
                // stores 1. The four arguments fill date, user_id and the subquery's date and
                // user_id in that order.
                db.execSQL("INSERT OR REPLACE INTO questions_answered_count_states (date, user_id, count) VALUES(?, ?, IFNULL((SELECT count FROM questions_answered_count_states WHERE date=? AND user_id=?), 0) + 1)", new String[] {
                        date, currentUserId, date, currentUserId
                });
                notifyChange(uri);
                // Returns the request uri itself; no row id is reported for this increment.
                return uri;
            }
            case 280: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("attachment_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.AttachmentStates.buildAttachmentStateUri(String.valueOf(rowId));
            }
            case 283: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("rating_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.RatingStates.buildRatingStateUri(String.valueOf(rowId));
            }
            case 286: {
                values.put("user_id", getCurrentUserId(uri));
                long rowId = db.insertWithOnConflict("checklist_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.ChecklistStates.buildChecklistStateUri(String.valueOf(rowId));
            }
            case 246: {
                return DatabaseContract.FlashcardStatesAnswers.buildFlashcardStateDirUri(String.valueOf(values.getAsString("flashcard_state_id")));
            }
            case 68: {
                return DatabaseContract.NavigationIcons.CONTENT_URI;
            }
            case 69: {
                return DatabaseContract.NavigationIcons.buildNavigationIconUri(values.getAsString("id"));
            }
            case 74: {
                return DatabaseContract.NavigationGroups.CONTENT_URI;
            }
            case 75: {
                return DatabaseContract.NavigationGroups.buildNavigationGroupUri(values.getAsString("id"));
            }
            case 70: {
                return DatabaseContract.NavigationItems.CONTENT_URI;
            }
            case 73: {
                return DatabaseContract.NavigationItems.buildNavigationItemUri(values.getAsString("id"));
            }
            case 78: {
                return DatabaseContract.Attachments.CONTENT_URI;
            }
            case 81: {
                return DatabaseContract.Attachments.buildAttachmentUri(values.getAsString("id"));
            }
            case 83: {
                return DatabaseContract.Hotspots.buildHotspotUri(values.getAsString("id"));
            }
            case 84: {
                values.put("user_id", getCurrentUserId(uri));
                // CONFLICT_IGNORE leaves an existing quiz row untouched when the new one clashes,
                // so repeating the insert does not reset a quiz; the uri is built from quiz_id,
                // not a row id.
                db.insertWithOnConflict("user_quizzes", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                notifyChange(uri);
                return DatabaseContract.UserQuiz.buildUserQuizUri(values.getAsString("quiz_id"));
            }
            case 188:
                return DatabaseContract.UserQuizzesProductAssociations.buildUserQuizUri(values.getAsString("user_quiz_quiz_id"));

            case 89:
                return DatabaseContract.Themes.CONTENT_URI;
            case 90:
                return DatabaseContract.Themes.buildThemeUri(values.getAsString("id"));

            case 92:
                return DatabaseContract.Annotations.buildAnnotationUri(values.getAsString("id"));

            case 97: {
                return DatabaseContract.Topics.buildTopicUri(values.getAsString("id"));
            }
            case 216: {
                return DatabaseContract.AssetAssociations.buildAssetAssociationUri(values.getAsString("id"));
            }
            case 217:
                return DatabaseContract.ProductAssociations.buildProductAssociationUri(values.getAsString("id"));

            case 98:
                return DatabaseContract.AppDashboards.buildAppDashboardUri(values.getAsString("id"));

            case 102:
                return DatabaseContract.DashboardWidgets.buildDashboardWidgetUri(values.getAsString("id"));

            case 218:
                return DatabaseContract.AppDashboardsDashboardWidgets.buildAppDashboardUri(values.getAsString("app_dashboard_id"));

            case 105:
                return DatabaseContract.QuestionnaireState.CONTENT_URI;

            case 107:
                return DatabaseContract.Groupings.buildGroupingUri(values.getAsString("id"));

            case 278:
            case 279: {
                values.put("user_id", getCurrentUserId(uri));
                // Both profile-state codes write the same table, and the notification goes to the
                // new row's uri rather than the request uri.
                long rowId = db.insertWithOnConflict("user_profile_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                Uri retUri = DatabaseContract.UserProfileStateEntries.buildUserProfileStateEntryUri(String.valueOf(rowId));
                notifyChange(retUri);
                return retUri;
            }
            case 111:
                return DatabaseContract.Classifications.buildClassificationUri(values.getAsString("id"));

            case 114:
                return DatabaseContract.UserProfileConfigurations.buildUserProfileConfigurationUri(values.getAsString("id"));

            case 115:
                return DatabaseContract.LearningModules.buildLearningModuleUri(values.getAsString("id"));

            case 117:
                return DatabaseContract.ModuleSections.buildModuleSectionUri(values.getAsString("id"));

            case 121: {
                return DatabaseContract.Cards.buildCardUri(values.getAsString("id"));
            }
            case 119: {
                return DatabaseContract.Decks.buildDeckUri(values.getAsString("id"));
            }
            case 123:
                return DatabaseContract.DashboardWidgetsDecks.buildDashboardWidgetsDeckUri(values.getAsString("id"));

            case 126:
                return DatabaseContract.Checklists.buildChecklistUri(values.getAsString("id"));

            case 130:
                return DatabaseContract.ChecklistItems.buildChecklistItemUri(values.getAsString("id"));

            case 133:
                return DatabaseContract.Tags.buildTagUri(values.getAsString("id"));

            case 136:
                return DatabaseContract.LibraryTaggings.buildLibraryTaggingUri(values.getAsString("id"));

            case 220:
                return DatabaseContract.TagsAssets.buildTagUri(values.getAsString("tag_id"));

            case 138: {
                return DatabaseContract.Catalogs.buildCatalogUri(values.getAsString("id"));
            }
            case 140: {
                return DatabaseContract.CatalogSections.buildCatalogSectionUri(values.getAsString("id"));
            }
            case 142: {
                return DatabaseContract.CatalogPages.buildCatalogPageUri(values.getAsString("id"));
            }
            case 152: {
                return DatabaseContract.CatalogPagesCatalogSections.buildCatalogPagesCatalogSectionsUri(values.getAsString("id"));
            }
            case 153: {
                return DatabaseContract.CatalogRecommendedPages.buildCatalogRecommendedPageUri(values.getAsString("id"));
            }
            case 155: {
                return DatabaseContract.CatalogPageMarquees.buildCatalogPageMarqueeUri(values.getAsString("id"));
            }
            case 157: {
                return DatabaseContract.CatalogPageReviews.buildCatalogPageReviewUri(values.getAsString("id"));
            }
            case 159: {
                return DatabaseContract.DifficultyLevels.buildDifficultyLevelUri(values.getAsString("id"));
            }
            case 161:
                return DatabaseContract.ContentSource.buildContentSourceUri(values.getAsString("id"));

            case 163:
                return DatabaseContract.QuestionOfTheDays.buildQuestionOfTheDayUri(values.getAsString("id"));

            case 166:
                return DatabaseContract.TodoLists.buildTodoListUri(values.getAsString("id"));

            case 168:
                return DatabaseContract.TodoListItems.buildTodoListItemUri(values.getAsString("id"));

            case 289: {
                values.put("user_id", getCurrentUserId(uri));
                // Item states are stamped with the resolved user and returned by row id, like the
                // other per-user tables.
                long rowId = db.insertWithOnConflict("todo_list_item_states", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.TodoListItemStates.buildTodoListItemStateIdUri(String.valueOf(rowId));
            }

            case 172:
                return DatabaseContract.AiEvents.buildAiEventUri(values.getAsString("id"));

            case 173:
                values.put("user_id", getCurrentUserId(uri));
                // Lessons are replaced on a key clash and returned by the id in values, not by row
                // id.
                db.insertWithOnConflict("lessons", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                notifyChange(uri);
                return DatabaseContract.Lessons.buildLessonUri(values.getAsString("id"));
            case 189:
                return DatabaseContract.LessonsProductAssociations.buildLessonUri(values.getAsString("lesson_id"));

            case 177:
                return DatabaseContract.PopReadinessLevels.buildPopReadinessLevelUri(values.getAsString("id"));

            case 179:
                return DatabaseContract.PopReadinessFaqs.buildPopReadinessFaqUri(values.getAsString("id"));

            default: {
                // A code with no case throws here; if its enum had a table, the generic insert
                // above has already written the row by then.
                throw new UnsupportedOperationException("Unknown insert uri: " + uri);
            }
        }
    }

    /**
     * Sends a content change for uri to registered observers. Uris flagged as coming from the sync
     * adapter are not announced, and nothing is sent while the provider has no context.
     */
    private void notifyChange(Uri uri) {
        // If called from the SyncAdapter, don't do anything
        if (!DatabaseContractHelper.isUriCalledFromSyncAdapter(uri)) {
            Context context = getContext();
            if (context != null) {
                // With a null observer argument, no observer is excluded from the notification.
                context.getContentResolver().notifyChange(uri, null);
            }
        }
    }

    /**
     * Returns the search text as is, since it is bound as a query argument.
     * @param query The query
     * @return The sanitized query
     */
    private String sanitizeQuery(@Nullable String query) {
        if (query != null) {
            // The text is bound as an argument, so quotes need no escaping. For example, O'Neil
            // stays O'Neil.
            return query;
        }
        return null;
    }

    /**
     * Initialize the database.
     */
    @Override
    public boolean onCreate() {

        // Initialize the database helper and uri matcher.
        mOpenHelper = new DatabaseHelper(getContext(), false);
        // The matcher is built once for the life of the provider; the helper here gets
        // requireEmptyDatabase false, the flag delete() sets to true only for the empty-database
        // uri.
        mUriMatcher = new DatabaseProviderUriMatcher();

        // true tells the platform the provider loaded.
        return true;
    }

    /**
     * Query for data from the database.
     */
    @Override
    public Cursor query(@NonNull final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {

        // Query for data from the database.
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        final DatabaseUriEnum uriEnum = mUriMatcher.matchUri(uri);
        // Eight uris are answered by raw SQL in this switch and return from it directly, before
        // the SelectionBuilder path and the setNotificationUri call at the end; other codes leave
        // the switch and continue below.
        switch (uriEnum) {
            case COURSES_CATEGORIES_DATA_ADJACENCY: {

                final String categoryId = DatabaseContract.Categories.getCategoryStatsIdUri(uri);
                final String userId = getCurrentUserId(uri);
                final String time = String.valueOf(System.currentTimeMillis());
                // Recursive CTE: the anchor picks the direct children of the uri's category
                // (parent_category_id IS ?), and each recursive step adds the children of rows
                // already found, so the CTE holds every descendant but not the category itself.
                // For parent 1 with children 2 and 3 and grandchild 4 under 2, it holds 2, 3 and
                // 4.
                final String query = "WITH RECURSIVE categoriesCTE(id) AS ("
                        + " SELECT categories.id"
                        + " FROM categories"
                        + " WHERE categories.parent_category_id IS ?"
                        + " UNION ALL"
                        + " SELECT categories.id"
                        + " FROM categories, categoriesCTE"
                        + " WHERE categories.parent_category_id=categoriesCTE.id"
                        + " )"
                        + " SELECT " + CategoryAsset.getPurchasableInfoQuery(time, userId, true, true)
                        + "," + CategoryAsset.getPurchasableInfoQuery(time, userId, false, true)
                        + ",categories.id"
                        + ", categories.parent_category_id"
                        + ", categories.name"
                        + ", categories.number"
                        + ", categories.category_type_id"
                        + ", category_states.category_status_id AS category_state_status_id"
                        + ", category_states.number AS category_state_number"
                        + ", category_states.longest_streak AS category_state_longest_streak"
                        + " FROM categoriesCTE"
                        + " LEFT OUTER JOIN categories ON categoriesCTE.id=categories.id"
                        + " LEFT OUTER JOIN category_states"
                        + " ON categories.id=category_states.category_id"
                        + " AND "
                        + "category_states.user_id=?"
                        + " WHERE (categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
                // The caller's selection is wrapped in parentheses and added to the where; its
                // arguments follow the three placeholders written in this text, which bind in
                // order: the parent id, category_states.user_id, then the previewer subquery.
                // ArrayUtils.addAll with null selectionArgs returns a copy of the first array.
                // Rows are ordered by categories.number, not by sortOrder.
                return db.rawQuery(query + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "") + " ORDER BY categories.number ASC", ArrayUtils.addAll(new String[]{categoryId, userId, userId}, selectionArgs));
            }
            case COURSES_GUIDES_DATA_WITH_ACCESS: {

                final String categoryTypeId = DatabaseContract.Categories.getCategoryTypeRecursiveAssetsIdUri(uri);
                final String assetType = DatabaseContract.Categories.getCategoryTypeRecursiveAssetsTypeUri(uri);
                final String userId = getCurrentUserId(uri);
                // Roots are top-level categories (parent_category_id IS 0) of the uri's category
                // type, and the recursion adds all their descendants. A category is kept when it
                // has a product association of the requested asset type, and appears once per such
                // association.
                final String query = "WITH RECURSIVE categoriesCTE(id) AS ("
                        + " SELECT categories.id"
                        + " FROM categories"
                        + " WHERE categories.category_type_id IS ? AND categories.parent_category_id IS 0"
                        + " UNION ALL"
                        + " SELECT categories.id"
                        + " FROM categories, categoriesCTE"
                        + " WHERE categories.parent_category_id=categoriesCTE.id"
                        + " )"
                        + " SELECT categories.id AS category_id"
                        + " FROM categoriesCTE"
                        + " LEFT OUTER JOIN categories ON categoriesCTE.id=categories.id"
                        + " LEFT OUTER JOIN product_associations ON categories.id=product_associations.category_id"
                        + " WHERE (categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)"
                        + " AND (product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)"
                        + " AND product_associations.asset_type=?";
                return db.rawQuery(query, new String[]{
                        categoryTypeId,
                        userId,
                        userId,
                        String.valueOf(assetType)
                });
            }
            case FLASHCARDS_CATEGORIES_RECURSIVE_FLASHCARDS: {

                final String categoryId = DatabaseContract.Categories.getCategoryRecursiveFlashcardsIdUri(uri);
                final String userId = getCurrentUserId(uri);
                // Here the anchor is the category itself, so its own flashcards are included along
                // with those of every descendant; the result is pairs of flashcard id and the
                // category holding it.
                return db.rawQuery("WITH RECURSIVE categoriesCTE(id) AS ( SELECT categories.id FROM categories WHERE categories.id IS ? UNION ALL"
                        + " SELECT categories.id FROM categories, categoriesCTE WHERE categories.parent_category_id=categoriesCTE.id ) SELECT flashcards.id AS id, categories.id AS category_id FROM categoriesCTE"
                        + " LEFT OUTER JOIN categories ON categoriesCTE.id=categories.id"
                        + " LEFT OUTER JOIN product_associations ON categories.id=product_associations.category_id"
                        + " LEFT OUTER JOIN flashcards ON product_associations.asset_id=flashcards.id AND product_associations.asset_type='V3Flashcard'"
                        + " WHERE (categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)"
                        + " AND (product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)"
                        + " AND flashcards.id IS NOT NULL", new String[]{categoryId, userId, userId});
            }
            case QUIZZES_CATEGORIES: {

                final String categoryTypeId = DatabaseContract.Categories.getQuizzesCategoryTypeId(uri);
                // Leaf categories of one type: the first NOT IN removes any category that is
                // another's parent, the second removes categories whose parent is null. The IS NOT
                // NULL inside the first subquery matters, because NOT IN over a list containing
                // null is never true and would return no rows.
                final String query = "SELECT * FROM categories"
                        + " WHERE id NOT IN (SELECT parent_category_id"
                        + " FROM categories"
                        + " WHERE parent_category_id"
                        + " IS NOT NULL)"
                        + " AND id NOT IN (SELECT id"
                        + " FROM categories"
                        + " WHERE parent_category_id"
                        + " IS NULL)"
                        + " AND category_type_id = ?"
                        + " AND (categories.published IS 1" + " OR (SELECT previewer FROM user WHERE user.id=?)" + " IS 1)";
                return db.rawQuery(query, new String[]{
                        categoryTypeId,
                        getCurrentUserId(uri)
                });
            }
            case TOPIC_STATES_ACCESS_RECENT: {

                final String userId = getCurrentUserId(uri);
                final String rootTopicId = DatabaseContract.Topics.getRootTopicId(uri);
                // Walks the topic tree from the root topic, joins the user's non-deleted viewed
                // states and keeps one row with the latest mobile_created_at. SQLite sorts nulls
                // first in ascending order, so under DESC unviewed topics come last; if nothing
                // was viewed, the single row has null state columns.
                final String query = "WITH RECURSIVE topicsCTE(id, parent_id, path, topic_type) AS ("
                        + " SELECT topics.id, topics.parent_id, topics.path, topics.topic_type"
                        + " FROM topics"
                        + " WHERE topics.id IS ?"
                        + " UNION ALL"
                        + " SELECT topics.id, topics.parent_id, topics.path, topics.topic_type"
                        + " FROM topics, topicsCTE"
                        + " WHERE topics.parent_id=topicsCTE.id"
                        + " )"
                        + " SELECT topics.id, topics.path, topics.topic_type, topic_states.mobile_created_at"
                        + " FROM topicsCTE AS topics"
                        + " LEFT OUTER JOIN topic_states ON topics.id=topic_states.topic_id AND topic_states.user_id=?" + " AND topic_states.status='viewed'" + " AND topic_states.deleted=0"
                        + " ORDER BY topic_states.mobile_created_at DESC LIMIT 1";
                return db.rawQuery(query, new String[]{
                        rootTopicId,
                        userId
                });
            }
            case FLASHCARDS_RECURSIVE_CATEGORIES_DATA: {

                // Create placeholder for columns/projection.
                final StringBuilder projectionSb = new StringBuilder();
                // A null or empty projection selects *; otherwise the caller's column names are
                // joined with commas into the SELECT text.
                if (projection == null || projection.length == 0) {
                    // Default to all projection columns.
                    projectionSb.append("*");
                } else {
                    for (int i = 0; i < projection.length; i++) {
                        if (i != 0) {
                            projectionSb.append(",");
                        }
                        projectionSb.append(projection[i]);
                    }
                }

                final String userId = getCurrentUserId(uri);
                final String categoryId = DatabaseContract.Flashcards.getFlashcardsCategoryRecursiveCategoryId(uri);
                // Flashcards whose association category is the uri's category or any descendant,
                // each with the user's category-level state, category state and non-deleted
                // bookmark in that category. The caller's selection is added at the end in
                // parentheses.
                final String query = "WITH RECURSIVE categoriesCTE(id) AS ("
                        + "SELECT categories.id"
                        + " FROM categories"
                        + " WHERE categories.id=?"
                        + " UNION ALL"
                        + " SELECT categories.id"
                        + " FROM categories, categoriesCTE"
                        + " WHERE categories.parent_category_id=categoriesCTE.id"
                        + ")"
                        + " SELECT " + projectionSb.toString()
                        + " FROM product_associations"
                        + " LEFT OUTER JOIN categories"
                        + " ON product_associations.category_id=categories.id"
                        + " AND "
                        + "product_associations.asset_type='V3Flashcard'"
                        + " LEFT OUTER JOIN flashcards"
                        + " ON product_associations.asset_id=flashcards.id"
                        + " AND "
                        + "product_associations.asset_type='V3Flashcard'"
                        + " LEFT OUTER JOIN flashcard_states"
                        + " ON flashcards.id=flashcard_states.flashcard_id"
                        + " AND "
                        + "categories.id=flashcard_states.category_id"
                        + " AND flashcard_states.lesson_id=0"
                        + " AND flashcard_states.user_id=?"
                        + " LEFT OUTER JOIN category_states"
                        + " ON categories.id=category_states.category_id"
                        + " AND "
                        + "category_states.user_id=?"
                        + " LEFT OUTER JOIN bookmarks"
                        + " ON flashcards.id=bookmarks.bookmarkable_id"
                        + " AND "
                        + "bookmarks.bookmarkable_type=" + "'Flashcard'"
                        + " AND bookmarks.context_id=categories.id"
                        + " AND bookmarks.context_type=" + "'Category'"
                        + " AND "
                        + "bookmarks.user_id=?"
                        + " AND "
                        + "bookmarks.deleted=0"
                        + " WHERE "
                        + "product_associations.category_id IN categoriesCTE"
                        + " AND flashcards.id IS NOT NULL"
                        + " AND (product_associations.visibility IS 1"
                        + " OR (SELECT previewer FROM user WHERE user.id=?)"
                        + " IS 1)"
                        + " AND (categories.published IS 1"
                        + " OR (SELECT previewer FROM user WHERE user.id=?)"
                        + " IS 1)"
                        + (!TextUtils.isEmpty(selection) ? (" AND (" + selection + ")") : "");
                // Six values for six placeholders in text order: the CTE anchor, the
                // flashcard_states, category_states and bookmarks user tests, then the two
                // previewer subqueries. Caller arguments come after them, matching the selection's
                // place at the end.
                return db.rawQuery(query, ArrayUtils.addAll(new String[]{
                        categoryId,
                        userId,
                        userId,
                        userId,
                        userId,
                        userId
                }, selectionArgs));
            }
            case TOPICS_RECURSIVE_CATEGORIES_DATA: {

                // Create placeholder for columns/projection.
                final StringBuilder projectionSb = new StringBuilder();
                if (projection == null || projection.length == 0) {
                    // Default to all projection columns.
                    projectionSb.append("*");
                } else {
                    for (int i = 0; i < projection.length; i++) {
                        if (i != 0) {
                            projectionSb.append(",");
                        }
                        projectionSb.append(projection[i]);
                    }
                }

                final String userId = getCurrentUserId(uri);
                final String categoryId = DatabaseContract.Topics.getTopicsCategoryRecursiveCategoryId(uri);
                // Topic version of the recursive category query, joining the user's viewed,
                // non-deleted topic states.
                final String query = "WITH RECURSIVE categoriesCTE(id) AS ("
                        + "SELECT categories.id"
                        + " FROM categories"
                        + " WHERE categories.id=?"
                        + " UNION ALL"
                        + " SELECT categories.id"
                        + " FROM categories, categoriesCTE"
                        + " WHERE categories.parent_category_id=categoriesCTE.id"
                        + ")"
                        + " SELECT " + projectionSb.toString()
                        + " FROM product_associations"
                        + " LEFT OUTER JOIN categories"
                        + " ON product_associations.category_id=categories.id"
                        + " LEFT OUTER JOIN topics"
                        + " ON product_associations.asset_id=topics.id"
                        + " AND "
                        + "product_associations.asset_type='Topic'"
                        + " LEFT OUTER JOIN topic_states"
                        + " ON topics.id=topic_states.topic_id"
                        + " AND "
                        + "topic_states.user_id=?"
                        + " AND "
                        + "topic_states.status=" + "'viewed'"
                        + " AND "
                        + "topic_states.deleted=0"
                        + " WHERE "
                        + "product_associations.category_id IN categoriesCTE"
                        + " AND topics.id IS NOT NULL"
                        + " AND (product_associations.visibility IS 1"
                        + " OR (SELECT previewer FROM user WHERE user.id=?)"
                        + " IS 1)"
                        + " AND (categories.published IS 1"
                        + " OR (SELECT previewer FROM user WHERE user.id=?)"
                        + " IS 1)"
                        + (!TextUtils.isEmpty(selection) ? (" AND (" + selection + ")") : "");
                // Four values: the anchor, the topic_states user, and the two previewer
                // subqueries.
                return db.rawQuery(query, ArrayUtils.addAll(new String[]{
                        categoryId,
                        userId,
                        userId,
                        userId
                }, selectionArgs));
            }
            case ATTACHMENTS_RECURSIVE_CATEGORIES_DATA: {

                // Create placeholder for columns/projection.
                final StringBuilder projectionSb = new StringBuilder();
                if (projection == null || projection.length == 0) {
                    // Default to all projection columns.
                    projectionSb.append("*");
                } else {
                    for (int i = 0; i < projection.length; i++) {
                        if (i != 0) {
                            projectionSb.append(",");
                        }
                        projectionSb.append(projection[i]);
                    }
                }

                final String userId = getCurrentUserId(uri);
                final String categoryId = DatabaseContract.Attachments.getAttachmentsCategoryRecursiveCategoryId(uri);
                // Attachment version of the recursive category query, joining the user's
                // attachment states.
                final String query = "WITH RECURSIVE categoriesCTE(id) AS ("
                        + "SELECT categories.id"
                        + " FROM categories"
                        + " WHERE categories.id=?"
                        + " UNION ALL"
                        + " SELECT categories.id"
                        + " FROM categories, categoriesCTE"
                        + " WHERE categories.parent_category_id=categoriesCTE.id"
                        + ")"
                        + " SELECT " + projectionSb.toString()
                        + " FROM product_associations"
                        + " LEFT OUTER JOIN categories"
                        + " ON product_associations.category_id=categories.id"
                        + " LEFT OUTER JOIN attachments"
                        + " ON product_associations.asset_id=attachments.id"
                        + " AND "
                        + "product_associations.asset_type='Attachment'"
                        + " LEFT OUTER JOIN attachment_states"
                        + " ON attachments.id=attachment_states.attachment_id"
                        + " AND "
                        + "attachment_states.user_id=?"
                        + " WHERE "
                        + "product_associations.category_id IN categoriesCTE"
                        + " AND attachments.id IS NOT NULL"
                        + " AND (product_associations.visibility IS 1"
                        + " OR (SELECT previewer FROM user WHERE user.id=?)"
                        + " IS 1)"
                        + " AND (categories.published IS 1"
                        + " OR (SELECT previewer FROM user WHERE user.id=?)"
                        + " IS 1)"
                        + (!TextUtils.isEmpty(selection) ? (" AND (" + selection + ")") : "");
                // Four values: the anchor, the attachment_states user, and the two previewer
                // subqueries.
                return db.rawQuery(query, ArrayUtils.addAll(new String[]{
                        categoryId,
                        userId,
                        userId,
                        userId
                }, selectionArgs));
            }
        }
        // Every other read builds its selection from the enum's integer code; codes without a case
        // throw there.
        final SelectionBuilder builder = buildExpandedSelection(uri, uriEnum.code);
        // Whether to select distinct rows is read from the uri, so callers request it through the
        // uri rather than through arguments.
        final boolean distinct = DatabaseContractHelper.isQueryDistinct(uri);
        // For the codes below, a null projection is replaced by a model's default column list;
        // other codes keep the caller's projection unchanged.
        String[] projectionCopy = projection;
        switch (uriEnum) {
            case CATEGORIES_STATES:
                if (projection == null) {
                    projectionCopy = CategoryState.PROJECTION;
                }
                break;
            case FLASHCARDS_STATES:
            case FLASHCARDS_STATES_ID:
                if (projection == null) {
                    projectionCopy = FlashcardState.PROJECTION;
                }
                break;
            case PURCHASE_ORDERS_CATEGORIES:
            case PURCHASE_ORDERS_CATEGORY_TOKENS:
            case PURCHASE_ORDERS_GUIDES:
            case PURCHASE_ORDERS_GUIDE_TOKENS:
                if (projection == null) {
                    projectionCopy = PurchaseOrderAsset.PROJECTION;
                }
                break;
            case PURCHASE_ORDERS_CATEGORIES_JOIN_RECEIPT:
            case PURCHASE_ORDERS_CATEGORY_TOKENS_JOIN_RECEIPT:
            case PURCHASE_ORDERS_GUIDES_JOIN_RECEIPT:
            case PURCHASE_ORDERS_GUIDE_TOKENS_JOIN_RECEIPT:
                if (projection == null) {
                    projectionCopy = PurchaseOrderAsset.PROJECTION_JOIN_RECEIPT;
                }
                break;
        }
        // The caller's selection and arguments are added after the conditions built above, and
        // sortOrder is passed through.
        final Cursor c = builder.where(selection, selectionArgs).query(db, distinct, projectionCopy, sortOrder, null);
        Context ctx = getContext();
        if (ctx != null) {
            // Registers the cursor on the request uri so a later notifyChange for that uri tells
            // the cursor's observers to requery.
            c.setNotificationUri(ctx.getContentResolver(), uri);
        }
        return c;
    }

    /**
     * Update data in database.
     */
    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Update data in database.
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Writes use the single-table selection; see buildSimpleSelection for which codes keep a
        // user filter. Codes that exist only for reads throw UnsupportedOperationException.
        final SelectionBuilder builder = buildSimpleSelection(uri);
        int retVal = builder.where(selection, selectionArgs).update(db, values);
        // Notifies even when no row changed.
        notifyChange(uri);
        return retVal;
    }


    /**
     * Use this interface to easily access the reusable SQL query fragments in this {@link ContentProvider}.
     */
    public interface SelectExtendedModelQuery {
        /**
         * Reusable WHERE fragments, each with at most one ? for the user id;
         * SELECT_FLASHCARD_STATE_NOT_RESET has none. buildExpandedSelection writes the same text
         * inline rather than reading these constants, so a change here does not reach it.
         */
        String SELECT_CLASSIFICATION_NAME_EQUALS_USER_CLASSIFICATION_USER_ID_X = "(IFNULL(classifications.name, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))";
        String SELECT_APP_DASHBOARD_CLASSIFICATION_EQUALS_USER_CLASSIFICATION_USER_ID_X = "(IFNULL(app_dashboards.user_classification, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))";
        String SELECT_PURCHASE_ORDER_CLASSIFICATION_EQUALS_USER_CLASSIFICATION_USER_ID_X = "(IFNULL(purchase_orders.user_classification, '') IS (SELECT IFNULL(user.classification, '') FROM user WHERE user.id=?))";
        /**
         * An empty or null checklist classification_id applies to all users; otherwise it must
         * equal the id of the classification named by the user's classification.
         */
        String SELECT_CHECKLIST_CLASSIFICATION_ID_NULL_OR_EQUALS_USER_CLASSIFICATION_ID_USER_ID_X = "(IFNULL(checklists.classification_id, '') IS '' OR checklists.classification_id IS (SELECT classifications.id FROM user LEFT OUTER JOIN classifications ON user.classification=classifications.name WHERE user.id=?))";
        String SELECT_CATEGORIES_PUBLISHED_OR_PREVIEWER_USER_ID = "(categories.published IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        String SELECT_CONTENT_SOURCES_VISIBLE_OR_PREVIEWER_USER_ID = "(content_sources.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        String SELECT_CATALOG_PAGE_VISIBLE_OR_PREVIEWER_USER_ID = "(catalog_pages.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        /**
         * Widgets are kept when hidden IS 0; a null hidden value fails that test, so such widgets
         * show only to previewers.
         */
        String SELECT_DASHBOARD_WIDGETS_VISIBLE_OR_PREVIEWER_USER_ID = "(app_dashboards_dashboard_widgets.hidden IS 0 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        String SELECT_PRODUCT_ASSOCIATIONS_VISIBLE_OR_PREVIEWER_USER_ID = "(product_associations.visibility IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        /**
         * The columns are unqualified, so the fragment fits queries where last_reset_at and
         * mobile_created_at resolve to one table, such as flashcard_states alone.
         */
        String SELECT_FLASHCARD_STATE_NOT_RESET = "(IFNULL(last_reset_at, 0) IS 0 OR last_reset_at < mobile_created_at)";
        String SELECT_TODO_LISTS_ENABLED_OR_PREVIEWER_USER_ID = "(todo_lists.enabled IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        String SELECT_TODO_LIST_ITEMS_ENABLED_OR_PREVIEWER_USER_ID = "(todo_list_items.enabled IS 1 OR (SELECT previewer FROM user WHERE user.id=?) IS 1)";
        /**
         * The previewer test on its own, without parentheses; combining it with OR inside
         * parentheses keeps the precedence of the surrounding conditions.
         */
        String PREVIEWER_USER_QUERY = "(SELECT previewer FROM user WHERE user.id=?) IS 1";
    }
    
    /**
     * Use this interface to easily access databases columns in fully qualified form in this {@link ContentProvider}.
     */
    public interface Qualified {
        /**
         * Fully qualified column names, table.column, for selections on joined queries where a
         * bare name could belong to more than one table. They are plain strings, so renaming a
         * column in the schema does not change them.
         */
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
         * _id is the column the row-id uris returned by insert() are matched against, as opposed
         * to the id columns used elsewhere.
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
