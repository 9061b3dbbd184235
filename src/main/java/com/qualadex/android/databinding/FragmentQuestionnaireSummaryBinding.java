/*
 * Wraps the questionnaire summary layout, whose root is a FrameLayout, with typed fields for its
 * begin button, card, content view and title. inflate builds the view tree and forwards it to
 * bind. bind looks up the four children in a fixed order and builds the binding only once all of
 * them are found. When one is absent, bind hands its resource name to Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class FragmentQuestionnaireSummaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button beginButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ContentSmartView contentSmartView;

  @NonNull
  public final TextView title;

  private FragmentQuestionnaireSummaryBinding(@NonNull FrameLayout rootView,
      @NonNull Button beginButton, @NonNull CardView cardView,
      @NonNull ContentSmartView contentSmartView, @NonNull TextView title) {
    this.rootView = rootView;
    this.beginButton = beginButton;
    this.cardView = cardView;
    this.contentSmartView = contentSmartView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaireSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false while still passing the parent lets the root take layout
    // params from it. Attaching happens in the next step, and only when attachToParent asks for
    // it.
    View root = inflater.inflate(R.layout.fragment_questionnaire_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireSummaryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      // Each lookup searches the root's descendants by id. The declared type of each local fixes
      // the view class expected, so a view of another class under that id fails with
      // ClassCastException.
      id = R.id.begin_button;
      Button beginButton = ViewBindings.findChildViewById(rootView, id);
      if (beginButton == null) {
        break missingId;
      }

      // The card here is a child found by id, while the root is a separate FrameLayout.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.content_smart_view;
      ContentSmartView contentSmartView = ViewBindings.findChildViewById(rootView, id);
      if (contentSmartView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting to FrameLayout assumes the inflated root has that type; any other root type throws
      // ClassCastException.
      return new FragmentQuestionnaireSummaryBinding((FrameLayout) rootView, beginButton, cardView,
          contentSmartView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
