package com.qualadex.android.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.qualadex.android.Debug;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * {@link FragmentStateAdapter} base used to manage the swiping
 * between pages of assets (T).
 *
 * Holds a collection of assets and should be extended for more specific functionality needed.
 *
 * @param <T> Model class which extends {@link Asset}.
 */
public abstract class BasePagerAdapter<T extends Asset> extends FragmentStateAdapter {

    /**
     * Assets are held by reference, so callers that keep the list passed in share it with the
     * adapter.
     */
    protected NavigationItemAsset mNavigationItemAsset;
    ArrayList<T> mAssets;

    public BasePagerAdapter(@NonNull FragmentActivity fragmentActivity, @NonNull NavigationItemAsset navigationItemAsset) {
        super(fragmentActivity);

        mAssets = new ArrayList<>();
        mNavigationItemAsset = navigationItemAsset;
    }

    /**
     * Subclasses may override this; helpers below go through the override and not the raw list
     * size.
     */
    @Override
    public int getItemCount() {
        return mAssets.size();
    }

    /**
     * Can be overridden to provide a drawable for the provided position tab
     *
     * @param position The position to get the drawable for.
     * @return The drawable to be used for the position tab.
     */
    @Nullable
    public Drawable getTabDrawable(int position, boolean isActive) {
        return null;
    }

    /**
     * Can be overridden to provide a string for the provided position tab
     *
     * @param position The position to get the string for
     * @return The string to be used for the position tab.
     */
    @Nullable
    public String getTabTitle(int position, boolean isActive) {
        return null;
    }

    /**
     * Can be overridden to provide a custom layout for the tab
     *
     * @return The layout resource to be used for the position tab.
     */
    @SuppressWarnings("SameReturnValue")
    public int getTabCustomView() {
        return 0;
    }

    /**
     * Returns the assets held by this adapter.
     *
     * @return Assets held by the adapter.
     */
    public @NonNull ArrayList<T> getAssets() {
        return mAssets;
    }

    /**
     * Updates the adapters assets and notifies about data set change.
     *
     * @param assets New assets to be applied.
     */
    public void setAssets(@NonNull ArrayList<T> assets) {
        Debug.v();

        // The list passed in is kept rather than copied, so later outside changes to it are not
        // notified.
        mAssets = assets;
        notifyDataSetChanged();
    }

    /**
     * Appends the assets to this adapter and notifies about the inserted items.
     *
     * @param assets New assets to be appended.
     */
    public void addAssets(@NonNull ArrayList<T> assets) {
        Debug.v();

        // The start uses getItemCount, so with a subclass that caps the count the insert position
        // is the capped size and not the list size.
        int positionStart = getItemCount();
        mAssets.addAll(assets);
        notifyItemRangeInserted(positionStart, getItemCount() - positionStart);
    }

    /**
     * Helper to determine if this adapter has a previous set of assets.
     *
     * @param position Current position.
     * @return True if previous is available, otherwise false.
     */
    public boolean hasPrevious(int position) {
        Debug.v();

        return position > 0;
    }

    /**
     * Helper to determine if this adapter has a next set of assets.
     *
     * @param position Current position.
     * @return True if next is available, otherwise false.
     */
    public boolean hasNext(int position) {
        Debug.v();

        // Position of the last page counted by getItemCount; an empty adapter gives -1, so no
        // position has a next page.
        final int lastAssetIndex = getItemCount() - 1;
        return position < lastAssetIndex;
    }

}
