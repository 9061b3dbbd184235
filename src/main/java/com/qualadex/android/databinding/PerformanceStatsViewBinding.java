/*
 * Binds the performance_stats_view layout, a ConstraintLayout with 18 bound children, to typed
 * fields. The children mix TextViews, Flow and Group helpers, a Guideline and a ProgressRing. Both
 * inflate overloads end in bind, which looks the children up in the fixed order of the fields. It
 * calls the private constructor only when all 18 are present, so no field is ever null. The first
 * absent child aborts binding and is named in the exception.
 */
package com.qualadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualadex.android.R;
import com.qualadex.android.ui.ProgressRing;

public final class PerformanceStatsViewBinding implements ViewBinding {
  /**
   * Held privately and reached through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answeredCorrectly;

  /**
   * Flow is a ConstraintLayout helper that positions the views it references rather than
   * containing them; it is found by id like any other child.
   */
  @NonNull
  public final Flow answeredCorrectlyHolder;

  @NonNull
  public final TextView answeredTotal;

  @NonNull
  public final TextView lblAvgTime;

  @NonNull
  public final TextView lblCorrect;

  @NonNull
  public final TextView lblCorrectAnswers;

  @NonNull
  public final TextView lblLongestStreak;

  @NonNull
  public final TextView lblUniqueQuestionsAnswered;

  @NonNull
  public final TextView longestStreak;

  /**
   * Group is a ConstraintLayout helper that applies its visibility to the views it references, so
   * one call affects several views.
   */
  @NonNull
  public final Group longestStreakGroup;

  /**
   * Guideline is an invisible positioning helper; it is bound by id even though it draws nothing.
   */
  @NonNull
  public final Guideline myPerformanceGuideline;

  @NonNull
  public final TextView overallPerformance;

  @NonNull
  public final TextView percentCorrect;

  /**
   * Typed as the app's ProgressRing class, so the view at progress_ring must be that class or a
   * subclass.
   */
  @NonNull
  public final ProgressRing progressRing;

  @NonNull
  public final TextView questionsTotal;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView uniqueQuestionsAnswered;

  @NonNull
  public final Flow uniqueQuestionsHolder;

