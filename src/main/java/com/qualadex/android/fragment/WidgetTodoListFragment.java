package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.GeneralHelpersKt;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.databinding.FragmentWidgetTodoListBinding;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TodoListItemState;
import com.qualadex.android.viewmodel.TodoListItemStatesViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class WidgetTodoListFragment extends WidgetBaseFragment<FragmentWidgetTodoListBinding> {

    /**
     * Create a new instance of this fragment.
     *
     * @param navigationItemAsset   An existing asset to copy values from.
     * @param dashboardWidgetAsset  The widget to use for configuration.
     * @return Instance of this fragment class.
     */
    public static WidgetTodoListFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        // Construct fragment.
        WidgetTodoListFragment fragment = new WidgetTodoListFragment();
        // Apply fragment arguments.
        fragment.setArguments(navigationItemAsset, dashboardWidgetAsset);
        // Return instance.
        return fragment;
    }

    private TodoListItemStatesViewModel mTodoListItemStatesViewModel;
    private ArrayList<TodoListItemState> mTodoListItemStates;
    private TodoListItemState mNextUpTodoListState;

    private TextView mNextUpLabel;
    private TextView mNextUpTitle;

    public WidgetTodoListFragment() {
        super(new BindingInflater(1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get reference to view model.
        mTodoListItemStatesViewModel = new ViewModelProvider(this).get(TodoListItemStatesViewModel.class);
        mTodoListItemStatesViewModel.setTodoListType("main", false);
        // Id 18 falls to the default branch of FragmentObserver, which calls onUpdateData.
        mTodoListItemStatesViewModel.getData().observe(this, new FragmentObserver(this, 18));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Load data.
        mTodoListItemStatesViewModel.loadData(activityContext);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Get title reference.
        mNextUpLabel = view.findViewById(R.id.next_up_label);

        // Get todo list title reference.
        mNextUpTitle = view.findViewById(R.id.next_up_title);

        // Setup click listener on whole view.
        view.setOnClickListener(this);

        // Setup click listener for pinned widget icon.
        View pinnedWidgetIcon = view.findViewById(R.id.pinned_widgets_icon);
        pinnedWidgetIcon.setOnClickListener(this);
    }

    /**
     * Null or empty data hides the widget. Otherwise next up is reset and recomputed, so finishing
     * everything switches the widget to the completion message.
     */
    public void onUpdateData(ArrayList<TodoListItemState> todoListItemStates) {
        // Cache reference.
        mTodoListItemStates = todoListItemStates;

        // Check if we have data available.
        if (mTodoListItemStates != null && !mTodoListItemStates.isEmpty()) {
            // Compute next todo list item up.
            mNextUpTodoListState = null;
            for (TodoListItemState todoListItemState : mTodoListItemStates) {
                // An item counts as pending when its completedAt is null or empty.
                if (TextUtils.isEmpty(todoListItemState.getCompletedAt())) {
                    mNextUpTodoListState = todoListItemState;
                    break;
                }
            }

            // Set title.
            if (mNextUpTodoListState != null) {
                mNextUpLabel.setText(R.string.next_up);
                mNextUpTitle.setText(mNextUpTodoListState.getDisplayName());
            } else {
                // Completed all action items.
                mNextUpLabel.setText(R.string.you_did_it);
                mNextUpTitle.setText(R.string.see_how_far_youve_come_today);
            }
            mainView.setVisibility(View.VISIBLE);
        } else {
            mainView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Open the full todo list from the pinned icon or when nothing is up next.
        if (view.getId() == R.id.pinned_widgets_icon || mNextUpTodoListState == null) {
            // Check if todo list items are available and open the correct todo list.
            if (mTodoListItemStates != null && !mTodoListItemStates.isEmpty()) {
                // Generate navigation item to open the correct todo list.
                NavigationItemAsset navigationItemAsset = GeneralHelpersKt.navigationItemFor("todo_list");
                TodoListItemState todoListItemState = mTodoListItemStates.get(0);
                navigationItemAsset.setResourceId(todoListItemState.getTodoListItemAsset().getTodoListId());

                // Update name bundle extra fields.
                Utils.copyDashboardNameBundleExtra(navigationItemAsset, navigationItemAsset);

                // View todo list.
                FragmentFactory.setFragment((Activity) activityContext, navigationItemAsset);

                // Track event.
                HashMap<String, String> attributes = new HashMap<>();
                attributes.put(activityContext.getString(R.string.property_widget_id), String.valueOf(dashboardWidgetAsset.getId()));
                attributes.put(activityContext.getString(R.string.property_widget_type), dashboardWidgetAsset.getWidgetType());
                attributes.put(activityContext.getString(R.string.property_widget_title), dashboardWidgetAsset.getName());
                Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_viewed_widget), attributes);

                HashMap<String, String> attributesForAccess = new HashMap<>();
                attributesForAccess.put(activityContext.getString(R.string.property_source_type), activityContext.getString(R.string.value_dashboard));
                attributesForAccess.put(activityContext.getString(R.string.property_source_id), String.valueOf(dashboardWidgetAsset.getId()));
                Analytics.trackEvent(activityContext, activityContext.getString(R.string.event_accessed_todo_checklist), attributesForAccess);
                // This return stops the same tap from also starting the next-up item.
                return;
            }
        }

        // Open next-up todo list item.
        if (mNextUpTodoListState != null && mNextUpTodoListState.getTodoListItemAsset() != null) {
            TodoListHelper.startTodoListItem((Activity) activityContext, mNextUpTodoListState.getTodoListItemAsset());
        }
    }
}
