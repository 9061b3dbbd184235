/*
 * Binds the fragment_custom_quiz_builder_step layout: a ConstraintLayout root holding two
 * ViewStubs, a progress bar, a RecyclerView, a NestedScrollView and two included sub-layouts. bind
 * looks up each child by id in order. For the two includes it finds the include's root view and
 * wraps it with that layout's own binding class, so those fields expose nested bindings instead of
 * raw views. A missing child ends the sequence, logs its resource name and yields null; otherwise
 * all parts go to the private constructor.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentCustomQuizBuilderStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Still an unexpanded stub at bind time. Once inflated, a ViewStub removes itself from its
   * parent, so this reference then no longer points into the live tree.
   */
  @NonNull
  public final ViewStub additionalOptions;

  /**
   * Nested binding built from the include's root, so the views inside the include are reached
   * through this object.
   */
  @NonNull
  public final ContinueButtonBinding continueButtonHolder;

  @NonNull
  public final CustomQuizBuilderHeaderBinding header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Another unexpanded stub, with the same self-replacing behaviour as additionalOptions.
   */
  @NonNull
  public final ViewStub testNameHolder;

  private FragmentCustomQuizBuilderStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub additionalOptions, @NonNull ContinueButtonBinding continueButtonHolder,
      @NonNull CustomQuizBuilderHeaderBinding header, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
      @NonNull ViewStub testNameHolder) {
    this.rootView = rootView;
    this.additionalOptions = additionalOptions;
    this.continueButtonHolder = continueButtonHolder;
    this.header = header;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.testNameHolder = testNameHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomQuizBuilderStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomQuizBuilderStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives LayoutParams only; the root is added to it below when attachToParent is true,
    // so parent must be non-null then.
    View root = inflater.inflate(R.layout.fragment_custom_quiz_builder_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomQuizBuilderStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.additional_options;
      ViewStub additionalOptions = ViewBindings.findChildViewById(rootView, id);
      if (additionalOptions == null) {
        break missingId;
      }

      id = R.id.continue_button_holder;
      // Looked up as a plain View because only the include's root id is known here; the included
      // layout's binding class then resolves the children inside it.
      View continueButtonHolder = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonHolder == null) {
        break missingId;
      }
      // The include's root is wrapped in its own binding, and the value is passed on without a
      // null check, so this block verifies only the include's root id.
      ContinueButtonBinding binding_continueButtonHolder = ContinueButtonBinding.bind(continueButtonHolder);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Same pattern as the continue button: find the include root, then bind it with that
      // layout's binding class.
      CustomQuizBuilderHeaderBinding binding_header = CustomQuizBuilderHeaderBinding.bind(header);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.test_name_holder;
      ViewStub testNameHolder = ViewBindings.findChildViewById(rootView, id);
      if (testNameHolder == null) {
        break missingId;
      }

      // The two includes are passed as nested bindings, not as the raw views found above.
      return new FragmentCustomQuizBuilderStepBinding((ConstraintLayout) rootView,
          additionalOptions, binding_continueButtonHolder, binding_header, progressBar,
          recyclerView, scrollView, testNameHolder);
    }
    // id names the lookup that broke the block. For example, if both includes were found but the
    // progress bar was not, progress_bar is logged.
    String missingId = rootView.getResources().getResourceName(id);
    // Report the missing view id
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
