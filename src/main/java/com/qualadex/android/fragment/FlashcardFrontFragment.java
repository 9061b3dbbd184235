/*
 * Drives the front, answering side of one flashcard: it shows the answers in a RecyclerView,
 * enables the submit button once the question type's selection rule is met, and on submit records
 * the answer, time spent and counters before flipping to the back. Answer time is kept in
 * mTimeStartMillis, started on resume and stopped on pause or submit. Today's answered count is
 * loaded through a ViewModel into mQuestionsAnsweredCounts and bumped locally on submit, so a
 * first answer of the day can play a streak animation before the flip. For multiple choice and
 * ordered response types, an ItemTouchHelper adds swipe-to-strike or drag-to-reorder, and a
 * one-time delayed swipe hint shows how to strike an answer.
 */
package com.qualadex.android.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.ApptimizeHelper;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.DailyStreakHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.NotificationHelper;
import com.qualadex.android.R;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.SubmitButtonStateCallback;
import com.qualadex.android.TourHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.ViewPagerActivity;
import com.qualadex.android.adapter.FlashcardFrontAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.MatrixGridEntry;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.QuestionsAnsweredCountState;
import com.qualadex.android.ui.FlashcardRecyclerViewListDivider;
import com.qualadex.android.viewholder.MultipleChoiceAnswerHolder;
import com.qualadex.android.viewmodel.QuestionAnsweredCountsViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FlashcardFrontFragment extends BaseFlashcardFragment implements SubmitButtonStateCallback {

    /**
     * Format for a per-user preference key; the active user value fills the %s, so each user gets
     * their own "hint still to show" flag.
     */
    public static final String PREF_FLASHCARD_STRIKETHROUGH_HINT_USER_X = "pref_flashcard_strikethrough_hint_%s";

    /**
     * Answered counts keyed by formatted date; null until the ViewModel delivers data, and every
     * reader treats null as "no data".
     */
    private HashMap<String, Integer> mQuestionsAnsweredCounts;
    private ItemTouchHelper mItemTouchHelper;
    private Button mButtonFlip;
    private QuestionAnsweredCountsViewModel mQuestionAnsweredCountsViewModel;
    /**
     * Zero means the answer timer is not running; any other value is the wall-clock millis when
     * timing last started.
     */
    private long mTimeStartMillis = 0;
    private TextView mDailyStreak;
    /**
     * Kept so onPause can remove the pending delayed hint from the main view's queue.
     */
    private Runnable mSwipeAnimationHintRunnable;

    /**
     * Casts without a check, so this fragment must only be hosted as a child of
     * QuestionContainerFragment.
     */
    @NonNull
    private QuestionContainerFragment getQuestionContainerFragment() {
        return (QuestionContainerFragment) getParentFragment();
    }

    /**
     * True for plain practice, quiz, "internal_lesson" and, when includeQotd is set, question of
     * the day; quiz review and the onboarding flow are always excluded even when a positive case
     * matches. Callers pass true for answer counting and false for the strikethrough hint and
     * notification modal.
     */
    private boolean isPlainPracticeQuestion(boolean includeQotd) {
        String navigationDestination = navigationItemAsset.getNavigationDestination();
        return (
            (
                NavigationDestination.isPlainPracticeQuestion(navigationDestination) ||
                NavigationDestination.isQuiz(navigationDestination) ||
                (includeQotd && NavigationDestination.isQuestionOfTheDay(navigationDestination)) ||
                "internal_lesson".equals(navigationDestination)
            ) &&
            !NavigationDestination.isQuizReview(navigationDestination) &&
            !navigationItemAsset.getExtraBundle().getBoolean("key_onboarding_flow")
        );
    }

    /**
     * Schedules the strikethrough hint only when the user's flag is still unset or true, the card
     * is plain practice (not question of the day), the stored answered count is at least 5, and
     * the question is one of the three multiple choice types.
     */
    private void checkForStrikethroughHint() {
        Debug.v();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activityContext);
        // For example, a user value of "42" gives the key "pref_flashcard_strikethrough_hint_42".
        String hintSharedPrefKey = String.format(
            PREF_FLASHCARD_STRIKETHROUGH_HINT_USER_X,
            UserHelper.getActiveUser(activityContext)
        );
        boolean showHint = sharedPreferences.getBoolean(hintSharedPrefKey, true);
        if (showHint && isPlainPracticeQuestion(false)) {
            // Only show the hint once the user has answered at least 5 questions
            Analytics.getLocalyticsDimensionOffMainThread(
                10,
                answeredPracticeQuestions -> {
                    Debug.v("answeredPracticeQuestions: %s", answeredPracticeQuestions);
                    // An empty or missing dimension value counts as zero answers, so a new user
                    // never sees the hint.
                    int count = TextUtils.isEmpty(answeredPracticeQuestions) ? 0 : Integer.parseInt(answeredPracticeQuestions);
                    Debug.v("answeredPracticeQuestions count: %d", count);

                    if (count >= 5) {
                        // The hint only applies to multiple choice style questions
                        String questionType = mFlashcardAsset.getQuestionType();
                        // Any question type outside these three cases schedules nothing.
                        switch (questionType) {
                            case "Multiple Choice":
                            case "SATA":
                            case "Single Correct SATA":
                                // The 3 second delay gives the list time to lay out its answer
                                // rows before the hint looks for them.
                                mSwipeAnimationHintRunnable = new FragmentActionRunnable(FlashcardFrontFragment.this, sharedPreferences, hintSharedPrefKey, 1);
                                mainView.postDelayed(mSwipeAnimationHintRunnable, 3_000);
                            break;
                        }
                    }

                    return null;
                }
            );
        }
    }

    /**
     * Plays the hint on the first answer row: it shows the strikethrough icon, slides the row 300
     * px left over 500 ms, and posts a reset 3 seconds later. The flag is cleared only when the
     * animation actually runs, so if no row is ready the hint is tried again on a later resume.
     */
    private void showStrikethroughHint(SharedPreferences sharedPreferences, String hintSharedPrefKey) {
        Debug.v();
        if (mFlashcardAdapter.getAnswersItemCount() > 0) {
            Debug.v();
            // Returns null when the first answer row is not currently laid out, which skips the
            // hint without clearing the flag.
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(mFlashcardAdapter.getAnswersItemOffset());
            if (viewHolder instanceof MultipleChoiceAnswerHolder) {
                Debug.v("Starting swipe animation");

                MultipleChoiceAnswerHolder holder = (MultipleChoiceAnswerHolder) viewHolder;
                Runnable resetOffsetRunnable = new FragmentRunnable2(holder, 3);
                Context context = activityContext;
                if (context instanceof ViewPagerActivity) {
                    ((ViewPagerActivity) context).showTooltip(ViewPagerActivity.TooltipType.TOOLTIP_SWIPE_THROUGH);
                }
                // The icon sits behind the answer content, so sliding answerHolder left reveals it
                // like a real swipe.
                holder.strikethroughIcon.setVisibility(View.VISIBLE);
                holder.answerHolder.animate().translationX(-300f).setDuration(500).start();
                // The reset is posted on the row's own view, so it is not cancelled by onPause,
                // which only removes callbacks from mainView.
                viewHolder.itemView.postDelayed(resetOffsetRunnable, 3_000);

                // Don't allow it to be shown again
                sharedPreferences.edit().putBoolean(hintSharedPrefKey, false).apply();
            }
        }
    }

    /**
     * Package-level static entry that resets a holder after the hint, for code that holds no
     * fragment reference.
     */
    static void runDeferred(MultipleChoiceAnswerHolder holder) {
        resetStrikethroughHint(holder);
    }

    /**
     * Undoes the hint: hides the icon and slides the answer back to x = 0 over 250 ms, half the
     * time the slide-out took.
     */
    private static void resetStrikethroughHint(MultipleChoiceAnswerHolder holder) {
        holder.strikethroughIcon.setVisibility(View.GONE);
        holder.answerHolder.animate().translationX(0).setDuration(250).start();
    }

    /**
     * Raw HashMap from the ViewModel observer; its entries are later read as Integer counts keyed
     * by formatted date.
     */
    private void setQuestionsAnsweredCounts(HashMap questionsAnsweredCounts) {
        mQuestionsAnsweredCounts = questionsAnsweredCounts;
    }

    /**
     * Applies each animated value as the streak label's top margin; requestLayout is needed
     * because changing LayoutParams alone does not trigger a new layout pass.
     */
    private void updateDailyStreakMargin(ValueAnimator valueAnimator) {
        ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams)mDailyStreak.getLayoutParams());
        // The cast holds because both animators are built with ValueAnimator.ofInt.
        params.topMargin = (Integer) valueAnimator.getAnimatedValue();
        mDailyStreak.requestLayout();
    }

    /**
     * Packs the card and its context into arguments so the fragment can be recreated by the
     * framework; onCreate reads back index, size and meta data under the same keys.
     */
    @NonNull
    public static FlashcardFrontFragment newInstance(FlashcardAsset flashcardAsset, CategoryAsset categoryAsset, NavigationItemAsset navigationItemAsset, FlashcardMetaDataAsset flashcardMetaDataAsset, int index, int size) {
        Debug.v(flashcardAsset);
        FlashcardFrontFragment fragment = new FlashcardFrontFragment();
        Bundle args = new Bundle();
        args.putInt("key_index", index);
        args.putInt("key_size", size);
        args.putParcelable("key_flashcard", flashcardAsset);
        args.putParcelable("key_category", categoryAsset);
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        args.putParcelable("key_flashcard_meta_data", flashcardMetaDataAsset);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only Matrix Grid cards are serialized here, building a MatrixGridEntry from the answers;
     * other types keep whatever raw answer data their state already holds.
     */
    private void setFlashcardStateRawAnswerData(@NonNull FlashcardAsset flashcardAsset) {
        FlashcardState flashcardState = flashcardAsset.getFlashcardState();
        String questionType = flashcardAsset.getQuestionType();
        if ("Matrix Grid".equals(questionType)) {
            ArrayList<AnswerAsset> answers = flashcardAsset.getAnswers();
            MatrixGridEntry matrixGridEntry = new MatrixGridEntry(answers);
            flashcardState.setRawAnswerData(matrixGridEntry.toString());
        }
    }

    /**
     * Flips the card, after a streak animation only when this is the first answer of the day.
     * submitAnswers bumps the local count first, so a count of exactly 1 means this answer made it
     * 1; for example, with no entry earlier, the bump stores 1 and the animation plays, while a
     * second answer sees 2 and flips at once.
     */
    private void startStreakAnimationAndFlipCard() {
        if (mQuestionsAnsweredCounts != null) {
            // The key must be formatted the same way as the one bumpQuestionsAnsweredCount writes,
            // or the lookup finds nothing and the card flips with no animation.
            Integer todayValueCount = mQuestionsAnsweredCounts.get(QuestionsAnsweredCountState.getFormattedDate(System.currentTimeMillis()));
            if (todayValueCount != null && todayValueCount == 1) {
                // First question has been answered for today
                // Animate the daily streak and flip the card after it's complete
                int streak = DailyStreakHelper.getDailyStreak(activityContext, mQuestionsAnsweredCounts);
                String formatedText = DailyStreakHelper.getDailyStreakText(activityContext, streak);
                mDailyStreak.setText(formatedText);
                mDailyStreak.setVisibility(View.VISIBLE);

                // Play both animations
                AnimatorSet animatorSet = new AnimatorSet();

                // Set both animations to update the textView
                ValueAnimator.AnimatorUpdateListener animatorListener = new FlashcardAnimatorListener(this, 1);

                // Prepare animation values
                int[] animateInValues = new int[] { 0 , getResources().getDimensionPixelSize(R.dimen.daily_streak_animation_shown_margin)};
                // Out runs from the shown margin up to the over-stretch margin and back to 0; with
                // animate-in ending at the shown margin, the label rises, holds for the out delay,
                // bounces and drops away.
                int[] animateOutValues = new int[] { getResources().getDimensionPixelSize(R.dimen.daily_streak_animation_shown_margin) , getResources().getDimensionPixelSize(R.dimen.daily_streak_animation_over_stretch_margin), 0};

                // Animate in
                ValueAnimator animateIn = ValueAnimator.ofInt(animateInValues);
                animateIn.setDuration(getResources().getInteger(R.integer.daily_streak_animate_in_duration));
                animateIn.addUpdateListener(animatorListener);

                // Animate out
                ValueAnimator animateOut = ValueAnimator.ofInt(animateOutValues);
                animateOut.setDuration(getResources().getInteger(R.integer.daily_streak_animate_out_duration));
                // The start delay is how long the streak stays on screen between the two
                // animations.
                animateOut.setStartDelay(getResources().getInteger(R.integer.daily_streak_animate_out_delay));
                animateOut.addUpdateListener(animatorListener);

                // Start animations
                animatorSet.playSequentially(animateIn, animateOut);
                // The flip is done here rather than after start() so the card turns only once the
                // sequence finishes; only the end callback does anything.
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mDailyStreak.setVisibility(View.GONE);
                        getQuestionContainerFragment().flip();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // The analytics calls below run at once, not after the animation ends.
                animatorSet.start();

                // Analytics for animation
                HashMap<String, String> eventProperties = new HashMap<>();
                eventProperties.put(activityContext.getString(R.string.property_current_streak), String.valueOf(streak));
                Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_viewed_streak_animation), eventProperties);

                // Airship Analytics
                Analytics.setAirshipAttribute(activityContext.getString(R.string.property_question_streak_days), String.valueOf(streak));

            } else {
                // Today's count is absent or above 1, so this is not the day's first answer and
                // the card flips straight away.
                getQuestionContainerFragment().flip();
            }
        } else {
            // No data exists, don't animate
            getQuestionContainerFragment().flip();
        }
    }

    /**
     * Refreshes the submit button and, only the first time a card arrives, picks a touch helper
     * for its type: swipe for the three multiple choice types, drag for Ordered Response, none for
     * any other type. Because mItemTouchHelper is never cleared, a later card of another type
     * keeps the first helper.
     */
    @Override
    public void onFlashcardUpdated() {
        super.onFlashcardUpdated();
        if (mFlashcardAsset != null) {
            updateSubmitButtonState();

            if (mItemTouchHelper == null) {
                ItemTouchHelper.Callback callback = null;
                String questionType = mFlashcardAsset.getQuestionType();
                switch (questionType) {
                    case "Multiple Choice":
                    case "SATA":
                    case "Single Correct SATA":
                        callback = createItemTouchHelperMultipleChoice();
                        break;
                    case "Ordered Response":
                        callback = createItemTouchHelperOrderedResponse();
                        break;
                    default:
                        break;
                }

                // Types with no touch behaviour leave mItemTouchHelper null, so a later update may
                // still attach one.
                if (callback != null) {
                    mItemTouchHelper = new ItemTouchHelper(callback);
                    mItemTouchHelper.attachToRecyclerView(mRecyclerView);
                }
            }

            setupAssetTray(mFlashcardAsset.getAssetTrayQuestionGroupingId());

            // Display User Tours
            Bundle extras = navigationItemAsset.getExtraBundle();
            // In the onboarding flow, step 2 of the "category_onboarding" tour points at the
            // question progress holder.
            boolean isOnboarding = extras.getBoolean("key_onboarding_flow");
            if (isOnboarding) {
                // Onboarding tour
                TourHelper.checkForTour(
                        activityContext,
                        "category_onboarding",
                        activityContext.getString(R.string.tour_category_onboarding_2_title),
                        activityContext.getString(R.string.tour_category_onboarding_2_text),
                        null,
                        "tag_question_progress_holder",
                        true,
                        2);
            }
        }
    }

    /**
     * Swipe-only callback: long-press drag is off and only answer rows (view type 3 with a
     * MultipleChoiceAnswerHolder) may swipe, toward the start edge; every other row gets no
     * movement flags and cannot be touched.
     */
    private ItemTouchHelper.Callback createItemTouchHelperMultipleChoice() {
        return new ItemTouchHelper.Callback() {

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                if (viewHolder.getItemViewType() == 3 && viewHolder instanceof MultipleChoiceAnswerHolder) {
                    return makeMovementFlags(0, ItemTouchHelper.START);
                } else {
                    return 0;
                }
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // ItemTouchHelper leaves a swiped row offset off-screen; resetting translation
                // puts it back, so a swipe toggles the strikethrough instead of removing the row.
                viewHolder.itemView.setTranslationX(0);
                ((FlashcardFrontAdapter) mFlashcardAdapter).toggleHideAnswer(viewHolder.getBindingAdapterPosition());
            }

            @Override
            public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Drops the row's elevation to zero before the default translation drawing.
                if (viewHolder.itemView.getElevation() != 0) {
                    viewHolder.itemView.setElevation(0);
                }
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

                Context context = recyclerView.getContext();

                // Paints a background behind the swiping row, then draws an icon over it at the
                // row's right edge.
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.mastery_blue_grey_700));
                colorDrawable.setBounds(viewHolder.itemView.getRight(), viewHolder.itemView.getTop(), (int) dX, viewHolder.itemView.getBottom());
                colorDrawable.draw(canvas);

                // Expects every swipeable row to carry a Boolean tag under answer_is_hidden; a
                // missing tag would fail when unboxed. A hidden answer shows the "add" icon, a
                // visible one the "remove" icon.
                boolean isAnswerHidden = (boolean) viewHolder.itemView.getTag(R.id.answer_is_hidden);
                int icon = isAnswerHidden ? R.drawable.strikethrough_add : R.drawable.strikethrough_remove;
                int rightMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_24);

                Drawable addIcon = ContextCompat.getDrawable(context, icon);
                if (addIcon != null) {

                    // Draw from right
                    float swipeRatio = 1f - ((viewHolder.itemView.getWidth() + dX) / viewHolder.itemView.getWidth());

                    // swipeRatio works out to -dX / width; for a 1000 px row swiped to dX = -200
                    // it is 0.2.
                    int intrinsicWidth = addIcon.getIntrinsicWidth();
                    int intrinsicHeight = addIcon.getIntrinsicHeight();

                    // The icon grows from 70% size at rest to full size once the swipe passes 30%
                    // of the row; at ratio 0.2 a 48 px icon draws at 43 px.
                    int height = (int) (intrinsicHeight * Math.min(1, swipeRatio + 0.7));
                    int width = (int) (intrinsicWidth * Math.min(1, swipeRatio + 0.7));

                    // Horizontally the icon is centred on a point margin_24 in from the row's
                    // right edge.
                    int minLeft = viewHolder.itemView.getRight() - (width/2) - rightMargin;
                    int maxLeft = viewHolder.itemView.getRight() + (width/2) - rightMargin;
                    // minTop and maxTop differ by exactly the icon height, so the icon is centred
                    // vertically in the row.
                    int minTop = viewHolder.itemView.getTop() + (viewHolder.itemView.getMeasuredHeight() / 2) - (height / 2);
                    int maxTop = viewHolder.itemView.getBottom() - (viewHolder.itemView.getMeasuredHeight() / 2) + (height / 2);

                    addIcon.setBounds(minLeft, minTop, maxLeft, maxTop);

                    addIcon.draw(canvas);
                }
            }
        };
    }

    /**
     * Drag-only callback for ordered responses: long press starts a drag up or down, swiping is
     * off, and only rows of view type 3 can move or be dropped onto.
     */
    private ItemTouchHelper.Callback createItemTouchHelperOrderedResponse() {
        return new ItemTouchHelper.Callback() {

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // The adapter is told only when a drag starts, not on swipe or idle state changes.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    ((FlashcardFrontAdapter) mFlashcardAdapter).onItemSelected(viewHolder);
                }
            }

            // Runs when the drag ends, letting the adapter undo its selected look for the released
            // row.
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                ((FlashcardFrontAdapter) mFlashcardAdapter).onClearView(viewHolder);
            }

            // Rows of any other view type get no flags, so they stay fixed while answer rows move
            // around them.
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (viewHolder.getItemViewType() != 3) {
                    return 0;
                } else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Both rows must be answer rows; returning false for any other target keeps a
                // dragged answer from crossing into them.
                if (viewHolder.getItemViewType() == 3 && target.getItemViewType() == 3) {
                    ((FlashcardFrontAdapter) mFlashcardAdapter).onItemMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
                    return true;
                }

                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Do nothing (disabled)
            }

            // Paints the same background colour as the swipe callback behind the row while it is
            // dragged.
            @Override
            public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

                Context context = recyclerView.getContext();

                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.mastery_blue_grey_700));
                colorDrawable.setBounds(viewHolder.itemView.getRight(), viewHolder.itemView.getTop(), (int) dX, viewHolder.itemView.getBottom());
                colorDrawable.draw(canvas);
            }

        };
    }

    /**
     * Reads index, size and meta data from the arguments, builds the adapter and starts observing
     * answered counts. The parent fragment must already be attached, since it is used here for its
     * shared analytics properties.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // With no arguments, meta data stays null and mIndex and mSize keep their inherited
        // values.
        FlashcardMetaDataAsset metaData = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            metaData = arguments.getParcelable("key_flashcard_meta_data");
            mIndex = arguments.getInt("key_index");
            mSize = arguments.getInt("key_size");
        }

        // Marks the rationale as not yet viewed in the shared map before the adapter receives that
        // same map.
        QuestionContainerFragment questionContainerFragment = getQuestionContainerFragment();

        // Analytics
        questionContainerFragment.mAnalyticsProperties.put(getString(R.string.property_rationale_viewed), String.valueOf(false));

        // Front - Flashcard List Adapter
        mFlashcardAdapter = new FlashcardFrontAdapter(activityContext, navigationItemAsset, metaData, questionContainerFragment.mAnalyticsProperties, mIndex, mSize, this);

        mQuestionAnsweredCountsViewModel = new ViewModelProvider(this).get(QuestionAnsweredCountsViewModel.class);
        // Observes with the fragment as lifecycle owner, so updates arrive only while the fragment
        // is started.
        mQuestionAnsweredCountsViewModel.getData().observe(this, new FragmentObserver(this, 7));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Debug.v();
        mainView = inflater.inflate(R.layout.fragment_flashcard_front, container, false);
        return mainView;
    }

    /**
     * Restarts the answer timer, reloads answered counts for countable cards (question of the day
     * included) and checks the strikethrough hint again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Debug.v();

        userTimerStart();

        if (isPlainPracticeQuestion(true)) {
            mQuestionAnsweredCountsViewModel.loadData(activityContext);
        }

        // Runs after loadData but does not wait for it; the hint reads its count from analytics,
        // not from mQuestionsAnsweredCounts.
        checkForStrikethroughHint();
    }

    /**
     * Banks the time spent so far and cancels a pending hint that has not fired yet.
     */
    @Override
    public void onPause() {
        super.onPause();
        Debug.v();

        userTimeStop();

        if (mainView != null && mSwipeAnimationHintRunnable != null) {
            mainView.removeCallbacks(mSwipeAnimationHintRunnable);
            mSwipeAnimationHintRunnable = null;
        }
    }

    /**
     * Sets up the list, navigation buttons and streak label, then refreshes the submit button,
     * which had returned early until mButtonFlip was found here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Debug.v();

        // Layout Manager
        mLinearLayoutManager = new LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false);

        // Recycler View
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // A pool size of 0 keeps no recycled holders of view type 3, so those rows are always
        // inflated fresh instead of reused.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(3, 0);
        mRecyclerView.addItemDecoration(new FlashcardRecyclerViewListDivider(activityContext));
        mRecyclerView.setAdapter(mFlashcardAdapter);
        // The bottom padding grows when rate limiting is on; otherwise it is dimen_48.
        mRecyclerView.setPaddingRelative(
                0,
                0,
                0,
                getResources().getDimensionPixelSize(RateLimitHelper.isRateLimitEnabled(activityContext) ? R.dimen.rate_limit_extra_bottom_padding_flashcard : R.dimen.dimen_48)
        );

        // Navigation Buttons
        String navigationDestination = navigationItemAsset.getNavigationDestination();

        ImageView buttonPrevious = view.findViewById(R.id.btn_previous);
        buttonPrevious.setOnClickListener(this);
        buttonPrevious.setVisibility(NavigationDestination.isLearningModule(navigationDestination) ? View.INVISIBLE : View.VISIBLE);
        // The first card (index 0) has no previous card.
        buttonPrevious.setEnabled(mIndex > 0);

        mDailyStreak = view.findViewById(R.id.daily_streak);

        mButtonFlip = view.findViewById(R.id.lbl_flip);
        mButtonFlip.setOnClickListener(this);

        ImageView buttonNext = view.findViewById(R.id.btn_next);
        buttonNext.setOnClickListener(this);
        // Next is hidden for quizzes, scenarios, learning modules and internal lessons.
        buttonNext.setVisibility(NavigationDestination.isQuiz(navigationDestination) || NavigationDestination.isScenario(navigationDestination) || NavigationDestination.isLearningModule(navigationDestination) || "internal_lesson".equals(navigationDestination) ? View.INVISIBLE : View.VISIBLE);
        // Disabled on the last card: for size 5, index 4 gives 5 == 5.
        boolean nextEnabled = mSize != mIndex + 1;
        buttonNext.setEnabled(nextEnabled);

        Bundle extras = navigationItemAsset.getExtraBundle();
        // This extra overrides the last-card rule, enabling Next even on the final card.
        if (extras.getBoolean("extra_start_widget_item_delivery")) {
            // This question starts a widget item delivery, so the next button is always enabled
            Debug.v("Start widget item delivery. Enabling next button");
            buttonNext.setEnabled(true);
        }

        // Must follow the lookup of mButtonFlip; before that line the method returns without doing
        // anything.
        updateSubmitButtonState();
    }

    /**
     * The flip label submits; every other click, such as the previous and next buttons, goes to
     * the base fragment.
     */
    @Override // View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.lbl_flip) {
            submitAnswers();
        } else {
            super.onClick(view);
        }
    }

    /**
     * The order matters: the count is bumped before the streak check reads it, and the timer is
     * stopped before the stats read the time it adds.
     */
    public void submitAnswers() {
        Debug.v();

        Utils.hideKeyboard(activityContext, mainView);
        // Counts only plain practice, quiz, internal lesson and question of the day cards.
        bumpQuestionsAnsweredCount();
        // Adds the elapsed seconds to the flashcard state and makes the flip label unclickable
        // until the next resume.
        userTimeStop();
        updateFlashcardStats();

        if (ApptimizeHelper.isSocialLobbyEnabled(activityContext)) {
            AssetHelper.trackPracticeQuestionInSocialLobby(activityContext);
        }

        // Start Streak Animation
        // The card is flipped when the animation ends
        startStreakAnimationAndFlipCard();
    }

    /**
     * Stores the increment through the content resolver and mirrors it in the local map, so the
     * streak check sees this answer without waiting for a reload.
     */
    private void bumpQuestionsAnsweredCount() {
        if (isPlainPracticeQuestion(true)) {
            Calendar calendar = Calendar.getInstance();
            AssetHelper.incrementQuestionsAnsweredCountState(activityContext.getContentResolver(), calendar);

            if (mQuestionsAnsweredCounts != null) {
                // Keep the locally loaded counts in step with the stored count
                String key = QuestionsAnsweredCountState.getFormattedDate(calendar);
                Integer current = mQuestionsAnsweredCounts.get(key);
                // A day with no entry starts at 1, which is the value that triggers the streak
                // animation.
                mQuestionsAnsweredCounts.put(QuestionsAnsweredCountState.getFormattedDate(calendar), current != null ? current + 1 : 1);
            }
        }
    }

    /**
     * Scores the answer and writes the result, selected answer ids, raw answer data and time into
     * the flashcard state, then updates the rate limit and, when eligible, the dashboard
     * notification modal. The correctness result is a Boolean object and is passed on unchanged.
     */
    private void updateFlashcardStats() {
        Debug.v();

        // Check answers are correct
        Boolean correct = Utils.isAnsweredCorrectly(activityContext, mFlashcardAsset);
        Debug.v("correct: %s", correct);

        int[] answerIds = Utils.createSelectedAnswersIds(mFlashcardAsset.getAnswers());

        // Must run before the raw data is read below, or a Matrix Grid answer would be saved
        // without its serialized grid.
        setFlashcardStateRawAnswerData(mFlashcardAsset);
        FlashcardState flashcardState = mFlashcardAsset.getFlashcardState();
        String rawAnswerData = flashcardState.getRawAnswerData();
        int timeInSeconds = flashcardState.getTimeInSeconds();

        String navigationDestination = navigationItemAsset.getNavigationDestination();
        // Only question of the day cards set the answered-date attribute, formatted as ISO 8601.
        if (NavigationDestination.isQuestionOfTheDay(navigationDestination)) {
            // Record the date of the answered Question of the Day
            Calendar questionOfTheDayCalendar = Utils.getQuestionOfTheDayCalendar(false);
            String formattedDate = Utils.formatCalendarAsISO8601(questionOfTheDayCalendar, true, true);
            Analytics.setAirshipAttribute(activityContext.getString(R.string.property_qotd_date), formattedDate);
        }

        // Update the flashcard state
        AssetHelper.updateFlashcardState(activityContext, mFlashcardAsset, null, correct, answerIds, rawAnswerData, timeInSeconds);

        // Count the answer toward the rate limit
        RateLimitHelper.questionAnswered(activityContext, mFlashcardAsset, navigationItemAsset.getNavigationDestination());

        // Question of the day is excluded here, and the modal is flagged only after its cool-down
        // has finished.
        if (isPlainPracticeQuestion(false) && NotificationHelper.isNotificationModalCoolDownFinished(activityContext)) {
            Debug.v("Answered plain practice question. Eligible for notification modal.");
            NotificationHelper.setEligibleForDashboardNotificationModal(activityContext, true);
        }
    }

    /**
     * Adds whole elapsed seconds to the stored time and resets the start to 0, so calling it twice
     * in a row adds nothing the second time. The flip label is made unclickable even when the
     * timer was not running.
     */
    private void userTimeStop() {
        Debug.v("mTimeStartMillis: %s", mTimeStartMillis);
        if (mTimeStartMillis > 0) {
            FlashcardState flashcardState = mFlashcardAsset.getFlashcardState();
            int timeInSeconds = flashcardState.getTimeInSeconds();
            // Integer division drops the remainder: 12,999 ms adds 12 seconds.
            timeInSeconds += (int) ((System.currentTimeMillis() - mTimeStartMillis) / 1_000);
            Debug.v("timeInSeconds: %s", timeInSeconds);
            flashcardState.setTimeInSeconds(timeInSeconds);
            mTimeStartMillis = 0;
        }

        mButtonFlip.setClickable(false);
    }

    /**
     * Keeps an existing start time, so a second call without a stop in between does not restart
     * timing.
     */
    private void userTimerStart() {
        Debug.v("mTimeStartMillis: %s", mTimeStartMillis);
        if (mTimeStartMillis == 0) {
            mTimeStartMillis = System.currentTimeMillis();
        }

        mButtonFlip.setClickable(true);
    }

    /**
     * The submit button is enabled only when the current question type's completion rule is met;
     * any type not listed stays disabled.
     */
    @Override
    public void updateSubmitButtonState() {
        Debug.v();

        // Returns early before the view exists; onViewCreated calls this again once mButtonFlip is
        // set.
        if (activityContext == null || mButtonFlip == null) {
            return;
        }

        boolean enabled = false;
        if (mFlashcardAsset != null) {
            // All questions are dependent on having tapped an answer
            Debug.v("categoryId: %d, categoryAsset: %s", mFlashcardAsset.getCategoryId(), mCategoryAsset);

            if (mFlashcardAsset.getAnswers() != null) {
                Debug.v("questionType: %s", mFlashcardAsset.getQuestionType());
                int size;
                int col;
                int blanks;
                String questionType = mFlashcardAsset.getQuestionType();
                switch (questionType) {
                    case "Ordered Response":
                        // Leave selection to ordered list responses (always allow)
                        enabled = true;
                        break;
                    case "Hotspot":
                    case "Numeric Entry":
                    case "Fractional Numeric Entry":
                        // These types count as answered once any raw answer data is recorded; a
                        // null state leaves the button disabled.
                        if (mFlashcardAsset.getFlashcardState() != null) {
                            enabled = !TextUtils.isEmpty(mFlashcardAsset.getFlashcardState().getRawAnswerData());
                        }
                        break;
                    case "Drag and Drop":
                    case "Blank Text Completion":
                    case "Highlight":
                    case "Multiple Choice":
                    case "SATA":
                    case "Single Correct SATA":
                        // With blanks at 0 or below, any single selection enables. Otherwise
                        // answers form groups of blanks consecutive items, and each group needs a
                        // selection.
                        size = mFlashcardAsset.getAnswers().size();
                        blanks = mFlashcardAsset.getBlankTextColumns();
                        for (int index = 0; index < size; index++) {
                            if (mFlashcardAsset.getAnswers().get(index).isSelected()) {
                                enabled = true;
                            }

                            // Every group of columns needs a selection
                            if (blanks > 0) {
                                // At each group end except the last, a group without a selection
                                // stops the loop disabled; otherwise the flag resets for the next
                                // group. For size 6 and blanks 3, picking 1 and 4 enables, picking
                                // only 1 or only 4 does not.
                                col = index + 1;
                                if (col != size && col % blanks == 0) {
                                    if (!enabled) {
                                        break;
                                    }
                                    enabled = false;
                                }
                            }
                        }
                        break;
                    // Every answer row needs at least one true cell; a null list counts as
                    // unanswered. An empty answer list leaves this true.
                    case "Matrix Grid":
                        boolean matrixGridDone = true;
                        for (AnswerAsset answer : mFlashcardAsset.getAnswers()) {
                            ArrayList<Boolean> matrixGridSelected = answer.getMatrixGridSelected();
                            if (matrixGridSelected == null || !matrixGridSelected.contains(true)) {
                                matrixGridDone = false;
                                break;
                            }
                        }
                        enabled = matrixGridDone;
                        break;
                    case "Bowtie":
                        boolean bowtieDone = true;
                        // Answers are grouped by column key, and every column must reach its
                        // required number of selections.
                        Map<String, ArrayList<AnswerAsset>> bowtieMap = Utils.getAnswerMapForBowtie(mFlashcardAsset.getAnswers());
                        for (Map.Entry<String, ArrayList<AnswerAsset>> entry : bowtieMap.entrySet()) {
                            try {
                                // The column key is parsed as an integer; a key that does not
                                // parse lands in the catch below.
                                int numRequiredAnswers = Utils.getNumRequiredAnswersForBowtieColumn(Integer.parseInt(entry.getKey()));
                                int numSelectedAnswers = 0;
                                for (AnswerAsset answer : entry.getValue()) {
                                    if (answer.isSelected()) {
                                        numSelectedAnswers++;
                                    }
                                }

                                // Each column needs at least one selection and its required number of selections
                                if (numRequiredAnswers < 1 || numSelectedAnswers < numRequiredAnswers) {
                                    bowtieDone = false;
                                    break;
                                }
                            } catch (Exception e) {
                                // Any failure while checking a column disables the button rather
                                // than letting the error escape.
                                bowtieDone = false;
                                break;
                            }
                        }

                        enabled = bowtieDone;
                        break;
                    case "Cloze / Dropdown":
                        boolean dropdownDone = true;
                        // Each dropdown group needs at least one selected answer; an empty map
                        // leaves the button enabled.
                        Map<String, ArrayList<AnswerAsset>> rawMap = Utils.getAnswerMapForCloseDropdown(mFlashcardAsset.getAnswers());
                        for (Map.Entry<String, ArrayList<AnswerAsset>> entry : rawMap.entrySet()) {
                            boolean isSelected = false;
                            for (AnswerAsset answer : entry.getValue()) {
                                if (answer.isSelected()) {
                                    isSelected = true;
                                    break;
                                }
                            }
                            if (!isSelected) {
                                dropdownDone = false;
                                break;
                            }
                        }
                        enabled = dropdownDone;
                        break;
                }
            }
        }

        Debug.v("enabled: %b", enabled);
        // Called from the adapter through SubmitButtonStateCallback as well as from this fragment,
        // so it always recomputes from the current answers.
        mButtonFlip.setEnabled(enabled);
    }

    /**
     * Static bridge to the private instance method, for code that holds the fragment but cannot
     * call its private members.
     */
    public static void showStrikethroughHint(FlashcardFrontFragment owner, SharedPreferences sharedPreferences, String hintSharedPrefKey) {
        owner.showStrikethroughHint(sharedPreferences, hintSharedPrefKey);
    }

    /**
     * Static bridge that applies an animated margin value to the given fragment's streak label.
     */
    public static void updateDailyStreakMargin(FlashcardFrontFragment owner, ValueAnimator valueAnimator) {
        owner.updateDailyStreakMargin(valueAnimator);
    }

    /**
     * Package-level bridge that stores counts delivered from outside the fragment, replacing any
     * map held before.
     */
    static void setQuestionsAnsweredCounts(FlashcardFrontFragment fragment, HashMap data) {
        fragment.setQuestionsAnsweredCounts(data);
    }
}
