/*
 * Defines, for each table the content provider serves, its column-name strings, its path segment,
 * its content Uri and static helpers that build Uris under it or read values back out of them.
 * Each builder puts its arguments at fixed path positions, and the matching getter reads that
 * position with Uri.getPathSegments(). Segment 0 is always the table path, because
 * BASE_CONTENT_URI has no path of its own. A builder and its getter must change together: adding,
 * moving or removing a segment in one shifts the index the other needs. The contract holds no
 * mutable state, only constants and static functions of their arguments.
 */
package com.qualadex.android.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.qualadex.android.GeneralHelpersKt;
import com.qualadex.android.model.QuestionsAnsweredCountState;

import java.util.Calendar;

/**
 * Contracts for use with the {@link android.content.ContentProvider} and
 * {@link android.content.ContentResolver} objects.  Each content
 * table defines its name and available columns, as well as other
 * supporting methods.
 */
public class DatabaseContract {
    /**
     * Authority of every Uri built here. ContentResolver routes a content Uri by its authority, so
     * a provider registered under any other authority never receives these Uris.
     */
    public static final String CONTENT_AUTHORITY = "com.qualadex.awwa.provider.DatabaseProvider";
    /**
     * Every CONTENT_INDEX_ and CONTEXT_INDEX_ literal in this class starts with this prefix. Each
     * one spells the prefix out rather than concatenating this constant, so changing the value
     * here renames none of them.
     */
    public static final String CONTENT_INDEX_BASE = "index_";
    /**
     * Prefix for single-row MIME types. makeContentItemType appends an id such as a
     * CONTENT_TYPE_ID to it.
     */
    public static final String CONTENT_ITEM_TYPE_BASE = "vnd.android.cursor.item/vnd.qualadex.";
    public static final String CONTENT_TYPE_APP_BASE = "qualadex.";
    /**
     * Prefix for directory (multi-row) MIME types. makeContentType appends an id to it.
     */
    public static final String CONTENT_TYPE_BASE = "vnd.android.cursor.dir/vnd.qualadex.";
    /**
     * Parsed once from the scheme and authority alone, so the Uri has no path segments. Every
     * table Uri below therefore has its table path at segment 0 and its ids at segment 1 or later,
     * which is the basis for every getPathSegments().get(n) in this class.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Path segments shared across several tables. They are compile-time String constants, so
     * nested classes can reference ones declared further down the file, such as PATH_FLASHCARDS or
     * PATH_CATEGORIES, and still see the text rather than null during class initialisation.
     */
    public static final String PATH_ADDON = "addon";
    public static final String PATH_ALL = "all";
    public static final String PATH_APP_DASHBOARDS_DASHBOARD_WIDGETS = "app_dashboards_dashboard_widgets";
    public static final String PATH_ASSET_TYPE = "asset_type";
    public static final String PATH_FEATURES = "features";
    public static final String PATH_FLASHCARD_STATE = "flashcard_state";
    public static final String PATH_LESSON_ID = "lesson_id";
    public static final String PATH_NAVIGATION_DESTINATION = "navigation_destination";
    public static final String PATH_OWNED = "owned";
    public static final String PATH_OWNED_APP_DASHBOARD_IDS = "owned_app_dashboard_ids";
    public static final String PATH_OWNED_ATTACHMENT_IDS = "owned_attachment_ids";
    public static final String PATH_OWNED_CATEGORY_IDS = "owned_category_ids";
    /**
     * The segment text is "owned_trial"; PurchaseOrders.PURCHASE_ORDERS_OWNED_EXCLUDE_TRIAL
     * appends exactly this text, so any handler must match "owned_trial".
     */
    public static final String PATH_OWNED_EXCLUDE_TRIAL = "owned_trial";
    public static final String PATH_OWNED_FEATURES = "owned_features";
    /**
     * The segment text is "owned_expired"; PurchaseOrders.PURCHASE_ORDERS_OWNED_INCLUDE_EXPIRED
     * appends it below the purchase_orders table path.
     */
    public static final String PATH_OWNED_INCLUDE_EXPIRED = "owned_expired";
    public static final String PATH_OWNED_LEARNING_MODULE_IDS = "owned_learning_module_ids";
    public static final String PATH_OWNED_NAVIGATION_ITEM_IDS = "owned_navigation_item_ids";
    public static final String PATH_OWNED_TOPIC_IDS = "owned_topic_ids";
    public static final String PATH_PURCHASE_ORDERS_APP_DASHBOARDS = "purchase_orders_app_dashboards";
    public static final String PATH_PURCHASE_ORDERS_CATEGORIES = "purchase_orders_categories";
    public static final String PATH_PURCHASE_ORDERS_NAVIGATION_ITEMS = "purchase_orders_navigation_items";
    public static final String PATH_QUESTION = "question";
    public static final String PATH_QUESTIONNAIRE = "questionnaire";
    public static final String PATH_QUESTIONNAIRE_STATE = "questionnaire_state";
    public static final String PATH_RESET = "reset";
    public static final String PATH_STATES = "states";
    public static final String PATH_USER_QUIZZES_PRODUCT_ASSOCIATIONS = "user_quizzes_product_associations";

    /**
     * PopReadinessFaqs implements only this interface, not BaseColumns, so through that class ID
     * ("id") is reachable but _ID is not.
     */
    public interface PopReadinessFaqsColumns {
        String QUESTION = "question";
        String ANSWER = "answer";
        String ID = "id";
    }

    public static final String PATH_POP_READINESS_FAQS = "pop_readiness_faqs";

    public static class PopReadinessFaqs implements PopReadinessFaqsColumns {
        /**
         * The table path pop_readiness_faqs sits at segment 0 of this Uri and of every Uri built
         * from it.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_POP_READINESS_FAQS);

        public static final String CONTENT_TYPE_ID = "pop_readiness_faqs";
        public static final String CONTENT_INDEX_ID = "index_pop_readiness_faqs_id";

        /**
         * getPopReadinessFaqId reads the id back from segment 1, so the id must be the single
         * segment added after the table path. For example, with id "12" the getter returns "12".
         */
        public static Uri buildPopReadinessFaqUri(String popReadinessFaqId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, popReadinessFaqId);
        }

        /**
         * List.get throws IndexOutOfBoundsException when the Uri has only the table segment, for
         * example CONTENT_URI itself. Callers must route only item Uris here.
         */
        public static String getPopReadinessFaqId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * PopReadinessLevels implements this interface without BaseColumns, so ID ("id") is its only
     * id constant. SORT_ORDER holds "sort_order", the same text several other tables expose as
     * ORDER.
     */
    public interface PopReadinessLevelsColumns {
        String NAME = "name";
        String NEXT_STEP_DESCRIPTION = "next_step_description";
        String DESCRIPTION = "description";
        String COLOR_CODE_HEX = "color_code_hex";
        String SORT_ORDER = "sort_order";
        String ID = "id";
    }

    public static final String PATH_POP_READINESS_LEVELS = "pop_readiness_levels";

    public static class PopReadinessLevels implements PopReadinessLevelsColumns {
        /**
         * Directory Uri for readiness levels. The single-level Uris add one id segment at index 1.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_POP_READINESS_LEVELS);

        public static final String CONTENT_TYPE_ID = "pop_readiness_levels";
        public static final String CONTENT_INDEX_ID = "index_pop_readiness_levels_id";
        public static final String CONTENT_INDEX_SORT_ORDER = "index_pop_readiness_levels_sort_order";

        /**
         * The id must end up as segment 1, where getPopReadinessLevelId reads it. With id "3" the
         * getter returns "3".
         */
        public static Uri buildPopReadinessLevelUri(String popReadinessLevelId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, popReadinessLevelId);
        }

        /**
         * Reads segment 1. It throws IndexOutOfBoundsException on the bare directory Uri, which
         * has a single segment.
         */
        public static String getPopReadinessLevelId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static final String PATH_LESSONS_PRODUCT_ASSOCIATIONS = "lessons_product_associations";

