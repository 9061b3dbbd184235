/*
 * Shows the back of a flashcard: the rationale, discussion and comment input in a RecyclerView
 * backed by FlashcardBackAdapter, plus tag buttons or Next/Previous navigation depending on the
 * navigation destination. onCreate builds the adapter and a DiscussionViewModel, and it shares the
 * analytics property map of the parent QuestionContainerFragment. onFlashcardUpdated starts
 * discussion loading, sets up the asset tray and runs tours. The ExplanationViewedTimer is started
 * in onResume and when scrolling goes idle, stopped in onPause and on any scroll change, and
 * reported in onStop. The comment input is driven by focus: gaining focus shows the holder and
 * keyboard, and losing it hides them.
 */
package com.qualadex.android.fragment;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.DiscussionHelper;
import com.qualadex.android.R;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.TourHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.ViewPagerActivity;
import com.qualadex.android.adapter.FlashcardBackAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.ui.FlashcardRecyclerViewListDivider;
import com.qualadex.android.viewmodel.DiscussionViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class FlashcardBackFragment extends BaseFlashcardFragment {

	// SHARED PREFERENCES KEYS
	public static final String PREF_FLASHCARD_TAG_HINT_USER_X = "pref_flashcard_tag_hint_%s";

	// Timer that tracks cumulative duration of rationale view.
	public class ExplanationViewedTimer {

		/**
		 * Zero means no viewing stretch is being timed; stopTimer only adds time when this is
		 * positive.
		 */
		private long startTimestamp;
		/**
		 * Milliseconds of rationale viewing, summed over stretches of at least one second, sent
		 * and reset by trackExplanationViewedEvent.
		 */
		private long totalTime;

		/**
		 * Non-static inner class, because it reads the fragment's adapter, layout manager and
		 * assets; only the field below creates an instance.
		 */
		private ExplanationViewedTimer() {}

		/**
		 * Records the current time only when the rationale row lies inside the visible range.
		 * Example: rationale at position 2 with rows 0–3 visible starts timing; with rows 4–7
		 * visible nothing is recorded. Needs mLinearLayoutManager, which onViewCreated sets before
		 * onResume calls this.
		 */
		public void startTimer() {

			if (((FlashcardBackAdapter) mFlashcardAdapter).hasRationaleView()) {

				// Set timer if the rationale is a visible
				// part of the adapter.

				final int rationaleItemPosition =
						((FlashcardBackAdapter) mFlashcardAdapter).getRationaleItemPosition();

				final int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
				final int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

				if (rationaleItemPosition >= firstVisibleItemPosition &&
						rationaleItemPosition <= lastVisibleItemPosition) {
					startTimestamp = System.currentTimeMillis();
				}
			}

		}

		/**
		 * Adds the elapsed time of the current stretch if it lasted at least 1000 ms. Example:
		 * started at 10,000 and stopped at 10,800 gives 800, which is dropped; stopped at 12,500
		 * gives 2,500, which is added. Resetting the start to 0 lets repeated calls run without
		 * counting a stretch twice.
		 */
		public void stopTimer() {

			if (startTimestamp > 0) {

				// Determine viewed duration from the original
				// timestamp and now, and add to cumulative time.
				final long duration = System.currentTimeMillis() - startTimestamp;
				// Only if the user has viewed it for at least one second
				// in this one time.
				if (duration >= 1000) {
					totalTime += duration;
				}

				startTimestamp = 0;
			}

		}

		/**
		 * Stops first so that a stretch still running is counted. Sends nothing when no stretch
		 * reached one second, and adds the category name only when a category is present.
		 */
		public void trackExplanationViewedEvent() {
			stopTimer();

			// Only track if the rationale was viewed.
			if (totalTime > 0) {

				// Generate properties for the analytics event.
				final HashMap<String, String> props = new HashMap<>();
				// Analytics values are strings, so ids and the total are converted with
				// String.valueOf.
				props.put(activityContext.getString(R.string.property_asset_id),
						String.valueOf(mFlashcardAsset.getId()));
				props.put(activityContext.getString(R.string.property_category_id),
						String.valueOf(mFlashcardAsset.getCategoryId()));
				if (mCategoryAsset != null) {
					props.put(activityContext.getString(R.string.property_category_name),
							mCategoryAsset.getName());
				}
				props.put(activityContext.getString(R.string.property_time_spent_viewing),
						String.valueOf(totalTime));
				Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_viewed_explanation), props);


				// Reset cumulative total for next tracking event.
				totalTime = 0;

			}

		}

	}

	/**
	 * One timer per fragment, shared by the lifecycle callbacks and the scroll listener.
	 */
	private final ExplanationViewedTimer mExplanationViewedTimer = new ExplanationViewedTimer();

	private TextInputEditText mTextInputEditText;
	private ImageView mSubmitComment;

	private DiscussionViewModel mDiscussionViewModel;

	private View mCommentHolder;

	/**
	 * Starts from the hide_tags product variable and is forced to true in onViewCreated for
	 * destinations that hide tags.
	 */
	boolean bHideTags;

	/**

	 Create a new instance of the fragment.

	 @param flashcardAsset       (FlashcardAsset) Data object that holds information about the flashcard.
	 @param categoryAsset        (CategoryAsset) Data object that holds information about the category.
	 @param navigationItemAsset   (NavigationItemAsset) view pager item.
	 @param index                (int) The position that this card is in the deck.
	 @param size                 (int) The number of cards in the deck.

	 @return (FlashcardBackFragment) A new instance of this fragment.
	 */
	public static FlashcardBackFragment newInstance(FlashcardAsset flashcardAsset,
													CategoryAsset categoryAsset,
													NavigationItemAsset navigationItemAsset,
													FlashcardMetaDataAsset dataAsset,
													int index, int size) {

		Debug.v(flashcardAsset);

		// All six values go into the argument bundle so they survive fragment recreation; the
		// metadata stored under key_flashcard_meta_data is read back in onCreate.
		final FlashcardBackFragment fragment = new FlashcardBackFragment();

		final Bundle args = new Bundle();
		args.putInt("key_index", index);
		args.putInt("key_size", size);
		args.putParcelable("key_flashcard", flashcardAsset);
		args.putParcelable("key_category", categoryAsset);
		args.putParcelable("key_navigation_item_asset", navigationItemAsset);
		args.putParcelable("key_flashcard_meta_data", dataAsset);

		fragment.setArguments(args);

		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Debug.v();

		// Retrieve the arguments that were previously set.
		final Bundle args = getArguments();
		// Stays null when there are no arguments, and the adapter then receives a null metadata
		// asset.
		FlashcardMetaDataAsset metaDataAsset = null;
		if (args != null) {
			metaDataAsset = args.getParcelable("key_flashcard_meta_data");
		}

		// Requires the parent fragment to be a QuestionContainerFragment. The flag is written into
		// the parent's analytics map, the same map handed to the adapter below, so both see it.
		QuestionContainerFragment questionBankFragment = (QuestionContainerFragment) getParentFragment();
		questionBankFragment.mAnalyticsProperties.put(getString(R.string.property_rationale_viewed), String.valueOf(true));

		// Instantiate the recycler view adapter.
		mFlashcardAdapter = new FlashcardBackAdapter(activityContext,
				navigationItemAsset, mFlashcardAsset, metaDataAsset,
				questionBankFragment.mAnalyticsProperties,
				mIndex, mSize);

		// Setup the discussion model.
		mDiscussionViewModel = DiscussionViewModel.getFactory()
				.create(DiscussionViewModel.class,
						DiscussionViewModel.creationExtras(new DiscussionViewModel.RepositoryImpl()));
		// The observer is registered with this fragment as lifecycle owner, so the subscription is
		// tied to the fragment rather than to its view.
		mDiscussionViewModel.getData().observe(this, new FragmentObserver(this, 6));

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater layoutInflater,
							 ViewGroup container, Bundle savedInstanceState) {

		Debug.v();

		// Inflate the main view to our view.
		mainView = layoutInflater.inflate(R.layout.fragment_flashcard_back, container, false);

		return mainView;

	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

		Debug.v();

		// Setup the layout manager for the recycler view
		// and add the adapter.
		mLinearLayoutManager = new LinearLayoutManager(
				activityContext, RecyclerView.VERTICAL, false);
		mRecyclerView = view.findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		// Views of item type 3 are given a recycled-pool size of 0, so none are kept for reuse.
		mRecyclerView.getRecycledViewPool().setMaxRecycledViews(3, 0);
		mRecyclerView.addItemDecoration(new FlashcardRecyclerViewListDivider(activityContext));
		mRecyclerView.setAdapter(mFlashcardAdapter);
		// Any scroll state change ends the current stretch, and only the idle state restarts it,
		// so time spent scrolling is not counted and visibility is checked again each time
		// scrolling stops.
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, int newState) {

				mExplanationViewedTimer.stopTimer();

				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					mExplanationViewedTimer.startTimer();
				}

			}

		});
		// Adds bottom padding only when rate limiting is enabled, so the list can scroll past the
		// extra content.
		mRecyclerView.setPaddingRelative(0, 0, 0, RateLimitHelper.isRateLimitEnabled(activityContext) ?
				getResources().getDimensionPixelSize(R.dimen.rate_limit_extra_bottom_padding_flashcard) : 0);

		final View knowingButtons = view.findViewById(R.id.know_buttons);
		// This tag is the anchor TourHelper is given in onFlashcardUpdated for the "tag_know_tags"
		// tour step.
		knowingButtons.setTag("tag_know_tags");

		// Comment holder for submitting comments.
		mCommentHolder = view.findViewById(R.id.comment_holder);
		mTextInputEditText = view.findViewById(R.id.comment);
		mSubmitComment = view.findViewById(R.id.submit_comment);

		// Defaults to false when the product variable is absent.
		bHideTags = AssetHelper.loadProductVar(activityContext,
				getString(R.string.hide_tags), false);

		// Hide tag buttons when disabled or in review, quiz and learning module modes.
		final String navigationDestination =
				navigationItemAsset.getNavigationDestination();
		// Tags are hidden when the product flag is set or for quiz review, scenario review, user
		// quiz, learning module and lesson review destinations.
		if (bHideTags ||
				NavigationDestination.isQuizReview(navigationDestination) ||
				NavigationDestination.isScenarioReview(navigationDestination) ||
				NavigationDestination.isUserQuiz(navigationDestination) ||
				NavigationDestination.isLearningModule(navigationDestination) ||
				"internal_lesson_review".equals(navigationDestination)) {

			bHideTags = true;

			// Hide the tag/knowing labels.
			knowingButtons.setVisibility(View.GONE);

			// Hide the next arrow button.
			final View next = view.findViewById(R.id.btn_next);
			// INVISIBLE rather than GONE keeps the arrow's space in the layout.
			next.setVisibility(View.INVISIBLE);

			// The flip label is reused as a Next button; its clicks are handled by the lbl_flip
			// case in onClick.
			final Button buttonNext = view.findViewById(R.id.lbl_flip);
			buttonNext.setText(R.string.next);
			buttonNext.setOnClickListener(this);

			final ImageView previous = view.findViewById(R.id.btn_previous);
			previous.setOnClickListener(this);
			// Previous is shown only for quiz review, scenario review and lesson review; in the
			// other hidden-tag modes it is still wired but invisible.
			previous.setVisibility(NavigationDestination.isQuizReview(navigationDestination) ||
					NavigationDestination.isScenarioReview(navigationDestination) ||
					"internal_lesson_review".equals(navigationDestination) ? View.VISIBLE : View.INVISIBLE);
			// Disabled on the first card, where there is nothing before it.
			previous.setEnabled(mIndex > 0);

			// Example: with mSize 10 and mIndex 9 the button reads Done, except for the learning
			// module asset destination, which keeps Next.
			if (mSize == (mIndex + 1) &&
					!"internal_learning_module_asset".equals(navigationDestination)) {

				// The last card. Change button text.
				buttonNext.setText(R.string.done);

			}

		} else {

			// Hide navigation buttons.
			view.findViewById(R.id.navigation_view).setVisibility(View.GONE);

			// Setup the tick mark buttons.
			renderTagButtons();

			// Show the question tooltip card.
			showTooltipCard();

		}

		// Set the category and question.
		setCategory(mCategoryAsset);
		// Category and question are set after the buttons are configured.
		setQuestion(mFlashcardAsset);

	}

	@Override
	public void onResume() {

		super.onResume();

		Debug.v();

		// Runs on each resume because onFlashcardUpdated only shows the legend when the fragment
		// is already resumed.
		checkForHighlightAnswerLegendAutoDisplay();

		mExplanationViewedTimer.startTimer();

	}

	@Override
	public void onPause() {

		super.onPause();

		// Stopping here means time spent in the background is never counted.
		mExplanationViewedTimer.stopTimer();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		Debug.v();

	}

	@Override
	public void onStop() {

		super.onStop();

		// Sends the accumulated viewing event; onPause has already stopped the timer, so only
		// completed stretches remain.
		mExplanationViewedTimer.trackExplanationViewedEvent();

	}

	@Override
	public void onClick(View view) {

		Debug.v();

		// The tag and Next cases return after handling; any other id falls through to the base
		// class handler.
		switch (view.getId()) {

			case R.id.btn_red: {

				// Red tag.
				Debug.v("Click Red");

				hideTooltipCard();

				// FlashcardStatus supplies the numeric status passed on for each tag colour;
				// hideTooltipCard above also records that the tag hint was dismissed.
				final FlashcardStatus flashcardStatus = FlashcardStatus.getInstance(activityContext);
				unflip(flashcardStatus.red);
				return;

			}

			case R.id.btn_yellow: {

				// Yellow tag.
				Debug.v("Click Yellow");

				hideTooltipCard();

				final FlashcardStatus flashcardStatus = FlashcardStatus.getInstance(activityContext);
				unflip(flashcardStatus.yellow);
				return;

			}

			case R.id.btn_green: {

				// Green tag.
				Debug.v("Click Green");

				hideTooltipCard();

				final FlashcardStatus flashcardStatus = FlashcardStatus.getInstance(activityContext);
				unflip(flashcardStatus.green);
				return;

			}

			case R.id.lbl_flip: {

				// Lets go to the next card.
				Debug.v("Click Next");

				// Review destinations step to the next item in the parent; all others unflip the
				// reviewed card with its category.
				final String navigationDestination =
						navigationItemAsset.getNavigationDestination();
				if (NavigationDestination.isQuizReview(navigationDestination) ||
						NavigationDestination.isScenarioReview(navigationDestination) ||
						"internal_lesson_review".equals(navigationDestination)) {
					final QuestionContainerFragment questionBankFragment = (QuestionContainerFragment)
							FlashcardBackFragment.this.getParentFragment();
					questionBankFragment.nextModel();
				} else {
					final QuestionContainerFragment questionBankFragment = (QuestionContainerFragment)
							FlashcardBackFragment.this.getParentFragment();
					questionBankFragment.unflipReviewedFlashcard(mCategoryAsset);
				}

				return;

			}

		}

		// Allow super to handle the click.
		super.onClick(view);

	}

	@Override
	public void onFlashcardUpdated() {

		super.onFlashcardUpdated();

		// Stops here if the base update left no flashcard.
		if (mFlashcardAsset == null) {
			return;
		}

		// Discussion data is only requested for cards with question text.
		if (!TextUtils.isEmpty(mFlashcardAsset.getQuestion())) {
			updateDiscussionData();
		}

		setupAssetTray(mFlashcardAsset.getAssetTrayRationaleGroupingId());

		// When not resumed, onResume shows the legend later instead.
		if (isResumed()) {
			checkForHighlightAnswerLegendAutoDisplay();
		}

		// Reads false when the flag is missing; this assumes the extra bundle itself is present.
		boolean bTour = navigationItemAsset.getExtraBundle().getBoolean("key_onboarding_flow");
		if(bTour) {
			// In onboarding, card 0 anchors its tour to the tag buttons and card 1 to the
			// "tag_question_status" view; outside onboarding only card 0 gets the question bank
			// tour. The final argument matches the card index.
			if (mIndex == 0) {
				TourHelper.checkForTour(activityContext, "category_onboarding", activityContext.getString(R.string.tour_category_onboarding_0_title),
						activityContext.getString(R.string.tour_category_onboarding_0_text),
						null, "tag_know_tags", true, 0);
			}
			if(mIndex == 1) {
				TourHelper.checkForTour(activityContext, "category_onboarding", activityContext.getString(R.string.tour_category_onboarding_1_title),
						activityContext.getString(R.string.tour_category_onboarding_1_text),
						null, "tag_question_status", true, 1);
			}
		} else {
			if(mIndex == 0) {
				TourHelper.checkForTour(activityContext, "question_bank", activityContext.getString(R.string.tour_question_bank_0_title),
						activityContext.getString(R.string.tour_question_bank_0_text),
						null, "tag_know_tags", true, 0);
			}
		}

	}

	/**
	 * Unlike onCreate, this checks the parent's type and does nothing when it is not a
	 * QuestionContainerFragment.
	 */
	private void unflip(final int status) {

		Debug.v();

		final Fragment fragment = getParentFragment();

		if (fragment instanceof QuestionContainerFragment) {
			((QuestionContainerFragment) fragment).unflipTaggedFlashcard(status);
		}

	}

	private void checkForHighlightAnswerLegendAutoDisplay() {

		// Only cards whose question type is exactly "Highlight" get the answer legend.
		if (mFlashcardAsset != null && "Highlight".equals(mFlashcardAsset.getQuestionType())) {
			((FlashcardBackAdapter) mFlashcardAdapter).showHighlightAnswerLegend(activityContext, true);
		}

	}

	/**

	 Show a tooltip card explaining question tags.

	 */
	private void showTooltipCard() {

		Debug.v();

		final SharedPreferences sharedPrefs =
				PreferenceManager.getDefaultSharedPreferences(activityContext);

		// Per-user key, so dismissing the hint for one user leaves it showing for others.
		final String pref = String.format(PREF_FLASHCARD_TAG_HINT_USER_X,
				UserHelper.getActiveUser(activityContext));
		// Defaults to true, so the hint shows until a tag button is pressed.
		final boolean showTip = sharedPrefs.getBoolean(pref, true);

		if (showTip && activityContext instanceof ViewPagerActivity) {
			((ViewPagerActivity) activityContext).showTooltip(ViewPagerActivity.TooltipType.TOOLTIP_TAGS);
		}

	}

	/**

	 Hide the question tags tooltip and remember that it was dismissed.

	 */
	private void hideTooltipCard() {

		Debug.v();

		final SharedPreferences sharedPrefs =
				PreferenceManager.getDefaultSharedPreferences(activityContext);

		final String pref = String.format(PREF_FLASHCARD_TAG_HINT_USER_X,
				UserHelper.getActiveUser(activityContext));

		// Acts only while the hint is still pending. The flag is written false even when the
		// activity is not a ViewPagerActivity, so showTooltipCard skips the hint from then on.
		if (sharedPrefs.getBoolean(pref, true)) {
			if (activityContext instanceof ViewPagerActivity) {
				((ViewPagerActivity) activityContext).hideTooltip(ViewPagerActivity.TooltipType.TOOLTIP_TAGS);
			}
			sharedPrefs.edit().putBoolean(pref, false).apply();
		}

	}

	/**
	 * Does nothing when discussions are disabled; when offline it clears shown discussions by
	 * passing nulls instead of loading.
	 */
	private void updateDiscussionData() {

		if (DiscussionHelper.isDiscussionEnabled(activityContext)) {
			if (Utils.isNetworkAvailable(activityContext)) {
				mDiscussionViewModel.loadData(activityContext, mFlashcardAsset);
			} else {
				// Clear any data currently set.
				((FlashcardBackAdapter) mFlashcardAdapter).updateDiscussions(null, null);
			}
		}

	}

	/**
	 * When opened from the discussion queue, this marks the matching discussion and its replies as
	 * highlighted and scrolls to it. Example: a queued id 42 matching a top-level discussion
	 * highlights it and all its replies, while matching only a reply highlights just that reply.
	 */
	private void updateDiscussionUI(final DiscussionViewModel.DiscussionData data) {

		DiscussionAsset discussionAssetToScrollTo = null;
		if ("internal_discussion_flashcard".equals(navigationItemAsset.getNavigationDestination())) {
			final DiscussionAsset extraBundleAsset =
					navigationItemAsset.getExtraBundle().getParcelable("key_extra_bundle_asset");
			discussionAssetToScrollTo = extraBundleAsset;
			if (extraBundleAsset != null) {

				final ArrayList<DiscussionAsset> assets = data.getDiscussionAssets();
				for (final DiscussionAsset discussionAsset : assets) {
					if (discussionAsset.getId() == extraBundleAsset.getId()) {

						// Highlight the discussion that was selected from the queue.
						discussionAsset.setHighlighted(true);

					}

					for (final DiscussionAsset reply : discussionAsset.replies) {
						if (discussionAsset.isHighlighted() || reply.getId() == extraBundleAsset.getId()) {

							// Highlight the discussion reply that was selected from the queue.
							reply.setHighlighted(true);

						}
					}
				}


			}
			// Removing the asset means later reloads, such as the one after submitting a comment,
			// neither highlight nor scroll again; it is removed even when it was null.
			navigationItemAsset.getExtraBundle().remove("key_extra_bundle_asset");
		}

		((FlashcardBackAdapter) mFlashcardAdapter).updateDiscussions(data, new FlashcardBackAdapter.CommentListener() {
			@Override
			public void onRequestAddComment(@NonNull final DiscussionAsset discussionAsset,
											final boolean isEdit,
											@Nullable final View oldView) {

				// Display the comment input holder for posting to the discussion.
				setupCommentHolder(discussionAsset, isEdit, oldView);
			}

			@Override
			public void onRequestDataRefresh() {
				// Reload the discussion data.
				updateDiscussionData();
			}
		});

		// Scrolls after the adapter has the new data so the position is current; -1 means the
		// discussion is not in the list.
		if (discussionAssetToScrollTo != null) {

			final int position = ((FlashcardBackAdapter) mFlashcardAdapter)
					.getDiscussionPosition(discussionAssetToScrollTo);

			if (position != -1) {
				mRecyclerView.smoothScrollToPosition(position);
			}

		}

	}

	/**
	 * Clearing focus first makes the old listener fire with hasFocus false for any previous
	 * target. An edit pre-fills the existing message and a reply starts empty. The new listeners
	 * are set before requestFocus so that focusing runs onCommentFocusChanged, which shows the
	 * holder and keyboard.
	 */
	private void setupCommentHolder(@NonNull final DiscussionAsset discussionAsset,
									final boolean isEdit,
									@Nullable final View oldView) {
		Debug.v("Show comment input holder: %s", discussionAsset);

		// Remove focus from any previous comment focus.
		mTextInputEditText.clearFocus();
		mTextInputEditText.setText(isEdit ? discussionAsset.getMessage() : null);
		mTextInputEditText.setHint(DiscussionHelper.isRootComment(discussionAsset, isEdit) ?
				R.string.add_a_comment : R.string.leave_a_reply);
		mSubmitComment.setOnClickListener(v -> onCommentSubmitClicked(discussionAsset, isEdit, v));
		mTextInputEditText.setOnFocusChangeListener((v, hasFocus) -> onCommentFocusChanged(oldView, v, hasFocus));

		// Immediately request focus for the new comment to display keyboard.
		mTextInputEditText.requestFocus();
	}

	/**
	 * Shrinks oldView while the input has focus and restores it when focus leaves; the holder is
	 * visible and the keyboard is shown only while focused.
	 */
	private void onCommentFocusChanged(View oldView, final View view, boolean hasFocus) {
		startMinimizingViewAnimation(oldView, hasFocus);
		mCommentHolder.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
		if (hasFocus) {
			Utils.showKeyboard(activityContext, view);
		} else {
			Utils.hideKeyboard(activityContext, view);
		}
	}

	private void onCommentSubmitClicked(@NonNull final DiscussionAsset discussionAsset,
										final boolean isEdit,
										View view) {
		// Clearing focus afterwards triggers the focus listener, which hides the holder and
		// keyboard and regrows oldView.
		submitComment(discussionAsset, isEdit);

		// Remove focus once submitted and replying/editing comment.
		mTextInputEditText.clearFocus();
	}

	/**
	 * Animates between button_height and divider_height / 1.5, truncated to int; for example a 3
	 * px divider gives 2 px. bSmall true runs from the large height to the small one, false runs
	 * the reverse.
	 */
	private void startMinimizingViewAnimation(@Nullable final View view, final boolean bSmall) {
		if (activityContext != null &&
				view != null) {

			final int maxHeight = activityContext.getResources().getDimensionPixelSize(R.dimen.button_height);
			final int minHeight = (int) (activityContext.getResources().
					getDimensionPixelSize(R.dimen.divider_height) / 1.5F);
			final ValueAnimator valueAnimator =
					ValueAnimator.ofInt(bSmall ? maxHeight : minHeight,
							bSmall ? minHeight : maxHeight);
			valueAnimator.setDuration(activityContext.getResources().getInteger(R.integer.animation_duration));
			valueAnimator.addUpdateListener(new FlashcardAnimatorListener(view, 0));
			valueAnimator.start();
		}
	}

	/**
	 * Writes the current animated int as the layout height and requests a new layout so it takes
	 * effect; this assumes the view has layout params.
	 */
	private static void applyAnimatedHeight(final View view, final ValueAnimator animation) {
		int animatedValue = (int) animation.getAnimatedValue();
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = animatedValue;
		view.requestLayout();
	}

	/**

	 * Makes a post to the discussion service with the requested flashcard
	 * to create or edit a comment from the user.

	 * @param discussionAsset Data asset about the comment being reacted to.
	 * @param isEdit Whether this is an edit or not.

	 */
	private void submitComment(@NonNull final DiscussionAsset discussionAsset,
							   final boolean isEdit) {

		// A null Editable becomes a null comment, and both null and empty text send nothing.
		final Editable editable = mTextInputEditText.getText();
		final String comment = editable != null ? editable.toString() : null;

		Debug.v("Submitted comment: %s", comment);

		if (!TextUtils.isEmpty(comment)) {
			DiscussionHelper.pushCommentToApi(activityContext,
					discussionAsset, comment, isEdit, new NetworkClient.Callback() {
						@Override
						public void failed(final Response response) {
							DiscussionHelper.errorResponse(activityContext, response);
						}

						@Override
						public void success(final Response response) {

							// Analytics, the toast and the refresh are skipped when
							// activityContext is null at callback time.
							if (activityContext != null) {
								final HashMap<String, String> properties = Utils.getFlashcardEventProperties(activityContext, mFlashcardAsset);
								properties.put(activityContext.getString(R.string.property_discussion_comment), comment);
								// The reply property is the inverse of the root-comment check.
								properties.put(activityContext.getString(R.string.property_reply), String.valueOf(!DiscussionHelper.isRootComment(discussionAsset, isEdit)));
								properties.put(activityContext.getString(R.string.property_qotd), activityContext.getString(
										NavigationDestination.isQuestionOfTheDay(navigationItemAsset.getNavigationDestination()) ? R.string.value_true : R.string.value_false));
								Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_created_discussion_comment), properties);
								Toast.makeText(activityContext, R.string.comment_submitted, Toast.LENGTH_SHORT).show();

								// Refresh the data.
								updateDiscussionData();
							}

						}
					});

		}

	}

	/**
	 * These static methods forward to private instance methods, with the target fragment passed
	 * explicitly.
	 */
	public static void onCommentSubmitClicked(FlashcardBackFragment owner, DiscussionAsset discussionAsset, boolean isEdit, View view) {
		owner.onCommentSubmitClicked(discussionAsset, isEdit, view);
	}

	public static void onViewFocusChange(FlashcardBackFragment fragment, View oldView, View view, boolean hasFocus) {
		fragment.onCommentFocusChanged(oldView, view, hasFocus);
	}

	public static void setViewHeightFromAnimator(ValueAnimator animation, View view) {
		applyAnimatedHeight(view, animation);
	}

	/**
	 * Package-private entry point that passes loaded discussion data to updateDiscussionUI.
	 */
	static void onDiscussionDataLoaded(FlashcardBackFragment fragment, DiscussionViewModel.DiscussionData data) {
		fragment.updateDiscussionUI(data);
	}
}
