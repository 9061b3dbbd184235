/*
 * Binds the questionnaire welcome screen: a NestedScrollView holding a title, a details text and
 * an included begin button. inflate creates the tree and calls bind. bind finds the views in order
 * and wraps the begin button's view in its own QuestionnaireButtonBinding before building this
 * binding. If a lookup comes back null, bind stops at that point and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentQuestionnaireWelcomeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This field holds a nested binding rather than a view; it is made from the view under the
   * begin_button id.
   */
  @NonNull
  public final QuestionnaireButtonBinding beginButton;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView title;

  private FragmentQuestionnaireWelcomeBinding(@NonNull NestedScrollView rootView,
      @NonNull QuestionnaireButtonBinding beginButton, @NonNull TextView details,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.beginButton = beginButton;
    this.details = details;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaireWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_questionnaire_welcome, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireWelcomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.begin_button;
      // The view is found as a plain View because it is only handed to the nested binding's bind,
      // which receives it as its argument.
      View beginButton = ViewBindings.findChildViewById(rootView, id);
      if (beginButton == null) {
        break missingId;
      }
      QuestionnaireButtonBinding binding_beginButton = QuestionnaireButtonBinding.bind(beginButton);

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The binding stores the nested binding here, not the raw view found above.
      return new FragmentQuestionnaireWelcomeBinding((NestedScrollView) rootView,
          binding_beginButton, details, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