    /**
     * Column names come from the implemented DatabaseHelper interface, and _ID comes from
     * BaseColumns. The class adds only a Uri, two index names and two lookup shapes.
     */
    public static class LessonsProductAssociations implements DatabaseHelper.LessonsProductAssociations, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_LESSONS_PRODUCT_ASSOCIATIONS);

        public static final String CONTENT_TYPE_ID = "lessons_product_associations";
        public static final String CONTENT_INDEX_PRODUCT_ASSOCIATIONS_ID = "index_lessons_product_associations_product_association_id";
        public static final String CONTENT_INDEX_LESSONS_ID = "index_lessons_product_associations_lesson_id";

        /**
         * Layout the getter assumes: lessons_product_associations/lesson_id/<lessonId>. The
         * PATH_LESSON_ID literal occupies segment 1 and getLessonId reads the id from segment 2,
         * so lesson "8" comes back as "8".
         */
        public static Uri buildLessonUri(String lessonId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_LESSON_ID, lessonId);
        }

        /**
         * Same shape as buildLessonUri, except that segment 1 is the literal
         * "product_association_id" written inline rather than a PATH_ constant. Both getters read
         * segment 2, so the getters alone cannot tell the two shapes apart; segment 1 has to be
         * checked to know which kind of id was returned.
         */
        public static Uri buildProductAssociationUri(String productAssociationId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, "product_association_id", productAssociationId);
        }

        /**
         * Reads segment 2. On a Uri from buildProductAssociationUri it returns the product
         * association id instead, because the positions are identical.
         */
        public static String getLessonId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Identical to getLessonId; both read index 2, and only the caller's knowledge of the
         * builder used gives the value its meaning.
         */
        public static String getProductAssociationId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * Lessons implements only this interface, not BaseStateColumns. Its USER_ID ("user_id") and ID
     * ("id") therefore come from here alone, and nothing is ambiguous.
     */
    public interface LessonsColumns {
        String ID = "id";
        String NAME = "name";
        String DESCRIPTION = "description";
        String SORT_ORDER = "sort_order";
        String USER_ID = "user_id";
        String CREATED_AT = "created_at";
    }

    public static final String PATH_LESSONS = "lessons";

    public static class Lessons implements LessonsColumns {
        /**
         * Directory Uri for lessons. The reset, single-lesson and flashcards Uris below all start
         * with this segment.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_LESSONS);
        /**
         * The path is lessons/reset. buildLessonUri("reset") produces the same two segments, so
         * from the path alone a lesson whose id is "reset" cannot be told from this Uri.
         */
        public static final Uri CONTENT_URI_RESET = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_RESET);

        public static final String CONTENT_TYPE_ID = "lessons";
        public static final String CONTENT_INDEX_ID = "index_lessons_id";
        public static final String CONTENT_INDEX_USER_ID = "index_lessons_user_id";
        public static final String CONTENT_INDEX_SORT_ORDER = "index_lessons_sort_order";

        /**
         * getLessonId reads the id from segment 1, so a single-lesson Uri has exactly two
         * segments: lessons and the id.
         */
        public static Uri buildLessonUri(String lessonId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, lessonId);
        }

        /**
         * Reads segment 1. On a flashcards Uri such as lessons/flashcards/5 it returns
         * "flashcards", not the lesson id; use getFlashcardsLessonId for that shape.
         */
        public static String getLessonId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout the getter assumes: lessons/flashcards/<lessonId>. PATH_FLASHCARDS is declared
         * further down but is a compile-time constant, so the literal "flashcards" is inlined
         * here.
         */
        public static Uri buildLessonFlashcardsUri(String lessonId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_FLASHCARDS, lessonId);
        }

        /**
         * Reads segment 2 of lessons/flashcards/<lessonId>. For lesson "5" it returns "5". It
         * throws on a two-segment single-lesson Uri.
         */
        public static String getFlashcardsLessonId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    public static final String PATH_ACTIVE = "active";
    public static final String PATH_DELETED = "deleted";
    public static final String PATH_LAST_VIEWED_TOPIC = "last_viewed_topic";

    /**
     * AiEvents implements this interface together with BaseColumns, so both ID ("id") and
     * BaseColumns._ID ("_id") are reachable through that class. These are column names, not
     * values.
     */
    public interface AiEventColumns {
        String ID = "id";
        String EVENT_TYPE = "event_type";
        String EVENT_NAME = "event_name";
        String CONTEXT = "context";
        String PAID_USER = "paid_user";
        String FREE_USER = "free_user";
        String VISIBLE = "visible";
        String ENABLED = "enabled";
        String DELAY_HOURS = "delay_hours";
        String HOUR_OF_DAY = "hour_of_day";
        String REPEAT_COUNT = "repeat_count";
        String SHOW_NOTIFICATION = "show_notification";
        String SHOW_IN_APP_MESSAGE = "show_in_app_message";
        String API_KEY = "api_key";
        String VECTOR_STORE_IDS = "vector_store_ids";
        String MODEL = "model";
        String REASONING_LEVEL = "reasoning_level";
        String DEVELOPER_PROMPT = "developer_prompt";
        String USER_PROMPT = "user_prompt";
        String ASSISTANT_PROMPT = "assistant_prompt";
        String FILTERS = "filters";
        String TEMPERATURE = "temperature";
    }

    public static final String PATH_AI_EVENTS = "ai_events";

    public static class AiEvents implements AiEventColumns, BaseColumns {
        /**
         * Directory Uri for AI events; each event Uri adds one id segment.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_AI_EVENTS);

        /**
         * makeContentType(CONTENT_TYPE_ID) ends in the singular "ai_event", while the path segment
         * is "ai_events". The MIME id and the path are independent strings and need not match.
         */
        public static final String CONTENT_TYPE_ID = "ai_event";
        public static final String CONTENT_INDEX_ID = "index_ai_event_id";

        /**
         * getAiEventId reads the id from segment 1, so the id must be the only segment after
         * ai_events.
         */
        public static Uri buildAiEventUri(String aiEventId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, aiEventId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getAiEventId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public interface TodoListItemStatesColumns {
        String TODO_LIST_ITEM_ID = "todo_list_item_id";
        String PROGRESS = "progress";
        String DISPLAY_NAME = "display_name";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
        String COMPLETED_AT = "completed_at";
        String EXPIRES_AT = "expires_at";
    }

    public static final String PATH_TODO_LIST_ITEM_STATES = "todo_list_item_states";
    /**
     * Used only as segment 2 of the active Uri built by buildTodoListItemStatesActive.
     */
    public static final String PATH_TODO_LIST_ITEM_STATES_COMPLETED_TODAY = "completed_today";

    /**
     * A state table. It implements BaseStateColumns instead of BaseColumns, so its id column
     * constant is BaseStateColumns.ID with the value "_id".
     */
    public static class TodoListItemStates implements TodoListItemStatesColumns, BaseStateColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_TODO_LIST_ITEM_STATES);
        public static final Uri CONTENT_URI_RESET = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_RESET);

        public static final String CONTENT_TYPE_ID = "todo_list_item_states";
        public static final String CONTENT_INDEX_ID = "index_todo_list_item_states__id";
        public static final String CONTENT_INDEX_USER_ID = "index_todo_list_item_states_user_id";
        public static final String CONTENT_INDEX_EXPIRES_AT_COMPLETED_AT = "index_todo_list_item_states_expires_at_completed_at";

        /**
         * getTodoListItemStateId reads the id from segment 1, so the id must be the only segment
         * after the table path.
         */
        public static Uri buildTodoListItemStateIdUri(String todoListItemStateId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, todoListItemStateId);
        }

        /**
         * Reads segment 1. On the active Uri it returns "active", so check the Uri shape before
         * calling it.
         */
        public static String getTodoListItemStateId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        public static Uri buildTodoListItemStatesActive(boolean includeCompletedToday) {
            return CONTENT_URI.buildUpon().appendPath(PATH_ACTIVE).appendPath(PATH_TODO_LIST_ITEM_STATES_COMPLETED_TODAY).appendPath(Boolean.toString(includeCompletedToday)).build();
        }

        /**
         * Boolean.parseBoolean ignores case and returns false for anything other than "true". A
         * segment of "yes" or "1" therefore reads as false. With fewer than four segments, get(3)
         * throws IndexOutOfBoundsException before parsing.
         */
        public static boolean getIncludeCompletedToday(Uri uri) {
            return Boolean.parseBoolean(uri.getPathSegments().get(3));
        }
    }

    public interface TodoListItemsColumns {
        String ID = "id";
        String TODO_LIST_ID = "todo_list_id";
        String TODO_ITEM_TYPE = "todo_item_type";
        String ATTACHMENT_IDS = "attachment_ids";
        String ASSET_ID = "asset_id";
        String CATEGORY_ID = "category_id";
        String NUM = "num";
        String EXPIRES_IN_DAYS = "expires_in_days";
        String MAX_COMPLETIONS = "max_completions";
        String MAX_OCCURRENCES = "max_occurrences";
        String PROBABILITY = "probability";
        String SORT_ORDER = "sort_order";
        String DISPLAY_NAME = "display_name";
        String INITIAL_EXPERIENCE = "initial_experience";
        String NAVIGATION_DESTINATION = "navigation_destination";
        String ENABLED = "enabled";
    }

    public static final String PATH_TODO_LISTS = "todo_lists";
    public static final String PATH_TODO_LIST_ITEMS = "todo_list_items";
    /**
     * Used only as the fourth segment of buildTodoListItemsInitialExperienceUri.
     */
    public static final String PATH_TODO_LIST_ITEMS_INITIAL_EXPERIENCE = "initial_experience";

    public static class TodoListItems implements TodoListItemsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_TODO_LIST_ITEMS);

        public static final String CONTENT_TYPE_ID = "todo_list_items";
        public static final String CONTENT_INDEX_ID = "index_todo_list_items_id";
        public static final String CONTENT_INDEX_TODO_LIST_ID_PROBABILITY_MAX_OCCURRENCES_MAX_COMPLETIONS_ENABLED = "index_todo_list_items_todo_list_id_probability_max_occurrences_max_completions_enabled";
        public static final String CONTENT_INDEX_TODO_LIST_ID_INITIAL_EXPERIENCE_ENABLED = "index_todo_list_items_todo_list_id_initial_experience_enabled";

        /**
         * getTodoListItemId reads segment 1, so the id must be the single segment added here.
         */
        public static Uri buildTodoListItemUri(String todoListItemId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, todoListItemId);
        }

        public static String getTodoListItemId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        public static Uri buildTodoListItemsUri(int todoListId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TODO_LISTS).appendPath(String.valueOf(todoListId)).build();
        }

        public static Uri buildTodoListItemsInitialExperienceUri(int todoListId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TODO_LISTS).appendPath(String.valueOf(todoListId)).appendPath(PATH_TODO_LIST_ITEMS_INITIAL_EXPERIENCE).build();
        }

        /**
         * Reads segment 2, which holds the list id in both list-filtered shapes, so it returns "7"
         * for either Uri built from list 7. The caller converts the String back to an int if
         * needed.
         */
        public static String getTodoListId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    public interface TodoListsColumns {
        String ID = "id";
        String TYPE = "type";
        String DISPLAY_NAME = "display_name";
        String ENABLED = "enabled";
        String MAX_ACTIVE_TODO_LIST_ITEMS = "max_active_todo_list_items";
    }

    public static class TodoLists implements TodoListsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_TODO_LISTS);

        public static final String CONTENT_TYPE_ID = "todo_lists";
        public static final String CONTENT_INDEX_ID = "index_todo_lists_id";
        public static final String CONTENT_INDEX_TYPE = "index_todo_lists_type";

        /**
         * getTodoListId reads the id from segment 1, so the id must be the sole added segment.
         */
        public static Uri buildTodoListUri(String todoListId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, todoListId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getTodoListId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * QuestionOfTheDays implements this interface with BaseColumns. V3_FLASHCARD_ID is the same
     * column text that HotspotColumns also uses.
     */
    public interface QuestionOfTheDaysColumns {
        String ID = "id";
        String DATE = "date";
        String CATEGORY_ID = "category_id";
        String V3_FLASHCARD_ID = "v3_flashcard_id";
    }

    public static final String PATH_QUESTION_OF_THE_DAYS = "question_of_the_days";
    public static final String PATH_FLASHCARDS = "flashcards";

    public static class QuestionOfTheDays implements QuestionOfTheDaysColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_QUESTION_OF_THE_DAYS);
        /**
         * The path is question_of_the_days/flashcards. buildQuestionOfTheDayUri("flashcards")
         * produces the same segments.
         */
        public static final Uri CONTENT_URI_FLASHCARDS = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_FLASHCARDS);

        public static final String CONTENT_TYPE_ID = "question_of_the_days";
        public static final String CONTENT_INDEX_ID = "index_question_of_the_days_id";
        public static final String CONTENT_INDEX_DATE = "index_question_of_the_days_date";

        /**
         * getQuestionOfTheDayId reads the id from segment 1.
         */
        public static Uri buildQuestionOfTheDayUri(String questionOfTheDayId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, questionOfTheDayId);
        }

        /**
         * Reads segment 1. On CONTENT_URI_FLASHCARDS it returns "flashcards", not an id.
         */
        public static String getQuestionOfTheDayId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * FEATURE_ATTACHMENT_ID holds "featured_attachment_id", the same text as
     * FEATURED_ATTACHMENT_ID in LearningModulesColumns and TopicsColumns, even though the constant
     * name differs.
     */
    public interface ContentSourcesColumns {
        String ID = "id";
        String DESCRIPTION_HTML = "description_html";
        String NAME = "name";
        String FEATURE_ATTACHMENT_ID = "featured_attachment_id";
        String PREVIEW_ATTACHMENT_ID = "preview_attachment_id";
        String VISIBILITY = "visibility";
    }

    public static final String PATH_CONTENT_SOURCES = "content_sources";

    public static class ContentSource implements ContentSourcesColumns, BaseColumns {
        /**
         * The class is named in the singular, but its path and CONTENT_TYPE_ID are both the plural
         * "content_sources".
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CONTENT_SOURCES);

        public static final String CONTENT_TYPE_ID = "content_sources";
        public static final String CONTENT_INDEX_VISIBILITY = "index_content_sources_visibility";
        public static final String CONTENT_INDEX_ID = "index_content_sources_id";

        /**
         * getContentSourceId reads segment 1, so the id must be the only added segment.
         */
        public static Uri buildContentSourceUri(String contentSourceId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, contentSourceId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException when given CONTENT_URI alone.
         */
        public static String getContentSourceId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * DIFFICULTY_LEVEL is a column name inside the difficulty_levels table; the same text also
     * appears in the path constant.
     */
    public interface DifficultyLevelsColumns {
        String ID = "id";
        String LABEL = "label";
        String DIFFICULTY_LEVEL = "difficulty_level";
    }

    public static final String PATH_DIFFICULTY_LEVELS = "difficulty_levels";

    public static class DifficultyLevels implements DifficultyLevelsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_DIFFICULTY_LEVELS);

        public static final String CONTENT_TYPE_ID = "difficulty_levels";
        public static final String CONTENT_INDEX_DIFFICULTY_LEVEL = "index_difficulty_levels_difficulty_level";
        public static final String CONTENT_INDEX_ID = "index_difficulty_levels_id";

        /**
         * getDifficultyLevelId reads the id back from segment 1.
         */
        public static Uri buildDifficultyLevelUri(String difficultyLevelId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, difficultyLevelId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getDifficultyLevelId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * ORDER holds "sort_order". Several interfaces here call that column ORDER and others call it
     * SORT_ORDER, but every one of them spells the column "sort_order".
     */
    public interface CatalogPageReviewsColumns {
        String ID = "id";
        String BY_LINE = "by_line";
        String TITLE = "title";
        String REVIEW_TEXT = "review_text";
        String REVIEW_DATE = "review_date";
        String ORDER = "sort_order";
        String CATALOG_PAGE_ID = "catalog_page_id";
    }

    public static final String PATH_CATALOG_PAGE_REVIEWS = "catalog_page_reviews";

    public static class CatalogPageReviews implements CatalogPageReviewsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CATALOG_PAGE_REVIEWS);

        public static final String CONTENT_TYPE_ID = "catalog_page_reviews";
        public static final String CONTENT_INDEX_ID = "index_catalog_page_reviews_id";
        public static final String CONTENT_INDEX_CATALOG_PAGE_ID = "index_catalog_page_reviews_catalog_page_id";

        /**
         * getCatalogPageReviewId reads segment 1, so the review id must be the single added
         * segment.
         */
        public static Uri buildCatalogPageReviewUri(String catalogPageReviewId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, catalogPageReviewId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getCatalogPageReviewId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * IMAGE_ID and ICON_ID are column names holding ids of other rows; this class does not resolve
     * them.
     */
    public interface CatalogPageMarqueesColumns {
        String ID = "id";
        String DESCRIPTION = "description";
        String TITLE = "title";
        String ORDER = "sort_order";
        String CATALOG_PAGE_ID = "catalog_page_id";
        String IMAGE_ID = "image_id";
        String ICON_ID = "icon_id";
    }

    public static final String PATH_CATALOG_PAGE_MARQUEES = "catalog_page_marquees";

    public static class CatalogPageMarquees implements CatalogPageMarqueesColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CATALOG_PAGE_MARQUEES);

        public static final String CONTENT_TYPE_ID = "catalog_page_marquees";
        public static final String CONTENT_INDEX_ID = "index_catalog_page_marquees_id";
        public static final String CONTENT_INDEX_CATALOG_PAGE_ID = "index_catalog_page_marquees_catalog_page_id";

        /**
         * getCatalogPageMarqueeId reads segment 1, so the marquee id must be the sole added
         * segment.
         */
        public static Uri buildCatalogPageMarqueeUri(String catalogPageMarqueeId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, catalogPageMarqueeId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on CONTENT_URI alone.
         */
        public static String getCatalogPageMarqueeId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Each row links a catalog (CATALOG_ID) to a catalog page (CATALOG_PAGE_ID) for a
     * classification, in an order kept in "sort_order".
     */
    public interface CatalogRecommendedPagesColumns {
        String ID = "id";
        String CLASSIFICATION_ID = "classification_id";
        String ORDER = "sort_order";
        String CATALOG_ID = "catalog_id";
        String CATALOG_PAGE_ID = "catalog_page_id";
    }

    public static final String PATH_CATALOG_RECOMMENDED_PAGES = "catalog_recommended_pages";

    public static class CatalogRecommendedPages implements CatalogRecommendedPagesColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CATALOG_RECOMMENDED_PAGES);

        public static final String CONTENT_TYPE_ID = "catalog_recommended_pages";
        public static final String CONTENT_INDEX_ID = "index_catalog_recommended_pages_id";
        public static final String CONTENT_INDEX_CATALOG_ID = "index_catalog_recommended_pages_catalog_id";
        public static final String CONTENT_INDEX_CATALOG_PAGE_ID = "index_catalog_recommended_pages_catalog_page_id";

        /**
         * getCatalogRecommendedPageId reads the id back from segment 1.
         */
        public static Uri buildCatalogRecommendedPageUri(String catalogRecommendedPageId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, catalogRecommendedPageId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getCatalogRecommendedPageId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Join columns linking catalog pages to catalog sections, ordered by "sort_order".
     */
    public interface CatalogPageCatalogSectionColumns {
        String ID = "id";
        String ORDER = "sort_order";
        String CATALOG_PAGE_ID = "catalog_page_id";
        String CATALOG_SECTION_ID = "catalog_section_id";
    }

    public static final String PATH_CATALOG_PAGES_CATALOG_SECTIONS = "catalog_pages_catalog_sections";

    public static class CatalogPagesCatalogSections implements CatalogPageCatalogSectionColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CATALOG_PAGES_CATALOG_SECTIONS);

        public static final String CONTENT_TYPE_ID = "catalog_pages_catalog_sections";
        public static final String CONTENT_INDEX_ID = "index_catalog_pages_catalog_sections_id";
        public static final String CONTENT_INDEX_CATALOG_PAGE_ID = "index_catalog_pages_catalog_sections_catalog_page_id";
        public static final String CONTENT_INDEX_CATALOG_SECTION_ID = "index_catalog_pages_catalog_sections_catalog_section_id";

        /**
         * getCatalogPagesCatalogSectionsId reads segment 1, so the id must be the only added
         * segment.
         */
        public static Uri buildCatalogPagesCatalogSectionsUri(String catalogPagesCatalogSectionsId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, catalogPagesCatalogSectionsId);
        }

        /**
         * Reads segment 1. On a Uri from buildCatalogSectionUri it returns "catalog_sections", so
         * pick the getter that matches the builder.
         */
        public static String getCatalogPagesCatalogSectionsId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout the getter assumes: catalog_pages_catalog_sections/catalog_sections/<sectionId>.
         * PATH_CATALOG_SECTIONS is declared later, but as a compile-time constant it is inlined.
         */
        public static Uri buildCatalogSectionUri(String catalogSectionId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_CATALOG_SECTIONS, catalogSectionId);
        }

        /**
         * Reads segment 2. For section "4" it returns "4". It throws on a two-segment row Uri.
         */
        public static String getCatalogSectionId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * CatalogPages implements these names with BaseColumns. The ADD_, REMOVE_ and RATE_LIMIT_
     * entries are text columns for the confirmation dialogs the page shows, and none is an id.
     */
    public interface CatalogPagesColumns {
        String ID = "id";
        String HERO_IMAGE_ID = "hero_image_id";
        String ICON_ID = "icon_id";
        String VISIBILITY = "visibility";
        String TITLE = "title";
        String PURCHASE_ENABLED = "purchase_enabled";
        String DESCRIPTION = "description";
        String SHORT_DESCRIPTION = "short_description";
        String PURCHASE_ORDER_ID = "purchase_order_id";
        String RATING = "rating";
        String ENABLE_BUTTON_TEXT = "enable_button_text";
        String ENABLE_BUTTON_PREFIX = "enable_button_prefix";
        String DISABLE_BUTTON_TEXT = "disable_button_text";
        String ADD_ICON_ID = "add_icon_id";
        String REMOVE_ICON_ID = "remove_icon_id";
        String ADD_TITLE = "add_title";
        String REMOVE_TITLE = "remove_title";
        String ADD_DESCRIPTION = "add_description";
        String REMOVE_DESCRIPTION = "remove_description";
        String ADD_AFFIRMATIVE_BUTTON_TEXT = "add_affirmative_button_text";
        String ADD_NEGATIVE_BUTTON_TEXT = "add_negative_button_text";
        String REMOVE_AFFIRMATIVE_BUTTON_TEXT = "remove_affirmative_button_text";
        String REMOVE_NEGATIVE_BUTTON_TEXT = "remove_negative_button_text";
        String QUESTIONNAIRE_ID = "questionnaire_id";
        String RATE_LIMIT_TITLE = "rate_limit_title";
        String RATE_LIMIT_SUBTITLE = "rate_limit_subtitle";
        String RATE_LIMIT_AFFIRMATIVE_BUTTON_TEXT = "rate_limit_affirmative_button_text";
        String RATE_LIMIT_NEGATIVE_BUTTON_TEXT = "rate_limit_negative_button_text";
    }

    public static final String PATH_CATALOG_PAGES = "catalog_pages";

    public static class CatalogPages implements CatalogPagesColumns, BaseColumns {
        /**
         * Directory Uri for catalog pages. Every derived Uri below puts either a page id or a
         * fixed kind segment at index 1.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CATALOG_PAGES);

        public static final String CONTENT_TYPE_ID = "catalog_pages";
        public static final String CONTENT_INDEX_ID = "index_catalog_pages_id";

        /**
         * The six asset-type builders all put a type segment at index 1 (flashcards, attachments,
         * categories, navigation_items, learning_modules or topics) and the id at index 2. A
         * single getAssetId therefore serves all six. For example, catalog_pages/flashcards/42
         * gives "42".
         */
        public static Uri buildCatalogPagesAssetTypeFlashcardUri(String flashcardId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_FLASHCARDS, flashcardId);
        }

        /**
         * Same shape as the flashcard variant, with attachments at segment 1; getAssetId returns
         * the attachment id from segment 2.
         */
        public static Uri buildCatalogPagesAssetTypeAttachmentUri(String attachmentId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_ATTACHMENTS, attachmentId);
        }

        /**
         * Categories variant; PATH_CATEGORIES is declared further down but inlined as a constant.
         */
        public static Uri buildCatalogPagesAssetTypeCategoryUri(String categoryId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_CATEGORIES, categoryId);
        }

        /**
         * Navigation-item variant; the id lands at segment 2 like the others.
         */
        public static Uri buildCatalogPagesAssetTypeNavigationItemUri(String navigationItemId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_NAVIGATION_ITEMS, navigationItemId);
        }

        /**
         * Learning-module variant of the same two-segment shape.
         */
        public static Uri buildCatalogPagesAssetTypeLearningModuleUri(String learningModuleId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_LEARNING_MODULES, learningModuleId);
        }

        /**
         * Topic variant. The asset type can be recovered only by reading segment 1, because
         * getAssetId returns just the id.
         */
        public static Uri buildCatalogPagesAssetTypeTopicUri(String topicId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_TOPICS, topicId);
        }

        /**
         * getCatalogPageId reads segment 1, so the page id must be the only added segment.
         */
        public static Uri buildCatalogPageUri(String catalogPageId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, catalogPageId);
        }

        /**
         * Reads segment 1. On any asset-type, recommended-pages or app-dashboard Uri from this
         * class that segment is a kind name such as "topics", not a page id.
         */
        public static String getCatalogPageId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Reads segment 2. It also returns the catalog id and the page id from the
         * recommended-pages and app-dashboard Uris, which share the two-segment shape.
         */
        public static String getAssetId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Layout the getter assumes: catalog_pages/catalog_recommended_pages/<catalogId>.
         * getCatalogRecommendedPagesCatalogId reads the id from segment 2.
         */
        public static Uri buildCatalogRecommendedPagesUri(String catalogId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_CATALOG_RECOMMENDED_PAGES, catalogId);
        }

        /**
         * Same index as getAssetId and getCatalogPageAppDashboardId; only the builder used decides
         * what the returned id means.
         */
        public static String getCatalogRecommendedPagesCatalogId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Layout the getter assumes: catalog_pages/app_dashboards/<catalogPageId>. The argument is
         * a catalog page id even though the getter name mentions an app dashboard.
         */
        public static Uri buildCatalogPageAppDashboardUri(String catalogPageId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_APP_DASHBOARDS, catalogPageId);
        }

        /**
         * Reads segment 2, which here holds the catalog page id passed to
         * buildCatalogPageAppDashboardUri.
         */
        public static String getCatalogPageAppDashboardId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * Sections belong to a catalog through CATALOG_ID and are ordered by "sort_order".
     */
    public interface CatalogSectionsColumns {
        String ID = "id";
        String CATALOG_ID = "catalog_id";
        String TITLE = "title";
        String ORDER = "sort_order";
    }

    public static final String PATH_CATALOG_SECTIONS = "catalog_sections";

    public static class CatalogSections implements CatalogSectionsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CATALOG_SECTIONS);

        public static final String CONTENT_TYPE_ID = "catalog_sections";
        public static final String CONTENT_INDEX_ID = "index_catalog_sections_id";
        public static final String CONTENT_INDEX_CATALOG_ID = "index_catalog_sections_catalog_id";

        /**
         * getCatalogSectionId reads segment 1, so the section id must be the single added segment.
         */
        public static Uri buildCatalogSectionUri(String catalogSectionId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, catalogSectionId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getCatalogSectionId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Catalogs have a single named column, ID ("id"). BaseColumns adds _ID for the class below.
     */
    public interface CatalogColumns {
        String ID = "id";
    }

    public static final String PATH_CATALOGS = "catalogs";

    public static class Catalogs implements CatalogColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CATALOGS);

        public static final String CONTENT_TYPE_ID = "catalogs";
        public static final String CONTENT_INDEX_ID = "index_catalogs_id";

        /**
         * getCatalogId reads the id back from segment 1.
         */
        public static Uri buildCatalogUri(String catalogId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, catalogId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on CONTENT_URI alone.
         */
        public static String getCatalogId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * A tagging links a tag (TAG_ID) to a parent row (PARENT_ID) with an order in "sort_order".
     */
    public interface LibraryTaggingsColumns {
        String ID = "id";
        String TAG_ID = "tag_id";
        String PARENT_ID = "parent_id";
        String ORDER = "sort_order";
    }

    public static final String PATH_LIBRARY_TAGGINGS = "library_taggings";

    public static class LibraryTaggings implements LibraryTaggingsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_LIBRARY_TAGGINGS);

        public static final String CONTENT_TYPE_ID = "library_taggings";
        public static final String CONTENT_INDEX_ID = "index_library_taggings_id";

        /**
         * getLibraryTaggingId reads segment 1, so the id must be the only added segment.
         */
        public static Uri buildLibraryTaggingUri(String libraryTaggingId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, libraryTaggingId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getLibraryTaggingId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Declared here but used as the table path of AssetAssociationStates near the end of the
     * class.
     */
    public static final String PATH_ASSET_ASSOCIATION_STATES = "asset_association_states";

    public interface TagsColumns {
        String ID = "id";
        String NAME = "name";
        String VISIBILITY = "visibility";
    }

    public static final String PATH_TAGS = "tags";

    public static class Tags implements TagsColumns, BaseColumns {
        /**
         * Directory Uri for tags; single tags add an id at segment 1.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_TAGS);

        public static final String CONTENT_TYPE_ID = "tags";
        public static final String CONTENT_INDEX_ID = "index_tags_id";

        /**
         * getTagId reads the tag id back from segment 1.
         */
        public static Uri buildTagUri(String tagId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, tagId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getTagId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * PATH_TAG_PRIMARY and PATH_TAG_SECONDARY are the fixed segments 1 and 3 in
     * TagsAssets.buildAssetsDirUri.
     */
    public static final String PATH_TAGS_ASSETS = "tags_assets";
    public static final String PATH_TAG_PRIMARY = "tag_primary";
    public static final String PATH_TAG_SECONDARY = "tag_secondary";

    /**
     * Column names come from the implemented DatabaseHelper interface. The class adds Uris that
     * select assets by one tag or by a pair of tags.
     */
    public static class TagsAssets implements DatabaseHelper.TagsAssets, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_TAGS_ASSETS);

        public static final String CONTENT_TYPE_ID = "tags_assets";
        public static final String CONTENT_INDEX_TAG_ID = "index_tags_assets_tag_id";
        public static final String CONTENT_INDEX_ASSET_ID_ASSET_TYPE = "index_tags_assets_asset_id_asset_type";

        /**
         * Reads segment 2 of tags_assets/tag_primary/<p>/tag_secondary/<s>. With p "3" and s "9"
         * it returns "3". On a buildTagUri Uri it returns that tag id, since the id also sits at
         * segment 2 there.
         */
        public static String getPrimaryTagId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Reads segment 4, so with p "3" and s "9" it returns "9". A buildTagUri Uri has only
         * three segments, so this throws IndexOutOfBoundsException on it.
         */
        public static String getSecondaryTagId(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        /**
         * Segment 1 is the literal "tag_id" written inline, not a PATH_ constant. The tag id is
         * expected at segment 2, where getPrimaryTagId would find it.
         */
        public static Uri buildTagUri(String tagId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, "tag_id", tagId);
        }

        /**
         * Uri.Builder guarantees five segments: tags_assets, tag_primary, the primary id,
         * tag_secondary and the secondary id, read back at indices 2 and 4.
         */
        public static Uri buildAssetsDirUri(String primaryTagId, String secondaryTagId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TAG_PRIMARY).appendPath(primaryTagId).appendPath(PATH_TAG_SECONDARY).appendPath(secondaryTagId).build();
        }
    }

    /**
     * Items belong to a checklist through CHECKLIST_ID. ACTION and VALUE are free text, and
     * NAVIGATION_ITEM_ID refers to a navigation item row.
     */
    public interface ChecklistItemsColumns {
        String ID = "id";
        String CHECKLIST_ID = "checklist_id";
        String ACTION = "action";
        String VALUE = "value";
        String NAVIGATION_ITEM_ID = "navigation_item_id";
        String DISPLAY_NAME = "display_name";
        String SORT_ORDER = "sort_order";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
    }

    /**
     * The two action segments are fixed at positions 1 and 3 of the Uri from
     * buildChecklistItemActionUri.
     */
    public static final String PATH_CHECKLIST_ITEMS = "checklist_items";
    public static final String PATH_CHECKLIST_ITEM_ACTION = "checklist_item_action";
    public static final String PATH_CHECKLIST_ITEM_ACTION_COMPLETED_COUNT = "checklist_item_action_completed_count";

    public static class ChecklistItems implements ChecklistItemsColumns, BaseColumns {
        /**
         * Directory Uri for checklist items; item and action Uris extend it.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CHECKLIST_ITEMS);

        public static final String CONTENT_TYPE_ID = "checklist_items";
        public static final String CONTENT_INDEX_ID = "index_checklist_items_id";
        public static final String CONTENT_INDEX_CHECKLIST_ID = "index_checklist_items_checklist_id";

        /**
         * getChecklistItemId reads the id from segment 1.
         */
        public static Uri buildChecklistItemUri(String checklistItemId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, checklistItemId);
        }

        /**
         * Reads segment 1. On an action Uri it returns "checklist_item_action" rather than an id.
         */
        public static String getChecklistItemId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Uri.Builder layout:
         * checklist_items/checklist_item_action/<action>/checklist_item_action_completed_count/<count>.
         * The count arrives as a String, so callers convert numbers themselves; for example,
         * passing "3" makes getActionCompletedCount return "3".
         */
        public static Uri buildChecklistItemActionUri(String checklistItemAction, String actionCompletedCount) {
            return CONTENT_URI.buildUpon().appendPath(PATH_CHECKLIST_ITEM_ACTION).appendPath(checklistItemAction)
                    .appendPath(PATH_CHECKLIST_ITEM_ACTION_COMPLETED_COUNT).appendPath(actionCompletedCount).build();
        }

        /**
         * Reads segment 2, the action text passed to buildChecklistItemActionUri.
         */
        public static String getChecklistItemAction(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Reads segment 4, the completed count as text. It throws IndexOutOfBoundsException on
         * shorter Uris such as an item Uri.
         */
        public static String getActionCompletedCount(Uri uri) {
            return uri.getPathSegments().get(4);
        }
    }

    /**
     * Checklists carry a CLASSIFICATION_ID and a CONTEXT; buildChecklistContextUri filters on the
     * context value.
     */
    public interface ChecklistsColumns {
        String ID = "id";
        String CLASSIFICATION_ID = "classification_id";
        String CONTEXT = "context";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
        String DISPLAY_NAME = "display_name";
    }

    /**
     * PATH_CLASSIFICATION (singular) is used by PurchaseOrders, while PATH_CLASSIFICATIONS
     * (plural) serves as the Classifications table path and as the last segment of checklist
     * classification Uris.
     */
    public static final String PATH_CHECKLISTS = "checklists";
    public static final String PATH_CHECKLIST_CONTEXT = "checklist_context";
    public static final String PATH_CLASSIFICATION = "classification";
    public static final String PATH_CLASSIFICATIONS = "classifications";

    public static class Checklists implements ChecklistsColumns, BaseColumns {
        /**
         * Directory Uri for checklists.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CHECKLISTS);

        public static final String CONTENT_TYPE_ID = "checklists";
        public static final String CONTENT_INDEX_ID = "index_checklists_id";
        public static final String CONTENT_INDEX_CLASSIFICATION_ID = "index_checklists_classification_id";
        public static final String CONTENT_INDEX_CONTEXT_CLASSIFICATION_ID = "index_checklists_context_classification_id";

        /**
         * getChecklistId reads the id from segment 1.
         */
        public static Uri buildChecklistUri(String checklistId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, checklistId);
        }

        /**
         * Reads segment 1. This also works on buildChecklistClassificationUri Uris, where the id
         * sits at segment 1 too, but on a context Uri it returns "checklist_context".
         */
        public static String getChecklistId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout assumed: checklists/<checklistId>/classifications. Here the id comes before the
         * fixed segment, which is the reverse of the context Uri.
         */
        public static Uri buildChecklistClassificationUri(String checklistId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, checklistId, PATH_CLASSIFICATIONS);
        }

        /**
         * Layout the getter assumes: checklists/checklist_context/<context>. getChecklistContext
         * reads the value from segment 2.
         */
        public static Uri buildChecklistContextUri(String checklistContext) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_CHECKLIST_CONTEXT, checklistContext);
        }

        /**
         * Reads segment 2 and throws IndexOutOfBoundsException on a two-segment checklist id Uri.
         */
        public static String getChecklistContext(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * A join row placing a deck (DECK_ID) inside a dashboard widget (DASHBOARD_WIDGET_ID) in
     * "sort_order".
     */
    public interface DashboardWidgetsDecksColumns {
        String ID = "id";
        String DECK_ID = "deck_id";
        String DASHBOARD_WIDGET_ID = "dashboard_widget_id";
        String ORDER = "sort_order";
    }

    public static final String PATH_DASHBOARD_WIDGETS_DECKS = "dashboard_widgets_decks";

    public static class DashboardWidgetsDecks implements DashboardWidgetsDecksColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_DASHBOARD_WIDGETS_DECKS);

        /**
         * The MIME id is camel-cased ("dashboardWidgetsDeck") while the path uses underscores; the
         * two strings are independent.
         */
        public static final String CONTENT_TYPE_ID = "dashboardWidgetsDeck";
        public static final String CONTENT_INDEX_ID = "index_dashboardWidgetsDeck_id";

        /**
         * getDashboardWidgetsDeckId reads segment 1, so the row id must be the only added segment.
         */
        public static Uri buildDashboardWidgetsDeckUri(String dashboardWidgetsDeckId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, dashboardWidgetsDeckId);
        }

        /**
         * Reads segment 1. On a Uri from buildDashboardWidgetsDeckDecksUri it returns "decks".
         */
        public static String getDashboardWidgetsDeckId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout the getter assumes: dashboard_widgets_decks/decks/<dashboardWidgetId>. The
         * argument is a widget id despite the "Deck" in the method name, and getDashboardWidgetId
         * reads it from segment 2.
         */
        public static Uri buildDashboardWidgetsDeckDecksUri(String dashboardWidgetId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_DECKS, dashboardWidgetId);
        }

        /**
         * Reads segment 2, the widget id from buildDashboardWidgetsDeckDecksUri. It throws on a
         * two-segment row Uri.
         */
        public static String getDashboardWidgetId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * Cards belong to a deck (DECK_ID) and point at an asset through ASSET_TYPE plus ASSET_ID;
     * CONFIG is stored as a single column.
     */
    public interface CardsColumns {
        String ID = "id";
        String TITLE = "title";
        String DESCRIPTION = "description";
        String ASSET_TYPE = "asset_type";
        String ASSET_ID = "asset_id";
        String CONFIG = "config";
        String DECK_ID = "deck_id";
        String ORDER = "sort_order";
        String FEATURED_IMAGE_ID = "featured_image_id";
    }

    public static final String PATH_CARDS = "cards";

    public static class Cards implements CardsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CARDS);

        public static final String CONTENT_TYPE_ID = "card";
        public static final String CONTENT_INDEX_ID = "index_card_id";
        public static final String CONTENT_INDEX_DECK_ID = "index_card_deck_id";

        /**
         * getCardId reads the card id back from segment 1.
         */
        public static Uri buildCardUri(String cardId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, cardId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getCardId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * DIFFICULTY_LOWER_BOUND and DIFFICULTY_UPPER_BOUND hold a range; nothing in this class
     * enforces lower not above upper.
     */
    public interface DecksColumns {
        String ID = "id";
        String CONTENT_SOURCE_ID = "content_source_id";
        String DIFFICULTY_LOWER_BOUND = "difficulty_lower_bound";
        String DIFFICULTY_UPPER_BOUND = "difficulty_upper_bound";
        String TITLE = "title";
        String DISPLAY_ATTACHMENT_ID = "display_attachment_id";
        String DISPLAY_TITLE = "display_title";
        String DISPLAY_DESCRIPTION = "display_description";
        String ICON_ID = "icon_id";
        String DECK_TYPE = "deck_type";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
    }

    public static final String PATH_DECKS = "decks";

    public static class Decks implements DecksColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_DECKS);

        public static final String CONTENT_TYPE_ID = "deck";
        public static final String CONTENT_INDEX_ID = "index_deck_id";

        /**
         * getDeckId reads the deck id back from segment 1.
         */
        public static Uri buildDeckUri(String deckId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, deckId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on CONTENT_URI alone.
         */
        public static String getDeckId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Sections belong to a learning module through LEARNING_MODULE_ID and are ordered by
     * "sort_order".
     */
    public interface ModuleSectionsColumns {
        String ID = "id";
        String DESCRIPTION = "description";
        String TITLE = "title";
        String SORT_ORDER = "sort_order";
        String LEARNING_MODULE_ID = "learning_module_id";
        String COMPLETION_PAGE_HTML = "completion_page_html";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
    }

    public static final String PATH_MODULE_SECTIONS = "module_sections";

    public static class ModuleSections implements ModuleSectionsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_MODULE_SECTIONS);

        public static final String CONTENT_TYPE_ID = "module_sections";
        /**
         * Named CONTEXT_INDEX_ID here and in LearningModules, unlike the CONTENT_INDEX_ID used by
         * other tables, so code that refers to CONTENT_INDEX_ID on these two classes will not
         * compile.
         */
        public static final String CONTEXT_INDEX_ID = "index_module_sections_id";

        /**
         * getModuleSectionId reads the section id back from segment 1.
         */
        public static Uri buildModuleSectionUri(String moduleSectionId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, moduleSectionId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getModuleSectionId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * COMPLETION_PAGE_HTML has the same column text as in ModuleSectionsColumns, so both tables
     * use "completion_page_html".
     */
    public interface LearningModulesColumns {
        String ID = "id";
        String LEARNING_MODULE_TYPE = "learning_module_type";
        String ADDITIONAL_INFORMATION_HTML = "additional_information_html";
        String COMPLETION_PAGE_HTML = "completion_page_html";
        String TITLE = "title";
        String DESCRIPTION = "description";
        String COMPLETION_TIME = "completion_time";
        String FEATURED_ATTACHMENT_ID = "featured_attachment_id";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
    }

    public static final String PATH_LEARNING_MODULES = "learning_modules";

    public static class LearningModules implements LearningModulesColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_LEARNING_MODULES);

        public static final String CONTENT_TYPE_ID = "learning_modules";
        public static final String CONTEXT_INDEX_ID = "index_learning_modules_id";

        /**
         * getLearningModuleId reads the module id back from segment 1.
         */
        public static Uri buildLearningModuleUri(String learningModuleId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, learningModuleId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on CONTENT_URI alone.
         */
        public static String getLearningModuleId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Each entry describes one profile field: a display name, a data type and the column name it
     * maps to in USER_PROFILE_COLUMN_NAME.
     */
    public interface UserProfileConfigurationColumns {
        String ID = "id";
        String DISPLAY_NAME = "display_name";
        String CLASSIFICATION_ID = "classification_id";
        String DATA_TYPE = "data_type";
        String USER_PROFILE_COLUMN_NAME = "user_profile_column_name";
        String ORDER = "sort_order";
    }

    public static final String PATH_USER_PROFILE_CONFIGURATION = "user_profile_configuration";

    public static class UserProfileConfigurations implements UserProfileConfigurationColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_USER_PROFILE_CONFIGURATION);

        public static final String CONTENT_TYPE_ID = "user_profile_configuration_entry";
        public static final String CONTENT_INDEX_ID = "index_user_profile_configuration_entry_id";
        public static final String CONTENT_INDEX_CLASSIFICATION_ID = "index_user_profile_configuration_entry_classification_id";
        public static final String CONTENT_INDEX_USER_PROFILE_COLUMN_NAME = "index_user_profile_configuration_entry_user_profile_column_name";

        /**
         * Reads segment 1. On a column-name Uri it returns the literal "user_profile_column_name",
         * not an id.
         */
        public static String getUserProfileConfigurationId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * The id must be the single segment after the table path, where
         * getUserProfileConfigurationId finds it.
         */
        public static Uri buildUserProfileConfigurationUri(String userProfileConfigurationId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, userProfileConfigurationId);
        }

        /**
         * Reads segment 2, the column name passed to buildUserProfileConfigurationColumnNameUri;
         * for "zip_code" it returns "zip_code".
         */
        public static String getUserProfileConfigurationUserProfileColumnName(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Segment 1 is written inline as "user_profile_column_name", the same text as the
         * USER_PROFILE_COLUMN_NAME column constant. Layout assumed:
         * user_profile_configuration/user_profile_column_name/<name>.
         */
        public static Uri buildUserProfileConfigurationColumnNameUri(String userProfileColumnName) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, "user_profile_column_name", userProfileColumnName);
        }
    }

    /**
     * PREFERRED_PURCHASE_ORDER_ID refers to a purchase order row; NAME and DISPLAY_NAME are
     * separate columns.
     */
    public interface ClassificationColumns {
        String ID = "id";
        String DISPLAY_NAME = "display_name";
        String NAME = "name";
        String PREFERRED_PURCHASE_ORDER_ID = "preferred_purchase_order_id";
    }

    public static class Classifications implements ClassificationColumns, BaseColumns {
        /**
         * The table path is the plural PATH_CLASSIFICATIONS, the same text that ends
         * Checklists.buildChecklistClassificationUri.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CLASSIFICATIONS);

        public static final String CONTENT_TYPE_ID = "classification_entry";
        public static final String CONTENT_INDEX_NAME = "index_classification_entry_name";
        public static final String CONTENT_INDEX_ID = "index_classification_entry_id";

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getClassificationId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * The classification id must be the only segment added, since getClassificationId reads
         * segment 1.
         */
        public static Uri buildClassificationUri(String classificationId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, classificationId);
        }
    }

    /**
     * Plain key/value pairs; the implementing class adds ID ("_id"), USER_ID and the sync flags
     * from BaseStateColumns.
     */
    public interface UserProfileStateEntryColumns {
        String KEY = "key";
        String VALUE = "value";
    }

    public static final String PATH_USER_PROFILE_STATE_ENTRY = "user_profile_state_entry";

    public static class UserProfileStateEntries implements UserProfileStateEntryColumns, BaseStateColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_USER_PROFILE_STATE_ENTRY);

        public static final String CONTENT_TYPE_ID = "user_profile_state_entry";
        public static final String CONTENT_INDEX_KEY = "index_user_profile_state_entry_key";

        /**
         * getUserProfileStateEntryId reads the id back from segment 1.
         */
        public static Uri buildUserProfileStateEntryUri(String userProfileStateEntryId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, userProfileStateEntryId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getUserProfileStateEntryId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * GROUPING_TYPE distinguishes grouping rows; COMPLETION_TIME has the same column text as in
     * LearningModulesColumns.
     */
    public interface GroupingsColumns {
        String ID = "id";
        String NAME = "name";
        String GROUPING_TYPE = "grouping_type";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
        String COMPLETION_TIME = "completion_time";
    }

    public static final String PATH_GROUPINGS = "groupings";
    /**
     * PATH_CATEGORY_ID is reused as a fixed segment by Topics, Attachments, CategoryStates,
     * ProductAssociations, FlashcardStates, Categories and Flashcards.
     */
    public static final String PATH_CATEGORY_ID = "category_id";
    public static final String PATH_ASSET_TRAY = "asset_tray";

    public static class Groupings implements GroupingsColumns, BaseColumns {
        /**
         * Directory Uri for groupings; id Uris and asset-tray Uris extend it.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_GROUPINGS);

        public static final String CONTENT_TYPE_ID = "groupings";
        public static final String CONTENT_INDEX_ID = "index_groupings_id";

        /**
         * getGroupingId reads the grouping id back from segment 1.
         */
        public static Uri buildGroupingUri(String groupingId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, groupingId);
        }

        /**
         * Reads segment 1. On an asset-tray Uri it returns "asset_tray" rather than an id.
         */
        public static String getGroupingId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout the getters assume: groupings/asset_tray/<flashcardId>/<contextType>. Both values
         * are free text and must each stay a single segment.
         */
        public static Uri buildAssetTrayGroupingUri(String flashcardId, String contextType) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_ASSET_TRAY, flashcardId, contextType);
        }

        /**
         * Reads segment 2, the flashcard id given to buildAssetTrayGroupingUri.
         */
        public static String getAssetTrayGroupingFlashcardId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Reads segment 3, the context type. It throws IndexOutOfBoundsException on shorter Uris
         * such as groupings/<id>.
         */
        public static String getAssetTrayGroupingContextType(Uri uri) {
            return uri.getPathSegments().get(3);
        }
    }

    /**
     * Column names come from the implemented DatabaseHelper interface. The class adds user- and
     * questionnaire-scoped Uris built with Uri.Builder.
     */
    public static class QuestionnaireState implements DatabaseHelper.QuestionnaireState, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_QUESTIONNAIRE_STATE);

        public static final String CONTENT_TYPE_ID = "questionnaire_state";
        public static final String CONTENT_INDEX_HLT_USER_ID = "index_questionnaire_state_hlt_user_id";
        public static final String CONTENT_INDEX_QUESTIONNAIRE_ID = "index_questionnaire_state_questionnaire_id";
        public static final String CONTENT_INDEX_QUESTION_ID = "index_questionnaire_state_question_id";

        /**
         * Uri.Builder layout:
         * questionnaire_state/user/<hltUserId>/questionnaire/<questionnaireId>/question/<questionId>,
         * seven segments with the ids at 2, 4 and 6. PATH_USER is declared later but inlined as a
         * constant.
         */
        public static Uri buildStateUri(String hltUserId, String questionnaireId, String questionId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_USER).appendPath(hltUserId).appendPath(PATH_QUESTIONNAIRE)
                    .appendPath(questionnaireId).appendPath(PATH_QUESTION).appendPath(questionId).build();
        }

        /**
         * Same as the three-argument form without the last two segments. getHltUserId and
         * getQuestionnaireId still work on it, but getQuestionId throws IndexOutOfBoundsException.
         */
        public static Uri buildStateUri(String hltUserId, String questionnaireId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_USER).appendPath(hltUserId).appendPath(PATH_QUESTIONNAIRE)
                    .appendPath(questionnaireId).build();
        }

        /**
         * Reads segment 2, the user id, in both buildStateUri shapes.
         */
        public static String getHltUserId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Reads segment 4, the questionnaire id, in both buildStateUri shapes.
         */
        public static String getQuestionnaireId(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        /**
         * Reads segment 6, present only in the three-argument buildStateUri Uri.
         */
        public static String getQuestionId(Uri uri) {
            return uri.getPathSegments().get(6);
        }
    }

    /**
     * QUESTION_ID and NAVIGATION_GROUP_ID are references to other rows; CONFIG is stored as one
     * column.
     */
    public interface DashboardWidgetsColumns {
        String ID = "id";
        String NAME = "name";
        String CONFIG = "config";
        String WIDGET_TYPE = "widget_type";
        String NAVIGATION_GROUP_ID = "navigation_group_id";
        String ICON_ATTACHMENT_ID = "icon_attachment_id";
        String QUESTION_ID = "question_id";
    }

    public static final String PATH_DASHBOARD_WIDGETS = "dashboard_widgets";

    public static class DashboardWidgets implements DashboardWidgetsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_DASHBOARD_WIDGETS);

        public static final String CONTENT_TYPE_ID = "dashboard_widgets";
        public static final String CONTENT_INDEX_ID = "index_dashboard_widgets_id";

        /**
         * getDashboardWidgetId reads the widget id back from segment 1.
         */
        public static Uri buildDashboardWidgetUri(String dashboardWidgetId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, dashboardWidgetId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getDashboardWidgetId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Dashboards are selected by PLATFORM and USER_CLASSIFICATION; HIDDEN_SHOW_ON_PURCHASE is one
     * more column on the row.
     */
    public interface AppDashboardsColumns {
        String ID = "id";
        String NAME = "name";
        String USER_CLASSIFICATION = "user_classification";
        String HIDDEN_SHOW_ON_PURCHASE = "hidden_show_on_purchase";
        String PLATFORM = "platform";
    }

    public static final String PATH_APP_DASHBOARDS = "app_dashboards";

    public static class AppDashboards implements AppDashboardsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_APP_DASHBOARDS);
        /**
         * The path is app_dashboards/all/dashboard_widgets.
         * buildAppDashboardDashboardWidgetsUri("all") produces the same three segments, so a
         * dashboard whose id is "all" cannot be told from this constant by path.
         */
        public static final Uri CONTENT_URI_ALL_DASHBOARD_WIDGETS = GeneralHelpersKt.appendThreePaths(BASE_CONTENT_URI, PATH_APP_DASHBOARDS, PATH_ALL, PATH_DASHBOARD_WIDGETS);

        public static final String CONTENT_TYPE_ID = "app_dashboard";
        public static final String CONTENT_INDEX_ID = "index_app_dashboard_id";
        public static final String CONTENT_INDEX_PLATFORM_USER_CLASSIFICATION = "index_app_dashboard_platform_user_classification";

        /**
         * getAppDashboardId reads segment 1, so the id must be the sole added segment.
         */
        public static Uri buildAppDashboardUri(String appDashboardId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, appDashboardId);
        }

        /**
         * Reads segment 1. On CONTENT_URI_ALL_DASHBOARD_WIDGETS it returns "all", and on a widgets
         * Uri it returns the dashboard id.
         */
        public static String getAppDashboardId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout assumed: app_dashboards/<appDashboardId>/dashboard_widgets, with the id at
         * segment 1, where getAppDashboardId also reads it.
         */
        public static Uri buildAppDashboardDashboardWidgetsUri(String appDashboardId) { return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, appDashboardId, PATH_DASHBOARD_WIDGETS); }
    }

    /**
     * Column names come from the implemented DatabaseHelper interface; the class maps dashboards
     * to widgets with an order index.
     */
    public static class AppDashboardsDashboardWidgets implements DatabaseHelper.AppDashboardsDashboardWidgets, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_APP_DASHBOARDS_DASHBOARD_WIDGETS);

        public static final String CONTENT_TYPE_ID = "app_dashboards_dashboard_widgets";
        public static final String CONTENT_INDEX_APP_DASHBOARD_ID = "index_app_dashboards_dashboard_widgets_app_dashboard_id";
        public static final String CONTENT_INDEX_DASHBOARD_WIDGET_ID = "index_app_dashboards_dashboard_widgets_dashboard_widget_id";
        public static final String CONTENT_INDEX_ORDER = "index_app_dashboards_dashboard_widgets_sort_order";

        /**
         * Segment 1 is the inline literal "app_dashboard_id" and the id follows it, giving
         * app_dashboards_dashboard_widgets/app_dashboard_id/<id>.
         */
        public static Uri buildAppDashboardUri(String appDashboardId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, "app_dashboard_id", appDashboardId);
        }
    }

    /**
     * An association links asset A to asset B, each described by an id, a type and a context, and
     * is ordered by "sort_order".
     */
    public interface AssetAssociationColumns {
        String ID = "id";
        String DISPLAY_TYPE = "display_type";
        String BUTTON_TEXT = "button_text";
        String ASSET_A_ID = "asset_a_id";
        String ASSET_A_TYPE = "asset_a_type";
        String ASSET_A_CONTEXT = "asset_a_context";
        String ASSET_B_ID = "asset_b_id";
        String ASSET_B_TYPE = "asset_b_type";
        String ASSET_B_CONTEXT = "asset_b_context";
        String ORDER = "sort_order";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
    }

    public static final String PATH_ASSET_ASSOCIATIONS = "asset_associations";
    public static final String PATH_EXHIBITS = "exhibits";

    public static class AssetAssociations implements AssetAssociationColumns, BaseColumns {
        /**
         * Directory Uri for associations. The typed builders below add a kind segment (topics,
         * flashcards, groupings, exhibits or module_sections) at segment 1.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_ASSET_ASSOCIATIONS);

        public static final String CONTENT_TYPE_ID = "asset_association";
        public static final String CONTENT_INDEX_ID = "index_asset_association_id";
        public static final String CONTENT_INDEX_ASSET_A_ID = "index_asset_association_asset_a_id";
        public static final String CONTENT_INDEX_ASSET_A_TYPE = "index_asset_association_asset_a_type";
        public static final String CONTENT_INDEX_ASSET_B_ID = "index_asset_association_asset_b_id";
        public static final String CONTENT_INDEX_ASSET_B_TYPE = "index_asset_association_asset_b_type";

        /**
         * getAssetAssociationId reads the association id back from segment 1.
         */
        public static Uri buildAssetAssociationUri(String assetAssociationId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, assetAssociationId);
        }

        /**
         * Reads segment 1. On any typed Uri below it returns the kind name, such as "topics".
         */
        public static String getAssetAssociationId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        // Type Topic
        public static Uri buildTypeTopicPrimaryActionUri(String topicId) {
            // Layout assumed: asset_associations/topics/context_primary_action/<topicId>, with the
            // id at segment 3, where getTopicId reads it.
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_TOPICS, PATH_CONTEXT_PRIMARY_ACTION, topicId);
        }

        /**
         * Uri.Builder layout: asset_associations/topics/context_content/<topicId>/attachments. The
         * topic id sits at segment 3 and the target kind at 4.
         */
        public static Uri buildTypeTopicContextContentIdAttachmentsUri(String topicId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOPICS).appendPath(PATH_CONTEXT_CONTENT).appendPath(topicId).appendPath(PATH_ATTACHMENTS).build();
        }

        /**
         * Same as the attachments variant, with flashcards at segment 4.
         */
        public static Uri buildTypeTopicContextContentIdFlashcardsUri(String topicId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOPICS).appendPath(PATH_CONTEXT_CONTENT).appendPath(topicId).appendPath(PATH_FLASHCARDS).build();
        }

        /**
         * Same shape again, with topics as segment 4, so "topics" appears at both index 1 and
         * index 4.
         */
        public static Uri buildTypeTopicContextContentIdTopicsUri(String topicId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOPICS).appendPath(PATH_CONTEXT_CONTENT).appendPath(topicId).appendPath(PATH_TOPICS).build();
        }

        /**
         * Layout assumed: asset_associations/topics/context_asset_tray/<topicId>, with the id at
         * segment 3.
         */
        public static Uri buildTypeTopicAssetTrayUri(String topicId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_TOPICS, PATH_CONTEXT_ASSET_TRAY, topicId);
        }

        /**
         * Reads segment 3, which holds the topic id in all five topic Uris above. For
         * asset_associations/topics/context_content/77/topics it returns "77".
         */
        public static String getTopicId(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        /**
         * Layout assumed: asset_associations/topics/scenario/<flashcardId>. The argument is a
         * flashcard id even though segment 1 is topics.
         */
        public static Uri buildTypeTopicScenarioUri(String flashcardId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_TOPICS, PATH_SCENARIO, flashcardId);
        }

        /**
         * Reads segment 3, the same index as getTopicId, so on a scenario Uri both return the
         * flashcard id.
         */
        public static String getScenarioFlashcardId(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        // Type Flashcard
        public static Uri buildTypeFlashcardContextQuestionIdAttachmentsUri(String flashcardId) {
            // Uri.Builder layout:
            // asset_associations/flashcards/context_question/<flashcardId>/attachments, with the
            // flashcard id at segment 3.
            return CONTENT_URI.buildUpon().appendPath(PATH_FLASHCARDS).appendPath(PATH_CONTEXT_QUESTION).appendPath(flashcardId).appendPath(PATH_ATTACHMENTS).build();
        }

        /**
         * Question context, with flashcards as the target kind at segment 4.
         */
        public static Uri buildTypeFlashcardContextQuestionIdFlashcardsUri(String flashcardId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_FLASHCARDS).appendPath(PATH_CONTEXT_QUESTION).appendPath(flashcardId).appendPath(PATH_FLASHCARDS).build();
        }

        /**
         * Question context, with topics as the target kind at segment 4.
         */
        public static Uri buildTypeFlashcardContextQuestionIdTopicsUri(String flashcardId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_FLASHCARDS).appendPath(PATH_CONTEXT_QUESTION).appendPath(flashcardId).appendPath(PATH_TOPICS).build();
        }

        /**
         * Rationale context: the same positions as the question variants, with context_rationale
         * at segment 2.
         */
        public static Uri buildTypeFlashcardContextRationaleIdAttachmentsUri(String flashcardId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_FLASHCARDS).appendPath(PATH_CONTEXT_RATIONALE).appendPath(flashcardId).appendPath(PATH_ATTACHMENTS).build();
        }

        /**
         * Rationale context with flashcards as the target kind, so "flashcards" appears at
         * segments 1 and 4.
         */
        public static Uri buildTypeFlashcardContextRationaleIdFlashcardsUri(String flashcardId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_FLASHCARDS).appendPath(PATH_CONTEXT_RATIONALE).appendPath(flashcardId).appendPath(PATH_FLASHCARDS).build();
        }

        /**
         * Rationale context with topics as the target kind at segment 4.
         */
        public static Uri buildTypeFlashcardContextRationaleIdTopicsUri(String flashcardId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_FLASHCARDS).appendPath(PATH_CONTEXT_RATIONALE).appendPath(flashcardId).appendPath(PATH_TOPICS).build();
        }

        /**
         * Reads segment 3, the flashcard id in all six question and rationale Uris. For
         * asset_associations/flashcards/context_rationale/12/topics it returns "12".
         */
        public static String getFlashcardId(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        // Type Groupings
        public static Uri buildTypeGroupingAssetAssociationUri(String groupingId) {
            // Layout assumed: asset_associations/groupings/<groupingId>/asset_associations. The
            // grouping id sits at segment 2, where getGroupingId reads it.
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_GROUPINGS, groupingId, PATH_ASSET_ASSOCIATIONS);
        }

        /**
         * Grouping variant with topics as the final segment.
         */
        public static Uri buildTypeGroupingTopicUri(String groupingId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_GROUPINGS, groupingId, PATH_TOPICS);
        }

        /**
         * Grouping variant with category_types as the final segment; PATH_CATEGORY_TYPES is
         * declared later but inlined.
         */
        public static Uri buildTypeGroupingCategoryTypeUri(String groupingId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_GROUPINGS, groupingId, PATH_CATEGORY_TYPES);
        }

        /**
         * Grouping variant ending in groupings, so "groupings" appears at segments 1 and 3.
         */
        public static Uri buildTypeGroupingGroupingUri(String groupingId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_GROUPINGS, groupingId, PATH_GROUPINGS);
        }

        /**
         * Carries no id: asset_associations/groupings/flashcards. getGroupingId on it returns
         * "flashcards".
         */
        public static Uri buildTypeGroupingAssetAssociationTypeFlashcardUri() {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_GROUPINGS, PATH_FLASHCARDS);
        }

        /**
         * Same positions as the other grouping Uris, with the quiz grouping id at segment 2 and
         * flashcards last.
         */
        public static Uri buildTypeQuizGroupingFlashcardUri(String quizGroupingId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_GROUPINGS, quizGroupingId, PATH_FLASHCARDS);
        }

        /**
         * Reads segment 2, the grouping id in every grouping Uri except the id-less flashcards
         * one.
         */
        public static String getGroupingId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        // Type Exhibit Groupings
        public static Uri buildTypeExhibitGroupingUri(String flashcardId) {
            // Layout assumed: asset_associations/exhibits/groupings/<flashcardId>, with the
            // flashcard id at segment 3.
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_EXHIBITS, PATH_GROUPINGS, flashcardId);
        }

        /**
         * Reads segment 3, the flashcard id passed to buildTypeExhibitGroupingUri.
         */
        public static String getExhibitFlashcardId(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        // Type Module Section
        public static Uri buildTypeModuleSectionAssetAssociationUri(String moduleSectionId) {
            // Layout assumed:
            // asset_associations/module_sections/<moduleSectionId>/asset_associations, with the id
            // at segment 2.
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_MODULE_SECTIONS, moduleSectionId, PATH_ASSET_ASSOCIATIONS);
        }

        /**
         * Reads segment 2, the module section id from buildTypeModuleSectionAssetAssociationUri.
         */
        public static String getModuleSectionId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * A product association ties an asset (ASSET_ID plus ASSET_TYPE) to a category and carries an
     * order and a visibility.
     */
    public interface ProductAssociationColumns {
        String ID = "id";
        String ASSET_ID = "asset_id";
        String ASSET_TYPE = "asset_type";
        String CATEGORY_ID = "category_id";
        String ORDER = "sort_order";
        String VISIBILITY = "visibility";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
    }

    /**
     * PATH_FLASHCARD_ID is also used by FlashcardStates; PATH_CATEGORY_NULL marks the flashcard
     * Uri built without a category.
     */
    public static final String PATH_PRODUCT_ASSOCIATIONS = "product_associations";
    public static final String PATH_FLASHCARD_ID = "flashcard_id";
    public static final String PATH_CATEGORY_NULL = "category_null";

    public static class ProductAssociations implements ProductAssociationColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_PRODUCT_ASSOCIATIONS);
        /**
         * product_associations/attachments. The attachment builders add either an id at segment 2
         * or a filter name plus id at segments 2 and 3.
         */
        public static final Uri CONTENT_URI_TYPE_ATTACHMENTS = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_PRODUCT_ASSOCIATIONS, PATH_ATTACHMENTS);
        /**
         * product_associations/topics, the base of the topic builders.
         */
        public static final Uri CONTENT_URI_TYPE_TOPICS = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_PRODUCT_ASSOCIATIONS, PATH_TOPICS);
        /**
         * product_associations/flashcards, the base of the flashcard builders.
         */
        public static final Uri CONTENT_URI_TYPE_FLASHCARDS = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_PRODUCT_ASSOCIATIONS, PATH_FLASHCARDS);
        public static final Uri CONTENT_URI_TYPE_LEARNING_MODULES = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_PRODUCT_ASSOCIATIONS, PATH_LEARNING_MODULES);
        /**
         * Extends the learning-modules Uri with states, giving
         * product_associations/learning_modules/states.
         */
        public static final Uri CONTENT_URI_TYPE_LEARNING_MODULES_STATES = GeneralHelpersKt.appendPath(CONTENT_URI_TYPE_LEARNING_MODULES, PATH_STATES);
        /**
         * product_associations/groupings, the base of buildGroupingCategoryTypeIdUri.
         */
        public static final Uri CONTENT_URI_TYPE_GROUPINGS = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_PRODUCT_ASSOCIATIONS, PATH_GROUPINGS);

        public static final String CONTENT_TYPE_ID = "product_association";
        public static final String CONTENT_INDEX_ID = "index_product_association_id";
        public static final String CONTENT_INDEX_ASSET_TYPE = "index_product_association_asset_type";
        public static final String CONTENT_INDEX_ASSET_ID = "index_product_association_asset_id";
        public static final String CONTENT_INDEX_CATEGORY_ID = "index_product_association_category_id";

        /**
         * getProductAssociationId reads the id back from segment 1.
         */
        public static Uri buildProductAssociationUri(String productAssociationId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, productAssociationId);
        }

        /**
         * Reads segment 1. On the typed constants it returns the kind name, such as "flashcards".
         */
        public static String getProductAssociationId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        // Type Attachments
        public static Uri buildAttachmentIdUri(String attachmentId) {
            // The attachment id is expected at segment 2, where getAttachmentIdUri reads it.
            return GeneralHelpersKt.appendPath(CONTENT_URI_TYPE_ATTACHMENTS, attachmentId);
        }

        /**
         * Returns the id text from segment 2, not a Uri, despite the name.
         */
        public static String getAttachmentIdUri(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Layout assumed: product_associations/attachments/categories/<categoryId>, with the
         * category id at segment 3.
         */
        public static Uri buildAttachmentsCategoryIdUri(String categoryId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI_TYPE_ATTACHMENTS, PATH_CATEGORIES, categoryId);
        }

        /**
         * Reads segment 3. It returns the category id from the attachments, topics and flashcards
         * category Uris, and the same value as getFlashcardCategoryCategoryId on a
         * buildFlashcardIdCategoryIdUri Uri.
         */
        public static String getCategoryId(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        /**
         * Layout assumed: product_associations/attachments/category_types/<categoryTypeId>, with
         * the id at segment 3.
         */
        public static Uri buildAttachmentsCategoryTypeIdUri(String categoryTypeId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI_TYPE_ATTACHMENTS, PATH_CATEGORY_TYPES, categoryTypeId);
        }

        /**
         * Reads segment 3, the same index as getCategoryId; only the segment at index 2 tells a
         * category type from a category.
         */
        public static String getCategoryTypeId(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        // Type Topics
        public static Uri buildTopicsCategoryTypeIdUri(String categoryTypeId) {
            // Topics filtered by category type, with the id at segment 3 as in the attachment
            // variant.
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI_TYPE_TOPICS, PATH_CATEGORY_TYPES, categoryTypeId);
        }

        /**
         * The topic id is expected at segment 2, where getTopicIdUri reads it.
         */
        public static Uri buildTopicIdUri(String topicId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI_TYPE_TOPICS, topicId);
        }

        /**
         * Returns the topic id text from segment 2.
         */
        public static String getTopicIdUri(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Topics filtered by category, with the category id at segment 3, where getCategoryId
         * reads it.
         */
        public static Uri buildTopicsCategoryIdUri(String categoryId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI_TYPE_TOPICS, PATH_CATEGORIES, categoryId);
        }

        // Type Flashcards
        public static Uri buildFlashcardIdCategoryIndifferentUri(String flashcardId) {
            // The flashcard id is expected at segment 2, with no category filter.
            return GeneralHelpersKt.appendPath(CONTENT_URI_TYPE_FLASHCARDS, flashcardId);
        }

        /**
         * Reads segment 2, which holds the flashcard id both here and in
         * buildFlashcardIdCategoryNullUri Uris.
         */
        public static String getFlashcardIdUri(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Layout assumed: product_associations/flashcards/categories/<categoryId>/flashcards, with
         * the category id at segment 3.
         */
        public static Uri buildFlashcardsCategoryIdUri(String categoryId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI_TYPE_FLASHCARDS, PATH_CATEGORIES, categoryId, PATH_FLASHCARDS);
        }

        /**
         * Uri.Builder layout:
         * product_associations/flashcards/category_id/<categoryId>/flashcard_id/<flashcardId>. The
         * parameters come flashcard first, but the path puts the category first, at segment 3, and
         * the flashcard at segment 5.
         */
        public static Uri buildFlashcardIdCategoryIdUri(String flashcardId, String categoryId) {
            return CONTENT_URI_TYPE_FLASHCARDS.buildUpon().appendPath(PATH_CATEGORY_ID).appendPath(categoryId).appendPath(PATH_FLASHCARD_ID).appendPath(flashcardId).build();
        }

        /**
         * Layout assumed: product_associations/flashcards/<flashcardId>/category_null, so the
         * flashcard id stays at segment 2, as in the category-indifferent form.
         */
        public static Uri buildFlashcardIdCategoryNullUri(String flashcardId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI_TYPE_FLASHCARDS, flashcardId, PATH_CATEGORY_NULL);
        }

        /**
         * Reads segment 5, the flashcard id in buildFlashcardIdCategoryIdUri Uris. For category
         * "2" and flashcard "9" it returns "9".
         */
        public static String getFlashcardCategoryFlashcardId(Uri uri) {
            return uri.getPathSegments().get(5);
        }

        /**
         * Reads segment 3; with the same example it returns "2".
         */
        public static String getFlashcardCategoryCategoryId(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        // Type Learning Modules
        public static Uri buildLearningModulesCategoryTypeIdUri(String categoryTypeId) {
            // Learning modules filtered by category type, with the id at segment 3.
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI_TYPE_LEARNING_MODULES, PATH_CATEGORY_TYPES, categoryTypeId);
        }

        // Type Groupings
        public static Uri buildGroupingCategoryTypeIdUri(String categoryTypeId) {
            // Groupings filtered by category type, with the id at segment 3.
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI_TYPE_GROUPINGS, PATH_CATEGORY_TYPES, categoryTypeId);
        }
    }

    /**
     * Topics and TopicsFts both implement this interface, so renaming a column here changes both
     * tables' constants. PARENT_ID and PATH describe a topic's place in a tree.
     */
    public interface TopicsColumns {
        String ID = "id";
        String PARENT_ID = "parent_id";
        String PATH = "path";
        String CONTENT = "content";
        String TITLE = "title";
        String ORDER = "sort_order";
        String FEATURED_ATTACHMENT_ID = "featured_attachment_id";
        String DISPLAY_ATTACHMENT_ID = "display_attachment_id";
        String DISPLAY_TITLE = "display_title";
        String DISPLAY_DESCRIPTION = "display_description";
        String DIFFICULTY_UPPER_BOUND = "difficulty_upper_bound";
        String DIFFICULTY_LOWER_BOUND = "difficulty_lower_bound";
        String CONTENT_SOURCE_ID = "content_source_id";
        String TOPIC_TYPE = "topic_type";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
    }

    public static final String PATH_TOPICS = "topics";

    public static class Topics implements TopicsColumns, BaseColumns {
        /**
         * Directory Uri for topics. The last-viewed, scenario and category Uris add a fixed
         * segment at index 1 and an id at index 2.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_TOPICS);

        public static final String CONTENT_TYPE_ID = "topic";
        public static final String CONTENT_INDEX_ID = "index_topic_id";
        public static final String CONTENT_INDEX_PARENT_ID = "index_topic_parent_id";

        /**
         * getTopicId reads the topic id back from segment 1.
         */
        public static Uri buildTopicUri(String topicId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, topicId);
        }

        /**
         * Reads segment 1. On the last-viewed, scenario or category Uris it returns the fixed
         * segment text instead of an id.
         */
        public static String getTopicId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout assumed: topics/last_viewed_topic/<rootTopicId>, with the root id at segment 2.
         */
        public static Uri buildLastViewedTopicUri(String rootTopicId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_LAST_VIEWED_TOPIC, rootTopicId);
        }

        /**
         * Reads segment 2, the root topic id from buildLastViewedTopicUri.
         */
        public static String getRootTopicId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Layout assumed: topics/scenario/<categoryId>. PATH_SCENARIO is declared further down but
         * inlined as a constant.
         */
        public static Uri buildScenarioUri(String categoryId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_SCENARIO, categoryId);
        }

        /**
         * Reads segment 2, the category id from buildScenarioUri.
         */
        public static String getScenarioCategoryId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Layout assumed: topics/category_id/<categoryId>, with the category id at segment 2.
         */
        public static Uri buildTopicsCategoryRecursiveUri(String categoryId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_CATEGORY_ID, categoryId);
        }

        /**
         * Reads segment 2, the same index as getRootTopicId and getScenarioCategoryId; the meaning
         * depends on the segment at index 1.
         */
        public static String getTopicsCategoryRecursiveCategoryId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * Annotations have only a body and an id; BaseColumns adds _ID on the class below.
     */
    public interface AnnotationsColumns {
        String BODY = "body";
        String ID = "id";
    }

    public static final String PATH_ANNOTATIONS = "annotations";

    public static class Annotations implements AnnotationsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_ANNOTATIONS);

        public static final String CONTENT_TYPE_ID = "annotation";
        public static final String CONTENT_INDEX_ID = "index_annotation_id";

        /**
         * getAnnotationId reads the annotation id back from segment 1.
         */
        public static Uri buildAnnotationUri(String annotationId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, annotationId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getAnnotationId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * CONTENT_CSS holds style text for the theme row; ID and NAME identify it.
     */
    public interface ThemeColumns {
        String ID = "id";
        String NAME = "name";
        String CONTENT_CSS = "content_css";
    }

    public static final String PATH_THEMES = "themes";

    public static class Themes implements ThemeColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_THEMES);

        public static final String CONTENT_TYPE_ID = "theme";
        public static final String CONTENT_INDEX_ID = "index_theme_id";

        /**
         * getThemeId reads the theme id back from segment 1.
         */
        public static Uri buildThemeUri(String themeId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, themeId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on CONTENT_URI alone.
         */
        public static String getThemeId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Column names come from the implemented DatabaseHelper interface; the class adds one
     * quiz-scoped Uri.
     */
    public static class UserQuizzesProductAssociations implements DatabaseHelper.UserQuizzesProductAssociations, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_USER_QUIZZES_PRODUCT_ASSOCIATIONS);

        public static final String CONTENT_TYPE_ID = "user_quizzes_product_associations";
        public static final String CONTENT_INDEX_PRODUCT_ASSOCIATIONS_ID = "index_user_quizzes_product_associations_product_association_id";
        public static final String CONTENT_INDEX_USER_QUIZ_QUIZ_ID = "index_user_quizzes_product_associations_user_quiz_quiz_id";

        /**
         * Segment 1 is the inline literal "user_quiz_quiz_id" and the quiz id follows, giving
         * user_quizzes_product_associations/user_quiz_quiz_id/<quizId>.
         */
        public static Uri buildUserQuizUri(String quizId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, "user_quiz_quiz_id", quizId);
        }
    }

    /**
     * No ID here, so UserQuiz.ID resolves unambiguously to BaseStateColumns.ID ("_id"), while
     * BaseColumns adds _ID with the same text.
     */
    public interface UserQuizColumns {
        String QUIZ_ID = "quiz_id";
        String CATEGORY_ID = "category_id";
        String REVIEW_AFTER_FINISH = "review_after_finish";
        String QUIZ_NAME = "quiz_name";
    }

    public static final String PATH_USER_QUIZZES = "user_quizzes";

    public static class UserQuiz implements UserQuizColumns, BaseStateColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_USER_QUIZZES);
        /**
         * The path is user_quizzes/category_states; PATH_CATEGORY_STATES is declared later but
         * inlined.
         */
        public static final Uri CONTENT_URI_JOIN_CATEGORY_STATE_URI = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_CATEGORY_STATES);
        /**
         * The path is user_quizzes/deleted. buildUserQuizUri("deleted") would give the same two
         * segments.
         */
        public static final Uri CONTENT_URI_DELETED = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_DELETED);

        public static final String CONTENT_TYPE_ID = "user_quizzes";
        public static final String CONTENT_INDEX_QUIZ_ID = "index_user_quizzes_quiz_id";
        public static final String CONTENT_INDEX_ID = "index_user_quizzes__id";
        public static final String CONTENT_INDEX_USER_ID_DELETED = "index_user_quizzes_user_id_deleted";

        /**
         * getQuizId reads the quiz id back from segment 1.
         */
        public static Uri buildUserQuizUri(String quizId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, quizId);
        }

        /**
         * Reads segment 1, the same index as getCategoryId, so on a product-associations Uri it
         * returns the category id.
         */
        public static String getQuizId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout assumed: user_quizzes/<categoryId>/product_associations, with the category id at
         * segment 1 rather than after a fixed segment.
         */
        public static Uri buildProductAssociationsDirUri(String categoryId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, categoryId, PATH_PRODUCT_ASSOCIATIONS);
        }

        /**
         * Reads segment 1; for user_quizzes/5/product_associations it returns "5".
         */
        public static String getCategoryId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * X1, X2, Y1, Y2 and WIDTH are the column names for a hotspot's coordinates on the attachment
     * named by ATTACHMENT_ID; units are not fixed by this class.
     */
    public interface HotspotColumns {
        String ID = "id";
        String V3_FLASHCARD_ID = "v3_flashcard_id";
        String ATTACHMENT_ID = "attachment_id";
        String X1 = "x1";
        String X2 = "x2";
        String Y1 = "y1";
        String Y2 = "y2";
        String WIDTH = "width";
    }

    public static final String PATH_HOTSPOTS = "hotspots";

    public static class Hotspots implements HotspotColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_HOTSPOTS);

        public static final String CONTENT_TYPE_ID = "hotspot";
        public static final String CONTENT_INDEX_ID = "index_hotspot_id";
        public static final String CONTENT_INDEX_FLASHCARD_ID = "index_hotspot_v3_flashcard_id";
        public static final String CONTENT_INDEX_ATTACHMENT_ID = "index_hotspot_attachment_id";

        /**
         * getHotspotId reads the hotspot id back from segment 1.
         */
        public static Uri buildHotspotUri(String hotspotId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, hotspotId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getHotspotId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Only a directory Uri, a MIME id and two index names; this class builds no per-row Uris.
     */
    public static class PurchaseOrdersAppDashboards implements DatabaseHelper.PurchaseOrdersAppDashboards, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_PURCHASE_ORDERS_APP_DASHBOARDS);

        public static final String CONTENT_TYPE_ID = "purchase_orders_app_dashboards";
        public static final String CONTENT_INDEX_PURCHASE_ORDER_ID = "index_purchase_orders_app_dashboards_purchase_order_id";
        public static final String CONTENT_INDEX_APP_DASHBOARD_ID = "index_purchase_orders_app_dashboards_app_dashboard_id";
    }

    public static final String PATH_PURCHASE_ORDERS_LEARNING_MODULES = "purchase_orders_learning_modules";

    /**
     * Like PurchaseOrdersAppDashboards, this class offers just a directory Uri and index names.
     */
    public static class PurchaseOrdersLearningModules implements DatabaseHelper.PurchaseOrdersLearningModules, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_PURCHASE_ORDERS_LEARNING_MODULES);

        public static final String CONTENT_TYPE_ID = "purchase_orders_learning_modules";
        public static final String CONTENT_INDEX_PURCHASE_ORDER_ID = "index_purchase_orders_learning_modules_purchase_order_id";
        public static final String CONTENT_INDEX_LEARNING_MODULE_ID = "index_purchase_orders_learning_modules_learning_module_id";
    }

    public static final String PATH_PURCHASE_ORDERS_FEATURES = "purchase_orders_features";

    /**
     * Directory-only contract for the purchase-order-to-feature table.
     */
    public static class PurchaseOrdersFeatures implements DatabaseHelper.PurchaseOrdersFeatures, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_PURCHASE_ORDERS_FEATURES);

        public static final String CONTENT_TYPE_ID = "purchase_orders_features";
        public static final String CONTENT_INDEX_PURCHASE_ORDER_ID = "index_purchase_orders_features_purchase_order_id";
        public static final String CONTENT_INDEX_FEATURE = "index_purchase_orders_features_feature";
    }

    public static final String PATH_PURCHASE_ORDERS_ATTACHMENTS = "purchase_orders_attachments";

    /**
     * Directory-only contract for the purchase-order-to-attachment table.
     */
    public static class PurchaseOrdersAttachments implements DatabaseHelper.PurchaseOrdersAttachments, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_PURCHASE_ORDERS_ATTACHMENTS);

        public static final String CONTENT_TYPE_ID = "purchase_orders_attachments";
        public static final String CONTENT_INDEX_PURCHASE_ORDER_ID = "index_purchase_orders_attachments_purchase_order_id";
        public static final String CONTENT_INDEX_ATTACHMENT_ID = "index_purchase_orders_attachments_attachment_id";
    }

    /**
     * Attachments and AttachmentsFts both implement this interface, so both tables expose the same
     * column names. The CONTENT_ fields name columns about the stored file, such as its type, size
     * and metadata.
     */
    public interface AttachmentsColumns {
        String ID = "id";
        String NAME = "name";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
        String URL = "url";
        String CONTENT_SOURCE_ID = "content_source_id";
        String CONTENT_CONTENT_TYPE = "content_content_type";
        String CONTENT_FILE_NAME = "content_file_name";
        String CONTENT_FILE_SIZE = "content_file_size";
        String CONTENT_META = "content_meta";
        String CONTENT_UPDATED_AT = "content_updated_at";
        String SMALL_CONTENT_URL = "small_content_url";
        String SMALL_PRESERVED_RATIO_URL = "small_preserved_ratio_url";
        String LARGE_CONTENT_URL = "large_content_url";
        String DIFFICULTY_LOWER_BOUND = "difficulty_lower_bound";
        String DIFFICULTY_UPPER_BOUND = "difficulty_upper_bound";
        String DISPLAY_ATTACHMENT_ID = "display_attachment_id";
        String DISPLAY_TITLE = "display_title";
        String DISPLAY_DESCRIPTION = "display_description";
        String LARGE_CUSTOM_PREVIEW_URL = "large_custom_preview_url";
    }

    public static final String PATH_ATTACHMENTS = "attachments";

    public interface AttachmentProperties {
        /**
         * Marks a value read from attachments.content_content_type (a MIME type such as "video/mp4").
         */
        @interface ContentContentTypeEnum {
        }
    }

    /**
     * Constants for the attachments table.
     */
    public static class Attachments implements AttachmentsColumns, BaseColumns {
        /**
         * Directory Uri for attachments; single attachments and the category-recursive Uri extend
         * it.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_ATTACHMENTS);

        public static final String CONTENT_TYPE_ID = "attachments";
        public static final String CONTENT_INDEX_ID = "index_attachments_id";

        /**
         * getAttachmentId reads segment 1, so the id must be the only added segment.
         */
        public static Uri buildAttachmentUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1. On a category-recursive Uri it returns "category_id".
         */
        public static String getAttachmentId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout assumed: attachments/category_id/<categoryId>, with the category id at segment 2.
         */
        public static Uri buildAttachmentsCategoryRecursiveUri(String categoryId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_CATEGORY_ID, categoryId);
        }

        /**
         * Reads segment 2, the category id from buildAttachmentsCategoryRecursiveUri.
         */
        public static String getAttachmentsCategoryRecursiveCategoryId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * Items belong to a navigation group and point at icons through NAVIGATION_ICON_ID and
     * ACTIVE_NAVIGATION_ICON_ID; THEME_COLOR_KEY is a column name only.
     */
    public interface NavigationItemsColumns {
        String ID = "id";
        String NAME = "name";
        String SORT_ORDER = "sort_order";
        String RESOURCE_ID = "resource_id";
        String NAVIGATION_ICON_ID = "navigation_icon_id";
        String ACTIVE_NAVIGATION_ICON_ID = "active_navigation_icon_id";
        String NAVIGATION_GROUP_ID = "navigation_group_id";
        String NAVIGATION_DESTINATION = "navigation_destination";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
        String ACTIVE_NAME = "active_name";
        String THEME_COLOR_KEY = "theme_color_key";
    }

    public static final String PATH_NAVIGATION_ITEMS = "navigation_items";
    /**
     * PATH_PURCHASE_ORDERS serves as the PurchaseOrders table path and as a fixed segment in
     * NavigationItems and PurchaseReceipts Uris.
     */
    public static final String PATH_PURCHASE_ORDERS = "purchase_orders";

    public static class NavigationItems implements NavigationItemsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_NAVIGATION_ITEMS);

        public static final String CONTENT_TYPE_ID = "navigation_item";
        public static final String CONTENT_INDEX_ID = "index_navigation_item_id";

        /**
         * getNavigationItemId reads the item id back from segment 1.
         */
        public static Uri buildNavigationItemUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1, which also holds the id in both purchase-order Uris below.
         */
        public static String getNavigationItemId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout assumed: navigation_items/<navigationItemId>/purchase_orders/owned, with the id
         * at segment 1.
         */
        public static Uri buildPurchaseOrderOwnedDirUri(String navigationItemId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, navigationItemId, PATH_PURCHASE_ORDERS, PATH_OWNED);
        }

        /**
         * Same as the owned variant without the last segment:
         * navigation_items/<id>/purchase_orders.
         */
        public static Uri buildPurchaseOrderDirUri(String navigationItemId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, navigationItemId, PATH_PURCHASE_ORDERS);
        }
    }

    /**
     * Navigation groups carry only an id, a name and timestamps.
     */
    public interface NavigationGroupsColumns {
        String ID = "id";
        String NAME = "name";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
    }

    public static final String PATH_NAVIGATION_GROUPS = "navigation_groups";

    public static class NavigationGroups implements NavigationGroupsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_NAVIGATION_GROUPS);

        public static final String CONTENT_TYPE_ID = "navigation_group";
        public static final String CONTENT_INDEX_ID = "index_navigation_group_id";

        /**
         * getNavigationGroupId reads the group id back from segment 1.
         */
        public static Uri buildNavigationGroupUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getNavigationGroupId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Icons are stored by URL and FILENAME.
     */
    public interface NavigationIconsColumns {
        String ID = "id";
        String URL = "url";
        String FILENAME = "filename";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
    }

    public static final String PATH_NAVIGATION_ICONS = "navigation_icons";

    public static class NavigationIcons implements NavigationIconsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_NAVIGATION_ICONS);

        public static final String CONTENT_TYPE_ID = "navigation_icon";
        public static final String CONTENT_INDEX_ID = "index_navigation_icon_id";

        /**
         * getNavigationIconId reads the icon id back from segment 1.
         */
        public static Uri buildNavigationIconUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on CONTENT_URI alone.
         */
        public static String getNavigationIconId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Per-user progress on a checklist; COMPLETED_CHECKLIST_ITEM_IDS keeps the finished item ids
     * in a single column.
     */
    public interface ChecklistStatesColumns {
        String CHECKLIST_ID = "checklist_id";
        String COMPLETED = "completed";
        String COMPLETED_CHECKLIST_ITEM_IDS = "completed_checklist_item_ids";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
    }

    public static final String PATH_CHECKLIST_STATES = "checklist_states";

    public static class ChecklistStates implements ChecklistStatesColumns, BaseStateColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CHECKLIST_STATES);
        /**
         * Built from BASE_CONTENT_URI with two segments, giving checklist_states/reset.
         */
        public static final Uri CONTENT_URI_RESET = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_CHECKLIST_STATES, PATH_RESET);

        public static final String CONTENT_TYPE_ID = "checklist_states";
        public static final String CONTENT_INDEX_ID = "index_checklist_states__id";
        public static final String CONTENT_INDEX_CHECKLIST_ID_USER_ID = "index_checklist_states_checklist_id_user_id";
        public static final String CONTENT_INDEX_USER_ID = "index_checklist_states_user_id";

        /**
         * getChecklistStateId reads the state id back from segment 1.
         */
        public static Uri buildChecklistStateUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1. On CONTENT_URI_RESET it returns "reset".
         */
        public static String getChecklistStateId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * A rating targets a row named by RATEABLE_ID plus RATEABLE_TYPE; RATING_TYPE separates kinds
     * of rating.
     */
    public interface RatingStatesColumns {
        String RATEABLE_ID = "rateable_id";
        String RATEABLE_TYPE = "rateable_type";
        String RATING_TYPE = "rating_type";
        String RATING = "rating";
    }

    public static final String PATH_RATING_STATES = "rating_states";

    public static class RatingStates implements RatingStatesColumns, BaseStateColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_RATING_STATES);
        /**
         * The reset Uri: rating_states/reset.
         */
        public static final Uri CONTENT_URI_RESET = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_RATING_STATES, PATH_RESET);

        public static final String CONTENT_TYPE_ID = "rating_states";
        public static final String CONTENT_INDEX_ID = "index_rating_states__id";
        /**
         * The constant name spells "RATABLE" while the index text spells "rateable", so searches
         * for one spelling miss the other.
         */
        public static final String CONTENT_INDEX_RATABLE_ID_RATEABLE_TYPE_RATING_TYPE_USER_ID =
                "index_rating_states_rateable_id_rateable_type_rating_type_user_id";
        public static final String CONTENT_INDEX_USER_ID = "index_rating_states_user_id";

        /**
         * getRatingStateId reads the state id back from segment 1.
         */
        public static Uri buildRatingStateUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1. On CONTENT_URI_RESET it returns "reset".
         */
        public static String getRatingStateId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Playback state for an attachment; TOTAL_TIME and ELAPSED_SECONDS are stored as separate
     * columns.
     */
    public interface AttachmentStatesColumns {
        String ATTACHMENT_ID = "attachment_id";
        String TOTAL_TIME = "total_time";
        String CURRENT_TIMESTAMP = "current_timestamp";
        String ELAPSED_SECONDS = "elapsed_seconds";
    }

    public static final String PATH_ATTACHMENT_STATES = "attachment_states";

    public static class AttachmentStates implements AttachmentStatesColumns, BaseStateColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_ATTACHMENT_STATES);
        /**
         * The reset Uri: attachment_states/reset.
         */
        public static final Uri CONTENT_URI_RESET = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_ATTACHMENT_STATES, PATH_RESET);

        public static final String CONTENT_TYPE_ID = "attachment_states";
        public static final String CONTENT_INDEX_ID = "index_attachment_states__id";
        /**
         * The constant name says ATTACHMENT_STATE_ID, but the index text names attachment_id,
         * which matches the ATTACHMENT_ID column.
         */
        public static final String CONTENT_INDEX_ATTACHMENT_STATE_ID_USER_ID = "index_attachment_states_attachment_id_user_id";
        public static final String CONTENT_INDEX_USER_ID = "index_attachment_states_user_id";

        /**
         * getAttachmentStateId reads the state id back from segment 1.
         */
        public static Uri buildAttachmentStateUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1. On CONTENT_URI_RESET it returns "reset".
         */
        public static String getAttachmentStateId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * One row per date with a COUNT; user scoping comes from BaseStateColumns.USER_ID.
     */
    public interface QuestionsAnsweredCountStatesColumns {
        String DATE = "date";
        String COUNT = "count";
    }

    public static final String PATH_QUESTIONS_ANSWERED_COUNT_STATES = "questions_answered_count_states";

    public static class QuestionsAnsweredCountStates implements QuestionsAnsweredCountStatesColumns, BaseStateColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_QUESTIONS_ANSWERED_COUNT_STATES);

        public static final String CONTENT_TYPE_ID = "questions_answered_count_states";
        public static final String CONTENT_INDEX_ID = "index_questions_answered_count_states__id";
        public static final String CONTENT_INDEX_DATE_USER_ID = "index_questions_answered_count_states_date_user_id";
        public static final String CONTENT_INDEX_USER_ID = "index_questions_answered_count_states_user_id";

        /**
         * getQuestionsAnsweredCountStateId reads the id back from segment 1.
         */
        public static Uri buildQuestionsAnsweredCountStateUri(String questionsAnsweredCountId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, questionsAnsweredCountId);
        }

        /**
         * Reads segment 1. On a date Uri it returns the literal "date".
         */
        public static String getQuestionsAnsweredCountStateId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * The date text comes from QuestionsAnsweredCountState.getFormattedDate and is placed
         * after the inline literal "date". getQuestionsAnsweredCountStateDate reads it back from
         * segment 2 in the same format.
         */
        public static Uri buildIncrementDateCountUri(Calendar calendar) {
            final String formattedDate = QuestionsAnsweredCountState.getFormattedDate(calendar);
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, "date", formattedDate);
        }

        /**
         * Reads segment 2, the formatted date. It throws IndexOutOfBoundsException on a
         * two-segment id Uri.
         */
        public static String getQuestionsAnsweredCountStateDate(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * State of a single asset association: STATE and TIMESTAMP per ASSET_ASSOCIATION_ID.
     */
    public interface AssetAssociationStatesColumns {
        String ASSET_ASSOCIATION_ID = "asset_association_id";
        String STATE = "state";
        String TIMESTAMP = "timestamp";
    }

    public static class AssetAssociationStates implements AssetAssociationStatesColumns, BaseStateColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_ASSET_ASSOCIATION_STATES);
        /**
         * The reset Uri: asset_association_states/reset.
         */
        public static final Uri CONTENT_URI_RESET = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_ASSET_ASSOCIATION_STATES, PATH_RESET);

        public static final String CONTENT_TYPE_ID = "asset_association_states";
        public static final String CONTENT_INDEX_ID = "index_asset_association_states__id";
        public static final String CONTENT_INDEX_ASSET_ASSOCIATION_ID_USER_ID
                = "index_asset_association_states_asset_association_id_user_id";
        public static final String CONTENT_INDEX_USER_ID = "index_asset_association_states_user_id";

        /**
         * getAssetAssociationStateId reads the state id back from segment 1.
         */
        public static Uri buildAssetAssociationStateUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1. On CONTENT_URI_RESET it returns "reset".
         */
        public static String getAssetAssociationStateId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Per-user STATUS of a topic, keyed by TOPIC_ID.
     */
    public interface TopicStatesColumns {
        String TOPIC_ID = "topic_id";
        String STATUS = "status";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
    }

    public static final String PATH_TOPIC_STATES = "topic_states";

    public static class TopicStates implements TopicStatesColumns, BaseStateColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_TOPIC_STATES);
        /**
         * The reset Uri: topic_states/reset.
         */
        public static final Uri CONTENT_URI_RESET = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_TOPIC_STATES, PATH_RESET);

        public static final String CONTENT_TYPE_ID = "topic_states";
        public static final String CONTENT_INDEX_ID = "index_topic_states__id";
        public static final String CONTENT_INDEX_TOPIC_ID_USER_ID = "index_topic_states_topic_id_user_id";
        public static final String CONTENT_INDEX_USER_ID = "index_topic_states_user_id";

        /**
         * getTopicStateId reads the state id back from segment 1.
         */
        public static Uri buildTopicStateUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1. On CONTENT_URI_RESET it returns "reset".
         */
        public static String getTopicStateId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * A note is attached to a row named by NOTABLE_TYPE plus NOTABLE_ID and is seen within a
     * context named by CONTEXT_TYPE plus CONTEXT_ID.
     */
    public interface NotesColumns {
        String CONTENT = "content";
        String CONTEXT_TYPE = "context_type";
        String CONTEXT_ID = "context_id";
        String NOTABLE_TYPE = "notable_type";
        String NOTABLE_ID = "notable_id";
        String CREATED_AT = "created_at";
        String UPDATED_AT = "updated_at";
    }

    public static final String PATH_NOTES = "notes";

    public static class Notes implements NotesColumns, BaseStateColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_NOTES);
        /**
         * The reset Uri: notes/reset.
         */
        public static final Uri CONTENT_URI_RESET = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_NOTES, PATH_RESET);

        public static final String CONTENT_TYPE_ID = "notes";
        public static final String CONTENT_INDEX_ID = "index_notes__id";
        public static final String CONTENT_INDEX_NOTABLE_TYPE_USER_ID = "index_notes_notable_type_user_id";
        public static final String CONTENT_INDEX_NOTABLE_ID_USER_ID = "index_notes_notable_id_user_id";
        public static final String CONTENT_INDEX_CONTEXT_TYPE_USER_ID = "index_notes_context_type_user_id";
        public static final String CONTENT_INDEX_CONTEXT_ID_USER_ID = "index_notes_context_id_user_id";
        public static final String CONTENT_INDEX_USER_ID = "index_notes_user_id";

        /**
         * getNoteId reads the note id back from segment 1.
         */
        public static Uri buildNoteUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1. On CONTENT_URI_RESET it returns "reset".
         */
        public static String getNoteId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * A highlight stores its text plus OCCURRENCE, and is located by RESOURCE_TYPE, RESOURCE_ID
     * and SECTION_ID.
     */
    public interface HighlightsColumns {
        String HIGHLIGHT_TEXT = "highlight_text";
        String OCCURRENCE = "occurrence";
        String RESOURCE_TYPE = "resource_type";
        String RESOURCE_ID = "resource_id";
        String SECTION_ID = "section_id";
    }

    public static final String PATH_HIGHLIGHTS = "highlights";

    public static class Highlights implements HighlightsColumns, BaseStateColumns, BaseColumns {
        /**
         * Unlike most state tables, Highlights defines no reset Uri; only this directory Uri and
         * the id builder exist.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_HIGHLIGHTS);

        public static final String CONTENT_TYPE_ID = "highlights";
        /**
         * These two index names carry no table prefix after "index_", unlike the others in this
         * class.
         */
        public static final String CONTENT_INDEX_RESOURCE_ID_RESOURCE_TYPE_DELETED_USER_ID = "index_resource_id_resource_type_deleted_user_id";
        public static final String CONTENT_INDEX_USER_ID_SYNCED = "index_user_id_synced";

        /**
         * getHighlightId reads the highlight id back from segment 1.
         */
        public static Uri buildHighlightsUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getHighlightId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Bookmarks name their target by BOOKMARKABLE_TYPE plus BOOKMARKABLE_ID and their context by
     * CONTEXT_TYPE plus CONTEXT_ID.
     */
    public interface BookmarksColumns {
        String BOOKMARKABLE_TYPE = "bookmarkable_type";
        String BOOKMARKABLE_ID = "bookmarkable_id";
        String CONTEXT_TYPE = "context_type";
        String CONTEXT_ID = "context_id";
    }

    public static final String PATH_BOOKMARKS = "bookmarks";

    public static class Bookmarks implements BookmarksColumns, BaseStateColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_BOOKMARKS);
        /**
         * The reset Uri: bookmarks/reset.
         */
        public static final Uri CONTENT_URI_RESET = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_BOOKMARKS, PATH_RESET);

        public static final String CONTENT_TYPE_ID = "bookmarks";
        public static final String CONTENT_INDEX_ID = "index_bookmarks__id";
        public static final String CONTENT_INDEX_BOOKMARKABLE_TYPE_USER_ID = "index_bookmarks_bookmarkable_type_user_id";
        public static final String CONTENT_INDEX_BOOKMARKABLE_ID_USER_ID = "index_bookmarks_bookmarkable_id_user_id";
        public static final String CONTENT_INDEX_CONTEXT_TYPE_USER_ID = "index_bookmarks_context_type_user_id";
        public static final String CONTENT_INDEX_CONTEXT_ID_USER_ID = "index_bookmarks_context_id_user_id";
        public static final String CONTENT_INDEX_USER_ID = "index_bookmarks_user_id";

        /**
         * getBookmarkId reads the bookmark id back from segment 1.
         */
        public static Uri buildBookmarksUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1. On the three type Uris below it returns "flashcards", "attachments" or
         * "topics".
         */
        public static String getBookmarkId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * No id argument: bookmarks/flashcards selects by target kind, with the kind at segment 1.
         */
        public static Uri buildBookmarkableTypeFlashcard() {
            return GeneralHelpersKt.appendPath(CONTENT_URI, PATH_FLASHCARDS);
        }

        /**
         * Same shape, with attachments at segment 1.
         */
        public static Uri buildBookmarkableTypeAttachment() {
            return GeneralHelpersKt.appendPath(CONTENT_URI, PATH_ATTACHMENTS);
        }

        /**
         * Same shape, with topics at segment 1.
         */
        public static Uri buildBookmarkableTypeTopic() {
            return GeneralHelpersKt.appendPath(CONTENT_URI, PATH_TOPICS);
        }
    }

    /**
     * A single LONGEST_STREAK column; user scoping comes from BaseStateColumns.
     */
    public interface UserStatesColumns {
        String LONGEST_STREAK = "longest_streak";
    }

    public static final String PATH_USER_STATES = "user_states";

    public static class UserStates implements UserStatesColumns, BaseStateColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_USER_STATES);
        /**
         * The reset Uri: user_states/reset.
         */
        public static final Uri CONTENT_URI_RESET = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_USER_STATES, PATH_RESET);

        public static final String CONTENT_TYPE_ID = "user_state";
        public static final String CONTENT_INDEX_ID = "index_user_state__id";
        public static final String CONTENT_INDEX_USER_ID = "index_user_state_user_id";

        /**
         * getUserStateId reads the state id back from segment 1.
         */
        public static Uri buildUserStateUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1. On CONTENT_URI_RESET it returns "reset".
         */
        public static String getUserStateId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Per-user progress for a category, with a status id, a streak and a NUMBER column.
     */
    public interface CategoryStatesColumns {
        String CATEGORY_ID = "category_id";
        String CATEGORY_STATUS_ID = "category_status_id";
        String LONGEST_STREAK = "longest_streak";
        String NUMBER = "number";
    }

    public static final String PATH_CATEGORY_STATES = "category_states";

    public static class CategoryStates implements CategoryStatesColumns, BaseStateColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CATEGORY_STATES);
        /**
         * The reset Uri: category_states/reset.
         */
        public static final Uri CONTENT_URI_RESET = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_CATEGORY_STATES, PATH_RESET);

        public static final String CONTENT_TYPE_ID = "category_state";
        public static final String CONTENT_INDEX_ID = "index_category_state__id";
        public static final String CONTENT_INDEX_CATEGORY_ID_USER_ID = "index_category_state_category_id_user_id";
        public static final String CONTENT_INDEX_USER_ID = "index_category_state_user_id";

        /**
         * getCategoryStateId reads the state id back from segment 1.
         */
        public static Uri buildCategoryStateUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1. On a category Uri it returns "category_id".
         */
        public static String getCategoryStateId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout assumed: category_states/category_id/<categoryId>, with the category id at
         * segment 2.
         */
        public static Uri buildCategoryStateCategoryIdUri(String categoryId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_CATEGORY_ID, categoryId);
        }

        /**
         * Reads segment 2, the category id from buildCategoryStateCategoryIdUri.
         */
        public static String getCategoryStateCategoryId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * A flashcard answer record: status, correctness, time, raw answer data, and the category and
     * lesson it was answered in.
     */
    public interface FlashcardStatesColumns {
        String FLASHCARD_ID = "flashcard_id";
        String FLASHCARD_STATUS_ID = "flashcard_status_id";
        String CORRECT = "correct";
        String TIME_IN_SECONDS = "time_in_seconds";
        String RAW_ANSWER_DATA = "raw_answer_data";
        String CATEGORY_ID = "category_id";
        String LESSON_ID = "lesson_id";
        String LAST_RESET_AT = "last_reset_at";
    }

    public static final String PATH_FLASHCARD_STATES = "flashcard_states";

    public static class FlashcardStates implements FlashcardStatesColumns, BaseStateColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_FLASHCARD_STATES);
        /**
         * The reset Uri: flashcard_states/reset.
         */
        public static final Uri CONTENT_URI_RESET = GeneralHelpersKt.appendTwoPaths(BASE_CONTENT_URI, PATH_FLASHCARD_STATES, PATH_RESET);

        public static final String CONTENT_TYPE_ID = "flashcard_state";
        public static final String CONTENT_INDEX_ID = "index_flashcard_state__id";
        public static final String CONTENT_INDEX_FLASHCARD_ID_CATEGORY_ID_LESSON_ID_USER_ID = "index_flashcard_state_flashcard_id_category_id_lesson_id_user_id";
        public static final String CONTENT_INDEX_FLASHCARD_STATUS_ID_USER_ID = "index_flashcard_state_flashcard_status_id_user_id";
        public static final String CONTENT_INDEX_CATEGORY_ID_FLASHCARD_STATUS_ID_USER_ID = "index_flashcard_state_category_id_flashcard_status_id_user_id";
        public static final String CONTENT_INDEX_LESSON_ID_USER_ID = "index_flashcard_state_lesson_id_user_id";
        public static final String CONTENT_INDEX_USER_ID = "index_flashcard_state_user_id";

        /**
         * getFlashcardStateId reads segment 1, so the state id must be the only added segment.
         */
        public static Uri buildFlashcardStateUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1. On the three-key Uri it returns "flashcard_id".
         */
        public static String getFlashcardStateId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Uri.Builder layout: flashcard_states/flashcard_id/<f>/category_id/<c>/lesson_id/<l>,
         * with the ids at segments 2, 4 and 6. An overload of the one-argument form that takes
         * three ids.
         */
        public static Uri buildFlashcardStateUri(String flashcardId, String categoryId, String lessonId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_FLASHCARD_ID).appendPath(flashcardId)
                    .appendPath(PATH_CATEGORY_ID).appendPath(categoryId).appendPath(PATH_LESSON_ID).appendPath(lessonId).build();
        }

        /**
         * Reads segment 2; for flashcard "9", category "2" and lesson "5" it returns "9".
         */
        public static String getFlashcardId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Reads segment 4; with the same example it returns "2".
         */
        public static String getCategoryId(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        /**
         * Reads segment 6; with the same example it returns "5".
         */
        public static String getLessonId(Uri uri) {
            return uri.getPathSegments().get(6);
        }
    }

    public static final String PATH_FLASHCARD_STATES_ANSWERS = "flashcard_states_answers";

    /**
     * Implements BaseStateColumns but not BaseColumns. The remaining column names come from the
     * implemented DatabaseHelper interface.
     */
    public static class FlashcardStatesAnswers implements DatabaseHelper.FlashcardStatesAnswers, BaseStateColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_FLASHCARD_STATES_ANSWERS);

        public static final String CONTENT_TYPE_ID = "flashcard_states_answers";
        public static final String CONTENT_INDEX_ANSWER_ID = "index_flashcard_states_answers_answer_id";
        public static final String CONTENT_INDEX_FLASHCARD_STATE_ID = "index_flashcard_states_answers_flashcard_state_id";

        /**
         * Layout assumed: flashcard_states_answers/flashcard_state/<flashcardStateId>, with the id
         * at segment 2.
         */
        public static Uri buildFlashcardStateDirUri(String flashcardSateId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_FLASHCARD_STATE, flashcardSateId);
        }

        /**
         * Reads segment 2, the flashcard state id from buildFlashcardStateDirUri.
         */
        public static String getFlashcardStateId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * Context segments for AssetAssociations and Topics Uris; declared after those classes but
     * inlined as compile-time constants.
     */
    public static final String PATH_SCENARIO = "scenario";
    public static final String PATH_CONTEXT_RATIONALE = "context_rationale";
    public static final String PATH_CONTEXT_QUESTION = "context_question";
    public static final String PATH_CONTEXT_ASSET_TRAY = "context_asset_tray";
    public static final String PATH_CONTEXT_CONTENT = "context_content";
    public static final String PATH_CONTEXT_PRIMARY_ACTION = "context_primary_action";

    /**
     * Column names for the signed-in user's row; the token columns are names only, and no values
     * appear in this class.
     */
    public interface UserColumns {
        String EMAIL = "email";
        String AUTHENTICATION_TOKEN = "authentication_token";
        String ID = "id";
        String BANNED_FROM_DISCUSSIONS = "banned_from_discussions";
        String BANNED_FROM_AI = "banned_from_ai";
        String FACEBOOK_AUTHENTICATION_TOKEN = "facebook_authentication_token";
        String GOOGLE_AUTHENTICATION_TOKEN = "google_authentication_token";
        String FIRST_NAME = "first_name";
        String LAST_NAME = "last_name";
        String INSTITUTION = "institution";
        String ZIP_CODE = "zip_code";
        String CREATED_AT = "created_at";
        String ACCOUNT_TYPE = "account_type";
        String PHONE = "phone";
        String RESET_PASSWORD_TOKEN = "reset_password_token";
        String SIGN_IN_COUNT = "sign_in_count";
        String EXPECTED_GRADUATION_DATE = "expected_graduation_date";
        String ESTIMATED_TEST_DATE = "estimated_test_date";
        String LAST_SHOWN_SHARE_MESSAGE = "last_shown_share_message";
        String MARKETING_SEGMENT = "marketing_segment";
        String AVATAR_THUMB_URL = "avatar_thumb_url";
        String AVATAR_MEDIUM_URL = "avatar_medium_url";
        String AVATAR_ORIGINAL_URL = "avatar_original_url";
        String TRIAL_MODE = "trial_mode";
        String TRIAL_STARTS_AT = "trial_starts_at";
        String TRIAL_EXPIRES_AT = "trial_expires_at";
        String LAST_RESET_AT = "last_reset_at";
        String LAST_FORCED_MOBILE_DATA_RESET_AT = "last_forced_mobile_data_reset_at";
        String CLASSIFICATION = "classification";
        String TESTER = "tester";
        String PREVIEWER = "previewer";
        String LONGEST_STREAK = "longest_streak";
        String AB_TEST_OPT_OUT = "ab_test_opt_out";
        String CATALOG_PRICING_ENABLED = "catalog_pricing_enabled";
        String CURRENT_CREDITS = "current_credits";
        String RATE_LIMITING_ENABLED = "rate_limiting_enabled";
        String CREDITS_RESET_AT = "credits_reset_at";
        String CREDITS_UPDATED_AT = "credits_updated_at";
    }

    /**
     * Also the fixed segment 1 of the QuestionnaireState Uris.
     */
    public static final String PATH_USER = "user";

    /**
     * Implements only UserColumns, with neither BaseColumns nor BaseStateColumns, so ID ("id") is
     * its only id constant.
     */
    public static class User implements UserColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_USER);

        public static final String CONTENT_TYPE_ID = "user";
        public static final String CONTENT_INDEX_ID = "index_user_id";

        /**
         * getUserId reads the user id back from segment 1.
         */
        public static Uri buildUserIdUri(String id) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, id);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on CONTENT_URI alone.
         */
        public static String getUserId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Lookup table of flashcard statuses: an id and a name.
     */
    public interface FlashcardStatusesColumns {
        String ID = "id";
        String NAME = "name";
    }

    public static final String PATH_FLASHCARD_STATUSES = "flashcard_statuses";

    /**
     * Directory Uri and MIME id only; there is no id builder or index name.
     */
    public static class FlashcardStatuses implements FlashcardStatusesColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_FLASHCARD_STATUSES);

        public static final String CONTENT_TYPE_ID = "flashcard_status";
    }

    /**
     * Lookup table of category statuses: an id and a name.
     */
    public interface CategoryStatusesColumns {
        String ID = "id";
        String NAME = "name";
    }

    public static final String PATH_CATEGORY_STATUSES = "category_statuses";

    /**
     * Directory Uri and MIME id only, like FlashcardStatuses.
     */
    public static class CategoryStatuses implements CategoryStatusesColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CATEGORY_STATUSES);

        public static final String CONTENT_TYPE_ID = "category_status";
    }

    /**
     * A receipt records price, currency, platform data and the validity window in STARTS_AT and
     * EXPIRES_AT; TRIAL_MODE and UNREALIZED are flags.
     */
    public interface PurchaseReceiptsColumns {
        String PURCHASED_PRICE = "purchased_price";
        String PURCHASED_AT = "purchased_at";
        String PLATFORM_RECEIPT = "platform_receipt";
        String AUTO_RENEW = "auto_renew";
        String PLATFORM = "platform";
        String PAYMENT_METHOD = "payment_method";
        String PURCHASE_ORDER_ID = "purchase_order_id";
        String TRIAL_MODE = "trial_mode";
        String STARTS_AT = "starts_at";
        String EXPIRES_AT = "expires_at";
        String PURCHASED_CURRENCY = "purchased_currency";
        String SUBSCRIPTION_DATA = "subscription_data";
        String UNREALIZED = "unrealized";
    }

    public static final String PATH_PURCHASE_RECEIPTS = "purchase_receipts";

    /**
     * Implements BaseStateColumns without BaseColumns, so its id constant is ID ("_id").
     */
    public static class PurchaseReceipts implements PurchaseReceiptsColumns, BaseStateColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_PURCHASE_RECEIPTS);
        /**
         * The path is purchase_receipts/purchase_orders. The constant name does not begin with
         * CONTENT_URI.
         */
        public static final Uri PURCHASE_RECEIPT_PURCHASE_ORDER_TYPE_PURCHASE_ORDER = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_PURCHASE_ORDERS);

        public static final String CONTENT_TYPE_ID = "purchase_receipt";
        public static final String CONTENT_INDEX_ID = "index_purchase_receipt__id";
        public static final String CONTENT_INDEX_STARTS_AT_EXPIRES_AT_TRIAL_MODE = "index_purchase_receipt_starts_at_expires_at_trial_mode";

        /**
         * getPurchaseReceiptId reads the receipt id back from segment 1.
         */
        public static Uri buildPurchaseReceiptUri(String purchaseReceiptId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, purchaseReceiptId);
        }

        /**
         * Reads segment 1. On an active Uri it returns "active".
         */
        public static String getPurchaseReceiptId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Reads segment 2, the purchase order id placed by buildPurchaseReceiptActiveUri.
         */
        public static String getPurchaseReceiptPurchaseOrderId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Layout assumed: purchase_receipts/active/<purchaseOrderId>, with the order id at segment
         * 2.
         */
        public static Uri buildPurchaseReceiptActiveUri(String purchaseOrderId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_ACTIVE, purchaseOrderId);
        }
    }

    /**
     * Directory-only contract joining purchase orders to navigation items; its columns come from
     * the DatabaseHelper interface it implements.
     */
    public static class PurchaseOrdersNavigationItems implements DatabaseHelper.PurchaseOrdersNavigationItems, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_PURCHASE_ORDERS_NAVIGATION_ITEMS);

        public static final String CONTENT_TYPE_ID = "purchase_orders_navigation_items";
        public static final String CONTENT_INDEX_PURCHASE_ORDER_ID = "index_purchase_orders_navigation_items_purchase_order_id";
        public static final String CONTENT_INDEX_NAVIGATION_ITEM_ID = "index_purchase_orders_navigation_items_navigation_item_id";
    }

    /**
     * Directory-only contract joining purchase orders to categories.
     */
    public static class PurchaseOrdersCategories implements DatabaseHelper.PurchaseOrdersCategories, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_PURCHASE_ORDERS_CATEGORIES);

        public static final String CONTENT_TYPE_ID = "purchase_orders_categories";
        public static final String CONTENT_INDEX_PURCHASE_ORDER_ID = "index_purchase_orders_categories_purchase_order_id";
        public static final String CONTENT_INDEX_CATEGORY_ID = "index_purchase_orders_categories_category_id";
    }

    /**
     * Lookup table of order types, indexed by both id and name.
     */
    public interface PurchaseOrderTypesColumns {
        String ID = "id";
        String NAME = "name";
    }

    public static final String PATH_PURCHASE_ORDER_TYPES = "purchase_order_types";

    public static class PurchaseOrderTypes implements PurchaseOrderTypesColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_PURCHASE_ORDER_TYPES);

        public static final String CONTENT_TYPE_ID = "purchase_order_type";
        public static final String CONTENT_INDEX_ID = "index_purchase_order_type_id";
        public static final String CONTENT_INDEX_NAME = "index_purchase_order_type_name";

        /**
         * getPurchaseOrderTypeId reads the type id back from segment 1.
         */
        public static Uri buildPurchaseOrderTypeUri(String purchaseOrderTypeId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, purchaseOrderTypeId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getPurchaseOrderTypeId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Price columns hold cents (COST_IN_CENTS, INTRO_PRICING_IN_CENTS), and the background colour
     * is split into four component columns.
     */
    public interface PurchaseOrdersColumns {
        String NAME = "name";
        String ID = "id";
        String DESCRIPTION_HTML = "description_html";
        String DESCRIPTION = "description";
        String COST_IN_CENTS = "cost_in_cents";
        String TAGLINE_HTML = "tagline_html";
        String TAGLINE = "tagline";
        String PARENT_ID = "parent_id";
        String BACKGROUND_COLOR_RED = "background_color_red";
        String BACKGROUND_COLOR_GREEN = "background_color_green";
        String BACKGROUND_COLOR_BLUE = "background_color_blue";
        String BACKGROUND_COLOR_ALPHA = "background_color_alpha";
        String PURCHASE_ORDER_TYPE_ID = "purchase_order_type_id";
        String INTRO_PRICING_IN_CENTS = "intro_pricing_in_cents";
        String DAYS_UNTIL_EXPIRATION = "days_until_expiration";
        String MONTHS_UNTIL_EXPIRATION = "months_until_expiration";
        String NUMBER_OF_QUESTIONS = "number_of_questions";
        String GOOGLE_PRODUCT_ID = "google_product_id";
        String APP_ID = "app_id";
        String TRIAL_PERIOD_IN_DAYS = "trial_period_in_days";
        String IS_FREE = "is_free";
        String ONE_TIME_SUB = "one_time_sub";
        String SORT_ORDER = "sort_order";
        String NUMBER_OF_QUIZZES = "number_of_quizzes";
        String UPGRADE_IMAGE_URL = "upgrade_image_url";
        String EXPIRED_BANNER_SHOW_DAYS = "expired_banner_show_days";
        String EXPIRED_BANNER_TEXT_TEMPLATE = "expired_banner_text_template";
        String EXPIRED_BANNER_ACTION_TEXT = "expired_banner_action_text";
        String EXTEND_BANNER_SHOW_DAYS = "extend_banner_show_days";
        String EXTEND_BANNER_TEXT_TEMPLATE = "extend_banner_text_template";
        String EXTEND_BANNER_ACTION_TEXT = "extend_banner_action_text";
        String SHOW_ON_MOBILE = "show_on_mobile";
        String USER_CLASSIFICATION = "user_classification";
    }

    public static class PurchaseOrders implements PurchaseOrdersColumns, BaseColumns {
        /**
         * Directory Uri for purchase orders. Each constant below adds one fixed segment, and the
         * builders add an id or a kind.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_PURCHASE_ORDERS);
        /**
         * purchase_orders/classification. buildPurchaseOrderUri("classification") yields the same
         * path, as it does for every single-segment constant here.
         */
        public static final Uri PURCHASE_ORDERS_CLASSIFICATION = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_CLASSIFICATION);
        /**
         * purchase_orders/addon.
         */
        public static final Uri PURCHASE_ORDERS_ADDON = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_ADDON);
        /**
         * purchase_orders/owned.
         */
        public static final Uri PURCHASE_ORDERS_OWNED = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_OWNED);
        /**
         * purchase_orders/owned_expired.
         */
        public static final Uri PURCHASE_ORDERS_OWNED_INCLUDE_EXPIRED = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_OWNED_INCLUDE_EXPIRED);
        /**
         * purchase_orders/owned_trial.
         */
        public static final Uri PURCHASE_ORDERS_OWNED_EXCLUDE_TRIAL = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_OWNED_EXCLUDE_TRIAL);
        /**
         * purchase_orders/owned_category_ids; like the next five constants, it is one segment
         * below CONTENT_URI.
         */
        public static final Uri PURCHASE_ORDERS_OWNED_CATEGORY_IDS = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_OWNED_CATEGORY_IDS);
        public static final Uri PURCHASE_ORDERS_OWNED_NAVIGATION_ITEM_IDS = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_OWNED_NAVIGATION_ITEM_IDS);
        public static final Uri PURCHASE_ORDERS_OWNED_ATTACHMENTS_IDS = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_OWNED_ATTACHMENT_IDS);
        public static final Uri PURCHASE_ORDERS_OWNED_TOPIC_IDS = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_OWNED_TOPIC_IDS);
        public static final Uri PURCHASE_ORDERS_OWNED_FEATURES = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_OWNED_FEATURES);
        public static final Uri PURCHASE_ORDERS_OWNED_LEARNING_MODULE_IDS = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_OWNED_LEARNING_MODULE_IDS);
        public static final Uri PURCHASE_ORDERS_OWNED_APP_DASHBOARDS_IDS = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_OWNED_APP_DASHBOARD_IDS);

        public static final String CONTENT_TYPE_ID = "purchase_order";
        public static final String CONTENT_INDEX_ID = "index_purchase_order_id";
        public static final String CONTENT_INDEX_GOOGLE_PRODUCT_ID = "index_purchase_order_google_product_id";

        /**
         * getPurchaseOrderId reads segment 1, so the order id must be the only added segment.
         */
        public static Uri buildPurchaseOrderUri(String purchaseOrderId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, purchaseOrderId);
        }

        /**
         * Reads segment 1. On the constants above it returns their fixed text, such as "owned",
         * and on catalog Uris it returns "catalog_pages" or "catalogs".
         */
        public static String getPurchaseOrderId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout assumed: purchase_orders/<purchaseOrderId>/app_dashboards, with the order id at
         * segment 1, where getPurchaseOrderId reads it.
         */
        public static Uri buildAppDashboardsDirUri(String purchaseOrderId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, purchaseOrderId, PATH_APP_DASHBOARDS);
        }

        /**
         * Same shape, with attachments as the last segment.
         */
        public static Uri buildAttachmentsDirUri(String purchaseOrderId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, purchaseOrderId, PATH_ATTACHMENTS);
        }

        /**
         * Same shape, with categories as the last segment.
         */
        public static Uri buildCategoriesDirUri(String purchaseOrderId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, purchaseOrderId, PATH_CATEGORIES);
        }

        /**
         * Same shape, with features as the last segment.
         */
        public static Uri buildFeaturesDirUri(String purchaseOrderId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, purchaseOrderId, PATH_FEATURES);
        }

        /**
         * Same shape, with learning_modules as the last segment.
         */
        public static Uri buildLearningModulesDirUri(String purchaseOrderId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, purchaseOrderId, PATH_LEARNING_MODULES);
        }

        /**
         * Same shape, with navigation_items as the last segment.
         */
        public static Uri buildNavigationItemsDirUri(String purchaseOrderId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, purchaseOrderId, PATH_NAVIGATION_ITEMS);
        }

        /**
         * Layout assumed: purchase_orders/catalog_pages/<catalogPageId>, with the page id at
         * segment 2.
         */
        public static Uri buildCatalogPageActivePurchaseOrderDirUri(String catalogPageId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_CATALOG_PAGES, catalogPageId);
        }

        /**
         * Reads segment 2, the catalog page id from buildCatalogPageActivePurchaseOrderDirUri.
         */
        public static String getCatalogPageActivePurchaseOrderId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Layout assumed: purchase_orders/catalogs/flashcards/<flashcardId>. All six asset
         * builders keep the kind at segment 2 and the id at 3, so getAssetId serves all of them.
         */
        public static Uri buildAssetTypeFlashcardUri(String flashcardId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_CATALOGS, PATH_FLASHCARDS, flashcardId);
        }

        /**
         * Attachment variant: purchase_orders/catalogs/attachments/<id>.
         */
        public static Uri buildAssetTypeAttachmentUri(String attachmentId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_CATALOGS, PATH_ATTACHMENTS, attachmentId);
        }

        /**
         * Category variant: purchase_orders/catalogs/categories/<id>.
         */
        public static Uri buildAssetTypeCategoryUri(String categoryId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_CATALOGS, PATH_CATEGORIES, categoryId);
        }

        /**
         * Navigation-item variant, with the id at segment 3.
         */
        public static Uri buildAssetTypeNavigationItemUri(String navigationItemId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_CATALOGS, PATH_NAVIGATION_ITEMS, navigationItemId);
        }

        /**
         * Learning-module variant, with the id at segment 3.
         */
        public static Uri buildAssetTypeLearningModuleUri(String learningModuleId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_CATALOGS, PATH_LEARNING_MODULES, learningModuleId);
        }

        /**
         * Topic variant, with the id at segment 3.
         */
        public static Uri buildAssetTypeTopicUri(String topicId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_CATALOGS, PATH_TOPICS, topicId);
        }

        /**
         * Reads segment 3; for purchase_orders/catalogs/topics/42 it returns "42". The asset kind
         * must be read from segment 2.
         */
        public static String getAssetId(Uri uri) {
            return uri.getPathSegments().get(3);
        }
    }

    /**
     * Settings of the app row: links, defaults, contact fields and rate-limiting settings such as
     * RATE_LIMITING_CYCLE_CREDITS.
     */
    public interface AppColumns {
        String ID = "id";
        String NAME = "name";
        String ANDROID_CHECKOUT = "android_checkout";
        String CART_URL = "cart_url";
        String FACEBOOK_LINK = "facebook_link";
        String GOOGLE_PLAY_LINK = "google_play_link";
        String WEB_APP_URL = "web_app_url";
        String PRODUCT_EMAIL = "product_email";
        String TWITTER_LINK = "twitter_link";
        String THEME_ID = "theme_id";
        String DEFAULT_TRIAL_DURATION = "default_trial_duration";
        String LAST_FORCED_MOBILE_DATA_RESET_AT = "last_forced_mobile_data_reset_at";
        String DEFAULT_CUSTOM_QUIZ_IMAGE_ATTACHMENT_ID = "default_custom_quiz_image_attachment_id";
        String PRODUCT_NAME = "product_name";
        String PRODUCT_PHONE = "product_phone";
        String PRODUCT_WEBSITE = "product_website";
        String PURCHASE_ORDER_TYPE_ID = "purchase_order_type_id";
        String RATE_LIMITING_CYCLE_CREDITS = "rate_limiting_cycle_credits";
        String RATE_LIMITING_CYCLE_DAY = "rate_limiting_cycle_day";
    }

    public static final String PATH_APP = "app";
    /**
     * Path of SyncUserHistory, declared here, far from that class.
     */
    public static final String PATH_SYNC_USER_HISTORY = "sync_user_history";

    public static class App implements AppColumns, BaseColumns {

        /**
         * Directory Uri only; there is no id builder or getter.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_APP);

        public static final String CONTENT_TYPE_ID = "app";

    }

    /**
     * Each variable has a VALUE and a type id pointing at ProductVarTypes.
     */
    public interface ProductVarsColumns {
        String ID = "id";
        String PRODUCT_VAR_TYPE_ID = "product_var_type_id";
        String VALUE = "value";
    }

    public static final String PATH_PRODUCT_VARS = "product_vars";

    public static class ProductVars implements ProductVarsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_PRODUCT_VARS);

        public static final String CONTENT_TYPE_ID = "product_var";
        public static final String CONTENT_INDEX_ID = "index_product_var_id";

        /**
         * getProductVarId reads the variable id back from segment 1.
         */
        public static Uri buildProductVarUri(String productVarId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, productVarId);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getProductVarId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Types are looked up by KEY as well as by id, which buildProductVarDirUri relies on.
     */
    public interface ProductVarTypesColumns {
        String ID = "id";
        String KEY = "key";
    }

    public static final String PATH_PRODUCT_VAR_TYPES = "product_var_types";

    public static class ProductVarTypes implements ProductVarTypesColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_PRODUCT_VAR_TYPES);

        public static final String CONTENT_TYPE_ID = "product_var_type";
        public static final String CONTENT_INDEX_ID = "index_product_var_type_id";
        public static final String CONTENT_INDEX_KEY = "index_product_var_type_key";

        /**
         * getProductVarTypeId reads the type id back from segment 1.
         */
        public static Uri buildProductVarTypeUri(String productVarTypeID) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, productVarTypeID);
        }

        /**
         * Reads segment 1. On a Uri from buildProductVarDirUri it returns the type key, not an id.
         */
        public static String getProductVarTypeId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout assumed: product_var_types/<key>/product_vars. The key, not a numeric id, sits at
         * segment 1.
         */
        public static Uri buildProductVarDirUri(String productVarTypeKey) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, productVarTypeKey, PATH_PRODUCT_VARS);
        }

        /**
         * Reads the same index as getProductVarTypeId, so only the Uri's shape decides whether the
         * value is a key or an id.
         */
        public static String getProductVarTypeKey(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static final String PATH_ATTACHMENTS_FTS = "attachments_fts";

    /**
     * Implements AttachmentsColumns, so this full-text table exposes the same column names as
     * Attachments.
     */
    public static class AttachmentsFts implements AttachmentsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_ATTACHMENTS_FTS);

        public static final String CONTENT_TYPE_ID = "attachment_fts";

        /**
         * The search text is expected as segment 1. getSearchText returns it through
         * getPathSegments, which yields decoded segments.
         */
        public static Uri buildAttachmentFts(String searchText) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, searchText);
        }

        /**
         * Reads segment 1 and throws IndexOutOfBoundsException on the bare directory Uri.
         */
        public static String getSearchText(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static final String PATH_TOPICS_FTS = "topics_fts";

    /**
     * Shares TopicsColumns with Topics.
     */
    public static class TopicsFts implements TopicsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_TOPICS_FTS);

        public static final String CONTENT_TYPE_ID = "topic_fts";

        public static Uri buildTopicsFts(@NonNull String searchText) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, searchText);
        }

        /**
         * Reads segment 1, the search text.
         */
        public static String getSearchText(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static final String PATH_CATEGORIES_FTS = "categories_fts";

    /**
     * Implements CategoriesColumns, declared further down; interface order in the file does not
     * matter.
     */
    public static class CategoriesFts implements CategoriesColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CATEGORIES_FTS);

        public static final String CONTENT_TYPE_ID = "category_fts";

        /**
         * The search text is expected at segment 1, where getSearchText reads it.
         */
        public static Uri buildCategoriesFts(String searchText) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, searchText);
        }

        /**
         * Reads segment 1, the search text.
         */
        public static String getSearchText(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static final String PATH_FLASHCARDS_FTS = "flashcards_fts";

    /**
     * Shares FlashcardsColumns with Flashcards, so the column names match.
     */
    public static class FlashcardsFts implements FlashcardsColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_FLASHCARDS_FTS);

        public static final String CONTENT_TYPE_ID = "flashcard_fts";

        /**
         * The search text is expected at segment 1, where getSearchText reads it.
         */
        public static Uri buildFlashcardFts(String searchText) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, searchText);
        }

        /**
         * Reads segment 1, the search text.
         */
        public static String getSearchText(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Rows are keyed by NAME; CONTENT and URL_CONTENT are two stored forms of the image.
     */
    public interface MathmlImagesColumns {
        String ID = "id";
        String NAME = "name";
        String CONTENT = "content";
        String URL_CONTENT = "url_content";
    }

    public static final String PATH_MATHML_IMAGES = "mathml_images";

    public static class MathmlImages implements MathmlImagesColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_MATHML_IMAGES);

        public static final String CONTENT_TYPE_ID = "mathml_image";
        public static final String CONTENT_INDEX_NAME = "index_mathml_image_name";

        /**
         * Takes a name rather than an id; getMathmlImageName reads it back from segment 1.
         */
        public static Uri buildMathmlImageUri(String mathmlImageName) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, mathmlImageName);
        }

        /**
         * Reads segment 1, the image name.
         */
        public static String getMathmlImageName(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Answers belong to a flashcard through FLASHCARD_ID. CORRECT, MATRIX_GRID_CORRECT and
     * CORRECT_ORDER cover different question formats.
     */
    public interface AnswersColumns {
        String ID = "id";
        String V2_ANSWER_ID = "v2_answer_id";
        String FLASHCARD_ID = "flashcard_id";
        String SORT_ORDER = "sort_order";
        String CORRECT = "correct";
        String TEXT = "text";
        String RAW_CONTENT = "raw_content";
        String RAW_RATIONALE = "raw_rationale";
        String MATRIX_GRID_CORRECT = "matrix_grid_correct";
        String DROP_DOWN_IDENTIFIER = "drop_down_identifier";
        String CORRECT_ORDER = "correct_order";
        String NAVIGATION_ITEM_ID = "navigation_item_id";
    }

    public static final String PATH_ANSWERS = "answers";

    /**
     * Constants for the answers table.
     */
    public static class Answers implements AnswersColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_ANSWERS);

        public static final String CONTENT_TYPE_ID = "answer";
        public static final String CONTENT_INDEX_ID = "index_answer_id";
        public static final String CONTENT_INDEX_FLASHCARDS_ID = "index_answer_flashcard_id";

        /**
         * getAnswerId reads the answer id back from segment 1.
         */
        public static Uri buildAnswerUri(String answerId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, answerId);
        }

        /**
         * Reads segment 1, which also holds the id in buildFlashcardsDirUri Uris.
         */
        public static String getAnswerId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout assumed: answers/<answerId>/flashcards, with the answer id at segment 1.
         */
        public static Uri buildFlashcardsDirUri(String answerId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, answerId, PATH_FLASHCARDS);
        }
    }

    /**
     * Category types carry singular and plural display names besides NAME.
     */
    public interface CategoryTypesColumns {
        String ID = "id";
        String NAME = "name";
        String DISPLAY_NAME_SINGULAR = "display_name_singular";
        String DISPLAY_NAME_PLURAL = "display_name_plural";
    }

    public static final String PATH_CATEGORY_TYPES = "category_types";

    public static class CategoryTypes implements CategoryTypesColumns, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CATEGORY_TYPES);
        /**
         * The path is category_types/navigation_destination.
         * buildCategoryTypeUri("navigation_destination") yields the same path.
         */
        public static final Uri CONTENT_NAVIGATION_DESTINATION_URI = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_NAVIGATION_DESTINATION);

        public static final String CONTENT_TYPE_ID = "category_type";
        public static final String CONTENT_INDEX_ID = "index_category_type_id";

        /**
         * getCategoryTypeId reads the type id back from segment 1.
         */
        public static Uri buildCategoryTypeUri(String categoryTypeId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, categoryTypeId);
        }

        /**
         * Reads segment 1. On navigation-destination Uris it returns "navigation_destination".
         */
        public static String getCategoryTypeId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout assumed: category_types/navigation_destination/<destination>, with the
         * destination at segment 2.
         */
        public static Uri buildCategoryTypesNavigationDestination(String navigationDestination) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_NAVIGATION_DESTINATION, navigationDestination);
        }

        /**
         * Reads segment 2, the destination passed to buildCategoryTypesNavigationDestination.
         */
        public static String getCategoryTypesNavigationDestination(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    public static final String PATH_FLASHCARDS_ATTACHMENTS = "flashcards_attachments";

    /**
     * Column names come from the implemented DatabaseHelper interface; the class offers a
     * directory Uri and one index name.
     */
    public static class FlashcardsAttachments implements DatabaseHelper.FlashcardsAttachments, BaseColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_FLASHCARDS_ATTACHMENTS);

        public static final String CONTENT_TYPE_ID = "flashcard_attachment";
        public static final String CONTENT_INDEX_FLASHCARD_ID = "index_flashcard_attachment_flashcard_id";
    }

    /**
     * Categories and CategoriesFts both implement this interface. PARENT_CATEGORY_ID and CHILD_ID
     * relate categories to each other.
     */
    public interface CategoriesColumns {
        String ID = "id";
        String PARENT_CATEGORY_ID = "parent_category_id";
        String IMAGE_ATTACHMENT_ID = "image_attachment_id";
        String SMALL_IMAGE_URL = "small_image_url";
        String LARGE_IMAGE_URL = "large_image_url";
        String NAME = "name";
        String NUMBER = "number";
        String PUBLISHED = "published";
        String RANDOMIZE_ANSWERS = "randomize_answers";
        String CATEGORY_TYPE_ID = "category_type_id";
        String CHILD_ID = "child_id";
    }

    public static final String PATH_CATEGORIES = "categories";

    /**
     * Constants for the categories table.
     */
    public static class Categories implements CategoriesColumns, BaseColumns {
        /**
         * Directory Uri for categories. The builders add either an id at segment 1 or a fixed kind
         * segment there.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_CATEGORIES);
        /**
         * categories/subcategories; PATH_SUBCATEGORIES is declared after this class but inlined.
         */
        public static final Uri CATEGORIES_SUBCATEGORIES = GeneralHelpersKt.appendPath(CONTENT_URI, PATH_SUBCATEGORIES);
        /**
         * Uses appendEncodedPath, which appends the text without percent-encoding. "resume" has no
         * characters that would need encoding, so the result is categories/resume.
         */
        public static final Uri RESUME = CONTENT_URI.buildUpon().appendEncodedPath(PATH_RESUME).build();

        public static final String CONTENT_TYPE_ID = "category";
        public static final String CONTENT_INDEX_ID = "index_category_id";

        /**
         * getCategoryId reads segment 1, so the category id must be the only added segment.
         */
        public static Uri buildCategoryUri(String categoryId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, categoryId);
        }

        /**
         * Reads segment 1. On the directory-state Uris below it returns the category id; on kind
         * Uris it returns the kind text.
         */
        public static String getCategoryId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout assumed: categories/quizzes/<categoryTypeId>, with the type id at segment 2.
         */
        public static Uri buildQuizzesUri(String categoryTypeId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_QUIZZES, categoryTypeId);
        }

        /**
         * Reads segment 2, the category type id from buildQuizzesUri.
         */
        public static String getQuizzesCategoryTypeId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Uri.Builder layout:
         * categories/category_recursive_assets/category_type_id/<typeId>/asset_type/<assetType>,
         * with the values at segments 3 and 5.
         */
        public static Uri buildCategoryTypeRecursiveAssetsUri(String categoryTypeId, String assetType) {
            return CONTENT_URI.buildUpon().appendPath(PATH_CATEGORY_RECURSIVE_ASSETS)
                    .appendPath(PATH_CATEGORY_TYPE_ID).appendPath(categoryTypeId)
                    .appendPath(PATH_ASSET_TYPE).appendPath(assetType).build();
        }

        /**
         * Reads segment 3, the category type id, and returns it as text despite the "Uri" in its
         * name.
         */
        public static String getCategoryTypeRecursiveAssetsIdUri(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        /**
         * Reads segment 5, the asset type text passed to buildCategoryTypeRecursiveAssetsUri.
         */
        public static String getCategoryTypeRecursiveAssetsTypeUri(Uri uri) {
            return uri.getPathSegments().get(5);
        }

        /**
         * Layout assumed: categories/category_stats/<categoryId>, with the id at segment 2.
         */
        public static Uri buildCategoryStatsUri(String categoryId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_CATEGORY_STATS, categoryId);
        }

        /**
         * No argument: categories/categories_type_flashcard.
         */
        public static Uri buildCategoriesTypeFlashcardUri() {
            return GeneralHelpersKt.appendPath(CONTENT_URI, PATH_CATEGORIES_TYPE_FLASHCARD);
        }

        /**
         * Reads segment 2, the category id from buildCategoryStatsUri.
         */
        public static String getCategoryStatsIdUri(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Layout assumed: categories/category_recursive_flashcards/category_id/<categoryId>, with
         * the id at segment 3.
         */
        public static Uri buildCategoryRecursiveFlashcardsUri(String categoryId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, PATH_CATEGORY_RECURSIVE_FLASHCARDS, PATH_CATEGORY_ID, categoryId);
        }

        /**
         * Reads segment 3, the category id from buildCategoryRecursiveFlashcardsUri.
         */
        public static String getCategoryRecursiveFlashcardsIdUri(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        /**
         * Uri.Builder layout: categories/<categoryId>/flashcards/flashcard_status_id/<statusId>,
         * with the category at segment 1 and the status at 4.
         */
        public static Uri buildFlashcardsDirStateUri(String categoryId, String flashcardStatusId) {
            return CONTENT_URI.buildUpon().appendPath(categoryId).appendPath(PATH_FLASHCARDS)
                    .appendPath(PATH_FLASHCARD_STATUS_ID).appendPath(flashcardStatusId).build();
        }

        /**
         * Same positions as buildFlashcardsDirStateUri, but with flashcard_state_unanswered at
         * segment 3. getFlashcardStatusId still finds the status at 4.
         */
        public static Uri buildFlashcardsDirStateUnansweredUri(String categoryId, String unansweredFlashcardStatusId) {
            return CONTENT_URI.buildUpon().appendPath(categoryId).appendPath(PATH_FLASHCARDS)
                    .appendPath(PATH_FLASHCARD_STATE_UNANSWERED).appendPath(unansweredFlashcardStatusId).build();
        }

        /**
         * Layout assumed: categories/<categoryId>/flashcards/flashcard_bookmarked, four segments,
         * so getFlashcardStatusId would throw on it.
         */
        public static Uri buildFlashcardsDirBookmarkedUri(String categoryId) {
            return GeneralHelpersKt.appendThreePaths(CONTENT_URI, categoryId, PATH_FLASHCARDS, PATH_FLASHCARD_BOOKMARKED);
        }

        /**
         * Reads segment 4. It returns the status id from both directory-state builders; for
         * categories/3/flashcards/flashcard_status_id/2 it returns "2".
         */
        public static String getFlashcardStatusId(Uri uri) {
            return uri.getPathSegments().get(4);
        }
    }

    /**
     * Fixed segments used by Categories and Flashcards above; as compile-time constants they can
     * be referenced before this point in the file.
     */
    public static final String PATH_SUBCATEGORIES = "subcategories";
    public static final String PATH_CATEGORIES_TYPE_FLASHCARD = "categories_type_flashcard";
    public static final String PATH_QUIZZES = "quizzes";
    public static final String PATH_CATEGORY_TYPE_ID = "category_type_id";
    public static final String PATH_CATEGORY_RECURSIVE_ASSETS = "category_recursive_assets";
    public static final String PATH_CATEGORY_STATS = "category_stats";
    public static final String PATH_CATEGORY_RECURSIVE_FLASHCARDS = "category_recursive_flashcards";
    public static final String PATH_FLASHCARD_STATUS_ID = "flashcard_status_id";
    public static final String PATH_FLASHCARD_BOOKMARKED = "flashcard_bookmarked";
    public static final String PATH_FLASHCARD_STATE_UNANSWERED = "flashcard_state_unanswered";
    public static final String PATH_RESUME = "resume";

    /**
     * Flashcards and FlashcardsFts both implement this interface. SECONDS_PER_QUESTION_DELTA is a
     * column name only; no timing logic lives in this class.
     */
    public interface FlashcardsColumns {
        String ID = "id";
        String V2_FLASHCARD_ID = "v2_flashcard_id";
        String QUESTION_TYPE = "question_type";
        String COLUMN_HEADERS = "column_headers";
        String BLANK_TEXT_COLUMNS = "blank_text_columns";
        String QUESTION = "question";
        String RATIONALE = "rationale";
        String KEY_TAKEAWAY = "key_takeaway";
        String EXAM_TIP = "exam_tip";
        String SECONDS_PER_QUESTION_DELTA = "seconds_per_question_delta";
    }

    /**
     * Constants for the flashcards table.
     */
    public static class Flashcards implements FlashcardsColumns, BaseColumns {
        /**
         * Directory Uri for flashcards. Ids go at segment 1, or fixed filter segments at 1 with an
         * id at 2.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_FLASHCARDS);

        public static final String CONTENT_TYPE_ID = "flashcard";
        public static final String CONTENT_INDEX_ID = "index_flashcard_id";

        /**
         * getFlashcardId reads segment 1, so the flashcard id must be the only added segment.
         */
        public static Uri buildFlashcardUri(String flashcardId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, flashcardId);
        }

        /**
         * Reads segment 1, which also holds the id in the answers and attachments Uris below.
         */
        public static String getFlashcardId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Layout assumed: flashcards/<flashcardId>/answers, with the id at segment 1.
         */
        public static Uri buildAnswersDirUri(String flashcardId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, flashcardId, PATH_ANSWERS);
        }

        /**
         * Layout assumed: flashcards/<flashcardId>/attachments, with the id at segment 1.
         */
        public static Uri buildAttachmentsDirUri(String flashcardId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, flashcardId, PATH_ATTACHMENTS);
        }

        /**
         * Layout assumed: flashcards/category_type_id/<categoryTypeId>, with the type id at
         * segment 2.
         */
        public static Uri buildCategoryTypeIdFlashcardsUri(String categoryTypeId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_CATEGORY_TYPE_ID, categoryTypeId);
        }

        /**
         * Layout assumed: flashcards/category_id/<categoryId>, with the category id at segment 2.
         */
        public static Uri buildFlashcardsCategoryRecursiveUri(String categoryId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_CATEGORY_ID, categoryId);
        }

        /**
         * Reads segment 2, the category id from buildFlashcardsCategoryRecursiveUri.
         */
        public static String getFlashcardsCategoryRecursiveCategoryId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Layout assumed: flashcards/rate_limit/<categoryTypeId>; PATH_RATE_LIMIT is declared just
         * below and inlined.
         */
        public static Uri buildRateLimitFlashcardsUri(String categoryTypeId) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, PATH_RATE_LIMIT, categoryTypeId);
        }

        /**
         * Reads segment 2, the category type id from buildRateLimitFlashcardsUri.
         */
        public static String getRateLimitFlashcardsId(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    public static final String PATH_RATE_LIMIT = "rate_limit";

    /**
     * Its path segment is the inline literal "empty_db" rather than a PATH_ constant.
     */
    public static final Uri EMPTY_DB_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, "empty_db");

    /**
     * Shared by every state table here (user-owned rows). Its id column is "_id", not "id", and a
     * column interface implemented alongside it must not declare its own ID, or Class.ID becomes
     * ambiguous.
     */
    public static interface BaseStateColumns {
        final static String ID = "_id";
        final static String USER_ID = "user_id";
        final static String MOBILE_CREATED_AT = "mobile_created_at";
        final static String DELETED = "deleted";
        final static String SYNCED = "synced";
    }

    /**
     * Builds the directory MIME type for a table by appending its CONTENT_TYPE_ID to the dir
     * prefix. For example, "lessons" becomes "vnd.android.cursor.dir/vnd.qualadex.lessons". A null
     * id returns null instead of the text "...vnd.qualadex.null".
     */
    public static String makeContentType(String id) {
        if (id != null) {
            return CONTENT_TYPE_BASE + id;
        } else return null;
    }

    /**
     * Single-row version of makeContentType. For example, "lessons" becomes
     * "vnd.android.cursor.item/vnd.qualadex.lessons". A null id also returns null here.
     */
    public static String makeContentItemType(String id) {
        if (id != null) {
            return CONTENT_ITEM_TYPE_BASE + id;
        } else return null;
    }

    /**
     * Path of SyncHistory, declared apart from its class.
     */
    public static final String PATH_SYNC_HISTORY = "sync_history";

    /**
     * Rows pair a user with an asset Uri string and an update time.
     */
    public interface SyncUserHistoryColumns {
        String ID = "id";
        String UPDATED_AT = "updated_at";
        String USER_ID = "user_id";
        String ASSET_URI = "asset_uri";
    }

    public static class SyncUserHistory implements SyncUserHistoryColumns {
        /**
         * Uses PATH_SYNC_USER_HISTORY, declared next to PATH_APP further up.
         */
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_SYNC_USER_HISTORY);

        public static final String CONTENT_TYPE_ID = "sync_user_history";
        public static final String CONTENT_INDEX_ASSET_URI_USER_ID = "index_sync_user_history_asset_uri_user_id";

        /**
         * The history row id is expected as segment 1 after the table path.
         */
        public static Uri buildSyncUserHistoryUri(String syncUserHistoryId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, syncUserHistoryId);
        }

        /**
         * Uses SyncHistoryColumns.ASSET_URI for the fixed segment; its text, "asset_uri", equals
         * SyncUserHistoryColumns.ASSET_URI. getAssetUri reads the value back from segment 2, so
         * the whole asset string must stay one segment.
         */
        public static Uri buildSyncUserHistoryAssetUri(String assetUri) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, SyncHistoryColumns.ASSET_URI, assetUri);
        }

        /**
         * Reads segment 2, the asset Uri string from buildSyncUserHistoryAssetUri, as
         * getPathSegments decodes it.
         */
        public static String getAssetUri(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * PRIORITY distinguishes entries; rows are keyed by ASSET_URI.
     */
    public interface SyncHistoryColumns {
        String ID = "id";
        String ASSET_URI = "asset_uri";
        String PRIORITY = "priority";
        String UPDATED_AT = "updated_at";
    }

    public static class SyncHistory implements SyncHistoryColumns {
        public static final Uri CONTENT_URI = GeneralHelpersKt.appendPath(BASE_CONTENT_URI, PATH_SYNC_HISTORY);

        public static final String CONTENT_TYPE_ID = "sync_history";
        public static final String CONTENT_INDEX_ASSET_URI = "index_sync_history_asset_uri";

        /**
         * The history row id is expected as segment 1 after sync_history.
         */
        public static Uri buildSyncHistoryUri(String syncHistoryId) {
            return GeneralHelpersKt.appendPath(CONTENT_URI, syncHistoryId);
        }

        /**
         * Layout assumed: sync_history/asset_uri/<assetUri>, with the asset string at segment 2.
         */
        public static Uri buildSyncHistoryAssetUri(String assetUri) {
            return GeneralHelpersKt.appendTwoPaths(CONTENT_URI, SyncHistoryColumns.ASSET_URI, assetUri);
        }

        /**
         * Reads segment 2, the asset string from buildSyncHistoryAssetUri.
         */
        public static String getAssetUri(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }
}
