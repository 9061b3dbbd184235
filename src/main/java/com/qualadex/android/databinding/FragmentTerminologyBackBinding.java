/*
 * Binds the fragment_terminology_back layout: a FrameLayout root holding question and answer
 * content views, a card, a scroll view, a linear question container and an included filters
 * layout. inflate builds the view tree and passes it to bind. bind looks up each required child by
 * id in a fixed order and stops at the first missing one. The included know_buttons layout goes
 * through LayoutFlashcardFiltersBinding.bind, so its own views are reached through knowButtons
 * rather than as fields here. After any failed lookup, bind passes the missing resource name to
 * Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class FragmentTerminologyBackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentSmartView answer;

  @NonNull
  public final CardView cardView;

  /**
   * Binding of the included know_buttons layout; its inner views are reached through this object.
   */
  @NonNull
  public final LayoutFlashcardFiltersBinding knowButtons;

  @NonNull
  public final ContentSmartView question;

  @NonNull
  public final LinearLayout questionContainer;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentTerminologyBackBinding(@NonNull FrameLayout rootView,
      @NonNull ContentSmartView answer, @NonNull CardView cardView,
      @NonNull LayoutFlashcardFiltersBinding knowButtons, @NonNull ContentSmartView question,
      @NonNull LinearLayout questionContainer, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.answer = answer;
    this.cardView = cardView;
    this.knowButtons = knowButtons;
    this.question = question;
    this.questionContainer = questionContainer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTerminologyBackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTerminologyBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_terminology_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTerminologyBackBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break out of this labeled block skips the constructor call and lands on the error path
    // below, with id still holding the failed lookup.
    missingId: {
      id = R.id.answer;
      // findChildViewById searches the root's descendants and returns null when none has the id.
      ContentSmartView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.know_buttons;
      // Taken as a plain View because it is passed to the included layout's bind rather than
      // stored directly.
      View knowButtons = ViewBindings.findChildViewById(rootView, id);
      if (knowButtons == null) {
        break missingId;
      }
      LayoutFlashcardFiltersBinding binding_knowButtons = LayoutFlashcardFiltersBinding.bind(knowButtons);

      id = R.id.question;
      ContentSmartView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.question_container;
      LinearLayout questionContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a FrameLayout.
      return new FragmentTerminologyBackBinding((FrameLayout) rootView, answer, cardView,
          binding_knowButtons, question, questionContainer, scrollView);
    }
    // Example: if answer and card_view are found but know_buttons is not, id still holds
    // R.id.know_buttons, so that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
