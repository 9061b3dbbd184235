package com.qualadex.android.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.qualadex.android.Debug;
import com.qualadex.android.PagerNavigationCallbacks;
import com.qualadex.android.activity.BasePagerActivity;
import com.qualadex.android.model.BaseAsset;

import java.util.HashMap;

/**
 * Base of the pages of a pager activity: each page shows one asset at an index of the pager and
 * moves the pager through the activity's {@link PagerNavigationCallbacks}.
 */
public abstract class BasePagerFragment extends BaseFragment {

    protected BaseAsset mAsset;
    protected int mIndex;
    protected int mSize;
    /**
     * Null when the host activity does not page, e.g. a single asset opened on its own.
     */
    @Nullable
    protected PagerNavigationCallbacks mPagerNavigationCallbacks;
    /**
     * Properties sent with every analytics event of this page; filled as the page learns more
     * about its asset.
     */
    protected final HashMap<String, String> mAnalyticsProperties = new HashMap<>();

    public void addAnalyticsProperty(@StringRes int propertyRes, @Nullable String value) {
        mAnalyticsProperties.put(activityContext.getString(propertyRes), value);
    }

    /**
     * Whether this page is the one the pager shows. A host that does not page shows only this
     * page.
     */
    public boolean isCurrentIndex() {
        if (activityContext instanceof BasePagerActivity) {
            return ((BasePagerActivity) activityContext).getCurrentIndex() == mIndex;
        }
        return true;
    }

    public void nextModel() {
        Debug.v("index: %d, size: %d", mIndex, mSize);
        if (mPagerNavigationCallbacks != null) {
            mPagerNavigationCallbacks.modelNext();
        }
    }

    public void previousModel() {
        Debug.v("index: %d, size: %d", mIndex, mSize);
        if (mPagerNavigationCallbacks != null) {
            mPagerNavigationCallbacks.modelPrevious();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mAsset = arguments.getParcelable("key_id");
            mIndex = arguments.getInt("key_index");
            mSize = arguments.getInt("key_size");
        }

        if (activityContext instanceof PagerNavigationCallbacks) {
            mPagerNavigationCallbacks = (PagerNavigationCallbacks) activityContext;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{index=" + mIndex + ", size=" + mSize + ", asset=" + mAsset + "}";
    }
}
