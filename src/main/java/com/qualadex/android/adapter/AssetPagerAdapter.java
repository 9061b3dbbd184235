/*
 * Turns each asset held by the base adapter into a page fragment, choosing the fragment type from
 * the asset's class and the navigation destination. setPagingRightLimitIndex can cap the page
 * count, after which getItemCount stops at the limit index plus one. hasNext still looks at the
 * full asset list, even when the count is capped. The setter notifies the pager of the pages added
 * or removed by the change.
 */
package com.qualadex.android.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.Debug;
import com.qualadex.android.fragment.QuestionContainerFragment;
import com.qualadex.android.fragment.TerminologyContainerFragment;
import com.qualadex.android.fragment.TopicFragment;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;

public class AssetPagerAdapter extends BasePagerAdapter {

    public final static String KEY_SIZE               = "key_size";
    public final static String KEY_INDEX              = "key_index";
    public final static String KEY_NAV_NEXT           = "key_nav_next";
    public final static String KEY_NAV_PREVIOUS       = "key_nav_previous";

    /**
     * Index of the last reachable page. It matters only once mPagingRightLimited is true, and
     * nothing here sets that back to false.
     */
    private int mPagingRightLimitIndex;
    private boolean mPagingRightLimited;

    public AssetPagerAdapter(@NonNull FragmentActivity activity, @NonNull NavigationItemAsset navigationItemAsset) {
        super(activity, navigationItemAsset);

        Debug.v();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Debug.v(position);

        // Assets that are neither flashcards nor topics get this empty Fragment.
        Fragment fragment = new Fragment();
        Asset asset = (Asset) getAssets().get(position);
        if (asset instanceof FlashcardAsset) {
            if (NavigationDestination.isTerminology(mNavigationItemAsset.getNavigationDestination())) {
                fragment = TerminologyContainerFragment.newInstance(
                        position,
                        mNavigationItemAsset,
                        (FlashcardAsset) asset,
                        hasPrevious(position),
                        hasNext(position)
                );
            } else {
                // Non-terminology flashcards get the total asset count, not the capped page count.
                fragment = QuestionContainerFragment.newInstance(
                        mNavigationItemAsset,
                        (FlashcardAsset) asset,
                        position,
                        getAssets().size()
                );
            }
        } else if (asset instanceof TopicAsset) {
            fragment = TopicFragment.newInstance(
                    mNavigationItemAsset,
                    (TopicAsset) asset,
                    hasPrevious(position),
                    hasNext(position),
                    position
            );
        }

        return fragment;
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        if (mPagingRightLimited) {
            // With 10 assets and a limit index of 2, three pages are shown. A limit at or beyond
            // the last asset leaves the count unchanged.
            if (itemCount > mPagingRightLimitIndex+1) {
                return mPagingRightLimitIndex+1;
            }
        }
        return itemCount;
    }

    @Override
    public boolean hasNext(int position) {
        Debug.v();

        // Uses the uncapped asset count, so a page at the limit can still report a next asset.
        final int lastAssetIndex = super.getItemCount() - 1;
        return position < lastAssetIndex;
    }

    /**
     * Null signals that no limit has been set.
     */
    public Integer getPagingRightLimitIndex() {
        return mPagingRightLimited ? mPagingRightLimitIndex : null;
    }

    /**
     * Sets and notifies about paging limited asset index.
     *
     * @param pagingRightLimitIndex Index limit.
     */
    public void setPagingRightLimitIndex(int pagingRightLimitIndex) {
        Debug.v(pagingRightLimitIndex);

        // The notified change is the difference between the page counts before and after the
        // limit is applied.
        final int oldItemCount = getItemCount();
        mPagingRightLimited = true;

        final int size = super.getItemCount();
        mPagingRightLimitIndex = pagingRightLimitIndex;
        // With no assets there is nothing to add or remove, so no change is notified.
        if (size > 0) {
            // The notified range covers the pages between the old and new page count, for example
            // 3 to 6 pages inserts positions 3 to 5 and 6 to 3 pages removes 3 to 5. The range is
            // clamped to the asset count through getItemCount().
            final int difference = getItemCount() - oldItemCount;
            final int count = Math.abs(difference);
            if (difference > 0) {
                notifyItemRangeInserted(oldItemCount, count);
            } else if (difference < 0) {
                // oldItemCount minus count equals the new page count, so removal starts right
                // after the last remaining page.
                notifyItemRangeRemoved(oldItemCount - count, count);
            }
        }
    }

}
