/*
 * Shows a library screen as a vertical list whose first row is a header naming the primary tag and
 * whose later rows are horizontal carousels, one per secondary tag. Nothing is shown until
 * updateData supplies a LibraryAssetsViewModel.Data. The inner holders then read that shared data
 * and the adapter's context directly, and each picks its secondary tag from its binding position.
 * Each carousel row owns a nested TagAssetsAdapter that bind refills. Its "view all" link logs an
 * analytics event before opening the internal library list for that primary and secondary tag
 * pair.
 */
package com.qualadex.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.ui.StartSnapHelper;
import com.qualadex.android.viewholder.ViewHolderBinder;
import com.qualadex.android.viewmodel.LibraryAssetsViewModel;

import java.util.HashMap;

public class LibraryAssetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_ASSET = 1;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    @Nullable
    private LibraryAssetsViewModel.Data mLibraryAssetsData;

    public LibraryAssetsAdapter(@NonNull Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return (mLibraryAssetsData != null) ? (1 + mLibraryAssetsData.secondaryTagAssets.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0)
                ? ITEM_TYPE_HEADER
                : ITEM_TYPE_ASSET;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolderBinder viewHolderBinder = (ViewHolderBinder) holder;
        viewHolderBinder.bind();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_ASSET:
                return new TagAssetsHolder(mLayoutInflater.inflate(R.layout.library_carousel_holder, parent, false));
            case ITEM_TYPE_HEADER:
                return new HeaderHolder(mLayoutInflater.inflate(R.layout.library_header, parent, false));
            // getItemViewType only yields the two types above, so this fallback empty holder is
            // not reached by this adapter's own rows.
            default:
                return new RecyclerView.ViewHolder(new View(mContext)) {};
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(@NonNull LibraryAssetsViewModel.Data libraryAssetsData) {
        this.mLibraryAssetsData = libraryAssetsData;
        notifyDataSetChanged();
    }

    public class HeaderHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final TextView mLblPrimaryTag;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            mLblPrimaryTag = itemView.findViewById(R.id.lbl_primary_tag);
        }

        @Override
        public void bind() {
            String primaryTagName = mLibraryAssetsData.primaryTagAsset.getName();
            mLblPrimaryTag.setText(primaryTagName);
        }
    }

    public class TagAssetsHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final TextView mSecondaryTagName;
        private final TextView mItemCount;
        private final TextView mViewAll;
        private final RecyclerView mRecyclerView;
        private final TagAssetsAdapter mTagAssetsAdapter;

        public TagAssetsHolder(@NonNull View itemView) {
            super(itemView);

            mSecondaryTagName = itemView.findViewById(R.id.secondary_tag_name);
            mItemCount = itemView.findViewById(R.id.item_count);
            mViewAll = itemView.findViewById(R.id.view_all);

            mRecyclerView = itemView.findViewById(R.id.recycler_view);
            // Each holder creates its nested adapter once; when RecyclerView reuses the holder for
            // another row, bind pushes the new tag pair into this same adapter instead of building
            // a new one.
            mTagAssetsAdapter = new TagAssetsAdapter(mContext);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            mRecyclerView.setContentDescription("Library Carousel");
            mRecyclerView.setAdapter(mTagAssetsAdapter);

            new StartSnapHelper().attachToRecyclerView(mRecyclerView);

            mViewAll.setOnClickListener(new HolderClickListener(this, 6));
        }

        private void onViewAllClick(View view) {
            TagAsset primaryTagAsset = mLibraryAssetsData.primaryTagAsset;
            TagAsset secondaryTagAsset = getSecondaryTagAsset();
            onViewAllClicked(primaryTagAsset, secondaryTagAsset);
        }

        /**
         * Subtracts one to skip the header, so the carousel at adapter position 2 reads
         * secondaryTagAssets.get(1). It must be called while the holder is bound to a row, as bind
         * and the click handler are.
         */
        private TagAsset getSecondaryTagAsset() {
            return mLibraryAssetsData.secondaryTagAssets.get(getBindingAdapterPosition() - 1);
        }

        private void onViewAllClicked(@NonNull TagAsset primaryTagAsset,
                                      @NonNull TagAsset secondaryTagAsset) {
            // The analytics event carries the parent and child tag ids and is sent before
            // navigation starts.
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put(mContext.getString(R.string.property_parent_tag), String.valueOf(primaryTagAsset.getId()));
            eventParams.put(mContext.getString(R.string.property_child_tag), String.valueOf(secondaryTagAsset.getId()));
            Analytics.trackEvent(mContext, mContext.getString(R.string.event_viewed_all_from_library), eventParams);

            // Setup navigation asset
            NavigationItemAsset navigationItem = new NavigationItemAsset();
            navigationItem.setNavigationDestination("internal_library_list");

            // Setup navigation arguments
            Bundle args = navigationItem.getExtraBundle();
            args.putParcelable("args_primary_tag", primaryTagAsset);
            args.putParcelable("args_secondary_tag", secondaryTagAsset);

            // Display fragment
            FragmentFactory.setFragment((BaseActivity) mContext, navigationItem);
        }

        @Override
        public void bind() {
            TagAsset primaryTagAsset = mLibraryAssetsData.primaryTagAsset;
            TagAsset secondaryTagAsset = getSecondaryTagAsset();

            // For the count label, a total of 1 gives "1 " plus R.string.item, while 0 or 5 use
            // the plural R.string.items.
            int totalAssets = secondaryTagAsset.getTotalAssetCount();
            String itemCountText = totalAssets
                    + " "
                    + mContext.getString((totalAssets == 1) ? R.string.item : R.string.items);

            mSecondaryTagName.setText(secondaryTagAsset.getName());
            mItemCount.setText(itemCountText);
            mTagAssetsAdapter.updateData(primaryTagAsset, secondaryTagAsset);
        }

        /**
         * Static entry point that forwards a click to the given holder's private view-all handler.
         */
        public static void onTagAssetsClick(TagAssetsHolder holder, View view) {
            holder.onViewAllClick(view);
        }
    }
}
