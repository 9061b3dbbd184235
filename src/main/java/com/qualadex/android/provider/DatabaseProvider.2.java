package com.qualadex.android.provider;

import android.content.ContentProvider;
import android.net.Uri;

public class DatabaseProvider extends ContentProvider {

    private DatabaseProviderUriMatcher mUriMatcher;

    /**
     * Build a simple {@link SelectionBuilder} to match the requested
     * {@link Uri}.
     */
    @SuppressWarnings("fallthrough")
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();

        // The matched enum drives every branch below; any value without a case here ends in
        // UnsupportedOperationException, so a new URI needs either a case in this switch or a
        // place in the group that falls through to the enum's own table.
        DatabaseUriEnum databaseUriEnum = mUriMatcher.matchUri(uri);
        switch (databaseUriEnum) {

            // Tables that are selected as a whole, by the name the enum carries
            case APP_DASHBOARDS_DASHBOARD_WIDGETS:
            // These cases deliberately fall through to the break below and so share one outcome:
            // the whole table named by the enum, with no where clause added, leaving any filtering
            // to the caller's selection.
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

            // APP ends the fall-through group; after the break the builder gets
            // databaseUriEnum.table, so these enum values must carry a table name for this path to
            // work.
            case APP:
                // Breaking here instead of returning is what sends the whole group to the single
                // table(databaseUriEnum.table) call after the switch.
                break;

            // From here on, each case returns its own builder, so none of them reaches the line
            // after the switch; the table name is written out here rather than read from the enum.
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
                // Each where call adds one condition with its own bound argument; the path value
                // is passed as an argument, never joined into the SQL text.
                return builder.table("sync_history")
                        .where("asset_uri=?", asset);
            }

            // Two conditions on one builder: a row must match both the asset URI and the current
            // user, so another user's history for the same asset is left out.
            case SYNC_USER_HISTORY_ASSET_URI: {
                // getCurrentUserId takes the URI, so the user filter is built per request; every
                // RESET case below uses it the same way to limit the rows to that user.
                final String userId = getCurrentUserId(uri);
                final String asset = DatabaseContract.SyncUserHistory.getAssetUri(uri);
                return builder.table("sync_user_history")
                        .where("asset_uri=?", asset).where("user_id=?", userId);
            }

            case USER_ID: {
                String userId = DatabaseContract.User.getUserId(uri);
                return builder.table("user").where("id=?", userId);
            }

            case FLASHCARD_STATE_ID: {
                String flashcardStateId = DatabaseContract.FlashcardStates.getFlashcardStateId(uri);
                return builder.table("flashcard_states").where("_id=?", flashcardStateId);
            }

            // A RESET URI picks every row of the states table for the current user only, so a
            // delete through it clears that user's rows and leaves other users' rows alone.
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
                return builder.table("category_states").where("_id=?", categoryStateId);
            }

            // Unlike the _ID cases, this one filters on category_id, so it can match several state
            // rows for one category rather than a single row by key.
            case CATEGORY_STATE_CATEGORY_ID: {
                String categoryId = DatabaseContract.CategoryStates.getCategoryStateCategoryId(uri);
                return builder.table("category_states").where("category_id=?", categoryId);
            }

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
                // The flashcard id from the path filters the join table on flashcard_id, giving
                // every attachment link of that card, not a single row.
                String modelId = DatabaseContract.Flashcards.getFlashcardId(uri);
                return builder.table("flashcards_attachments").where("flashcard_id=?", modelId);
            }

            case USER_QUIZZES_QUIZ_ID: {
                String modelId = DatabaseContract.UserQuiz.getQuizId(uri);
                // The column is qualified with the table name, which keeps it unambiguous if the
                // query later joins another table that also has quiz_id.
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

            // Unlike most plain list URIs, this one is always limited to the current user's
            // quizzes instead of returning the whole table.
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

            // Both values come from the one URI path and are ANDed, so the match is one user's
            // state for one questionnaire.
            case QUESTIONNAIRE_STATES_HLT_USER_ID_QUESTIONNAIRE_ID: {
                String hltUserId = DatabaseContract.QuestionnaireState.getHltUserId(uri);
                String questionnaireId = DatabaseContract.QuestionnaireState.getQuestionnaireId(uri);
                // The table name here is singular, questionnaire_state, and differs from the enum
                // name; keep it as written when renaming.
                return builder.table("questionnaire_state").where("hlt_user_id=?", hltUserId).where("questionnaire_id=?", questionnaireId);
            }

            // A third condition narrows the same match to a single question inside that
            // questionnaire.
            case QUESTIONNAIRE_STATES_HLT_USER_ID_QUESTIONNAIRE_ID_QUESTION_ID: {
                String hltUserId = DatabaseContract.QuestionnaireState.getHltUserId(uri);
                String questionnaireId = DatabaseContract.QuestionnaireState.getQuestionnaireId(uri);
                String questionId = DatabaseContract.QuestionnaireState.getQuestionId(uri);
                return builder.table("questionnaire_state").where("hlt_user_id=?", hltUserId).where("questionnaire_id=?", questionnaireId).where("question_id=?", questionId);
            }

            case USER_PROFILE_STATE: {
                final String userId = getCurrentUserId(uri);
                return builder.table("user_profile_states").where("user_id=?", userId);
            }

            case USER_PROFILE_STATE_ID: {
                final String userProfileStateEntryId = DatabaseContract.UserProfileStateEntries.getUserProfileStateEntryId(uri);
                return builder.table("user_profile_states").where("_id=?", userProfileStateEntryId);
            }

            case BOOKMARKS: {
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
                // The table name is singular, user_profile_configuration, unlike the plural enum
                // name; the string must match the real table.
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

            // Besides the id match, a row passes only if its visibility is 1 or the current user's
            // previewer flag is 1, so hidden sources can be found only by previewers.
            case CONTENT_SOURCE_ID: {
                String userId = getCurrentUserId(uri);
                String contentSourceId = DatabaseContract.ContentSource.getContentSourceId(uri);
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

            // The list URI and its RESET URI share one body: both pick only the current user's
            // item states, so a list query never shows another user's rows.
            case TODO_LIST_ITEM_STATES:
            case TODO_LIST_ITEM_STATES_RESET: {
                String userId = getCurrentUserId(uri);
                return builder.table("todo_list_item_states").where("user_id=?", userId);
            }

            case TODO_LIST_ITEM_STATES_ID: {
                String todoListItemStateId = DatabaseContract.TodoListItemStates.getTodoListItemStateId(uri);
                return builder.table("todo_list_item_states").where("_id=?", todoListItemStateId);
            }

            // The lesson id and the current user are both required, so a lesson owned by another
            // user is not matched even when its id is known.
            case LESSONS_ID: {
                String lessonId = DatabaseContract.Lessons.getLessonId(uri);
                String userId = getCurrentUserId(uri);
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

            // Any enum value with no case above, including ones the matcher may return for an
            // unknown path, fails loudly here instead of running against no table.
            default: {
                throw new UnsupportedOperationException("Unknown uri for " + uri);
            }
        }

        // Reached only through the break after the fall-through group, so the table always comes
        // from the matched enum value.
        return builder.table(databaseUriEnum.table);
    }

}
