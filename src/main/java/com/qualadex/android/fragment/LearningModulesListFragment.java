package com.qualadex.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.adapter.LearningModulesAdapter;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;
import com.qualadex.android.viewmodel.LearningModuleListViewModel;

import java.util.ArrayList;

/**
 * A fragment that displays a list of learning modules.
 */
public class LearningModulesListFragment extends BaseFragment {
    /**
     * Holds the navigation item set in onCreate and loads the modules for it on each resume.
     */
    private LearningModuleListViewModel mLearningModuleListViewModel;
    /**
     * Created in onCreate, so it already exists when onViewCreated attaches it and when data first
     * arrives.
     */
    private LearningModulesAdapter mLearningModulesAdapter;

    /**
     * Creates a new instance of {@link LearningModulesListFragment}.
     */
    public static LearningModulesListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        LearningModulesListFragment learningModulesListFragment = new LearningModulesListFragment();
        Bundle bundle = new Bundle();
        // Stored in the arguments so the navigation item is kept when the fragment is recreated.
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);
        learningModulesListFragment.setArguments(bundle);
        return learningModulesListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adapter
        mLearningModulesAdapter = new LearningModulesAdapter(activityContext);

        // View model
        mLearningModuleListViewModel = new ViewModelProvider(this).get(LearningModuleListViewModel.class);
        mLearningModuleListViewModel.setNavigationItemAsset(navigationItemAsset);
        // Observed with the fragment as owner, so results reach the adapter even when no view
        // exists.
        mLearningModuleListViewModel.getData().observe(this, new FragmentObserver(this, 9));

        // Update todo item state
        TodoListHelper.updateTodoListItemStatesForTodoItemType(activityContext, "view_asset_type", navigationItemAsset.getNavigationDestination(), navigationItemAsset.getResourceId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in mainView as well as returned.
        return mainView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, not only the first time.
        mLearningModuleListViewModel.loadData(activityContext);
        // TextUtils.isEmpty treats null and "" the same, so both fall back to the learning modules
        // string; any other name is used as given.
        setToolbarTitle(
                TextUtils.isEmpty(navigationItemAsset.getName()) ?
                        getString(R.string.learning_modules) :
                        navigationItemAsset.getName()
        );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Recycler view
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // A vertical, non-reversed list with a divider between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerViewListDivider(activityContext));
        recyclerView.setAdapter(mLearningModulesAdapter);
    }

    private void updateLearningModuleAssets(ArrayList learningModuleAssets) {
        // The raw list is passed on to the adapter as it is.
        mLearningModulesAdapter.setLearningModuleAssets(learningModuleAssets);
    }

    /**
     * Static entry for delivering a new module list to the private update method.
     */
    static void onLearningModuleAssetsChanged(LearningModulesListFragment fragment, ArrayList data) {
        fragment.updateLearningModuleAssets(data);
    }
}
