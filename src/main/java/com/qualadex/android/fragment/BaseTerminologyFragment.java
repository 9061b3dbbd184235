/*
 * Shared behaviour for terminology flashcard screens that show question and answer content in
 * ContentSmartView instances, which subclasses assign. Tapping the question container or rendered
 * web content asks a TerminologyContainerFragment parent to flip the card with the unanswered
 * status. When card data changes, the views are refilled and any web-rendered content is made
 * clickable while drag moves are swallowed. Embedded media in both views is paused on pause, and
 * the question container's minimum height follows the screen height on each configuration change.
 */
package com.qualadex.android.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.ui.ContentSmartView;
import com.qualadex.android.ui.ContentWebView;

public abstract class BaseTerminologyFragment extends SuperFlashcardFragment {

    /* ----------------------------------------------- Members ----------------------------------------- */

    ContentSmartView mQuestionView;

    ContentSmartView mAnswerView;

    /**
     * Used without null checks by setMinimumCardHeight and, whenever mQuestionView is set, by
     * onFlashcardUpdated, so subclasses must assign it first.
     */
    View mQuestionContainer;

    /* ----------------------------------------------- Lifecycle --------------------------------------- */

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Debug.v();
        setMinimumCardHeight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_container:
                FlashcardStatus status = FlashcardStatus.getInstance(activityContext);
                flip(status.unanswered);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Debug.v();
        stopEmbeddedMediaPlayback(mQuestionView, mAnswerView);
    }

    /* ----------------------------------------------- Events ------------------------------------------ */

    @Override
    public void onCategoryUpdated() {
        Debug.v("Updating category: %s", mCategoryAsset);
    }

    @Override
    public void onFlashcardUpdated() {
        if (mFlashcardAsset != null) {
            if (mQuestionView != null) {
                // The question text doubles as the accessibility description, prefixed with the
                // card id and "::", as in 42::text.
                String contentDescription = mFlashcardAsset.getQuestion();
                mQuestionView.setContent(mFlashcardAsset, contentDescription);
                mQuestionContainer.setContentDescription(mFlashcardAsset.getId() + "::" + contentDescription);
            }
            if (mAnswerView != null) {
                // Only the first answer is shown; a card with no answers leaves the answer view
                // unchanged.
                if (mFlashcardAsset.getAnswers().size() > 0) {
                    AnswerAsset answerAsset = mFlashcardAsset.getAnswers().get(0);
                    mAnswerView.setContent(answerAsset, answerAsset.getRawContent());
                }
            }
            // Clickability depends on the type of view each smart view renders, so it is applied
            // after the content is set.
            setContentClickable();
        }
    }

    /* ----------------------------------------------- Functions --------------------------------------- */

    public void setMinimumCardHeight() {
        Debug.v();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Back cards subtract the navigation bar height: a 2000px-tall screen gives 800px, or 800
        // - 150 = 650px for a back card with a 150px bar.
        int heightOffset = this instanceof TerminologyBackFragment ?
                activityContext.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height) :
                0;
        mQuestionContainer.setMinimumHeight((int) (displayMetrics.heightPixels * 0.40) - heightOffset);
    }

    public void flip(int status) {
        Debug.v("status: %d", status);
        Fragment fragment = getParentFragment();
        // Without a TerminologyContainerFragment parent, the flip request does nothing.
        if (fragment instanceof TerminologyContainerFragment) {
            ((TerminologyContainerFragment) fragment).flip(status);
        }
    }

    private void setContentClickable() {
        setSmartViewClickable(mQuestionView, mAnswerView);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setSmartViewClickable(@Nullable ContentSmartView... smartViews) {
        Debug.v();
        if (smartViews != null) {
            for (ContentSmartView view : smartViews) {
                if (view != null) {
                    View renderedView = view.getRenderedView();
                    if (renderedView instanceof ContentWebView) {
                        view.setClickable(true);
                        renderedView.setHorizontalScrollBarEnabled(false);
                        // Returning true for move events consumes them so the web view does not
                        // react to drags. Other events pass through, so a tap still reaches the
                        // click listener.
                        renderedView.setOnTouchListener(BaseTerminologyFragment::isMoveEvent);
                        renderedView.setOnClickListener(v -> flipOnClick(this, v));
                    } else {
                        // Non-web content leaves the smart view unclickable, so taps there do not
                        // flip the card.
                        view.setClickable(false);
                    }
                }
            }
        }
    }

    private void stopEmbeddedMediaPlayback(@Nullable ContentSmartView... smartViews) {
        Debug.v();
        if (smartViews != null) {
            for (ContentSmartView view : smartViews) {
                if (view != null) {
                    View renderedView = view.getRenderedView();
                    if (renderedView instanceof ContentWebView) {
                        ((ContentWebView) renderedView).pauseEmbeddedMedia();
                    }
                }
            }
        }
    }

    /* ----------------------------------------------- Callbacks --------------------------------------- */

    public static boolean isMoveEvent(View v, MotionEvent event) {
        // Its signature matches View.OnTouchListener, which lets it be used as a method reference.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    public static void flipOnClick(BaseTerminologyFragment fragment, View view) {
        // Produces the same flip as tapping the question container.
        fragment.flip(FlashcardStatus.getInstance(fragment.activityContext).unanswered);
    }
}
