/*
 * Shows text for a Syncable asset and marks highlights on it. Each highlight is a background color
 * span plus a clickable span over the same range. A custom selection action mode adds a highlight
 * item and, when the host activity allows it, a Mira item; tapping a highlight opens a floating
 * action mode that removes it. Each added or removed highlight goes to AssetHelper as its text,
 * which occurrence of that text it is, and the section id. refreshHighlights replays the saved
 * states onto the text. Callers use setText(text, syncable) so the asset is stored and a refresh
 * follows.
 */
package com.qualadex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.assistant.Mira;
import com.qualadex.android.model.HighlightState;
import com.qualadex.android.model.Syncable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * TextView that displays text from a Syncable object and highlights sections of it
 * when saved text selections are available or when a new text selection is created.
 */

public class HighlightableTextView extends AppCompatTextView {
    /**
     * Asset whose highlights are loaded and saved. It stays null until setText(text, syncable)
     * runs, and while it is null saving shows a toast instead.
     */
    private Syncable mSyncableAsset;
    /**
     * Section id stored with each highlight. Only the three-argument constructor sets it; the
     * other constructors leave it null, which blocks both loading and saving.
     */
    private String mHighlightAttributeId;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used to place the remove-highlight menu.
     */
    private float mTouchX;
    private float mTouchY;

    public HighlightableTextView(Context context, String highlightAttributeId, boolean textIsSelectable) {
        super(context);

        // Must be assigned before init, which reads it to decide whether selection is enabled.
        mHighlightAttributeId = highlightAttributeId;

        init(textIsSelectable);
    }

