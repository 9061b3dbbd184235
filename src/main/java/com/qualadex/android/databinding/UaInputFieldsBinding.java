/*
 * Binds a ConstraintLayout that holds three ViewStub placeholders for email, first name and
 * password inputs. inflate creates the layout and passes it to bind. bind finds each stub by id
 * and throws, naming the first one missing. The fields keep the stubs themselves. Inflating a stub
 * replaces it in the hierarchy, so the inflated view comes from that call's return value, not from
 * these fields.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;

public final class UaInputFieldsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a ViewStub, not an input view. After the stub is inflated it is no longer in the
   * hierarchy, and this field still points to it.
   */
  @NonNull
  public final ViewStub emailHolder;

  @NonNull
  public final ViewStub firstNameHolder;

  @NonNull
  public final ViewStub passwordHolder;

  private UaInputFieldsBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub emailHolder,
      @NonNull ViewStub firstNameHolder, @NonNull ViewStub passwordHolder) {
    this.rootView = rootView;
    this.emailHolder = emailHolder;
    this.firstNameHolder = firstNameHolder;
    this.passwordHolder = passwordHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UaInputFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UaInputFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves the layout unattached, and addView attaches it only when asked. Either
    // way bind runs on the newly inflated root.
    View root = inflater.inflate(R.layout.ua_input_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UaInputFieldsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // Stubs are checked in the order email_holder, first_name_holder, password_holder. The first
    // null one is the one reported.
    missingId: {
      id = R.id.email_holder;
      ViewStub emailHolder = ViewBindings.findChildViewById(rootView, id);
      if (emailHolder == null) {
        break missingId;
      }

      id = R.id.first_name_holder;
      ViewStub firstNameHolder = ViewBindings.findChildViewById(rootView, id);
      if (firstNameHolder == null) {
        break missingId;
      }

      id = R.id.password_holder;
      ViewStub passwordHolder = ViewBindings.findChildViewById(rootView, id);
      if (passwordHolder == null) {
        break missingId;
      }

      // Reached only when all three stubs exist. The cast requires the root to be a
      // ConstraintLayout.
      return new UaInputFieldsBinding((ConstraintLayout) rootView, emailHolder, firstNameHolder,
          passwordHolder);
    }
    // The id left by the break is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
