/*
 * Wraps the dialog_share_free_trial layout: three TextViews plus an included input field, which is
 * exposed as a nested InputFieldBinding. bind looks up each child in turn and binds the included
 * view through InputFieldBinding.bind before continuing. It stops at the first absent id, passes
 * that id's resource name to Debug.e and returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class DialogShareFreeTrialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included layout. Its own views are reached through this object, not
   * directly from this class.
   */
  @NonNull
  public final InputFieldBinding emailAddress;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private DialogShareFreeTrialBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputFieldBinding emailAddress, @NonNull TextView info, @NonNull TextView message,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.emailAddress = emailAddress;
    this.info = info;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareFreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share_free_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareFreeTrialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.email_address;
      // Looked up as a plain View because only its id matters here; InputFieldBinding handles its
      // inner structure.
      View emailAddress = ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }
      // This nested bind runs before info, message and title are checked. It is therefore
      // performed even when a later lookup fails and this method returns null.
      InputFieldBinding binding_emailAddress = InputFieldBinding.bind(emailAddress);

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogShareFreeTrialBinding((ConstraintLayout) rootView, binding_emailAddress,
          info, message, title);
    }
    // id holds whichever of the four ids was checked last. For example, if message is found but
    // title is not, it is the title id.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
