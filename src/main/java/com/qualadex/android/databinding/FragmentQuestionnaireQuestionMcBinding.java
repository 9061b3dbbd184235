/*
 * Binds the fragment_questionnaire_question_mc layout: a CardView root with a FlexboxLayout for
 * answers and a ContentSmartView for the question. bind finds the two children by ID, reuses the
 * root as the cardView field, and builds the binding only when both are found.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class FragmentQuestionnaireQuestionMcBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * FlexboxLayout from the flexbox library, found by the ID answers; this class only exposes it.
   */
  @NonNull
  public final FlexboxLayout answers;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ContentSmartView question;

  private FragmentQuestionnaireQuestionMcBinding(@NonNull CardView rootView,
      @NonNull FlexboxLayout answers, @NonNull CardView cardView,
      @NonNull ContentSmartView question) {
    this.rootView = rootView;
    this.answers = answers;
    this.cardView = cardView;
    this.question = question;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaireQuestionMcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireQuestionMcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_questionnaire_question_mc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireQuestionMcBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.answers;
      FlexboxLayout answers = ViewBindings.findChildViewById(rootView, id);
      if (answers == null) {
        break missingId;
      }

      // The root is cast rather than looked up since findChildViewById searches only below it. The
      // cast runs after answers is found, so a missing answers view is reported before a wrong
      // root type throws.
      CardView cardView = (CardView) rootView;

      id = R.id.question;
      ContentSmartView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      return new FragmentQuestionnaireQuestionMcBinding((CardView) rootView, answers, cardView,
          question);
    }
    // Worked example: if question is absent, id holds R.id.question, and the message names it in
    // the form package:id/question before null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
