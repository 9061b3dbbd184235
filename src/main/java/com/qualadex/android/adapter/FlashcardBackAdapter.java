/*
 * Builds the back-of-card list for a flashcard. It reveals how the user answered, shows the key
 * takeaway, exam tip and explanation, and adds a comment thread. The adapter keeps a fixed order
 * of rows: stats, correct/incorrect toggle, the optional question, assistant shortcuts, the answer
 * rows from the parent adapter, an optional rationale row, the discussion header and comments, and
 * a footer. Every position method derives from mQuestionCollapsed, the answer count, whether
 * rationale text exists and mDiscussionData, so any change to these must be followed by the
 * matching notify calls. Nested holders read and mutate the adapter's state directly. Comment
 * rating states load one at a time on a shared background thread and are applied back on the main
 * thread.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.DiscussionHelper;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.MultiIntFunction;
import com.qualadex.android.R;
import com.qualadex.android.RatingHelper;
import com.qualadex.android.UiHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.assistant.Mira;
import com.qualadex.android.dialog.BaseDialogFragment;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.dialog.FilterDialogFragment;
import com.qualadex.android.model.AiEventAsset;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AnswerNumericEntry;
import com.qualadex.android.model.App;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.HotspotAsset;
import com.qualadex.android.model.HotspotEntry;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.RatingState;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.ui.ContentSmartView;
import com.qualadex.android.ui.RecyclerViewListDivider;
import com.qualadex.android.viewholder.MultipleChoiceAnswerHolder;
import com.qualadex.android.viewholder.ViewHolderBinder;
import com.qualadex.android.viewmodel.DiscussionViewModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;

public class FlashcardBackAdapter extends FlashcardAdapter {
    /**
     * Key template for how many times the highlight legend has opened automatically, formatted
     * with the active user id so each user keeps a separate count.
     */
    public static final String SHARED_PREFS_HIGHLIGHT_LEGEND_DISPLAY_COUNT_USER_X = "shared_prefs_highlight_legend_display_count_user_%1$s";
    /**
     * Key template for the per-user countdown of cards whose answer explanations open expanded.
     */
    public static final String PREF_CSR_AUTO_OPEN_REMAINING_COUNT_X_USER = "pref_csr_auto_open_remaining_count_%s";

    /**
     * When true, the question row is left out of the list, which shifts the shortcuts row up to
     * position 2 and the answers to start at 3 instead of 4.
     */
    boolean mQuestionCollapsed;
    /**
     * Null means the card has no discussion rows at all. Otherwise its expanded flag decides
     * whether only the header or the header plus every visible comment is listed.
     */
    private DiscussionViewModel.DiscussionData mDiscussionData;
    /**
     * Receives add, edit and refresh requests from the discussion holders. It has to be set before
     * any comment row is clicked.
     */
    private CommentListener mCommentListener;
    /**
     * Non-null while a legend dialog is on screen. The dismiss callback resets it, and it keeps a
     * second legend from stacking on top.
     */
    private CustomDialogFragment mCustomDialogHighlightLegend;
    /**
     * Both feature switches are read once here, so a settings change is picked up only by adapters
     * built later.
     */
    private final boolean bFollowDiscussionEnabled;
    private final boolean bHideDiscussionDateEnabled;
    /**
     * One static single-thread executor, so rating state loads from every adapter and every holder
     * run one after another in submission order.
     */
    private static final ExecutorService RATING_STATE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Starts with the question collapsed and decides once, for all answers of this card, whether
     * their explanations open expanded. It then uses up one step of the per-user countdown.
     */
    public FlashcardBackAdapter(@NonNull Context context,
                                @NonNull NavigationItemAsset asset,
                                @NonNull FlashcardAsset flashcard,
                                @Nullable FlashcardMetaDataAsset flashcardMetaData,
                                @NonNull HashMap<String, String> analyticsProperties,
                                int position,
                                int totalItems) {
        super(context, asset, flashcardMetaData, analyticsProperties, position, totalItems);
        mQuestionCollapsed = true; // question hidden on back card
        mFlashcardAsset = flashcard;
        bFollowDiscussionEnabled = DiscussionHelper.isDiscussionFollowEnabled(context);
        bHideDiscussionDateEnabled = DiscussionHelper.isHideDiscussionDateEnabled(context);
        // set the answer explanation expanded state
        int cSRAutoOpenRemainingCount = getCSRAutoOpenRemainingCount();
        // The same flag goes to every answer, so explanations are either all open or all closed
        // when the card first appears.
        for (AnswerAsset answerAsset : mFlashcardAsset.getAnswers()) {
            // if the auto open count is >0, the explanation is displayed for every answer
            answerAsset.setExpanded(cSRAutoOpenRemainingCount > 0);
        }
        // update the remaining count value
        if (cSRAutoOpenRemainingCount > 0) {
            // The countdown goes down once per adapter built. With a starting value of 3: the
            // first card stores 2, the second 1 and the third 0, all three open expanded, and from
            // the fourth card on nothing is written.
            int newValue = cSRAutoOpenRemainingCount - 1;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            prefs.edit().putInt("pref_csr_auto_open_remaining_count_" + UserHelper.getActiveUser(mContext), newValue).apply();
        }
    }

    /**
     * Fills the stats row from the flashcard metadata. The whole stats block stays hidden when
     * there is no metadata or its p value is zero or less.
     */
    private void bindQuestionStats(QuestionStatsHolder holder) {
        Debug.v();
        
        if(mFlashcardMetaDataAsset == null || mFlashcardMetaDataAsset.p <= 0F) {
            holder.stats_holder.setVisibility(View.GONE);
        } else {
            holder.stats_holder.setVisibility(View.VISIBLE);

            String numAnswered = NumberFormat.getNumberInstance().format(mFlashcardMetaDataAsset.num_answered);
            holder.times_answered_value.setText(mContext.getString(R.string.question_info_times_answered_x, numAnswered));

            // The percentage stays 0 when nobody has answered, which avoids dividing by zero.
            int correctAnswerPercent = 0;
            if (mFlashcardMetaDataAsset.num_answered > 0) {
                // Float math rounded to the nearest whole percent: 7 correct out of 9 answered
                // gives 700 / 9 = 77.78, shown as 78.
                correctAnswerPercent = Math.round((float) mFlashcardMetaDataAsset.num_answered_correctly * 100 / (float) mFlashcardMetaDataAsset.num_answered);
            }
            holder.correct_answer_value.setText(mContext.getString(R.string.question_info_correct_answer_x, correctAnswerPercent));
        }
    }

    /**
     * Binds the rationale row. Each of the three text sections is shown only when its text is
     * non-empty. The row also lists the related descriptions and wires the five-star rating and
     * the improve link.
     */
    private void bindRationaleView(RationaleHolder holder) {
        Debug.v();

        if (TextUtils.isEmpty(mFlashcardAsset.getKeyTakeaway())) {
            holder.keyTakeawayContainer.setVisibility(View.GONE);
        } else {
            holder.keyTakeawayContainer.setVisibility(View.VISIBLE);
            holder.keyTakeawayContent.setContent(mFlashcardAsset, mFlashcardAsset.getKeyTakeaway());
        }

        if (TextUtils.isEmpty(mFlashcardAsset.getExamTip())) {
            holder.examTipContainer.setVisibility(View.GONE);
        } else {
            holder.examTipContainer.setVisibility(View.VISIBLE);
            holder.examTipContent.setContent(mFlashcardAsset, mFlashcardAsset.getExamTip());
        }

        // Check if an explanation was set
        if(TextUtils.isEmpty(mFlashcardAsset.getRationale())) {
            holder.explanationContainer.setVisibility(View.GONE);
        } else {
            holder.explanationContainer.setVisibility(View.VISIBLE);
            holder.explanationContent.setContent(mFlashcardAsset, mFlashcardAsset.getRationale());
            
            // Only Matrix Grid questions get the per-answer grid under the explanation, built from
            // the card's own answers. Any other type hides that list.
            if ("Matrix Grid".equals(mFlashcardAsset.getQuestionType())) {
                RecyclerViewListDivider divider = new RecyclerViewListDivider(mContext);
                divider.setDividerTint(ColorStateList.valueOf(ContextCompat.getColor(mContext, com.qualadex.android.R.color.mastery_grey_xlight)));

                holder.explanationMatrixGridAnswers.setVisibility(View.VISIBLE);
                holder.explanationMatrixGridAnswers.addItemDecoration(divider);
                holder.explanationMatrixGridAnswers.setAdapter(new MatrixGridAnswerAdapter(mContext, mFlashcardAsset.getAnswers()));
            } else {
                holder.explanationMatrixGridAnswers.setVisibility(View.GONE);
            }
        }

        // Get the asset associables
        ArrayList<AssetAssociable> assetAssociables = mFlashcardAsset.getAssetAssociables();
        // Sorts the list returned by getAssetAssociables in place, by the int key that
        // MultiIntFunction(2) produces, so the descriptions below keep that order.
        assetAssociables.sort(Comparator.comparingInt(new MultiIntFunction(2)));

        // Get the asset descriptions
        ArrayList<AssetDescription> assetDescriptions = new ArrayList<>();
        // An entry is kept only if it is an AssetDescription, its A-side context is "rationale"
        // (any case), and its display type is null or "button_after" (any case).
        // equalsAnyIgnoreCase treats a null display type as matching the null option.
        for (AssetAssociable associable : assetAssociables) {
            // does the asset associable belong to a rationale and has a appropriate display type
            if (associable instanceof AssetDescription &&
                    "rationale".equalsIgnoreCase(associable.getAssetAssociationAssetAContext()) &&
                    StringUtils.equalsAnyIgnoreCase(associable.getAssetAssociationDisplayType(),
                            null, "button_after")) {
                assetDescriptions.add((AssetDescription) associable);
            }
        }

        if(assetDescriptions.isEmpty()) {
            holder.additionalContent.setVisibility(View.GONE);
        } else {
            // Setup UI with additional content
            holder.additionalContent.setVisibility(View.VISIBLE);
            AssetDescriptionListAdapter adapter = new AssetDescriptionListAdapter(mContext, mFlashcardAsset, false);
            // At most the first three descriptions are shown inline, while the count label shows
            // the full total. With 5 matches, 3 rows are listed, the label reads 5 and See All is
            // shown.
            adapter.setAssetDescriptions(assetDescriptions.subList(0, Math.min(3, assetDescriptions.size())));
            holder.additionalContentList.setAdapter(adapter);
            holder.contentCount.setText(String.valueOf(assetDescriptions.size()));

            // If more than 3 descriptions exist, show the "See All" link
            if(assetDescriptions.size() > 3) {
                // See All hands the complete filtered list to a separate description list screen.
                holder.seeAll.setVisibility(View.VISIBLE);
                holder.seeAll.setOnClickListener(view -> openAdditionalContentList(assetDescriptions, view));
            } else {
                holder.seeAll.setVisibility(View.GONE);
            }
        }

        // Rating
        holder.ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // Ratings of 0, 1 or 2 show the improve link, and 3 to 5 hide it.
            holder.improve.setVisibility(rating > 2 ? View.GONE : View.VISIBLE);
            holder.ratingBar.setContentDescription(String.valueOf((int)rating));
            if(fromUser) {
                // Only a change made by the user is saved. Programmatic setRating calls update the
                // UI but never write a rating.
                RatingHelper.saveFiveStarRating(mContext, mFlashcardAsset, (int)rating, mFlashcardAsset.getCategoryId(), mCategoryAsset.getName());
            }
        });
        // The listener is registered before the stored rating is applied, so this setRating call
        // also runs it with fromUser false, setting the improve link and description without
        // saving. A null rating leaves the bar untouched.
        Integer rating = mFlashcardAsset.getRatingState().getRating();
        if(rating != null) {
            holder.ratingBar.setRating(rating);
        }
        // The improve link opens a support email for this question through the static bridge at
        // the end of the class.
        holder.improve.setOnClickListener(new FlashcardBackClickListener(this, 0));
    }

    /**
     * Binds the row above the question. It shows whether the user answered correctly and offers
     * View or Hide depending on mQuestionCollapsed.
     */
    private void bindToggleItem(ToggleQuestionViewHolder holder) {
        // Status & Toggle UI
        boolean isAnsweredCorrectly = Utils.isAnsweredCorrectly(mContext, mFlashcardAsset);
        holder.statusIconView.setImageResource(isAnsweredCorrectly ? R.drawable.ic_radio_correct : R.drawable.ic_radio_incorrect);
        holder.statusTextView.setText(isAnsweredCorrectly ? R.string.correct : R.string.incorrect);
        holder.toggleTextView.setText(mContext.getString(mQuestionCollapsed ? R.string.view_question : R.string.hide_question));

        // Remove the bottom padding while the question is expanded
        holder.itemView.setPadding(
                holder.itemView.getPaddingLeft(),
                holder.itemView.getPaddingTop(),
                holder.itemView.getPaddingRight(),
                mQuestionCollapsed ? holder.initialBottomPadding : 0);
    }

    /**
     * Answer statistics are drawn only when metadata exists, because setupAnswerStat reads it
     * without a null check.
     */
    private void checkForMetaData(@NonNull TextView textView, @NonNull AnswerAsset answerAsset) {
        if(mFlashcardMetaDataAsset != null) {
            setupAnswerStat(textView, answerAsset);
        }
    }

    /**
     * Get the remaining number of cards on which answer explanations open automatically
     * @return the remaining count for the active user
     */
    private int getCSRAutoOpenRemainingCount() {
        // Defaults to 3 when nothing is stored yet, so a new user sees expanded explanations on
        // their first three cards.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.getInt("pref_csr_auto_open_remaining_count_" + UserHelper.getActiveUser(mContext), 3);
    }

    /**
     * The header comes right after the rationale row. If there is no rationale row, the header
     * takes the slot the rationale would have used.
     */
    private int getDiscussionHeaderItemPosition() {
        return getRationaleItemPosition() + (hasRationaleView() ? 1 : 0);
    }

    // Maps an adapter position to a comment or to a reply of an expanded comment,
    // offset being the adapter position of the first comment
    private DiscussionAsset getDiscussionItem(int position, int offset) {
        // Walks the top-level comments in list order and counts each comment, then each reply of
        // an expanded comment. Example with offset 9, comment A expanded with 2 replies, then B:
        // position 9 gives A, 10 gives A's first reply, 11 its second, 12 gives B.
        position -= offset;
        int count = 0;
        for (DiscussionAsset c : mDiscussionData.getDiscussionAssets()) {
            if (count == position) {
                return c;
            }
            count++;
            // Replies of collapsed comments take no positions. For an expanded one, the reply is
            // picked by how far the target lies past the parent's row.
            if (c.isExpanded) {
                int replyCount = c.replies.size();
                if (count + replyCount > position) {
                    return c.replies.get(position - count);
                }
                count += replyCount;
            }
        }
        // Reached when the position lies past every visible comment and reply.
        return null;
    }

    /**
     * 0 with no discussion data, 1 (header only) while collapsed, and 1 plus the visible comment
     * count while expanded.
     */
    private int getDiscussionItemCount() {
        return mDiscussionData != null ? (mDiscussionData.isExpanded() ? 1 + mDiscussionData.getVisibleCommentsCount() : 1) : 0;
    }

    /**
     * Comment rows start directly below the header.
     */
    private int getDiscussionItemOffset() {
        return getDiscussionHeaderItemPosition() + 1;
    }

    /**
     * Builds a navigation item for the internal description list screen. It carries the full
     * description list and the flashcard in its extra bundle, and switches fragments through the
     * Activity context.
     */
    private void openAdditionalContentList(ArrayList<AssetDescription> assetDescriptions, View view) {
        NavigationItemAsset asset = new NavigationItemAsset();
        asset.setName(mContext.getString(R.string.additional_content));
        asset.setNavigationDestination("internal_asset_description_list");
        asset.getExtraBundle().putParcelableArrayList("key_asset_descriptions_list", assetDescriptions);
        asset.getExtraBundle().putParcelable("key_extra_bundle_asset", mFlashcardAsset);
        FragmentFactory.setFragment((Activity)mContext, asset);
    }

    /**
     * Starts a support email whose body is filled with the question id, question text and
     * rationale. It requires mContext to be an Activity.
     */
    private void startImproveQuestionEmail(View view) {
        new Utils.SupportEmailIntentBuilder((Activity) mContext)
                .setBody(mContext.getString(R.string.how_can_we_improve_this_question, mFlashcardAsset.getId(), mFlashcardAsset.getQuestion(), mFlashcardAsset.getRationale()))
                .startIntent();
    }

    /**
     * Manual opens pass autoDisplay false, so the legend always shows unless one is already open,
     * and the per-user count is left alone.
     */
    private void onHighlightLegendClicked(View view) {
        showHighlightAnswerLegend(mContext, false);
    }

    /**
     * Clearing the reference lets the next request create a new legend dialog.
     */
    private void onHighlightLegendDismissed(Object view) {
        mCustomDialogHighlightLegend = null;
    }

    // Offset is the number of other items that are before it -----------------------

    @Override
    public int getQuestionIndex() {
        // The question, when shown, sits at position 2, after the stats row (0) and the toggle row
        // (1).
        return 2;
    }

    @Override
    public int getAnswersItemOffset() {
        // Collapsed: stats, toggle and shortcuts come before the answers, giving 3. Expanded adds
        // the question row, giving 4.
        return 3 + (!mQuestionCollapsed ? 1 : 0);
    }

    /**
     * The rationale slot follows the last answer row. Example: 4 answers with the question
     * collapsed gives 3 + 4 = 7.
     */
    public int getRationaleItemPosition() {
        return getAnswersItemOffset() + getAnswersItemCount();
    }

    /**
     * Any one of rationale, key takeaway or exam tip is enough to include the rationale row,
     * matching the three sections bindRationaleView can show.
     */
    public boolean hasRationaleView() {
        return !TextUtils.isEmpty(mFlashcardAsset.getRationale()) ||
                !TextUtils.isEmpty(mFlashcardAsset.getKeyTakeaway()) ||
                !TextUtils.isEmpty(mFlashcardAsset.getExamTip());
    }

    /**
     * Cloze questions show their text with the dropdown answers filled in, rendered in
     * back-of-card mode through the false argument.
     */
    private void renderClozeQuestion(@NonNull final FlashcardAdapter.QuestionHolder holder) {
        String question = Utils.createClozeDropdownAnswers(mContext, mFlashcardAsset, false);
        holder.question.setContent(mFlashcardAsset, question);
    }

    // Rendering
    private void renderHighlightQuestion(@NonNull final FlashcardAdapter.QuestionHolder holder) {
        Debug.v();
        // Highlight questions are rebuilt in back-of-card mode, and a legend link is shown that
        // explains the highlight colors.
        String question = Utils.createHighlightQuestion(mFlashcardAsset, false);
        holder.question.setContent(mFlashcardAsset, question);
        holder.highlight_answer_legend.setVisibility(View.VISIBLE);
        holder.highlight_answer_legend.setOnClickListener(new FlashcardBackClickListener(this, 1));
    }

    /**
     * Finds the stat whose answer_id matches this answer and shows its percentage. If no stat
     * matches, it shows 0 percent. mFlashcardMetaDataAsset must be non-null.
     */
    private void setupAnswerStat(@NonNull TextView textView, @NonNull AnswerAsset answerAsset) {
        int percentage = 0;
        for (FlashcardMetaDataAsset.AnswerStat stat : mFlashcardMetaDataAsset.answer_stats) {
            if (stat.answer_id == answerAsset.getId()) {
                percentage = stat.percentage;
                break;
            }
        }
        textView.setText(mContext.getString(R.string.selected_percent, percentage));
    }

    private void setupAnswerStatusViewState(@NonNull ImageView stateView,
                                            boolean isSelected,
                                            boolean isCorrect) {
        // Clears any extra drawable state left from an earlier bind, because holders are recycled
        // and could otherwise keep state_correct.
        stateView.setImageState(null, false);
        stateView.setActivated(isSelected);
        stateView.setSelected(isSelected);

        // Render the answer status
        if (isCorrect) {
            // Correct takes priority: a correct answer gets the correct state and label whether or
            // not it was selected. Only a selected wrong answer is labelled Incorrect.
            stateView.setImageState(new int[]{R.attr.state_correct}, true);
            stateView.setContentDescription("Correct");
        } else if (isSelected) {
            stateView.setContentDescription("Incorrect");
        } else {
            stateView.setContentDescription("Unselected");
        }
    }

    private void setupMultipleChoiceAnswerRationale(@NonNull final MultipleChoiceAnswerHolder holder,
                                                    @NonNull AnswerAsset answerAsset) {
        // Rationale content is set only when the answer has its own rationale text, so an empty
        // rationale leaves whatever the view held.
        if(!TextUtils.isEmpty(answerAsset.getRawRationale())) {
            holder.answerRationaleView.setContent(answerAsset, answerAsset.getRawRationale());
        }
    }

    /**
     * Shows or hides the question row at position 2 and updates the toggle row above it. The flag
     * flips before the notify calls, so getItemCount and getItemViewType already match the new
     * layout when RecyclerView checks them.
     */
    private void toggleQuestion() {
        Debug.v();

        // Toggle state
        mQuestionCollapsed = !mQuestionCollapsed;

        // Remove or re-insert question and status
        if (mQuestionCollapsed) {
            // Collapsing removes position 2. The shortcuts row at 3 and everything after it move
            // up by one.
            Debug.v("Removing question and status");
            notifyItemRemoved(getQuestionIndex());
            Analytics.trackEvent(
                    mContext,
                    mContext.getString(R.string.event_tapped_hide_question),
                    FlashcardAdapter.mAnalyticsProperties);
        } else {
            Debug.v("Inserting question and status");
            // Expanding inserts the question at 2 and pushes the shortcuts row to 3.
            notifyItemInserted(getQuestionIndex());
            Analytics.trackEvent(
                    mContext,
                    mContext.getString(R.string.event_tapped_show_question),
                    FlashcardAdapter.mAnalyticsProperties);
        }

        // Update the status UI and toggle text of the item above the question
        notifyItemChanged(getQuestionIndex()-1);
    }

    /**
     * Returns the adapter position of the comment or reply whose id matches the target, using the
     * same walk as getDiscussionItem. It returns -1 when there is no discussion data or no match.
     * Replies of collapsed comments are not searched, because they have no position.
     */
    public int getDiscussionPosition(DiscussionAsset targetDiscussionAsset) {
        if (mDiscussionData != null) {
            int index = getDiscussionItemOffset();
            for (DiscussionAsset discussionAsset : mDiscussionData.getDiscussionAssets()) {
                if (discussionAsset.getId() == targetDiscussionAsset.getId()) {
                    return index;
                } else {
                    index++;
                    // Each reply of an expanded comment takes the position right after its parent
                    // or the previous reply.
                    if (discussionAsset.isExpanded) {
                        for (DiscussionAsset reply : discussionAsset.replies) {
                            if (reply.getId() == targetDiscussionAsset.getId()) {
                                return index;
                            }
                            index++;
                        }
                    }
                }
            }
        }
        // -1 tells the caller the target is not currently in the list.
        return -1;
    }

    // Overridden --------------------------------------------------------------

    @Override
    public int getItemCount() {
        // Example: collapsed question, 4 answers, a rationale and an expanded discussion with 2
        // visible comments gives 3 + 4 + 1 + 3 + 1 = 12 rows.
        return getAnswersItemOffset() // stats, toggle, question and shortcuts
                + getAnswersItemCount()
                + (hasRationaleView() ? 1 : 0)
                + getDiscussionItemCount()
                + 1; // footer
    }

    // View types: 0 question stats, 1 toggle, 2 question, 4 rationale,
    // 5 discussion header, 6 discussion item, 7 footer, 8 shortcuts
    @Override
    public int getItemViewType(int position) {
        // The checks run in layout order. Answer rows and the last (footer) row fall through every
        // branch and get their type from the parent adapter.
        if (position == 0) {
            return TYPE_QUESTION_STATS;
        } else if (position == 1) {
            return TYPE_TOGGLE_QUESTION;
        } else if (position == 2) {
            // When collapsed, position 2 belongs to the shortcuts row, because the question row is
            // absent.
            if (mQuestionCollapsed) {
                return TYPE_SHORTCUTS;
            }
            return TYPE_QUESTION;
        } else if (position == 3 && !mQuestionCollapsed) {
            return TYPE_SHORTCUTS;
        } else if (hasRationaleView()
                && position == getRationaleItemPosition()) {
            return TYPE_RATIONALE;
        } else if (getDiscussionItemCount() != 0) {
            // Comment rows lie between the header and the last row. The upper bound keeps the
            // footer out of this range.
            if (position == getDiscussionHeaderItemPosition()) {
                return TYPE_DISCUSSION_HEADER;
            } else if (position >= getDiscussionItemOffset() &&
                    position < getItemCount() - 1) {
                return TYPE_DISCUSSION_ITEM;
            }
        }
        // Anything not claimed above, such as the answer rows and the footer, is typed by the
        // parent adapter.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own view type. Discussion rows and shortcuts bind themselves
        // through ViewHolderBinder. The footer gets the current discussion data, which may be
        // null. Everything else goes to the parent.
        switch (holder.getItemViewType()) {
            case TYPE_QUESTION_STATS:
                bindQuestionStats(((QuestionStatsHolder)holder));
                break;
            case TYPE_RATIONALE:
                bindRationaleView(((RationaleHolder)holder));
                break;
            case TYPE_TOGGLE_QUESTION:
                bindToggleItem(((ToggleQuestionViewHolder)holder));
                break;
            case TYPE_DISCUSSION_HEADER:
            case TYPE_DISCUSSION_ITEM:
                ((ViewHolderBinder) holder).bind();
                break;
            case TYPE_SHORTCUTS:
                ((ShortcutsHolder) holder).bind();
                break;
            case TYPE_FOOTER:
                ((FlashcardFooterHolder) holder).bind(mDiscussionData);
                break;
            default:
                super.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Creates holders for the row types this subclass adds and leaves every other type to the
        // parent.
        switch (viewType) {
            case TYPE_DISCUSSION_HEADER:
                return new DiscussionHeaderHolder(
                        mLayoutInflater.inflate(R.layout.discussion_header, parent, false));
            case TYPE_DISCUSSION_ITEM:
                return new DiscussionItemHolder(
                        mLayoutInflater.inflate(R.layout.discussion_item, parent, false));
            case TYPE_QUESTION_STATS:
                return new QuestionStatsHolder(
                        mLayoutInflater.inflate(R.layout.flashcard_question_stats, parent, false));
            case TYPE_RATIONALE:
                return new RationaleHolder(
                        mLayoutInflater.inflate(R.layout.flashcard_rationale, parent, false));
            case TYPE_TOGGLE_QUESTION:
                return new ToggleQuestionViewHolder(
                        mLayoutInflater.inflate(R.layout.toggle_view_item, parent, false));
            case TYPE_SHORTCUTS:
                return new ShortcutsHolder(
                        mLayoutInflater.inflate(R.layout.flashcard_shortcuts_item, parent, false));
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public boolean hasSelectableAnswers() {
        // Answers on the back of the card are shown as results and cannot be selected.
        return false;
    }

    /**
     * Bowtie rows on the back are read-only: any click listener is removed. The status icon shows
     * only when user answers are requested. A null answer leaves the row untouched.
     */
    @Override
    public void renderBowtieAnswerRow(@NonNull View answerHolder,
                                      @NonNull ImageView answerStatusView,
                                      @Nullable AnswerAsset answerAsset,
                                      @NonNull View.OnClickListener listener,
                                      boolean showUserAnswers) {
        // Check if the answer asset exists
        if(answerAsset != null) {
            answerHolder.setOnClickListener(null);
            answerHolder.setClickable(false);
            if (showUserAnswers) {
                answerStatusView.setVisibility(View.VISIBLE);
                setupAnswerStatusViewState(answerStatusView, answerAsset.isSelected(), answerAsset.getCorrect());
            } else {
                answerStatusView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void renderDragAndDropAnswerRow(@NonNull View answerHolder,
                                           @NonNull ImageView answerStatusView,
                                           @NonNull AnswerAsset answerAsset,
                                           @NonNull View.OnClickListener listener) {
        // Drag and drop rows are read-only, and their status icon always shows whether the answer
        // was selected and correct.
        answerHolder.setOnClickListener(null);
        answerHolder.setClickable(false);
        answerStatusView.setVisibility(View.VISIBLE);
        setupAnswerStatusViewState(answerStatusView, answerAsset.isSelected(), answerAsset.getCorrect());
    }

    /**
     * Shows the user's fraction as disabled fields, tinted with the correct or incorrect accent
     * color. When the answer is wrong, it also shows the correct fraction.
     */
    @Override
    public void renderFractionNumericEntryAnswer(@NonNull FractionNumericEntryAnswerHolder holder) {
        Debug.v();
        boolean isAnsweredCorrectly = Utils.isAnsweredCorrectly(mContext, mFlashcardAsset);
        holder.userAnswerLabel.setText(mContext.getString(R.string.your_answer));
        holder.userAnswerStatus.setImageResource(isAnsweredCorrectly ? R.drawable.ic_radio_correct : R.drawable.ic_radio_incorrect);
        holder.userAnswerStatus.setContentDescription(mContext.getString(isAnsweredCorrectly ? R.string.correct : R.string.incorrect));

        int textColor = ContextCompat.getColor(mContext, R.color.text_primary);
        int bgResourceId = isAnsweredCorrectly ? R.color.accent_four : R.color.accent_two;
        holder.userAnswerNumerator.setTextColor(textColor);
        holder.userAnswerNumerator.setBackgroundResource(bgResourceId);
        holder.userAnswerNumerator.setEnabled(false);
        holder.userAnswerDenominator.setTextColor(textColor);
        holder.userAnswerDenominator.setBackgroundResource(bgResourceId);
        holder.userAnswerDenominator.setEnabled(false);

        // The correct answer block is filled only for a wrong answer.
        if (!isAnsweredCorrectly) {
            holder.correctAnswerHolder.setVisibility(View.VISIBLE);
            holder.correctAnswerLabel.setText(mContext.getString(R.string.correct_answer));
            holder.correctAnswerStatus.setImageResource(R.drawable.ic_radio_correct);

            // The correct numerator and denominator come from the numeric entry of the first
            // answer asset, so the answers list must not be empty here.
            AnswerAsset answerAsset = mFlashcardAsset.getAnswers().get(0);
            AnswerNumericEntry userEnteredAnswerParts = answerAsset.getAnswerAsNumericEntry();
            holder.correctAnswerNumerator.setText(userEnteredAnswerParts.getNumerator());
            holder.correctAnswerDenominator.setText(userEnteredAnswerParts.getDenominator());
        }
    }

    /**
     * The offset indexes one cell of this answer's matrix row, reading the correct and selected
     * flags at the same index.
     */
    @Override
    public void renderMatrixGridTableOption(@NonNull MatrixGridAnswerTableHolder.MatrixGridAnswerTableAdapter.CheckboxHolder holder,
                                            AnswerAsset answerAsset,
                                            int offset) {
        boolean isCorrect = answerAsset.getMatrixGridCorrect().get(offset);
        boolean isSelected = answerAsset.getMatrixGridSelected().get(offset);
        setupAnswerStatusViewState(holder.checkbox, isSelected, isCorrect);
    }

    /**
     * Adds back-of-card styling on top of the parent's rendering: medium font weight, a result
     * background, the status icon, the per-answer rationale, the answer statistics, and the expand
     * toggle for the explanation.
     */
    @Override
    public void renderMultipleChoiceAnswers(
        @NonNull final MultipleChoiceAnswerHolder holder,
        @NonNull AnswerAsset answerAsset,
        int position,
        int offset) {
        super.renderMultipleChoiceAnswers(holder, answerAsset, position, offset);

        Debug.v();
        // Update Texts
        holder.answerView.setTextFontWeight(mContext.getResources().getInteger(R.integer.font_weight_medium));

        // Update Backgrounds
        final int answerBackgroundResId;
        // Selected and correct gets the green background, selected and wrong gets red. Unselected
        // answers keep the plain background, even correct ones, whose status icon still marks them
        // correct.
        if(answerAsset.isSelected()) {
            if (answerAsset.getCorrect()) {
                answerBackgroundResId = R.drawable.bg_multiple_choice_answer_green;
            } else {
                answerBackgroundResId = R.drawable.bg_multiple_choice_answer_red;
            }
        } else {
            answerBackgroundResId = R.drawable.bg_multiple_choice_answer;
        }
        holder.answerHolder.setBackground(ContextCompat.getDrawable(mContext, answerBackgroundResId));

        // Checked: Check marks, correct/incorrect Backgrounds
        setupAnswerStatusViewState(holder.answerStatusView, answerAsset.isSelected(), answerAsset.getCorrect());

        // Setup Rationale
        setupMultipleChoiceAnswerRationale(holder, answerAsset);

        // Setup Meta Data
        checkForMetaData(holder.answerStat, answerAsset);

        // Visibility: Answer explanation
        UiHelper.setExpandedContentVisibility(mContext, holder, answerAsset, false);

        // Click Listener: Expand/collapse answer explanation
        UiHelper.setAnswerExpandClickListener(mContext, holder, answerAsset);
    }

    /**
     * Shows the user's numeric answer as a disabled field tinted for the result. When the answer
     * is wrong and a correct answer is given, it also shows that value and its unit.
     */
    @Override
    public void renderNumericEntryAnswer(@NonNull NumericEntryAnswerHolder holder, AnswerNumericEntry correctAnswer) {
        Debug.v();
        boolean isAnsweredCorrectly = Utils.isAnsweredCorrectly(mContext, mFlashcardAsset);
        holder.userAnswerLabel.setText(mContext.getString(R.string.your_answer));
        holder.userAnswerStatus.setImageResource(isAnsweredCorrectly ? R.drawable.ic_radio_correct : R.drawable.ic_radio_incorrect);
        holder.userAnswerStatus.setContentDescription(mContext.getString(isAnsweredCorrectly ? R.string.correct : R.string.incorrect));
        holder.userAnswer.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary));
        holder.userAnswer.setBackgroundResource(isAnsweredCorrectly ? R.color.accent_four : R.color.accent_two);
        holder.userAnswer.setEnabled(false); // Disable editing of the user answer

        // Check if the correct answer needs to be render or not
        if(!isAnsweredCorrectly) {
            holder.correctAnswerHolder.setVisibility(View.VISIBLE);
            holder.correctAnswerLabel.setText(mContext.getString(R.string.correct_answer));
            holder.correctAnswerStatus.setImageResource(R.drawable.ic_radio_correct);
            
            // Set the answer and unit text
            if(correctAnswer != null) {
                holder.correctAnswer.setText(correctAnswer.getNumeric());
                holder.correctAnswerUnit.setText(correctAnswer.getUnit());
            }
        }
    }

    /**
     * Marks an ordered response row correct when the answer at this row sits at the same index in
     * a copy of the answers sorted by the MultiIntFunction(3) key.
     */
    @Override
    public void renderOrderedResponseAnswers(@NonNull ImageView answerStatus,
                                             int position,
                                             int offset) {
        int relativePosition = position - offset;
        AnswerAsset answerAsset = mFlashcardAsset.getAnswers().get(relativePosition);
        ArrayList<AnswerAsset> correctlyOrderedAnswers = new ArrayList<>(mFlashcardAsset.getAnswers());
        // The copy is sorted so the card's own answer order stays unchanged.
        correctlyOrderedAnswers.sort(Comparator.comparingInt(new MultiIntFunction(3)));

        // Example: shown order B, A, C and sorted order A, B, C. Row 0 holds B, which is at index
        // 1, so it is marked incorrect. Row 2 holds C, at index 2, so it is marked correct.
        boolean isAnswerInRightSpot = correctlyOrderedAnswers.indexOf(answerAsset) == relativePosition;
        answerStatus.setImageResource(isAnswerInRightSpot ? R.drawable.ic_radio_correct : R.drawable.ic_radio_incorrect);
        answerStatus.setContentDescription(isAnswerInRightSpot ? "Correct" : "Incorrect");
    }

    /**
     * Lets the parent render the question first, then replaces the content by question type. Cloze
     * and Highlight need back-of-card rebuilding, and all other types show the raw question text.
     */
    @Override
    public void renderQuestion(@NonNull final FlashcardAdapter.QuestionHolder holder) {
        super.renderQuestion(holder);
        
        // Render the question content by question type
        switch (mFlashcardAsset.getQuestionType()) {
            case "Cloze / Dropdown":
                renderClozeQuestion(holder);
                break;
            case "Highlight":
                renderHighlightQuestion(holder);
                break;
            default:
                holder.question.setContent(mFlashcardAsset, mFlashcardAsset.getQuestion());
        }

        // Accessibility reads the raw question text even when cloze or highlight markup is
        // displayed.
        holder.questionContainer.setContentDescription(mFlashcardAsset.getQuestion());
    }

    /**
     * Places a target marker on the hotspot image at the user's tap. When the tap was wrong, it
     * adds a second marker at the center of the correct rectangle. Nothing is drawn when the card
     * has no saved state.
     */
    @Override
    public void setupHotspotImageView(@NonNull final HotSpotHolder holder,
                                      @NonNull final HotspotAsset hotspotAsset) {
        Debug.v();

        // Render the user answer hotspot
        final FlashcardState flashcardState = mFlashcardAsset.getFlashcardState();
        // The image must already be laid out, because its measured width sets the scale between
        // asset and screen pixels.
        if(flashcardState != null) {
            HotspotEntry userAnswer = flashcardState.getRawAnswerDataAsHotspotEntry();
            Debug.v("hotspot: %s", userAnswer);
            boolean isAnsweredCorrectly = userAnswer.isAnsweredCorrectly(hotspotAsset);
            Debug.v("correct: %b", isAnsweredCorrectly);
            final int targetSize = mContext.getResources().getDimensionPixelSize(com.qualadex.android.R.dimen.target_size);

            // Calculate a "scalar" to adjust for image scaling
            float scale = (float) holder.hotspotImage.getWidth() / (float)hotspotAsset.getWidth();
            Debug.v("Scale: %s", scale);

            // Render target position
            holder.hotspotTarget.setVisibility(View.VISIBLE);
            // Markers are centered on the point by subtracting half the target size. Example: a
            // 540 px image of a 1080 px asset gives scale 0.5, and with a 48 px target a tap at x
            // 400 is placed at 400 * 0.5 - 24 = 176.
            holder.hotspotTarget.setX((float)(userAnswer.getX() * scale) - ((float)targetSize / 2f));
            holder.hotspotTarget.setY((float)(userAnswer.getY() * scale) - ((float)targetSize / 2f));
            holder.hotspotTarget.setImageResource(isAnsweredCorrectly ? R.drawable.ic_target_correct : R.drawable.ic_target_incorrect);
            holder.hotspotTarget.setContentDescription((float)(userAnswer.getX() * scale)+","+(float)(userAnswer.getY() * scale));

            if(!isAnsweredCorrectly) {
                // Render the correct answer hotspot
                holder.hotspotTargetCorrect.setVisibility(View.VISIBLE);
                // The correct marker sits at the rectangle's midpoint. With x1 100, x2 300 and
                // scale 0.5, the midpoint 200 is scaled to 100, and with a 48 px target the marker
                // is placed at 76.
                holder.hotspotTargetCorrect.setX(((hotspotAsset.getX1() + ((hotspotAsset.getX2() - hotspotAsset.getX1()) / 2f)) * scale) - ((float)targetSize / 2f));
                holder.hotspotTargetCorrect.setY(((hotspotAsset.getY1() + ((hotspotAsset.getY2() - hotspotAsset.getY1()) / 2f)) * scale) - ((float)targetSize / 2f));
                holder.hotspotTargetCorrect.setContentDescription(((hotspotAsset.getX1() + ((hotspotAsset.getX2() - hotspotAsset.getX1()) / 2)) * scale)+","+((hotspotAsset.getY1() + ((hotspotAsset.getY2() - hotspotAsset.getY1()) / 2)) * scale));
            }
        }
    }

    /**
     * Opens the highlight legend dialog unless one is already showing. Automatic openings are
     * limited to three per user, while manual ones are not limited.
     */
    public void showHighlightAnswerLegend(@NonNull Context context, boolean autoDisplay) {
        Debug.v("autoDisplay: %b", autoDisplay);

        // Only one legend dialog is shown at a time
        if(mCustomDialogHighlightLegend == null) {
            // Get the target user id
            int userId = UserHelper.getActiveUser(context);

            // Check if the modal needs to be shown
            int count = 0;
            // The stored count is read only for automatic display. Manual display keeps count at
            // 0, so the check below always passes.
            if(autoDisplay) {
                count = PreferenceManager.getDefaultSharedPreferences(context).getInt(String.format(Locale.getDefault(), SHARED_PREFS_HIGHLIGHT_LEGEND_DISPLAY_COUNT_USER_X, userId), 0);
            }
            Debug.v("count: %d", count);
            // Example: a stored count of 2 shows the legend and stores 3. The next automatic
            // attempt reads 3 and shows nothing.
            if(count < 3) {
                // The subtitle is markup with three legend lines: a correct choice that was
                // selected, an incorrect choice that was selected, and a correct choice that was
                // not selected. The span classes give each line its checkmark and highlight style.
                mCustomDialogHighlightLegend = new CustomDialogFragment.Builder(context)
                        .setTitle(R.string.highlight_answer_legend)
                        .setSubTitle(String.format(
                                Locale.getDefault(),
                                "<span class=\"highlight-checkmark-correct\"></span><span style=\"line-height: 2.5;\" class=\"highlight-selected-correct\">%1$s</span><br/><span class=\"highlight-checkmark-incorrect\"></span><span style=\"line-height: 2.5;\" class=\"highlight-selected-incorrect\">%2$s</span><br/><span class=\"highlight-checkmark-correct\"></span><span style=\"line-height: 2.5;\" class=\"highlight-non-selected-correct\">%3$s</span>",
                                context.getString(R.string.highlight_legend_correct_choice_selected),
                                context.getString(R.string.highlight_legend_incorrect_choice_selected),
                                context.getString(R.string.highlight_legend_correct_choice_not_selected)))
                        .setOnDismissListener(this::onHighlightLegendDismissed)
                        .create();
                mCustomDialogHighlightLegend.show();

                // Update user preference only for automatic modal display
                if(autoDisplay) {
                    // Only automatic openings add to the per-user count, so opening the legend by
                    // hand never uses up the automatic showings.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(String.format(Locale.getDefault(), SHARED_PREFS_HIGHLIGHT_LEGEND_DISPLAY_COUNT_USER_X, userId), count + 1).apply();
                }

                // Track Viewed Answer Legend
                Analytics.trackEvent(
                        context,
                        context.getString(R.string.event_viewed_answer_legend),
                        FlashcardAdapter.mAnalyticsProperties);
            }
        }
    }

    /**
     * Refills a bowtie column in answer order, stopping once answerLimit entries are collected.
     * When isAnswer is false it takes the correct answers, and when true the selected ones.
     */
    @Override
    public void updateBowtieColumnData(
            @NonNull ArrayList<AnswerAsset> columnData,
            @NonNull ArrayList<AnswerAsset> columnAnswers,
            int answerLimit,
            boolean isAnswer) {
        columnData.clear();
        for (AnswerAsset answer : columnAnswers) {
            // Example with limit 2 and isAnswer true: selected flags true, false, true, true give
            // the first and third answers, and the fourth is never examined.
            if(!isAnswer ? answer.getCorrect() : answer.isSelected()) {
                columnData.add(answer);
                // The size is checked only after an add, so a limit of 0 or less never matches and
                // no cap applies.
                if (columnData.size() == answerLimit) {
                    break;
                }
            }
        }
    }

    // Dynamic UI Updates ------------------------------------------------------

    public void updateDiscussions(
        @Nullable DiscussionViewModel.DiscussionData discussionData,
        @Nullable CommentListener commentListener) {
        // Swaps in new discussion data and tells RecyclerView exactly how the discussion block
        // changed size. The header position does not depend on discussion data, so it stays the
        // same before and after the swap.
        int position = getDiscussionHeaderItemPosition();
        int previousItemCount = getDiscussionItemCount();

        mDiscussionData = discussionData;
        mCommentListener = commentListener;

        int currentItemCount = getDiscussionItemCount();
        int itemCountDiff = currentItemCount - previousItemCount;

        // The rows that existed before and still exist are rebound, and only the difference is
        // inserted or removed at the end of the block. Example: going from 4 rows to 1 rebinds 1
        // row at the header and removes 3 after it. Going from none to 4 inserts all 4.
        if(itemCountDiff > 0) {
            notifyItemRangeChanged(position, previousItemCount);
            notifyItemRangeInserted(position+previousItemCount, itemCountDiff);
        } else if(itemCountDiff < 0) {
            notifyItemRangeChanged(position, currentItemCount);
            notifyItemRangeRemoved(position+currentItemCount, -itemCountDiff);
        } else {
            notifyItemRangeChanged(position, previousItemCount);
        }

        // Update the footer
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Highlight and cloze cards keep the question expanded, because the back view shows the
     * answers inside the question text.
     */
    @Override
    public void updateFlashcard(@NonNull FlashcardAsset flashcardAsset) {

        // Keep the question visible for highlight and cloze questions
        switch (flashcardAsset.getQuestionType()) {
            case "Highlight":
            case "Cloze / Dropdown":
                mQuestionCollapsed = false;
                break;
        }

        // The flag is set before delegating, so the positions computed during the parent's update
        // already include the question row.
        super.updateFlashcard(flashcardAsset);
    }

    /**
     * After the parent's update, refreshes the statistics of answer rows and the stats row that
     * are currently on screen, without rebinding the whole list.
     */
    @Override
    public void updateFlashcardStats(
        @NonNull RecyclerView recyclerView,
        @NonNull FlashcardMetaDataAsset metaData) {
        Debug.v();
        super.updateFlashcardStats(recyclerView, metaData);

        // Update meta to all visible answers
        int offset = getAnswersItemOffset();
        int count = getAnswersItemCount();
        for (int i = 0; i < count; i++) {
            // Holders that are off screen come back null and fail the type check, so only visible
            // multiple choice rows are updated. Loop index i is also the answer's index in the
            // list.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i + offset);
            if (holder instanceof MultipleChoiceAnswerHolder) {
                MultipleChoiceAnswerHolder multipleChoiceAnswerHolder = (MultipleChoiceAnswerHolder) holder;
                AnswerAsset answer = mFlashcardAsset.getAnswers().get(i);
                setupAnswerStat(multipleChoiceAnswerHolder.answerStat, answer);
                UiHelper.setExpandedContentVisibility(mContext, multipleChoiceAnswerHolder, answer, false);
            }
        }

        // Update question stats
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
        // The stats row is always at position 0, so it is refreshed there if it is visible.
        if(holder instanceof QuestionStatsHolder) {
            bindQuestionStats(((QuestionStatsHolder)holder));
        }
    }

    // Holder Classes -----------------------------------------------------------

    public static class QuestionStatsHolder extends RecyclerView.ViewHolder {

        /**
         * View references for the stats row. question_status is looked up but not touched by any
         * code here.
         */
        View question_status;
        ViewGroup stats_holder;
        TextView times_answered_value;
        TextView correct_answer_value;

        public QuestionStatsHolder(View itemView) {
            super(itemView);
            question_status = itemView.findViewById(R.id.question_status);
            stats_holder = itemView.findViewById(R.id.stats_holder);
            times_answered_value = itemView.findViewById(R.id.times_answered_value);
            correct_answer_value = itemView.findViewById(R.id.correct_answer_value);
            // The stats start hidden so nothing shows until bindQuestionStats confirms there are
            // statistics.
            stats_holder.setVisibility(View.GONE);
        }
    }

    /**
     * Row above the question that shows the answer result and toggles the question row. It is an
     * inner class because toggling changes the adapter's state.
     */
    public class ToggleQuestionViewHolder extends RecyclerView.ViewHolder {

        ImageView statusIconView;
        TextView statusTextView;
        TextView toggleTextView;
        /**
         * The layout's original bottom padding, saved once so bindToggleItem can restore it after
         * setting it to 0 while the question is expanded.
         */
        int initialBottomPadding;

        public ToggleQuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            // The click listener is attached once at creation, because the toggle action does not
            // depend on which card is bound.
            itemView.setOnClickListener(new HolderClickListener(this, 5));
            statusIconView = itemView.findViewById(R.id.status_icon);
            statusTextView = itemView.findViewById(R.id.status_text);
            toggleTextView = itemView.findViewById(R.id.toggle_text);
            initialBottomPadding = itemView.getPaddingBottom();
        }

        /**
         * Delegates to the adapter, which flips the question state and sends the insert or remove
         * notifications.
         */
        private void onToggleClicked(final View view) {
            toggleQuestion();
        }

        /**
         * Static bridge that forwards a click to this holder's private toggle handler.
         */
        public static void onToggleClick(ToggleQuestionViewHolder holder, View view) {
            holder.onToggleClicked(view);
        }
    }

    /**
     * View references for the rationale row. Visibility and content are set in bindRationaleView
     * on every bind.
     */
    public static class RationaleHolder extends RecyclerView.ViewHolder {

        View keyTakeawayContainer;
        ContentSmartView keyTakeawayContent;
        View examTipContainer;
        ContentSmartView examTipContent;
        View explanationContainer;
        ContentSmartView explanationContent;
        RecyclerView explanationMatrixGridAnswers;
        LinearLayout additionalContent;
        RecyclerView additionalContentList;
        TextView contentCount;
        TextView seeAll;
        RatingBar ratingBar;
        View improve;

        public RationaleHolder(View itemView) {
            super(itemView);
            keyTakeawayContainer = itemView.findViewById(R.id.key_takeaway_container);
            keyTakeawayContent = itemView.findViewById(R.id.key_takeaway_content);
            examTipContainer = itemView.findViewById(R.id.exam_tip_container);
            examTipContent = itemView.findViewById(R.id.exam_tip_content);
            explanationContainer = itemView.findViewById(R.id.explanation_container);
            explanationContent = itemView.findViewById(R.id.explanation_content);
            explanationMatrixGridAnswers = itemView.findViewById(R.id.explanation_matrix_grid_answers);
            additionalContent = itemView.findViewById(R.id.additional_content);
            additionalContentList = itemView.findViewById(R.id.additional_content_list);
            // The divider is added once at creation, with a top divider before the first item, so
            // rebinding does not stack more dividers on this list.
            additionalContentList.addItemDecoration(new RecyclerViewListDivider(itemView.getContext()) {{
                setFirstChildHasTopDivider(true);
            }});
            contentCount = itemView.findViewById(R.id.content_count);
            seeAll = itemView.findViewById(R.id.see_all);
            ratingBar = itemView.findViewById(R.id.rating);
            improve = itemView.findViewById(R.id.improve);
        }
    }

    /**
     * Header of the comment thread. It shows the comment count with an expand arrow, and while
     * expanded it also shows the add comment and sort controls.
     */
    public class DiscussionHeaderHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final TextView commentCount;
        private final TextView addComment;
        private final View sortContainer;
        private final TextView filterName;

        public DiscussionHeaderHolder(@NonNull View itemView) {
            super(itemView);
            commentCount = itemView.findViewById(R.id.comment_count);
            addComment = itemView.findViewById(R.id.add_comment);
            sortContainer = itemView.findViewById(R.id.sort_container);
            filterName = itemView.findViewById(R.id.filter_name);
        }

        /**
         * The visible count is read before the expanded flag flips, and that same number of rows
         * is inserted or removed right below the header. The header is then rebound to update its
         * arrow and controls.
         */
        private void onCommentCountClicked(View view) {
            int index = getBindingAdapterPosition();
            int previousCount = mDiscussionData.getVisibleCommentsCount();
            mDiscussionData.setExpanded(!mDiscussionData.isExpanded());
            if (mDiscussionData.isExpanded()) {
                // Example: header at 8 with 3 visible comments. Rows 9 to 11 are inserted, and the
                // footer that now sits at 12 is rebound.
                notifyItemRangeInserted(index + 1, previousCount);
                notifyItemChanged(index + previousCount + 1);
            } else {
                // After removing rows 9 to 11, the footer has moved up to directly below the
                // header, so index + 1 refreshes it.
                notifyItemRangeRemoved(index + 1, previousCount);
                notifyItemChanged(index + 1);
            }
            notifyItemChanged(index);

            Analytics.trackEvent(
                mContext,
                mContext.getString(R.string.event_hide_show_comments),
                Utils.getFlashcardEventProperties(mContext, mFlashcardAsset));
        }

        /**
         * Starts a new comment on this flashcard. A blank discussion asset is tagged with the
         * resource type and the card id, and is passed as not being an edit, with the button as
         * the anchor view.
         */
        private void onAddCommentClicked(View view) {
            DiscussionAsset discussionAsset = new DiscussionAsset();
            discussionAsset.setResourceType("flashcard");
            discussionAsset.setResourceId(mFlashcardAsset.getId());
            mCommentListener.onRequestAddComment(discussionAsset, false, view);
        }

        /**
         * Only a String result is taken as a sort choice, so a dismiss that returns any other
         * value leaves the order unchanged.
         */
        private void onSortSelected(Object object) {
            if(object instanceof String) {
                mDiscussionData.setSelectedSortType((String) object);
                mDiscussionData.sort();
                // Every visible comment row below the header is rebound, because sorting changes
                // which comment each position maps to.
                notifyItemRangeChanged(getBindingAdapterPosition() + 1, mDiscussionData.getVisibleCommentsCount());
                filterName.setText(mDiscussionData.getSelectedSortType());
            }
        }

        private void onSortContainerClicked(View view) {
            // The dialog gets a copy of the sort options and the index of the current choice.
            // indexOf gives -1 if the current choice is not in the list.
            BaseDialogFragment dialogFragment = FilterDialogFragment.newInstance(new ArrayList<>(DiscussionViewModel.DiscussionData.getSortOptions()), DiscussionViewModel.DiscussionData.getSortOptions().indexOf(mDiscussionData.getSelectedSortType()));
            dialogFragment.setOnDismissListener(this::onSortSelected);
            dialogFragment.show((FragmentActivity) mContext);
        }

        /**
         * Rebinds the header from current discussion data. The listeners are recreated on each
         * bind, so a recycled header always acts on this adapter's data.
         */
        @Override
        public void bind() {
            int count = mDiscussionData.getDiscussionAssets().size();
            // The number counts top-level comments only. Exactly one uses the singular string.
            commentCount.setText(mContext.getString(count == 1 ? R.string.x_comment : R.string.x_comments, count));
            commentCount.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, mDiscussionData.isExpanded() ? R.drawable.icon_arrow_drop_up : R.drawable.icon_arrow_drop_down, 0);
            commentCount.setOnClickListener(new DiscussionHeaderClickListener(this, 0));
            // Adding and sorting are offered only while the thread is expanded.
            addComment.setVisibility(mDiscussionData.isExpanded() ? View.VISIBLE : View.GONE);
            addComment.setOnClickListener(new DiscussionHeaderClickListener(this, 1));
            filterName.setText(mDiscussionData.getSelectedSortType());
            sortContainer.setVisibility(mDiscussionData.isExpanded() ? View.VISIBLE : View.GONE);
            sortContainer.setOnClickListener(new DiscussionHeaderClickListener(this, 2));
        }

        /**
         * Static bridges that forward clicks and the sort dialog's dismiss value to this header's
         * private handlers.
         */
        public static void onCommentCountClick(DiscussionHeaderHolder holder, View view) {
            holder.onCommentCountClicked(view);
        }

        public static void onAddCommentClick(DiscussionHeaderHolder holder, View view) {
            holder.onAddCommentClicked(view);
        }

        public static void onSortContainerClick(DiscussionHeaderHolder holder, View view) {
            holder.onSortContainerClicked(view);
        }

        public static void onDialogDismissed(DiscussionHeaderHolder holder, Object value) {
            holder.onSortSelected(value);
        }
    }

    /**
     * Row for one top-level comment or one reply. It resolves its comment from its current adapter
     * position, and renders author, message, time, votes, and either the top-level controls or the
     * reply layout.
     */
    public class DiscussionItemHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final View userIconCard;
        private final ImageView userIcon;
        private final TextView name;
        private final ImageView moreOptions;
        private final TextView message;
        private final TextView reply;
        private final TextView follow;
        private final TextView time;
        private final TextView voteCount;
        private final View upvote;
        private final View downvote;
        private final TextView numReplies;
        private final View userBg;
        private final View dividerLine;
        /**
         * Points to the class-wide single-thread executor rather than owning one, so holders never
         * run rating loads in parallel.
         */
        private final ExecutorService executor;

        public DiscussionItemHolder(@NonNull View itemView) {
            super(itemView);
            userIconCard = itemView.findViewById(R.id.user_icon_card);
            userIcon = itemView.findViewById(R.id.user_icon);
            name = itemView.findViewById(R.id.name);
            moreOptions = itemView.findViewById(R.id.more_options);
            message = itemView.findViewById(R.id.message);
            reply = itemView.findViewById(R.id.reply);
            follow = itemView.findViewById(R.id.follow);
            time = itemView.findViewById(R.id.time);
            voteCount = itemView.findViewById(R.id.vote_count);
            upvote = itemView.findViewById(R.id.upvote);
            downvote = itemView.findViewById(R.id.downvote);
            numReplies = itemView.findViewById(R.id.number_replies);
            userBg = itemView.findViewById(R.id.user_bg);
            dividerLine = itemView.findViewById(R.id.sub_level_divider_line);
            // All holders share one single thread and use it to load rating states one at a
            // time.
            executor = RATING_STATE_EXECUTOR;
        }

        /**
         * A vote's effect on the displayed total: a rating of 1 counts +1, any other non-null
         * rating counts -1, and no rating counts 0.
         */
        private Integer getRatingImpact(@Nullable Integer rating) {
            if (rating != null) {
                return rating != 1 ? -1 : 1;
            }
            return 0;
        }

        private void onProfileIconClicked(View view) {
            Debug.v();

            // Setup navigation item for the user account screen
            NavigationItemAsset asset = new NavigationItemAsset();
            asset.setNavigationDestination("user_account");
            FragmentFactory.setFragment((Activity)mContext, asset);

            Analytics.trackEvent(mContext, mContext.getString(R.string.event_selected_discussion_profile_picture));
        }

        private void onMoreOptionsClicked(DiscussionAsset discussionAsset, View view) {
            showMoreOptionsMenu(view, discussionAsset);
        }

        private void onVoteClicked(DiscussionAsset discussionAsset, View view) {
            // The view's selected state is read before anything changes it, so it says whether
            // this button was already pressed. The view id tells upvote from downvote.
            saveRating(discussionAsset, view.isSelected(), view.getId() == upvote.getId());
        }

        /**
         * Reply opens the comment editor for this comment as a new, non-edit comment with no
         * anchor view.
         */
        private void onReplyClicked(DiscussionAsset discussionAsset, View view) {
            mCommentListener.onRequestAddComment(discussionAsset, false, null);
        }

        /**
         * The follow button stays disabled while the request runs so repeated taps cannot send
         * overlapping requests. Both callbacks enable it again.
         */
        private void onFollowClicked(final DiscussionAsset discussionAsset, View view) {
            // Send request
            follow.setEnabled(false);
            DiscussionHelper.followDiscussion(mContext, discussionAsset, new NetworkClient.Callback() {
                @Override
                public void failed(Response response) {
                    DiscussionHelper.errorResponse(mContext, response);
                    follow.setEnabled(true);
                }

                @Override
                public void success(Response response) {
                    // The local following flag flips only after the server succeeds, so a failed
                    // request leaves the button text as it was.
                    if (mContext != null) {
                        discussionAsset.setFollowing(!discussionAsset.isFollowing());
                        setFollowText(discussionAsset);
                        HashMap<String, String> eventProperties = Utils.getFlashcardEventProperties(mContext, mFlashcardAsset);
                        eventProperties.put(mContext.getString(R.string.property_discussion_id), String.valueOf(discussionAsset.getId()));
                        Analytics.trackEvent(mContext, mContext.getString(discussionAsset.isFollowing() ? R.string.event_followed_discussion_comment : R.string.event_unfollowed_discussion_comment), eventProperties);
                    }
                    follow.setEnabled(true);
                }
            });
        }

        /**
         * Uses the holder's current binding position, because the reply rows are inserted or
         * removed right after it.
         */
        private void onRepliesToggleClicked(DiscussionAsset discussionAsset, View view) {
            toggleDiscussion(mContext, discussionAsset, getBindingAdapterPosition());
        }

        /**
         * Replies get the indent divider and lose the reply, follow and reply-count controls.
         * Their listeners are cleared so a recycled holder that last showed a top-level comment
         * cannot fire them.
         */
        private void renderReply() {
            dividerLine.setVisibility(View.VISIBLE);
            reply.setVisibility(View.GONE);
            reply.setOnClickListener(null);
            follow.setVisibility(View.GONE);
            follow.setOnClickListener(null);
            numReplies.setVisibility(View.GONE);
            numReplies.setText(null);
        }

        /**
         * Top-level comments get the reply control, the follow control when that feature is on,
         * and a show or hide replies toggle when they have replies.
         */
        private void renderTopLevelComment(@NonNull DiscussionAsset discussionAsset) {
            dividerLine.setVisibility(View.GONE);
            reply.setVisibility(View.VISIBLE);
            reply.setOnClickListener(new DiscussionItemClickListener(this, discussionAsset, 0));

            if (bFollowDiscussionEnabled) {
                setFollowText(discussionAsset);
                follow.setVisibility(View.VISIBLE);
                follow.setOnClickListener(new DiscussionItemClickListener(this, discussionAsset, 1));
            } else {
                follow.setVisibility(View.GONE);
                follow.setOnClickListener(null);
            }

            // Config UI for number of replies
            int replyCount = discussionAsset.replies.size();
            // Example: with 3 replies the toggle reads the show replies text for 3 while collapsed
            // and the hide replies text for 3 while expanded, with the chevron matching. With no
            // replies the toggle is hidden and its listener cleared.
            if(replyCount > 0) {
                boolean isExpanded = discussionAsset.isExpanded;
                if (isExpanded) {
                    numReplies.setText(mContext.getString(R.string.hide_replies_x, replyCount));
                    numReplies.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_up, 0);
                } else {
                    numReplies.setText(mContext.getString(R.string.show_replies_x, replyCount));
                    numReplies.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_down, 0);
                }
                numReplies.setVisibility(View.VISIBLE);
                numReplies.setOnClickListener(new DiscussionItemClickListener(this, discussionAsset, 2));
            } else {
                numReplies.setVisibility(View.GONE);
                numReplies.setText(null);
                numReplies.setOnClickListener(null);
            }
        }

        /**
         * Removes the old vote's effect from the stored total, saves the new rating, and then
         * redraws the vote UI, which adds back the effect of the rating state now held if that
         * state is not synced.
         */
        private void saveRating(@NonNull DiscussionAsset discussionAsset, boolean pressed, boolean isUpvote) {
            Debug.v("Save rating to discussion id %d", discussionAsset.getId());

            // Adjust the total score for previous ratings
            int previousImpact = getRatingImpact(discussionAsset.getRatingState().getRating());
            // Example: a total of 10 with a previous rating of 1 drops to 9 here. If the state
            // afterwards holds an unsynced rating of 1, updateRatingUI brings it back to 10, and
            // with any other rating it shows 8.
            discussionAsset.setVoteCount(discussionAsset.getVoteCount() - previousImpact);

            // The category name is looked up only for a non-zero category id and stays null when
            // the id is 0 or the category cannot be loaded.
            String categoryName = null;
            if (mFlashcardAsset.getCategoryId() != 0) {
                CategoryAsset categoryAsset = AssetHelper.loadCategory(mContext, mFlashcardAsset.getCategoryId(), false, false);
                if (categoryAsset != null) {
                    categoryName = categoryAsset.getName();
                }
            }

            // Call save rating
            Integer rating = RatingHelper.getNewUpDownRating(pressed, isUpvote);
            // The new rating comes from whether the button was already pressed and which button it
            // was, and it is saved with the card's category.
            RatingHelper.saveUpDownRating(mContext, discussionAsset, rating, isUpvote, mFlashcardAsset.getCategoryId(), categoryName);

            // Render the UI
            updateRatingUI(discussionAsset, true);
        }

        /**
         * The text shows the action available next: Unfollow while following, Follow otherwise.
         */
        private void setFollowText(@NonNull DiscussionAsset discussionAsset) {
            follow.setText(discussionAsset.isFollowing() ? R.string.unfollow : R.string.follow);
        }

        /**
         * Pops up a menu under the comment. Which menu group is shown depends on who wrote the
         * comment, and edit, delete and report are each handled.
         */
        private void showMoreOptionsMenu(@NonNull View view, @NonNull DiscussionAsset discussionAsset) {
            PopupMenu menu = new PopupMenu(mContext, view);
            Menu menuContext = menu.getMenu();
            menu.getMenuInflater().inflate(R.menu.menu_discussions_more_options, menuContext);
            // One group is shown for comments written by the active user, and the other for
            // everyone else's.
            menuContext.setGroupVisible(discussionAsset.getUserId() == UserHelper.getActiveUser(mContext) ? R.id.user_comment_options : R.id.peer_options, true);
            menu.setOnMenuItemClickListener(item -> {
                final int itemId = item.getItemId();
                // Edit reopens the editor on this same comment with isEdit true.
                if (itemId == R.id.edit) {
                    mCommentListener.onRequestAddComment(discussionAsset, true, null);
                    return true;
                }

                if (itemId == R.id.delete) {
                    // Delete calls the server. Only on success does it show a toast and ask the
                    // listener to reload the discussion data, which removes the row. On failure
                    // the error is reported and the list is left as it is.
                    DiscussionHelper.deleteComment(mContext, discussionAsset, new NetworkClient.Callback() {
                        @Override
                        public void failed(Response response) {
                            DiscussionHelper.errorResponse(mContext, response);
                        }

                        @Override
                        public void success(Response response) {
                            Toast.makeText(mContext, R.string.comment_deleted, Toast.LENGTH_SHORT).show();
                            mCommentListener.onRequestDataRefresh();
                        }
                    });
                    return true;
                }

                // Report starts a support email. The subject carries the product name and the
                // comment id. The body holds the report text, the quoted message, a request for
                // details, and app and device information. A report event is also tracked.
                if (itemId == R.id.report) {
                    String reportAction = AssetHelper.loadProductVar(mContext, mContext.getString(R.string.comment_reported_message), mContext.getString(R.string.report_comment));
                    String body = String.format(Locale.getDefault(),
                            "<p>%s</p><p>\"%s\"</p><p>%s</p><br><br>%s",
                            reportAction, discussionAsset.getMessage(), mContext.getString(R.string.include_additional_info), Utils.getAppAndDeviceInfo(mContext));
                    new Utils.SupportEmailIntentBuilder((Activity) mContext)
                            .setSubject(mContext.getString(R.string.comment_reported, App.getInstance(mContext).getProductName(), discussionAsset.getId()))
                            .setBody(body)
                            .startIntent();

                    HashMap<String, String> eventProperties = Utils.getFlashcardEventProperties(mContext, mFlashcardAsset);
                    eventProperties.put(mContext.getString(R.string.property_discussion_id), String.valueOf(discussionAsset.getId()));
                    Analytics.trackEvent(mContext, mContext.getString(R.string.event_report_user_comment), eventProperties);
                    return true;
                }

                // Returning false leaves any other menu item unhandled.
                return false;
            });
            menu.show();
        }

        /**
         * Expands or collapses the replies of the comment at the given position and rebinds the
         * comment row so its toggle label matches. Analytics is tracked only when replies are
         * expanded.
         */
        private void toggleDiscussion(
            @NonNull Context context,
            @NonNull DiscussionAsset discussionAsset,
            int index) {
            Debug.v("position: %d, isTopLevel: %b, isExpanded: %b", index, discussionAsset.isTopLevel, discussionAsset.isExpanded);

            // Flip the expanded state
            discussionAsset.isExpanded = !discussionAsset.isExpanded;
            // Replies sit directly below their parent. Example: a comment at 9 with 2 replies
            // inserts or removes rows 10 and 11, and then row 9 is rebound.
            index++;

            // Expand/collapse top level discussion
            int replyCount = discussionAsset.replies.size();
            if (discussionAsset.isExpanded) {
                Debug.v("Inserting items");
                notifyItemRangeInserted(index, replyCount);
                Analytics.trackEvent(
                    context,
                    context.getString(R.string.event_viewed_replies),
                    Utils.getFlashcardEventProperties(context, mFlashcardAsset));
            } else {
                Debug.v("Removing items");
                notifyItemRangeRemoved(index, replyCount);
            }
            // The index was moved past the parent above, so subtracting one points back at the
            // comment's own row.
            notifyItemChanged(index-1);
        }

        /**
         * Draws the vote buttons and total from the comment's rating state. When asked, it first
         * adds the state's vote effect to the total if that state is not synced yet.
         */
        private void updateRatingUI(@NonNull DiscussionAsset discussionAsset, boolean addUnsyncedStateImpact) {
            RatingState ratingState = discussionAsset.getRatingState();
            Integer rating = ratingState.getRating();
            // A bind from already loaded state passes false, so redrawing never adds the same vote
            // effect to the total twice.
            if (addUnsyncedStateImpact && !ratingState.isSynced()) {
                discussionAsset.setVoteCount(discussionAsset.getVoteCount() + getRatingImpact(rating));
            }
            RatingHelper.updateUpDownRatingUI(upvote, downvote, rating);
            voteCount.setText(String.valueOf(discussionAsset.getVoteCount()));
        }

        /**
         * Resolves which comment or reply this position shows and renders it. Listeners and
         * per-row extras are reset each time, because holders are recycled between different
         * comments.
         */
        @Override
        public void bind() {
            // A null result leaves the row as it was last bound.
            DiscussionAsset discussionAsset = getDiscussionItem(getBindingAdapterPosition(), getDiscussionItemOffset());
            if (discussionAsset != null) {
                // The tag records which comment this holder shows, and a background rating load
                // checks it before applying results.
                itemView.setTag(discussionAsset.getId());
                itemView.setBackgroundColor(ContextCompat.getColor(mContext, discussionAsset.isHighlighted() ?
                        com.qualadex.android.R.color.mastery_highlight_yellow : com.qualadex.android.R.color.background_default));

                userIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.profile_picture));
                // The placeholder is set, and any earlier image request on this recycled view is
                // cleared. A new load is started only when there is an avatar URL.
                Glide.with(mContext).clear(userIcon);
                String avatarUrl = discussionAsset.getAvatarThumbUrl();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    Glide.with(mContext).load(avatarUrl).placeholder(R.drawable.profile_picture).into(userIcon);
                }

                // Only the active user's own comments get a profile icon click, which opens the
                // user account screen.
                if (discussionAsset.getUserId() == UserHelper.getActiveUser(mContext)) {
                    Debug.v("current user comment");
                    userIconCard.setOnClickListener(new HolderClickListener(this, 4));
                }

                userBg.setVisibility(discussionAsset.getUserId() == UserHelper.getActiveUser(mContext) ? View.VISIBLE : View.GONE);

                // Config UI
                name.setText(discussionAsset.getDisplayName());
                // The message is read as HTML only when isHLTUser() is true. Other messages are
                // shown as plain text.
                message.setText(discussionAsset.isHLTUser() ? Html.fromHtml(discussionAsset.getMessage(), Html.FROM_HTML_MODE_COMPACT) : discussionAsset.getMessage());
                moreOptions.setOnClickListener(new DiscussionItemClickListener(this, discussionAsset, 3));

                if (bHideDiscussionDateEnabled) {
                    time.setVisibility(View.GONE);
                } else {
                    String timeStamp = Utils.getTimeRelativeToNow(mContext, discussionAsset.getCreatedAt());
                    time.setText(timeStamp);
                    time.setVisibility(View.VISIBLE);
                }

                // Config Rating UI
                View.OnClickListener ratingListener = new DiscussionItemClickListener(this, discussionAsset, 4);
                upvote.setOnClickListener(ratingListener);
                downvote.setOnClickListener(ratingListener);
                // A rateable id of 0 means the rating state has not been loaded yet, so it is
                // fetched on the shared background thread. Otherwise the cached state is drawn
                // without adding its vote effect again.
                if (discussionAsset.getRatingState().getRateableId() == 0) {
                    executor.submit(new RatingStateLoader(mContext, discussionAsset));
                } else {
                    updateRatingUI(discussionAsset, false);
                }

                // The top-level comment or reply layout is applied last, after the shared fields
                // are set.
                if (discussionAsset.isTopLevel) {
                    renderTopLevelComment(discussionAsset);
                } else {
                    renderReply();
                }
            }
        }

        /**
         * Loads a comment's up/down rating state away from the main thread and hands the result
         * back on the main thread. It is applied only if this holder still shows the same comment.
         */
        public class RatingStateLoader implements Runnable {
            Handler handler;
            Context context;
            DiscussionAsset discussionAsset;

            public RatingStateLoader(@NonNull Context context,
                                        @NonNull DiscussionAsset discussionAsset) {
                // The handler is bound to the main looper, so the posted update runs on the UI
                // thread.
                this.handler = new Handler(mContext.getMainLooper());
                this.context = context;
                this.discussionAsset = discussionAsset;
            }

            @Override
            public void run() {
                // The content resolver query runs on the executor thread.
                ContentResolver contentResolver = context.getContentResolver();
                final RatingState ratingState = AssetHelper.loadRatingStateForAssetId(contentResolver, discussionAsset, "updown");
                // The holder may have been rebound to another comment while the load ran, so its
                // tag is compared with this comment's id before the result is stored and drawn.
                handler.post(() -> {
                    // Only apply if the holder still shows the same comment
                    if (discussionAsset.getId() == (Integer)itemView.getTag()) {
                        discussionAsset.setRatingState(ratingState);
                        updateRatingUI(discussionAsset, true);
                    }
                });
            }
        }

        /**
         * Static bridges that forward clicks from the listener objects created in bind to this
         * holder's private handlers.
         */
        public static void onReplyClick(DiscussionItemHolder holder, DiscussionAsset discussionAsset, View view) {
            holder.onReplyClicked(discussionAsset, view);
        }

        public static void onFollowClick(DiscussionItemHolder holder, DiscussionAsset discussionAsset, View view) {
            holder.onFollowClicked(discussionAsset, view);
        }

        public static void onRepliesToggleClick(DiscussionItemHolder holder, DiscussionAsset discussionAsset, View view) {
            holder.onRepliesToggleClicked(discussionAsset, view);
        }

        public static void onMoreOptionsClick(DiscussionItemHolder holder, DiscussionAsset discussionAsset, View view) {
            holder.onMoreOptionsClicked(discussionAsset, view);
        }

        public static void onVoteClick(DiscussionItemHolder holder, DiscussionAsset discussionAsset, View view) {
            holder.onVoteClicked(discussionAsset, view);
        }

        public static void onProfileIconClick(DiscussionItemHolder holder, View view) {
            holder.onProfileIconClicked(view);
        }
    }

    /**
     * Row that lists assistant shortcuts for the rationale context. It hides itself when there are
     * none.
     */
    public class ShortcutsHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        ViewGroup shortcutsContainer;

        public ShortcutsHolder(@NonNull View itemView) {
            super(itemView);
            shortcutsContainer = itemView.findViewById(R.id.shortcuts_container);
        }

        /**
         * Works only when mContext is a BaseActivity: the assistant opens first, then the chosen
         * shortcut is submitted to it.
         */
        private void onShortcutClicked(AiEventAsset eventAsset, View view) {
            Debug.v();
            // Any other context makes the tap do nothing.
            if (mContext instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) mContext;
                activity.openMira();
                activity.submitShortcut(eventAsset);
            }
        }

        /**
         * Builds the shortcut buttons again on every bind, from the assistant's current list.
         */
        @Override
        public void bind() {
            ArrayList<AiEventAsset> events = new ArrayList<>();
            // Shortcuts are collected only when the assistant is available and its list exists,
            // and only those whose context is exactly "rationale".
            if (Mira.isAvailable() && Mira.aiShortcuts != null) {
                for (AiEventAsset aiEventAsset : Mira.aiShortcuts) {
                    if ("rationale".equals(aiEventAsset.getContext())) {
                        events.add(aiEventAsset);
                    }
                }
            }
            Debug.v("shortcuts: %s", events);
            // Old buttons are removed first so a rebind does not add duplicates.
            shortcutsContainer.removeAllViews();
            // With no shortcuts the whole row is hidden, while its position in the list stays
            // reserved.
            if (events.isEmpty()) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                for (AiEventAsset event : events) {
                    TextView eventView = (TextView) mLayoutInflater.inflate(R.layout.mira_shortcut_item, shortcutsContainer, false);
                    eventView.setText(event.getEvent_name());
                    // Each button carries its own event, so a tap submits that shortcut.
                    eventView.setOnClickListener(new AssetItemClickDispatcher(this, event, 5));
                    shortcutsContainer.addView(eventView);
                }
            }

        }

        /**
         * Static bridge that forwards a shortcut tap to this holder's private handler.
         */
        public static void onShortcutClick(ShortcutsHolder holder, AiEventAsset eventAsset, View view) {
            holder.onShortcutClicked(eventAsset, view);
        }
    }

    /**
     * Callbacks the discussion rows use to ask the host screen to open the comment editor or to
     * reload discussion data.
     */
    public interface CommentListener {
        /**
         * isEdit tells editing an existing comment apart from writing a new one or a reply. The
         * view is an optional anchor and is null for replies and edits.
         */
        void onRequestAddComment(@NonNull DiscussionAsset discussionAsset,
                                    boolean isEdit,
                                    @Nullable View view);

        /**
         * Called after a comment is deleted so the host can fetch fresh discussion data.
         */
        void onRequestDataRefresh();
    }

    /**
     * Static bridge that forwards an improve-question click to the adapter's private email
     * handler.
     */
    public static void onImproveQuestionClick(FlashcardBackAdapter adapter, View view) {
        adapter.startImproveQuestionEmail(view);
    }

    /**
     * Static bridge that forwards a legend link click to the adapter's manual legend display.
     */
    public static void onHighlightLegendClick(FlashcardBackAdapter adapter, View view) {
        adapter.onHighlightLegendClicked(view);
    }

    /**
     * Static bridge for the legend dialog's dismissal, which clears the reference so the legend
     * can be shown again.
     */
    public static void onDialogDismissed(FlashcardBackAdapter adapter, Object value) {
        adapter.onHighlightLegendDismissed(value);
    }
}
