/*
 * Shows the taggables of a secondary tag asset as dashboard cards in a RecyclerView. updateData
 * stores a primary and a secondary tag asset and refreshes the list. The item count and each bound
 * card come from the secondary asset's taggable list, looked up by adapter position. AssetHolder
 * fills a card by branching on the taggable's type string and handing the rendering to UiHelper,
 * then sets a click dispatcher. Binding also raises the attached RecyclerView's minimum height to
 * the tallest card measured so far, so bind depends on onAttachedToRecyclerView having run.
 */
package com.qualadex.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;
import com.qualadex.android.UiHelper;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.model.Taggable;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.viewholder.ViewHolderBinder;

import java.util.ArrayList;

public class TagAssetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // region Constant Fields
    public static final int ASSETS_DISPLAY_LIMIT = 12;
    // endregion

    // region Fields
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Pixel padding taken from a dimension resource once, then passed to every preview-image call
     * so placeholder images are inset the same way.
     */
    private final int mPlaceHolderImagePadding;

    /**
     * Passed along when an asset is opened; only the secondary asset supplies the cards.
     */
    private TagAsset mPrimaryTagAsset;
    private TagAsset mSecondaryTagAsset;

    /**
     * Set on attach and read in bind to measure cards and raise the widget's minimum height.
     */
    private RecyclerView mRecyclerView;
    // endregion

    // region Constructors
    public TagAssetsAdapter(@NonNull Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mPlaceHolderImagePadding = context.getResources().getDimensionPixelSize(R.dimen.global_padding_4xlarge);
    }
    // endregion

    // region Overridden Methods
    @NonNull
    @Override
    public AssetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses the same card layout, so viewType is ignored.
        return new AssetHolder(mLayoutInflater.inflate(R.layout.dashboard_widget_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AssetHolder) holder).bind();
    }

    @Override
    public int getItemCount() {
        // With no secondary asset yet, or a null taggable list, the count is 0 and bind is never
        // reached.
        ArrayList<Taggable> taggables = mSecondaryTagAsset != null ? mSecondaryTagAsset.getTaggables() : null;
        return taggables != null ? taggables.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so each bind can measure its card against this RecyclerView's width.
        mRecyclerView = recyclerView;
    }
    // endregion

    // region Helper Methods
    @SuppressLint("NotifyDataSetChanged")
    public void updateData(@NonNull TagAsset primaryTagAsset, @NonNull TagAsset secondaryTagAsset) {
        mPrimaryTagAsset = primaryTagAsset;
        // The list is replaced wholesale, so a full refresh is signalled instead of per-item
        // changes.
        mSecondaryTagAsset = secondaryTagAsset;
        notifyDataSetChanged();
    }
    // endregion

    // region Inner Classes
    public class AssetHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final ImageView mImageView;
        private final ProgressBar mProgressBar;
        private final TextView mMetaData;
        private final ImageView mIcon;
        private final TextView mTitle;
        private final TextView mDescription;
        private final ImageView mBookmarkImage;

        private final View mContentSourceHolder;
        private final ImageView mContentSourceImage;
        private final TextView mContentSourceText;

        public AssetHolder(@NonNull View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.image);
            mProgressBar = itemView.findViewById(R.id.progress_bar);
            mIcon = itemView.findViewById(R.id.icon);
            mMetaData = itemView.findViewById(R.id.meta_data);
            mTitle = itemView.findViewById(R.id.title);
            mDescription = itemView.findViewById(R.id.description);
            mBookmarkImage = itemView.findViewById(R.id.image_bookmark);

            mContentSourceHolder = itemView.findViewById(R.id.content_source_holder);
            mContentSourceImage = itemView.findViewById(R.id.content_source_image);
            mContentSourceText = itemView.findViewById(R.id.content_source_text);

            // Hide status holder.
            itemView.findViewById(R.id.status_holder).setVisibility(View.GONE);
        }

        /**
         * Opens the taggable together with both tag assets and the whole secondary list, under the
         * home-library string; the view argument is not used.
         */
        private void onItemClick(Taggable taggable, View view) {
            // Open the clicked asset.
            UiHelper.startTaggableAsset(mContext, taggable,
                                        mPrimaryTagAsset,
                                        mSecondaryTagAsset,
                                        mSecondaryTagAsset.getTaggables(),
                                        mContext.getString(R.string.value_home_library));
        }

        @Override
        public void bind() {
            // The adapter position indexes straight into the same list that getItemCount sizes.
            final Taggable taggable = mSecondaryTagAsset.getTaggables().get(getBindingAdapterPosition());

            switch (taggable.getType()) {
                case "Deck": {
                    // The cast depends on a taggable whose type is "Deck" being a DeckAsset; the
                    // other cases depend on the same rule for their types.
                    final DeckAsset deckAsset = (DeckAsset) taggable;
                    UiHelper.addAssetDescription(deckAsset, mTitle, mDescription);
                    UiHelper.displayDeckPreviewImage(mContext, mImageView, deckAsset,
                                                     mPlaceHolderImagePadding, null);
                    UiHelper.renderDeckMetaData(mContext, deckAsset, mMetaData, mIcon, null, true);
                    UiHelper.addContentSource(mContext, deckAsset,
                                              mContentSourceHolder,
                                              mContentSourceImage,
                                              mContentSourceText);

                    // Toggle visibility.
                    mBookmarkImage.setVisibility(View.GONE);
                    // Decks show neither bookmark nor progress bar, while topics let UiHelper set
                    // the bookmark.
                    mProgressBar.setVisibility(View.GONE);

                    break;
                }
                case "Topic": {
                    final TopicAsset topicAsset = (TopicAsset) taggable;
                    UiHelper.addAssetDescription(topicAsset, mTitle, mDescription);
                    UiHelper.displayTopicPreviewImage(mContext, mImageView, topicAsset,
                                                      mPlaceHolderImagePadding, null);
                    UiHelper.renderTopicMetaData(mContext, topicAsset, mMetaData, mIcon, true);
                    UiHelper.renderTopicBookmark(mContext, mBookmarkImage, topicAsset,
                                                 mSecondaryTagAsset.getLibraryTaggingAsset());
                    UiHelper.addContentSource(mContext, topicAsset,
                                              mContentSourceHolder,
                                              mContentSourceImage,
                                              mContentSourceText);

                    // Toggle visibility.
                    mProgressBar.setVisibility(View.GONE);

                    break;
                }
                case "Attachment": {
                    // Unlike the other types, the progress bar is passed to UiHelper here, which
                    // sets it along with the metadata.
                    final AttachmentAsset attachmentAsset = (AttachmentAsset) taggable;
                    UiHelper.addAssetDescription(attachmentAsset, mTitle, mDescription);
                    UiHelper.displayAttachmentPreviewImage(mContext, mImageView, attachmentAsset,
                                                           mPlaceHolderImagePadding, null);
                    UiHelper.renderAttachmentMetaDataCardUI(mContext, attachmentAsset,
                                                            mProgressBar, mMetaData, mIcon, true, true);
                    UiHelper.renderAttachmentBookmark(mContext, mBookmarkImage, attachmentAsset,
                                                      mSecondaryTagAsset.getLibraryTaggingAsset());
                    UiHelper.addContentSource(mContext, attachmentAsset,
                                              mContentSourceHolder,
                                              mContentSourceImage,
                                              mContentSourceText);

                    break;
                }
            }

            // Each bind installs a new listener holding this holder and the current taggable, so a
            // recycled card never opens the previous item.
            itemView.setOnClickListener(new AssetItemClickDispatcher(this, taggable, 8));

            // Set MinimumHeight so the min height follows the biggest item.
            if (mRecyclerView.getMeasuredWidth() != 0) {
                // Get widget width considering padding.
                int width = mRecyclerView.getMeasuredWidth() - mRecyclerView.getPaddingStart() - mRecyclerView.getPaddingEnd();

                // Measures at the exact content width (RecyclerView width minus start and end
                // padding) with unbounded height, giving the card's natural height for that width.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                itemView.measure(widthMeasureSpec, heightMeasureSpec);
                int itemHeight = itemView.getMeasuredHeight();

                // Set height of the widget.
                if (mRecyclerView.getMinimumHeight() < itemHeight) {
                    // The minimum only grows: if cards measure 220 px and then 300 px, it becomes
                    // 300 px, and a later 180 px card leaves it there. A measured width of 0, as
                    // before the first layout, skips this step.
                    mRecyclerView.setMinimumHeight(itemHeight);
                }
            }
        }

        /**
         * Static entry point that forwards to the private onItemClick of the given holder.
         */
        public static void dispatchBindClick(AssetHolder holder, Taggable taggable, View view) {
            holder.onItemClick(taggable, view);
        }
    }
    // endregion

}
