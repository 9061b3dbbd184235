/*
 * Bundles a fragment, two arguments and a numeric selector into one Runnable so a single class can
 * carry three different deferred fragment actions. The constructor only stores values. run() casts
 * the stored fields as kind dictates and passes them to a static method on the matching fragment
 * class.
 */
package com.qualadex.android.fragment;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.qualadex.android.dialog.LoadingDialogFragment;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.LessonAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;

public final class FragmentActionRunnable implements Runnable {

    public final Object firstArgument;
    public final Comparable secondArgument;
    public final Fragment fragment;
    public final int kind;


    public FragmentActionRunnable(Fragment fragment, Object pageAsset, Comparable object, int type) {
        this.kind = type;
        this.fragment = fragment;
        this.firstArgument = pageAsset;
        this.secondArgument = object;
    }

    @Override
    public final void run() {
        // Each case casts the stored fields to the types its target expects, so a kind paired with
        // other objects throws ClassCastException when run.
        switch (kind) {
            case 0:
                CatalogPricingFragment.showActivatePurchaseDialog((CatalogPricingFragment) fragment,
                        (PurchaseReceiptAsset) firstArgument, (CatalogPageAsset) secondArgument);
                return;
            case 1:
                FlashcardFrontFragment.showStrikethroughHint((FlashcardFrontFragment) fragment,
                        (SharedPreferences) firstArgument, (String) secondArgument);
                return;
            // Every kind other than 0 or 1 lands here. Note that the fragment field is cast to the
            // dialog type, and firstArgument carries the review fragment.
            default:
                LessonReviewFragment.startNextLesson((LoadingDialogFragment) fragment,
                        (LessonReviewFragment) firstArgument, (LessonAsset) secondArgument);
        }
    }
}
