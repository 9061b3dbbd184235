package com.qualadex.android.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.text.Html;
import android.util.SparseIntArray;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.HapticFeedbackHelper;
import com.qualadex.android.R;
import com.qualadex.android.SubmitButtonStateCallback;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AnswerNumericEntry;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.HotspotAsset;
import com.qualadex.android.model.HotspotEntry;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.OrderedResponseEntry;
import com.qualadex.android.ui.ContentSmartView;
import com.qualadex.android.ui.ContentWebView;
import com.qualadex.android.viewholder.MultipleChoiceAnswerHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The {@link FlashcardAdapter} for front of a flashcard where the user can answer a flashcard's question.
 */
public class FlashcardFrontAdapter extends FlashcardAdapter implements ItemTouchHelperAdapter {

    private final SubmitButtonStateCallback mSubmitButtonStateCallback;

    /**
     * Stores the minimum row heights for each answer option, so that when reloading the list due to an answer option
     * being set to hidden, the row will force the minimum calculated height. This avoids excessive jumpiness.
     */
    private final SparseIntArray mMinAnswerCellHeights = new SparseIntArray();

    public FlashcardFrontAdapter(@NonNull Context context,
                                 @NonNull NavigationItemAsset navigationItemAsset,
                                 @Nullable FlashcardMetaDataAsset flashcardMetaDataAsset,
                                 @NonNull HashMap<String, String> analyticsProperties,
                                 int numCorrect,
                                 int categoryCount,
                                 @NonNull SubmitButtonStateCallback submitButtonStateCallback) {
        super(context, navigationItemAsset, flashcardMetaDataAsset, analyticsProperties, numCorrect, categoryCount);
        mSubmitButtonStateCallback = submitButtonStateCallback;
    }

