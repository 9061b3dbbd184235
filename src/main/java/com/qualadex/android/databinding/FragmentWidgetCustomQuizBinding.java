/*
 * Wraps the fragment_widget_custom_quiz layout: a root ConstraintLayout holding a header and two
 * tiles, each exposed as its own nested binding. The inflate overloads create the tree and pass it
 * to bind, which finds each child by id, hands it to the matching nested bind method, and builds
 * the instance. A missing child ends in a NullPointerException naming its id.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class FragmentWidgetCustomQuizBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The nested binding for the create_quiz tile. viewQuizList uses the same binding type on a
   * different view.
   */
  @NonNull
  public final CustomQuizWidgetTileBinding createQuiz;

  /**
   * The same object as rootView, taken from the root cast rather than from an id lookup.
   */
  @NonNull
  public final ConstraintLayout customQuizWidget;

  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final CustomQuizWidgetTileBinding viewQuizList;

  private FragmentWidgetCustomQuizBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomQuizWidgetTileBinding createQuiz,
      @NonNull ConstraintLayout customQuizWidget, @NonNull WidgetHeaderBinding header,
      @NonNull CustomQuizWidgetTileBinding viewQuizList) {
    this.rootView = rootView;
    this.createQuiz = createQuiz;
    this.customQuizWidget = customQuizWidget;
    this.header = header;
    this.viewQuizList = viewQuizList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetCustomQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetCustomQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. addView below does the attaching, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_widget_custom_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetCustomQuizBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    View createQuiz;
    View header;
    View viewQuizList;
    int id;
    missingId: {
      id = R.id.create_quiz;
      createQuiz = ViewBindings.findChildViewById(rootView, id);
      if (createQuiz == null) {
        break missingId;
      }
      // Each child is bound right after it is found, so a tile's nested bind runs before later ids
      // are looked up.
      CustomQuizWidgetTileBinding binding___createQuiz = CustomQuizWidgetTileBinding.bind(createQuiz);

      ConstraintLayout customQuizWidget = (ConstraintLayout) rootView;

      id = R.id.header;
      header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      WidgetHeaderBinding binding___header = WidgetHeaderBinding.bind(header);

      id = R.id.view_quiz_list;
      viewQuizList = ViewBindings.findChildViewById(rootView, id);
      if (viewQuizList == null) {
        break missingId;
      }
      CustomQuizWidgetTileBinding binding___viewQuizList = CustomQuizWidgetTileBinding.bind(viewQuizList);

      return new FragmentWidgetCustomQuizBinding((ConstraintLayout) rootView,
          binding___createQuiz, customQuizWidget, binding___header, binding___viewQuizList);
    }
    // The order is create_quiz, header, view_quiz_list. If header and view_quiz_list are both
    // missing, id is R.id.header at the break and only header is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
