/*
 * Plays a timed full-screen sequence for a finished category. A white background grows, then the
 * category name, a completed label and an animated check mark fade in. Later they fade out while a
 * blue background grows and its bottom margin rises, and finally the blue view fades. The category
 * name travels through the fragment arguments from newInstance to onCreate. onViewCreated sizes
 * the animations from the window's visible height and runs them as one parallel set whose end or
 * cancel calls completed. Height and margin values come from int ValueAnimators, and the four
 * update methods copy an animator's current value into layout params.
 */
package com.qualadex.android.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

import java.util.ArrayList;

/**
 * A dialog fragment that plays a "Category Completed" transition animation.
 */
public class CategoryCompletedTransitionFragment extends BaseDialogFragment {

  /**
   * Bundle key shared by newInstance and onCreate.
   */
  private static final String ARGS_CATEGORY_NAME = "args_category_name";

  /**
   * Stays null when the fragment has no arguments bundle.
   */
  private String mCategoryName;

  private View mBgWhiteView;
  private View mBgBlueView;
  private TextView mCategoryNameView;
  private View mCategoryImageView;
  private View mCategoryCompletedView;

  /**
   * The name is passed through arguments rather than the constructor, so it survives the fragment
   * being recreated by the system.
   */
  public static CategoryCompletedTransitionFragment newInstance(@NonNull final String categoryName) {
    Debug.v();
    CategoryCompletedTransitionFragment fragment = new CategoryCompletedTransitionFragment();
    Bundle args = new Bundle();
    args.putString(ARGS_CATEGORY_NAME, categoryName);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Debug.v();

    Bundle bundle = getArguments();
    if (bundle != null) {
      mCategoryName = bundle.getString(ARGS_CATEGORY_NAME);
    }

    // STYLE_NO_INPUT keeps the dialog window from receiving touches, so taps cannot interrupt the
    // sequence. setStyle must run before the dialog is created, which is why it is called in
    // onCreate.
    setStyle(STYLE_NO_INPUT, android.R.style.Theme_DeviceDefault_Wallpaper_NoTitleBar);
  }

  @Override
  @Nullable
  public View onCreateView(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup container, final Bundle savedInstanceState) {
    Debug.v();
    return inflater.inflate(R.layout.fragment_category_completed_transition, container);
  }

