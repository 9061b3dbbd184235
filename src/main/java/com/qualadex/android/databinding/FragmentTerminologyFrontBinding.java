/*
 * Binds fragment_terminology_front, a FrameLayout root with a card, a question content view, its
 * linear container and a scroll view. These are the back layout's views without the answer and the
 * included buttons. bind resolves card_view, question, question_container and scroll_view in that
 * order. It returns a binding only when all four are found; otherwise it reports through Debug.e
 * and returns null. The inflate overloads only create the view tree and leave the lookups to bind.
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

public final class FragmentTerminologyFrontBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ContentSmartView question;

  @NonNull
  public final LinearLayout questionContainer;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentTerminologyFrontBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardView, @NonNull ContentSmartView question,
      @NonNull LinearLayout questionContainer, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.cardView = cardView;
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
  public static FragmentTerminologyFrontBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching creates the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTerminologyFrontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; the explicit addView decides attachment.
    View root = inflater.inflate(R.layout.fragment_terminology_front, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTerminologyFrontBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any break leaves this block with id still naming the lookup that failed.
    missingId: {
      id = R.id.card_view;
      // The generic return type is inferred from the variable, so a child with this id but a
      // different widget type fails here with ClassCastException instead of returning null.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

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

      // The cast to FrameLayout throws ClassCastException if the layout root is of another type.
      return new FragmentTerminologyFrontBinding((FrameLayout) rootView, cardView, question,
          questionContainer, scrollView);
    }
    // Reached only when a lookup fails; the resource name of the last id tried is put in the
    // message passed to Debug.e.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
