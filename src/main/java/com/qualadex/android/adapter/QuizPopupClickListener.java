/*
 * Handles clicks in two pickers: deleting a custom quiz from its options popup, or choosing a
 * study goal option in a dialog. Each handler receives a TextView, four more objects and the
 * clicked view. Each constructor fixes its own selector, so the field layout always matches the
 * case that reads it.
 */
package com.qualadex.android.adapter;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualadex.android.dialog.StudyGoalDialogFragment;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.StudyGoalOption;

public final class QuizPopupClickListener implements View.OnClickListener {
    // Selects which handler runs on click; the other fields are its arguments.
    public final int type;
    /**
     * The TextView that both handlers receive; case 1 also carries a second TextView in fourth.
     */
    public final TextView textView;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // The handler is called on the view holder stored in third, and that holder is also
            // passed as an argument along with the PopupWindow from fourth.
            case 0:
                ((CustomQuizAdapter.CustomQuizViewHolder) this.third).onDeleteQuizClick(this.textView, (NavigationItemAsset) this.first, (CustomQuizAdapter) this.second, (CustomQuizAdapter.CustomQuizViewHolder) this.third, (PopupWindow) this.fourth, view);
                return;
            default:
                StudyGoalDialogFragment.onOptionClick((StudyGoalDialogFragment) this.first, (View) this.second, (StudyGoalOption) this.third, this.textView, (TextView) this.fourth, view);
                return;
        }
    }

    public QuizPopupClickListener(TextView textView, NavigationItemAsset navigationItemAsset, CustomQuizAdapter customQuizAdapter, CustomQuizAdapter.CustomQuizViewHolder customQuizViewHolder, PopupWindow popupWindow) {
        this.type = 0;
        this.textView = textView;
        this.first = navigationItemAsset;
        this.second = customQuizAdapter;
        this.third = customQuizViewHolder;
        this.fourth = popupWindow;
    }

    public QuizPopupClickListener(StudyGoalDialogFragment studyGoalDialogFragment, View view, StudyGoalOption studyGoalOption, TextView textView, TextView textView2) {
        this.type = 1;
        this.first = studyGoalDialogFragment;
        this.second = view;
        this.third = studyGoalOption;
        this.textView = textView;
        this.fourth = textView2;
    }
}