  @Override
  public void onViewCreated(final @NonNull View view, final @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Debug.v();

    mBgWhiteView = view.findViewById(R.id.bg_white);
    mBgBlueView = view.findViewById(R.id.bg_blue);
    mCategoryNameView = view.findViewById(R.id.category_name);
    mCategoryNameView.setText(mCategoryName);
    mCategoryImageView = view.findViewById(R.id.category_image);
    // The later cast to AnimationDrawable in the fade-in listener depends on this background being
    // the animated check mark.
    mCategoryImageView.setBackgroundResource(R.drawable.ic_checkmark_animated);
    mCategoryCompletedView = view.findViewById(R.id.category_complete);

    Activity activity = getActivity();
    // Without an activity there is no window to measure, so no animation starts and completed is
    // never called.
    if (activity == null) {
      return;
    }

    // The visible display frame is the part of the window not covered by system bars; its height
    // drives every size animation below.
    Rect visibleFrame = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
    int dialogHeight = visibleFrame.height();
    int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    int margin = getResources().getDimensionPixelSize(R.dimen.margin_32);

    Debug.v("screenHeight: %d, toolbarHeight: %d", dialogHeight, toolbarHeight);

    // Grow the white view from 0 to the height of the dialog in 0.5 seconds.
    ValueAnimator widthAnimator = ValueAnimator.ofInt(0, dialogHeight);
    // Each ValueAnimator gets its own listener built from this fragment, the animator and a
    // distinct selector: 3 here, then 2, 1 and 0 below.
    widthAnimator.addUpdateListener(new CategoryCompletedUpdateListener(this, widthAnimator, 3));
    AnimatorSet widthSet = new AnimatorSet().setDuration(500);
    widthSet.setStartDelay(0);
    widthSet.setInterpolator(new DecelerateInterpolator());
    widthSet.play(widthAnimator);

    // Fade in the category name over 0.35 seconds.
    AnimatorSet categorySet = new AnimatorSet().setDuration(350);
    categorySet.setStartDelay(350);
    categorySet.play(ObjectAnimator.ofFloat(mCategoryNameView, "alpha", 0, 1));

    // Fade in the completed label while sliding it up.
    AnimatorSet completedSet = new AnimatorSet().setDuration(350);
    completedSet.setStartDelay(500);
    completedSet.setInterpolator(new DecelerateInterpolator());

    ObjectAnimator completedAlphaAnimator = ObjectAnimator.ofFloat(mCategoryCompletedView, "alpha", 0, 1);
    // The top margin shrinks from margin_32 to 0 while alpha rises, so the label slides up into
    // place.
    ValueAnimator completedMarginAnimator = ValueAnimator.ofInt(margin, 0);
    completedMarginAnimator.addUpdateListener(new CategoryCompletedUpdateListener(this, completedMarginAnimator, 2));
    completedSet.playTogether(completedAlphaAnimator, completedMarginAnimator);

    // Fade in the check mark, then start its drawable animation.
    AnimatorSet imageSet = new AnimatorSet().setDuration(350);
    imageSet.setStartDelay(500);
    Animator imageAnimator = ObjectAnimator.ofFloat(mCategoryImageView, "alpha", 0, 1);
    imageAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation, boolean isReverse) {
        Debug.v();

        AnimationDrawable animationDrawable = (AnimationDrawable) mCategoryImageView.getBackground();
        // Starting the frame animation only after the fade means the check mark is fully visible
        // when it begins to draw.
        if (animationDrawable != null) {
          animationDrawable.start();
        }
      }
    });
    imageSet.play(imageAnimator);

    // Fade out the completed label, category name and check mark over 0.15 seconds.
    AnimatorSet goneSet = new AnimatorSet().setDuration(150);
    // Starts at 2900 ms, 100 ms after the blue growth begins at 2800 ms, so the labels vanish as
    // the blue view covers the screen.
    goneSet.setStartDelay(2900);
    ObjectAnimator completedAlphaFadeOutAnimator = ObjectAnimator.ofFloat(mCategoryCompletedView, "alpha", 1, 0);
    ObjectAnimator categoryFadeOutAnimator = ObjectAnimator.ofFloat(mCategoryNameView, "alpha", 1, 0);
    ObjectAnimator imageFadeOutAnimator = ObjectAnimator.ofFloat(mCategoryImageView, "alpha", 1, 0);
    goneSet.playTogether(completedAlphaFadeOutAnimator, categoryFadeOutAnimator, imageFadeOutAnimator);

    // Grow the blue view to the height of the dialog.
    AnimatorSet sizeSet = new AnimatorSet().setDuration(600);
    sizeSet.setStartDelay(2800);
    sizeSet.setInterpolator(new DecelerateInterpolator());
    ValueAnimator sizeAnimator = ValueAnimator.ofInt(0, dialogHeight);
    sizeAnimator.addUpdateListener(new CategoryCompletedUpdateListener(this, sizeAnimator, 1));
    sizeSet.play(sizeAnimator);

    // After the height animation is done, raise the blue view's bottom margin.
    AnimatorSet posSet = new AnimatorSet().setDuration(600);
    posSet.setStartDelay(3400);
    posSet.setInterpolator(new DecelerateInterpolator());
    // With a visible height of 1920 px and a 168 px toolbar, for example, the bottom margin rises
    // from 0 to 1752 px.
    ValueAnimator posAnimator = ValueAnimator.ofInt(0, dialogHeight - toolbarHeight);
    posAnimator.addUpdateListener(new CategoryCompletedUpdateListener(this, posAnimator, 0));
    posSet.play(posAnimator);

    // Play all sets together; each one has its own start delay.
    AnimatorSet animatorSet = new AnimatorSet();
    ArrayList<Animator> animators = new ArrayList<>();
    animators.add(widthSet);
    animators.add(categorySet);
    animators.add(completedSet);
    animators.add(imageSet);
    animators.add(goneSet);
    animators.add(sizeSet);
    animators.add(posSet);
    animatorSet.playTogether(animators);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(final Animator animation) {
        Debug.v();

        completed();
      }

      @Override
      public void onAnimationCancel(final Animator animation) {
        Debug.v();

        completed();
      }
    });
    animatorSet.start();

    // Fade out the blue view at the end.
    AnimatorSet fadeSet = new AnimatorSet().setDuration(400);
    fadeSet.setStartDelay(4100);
    ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(mBgBlueView, "alpha", 1, 0);
    fadeSet.play(fadeOutAnimator);
    fadeSet.start();
  }

  /**
   * Common exit for both the end and the cancel of the combined set; it reports to the host
   * through notifyHostOfDismissal.
   */
  private void completed() {
    Debug.v();

    notifyHostOfDismissal();
  }

  /**
   * Copies the animator's current int into the white view's height and requests a layout pass. The
   * Integer cast needs an animator built with ValueAnimator.ofInt.
   */
  void updateWhiteHeight(final ValueAnimator animator, final ValueAnimator updatedAnimator) {
    ViewGroup.LayoutParams layoutParams = mBgWhiteView.getLayoutParams();
    layoutParams.height = (Integer) animator.getAnimatedValue();
    mBgWhiteView.requestLayout();
  }

  /**
   * The cast requires the label to sit in a ConstraintLayout, since its params must be
   * ConstraintLayout.LayoutParams.
   */
  void updateCompletedTopMargin(final ValueAnimator animator, final ValueAnimator updatedAnimator) {
    ConstraintLayout.LayoutParams layoutParams =
        (ConstraintLayout.LayoutParams) mCategoryCompletedView.getLayoutParams();
    layoutParams.topMargin = (Integer) animator.getAnimatedValue();
    mCategoryCompletedView.requestLayout();
  }

  /**
   * Same pattern for the blue view's height; each update triggers a new layout pass.
   */
  void updateBlueHeight(ValueAnimator animator, final ValueAnimator updatedAnimator) {
    ViewGroup.LayoutParams layoutParams = mBgBlueView.getLayoutParams();
    layoutParams.height = (Integer)animator.getAnimatedValue();
    mBgBlueView.requestLayout();
 }

  /**
   * Writes the animated value into the blue view's bottom margin, which needs ConstraintLayout
   * params.
   */
  void updateBlueBottomMargin(ValueAnimator animator, final ValueAnimator updatedAnimator) {
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mBgBlueView.getLayoutParams();
    layoutParams.bottomMargin = (Integer)animator.getAnimatedValue();
    mBgBlueView.requestLayout();
  }
}
