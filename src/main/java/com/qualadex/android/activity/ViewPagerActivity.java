/*
 * Runs a paged study session of flashcard, quiz, scenario, terminology or lesson items, with an
 * AssetPagerAdapter feeding the pager. Card fragments report back through the
 * PagerNavigationCallbacks methods (flip, color, reviewed, next, previous). These update streaks
 * and category state, the progress meter data and a completed-question counter kept in
 * preferences, then move the pager forward through nextCard. Once no next card exists,
 * completeFinishCard picks a summary screen, the onboarding category list, a category-completed
 * transition, or finishes the activity. Each page selection refreshes progress and reruns the
 * rate-limit check, which shows or dismisses one lock dialog kept in a field. Start-widget
 * item-delivery sessions start fetching more cards when the last item is reached and append them
 * before advancing.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.audio.DataHelpers;
import androidx.preference.PreferenceManager;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.CatalogHelper;
import com.qualadex.android.ChecklistHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.GeneralHelpersKt;
import com.qualadex.android.HapticFeedbackHelper;
import com.qualadex.android.ItemDeliveryHelper;
import com.qualadex.android.LessonHelper;
import com.qualadex.android.PagerNavigationCallbacks;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.ShareHelper;
import com.qualadex.android.StudyGoalHelper;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.adapter.AssetPagerAdapter;
import com.qualadex.android.adapter.BasePagerAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.appwidget.AppWidgetResumeHelper;
import com.qualadex.android.assistant.Mira;
import com.qualadex.android.assistant.util.ScopeKeys;
import com.qualadex.android.dialog.BaseDialogFragment;
import com.qualadex.android.dialog.CategoryCompletedTransitionFragment;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.App;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryStatus;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardShareData;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.ProgressMeterData;
import com.qualadex.android.model.RateLimitModalConfig;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.ui.ProgressMeter;
import com.qualadex.android.ui.RateLimitBanner;
import com.qualadex.android.ui.TooltipCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.apache.commons.lang3.ArrayUtils;

public class ViewPagerActivity extends BasePagerActivity implements PagerNavigationCallbacks {

    /**
     * Preference key for a running count of answered regular questions that persists across
     * sessions; onResume reads it and updateCompletedQuestions increments and writes it.
     */
    private static final String KEY_COMPLETED_QUESTIONS = "completedQuestions";
    /**
     * Extras-bundle flag; when set, running out of cards opens the flashcard category list through
     * launchOnboardingCategoriesList, which also copies the flag into the new item.
     */
    public static final String KEY_ONBOARDING_FLOW = "key_onboarding_flow";
    /**
     * Returned by getOffscreenPageLimit.
     */
    private static final int PAGE_LIMIT = 2;
    /**
     * One-shot preference flag: updateCompletedQuestions sets it when the count hits a threshold,
     * and checkForRateApp removes it before showing the dialog, so each threshold triggers at most
     * one dialog.
     */
    private static final String PREFS_SHOW_RATE_APP_DIALOG = "prefs_show_rate_app_dialog";
    /**
     * Matched by exact equality after each increment, so a count going from 74 to 75 sets the
     * flag, but 76 through 224 do not.
     */
    private static final int[] RATE_APP_DIALOG_ANSWERED_QUESTIONS = {75, 225, 450, 750, 1125, 1575};

    protected ProgressMeter mProgressMeter;
    /**
     * Holds the current index plus per-colour answer counts; it comes from the intent, is replaced
     * by saved state if present, and is rebuilt when item-delivery cards are appended.
     */
    protected ProgressMeterData mProgressMeterData;
    protected RateLimitBanner mRateLimitBanner;
    protected SharedPreferences mSharedPreferences;
    /**
     * Streak counts keyed by category id, with key 0 for the overall streak; SparseIntArray.get
     * returns 0 for a missing key, so the first correct answer in a category stores 1.
     */
    protected SparseIntArray mStreakMap = new SparseIntArray();
    /**
     * Reloaded from preferences in each onResume before being incremented here.
     */
    protected int mCompletedQuestions;
    /**
     * Target for asynchronously loaded item-delivery cards; checkForItemDeliveryFetch replaces it
     * with a new instance before each fetch, and applyItemDeliveryFlashcards fills that instance.
     */
    protected ItemDeliveryHelper.ItemDeliveryFlashcards mItemDeliveryFlashcards = new ItemDeliveryHelper.ItemDeliveryFlashcards(false);

    /**
     * Non-null while the lock dialog is up, which stops checkForRateLimit from building a second
     * one; dismissRateLimitLockDialogFragment resets it to null.
     */
    private CustomDialogFragment mRateLimitLockDialogFragment;

    /**
     * Picks which tooltip card showTooltip and hideTooltip act on.
     */
    public enum TooltipType {
        TOOLTIP_SWIPE_THROUGH,
        TOOLTIP_TAGS;
    }

    /**
     * Turns off user swipes so that only callback-driven calls such as nextCard move the pager;
     * onCreate calls it for flashcard, quiz, scenario and lesson destinations.
     */
    @Override
    public void disableSwiping() {
        Debug.v();
        mPager.setUserInputEnabled(false);
    }

    @Override
    public boolean displayToolbarTitle() {
        return false;
    }

    @Override
    public void enableSwiping() {
        Debug.v();
        mPager.setUserInputEnabled(true);
    }

    /**
     * Saves the answer status for the position in the meter data if present, counts the answer,
     * then advances or ends the session through finishCard.
     */
    @Override
    public void flashcardColor(int position, int status) {
        Debug.v();
        if (mProgressMeterData != null) {
            mProgressMeterData.setStatus(mContext, position, status);
        }

        updateCompletedQuestions();

        finishCard();
    }

    @Override
    public void flashcardFlip(int position, FlashcardAsset flashcardAsset, CategoryAsset category) {
        Debug.v("index: %d, flashcardAsset: %s", position, flashcardAsset);
        if (!NavigationDestination.isTerminology(mNavigationItemAsset.getNavigationDestination())) {
            updateStats(position, flashcardAsset, category);
        }

        if (NavigationDestination.isQuiz(mNavigationItemAsset.getNavigationDestination()) || NavigationDestination.isScenario(mNavigationItemAsset.getNavigationDestination())) {
            if (!"internal_user_quiz_item_questions_style".equals(mNavigationItemAsset.getNavigationDestination())) {
                finishQuizCard(category);
            }
        }

        hideTooltip(TooltipType.TOOLTIP_SWIPE_THROUGH);
        hideTooltip(TooltipType.TOOLTIP_TAGS);

        // The fragment's updated asset replaces the list entry so later progress and rate-limit
        // checks see it; an out-of-range position is ignored rather than throwing.
        if (position >= 0 && position < mAssets.size()) {
            mAssets.set(position, flashcardAsset);
        }
    }

    @Override
    public void flashcardReviewed(CategoryAsset category) {
        Debug.v();
        updateCompletedQuestions();

        boolean hasNextCard = nextCard();
        boolean isUserQuiz = NavigationDestination.isUserQuiz(mNavigationItemAsset.getNavigationDestination());

        if (!hasNextCard && isUserQuiz) {
            showQuizSummary(category);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_viewpager;
    }

    @Override
    public int getOffscreenPageLimit() {
        return PAGE_LIMIT;
    }

    /**
     * Each card is looked up by id, and a layout without that card is skipped.
     */
    public void hideTooltip(@NonNull TooltipType type) {
        Debug.v();
        switch (type) {
            case TOOLTIP_SWIPE_THROUGH: {
                TooltipCard view = findViewById(R.id.tooltip_strikethrough);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                break;
            }
            case TOOLTIP_TAGS: {
                TooltipCard view = findViewById(R.id.tooltip_tag);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    public boolean isSwipingEnabled() {
        Debug.v();
        return mPager.isUserInputEnabled();
    }

    @Override
    public void modelNext() {
        Debug.v();
        finishCard();
        hideTooltip(TooltipType.TOOLTIP_SWIPE_THROUGH);
        hideTooltip(TooltipType.TOOLTIP_TAGS);
    }

    @Override
    public void modelPrevious() {
        Debug.v();
        previousCard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // With nothing to page through, the activity shows a toast and finishes; returning here
        // keeps the setup below from indexing an empty list.
        if (mAssets == null || mAssets.size() == 0) {
            Toast.makeText(mContext, R.string.could_not_display_items, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        String navigationDestination = mNavigationItemAsset.getNavigationDestination();

        if (NavigationDestination.isTerminology(navigationDestination)) {
            View layout = findViewById(R.id.coordinator_layout);
            layout.setBackgroundColor(ContextCompat.getColor(this, R.color.mastery_grey_xxlight));
        }

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Progress data is read from the intent first; saved instance state then overrides it, so
        // a recreated activity resumes at its saved index and counts rather than the launch
        // values.
        Bundle intentBundle = getIntent().getBundleExtra("key_intent_extra");

        if (intentBundle != null) {
            mProgressMeterData = intentBundle.getParcelable("key_extras0");
        }

        Debug.v(mProgressMeterData);

        if (null != savedInstanceState) {
            mProgressMeterData = savedInstanceState.getParcelable("key_extras0");
        }

        // Fallback for a fresh launch with no passed data: sized to the asset count, zero colour
        // counts, index 0.
        if (mProgressMeterData == null) {
            mProgressMeterData = new ProgressMeterData(mContext, mAssets.size(), 0, 0, 0, false, FlashcardStatus.getInstance(mContext).unanswered);
        }

        Debug.v("progressMeterData: %s", mProgressMeterData);

        mProgressMeter = findViewById(R.id.bar);
        mProgressMeter.setTag("tag_question_progress_holder");

        // Share data is placed in the navigation item's extras bundle before the adapter receives
        // its assets.
        if (canShareContent()) {
            FlashcardShareData shareData = ShareHelper.getFlashcardShareData(mContext);
            mNavigationItemAsset.getExtraBundle().putParcelable("key_flaschard_share_data", shareData);
        }

        // The flat colour applies only without tags; tag destinations draw per-colour segments in
        // updateProgress.
        if (!usesTags()) {
            boolean isScenario = NavigationDestination.isScenario(mNavigationItemAsset.getNavigationDestination());
            if (isScenario) {
                mProgressMeter.setColors(mContext, R.color.floater_one);
            } else {
                mProgressMeter.setColors(mContext, R.color.accent_one);
            }
        }

        mCurrentIndex = mProgressMeterData == null ? 0 : mProgressMeterData.getIndex();
        Debug.v("index: %d", mCurrentIndex);

        // In non-review quiz, scenario and lesson sessions the right paging index starts at the
        // restored position; nextCard raises it as cards are advanced, and updateStats reports one
        // past it to the category state.
        if ((NavigationDestination.isQuiz(navigationDestination) || NavigationDestination.isScenario(navigationDestination) || "internal_lesson".equals(navigationDestination)) && !NavigationDestination.isQuizReview(navigationDestination) && !NavigationDestination.isScenarioReview(navigationDestination)) {
            ((AssetPagerAdapter) mAdapter).setPagingRightLimitIndex(mCurrentIndex);

            if (!NavigationDestination.isUserQuiz(navigationDestination) && !"internal_lesson".equals(navigationDestination)) {
                String todoItemType = NavigationDestination.isScenario(navigationDestination) ? "scenario" : "quiz";

                if ("internal_quiz_grouping".equals(navigationDestination)) {
                    todoItemType = "navigation_group";
                }

                TodoListHelper.updateTodoListItemStatesForTodoItemType(mContext, "view_asset", todoItemType, mNavigationItemAsset.getResourceId());
            }
        }

        // Assets are handed to the adapter before setCurrentItem so the restored index exists in
        // the pager; false jumps there without animation.
        mAdapter.setAssets(mAssets);
        mPager.setCurrentItem(mCurrentIndex, false);

        // Rate Limit
        mRateLimitBanner = findViewById(R.id.rate_limit_banner);

        // Flashcard and quiz screens share one banner offset and terminology uses another; other
        // destinations keep the layout's padding.
        if (NavigationDestination.isFlashcard(navigationDestination) || NavigationDestination.isQuiz(navigationDestination)) {
            mRateLimitBanner.setPaddingRelative(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.rate_limit_banner_questions_offset));
        } else if (NavigationDestination.isTerminology(navigationDestination)) {
            mRateLimitBanner.setPaddingRelative(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.rate_limit_banner_flipcards_offset));
        }

        // The banner stays present but disabled on destinations outside rate limiting.
        if (!RateLimitHelper.isRateLimitedDestination(navigationDestination)) {
            mRateLimitBanner.disable();
        }

        // These destinations hide the meter and lock swiping, so progress moves only through
        // callbacks; terminology keeps both.
        if (NavigationDestination.isFlashcard(navigationDestination) || NavigationDestination.isQuiz(navigationDestination) || NavigationDestination.isScenario(navigationDestination) || NavigationDestination.isLesson(navigationDestination)) {
            mProgressMeter.setVisibility(View.GONE);
            disableSwiping();
        }

        // Initial meter update; through updateProgress it also reloads the current flashcard and
        // may start an item-delivery fetch.
        updateProgress();

        addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                String navigationDestination = mNavigationItemAsset.getNavigationDestination();

                // The menu is inflated only for the listed study destinations; others get no menu
                // from this provider.
                boolean showMenu = NavigationDestination.isFlashcard(navigationDestination) || NavigationDestination.isTerminology(navigationDestination) || NavigationDestination.isQuiz(navigationDestination) || NavigationDestination.isScenario(navigationDestination) || NavigationDestination.isLesson(navigationDestination);

                if (showMenu) {
                    menuInflater.inflate(R.menu.menu_flashcard, menu);

                    // Quizzes and scenarios hide and disable bookmarking.
                    if (NavigationDestination.isQuiz(navigationDestination) || NavigationDestination.isScenario(navigationDestination)) {
                        MenuItem item = menu.findItem(R.id.action_bookmark);
                        if (item != null) {
                            item.setVisible(false);
                            item.setEnabled(false);
                        }
                    }

                    // The assistant item needs both this screen's support and runtime
                    // availability.
                    MenuItem miraItem = menu.findItem(R.id.action_mira);
                    if (miraItem != null) {
                        boolean showMira = supportsAiAssistant() && Mira.isAvailable();
                        miraItem.setVisible(showMira);
                        miraItem.setEnabled(showMira);
                    }
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return false;
            }
        });
    }

    @Override
    public void onPageSelectedBehavior(int position) {
        Debug.v(position);

        updateProgress();

        checkForRateLimit();

        Asset asset = (mAssets != null && mAssets.size() > position) ?
                mAssets.get(position)
                : null;

        if (asset instanceof FlashcardAsset) {
            final FlashcardAsset flashcard = (FlashcardAsset) asset;
            updateMiraScope(ScopeKeys.getFlashcardScope(flashcard.getId()));
        }
    }

    @Override
    public BasePagerAdapter setupAdapter() {
        Debug.v();
        return new AssetPagerAdapter((FragmentActivity) mContext, mNavigationItemAsset);
    }

    /**
     * Shows the card and installs a click listener built with the card and a per-type code, 0 for
     * swipe-through and 1 for tags.
     */
    public void showTooltip(@NonNull TooltipType type) {
        Debug.v();
        switch (type) {
            case TOOLTIP_SWIPE_THROUGH: {
                TooltipCard card = findViewById(R.id.tooltip_strikethrough);
                if (card != null) {
                    card.setVisibility(View.VISIBLE);
                    card.setOnClickListener(new TooltipClickListener(card, 0));
                }
                break;
            }
            case TOOLTIP_TAGS: {
                TooltipCard card = findViewById(R.id.tooltip_tag);
                if (card != null) {
                    card.setVisibility(View.VISIBLE);
                    card.setOnClickListener(new TooltipClickListener(card, 1));
                }
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Debug.v();
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v(mNavigationItemAsset);

        // Reloaded on each resume so the counter picks up increments written by other instances
        // before this one adds more.
        mCompletedQuestions = mSharedPreferences.getInt(KEY_COMPLETED_QUESTIONS, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Clearing after super drops whatever the superclass wrote, so the bundle carries only the
        // meter data.
        savedInstanceState.clear();
        Debug.v();

        // The live index is copied into the meter data so onCreate can restore the position from
        // the same parcel.
        mProgressMeterData.setIndex(mCurrentIndex);
        savedInstanceState.putParcelable("key_extras0", mProgressMeterData);
    }

    @Override
    public void setToolbarTitle(@Nullable String title) {
        super.setToolbarTitle(title);

        // mProgressMeter stays null until onCreate finds the view, so titles set before then reach
        // only the toolbar.
        if (mProgressMeter != null) {
            mProgressMeter.updateTitle(title);
        }
    }

    @Override
    public boolean supportsAiAssistant() {
        return true;
    }

    /**
     * Share data is prepared for tag-using destinations, quizzes and scenarios.
     */
    private boolean canShareContent() {
        return usesTags() || NavigationDestination.isQuiz(mNavigationItemAsset.getNavigationDestination()) || NavigationDestination.isScenario(mNavigationItemAsset.getNavigationDestination());
    }

    /**
     * Only start-widget item-delivery sessions fetch; reaching the last index starts an
     * asynchronous load, e.g. with 10 assets the fetch starts at index 9, and the result arrives
     * through an ActivityInvokeFunction that is given code 1.
     */
    private void checkForItemDeliveryFetch() {
        boolean isItemDelivery = mNavigationItemAsset.getExtraBundle().getBoolean("extra_start_widget_item_delivery");
        Debug.v("isItemDelivery: %b", isItemDelivery);

        if (isItemDelivery) {
            Debug.v("mCurrentIndex: %d, mAssetSize: %d", mCurrentIndex, mAssets.size());
            if ((mCurrentIndex + 1) == mAssets.size()) {
                Debug.v("last item - load new set from api");

                mItemDeliveryFlashcards = new ItemDeliveryHelper.ItemDeliveryFlashcards(false);
                ItemDeliveryHelper.loadItemDeliveryFlashcards(mContext, new ActivityInvokeFunction(this, 1));
            }
        }
    }

    /**
     * Called after each successful advance; for regular flashcard or quiz destinations a pending
     * flag is removed first and the rating request is shown once.
     */
    private void checkForRateApp() {
        Debug.v();

        boolean isRegularFlashcard = isRegularFlashcardDestination();

        if (isRegularFlashcard) {
            boolean showRateAppDialog = mSharedPreferences.getBoolean(PREFS_SHOW_RATE_APP_DIALOG, false);
            if (showRateAppDialog) {
                mSharedPreferences.edit().remove(PREFS_SHOW_RATE_APP_DIALOG).apply();

                String title = getString(R.string.dialog_enjoying_app_title, App.getInstance(this).getProductName());
                Utils.requestAppRating(this, title, null, getString(R.string.yes), getString(R.string.no), new ViewPagerDialogClickListener(this, 1));
            }
        }
    }

    /**
     * Uses mCurrentIndex, so onPageSelectedBehavior's position only matters to this method through
     * the current index.
     */
    private void checkForRateLimit() {
        Debug.v();

        if (RateLimitHelper.isRateLimitEnabled(mContext)) {
            Asset asset = mAssets.get(mCurrentIndex);

            if (asset instanceof FlashcardAsset) {
                FlashcardAsset flashcardAsset = (FlashcardAsset) asset;

                // The lock applies when no credits remain and the current flashcard was not bought
                // for this destination; otherwise execution falls through to the dismiss at the
                // end.
                if (!RateLimitHelper.hasRemainingCredits() && !RateLimitHelper.isFlashcardPurchased(flashcardAsset, mNavigationItemAsset.getNavigationDestination())) {
                    Debug.v("Credit lock dialog exists: %b", (mRateLimitLockDialogFragment != null));

                    // Modal text starts from string resources, may be replaced by catalog-page or
                    // product-variable config, and is then overridden again if the cap is reached.
                    if (null == mRateLimitLockDialogFragment) {
                        String rateLimitModalTitle = mContext.getString(R.string.rate_limit_modal_title);
                        String rateLimitModalSubTitle = mContext.getString(R.string.rate_limit_modal_subtitle_x, RateLimitHelper.getTotalCredits());
                        String positiveButtonTitle = mContext.getString(R.string.rate_limit_modal_button_positive);
                        String negativeButtonTitle = mContext.getString(R.string.rate_limit_modal_button_negative);

                        // User Asset
                        UserAsset userAsset = AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext));

                        // For a user whose flashcard is outside the base plan, the first catalog
                        // page with both a title and an affirmative button text supplies the text;
                        // its subtitle is used even when empty, but an empty negative text keeps
                        // the default.
                        if ((userAsset != null) && !CatalogHelper.isBasePlanAssetTypeFlashcard(mContext, flashcardAsset.getId(), PurchaseOrderHelper.getInstance(mContext).getPurchaseData().purchaseOrderTypeName, userAsset.getClassification())) {
                            ArrayList<CatalogPageAsset> rateLimitCatalogPageAssets = CatalogHelper.getCatalogPagesForAssetTypeFlashcard(mContext, flashcardAsset.getId(), userAsset.getId());
                            // Scan catalog pages w/ flashcard for rate limit config data
                            for (CatalogPageAsset catalogPage : rateLimitCatalogPageAssets) {
                                if (!TextUtils.isEmpty(catalogPage.getRateLimitTitle()) && !TextUtils.isEmpty(catalogPage.getRateLimitAffirmativeButtonText())) {
                                    rateLimitModalTitle = catalogPage.getRateLimitTitle();
                                    rateLimitModalSubTitle = catalogPage.getRateLimitSubtitle();
                                    positiveButtonTitle = catalogPage.getRateLimitAffirmativeButtonText();
                                    if (!TextUtils.isEmpty(catalogPage.getRateLimitNegativeButtonText())) {
                                        negativeButtonTitle = catalogPage.getRateLimitNegativeButtonText();
                                    }
                                    break;
                                }
                            }
                        } else {
                            // Otherwise the product-variable config is parsed; a null result or
                            // any exception keeps the resource strings.
                            try {
                                RateLimitModalConfig rateLimitModalConfig = (RateLimitModalConfig) AssetFactory.createAssetFromResponse(RateLimitModalConfig.class, AssetHelper.loadProductVar(mContext, mContext.getString(R.string.rate_limit_modal_config), null));
                                if (rateLimitModalConfig != null) {
                                    rateLimitModalTitle = rateLimitModalConfig.title;
                                    rateLimitModalSubTitle = rateLimitModalConfig.subtitle;
                                    positiveButtonTitle = rateLimitModalConfig.button_positive;
                                    if (!TextUtils.isEmpty(rateLimitModalConfig.button_negative)) {
                                        negativeButtonTitle = rateLimitModalConfig.button_negative;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        // The capped title and subtitle replace any configured text, and the
                        // update manager is notified.
                        if (RateLimitHelper.isRateLimitCapReached()) {
                            rateLimitModalTitle = getString(R.string.rate_limit_modal_title_capped);
                            rateLimitModalSubTitle = getString(R.string.rate_limit_modal_subtitle_capped);

                            RateLimitHelper.UpdateManager.rateLimitUpdated();
                        }

                        // Shared by the viewed event below and the negative button's dismissal
                        // event, so both report the same source and credit total.
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put(mContext.getString(R.string.property_source_type), "Flashcard");
                        properties.put(mContext.getString(R.string.property_source_id), String.valueOf(flashcardAsset.getId()));
                        properties.put(mContext.getString(R.string.property_rate_limit_quantity), String.valueOf(RateLimitHelper.getTotalCredits()));

                        // Not cancelable, so the dialog closes only through its buttons, its
                        // dismiss listener, or dismissRateLimitLockDialogFragment.
                        mRateLimitLockDialogFragment = new CustomDialogFragment.Builder(mContext)
                                .setIcon(R.drawable.ic_rate_limit_blue)
                                .setIconHeight(R.dimen.modal_icon_size)
                                .setTitle(rateLimitModalTitle)
                                .setSubTitle(rateLimitModalSubTitle)
                                .setCancelable(false)
                                .setPositiveButton(positiveButtonTitle, new ViewPagerDialogClickListener(this, 0))
                                .setNegativeButton(negativeButtonTitle, (dialog, which) -> handleRateLimitDismissed(properties, dialog, which))
                                .setOnDismissListener(new ViewPagerDismissListener(this, 0))
                                .create();
                        mRateLimitLockDialogFragment.show();

                        Analytics.trackEvent(mContext, getString(R.string.event_viewed_rate_limit_modal), properties);
                        Analytics.incrementCustomDimension(this, 16);
                    }
                    // Returning here skips the dismiss below while the lock condition holds.
                    return;
                }
            }
        }

        // Every non-locked case ends here, e.g. after paging to a purchased card or once credits
        // are available again.
        dismissRateLimitLockDialogFragment();
    }

    /**
     * If advancing fails, session end is handled in order: onboarding list launch, then a fully
     * answered practice category, then lesson summary, question of the day, or finishing.
     */
    private void completeFinishCard() {
        Debug.v();

        boolean nextCard = nextCard();
        if (!nextCard) {
            launchOnboardingCategoriesList();

            if (NavigationDestination.isPracticeQuestionCategory(mNavigationItemAsset.getNavigationDestination())) {
                // The transition appears only when every card is answered and the category has a
                // parent id above 0; a top-level category finishes directly, and the transition's
                // dismiss listener finishes afterwards.
                if (mProgressMeterData.isCompletedAll()) {
                    if (mProgressMeterData.getUnanswered() == 0) {
                        String categoryName = null;

                        Asset asset = mAssets.get(mCurrentIndex);
                        if (asset instanceof FlashcardAsset) {
                            int categoryId = ((FlashcardAsset) asset).getCategoryId();

                            CategoryAsset category = AssetHelper.loadCategory(mContext, categoryId, false, false);
                            if (category != null) {
                                int parentCategoryId = category.getParentCategoryId();
                                if (parentCategoryId > 0) {
                                    categoryName = category.getName();
                                }
                            }
                        }

                        Debug.v("categoryName: %s", categoryName);

                        if (categoryName != null) {
                            BaseDialogFragment categoryCompletedTransitionFragment = CategoryCompletedTransitionFragment.newInstance(categoryName);
                            categoryCompletedTransitionFragment.show(this);
                            categoryCompletedTransitionFragment.setOnDismissListener(new ViewPagerDismissListener(this, 1));
                        } else {
                            finish();
                        }

                        return;
                    }
                }
            }

            if ("internal_lesson".equals(mNavigationItemAsset.getNavigationDestination())) {
                showLessonSummary();
            } else if (NavigationDestination.isQuestionOfTheDay(mNavigationItemAsset.getNavigationDestination())) {
                LessonHelper.navigateToQuestionsImmediately(this);
            } else {
                finish();
            }
        }
    }

    /**
     * Appends the fetched item-delivery cards, or when that list is empty, start-widget flashcards
     * for the grouping and category ids from the extras.
     */
    private void completeItemDelivery() {
        ArrayList<Asset> appendingAssets = DataHelpers.createDebugList();

        if (!mItemDeliveryFlashcards.flashcardAssets.isEmpty()) {
            Debug.v("Adding new set of item delivery questions");

            appendingAssets.addAll(mItemDeliveryFlashcards.flashcardAssets);
        } else {
            Debug.v("Adding set set of regular questions");

            int groupingId = mNavigationItemAsset.getExtraBundle().getInt("extra_start_widget_modal_grouping_id");
            int startCategoryId = mNavigationItemAsset.getExtraBundle().getInt("extra_start_widget_modal_category_id");
            Debug.v("groupingId: %d, startCategoryId: %d", groupingId, startCategoryId);

            List<FlashcardAsset> flashcardsForStartWidget = AssetHelper.loadFlashcardsForStartWidget(mContext, groupingId, startCategoryId);
            appendingAssets.addAll(flashcardsForStartWidget);
        }

        Debug.v("appendingAssets size: %d", appendingAssets.size());

        if (!appendingAssets.isEmpty()) {
            // Meter data is rebuilt for the new total with completed counts carried over, e.g. 10
            // current plus 5 appended gives 15; the current index is not copied into it.
            mProgressMeterData = new ProgressMeterData(mContext, mAssets.size() + appendingAssets.size(), mProgressMeterData.getCompletedGreen(), mProgressMeterData.getCompletedYellow(), mProgressMeterData.getCompletedRed(), false, FlashcardStatus.getInstance(mContext).unanswered);
            mAdapter.addAssets(appendingAssets);
        }
    }

    /**
     * Safe to call repeatedly because the field is cleared after the first dismiss.
     */
    private void dismissRateLimitLockDialogFragment() {
        Debug.v("Dismissing credit lock dialog");

        if (null != mRateLimitLockDialogFragment) {
            mRateLimitLockDialogFragment.dismiss();
            mRateLimitLockDialogFragment = null;
        }
    }

    /**
     * Shown after a negative answer to the rating request; its positive button uses a listener
     * given code 2 and its negative one only closes it.
     */
    private void displayHelpUsImproveDialog() {
        new CustomDialogFragment.Builder(this)
                .setTitle(R.string.dialog_improve_app_title)
                .setSubTitle(R.string.dialog_improve_app_description)
                .setPositiveButton(R.string.dialog_improve_app_button, new ViewPagerDialogClickListener(this, 2))
                .setNegativeButton(R.string.not_now, null)
                .create()
                .show();
        Analytics.trackEvent(mContext, getString(R.string.event_displayed_improve_app_dialog));
    }

    /**
     * On the last item-delivery card, the advance waits behind a blocking dialog for the fetched
     * cards and continues through an ActivityRunnable given code 1; every other case advances
     * immediately.
     */
    private void finishCard() {
        Debug.v();

        boolean isItemDelivery = mNavigationItemAsset.getExtraBundle().getBoolean("extra_start_widget_item_delivery");
        Debug.v("isItemDelivery: %b", isItemDelivery);

        if (isItemDelivery) {
            Debug.v("mCurrentIndex: %d, mAssetSize: %d", mCurrentIndex, mAssets.size());

            if (mCurrentIndex + 1 == mAssets.size()) {
                ItemDeliveryHelper.waitForQuestionsUIBlockingWithDialog(mContext, mItemDeliveryFlashcards, new ActivityRunnable(this, 1));
                return;
            }
        }

        completeFinishCard();
    }

    /**
     * If there is no next card, the quiz or scenario summary replaces this screen.
     */
    private void finishQuizCard(CategoryAsset category) {
        Debug.v();

        boolean nextCard = nextCard();
        if (!nextCard) {
            showQuizSummary(category);
        }
    }

    /**
     * Counts for the rating prompt and counter only in flashcard or quiz destinations that are
     * neither quiz reviews nor learning modules.
     */
    private boolean isRegularFlashcardDestination() {
        String navigationDestination = mNavigationItemAsset.getNavigationDestination();
        return (NavigationDestination.isFlashcard(navigationDestination) || NavigationDestination.isQuiz(navigationDestination))
                && !NavigationDestination.isQuizReview(navigationDestination)
                && !NavigationDestination.isLearningModule(navigationDestination);
    }

    /**
     * Fields are copied into the existing instance instead of replacing it, so the reference
     * already handed to waitForQuestionsUIBlockingWithDialog sees the loaded values.
     */
    private Unit applyItemDeliveryFlashcards(ItemDeliveryHelper.ItemDeliveryFlashcards itemDeliveryFlashcards) {
        mItemDeliveryFlashcards.completed = itemDeliveryFlashcards.completed;
        mItemDeliveryFlashcards.flashcardAssets = itemDeliveryFlashcards.flashcardAssets;
        Debug.v("loaded new items from api - completed: %b, total: %d", mItemDeliveryFlashcards.completed, mItemDeliveryFlashcards.flashcardAssets.size());

        return null;
    }

    /**
     * Appending comes first so the new cards exist in the adapter before nextCard asks it for a
     * next one.
     */
    private void handleCardAfterDelivery() {
        Debug.v();

        completeItemDelivery();
        completeFinishCard();
    }

    private void handleFinishActivityAfterCompletion(Object o) {
        finish();
    }

    private void handleFinishActivityOnDismiss(Object o) {
        finish();
    }

    /**
     * Only the negative answer acts, opening the help-us-improve dialog; positive and neutral do
     * nothing here.
     */
    private void handleRateAppDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                displayHelpUsImproveDialog();
                break;
            }
            case DialogInterface.BUTTON_NEUTRAL: {
                break;
            }
        }
    }

    private void handleRateLimitDismissed(HashMap properties, DialogInterface dialog, int which) {
        Debug.v();
        Analytics.trackEvent(mContext, mContext.getString(R.string.event_dismissed_rate_limit_modal), properties);
    }

    /**
     * Opens a support email whose body is the feedback text followed by app and device details.
     */
    private void handleSendFeedbackEmail(DialogInterface dialog, int which) {
        new Utils.SupportEmailIntentBuilder(this)
                .setBody(getString(R.string.rate_app_feedback_body) + Utils.getAppAndDeviceInfo(this))
                .startIntent();
        Analytics.trackEvent(mContext, getString(R.string.event_tapped_provide_feedback));
    }

    /**
     * The upgrade screen gets the current asset, the rate-limit source label, and a preferred
     * purchase-order config resource.
     */
    private void handleUpgradeFromRateLimit(DialogInterface dialog, int which) {
        Debug.v();

        Bundle extraBundle = new Bundle();
        extraBundle.putInt("key_extra_preferred_po_config_res", R.string.preferred_po_via_rate_limit);
        FragmentFactory.showUpgradeScreen(mContext, (BaseAsset) mAssets.get(mCurrentIndex), mContext.getString(R.string.property_upgrade_screen_source_rate_limit_modal), null, extraBundle);
    }

    /**
     * Active only in onboarding: the category from the navigation item's resource id sets the
     * category type id and category id on a new categories item; a missing category does nothing.
     */
    private void launchOnboardingCategoriesList() {
        Debug.v();

        boolean onboardingFlow = mNavigationItemAsset.getExtraBundle().getBoolean(KEY_ONBOARDING_FLOW);
        if (onboardingFlow) {
            CategoryAsset category = AssetHelper.loadCategory(mContext, mNavigationItemAsset.getResourceId(), false, false);
            if (category != null) {
                NavigationItemAsset item = GeneralHelpersKt.navigationItemFor("flashcard_categories");
                item.setResourceId(category.getCategoryTypeId());
                item.getExtraBundle().putBoolean(KEY_ONBOARDING_FLOW, true);
                item.getExtraBundle().putInt("extra_categories_category_id", category.getId());

                FragmentFactory.setFragment(this, item);
            }
        }
    }

    /**
     * Returns true only when the adapter has a card after mCurrentIndex; it then raises any right
     * paging limit to the new index, animates to it, and checks the rating prompt.
     */
    private boolean nextCard() {
        Debug.v();

        boolean nextCard = false;

        if (mAdapter != null && mAdapter.hasNext(mCurrentIndex) && mPager != null) {
            mCurrentIndex++;

            Integer pagingRightLimitIndex = ((AssetPagerAdapter) mAdapter).getPagingRightLimitIndex();
            if (pagingRightLimitIndex != null && mCurrentIndex > pagingRightLimitIndex) {
                ((AssetPagerAdapter) mAdapter).setPagingRightLimitIndex(mCurrentIndex);
            }

            mPager.setCurrentItem(mCurrentIndex, true);
            nextCard = true;
        }

        if (nextCard) {
            checkForRateApp();
        }

        return nextCard;
    }

    /**
     * Steps back one index with animation; no lower bound is checked here.
     */
    private void previousCard() {
        Debug.v();

        if (mPager != null) {
            mCurrentIndex--;
            mPager.setCurrentItem(mCurrentIndex, true);
        }
    }

    /**
     * Opens a lesson-review copy of the current navigation item, then finishes this screen.
     */
    private void showLessonSummary() {
        NavigationItemAsset item = new NavigationItemAsset(this, mNavigationItemAsset);
        item.setNavigationDestination("internal_lesson_review");

        FragmentFactory.setFragment(this, item);
        finish();
    }

    /**
     * User quizzes go to the custom quiz review; otherwise a grouping, scenario or plain quiz
     * review is chosen, with completion analytics and an optional checklist action.
     */
    private void showQuizSummary(@Nullable CategoryAsset category) {
        Debug.v(category);

        HashMap<String, String> properties = new HashMap<>();
        String navigationDestination;

        if (NavigationDestination.isUserQuiz(mNavigationItemAsset.getNavigationDestination())) {
            navigationDestination = "internal_custom_quiz_review";

            // Analytics
            properties.put(getString(R.string.property_name_of_quiz), mNavigationItemAsset.getName());
            Analytics.trackEvent(mContext, getString(R.string.event_completed_custom_quiz), properties);
        } else {
            if (NavigationDestination.isQuizGrouping(mNavigationItemAsset.getNavigationDestination())) {
                navigationDestination = "internal_quiz_grouping_review";
            } else if (NavigationDestination.isScenario(mNavigationItemAsset.getNavigationDestination())) {
                navigationDestination = "internal_scenario_review";
            } else {
                navigationDestination = "internal_quiz_review";
            }

            if (mNavigationItemAsset.getExtraBundle().getBoolean("Complete Mobile Mini Sim")) {
                ChecklistHelper.completedChecklistAction(mContext, "Complete Mobile Mini Sim");
            }

            if (category != null) {
                // Analytics
                properties.put(getString(R.string.property_quiz_category_id), String.valueOf(category.getId()));
            }

            if (NavigationDestination.isScenario(mNavigationItemAsset.getNavigationDestination())) {
                Analytics.trackEvent(mContext, getString(R.string.event_completed_case_quiz), properties);
            } else {
                Analytics.trackEvent(mContext, getString(R.string.event_completed_quiz), properties);
            }
        }

        NavigationItemAsset item = new NavigationItemAsset();
        item.setId(mNavigationItemAsset.getId());
        item.setName(mNavigationItemAsset.getName());
        item.setNavigationDestination(navigationDestination);
        // With a category the review targets that category id; otherwise it keeps the original
        // resource id, while id, name and all extras carry over.
        item.setResourceId(((category != null) ? category.getId() : mNavigationItemAsset.getResourceId()));
        item.getExtraBundle().putAll(mNavigationItemAsset.getExtraBundle());

        FragmentFactory.setFragment(this, item);
        finish();
    }

    /**
     * Reloads the current flashcard from storage with category flags taken from the destination,
     * and replaces the list entry only if the load returns non-null.
     */
    private void updateAssetData() {
        Debug.v("currentIndex: %d", mCurrentIndex);

        final Asset asset = mAssets.get(mCurrentIndex);

        if (asset instanceof FlashcardAsset) {
            final FlashcardAsset flashcard = (FlashcardAsset) asset;
            final FlashcardAsset updatedFlashcard = AssetHelper.loadFlashcard(mContext, null, flashcard, false, true, NavigationDestination.isCategoryIndifferentDestination(mNavigationItemAsset.getNavigationDestination()), NavigationDestination.isNoCategoryDestination(mNavigationItemAsset.getNavigationDestination()));

            if (updatedFlashcard != null) {
                mAssets.set(mCurrentIndex, updatedFlashcard);
            }
        }
    }

    /**
     * Only regular flashcard destinations count; e.g. going from 449 to 450 hits a threshold, and
     * the flag is written with commit so it is stored before the next advance reads it.
     */
    private void updateCompletedQuestions() {
        Debug.v();

        boolean isRegularFlashcard = isRegularFlashcardDestination();

        if (isRegularFlashcard) {
            mSharedPreferences.edit().putInt(KEY_COMPLETED_QUESTIONS, ++mCompletedQuestions).apply();

            if (ArrayUtils.contains(RATE_APP_DIALOG_ANSWERED_QUESTIONS, mCompletedQuestions)) {
                mSharedPreferences.edit().putBoolean(PREFS_SHOW_RATE_APP_DIALOG, true).commit();
            }

            // Study-goal progress is checked only when rate limiting is off or the current card
            // was purchased for this destination.
            final FlashcardAsset flashcard = (FlashcardAsset) mAssets.get(mCurrentIndex);
            boolean credited = !RateLimitHelper.isRateLimitEnabled(mContext) || RateLimitHelper.isFlashcardPurchased(flashcard, mNavigationItemAsset.getNavigationDestination());

            if (credited) {
                StudyGoalHelper.checkStudyGoalCompletedForToday(mContext);
            }

            ChecklistHelper.completedChecklistAction(mContext, "Answer Practice Questions", mCompletedQuestions);
        }
    }

    /**
     * Shown progress adds previously completed cards when all are done; e.g. 10 assets, index 4,
     * and 3 green, 1 yellow, 2 red completed gives 11 of 16.
     */
    private void updateProgress() {
        Debug.v();
        updateAssetData();

        int numAssetsCompleted = 0;

        if (mProgressMeterData.isCompletedAll()) {
            numAssetsCompleted = mProgressMeterData.getCompletedGreen() + mProgressMeterData.getCompletedYellow() + mProgressMeterData.getCompletedRed();
        }

        int numAssets = mAssets.size() + numAssetsCompleted;
        // numAssets is 0 only when the list is empty and nothing was completed, and then progress
        // shows 0 rather than 1.
        int progress = (numAssets == 0) ? 0 : ((mCurrentIndex + 1) + numAssetsCompleted);

        Debug.v("%d of %d", progress, numAssets);

        if (mProgressMeter != null) {
            mProgressMeter.updateProgressNumber(progress, numAssets);

            if (usesTags()) {
                // Segment order is red, yellow, green, each combining the session count with the
                // completed count.
                int[] values = new int[3];
                values[0] = mProgressMeterData.getRed() + mProgressMeterData.getCompletedRed();
                values[1] = mProgressMeterData.getYellow() + mProgressMeterData.getCompletedYellow();
                values[2] = mProgressMeterData.getGreen() + mProgressMeterData.getCompletedGreen();
                mProgressMeter.updateProgressBar(true, numAssets, values);
            } else {
                mProgressMeter.updateProgressBar(true, numAssets, progress);
            }
        }

        checkForItemDeliveryFetch();
    }

    /**
     * Needs a flashcard with a positive category id; it gives haptic feedback for right or wrong
     * and requests a widget update, while quiz groupings skip the streak and category-state work.
     */
    private void updateStats(int position, FlashcardAsset flashcardAsset, CategoryAsset categoryAsset) {
        Debug.v();

        if (flashcardAsset != null && flashcardAsset.getCategoryId() > 0) {
            String navigationDestination = mNavigationItemAsset.getNavigationDestination();
            boolean correctAnswer = Utils.isAnsweredCorrectly(this, flashcardAsset);

            HapticFeedbackHelper.performHapticFeedback(mContext, correctAnswer ? HapticFeedbackConstants.CONFIRM : HapticFeedbackConstants.REJECT);

            if (!NavigationDestination.isQuizGrouping(navigationDestination)) {
                int categoryId = flashcardAsset.getCategoryId();
                int parentCategoryId = categoryAsset.getParentCategoryId();

                int nextPageLimit = 0;
                int streak = 0;

                boolean hasNext = mAdapter.hasNext(mPager.getCurrentItem());
                // A category is marked completed when the pager's current item has no next card,
                // otherwise in progress.
                int status = hasNext ? CategoryStatus.getInstance(mContext).inProgress : CategoryStatus.getInstance(mContext).completed;

                Integer rightIndexLimit = ((AssetPagerAdapter) mAdapter).getPagingRightLimitIndex();

                // Quiz Right Index
                if (NavigationDestination.isQuiz(navigationDestination) || NavigationDestination.isUserQuiz(navigationDestination) || NavigationDestination.isScenario(navigationDestination)) {
                    // Answering the card at the right paging limit passes position plus one, e.g.
                    // 4 becomes 5; any other answer passes null.
                    if ((rightIndexLimit != null) && (position == rightIndexLimit)) {
                        nextPageLimit = position + 1;
                    }
                }

                Integer currentCategoryStreak = null;
                Integer parentCategoryStreak = null;

                // A correct answer raises the category and parent streaks, e.g. two in a row in
                // category 12 under parent 3 stores 2 for each; quiz, user quiz and scenario
                // sessions leave the overall streak at key 0 unchanged.
                if (correctAnswer) {
                    if (categoryId != 0) {
                        currentCategoryStreak = mStreakMap.get(categoryId) + 1;
                        mStreakMap.put(categoryId, currentCategoryStreak);
                    }

                    // Parent Category Streak
                    if (parentCategoryId != 0) {
                        parentCategoryStreak = mStreakMap.get(parentCategoryId) + 1;
                        mStreakMap.put(parentCategoryId, parentCategoryStreak);
                    }

                    if (!(NavigationDestination.isQuiz(navigationDestination) || NavigationDestination.isUserQuiz(navigationDestination) || NavigationDestination.isScenario(navigationDestination))) {
                        // Overall Streak
                        streak = mStreakMap.get(0) + 1;
                        mStreakMap.put(0, streak);

                        // The stored longest streak is updated only when the overall streak goes
                        // past it.
                        long bestStreak = AssetHelper.getLongestStreak(mContext, null);
                        if (bestStreak < streak) {
                            AssetHelper.updateUserState(this, streak);
                        }
                    }
                } else {
                    // A wrong answer clears the overall, category and parent streaks; deleting a
                    // missing key does nothing.
                    mStreakMap.delete(0);
                    mStreakMap.delete(categoryId);
                    mStreakMap.delete(parentCategoryId);
                }

                AssetHelper.updateCategoryState(mContext, categoryAsset, status, ((nextPageLimit > 0) ? nextPageLimit : null), currentCategoryStreak);

                // The parent is marked in progress with page limit 0 and its own streak, using a
                // bare CategoryAsset that carries only the id.
                if (parentCategoryId != 0) {
                    CategoryAsset parentAsset = new CategoryAsset();
                    parentAsset.setId(parentCategoryId);
                    AssetHelper.updateCategoryState(mContext, parentAsset, CategoryStatus.getInstance(mContext).inProgress, 0, parentCategoryStreak);
                }
            }

            // The home-screen widget resumes the category last answered in.
            AppWidgetResumeHelper.requestUpdate(mContext);
        }
    }

    /**
     * True for flashcard or terminology destinations that are not user quizzes; it decides the
     * tag-coloured meter and share data.
     */
    private boolean usesTags() {
        String navigationDestination = mNavigationItemAsset.getNavigationDestination();
        boolean isQuestions = NavigationDestination.isFlashcard(navigationDestination) || NavigationDestination.isTerminology(navigationDestination);
        return isQuestions && !NavigationDestination.isUserQuiz(navigationDestination);
    }

    /**
     * Static forwarders below take the activity as an argument and call its private handlers.
     */
    public static void finishActivityOnDismiss(ViewPagerActivity activity, Object obj) {
        activity.handleFinishActivityOnDismiss(obj);
    }

    public static void finishCardAfterDelivery(ViewPagerActivity viewPagerActivity) {
        viewPagerActivity.handleCardAfterDelivery();
    }

    public static void finishActivityAfterCompletion(ViewPagerActivity activity, Object obj) {
        activity.handleFinishActivityAfterCompletion(obj);
    }

    /**
     * Both close methods hide the card and ignore the view argument.
     */
    public static void closeTooltipCard(TooltipCard tooltipCard, View view) {
        tooltipCard.setVisibility(View.GONE);
    }

    public static void closeTooltipCardOnClick(TooltipCard tooltipCard, View view) {
        tooltipCard.setVisibility(View.GONE);
    }

    public static void onRateAppDialogClick(ViewPagerActivity activity, DialogInterface dialog, int which) {
        activity.handleRateAppDialogClick(dialog, which);
    }

    public static void openUpgradeScreenFromRateLimit(ViewPagerActivity activity, DialogInterface dialog, int which) {
        activity.handleUpgradeFromRateLimit(dialog, which);
    }

    public static void sendFeedbackEmail(ViewPagerActivity activity, DialogInterface dialog, int which) {
        activity.handleSendFeedbackEmail(dialog, which);
    }

    public static void trackRateLimitDismissed(ViewPagerActivity activity, HashMap properties, DialogInterface dialog, int which) {
        activity.handleRateLimitDismissed(properties, dialog, which);
    }

    /**
     * Returns whatever applyItemDeliveryFlashcards returns after copying the loaded cards in.
     */
    public static Unit onItemDeliveryLoaded(ViewPagerActivity activity, ItemDeliveryHelper.ItemDeliveryFlashcards itemDeliveryFlashcards) {
        return activity.applyItemDeliveryFlashcards(itemDeliveryFlashcards);
    }
}
