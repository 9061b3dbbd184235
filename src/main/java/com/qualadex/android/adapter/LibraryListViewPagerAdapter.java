/*
 * Backs a paged view where each page is a vertical list of library assets for one tab. updateData
 * stores the tab list and rebuilds every page. Each page holder owns a LibraryListAdapter and, on
 * bind, hands it the TabData at its binding position. getTabTitle reads the same list to label the
 * tabs.
 */
package com.qualadex.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.ui.RecyclerViewListDivider;
import com.qualadex.android.viewholder.ViewHolderBinder;
import com.qualadex.android.viewmodel.LibraryListViewModel;

import java.util.ArrayList;

public class LibraryListViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    @Nullable
    private ArrayList<LibraryListViewModel.TabData> tabDatas;

    public LibraryListViewPagerAdapter(@NonNull Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return (tabDatas != null) ? tabDatas.size() : 0;
    }

    /**
     * This method has no null check, so callers must call updateData first and pass a position
     * below getItemCount.
     */
    public String getTabTitle(int position) {
        return tabDatas.get(position).tabText;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AssetListHolder listHolder = (AssetListHolder) holder;
        listHolder.bind();
    }

    @NonNull
    @Override
    public AssetListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AssetListHolder(mLayoutInflater.inflate(R.layout.plain_recycler_view, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(@NonNull ArrayList<LibraryListViewModel.TabData> tabDatas) {
        // The list is kept by reference, not copied, and every page is rebound because tabs can be
        // added, removed or reordered.
        this.tabDatas = tabDatas;
        notifyDataSetChanged();
    }

    public class AssetListHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final RecyclerView mRecyclerView;
        private final LibraryListAdapter mLibraryListAdapter;

        public AssetListHolder(@NonNull View itemView) {
            super(itemView);

            // Setup horizontal padding
            Resources resources = mContext.getResources();
            int horizontalPadding = resources.getDimensionPixelSize(R.dimen.global_padding_small);

            // The nested adapter is created once per page holder and refilled in bind when the
            // holder is reused for another tab.
            mLibraryListAdapter = new LibraryListAdapter(mContext);
            mRecyclerView = itemView.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            // Only left and right padding is set; with clipToPadding true, rows are not drawn into
            // that padding while scrolling.
            mRecyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            mRecyclerView.setClipToPadding(true);
            mRecyclerView.addItemDecoration(new RecyclerViewListDivider(mContext) {{
                // Make the top divider to show
                setFirstChildHasTopDivider(true);
            }});
            mRecyclerView.setAdapter(mLibraryListAdapter);
        }

        @Override
        public void bind() {
            // The binding position, not the position passed to onBindViewHolder, picks the tab, so
            // page 0 shows tabDatas.get(0).
            int position = getBindingAdapterPosition();
            mLibraryListAdapter.setTabData(tabDatas.get(position));
        }
    }
}
