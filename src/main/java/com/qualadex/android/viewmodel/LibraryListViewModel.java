package com.qualadex.android.viewmodel;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.model.Taggable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Handles operation in which data is generated for current secondary tag library.
 * This is generated based on list of assets that are associated to {@link TagAsset} objects.
 * The data will then be filtered for each tab.
 */

public class LibraryListViewModel extends BaseViewModel<ArrayList<LibraryListViewModel.TabData>> {

    /**
     * State of one library tab: its label, icon, assets and chosen sort order.
     */
    public static class TabData {
        @StringDef({
                SortType.A_Z,
                SortType.Z_A
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface SortType {
            String A_Z = "A - Z";
            String Z_A = "Z - A";
        }

        /**
         * Sort options are listed in the same order as the SortType constants.
         */
        public final ArrayList<String> sortOptions = new ArrayList<String>() {{
            add(SortType.A_Z);
            add(SortType.Z_A);
        }};

        public String tabText;
        public @DrawableRes int tabIcon;

        public TagAsset primaryTagAsset;
        public TagAsset secondaryTagAsset;
        public ArrayList<Taggable> assets = new ArrayList<>();
        /**
         * New tabs default to ascending order.
         */
        public String selectedSortType = SortType.A_Z;

        public TabData(@NonNull String tabText,
                       @DrawableRes int tabIcon,
                       @NonNull TagAsset primaryTagAsset,
                       @NonNull TagAsset secondaryTagAsset) {
            this.tabText = tabText;
            this.tabIcon = tabIcon;
            this.primaryTagAsset = primaryTagAsset;
            this.secondaryTagAsset = secondaryTagAsset;
        }

        /**
         * Uses the sort type as a means of obtaining the correct asset at the position. Sort handling results in the following:
         *
         *  - 'A - Z' Sort returns correct position in ascending order.
         *  - 'Z - A' sort returns correct position in descending order.
         */
        public Taggable getTaggableAtPosition(int position) {
            int sortedPosition = position;

            // Adjust the position in case descending order was selected.
            if (SortType.Z_A.equals(selectedSortType)) {
                // Descending order reads the ascending list from the end; with 5 assets, position
                // 0 maps to index 4.
                sortedPosition = assets.size() - position - 1;
            }

            // Throws when the position is outside 0 to size minus one.
            return assets.get(sortedPosition);
        }
    }

    private TagAsset mPrimaryTagAsset;
    private TagAsset mSecondaryTagAsset;

    /**
     * This method will setup text of tabs with a size value (amount of assets). Although the size
     * value will vary based on filters, this will provide a good indicator on what tabs should be pressed.
     */
    private void setupTabTexts(@NonNull ArrayList<TabData> tabDatas) {
        for (TabData tabData : tabDatas) {
            // Show count next to each tab's text.
            tabData.tabText = String.format(Locale.US, "%s (%d)", tabData.tabText, tabData.assets.size());
        }
    }

    @Override
    public ArrayList<TabData> doWork(@NonNull Context context) {
        // Tab order is fixed: all, video, audio, articles, images, series. The indexes used in the
        // switch below depend on this order.
        ArrayList<TabData> tabDatas = new ArrayList<TabData>();
        // The all tab has no icon, so 0 is passed.
        tabDatas.add(new TabData(context.getString(R.string.all), 0, mPrimaryTagAsset, mSecondaryTagAsset));
        tabDatas.add(new TabData(context.getString(R.string.video), R.drawable.ic_asset_description_video, mPrimaryTagAsset, mSecondaryTagAsset));
        tabDatas.add(new TabData(context.getString(R.string.audio), R.drawable.ic_asset_description_audio, mPrimaryTagAsset, mSecondaryTagAsset));
        tabDatas.add(new TabData(context.getString(R.string.articles), R.drawable.ic_asset_description_topic, mPrimaryTagAsset, mSecondaryTagAsset));
        tabDatas.add(new TabData(context.getString(R.string.images), R.drawable.ic_asset_description_image, mPrimaryTagAsset, mSecondaryTagAsset));
        tabDatas.add(new TabData(context.getString(R.string.series), R.drawable.ic_asset_description_series, mPrimaryTagAsset, mSecondaryTagAsset));

        // This data will need to be filtered and added to the correct tab.
        tabDatas.get(0).assets = AssetHelper.loadLibraryTaggableAssets(context, mPrimaryTagAsset, mSecondaryTagAsset, null);

        // Each asset stays in the all tab and is copied into at most one typed tab. Attachments
        // that are not video, audio or image, and any other type, appear only under all.
        for (Taggable taggable : tabDatas.get(0).assets) {
            switch (taggable.getType()) {
                case "Attachment":
                    AttachmentAsset attachmentAsset = (AttachmentAsset) taggable;
                    if (MediaHelper.isMediaTypeVideo(attachmentAsset.getContentContentType())) {
                        tabDatas.get(1).assets.add(taggable);
                    } else if (MediaHelper.isMediaTypeAudio(attachmentAsset.getContentContentType())) {
                        tabDatas.get(2).assets.add(taggable);
                    } else if (MediaHelper.isMediaTypeImage(attachmentAsset.getContentContentType())) {
                        tabDatas.get(4).assets.add(taggable);
                    }
                    break;
                case "Topic":
                    tabDatas.get(3).assets.add(taggable);
                    break;
                case "Deck":
                    tabDatas.get(5).assets.add(taggable);
                    break;
            }
        }

        setupTabTexts(tabDatas);

        return tabDatas;
    }

    public void setArguments(TagAsset primaryTagAsset,
                             TagAsset secondaryTagAsset) {
        mPrimaryTagAsset = primaryTagAsset;
        mSecondaryTagAsset = secondaryTagAsset;
    }
}
