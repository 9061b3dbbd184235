/*
 * Lists discussions in a vertical recycler view, or shows a blank-state title and subtitle when
 * there is nothing to list or the device is offline. The adapter and view model are created in
 * onCreate, and the views are bound in onViewCreated. onResume reloads the data each time the
 * fragment returns to the foreground. Loaded lists reach updateDiscussionsUI through an observer
 * that calls the static onDiscussionsChanged.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.adapter.DiscussionsAdapter;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.RecyclerViewListDivider;
import com.qualadex.android.viewmodel.DiscussionsViewModel;

import java.util.ArrayList;

public class DiscussionsListFragment extends BaseFragment {

    // View model
    private DiscussionsViewModel mDiscussionsViewModel;

    // Adapters
    private DiscussionsAdapter mDiscussionsAdapter;

    // Views
    private View mBlankStateHolder;
    private TextView mBlankStateTitle;
    private TextView mBlankStateSubtitle;

    /**
     * Builds the fragment with its navigation item stored in the arguments, under the same key
     * that ContentSourceFragment uses.
     */
    public static DiscussionsListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("key_navigation_item_asset", navigationItemAsset);

        DiscussionsListFragment fragment = new DiscussionsListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup adapter
        mDiscussionsAdapter = new DiscussionsAdapter(activityContext);

        // Setup view model
        mDiscussionsViewModel = new ViewModelProvider(this).get(DiscussionsViewModel.class);
        mDiscussionsViewModel.getData().observe(this, new FragmentObserver(this, 5));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_discussions_list, container, false);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set toolbar title
        setToolbarTitle(activityContext.getString(R.string.discussions));

        // Check if the device is online
        if (Utils.isNetworkAvailable(activityContext)) {
            mDiscussionsViewModel.loadData(activityContext);
        } else {
            setBlankStateHolder(getString(R.string.discussion_offline_dialog_title), getString(R.string.discussion_offline_dialog_text));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Recycler view
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerViewListDivider(activityContext));
        recyclerView.setAdapter(mDiscussionsAdapter);

        // Blank state holder
        mBlankStateHolder = view.findViewById(R.id.blank_state_holder);
        mBlankStateTitle = view.findViewById(R.id.blank_state_title);
        mBlankStateSubtitle = view.findViewById(R.id.blank_state_subtitle);
    }

    public static void onDiscussionsChanged(DiscussionsListFragment fragment, ArrayList data) {
        fragment.updateDiscussionsUI(data);
    }

    /**
     * Only shows the blank state; it does not clear the adapter's existing items.
     */
    private void setBlankStateHolder(@NonNull String title, @NonNull String subtitle) {
        mBlankStateTitle.setText(title);
        mBlankStateSubtitle.setText(subtitle);
        mBlankStateHolder.setVisibility(View.VISIBLE);
    }

    private void updateDiscussionsUI(ArrayList<DiscussionAsset> discussionAssets) {

        // Check for data
        if (discussionAssets != null && !discussionAssets.isEmpty()) {

            // Set discussions for adapter
            mDiscussionsAdapter.setDiscussionAssets(discussionAssets);

            // Data found. Hide blank state holder.
            mBlankStateHolder.setVisibility(View.GONE);
        } else {

            // No data found. Show blank state holder with text.
            setBlankStateHolder(activityContext.getString(R.string.pretty_quiet_in_here), activityContext.getString(R.string.answer_a_question_to_see_discussions));
        }
    }
}
