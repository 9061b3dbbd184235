package com.qualadex.android.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.adapter.TodoListAdapter;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.viewmodel.TodoListItemStatesViewModel;

import java.util.ArrayList;

/**
 * Shows the states of the items of a todo list.
 */
public class TodoListFragment extends BaseFragment {

    private TodoListAdapter mTodoListAdapter;
    private TodoListItemStatesViewModel mTodoListItemStatesViewModel;

    /**
     * A null list is ignored, so the adapter keeps whatever states it last showed rather than
     * being cleared.
     */
    private void applyTodoListItemStates(ArrayList todoListItemStates) {
        if (todoListItemStates != null) {
            mTodoListAdapter.setTodoListItemStates(todoListItemStates);
        }
    }

    /**
     * Stores the navigation item in the arguments under "key_navigation_item_asset", the same key
     * TopicFragment.newInstance uses.
     */
    public static TodoListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        TodoListFragment todoListFragment = new TodoListFragment();

        Bundle parameters = new Bundle();
        parameters.putParcelable("key_navigation_item_asset", navigationItemAsset);

        todoListFragment.setArguments(parameters);

        return todoListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = activityContext;

        // The adapter is created here, before any view exists, so it outlives view recreation and
        // onViewCreated can attach this same instance.
        mTodoListAdapter = new TodoListAdapter(context);

        mTodoListItemStatesViewModel = new ViewModelProvider(this).get(TodoListItemStatesViewModel.class);
        mTodoListItemStatesViewModel.setTodoListId(navigationItemAsset.getResourceId(), true);
        mTodoListItemStatesViewModel.getData().observe(this, new FragmentObserver(this, 15));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        mainView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = activityContext;

        setToolbarTitle(getString(R.string.your_todo_list));

        // Loading on every resume refreshes the states each time the screen returns to the
        // foreground, not only on first creation.
        mTodoListItemStatesViewModel.loadData(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Context context = activityContext;

        Resources resources = getResources();
        int defaultPadding = resources.getDimensionPixelSize(R.dimen.margin_8);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.background_default));
        // Only top and bottom padding is set, so rows still span the full width.
        recyclerView.setPadding(0, defaultPadding, 0, defaultPadding);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(mTodoListAdapter);
    }

    /**
     * Static entry point that forwards a loaded list to the fragment's null-checking apply method.
     */
    static void handleTodoListItemStates(TodoListFragment fragment, ArrayList data) {
        fragment.applyTodoListItemStates(data);
    }
}
