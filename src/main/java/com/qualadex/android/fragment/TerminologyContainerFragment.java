/*
 * Hosts one terminology flashcard and shows its front or back child fragment in R.id.container
 * with card-flip animations. flip() is the central path: it swaps sides, counts the first flip to
 * the back since each onResume toward rate limiting, records a colour tag, and sends analytics.
 * checkTerminologyReady is called from onResume, flip and both update hooks, and it only fires
 * once the view is resumed and both asset and category ids are in the analytics properties. The
 * tag constants serve both as child fragment tags and as the preference keys that make each side's
 * tip appear at most once.
 */
package com.qualadex.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.TipsDialog;
import com.qualadex.android.model.App;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationItemAsset;

public class TerminologyContainerFragment extends FlashcardContainerFragment {

    /**
     * Multiplied by screen density before use as a view camera distance for the flip.
     */
    public static final int CAMERA_DISTANCE = 4000;
    public static final double MIN_CARD_HEIGHT = 0.4;

    private static final String TAG_FRONT_FRAGMENT = "TerminologyFrontFragment";
    private static final String TAG_BACK_FRAGMENT = "TerminologyBackFragment";

    /**
     * Set true in each onResume and cleared on the first flip to the back, so rate limiting and
     * the flip callback run once per resume.
     */
    private boolean bFirstView;

    /**
     * Swaps sides, then records the status when it is not unanswered: a colour tag updates the
     * status, is reported, and resets the card.
     */
    public void flip(int status) {
        Debug.v("flipped: %b, status: %d", mFlipped, status);

        mHandler.removeCallbacks(mRunnableShowTip);

        if (mFlipped) {
            // Only flip back to the front when unanswered or when this is not the last card.
            if (FlashcardStatus.getInstance(activityContext).unanswered == status || mSize != mIndex + 1) {
                showFront();
            }
            if (FlashcardStatus.getInstance(activityContext).unanswered == status) {
                checkTerminologyReady();
            }
        } else {
            showBack();

            // Rate limiting
            if (bFirstView) {
                bFirstView = false;

                RateLimitHelper.questionAnswered(activityContext, (FlashcardAsset) mAsset,
                        navigationItemAsset.getNavigationDestination());

                // Report the flashcard flip.
                mPagerNavigationCallbacks.flashcardFlip(mIndex, (FlashcardAsset) mAsset, mCategoryAsset);
            }

            // Track the flipped event.
            Analytics.trackEvent(activityContext, getString(R.string.event_viewed_terminology_rationale),
                                 mAnalyticsProperties);
        }

        // This runs after the side swap, so a colour tag is recorded whichever side ends up
        // showing.
        if (FlashcardStatus.getInstance(activityContext).unanswered != status) {
            updateFlashcardStatus(status);
            Analytics.trackEvent(activityContext, getString(R.string.event_tagged_terminology), mAnalyticsProperties);
            mPagerNavigationCallbacks.flashcardColor(mIndex, status);

            // The last argument is false, the same value onFlashcardUpdated passes.
            resetFlashcard(activityContext, (FlashcardAsset) mAsset, false);
        }
    }

