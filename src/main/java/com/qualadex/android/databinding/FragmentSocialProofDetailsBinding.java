/*
 * Gives typed access to the social proof details screen. inflate inflates the layout without
 * attaching, adds the root to parent only when asked, and hands it to bind. bind looks up each
 * child by ID in field order. It wraps each of the four included detail rows in its own
 * SocialProofDetailsDetailBinding. Then it passes everything to the private constructor in
 * parameter order. The first missing ID is logged by resource name, and bind returns null.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

/**
 * Binding for R.layout.fragment_social_proof_details: the background image, title and
 * description, the four included detail rows and the share text.
 */
public final class FragmentSocialProofDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SocialProofDetailsDetailBinding answersToday;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final SocialProofDetailsDetailBinding membersStudying;

  @NonNull
  public final TextView shareButtonText;

  @NonNull
  public final TextView title;

  @NonNull
  public final SocialProofDetailsDetailBinding totalAnswers;

  @NonNull
  public final SocialProofDetailsDetailBinding totalMembers;

  /**
   * Private, so instances exist only once bind has found all eight children.
   */
  private FragmentSocialProofDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull SocialProofDetailsDetailBinding answersToday, @NonNull ImageView bgImage,
      @NonNull TextView description, @NonNull SocialProofDetailsDetailBinding membersStudying,
      @NonNull TextView shareButtonText, @NonNull TextView title,
      @NonNull SocialProofDetailsDetailBinding totalAnswers,
      @NonNull SocialProofDetailsDetailBinding totalMembers) {
    this.rootView = rootView;
    this.answersToday = answersToday;
    this.bgImage = bgImage;
    this.description = description;
    this.membersStudying = membersStudying;
    this.shareButtonText = shareButtonText;
    this.title = title;
    this.totalAnswers = totalAnswers;
    this.totalMembers = totalMembers;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialProofDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocialProofDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the root parent-based layout params without
    // attaching. The optional addView then attaches it.
    View root = inflater.inflate(R.layout.fragment_social_proof_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocialProofDetailsBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.answers_today;
      // Each detail row is an included layout. It is found as a plain View and then typed by
      // SocialProofDetailsDetailBinding.bind. The same binding class serves answers_today,
      // members_studying, total_answers and total_members.
      View answersToday = ViewBindings.findChildViewById(rootView, id);
      if (answersToday == null) {
        break missingId;
      }
      SocialProofDetailsDetailBinding binding_answersToday = SocialProofDetailsDetailBinding.bind(answersToday);

      id = R.id.bg_image;
      // findChildViewById returns its generic type by unchecked cast. A view of another class
      // under this ID therefore throws ClassCastException at this assignment.
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.members_studying;
      View membersStudying = ViewBindings.findChildViewById(rootView, id);
      if (membersStudying == null) {
        break missingId;
      }
      SocialProofDetailsDetailBinding binding_membersStudying = SocialProofDetailsDetailBinding.bind(membersStudying);

      // The lookups stop at the first absent ID. For example, with share_button_text and title
      // both absent, only share_button_text is logged.
      id = R.id.share_button_text;
      TextView shareButtonText = ViewBindings.findChildViewById(rootView, id);
      if (shareButtonText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_answers;
      View totalAnswers = ViewBindings.findChildViewById(rootView, id);
      if (totalAnswers == null) {
        break missingId;
      }
      SocialProofDetailsDetailBinding binding_totalAnswers = SocialProofDetailsDetailBinding.bind(totalAnswers);

      id = R.id.total_members;
      View totalMembers = ViewBindings.findChildViewById(rootView, id);
      if (totalMembers == null) {
        break missingId;
      }
      SocialProofDetailsDetailBinding binding_totalMembers = SocialProofDetailsDetailBinding.bind(totalMembers);

      // The argument order must follow the constructor's parameters. The four detail bindings
      // share one type, and description, shareButtonText and title share another, so a swap would
      // compile yet show data in the wrong place.
      return new FragmentSocialProofDetailsBinding((FrameLayout) rootView, binding_answersToday,
          bgImage, description, binding_membersStudying, shareButtonText, title,
          binding_totalAnswers, binding_totalMembers);
    }
    // getResourceName turns the numeric ID into package:type/name text. Debug.e logs it before
    // bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