  /**
   * Takes every child already resolved by bind. Being private, it cannot be reached with missing
   * views.
   */
  private PerformanceStatsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answeredCorrectly, @NonNull Flow answeredCorrectlyHolder,
      @NonNull TextView answeredTotal, @NonNull TextView lblAvgTime, @NonNull TextView lblCorrect,
      @NonNull TextView lblCorrectAnswers, @NonNull TextView lblLongestStreak,
      @NonNull TextView lblUniqueQuestionsAnswered, @NonNull TextView longestStreak,
      @NonNull Group longestStreakGroup, @NonNull Guideline myPerformanceGuideline,
      @NonNull TextView overallPerformance, @NonNull TextView percentCorrect,
      @NonNull ProgressRing progressRing, @NonNull TextView questionsTotal,
      @NonNull TextView time, @NonNull TextView uniqueQuestionsAnswered,
      @NonNull Flow uniqueQuestionsHolder) {
    this.rootView = rootView;
    this.answeredCorrectly = answeredCorrectly;
    this.answeredCorrectlyHolder = answeredCorrectlyHolder;
    this.answeredTotal = answeredTotal;
    this.lblAvgTime = lblAvgTime;
    this.lblCorrect = lblCorrect;
    this.lblCorrectAnswers = lblCorrectAnswers;
    this.lblLongestStreak = lblLongestStreak;
    this.lblUniqueQuestionsAnswered = lblUniqueQuestionsAnswered;
    this.longestStreak = longestStreak;
    this.longestStreakGroup = longestStreakGroup;
    this.myPerformanceGuideline = myPerformanceGuideline;
    this.overallPerformance = overallPerformance;
    this.percentCorrect = percentCorrect;
    this.progressRing = progressRing;
    this.questionsTotal = questionsTotal;
    this.time = time;
    this.uniqueQuestionsAnswered = uniqueQuestionsAnswered;
    this.uniqueQuestionsHolder = uniqueQuestionsHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PerformanceStatsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root is detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerformanceStatsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attaching happens below, so bind
    // always receives the layout's own root. attachToParent true with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.performance_stats_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerformanceStatsViewBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.answered_correctly;
      // The result is cast to the declared local type, so a child of the wrong class throws
      // ClassCastException rather than breaking to the missing-id error.
      TextView answeredCorrectly = ViewBindings.findChildViewById(rootView, id);
      if (answeredCorrectly == null) {
        break missingId;
      }

      id = R.id.answered_correctly_holder;
      Flow answeredCorrectlyHolder = ViewBindings.findChildViewById(rootView, id);
      if (answeredCorrectlyHolder == null) {
        break missingId;
      }

      id = R.id.answered_total;
      TextView answeredTotal = ViewBindings.findChildViewById(rootView, id);
      if (answeredTotal == null) {
        break missingId;
      }

      id = R.id.lbl_avg_time;
      TextView lblAvgTime = ViewBindings.findChildViewById(rootView, id);
      if (lblAvgTime == null) {
        break missingId;
      }

      id = R.id.lbl_correct;
      TextView lblCorrect = ViewBindings.findChildViewById(rootView, id);
      if (lblCorrect == null) {
        break missingId;
      }

      id = R.id.lbl_correct_answers;
      TextView lblCorrectAnswers = ViewBindings.findChildViewById(rootView, id);
      if (lblCorrectAnswers == null) {
        break missingId;
      }

      id = R.id.lbl_longest_streak;
      TextView lblLongestStreak = ViewBindings.findChildViewById(rootView, id);
      if (lblLongestStreak == null) {
        break missingId;
      }

      id = R.id.lbl_unique_questions_answered;
      TextView lblUniqueQuestionsAnswered = ViewBindings.findChildViewById(rootView, id);
      if (lblUniqueQuestionsAnswered == null) {
        break missingId;
      }

      id = R.id.longest_streak;
      TextView longestStreak = ViewBindings.findChildViewById(rootView, id);
      if (longestStreak == null) {
        break missingId;
      }

      id = R.id.longest_streak_group;
      Group longestStreakGroup = ViewBindings.findChildViewById(rootView, id);
      if (longestStreakGroup == null) {
        break missingId;
      }

      id = R.id.my_performance_guideline;
      Guideline myPerformanceGuideline = ViewBindings.findChildViewById(rootView, id);
      if (myPerformanceGuideline == null) {
        break missingId;
      }

      id = R.id.overall_performance;
      TextView overallPerformance = ViewBindings.findChildViewById(rootView, id);
      if (overallPerformance == null) {
        break missingId;
      }

      id = R.id.percent_correct;
      TextView percentCorrect = ViewBindings.findChildViewById(rootView, id);
      if (percentCorrect == null) {
        break missingId;
      }

      id = R.id.progress_ring;
      ProgressRing progressRing = ViewBindings.findChildViewById(rootView, id);
      if (progressRing == null) {
        break missingId;
      }

      id = R.id.questions_total;
      TextView questionsTotal = ViewBindings.findChildViewById(rootView, id);
      if (questionsTotal == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.unique_questions_answered;
      TextView uniqueQuestionsAnswered = ViewBindings.findChildViewById(rootView, id);
      if (uniqueQuestionsAnswered == null) {
        break missingId;
      }

      id = R.id.unique_questions_holder;
      Flow uniqueQuestionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (uniqueQuestionsHolder == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. The arguments must follow the constructor's
      // parameter order, and since most are TextViews, a swapped pair would still compile.
      return new PerformanceStatsViewBinding((ConstraintLayout) rootView, answeredCorrectly,
          answeredCorrectlyHolder, answeredTotal, lblAvgTime, lblCorrect, lblCorrectAnswers,
          lblLongestStreak, lblUniqueQuestionsAnswered, longestStreak, longestStreakGroup,
          myPerformanceGuideline, overallPerformance, percentCorrect, progressRing, questionsTotal,
          time, uniqueQuestionsAnswered, uniqueQuestionsHolder);
    }
    // id names the first lookup that failed. If the first eleven children are found but
    // overall_performance is absent, the message names overall_performance, even when time or
    // later ids are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so callers need no try block,
    // but a layout lacking any required id fails on its first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
