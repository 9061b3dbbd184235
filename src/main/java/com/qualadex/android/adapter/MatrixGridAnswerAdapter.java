/*
 * Lists the answers of a matrix grid flashcard under one fixed header row. Each answer is marked
 * correct or incorrect with an icon and a matching content description. Answers come from the list
 * given to the constructor and are shifted by one position to make room for the header. Each
 * answer row shows its content and, when present, its rationale, with expansion handled by
 * UiHelper. Every row also gets a click listener built from the parent list, and onAnswerClick
 * passes a tap on to the view that holds that list.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.UiHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.viewholder.MultipleChoiceAnswerHolder;

import java.util.ArrayList;

public class MatrixGridAnswerAdapter extends BaseRecyclerViewAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ANSWER = 1;

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final ArrayList<AnswerAsset> mAnswers;

    public MatrixGridAnswerAdapter(@NonNull Context context, ArrayList<AnswerAsset> answers) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // The list is stored by reference, not copied.
        mAnswers = answers;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the header, while two answers give three
        // rows.
        return (mAnswers != null)
                ? mAnswers.size() + 1 // +1 for header
                : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0)
                ? TYPE_HEADER
                : TYPE_ANSWER;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // Header does not need binding
        } else {
            AnswerAsset answerAsset = mAnswers.get(position - 1); // shift by -1 to remove header
            bindAnswerRow((MultipleChoiceAnswerHolder) holder, answerAsset);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One listener is created per holder, tied to the parent passed here, and set on header
        // and answer rows alike.
        View.OnClickListener clickListener = new HolderClickListener(parent, 9);

        RecyclerView.ViewHolder holder = (viewType == TYPE_HEADER)
                ? new HeaderHolder(mLayoutInflater.inflate(R.layout.flashcard_matrix_grid_answers_header, parent, false))
                : new MultipleChoiceAnswerHolder(mLayoutInflater.inflate(R.layout.flashcard_matrix_grid_answer_row, parent, false));

        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    private void bindAnswerRow(@NonNull MultipleChoiceAnswerHolder holder,
                               @NonNull AnswerAsset answer) {
        // The single correctness check drives both the icon and its content description, so screen
        // readers hear the same state the icon shows.
        boolean correct = Utils.isSingleMatrixGridAnswerCorrect(answer);

        // Init image view
        holder.answerStatusView.setImageResource((correct) ? R.drawable.ic_matrix_grid_correct : R.drawable.ic_matrix_grid_incorrect);
        holder.answerStatusView.setContentDescription(mContext.getString(correct ? R.string.correct : R.string.incorrect));

        // Init answer view
        holder.answerView.setContent(answer, answer.getRawContent());

        // Rationale content is only set when the raw rationale is non-empty; otherwise this method
        // leaves the rationale view untouched.
        if (!TextUtils.isEmpty(answer.getRawRationale())) {
            // Init rationale view
            holder.answerRationaleView.setContent(answer, answer.getRawRationale());
        }

        // Init visibility and expand click listener
        UiHelper.setExpandedContentVisibility(mContext, holder, answer, false);
        UiHelper.setAnswerExpandClickListener(mContext, holder, answer);
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View view) {
            super(view);
        }
    }

    /**
     * parent.getParent() must be a ViewGroup for the cast to hold. performClick then runs that
     * view's own click listener.
     */
    public static void onAnswerClick(ViewGroup parent, View view) {
        // Taps on a row go to the view that contains the list, as the row listener does.
        ((ViewGroup) parent.getParent()).performClick();
    }
}
