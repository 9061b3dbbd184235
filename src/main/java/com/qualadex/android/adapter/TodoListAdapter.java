package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.TodoListItemAsset;
import com.qualadex.android.model.TodoListItemState;
import com.qualadex.android.ui.ProgressRing;
import com.qualadex.android.viewholder.ViewHolderBinder;

import java.util.ArrayList;

public class TodoListAdapter extends RecyclerView.Adapter<TodoListAdapter.TodoListItemViewHolder> {

    // region Fields
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    /**
     * Starts empty so getItemCount returns 0 before any states are set.
     */
    private ArrayList<TodoListItemState> mTodoListItemStates = new ArrayList<>();
    // endregion

    // region Constructors
    public TodoListAdapter(@NonNull Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    // endregion

    // region Overridden Methods
    @Override
    public int getItemCount() {
        return mTodoListItemStates.size();
    }

    @NonNull
    @Override
    public TodoListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TodoListItemViewHolder(mLayoutInflater.inflate(R.layout.todo_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TodoListAdapter.TodoListItemViewHolder holder, int position) {
        holder.bind();
    }
    // endregion

    // region Helper Methods
    public void setTodoListItemStates(@NonNull ArrayList<TodoListItemState> todoListItemStates) {
        // Keeps the caller's list itself rather than a copy, so changing it later without calling
        // this method again leaves the adapter out of step.
        mTodoListItemStates = todoListItemStates;
        notifyDataSetChanged();
    }
    // endregion

    // region Inner Classes
    public class TodoListItemViewHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final ProgressRing progressRing;
        private final View iconCompleted;
        private final View itemCard;
        private final TextView itemName;
        private final TextView time;
        private final ImageView image;

        public TodoListItemViewHolder(View view) {
            super(view);

            progressRing = view.findViewById(R.id.progress);
            iconCompleted = view.findViewById(R.id.icon_completed);
            itemCard = view.findViewById(R.id.item_card);
            itemName = view.findViewById(R.id.item_name);
            time = view.findViewById(R.id.time);
            image = view.findViewById(R.id.image);
        }

        private void onItemClick(TodoListItemAsset todoListItemAsset, View view) {
            // if there is an asset set for a todo list item open it
            if (todoListItemAsset != null) {
                // The cast requires the adapter to have been built with an Activity context. A
                // null asset, for example a row with no linked asset, does nothing.
                TodoListHelper.startTodoListItem((Activity) mContext, todoListItemAsset);
            }
        }

        @Override
        public void bind() {
            // The position indexes directly into the list that getItemCount sizes.
            final TodoListItemState todoListItemState = mTodoListItemStates.get(getBindingAdapterPosition());
            final TodoListItemAsset todoListItemAsset = todoListItemState.getTodoListItemAsset();

            // check if todo list item has been completed and style appropriate
            if (TextUtils.isEmpty(todoListItemState.getCompletedAt())) {
                // if progress is displayable inside the ring
                if (todoListItemState.getProgress() > 0 && todoListItemAsset != null && todoListItemAsset.getNum() > 0) {
                    progressRing.setEnabled(true);
                    // Percentage done, for example progress 3 of num 4 gives 3 * 100 / 4 = 75. The
                    // guard above keeps num above 0, so there is no division by zero.
                    progressRing.setProgress((float) todoListItemState.getProgress() * 100 / (float) todoListItemAsset.getNum());
                } else {
                    // otherwise it will just have a empty ring
                    progressRing.setEnabled(false);
                }
                iconCompleted.setVisibility(View.GONE);
                progressRing.setVisibility(View.VISIBLE);
                itemName.setTypeface(Utils.createTypeface(null, mContext.getResources().getInteger(R.integer.font_weight_bold), false));
                itemCard.setAlpha(1f);
                itemCard.setEnabled(true);
                // Only pending rows are clickable, and the dispatcher is rebuilt on each bind with
                // the current asset.
                itemCard.setOnClickListener(new AssetItemClickDispatcher(this, todoListItemAsset, 9));
            } else {
                iconCompleted.setVisibility(View.VISIBLE);
                progressRing.setEnabled(false);
                progressRing.setVisibility(View.GONE);
                itemName.setTypeface(Utils.createTypeface(null, mContext.getResources().getInteger(R.integer.font_weight_semi_bold), false));
                itemCard.setAlpha(0.5f);
                itemCard.setEnabled(false);
                // Clearing the listener matters because a recycled holder may still carry one from
                // a pending row.
                itemCard.setOnClickListener(null);
            }

            itemName.setText(todoListItemState.getDisplayName());

            // set the formatted time if available
            if (todoListItemAsset == null || todoListItemAsset.getDuration() == 0) {
                time.setVisibility(View.GONE);
            } else {
                time.setText(Utils.getAttachmentDurationString(todoListItemAsset.getDuration()));
                time.setVisibility(View.VISIBLE);
            }

            // clear any currently requested image loading before changing drawables
            Glide.with(mContext).clear(image);
            // The request is cleared and the drawable reset first, so a slow load started for an
            // earlier row cannot land on this one, and rows without a preview show no image.
            image.setImageDrawable(null);

            // image from preview if available
            final AttachmentAsset attachmentAsset = todoListItemState.getAttachmentAsset();
            if (attachmentAsset != null && !TextUtils.isEmpty(attachmentAsset.getSmallPreservedRatioUrl())) {
                // The helper is given the small preserved-ratio URL, and Glide loads whatever path
                // it returns.
                String imagePath = Utils.getImagePathWithUrlAsDefault(mContext, attachmentAsset.getSmallPreservedRatioUrl());
                Glide.with(mContext).load(imagePath).into(image);
            }
        }

        /**
         * Static entry point that forwards to the private onItemClick of the given holder.
         */
        public static void dispatchBindClick(TodoListItemViewHolder holder, TodoListItemAsset todoListItemAsset, View view) {
            holder.onItemClick(todoListItemAsset, view);
        }
    }
    // endregion

}
