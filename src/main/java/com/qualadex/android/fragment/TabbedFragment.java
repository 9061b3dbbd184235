/*
 * Hosts one bottom navigation tab. newInstance stores the tab's navigation item in the arguments.
 * On the first view creation, FragmentFactory builds that item's screen, which the child fragment
 * manager places into the binding's container. navigateBack lets the caller try the tab's own
 * history before handling back elsewhere. The binding lives only between onCreateView and
 * onDestroyView.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.databinding.FragmentTabbedContainerBinding;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * The content of one bottom navigation tab: the fragment FragmentFactory makes for the tab's
 * navigation item, held in a child container so the tab keeps its own back stack.
 */
public class TabbedFragment extends BaseFragment {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private FragmentTabbedContainerBinding mBinding;

    @NonNull
    public static TabbedFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        TabbedFragment fragment = new TabbedFragment();
        Bundle bundle = new Bundle();
        // Same argument key that UpdatePasswordFragment.newInstance uses for its navigation item.
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pops the tab's own back stack.
     *
     * @return {@code true} if a screen inside the tab was popped, {@code false} if the tab shows
     *         its first screen.
     */
    public boolean navigateBack() {
        Debug.v();

        FragmentManager fragmentManager = getChildFragmentManager();
        // The first screen is added with replace and without addToBackStack, so it never counts
        // here. A count of 0 means only that screen is showing, and false leaves back handling to
        // the caller.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentTabbedContainerBinding.inflate(inflater, container, false);
        mainView = mBinding.getRoot();
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Debug.v("savedInstanceState: %s", savedInstanceState);

        // After a state restore the child fragment manager brings the tab's screens back itself.
        if (savedInstanceState == null) {
            // A null result from FragmentFactory leaves the container empty.
            Fragment fragment = FragmentFactory.getFragment(activityContext, navigationItemAsset);
            if (fragment != null) {
                // commitAllowingStateLoss lets this commit go through even if the fragment's state
                // was already saved, accepting that the change may be lost if that state is
                // restored.
                getChildFragmentManager().beginTransaction()
                        .replace(mBinding.container.getId(), fragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that the destroyed view hierarchy is not held while the fragment itself lives
        // on.
        mBinding = null;
    }
}
