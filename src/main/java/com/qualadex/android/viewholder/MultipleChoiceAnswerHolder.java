/*
 * Looks up the views of one answer row once, when the holder is made, so binding code reads these
 * public fields instead of searching the row again.
 */
package com.qualadex.android.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

/**
 * One answer row of a question: the answer text with its status icon, and a rationale that can
 * expand under it. Shared by the multiple choice rows and the matrix grid rows; a matrix row has
 * no answer stat or strikethrough icon, and its root is the answer holder.
 */
public class MultipleChoiceAnswerHolder extends RecyclerView.ViewHolder {

    public final View answerHolder;
    public final ContentSmartView answerView;
    public final ImageView answerStatusView;
    public final ContentSmartView answerRationaleView;
    public final ImageView answerRationaleExpand;
    @Nullable
    public final TextView answerStat;
    @Nullable
    public final ImageView strikethroughIcon;

    public MultipleChoiceAnswerHolder(@NonNull View view) {
        super(view);

        View holder = view.findViewById(R.id.answer_holder);
        // Rows without an answer_holder child use the root view itself, so answerHolder is never
        // null.
        answerHolder = (holder != null) ? holder : view;
        // The lookups from here through the rationale expander expect both row layouts to hold
        // these ids.
        answerView = view.findViewById(R.id.answer_view);
        answerStatusView = view.findViewById(R.id.answer_status_view);
        answerRationaleView = view.findViewById(R.id.answer_rationale);
        answerRationaleExpand = view.findViewById(R.id.answer_rationale_expand);
        // findViewById gives null where the layout lacks the view, which is why these two fields
        // are @Nullable and callers must check them.
        answerStat = view.findViewById(R.id.answer_stat);
        strikethroughIcon = view.findViewById(R.id.strikethrough_icon);
    }
}
