/*
 * A frame layout that shows a flashcard's position within its set and, when a positive value is
 * present in the metadata, a difficulty label. It also holds an info view whose clicks go to a
 * FlashcardAnswerClickListener. setData fills all three from a NavigationItemAsset and optional
 * metadata. The difficulty group starts hidden and stays hidden unless setData finds a value above
 * 0. The static showFlashcardInfo path builds a bottom sheet dialog directly from the same inputs.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.FlashcardAnswerClickListener;
import com.qualadex.android.dialog.FlashcardInfoBottomSheetDialogFragment;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.model.NavigationItemAsset;

public class QuestionInfoView extends FrameLayout {

//------------------------------------------------------------------------------
//  Initializers
//------------------------------------------------------------------------------

    public QuestionInfoView(Context context) {
        super(context);
        initialize(context);
    }

    public QuestionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public QuestionInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * All three constructors ignore the attributes and share this setup.
     */
    private void initialize(@NonNull Context context) {
        Debug.v();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.question_info_view, this, false);

        progress_value = layout.findViewById(R.id.progress_value);
        difficulty_value = layout.findViewById(R.id.difficulty_value);
        difficulty = layout.findViewById(R.id.difficulty);
        // Hidden at start so no stale label shows before setData decides whether a difficulty
        // exists.
        difficulty.setVisibility(GONE);
        info = layout.findViewById(R.id.question_info);

        addView(layout);
    }


//------------------------------------------------------------------------------
//  Public Methods
//------------------------------------------------------------------------------

    public static void showFlashcardInfo(NavigationItemAsset navigationItemAsset, FlashcardMetaDataAsset metaDataAsset,
                                         int flashcardPosition, int flashcardsCount, Context context, View anchorView) {
        showFlashcardInfoDialog(navigationItemAsset, metaDataAsset, flashcardPosition, flashcardsCount, context, anchorView);
    }

    private static void showFlashcardInfoDialog(NavigationItemAsset navigationItemAsset, FlashcardMetaDataAsset metaDataAsset,
                                                int flashcardPosition, int flashcardsCount, Context context, View anchorView) {
        Debug.v();
        FlashcardInfoBottomSheetDialogFragment dialog = FlashcardInfoBottomSheetDialogFragment.newInstance(navigationItemAsset,
                metaDataAsset, flashcardPosition, flashcardsCount);
        // Throws ClassCastException if the context is not a FragmentActivity, such as an
        // application context.
        dialog.show((FragmentActivity) context);
    }

    public void setData(@NonNull NavigationItemAsset navigationItemAsset, @Nullable FlashcardMetaDataAsset metaDataAsset, int flashcardPosition, int flashcardsCount) {
        Debug.v();
        Context context = getContext();

        // flashcardPosition is zero-based, so position 2 of 10 cards reads as 3 of 10.
        String positionValue = context.getString(R.string.flashcard_info_progress_x_x, flashcardPosition + 1, flashcardsCount);
        Bundle arguments = navigationItemAsset.getExtraBundle();
        // A missing key reads as false, so only bundles that set the flag switch to the
        // position-only text.
        boolean isItemDelivery = arguments.getBoolean("extra_start_widget_item_delivery");
        Debug.v("isItemDelivery: %b", isItemDelivery);
        if (isItemDelivery) {
            // Replaces the position-and-count text with the position alone; for example, just 3.
            positionValue = context.getString(R.string.flashcard_info_progress_x, flashcardPosition + 1);
        }
        progress_value.setText(positionValue);

        // Null metadata, or a value of 0 or below, hides the difficulty group entirely.
        if (metaDataAsset != null && metaDataAsset.p > 0) {
            String difficultyValue;
            // The bands are checked from the top down with strict comparisons: 0.85 is easy,
            // exactly 0.8 or 0.75 is medium, 0.6 is hard, and 0.5 or less is challenge.
            if (metaDataAsset.p > 0.8d) {
                difficultyValue = context.getString(R.string.easy);
            } else if (metaDataAsset.p > 0.7d) {
                difficultyValue = context.getString(R.string.medium);
            } else if (metaDataAsset.p > 0.5d) {
                difficultyValue = context.getString(R.string.hard);
            } else {
                difficultyValue = context.getString(R.string.challenge);
            }
            difficulty.setVisibility(VISIBLE);
            difficulty_value.setText(difficultyValue);
        } else {
            difficulty.setVisibility(GONE);
        }

        // Each call sets a new listener in place of the previous one, so clicks use the position
        // and metadata from the latest call.
        info.setOnClickListener(new FlashcardAnswerClickListener(navigationItemAsset, metaDataAsset, flashcardPosition, flashcardsCount, context));
    }

    public void setInfoVisibility(int visibility) {
        Debug.v();

        info.setVisibility(visibility);
        // Only VISIBLE makes the whole view clickable and enabled; INVISIBLE and GONE both disable
        // it.
        setClickable(visibility == VISIBLE);
        setEnabled(visibility == VISIBLE);
    }


//------------------------------------------------------------------------------
//  Internal Variables
//------------------------------------------------------------------------------

    private TextView progress_value;
    private TextView difficulty_value;
    private Group difficulty;
    private View info;

}