    @NonNull
    public static TerminologyContainerFragment newInstance(int index, NavigationItemAsset navigationItemAsset,
                                                           FlashcardAsset flashcardAsset,
                                                           boolean hasNavPrevious, boolean hasNavNext) {
        Debug.v("index: %d, hasNavPrevious: %b, hasNavNext: %b, flashcardAsset: %s", index, hasNavPrevious, hasNavNext,
                flashcardAsset);

        TerminologyContainerFragment fragment = new TerminologyContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_id", flashcardAsset);
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);
        bundle.putBoolean("key_nav_previous", hasNavPrevious);
        bundle.putBoolean("key_nav_next", hasNavNext);
        bundle.putInt("key_index", index);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Tracks the viewed event and updates to-do items only when resumed and both asset and
     * category ids are present, so whichever of onResume, onFlashcardUpdated or onCategoryUpdated
     * comes last triggers it, and later calls can trigger it again.
     */
    private void checkTerminologyReady() {
        Debug.v();

        if (activityContext == null) {
            return;
        }

        boolean bPropertiesLoaded = mAnalyticsProperties.containsKey(activityContext.getString(R.string
                                                                                                       .property_asset_id))
                                    && mAnalyticsProperties
                                            .containsKey(activityContext.getString(R.string.property_category_id));
        if (isResumed() && bPropertiesLoaded) {
            TodoListHelper.updateTodoListItemStatesForTodoItemType(activityContext, "view_asset",
                                                                   "term", mAsset.getId());
            Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_viewed_terminology),
                                 mAnalyticsProperties);
        }
    }

    /**
     * Returns null until the fragment is added, because getChildFragmentManager throws before it
     * is attached.
     */
    @Nullable
    private Fragment getChildFragmentByTag(String tag) {
        Debug.v();
        Fragment fragment = null;

        if (isAdded()) {
            fragment = getChildFragmentManager().findFragmentByTag(tag);
            Debug.v("fragment: %s", fragment);
        }

        return fragment;
    }

    /**
     * Removes a TipsDialog from the tagged child's R.id.card_view; commitAllowingStateLoss lets
     * the delayed handler call run even after state has been saved.
     */
    private void hideTip(String tag) {
        Fragment tagFragment = getChildFragmentByTag(tag);

        if (tagFragment != null) {
            Fragment tipFragment = tagFragment.getChildFragmentManager().findFragmentById(R.id.card_view);

            if (tipFragment instanceof TipsDialog) {
                tagFragment.getChildFragmentManager().beginTransaction()
                           .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                           .remove(tipFragment)
                           .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Opens a support email whose subject carries the product name and asset id, and whose body
     * carries the asset id; activityContext must be an Activity for the cast.
     */
    private void improveThisTerminology() {
        Debug.v();

        Utils.SupportEmailIntentBuilder builder = new Utils.SupportEmailIntentBuilder((Activity) activityContext)
                .setSubject(activityContext
                                    .getString(R.string.improve_this_terminology_subject, App.getInstance(activityContext)
                                            .getProductName(), mAsset.getId()))
                .setBody(activityContext.getString(R.string.improve_this_terminology_body, mAsset.getId()));
        builder.startIntent();

        Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_improved_asset),
                             mAnalyticsProperties);
    }

    /**
     * With a null category nothing runs; otherwise the analytics properties and title are set
     * before checkTerminologyReady, which needs the category id property.
     */
    @Override
    public void onCategoryUpdated() {
        if (mCategoryAsset != null) {
            this.addAnalyticsProperty(R.string.property_category_id, String.valueOf(mCategoryAsset.getId()));
            this.addAnalyticsProperty(R.string.property_category_name, String.valueOf(mCategoryAsset.getName()));

            updateCategoryTitle();

            Fragment fragment = getChildFragmentByTag(TAG_FRONT_FRAGMENT);
            // Either child may not exist yet; showHideFragments then creates it with the current
            // mCategoryAsset.
            if (fragment != null) {
                ((SuperFlashcardFragment) fragment).setCategory(mCategoryAsset);
            }

            fragment = getChildFragmentByTag(TAG_BACK_FRAGMENT);
            if (fragment != null) {
                ((SuperFlashcardFragment) fragment).setCategory(mCategoryAsset);
            }

            checkTerminologyReady();
        }
    }

    @Override
    public void onClick(View view) {
        Debug.v();

        int id = view.getId();
        if (id == R.id.text_improve_terminology) {
            improveThisTerminology();
        } else {
            super.onClick(view);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_terminology_container, container, false);
        return mainView;
    }

    @Override
    public void onFlashcardUpdated() {
        Debug.v("Updating flashcard");

        if (mAsset != null) {
            // The asset id property set here is one of the two that checkTerminologyReady waits
            // for.
            this.addAnalyticsProperty(R.string.property_asset_id, String.valueOf(mAsset.getId()));
            this.addAnalyticsProperty(R.string.property_asset_type, String.valueOf(mAsset.getType()));

            resetFlashcard(activityContext, (FlashcardAsset) mAsset, false);

            Fragment fragment = getChildFragmentByTag(TAG_FRONT_FRAGMENT);
            if (fragment != null) {
                ((SuperFlashcardFragment) fragment).setQuestion((FlashcardAsset) mAsset);
            }

            fragment = getChildFragmentByTag(TAG_BACK_FRAGMENT);
            if (fragment != null) {
                ((SuperFlashcardFragment) fragment).setQuestion((FlashcardAsset) mAsset);
            }

            checkTerminologyReady();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkTerminologyReady();

        // Reset after checkTerminologyReady, so the next flip to the back counts as the first for
        // this resume.
        bFirstView = true;
        if (mHandler != null) {
            mHandler.postDelayed(mRunnableShowTip, TIP_DELAY_SHOW_TIME);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.text_improve_terminology).setOnClickListener(this);

        // flip() toggles the side, so invert mFlipped first to keep the current side.
        mFlipped = !mFlipped;

        // Loads the front or back fragment.
        flip(FlashcardStatus.getInstance(activityContext).unanswered);
    }

    /**
     * mFlipped and the asset's flipped flag always change, but without pager callbacks no
     * transaction runs and the shown side does not change.
     */
    private void showBack() {
        mFlipped = true;
        ((FlashcardAsset) mAsset).setFlipped(mFlipped);

        if (mPagerNavigationCallbacks != null) {
            // Prevent swiping the pagers.
            mPagerNavigationCallbacks.disableSwiping();

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Enter and exit animations for this flip come first, then the pair used when the back
            // stack pops it.
            transaction
                    .setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out, R.animator
                            .card_flip_right_in, R.animator.card_flip_right_out)
                    .addToBackStack(null);

            showHideFragments(transaction);

            transaction.commitAllowingStateLoss();

            if (mHandler != null) {
                // Only flips to the back schedule the tip; showFront does not.
                mHandler.postDelayed(mRunnableShowTip, TIP_DELAY_SHOW_TIME);
            }
        }
    }

    private void showFront() {
        Debug.v();

        mFlipped = false;
        ((FlashcardAsset) mAsset).setFlipped(mFlipped);

        if (mPagerNavigationCallbacks != null) {
            // Enable swiping the pagers.
            mPagerNavigationCallbacks.enableSwiping();

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction
                    .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator
                            .card_flip_left_in, R.animator.card_flip_left_out)
                    .addToBackStack(null);

            showHideFragments(transaction);

            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Adds any child that is missing to R.id.container in the same transaction, then shows one and
     * hides the other by mFlipped, so mFlipped must already hold the new side.
     */
    private void showHideFragments(@NonNull FragmentTransaction fragmentTransaction) {
        Fragment frontFragment = getChildFragmentByTag(TAG_FRONT_FRAGMENT);
        if (frontFragment == null) {
            frontFragment = TerminologyFrontFragment.newInstance((FlashcardAsset) mAsset, mCategoryAsset);
            fragmentTransaction.add(R.id.container, frontFragment, TAG_FRONT_FRAGMENT);
        }

        Fragment backFragment = getChildFragmentByTag(TAG_BACK_FRAGMENT);
        if (backFragment == null) {
            backFragment = TerminologyBackFragment.newInstance((FlashcardAsset) mAsset, mCategoryAsset);
            fragmentTransaction.add(R.id.container, backFragment, TAG_BACK_FRAGMENT);
        }

        boolean showFront = !mFlipped;
        fragmentTransaction.show((showFront) ? frontFragment : backFragment)
                           .hide((showFront) ? backFragment : frontFragment);
    }

    /**
     * Shows the current side's tip once: the preference under the side's tag defaults to true, is
     * written false with a synchronous commit before display, and a hide is then scheduled.
     */
    @Override
    @SuppressLint("ApplySharedPref")
    public void showTip() {
        Debug.v();

        // The tip runs from a delayed handler post, so a fragment no longer resumed skips it.
        if (!isResumed()) {
            return;
        }

        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(activityContext);

        String tag = (mFlipped) ? TAG_BACK_FRAGMENT : TAG_FRONT_FRAGMENT;
        int tipDrawableId = (mFlipped) ? R.drawable.ic_tips_tag : R.drawable.ic_tips_hand_click;
        int tipTextId = (mFlipped) ? R.string.tips_select_a_tag_to_continue : R.string.tips_tap_to_see_the_other_side;

        if (preference.getBoolean(tag, true)) {
            Fragment fragment = getChildFragmentByTag(tag);

            // Without a child fragment the preference stays true, so the tip can still appear on a
            // later attempt.
            if (fragment != null) {
                preference.edit().putBoolean(tag, false).commit();

                showTip(fragment, tipDrawableId, tipTextId);

                // Register the hide tip task with the handler.
                mHandler.postDelayed(mRunnableHideTip, TIP_DELAY_HIDE_TIME);
            }
        }
    }

    @Override
    public void hideTip() {
        Debug.v();

        // Picks the side showing now, so a flip between show and hide leaves the dialog on the
        // other side.
        String tag = (mFlipped) ? TAG_BACK_FRAGMENT : TAG_FRONT_FRAGMENT;
        hideTip(tag);
    }

    private void showTip(@NonNull Fragment fragment, int drawableResourceId, int stringResourceId) {
        Debug.v();

        TipsDialog dialog = TipsDialog.newInstance(drawableResourceId, stringResourceId);
        // Fades the TipsDialog into the child's R.id.card_view, where hideTip(String) looks for it
        // by that id.
        fragment.getChildFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .add(R.id.card_view, dialog)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
