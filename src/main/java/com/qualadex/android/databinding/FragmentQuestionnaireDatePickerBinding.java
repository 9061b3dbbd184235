/*
 * Binds the fragment_questionnaire_date_picker layout, whose root is a CardView containing a
 * submit Button, a TextView for the date and a ContentSmartView for the question. bind looks up
 * the three children in order and stores the root twice, as rootView for getRoot and as the public
 * cardView field. The inflate overloads only create the tree and call bind.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentSmartView;

public final class FragmentQuestionnaireDatePickerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonSubmit;

  /**
   * Same reference as rootView, offered as a public field alongside getRoot.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView dateInput;

  @NonNull
  public final ContentSmartView question;

  /**
   * Private, so only bind creates instances, and only after all three lookups succeeded.
   */
  private FragmentQuestionnaireDatePickerBinding(@NonNull CardView rootView,
      @NonNull Button buttonSubmit, @NonNull CardView cardView, @NonNull TextView dateInput,
      @NonNull ContentSmartView question) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.cardView = cardView;
    this.dateInput = dateInput;
    this.question = question;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaireDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_questionnaire_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireDatePickerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      // Taken from the root by cast because findChildViewById does not match the root itself. A
      // non-CardView root throws ClassCastException here, after button_submit was checked but
      // before date_input.
      CardView cardView = (CardView) rootView;

      id = R.id.date_input;
      TextView dateInput = ViewBindings.findChildViewById(rootView, id);
      if (dateInput == null) {
        break missingId;
      }

      id = R.id.question;
      ContentSmartView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      return new FragmentQuestionnaireDatePickerBinding((CardView) rootView, buttonSubmit, cardView,
          dateInput, question);
    }
    // Worked example: a layout lacking date_input leaves id at R.id.date_input, so Debug.e
    // receives a message ending in a name of the form package:id/date_input and the method returns
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
