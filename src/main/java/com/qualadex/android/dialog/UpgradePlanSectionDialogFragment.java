/*
 * Builds an alert dialog of plan options: an optional base-plan section holding the app icon and
 * name, then a user-profile section with one row per CatalogPageAsset. newInstance puts the asset
 * list and base-plan flag into the arguments, onCreate reads them back, and onCreateDialog builds
 * the rows from them. Tapping a row sends its asset to the listener set through
 * setOnItemSelectedNotification, then dismisses; the base-plan row sends null. The close button
 * dismisses without sending anything.
 */
package com.qualadex.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.CatalogPageAsset;

import java.util.ArrayList;

public class UpgradePlanSectionDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Both keys are written by newInstance and read by onCreate, so they must stay in step.
     */
    private static final String ARGS_CATALOG_PAGES = "args_catalog_pages";
    private static final String ARGS_BASE_PLAN = "args_base_plan";

    /**
     * onCreateDialog loops over this without a null check, so arguments holding the list have to
     * be in place before onCreate, as newInstance arranges.
     */
    private ArrayList<CatalogPageAsset> mCatalogPageAssets;
    private boolean mBasePlan;

    /**
     * When unset, a row tap still closes the dialog, just without reporting a choice.
     */
    private ItemSelectedNotification mItemSelectedNotification;

    public interface ItemSelectedNotification {
        void onItemSelected(@Nullable CatalogPageAsset catalogPageAsset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        // With no arguments, both fields keep their defaults: a null list and false.
        if (arguments != null) {
            mCatalogPageAssets = arguments.getParcelableArrayList(ARGS_CATALOG_PAGES);
            mBasePlan = arguments.getBoolean(ARGS_BASE_PLAN);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        Debug.v();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        mDialogLayout = inflater.inflate(R.layout.dialog_upgrade_plan_selection, null);

        final View buttonClose = mDialogLayout.findViewById(R.id.btn_close);
        // The fragment's own onClick handles this button; rows get separate listeners.
        buttonClose.setOnClickListener(this);

        final ViewGroup upgradeOptionsHolder = mDialogLayout.findViewById(R.id.upgrade_options_holder);

        if (mBasePlan) {
            // Inflated without attaching, then added to the holder only after its row is filled
            // in.
            final ViewGroup basePlanSectionLayout = (ViewGroup) inflater.inflate(R.layout.dialog_upgrade_plan_section, upgradeOptionsHolder, false);
            final TextView sectionTitle = basePlanSectionLayout.findViewById(R.id.section_title);
            sectionTitle.setText(R.string.catalog_plan_selection_base_plan);

            final LinearLayout sectionHolderLayout = basePlanSectionLayout.findViewById(R.id.section_holder);

            // This overload passes a null asset, so selecting the base-plan row reports null.
            createItem(mContext, sectionHolderLayout, R.mipmap.ic_launcher, getString(R.string.app_name));

            upgradeOptionsHolder.addView(basePlanSectionLayout);
        }

        // This section is added every time, so an empty list still shows its title with no rows.
        final ViewGroup userProfileSectionLayout = (ViewGroup) inflater.inflate(R.layout.dialog_upgrade_plan_section, upgradeOptionsHolder, false);
        final TextView sectionTitle = userProfileSectionLayout.findViewById(R.id.section_title);
        sectionTitle.setText(R.string.catalog_user_profile);

        final LinearLayout sectionHolderLayout = userProfileSectionLayout.findViewById(R.id.section_holder);

        // Add an item for each catalog page.
        for (CatalogPageAsset catalogPageAsset : mCatalogPageAssets) {
            // Each row keeps a reference to its own asset for the click handler.
            createItem(mContext, sectionHolderLayout, catalogPageAsset.getIconUrl(), catalogPageAsset.getTitle(), catalogPageAsset.getShortDescription(), catalogPageAsset);
        }

        upgradeOptionsHolder.addView(userProfileSectionLayout);

        builder.setView(mDialogLayout);
        return builder.create();
    }

    /**
     * isBasePlan alone decides whether the base-plan section appears above the catalog rows.
     */
    public static UpgradePlanSectionDialogFragment newInstance(@NonNull ArrayList<CatalogPageAsset> catalogPageAssets,
                                                               boolean isBasePlan) {
        Debug.v();

        final Bundle args = new Bundle();
        args.putParcelableArrayList(ARGS_CATALOG_PAGES, catalogPageAssets);
        args.putBoolean(ARGS_BASE_PLAN, isBasePlan);

        final UpgradePlanSectionDialogFragment fragment = new UpgradePlanSectionDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void setupItem(@NonNull ViewGroup parent, @NonNull View itemView, @Nullable String title, @Nullable String description, final @Nullable CatalogPageAsset catalogPageAsset) {
        Debug.v();

        final TextView titleTextView = itemView.findViewById(R.id.title);
        titleTextView.setText(title);

        final TextView descriptionTextView = itemView.findViewById(R.id.description);
        // Parsed as HTML in legacy mode; a null description becomes an empty string first.
        descriptionTextView.setText(Html.fromHtml(description != null ? description : "", Html.FROM_HTML_MODE_LEGACY));

        // The lambda captures the asset, so each row reports its own entry rather than going
        // through onClick.
        itemView.setOnClickListener(view -> handleItemSelected(catalogPageAsset, view));

        parent.addView(itemView);
    }

    private void createItem(@NonNull Context context, @NonNull ViewGroup parent, @Nullable String iconUrl, @Nullable String title, @Nullable String description,
                            final @NonNull CatalogPageAsset catalogPageAsset) {
        Debug.v();

        final View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade_plan_item, parent, false);
        final ImageView iconView = itemView.findViewById(R.id.icon);

        // A null or empty URL leaves the icon as the layout defines it; otherwise Glide fills it
        // in asynchronously.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(context).load(iconUrl).into(iconView);
        }

        setupItem(parent, itemView, title, description, catalogPageAsset);
    }

    private void createItem(@NonNull Context context, @NonNull ViewGroup parent, final @DrawableRes int drawableRes, @Nullable String title) {
        Debug.v();

        final View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade_plan_item, parent, false);
        final ImageView iconView = itemView.findViewById(R.id.icon);
        iconView.setImageResource(drawableRes);

        setupItem(parent, itemView, title, null, null);
    }

    private void close() {
        Debug.v();

        // Allowing state loss lets a tap dismiss the dialog even after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    public void setOnItemSelectedNotification(@NonNull final ItemSelectedNotification itemSelectedNotification) {
        Debug.v();

        mItemSelectedNotification = itemSelectedNotification;
    }

    @Override
    public void onClick(View view) {
        Debug.v();

        int id = view.getId();

        // Row taps never arrive here, so only the close button's id matters.
        if (id == R.id.btn_close) {
            close();
        }
    }

    private void handleItemSelected(final CatalogPageAsset catalogPageAsset, final View view) {
        Debug.v();

        // The choice is reported before dismissing; with no listener set, the tap only closes.
        if (mItemSelectedNotification != null) {
            mItemSelectedNotification.onItemSelected(catalogPageAsset);
        }

        close();
    }
}
