/*
 * Shows one flashcard in a RecyclerView: position 0 is the question row, the last position is a
 * footer, and every position between is an answer row. The card's question type string picks each
 * answer row's holder class and binding. Subclasses supply the answer row offset, the question row
 * position and whether answers can still be picked, and override the empty render hooks to draw
 * answer status and submit state. updateFlashcard must run before answers bind: it replaces
 * mFlashcardAsset, recomputes mIsSata and refreshes the whole list, and many holders read that
 * card in their constructors. Nested adapters lay out the Bowtie columns, the Drag and Drop
 * columns and the Matrix Grid table. Clicks and text edits handled here write the user's choice
 * into the card's answers or its flashcard state.
 */
package com.qualadex.android.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.view.OneShotPreDrawListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.GeneralHelpersKt;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.R.color;
import com.qualadex.android.R.dimen;
import com.qualadex.android.R.drawable;
import com.qualadex.android.R.id;
import com.qualadex.android.R.integer;
import com.qualadex.android.R.layout;
import com.qualadex.android.R.string;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.MultiValueFunction;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AnswerNumericEntry;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.model.HotspotAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.ui.AssetAssociationFlexboxLayout;
import com.qualadex.android.ui.ContentSmartView;
import com.qualadex.android.ui.QuestionInfoView;
import com.qualadex.android.ui.RecyclerViewListDivider;
import com.qualadex.android.ui.ScenarioBoxView;
import com.qualadex.android.viewholder.MultipleChoiceAnswerHolder;
import com.qualadex.android.viewholder.ViewHolderBinder;
import com.qualadex.android.viewmodel.DiscussionViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public abstract class FlashcardAdapter extends BaseRecyclerViewAdapter {
    /**
     * Static, so each constructor call replaces the map for every instance and for the static
     * AnswerHorizontalScrollListener. Click handlers copy it into a new HashMap before adding an
     * answer id, so the shared map is never changed by them.
     */
    static HashMap<String, String> mAnalyticsProperties;
    /**
     * getItemViewType in this class only returns TYPE_QUESTION, TYPE_ANSWER and TYPE_FOOTER.
     * onCreateViewHolder gives any other type, these constants included, a blank placeholder
     * holder.
     */
    public static final int TYPE_TOGGLE_QUESTION = 1;
    public static final int TYPE_QUESTION = 2;
    public static final int TYPE_ANSWER = 3;
    public static final int TYPE_RATIONALE = 4;
    public static final int TYPE_DISCUSSION_HEADER = 5;
    public static final int TYPE_DISCUSSION_ITEM = 6;
    public static final int TYPE_FOOTER = 7;
    public static final int TYPE_SHORTCUTS = 8;
    public static final int TYPE_QUESTION_STATS = 0;
    /**
     * Read once in the constructor from a product variable. When true, each multiple choice row
     * also gets a lettered status image chosen by its answer index.
     */
    final boolean bUsesMultipleChoiceLetters;
    /**
     * Indexed by the zero-based answer index in setupMultipleChoiceAnswers, so the eight entries
     * cover answer indexes 0 to 7.
     */
    private final int[] mMultipleChoiceLetters = {
        drawable.ic_radio_a_answer_status,
        drawable.ic_radio_b_answer_status,
        drawable.ic_radio_c_answer_status,
        drawable.ic_radio_d_answer_status,
        drawable.ic_radio_e_answer_status,
        drawable.ic_radio_f_answer_status,
        drawable.ic_radio_g_answer_status,
        drawable.ic_radio_h_answer_status
    };
    Context mContext;
    /**
     * Replaced by updateFlashcard. Until that call, it holds a freshly constructed FlashcardAsset.
     */
    FlashcardAsset mFlashcardAsset = new FlashcardAsset();
    /**
     * Replaced by updateCategory without a refresh. It is passed to the scenario box and into the
     * bundle of the embedded topic fragment.
     */
    CategoryAsset mCategoryAsset = new CategoryAsset();
    NavigationItemAsset mNavigationItemAsset;
    LayoutInflater mLayoutInflater;
    /**
     * May be null. It is replaced by the public updateFlashcardStats and is handed to the question
     * info view together with mIndex and mSize.
     */
    FlashcardMetaDataAsset mFlashcardMetaDataAsset;
    /**
     * Recomputed by updateFlashcard from the question type. It controls the 'Select all that
     * apply' hint and the checkbox or radio status background in renderMultipleChoiceAnswers.
     */
    boolean mIsSata;
    /**
     * mIndex and mSize are fixed at construction and passed unchanged to questionInfoView.setData
     * on every stats update.
     */
    private final int mIndex;
    private final int mSize;

    /**
     * Stores its collaborators and reads the letters product variable. It loads no card, so the
     * answer rows reflect a real card only after updateFlashcard.
     */
    public FlashcardAdapter(@NonNull Context context, @NonNull final NavigationItemAsset navigationItem, @Nullable final FlashcardMetaDataAsset flashcardMetaDataAsset, final HashMap<String, String> analyticsProperties, int index, int size) {
        mContext = context;
        mNavigationItemAsset = navigationItem;
        mLayoutInflater = LayoutInflater.from(mContext);
        mFlashcardMetaDataAsset = flashcardMetaDataAsset;
        mAnalyticsProperties = analyticsProperties;
        mIndex = index;
        mSize = size;
        bUsesMultipleChoiceLetters = AssetHelper.loadProductVar(context, context.getString(string.uses_answer_choice_letters), false);
    }

    /**
     * Returns how many adapter rows the answers take for the current question type. Matrix Grid,
     * Drag and Drop, both numeric entries and Bowtie fold all answers into one row, or none when
     * the card has no answers. Hotspot always takes one row, Highlight and Cloze take none, and
     * Blank Text Completion takes one row per full set of columns. Every other type, unknown
     * strings included, takes one row per answer.
     */
    public int getAnswersItemCount() {
        switch (mFlashcardAsset.getQuestionType()) {
            case "Multiple Choice":
            case "Single Correct SATA":
            case "SATA":
            case "Ordered Response":
            // An unknown type string falls into this group, as it does in createAnswerViewHolder
            // and setupAnswerViewHolder. The three switches therefore agree on one row per answer
            // with a multiple choice holder.
            default:
                return mFlashcardAsset.getAnswers().size();
            case "Matrix Grid":
                return mFlashcardAsset.getAnswers().size() != 0 ? 1 : 0;
            case "Drag and Drop":
            case "Fractional Numeric Entry":
            case "Numeric Entry":
            case "Bowtie":
                // The zero case lets the single answer row depend on an answer existing. For
                // Numeric Entry, setupNumericEntryAnswer reads the first answer without checking,
                // which holds because no row exists when the list is empty.
                return mFlashcardAsset.getAnswers().size() != 0 ? 1 : 0;
            case "Highlight":
            case "Cloze / Dropdown":
                return 0;
            case "Hotspot":
                return 1;
            case "Blank Text Completion":
                int numColumns = mFlashcardAsset.getBlankTextColumns();
                // Uses integer division: 6 answers in 3 columns give 2 rows, and 7 answers in 3
                // columns also give 2 rows. A column count of 0 gives 0 rows instead of dividing
                // by zero.
                return numColumns != 0 ? mFlashcardAsset.getAnswers().size() / numColumns : 0;
        }
    }

    /**
     * The first check wins, so position 0 is always the question even when it is also the last
     * position. Only positions strictly between the first and the last become answers.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_QUESTION;
        }

        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        return TYPE_ANSWER;
    }

    /**
     * Dispatches on the holder's own view type. Footer and placeholder holders are not bound by
     * this method, and answer binding is routed again by question type in setupAnswerViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Debug.v("position: %d", position);
        switch (holder.getItemViewType()) {
            case TYPE_QUESTION:
                setupQuestionHolder((QuestionHolder) holder);
                break;
            case TYPE_ANSWER:
                setupAnswerViewHolder(holder, position);
                break;
        }
    }

    /**
     * The saved height is reapplied as a minimum height in setupQuestionHolder. A question holder
     * that has never been recycled keeps 0, which sets no minimum.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof QuestionHolder) {
            // Remember the height so the rebound question keeps its size.
            ((QuestionHolder) holder).holderHeight = holder.itemView.getHeight();
        }
    }

    /**
     * The answer holder depends on the question type at creation time, not only on viewType. Every
     * created holder, placeholders included, goes into the inherited mWeakReferenceViewHolders
     * list through a WeakReference, so that list alone does not keep a holder reachable.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_QUESTION:
                holder = new QuestionHolder(mLayoutInflater.inflate(R.layout.flashcard_question, parent, false));
                break;
            case TYPE_ANSWER:
                holder = createAnswerViewHolder(parent);
                break;
            case TYPE_FOOTER:
                holder = new FlashcardFooterHolder(mLayoutInflater.inflate(R.layout.flashcard_footer, parent, false));
                break;
            default:
                // Unknown view types get a holder around an empty View, so the method never
                // returns null.
                holder = new RecyclerView.ViewHolder(new View(mContext)) {
                };
                break;
        }

        mWeakReferenceViewHolders.add(new WeakReference<>(holder));
        return holder;
    }

    /**
     * The embedded topic is rebuilt on every attach of the question row rather than on bind.
     * renderEmbedBeforeQuestionContent removes any fragment already in the container before it
     * adds a new one.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof QuestionHolder) {
            QuestionHolder questionHolder = (QuestionHolder) holder;
            renderEmbedBeforeQuestionContent(questionHolder.embedBeforeHolder);
        }
    }

    /**
     * Restores the recorded height, toggles the hint, refreshes stats, then fills the question,
     * attachments, exhibit button and associations. After that it applies the per-type tweaks.
     * Each render step resets the views it owns, so a reused holder does not show the previous
     * card's content.
     */
    private void setupQuestionHolder(@NonNull QuestionHolder questionHolder) {
        Debug.v();

        // Restore the height recorded when the holder was recycled.
        questionHolder.itemView.setMinimumHeight(questionHolder.holderHeight);

        // Show / hide the 'Select all that apply' hint.
        questionHolder.selectAllThatApply.setVisibility(mIsSata ? View.VISIBLE : View.GONE);

        // Always passes a QuestionHolder, so the instanceof check inside the private overload
        // passes.
        updateFlashcardStats(questionHolder);

        renderQuestion(questionHolder);
        renderAttachments(questionHolder.attachmentHolder);
        renderExhibitButton(questionHolder.exhibitButton);
        // Associations are scoped to the "question" context and this card's id, so only
        // associations attached to this question show here.
        questionHolder.associationsHolderView.setAssociations(mFlashcardAsset.getAssetAssociables(),
                "question", mFlashcardAsset.getId(), null);

        switch (mFlashcardAsset.getQuestionType()) {
            case "Blank Text Completion":
                // The content description carries the row count, for example "2::Blank Text
                // Completion" for 6 answers in 3 columns. It uses the row count from
                // getAnswersItemCount.
                questionHolder.questionContainer.setContentDescription(
                    getAnswersItemCount()
                        + "::Blank Text Completion");
                break;

            // Ordered Response gets an extra bottom margin under the question. The RecyclerView
            // layout params object is edited in place and takes effect on the next layout pass.
            case "Ordered Response":
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) questionHolder.itemView.getLayoutParams();
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(dimen.margin_20);
                break;
        }
    }

    /**
     * Picks the holder class and layout from the current question type. Bowtie builds its answer
     * map, Matrix Grid sizes its grid from the answer count, and Blank Text Completion inflates
     * one cell per column, all in their constructors from mFlashcardAsset. Those values stay fixed
     * for the life of the holder.
     */
    @NonNull
    private RecyclerView.ViewHolder createAnswerViewHolder(ViewGroup parent) {
        switch (mFlashcardAsset.getQuestionType()) {
            case "Multiple Choice":
            case "Single Correct SATA":
            case "SATA":
            case "Ordered Response":
            default:
                return new MultipleChoiceAnswerHolder(mLayoutInflater.inflate(layout.flashcard_multiple_choice_answer_row, parent, false));

            case "Drag and Drop":
                return new DragAndDropAnswerHolder(mLayoutInflater.inflate(layout.flashcard_drag_and_drop_answer, parent, false));

            case "Fractional Numeric Entry":
                return new FractionNumericEntryAnswerHolder(mLayoutInflater.inflate(layout.flashcard_fraction_entry, parent, false));

            case "Matrix Grid":
                return new MatrixGridAnswerTableHolder(mLayoutInflater.inflate(layout.flashcard_matrix_grid_table, parent, false));

            case "Blank Text Completion":
                return new BlankTextCompletionAnswerHolder(mLayoutInflater.inflate(layout.flashcard_blank_text_completion_row, parent, false), mFlashcardAsset.getBlankTextColumns());

            // Highlight and Cloze get an empty placeholder. getAnswersItemCount gives them no
            // answer rows, so the placeholder only covers a request for this view type.
            case "Highlight":
            case "Cloze / Dropdown":
                return new RecyclerView.ViewHolder(new View(mContext)) {
                };

            case "Bowtie":
                return new BowtieAnswerHolder(mLayoutInflater.inflate(layout.flashcard_bowtie_answer, parent, false));

            case "Hotspot":
                return new HotSpotHolder(mLayoutInflater.inflate(layout.flashcard_hotspot_answer, parent, false));

            case "Numeric Entry":
                return new NumericEntryAnswerHolder(mLayoutInflater.inflate(layout.flashcard_numeric_entry, parent, false));
        }
    }

    /**
     * Each cast relies on the holder having been made by createAnswerViewHolder for the same
     * question type. Ordered Response shares the multiple choice holder but binds through its own
     * method. Matrix Grid and Bowtie need nothing here because their holders build everything in
     * their constructors.
     */
    private void setupAnswerViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (mFlashcardAsset.getQuestionType()) {
            case "Multiple Choice":
            case "Single Correct SATA":
            case "SATA":
            default:
                setupMultipleChoiceAnswers((MultipleChoiceAnswerHolder) holder, position);
                break;

            case "Ordered Response":
                setupOrderedResponseAnswers((MultipleChoiceAnswerHolder) holder, position);
                break;

            case "Drag and Drop":
                setupDragAndDropAnswers((DragAndDropAnswerHolder) holder);
                break;

            case "Fractional Numeric Entry":
                setupFractionNumericEntryAnswer((FractionNumericEntryAnswerHolder) holder);
                break;

            case "Matrix Grid":
            case "Highlight":
                break;

            case "Blank Text Completion":
                setupBlankTextCompletionAnswers((BlankTextCompletionAnswerHolder) holder, position);
                break;

            case "Bowtie":
            case "Cloze / Dropdown":
                break;

            case "Hotspot":
                setupHotSpotAnswer((HotSpotHolder) holder);
                break;

            case "Numeric Entry":
                setupNumericEntryAnswer((NumericEntryAnswerHolder) holder);
                break;
        }
    }

    /**
     * Trims the raw HTML string, parses it in legacy mode, then trims the resulting Spanned with
     * Utils.trim. The same text path is used for measuring and for binding drag and drop rows, so
     * measured heights match the bound text.
     */
    private void setAnswerViewText(@NonNull TextView answerView, @NonNull AnswerAsset answerAsset) {
        answerView.setText(Utils.trim(Html.fromHtml(answerAsset.getRawContent().trim(), Html.FROM_HTML_MODE_LEGACY)));
    }

    /**
     * Maps the adapter position to an answer by subtracting the offset: with an offset of 1,
     * position 3 shows answer 2. The raw content also becomes the content description before the
     * status hook runs.
     */
    private void setupOrderedResponseAnswers(@NonNull MultipleChoiceAnswerHolder holder, int position) {
        int offset = getAnswersItemOffset();
        AnswerAsset answerAsset = mFlashcardAsset.getAnswers().get(position - offset);
        Debug.v("Ordered response answer: %s", answerAsset);
        holder.answerView.setContent(answerAsset, answerAsset.getRawContent());
        holder.answerView.setContentDescription(answerAsset.getRawContent());
        renderOrderedResponseAnswers(holder.answerStatusView, position, offset);
    }
    /**
     * Measures throwaway copies of the header and row layouts, never attached, to precompute row
     * heights. It stores each height in rowHolderHeights under the answer id, with -1 for the
     * header. It then sizes the grid holder and rebuilds the grid data, which must come last
     * because GridAdapter.updateData and its holders read those stored heights.
     */
    private void setupDragAndDropAnswers(@NonNull DragAndDropAnswerHolder dragAndDropAnswerHolder) {
        // Use the longest column header to measure the header height.
        View headerView = mLayoutInflater.inflate(layout.flashcard_drag_and_drop_column_header, dragAndDropAnswerHolder.gridRecyclerView, false);

        // Inflate a single row to check measured sizes for each row and keep track of it.
        View itemView = mLayoutInflater.inflate(layout.flashcard_drag_and_drop_answer_row, dragAndDropAnswerHolder.gridRecyclerView, false);

        // Get handles for the child views for size measuring.
        TextView columnHeader = headerView.findViewById(id.column_header);
        TextView answerUnit = itemView.findViewById(id.answer_view);

        // The header and the rows are measured at the row layout's declared width with unbounded
        // height, so each measured height reflects how the text wraps at that width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                itemView.getLayoutParams().width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // The status view only shows when answers are not selectable, so it counts in the measured height then.
        itemView.findViewById(id.answer_status_view).setVisibility(hasSelectableAnswers()
                ? View.GONE : View.VISIBLE);

        // availableHeight starts as the grid's top plus bottom padding, with the top padding taken
        // through availableWidth.
        int availableWidth = dragAndDropAnswerHolder.gridRecyclerView.getPaddingTop();
        int availableHeight = availableWidth + dragAndDropAnswerHolder.gridRecyclerView.getPaddingBottom();
        int headerVerticalMarginSizes = ((ViewGroup.MarginLayoutParams) headerView.getLayoutParams()).topMargin
                + ((ViewGroup.MarginLayoutParams) headerView.getLayoutParams()).bottomMargin;

        // Collections.max throws on an empty list, so the card must have column headers here. The
        // measuring header gets the largest header under the MultiValueFunction comparator. Its
        // height, stored under -1, is later applied to every ColumnHeaderHolder.
        columnHeader.setText(Collections.max(mFlashcardAsset.getColumnHeaders(), Comparator.comparing(new MultiValueFunction(1))));
        headerView.measure(widthSpec, heightSpec);
        dragAndDropAnswerHolder.rowHolderHeights.put(-1, headerView.getMeasuredHeight());

        // availableHeight now holds the padding plus one header and its vertical margins. Only one
        // header is counted.
        availableHeight += headerView.getMeasuredHeight() + headerVerticalMarginSizes;

        int itemVerticalMarginSizes = ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).topMargin
                + ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).bottomMargin;
        int answersToCheckHeight = 0;
        int answersAlreadySelectedHeight = 0;
        // rowHolderHeights keeps the bare measured height, while the running sums add the row
        // margins. Example: two unselected 40px rows and one selected 60px row with 8px margins
        // give answersToCheckHeight 96 and answersAlreadySelectedHeight 68.
        for (AnswerAsset answerAsset : mFlashcardAsset.getAnswers()) {
            setAnswerViewText(answerUnit, answerAsset);
            itemView.measure(widthSpec, heightSpec);
            dragAndDropAnswerHolder.rowHolderHeights.put(answerAsset.getId(), itemView.getMeasuredHeight());

            // Now add the current measured height to the line to check slot so we keep track of what needs to be drawn.
            int currentHeight = itemView.getMeasuredHeight() + itemVerticalMarginSizes;
            if (answerAsset.isSelected()) {
                answersAlreadySelectedHeight += currentHeight;
            } else {
                answersToCheckHeight += currentHeight;
            }
        }

        int heightNeededPreviewMode;
        // When answers can be picked, the grid must hold every row plus the header and padding.
        // Otherwise it must only hold the unselected column after padding.
        if (hasSelectableAnswers()) {
            heightNeededPreviewMode = answersToCheckHeight + answersAlreadySelectedHeight + availableHeight;
        } else {
            // Applies the same stopping rule that GridAdapter.updateData uses to count empty
            // spaces. Example: unselected 48 against selected 68 plus 68 (136). The first selected
            // answer brings the total to 116 and the second to 184, after which the check stays
            // false. An unselected sum that is already taller adds nothing.
            for (AnswerAsset answerAsset : mFlashcardAsset.getAnswers()) {
                // Grow the unselected side until it is as tall as the selected side.
                if (answersToCheckHeight < answersAlreadySelectedHeight) {
                    // Only bump height for selected answers.
                    if (answerAsset.isSelected()) {
                        answersToCheckHeight += dragAndDropAnswerHolder.rowHolderHeights.get(answerAsset.getId()) + itemVerticalMarginSizes;
                    }
                }
            }
            heightNeededPreviewMode = availableHeight + answersToCheckHeight;
        }

        // Writes the height straight into gridHolder's layout params, and the view uses it on its
        // next layout pass.
        dragAndDropAnswerHolder.gridHolder.getLayoutParams().height = heightNeededPreviewMode;
        dragAndDropAnswerHolder.updateData();
    }
    /**
     * Hook with an empty default. Each drag and drop AnswerRowHolder.bind calls it with the row's
     * click listener, and in this class the listener is only handed to this hook. An override must
     * attach it for rows to react to clicks.
     */
    public void renderDragAndDropAnswerRow(@NonNull View container, @NonNull ImageView answerStatus, @NonNull AnswerAsset answerAsset,
                                           @NonNull View.OnClickListener clickListener) {
    }

    /**
     * Restores the saved numerator and denominator before the render hook. When answers can be
     * picked, the holder's TextWatcher fires on each setText, so the restored text is written back
     * to the flashcard state and updateSubmitButtonState runs. After the first setText it runs
     * with only the numerator restored.
     */
    private void setupFractionNumericEntryAnswer(@NonNull FractionNumericEntryAnswerHolder fractionNumericEntryAnswerHolder) {
        Debug.v();

        if (mFlashcardAsset.getFlashcardState() != null) {
            // restore from flashcard state
            AnswerNumericEntry userAnswer = mFlashcardAsset.getFlashcardState().getRawAnswerDataAsNumericEntry();
            fractionNumericEntryAnswerHolder.userAnswerNumerator.setText(userAnswer.getNumerator());
            fractionNumericEntryAnswerHolder.userAnswerDenominator.setText(userAnswer.getDenominator());
        }

        renderFractionNumericEntryAnswer(fractionNumericEntryAnswerHolder);
    }

    /**
     * Hook with an empty default, called after the saved fraction is restored.
     */
    public void renderFractionNumericEntryAnswer(@NonNull FractionNumericEntryAnswerHolder fractionNumericEntryAnswerHolder) {
    }

    /**
     * Loads the hotspot by card id and then its attachment. When a hotspot is found, it cancels
     * the holder's earlier Glide request and clears the drawable before starting a new load, so a
     * reused holder does not briefly show the previous card's image. No load starts when the
     * attachment or its large content URL is missing.
     */
    private void setupHotSpotAnswer(@NonNull final HotSpotHolder hotSpotHolder) {
        HotspotAsset hotspotAsset = AssetHelper.loadHotspot(mContext.getContentResolver(), mFlashcardAsset.getId());
        Debug.v("Hotspot: %s", hotspotAsset);
        if (hotspotAsset != null) {
            AttachmentAsset attachmentAsset = AssetHelper.loadAttachment(mContext, hotspotAsset.getAttachmentId());
            Debug.v("attachmentAsset: %s", attachmentAsset);

            Glide.with(mContext)
                    .clear(hotSpotHolder.hotspotImage);
            hotSpotHolder.hotspotImage.setImageDrawable(null);

            if (attachmentAsset != null) {
                if (!TextUtils.isEmpty(attachmentAsset.getLargeContentUrl())) {
                    final String imagePath = Utils.getImagePathWithUrlAsDefault(mContext, attachmentAsset.getLargeContentUrl());
                    Debug.v("Image path: %s", imagePath);
                    Glide.with(mContext)
                            .load(imagePath)
                            .fitCenter()
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                    Debug.v();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                    Debug.v();
                                    // Returning false below lets Glide still place the drawable
                                    // into the view. The hook runs once the placed image is laid
                                    // out, before it is drawn.
                                    if (mContext != null) {
                                        hotSpotHolder.hotspotImage.setContentDescription("Attachment id: " + hotspotAsset.getAttachmentId());
                                        // OneShotPreDrawListener removes itself after one pre-draw
                                        // pass, so the hook runs once per successful load. Each
                                        // rebind starts a new load and therefore schedules it
                                        // again.
                                        OneShotPreDrawListener.add(hotSpotHolder.hotspotImage, () -> setupHotspotImageView(hotSpotHolder, hotspotAsset));
                                    }
                                    return false;
                                }
                            })
                            .into(hotSpotHolder.hotspotImage);
                }
            }
        }
    }

    /**
     * Hook with an empty default. It receives the holder and hotspot once the loaded image is laid
     * out, so overrides can read the image view's final size.
     */
    public void setupHotspotImageView(@NonNull final HotSpotHolder hotSpotHolder, @NonNull final HotspotAsset hotspotAsset) {
    }
    /**
     * Binds one row of the blank text grid. The row is the position minus the offset, and the
     * label repeats "i" row plus one times: row 0 shows "i" and row 2 shows "iii". The container's
     * weight sum is set to the column count, and each cell is restyled on every bind.
     */
    private void setupBlankTextCompletionAnswers(@NonNull BlankTextCompletionAnswerHolder holder, final int position) {
        Debug.v("Position %s; Selectable: %s", position, hasSelectableAnswers());
        int row = position - getAnswersItemOffset();
        int columns = mFlashcardAsset.getBlankTextColumns();

        StringBuilder romanLetters = new StringBuilder();
        for (int i = 0; i <= row; i++) {
            romanLetters.append("i");
        }
        holder.rowDescription.setText(mContext.getString(string.blank_text_completion_header, romanLetters.toString()));
        holder.answerChoiceHolder.setContentDescription("Answer Row: " + row);
        holder.answerChoiceHolder.setWeightSum(columns);

        // bind each column of the row
        for (int i = 0; i < columns; i++) {
            // Answers are stored row by row: with 3 columns, row 1 covers answer indexes 3, 4 and
            // 5. The answer list must hold at least (row + 1) times the column count entries.
            final int answerIndex = (row * columns) + i;
            final AnswerAsset answerAsset = mFlashcardAsset.getAnswers().get(answerIndex);
            final boolean isAnswerSelected = answerAsset.isSelected();
            final ViewGroup answerContainer = (ViewGroup) holder.answerChoiceHolder.getChildAt(i);
            ContentSmartView contentSmartView = (ContentSmartView) answerContainer.getChildAt(0);
            // The default background is set before any result background, so a reused cell does
            // not keep a correct or incorrect background from an earlier bind.
            answerContainer.setBackgroundResource(drawable.btn_blank_text_completion);
            answerContainer.setSelected(isAnswerSelected);
            contentSmartView.setTextFontWeight(mContext.getResources().getInteger(isAnswerSelected ? integer.font_weight_bold : integer.font_weight_normal));
            contentSmartView.setTextColor(ContextCompat.getColor(mContext, isAnswerSelected ? color.text_light : color.mastery_text_900));
            contentSmartView.setClickable(false);
            // The tag holds the cell's answer index. A click makes that answer the only selected
            // one in its row: for row 1 with 3 columns, clicking index 4 clears 3 and 5 and sets
            // 4. Then the row is rebound with its current height as payload, and the submit state
            // is refreshed.
            if (hasSelectableAnswers()) {
                answerContainer.setTag(answerIndex);
                answerContainer.setOnClickListener(view -> {
                    int clickedAnswerTag = (int) answerContainer.getTag();
                    for (int j = (row * columns); j < (row * columns) + columns; j++) {
                        mFlashcardAsset.getAnswers().get(j).setSelected(clickedAnswerTag == j);
                    }
                    notifyItemChanged(position, holder.itemView.getHeight()); // The current height is passed as the change payload.
                    updateSubmitButtonState();
                });
            } else {
                // In results mode the cells are disabled. A correct answer gets the correct
                // background and primary text color whether or not it was picked, a wrongly picked
                // answer gets the incorrect background, and a wrong unpicked answer keeps the
                // default.
                answerContainer.setEnabled(false);
                if (answerAsset.getCorrect()) {
                    answerContainer.setBackgroundResource(R.drawable.btn_blank_text_completion_correct);
                    contentSmartView.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary));
                } else if (isAnswerSelected) {
                    answerContainer.setBackgroundResource(R.drawable.btn_blank_text_completion_incorrect);
                }
            }

            contentSmartView.setContent(answerAsset, answerAsset.getRawContent());
        }
    }

    /**
     * Does nothing when the card has no answers. Otherwise it maps the position to an answer index
     * by subtracting the offset. It sets the row's selected state and optional letter, then lets
     * renderMultipleChoiceAnswers set the status background before the answer content is filled.
     */
    private void setupMultipleChoiceAnswers(@NonNull MultipleChoiceAnswerHolder multipleChoiceAnswerHolder, int position) {
        Debug.v("position: %d", position);
        final ArrayList<AnswerAsset> answers = mFlashcardAsset.getAnswers();
        if (!answers.isEmpty()) {
            final int offset = getAnswersItemOffset();
            Debug.v("offset: %d", offset);

            final int index = position - offset;
            final AnswerAsset answerAsset = answers.get(index);
            Debug.v("Multiple choice answer: %s", answerAsset);

            multipleChoiceAnswerHolder.itemView.setContentDescription("Answer row: " + index);

            final boolean bAnswerSelected = answerAsset.isSelected();
            multipleChoiceAnswerHolder.answerHolder.setSelected(bAnswerSelected);

            if (bUsesMultipleChoiceLetters) {
                // The letter is set as the status view's image, while renderMultipleChoiceAnswers
                // sets its background, so both show together.
                multipleChoiceAnswerHolder.answerStatusView.setImageResource(mMultipleChoiceLetters[index]);
            }

            renderMultipleChoiceAnswers(multipleChoiceAnswerHolder, answerAsset, position, offset);

            multipleChoiceAnswerHolder.answerView.setContent(answerAsset, answerAsset.getRawContent());
        }
    }

    /**
     * The default picks a checkbox background for select-all-that-apply cards and a radio
     * background otherwise. An override replaces this choice unless it calls super.
     */
    public void renderMultipleChoiceAnswers(@NonNull MultipleChoiceAnswerHolder multipleChoiceAnswerHolder,
                                            @NonNull AnswerAsset answerAsset, int position, int offset) {
        Debug.v();
        multipleChoiceAnswerHolder.answerStatusView.setBackground(ContextCompat.getDrawable(mContext, mIsSata ? R.drawable.ic_checkbox_answer_status : R.drawable.ic_radio_answer_status));
    }

    /**
     * Restores the saved number, which fires the TextWatcher when answers can be picked, then
     * shows the unit of the first answer's numeric entry. That first answer always exists here
     * because getAnswersItemCount gives Numeric Entry no row without answers.
     */
    private void setupNumericEntryAnswer(@NonNull NumericEntryAnswerHolder numericEntryAnswerHolder) {
        Debug.v();

        if (mFlashcardAsset.getFlashcardState() != null) {
            // restore from flashcard state
            AnswerNumericEntry userAnswer = mFlashcardAsset.getFlashcardState().getRawAnswerDataAsNumericEntry();
            numericEntryAnswerHolder.userAnswer.setText(userAnswer.getNumeric());
        }

        AnswerNumericEntry correctAnswer = mFlashcardAsset.getAnswers().get(0).getAnswerAsNumericEntry();
        numericEntryAnswerHolder.userAnswerUnit.setText(correctAnswer.getUnit());

        renderNumericEntryAnswer(numericEntryAnswerHolder, correctAnswer);
    }

    /**
     * Hook with an empty default. It receives the correct answer parsed from the first answer.
     */
    public void renderNumericEntryAnswer(@NonNull NumericEntryAnswerHolder numericEntryAnswerHolder, AnswerNumericEntry correctAnswer) {
    }

    /**
     * Hides and empties the holder first, so a reused question row starts with no rows. A product
     * variable can turn off every attachment. Only audio and video attachments add a row, and the
     * holder becomes visible only when at least one row was added.
     */
    private void renderAttachments(@NonNull ViewGroup attachmentHolder) {
        Debug.v();
        attachmentHolder.setVisibility(View.GONE);
        attachmentHolder.removeAllViews();

        boolean disableAttachments = AssetHelper.loadProductVar(mContext, mContext.getString(string.flashcards_disable_attachment_ids), false);
        Debug.v("disableAttachments: %s", disableAttachments);
        if (!disableAttachments) {
            ArrayList<AttachmentAsset> attachments = mFlashcardAsset.getAttachments();
            for (final AttachmentAsset attachmentAsset : attachments) {
                // Only audio and video attachments are rendered here.
                String contentType = attachmentAsset.getContentContentType();
                // Zero in both values means the type is neither audio nor video, so no row is
                // added for that attachment.
                int playButtonDrawableId = 0;
                int playButtonTextId = 0;

                if (MediaHelper.isMediaTypeAudio(contentType)) {
                    playButtonDrawableId = drawable.icon_play;
                    playButtonTextId = string.listen_to_audio_clip;
                } else if (MediaHelper.isMediaTypeVideo(contentType)) {
                    playButtonDrawableId = drawable.icon_play_video;
                    playButtonTextId = string.watch_video_clip;
                }

                if (playButtonDrawableId != 0) {
                    View attachmentRow = mLayoutInflater.inflate(layout.attachment, attachmentHolder, false);
                    attachmentHolder.addView(attachmentRow);

                    View clickable = attachmentRow.findViewById(R.id.attachment_clickable);
                    // The click goes through an AssetItemClickDispatcher built from this adapter
                    // and the attachment.
                    clickable.setOnClickListener(new AssetItemClickDispatcher(FlashcardAdapter.this, attachmentAsset, 16));


                    ImageView thumb = attachmentRow.findViewById(id.attachment_thumb);

                    // clear out recycled items
                    Glide.with(mContext)
                            .clear(thumb);
                    thumb.setImageDrawable(null);

                    // Glide only loads a thumbnail when the preview URL is not empty; otherwise
                    // the thumbnail stays blank after the clear above.
                    final String imagePath = Utils.getImagePreviewUrl(mContext, attachmentAsset, 1);
                    if (!TextUtils.isEmpty(imagePath)) {
                        Glide.with(mContext)
                                .load(imagePath)
                                .into(thumb);
                    }

                    ImageView play = attachmentRow.findViewById(id.attachment_play);
                    TextView description = attachmentRow.findViewById(id.attachment_description);

                    play.setImageResource(playButtonDrawableId);
                    description.setText(mContext.getString(playButtonTextId));
                }
            }
        }

        if (attachmentHolder.getChildCount() > 0) {
            attachmentHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires mContext to be a FragmentActivity, because of the cast. It removes any fragment
     * already in the container synchronously, hides and empties the container, then embeds only
     * the first associable tied to the question with the embed_before display type that is a
     * TopicAsset. The source card and category are put in the fragment's bundle, and the container
     * is shown only when a fragment was created.
     */
    private void renderEmbedBeforeQuestionContent(@NonNull ViewGroup embedBeforeHolder) {
        Debug.v();

        FragmentActivity activity = (FragmentActivity)mContext;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // remove existing result fragment
        Fragment existingFragment = fragmentManager.findFragmentById(id.embed_before_holder);
        if (existingFragment != null) {
            fragmentManager
                    .beginTransaction()
                    .remove(existingFragment)
                    .commitNow();
        }


        // Hidden and emptied before the search, so the container is visible only when a fragment
        // was actually added below.
        embedBeforeHolder.setVisibility(View.GONE);
        embedBeforeHolder.removeAllViews();

        ArrayList<AssetAssociable> associates = mFlashcardAsset.getAssetAssociables();
        for (AssetAssociable associate : associates) {
            String association = associate.getAssetAssociationAssetAContext();
            String displayType = associate.getAssetAssociationDisplayType();
            if ("question".equalsIgnoreCase(association) && "embed_before".equalsIgnoreCase(displayType) && associate instanceof TopicAsset) {
                TopicAsset topicAsset = (TopicAsset) associate;
                NavigationItemAsset navigationItem = GeneralHelpersKt.navigationItemFor("topic");
                navigationItem.getExtraBundle().putParcelable("key_extra_bundle_asset", topicAsset);

                Bundle extrasToPass = navigationItem.getExtraBundle();
                extrasToPass.putBoolean("key_embedded", true);
                extrasToPass.putParcelable("key_source_asset", mFlashcardAsset);
                extrasToPass.putParcelable("key_source_category", mCategoryAsset);


                Fragment fragment = FragmentFactory.getFragment(mContext, navigationItem);
                if (fragment != null) {
                    fragmentManager.beginTransaction()
                            .add(id.embed_before_holder, fragment)
                            .commitNow(); // Blocking call.
                    embedBeforeHolder.setVisibility(View.VISIBLE);
                }
                // The loop stops at the first match even when the factory returns null, so at most
                // one topic is embedded and no later match is tried.
                break;
            }
        }

    }

    /**
     * Always sets the button text, but only makes the button visible and clickable when exhibit
     * topics exist. This method never hides the button.
     */
    private void renderExhibitButton(@NonNull Button exhibitButton) {
        Debug.v();
        final ArrayList<TopicAsset> exhibitTopics = mFlashcardAsset.getExhibitTopics();
        Debug.v("exhibits: %s", exhibitTopics);
        exhibitButton.setText(mFlashcardAsset.getExhibitButtonText());
        if (exhibitTopics != null && exhibitTopics.size() > 0) {
            exhibitButton.setVisibility(View.VISIBLE);
            // The click goes through an AssetItemClickDispatcher built from this adapter and the
            // topic list.
            exhibitButton.setOnClickListener(new AssetItemClickDispatcher(this, exhibitTopics, 15));
        }
    }

    /**
     * Overrides must call super, or the scenario box stays empty. This class fills only the
     * scenario box here; the holder's question field is not set in this method.
     */
    @CallSuper
    public void renderQuestion(@NonNull final FlashcardAdapter.QuestionHolder questionHolder) {
        Debug.v();
        questionHolder.scenarioBoxView.setScenarioBox(mFlashcardAsset.getScenarioBox(), mCategoryAsset, mFlashcardAsset);
    }


    /**
     * Hook with an empty default. It receives the position and offset, so overrides can derive the
     * answer index the same way setupOrderedResponseAnswers does.
     */
    public void renderOrderedResponseAnswers(@NonNull ImageView answerStatusView, int position, int offset) {
    }

    /**
     * The instanceof check also drops a null holder, which findViewHolderForAdapterPosition
     * returns when that row is not laid out. In that case the new data shows on the next bind
     * through setupQuestionHolder.
     */
    private void updateFlashcardStats(RecyclerView.ViewHolder holder) {
        Debug.v();
        if (holder instanceof QuestionHolder) {
            QuestionHolder questionHolder = (QuestionHolder) holder;
            questionHolder.questionInfoView.setData(mNavigationItemAsset, mFlashcardMetaDataAsset, mIndex, mSize);
        }
    }

    /**
     * Stores the metadata first so that later binds use it, then updates the question row at
     * getQuestionIndex if it is currently laid out.
     */
    public void updateFlashcardStats(@NonNull RecyclerView recyclerView,
                                          @NonNull FlashcardMetaDataAsset flashcardMetaDataAsset) {
        Debug.v();

        mFlashcardMetaDataAsset = flashcardMetaDataAsset;

        // We have to get the proper index for the view holder, depending on the layout set up.
        updateFlashcardStats(recyclerView.findViewHolderForAdapterPosition(getQuestionIndex()));
    }

    private void handleAttachmentClick(AttachmentAsset attachmentAsset, View view) {
        // Media is started only for attachments that have a URL; other clicks do nothing.
        if (attachmentAsset.getUrl() != null) {
            MediaHelper.startMediaAttachments(mContext, attachmentAsset, null);
        }
    }

    private void handleExhibitButtonClick(ArrayList<TopicAsset> exhibitTopics, View view) {
        showExhibit(exhibitTopics);
    }

    /**
     * Builds an internal_exhibit navigation item with the card id as its resource id and lets
     * FragmentFactory show it with the topics. The context must be a FragmentActivity.
     */
    private void showExhibit(ArrayList<TopicAsset> topics) {
        Debug.v();
        NavigationItemAsset navigationItem = new NavigationItemAsset();
        navigationItem.setNavigationDestination("internal_exhibit");
        navigationItem.setResourceId(mFlashcardAsset.getId());
        FragmentFactory.setFragment((FragmentActivity) mContext, navigationItem, topics);
    }

    /**
     * Adapter position of the first answer row. Answer binders subtract it from a position to get
     * the answer index.
     */
    public abstract int getAnswersItemOffset();

    /**
     * Adapter position of the question row, used by the public updateFlashcardStats to find the
     * holder to refresh.
     */
    public abstract int getQuestionIndex();

    /**
     * True means input mode: click handlers, text watchers and the trailing drop slot. False means
     * results mode: status icons, correct and incorrect styling, the Bowtie toggle and the Matrix
     * Grid tip. Several holders read it in their constructors, so their mode is fixed when they
     * are created.
     */
    public abstract boolean hasSelectableAnswers();

    /**
     * Sends no change notification, so the new category only shows on the next bind.
     */
    public void updateCategory(@NonNull CategoryAsset categoryAsset) {
        mCategoryAsset = categoryAsset;
    }

    /**
     * Multiple Choice and unknown types become select-all-that-apply only when the card has more
     * than one correct answer. Both SATA types always are, and every other listed type never is.
     * The full refresh then rebinds every row with the new card.
     */
    public void updateFlashcard(@NonNull FlashcardAsset flashcardAsset) {
        mFlashcardAsset = flashcardAsset;
        Debug.v("answers: %d", flashcardAsset.getAnswers().size());
        switch (mFlashcardAsset.getQuestionType()) {
            case "Multiple Choice":
                mIsSata = Utils.hasMultipleCorrectAnswers(mFlashcardAsset);
                break;

            case "SATA":
            case "Single Correct SATA":
                mIsSata = true;
                break;

            case "Ordered Response":
            case "Matrix Grid":
            case "Blank Text Completion":
            case "Highlight":
            case "Cloze / Dropdown":
            case "Drag and Drop":
            case "Fractional Numeric Entry":
            case "Bowtie":
            case "Hotspot":
            case "Numeric Entry":
                mIsSata = false;
                break;

            default:
                mIsSata = Utils.hasMultipleCorrectAnswers(mFlashcardAsset);
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * Hook with an empty default. It is called after each answer change made here: blank text and
     * Bowtie clicks, drag and drop moves, and numeric text edits.
     */
    public void updateSubmitButtonState() {
    }

    /**
     * Looks up its views once. holderHeight is written by onViewRecycled and read back as the
     * row's minimum height when the holder is bound again.
     */
    public static class QuestionHolder extends RecyclerView.ViewHolder {
        QuestionInfoView questionInfoView;
        View questionContainer;
        ViewGroup attachmentHolder;
        ViewGroup embedBeforeHolder;
        ContentSmartView question;
        Button exhibitButton;
        View selectAllThatApply;
        AssetAssociationFlexboxLayout associationsHolderView;
        ScenarioBoxView scenarioBoxView;
        TextView highlight_answer_legend;
        int holderHeight;


        public QuestionHolder(View view) {
            super(view);
            questionInfoView = view.findViewById(R.id.question_info_view);
            questionContainer = view.findViewById(R.id.question_container);
            attachmentHolder = view.findViewById(R.id.attachments_holder);
            embedBeforeHolder = view.findViewById(R.id.embed_before_holder);
            question = view.findViewById(R.id.question);
            exhibitButton = view.findViewById(R.id.btn_exhibit);
            selectAllThatApply = view.findViewById(R.id.select_all_that_apply);
            associationsHolderView = view.findViewById(R.id.associations_holder);
            scenarioBoxView = view.findViewById(id.scenario_box);
            highlight_answer_legend = view.findViewById(R.id.highlight_answer_legend);
        }
    }

    /**
     * Built from the current card: answers are grouped by column number as the string keys "1" to
     * "3". The holder shows a horizontally paged list of the three columns with matching tabs. Tab
     * clicks scroll to a page, and the scroll listener selects the tab of the page that snaps into
     * place.
     */
    public class BowtieAnswerHolder extends RecyclerView.ViewHolder {
        TabLayout tabsHolder;
        Group toggleGroup;
        Button yourAnswer;
        Button correctAnswer;
        RecyclerView bowtieRecyclerView;
        BowtieAdapter bowtieAdapter;
        final HashMap<String, ArrayList<AnswerAsset>> answerMap;

        /**
         * Tabs and pages share indexes 0 to 2, so the tab position is used directly as the page to
         * scroll to.
         */
        private void handleTabClick(TabLayout.Tab tab, View view) {
            bowtieRecyclerView.smoothScrollToPosition(tab.getPosition());
        }

        /**
         * The two buttons behave as a pair: the clicked id decides which one is selected. The
         * adapter then shows either the user's answer or the correct answer in every column.
         */
        private void handleToggleButtonClick(View view) {
            boolean selectYourAnswer = view.getId() == R.id.your_answer;
            yourAnswer.setSelected(selectYourAnswer);
            correctAnswer.setSelected(!selectYourAnswer);
            bowtieAdapter.toggleUsersAnswer(selectYourAnswer);
        }

        /**
         * Adds tabs for columns 1 to 3, matching the answer map keys. In results mode each tab
         * shows the correct icon unless any answer in that column has a correct flag different
         * from its selected flag. For example, a correct answer left unpicked makes the tab show
         * the incorrect icon. A column with no answers keeps the correct icon.
         */
        private void setupTabs() {
            // Create one tab per column.
            for (int i = 1; i <= bowtieAdapter.getItemCount(); i++) {
                TabLayout.Tab tab = tabsHolder.newTab();
                View tabView = LayoutInflater.from(mContext).inflate(layout.flashcard_bowtie_tab, tab.view, false);
                // Each tab's click goes through an AssetItemClickDispatcher built from this holder
                // and the tab.
                tabView.setOnClickListener(new AssetItemClickDispatcher(this, tab, 4));

                ((TextView) tabView.findViewById(id.tab_text)).setText(Utils.getBowtieTabStringRes(i));

                if (!hasSelectableAnswers()) {
                    ImageView tabIcon = tabView.findViewById(id.tab_icon);
                    tabIcon.setVisibility(View.VISIBLE);

                    int iconRes = drawable.ic_radio_correct;
                    int descriptionRes = string.correct;

                    ArrayList<AnswerAsset> columnAnswers = answerMap.get(String.valueOf(i));
                    if (columnAnswers != null) {
                        for (AnswerAsset answerAsset : columnAnswers) {
                            if (answerAsset.getCorrect() != answerAsset.isSelected()) {
                                // Show the X for the missed answer.
                                iconRes = drawable.ic_radio_incorrect;
                                descriptionRes = string.incorrect;
                                break;
                            }
                        }
                    }

                    tabIcon.setImageResource(iconRes);
                    tabIcon.setContentDescription(mContext.getString(descriptionRes));
                }

                tab.setCustomView(tabView);
                tabsHolder.addTab(tab);
            }

            // Recolors a tab's text whenever it gains or loses selection, so only the selected tab
            // uses the dark grey.
            tabsHolder.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                private void setTabTextColor(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        ((TextView) customView.findViewById(R.id.tab_text))
                                .setTextColor(ContextCompat.getColor(mContext,
                                        tab.isSelected() ? R.color.mastery_grey_xxdark : R.color.mastery_grey));
                    }
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setTabTextColor(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    setTabTextColor(tab);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }

        /**
         * The toggle only shows in results mode. Your answer starts selected, matching the
         * adapter's default of showing the user's answer, and both buttons share one listener that
         * handleToggleButtonClick tells apart by view id.
         */
        private void setupToggleButtons() {
            toggleGroup.setVisibility(hasSelectableAnswers() ? View.GONE : View.VISIBLE);

            yourAnswer.setSelected(true);

            View.OnClickListener clickListener = new HolderClickListener(this, 1);
            yourAnswer.setOnClickListener(clickListener);
            correctAnswer.setOnClickListener(clickListener);
        }

        /**
         * The answer map and the adapter must exist before setupTabs, which reads the adapter's
         * item count and the map.
         */
        public BowtieAnswerHolder(View view) {
            super(view);
            tabsHolder = view.findViewById(id.tabs_holder);
            toggleGroup = view.findViewById(id.toggle_group);
            yourAnswer = view.findViewById(id.your_answer);
            correctAnswer = view.findViewById(id.correct_answer);
            bowtieRecyclerView = view.findViewById(id.bowtie_recycler_view);

            answerMap = Utils.getAnswerMapForBowtie(mFlashcardAsset.getAnswers());
            bowtieAdapter = new BowtieAdapter();

            setupTabs();
            setupToggleButtons();

            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(bowtieRecyclerView);
            bowtieRecyclerView.setAdapter(bowtieAdapter);
            bowtieRecyclerView.addOnScrollListener(new AnswerHorizontalScrollListener(pagerSnapHelper, tabsHolder));
            // Starts on the middle column (page 1). The scroll listener then selects the middle
            // tab once the page snaps.
            bowtieRecyclerView.smoothScrollToPosition(1);
        }

        /**
         * Always shows exactly three columns. bDisplayUsersAnswer is read by every column when it
         * rebuilds its data and by each answer row's render hook.
         */
        public class BowtieAdapter extends RecyclerView.Adapter<BowtieAdapter.ColumnHolder> {
            private boolean bDisplayUsersAnswer = true;

            @Override
            public int getItemCount() {
                return 3;
            }

            @Override
            @NonNull
            public ColumnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ColumnHolder(mLayoutInflater.inflate(layout.flashcard_bowtie_column, parent, false));
            }

            /**
             * Stores the flag and rebinds every column. Each ColumnHolder.bind then calls
             * updateData, which rebuilds the column through updateBowtieColumnData with the new
             * flag.
             */
            public void toggleUsersAnswer(boolean bDisplayUsersAnswer) {
                this.bDisplayUsersAnswer = bDisplayUsersAnswer;
                notifyDataSetChanged();
            }

            @Override
            public void onBindViewHolder(@NonNull ColumnHolder holder, int position) {
                holder.bind();
            }

            /**
             * Each page hosts its own vertical list, whose ColumnAdapter is created once with the
             * holder and refilled on each bind.
             */
            public class ColumnHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
                RecyclerView bowtieColumn;
                private final ColumnAdapter columnAdapter;

                private ColumnHolder(View view) {
                    super(view);
                    bowtieColumn = view.findViewById(id.bowtie_column);
                    columnAdapter = new ColumnAdapter();
                    bowtieColumn.setAdapter(columnAdapter);
                }

                @Override
                public void bind() {
                    // Page 0 is column 1, so the binding position plus one is both the map key and
                    // the column number shown.
                    int columnNumber = getBindingAdapterPosition() + 1;
                    bowtieColumn.setContentDescription(mContext.getString(string.column_number_x, columnNumber));
                    columnAdapter.updateData(answerMap.get(String.valueOf(columnNumber)), columnNumber);
                }

                /**
                 * columnData is filled only by updateBowtieColumnData, in place. getItemViewType
                 * puts the header at position requiredSelectedAnswers, and the positions before it
                 * are the answer slots that handleAnswerClick checks for null. A null entry binds
                 * as a placeholder slot.
                 */
                public class ColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
                    private static final int VIEW_TYPE_HEADER = 0;
                    private static final int VIEW_TYPE_ANSWER = 1;

                    private final ArrayList<AnswerAsset> columnData = new ArrayList<>();
                    private ArrayList<AnswerAsset> columnAnswers = new ArrayList<>();
                    private int columnNumber;
                    private int requiredSelectedAnswers;

                    /**
                     * Returns null for an empty slot entry; a position outside the list throws.
                     */
                    private AnswerAsset getAnswerAtPosition(int position) {
                        return columnData.get(position);
                    }

                    /**
                     * Uses equals through indexOf and returns -1 when the answer is not in the
                     * column.
                     */
                    private int getAnswerPosition(AnswerAsset answerAsset) {
                        return columnData.indexOf(answerAsset);
                    }

                    public class HeaderHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
                        TextView columnHeader;

                        public HeaderHolder(View view) {
                            super(view);
                            columnHeader = view.findViewById(id.column_header);
                        }

                        @Override
                        public void bind() {
                            columnHeader.setText(Utils.getBowtieColumnHeaderStringRes(columnNumber));
                        }
                    }

                    /**
                     * The background is chosen once in the constructor from the column number at
                     * that moment: column 1, column 2, and any other value get the third style.
                     */
                    public class AnswerRowHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
                        ImageView answerStatusView;
                        TextView answerView;
                        View answerHolder;

                        public AnswerRowHolder(View view) {
                            super(view);
                            answerHolder = view.findViewById(id.answer_holder);
                            answerStatusView = view.findViewById(id.answer_status_view);
                            answerView = view.findViewById(id.answer_view);
                            answerHolder.setBackgroundResource(getAnswerBackgroundResId());
                        }

                        @DrawableRes
                        private int getAnswerBackgroundResId() {
                            if (columnNumber == 1) {
                                return drawable.bg_bowtie_column_one;
                            } else if (columnNumber == 2) {
                                return drawable.bg_bowtie_column_two;
                            } else {
                                return drawable.bg_bowtie_column_three;
                            }
                        }

                        /**
                         * Runs after the column has been rebuilt. It finds the row now at the
                         * final position, makes it visible, raises it, and offsets it by the
                         * screen distance from where the clicked row was, then animates it back
                         * and drops the elevation at the end. Example: clicked at y 900 and now at
                         * y 300 gives a translation of 600 that animates to 0. Nothing happens if
                         * that row is not laid out.
                         */
                        private void animateRow(int finalPosition, final int[] initialScreenPosition) {
                            final AnswerRowHolder newAnswerRowHolder = (AnswerRowHolder) bowtieColumn.findViewHolderForAdapterPosition(finalPosition);
                            if (newAnswerRowHolder != null) {
                                newAnswerRowHolder.itemView.setAlpha(1);
                                newAnswerRowHolder.itemView.setElevation(mContext.getResources().getDimensionPixelSize(dimen.elevation_xsmall));

                                int[] screenPos = new int[2];
                                newAnswerRowHolder.answerHolder.getLocationOnScreen(screenPos);
                                newAnswerRowHolder.answerHolder.setTranslationY(initialScreenPosition[1] - screenPos[1]);
                                newAnswerRowHolder.answerHolder.animate()
                                        .setDuration(mContext.getResources().getInteger(integer.animation_duration))
                                        .translationY(0)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(final Animator animation) {
                                                newAnswerRowHolder.itemView.setElevation(0f);
                                            }
                                        })
                                        .start();
                            }
                        }

                        /**
                         * Option rows wrap their content, undoing any fixed slot height from an
                         * earlier bind of this holder.
                         */
                        private void setupAsAnswerOption() {
                            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        /**
                         * With one required answer, the slot is twice the base height and
                         * centered. With more, each slot is the base height, and positions
                         * divisible by 3 sit at the bottom while others sit at the top: with two
                         * slots, position 0 is bottom and position 1 is top.
                         */
                        private void setupAsBowtieAnswer() {
                            int heightToUse = mContext.getResources().getDimensionPixelSize(dimen.bowtie_selected_answer_holder_height);
                            if (requiredSelectedAnswers == 1) {
                                itemView.getLayoutParams().height = 2 * heightToUse;
                                ((FrameLayout.LayoutParams) answerHolder.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
                            } else {
                                itemView.getLayoutParams().height = heightToUse;
                                ((FrameLayout.LayoutParams) answerHolder.getLayoutParams()).gravity = getBindingAdapterPosition() % 3 == 0
                                        ? Gravity.BOTTOM : Gravity.TOP;
                            }
                        }

                        /**
                         * Deselecting is always allowed, but selecting needs a null entry among
                         * the first requiredSelectedAnswers positions. With 2 slots both filled,
                         * clicking an unpicked option does nothing. The click toggles the answer,
                         * rebuilds the column through the hook and refreshes the submit state. It
                         * records the row's screen position before notifying, so the animation can
                         * start from there.
                         */
                        private void handleAnswerClick(View view) {
                            final int initialPosition = getBindingAdapterPosition();
                            final AnswerAsset answerAsset = getAnswerAtPosition(initialPosition);
                            if (answerAsset != null) {
                                boolean hasEmptySlot = false;
                                final boolean isSelected = answerAsset.isSelected();
                                if (!isSelected) {
                                    for (int i = 0; i < requiredSelectedAnswers; i++) {
                                        if (getAnswerAtPosition(i) == null) {
                                            hasEmptySlot = true;
                                            break;
                                        }
                                    }
                                }

                                if (isSelected || hasEmptySlot) {
                                    // Copies the shared static map so adding the answer id does
                                    // not change it for other users.
                                    HashMap<String, String> properties = new HashMap<>(mAnalyticsProperties);
                                    properties.put(mContext.getString(string.property_answer_id), String.valueOf(answerAsset.getId()));

                                    answerAsset.setSelected(!answerAsset.isSelected());
                                    updateBowtieColumnData(columnData, columnAnswers, requiredSelectedAnswers, bowtieAdapter.bDisplayUsersAnswer);
                                    updateSubmitButtonState();

                                    final int[] screenPos = new int[2];
                                    answerHolder.getLocationOnScreen(screenPos);

                                    // Read after the rebuild, so it is the answer's new position
                                    // in the column.
                                    final int finalPosition = getAnswerPosition(answerAsset);
                                    // On selection the clicked row is hidden and removed while the
                                    // slot at the final position is rebound. On deselection the
                                    // slot is rebound and the answer is inserted back at its final
                                    // position.
                                    if (answerAsset.isSelected()) {
                                        itemView.setAlpha(0f);
                                        columnAdapter.notifyItemRemoved(initialPosition);
                                        columnAdapter.notifyItemChanged(finalPosition);
                                        Analytics.trackEvent(mContext, mContext.getString(string.event_selected_answer), properties);
                                    } else {
                                        columnAdapter.notifyItemChanged(initialPosition);
                                        columnAdapter.notifyItemInserted(finalPosition);
                                        Analytics.trackEvent(mContext, mContext.getString(string.event_deselected_answer), properties);
                                    }

                                    // Posted to the view's queue so it runs after this click
                                    // handler returns, with the final position and the starting
                                    // screen position.
                                    itemView.post(new AnswerRowRunnable(this, finalPosition, screenPos, 0));
                                }
                            }
                        }

                        /**
                         * A null answer binds as a placeholder slot: disabled, smaller semi-bold
                         * text and the column's placeholder string. In results mode every real
                         * answer counts as selected and gets slot sizing; in input mode only
                         * picked answers do. The click listener is only handed to
                         * renderBowtieAnswerRow.
                         */
                        @Override
                        public void bind() {
                            View.OnClickListener clickListener = new HolderClickListener(this, 2);
                            int currentPosition = getBindingAdapterPosition();
                            AnswerAsset answerAsset = getAnswerAtPosition(currentPosition);
                            answerHolder.setEnabled(answerAsset != null);
                            answerHolder.setSelected(!hasSelectableAnswers() || (answerAsset != null && answerAsset.isSelected()));
                            answerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(answerAsset != null ? dimen.text_size_18 : dimen.text_size_14));
                            answerView.setTypeface(Utils.createTypeface(null, mContext.getResources().getInteger(answerAsset != null ? integer.font_weight_normal : integer.font_weight_semi_bold), false));
                            if (answerAsset != null) {
                                if (answerHolder.isSelected()) {
                                    setupAsBowtieAnswer();
                                } else {
                                    setupAsAnswerOption();
                                }
                                setAnswerViewText(answerView, answerAsset);
                            } else { // Show a place holder.
                                setupAsBowtieAnswer();
                                answerView.setText(Utils.getBowtieColumnPlaceHolderStringRes(columnNumber));
                            }

                            renderBowtieAnswerRow(answerHolder, answerStatusView, answerAsset, clickListener, bowtieAdapter.bDisplayUsersAnswer);
                        }

                        /**
                         * Static entry point that forwards a row click to the holder's private
                         * handler.
                         */
                        public static void onAnswerRowClick(AnswerRowHolder holder, View view) {
                            holder.handleAnswerClick(view);
                        }

                        /**
                         * Static entry point that forwards to the holder's private row animation.
                         */
                        public static void applyPosition(AnswerRowHolder holder, int finalPosition, int[] initialScreenPosition) {
                            holder.animateRow(finalPosition, initialScreenPosition);
                        }
                    }

                    @Override
                    public int getItemCount() {
                        return columnData.size();
                    }

                    /**
                     * The header sits exactly at the required count: with 1 required answer,
                     * position 0 is the slot and position 1 is the header.
                     */
                    @Override
                    public int getItemViewType(int position) {
                        return position == requiredSelectedAnswers ? VIEW_TYPE_HEADER : VIEW_TYPE_ANSWER;
                    }

                    @Override
                    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                        ((ViewHolderBinder) holder).bind();
                    }

                    @Override
                    @NonNull
                    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        return viewType == VIEW_TYPE_HEADER
                                ? new HeaderHolder(mLayoutInflater.inflate(layout.flashcard_bowtie_column_header, parent, false))
                                : new AnswerRowHolder(mLayoutInflater.inflate(layout.flashcard_bowtie_answer_row, parent, false));
                    }

                    /**
                     * Replaces the column's answers, number and required count, then lets
                     * updateBowtieColumnData refill columnData in place before a full refresh. The
                     * required count must be set first because the hook receives it.
                     */
                    public void updateData(ArrayList<AnswerAsset> answerAssets, int columnNumber) {
                        this.columnAnswers = answerAssets;
                        this.columnNumber = columnNumber;
                        this.requiredSelectedAnswers = Utils.getNumRequiredAnswersForBowtieColumn(columnNumber);
                        updateBowtieColumnData(columnData, columnAnswers, requiredSelectedAnswers, bowtieAdapter.bDisplayUsersAnswer);
                        notifyDataSetChanged();
                    }
                }
            }
        }

        public static void onTabClick(BowtieAnswerHolder holder, TabLayout.Tab tab, View view) {
            holder.handleTabClick(tab, view);
        }

        public static void onToggleButtonClick(BowtieAnswerHolder holder, View view) {
            holder.handleToggleButtonClick(view);
        }
    }

    /**
     * rowHolderHeights is keyed by answer id, with -1 for the column header, and is filled by
     * setupDragAndDropAnswers before the grid data is built.
     */
    public class DragAndDropAnswerHolder extends RecyclerView.ViewHolder {
        private final SparseIntArray rowHolderHeights = new SparseIntArray();
        private final View gridHolder;
        RecyclerView gridRecyclerView;
        private final GridAdapter gridAdapter;

        public DragAndDropAnswerHolder(View view) {
            super(view);
            gridHolder = view.findViewById(id.grid_holder);
            gridRecyclerView = view.findViewById(id.grid_recycler_view);
            gridAdapter = new GridAdapter();
            gridRecyclerView.setAdapter(gridAdapter);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(gridRecyclerView);
            // No tab layout is passed, so this listener only reports swipe analytics for the paged
            // grid.
            gridRecyclerView.addOnScrollListener(new AnswerHorizontalScrollListener(pagerSnapHelper, null));
        }

        private void updateData() {
            gridAdapter.updateData();
        }

        /**
         * allData holds, in order: the first header, the unselected answers, numEmptySpaces nulls,
         * the second header, the selected answers, and in input mode with nothing selected one
         * trailing null. Strings bind as headers, answers as rows and nulls as empty slots.
         */
        public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private final static int VIEW_TYPE_COLUMN_HEADER = 0;
            private final static int VIEW_TYPE_ANSWER = 1;
            private final static int VIEW_TYPE_EMPTY = 2;
            private final ArrayList<Object> allData = new ArrayList<>();
            private int numEmptySpaces;

            public class ColumnHeaderHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
                TextView columnHeader;

                public ColumnHeaderHolder(View view) {
                    super(view);
                    columnHeader = view.findViewById(id.column_header);
                }

                @Override
                public void bind() {
                    final String headerText = (String) allData.get(getBindingAdapterPosition());
                    columnHeader.setText(headerText);
                    // Uses the stored header height, or keeps the current height when no header
                    // was measured.
                    itemView.getLayoutParams().height = rowHolderHeights.get(-1, itemView.getLayoutParams().height);
                }
            }

            public class AnswerRowHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
                ImageView answerStatusView;
                TextView answerView;

                public AnswerRowHolder(View view) {
                    super(view);
                    answerStatusView = view.findViewById(id.answer_status_view);
                    answerView = view.findViewById(id.answer_view);
                }

                /**
                 * Moves on both axes because an answer travels between columns. It starts at the
                 * clicked row's old screen spot and animates back into place, and does nothing if
                 * the row at the final position is not laid out.
                 */
                private void animateRow(int finalPosition, final int[] initialScreenPosition) {
                    RecyclerView.ViewHolder existingAnswerRowHolder = gridRecyclerView.findViewHolderForAdapterPosition(finalPosition);
                    if (existingAnswerRowHolder != null) {
                        int[] screenPos = new int[2];
                        existingAnswerRowHolder.itemView.getLocationOnScreen(screenPos);
                        existingAnswerRowHolder.itemView.setTranslationX(initialScreenPosition[0] - screenPos[0]);
                        existingAnswerRowHolder.itemView.setTranslationY(initialScreenPosition[1] - screenPos[1]);
                        existingAnswerRowHolder.itemView.setAlpha(1);
                        existingAnswerRowHolder.itemView.animate()
                                .setDuration(mContext.getResources().getInteger(integer.animation_duration))
                                .translationX(0)
                                .translationY(0)
                                .start();
                    }
                }

                /**
                 * Example in input mode with answers A, B, C and none picked: the data is H0 A B C
                 * H1 slot. Clicking A rebuilds it to H0 B C slot H1 A. The notifications remove 1,
                 * insert 3, remove the old trailing slot at 5, then insert A at 5. Clicking A
                 * again from there: remove 5, remove the slot at 3, insert at 1, and add the
                 * trailing slot back.
                 */
                private void handleAnswerRowClick(View view) {
                    int currentPosition = getBindingAdapterPosition();
                    // Saved before updateData resets the count, since the removal positions below
                    // depend on the old layout.
                    final int previousNumEmptySpaces = numEmptySpaces;
                    final AnswerAsset answerAsset = gridAdapter.getAnswerAtPosition(currentPosition);
                    if (answerAsset != null) {
                        HashMap<String, String> properties = new HashMap<>(mAnalyticsProperties);
                        properties.put(mContext.getString(string.property_answer_id), String.valueOf(answerAsset.getId()));

                        answerAsset.setSelected(!answerAsset.isSelected());
                        gridAdapter.updateData();
                        updateSubmitButtonState();

                        final int[] screenPos = new int[2];
                        itemView.getLocationOnScreen(screenPos);

                        final int finalPosition = gridAdapter.getAnswerPosition(answerAsset);
                        gridAdapter.notifyItemRemoved(currentPosition);
                        if (answerAsset.isSelected()) {
                            // The new empty slot sits just before the second header: with A at
                            // final position 5 and one empty space, it is inserted at 3.
                            int addedItemPosition = finalPosition - numEmptySpaces - 1;
                            gridAdapter.notifyItemInserted(addedItemPosition);
                            if (hasSelectableAnswers() && previousNumEmptySpaces == 0) {
                                // The trailing drop slot goes away once the second column has an answer.
                                gridAdapter.notifyItemRemoved(finalPosition);
                            }
                            Analytics.trackEvent(mContext, mContext.getString(string.event_selected_answer), properties);
                        } else {
                            // The empty slot in front of the second header is removed: with the
                            // clicked position 5 and one previous empty space, that is position 3.
                            int removedItemPosition = currentPosition - previousNumEmptySpaces - 1;
                            gridAdapter.notifyItemRemoved(removedItemPosition);
                            Analytics.trackEvent(mContext, mContext.getString(string.event_deselected_answer), properties);
                        }
                        gridAdapter.notifyItemInserted(finalPosition);
                        if (!answerAsset.isSelected() && hasSelectableAnswers() && numEmptySpaces == 0) {
                            // The trailing drop slot comes back when the second column is empty.
                            gridAdapter.notifyItemInserted(gridAdapter.getItemCount() - 1);
                        }

                        // Posted to the view's queue with the final position and the clicked row's
                        // screen position.
                        itemView.post(new AnswerRowRunnable(this, finalPosition, screenPos, 1));
                    }
                }

                @Override
                public void bind() {
                    View.OnClickListener clickListener = new HolderClickListener(this, 3);

                    // Only bound for positions that hold an AnswerAsset, since getItemViewType
                    // sends every other entry to another holder type.
                    final AnswerAsset answerAsset = (AnswerAsset) gridAdapter.allData.get(getBindingAdapterPosition());
                    setAnswerViewText(answerView, answerAsset);
                    itemView.setSelected(answerAsset.isSelected());
                    renderDragAndDropAnswerRow(itemView, answerStatusView, answerAsset, clickListener);
                }

                public static void onAnswerRowClick(AnswerRowHolder holder, View view) {
                    holder.handleAnswerRowClick(view);
                }

                public static void applyPosition(AnswerRowHolder holder, int finalPosition, int[] initialScreenPosition) {
                    holder.animateRow(finalPosition, initialScreenPosition);
                }
            }

            /**
             * The last position, when empty, is the drop target and gets its background. Any other
             * empty row pads the unselected column to the height of the answer across from it.
             * Example in results mode: H0 B empty H1 A D; the empty row at 2 reads position 2 + 1
             * + 1 = 4, which is A.
             */
            public class EmptyHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
                public EmptyHolder(View view) {
                    super(view);
                }

                @Override
                public void bind() {
                    int currentPosition = getBindingAdapterPosition();

                    // Last item to show as an empty slot.
                    if (currentPosition == allData.size() - 1) {
                        itemView.setBackgroundResource(drawable.bg_drag_and_drop_empty);
                    } else {
                        // Since we have one column (column header) taking one slot we are +1.
                        int answerPosition = currentPosition + numEmptySpaces + 1;
                        BaseAsset answerAsset = gridAdapter.getAnswerAtPosition(answerPosition);
                        if (answerAsset != null) {
                            itemView.getLayoutParams().height = rowHolderHeights.get(answerAsset.getId(), itemView.getLayoutParams().height);
                        }
                        itemView.setBackgroundResource(0);
                    }
                }
            }

            /**
             * Returns null for headers and empty slots.
             */
            private AnswerAsset getAnswerAtPosition(int position) {
                Object data = allData.get(position);
                return data instanceof AnswerAsset ? (AnswerAsset) data : null;
            }

            private int getAnswerPosition(@NonNull AnswerAsset answerAsset) {
                return allData.indexOf(answerAsset);
            }

            /**
             * Rebuilds allData from the card, keeping answer order within each column. In results
             * mode it adds empty rows, one per selected answer taken in order, until the
             * unselected heights reach the selected total. Example: 40 against 40 plus 40 adds one
             * row. In input mode there is one empty row per selected answer. A missing height
             * counts as 0.
             */
            private void updateData() {
                final ArrayList<AnswerAsset> unSelectedAnswers = new ArrayList<>();
                final ArrayList<AnswerAsset> selectedAnswers = new ArrayList<>();
                int unSelectedHeight = 0;
                int selectedHeight = 0;

                numEmptySpaces = 0;
                allData.clear();

                // Add to our stored lists if they are selected.
                for (AnswerAsset answerAsset : mFlashcardAsset.getAnswers()) {
                    if (answerAsset.isSelected()) {
                        selectedAnswers.add(answerAsset);
                        selectedHeight += rowHolderHeights.get(answerAsset.getId());
                    } else {
                        unSelectedAnswers.add(answerAsset);
                        unSelectedHeight += rowHolderHeights.get(answerAsset.getId());
                    }
                }

                if (!hasSelectableAnswers()) {
                    for (AnswerAsset item : selectedAnswers) {
                        // Keep adding empty space until the unselected column is as tall as the selected one.
                        if (unSelectedHeight >= selectedHeight) {
                            break;
                        } else {
                            unSelectedHeight += rowHolderHeights.get(item.getId());
                            numEmptySpaces++;
                        }
                    }
                } else {
                    numEmptySpaces = selectedAnswers.size();
                }

                // Generate the list of answers in the order that they will be shown with empty
                // space to let the user know to move some into which slots.
                allData.add(mFlashcardAsset.getColumnHeaders().get(0));
                allData.addAll(unSelectedAnswers);
                // Adds numEmptySpaces nulls; a count of 0 adds nothing.
                allData.addAll(Arrays.asList(new Object[numEmptySpaces]));
                // The card must have at least two column headers.
                allData.add(mFlashcardAsset.getColumnHeaders().get(1));
                allData.addAll(selectedAnswers);


                // In input mode with nothing selected, one null is appended so the selected column
                // still shows a drop slot.
                if (hasSelectableAnswers() && numEmptySpaces == 0) {
                    allData.add(null); // Add one for final slot.
                }
            }

            @Override
            public int getItemCount() {
                return allData.size();
            }

            @Override
            public int getItemViewType(int position) {
                Object data = allData.get(position);
                return data instanceof AnswerAsset
                        ? VIEW_TYPE_ANSWER
                        : data instanceof String
                        ? VIEW_TYPE_COLUMN_HEADER
                        : VIEW_TYPE_EMPTY;
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                ((ViewHolderBinder) holder).bind();
            }

            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                switch (viewType) {
                    case VIEW_TYPE_COLUMN_HEADER:
                        return new ColumnHeaderHolder(mLayoutInflater.inflate(layout.flashcard_drag_and_drop_column_header, parent, false));
                    case VIEW_TYPE_ANSWER:
                        return new AnswerRowHolder(mLayoutInflater.inflate(layout.flashcard_drag_and_drop_answer_row, parent, false));
                    case VIEW_TYPE_EMPTY:
                    default:
                        return new EmptyHolder(mLayoutInflater.inflate(layout.flashcard_drag_and_drop_empty_row, parent, false));
                }
            }
        }
    }

    /**
     * The grid scrolls horizontally with one span per answer plus one, and a horizontal grid fills
     * each column's spans before the next column. So column 0 holds the first header and the
     * answer texts, and each later column holds one header followed by one checkbox per answer.
     * The holder is never recycled, and a sticky copy of column 0 is kept in stickyHeader.
     */
    public class MatrixGridAnswerTableHolder extends RecyclerView.ViewHolder {
        LinearLayout stickyHeader;
        RecyclerView recyclerView;
        private final int answersColumnWidth;
        private final int optionsColumnWidth;
        private final GridLayoutManager gridLayoutManager;

        /**
         * Each arrow click scrolls by one answer column width.
         */
        private void handleScrollLeftClick(View view) {
            recyclerView.smoothScrollBy(-answersColumnWidth, 0);
        }

        private void handleScrollRightClick(View view) {
            recyclerView.smoothScrollBy(answersColumnWidth, 0);
        }

        public MatrixGridAnswerTableHolder(View view) {
            super(view);
            View scrollLeft = view.findViewById(id.scroll_left);
            View scrollRight = view.findViewById(id.scroll_right);
            stickyHeader = view.findViewById(id.sticky_header);
            recyclerView = view.findViewById(id.matrix_grid_table);
            answersColumnWidth = mContext.getResources().getDimensionPixelSize(dimen.answer_matrix_grid_column_width);
            optionsColumnWidth = mContext.getResources().getDimensionPixelSize(dimen.answer_matrix_grid_option_column_width);

            setIsRecyclable(false);

            // Span count is the answer count plus one: with 3 answers, each grid column has 4
            // cells.
            gridLayoutManager = new GridLayoutManager(mContext, mFlashcardAsset.getAnswers().size() + 1, RecyclerView.HORIZONTAL, false);
            final MatrixGridAnswerTableAdapter adapter = new MatrixGridAnswerTableAdapter();

            scrollLeft.setOnClickListener(new MatrixGridClickListener(this, 0));
            scrollRight.setOnClickListener(new MatrixGridClickListener(this, 1));

            // Dims the left arrow when the first cell is fully visible and the right arrow when
            // the last cell is fully visible.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                final float enabledAlpha = 1.0f;
                final float disabledAlpha = 0.3f;

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    int firstPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                    scrollLeft.setAlpha(firstPosition == 0 ? disabledAlpha : enabledAlpha);

                    int lastPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                    scrollRight.setAlpha(lastPosition == gridLayoutManager.getItemCount() - 1 ? disabledAlpha : enabledAlpha);
                }
            });

            // Runs on every draw of the grid. It creates one sticky cell per span the first time,
            // then only resizes a cell and requests layout when its height differs from the grid
            // cell it copies. That keeps the sticky column aligned without relayout on each frame.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.onDrawOver(c, parent, state);
                    // Add one sticky header cell for each item of the first column.
                    for (int i = 0; i < gridLayoutManager.getSpanCount(); i++) {
                        // Match the height of the item's view holder, or -1 if it isn't available.
                        int columnHeight = -1;
                        RecyclerView.ViewHolder columnHolder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (columnHolder != null) {
                            columnHeight = columnHolder.itemView.getHeight();
                        }

                        View existingRow = stickyHeader.getChildAt(i);
                        if (existingRow == null) {
                            MatrixGridAnswerTableAdapter.TextHolder stickyHeaderRow = adapter.instantiateTextHolder(stickyHeader);
                            stickyHeaderRow.itemView.getLayoutParams().height = columnHeight;
                            stickyHeaderRow.itemView.setBackgroundResource(R.drawable.bg_matrix_grid_answer);
                            adapter.setupTextHolder(stickyHeaderRow, i, adapter.getItemViewType(i));
                            stickyHeader.addView(stickyHeaderRow.itemView);
                        } else if (existingRow.getLayoutParams().height != columnHeight) {
                            existingRow.getLayoutParams().height = columnHeight;
                            existingRow.requestLayout();
                        }
                    }
                }
            });

            final int strokeColor = ContextCompat.getColor(mContext, color.mastery_grey_xlight);
            RecyclerViewListDivider dividerItemDecoration = new RecyclerViewListDivider(mContext);
            dividerItemDecoration.setFirstChildHasTopDivider(true);
            dividerItemDecoration.setDividerTint(ColorStateList.valueOf(strokeColor));

            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);

            // Results mode only. The tip's first character is covered by an info icon tinted to
            // the text color and sized to the text size. The drawable is mutated first so the tint
            // does not change other users of the same drawable, and the string must have at least
            // one character.
            if (!hasSelectableAnswers()) {
                TextView explanationOfMatrixGridAnswer = view.findViewById(id.explantion_tip);
                explanationOfMatrixGridAnswer.setVisibility(View.VISIBLE);
                final SpannableStringBuilder sb = new SpannableStringBuilder(mContext.getString(R.string.explore_explanation));

                Drawable iconInfo = ContextCompat.getDrawable(mContext, R.drawable.ic_question_info_i);
                if (iconInfo != null) {
                    iconInfo.mutate();
                    iconInfo.setTint(explanationOfMatrixGridAnswer.getCurrentTextColor());
                    int info_icon_size = (int) ((explanationOfMatrixGridAnswer.getTextSize()));
                    iconInfo.setBounds(0, 0, info_icon_size, info_icon_size);
                    sb.setSpan(new ImageSpan(iconInfo, DynamicDrawableSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                explanationOfMatrixGridAnswer.setText(sb, TextView.BufferType.SPANNABLE);
            }
        }

        public class MatrixGridAnswerTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private final static int VIEW_TYPE_COLUMN_HEADER = 0;
            private final static int VIEW_TYPE_ANSWER = 1;
            private final static int VIEW_TYPE_CHECKBOX = 2;

            private CheckboxHolder instantiateCheckboxHolder(@NonNull ViewGroup parent) {
                return new CheckboxHolder(mLayoutInflater.inflate(R.layout.flashcard_matrix_grid_checkbox_cell, parent, false));
            }

            private TextHolder instantiateTextHolder(@NonNull ViewGroup parent) {
                return new TextHolder(mLayoutInflater.inflate(R.layout.flashcard_matrix_grid_text_cell, parent, false));
            }

            /**
             * Cells in the first grid column use the answer column width. Other cells use the
             * option width when the columns would not fit, or else share the remaining width.
             * Example: width 1000, answer column 400, option 150 and 3 headers: 400 + 300 is below
             * 1000, so each option gets (1000 - 400) / 2 = 300. A grid not yet measured reports 0
             * and takes the option width.
             */
            private void setupTextHolder(@NonNull TextHolder holder, int position, int viewType) {
                if (position < gridLayoutManager.getSpanCount()) {
                    holder.itemView.getLayoutParams().width = answersColumnWidth;
                } else {
                    int extraPadding = answersColumnWidth;
                    if ((extraPadding + ((mFlashcardAsset.getColumnHeaders().size() - 1) * optionsColumnWidth)) >= recyclerView.getMeasuredWidth()) {
                        holder.itemView.getLayoutParams().width = optionsColumnWidth;
                    } else {
                        holder.itemView.getLayoutParams().width = (recyclerView.getMeasuredWidth() - answersColumnWidth) / (mFlashcardAsset.getColumnHeaders().size() - 1);
                    }
                }


                if (viewType == VIEW_TYPE_COLUMN_HEADER) {
                    holder.textView.setGravity(Gravity.CENTER);
                    holder.textView.setTypeface(Utils.createTypeface(null, mContext.getResources().getInteger(integer.font_weight_semi_bold), false));
                    // The header index is the grid column: position 8 with span 4 reads header 2.
                    String header = mFlashcardAsset.getColumnHeaders().get(position / gridLayoutManager.getSpanCount());
                    holder.textView.setText(header);
                } else {
                    holder.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    holder.textView.setTypeface(Utils.createTypeface(null, mContext.getResources().getInteger(integer.font_weight_normal), false));
                    // Answer cells sit at positions 1 to the answer count, so position 1 shows
                    // answer 0.
                    AnswerAsset answerAsset = mFlashcardAsset.getAnswers().get(position - 1);
                    setAnswerViewText(holder.textView, answerAsset);
                }
            }

            /**
             * The position's remainder picks the answer and its quotient picks the selection
             * index: with span 4, position 6 reads answer 1, selection 0. When the answer has no
             * selection list, the cell is left as it was.
             */
            private void setupCheckboxHolder(@NonNull CheckboxHolder checkboxHolder, int position) {
                int columns = gridLayoutManager.getSpanCount();
                int columnIndex = (position % columns) - 1;
                AnswerAsset answerAsset = mFlashcardAsset.getAnswers().get(columnIndex);
                ArrayList<Boolean> selections = answerAsset.getMatrixGridSelected();
                if (selections != null) {
                    int rowIndex = (position / columns) - 1;
                    boolean isSelected = selections.get(rowIndex);
                    checkboxHolder.checkbox.setSelected(isSelected);
                    checkboxHolder.checkbox.setContentDescription(isSelected ? "Selected" : "Unselected");
                    renderMatrixGridTableOption(checkboxHolder, answerAsset, rowIndex);
                }
            }

            @Override
            public int getItemCount() {
                // One cell per span in every header column: 4 spans and 3 headers give 12 cells.
                return gridLayoutManager.getSpanCount() * mFlashcardAsset.getColumnHeaders().size();
            }

            /**
             * Every position that is a multiple of the span count is a header. Other positions in
             * the first column are answer texts, and all remaining positions are checkboxes.
             */
            @Override
            public int getItemViewType(int position) {
                int positionCountPerRow = gridLayoutManager.getSpanCount();
                if (position % positionCountPerRow == 0) {
                    return VIEW_TYPE_COLUMN_HEADER;
                } else if (position < positionCountPerRow) {
                    return VIEW_TYPE_ANSWER;
                } else {
                    return VIEW_TYPE_CHECKBOX;
                }
            }

            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                switch (viewType) {
                    case VIEW_TYPE_ANSWER:
                    case VIEW_TYPE_COLUMN_HEADER:
                        return instantiateTextHolder(parent);
                    case VIEW_TYPE_CHECKBOX:
                    default:
                        return instantiateCheckboxHolder(parent);
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                int itemType = holder.getItemViewType();
                switch (itemType) {
                    case VIEW_TYPE_COLUMN_HEADER:
                    case VIEW_TYPE_ANSWER:
                        setupTextHolder((TextHolder) holder, position, holder.getItemViewType());
                        break;
                    case VIEW_TYPE_CHECKBOX:
                    default:
                        setupCheckboxHolder((CheckboxHolder) holder, position);
                        break;
                }
            }

            public class TextHolder extends RecyclerView.ViewHolder {
                TextView textView;

                public TextHolder(View view) {
                    super(view);
                    textView = view.findViewById(R.id.text);
                }
            }

            public class CheckboxHolder extends RecyclerView.ViewHolder {
                ImageView checkbox;

                public CheckboxHolder(View view) {
                    super(view);
                    checkbox = view.findViewById(id.checkbox);
                }
            }
        }

        public static void onScrollLeftClick(MatrixGridAnswerTableHolder holder, View view) {
            holder.handleScrollLeftClick(view);
        }

        public static void onScrollRightClick(MatrixGridAnswerTableHolder holder, View view) {
            holder.handleScrollRightClick(view);
        }
    }

    /**
     * Inflates one cell per column once in the constructor. The bind code reads child i for each
     * column, so the card's column count at bind must not exceed the count used here.
     */
    public class BlankTextCompletionAnswerHolder extends RecyclerView.ViewHolder {
        TextView rowDescription;
        LinearLayout answerChoiceHolder;

        public BlankTextCompletionAnswerHolder(View view, int columns) {
            super(view);
            rowDescription = view.findViewById(R.id.row_description);
            answerChoiceHolder = view.findViewById(R.id.answer_choice_holder);

            // inflate columns into row
            for (int i = 0; i < columns; i++) {
                View answerView = mLayoutInflater.inflate(R.layout.flashcard_blank_text_completion_answer, answerChoiceHolder, false);
                answerChoiceHolder.addView(answerView);
            }
        }
    }

    /**
     * Receives the answer and the selection index computed in setupCheckboxHolder, under the name
     * position.
     */
    public void renderMatrixGridTableOption(@NonNull final MatrixGridAnswerTableHolder.MatrixGridAnswerTableAdapter.CheckboxHolder holder,
                                            AnswerAsset answerAsset, int position) {
        // Nothing to do by default.
    }

    /**
     * Hook with an empty default. The answer is null for placeholder slots, the listener is the
     * row's only click wiring, and the last argument carries the adapter's show-user's-answer
     * flag.
     */
    public void renderBowtieAnswerRow(@NonNull View answerHolder, @NonNull ImageView answerStatusView,
                                      @Nullable AnswerAsset answerAsset, @NonNull View.OnClickListener onClickListener, boolean showAnswerStatus) {
    }

    /**
     * Hook with an empty default. It must fill columnData in place because the column adapter
     * keeps that same list and never clears it itself. With the default, every column stays empty.
     */
    public void updateBowtieColumnData(@NonNull ArrayList<AnswerAsset> columnData,
                                       @NonNull ArrayList<AnswerAsset> columnAnswers, int requiredSelectedAnswers, boolean displayUsersAnswer) {
    }

    /**
     * The correct answer fields are disabled. In input mode the same watcher is attached to both
     * user fields, so editing either one rebuilds the whole fraction.
     */
    public class FractionNumericEntryAnswerHolder extends RecyclerView.ViewHolder implements TextWatcher {
        View correctAnswerHolder;
        View userAnswerHolder;
        TextView correctAnswerLabel;
        TextView userAnswerLabel;
        EditText correctAnswerNumerator;
        EditText correctAnswerDenominator;
        EditText userAnswerNumerator;
        EditText userAnswerDenominator;
        ImageView correctAnswerStatus;
        ImageView userAnswerStatus;

        public FractionNumericEntryAnswerHolder(View view) {
            super(view);

            correctAnswerHolder = view.findViewById(id.correct_answer);
            correctAnswerLabel = correctAnswerHolder.findViewById(id.answer_label);
            correctAnswerStatus = correctAnswerHolder.findViewById(id.icon_status);
            correctAnswerNumerator = correctAnswerHolder.findViewById(id.numerator);
            correctAnswerNumerator.setEnabled(false);
            correctAnswerDenominator = correctAnswerHolder.findViewById(id.denominator);
            correctAnswerDenominator.setEnabled(false);

            userAnswerHolder = view.findViewById(id.user_answer);
            userAnswerLabel = userAnswerHolder.findViewById(id.answer_label);
            userAnswerStatus = userAnswerHolder.findViewById(id.icon_status);
            userAnswerNumerator = userAnswerHolder.findViewById(id.numerator);
            userAnswerDenominator = userAnswerHolder.findViewById(id.denominator);
            // Update the user's answer if it is editable, meaning that we are not showing results.
            if (hasSelectableAnswers()) {
                userAnswerNumerator.addTextChangedListener(this);
                userAnswerDenominator.addTextChangedListener(this);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * An empty edited field gives an empty raw answer even if the other field has text.
         * Otherwise both fields form the entry, and invalid data also gives an empty string. The
         * result is saved only when the card has a flashcard state, and the submit state is
         * refreshed either way.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            Debug.v(editable);
            String rawAnswer = "";

            if (!TextUtils.isEmpty(editable.toString())) {
                AnswerNumericEntry numericEntry = new AnswerNumericEntry();
                numericEntry.setNumerator(userAnswerNumerator.getText().toString());
                numericEntry.setDenominator(userAnswerDenominator.getText().toString());
                rawAnswer = numericEntry.hasValidFractionalEntryData() ? numericEntry.toString() : "";
            }

            Debug.v("Raw answer: %s", rawAnswer);
            if (mFlashcardAsset.getFlashcardState() != null) {
                mFlashcardAsset.getFlashcardState().setRawAnswerData(rawAnswer);
            }

            updateSubmitButtonState();
        }
    }
    /**
     * The correct answer field is disabled, and only the user's number field gets the watcher, in
     * input mode.
     */
    public class NumericEntryAnswerHolder extends RecyclerView.ViewHolder implements TextWatcher {
        View correctAnswerHolder;
        View userAnswerHolder;
        TextView correctAnswerLabel;
        TextView userAnswerLabel;
        TextView userAnswerUnit;
        TextView correctAnswerUnit;
        EditText userAnswer;
        EditText correctAnswer;
        ImageView correctAnswerStatus;
        ImageView userAnswerStatus;

        public NumericEntryAnswerHolder(View view) {
            super(view);

            correctAnswerHolder = view.findViewById(id.correct_answer);
            correctAnswerLabel = correctAnswerHolder.findViewById(id.answer_label);
            correctAnswerStatus = correctAnswerHolder.findViewById(id.icon_status);
            correctAnswer = correctAnswerHolder.findViewById(id.numeric);
            correctAnswer.setEnabled(false);
            correctAnswerUnit = correctAnswerHolder.findViewById(id.unit);

            userAnswerHolder = view.findViewById(id.user_answer);
            userAnswerLabel = userAnswerHolder.findViewById(id.answer_label);
            userAnswerStatus = userAnswerHolder.findViewById(id.icon_status);
            userAnswer = userAnswerHolder.findViewById(id.numeric);
            userAnswerUnit = userAnswerHolder.findViewById(id.unit);
            // Update the user's answer if it is editable, meaning that we are not showing results.
            if (hasSelectableAnswers()) {
                userAnswer.addTextChangedListener(this);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * The raw answer is the edited text when it is valid numeric entry data and empty
         * otherwise. It is saved only when the card has a flashcard state, and the submit state is
         * refreshed either way.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            Debug.v(editable);
            String rawAnswer = "";

            if (!TextUtils.isEmpty(editable.toString())) {
                AnswerNumericEntry numericEntry = new AnswerNumericEntry();
                numericEntry.setNumeric(editable.toString());
                rawAnswer = numericEntry.hasValidNumericEntryData() ? numericEntry.toString() : "";
            }

            Debug.v("Raw answer: %s", rawAnswer);
            if (mFlashcardAsset.getFlashcardState() != null) {
                mFlashcardAsset.getFlashcardState().setRawAnswerData(rawAnswer);
            }

            updateSubmitButtonState();
        }
    }

    /**
     * Static, so it holds only view references; setupHotSpotAnswer loads hotspotImage.
     */
    public static class HotSpotHolder extends RecyclerView.ViewHolder {
        ImageView hotspotImage;
        ImageView hotspotTarget;
        ImageView hotspotTargetCorrect;

        public HotSpotHolder(View view) {
            super(view);
            hotspotImage = view.findViewById(id.hotspot_image);
            hotspotTarget = view.findViewById(id.hotspot_target);
            hotspotTargetCorrect = view.findViewById(id.hotspot_target_correct);
        }
    }

    public class FlashcardFooterHolder extends RecyclerView.ViewHolder {
        final Button viewAllComments;

        public FlashcardFooterHolder(@NonNull View itemView) {
            super(itemView);
            viewAllComments = itemView.findViewById(id.view_all_comments);
        }

        /**
         * Sets every comment visible and reports the newly shown ones as inserted at the footer's
         * old position, then reports the footer changed at its new one. Example: footer at 10 with
         * 12 comments and 3 visible gives 9 inserted at 10 to 18 and the footer changed at 19.
         */
        private void handleViewAllCommentsClick(int numComments, DiscussionViewModel.DiscussionData discussionData, View view) {
            // Notify views for newly adding comments
            int diff = numComments - discussionData.getNumVisibleComments();
            discussionData.setNumVisibleComments(numComments);
            int itemViewPosition = getBindingAdapterPosition();

            // Notify new comments range inserted.
            notifyItemRangeInserted(itemViewPosition, diff);
            // Notify footer item changed.
            notifyItemChanged(itemViewPosition + diff);

            Analytics.trackEvent(mContext, mContext.getString(string.event_viewed_all_comments),
                    Utils.getFlashcardEventProperties(mContext, mFlashcardAsset));
        }

        /**
         * A null discussion returns early and leaves the button as it was. The button shows only
         * when the discussion is expanded and fewer comments are visible than exist.
         */
        public void bind(DiscussionViewModel.DiscussionData discussionData) {
            if (discussionData == null) {
                return;
            }

            final int commentsCount = discussionData.getDiscussionAssets().size();
            if (discussionData.isExpanded() && discussionData.getNumVisibleComments() < commentsCount) {
                viewAllComments.setText(mContext.getString(string.view_all_x_comments, commentsCount));
                viewAllComments.setVisibility(View.VISIBLE);
                // The click goes through a DiscussionClickListener built from this holder, the
                // comment count and the discussion.
                viewAllComments.setOnClickListener(new DiscussionClickListener(this, commentsCount, discussionData, 0));
            } else {
                viewAllComments.setVisibility(View.GONE);
            }
        }

        /**
         * Static entry point that forwards to the holder's private click handler.
         */
        public static void onViewAllCommentsClick(FlashcardFooterHolder holder, int numComments, DiscussionViewModel.DiscussionData discussionData, View view) {
            holder.handleViewAllCommentsClick(numComments, discussionData, view);
        }
    }

    /**
     * Static, so it reads the shared static analytics map. It remembers the last snapped page,
     * starting at 0, and on each scroll looks up the page now snapped.
     */
    public static class AnswerHorizontalScrollListener extends RecyclerView.OnScrollListener {
        private int mSnapPosition = 0;
        private final PagerSnapHelper mPagerSnapHelper;
        private final TabLayout mTabLayout;

        public AnswerHorizontalScrollListener(@NonNull PagerSnapHelper pagerSnapHelper, @Nullable TabLayout tabLayout) {
            mPagerSnapHelper = pagerSnapHelper;
            mTabLayout = tabLayout;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                View snapView = mPagerSnapHelper.findSnapView(layoutManager);
                if (snapView != null) {
                    int snapPosition = layoutManager.getPosition(snapView);

                    // Keep the tabs in sync with the snapped page.
                    if (mTabLayout != null) {
                        TabLayout.Tab tab = mTabLayout.getTabAt(snapPosition);
                        // Selects a tab only when the snapped page changed, so repeated scroll
                        // events on one page do not reselect it.
                        if (tab != null && snapPosition != mSnapPosition) {
                            tab.select();
                        }
                    }

                    // Moving to a higher page logs a left swipe and a lower page a right swipe.
                    // Because the stored page starts at 0, a programmatic scroll such as the
                    // Bowtie holder's move to page 1 is counted the same way.
                    if (snapPosition > mSnapPosition) {
                        Analytics.trackEvent(recyclerView.getContext(),
                                recyclerView.getContext().getString(string.event_swiped_left), mAnalyticsProperties);
                    } else if (snapPosition < mSnapPosition) {
                        Analytics.trackEvent(recyclerView.getContext(),
                                recyclerView.getContext().getString(string.event_swiped_right), mAnalyticsProperties);
                    }
                    mSnapPosition = snapPosition;
                }
            }
        }
    }

    /**
     * Static entry point that forwards to the adapter's private exhibit click handler.
     */
    public static void onExhibitButtonClick(FlashcardAdapter adapter, ArrayList<TopicAsset> exhibitTopics, View view) {
        adapter.handleExhibitButtonClick(exhibitTopics, view);
    }

    /**
     * Static entry point that forwards to the adapter's private attachment click handler.
     */
    public static void onAttachmentClick(FlashcardAdapter adapter, AttachmentAsset attachmentAsset, View view) {
        adapter.handleAttachmentClick(attachmentAsset, view);
    }
}