    /**
     * Toggles the clicked matrix grid option and refreshes its table row.
     */
    private void matrixGridOptionClicked(AnswerAsset answerAsset,
                                         int optionIndex,
                                         MatrixGridAnswerTableHolder.MatrixGridAnswerTableAdapter.CheckboxHolder checkboxHolder,
                                         View view) {
        // Update state.
        ArrayList<Boolean> selectedArray = answerAsset.getMatrixGridSelected();
        // The option flag is flipped in place, so the list must already have an entry at
        // optionIndex.
        selectedArray.set(optionIndex, !selectedArray.get(optionIndex));

        // Update button state.
        updateSubmitButtonState();

        // Update the table row to refresh the checked state for each column.
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) checkboxHolder.getBindingAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(checkboxHolder.getBindingAdapterPosition());
        }
    }

    /**
     * Toggles the selection of the clicked multiple choice answer.
     */
    private void multipleChoiceAnswerClicked(int adapterLoadOffset,
                                             @NonNull AnswerAsset answerAsset,
                                             int adapterPosition,
                                             @NonNull MultipleChoiceAnswerHolder multipleChoiceAnswerHolder,
                                             @NonNull View view) {
        // Play haptic feedback for feel of touch input.
        HapticFeedbackHelper.performHapticFeedback(mContext, 3);

        // For single answer selection (non-SATA), unselect other previously selected asset.
        if (!mIsSata) {
            // Unselect other answer if applicable.
            ArrayList<AnswerAsset> answerAssets = mFlashcardAsset.getAnswers();
            for (AnswerAsset answerAssetTemp : answerAssets) {
                if (answerAssetTemp.isSelected()) {
                    answerAssetTemp.setSelected(false);
                    // The row to refresh is found by list index plus the load offset, because the
                    // loop only holds the asset itself.
                    int position = mFlashcardAsset.getAnswers().indexOf(answerAssetTemp);

                    // Need to refresh the old selected position to handle the state update.
                    notifyItemChanged(position + adapterLoadOffset);
                }
            }
        }

        // Select this answer asset.
        answerAsset.setSelected(!answerAsset.isSelected());
        // Selected and hidden are kept mutually exclusive, so selecting clears any strikethrough.
        answerAsset.setHidden(false); // Can't set selected and hidden, so reset.

        // Update minimum cell heights.
        mMinAnswerCellHeights.put(adapterPosition, multipleChoiceAnswerHolder.itemView.getHeight());

        // Refresh state of selected position.
        notifyItemChanged(adapterPosition);

        // Handle any submit button state updates.
        updateSubmitButtonState();
    }

    /**
     * Starts dragging the touched hotspot target.
     */
    @SuppressWarnings("RedundantIfStatement")
    private static boolean beginHotspotDrag(View view, MotionEvent event) {
        Debug.v();

        // A drag starts only on the initial press; other touch actions return false so the event
        // is not consumed here.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // Create data being dragged.
        ClipData.Item item = new ClipData.Item((String) view.getTag());
        ClipData dragData = new ClipData(
                (String) view.getTag(),
                new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                item
        );

        // Build shadow indicator.
        View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(view);

        // Start the drag.
        view.startDragAndDrop(dragData, dragShadowBuilder, view, 0);

        return true;
    }

    /**
     * Shows the choices of the clicked cloze dropdown.
     */
    private void clozeDropdownClicked(@NonNull QuestionHolder questionHolder, String identifier) {
        Debug.v("identifier: %s", identifier);

        // Lookup the answers for the clicked item.
        HashMap<String, ArrayList<AnswerAsset>> answerMap = Utils.getAnswerMapForCloseDropdown(mFlashcardAsset.getAnswers());
        final ArrayList<AnswerAsset> clozeDropdownList = answerMap.get(identifier);

        // Show a dialog of choices for the dropdown selection.
        if (clozeDropdownList != null) {
            HashMap<String, String> analyticsProperties = new HashMap<>();
            analyticsProperties.put(mContext.getString(R.string.property_asset_id), String.valueOf(mFlashcardAsset.getId()));
            analyticsProperties.put(mContext.getString(R.string.property_asset_type), "V3Flashcard");
            analyticsProperties.put(mContext.getString(R.string.property_category_id),
                    mFlashcardAsset.getCategoryId() == 0 ? null : String.valueOf(mFlashcardAsset.getCategoryId()));

            // Create array of CharSequences to display.
            CharSequence[] items = new CharSequence[clozeDropdownList.size()];
            for (int i = 0; i < clozeDropdownList.size(); i++) {
                AnswerAsset item = clozeDropdownList.get(i);
                items[i] = Html.fromHtml(item.getText(), Html.FROM_HTML_MODE_LEGACY);
            }

            // Build simple dialog to show the items, and then mark selected.
            CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(mContext);
            builder.setItems(items, (dialog, which) -> {
                Debug.v("which: %d", which);

                // Only the chosen index becomes selected and every other choice of this dropdown
                // is cleared, so each dropdown holds one selection. Answers of other dropdowns are
                // not touched.
                for (int i = 0; i < clozeDropdownList.size(); i++) {
                    AnswerAsset answerAsset = clozeDropdownList.get(i);
                    if (i == which) {
                        answerAsset.setSelected(true);

                        // The chosen answer id is added to the same property map that was used for
                        // the viewed event, so it stays in the map if the dialog is used again.
                        analyticsProperties.put(mContext.getString(R.string.property_chosen_answer_id), String.valueOf(answerAsset.getId()));
                        Analytics.trackEvent(mContext, mContext.getString(R.string.event_selected_answer_from_dropdown), analyticsProperties);

                    } else {
                        answerAsset.setSelected(false);
                    }
                }

                // Update state.
                notifyItemChanged(questionHolder.getBindingAdapterPosition());

                // Update button state.
                updateSubmitButtonState();
            });

            builder.create().show();

            Analytics.trackEvent(mContext, mContext.getString(R.string.event_viewed_dropdown_list), analyticsProperties);
        }
    }

    private void highlightSegmentClicked(String identifier) {
        Debug.v("identifier: %s", identifier);

        // Make toggle the selection of the highlight segment.
        ArrayList<AnswerAsset> answerAssets = mFlashcardAsset.getAnswers();
        // The identifier is parsed as an int and compared to each answer's sort order, so a
        // non-numeric identifier throws NumberFormatException. Every answer with a matching sort
        // order is toggled, and each toggle sends its own analytics event.
        for (AnswerAsset answerAsset : answerAssets) {
            if (Integer.parseInt(identifier) ==  answerAsset.getSortOrder()) {
                boolean isSelected = answerAsset.isSelected();
                answerAsset.setSelected(!isSelected);

                String event = isSelected
                        ? mContext.getString(R.string.event_deselected_highlight_segment)
                        : mContext.getString(R.string.event_selected_highlight_segment);
                Analytics.trackEvent(mContext, event, mAnalyticsProperties);
            }
        }

        // Update button state.
        updateSubmitButtonState();
    }

    /**
     * Toggle the strikethrough state of this item and refresh the view.
     *
     * @param adapterPosition the position in the adapter to toggle strike through for.
     */
    public void toggleHideAnswer(int adapterPosition) {
        Debug.v("adapterPosition: %d", adapterPosition);

        // Get the specific answer asset associated with this position.
        ArrayList<AnswerAsset> answers = mFlashcardAsset.getAnswers();
        // With no answers there is nothing to toggle, and indexing would throw.
        if (answers.isEmpty()) {
            return;
        }
        // Adapter positions include the question row, so the offset is subtracted to index the
        // answers list; a position of 0 would give index -1 and throw.
        AnswerAsset answerAsset = answers.get(adapterPosition - getAnswersItemOffset());

        // Toggle the strikethrough state for the answer.
        answerAsset.setHidden(!answerAsset.isHidden());

        // Play haptic feedback for feel of touch input.
        HapticFeedbackHelper.performHapticFeedback(mContext, 6);

        // Hidden state cannot be set for selected items so unselect here.
        answerAsset.setSelected(false);

        // Update button state.
        notifyItemChanged(adapterPosition);

        // Handle any submit button state updates.
        updateSubmitButtonState();

        // Track marking this answer option as hidden/eliminated on analytics.
        if (answerAsset.isHidden()) {
            HashMap<String, String> eventProperties = new HashMap<>();
            String answerAnalyticsId = String.valueOf(answerAsset.getId());
            eventProperties.put(mContext.getString(R.string.property_asset_id), answerAnalyticsId);
            eventProperties.put(mContext.getString(R.string.property_answer_choice), answerAsset.getText());
            Analytics.trackEvent(mContext, mContext.getString(R.string.event_eliminated_answer_choice), eventProperties);
        }
    }

    /**
     * Refresh the options on the item view renderer based on the new data selection state.
     * the strike through status of the answer needs to be updated based on hidden answer.
     */
    private void setupAnswerHiddenState(@NonNull MultipleChoiceAnswerHolder answerHolder, boolean hidden) {
        // Show strike through for the hidden answers.
        answerHolder.answerView.setStrikeThrough(hidden);
        answerHolder.itemView.setTag(R.id.answer_is_hidden, hidden);

        // Fade the text contents as well.
        if (hidden) {
            answerHolder.answerView.setTextAlpha(0.6f);
        } else {
            answerHolder.answerView.setTextAlpha(1);
        }
    }

    private void renderClozeDropdownQuestion(@NonNull QuestionHolder holder) {
        Debug.v();

        // Replace identifiers with styled onclick links / dropdowns.
        String questionContent = Utils.createClozeDropdownAnswers(mContext, mFlashcardAsset, true);
        holder.question.setContent(mFlashcardAsset, questionContent);

        // Set webview callback on WebView objects.
        View renderedView = holder.question.getRenderedView();
        if (renderedView instanceof ContentWebView) {
            ContentWebView contentWebView = (ContentWebView) renderedView;
            contentWebView.setWebViewCallback(new QuestionHolderCallback(this, holder));
        }
    }

    public void renderHighlightQuestion(@NonNull ContentSmartView contentSmartView) {
        Debug.v();

        // Replace identifiers with styled spans.
        String questionContent = Utils.createHighlightQuestion(mFlashcardAsset, true);
        contentSmartView.setContent(mFlashcardAsset, questionContent);

        // Set webview callback on inner WebView objects.
        View renderedView = contentSmartView.getRenderedView();
        if (renderedView instanceof ContentWebView) {
            ContentWebView contentWebView = (ContentWebView) renderedView;
            contentWebView.setWebViewCallback(new FlashcardCallbackListener(this, 2));
        }
    }

    /**
     * Entry point for a click on a cloze dropdown in the question.
     */
    public static void invokeClozeDropdownClick(FlashcardFrontAdapter flashcardFrontAdapter, QuestionHolder questionHolder, String identifier) {
        flashcardFrontAdapter.clozeDropdownClicked(questionHolder, identifier);
    }

    /**
     * Entry point for a click on a highlight segment in the question.
     */
    public static void invokeHighlightSegmentClick(FlashcardFrontAdapter flashcardFrontAdapter, String identifier) {
        flashcardFrontAdapter.highlightSegmentClicked(identifier);
    }

    /**
     * @see #beginHotspotDrag(View, MotionEvent)
     */
    public static boolean startHotspotDrag(View draggedView, MotionEvent event) {
        return beginHotspotDrag(draggedView, event);
    }

    /**
     * Entry point for a click on a matrix grid option.
     */
    public static void invokeMatrixGridOptionClick(FlashcardFrontAdapter flashcardFrontAdapter,
                                                   AnswerAsset answerAsset,
                                                   int optionIndex,
                                                   MatrixGridAnswerTableHolder.MatrixGridAnswerTableAdapter.CheckboxHolder checkboxHolder,
                                                   View view) {
        flashcardFrontAdapter.matrixGridOptionClicked(answerAsset, optionIndex, checkboxHolder, view);
    }

    /**
     * @see MultipleChoiceAnswerHolder#answerHolder
     * @see MultipleChoiceAnswerHolder#answerView
     */
    public static void invokeMultipleChoiceClick(FlashcardFrontAdapter flashcardFrontAdapter,
                                                 int adapterLoadOffset,
                                                 AnswerAsset answerAsset,
                                                 int adapterPosition,
                                                 MultipleChoiceAnswerHolder multipleChoiceAnswerHolder,
                                                 View view) {
        flashcardFrontAdapter.multipleChoiceAnswerClicked(adapterLoadOffset, answerAsset, adapterPosition, multipleChoiceAnswerHolder, view);
    }

    @Override
    public void updateSubmitButtonState() {
        if (mSubmitButtonStateCallback != null) {
            mSubmitButtonStateCallback.updateSubmitButtonState();
        }
    }

    @Override
    public void renderQuestion(@NonNull QuestionHolder questionHolder) {
        super.renderQuestion(questionHolder);
        Debug.v();

        // Handle the rendering of different Question Types.
        String questionType = mFlashcardAsset.getQuestionType();
        // The question type must not be null, because a switch on a null string throws.
        switch (questionType) {
            case "Highlight": {
                renderHighlightQuestion(questionHolder.question);
                break;
            }
            case "Cloze / Dropdown": {
                renderClozeDropdownQuestion(questionHolder);
                break;
            }
            default: {
                questionHolder.question.setContent(mFlashcardAsset, mFlashcardAsset.getQuestion());
            }
        }

        // Set content description on question and container approximating value for testing.
        questionHolder.questionContainer.setContentDescription((mIsSata ? "sata" : "") + mFlashcardAsset.getAnswers().size() + "::" + mFlashcardAsset.getQuestionType());
        questionHolder.question.setContentDescription(mFlashcardAsset.getId() + "::" + mFlashcardAsset.getQuestion());
    }

    @Override
    public void renderMultipleChoiceAnswers(@NonNull MultipleChoiceAnswerHolder answerHolder,
                                            @NonNull AnswerAsset answerAsset,
                                            final int position,
                                            final int offset) {
        super.renderMultipleChoiceAnswers(answerHolder, answerAsset, position, offset);
        Debug.v();

        // Fix minimum height of cells to match previous height if hidden state is toggled.
        answerHolder.itemView.setMinimumHeight(mMinAnswerCellHeights.get(position, 0));

        // Set image and content description based on status for traversal reader.
        answerHolder.answerStatusView.setContentDescription(answerAsset.isSelected() ? "Selected" : "Unselected");

        // Update state of hidden or display status.
        boolean hiddenAnswer = answerAsset.isHidden();
        setupAnswerHiddenState(answerHolder, hiddenAnswer);

        // Handle the selected state for the current item.
        FlashcardAnswerClickListener answerClickListener = new FlashcardAnswerClickListener(FlashcardFrontAdapter.this, offset, answerAsset, position, answerHolder);
        answerHolder.answerHolder.setOnClickListener(answerClickListener);
        answerHolder.answerView.setOnClickListener(answerClickListener);
    }

    @Override
    public void renderNumericEntryAnswer(@NonNull NumericEntryAnswerHolder numericEntryAnswerHolder, AnswerNumericEntry answerNumericEntry) {
        Debug.v();

        // Hide the label and set the content description string.
        numericEntryAnswerHolder.userAnswerLabel.setVisibility(View.GONE);
        numericEntryAnswerHolder.userAnswerStatus.setVisibility(View.GONE);
        if (answerNumericEntry != null) {
            numericEntryAnswerHolder.userAnswer.setContentDescription(answerNumericEntry.getNumeric());
        }
    }

    @Override
    public void renderFractionNumericEntryAnswer(@NonNull FractionNumericEntryAnswerHolder fractionNumericEntryAnswerHolder) {
        Debug.v();

        // Hide the label and set the content description strings.
        fractionNumericEntryAnswerHolder.userAnswerLabel.setVisibility(View.GONE);
        fractionNumericEntryAnswerHolder.userAnswerStatus.setVisibility(View.GONE);
        // Assumes the card has at least one answer and that the first answer parses as a numeric
        // entry; otherwise this throws.
        AnswerNumericEntry answerNumericEntry = mFlashcardAsset.getAnswers().get(0).getAnswerAsNumericEntry();
        fractionNumericEntryAnswerHolder.userAnswerNumerator.setContentDescription(answerNumericEntry.getNumerator());
        fractionNumericEntryAnswerHolder.userAnswerDenominator.setContentDescription(answerNumericEntry.getDenominator());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setupHotspotImageView(@NonNull HotSpotHolder hotSpotHolder, @NonNull HotspotAsset hotspotAsset) {
        Debug.v();
        // The image width is read when each drop or tap happens, and for a restored hotspot here,
        // which runs once the image is laid out, so the scaling ratio uses the laid out width.

        // Detect single taps on the image separately from the drag listener.
        GestureDetector detector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Debug.v();

                return true;
            }
        });

        // Set drop listener on the image that the target will be displayed on.
        hotSpotHolder.hotspotImage.setOnDragListener((v, event) -> {
            Debug.v();

            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED: {
                    Debug.v("drag started");

                    // Hide the dragged view while dragging.
                    View viewData = (View) event.getLocalState();
                    viewData.setVisibility(View.INVISIBLE);
                    break;
                }
                case DragEvent.ACTION_DROP: {
                    Debug.v("drag drop");

                    // Set hotspot image with custom drop.
                    View viewData = (View) event.getLocalState();
                    // The view is made visible on drop as well as on drag end, so it reappears
                    // even if no end event reaches this listener.
                    viewData.setVisibility(View.VISIBLE);
                    int dropX = (int) event.getX();
                    int dropY = (int) event.getY();
                    setImageHotspot(hotSpotHolder.hotspotTarget, hotspotAsset, v.getWidth(), dropX, dropY);
                    break;
                }
                case DragEvent.ACTION_DRAG_ENDED: {
                    Debug.v("drag ended");

                    // Show the dragged view again.
                    View viewData = (View) event.getLocalState();
                    viewData.setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    break;
                }
            }

            // Returning true for every action, including ACTION_DRAG_STARTED, keeps this view
            // receiving the rest of the drag events.
            return true;
        });

        // Listener to be notified of touch events on the drag drop item.
        hotSpotHolder.hotspotTarget.setOnTouchListener(new FlashcardTouchListener(0));
        hotSpotHolder.hotspotImage.setOnTouchListener((v, event) -> {
            // Only touches the detector reports as handled move the target; returning true for
            // every touch keeps the image taking all touches.
            if (detector.onTouchEvent(event)) {
                Debug.v();

                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                setImageHotspot(hotSpotHolder.hotspotTarget, hotspotAsset, v.getWidth(), touchX, touchY);
            }

            return true;
        });

        // When the flashcard state is pre-populated show result.
        FlashcardState state = mFlashcardAsset.getFlashcardState();
        if (state != null && state.getRawAnswerData() != null) {
            HotspotEntry hotspotEntry = state.getRawAnswerDataAsHotspotEntry();
            // Saved coordinates are in the asset's own pixel space and are scaled to the displayed
            // width. For example, an asset 1000 wide shown at 500 gives a ratio of 0.5, so a saved
            // x of 400 is drawn at 200. The same ratio is used for y, so aspect ratio is assumed
            // to be kept.
            int width = hotSpotHolder.hotspotImage.getWidth(); // image width
            float ratio = (float) width / (float) hotspotAsset.getWidth();
            int x = (int) ((float) hotspotEntry.getX() * ratio);
            int y = (int) ((float) hotspotEntry.getY() * ratio);
            setImageHotspot(hotSpotHolder.hotspotTarget, hotspotAsset, width, x, y);
        }
    }

    /**
     * Sets the image hotspot to the absolute location associated to the current OS pixel mapping.
     *
     * @param hotspotTarget view used to show hot spot target in image.
     * @param hotspotAsset hotspot asset used to get image dimensions.
     * @param width displayed width of the hot spot image.
     * @param absX x position within the displayed image.
     * @param absY y position within the displayed image.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void setImageHotspot(@NonNull View hotspotTarget, @NonNull HotspotAsset hotspotAsset, int width, int absX, int absY) {
        Debug.v("x: %d, y: %d", absX, absY);

        // Calculate the preferred size of the target.
        int targetSize = mContext.getResources().getDimensionPixelSize(R.dimen.target_size);

        // Position the hotspot relative to image file.
        hotspotTarget.setVisibility(View.VISIBLE);
        // The touch point is taken as the target's center, so half the target size is subtracted
        // on each axis.
        hotspotTarget.setX(absX - (targetSize / 2f));
        hotspotTarget.setY(absY - (targetSize / 2f));
        hotspotTarget.setContentDescription(absX + "," + absY);

        // Convert from pixel x, y of asset to raw server coordinates.
        float ratio = (float) hotspotAsset.getWidth() / (float) width;
        HotspotEntry hotspotEntry = new HotspotEntry((int) ((float) absX * ratio), (int) ((float) absY * ratio));

        // Set hot spot entry on the flashcard state.
        Debug.v("hotspotEntry: %s", hotspotEntry);
        // With no flashcard state the position is shown but not recorded, yet the submit button
        // state is still refreshed.
        if (mFlashcardAsset.getFlashcardState() != null) {
            mFlashcardAsset.getFlashcardState().setRawAnswerData(hotspotEntry.toString());
        }

        // Update button state.
        updateSubmitButtonState();
    }

    //------------//
    // OVERRIDDEN //
    //------------//

    @Override
    public int getAnswersItemOffset() {
        // Account for question itself being a part of the list structure.
        return 1;
    }

    /**
     * Row 0 is the question, then one row per answer, then one trailing row for the user answer
     * value. For example, four answers give six items.
     */
    @Override
    public int getItemCount() {
        // Question and answers.
        return 1 + getAnswersItemCount() + 1; // Always has space following answers for optional user answer value.
    }

    @Override
    public int getQuestionIndex() {
        // Question is the first item in the data set
        return 0;
    }

    @Override
    public boolean hasSelectableAnswers() {
        return true;
    }

    //------------------------------//
    // VIEW TYPE LAYOUTS - OVERRIDE //
    //------------------------------//

    @Override
    public void renderBowtieAnswerRow(@NonNull View answerHolder,
                                      @NonNull ImageView answerStatusView,
                                      @Nullable AnswerAsset answerAsset,
                                      @NonNull View.OnClickListener onClickListener,
                                      boolean blankOption) {
        // Only rows holding an answer are clickable.
        answerHolder.setOnClickListener(answerAsset == null ? null : onClickListener);
    }

    @Override
    public void renderDragAndDropAnswerRow(@NonNull View answerHolder,
                                           @NonNull ImageView answerStatusView,
                                           @NonNull AnswerAsset answerAsset,
                                           @NonNull View.OnClickListener onClickListener) {
        // Make the row clickable and hide the answer status.
        answerHolder.setOnClickListener(onClickListener);
        answerStatusView.setVisibility(View.GONE);
    }

    @Override
    public void renderMatrixGridTableOption(@NonNull MatrixGridAnswerTableHolder.MatrixGridAnswerTableAdapter.CheckboxHolder checkboxHolder,
                                            @NonNull AnswerAsset answerAsset,
                                            int optionIndex) {
        // Allow clicks over all components of matrix grid answer view.
        checkboxHolder.itemView.setOnClickListener(new MultiActionClickListener(FlashcardFrontAdapter.this, answerAsset, optionIndex, checkboxHolder));
    }

    @Override
    public void renderOrderedResponseAnswers(@NonNull ImageView answerStatusView, int position, int offset) {
        answerStatusView.setImageResource(R.drawable.icon_reorder);
    }

    //-------------------------------------//
    // ORDERED RESPONSE DRAG AND DROP LINK //
    //-------------------------------------//

    @Override
    public void onClearView(RecyclerView.ViewHolder recyclerViewHolder) {
        // Every dragged row is assumed to be a multiple-choice holder, and the cast throws
        // otherwise. Elevation goes back to 0 after it was raised on selection.
        MultipleChoiceAnswerHolder multipleChoiceAnswerHolder = (MultipleChoiceAnswerHolder) recyclerViewHolder;
        multipleChoiceAnswerHolder.answerHolder.setElevation(0f);
    }

    @Override
    public void onItemDismiss(int position, RecyclerView recyclerView, CoordinatorLayout coordinatorLayout) {
        //no op
    }

    /**
     * Positions arrive in adapter coordinates and are shifted by the answers offset into indexes
     * of the answers list. For example, a move from adapter 3 to 1 swaps answers at 2 and 1, then
     * at 1 and 0.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        int offset = getAnswersItemOffset();
        fromPosition -= offset;
        toPosition -= offset;

        // Adjacent swaps carry the moved answer across the range while keeping the order of the
        // others, matching what notifyItemMoved expects, which a single swap of the two ends would
        // not.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mFlashcardAsset.getAnswers(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mFlashcardAsset.getAnswers(), i, i - 1);
            }
        }

        // Store the updated raw answer data.
        OrderedResponseEntry entry = new OrderedResponseEntry(mFlashcardAsset.getAnswers());
        if (mFlashcardAsset.getFlashcardState() != null) {
            mFlashcardAsset.getFlashcardState().setRawAnswerData(entry.toString());
        }

        // Offset is added back because RecyclerView positions include the question row.
        notifyItemMoved(fromPosition + offset, toPosition + offset);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder recyclerViewHolder) {
        MultipleChoiceAnswerHolder multipleChoiceAnswerHolder = (MultipleChoiceAnswerHolder) recyclerViewHolder;
        multipleChoiceAnswerHolder.answerHolder.setElevation(mContext.getResources().getDimensionPixelSize(R.dimen.default_elevation));
    }

    //------------------------//
    // UPDATE FLASHCARD ASSET //
    //------------------------//

    @Override
    public void updateFlashcard(@NonNull FlashcardAsset flashcardAsset) {
        super.updateFlashcard(flashcardAsset);

        // When ordered response an ordered response entry needs to be created.
        if ("Ordered Response".equals(flashcardAsset.getQuestionType())) {
            OrderedResponseEntry entry = new OrderedResponseEntry(flashcardAsset.getAnswers());
            if (flashcardAsset.getFlashcardState() != null) {
                flashcardAsset.getFlashcardState().setRawAnswerData(entry.toString());
            }
        }
   }

    @Override
    public void updateBowtieColumnData(@NonNull ArrayList<AnswerAsset> targetListData, @NonNull ArrayList<AnswerAsset> answerAssets, int size, boolean blankOption) {
        ArrayList<AnswerAsset> answeredList = new ArrayList<>();
        ArrayList<AnswerAsset> unansweredList = new ArrayList<>();

        // Update the list that contains the answers based on side and size of list required.
        for (int i = 0; i < size; i++) {
            answeredList.add(null);
            if (targetListData.size() > i) {
                AnswerAsset answerAsset = targetListData.get(i);
                if (answerAsset != null && answerAsset.isSelected()) {
                    answeredList.set(i, answerAsset);
                }
            }
        }

        // Split all the data into two parts that are used to populate that fill the list for the user.
        for (AnswerAsset answerAsset : answerAssets) {
            if (answerAsset.isSelected()) {
                if (!answeredList.contains(answerAsset)) {
                    for (int i = 0; i < answeredList.size(); i++) {
                        if (answeredList.get(i) == null) {
                            answeredList.set(i, answerAsset);
                            break;
                        }
                    }
                }
            } else {
                unansweredList.add(answerAsset);
            }
        }

        // Update the target list with the answered list and the none answered list sorted.
        targetListData.clear();
        targetListData.addAll(answeredList);
        targetListData.add(null);
        targetListData.addAll(unansweredList);
    }
}
