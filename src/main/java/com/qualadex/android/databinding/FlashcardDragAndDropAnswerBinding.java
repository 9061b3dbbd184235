/*
 * Wraps the flashcard_drag_and_drop_answer layout, a FrameLayout root containing a RecyclerView,
 * into a holder with typed fields. inflate builds the view tree and delegates to bind, which
 * resolves the one required child and throws if it is absent. gridHolder and the root are the same
 * FrameLayout object, so either field reaches it.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class FlashcardDragAndDropAnswerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout gridHolder;

  @NonNull
  public final RecyclerView gridRecyclerView;

  private FlashcardDragAndDropAnswerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout gridHolder, @NonNull RecyclerView gridRecyclerView) {
    this.rootView = rootView;
    this.gridHolder = gridHolder;
    this.gridRecyclerView = gridRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardDragAndDropAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardDragAndDropAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent even though attachment is left to addView below. Calling
    // with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.flashcard_drag_and_drop_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardDragAndDropAnswerBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      // The root doubles as gridHolder without any lookup, so only the grid_recycler_view search
      // below can trigger the missing-view exception.
      FrameLayout gridHolder = (FrameLayout) rootView;

      id = R.id.grid_recycler_view;
      RecyclerView gridRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gridRecyclerView == null) {
        break missingId;
      }

      return new FlashcardDragAndDropAnswerBinding((FrameLayout) rootView, gridHolder,
          gridRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
