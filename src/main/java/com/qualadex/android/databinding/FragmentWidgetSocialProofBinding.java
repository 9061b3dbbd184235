/*
 * Binds the views of the fragment_widget_social_proof layout, a ConstraintLayout of paired label
 * and value TextViews with a background image, a card, a guideline and an included header. inflate
 * builds the tree and passes its root to bind. bind finds each of the twelve required children in
 * a fixed order, wraps the header in a WidgetHeaderBinding and stores everything in final fields
 * through the private constructor. When a child is missing, bind reports the first absent ID
 * through Debug.e instead of building a binding.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentWidgetSocialProofBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answers;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final CardView cardView;

  /**
   * Looked up by R.id.guidleine exactly as spelled, so renaming the field alone leaves the lookup
   * in bind unchanged.
   */
  @NonNull
  public final Guideline guidleine;

  /**
   * Binding built from the included header's root view, which gives access to the header's own
   * views.
   */
  @NonNull
  public final WidgetHeaderBinding header;

  @NonNull
  public final TextView lblAnswers;

  @NonNull
  public final TextView lblMembers;

  @NonNull
  public final TextView lblMembersStudying;

  @NonNull
  public final TextView lblToday;

  @NonNull
  public final TextView members;

  @NonNull
  public final TextView membersStudying;

  @NonNull
  public final TextView today;

  private FragmentWidgetSocialProofBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answers, @NonNull ImageView bgImage, @NonNull CardView cardView,
      @NonNull Guideline guidleine, @NonNull WidgetHeaderBinding header,
      @NonNull TextView lblAnswers, @NonNull TextView lblMembers,
      @NonNull TextView lblMembersStudying, @NonNull TextView lblToday, @NonNull TextView members,
      @NonNull TextView membersStudying, @NonNull TextView today) {
    this.rootView = rootView;
    this.answers = answers;
    this.bgImage = bgImage;
    this.cardView = cardView;
    this.guidleine = guidleine;
    this.header = header;
    this.lblAnswers = lblAnswers;
    this.lblMembers = lblMembers;
    this.lblMembersStudying = lblMembersStudying;
    this.lblToday = lblToday;
    this.members = members;
    this.membersStudying = membersStudying;
    this.today = today;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetSocialProofBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetSocialProofBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching happens through addView
    // below, so the view handed to bind is always the inflated layout root.
    View root = inflater.inflate(R.layout.fragment_widget_social_proof, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetSocialProofBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched for; it is the value left over when a break exits the
    // block, and the log uses it.
    int id;
    // Lookups run from answers down to today, and the first null result breaks out. If bg_image
    // and today are both missing, only bg_image is logged, because the checks stop there.
    missingId: {
      id = R.id.answers;
      TextView answers = ViewBindings.findChildViewById(rootView, id);
      if (answers == null) {
        break missingId;
      }

      id = R.id.bg_image;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.guidleine;
      Guideline guidleine = ViewBindings.findChildViewById(rootView, id);
      if (guidleine == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built only once the header root exists, so WidgetHeaderBinding.bind always receives a
      // non-null view here.
      WidgetHeaderBinding binding_header = WidgetHeaderBinding.bind(header);

      id = R.id.lbl_answers;
      TextView lblAnswers = ViewBindings.findChildViewById(rootView, id);
      if (lblAnswers == null) {
        break missingId;
      }

      id = R.id.lbl_members;
      TextView lblMembers = ViewBindings.findChildViewById(rootView, id);
      if (lblMembers == null) {
        break missingId;
      }

      id = R.id.lbl_members_studying;
      TextView lblMembersStudying = ViewBindings.findChildViewById(rootView, id);
      if (lblMembersStudying == null) {
        break missingId;
      }

      id = R.id.lbl_today;
      TextView lblToday = ViewBindings.findChildViewById(rootView, id);
      if (lblToday == null) {
        break missingId;
      }

      id = R.id.members;
      TextView members = ViewBindings.findChildViewById(rootView, id);
      if (members == null) {
        break missingId;
      }

      id = R.id.members_studying;
      TextView membersStudying = ViewBindings.findChildViewById(rootView, id);
      if (membersStudying == null) {
        break missingId;
      }

      id = R.id.today;
      TextView today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type makes it throw
      // ClassCastException, and this only happens after all twelve lookups have succeeded.
      return new FragmentWidgetSocialProofBinding((ConstraintLayout) rootView, answers, bgImage,
          cardView, guidleine, binding_header, lblAnswers, lblMembers, lblMembersStudying, lblToday,
          members, membersStudying, today);
    }
    // Converts the leftover numeric ID into its resource name so the message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
