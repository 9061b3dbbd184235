/*
 * Binds fragment_tiered_subcription, a layout rooted at a NestedScrollView. It holds a
 * MaterialButton, a ContentWebView and six text views for billing description, details, period,
 * price, privacy policy and terms. Both inflate overloads build the tree and call bind, which
 * checks the eight required children one after another. The first missing child stops the checks,
 * is named to Debug.e, and makes bind return null. Only a complete set yields a binding, so every
 * public field of a returned binding is non-null.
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

import com.google.android.material.button.MaterialButton;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.ui.ContentWebView;

public final class FragmentTieredSubcriptionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView billingDescription;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final ContentWebView contentWebView;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView period;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView termsConditions;

  /**
   * Takes the root and then the eight children, in the same order that bind looks them up.
   */
  private FragmentTieredSubcriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView billingDescription, @NonNull MaterialButton button,
      @NonNull ContentWebView contentWebView, @NonNull TextView details, @NonNull TextView period,
      @NonNull TextView price, @NonNull TextView privacyPolicy, @NonNull TextView termsConditions) {
    this.rootView = rootView;
    this.billingDescription = billingDescription;
    this.button = button;
    this.contentWebView = contentWebView;
    this.details = details;
    this.period = period;
    this.price = price;
    this.privacyPolicy = privacyPolicy;
    this.termsConditions = termsConditions;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTieredSubcriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the scroll view root starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTieredSubcriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only shapes layout params; attaching is left to addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tiered_subcription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTieredSubcriptionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break jumps past the constructor call to the error path, leaving id on the child that was
    // not found.
    missingId: {
      id = R.id.billing_description;
      // findChildViewById searches the root's descendants; the cast to the variable's type happens
      // on assignment.
      TextView billingDescription = ViewBindings.findChildViewById(rootView, id);
      if (billingDescription == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.content_web_view;
      ContentWebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        // Example: with billing_description and button present but content_web_view missing, the
        // five text views after it are never searched and content_web_view is the name reported.
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.terms_conditions;
      TextView termsConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsConditions == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a NestedScrollView.
      return new FragmentTieredSubcriptionBinding((NestedScrollView) rootView, billingDescription,
          button, contentWebView, details, period, price, privacyPolicy, termsConditions);
    }
    // getResources().getResourceName resolves the failing id to its full name for the message
    // handed to Debug.e.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
