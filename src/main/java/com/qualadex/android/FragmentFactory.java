package com.qualadex.android;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.collect.ImmutableList;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.qualadex.android.activity.AssetDescriptionActivity;
import com.qualadex.android.activity.ExhibitTabActivity;
import com.qualadex.android.activity.FullscreenActivity;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.InteractiveCaseStudyActivity;
import com.qualadex.android.activity.LearningModuleActivity;
import com.qualadex.android.activity.QuestionnaireCatalogActivity;
import com.qualadex.android.activity.QuestionnaireOnboardingActivity;
import com.qualadex.android.activity.SearchActivity;
import com.qualadex.android.activity.TieredSubscriptionActivity;
import com.qualadex.android.activity.TiersUpgradeActivity;
import com.qualadex.android.activity.UpgradeActivity;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.activity.ViewPagerActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.appwidget.AppWidgetResumeHelper;
import com.qualadex.android.dialog.SubscriptionOptionsBottomSheetDialogFragment;
import com.qualadex.android.dialog.UpgradePlanSectionDialogFragment;
import com.qualadex.android.fragment.AssetDescriptionListFragment;
import com.qualadex.android.fragment.AttachmentsListFragment;
import com.qualadex.android.fragment.BookmarksPagerFragment;
import com.qualadex.android.fragment.CatalogFragment;
import com.qualadex.android.fragment.CatalogPageFragment;
import com.qualadex.android.fragment.CatalogPricingFragment;
import com.qualadex.android.fragment.CategoriesFragment;
import com.qualadex.android.fragment.CategoriesHeaderFragment;
import com.qualadex.android.fragment.ChecklistFragment;
import com.qualadex.android.fragment.ContentSourceFragment;
import com.qualadex.android.fragment.CustomQuizBuilderStepOneFragment;
import com.qualadex.android.fragment.CustomQuizListFragment;
import com.qualadex.android.fragment.DashboardWidgetFragment;
import com.qualadex.android.fragment.DiscussionsListFragment;
import com.qualadex.android.fragment.GroupingListFragment;
import com.qualadex.android.fragment.LearningModulesListFragment;
import com.qualadex.android.fragment.LessonReviewFragment;
import com.qualadex.android.fragment.LibraryFragment;
import com.qualadex.android.fragment.LibraryListFragment;
import com.qualadex.android.fragment.NavigationFragment;
import com.qualadex.android.fragment.PerformancePopDetailsFragment;
import com.qualadex.android.fragment.PlayerFragment;
import com.qualadex.android.fragment.ProfileAccountFragment;
import com.qualadex.android.fragment.ProfileAdditionalSettingsFragment;
import com.qualadex.android.fragment.ProfileEditFragment;
import com.qualadex.android.fragment.ProfileFragment;
import com.qualadex.android.fragment.ProfileHelpAndSupportFragment;
import com.qualadex.android.fragment.ProfileNameEditFragment;
import com.qualadex.android.fragment.ProfileNotificationsFragment;
import com.qualadex.android.fragment.ProgressFragment;
import com.qualadex.android.fragment.QuizReviewFragment;
import com.qualadex.android.fragment.ResetPasswordFragment;
import com.qualadex.android.fragment.ScenarioReviewFragment;
import com.qualadex.android.fragment.SignInFragment;
import com.qualadex.android.fragment.SignUpFragment;
import com.qualadex.android.fragment.SocialProofDetailsFragment;
import com.qualadex.android.fragment.SubscriptionPreferredFragment;
import com.qualadex.android.fragment.TodoListFragment;
import com.qualadex.android.fragment.TopicFragment;
import com.qualadex.android.fragment.UpdatePasswordFragment;
import com.qualadex.android.fragment.WelcomeFragment;
import com.qualadex.android.fragment.WidgetStartExpandedFragment;
import com.qualadex.android.model.App;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PreferredPOConfig;
import com.qualadex.android.model.ProgressMeterData;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.QuestionOfTheDayAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserAsset;
import com.urbanairship.messagecenter.MessageCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The {@link FragmentFactory} creates {@link Fragment}s by converting a given
 * {@link NavigationItemAsset} into the appropriate {@link Fragment} for that item's destination.
 */
public class FragmentFactory {

    public static final String KEY_NAVIGATION_ITEM_ASSET = "key_navigation_item_asset";
    public static final String KEY_ASSETS                = "key_assets";
    public static final String KEY_EXTRAS                = "key_extras";
    public static final String KEY_INTENT_EXTRA          = "key_intent_extra";

    public static final String KEY_EXTRA_NAVIGATION_DESTINATION = "key_extra_navigation_destination";
    public static final String KEY_EXTRA_ITEM_UNLOCKED          = "key_extra_item_unlocked";
    public static final String KEY_EXTRA_BUNDLE_ASSET           = "key_extra_bundle_asset";

    /**
     * Forwards the user's catalog page selection to {@link #handleUpgradeItemSelected}.
     *
     * @param activity          The {@link Activity}.
     * @param navigationItemAsset  The {@link NavigationItemAsset}.
     * @param userAsset         The {@link UserAsset}.
     * @param catalogPageAsset  The {@link CatalogPageAsset} chosen by the user.
     */
    public static void onCatalogPageSelected(Activity activity, NavigationItemAsset navigationItemAsset, UserAsset userAsset, CatalogPageAsset catalogPageAsset) {
        handleUpgradeItemSelected(activity, navigationItemAsset, userAsset, catalogPageAsset);
    }

    /**
     * Forwards a dialog button click to {@link #handleCopyTextConfirmed}.
     *
     * @param activity           The {@link Activity}.
     * @param text               The text to be copied to the clipboard.
     * @param clipboardDialog    The clipboard {@link DialogInterface}.
     * @param clipboardResultId  The clicked button of the dialog.
     */
    public static void onCopyTextConfirmed(Activity activity, String text, DialogInterface clipboardDialog, int clipboardResultId) {
        handleCopyTextConfirmed(activity, text, clipboardDialog, clipboardResultId);
    }

    /**
     * Builds a {@link Bundle} from passed {@code args} to be used as args for a {@link Fragment}.
     *
     * @param navigationItemAsset The {@link NavigationItemAsset} that defines the current fragment destination.
     * @param assets     The {@link ArrayList} of {@link BaseAsset}s to include in the {@link Bundle}.
     * @param extras     The {@link Parcelable} extra arguments to include in the {@link Bundle}.
     * @return A {@link Bundle} that contains all of the given {@code args}.
     */
    public static Bundle buildIntentBundle(@NonNull NavigationItemAsset navigationItemAsset, @Nullable ArrayList<? extends BaseAsset> assets,
                                           @Nullable Parcelable... extras) {
        // Initialize bundle.
        Bundle extraBundle = new Bundle();

        // Put bundle args.
        extraBundle.putParcelable(FragmentFactory.KEY_NAVIGATION_ITEM_ASSET, navigationItemAsset);
        // A null assets list is stored as a null entry under KEY_ASSETS.
        extraBundle.putParcelableArrayList(FragmentFactory.KEY_ASSETS, assets);
        if (extras != null) {
            for (int i = 0; i < extras.length; i++) {
                // Each extra is keyed by its position.
                String key = KEY_EXTRAS + i;

                // Put in bundle.
                extraBundle.putParcelable(key, extras[i]);
            }
        }
        return extraBundle;
    }

