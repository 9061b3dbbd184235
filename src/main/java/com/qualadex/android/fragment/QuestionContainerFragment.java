/*
 * Hosts one question card in a paged carousel by swapping a front or back child fragment into
 * R.id.container. flip sends answer analytics, updates to-do items and shows the back. Tagging or
 * reviewing a flipped card colours its pager slot, sometimes through a notification or
 * start-widget modal, then brings the front back. onFlashcardUpdated may reset the card's state,
 * records analytics properties and restores any saved ordered-response order. It also starts a
 * metadata fetch, and the result is kept in mFlashcardMetaDataAsset for later children. A
 * long-press tip for ordered-response questions is shown only while a preference flag is still
 * true.
 */
package com.qualadex.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.HapticFeedbackHelper;
import com.qualadex.android.ItemDeliveryHelper;
import com.qualadex.android.NotificationHelper;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.dialog.TipsDialog;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.App;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class QuestionContainerFragment extends FlashcardContainerFragment {

    /**
     * Preference key for the long-press tip; a missing value reads as true, meaning the tip has
     * not been shown yet, and showTip writes false after showing it.
     */
    public static final String SHARED_PREF_LONG_PRESS_TIP = "shared_pref_long_press_tip";

    /**
     * Answer statistics from fetchMetaData; null until a request succeeds. Every front or back
     * child created here receives it, so a re-created child keeps the stats already fetched.
     */
    private FlashcardMetaDataAsset mFlashcardMetaDataAsset;

    /**
     * Static factory method used to create an instance of this fragment type, automatically setting the arguments.
     *
     * @param navigationItemAsset The asset that originally created this card.
     * @param flashcardAsset      The flashcard asset that contains all the flashcard data for this card.
     * @param index               The index of the fragment within the carousel.
     * @param size                The size of the carousel.
     * @return The new fragment.
     */
    public static QuestionContainerFragment newInstance(final NavigationItemAsset navigationItemAsset,
                                                        final FlashcardAsset flashcardAsset,
                                                        final int index, final int size) {
        // Arguments go into a Bundle rather than fields so the framework can rebuild the fragment
        // with them; putParcelable means both assets must be Parcelable.
        Debug.v("navigationDestination: %s, index: %s, size: %s, flashcardAsset: %s",
                navigationItemAsset.getNavigationDestination(), index, size, flashcardAsset);
        final QuestionContainerFragment fragment = new QuestionContainerFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_id", flashcardAsset);
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);
        bundle.putInt("key_index", index);
        bundle.putInt("key_size", size);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Checks to see if this fragment should cause the flashcard to be reset to the default unanswered state.
     *
     * @param navigationItemAsset The asset used to create the fragment.
     * @return True to reset the flashcard state, otherwise false.
     */
    public static boolean shouldResetState(@NonNull final NavigationItemAsset navigationItemAsset) {
        Debug.v();
        final String destination = navigationItemAsset.getNavigationDestination();
        Debug.v("destination: %s", destination);
        // Only plain flashcard destinations reset; user quizzes, discussion cards and lessons keep
        // their saved answer. For example, a destination that is both a flashcard and a user quiz
        // gives false.
        final boolean resetState = NavigationDestination.isFlashcard(destination)
                && !NavigationDestination.isUserQuiz(destination)
                && !"internal_discussion_flashcard".equals(destination)
                && !"internal_lesson".equals(destination);
        Debug.v("resetState: %s", resetState);
        return resetState;
    }

    public void flip() {
        Debug.v();
        // The pager callback and analytics run for every destination, but the side swap and to-do
        // updates below happen only for flashcard destinations.
        mPagerNavigationCallbacks.flashcardFlip(mIndex, (FlashcardAsset) mAsset, mCategoryAsset);
        sendAnalytics();
        final String destination = navigationItemAsset.getNavigationDestination();
        if (NavigationDestination.isFlashcard(destination)) {
            // mFlipped makes isBackSide choose the back if the view is re-created later, so the
            // card does not fall back to its unanswered front.
            mFlipped = true;
            ((FlashcardAsset) mAsset).setFlipped(true);
            // commitAllowingStateLoss lets the swap happen even after the host has saved its
            // state; a transaction made then is dropped if the fragment is restored.
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                            android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(R.id.container, FlashcardBackFragment.newInstance((FlashcardAsset) mAsset,
                            mCategoryAsset, navigationItemAsset, mFlashcardMetaDataAsset, mIndex, mSize))
                    .commitAllowingStateLoss();
            // A question of the day that is not a user quiz or learning module satisfies both
            // to-do types, "answer_qotd" here and "answer_question" below.
            if (NavigationDestination.isQuestionOfTheDay(destination)) {
                TodoListHelper.updateTodoListItemStatesForTodoItemType(activityContext, "answer_qotd");
            }
            if (!NavigationDestination.isUserQuiz(destination)
                    && !NavigationDestination.isLearningModule(destination)) {
                TodoListHelper.updateTodoListItemStatesForTodoItemType(activityContext, "answer_question");
            }
        }
    }

    private void sendAnalytics() {
        Debug.v();
        // Four bracketed lists are built in step. Example: answers with raw content A (correct, id
        // 3), B (selected, id 5) and C (correct and selected, id 7) give ["A", "C"], [3, 7], ["B",
        // "C"] and [5, 7].
        StringBuilder correctAnswers = new StringBuilder("[");
        StringBuilder correctIds = new StringBuilder("[");
        StringBuilder chosenAnswers = new StringBuilder("[");
        StringBuilder selectedIds = new StringBuilder("[");
        switch (((FlashcardAsset) mAsset).getQuestionType()) {
            case "Bowtie":
            case "Cloze / Dropdown":
            case "Drag and Drop":
            case "Multiple Choice":
            case "Blank Text Completion":
            case "Highlight":
            case "SATA":
            case "Single Correct SATA":
            case "Numeric Entry":
            case "Fractional Numeric Entry": {
                final ArrayList<AnswerAsset> answerAssets = ((FlashcardAsset) mAsset).getAnswers();
                for (final AnswerAsset answerAsset : answerAssets) {
                    if (answerAsset.getCorrect()) {
                        // A length above 1 means something already follows the opening bracket, so
                        // a separator is needed; the id builders grow with their text builders and
                        // share the check.
                        if (correctAnswers.length() > 1) {
                            correctAnswers.append(", ");
                            correctIds.append(", ");
                        }
                        correctAnswers.append("\"").append(answerAsset.getRawContent()).append("\"");
                        correctIds.append(answerAsset.getId());
                    }
                    if (answerAsset.isSelected()) {
                        if (chosenAnswers.length() > 1) {
                            chosenAnswers.append(", ");
                            selectedIds.append(", ");
                        }
                        chosenAnswers.append("\"").append(answerAsset.getRawContent()).append("\"");
                        selectedIds.append(answerAsset.getId());
                    }
                }
                break;
            }
            // Each row becomes one quoted entry, "row: column, column". Only text is recorded
            // here, so both id lists stay empty as "[]".
            case "Matrix Grid": {
                final ArrayList<AnswerAsset> answerAssets = ((FlashcardAsset) mAsset).getAnswers();
                for (final AnswerAsset answerAsset : answerAssets) {
                    // correctAnswers and chosenAnswers get one entry per row together, so one
                    // length check serves both.
                    if (correctAnswers.length() > 1) {
                        correctAnswers.append(", ");
                        chosenAnswers.append(", ");
                    }
                    correctAnswers.append("\"").append(answerAsset.getRawContent()).append(": ");
                    chosenAnswers.append("\"").append(answerAsset.getRawContent()).append(": ");
                    final ArrayList<Boolean> correct = answerAsset.getMatrixGridCorrect();
                    final ArrayList<Boolean> selected = answerAsset.getMatrixGridSelected();
                    if ((correct != null) && (selected != null)) {
                        for (int i = 0; i < correct.size(); i++) {
                            if (correct.get(i)) {
                                // Cell i of a row maps to column header i + 1, so header 0 is
                                // never used. Example: headers [h0, X, Y] and correct flags
                                // [false, true] for row R1 give "R1: Y".
                                correctAnswers.append(((FlashcardAsset) mAsset).getColumnHeaders().get(i + 1));
                                correctAnswers.append(", ");
                            }
                            if (selected.get(i)) {
                                chosenAnswers.append(((FlashcardAsset) mAsset).getColumnHeaders().get(i + 1));
                                chosenAnswers.append(", ");
                            }
                        }
                        // Swaps the trailing ", " for the closing quote. If no cell was marked,
                        // this removes the ": " after the row text instead, leaving just "R1".
                        correctAnswers.replace(correctAnswers.length() - 2, correctAnswers.length(), "\"");
                        chosenAnswers.replace(chosenAnswers.length() - 2, chosenAnswers.length(), "\"");
                    }
                }
                break;
            }
        }
        correctAnswers.append("]");
        correctIds.append("]");
        chosenAnswers.append("]");
        selectedIds.append("]");
        // For numeric entry types, the chosen list is rebuilt from the typed raw answer in the
        // flashcard state, unquoted, and replaces what the first switch gathered; the correct
        // lists are kept.
        switch (((FlashcardAsset) mAsset).getQuestionType()) {
            case "Fractional Numeric Entry":
            case "Numeric Entry": {
                chosenAnswers = new StringBuilder("[");
                chosenAnswers.append(((FlashcardAsset) mAsset).getFlashcardState()
                        .getRawAnswerData());
                chosenAnswers.append("]");
            }
        }
        addAnalyticsProperty(R.string.property_correct_answers, correctAnswers.toString());
        addAnalyticsProperty(R.string.property_chosen_answers, chosenAnswers.toString());
        addAnalyticsProperty(R.string.property_correct_answer_id, correctIds.toString());
        addAnalyticsProperty(R.string.property_chosen_answer_id, selectedIds.toString());
        addAnalyticsProperty(R.string.property_qotd, activityContext.getString(NavigationDestination
                .isQuestionOfTheDay(navigationItemAsset.getNavigationDestination()) ? R.string.value_true
                : R.string.value_false));
        final boolean isAnsweredCorrectly = Utils.isAnsweredCorrectly(activityContext,
                (FlashcardAsset) mAsset);
        addAnalyticsProperty(R.string.property_answer_was, getString(isAnsweredCorrectly ?
                R.string.correct : R.string.incorrect));
        // The subscription property is added only when the user owns a purchase order of the app's
        // type.
        final BaseAsset highestPurchaseOrder = AssetHelper.loadPurchaseOrderHighestOwned(
                activityContext.getContentResolver(), null,
                App.getInstance(activityContext).getPurchaseOrderTypeName());
        if (highestPurchaseOrder != null) {
            addAnalyticsProperty(R.string.property_subscription_purchase_order, String
                    .valueOf(highestPurchaseOrder.getId()));
        }
        // The profile counter goes up by one on every flip, whatever the destination.
        Analytics.incrementProfileProperty(activityContext.getString(
                R.string.property_answered_practice_questions), 1L);
        Analytics.incrementCustomDimension(activityContext, 10);
        // The event name is picked in order: quiz, then scenario, else practice.
        // mAnalyticsProperties also holds properties added earlier in onCategoryUpdated and
        // onFlashcardUpdated.
        if (NavigationDestination.isQuiz(navigationItemAsset.getNavigationDestination())) {
            Analytics.trackEvent(activityContext, getString(R.string.event_answered_quiz_question),
                    mAnalyticsProperties);
        } else if (NavigationDestination.isScenario(navigationItemAsset.getNavigationDestination())) {
            Analytics.trackEvent(activityContext, getString(R.string.event_answered_case_question),
                    mAnalyticsProperties);
        } else {
            Analytics.trackEvent(activityContext, getString(R.string.event_answered_practice_question),
                    mAnalyticsProperties);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // mainView is kept so onFlashcardUpdated and the metadata callback can reach the view
        // later.
        mainView = inflater.inflate(R.layout.fragment_question_container, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // The side is chosen again whenever the view is created, so after a rebuild a flipped card
        // or a review destination shows the back.
        final boolean isBackSide = isBackSide();
        final BaseAsset asset = mAsset;
        final BaseFlashcardFragment fragment = isBackSide ? FlashcardBackFragment.newInstance(
                (FlashcardAsset) asset, mCategoryAsset, navigationItemAsset, mFlashcardMetaDataAsset,
                mIndex, mSize) : FlashcardFrontFragment.newInstance((FlashcardAsset) asset,
                mCategoryAsset, navigationItemAsset, mFlashcardMetaDataAsset, mIndex, mSize);
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v(mAsset);
        // Schedules the tip after a delay. showTip checks isResumed again, because the fragment
        // may have paused before the delay runs out.
        if (mHandler != null) {
            mHandler.postDelayed(mRunnableShowTip, TIP_DELAY_SHOW_TIME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Debug.v();
        // When this page is no longer the current one, the card is refreshed, and reset where the
        // rules in onFlashcardUpdated ask for it, so it is ready when the user pages back.
        if (!isCurrentIndex() && (mAsset instanceof FlashcardAsset)) {
            onFlashcardUpdated();
        }
    }

    @Override
    public void onCategoryUpdated() {
        Debug.v("Updating category");
        // With no category nothing is recorded. The child in the container must be a
        // SuperFlashcardFragment, or the cast throws.
        if (mCategoryAsset != null) {
            addAnalyticsProperty(R.string.property_category_name, mCategoryAsset.getName());
            addAnalyticsProperty(R.string.property_category_id, String.valueOf(mCategoryAsset.getId()));
            final Fragment fragment = getChildFragmentById(R.id.container);
            if (fragment != null) {
                ((SuperFlashcardFragment) fragment).setCategory(mCategoryAsset);
            }
        }
    }

    @Override
    public void onFlashcardUpdated() {
        Debug.v("Updating flashcard");
        if (mAsset != null) {
            // Quiz, user quiz, scenario and lesson cards are reset only while their state has no
            // verdict (getCorrect() is null). Plain flashcards are reset through shouldResetState,
            // answered or not. Example: an answered quiz card keeps its answer.
            final boolean forceReset = (NavigationDestination.isQuiz(navigationItemAsset.getNavigationDestination())
                    || NavigationDestination.isUserQuiz(navigationItemAsset.getNavigationDestination())
                    || NavigationDestination.isScenario(navigationItemAsset.getNavigationDestination())
                    || "internal_lesson".equals(navigationItemAsset.getNavigationDestination()))
                    && ((FlashcardAsset) mAsset).getFlashcardState().getCorrect() == null;
            Debug.v("forceReset: %b", forceReset);
            if (forceReset || shouldResetState(navigationItemAsset)) {
                FlashcardContainerFragment.resetFlashcard(activityContext, (FlashcardAsset) mAsset, false);
            }
            addAnalyticsProperty(R.string.property_asset_id, String.valueOf(mAsset.getId()));
            addAnalyticsProperty(R.string.property_asset_type, activityContext
                    .getString(R.string.value_question));
            // Bundle.getString returns null when the dashboard name key is absent, so the property
            // may be null.
            addAnalyticsProperty(R.string.property_dashboard_name, navigationItemAsset
                    .getExtraBundle().getString("key_dashboard_name"));
            // We only want to include these analytics if the parent asset is a learning module
            if (NavigationDestination.isLearningModule(navigationItemAsset.getNavigationDestination())) {
                addAnalyticsProperty(R.string.property_parent_asset_type, "LearningModule");
                addAnalyticsProperty(R.string.property_parent_asset_id, navigationItemAsset.getExtraSource());
            }

            // The saved order has to be restored before setQuestion below, so the child shows the
            // answers in the order the user left them.
            if ("Ordered Response".equals(((FlashcardAsset) mAsset).getQuestionType())) {
                restoreOrderedResponseState();
            }
            // The fetch runs asynchronously; the child gets the question now and any stats only
            // after the response arrives.
            fetchMetaData();
            final Fragment fragment = getChildFragmentById(R.id.container);
            if (fragment != null) {
                ((SuperFlashcardFragment) fragment).setQuestion((FlashcardAsset) mAsset);
            }

            // Previewer accounts see a debug label with the flashcard and category ids; tapping it
            // copies that text to the clipboard.
            final UserAsset user = AssetHelper.loadUser(activityContext, UserHelper.getActiveUser(activityContext));
            if (user != null && user.isPreviewer()) {
                final TextView debugInfoTV = mainView.findViewById(R.id.debug_info);
                debugInfoTV.setVisibility(View.VISIBLE);
                debugInfoTV.setText(activityContext.getString(R.string.debug_view_flashcard_id_x_category_id_x,
                        mAsset.getId(), ((FlashcardAsset) mAsset).getCategoryId()));
                debugInfoTV.setOnClickListener(v -> copyTextToClipboard(debugInfoTV, v));
            }
        }
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void showTip() {
        // The tip shows only when all of these hold: the fragment is resumed, the front child is
        // showing, the question is "Ordered Response" and the flag is still true. commit() writes
        // the flag at once, which is why the lint warning is suppressed, and then the tip's
        // removal is scheduled.
        Debug.v();
        if (isResumed()) {
            final Fragment fragment = getChildFragmentById(R.id.container);
            if (fragment instanceof FlashcardFrontFragment) {
                if ((mAsset != null) && "Ordered Response".equals(((FlashcardAsset) mAsset).getQuestionType())) {
                    final SharedPreferences sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(activityContext);
                    final boolean showLongPressTip = sharedPreferences
                            .getBoolean(SHARED_PREF_LONG_PRESS_TIP, true);
                    if (showLongPressTip) {
                        final TipsDialog tipsFragment = TipsDialog.newInstance(R.drawable.ic_tips_hand_long_press,
                                R.string.tips_long_press_to_select);
                        final FragmentTransaction fragmentTransaction = getChildFragmentManager()
                                .beginTransaction();
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        fragmentTransaction.add(R.id.tip_container, tipsFragment).commitAllowingStateLoss();
                        sharedPreferences.edit().putBoolean(SHARED_PREF_LONG_PRESS_TIP, false).commit();
                        mHandler.postDelayed(mRunnableHideTip, TIP_DELAY_HIDE_TIME);
                    }
                }
            }
        }
    }

    @Override
    public void hideTip() {
        // Nothing happens unless a TipsDialog is in the tip container, so calling this with no tip
        // showing, or a second time, is harmless.
        final Fragment fragment = getChildFragmentById(R.id.tip_container);
        if (fragment instanceof TipsDialog) {
            final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Un-flips a previously flipped flashcard after it has been reviewed.
     *
     * @param categoryAsset The updated category asset.
     */
    public void unflipReviewedFlashcard(final CategoryAsset categoryAsset) {
        // The pager is told about the review before the card turns back to its front.
        Debug.v("flashcard asset: %s, categoryAsset: %s", mAsset, categoryAsset);
        mPagerNavigationCallbacks.flashcardReviewed(categoryAsset);
        unflipFlashcard();
    }

    /**
     * Un-flips a previously flipped flashcard after it has been tagged with a status.
     *
     * @param flashcardStatus The flashcard status.
     */
    public void unflipTaggedFlashcard(final int flashcardStatus) {
        Debug.v("flashcard asset: %s, flashcard status: %d", mAsset, flashcardStatus);
        // Exactly one of three branches colours the pager slot: a question of the day goes through
        // the notification check, and the last card of a start-widget run goes through the modal,
        // which colours it on a button press. Any other card is coloured at once with haptic
        // feedback. "Last" means mSize == mIndex + 1, for example index 4 of size 5.
        updateFlashcardStatus(flashcardStatus);
        if (NavigationDestination.isQuestionOfTheDay(navigationItemAsset.getNavigationDestination())) {
            checkForNotificationsEnabled(flashcardStatus);
        } else if ((mSize == mIndex + 1)
                && navigationItemAsset.getExtraBundle().containsKey("extra_start_widget_dashboard_id")) {
            displayStartWidgetModal(flashcardStatus);
        } else {
            mPagerNavigationCallbacks.flashcardColor(mIndex, flashcardStatus);
            HapticFeedbackHelper.performHapticFeedback(activityContext, 3);
        }
        Analytics.trackEvent(activityContext, getString(R.string.event_tagged_practice_question),
                mAnalyticsProperties);
        unflipFlashcard();
    }

    private void displayStartWidgetModal(final int flashcardStatus) {
        Debug.v("Display Start Widget modal");
        // Missing bundle keys read as 0 or false. Outside item delivery, the start-widget cards
        // are loaded now, and the item-delivery cards are requested into the shared holder that
        // the positive button later waits on.
        final int groupingId = navigationItemAsset.getExtraBundle().getInt("extra_start_widget_modal_grouping_id");
        final int startCategoryId = navigationItemAsset.getExtraBundle().getInt("extra_start_widget_modal_category_id");
        final boolean alreadyInItemDelivery = navigationItemAsset.getExtraBundle()
                .getBoolean("extra_start_widget_item_delivery");
        Debug.v("groupingId: %d, startCategoryId: %d, alreadyInItemDelivery: %b", groupingId, startCategoryId, alreadyInItemDelivery);
        final ArrayList<FlashcardAsset> flashcardAssets = new ArrayList<>();
        final ItemDeliveryHelper.ItemDeliveryFlashcards itemDeliveryFlashcards =
                new ItemDeliveryHelper.ItemDeliveryFlashcards(false);
        if (!alreadyInItemDelivery) {
            flashcardAssets.addAll(AssetHelper.loadFlashcardsForStartWidget(activityContext,
                    groupingId, startCategoryId));
            if (ItemDeliveryHelper.isItemDeliveryEnabled(activityContext)) {
                ItemDeliveryHelper.loadItemDeliveryFlashcards(activityContext,
                        new FragmentFunction1(itemDeliveryFlashcards, 7));
            } else {
                // With item delivery off, the holder is marked completed, so it holds an empty
                // list that counts as finished.
                itemDeliveryFlashcards.completed = true;
            }
        }
        final CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(activityContext);
        // The dialog cannot be cancelled, so the user must press a button. Both buttons end with
        // the card coloured, directly or through openStartWidgetFlashcards.
        builder.setCancelable(false).setProductVarTypeId(R.string.modal_config_start_widget)
                .setIconHeight(R.dimen.dialog_ic_start_height)
                .setPositiveButton(R.string.next_question, (dialog, which) ->
                        onStartWidgetPositiveClicked(alreadyInItemDelivery, itemDeliveryFlashcards,
                                groupingId, startCategoryId, flashcardAssets, flashcardStatus, dialog, which))
                .setNegativeButton(R.string.not_right_now, (dialog, which) ->
                        onStartWidgetNegativeClicked(flashcardStatus, alreadyInItemDelivery, dialog, which));
        builder.create().show();
        // A view event is logged each time the modal is shown, with the first answered question as
        // its source.
        final HashMap<String, String> analyticsProperties = new HashMap<>();
        analyticsProperties.put(getString(R.string.property_source),
                getString(R.string.value_first_question_answered));
        Analytics.trackEvent(activityContext, getString(R.string.event_viewed_start_widget_modal),
                analyticsProperties);
    }

    private void onStartWidgetNegativeClicked(final int flashcardStatus, final boolean alreadyInItemDelivery, final DialogInterface dialog, @SuppressWarnings("unused") final int which) {
        // The dashboard id is logged as the destination of the negative choice. Inside an
        // item-delivery run, that choice also finishes the hosting activity.
        final HashMap<String, String> analyticsProperties = new HashMap<>();
        analyticsProperties.put(getString(R.string.property_button_type),
                getString(R.string.value_negative));
        analyticsProperties.put(getString(R.string.property_button_text),
                ((CustomDialogFragment) dialog).getNegativeButtonText());
        analyticsProperties.put(getString(R.string.property_destination_id),
                String.valueOf(navigationItemAsset.getExtraBundle().getInt("extra_start_widget_dashboard_id")));
        analyticsProperties.put(getString(R.string.property_destination_type),
                getString(R.string.value_dashboard));
        Analytics.trackEvent(activityContext, getString(R.string.event_interacted_with_start_widget_modal),
                analyticsProperties);
        mPagerNavigationCallbacks.flashcardColor(mIndex, flashcardStatus);
        if (alreadyInItemDelivery) {
            ((Activity) activityContext).finish();
        }
    }

    private void onStartWidgetPositiveClicked(final boolean alreadyInItemDelivery,
                                              final ItemDeliveryHelper.ItemDeliveryFlashcards itemDeliveryFlashcards,
                                              final int groupingId, final int startCategoryId, final ArrayList<FlashcardAsset> flashcardAssets,
                                              final int flashcardStatus, final DialogInterface dialog, @SuppressWarnings("unused") final int which) {
        Debug.v();
        // Outside item delivery, opening waits for the holder and then runs
        // openStartWidgetFlashcards. Inside it, the dashboard key is removed, so
        // unflipTaggedFlashcard will not show the modal again for this card.
        if (!alreadyInItemDelivery) {
            ItemDeliveryHelper.waitForQuestionsUIBlockingWithDialog(activityContext, itemDeliveryFlashcards,
                    () -> openStartWidgetFlashcards(groupingId, startCategoryId, itemDeliveryFlashcards,
                            flashcardAssets, flashcardStatus));
        } else {
            navigationItemAsset.getExtraBundle().remove("extra_start_widget_dashboard_id");
            mPagerNavigationCallbacks.flashcardColor(mIndex, flashcardStatus);
        }
        // The interaction is logged right away, even when opening the cards is still waiting on
        // item delivery.
        final HashMap<String, String> analyticsProperties = new HashMap<>();
        analyticsProperties.put(getString(R.string.property_button_type),
                getString(R.string.value_positive));
        analyticsProperties.put(getString(R.string.property_button_text),
                ((CustomDialogFragment) dialog).getPositiveButtonText());
        analyticsProperties.put(getString(R.string.property_destination_id), String.valueOf(startCategoryId));
        analyticsProperties.put(getString(R.string.property_destination_type),
                getString(R.string.value_category));
        Analytics.trackEvent(activityContext, getString(R.string.event_interacted_with_start_widget_modal),
                analyticsProperties);
    }

    private void openStartWidgetFlashcards(final int groupingId, final int startCategoryId,
                                           final ItemDeliveryHelper.ItemDeliveryFlashcards itemDeliveryFlashcards,
                                           final ArrayList<FlashcardAsset> flashcardAssets,
                                           final int flashcardStatus) {
        Debug.v();
        // The new navigation item records the grouping and category and whether item-delivery
        // cards were used. It prefers those cards and falls back to the start-widget list when
        // none arrived. Example: zero delivery cards gives the flag false and shows the plain
        // list.
        final NavigationItemAsset asset = new NavigationItemAsset();
        asset.setNavigationDestination("flashcards");
        asset.getExtraBundle().putInt("extra_start_widget_modal_grouping_id", groupingId);
        asset.getExtraBundle().putInt("extra_start_widget_modal_category_id", startCategoryId);
        asset.getExtraBundle().putBoolean("extra_start_widget_item_delivery",
                !itemDeliveryFlashcards.flashcardAssets.isEmpty());
        FragmentFactory.setFragment((Activity) activityContext, asset,
                itemDeliveryFlashcards.flashcardAssets.isEmpty() ? flashcardAssets :
                        itemDeliveryFlashcards.flashcardAssets);
        mPagerNavigationCallbacks.flashcardColor(mIndex, flashcardStatus);
    }

    private boolean isBackSide() {
        final String destination = navigationItemAsset.getNavigationDestination();
        // Review destinations, discussion cards and lesson reviews always open on the back,
        // flipped or not.
        final boolean isBackSide = mFlipped || NavigationDestination.isQuizReview(destination)
                || NavigationDestination.isScenarioReview(destination)
                || "internal_discussion_flashcard".equals(destination)
                || "internal_lesson_review".equals(destination);
        Debug.v("isBackSide: %b", isBackSide);
        return isBackSide;
    }

    @Nullable
    private Fragment getChildFragmentById(final int id) {
        Debug.v();
        // getChildFragmentManager throws when the fragment is not attached, so null is returned
        // instead; every caller checks for null or uses instanceof.
        if (isAdded()) {
            final Fragment fragment = getChildFragmentManager().findFragmentById(id);
            Debug.v("fragment: %s", fragment);
            return fragment;
        }
        return null;
    }

    private void copyTextToClipboard(final TextView questionTextView, final View copy2ClipboardBtn) {
        // Copies the label's current text as plain text with the label "text" and confirms with a
        // toast.
        final ClipboardManager clipboard = (ClipboardManager) activityContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = ClipData.newPlainText("text", questionTextView.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activityContext, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    private void checkForNotificationsEnabled(final int flashcardStatus) {
        Debug.v("Check for notifications enabled");
        // The notification modal appears only while the general channel is disabled and the
        // cool-down has ended. The cool-down is updated right after showing it, and the card is
        // coloured when the dialog is dismissed, or at once if no modal appears.
        if (!NotificationHelper.isGeneralChannelEnabled(activityContext)
                && NotificationHelper.isNotificationModalCoolDownFinished(activityContext)) {
            final HashMap<String, String> analyticsProperties = new HashMap<>();
            analyticsProperties.put(getString(R.string.property_source_type),
                    getString(R.string.value_qotd_modal));
            final CustomDialogFragment alertDialog = new CustomDialogFragment.Builder(activityContext)
                    .setCancelable(false)
                    .setProductVarTypeId(R.string.modal_config_push_notification_qotd)
                    .setIcon(R.drawable.ic_notifications_qotd)
                    .setIconHeight(R.dimen.dialog_ic_notifications_height)
                    .setTitle(R.string.same_time_tomorrow)
                    .setSubTitle(R.string.enable_notifications_for_qotd_reminders)
                    .setOnDialogCreatedListener(new FragmentCallbackListener(this, analyticsProperties))
                    .setPositiveButton(getString(R.string.yes), new QuestionDialogClickListener(this, analyticsProperties, 0))
                    .setNegativeButton(R.string.not_right_now, new QuestionDialogClickListener(this, analyticsProperties, 1))
                    .setOnDismissListener((dialog) ->
                            setFlashcardColorFromModal(flashcardStatus, dialog))
                    .create();
            alertDialog.show();
            NotificationHelper.updateNotificationModalCoolDownState(activityContext);
        } else {
            mPagerNavigationCallbacks.flashcardColor(mIndex, flashcardStatus);
        }
    }

    private void trackPremessageViewed(final HashMap<String, String> analyticsProperties,
                                       final CustomDialogFragment dialog) {
        // The dialog title is added into the caller's map, so any later event sent with the same
        // map also carries it.
        analyticsProperties.put(getString(R.string.property_title_text), dialog.getTitle());
        Analytics.trackEvent(activityContext, getString(R.string.event_viewed_premessage_modal),
                analyticsProperties);
    }

    private void confirmPremessage(final HashMap<String, String> analyticsProperties,
                                   @SuppressWarnings("unused") final DialogInterface dialog,
                                   @SuppressWarnings("unused") final int which) {
        // Starts the notification request for the general channel and resets the cool-down, so the
        // modal is not shown again before the cool-down passes.
        NotificationHelper.startNotificationsRequest((Activity) activityContext,
                "hlt_notification_channel_general");
        NotificationHelper.resetNotificationModalCoolDown(activityContext);
        Analytics.trackEvent(activityContext, getString(R.string.event_selected_yes_on_premessage_modal),
                analyticsProperties);
    }

    private void dismissPremessage(final HashMap<String, String> analyticsProperties,
                                   @SuppressWarnings("unused") final DialogInterface dialog,
                                   @SuppressWarnings("unused") final int which) {
        // Only an analytics event is sent; the cool-down state set when the modal was shown is
        // left as is.
        Analytics.trackEvent(activityContext, getString(R.string.event_dismissed_premessage_modal),
                analyticsProperties);
    }

    private void setFlashcardColorFromModal(final int flashcardStatus,
                                            @SuppressWarnings("unused") final Object dialog) {
        // The dialog argument is ignored; this only applies the colour that was held back while
        // the modal was open.
        mPagerNavigationCallbacks.flashcardColor(mIndex, flashcardStatus);
    }

    private void fetchMetaData() {
        Debug.v();
        // The fetch runs only when the "Advanced Flashcard Stats" feature was bought and the
        // destination is a flashcard, quiz review or lesson. The path comes from the Api
        // annotation on FlashcardMetaDataAsset, which must be present, followed by the card id.
        if (PurchaseOrderHelper.getInstance(activityContext).getPurchaseData().purchasedFeatures
                .contains("Advanced Flashcard Stats")
                && (NavigationDestination.isFlashcard(navigationItemAsset.getNavigationDestination())
                || NavigationDestination.isQuizReview(navigationItemAsset.getNavigationDestination())
                || NavigationDestination.isLesson(navigationItemAsset.getNavigationDestination()))) {
            final String url = Uri.parse("https://api.example/api/v3")
                    .buildUpon()
                    .appendEncodedPath(FlashcardMetaDataAsset.class.getAnnotation(Api.class).path())
                    .appendEncodedPath(String.valueOf(mAsset.getId()))
                    .toString();
            new NetworkClient.Builder(activityContext).url(url)
                    .callback(new NetworkClient.Callback() {

                        @Override
                        public void failed(@NonNull final Response response) {
                            // A failure is only logged; mFlashcardMetaDataAsset keeps whatever it
                            // held before.
                            Debug.v("Failed to fetch flashcard answer stats: %s", response);
                        }

                        @Override
                        public void success(@NonNull final Response response) {
                            Debug.v("Flashcard meta data response: %s", response);
                            // Stored even when parsing gives null. Posting to mainView queues the
                            // work on the main thread, whichever thread runs this callback, and
                            // only when parsing succeeded and the view exists.
                            mFlashcardMetaDataAsset = AssetFactory.createAssetFromResponse(
                                    FlashcardMetaDataAsset.class, response.getContent());
                            if (mFlashcardMetaDataAsset != null && mainView != null) {
                                mainView.post(new FragmentRunnable2(QuestionContainerFragment.this, 1));
                            }
                        }

                    }).buildAndExecute();
        }
    }

    static void refreshFlashcardStats(QuestionContainerFragment owner) {
        // Passes the stored metadata to the current child if it is a BaseFlashcardFragment;
        // nothing happens when the fragment is detached or the container is empty.
        final Fragment fragment = owner.getChildFragmentById(R.id.container);
        if (fragment instanceof BaseFlashcardFragment) {
            ((BaseFlashcardFragment) fragment).updateFlashcardStats(owner.mFlashcardMetaDataAsset);
        }
    }

    private void unflipFlashcard() {
        Debug.v();
        // Skipped on the last card or while the activity is finishing, so the last card stays on
        // its back. Otherwise both flipped flags are cleared, the front is shown, and flashcard
        // and category data are reloaded.
        if (mSize != (mIndex + 1) && !((Activity) activityContext).isFinishing()) {
            mFlipped = false;
            ((FlashcardAsset) mAsset).setFlipped(false);
            final FlashcardFrontFragment flashcardFrontFragment = FlashcardFrontFragment.newInstance(
                    (FlashcardAsset) mAsset, mCategoryAsset, navigationItemAsset, mFlashcardMetaDataAsset,
                    mIndex, mSize);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, flashcardFrontFragment).commitAllowingStateLoss();
            loadFlashcard();
            mCategoryAssetViewModel.loadData(activityContext);
        }
    }

    private void restoreOrderedResponseState() {
        Debug.v();
        // Each saved id is swapped into its saved position, reordering getAnswers' list in place.
        // Example: ids [1, 2, 3] with saved order [3, 1, 2] go to [3, 2, 1], then [3, 1, 2]. An id
        // not found leaves that position unchanged.
        if (((FlashcardAsset) mAsset).getFlashcardState() != null) {
            final ArrayList<AnswerAsset> answerAssets = ((FlashcardAsset) mAsset).getAnswers();
            final int[] orderedIds = ((FlashcardAsset) mAsset).getFlashcardState()
                    .getRawAnswerDataAsOrderedResponseEntry().getOrderedAnswerIds();
            for (int oldIndex = 0; oldIndex < orderedIds.length; oldIndex++) {
                final int id = orderedIds[oldIndex];
                for (int newIndex = 0; newIndex < answerAssets.size(); newIndex++) {
                    if (answerAssets.get(newIndex).getId() == id) {
                        Collections.swap(answerAssets, oldIndex, newIndex);
                        break;
                    }
                }
            }
        }
    }

    /**
     * These static entry points pass their arguments unchanged to the private handlers, so code
     * outside the class can call them.
     */
    public static void onPremessageModalShown(QuestionContainerFragment fragment, HashMap<String, String> analyticsProperties, CustomDialogFragment dialog) {
        fragment.trackPremessageViewed(analyticsProperties, dialog);
    }

    public static void onPremessageConfirmed(QuestionContainerFragment fragment, HashMap<String, String> analyticsProperties, DialogInterface dialog, int which) {
        fragment.confirmPremessage(analyticsProperties, dialog, which);
    }

    public static void onPremessageDismissed(QuestionContainerFragment fragment, HashMap<String, String> analyticsProperties, DialogInterface dialog, int which) {
        fragment.dismissPremessage(analyticsProperties, dialog, which);
    }

    public static void onTextViewClick(QuestionContainerFragment fragment, TextView textView, View view) {
        fragment.copyTextToClipboard(textView, view);
    }

    public static Object copyItemDeliveryFlashcards(ItemDeliveryHelper.ItemDeliveryFlashcards itemDeliveryFlashcards, ItemDeliveryHelper.ItemDeliveryFlashcards updatedFlashcards) {
        // Copies the list reference and the completed flag into the shared holder, so the caller
        // waiting on that holder sees the new values; the return value is always null.
        Debug.v("flashcardAssets completed: %b, size: %d", updatedFlashcards.completed,
                updatedFlashcards.flashcardAssets.size());
        itemDeliveryFlashcards.flashcardAssets = updatedFlashcards.flashcardAssets;
        itemDeliveryFlashcards.completed = updatedFlashcards.completed;
        return null;
    }
}
