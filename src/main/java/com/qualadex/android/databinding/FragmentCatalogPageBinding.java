/*
 * Holds direct references to the views of the fragment_catalog_page layout so callers avoid
 * repeated lookups. inflate builds the view tree and hands its root to bind. bind looks up each
 * required child by id in a fixed order and, once all are found, passes them to the private
 * constructor. The first lookup that comes back null ends the sequence, and the failing id is
 * logged by its resource name. The root must be a ConstraintLayout, because bind casts it.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentCatalogPageBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts this same view to ConstraintLayout
   * for both this field and catalogPage.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton buttonAction;

  /**
   * Same object as rootView: bind reuses the root instead of looking this up by id, so the two
   * fields always refer to one view.
   */
  @NonNull
  public final ConstraintLayout catalogPage;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ViewPager2 marquee;

  @NonNull
  public final TabLayout marqueePageIndicator;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final RatingBar ratingValue;

  @NonNull
  public final ViewPager2 review;

  @NonNull
  public final TabLayout reviewPageIndicator;

  @NonNull
  public final LinearLayout socialProofHolder;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has confirmed that every argument was found
   * in the tree.
   */
  private FragmentCatalogPageBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull MaterialButton buttonAction, @NonNull ConstraintLayout catalogPage,
      @NonNull NestedScrollView content, @NonNull TextView description,
      @NonNull ImageView heroImage, @NonNull ImageView icon, @NonNull ViewPager2 marquee,
      @NonNull TabLayout marqueePageIndicator, @NonNull TextView ratingText,
      @NonNull RatingBar ratingValue, @NonNull ViewPager2 review,
      @NonNull TabLayout reviewPageIndicator, @NonNull LinearLayout socialProofHolder,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonAction = buttonAction;
    this.catalogPage = catalogPage;
    this.content = content;
    this.description = description;
    this.heroImage = heroImage;
    this.icon = icon;
    this.marquee = marquee;
    this.marqueePageIndicator = marqueePageIndicator;
    this.ratingText = ratingText;
    this.ratingValue = ratingValue;
    this.review = review;
    this.reviewPageIndicator = reviewPageIndicator;
    this.socialProofHolder = socialProofHolder;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes get no parent LayoutParams, and the caller has
   * to attach the root itself.
   */
  @NonNull
  public static FragmentCatalogPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. parent still supplies the root's
    // LayoutParams, and the add happens below, so root stays the layout's own root rather than the
    // parent that inflate would return with true.
    View root = inflater.inflate(R.layout.fragment_catalog_page, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogPageBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the reporting code knows which
    // view was missing.
    int id;
    // Labeled block: any break skips the return and lands on the reporting code below, in place of
    // nested ifs.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button_action;
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      // No lookup and no null check here, because the root itself is this view; a root of another
      // type throws ClassCastException.
      ConstraintLayout catalogPage = (ConstraintLayout) rootView;

      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.hero_image;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.marquee;
      ViewPager2 marquee = ViewBindings.findChildViewById(rootView, id);
      if (marquee == null) {
        break missingId;
      }

      id = R.id.marquee_page_indicator;
      TabLayout marqueePageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (marqueePageIndicator == null) {
        break missingId;
      }

      id = R.id.rating_text;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.rating_value;
      RatingBar ratingValue = ViewBindings.findChildViewById(rootView, id);
      if (ratingValue == null) {
        break missingId;
      }

      id = R.id.review;
      ViewPager2 review = ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      id = R.id.review_page_indicator;
      TabLayout reviewPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (reviewPageIndicator == null) {
        break missingId;
      }

      id = R.id.social_proof_holder;
      LinearLayout socialProofHolder = ViewBindings.findChildViewById(rootView, id);
      if (socialProofHolder == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentCatalogPageBinding((ConstraintLayout) rootView, barrier, buttonAction,
          catalogPage, content, description, heroImage, icon, marquee, marqueePageIndicator,
          ratingText, ratingValue, review, reviewPageIndicator, socialProofHolder, title);
    }
    // getResourceName turns the numeric id of the failed lookup into its package:type/entry name
    // for the log message.
    String missingId = rootView.getResources().getResourceName(id);
    // Report the missing view id
    Debug.e("Missing required view with ID: ".concat(missingId));
    // Callers get null rather than an exception when the layout lacks a required view, so the
    // result needs checking.
    return null;
  }
}
