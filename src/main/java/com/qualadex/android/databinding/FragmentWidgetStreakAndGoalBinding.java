/*
 * Binds the fragment_widget_streak_and_goal layout, a ConstraintLayout holding two
 * MaterialCardViews, each with a value text, a description text and a "more" image. inflate builds
 * the tree and passes its root to bind. bind looks up all eight children by ID in field order and
 * hands them to the private constructor, which keeps them in final fields. If any child is
 * missing, bind logs that child's resource name instead of building a binding.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public final class FragmentWidgetStreakAndGoalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Card for the daily goal group; it is found by its own ID, separately from the text and image
   * fields below it.
   */
  @NonNull
  public final MaterialCardView cardDailyGoal;

  /**
   * Card for the streak group, found the same way; the cards and their inner views are stored as
   * sibling fields, not as nested bindings.
   */
  @NonNull
  public final MaterialCardView cardStreak;

  @NonNull
  public final TextView dailyGoal;

  @NonNull
  public final ImageView dailyGoalMore;

  @NonNull
  public final TextView dailyGoalText;

  @NonNull
  public final TextView streak;

  @NonNull
  public final ImageView streakMore;

  @NonNull
  public final TextView streakText;

  private FragmentWidgetStreakAndGoalBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardDailyGoal, @NonNull MaterialCardView cardStreak,
      @NonNull TextView dailyGoal, @NonNull ImageView dailyGoalMore,
      @NonNull TextView dailyGoalText, @NonNull TextView streak, @NonNull ImageView streakMore,
      @NonNull TextView streakText) {
    this.rootView = rootView;
    this.cardDailyGoal = cardDailyGoal;
    this.cardStreak = cardStreak;
    this.dailyGoal = dailyGoal;
    this.dailyGoalMore = dailyGoalMore;
    this.dailyGoalText = dailyGoalText;
    this.streak = streak;
    this.streakMore = streakMore;
    this.streakText = streakText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetStreakAndGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetStreakAndGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attachment is done through
    // addView, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_widget_streak_and_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetStreakAndGoalBinding bind(@NonNull View rootView) {
    // Carries the ID of the lookup in progress, so after a break it identifies the missing view
    // for the log.
    int id;
    // The eight lookups go from card_daily_goal to streak_text, and the first null breaks out. If
    // card_streak and streak_text are both absent, only card_streak is named.
    missingId: {
      id = R.id.card_daily_goal;
      MaterialCardView cardDailyGoal = ViewBindings.findChildViewById(rootView, id);
      if (cardDailyGoal == null) {
        break missingId;
      }

      id = R.id.card_streak;
      MaterialCardView cardStreak = ViewBindings.findChildViewById(rootView, id);
      if (cardStreak == null) {
        break missingId;
      }

      id = R.id.daily_goal;
      TextView dailyGoal = ViewBindings.findChildViewById(rootView, id);
      if (dailyGoal == null) {
        break missingId;
      }

      id = R.id.daily_goal_more;
      ImageView dailyGoalMore = ViewBindings.findChildViewById(rootView, id);
      if (dailyGoalMore == null) {
        break missingId;
      }

      id = R.id.daily_goal_text;
      TextView dailyGoalText = ViewBindings.findChildViewById(rootView, id);
      if (dailyGoalText == null) {
        break missingId;
      }

      id = R.id.streak;
      TextView streak = ViewBindings.findChildViewById(rootView, id);
      if (streak == null) {
        break missingId;
      }

      id = R.id.streak_more;
      ImageView streakMore = ViewBindings.findChildViewById(rootView, id);
      if (streakMore == null) {
        break missingId;
      }

      id = R.id.streak_text;
      TextView streakText = ViewBindings.findChildViewById(rootView, id);
      if (streakText == null) {
        break missingId;
      }

      // Runs only when every lookup found its view. The root is cast to ConstraintLayout, and any
      // other root type throws here.
      return new FragmentWidgetStreakAndGoalBinding((ConstraintLayout) rootView, cardDailyGoal,
          cardStreak, dailyGoal, dailyGoalMore, dailyGoalText, streak, streakMore, streakText);
    }
    // Resolves the leftover numeric ID to its resource name so the log says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    Debug.e("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
