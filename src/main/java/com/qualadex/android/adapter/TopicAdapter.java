/*
 * Builds a RecyclerView list for one topic. Row 0 shows the topic itself. Each subtopic then gets
 * a header row, plus a content row directly after it while it is expanded. A rating row comes last
 * unless the item is embedded. The row layout is never stored: getItemCount, getItemViewType and
 * getTopicAsset each rebuild it by walking the subtopics' expanded flags, so those flags are the
 * state every position depends on. Header taps flip a flag, and content rows show link cards for
 * the subtopic's own children, loaded on a background thread when absent.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.GeneralHelpersKt;
import com.qualadex.android.R;
import com.qualadex.android.RatingHelper;
import com.qualadex.android.fragment.TopicFragment;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.ui.AssetAssociationFlexboxLayout;
import com.qualadex.android.ui.ContentSmartView;
import com.qualadex.android.ui.ContentWebView;
import com.qualadex.android.viewholder.ViewHolderBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Adapter used for dislaying Topic {@link com.qualadex.android.model.TopicAsset}
 * content.  At top of list is a topic root view.  Below that is
 * a header view for each topic section which when tapped toggles
 * its content.  Below each header view is its corresponding human
 * readable content.  This adapter is also used for subtopics (childrens).
 * A content view and a list of subtopic header views is rendered.
 */
public class TopicAdapter extends BaseRecyclerViewAdapter {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; only their
     * distinctness matters.
     */
    private static final int TYPE_TOPIC_ROOT = 1;
    private static final int TYPE_TOPIC_HEADER = 2;
    private static final int TYPE_TOPIC_CONTENT = 3;
    private static final int TYPE_TOPIC_RATING = 4;
    private final Context mContext;
    private final UiUpdate mUiUpdate;
    private final LayoutInflater mLayoutInflater;
    private final NavigationItemAsset mNavigationItemAsset;
    /**
     * Read once from the "key_embedded" extra; when true, getItemCount leaves out the trailing
     * rating row.
     */
    private final boolean mIsEmbedded;
    /**
     * Topic whose subtopics define every row; while it is null the list has no rows.
     */
    private TopicAsset mTopicAsset;

    /**
     * Host callbacks: onViewReady receives the root row's bookmark and note icons, and
     * onSubtopicExpand fires only when a header is opened, never when it is closed.
     */
    public interface UiUpdate {
        void onViewReady(@NonNull String tag, @Nullable View view);

        void onSubtopicExpand(@NonNull TopicAsset subtopicAsset);
    }

    /**
     * Holder for row 0, which always shows mTopicAsset itself rather than a subtopic.
     */
    public class TopicRootLayout extends RecyclerView.ViewHolder implements ViewHolderBinder {
        ContentSmartView titleSmartView;
        ContentSmartView contentSmartView;
        View imageNote;
        View imageBookmark;
        AssetAssociationFlexboxLayout associationsHolderView;
        View divider;

        public TopicRootLayout(View view) {
            super(view);
            titleSmartView = view.findViewById(R.id.title);
            contentSmartView = view.findViewById(R.id.content);
            imageNote = view.findViewById(R.id.image_note);
            imageBookmark = view.findViewById(R.id.image_bookmark);
            associationsHolderView = view.findViewById(R.id.associations_holder);
            divider = view.findViewById(R.id.divider);
        }