    /**
     * Creates the {@link Fragment} for the destination of the given {@link NavigationItemAsset};
     * {@code null} will be returned if no {@link Fragment} exists for that destination.
     *
     * @param context            The {@link Context}.
     *
     * @param navigationItemAsset The {@link NavigationItemAsset} for which to construct a {@link
     *                           Fragment}.
     * @return The new {@link Fragment} or {@code null} if none exists for the respective {@link
     *         NavigationItemAsset} item.
     */
    @Nullable
    public static Fragment getFragment(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("NavigationItem: %s", navigationItemAsset);

        // Find fragment for destination.
        Fragment newFragment = null;
        // A switch on a String throws NullPointerException if the destination is null, so callers
        // must set a destination before calling. A destination that is not listed here returns
        // null.
        switch (navigationItemAsset.getNavigationDestination()) {
            case "internal_profile_edit": {
                newFragment = ProfileEditFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_profile_name_edit": {
                newFragment = ProfileNameEditFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_profile_notifications": {
                newFragment = ProfileNotificationsFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_profile_help_and_support": {
                newFragment = ProfileHelpAndSupportFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_profile_account": {
                newFragment = ProfileAccountFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_profile_additional_settings": {
                newFragment = ProfileAdditionalSettingsFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_content_source": {
                newFragment = ContentSourceFragment.newInstance(navigationItemAsset);
                break;
            }
            case "library": {
                newFragment = LibraryFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_library_list": {
                newFragment = LibraryListFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_asset_description_list": {
                newFragment = AssetDescriptionListFragment.newInstance(navigationItemAsset);
                break;
            }
            case "scenario_categories":
            case "flashcard_categories":
            case "term_categories": {
                newFragment = CategoriesHeaderFragment.newInstance(navigationItemAsset);
                break;
            }
            case "attachments": {
                newFragment = AttachmentsListFragment.newInstance(navigationItemAsset);
                break;
            }
            case "quiz_categories":
            case "attachment_categories":
            case "quizzes":
            case "learning_module_categories": {
                newFragment = CategoriesFragment.newInstance(navigationItemAsset);
                break;
            }
            case "learning_modules": {
                newFragment = LearningModulesListFragment.newInstance(navigationItemAsset);
                break;
            }
            case "interactive_case_studies":
            case "grouping_categories": {
                newFragment = GroupingListFragment.newInstance(navigationItemAsset);
                break;
            }
            case "user_account": {
                // The fragment to return depends on the user's action (sign in, sign up, etc.), the profile by default
                if (navigationItemAsset.getExtraBundle().getInt("key_user_action") == 0) {
                    navigationItemAsset.getExtraBundle().putInt("key_user_action", 106);
                }
                // An action value other than the ones listed leaves newFragment null, and
                // getFragment returns null.
                switch (navigationItemAsset.getExtraBundle().getInt("key_user_action")) {
                    case 100: {
                        newFragment = SignInFragment.newInstance(navigationItemAsset);
                        break;
                    }
                    case 101: {
                        newFragment = SignUpFragment.newInstance(navigationItemAsset);
                        break;
                    }
                    case 103: {
                        newFragment = ResetPasswordFragment.newInstance(navigationItemAsset);
                        break;
                    }
                    case 104: {
                        newFragment = UpdatePasswordFragment.newInstance(navigationItemAsset);
                        break;
                    }
                    case 105: {
                        newFragment = WelcomeFragment.newInstance(navigationItemAsset);
                        break;
                    }
                    case 106: {
                        newFragment = ProfileFragment.newInstance(navigationItemAsset);
                        break;
                    }
                }
                break;
            }
            case "home_reference":
            case "dashboard":
            case "home": {
                newFragment = DashboardWidgetFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_start_widget_expanded": {
                newFragment = WidgetStartExpandedFragment.newInstance(navigationItemAsset);
                break;
            }
            case "navigation_group": {
                newFragment = NavigationFragment.newInstance(navigationItemAsset, navigationItemAsset.getResourceId());
                break;
            }
            case "topic":
            case "interactive_case_study": {
                newFragment = TopicFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_checklist": {
                newFragment = ChecklistFragment.newInstance(navigationItemAsset);
                break;
            }
            case "custom_quiz":
            case "custom_quiz_grouping": {
                newFragment = CustomQuizListFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_player": {
                newFragment = PlayerFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_custom_quiz_review":
            case "internal_quiz_grouping_review":
            case "internal_quiz_review": {
                newFragment = QuizReviewFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_scenario_review": {
                newFragment = ScenarioReviewFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_lesson_review": {
                newFragment = LessonReviewFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_performance_pop_details": {
                newFragment = PerformancePopDetailsFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_social_proof_details": {
                newFragment = SocialProofDetailsFragment.newInstance(navigationItemAsset);
                break;
            }
            case "catalog": {
                newFragment = CatalogFragment.newInstance(navigationItemAsset);
                break;
            }
            case "catalog_page": {
                newFragment = CatalogPageFragment.newInstance(navigationItemAsset);
                break;
            }
            // This case shows the bottom sheet immediately and leaves newFragment null, so callers
            // commit nothing. The context must be a FragmentActivity or the cast throws.
            case "internal_upgrade_fragment_subs_options": {
                // Subscription options are shown as a bottom sheet, not as a fragment.
                SubscriptionOptionsBottomSheetDialogFragment optionsBottomSheetDialogFragment = SubscriptionOptionsBottomSheetDialogFragment.newInstance(navigationItemAsset);
                optionsBottomSheetDialogFragment.show(((FragmentActivity) context));
                break;
            }
            case "internal_upgrade_fragment_subs_preferred": {
                // Preferred purchase order subscription.
                newFragment = SubscriptionPreferredFragment.newInstance(navigationItemAsset,
                        navigationItemAsset.getExtraBundle().getParcelable(KEY_EXTRA_BUNDLE_ASSET));
                break;
            }
            case "internal_upgrade_fragment_inapp_catalog": {
                // Pricing for the given catalog page.
                newFragment = CatalogPricingFragment.newInstance(navigationItemAsset,
                        navigationItemAsset.getExtraBundle().getParcelable(KEY_EXTRA_BUNDLE_ASSET));
                break;
            }
            case "todo_list": {
                newFragment = TodoListFragment.newInstance(navigationItemAsset);
                break;
            }
            case "bookmarks": {
                newFragment = BookmarksPagerFragment.newInstance(navigationItemAsset);
                break;
            }
            case "discussions": {
                newFragment = DiscussionsListFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_user_quiz_builder": {
                newFragment = CustomQuizBuilderStepOneFragment.newInstance(navigationItemAsset);
                break;
            }
            case "progress_grouping":
            case "progress": {
                newFragment = ProgressFragment.newInstance(navigationItemAsset);
                break;
            }
        }

        Debug.v(newFragment);

        // Update Todo list item for navigation item view action
        TodoListHelper.updateTodoListItemStatesForTodoItemType(
                context,
                "view_navigation_item",
                navigationItemAsset.getNavigationDestination(),
                navigationItemAsset.getResourceId()
        );

        // Return new fragment
        return newFragment;
    }

    /**
     * Gets the {@link String} navigation base upgrade destination based on whether the user has the
     * tiered subscription classification.
     *
     * @param context  The {@link Context}.
     * @param userAsset  The {@link UserAsset}.
     * @return The {@link String} base upgrade fragment navigation destination.
     */
    @NonNull
    public static String getNavigationBaseUpgradeFragmentDestination(@NonNull Context context, @NonNull UserAsset userAsset) {
        Debug.v();
        String navigationDestination;
        // Check if the application is set to tiered subscription, and the user has the specific classification.
        int classificationId = AssetHelper.loadProductVar(context, context.getString(R.string.tiered_subscription_classification_id), 0);
        Debug.v("classificationId: %d", classificationId);
        // The tiered screen requires a configured classification ID greater than 0. Without one,
        // every user gets the subscription options screen.
        if (classificationId > 0 && userAsset.getClassificationId() == classificationId) {
            // Tiered subscription classification ID matches.
            Debug.v("Tiered subscription upgrade screen");
            navigationDestination = "internal_upgrade_fragment_subs_tiered";
        } else {
            // Some other classification set.
            Debug.v("Subscription upgrade screen");
            navigationDestination = "internal_upgrade_fragment_subs_options";
        }

        Debug.v("navigationDestination: %s", navigationDestination);
        return navigationDestination;
    }

    /**
     * Returns the new {@link FragmentActivity} class depending on the given {@link
     * NavigationItemAsset} item; {@code null} will be returned if no {@link FragmentActivity} can
     * be found for the respective item, or if the destination was handled directly (upgrade
     * navigation, message center, support email).
     *
     *
     * @param activity           The current {@link Activity} being used.
     *
     *
     * @param navigationItemAsset   The {@link NavigationItemAsset} for which to construct a new
     *                              {@link FragmentActivity}.
     * @param baseAssets            The optional {@link ArrayList<BaseAsset>}
     *                              arguments required for the new {@link FragmentActivity}.
     * @return The new {@link FragmentActivity} class or {@code null} if none exists for the given
     *         item.
     */
    public static Class<?> getNewActivityClass(@NonNull Activity activity, @NonNull NavigationItemAsset navigationItemAsset,
                                               @Nullable ArrayList<? extends BaseAsset> baseAssets) {
        Debug.v(navigationItemAsset);

        // Find activity depending on parcelable type.
        final Class<?> newActivityClass;
        // Any non-null list, including an empty one, selects a pager-style activity regardless of
        // most destinations. Only "internal_exhibit" gets the tab activity.
        if (baseAssets != null) {
            // Exhibits use the exhibit tab activity, other asset lists a view pager.
            if ("internal_exhibit".equals(navigationItemAsset.getNavigationDestination())) {
                newActivityClass = ExhibitTabActivity.class;
            } else {
                newActivityClass = ViewPagerActivity.class;
            }
        } else if (navigationItemAsset.getNavigationDestination() != null) {
            switch (navigationItemAsset.getNavigationDestination()) {
                case "internal_asset_description": {
                    newActivityClass = AssetDescriptionActivity.class;
                    break;
                }
                case "internal_upgrade_fragment_subs_options":
                case "internal_upgrade_fragment_subs_preferred":
                case "internal_upgrade_fragment_inapp_catalog": {
                    newActivityClass = UpgradeActivity.class;
                    break;
                }
                case "internal_upgrade_fragment_inapp_tiers": {
                    newActivityClass = TiersUpgradeActivity.class;
                    break;
                }
                case "internal_upgrade_fragment_subs_tiered": {
                    newActivityClass = TieredSubscriptionActivity.class;
                    break;
                }
                case "quiz":
                case "scenario":
                    newActivityClass = ViewPagerActivity.class;
                    break;
                case "interactive_case_study":
                    newActivityClass = InteractiveCaseStudyActivity.class;
                    break;
                case "topic": {
                    // A topic whose extra asset is missing opens the normal view. Only the topic
                    // type "Case Study" opens the case-study activity.
                    TopicAsset topicAsset = navigationItemAsset.getExtraBundle().getParcelable(KEY_EXTRA_BUNDLE_ASSET);
                    if (topicAsset == null) {
                        newActivityClass = ViewActivity.class;
                    } else if ("Case Study".equals(topicAsset.getTopicType())) {
                        newActivityClass = InteractiveCaseStudyActivity.class;
                    } else {
                        newActivityClass = ViewActivity.class;
                    }
                    break;
                }
                case "search":
                case "topics":
                case "topic_categories":
                    newActivityClass = SearchActivity.class;
                    break;
                case "purchase_order":
                case "upgrade_subscription":
                case "upgrade": {
                    // The upgrade screen depends on the user and on the asset the upgrade is for.
                    UserAsset userAsset = AssetHelper.loadUser(activity, UserHelper.getActiveUser(activity));
                    // When no active user loads, the method returns null and no screen opens.
                    if (userAsset == null) {
                        newActivityClass = null;
                    } else if (PurchaseOrderHelper.getInstance(activity).getPurchaseData().catalogAsset == null) {
                        // Using base upgrade fragment.
                        startSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, null);
                        newActivityClass = null;
                    } else {
                        // Using inapp upgrade fragment catalog.
                        // Try to load a possible model associated with the navigation item.
                        BaseAsset baseAsset = (BaseAsset) navigationItemAsset.getExtraBundle().get(KEY_EXTRA_BUNDLE_ASSET);
                        Debug.v("baseAsset: %s", baseAsset);
                        // A purchase order destination loads its purchase order from the database.
                        if ("purchase_order".equals(navigationItemAsset.getNavigationDestination())) {
                            baseAsset = AssetHelper.loadPurchaseOrder(activity.getContentResolver(), navigationItemAsset.getResourceId());
                        }

                        // Handle the different base assets.
                        if (baseAsset instanceof CatalogPageAsset) {
                            // Catalog associated already, we're using it directly.
                            Debug.v("CatalogPageAsset");
                            startSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, (CatalogPageAsset) baseAsset);
                            newActivityClass = null;
                        } else if (baseAsset instanceof PurchaseOrderAsset) {
                            Debug.v("PurchaseOrderAsset");
                            // Check for Catalog associated with PurchaseOrder.
                            CatalogPageAsset catalogPageAsset = CatalogHelper.getCatalogPageForAssetTypePurchaseOrder(activity, (PurchaseOrderAsset) baseAsset, userAsset.getId());
                            startSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, catalogPageAsset);
                            newActivityClass = null;
                        } else if (baseAsset instanceof CategoryAsset) {
                            Debug.v("CategoryAsset");
                            // Check for Catalog associated with Category.
                            ArrayList<CatalogPageAsset> catalogPageAssets = CatalogHelper.getCatalogPagesForAssetTypeCategory(activity, baseAsset.getId(), userAsset.getId());
                            boolean isBasePlan = CatalogHelper.isBasePlanAssetTypeCategory(activity, baseAsset.getId(), PurchaseOrderHelper.getInstance(activity).getPurchaseData().purchaseOrderTypeName, userAsset.getClassification());
                            checkCatalogOptionsAndStartSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, catalogPageAssets, isBasePlan);
                            newActivityClass = null;
                        } else if (baseAsset instanceof LearningModuleAsset) {
                            Debug.v("LearningModuleAsset");
                            // Check for Catalog associated with LearningModule.
                            ArrayList<CatalogPageAsset> catalogPageAssets = CatalogHelper.getCatalogPagesForAssetTypeLearningModule(activity, baseAsset.getId(), userAsset.getId());
                            boolean isBasePlan = CatalogHelper.isBasePlanAssetTypeLearningModule(activity, baseAsset.getId(), PurchaseOrderHelper.getInstance(activity).getPurchaseData().purchaseOrderTypeName, userAsset.getClassification());
                            checkCatalogOptionsAndStartSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, catalogPageAssets, isBasePlan);
                            newActivityClass = null;
                        } else if (baseAsset instanceof NavigationItemAsset) {
                            Debug.v("NavigationItemAsset");
                            // Check for Catalog associated with NavigationItem.
                            ArrayList<CatalogPageAsset> catalogPageAssets = CatalogHelper.getCatalogPagesForAssetTypeNavigationItem(activity, baseAsset.getId(), userAsset.getId());
                            boolean isBasePlan = CatalogHelper.isBasePlanAssetTypeNavigationItem(activity, baseAsset.getId(), PurchaseOrderHelper.getInstance(activity).getPurchaseData().purchaseOrderTypeName, userAsset.getClassification());
                            checkCatalogOptionsAndStartSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, catalogPageAssets, isBasePlan);
                            newActivityClass = null;
                        } else if (baseAsset instanceof AttachmentAsset) {
                            Debug.v("AttachmentAsset");
                            // Check for Catalog associated with Attachment.
                            ArrayList<CatalogPageAsset> catalogPageAssets = CatalogHelper.getCatalogPagesForAssetTypeAttachment(activity, baseAsset.getId(), userAsset.getId());
                            boolean isBasePlan = CatalogHelper.isBasePlanAssetTypeAttachment(activity, baseAsset.getId(), PurchaseOrderHelper.getInstance(activity).getPurchaseData().purchaseOrderTypeName, userAsset.getClassification());
                            checkCatalogOptionsAndStartSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, catalogPageAssets, isBasePlan);
                            newActivityClass = null;
                        } else if (baseAsset instanceof TopicAsset) {
                            Debug.v("TopicAsset");
                            // Check for Catalog associated with Topic.
                            ArrayList<CatalogPageAsset> catalogPageAssets = CatalogHelper.getCatalogPagesForAssetTypeTopic(activity, baseAsset.getId(), userAsset.getId());
                            boolean isBasePlan = CatalogHelper.isBasePlanAssetTypeTopic(activity, baseAsset.getId(), PurchaseOrderHelper.getInstance(activity).getPurchaseData().purchaseOrderTypeName, userAsset.getClassification());
                            Debug.v("basePlan: %b", isBasePlan);
                            checkCatalogOptionsAndStartSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, catalogPageAssets, isBasePlan);
                            newActivityClass = null;
                        } else if (baseAsset instanceof FlashcardAsset) {
                            Debug.v("FlashcardAsset");
                            // Check for Catalog associated with Flashcard.
                            ArrayList<CatalogPageAsset> catalogPageAssets = CatalogHelper.getCatalogPagesForAssetTypeFlashcard(activity, baseAsset.getId(), userAsset.getId());
                            boolean isBasePlan = CatalogHelper.isBasePlanAssetTypeFlashcard(activity, baseAsset.getId(), PurchaseOrderHelper.getInstance(activity).getPurchaseData().purchaseOrderTypeName, userAsset.getClassification());
                            checkCatalogOptionsAndStartSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, catalogPageAssets, isBasePlan);
                            newActivityClass = null;
                        } else {
                            // Base upgrade fragment.
                            Debug.v("Other");
                            startSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, null);
                            newActivityClass = null;
                        }
                    }
                    break;
                }
                case "email": {
                    // Create support email intent.
                    new Utils.SupportEmailIntentBuilder(activity)
                            .startIntent();
                    newActivityClass = null;
                    break;
                }
                case "internal_profile_notifications":
                case "user_account":
                case "internal_profile_account":
                case "internal_profile_help_and_support":
                case "internal_profile_name_edit":
                case "internal_profile_additional_settings":
                case "internal_profile_edit": {
                    newActivityClass = UserAccountActivity.class;
                    break;
                }
                case "messages": {
                    // The message center is shown directly, so no activity class is returned.
                    MessageCenter.shared().showMessageCenter();
                    Analytics.trackEvent(activity, activity.getString(R.string.event_opened_message_center));
                    newActivityClass = null;
                    break;
                }
                case "questionnaire": {
                    newActivityClass = QuestionnaireOnboardingActivity.class;
                    break;
                }
                case "home_reference":
                case "dashboard":
                case "home": {
                    newActivityClass = HomeWidgetActivity.class;
                    break;
                }
                case "internal_start_widget_expanded": {
                    newActivityClass = FullscreenActivity.class;
                    break;
                }
                case "learning_module": {
                    newActivityClass = LearningModuleActivity.class;
                    break;
                }
                // Any other non-null destination opens the generic view activity.
                default: {
                    newActivityClass = ViewActivity.class;
                    break;
                }
            }
        } else {
            newActivityClass = null;
        }

        // Return item activity.
        return newActivityClass;
    }

    /**
     * Gets the target request code for a given {@link NavigationItemAsset}. This is used
     * when starting another activity so that activity's results are handled in the calling
     * activity.
     *
     * @param navigationItemAsset  The {@link NavigationItemAsset} that we are going to
     * @return The request code for a particular navigation destination, {@code 0} if none.
     */
    private static int getRequestCode(@Nullable NavigationItemAsset navigationItemAsset) {
        int requestCode = 0;
        if (navigationItemAsset != null && navigationItemAsset.getNavigationDestination() != null) {
            Debug.v("navigationItemAsset: %s", navigationItemAsset.getNavigationDestination());
            switch (navigationItemAsset.getNavigationDestination()) {
                case "internal_upgrade_fragment_subs_options":
                case "internal_upgrade_fragment_subs_preferred":
                case "internal_upgrade_fragment_subs_tiered":
                case "internal_upgrade_fragment_inapp_catalog":
                case "internal_upgrade_fragment_inapp_tiers":
                case "upgrade_subscription":
                case "upgrade": {
                    // All upgrade destinations share one request code, so a result cannot tell
                    // which upgrade screen produced it.
                    requestCode = 83;
                    break;
                }
                case "questionnaire": {
                    requestCode = 79;
                    break;
                }
                case "internal_catalog_questionnaire": {
                    requestCode = 81;
                    break;
                }
                case "internal_user_quiz_builder": {
                    requestCode = 74;
                    break;
                }
            }
        }
        return requestCode;
    }

    /**
     * Verifies whether any of the given {@link CategoryAsset}s matches the category type of the
     * start category, or whether the start category has no category type.
     *
     * @param context               The {@link Context}.
     * @param startCategoryAsset       The {@link CategoryAsset} to start from.
     * @param examBasedPremiumCategoryAssetSet The {@link ArrayList<CategoryAsset>} to check.
     * @return {@code true} if a matching {@link CategoryAsset} exists; {@code false}
     *         otherwise.
     */
    private static boolean hasAvailableCategories(@NonNull Context context, @NonNull CategoryAsset startCategoryAsset, @NonNull ArrayList<CategoryAsset> examBasedPremiumCategoryAssetSet) {
        Debug.v();
        for (CategoryAsset categoryAsset : examBasedPremiumCategoryAssetSet) {
            // A start category type of 0 matches any category, so the result is true whenever the
            // list is non-empty. An empty list always gives false.
            if (startCategoryAsset.getCategoryTypeId() == 0 || startCategoryAsset.getCategoryTypeId() == categoryAsset.getCategoryTypeId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the given text to the clipboard if the positive button of the dialog was clicked.
     *
     * @param activity          The {@link Activity}.
     * @param text              The text to be copied to the clipboard.
     * @param dialog    The {@link DialogInterface}.
     * @param resultId  The clicked button of the dialog.
     */
    private static void handleCopyTextConfirmed(Activity activity, String text, DialogInterface dialog, int resultId) {
        // We only perform the copy if the user confirmed it
        if (resultId == DialogInterface.BUTTON_POSITIVE) {
            // Copy the selected text to the clipboard
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clipboard label is fixed. Only the positive button copies.
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Handles the user's catalog page selection by starting the matching upgrade screen.
     *
     * @param activity          The {@link Activity}.
     * @param navigationItemAsset  The {@link NavigationItemAsset}.
     * @param userAsset         The {@link UserAsset}.
     * @param catalogPageAsset  The {@link CatalogPageAsset} chosen by the user.
     */
    private static void handleUpgradeItemSelected(Activity activity, NavigationItemAsset navigationItemAsset, UserAsset userAsset, CatalogPageAsset catalogPageAsset) {
        Debug.v("itemSelected: %s", catalogPageAsset);

        // The user's selection should be used to choose the proper upgrade screen
        startSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, catalogPageAsset);
    }

    /**
     * Starts the given activity class with the given {@link Bundle} as intent extra, for a result
     * when the {@link NavigationItemAsset} has a request code.
     *
     * @param activity  The calling {@link Activity}.
     * @param bundle    The {@link Bundle} being passed to the receiving activity.
     * @param navigationItemAsset  The optional {@link NavigationItemAsset} being started.
     * @param newClass  The activity class to start.
     * @param activityOptions  The optional {@link ActivityOptions}.
     */
    private static void startActivity(@NonNull Activity activity, @NonNull Bundle bundle, @Nullable NavigationItemAsset navigationItemAsset, @NonNull Class<?> newClass,
                                      @Nullable ActivityOptions activityOptions) {
        Debug.v();

        // Set up new activity for given item
        Intent newIntent = new Intent(activity, newClass);
        newIntent.putExtra(KEY_INTENT_EXTRA, bundle);
        // Home clears the whole task, so back cannot return to the screens started before it.
        if (newClass == HomeWidgetActivity.class) {
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Convert Activity Options to Bundle
        Bundle activityOptionsBundle = activityOptions != null ? activityOptions.toBundle() : null;

        // Activity Request Code
        int requestCode = getRequestCode(navigationItemAsset);
        Debug.v("requestCode: %d", requestCode);

        // Depending on whether the item requires a request code, start the corresponding activity
        if (requestCode != 0) {
            activity.startActivityForResult(newIntent, requestCode, activityOptionsBundle);
        } else {
            activity.startActivity(newIntent, activityOptionsBundle);
        }

        // Update Todo list item for navigation item view action
        if (navigationItemAsset != null) {
            TodoListHelper.updateTodoListItemStatesForTodoItemType(
                    activity,
                    "view_navigation_item",
                    navigationItemAsset.getNavigationDestination(),
                    navigationItemAsset.getResourceId()
            );
        }
    }

    /**
     * Starts the {@link AssetDescriptionActivity} with up to 25 {@link AssetDescription}s, beginning
     * at the given index of the {@link ArrayList}.
     *
     * @param context               The {@link Context}.
     * @param assetDescriptions  The {@link ArrayList<AssetDescription>}.
     * @param assetDescriptionIndex                  The index of the first {@link AssetDescription}.
     */
    public static void startAssetDescriptionActivity(@NonNull Context context, @NonNull ArrayList<AssetDescription> assetDescriptions, int assetDescriptionIndex) {
        Debug.v();

        // Pass at most 25 items starting at the given index
        int size = Math.min(25 + assetDescriptionIndex, assetDescriptions.size());
        // The sublist is copied into a new ArrayList, so the bundle never holds a view of the
        // caller's list.
        final ArrayList<AssetDescription> assetDescriptionList = new ArrayList<>(assetDescriptions.subList(assetDescriptionIndex, size));

        // Initialize NavigationItemAsset
        NavigationItemAsset navigationItemAsset = GeneralHelpersKt.navigationItemFor("internal_asset_description");

        // Add to extra bundle.
        navigationItemAsset.getExtraBundle().putInt("key_index", 0);
        navigationItemAsset.getExtraBundle().putParcelableArrayList("key_asset_descriptions", assetDescriptionList);

        // Start activity.
        startActivity((Activity) context, navigationItemAsset, AssetDescriptionActivity.class, null);
    }

    /**
     * Starts the results activity, {@link QuestionnaireCatalogActivity}, for the given {@link
     * CatalogPageAsset}.
     *
     * @param activity           The calling {@link Activity}.
     * @param catalogPageAsset         The {@link CatalogPageAsset} whose questionnaire is started.
     * @param analyticsProperties  The required analytics properties.
     */
    public static void startCatalogQuestionnaireForResults(@NonNull Activity activity,
                                                           @NonNull CatalogPageAsset catalogPageAsset,
                                                           @NonNull HashMap<String, String> analyticsProperties) {
        Debug.v();

        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setName(catalogPageAsset.getTitle());
        navigationItemAsset.setNavigationDestination("internal_catalog_questionnaire");
        navigationItemAsset.setResourceId(catalogPageAsset.getQuestionnaireId());
        navigationItemAsset.getExtraBundle().putParcelable(KEY_EXTRA_BUNDLE_ASSET, catalogPageAsset);
        navigationItemAsset.getExtraBundle().putString("key_type", "Catalog");
        navigationItemAsset.getExtraBundle().putSerializable("bundle_extra_analytics_properties", analyticsProperties);

        startActivity(activity, navigationItemAsset, QuestionnaireCatalogActivity.class, null);
    }

    /**
     * Triggers proper navigation when called from a deeplink.
     *
     * @param activity                The {@link Activity} that is used to perform certain start tasks.
     * @param navigationItemAsset        The {@link NavigationItemAsset} that we are trying to use for displaying
     *                                content.
     */
    public static void startDeeplinkNavigationItem(@NonNull Activity activity,
                                                   @NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v(navigationItemAsset);

        // Set source ID
        Bundle extras = navigationItemAsset.getExtraBundle();
        // The source ID is recorded for every deeplink before the destination switch, so even the
        // early returns below carry it.
        extras.putInt(activity.getString(R.string.property_source_id), navigationItemAsset.getResourceId());

        // Handle the destination depending on what we are trying to trigger
        switch (navigationItemAsset.getNavigationDestination()) {
            case "flashcard_categories": {
                Debug.v("Flashcard Category");
                // Handle the starting of a flashcard category.
                CategoryAsset categoryAsset = navigationItemAsset.getExtraBundle().getParcelable(KEY_EXTRA_BUNDLE_ASSET);
                Debug.v("categoryAsset: %s", categoryAsset);
                // A flashcard category without its extra asset falls through to setFragment. The
                // return after the lookup skips it even when the category fails to load.
                if (categoryAsset == null) break;
                CategoryAsset category = AssetHelper.loadCategory(activity, categoryAsset.getId(), false, false);
                if (category != null) {
                    ArrayList<FlashcardAsset> flashcards = AssetHelper.loadFlashcards(activity, category.getId(), true);
                    AppWidgetResumeHelper.startFlashcardCategories(
                            activity,
                            navigationItemAsset,
                            category,
                            flashcards
                    );
                }
                return;
            }
            case "scenario":
            case "quiz": {
                // Handle the starting of a quiz category
                Debug.v("Quiz Category");
                QuizUtils.checkForQuizStart(activity, navigationItemAsset);
                return;
            }
            case "upgrade": {
                // Set the properties for the upgrade screen launch
                extras.putString(activity.getString(R.string.property_source_type), activity.getString(R.string.property_upgrade_screen_source_upgrade_deeplink));
                break;
            }
            case "purchase_order": {
                // Set the properties for the upgrade screen launch
                extras.putString(activity.getString(R.string.property_source_type), activity.getString(R.string.property_upgrade_screen_source_purchase_order_deeplink));
                break;
            }
            case "upgrade_subscription": {
                // Set the properties for the upgrade screen launch
                extras.putString(activity.getString(R.string.property_source_type), activity.getString(R.string.property_upgrade_screen_source_subscription_upgrade_deeplink));
                break;
            }
            case "topic": {
                TopicAsset topicAsset = AssetHelper.loadTopicAsset(activity, navigationItemAsset.getResourceId());
                // A topic that is not in the local database opens nothing.
                if (topicAsset == null) {
                    // Do nothing here.
                    return;
                }
                extras.putParcelable(KEY_EXTRA_BUNDLE_ASSET, topicAsset);
                break;
            }
        }

        // Set fragment for given navigation item
        setFragment(activity, navigationItemAsset);
    }

    /**
     * Starts the {@link HomeWidgetActivity} for the navigation item of the given {@link Intent}, or
     * for the landing destination if the intent has none.
     *
     * @param activity        The calling {@link Activity}.
     * @param intent            The current {@link Intent} being passed to the receiving activity.
     * @param splashResults     The optional extra {@link SplashResults} to pass; may be {@code null}.
     * @param activityOptions      The optional {@link ActivityOptions} for how to present the target activity; may
     *                             be {@code null}.
     */
    public static void startHomeActivity(@NonNull Activity activity, @NonNull Intent intent,
                                         @Nullable SplashResults splashResults, @Nullable ActivityOptions activityOptions) {
        Debug.v();

        NavigationItemAsset navigationItemAsset = Utils.getNavigationItemAssetFromIntent(activity, intent);

        // Let's handle any dynamic shortcuts, if they exist
        Debug.v("navigationItemAsset: %s", navigationItemAsset);
        if (navigationItemAsset != null) {
            // If this is a shortcut, let's push an analytic event
            if ("com.qualadex.awwa.shortcuts".equalsIgnoreCase(intent.getAction())) {
                Debug.v("Opening app shortcut");
                HashMap<String, String> properties = new HashMap<>();
                properties.put(activity.getString(R.string.property_app_shortcut), String.valueOf(intent.getData()));
                Analytics.trackEvent(activity, activity.getString(R.string.event_opened_app_shortcut), properties);
            }
        } else {
            // Initialize navigationItem for home
            navigationItemAsset = GeneralHelpersKt.navigationItemFor("internal_landing");
        }

        // Initialize extra bundle and send available arguments to it
        Bundle extraBundle = buildIntentBundle(navigationItemAsset, null);

        // Pass the splash screen results on to the home activity
        extraBundle.putParcelable("args_splash_results", splashResults);

        // Start home activity using given extra bundle
        startActivity(activity, extraBundle, null, HomeWidgetActivity.class, activityOptions);
    }

    /**
     * Starts the results activity, {@link QuestionnaireOnboardingActivity}, for the given {@link
     * NavigationItemAsset}.
     *
     * @param activity              The calling {@link Activity}.
     * @param navigationItemAsset     The {@link NavigationItemAsset} to pass to the new activity.
     * @param activityOptions         The optional {@link ActivityOptions} for how to present the target activity;
     *                                may be {@code null}.
     */
    public static void startOnboardingQuestionnaireForResults(@NonNull Activity activity,
                                                              @NonNull NavigationItemAsset navigationItemAsset,
                                                              @Nullable ActivityOptions activityOptions) {
        Debug.v();
        startActivity(activity, navigationItemAsset, QuestionnaireOnboardingActivity.class, activityOptions);
    }

    /**
     * Starts the {@link SearchActivity} for the given {@link NavigationItemAsset}.
     */
    public static void startSearchActivity(@NonNull Activity activity,
                                           @NonNull NavigationItemAsset sourceNavigationItemAsset) {
        Debug.v();
        startActivity(activity, sourceNavigationItemAsset, SearchActivity.class, null);
    }

    /**
     * Starts the assigned upgrade screen depending on the catalog.
     *
     * @param activity          The {@link Activity}.
     * @param navigationItemAsset  The {@link NavigationItemAsset}.
     * @param userAsset         The {@link UserAsset}.
     * @param catalogPageAsset  The {@link CatalogPageAsset} or {@code null} if none exists.
     */
    private static void startSpecificUpgradeNavigation(@NonNull Activity activity, @NonNull NavigationItemAsset navigationItemAsset, @NonNull UserAsset userAsset, @Nullable CatalogPageAsset catalogPageAsset) {
        Debug.v();

        // Set up upgrade navigation item asset
        setupNavigationUpgradeFragment(activity, navigationItemAsset, userAsset, catalogPageAsset);

        // Start upgrade navigation item asset
        setFragment(activity, navigationItemAsset);
    }

    /**
     * Starts the {@link UserAccountActivity} for a result.
     *
     * @param activity          The calling {@link Activity}.
     * @param intent            The calling {@link Intent}.
     * @param activityOptions      The optional {@link ActivityOptions} for how to present the target activity;
     *                             may be {@code null}.
     * @param message           The optional {@link String} message, may be {@code null}.
     * @param userAction        The user action that selects the account screen.
     */
    public static void startUserAccountActivityForResults(@NonNull Activity activity,
                                                          @NonNull Intent intent,
                                                          @Nullable ActivityOptions activityOptions,
                                                          @Nullable String message,
                                                          int userAction) {
        Debug.v();

        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("user_account");
        navigationItemAsset.getExtraBundle().putInt("key_user_action", userAction);
        navigationItemAsset.getExtraBundle().putString("key_message", message);

        // Bundle Extras
        Bundle extraBundle = buildIntentBundle(navigationItemAsset, null);

        // Build new intent to start UserAccountActivity
        // It carries over the data and extras of the calling intent
        Intent newIntent = new Intent(activity, UserAccountActivity.class)
                .setData(intent.getData())
                .putExtras(intent)
                .putExtra(KEY_INTENT_EXTRA, extraBundle);

        // Activity Options Bundle
        Bundle activityOptionsBundle = activityOptions != null ? activityOptions.toBundle() : null;

        // Start new activity
        activity.startActivityForResult(newIntent, 71, activityOptionsBundle);
    }

    /**
     * Commits the given {@code fragment} to the {@link Activity}.
     *
     * @param fragmentManager  The {@link FragmentManager}.
     * @param fragment         The {@link Fragment} to commit.
     * @param addToBackStack   The flag to determine if the add the fragment transaction to the back stack.
     */
    public static void commitFragment(@NonNull FragmentManager fragmentManager, @Nullable Fragment fragment, boolean addToBackStack) {
        Debug.v(fragment);
        if (fragment != null) {
            // Initialize tag for fragment.
            String tag = fragment.getClass().getSimpleName();

            // Commit new fragment
            FragmentTransaction transaction = fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment, tag);

            // If there is a previous fragment in the container, add it to the back stack so that we can return to it
            if (addToBackStack) {
                Fragment previous = fragmentManager.findFragmentById(R.id.container);
                if (previous != null) {
                    // The transaction joins the back stack only when the container already held a
                    // fragment, so the first screen cannot be popped back to an empty container.
                    transaction.addToBackStack(tag);
                }
            }

            // Allowing state loss means a commit made after the host saved its state may be lost
            // on recreation instead of throwing.
            transaction.commitAllowingStateLoss();
        } else {
            Debug.v("No fragment specified");
        }
    }

    /**
     * Commits the given {@code fragment} to the {@link Activity}, adding it to the back stack.
     *
     * @param fragmentManager  The {@link FragmentManager}.
     * @param fragment         The {@link Fragment} to commit.
     */
    public static void commitFragment(@NonNull FragmentManager fragmentManager, @Nullable Fragment fragment) {
        commitFragment(fragmentManager, fragment, true);
    }

    /**
     * Creates the new {@link UpgradePlanSectionDialogFragment} and sets it up to listen for the
     * user's catalog selection, which starts the matching upgrade screen.
     *
     *
     * @param activity            The {@link Activity}.
     * @param navigationItemAsset         The {@link NavigationItemAsset}.
     * @param userAsset          The {@link UserAsset}.
     * @param multipleCatalogPages The list of {@link CatalogPageAsset}s to display in the {@link
     *                             UpgradePlanSectionDialogFragment}.
     * @param basePlan             Flag indicating if the base plan is an option as well.
     */
    private static void displayUserSelectionUpgradeScreen(@NonNull Activity activity,
                                                          @NonNull NavigationItemAsset navigationItemAsset,
                                                          @NonNull UserAsset userAsset,
                                                          @NonNull ArrayList<CatalogPageAsset> multipleCatalogPages,
                                                          boolean basePlan) {
        Debug.v();

        UpgradePlanSectionDialogFragment upgradePlanSectionDialogFragment =
                UpgradePlanSectionDialogFragment.newInstance(multipleCatalogPages, basePlan);

        upgradePlanSectionDialogFragment.setCancelable(true);
        // The selection callback captures the activity, item and user, so picking a catalog
        // mutates and navigates this same item.
        upgradePlanSectionDialogFragment.setOnItemSelectedNotification(catalogPageAsset ->
                handleUpgradeItemSelected(activity, navigationItemAsset, userAsset, catalogPageAsset));
        upgradePlanSectionDialogFragment.show((FragmentActivity) activity);
    }

    /**
     * Gets the flashcards for the tree of Categories given a Category Asset
     *
     * @param context               The {@link Context}.
     * @param startCategoryAsset            The {@link CategoryAsset} to work on.
     * @param availableCategorySet  The {@link ArrayList<CategoryAsset>} to load the flashcards of.
     * @param useUnanswered         The {@code boolean} to decide whether to filter by unanswered
     *                              flashcards status or not.
     * @return The {@link ArrayList<FlashcardAsset>} for the selected options.
     */
    private static ArrayList<FlashcardAsset> getFlashcardsForCategories(@NonNull Context context, @NonNull CategoryAsset startCategoryAsset, @NonNull ArrayList<CategoryAsset> availableCategorySet, boolean useUnanswered) {
        ArrayList<FlashcardAsset> flashcardList = new ArrayList<>();
        for (CategoryAsset categoryAsset : availableCategorySet) {
            // Check for the Category type, and if it is free, or the user has access to it, we
            // include it.
            if (startCategoryAsset.getCategoryTypeId() == 0 || startCategoryAsset.getCategoryTypeId() == categoryAsset.getCategoryTypeId()) {
                if (categoryAsset.isPurchaseOrderFree(context) || categoryAsset.isPurchaseOrderPremiumPurchased()) {
                    if (useUnanswered) {
                        flashcardList.addAll(AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(context, null, categoryAsset.getId(), FlashcardStatus.getInstance(context).unanswered, true));
                    } else {
                        flashcardList.addAll(AssetHelper.loadFlashcards(context, categoryAsset.getId(), false));
                    }
                }
            }
        }
        return flashcardList;
    }

    /**
     * Commits the fragment for the given {@link NavigationItemAsset} onto the {@link Activity}.
     *
     * @param activity          The {@link Activity}.
     * @param navigationItemAsset  The {@link NavigationItemAsset}.
     */
    private static void commitFragment(@NonNull Activity activity, @NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        // If getFragment returns null, the overloaded commitFragment only logs it and commits
        // nothing.
        commitFragment(
                ((FragmentActivity) activity).getSupportFragmentManager(),
                getFragment(activity, navigationItemAsset)
        );
    }

    /**
     * Starts the {@link Activity} for the given {@link NavigationItemAsset} with a bundle built
     * from it.
     *
     * @param activity          The calling {@link Activity}.
     * @param navigationItemAsset  The {@link NavigationItemAsset}.
     * @param newClass          The activity class to start.
     * @param activityOptions   The optional {@link ActivityOptions}.
     */
    private static void startActivity(@NonNull Activity activity, @NonNull NavigationItemAsset navigationItemAsset,
                                      @NonNull Class<?> newClass, @Nullable ActivityOptions activityOptions) {
        Debug.v();
        startActivity(activity, buildIntentBundle(navigationItemAsset, null), navigationItemAsset, newClass, activityOptions);
    }

    /**
     * Checks the {@code catalogPageAssets} to determine whether the user is shown a selection
     * between catalogs or is taken directly to an upgrade screen.
     *
     * @param activity          The {@link Activity}.
     * @param navigationItemAsset  The {@link NavigationItemAsset}.
     * @param userAsset         The {@link UserAsset}.
     * @param catalogPageAssets The {@link ArrayList} of {@link CatalogPageAsset}s.
     * @param basePlan          The {@code boolean} that determines if the asset is part of the
     *                          base plan.
     */
    private static void checkCatalogOptionsAndStartSpecificUpgradeNavigation(@NonNull Activity activity, @NonNull NavigationItemAsset navigationItemAsset, @NonNull UserAsset userAsset, @NonNull ArrayList<CatalogPageAsset> catalogPageAssets, boolean basePlan) {
        Debug.v();
        // The user gets a choice when there are two or more catalogs, or when there is one catalog
        // and the base plan is also an option. For example, a size of 1 with basePlan true opens
        // the dialog, a size of 1 with basePlan false opens that catalog directly, and a size of 0
        // always opens the base upgrade screen.
        if (catalogPageAssets.size() > 1 || (basePlan && catalogPageAssets.size() > 0)) {
            // User has the choice between Catalogs.
            Debug.v("Multiple catalog options OR base plan + catalogs");
            displayUserSelectionUpgradeScreen(activity, navigationItemAsset, userAsset, catalogPageAssets, basePlan);
        } else if (catalogPageAssets.size() == 1) {
            // User has no choice.
            Debug.v("Only one catalog option, opening catalog upgrade screen");
            startSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, catalogPageAssets.get(0));
        } else {
            // No Catalogs
            Debug.v("No catalogs");
            startSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, null);
        }
    }

    /**
     * Shows the upgrade screen for the given source.
     *
     * @param context   The {@link Context}.
     * @param source    The source type.
     * @param sourceId  The source ID.
     */
    public static void showUpgradeScreen(@NonNull Context context, @Nullable String source, @Nullable String sourceId) {
        showUpgradeScreen(context, null, source, sourceId, null);
    }

    /**
     * Shows the upgrade screen without a source.
     *
     * @param context  The {@link Context} in which to trigger the event.
     */
    public static void showUpgradeScreen(@NonNull Context context) {
        showUpgradeScreen(context, null, null);
    }

    /**
     * Shows the upgrade screen for the optional {@link BaseAsset}, passing the source and the extra
     * bundle on in an upgrade {@link NavigationItemAsset}, and tracks the upgrade tap.
     *
     * @param context  The {@link Context}.
     * @param baseAsset  The optional {@link BaseAsset}.
     * @param source        The source type.
     * @param sourceId      The source ID.
     * @param extraBundle   The {@link Bundle} of resources to include in the {@link NavigationItemAsset}.
     */
    public static void showUpgradeScreen(@NonNull Context context, @Nullable BaseAsset baseAsset, @Nullable String source, @Nullable String sourceId,
                                         @Nullable Bundle extraBundle) {
        Debug.v("baseAsset: %s", baseAsset);
        int purchaseOrderId = 0;

        // A purchase order is passed on by its ID, which is also tracked.
        HashMap<String, String> parameters = new HashMap<>();
        if (baseAsset instanceof PurchaseOrderAsset) {
            purchaseOrderId = ((PurchaseOrderAsset) baseAsset).getId();
            parameters.put(context.getString(R.string.property_purchase_order_id), String.valueOf(purchaseOrderId));
        }

        // Prepare the upgrade navigation item.
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("upgrade");
        // The resource ID is the purchase order ID only when the asset is a PurchaseOrderAsset,
        // and 0 otherwise.
        navigationItemAsset.setResourceId(purchaseOrderId);
        if (extraBundle != null) {
            // Caller extras are copied first, so the asset and the source keys written after this
            // overwrite any same-named entries in them.
            navigationItemAsset.getExtraBundle().putAll(extraBundle);
        }
        navigationItemAsset.getExtraBundle().putParcelable(FragmentFactory.KEY_EXTRA_BUNDLE_ASSET, baseAsset);

        // Optional properties
        navigationItemAsset.getExtraBundle().putString(context.getString(R.string.property_source_type), source);
        navigationItemAsset.getExtraBundle().putString(context.getString(R.string.property_source_id), sourceId);

        // Set fragment associated with the NavigationItem object.
        setFragment((Activity) context, navigationItemAsset);

        // Send data to analytics
        Analytics.trackEvent(context, context.getString(R.string.event_tapped_on_upgrade), parameters);
    }

    /**
     * Handles the given {@link NavigationItemAsset}: destinations that need assets get them loaded
     * first, all others are passed on to the matching screen.
     *
     * @param activity          The {@link Activity}.
     * @param navigationItemAsset  The {@link NavigationItemAsset} which contains the new destination.
     */
    public static void setFragment(@NonNull Activity activity, @NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v(navigationItemAsset);

        switch (navigationItemAsset.getNavigationDestination()) {
            case "attachment": {
                AttachmentAsset attachmentAsset = AssetHelper.loadAttachment(activity, navigationItemAsset.getResourceId());
                if (attachmentAsset != null) {
                    MediaHelper.startMediaAttachments(activity, attachmentAsset, null);
                }
                break;
            }
            case "internal_discussion_flashcard":
            case "flashcard":
            case "term": {
                // Show the single flashcard.
                FlashcardAsset flashcardAsset = new FlashcardAsset();
                flashcardAsset.setId(navigationItemAsset.getResourceId());
                flashcardAsset.setCategoryId(navigationItemAsset.getExtraBundle().getInt("extra_flashcard_category_id"));
                ArrayList<FlashcardAsset> flashcards = new ArrayList<>();
                flashcards.add(flashcardAsset);
                // Only the ID and category ID are set on this flashcard. The category ID defaults
                // to 0 when the extra is absent.
                setFragment(activity, navigationItemAsset, flashcards);
                return;
            }
            case "flashcard_quickstart":
            case "flashcard_category": {
                // A resource ID of 0 falls out of the switch without navigating anywhere, because
                // it names neither a category nor a category type.
                if (navigationItemAsset.getResourceId() == 0) {
                    break;
                }

                // A quickstart covers a category type, a flashcard category a single category.
                CategoryAsset startCategoryAsset = new CategoryAsset();
                String destination = navigationItemAsset.getNavigationDestination();
                if (destination.equals("flashcard_quickstart")) {
                    // For a quickstart the resource ID is a category type, and category ID 0 is
                    // passed to the recursive subcategory load. For a flashcard category it is the
                    // category ID, and type 0 matches every loaded category in the filters below.
                    startCategoryAsset.setId(0);
                    startCategoryAsset.setCategoryTypeId(navigationItemAsset.getResourceId());
                } else if (destination.equals("flashcard_category")) {
                    startCategoryAsset.setId(navigationItemAsset.getResourceId());
                    startCategoryAsset.setCategoryTypeId(0);
                }
                Debug.v("categoryId: %d, categoryTypeId: %d", startCategoryAsset.getId(), startCategoryAsset.getCategoryTypeId());

                ArrayList<CategoryAsset> categoryAssets = AssetHelper.loadCategorySubcategoriesRecursive(activity, startCategoryAsset.getId());
                // The start category is appended only when it is a real category, as stored, so
                // that it carries its ownership. The placeholder with ID 0 used by a quickstart
                // loads as null and is never added.
                CategoryAsset storedStartCategoryAsset = AssetHelper.loadCategory(activity, startCategoryAsset.getId(), false, false);
                if (storedStartCategoryAsset != null) {
                    categoryAssets.add(storedStartCategoryAsset);
                }

                // Prefer unanswered flashcards; without any, use all flashcards, and show the
                // upgrade screen if there are still none but matching categories exist.
                ArrayList<FlashcardAsset> flashcards = getFlashcardsForCategories(activity, startCategoryAsset, categoryAssets, true);
                // Unanswered flashcards are tried first, then all flashcards. If there are still
                // none and at least one loaded category matches the start category's type, the
                // upgrade screen is shown instead.
                if (flashcards.size() == 0) {
                    flashcards = getFlashcardsForCategories(activity, startCategoryAsset, categoryAssets, false);
                    if (flashcards.size() == 0 && hasAvailableCategories(activity, startCategoryAsset, categoryAssets)) {
                        showUpgradeScreen(activity);
                        return;
                    }
                }
                // The tour check keys on the resource ID, so quickstarts and single categories
                // with the same number share the same tour state.
                if (TourHelper.isTourEnabled(activity, "category_onboarding", navigationItemAsset.getResourceId())) {
                    navigationItemAsset.getExtraBundle().putBoolean("key_onboarding_flow", true);
                }
                ArrayList<FlashcardAsset> randomizedFlashcards = Utils.randomizeFlashcards(activity, flashcards);
                // The progress meter starts with the total equal to the randomized deck size and
                // every other count at 0.
                setFragment(activity, navigationItemAsset, randomizedFlashcards,
                        new ProgressMeterData(activity, randomizedFlashcards.size(), 0, 0, 0, false,
                                FlashcardStatus.getInstance(activity).unanswered));
                return;
            }
            case "internal_user_quiz_item_quiz_style":
            case "scenario":
            case "quiz":
            case "internal_user_quiz_item_questions_style":
                QuizUtils.checkForQuizStart(activity, navigationItemAsset);
                return;
            case "internal_rete_limit_questions": {
                int categoryTypeId = navigationItemAsset.getResourceId();
                Debug.v("categoryTypeId: %d", categoryTypeId);
                ArrayList<FlashcardAsset> flashcards = AssetHelper.loadFlashcardsRateLimit(activity, categoryTypeId);
                NavigationItemAsset flashcardCategoriesItem = new NavigationItemAsset();
                flashcardCategoriesItem.setNavigationDestination("flashcard_categories");
                flashcardCategoriesItem.setResourceId(categoryTypeId);
                Utils.copyDashboardNameBundleExtra(navigationItemAsset, flashcardCategoriesItem);
                // With no rate-limited flashcards, this falls back to the flashcard categories
                // screen for the same category type, and it keeps the copied dashboard name.
                if (flashcards.size() == 0) {
                    // Nothing to practice, show the flashcard categories.
                    setFragment(activity, flashcardCategoriesItem);
                    return;
                }
                // The list is shuffled in place before it is handed to the pager.
                Collections.shuffle(flashcards);
                setFragment(activity, flashcardCategoriesItem, flashcards,
                        new ProgressMeterData(activity, flashcards.size(), 0, 0, 0, false,
                                FlashcardStatus.getInstance(activity).unanswered));
                return;
            }
            case "in_app_review": {
                String comment = navigationItemAsset.getExtraBundle().getString(activity.getString(R.string.property_discussion_comment));
                // The copy-to-clipboard confirmation is offered only when a comment is present.
                // The analytics event is sent in both branches, with the comment property possibly
                // null.
                if (!TextUtils.isEmpty(comment)) {
                    // Confirming the rating request copies the comment to the clipboard.
                    String productName = App.getInstance(activity).getProductName();
                    Utils.requestAppRating(activity,
                            activity.getString(R.string.love_the_app, productName),
                            activity.getString(R.string.recent_comment_value_app, comment, productName),
                            activity.getString(R.string.sure),
                            activity.getString(R.string.maybe_later),
                            (dialog, which) -> handleCopyTextConfirmed(activity, comment, dialog, which));
                } else {
                    Utils.requestAppRating(activity, false);
                }
                HashMap<String, String> properties = new HashMap<>();
                properties.put(activity.getString(R.string.property_discussion_comment), comment);
                Analytics.trackEvent(activity, activity.getString(R.string.event_in_app_review_deeplink), properties);
                return;
            }
            case "topics":
            case "topic_categories":
                startSearchActivity(activity, navigationItemAsset);
                return;
            case "card":
                // The card is passed on as loaded, even if the load returned null.
                Utils.openCardAsset(activity, AssetHelper.loadCardAsset(activity, navigationItemAsset.getResourceId()));
                return;
            case "deck": {
                DeckAsset deckAsset = AssetHelper.loadDeckAsset(activity, navigationItemAsset.getResourceId(), false);
                if (deckAsset != null) {
                    startAssetDescriptionActivity(activity, new ArrayList<>(ImmutableList.of(deckAsset)), 0);
                    return;
                }
                // A missing deck, or a missing question of the day, falls out of the switch
                // without navigating.
                break;
            }
            case "qotd": {
                QuestionOfTheDayAsset questionOfTheDayAsset = navigationItemAsset.getExtraBundle().getParcelable(KEY_EXTRA_BUNDLE_ASSET);
                if (questionOfTheDayAsset != null) {
                    final FlashcardAsset flashcardAsset = AssetHelper.loadQuestionOfTheDay(activity, questionOfTheDayAsset.getDate());
                    if (flashcardAsset != null) {
                        setFragment(activity, navigationItemAsset, new ArrayList<FlashcardAsset>() {
                            {
                                add(flashcardAsset);
                            }
                        });
                        return;
                    }
                }
                break;
            }
            case "category": {
                String destination = navigationItemAsset.getExtraBundle().getString(KEY_EXTRA_NAVIGATION_DESTINATION);
                // Flashcards are loaded only when the extra destination is "flashcards" and the
                // category exists. Otherwise, or when the category has no flashcards, this falls
                // out of the switch and nothing is shown.
                CategoryAsset categoryAsset = AssetHelper.loadCategory(activity, navigationItemAsset.getResourceId(), false, false);
                Debug.v("navigationDestination: %s, categoryAsset: %s", destination, categoryAsset);
                if (categoryAsset != null && "flashcards".equals(destination)) {
                    ArrayList<FlashcardAsset> flashcards = AssetHelper.loadFlashcardsForCategoryRecursive(activity.getContentResolver(), categoryAsset.getId());
                    Debug.v("flashcards size: %s", flashcards.size());
                    if (!flashcards.isEmpty()) {
                        NavigationItemAsset flashcardsItem = GeneralHelpersKt.navigationItemFor("flashcards");
                        // The new item carries the category type, not the category ID, as its
                        // resource ID.
                        flashcardsItem.setResourceId(categoryAsset.getCategoryTypeId());
                        Collections.shuffle(flashcards);
                        setFragment(activity, flashcardsItem, flashcards,
                                new ProgressMeterData(activity, flashcards.size(), 0, 0, 0, false,
                                        FlashcardStatus.getInstance(activity).unanswered));
                        return;
                    }
                }
                break;
            }
            default:
                // Every destination not listed above goes straight to the activity/fragment
                // decision with no preloaded assets.
                setFragment(activity, navigationItemAsset, null);
                return;
        }
    }

    /**
     * Starts the new destination, either by committing its {@link Fragment} to the current
     * {@link Activity} or by starting a new {@link Activity}.
     *
     * @param activity          The {@link Activity}.
     * @param navigationItemAsset  The {@link NavigationItemAsset} which contains the new destination.
     * @param baseAssetList     The optional {@link BaseAsset}s to be used as a pre-requested set.
     * @param extras            The optional {@link Parcelable} resources to be used when getting
     *                          {@link Fragment}s.
     */
    public static void setFragment(@Nullable Activity activity, @Nullable NavigationItemAsset navigationItemAsset, @Nullable ArrayList<? extends BaseAsset> baseAssetList, @Nullable Parcelable... extras) {
        Debug.v("Activity: %s, navigationItem: %s", activity, navigationItemAsset);

        // Based on whether there is an activity or not, we start the item.
        if (activity != null && navigationItemAsset != null && !"internal_undefined".equals(navigationItemAsset.getNavigationDestination())) {
            // Determine whether the target activity class matches the host
            // class, or if we need to start a new host.
            Class<?> newClass = getNewActivityClass(activity, navigationItemAsset, baseAssetList);
            Debug.v("class: %s, target: %s", activity.getClass(), newClass);
            if (newClass != null) {
                // The operators group as (A || B || (C && D)), because && binds tighter than ||. A
                // new activity starts when the host is a ViewPagerActivity, when the host class
                // differs from the target, or when the destination has a request code but this
                // host was not started for a result. Only in the remaining case is the fragment
                // committed into the current host.
                if (
                    // View pagers always start a new activity.
                        activity instanceof ViewPagerActivity ||
                                // Another host class is needed.
                                activity.getClass() != newClass ||
                                        // A result is expected, but this activity was not started for one.
                                        getRequestCode(navigationItemAsset) != 0 && activity.getCallingActivity() == null) {
                    startActivity(
                            activity,
                            buildIntentBundle(navigationItemAsset, baseAssetList, extras),
                            navigationItemAsset,
                            newClass,
                            null
                    );
                } else {
                    commitFragment(activity, navigationItemAsset);
                }
            }
        }
    }

    /**
     * Sets the navigation destination of the given {@link NavigationItemAsset} to the matching
     * upgrade screen, and puts the related {@link CatalogPageAsset} or {@link PurchaseOrderAsset}
     * into the {@link NavigationItemAsset}'s extra bundle.
     *
     * @param context                The {@link Context}.
     * @param navigationItemAsset          The {@link NavigationItemAsset} that contains the fragment to set up.
     * @param userAsset             The {@link UserAsset} to use for determining which upgrade screen
     *                              is needed.
     * @param catalogPageAsset       The optional {@link CatalogPageAsset} to be used when creating
     *                              a catalog upgrade screen.
     */
    @VisibleForTesting
    public static void setupNavigationUpgradeFragment(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset,
                                                      @NonNull UserAsset userAsset, @Nullable CatalogPageAsset catalogPageAsset) {
        Debug.v();

        // A catalog page always wins. Tiered pricing is checked next, then the preferred purchase
        // order.
        if (catalogPageAsset != null) {
            // In-app upgrade catalog
            navigationItemAsset.setNavigationDestination("internal_upgrade_fragment_inapp_catalog");
            navigationItemAsset.getExtraBundle().putParcelable(KEY_EXTRA_BUNDLE_ASSET, catalogPageAsset);
        } else if ("Tiered Pricing".equals(App.getInstance(context).getPurchaseOrderTypeName())) {
            // Tiered pricing subscription.
            navigationItemAsset.setNavigationDestination("internal_upgrade_fragment_inapp_tiers");
        } else {
            // Preferred PO values.
            PreferredPOConfig preferredPOConfig;

            // Subscription
            PurchaseOrderAsset purchaseOrderAsset;
            // The preferred purchase order is used only when the onboarding flag is set, the
            // product variable parses, and its purchase order ID is not 0. Gson returns null for
            // the empty default string, which falls through to the normal path.
            if (navigationItemAsset.getExtraBundle().getBoolean("key_extra_preferred_po_onboarding") &&
                    (preferredPOConfig = new Gson().fromJson(AssetHelper.loadProductVar(context, context.getString(R.string.onboarding_upgrade_screen), ""), new TypeToken<PreferredPOConfig>() {
                    }.getType())) != null && preferredPOConfig.purchase_order_id != 0) {
                // We attempt to use the preferred PO of the onboarding upgrade screen.
                purchaseOrderAsset = AssetHelper.loadPurchaseOrder(context.getContentResolver(), preferredPOConfig.purchase_order_id);
            } else {
                purchaseOrderAsset = null;
            }
            Debug.v("purchaseOrderAsset: %s", purchaseOrderAsset);
            if (purchaseOrderAsset != null) {
                // Preferred PO found.
                navigationItemAsset.setNavigationDestination("internal_upgrade_fragment_subs_preferred");
                navigationItemAsset.getExtraBundle().putParcelable(KEY_EXTRA_BUNDLE_ASSET, purchaseOrderAsset);
                // The resource ID is set to the purchase order ID only on the onboarding-preferred
                // path.
                navigationItemAsset.setResourceId(purchaseOrderAsset.getId());
            } else {
                // No preferred PO set. Using normal upgrade.

                // Let's evaluate the upgrade status.
                UserHelper.UpgradeStatus upgradeStatus = UserHelper.getUpgradeStatus(context);
                Debug.v("upgradeStatus: %s", upgradeStatus.status);
                purchaseOrderAsset = SubscriptionHelper.getPreferredPurchaseOrderAsset(context, userAsset);
                Debug.v("preferred po: %s", purchaseOrderAsset);
                // The base screen is used when no upgrade is available or when there is no
                // preferred purchase order. In that case the extra asset set below may be null.
                if (UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE.equals(upgradeStatus.status) || purchaseOrderAsset == null) {
                    // At this point we can only use the normal options.
                    navigationItemAsset.setNavigationDestination(getNavigationBaseUpgradeFragmentDestination(context, userAsset));
                } else {
                    // Otherwise, we should use the preferred options.
                    navigationItemAsset.setNavigationDestination("internal_upgrade_fragment_subs_preferred");
                }
                navigationItemAsset.getExtraBundle().putParcelable(KEY_EXTRA_BUNDLE_ASSET, purchaseOrderAsset);
            }
        }
        Debug.v("navigationItemAsset: %s", navigationItemAsset);
    }
}
