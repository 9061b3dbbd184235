/*
 * Shows one checklist as a vertical list with dividers. onCreate reads the checklist asset from
 * the navigation item's extra bundle to get the id for the view model, and each resume reloads
 * that view model. applyChecklistAsset takes a newly loaded asset, gives it to the adapter and
 * sets the toolbar title. The adapter is created once in onCreate and attached to each new
 * RecyclerView in onViewCreated, so it outlives re-creation of the view.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.adapter.ChecklistAdapter;
import com.qualadex.android.model.ChecklistAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;
import com.qualadex.android.viewmodel.ChecklistViewModel;

public class ChecklistFragment extends BaseFragment {

    public static final String KEY_CHECKLIST_ASSET = "checklist_asset";

    public static ChecklistFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        ChecklistFragment checklistFragment = new ChecklistFragment();

        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        checklistFragment.setArguments(args);

        return checklistFragment;
    }

    private ChecklistViewModel mChecklistViewModel;
    private ChecklistAdapter mAdapter;
    private ChecklistAsset mChecklistAsset;

    public ChecklistFragment() {
        // Required empty public constructor.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the bundle has no checklist entry, in which case the view model receives id 0.
        mChecklistAsset = (ChecklistAsset) navigationItemAsset.getExtraBundle().getParcelable(KEY_CHECKLIST_ASSET);

        mAdapter = new ChecklistAdapter(activityContext);

        int checklistId = mChecklistAsset != null ? mChecklistAsset.getId() : 0;

        mChecklistViewModel = new ViewModelProvider(this).get(ChecklistViewModel.class);
        mChecklistViewModel.setArguments(navigationItemAsset, true, checklistId);
        mChecklistViewModel.getData().observe(this, new FragmentObserver(this, 3));
    }

    /**
     * The adapter receives the asset even when it is null, while the toolbar title changes only
     * for a non-null asset and otherwise keeps its previous text.
     */
    static void applyChecklistAsset(ChecklistFragment fragment, ChecklistAsset checklistAsset) {
        fragment.mChecklistAsset = checklistAsset;
        fragment.mAdapter.setChecklistAsset(fragment.mChecklistAsset);

        // Update title.
        if (fragment.mChecklistAsset != null) {
            fragment.setToolbarTitle(fragment.mChecklistAsset.getDisplayName());
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, not only on the first, so the list is refreshed each time the
        // fragment comes back into view.
        mChecklistViewModel.loadData(activityContext);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerViewListDivider(activityContext));
        // Reuses the adapter from onCreate, so data applied before the view existed is shown at
        // once.
        recyclerView.setAdapter(mAdapter);
    }
}