    public HighlightableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // No section id is set here, so selection turns on only when Mira.isAvailable() is true.
        init(true);
    }

    public HighlightableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(true);
    }

    private void init(boolean textIsSelectable) {
        if (textIsSelectable && (mHighlightAttributeId != null || Mira.isAvailable())) {
            // Allow text to be selected
            setTextIsSelectable(true);

            // Listen for changes to text
            addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Attach custom selection callback, so we can create our own menu items
            setCustomSelectionActionModeCallback(new ActionMode.Callback2() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                    addCreateHighlightActionItem(mode, menu);

                    // Return true so the action mode is created
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false reports that the menu was not changed after creation.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // The added items carry their own click listeners, so nothing is handled here.
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });
        }
    }

    private void addCreateHighlightActionItem(@NonNull ActionMode mode, Menu menu) {
        Debug.v();

        if (menu == null) {
            return;
        }

        // Add each relevant ActionMode item on initial menu shown

        if(syncableSupportsHighlights()) {
            // The highlight item is offered only when the asset is set and reports
            // isHighlightable.
            MenuItem createHighlightActionItem = menu.add(R.string.highlight);
            createHighlightActionItem.setOnMenuItemClickListener(new HighlightMenuItemListener(this, mode, 1));
        }

        // If Mira.isAvailable, add Mira ActionMode item if currently displayed activity supports
        // ActionMode for Mira Highlight
        boolean miraHighlightAvailable = false;
        if(Mira.isAvailable()) {
            Activity activity = Utils.getActivity(getContext());
            // Only a BaseActivity can enable the Mira item, which is what lets onAskMiraClicked
            // cast the activity without checking.
            if(activity instanceof BaseActivity) {
                miraHighlightAvailable = ((BaseActivity)activity).isMiraHighlightAvailable();
                if(miraHighlightAvailable) {
                    MenuItem askMiraActionItem = menu.add(R.string.ask_mira);
                    askMiraActionItem.setOnMenuItemClickListener(
                            new ContextMenuClickListener(this, activity, mode, 2));
                }
            }
        }

    }

    private void addRemoveHighlightActionItem(@NonNull ActionMode mode, @NonNull ClickableSpan clickableSpan) {
        Debug.v();

        Menu menu = mode.getMenu();
        if (menu == null) {
            return;
        }

        // Add each relevant ActionMode item on initial menu shown
        menu.clear();
        // The menu is cleared first, so only the remove and close items appear.
        MenuItem removeHighlightActionItem = menu.add(R.string.remove_highlight);
        removeHighlightActionItem.setOnMenuItemClickListener(
                new ContextMenuClickListener(this, clickableSpan, mode, 3));

        MenuItem closeActionItem = menu.add(R.string.close);
        closeActionItem.setIcon(R.drawable.icon_close);
        closeActionItem.setOnMenuItemClickListener(new ActionModeMenuListener(mode, 1));
    }

    private void startRemoveHighlightActionMode(@NonNull ClickableSpan clickableSpan) {
        Debug.v();

        Context context = getContext();
        // Unwraps the view's context to the Activity that hosts it.
        Activity activity = Utils.getActivity(context);
        // With no hosting activity no action mode can start, so tapping the highlight has no
        // effect.
        if (activity == null) {
            return;
        }
        activity.startActionMode(new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                addRemoveHighlightActionItem(mode, clickableSpan);

                // Return true so the action mode is created
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            // Anchor the floating menu at the last touch position
            @Override
            public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
                super.onGetContentRect(mode, view, outRect);
                // mTouchX and mTouchY come from the ACTION_DOWN of the tap that fired the span's
                // onClick, so the zero-size rect puts the menu at that point.
                outRect.set((int) mTouchX, (int) mTouchY, (int) mTouchX, (int) mTouchY);
            }

        }, ActionMode.TYPE_FLOATING);
    }

    private boolean onHighlightActionClicked(ActionMode mode, MenuItem clickedMenuItem) {
        Spannable spannable = getTextAsSpannable();
        int startIndex = getSelectionStart();
        int endIndex = getSelectionEnd();

        int[] finalIndices = highlightSelection(spannable, startIndex, endIndex);

        // The saved range is the merged one from highlightSelection. It can be wider than the
        // selection when the selection overlapped older highlights.
        updateHighlight(finalIndices[0], finalIndices[1], false);

        mode.finish();
        return true;
    }

    private boolean onAskMiraClicked(final Activity activity, ActionMode mode, MenuItem item) {
        // Extract highlighted/selected text
        String selectedText = getText().subSequence(getSelectionStart(), getSelectionEnd()).toString();
        Debug.v("Selected text for Mira: %s", selectedText);
        ((BaseActivity)activity).submitMiraHighlight(selectedText);

        mode.finish();
        return true;
    }

    private boolean onRemoveHighlightClicked(ClickableSpan clickableSpan, ActionMode mode, MenuItem item) {
        // Get spannable and start/end ranges of the given span
        Spannable spannable = getTextAsSpannable();
        // Both spans of a highlight share one range, so the clickable span's bounds also cover its
        // background span.
        int spanStart = spannable.getSpanStart(clickableSpan);
        int spanEnd = spannable.getSpanEnd(clickableSpan);

        // Remove spans from range
        Object[] spans = spannable.getSpans(spanStart, spanEnd, Object.class);
        for (Object span : spans) {
            if (span instanceof BackgroundColorSpan || span instanceof ClickableSpan) {
                // Every highlight span found in this range is removed, but only this span's range
                // is reported as deleted below.
                spannable.removeSpan(span);
            }
        }

        // Update content
        setText(spannable);

        // The deletion is keyed by the same text-and-occurrence pair that updateHighlight computes
        // for this range.
        updateHighlight(spanStart, spanEnd, true);

        mode.finish();
        return true;
    }

    /**
     * Static because it needs no view state; it only ends the mode.
     */
    public static boolean onCloseActionItemClicked(ActionMode mode, MenuItem item) {
        mode.finish();
        return true;
    }

    /**
     * Merges the selection with each highlight span found in it and deletes those older highlights
     * from storage. It then lays one new background and clickable span pair over the union and
     * returns [start, end]. Example: selecting 10–20 across a highlight at 15–30 removes that
     * highlight and returns {10, 30}.
     */
    private int[] highlightSelection(Spannable content, int startIndex, int endIndex) {
        Debug.v("start: %s, end: %s", startIndex, endIndex);

        // Selection range, expanded to cover overlapping highlights
        int minIndex = startIndex;
        int maxIndex = endIndex;

        // Remove background/clickable spans from selection
        Object[] spans = content.getSpans(startIndex, endIndex, Object.class);
        for (Object span : spans) {
            if (span instanceof BackgroundColorSpan || span instanceof ClickableSpan) {
                // Update min/max indices
                int spanStart = content.getSpanStart(span);
                int spanEnd = content.getSpanEnd(span);
                if(spanStart < minIndex) {
                    minIndex = spanStart;
                }
                if(spanEnd > maxIndex) {
                    maxIndex = spanEnd;
                }

                // Clean up spannable
                content.removeSpan(span);

                // Each removed span's own range is deleted from storage, so the merged highlight
                // does not leave an overlapping saved copy.
                updateHighlight(spanStart, spanEnd, true);
            }
        }

        // Handle new selection
        Debug.v("finalStart: %s, finalEnd: %s", minIndex, maxIndex);

        // New background span
        String highlightColor = "#fdf978";
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor(highlightColor));

        // New clickable span
        ClickableSpan clickableSpan = new ClickableSpan() {
            // This span object is what the remove menu later uses to look up the range it covers.
            @Override
            public void onClick(@NonNull View widget) {
                // Show floating context menu to allow removing the highlight
                startRemoveHighlightActionMode(this);
            }

            // The empty override keeps ClickableSpan's default link color and underline off the
            // highlighted text.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        };

        // Apply spans
        content.setSpan(backgroundColorSpan, minIndex, maxIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start join the highlight, but not text
        // inserted at the end.
        content.setSpan(clickableSpan, minIndex, maxIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Update content
        setMovementMethod(LinkMovementMethod.getInstance());
        // The LinkMovementMethod set just above makes the clickable span respond to taps. setText
        // pushes the spans into the view, which matters when getTextAsSpannable returned a copy.
        setText(content);

        int[] result = {minIndex, maxIndex};
        return result;
    }

    /**
     * Turns a [start, end) range into a HighlightState keyed by its text and occurrence number,
     * then stores or deletes it through AssetHelper and logs an analytics event.
     */
    private void updateHighlight(int startIndex, int endIndex, boolean isDeleted) {
        String content = getText().toString();

        // Validate indices
        if (startIndex < 0 || endIndex > content.length()) {
            Debug.e("Invalid indices: %s; %s", startIndex, endIndex);
            return;
        }

        // Extract the highlight text according to the start/end indices
        String highlightText = content.substring(startIndex, endIndex);

        // Determine which occurrence of the text this highlight is
        int index = -1;
        int occurrence = -1;
        // Counts the matches that begin before startIndex. Example: in "abcabc" with range 3–6 the
        // text is "abc". The first search finds 0, which is below 3, so the next search starts at
        // 1, finds 3, and leaves occurrence at 1.
        while (index < startIndex) {
            ++occurrence;
            index = content.indexOf(highlightText, ++index); // Do not make index = index + 1 here
            if(index == -1) {
                // Error-handling
                Debug.e("Error finding highlight occurrence: %s; %s", occurrence, highlightText);
                return;
            }
        }

        // Save the highlight
        HighlightState highlightState = new HighlightState();
        highlightState.setHighlightText(highlightText);
        highlightState.setOccurrence(occurrence);
        highlightState.setSectionId(mHighlightAttributeId);

        // Don't attempt to save/delete invalid highlight; only if all properties exist and there is
        // a valid length of the highlight text
        if(mSyncableAsset == null || mHighlightAttributeId == null
            || TextUtils.isEmpty(highlightText)) {
            Toast.makeText(getContext(), isDeleted
                            ? R.string.cannot_delete_highlight
                            : R.string.cannot_save_highlight, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Create and save this highlight state
        AssetHelper.updateHighlight(getContext(), highlightState, mSyncableAsset, isDeleted);

        // Track analytics
        trackAnalyticsEvent(isDeleted
                ? R.string.event_remove_highlighted_text : R.string.event_highlighted_text);
    }

    /**
     * The text is set before the asset is stored. The posted work runs later on the UI thread,
     * when both are in place.
     */
    public void setText(@Nullable CharSequence text, @Nullable Syncable syncableAsset) {
        setText(text);

        mSyncableAsset = syncableAsset;

        // Refresh highlights after the text has been set
        post(new WebInterfaceRunnable(this, 2));
    }

    private void refreshHighlights() {
        // Saved highlights are applied only with an asset that reports isHighlightable and a
        // non-null section id.
        if(getText() == null || !syncableSupportsHighlights() || mHighlightAttributeId == null) {
            return;
        }

        ArrayList<HighlightState> highlightStates
                = AssetHelper.loadHighlightStatesForHighlightableId(getContext().getContentResolver(),
                null, mSyncableAsset, mHighlightAttributeId);

        int index;
        Spannable content;
        String highlightText;
        for(HighlightState highlightState : highlightStates) {
            // The text is read fresh on each pass because highlightSelection calls setText, which
            // can replace the Spannable.
            content = getTextAsSpannable();
            highlightText = highlightState.getHighlightText();

            // Scan and set occurrence
            index = -1;
            // Runs occurrence+1 searches, each one position past the previous match, matching the
            // counting in updateHighlight. Example: occurrence 1 of "abc" in "abcabc" lands on 3.
            for (int i = 0; i <= highlightState.getOccurrence(); ++i) {
                // Do not make index = index + 1 here
                index = content.toString().indexOf(highlightText, ++index);
            }

            // Validate index
            if (index == -1) {
                continue;
            }

            // Highlight the text
            highlightSelection(content, index, index + highlightText.length());
        }
    }

    public Spannable getTextAsSpannable() {
        Spannable spannable;
        CharSequence text = getText();
        // When the text is already Spannable, span edits apply in place. Otherwise a
        // SpannableString copy is returned, and callers must pass it back through setText.
        if (text instanceof Spannable) {
            spannable = ((Spannable) getText());
        } else {
            spannable = new SpannableString(text);
        }
        return spannable;
    }

    private boolean syncableSupportsHighlights() {
        return (mSyncableAsset != null && mSyncableAsset.isHighlightable());
    }

    private void trackAnalyticsEvent(@StringRes int event) {
        HashMap<String, String> properties = new HashMap<>();
        // On its path from updateHighlight the asset has already been checked for null, so both
        // properties are always present there.
        if (mSyncableAsset != null) {
            properties.put(getContext().getString(R.string.property_asset_id),
                    String.valueOf(mSyncableAsset.getId()));
            properties.put(getContext().getString(R.string.property_asset_type),
                    mSyncableAsset.getType());
        }
        Analytics.trackEvent(getContext(), getContext().getString(event), properties);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw screen position of each press is recorded before normal TextView handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getRawX();
            mTouchY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * These static forwarders let outside callers reach the private handlers by passing the view
     * explicitly.
     */
    public static void refreshHighlights(HighlightableTextView owner) {
        owner.refreshHighlights();
    }

    public static boolean onHighlightActionClicked(HighlightableTextView owner, ActionMode mode, MenuItem clickedMenuItem) {
        return owner.onHighlightActionClicked(mode, clickedMenuItem);
    }

    public static boolean onRemoveHighlightClicked(HighlightableTextView owner, ClickableSpan clickableSpan, ActionMode mode, MenuItem item) {
        return owner.onRemoveHighlightClicked(clickableSpan, mode, item);
    }

    public static boolean onAskMiraClicked(HighlightableTextView owner, Activity activity, ActionMode mode, MenuItem item) {
        return owner.onAskMiraClicked(activity, mode, item);
    }
}
