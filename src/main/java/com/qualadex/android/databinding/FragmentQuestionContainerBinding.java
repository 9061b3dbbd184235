/*
 * Binds the fragment_question_container layout: a ConstraintLayout root holding a TooltipCard, a
 * FrameLayout and a TextView found by ID. The inflate overloads create the tree and defer to bind,
 * which performs the three lookups in order and builds the binding only if all succeed.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.TooltipCard;

public final class FragmentQuestionContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bookmark tooltip.
   */
  @NonNull
  public final TooltipCard bookmarkTooltip;

  /**
   * Plain FrameLayout that bind finds by the ID container; this class only exposes it.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * Debug information text.
   */
  @NonNull
  public final TextView debugInfo;

  /**
   * Reached only through bind, so every argument has passed a null check.
   */
  private FragmentQuestionContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TooltipCard bookmarkTooltip, @NonNull FrameLayout container,
      @NonNull TextView debugInfo) {
    this.rootView = rootView;
    this.bookmarkTooltip = bookmarkTooltip;
    this.container = container;
    this.debugInfo = debugInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment false returns the layout root itself; addView then attaches it
    // when asked, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_question_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionContainerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.bookmark_tooltip;
      // The lookup type is inferred from the variable, so the custom TooltipCard class is fetched
      // the same way as framework views.
      TooltipCard bookmarkTooltip = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTooltip == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.debug_info;
      TextView debugInfo = ViewBindings.findChildViewById(rootView, id);
      if (debugInfo == null) {
        break missingId;
      }

      return new FragmentQuestionContainerBinding((ConstraintLayout) rootView, bookmarkTooltip,
          container, debugInfo);
    }
    // Worked example: if container is missing, id holds R.id.container after the TooltipCard check
    // passed, so the message names container and debug_info is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
