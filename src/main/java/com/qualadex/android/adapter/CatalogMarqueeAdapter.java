package com.qualadex.android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.databinding.MarqueeSlideItemBinding;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.CatalogPageMarqueeAsset;

import java.util.ArrayList;

/**
 * Pages of the marquee at the top of a catalog page: one benefit per page, with an image, an icon,
 * a title and a description.
 */
public class CatalogMarqueeAdapter extends RecyclerView.Adapter<CatalogMarqueeAdapter.MarqueeHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final ArrayList<CatalogPageMarqueeAsset> mMarqueeAssets;

    public CatalogMarqueeAdapter(@NonNull Context context, @NonNull ArrayList<CatalogPageMarqueeAsset> marqueeAssets) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mMarqueeAssets = marqueeAssets;
    }

    @Override
    public int getItemCount() {
        return mMarqueeAssets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MarqueeHolder holder, int position) {
        holder.bind(mMarqueeAssets.get(position));
    }

    @NonNull
    @Override
    public MarqueeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MarqueeHolder(MarqueeSlideItemBinding.inflate(mLayoutInflater, parent, false));
    }

    public class MarqueeHolder extends RecyclerView.ViewHolder {

        private final MarqueeSlideItemBinding mBinding;

        public MarqueeHolder(@NonNull MarqueeSlideItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        void bind(@NonNull CatalogPageMarqueeAsset marqueeAsset) {
            mBinding.title.setText(marqueeAsset.getTitle());
            mBinding.description.setText(TextUtils.isEmpty(marqueeAsset.getDescription()) ? null
                    : Html.fromHtml(marqueeAsset.getDescription(), Html.FROM_HTML_MODE_COMPACT));
            loadAttachment(mBinding.image, marqueeAsset.getImageId());
            loadAttachment(mBinding.icon, marqueeAsset.getIconId());
        }

        /**
         * An id of 0, or an attachment without a downloaded image, hides the view.
         */
        private void loadAttachment(@NonNull ImageView imageView, int attachmentId) {
            AttachmentAsset attachmentAsset = attachmentId != 0 ? AssetHelper.loadAttachment(mContext, attachmentId) : null;
            if (attachmentAsset == null || TextUtils.isEmpty(attachmentAsset.getLargeContentUrl())) {
                imageView.setVisibility(View.GONE);
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(attachmentAsset.getLargeContentUrl())
                    .into(imageView);
        }
    }
}