        @Override
        public void bind() {
            Debug.v();
            TopicAsset topicAsset = getTopicAsset(getBindingAdapterPosition());
            if (topicAsset != null) {
                String title = topicAsset.getTitle();
                String topicType = topicAsset.getTopicType();
                // && binds tighter than ||, so the title is hidden when it is empty, or when the
                // topic has a non-zero parent id and is neither a case study nor an asset tray; a
                // titled topic with parent id 0 always shows it.
                if (TextUtils.isEmpty(title) || topicAsset.getParentId() != 0 && !"Case Study".equals(topicType) && !"Asset Tray".equals(topicType)) {
                    titleSmartView.setVisibility(View.GONE);
                } else {
                    titleSmartView.setVisibility(View.VISIBLE);
                    titleSmartView.setContent(topicAsset, title);
                    // Html.fromHtml reduces the markup to plain text so accessibility services
                    // read words instead of tags.
                    titleSmartView.setContentDescription(String.valueOf(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)));
                    if ("Reference".equals(topicType)) {
                        titleSmartView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.primary_10_transparent));
                    }
                    // Learning modules drop only the title's top padding and keep the other three
                    // sides.
                    if (NavigationDestination.isLearningModule(mNavigationItemAsset.getNavigationDestination())) {
                        titleSmartView.setPadding(titleSmartView.getPaddingLeft(), 0, titleSmartView.getPaddingRight(), titleSmartView.getPaddingBottom());
                    }
                }
                String content = topicAsset.getContent();
                if (TextUtils.isEmpty(content)) {
                    contentSmartView.setVisibility(View.GONE);
                } else {
                    contentSmartView.setVisibility(View.VISIBLE);
                    contentSmartView.setContent(topicAsset, content);
                    contentSmartView.setContentDescription(String.valueOf(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)));
                }
                // Both icons start hidden; the host gets them through onViewReady under fixed tags
                // and decides whether to show them.
                imageBookmark.setVisibility(View.GONE);
                imageNote.setVisibility(View.GONE);
                mUiUpdate.onViewReady("create_bookmark", imageBookmark);
                mUiUpdate.onViewReady("create_note", imageNote);
                associationsHolderView.setAssociations(topicAsset.getAssetAssociables(), "content", topicAsset.getId(), null);
                // Asset trays show no divider under the root; every other topic type does.
                divider.setVisibility("Asset Tray".equals(topicType) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Holder for one subtopic header; it finds its asset from its current adapter position, so
     * after recycling the same holder can show a different subtopic.
     */
    public class TopicHeaderLayout extends RecyclerView.ViewHolder implements ViewHolderBinder {

        ContentSmartView titleSmartView;
        ImageView graphic;
        View divider;

        public TopicHeaderLayout(View view) {
            super(view);
            titleSmartView = view.findViewById(R.id.title);
            // Made non-clickable so a tap on the title reaches the row's own click listener.
            titleSmartView.setClickable(false);
            graphic = view.findViewById(R.id.graphic);
            divider = view.findViewById(R.id.divider);
        }

        /**
         * The passed position is not used; a current position of NO_POSITION means the row is no
         * longer in the adapter, and the tap is dropped.
         */
        private void onHeaderClicked(int position, TopicAsset topicAsset, View view) {
            int currentPosition = getBindingAdapterPosition();
            if (currentPosition != RecyclerView.NO_POSITION) {
                expandOrCollapseView(currentPosition, topicAsset);
            }
        }

        @Override
        public void bind() {
            Debug.v();
            int position = getBindingAdapterPosition();
            TopicAsset topicAsset = getTopicAsset(position);
            if (topicAsset != null) {
                String title = topicAsset.getTitle();

                if (TextUtils.isEmpty(title)) {
                    titleSmartView.setVisibility(View.GONE);
                } else {
                    titleSmartView.setVisibility(View.VISIBLE);
                    // Expanded sections get a bold title and collapsed ones the normal weight,
                    // both taken from integer resources.
                    titleSmartView.setTextFontWeight(mContext.getResources().getInteger(topicAsset.isExpanded() ?
                            R.integer.font_weight_bold : R.integer.font_weight_normal));
                    titleSmartView.setContent(topicAsset, title);
                    titleSmartView.setContentDescription(String.valueOf(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)));
                }
                // The divider is hidden while expanded, so the header and its content row below
                // read as one block.
                divider.setVisibility(topicAsset.isExpanded() ? View.GONE : View.VISIBLE);
                graphic.setImageDrawable(getTopicHeaderExpandCollapseDrawable(mContext, topicAsset));

                // The position is captured at bind time, but a tap reads the holder's current
                // adapter position, so rows shifted by other toggles are still handled correctly.
                View.OnClickListener onClickListener = new DiscussionClickListener(this, position, topicAsset, 1);
                itemView.setOnClickListener(onClickListener);

                // A ContentWebView takes its own touches, so it gets the same listener and taps on
                // rendered HTML also toggle the section.
                View contentView = titleSmartView.getRenderedView();
                if (contentView instanceof ContentWebView) {
                    contentView.setOnClickListener(onClickListener);
                }
                // Highlighted when the topic's subtopic path is non-empty; 0 is fully transparent
                // and clears a highlight left over from an earlier bind.
                itemView.setBackgroundColor(TopicAsset.getPathAsList(topicAsset.getSubTopicPath()).size() != 0 ? getHighlightColor() : 0);
            }
        }

        /**
         * Static entry point through which the click listener reaches the instance handler.
         */
        public static void onHeaderClicked(TopicHeaderLayout owner, int position, TopicAsset topicAsset, View view) {
            owner.onHeaderClicked(position, topicAsset, view);
        }
    }

    /**
     * Holder for a subtopic's expanded body: its content plus one link card per child of that
     * subtopic.
     */
    public class TopicContentLayout extends RecyclerView.ViewHolder implements ViewHolderBinder {

        ContentSmartView contentSmartView;
        ViewGroup linksContainer;
        AssetAssociationFlexboxLayout associationsHolderView;

        public TopicContentLayout(View view) {
            super(view);
            contentSmartView = view.findViewById(R.id.content);
            linksContainer = view.findViewById(R.id.links_container);
            associationsHolderView = view.findViewById(R.id.associations_holder);
        }

        @Override
        public void bind() {
            Debug.v();
            TopicAsset topicAsset = getTopicAsset(getBindingAdapterPosition());
            if (topicAsset != null) {
                String content = topicAsset.getContent();
                if (TextUtils.isEmpty(content)) {
                    contentSmartView.setVisibility(View.GONE);
                } else {
                    contentSmartView.setVisibility(View.VISIBLE);
                    contentSmartView.setContent(topicAsset, content);
                    contentSmartView.setContentDescription(String.valueOf(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)));
                }
                // Cleared and hidden first so a recycled holder never shows links from its
                // previous subtopic; renderLinks makes the container visible again only when there
                // are links.
                linksContainer.removeAllViews();
                linksContainer.setVisibility(View.GONE);

                // Bundle.getInt yields 0 when the key is absent; the level count is only passed on
                // to link clicks, where openTopic adds one.
                int numberOfLevels = mNavigationItemAsset.getExtraBundle().getInt("extra_topic_levels");
                ArrayList<TopicAsset> subTopics = topicAsset.getSubTopics();
                // Children that are already loaded render at once; the tag is set to null so a
                // loader still running for this holder sees a different tag and skips rendering.
                if (subTopics != null) {
                    itemView.setTag(null);
                    renderLinks(mContext, this, topicAsset, numberOfLevels);
                } else {
                    // Otherwise a new request becomes the row's tag and loads on its own thread; a
                    // later bind replaces the tag, which is how a finished loader learns that the
                    // holder has moved on.
                    LinkRequest linkRequest = new LinkRequest(mContext, topicAsset, this, numberOfLevels);
                    itemView.setTag(linkRequest);
                    LinksLoader linksLoader = new LinksLoader(linkRequest);
                    linksLoader.start();
                }

                associationsHolderView.setAssociations(topicAsset.getAssetAssociables(), "content", topicAsset.getId(), null);
            }
        }
    }

    /**
     * Holder for the trailing rating row; it rates mTopicAsset as a whole, not any subtopic.
     */
    public class TopicRatingLayout extends RecyclerView.ViewHolder implements ViewHolderBinder {
        public TopicRatingLayout(View view) {
            super(view);
            upvote = view.findViewById(R.id.upvote);
            downvote = view.findViewById(R.id.downvote);
        }

        private void onRatingClicked(View view) {
            // One listener serves both buttons, so the view id tells which was tapped; the new
            // rating comes from that button's current selected state, the UI updates first, and
            // the rating is then saved with the topic's category id and name.
            boolean isUpvote = view.getId() == upvote.getId();
            Integer upDownRating = RatingHelper.getNewUpDownRating(view.isSelected(), isUpvote);
            RatingHelper.updateUpDownRatingUI(upvote, downvote, upDownRating);
            RatingHelper.saveUpDownRating(mContext, mTopicAsset, upDownRating, isUpvote, mTopicAsset.getCategoryId(), mTopicAsset.getCategoryName());
        }

        ImageView upvote;
        ImageView downvote;

        @Override
        public void bind() {
            // Shows the stored rating before the listeners are wired.
            RatingHelper.updateUpDownRatingUI(upvote, downvote, mTopicAsset.getRatingState().getRating());
            View.OnClickListener onClickListener = new HolderClickListener(this, 8);
            upvote.setOnClickListener(onClickListener);
            downvote.setOnClickListener(onClickListener);
        }

        public static void onRatingClicked(TopicRatingLayout owner, View view) {
            owner.onRatingClicked(view);
        }
    }

    /**
     * The inflater is created once and reused for every row, and the embedded flag stays fixed for
     * the adapter's lifetime.
     */
    public TopicAdapter(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, @NonNull UiUpdate uiUpdate) {
        Debug.v();
        mContext = context;
        mUiUpdate = uiUpdate;
        mNavigationItemAsset = navigationItemAsset;
        mLayoutInflater = LayoutInflater.from(context);
        mIsEmbedded = navigationItemAsset.getExtraBundle().getBoolean("key_embedded");
    }

    /**
     * Replaces the whole topic and rebinds every row; a non-null topic must have a non-null
     * subtopic list, because its size is read here and in getItemCount.
     */
    public void updateData(@Nullable TopicAsset topicAsset) {
        Debug.v();
        mTopicAsset = topicAsset;
        Debug.v(topicAsset == null ? "null" : topicAsset.getSubTopics().size());
        notifyDataSetChanged();
    }

    /**
     * The flag is flipped before notifying, so getItemCount already reports the new count when
     * RecyclerView asks. The header is rebound to update its weight, icon and divider, and the
     * content row is removed from or inserted at position + 1. Example: expanding the header at
     * position 2 rebinds row 2 and inserts a content row at 3, moving every later row down by one.
     */
    private void expandOrCollapseView(int position, @Nullable TopicAsset topicAsset) {
        if (topicAsset != null) {
            boolean expanded = topicAsset.isExpanded();
            Debug.v("position: %d, expanded: %b", position, expanded);
            topicAsset.setExpanded(!expanded);
            notifyItemChanged(position);
            if (expanded) {
                notifyItemRemoved(position + 1);
            } else {
                notifyItemInserted(position + 1);
                mUiUpdate.onSubtopicExpand(topicAsset);
            }
        }
    }

    /**
     * Fixed pale highlight shared by header rows and link cards.
     */
    @ColorInt
    private int getHighlightColor() {
        return Color.parseColor("#FEF7D2");
    }

    /**
     * The opened child takes its parent's category id and the parent's level count.
     */
    public static void onLinkClicked(Context context, TopicAsset clickedTopicAsset, TopicAsset parentTopicAsset, int numberOfLevels, View view) {
        openTopic(context, clickedTopicAsset, parentTopicAsset.getCategoryId(), numberOfLevels);
    }

    /**
     * Case-study links get their own open icon; all others share the default one.
     */
    private Drawable getTopicLinkDrawable(@NonNull Context context, @NonNull TopicAsset topicAsset) {
        int topics_graphic_open = R.drawable.topics_graphic_open;
        if ("Case Study".equals(topicAsset.getTopicType())) {
            topics_graphic_open = R.drawable.topics_case_study_graphic_open;
        }
        return ContextCompat.getDrawable(context, topics_graphic_open);
    }

    /**
     * Shows the collapse icon while expanded and the expand icon while collapsed, using case-study
     * variants for that topic type.
     */
    private Drawable getTopicHeaderExpandCollapseDrawable(@NonNull Context context, @NonNull TopicAsset topicAsset) {
        int topics_graphic_collapse = R.drawable.topics_graphic_collapse;
        int topics_graphic_expand = R.drawable.topics_graphic_expand;
        if ("Case Study".equals(topicAsset.getTopicType())) {
            topics_graphic_collapse = R.drawable.topics_case_study_graphic_collapse;
            topics_graphic_expand = R.drawable.topics_case_study_graphic_expand;
        }
        return ContextCompat.getDrawable(context, topicAsset.isExpanded() ? topics_graphic_collapse : topics_graphic_expand);
    }

    /**
     * Case-study links use the normal weight and all others bold; it returns the resolved weight
     * value, not the resource id.
     */
    private @IntegerRes int getTopicLinkTextFontWeight(@NonNull TopicAsset topicAsset) {
        int font_weight_bold = R.integer.font_weight_bold;
        if ("Case Study".equals(topicAsset.getTopicType())) {
            font_weight_bold = R.integer.font_weight_normal;
        }
        return mContext.getResources().getInteger(font_weight_bold);
    }

    /**
     * Returns early when any argument is null or the topic has no children, leaving the container
     * as the caller set it. Each child gets an inflated card, highlighted when its id appears in
     * the parent's subtopic path. Children that have neither content nor children of their own are
     * shown as flat cards with no icon and no click handler.
     */
    private void renderLinks(@Nullable Context context, @Nullable TopicContentLayout topicContentLayout, @Nullable TopicAsset topicAsset, int numberOfLevels) {
        Debug.v();
        if (context == null || topicContentLayout == null || topicAsset == null || CollectionUtils.isEmpty(topicAsset.getSubTopics())) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        topicContentLayout.linksContainer.removeAllViews();
        topicContentLayout.linksContainer.setVisibility(View.VISIBLE);
        ArrayList<Integer> pathAsList = TopicAsset.getPathAsList(topicAsset.getSubTopicPath());
        for (TopicAsset linkTopicAsset : topicAsset.getSubTopics()) {
            View child = inflater.inflate(R.layout.view_topic_link, topicContentLayout.linksContainer, false);
            ContentSmartView link_title = child.findViewById(R.id.link_title);
            String title = linkTopicAsset.getTitle();
            if (TextUtils.isEmpty(title)) {
                link_title.setVisibility(View.GONE);
            } else {
                link_title.setVisibility(View.VISIBLE);
                link_title.setTextFontWeight(getTopicLinkTextFontWeight(linkTopicAsset));
                link_title.setContent(linkTopicAsset, title);
                link_title.setContentDescription(String.valueOf(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)));
                link_title.setClickable(false);
            }

            CardView card = child.findViewById(R.id.topic_link_card);
            card.setBackgroundColor(pathAsList.contains(linkTopicAsset.getId()) ? getHighlightColor() : ContextCompat.getColor(context, R.color.mastery_grey_100));
            // Content is checked first, so getSubTopics is only read for children without content,
            // which are exactly the children LinksLoader loads a further level for.
            if (TextUtils.isEmpty(linkTopicAsset.getContent()) && linkTopicAsset.getSubTopics().isEmpty()) {
                card.setElevation(0);
                child.findViewById(R.id.graphic).setVisibility(View.GONE);
            } else {
                View.OnClickListener onClickListener = view -> onLinkClicked(context, linkTopicAsset, topicAsset, numberOfLevels, view);

                View contentView = link_title.getRenderedView();
                if (contentView instanceof ContentWebView) {
                    contentView.setOnClickListener(onClickListener);
                }
                ImageView graphic = child.findViewById(R.id.graphic);
                graphic.setImageDrawable(getTopicLinkDrawable(context, linkTopicAsset));

                child.setOnClickListener(onClickListener);
            }
            topicContentLayout.linksContainer.addView(child);
        }
    }

    /**
     * Stores the category id on the asset and puts the asset as a parcelable into a fresh "topic"
     * navigation item. Case studies commit a TopicFragment directly and carry no level count;
     * other topics go through setFragment with numberOfLevels + 1, so each step down the links
     * adds one level. The context must be a FragmentActivity, because it is cast to one.
     */
    public static void openTopic(@NonNull Context context, @NonNull TopicAsset topicAsset, int categoryId, int numberOfLevels) {
        Debug.v("topic: %s", topicAsset);
        topicAsset.setCategoryId(categoryId);
        boolean isCaseStudy = "Case Study".equals(topicAsset.getTopicType());
        NavigationItemAsset topicNavigationItemAsset = GeneralHelpersKt.navigationItemFor("topic");
        topicNavigationItemAsset.getExtraBundle().putParcelable("key_extra_bundle_asset", topicAsset);
        if (isCaseStudy) {
            FragmentFactory.commitFragment(((FragmentActivity) context).getSupportFragmentManager(), TopicFragment.newInstance(topicNavigationItemAsset), false);
        } else {
            topicNavigationItemAsset.getExtraBundle().putInt("extra_topic_levels", numberOfLevels + 1);
            FragmentFactory.setFragment((FragmentActivity) context, topicNavigationItemAsset);
        }
    }

    /**
     * Returns {@link TopicAsset} content to display.
     */
    @Nullable
    private TopicAsset getTopicAsset(int position) {
        // Index i counts rows after the root and j counts subtopics; an expanded subtopic takes
        // two rows, so i moves one extra step. A header and its content row return the same asset.
        // Example with A collapsed and B expanded: position 1 gives A, and positions 2 and 3 both
        // give B. Positions past the subtopic rows, such as the rating row, give null.
        TopicAsset topicAsset = mTopicAsset;
        if (position == 0) {
            return topicAsset;
        }
        for (int i = 0, j = 0; j < topicAsset.getSubTopics().size(); i++, j++) {
            TopicAsset subTopic = topicAsset.getSubTopics().get(j);
            if (i + 1 == position) {
                return subTopic;
            } else if (subTopic.isExpanded()) {
                i++;
                if (i + 1 == position) {
                    return subTopic;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Same walk as getTopicAsset, but it reports which of a subtopic's two rows matched; any
        // position past the subtopic rows is the rating row.
        if (position == 0) {
            return TYPE_TOPIC_ROOT;
        } else {
            for (int i = 0, j = 0; j < mTopicAsset.getSubTopics().size(); i++, j++) {
                if (i + 1 == position) {
                    return TYPE_TOPIC_HEADER;
                } else if (mTopicAsset.getSubTopics().get(j).isExpanded()) {
                    i++;
                    if (i + 1 == position) {
                        return TYPE_TOPIC_CONTENT;
                    }
                }
            }
        }
        return TYPE_TOPIC_RATING;

    }

    @Override
    public int getItemCount() {
        // One row for the root, one more for rating unless embedded, one per subtopic, and one
        // extra per expanded subtopic. Example: three subtopics, one of them expanded, not
        // embedded, gives 2 + 3 + 1 = 6 rows.
        if (mTopicAsset == null) {
            return 0;
        }
        int count = mIsEmbedded ? 1 : 2;
        for (TopicAsset subTopic : mTopicAsset.getSubTopics()) {
            count += 1;
            if (subTopic.isExpanded()) {
                count += 1;
            }
        }
        return count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Debug.v("viewType: %d", viewType);
        RecyclerView.ViewHolder viewHolder;
        // An unknown view type gets a holder around an empty placeholder view.
        switch (viewType) {
            case TYPE_TOPIC_ROOT:
                viewHolder = new TopicRootLayout(mLayoutInflater.inflate(R.layout.view_topic_root, parent, false));
                break;

            case TYPE_TOPIC_HEADER:
                viewHolder = new TopicHeaderLayout(mLayoutInflater.inflate(R.layout.view_topic_header, parent, false));
                break;

            case TYPE_TOPIC_CONTENT:
                viewHolder = new TopicContentLayout(mLayoutInflater.inflate(R.layout.view_topic_content, parent, false));
                break;

            case TYPE_TOPIC_RATING:
                viewHolder = new TopicRatingLayout(mLayoutInflater.inflate(R.layout.view_rating, parent, false));
                break;

            default:
                viewHolder = new RecyclerView.ViewHolder(new View(mContext)) {
                };
                break;
        }

        // Each created holder is also recorded through a weak reference, which does not keep it
        // from being garbage collected.
        mWeakReferenceViewHolders.add(new WeakReference<>(viewHolder));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each holder's bind looks up its own position and asset, so the position argument is only
        // logged here.
        Debug.v("position: %d", position);
        ((ViewHolderBinder) holder).bind();
    }

    /**
     * Carries what LinksLoader needs to load and render one content row's links; it also serves as
     * that row's tag, marking which load the holder is waiting for.
     */
    public class LinkRequest {

        Context context;
        TopicAsset topicAsset;
        TopicContentLayout topicContentLayout;
        int numberOfLevels;

        public LinkRequest(@NonNull Context context, @NonNull TopicAsset topicAsset, @NonNull TopicContentLayout topicContentLayout, int numberOfLevels) {
            this.context = context;
            this.topicAsset = topicAsset;
            this.topicContentLayout = topicContentLayout;
            this.numberOfLevels = numberOfLevels;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            return Objects.equals(topicAsset.getId(), ((LinkRequest) o).topicAsset.getId());
        }

        @Override
        public int hashCode() {
            return Objects.hash(topicAsset.getId());
        }
    }

    /**
     * Background thread that loads a topic's children through AssetHelper and hands them to the
     * main thread for rendering.
     */
    public class LinksLoader extends Thread {

        Handler handler;
        LinkRequest linkRequest;

        public LinksLoader(@NonNull LinkRequest linkRequest) {
            this.linkRequest = linkRequest;
            // new Handler() binds to the looper of the thread that constructs it; bind runs on the
            // main thread, so the posted work runs there and may touch views.
            handler = new Handler();
        }

        @Override
        public void run() {
            Debug.v();
            // Children without content get their own children loaded as well, so renderLinks can
            // tell which link cards lead somewhere.
            ArrayList<TopicAsset> subTopics = AssetHelper.loadTopicAssetSubtopics(linkRequest.context, linkRequest.topicAsset.getId());
            for (TopicAsset linkTopicAsset : subTopics) {
                if (TextUtils.isEmpty(linkTopicAsset.getContent())) {
                    linkTopicAsset.setSubTopics(AssetHelper.loadTopicAssetSubtopics(linkRequest.context, linkTopicAsset.getId()));
                }
            }
            // The result is stored on the topic even when the holder has moved on, so the next
            // bind renders it without another load; the identity check against the tag renders
            // only while this holder still waits for this exact request.
            handler.post(() -> {
                linkRequest.topicAsset.setSubTopics(subTopics);
                if (linkRequest == linkRequest.topicContentLayout.itemView.getTag()) {
                    renderLinks(linkRequest.context, linkRequest.topicContentLayout, linkRequest.topicAsset, linkRequest.numberOfLevels);
                }
            });
        }
    }
}
