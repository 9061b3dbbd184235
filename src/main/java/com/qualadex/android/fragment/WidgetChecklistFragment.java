package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.ChecklistHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.GeneralHelpersKt;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.databinding.FragmentWidgetChecklistBinding;
import com.qualadex.android.model.ChecklistAsset;
import com.qualadex.android.model.ChecklistItemAsset;
import com.qualadex.android.model.ChecklistState;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.WidgetChecklistConfig;
import com.qualadex.android.viewmodel.ChecklistViewModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dashboard widget that shows the first checklist item not yet completed. Tapping the card starts
 * that item, and tapping the pinned icon opens the full checklist.
 */
public class WidgetChecklistFragment extends WidgetBaseFragment<FragmentWidgetChecklistBinding> {

    /**
     * Create a new instance of this fragment.
     *
     * @param navigationItemAsset   An existing asset to copy values from.
     * @param dashboardWidgetAsset  The widget to use for configuration.
     * @return Instance of this fragment class.
     */
    public static WidgetChecklistFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        // Construct fragment.
        WidgetChecklistFragment fragment = new WidgetChecklistFragment();
        // Apply fragment arguments.
        fragment.setArguments(navigationItemAsset, dashboardWidgetAsset);
        // Return instance.
        return fragment;
    }

    private ChecklistViewModel mChecklistViewModel;
    private WidgetChecklistConfig mWidgetChecklistConfig;
    private ChecklistAsset mChecklistAsset;
    private ChecklistItemAsset mNextUpChecklistItem;

    private TextView mNextUpTitle;

    public WidgetChecklistFragment() {
        super(new BindingInflater(0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handle intialization.
        try {
            // Parse widget config.
            mWidgetChecklistConfig = AssetFactory.createAssetFromResponse(WidgetChecklistConfig.class, dashboardWidgetAsset.getConfig());
        } catch (Exception ex) {
            // Log warning.
            Debug.w("Error deserializing Checklist widget config");
        }

        // Apply config priority if found.
        int[] checklistIdPriority = mWidgetChecklistConfig != null ? mWidgetChecklistConfig.checklist_id_priority : null;

        // Initialize view model.
        mChecklistViewModel = new ViewModelProvider(this).get(ChecklistViewModel.class);
        mChecklistViewModel.setArguments(navigationItemAsset, false, checklistIdPriority);
        // Id 17 in FragmentObserver routes changes to onChecklistChanged; the id and the switch
        // case must agree.
        mChecklistViewModel.getData().observe(this, new FragmentObserver(this, 17));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Load data.
        mChecklistViewModel.loadData(activityContext);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Setup title.
        TextView nextUpLabel = view.findViewById(R.id.next_up_label);
        nextUpLabel.setText(R.string.next_up);

        // Get checklist title reference.
        mNextUpTitle = view.findViewById(R.id.next_up_title);

        // Setup click listener on whole view.
        view.setOnClickListener(this);

        // Setup click listener for pinned widget icon.
        View pinnedWidgetIcon = view.findViewById(R.id.pinned_widgets_icon);
        pinnedWidgetIcon.setOnClickListener(this);
    }

    /**
     * Receives checklist data from the observer. Null hides the widget; otherwise the widget is
     * shown and the first item in list order whose id is not in the completed set becomes next up.
     */
    private void onUpdateData(ChecklistAsset checklistAsset) {
        // Cache reference.
        mChecklistAsset = checklistAsset;

        // Check if we have data available.
        if (mChecklistAsset != null) {
            // Compute next checklist item up.
            ChecklistState checklistState = mChecklistAsset.getChecklistState();
            ArrayList<ChecklistItemAsset> checklistItemAssets = mChecklistAsset.getChecklistItems();
            mainView.setVisibility(View.VISIBLE);
            mNextUpChecklistItem = null;
            for (ChecklistItemAsset checklistItemAsset : checklistItemAssets) {
                if (!checklistState.getCompletedChecklistItemIds().contains(checklistItemAsset.getId())) {
                    // mNextUpChecklistItem is reset before the loop. If every item is
                    // complete, it stays null and the title is cleared.
                    mNextUpChecklistItem = checklistItemAsset;
                    break;
                }
            }

            // Set title.
            if (mNextUpChecklistItem != null) {
                mNextUpTitle.setText(mNextUpChecklistItem.getDisplayName());
            } else {
                mNextUpTitle.setText("");
            }
        } else {
            mainView.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry point used by FragmentObserver case 17.
     */
    public static void onChecklistChanged(WidgetChecklistFragment fragment, ChecklistAsset checklistAsset) {
        fragment.onUpdateData(checklistAsset);
    }

    @Override
    public void onClick(View view) {
        // Open the full checklist when the pinned icon is tapped.
        if (view.getId() == R.id.pinned_widgets_icon && mChecklistAsset != null) {
            // Create new navigation item.
            NavigationItemAsset navigationItemAsset = GeneralHelpersKt.navigationItemFor("internal_checklist");

            // Add checklist asset to bundle extras.
            Bundle extraBundle = navigationItemAsset.getExtraBundle();
            // The loaded checklist is passed in the extras so the checklist screen receives the
            // same asset.
            extraBundle.putParcelable("checklist_asset", mChecklistAsset);

            // Update name bundle extra fields.
            Utils.copyDashboardNameBundleExtra(navigationItemAsset, navigationItemAsset);

            // View checklist.
            FragmentFactory.setFragment((Activity) activityContext, navigationItemAsset);

            // Track event.
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put(activityContext.getString(R.string.property_widget_id), String.valueOf(dashboardWidgetAsset.getId()));
            attributes.put(activityContext.getString(R.string.property_widget_type), dashboardWidgetAsset.getWidgetType());
            attributes.put(activityContext.getString(R.string.property_widget_title), dashboardWidgetAsset.getName());
            Analytics.trackEvent(activityContext, getString(R.string.event_viewed_widget), attributes);

            HashMap<String, String> attributes2 = new HashMap<>();
            // The source id is taken from the new navigation item's resource id, which this method
            // never sets.
            attributes2.put(getString(R.string.property_source_id), String.valueOf(navigationItemAsset.getResourceId()));
            attributes2.put(getString(R.string.property_source_type), getString(R.string.value_dashboard));
            Analytics.trackEvent(activityContext, getString(R.string.event_accessed_checklist), attributes2);
        } else {
            // Open next-up checklist item.
            if (mNextUpChecklistItem != null) {
                ChecklistHelper.startCheckItemItem(activityContext, mNextUpChecklistItem);
            }
        }
    }
}
